/*
 * Lets the channel bridge drive the statistics helper with JSON messages. consume reads
 * "method_name" and up to three string arguments from "method_params0" to "method_params2", then
 * calls the matching logging or lookup method. Where a method has several overloads, the overload
 * is chosen by which numbered keys are present. Logging calls answer with an empty string; lookups
 * answer with their value.
 */
package com.zalnezo.helper.stats;

import android.app.Activity;

import androidx.annotation.Keep;

import common.JsonUtils;
import bridge.api.BridgeHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UnityStatsHelper extends StatsHelper implements BridgeHandler {

    public UnityStatsHelper(Activity activity) {
        super(activity);
    }

    public static final String METHOD_PARAMS = "method_params";
    public static final String METHOD_NAME = "method_name";

    public boolean isConsume(JSONObject data) {
        return false;
    }

    private boolean noArgs(JSONObject json) {
        return noArgAt(json, 1);
    }

    private boolean noArgAt(JSONObject json, int index) {
        /** Args start from 0, thus noArgAt(json, 0) is not valid. */
        if (index <= 0) throw new AssertionError();
        if (null == json) return true;
        // noArgAt(json, 2) is true when "method_params1" is absent, so the index counts arguments
        // from 1.
        return !json.has(METHOD_PARAMS + (index - 1));
    }

    @Override
    public String consume(JSONObject data) throws Exception {
        String methodName = data.getString(METHOD_NAME);
        // optString gives an empty string for missing keys, so these three reads never throw.
        String methodParam0 = data.optString(METHOD_PARAMS + 0);
        String methodParam1 = data.optString(METHOD_PARAMS + 1);
        String methodParam2 = data.optString(METHOD_PARAMS + 2);
        switch (methodName) {
            case "logEvent":
                logEvent(methodParam0, methodParam1);
                break;
            case "logUMEvent":
                // Example: {"method_name":"logUMEvent","method_params0":"e"} has no method_params1
                // and logs just "e".
                if (noArgAt(data, 2)) {
                    logUMEvent(methodParam0);
                    break;
                }
                try {
                    // Checks that the parameter is a JSON object before converting it to a map
                    new JSONObject(methodParam1);
                    Map<String, String> map = JsonUtils.toStringMap(JsonUtils.parseJsonToMap(methodParam1));
                    logUMEvent(methodParam0, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logUMEvent(methodParam0, methodParam1);
                }
                break;
            case "logAFEvent":
                Map<String, Object> extra = JsonUtils.parseJsonToMap(methodParam1);
                try {
                    // The cast sits inside the try, so a map that is not a HashMap is printed and
                    // the event is skipped.
                    logAFEvent(methodParam0, (HashMap<String, Object>) extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "logGADesignEvent":
                if (noArgAt(data, 2)) {
                    logGADesignEvent(methodParam0);
                    break;
                }
                try {
                    // A non-numeric second argument is printed and no event is logged at all.
                    logGADesignEvent(methodParam0, Float.parseFloat(methodParam1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "logInAppEvent": {
                Map<String, Object> map = JsonUtils.parseJsonToMap(methodParam1);
                try {
                    logInAppEvent(methodParam0, (HashMap<String, Object>) map, methodParam2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After logging, this case answers with the user group instead of an empty string.
            return getUserGroup();
            case "logAsCashOutUser": {
                logAsCashOutUser();
            }
            break;
            case "getRemoteConfig": {
                // Chooses the overload by argument count: none, one key, or two keys; a third
                // argument is ignored.
                if (noArgAt(data, 1)) return getRemoteConfig();
                if (noArgAt(data, 2)) return getRemoteConfig(methodParam0);
                return getRemoteConfig(methodParam0, methodParam1);
            }
            case "getUserGroup": {
                return getUserGroup();
            }
            case "getVariable": {
                return getVariable(methodParam0, methodParam1);
            }
            case "getSharedParameter": {
                return getSharedParameter(methodParam0, methodParam1);
            }
            default:
                break;
        }
        return "";
    }
}
