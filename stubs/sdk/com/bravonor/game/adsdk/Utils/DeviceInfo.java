// Stand-in for the bravonor ad SDK's DeviceInfo (partner code not in the tree).
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
