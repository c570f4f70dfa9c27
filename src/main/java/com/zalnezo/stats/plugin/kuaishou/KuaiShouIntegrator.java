/*
 * Passes the stats layer's KuaiShou setup and events to the TurboAgent SDK through the one shared
 * sInstance. setup returns early when the application, config, app id or app name is missing.
 * Otherwise it calls TurboAgent.init and sets isInit, which isInitialized reports. logEvent
 * forwards each event and catches any exception, logging its message.
 */
package com.zalnezo.stats.plugin.kuaishou;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.kwai.monitor.log.TurboAgent;

import plugin.kuaishou.KuaiShouApi;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

@Keep
public class KuaiShouIntegrator implements KuaiShouApi {
    public static KuaiShouIntegrator sInstance = new KuaiShouIntegrator();

    /**
     * Read only by setup, which hands it to TurboAgent.init, so setEnableDebug must come before
     * setup to take effect.
     */
    public boolean isDebug = false;

    public static boolean isInit = false;

    public static KuaiShouIntegrator getInstance() {
        return sInstance;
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
    public void setStatusHelper(StatusHelper statusHelper) {

    }

    @Override
    public void setup(Application application, StatsConfig config) {
        if (config == null || application == null) {
            return;
        }
        if (TextUtils.isEmpty(config.kuaishouAppId) || TextUtils.isEmpty(config.kuaishouAppName)) {
            StatsLogger.logDebug("KuaiShou AppId/AppName is null, check your meta-data in AndroidManifest.xml");
            return;
        }
        // The channel is passed as given, without a check.
        TurboAgent.init(application, config.kuaishouAppId, config.kuaishouAppName, config.kuaishouAppChannel, isDebug);
        isInit = true;

        StatsLogger.logError("KuaiShou setup finish");
    }

    @Override
    public void logEvent(String eventName, String value) {
        try {
            TurboAgent.onEvent(eventName, value);
        } catch (Exception e) {
            e.printStackTrace();
            StatsLogger.logDebug("KuaiShou logEvent fail:" + e.getMessage());
        }
    }
}
