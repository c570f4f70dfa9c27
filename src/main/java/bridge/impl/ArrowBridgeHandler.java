package bridge.impl;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zalnezo.base.ArrowCore;

import bridge.api.BridgeHandler;

import org.json.JSONObject;

/**
 * Module 3 of the Unity bridge: the Arrow core calls the other modules don't cover, the user id
 * the ad and stats calls carry (setUserId with method_params0, getUserId returns it). Unknown
 * names return "", as in the other modules.
 */
@Keep
public class ArrowBridgeHandler implements BridgeHandler {
    public static final String METHOD_NAME = "method_name";
    public static final String METHOD_PARAMS = "method_params";
    public Activity activity;

    public ArrowBridgeHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean isConsume(JSONObject data) {
        return false;
    }

    @Override
    public String consume(JSONObject data) throws Exception {
        switch (data.getString(METHOD_NAME)) {
            case "setUserId":
                ArrowCore.setUserId(data.getString(METHOD_PARAMS + 0));
                break;
            case "getUserId":
                return ArrowCore.getUserId();
            default:
                break;
        }
        return "";
    }
}
