/*
 * Process-wide singleton that gives every adapter the network name and a fixed SDK version string,
 * and initialises the ad SDK labelled with the host app's display name.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bianxianmao.sdk.manager.BDAdvanceConfig;
import com.bianxianmao.sdk.manager.BDManager;

public class BxmInitManager {
    public static class Singleton {
        public static BxmInitManager instance = new BxmInitManager();
    }

    public static BxmInitManager getInstance() {
        return Singleton.instance;
    }

    public String getNetworkName() {
        return "bianxianmao";
    }

    public String getVersionName() {
        return "2.4.4";
    }

    public boolean initSDK(Context context, String appId) {
        // Returns early once the SDK reports itself initialised, so repeated loads skip
        // reconfiguration. Neither path returns false.
        if (BDManager.getStance().issInit()) return true;
        // The config is applied before init, so the SDK starts with the app name set and debug and
        // audit turned off.
        BDAdvanceConfig.getInstance().setAppName(getAppName(context)).setDebug(false).enableAudit(false);
        BDManager.getStance().init(context, appId);
        return true;
    }

    public String getAppName(Context context) {
        // A null context, or any failure reading the label, gives an empty name instead of an
        // exception.
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            return "";
        }
    }
}
