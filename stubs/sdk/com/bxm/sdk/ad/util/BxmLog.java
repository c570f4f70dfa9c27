package com.bxm.sdk.ad.util;

import android.util.Log;

/**
 * Stand-in for the BXM ad SDK's logger (com.bxm.sdk.ad.util.BxmLog).
 */
public class BxmLog {

    public static void logException(Throwable e) {
        Log.e("BxmLog", "exception", e);
    }
}
