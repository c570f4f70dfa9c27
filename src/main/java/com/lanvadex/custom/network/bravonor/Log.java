package com.lanvadex.custom.network.bravonor;

import com.anythink.core.api.ATSDK;

public class Log {

    public static void e(String tag, String msg) {
        // Output appears only when ATSDK.isNetworkLogDebug() returns true. Every tag gets the "anythink:" prefix.
        if (ATSDK.isNetworkLogDebug()) {
            android.util.Log.e("anythink:" + tag, msg);
        }
    }


}
