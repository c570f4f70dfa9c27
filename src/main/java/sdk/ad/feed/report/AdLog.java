package sdk.ad.feed.report;

import android.util.Log;

/**
 * Debug log of the feed/banner ad layers.
 */
public class AdLog {

    public static void log(String message) {
        Log.d("AdLog", message);
    }
}
