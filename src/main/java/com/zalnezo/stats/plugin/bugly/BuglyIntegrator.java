/*
 * Sets up Bugly crash reporting and upgrade checks from StatsConfig. setup checks for an app id,
 * sets the Beta upgrade options, then reads this process's name from /proc so only the main
 * process uploads reports, and passes the isDebug flag to Bugly.init. logEvent and setStatusHelper
 * do nothing.
 */
package com.zalnezo.stats.plugin.bugly;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import stats.api.StatsConfig;
import stats.api.StatusHelper;
import plugin.bugly.BuglyApi;
import stats.util.StatsLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@Keep
public class BuglyIntegrator implements BuglyApi {
    public static BuglyIntegrator sInstance = new BuglyIntegrator();

    /**
     * Read only in setup, so setEnableDebug has an effect only if it is called before setup.
     */
    public boolean isDebug = false;

    public boolean isInit = false;


    public static BuglyIntegrator getInstance() {
        return sInstance;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim removes characters up to space, which
     * include the NUL padding in that file. Returns null when the file cannot be opened or read.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean isInitialized() {
        return isInit;
    }

    @Override
    public void setEnableDebug(boolean enable) {
        isDebug = enable;
    }

    @Override
    public void setup(final Application application, StatsConfig config) {
        if (config == null || application == null) {
            return;
        }
        String appId = config.buglyAppId;
        if(TextUtils.isEmpty(appId)) {
            StatsLogger.logDebug("bugly AppId is null, check your meta-data in AndroidManifest.xml");
            return;
        }


        // These upgrade settings are assigned before Bugly.init so they are in place when it runs.
        Beta.autoInit = true;
        //设置是否开启自动检查升级
        Beta.autoCheckUpgrade = true;
        //设置升级检查周期为60s
        Beta.upgradeCheckPeriod = 60 * 1000;
        // 设置启动延时为3秒
        Beta.initDelay = 3 * 1000;

        final String packageName = application.getPackageName();
        String processName = getProcessName(Process.myPid());

        // Only report from the main process
        BuglyStrategy strategy = new CrashReport.UserStrategy(application);
        // Upload is on when the name is unknown (null) or equals the package name, so processes
        // named like "pkg:remote" do not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        Bugly.init(application.getApplicationContext(), appId, isDebug, strategy);
        // Set only after Bugly.init returns; an early return above leaves it false.
        isInit = true;

        StatsLogger.logError("Bulgy setup finish");
    }

    @Override
    public void logEvent(String eventName, String value) {

    }

    @Override
    public void setStatusHelper(StatusHelper statusHelper) {

    }
}
