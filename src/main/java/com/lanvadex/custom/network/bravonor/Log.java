package com.lanvadex.custom.network.bravonor;

import e.c.d.c.j_2;

public class Log {

    public static void e(String tag, String msg) {
        // Output appears only when j_2.f() returns true. Every tag gets the "anythink:" prefix.
        if (j_2.f()) {
            android.util.Log.e("anythink:" + tag, msg);
        }
    }


}
