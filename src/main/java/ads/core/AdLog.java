/*
 * Prefixes every message with "ads: " and writes it only while enabled is true; logInfo and
 * logDebug both go to Logger.logDebug, and logWarning goes to Logger.logInfo.
 */
package ads.core;

import com.zalnezo.base.common.Logger;

/**
 * Set logs of any priority
 */
public class AdLog {

    /**
     * Global switch read by every logging method; setting it false silences all three levels at
     * once.
     */
    public static boolean enabled = true;

    public static void logInfo(String message) {
        if (enabled)
            Logger.logDebug("ads: " + message);
    }

    public static void logDebug(String message) {
        if (enabled)
            Logger.logDebug("ads: " + message);
    }

    /**
     * Routed through logWarning, so it is also muted when enabled is false; a null object just
     * drops the class-name prefix.
     */
    public static void logWithClassName(Object o, String message) {
        if (o != null) {
            logWarning(o.getClass().getName() + " -> " + message);
        } else {
            logWarning(message);
        }
    }

    public static void logWarning(String message) {
        if (enabled)
            Logger.logInfo("ads: " + message);
    }
}
