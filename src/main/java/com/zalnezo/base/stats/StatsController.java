/*
 * Analytics operations grouped by event style. logGADesignEvent takes an optional float value.
 * logUMEvent takes no value, one string, or a string map. logAFEvent takes an object map and an
 * optional EventCallback. logEvent takes a stats id, logInAppEvent an alias, and onADMessageEvent
 * receives each ad event that ArrowSDK forwards.
 */
package com.zalnezo.base.stats;

import androidx.annotation.Keep;

import ad.event.AdMessageEvent;
import common.callback.EventCallback;

import java.util.HashMap;
import java.util.Map;

@Keep
public interface StatsController {

    void logGADesignEvent(String eventName);

    void logGADesignEvent(String eventName, float value);

    void logUMEvent(String eventName);

    void logUMEvent(String eventName, String eventValue);

    void logUMEvent(String eventName, Map<String, String> eventValueMap);

    void logAFEvent(String eventName, HashMap<String, Object> eventData);

    void logAFEvent(String eventName, HashMap<String, Object> eventData, EventCallback callback);

    void logEvent(String statsId, String eventName);

    void logInAppEvent(final String eventName, HashMap<String, Object> eventData, String aliasName);

    void onADMessageEvent(AdMessageEvent event);
}
