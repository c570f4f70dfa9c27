// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk, served by no registry this build
// reaches): the members GameAnalyticsIntegrator calls. It starts once with a game key and secret key
// from an Activity; once started it keeps each event it is given, in order, as it would queue it for
// GameAnalytics' collector (sent(): "kind:field:field..."), with the configured user id. Events before
// the start, or with an empty event id, are dropped. No network.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static final List<String> SENT = new CopyOnWriteArrayList<>();
    private static volatile String gameKey;
    private static volatile String userId = "";
    private static boolean infoLog;
    private static boolean verboseLog;
    private static boolean autoDetectAppVersion;

    public static void setEnabledInfoLog(boolean enabled) {
        infoLog = enabled;
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        verboseLog = enabled;
    }

    public static void configureAutoDetectAppVersion(boolean enabled) {
        autoDetectAppVersion = enabled;
    }

    public static void configureUserId(String id) {
        userId = id;
    }

    public static synchronized void initializeWithGameKey(Activity activity, String key, String secretKey) {
        if (activity == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(secretKey)) {
            Log.w(TAG, "not started: an Activity, a game key and a secret key are needed");
        } else if (gameKey != null) {
            log("already started");
        } else {
            gameKey = key;
            log("started with game key " + key + (autoDetectAppVersion ? ", app version detected" : ""));
        }
    }

    /** What was queued for the collector since the start, oldest first. */
    public static List<String> sent() {
        return new ArrayList<>(SENT);
    }

    public static void addDesignEventWithEventId(String eventId) {
        add("design", eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        add("design", eventId, value);
    }

    public static void addErrorEventWithSeverity(int severity, String message) {
        add("error", severity, message);
    }

    public static void addResourceEventWithFlowType(int flowType, String currency, float amount, String itemType, String itemId) {
        add("resource", flowType, currency, amount, itemType, itemId);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String... progressions) {
        add("progression", status, String.join(":", progressions));
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, double score) {
        add("progression", status, progression01, score);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, String progression02, double score) {
        add("progression", status, progression01 + ":" + progression02, score);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, String progression02, String progression03, double score) {
        add("progression", status, progression01 + ":" + progression02 + ":" + progression03, score);
    }

    public static void addAdEvent(int action, int adType, String sdkName, String placement) {
        add("ad", action, adType, sdkName, placement);
    }

    public static void addAdEvent(int action, int adType, String sdkName, String placement, int noAdReason) {
        add("ad", action, adType, sdkName, placement, "no_ad_reason=" + noAdReason);
    }

    public static void addAdEvent(int action, int adType, String sdkName, String placement, long duration) {
        add("ad", action, adType, sdkName, placement, "duration=" + duration);
    }

    private static void add(String kind, Object first, Object... fields) {
        if (gameKey == null || first == null || TextUtils.isEmpty(first.toString())) {
            Log.w(TAG, "dropped " + kind + " event " + first + (gameKey == null ? ": not started" : ""));
            return;
        }
        StringBuilder event = new StringBuilder(kind).append(':').append(first);
        for (Object field : fields) {
            event.append(':').append(field);
        }
        // GameAnalytics checks each event's fields, such as the design event id's format and the
        // resource currency and item type against the configured lists, and drops events that
        // fail; this stub keeps any event whose first field is non-empty.
        SENT.add(event.toString());
        if (verboseLog) {
            // GameAnalytics sends queued events in batches to its collector over the network; here
            // they only join SENT and never leave it.
            log(event + " (user " + userId + ")");
        }
    }

    private static void log(String message) {
        if (infoLog) {
            Log.i(TAG, message);
        }
    }
}
