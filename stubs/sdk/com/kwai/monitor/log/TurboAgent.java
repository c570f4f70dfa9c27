// Stand-in for the Kuaishou conversion SDK's TurboAgent (com.kwai.monitor.log, served by no registry
// this build reaches): the members KuaiShouIntegrator calls. It starts once with the app id, name and
// channel; once started it keeps each event it is given, in order, as it would queue it for Kuaishou's
// collector (sent(): "name data"); events before the start are dropped. No network.
package com.kwai.monitor.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static final List<String> SENT = new CopyOnWriteArrayList<>();
    private static volatile String appId;
    private static boolean debug;

    public static synchronized void init(Context context, String id, String appName, String channel, boolean enableDebug) {
        debug = enableDebug;
        if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(appName)) {
            Log.w(TAG, "not started: a context, an app id and an app name are needed");
        } else if (appId == null) {
            appId = id;
            if (debug) {
                Log.i(TAG, "started: " + id + " " + appName + " " + channel);
            }
        }
    }

    public static void onEvent(String eventName, String data) {
        if (appId == null || TextUtils.isEmpty(eventName)) {
            Log.w(TAG, "dropped event " + eventName + (appId == null ? ": not started" : ""));
            return;
        }
        SENT.add(eventName + " " + data);
        if (debug) {
            Log.i(TAG, "event " + eventName + " " + data);
        }
    }

    /** What was queued for the collector since the start, oldest first. */
    public static List<String> sent() {
        return new ArrayList<>(SENT);
    }
}
