/*
 * Prefixes each message with "stats: " and passes it to the shared Logger.
 */
package stats.util;

import com.zalnezo.base.common.Logger;

public class StatsLogger {

    public static void logInfo(String message) {
        Logger.logDebug("stats: " + message);
    }

    public static void logDebug(String message) {
        Logger.logError("stats: " + message);
    }

    public static void logError(String message) {
        Logger.logInfo("stats: " + message);
    }
}
