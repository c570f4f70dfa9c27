/*
 * A Robolectric shadow that swaps MobclickAgent's event methods for ones that append a string per
 * call to a shared list, so no event reaches Umeng. The list is static and lives across tests, so
 * each test clears it before it records anything.
 */
package com.zalnezo.helper.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the events the app hands Umeng's MobclickAgent, which would send them to Umeng's servers. */
@Implements(value = MobclickAgent.class, isInAndroidSdk = false)
public class MobclickAgentRecorder {
    /**
     * Copy-on-write, so a background thread can append while a test's assertion reads the list.
     * Nothing here clears it; the tests do.
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    @Implementation
    protected static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + " " + label);
    }

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> values) {
        // Copying into a TreeMap sorts the keys, so a map with keys b and a always prints as
        // {a=..., b=...} whatever order the source map has.
        events.add(eventId + " " + new TreeMap<>(values));
    }

    @Implementation
    protected static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        events.add(eventId + " " + new TreeMap<>(values));
    }
}
