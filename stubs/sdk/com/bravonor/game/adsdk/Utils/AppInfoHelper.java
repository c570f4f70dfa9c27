// Stand-in for the bravonor ad SDK's AppInfoHelper (partner code not in the tree): the SDK's preferences.
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfoHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bravonor_sdk", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The name Banner and BravonorDrawModelAd call saveString by. */
    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    /** The name KjSplashAd calls saveString by. */
    public static void setString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
