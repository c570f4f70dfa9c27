// Stand-in for the bravonor ad SDK's AdCenter (partner code not in the tree): where the SDK starts. It reads
// the server settings from the manifest, keeps the screen size and the host's app id, and builds the
// Pangolin config for a network app id.
package com.bravonor.game.adsdk.center;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.global.GlobalConstants;
import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AdCenter {
    public static final String APP_ID_KEY = "bravonor_app_id";

    private static AdCenter instance;
    private final Context context;

    private AdCenter(Context context) {
        this.context = context.getApplicationContext();
        try {
            Bundle meta = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            GlobalConstants.ServerUrl = meta.getString("BRAVONOR_SERVER_URL");
            GlobalConstants.AesKey = meta.getString("BRAVONOR_AES_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter(context);
        }
        return instance;
    }

    public void onCreate() {
        readScreenSize();
    }

    public void onResume() {
        readScreenSize();
    }

    public void setAppID(Context context, String appId) {
        AppInfoHelper.saveString(context, APP_ID_KEY, appId);
    }

    public TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build();
    }

    private void readScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
    }
}
