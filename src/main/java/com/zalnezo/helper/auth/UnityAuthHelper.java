/*
 * Connects the auth helper to the channel bridge in both directions. Incoming messages reach
 * consume, which picks an operation by "method_name" and reads its arguments from the numbered
 * keys "method_params0", "method_params1" and so on. Outgoing results arrive through the
 * AuthListener callbacks, which this object receives because the constructor registers it with the
 * controller. Each callback packs its values in the same numbered-key shape and sends them through
 * the channel helper under module 2. setChannelHelper must be called before results can be
 * forwarded.
 */
package com.zalnezo.helper.auth;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zalnezo.base.common.Logger;
import com.zalnezo.helper.channel.UnityChannelHelper;

import ad.auth.AuthListener;
import ad.auth.AuthResult;
import bridge.api.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UnityAuthHelper extends AuthHelper implements BridgeHandler, AuthListener {
    public static final String METHOD_PARAMS = "method_params";
    public static final String METHOD_NAME = "method_name";
    /**
     * Must match the key this helper is stored under in UnityChannelHelper's module map, which is
     * 2.
     */
    public final int mModuleName = 2;
    public UnityChannelHelper mHelper;

    public UnityAuthHelper(Activity activity) {
        super(activity);
        // Registering itself routes authError, authResult and authWeChatResult back into this
        // class; if the controller failed to load, the registration is dropped and no callbacks
        // arrive.
        registerAuthCallback(this);

    }

    /**
     * Returns this so it can be chained right after the constructor when the module map is filled.
     */
    public UnityAuthHelper setChannelHelper(UnityChannelHelper helper) {
        mHelper = helper;
        return this;
    }

    public boolean isConsume(JSONObject data) {
        return false;
    }

    private JSONObject createEmptyMethod(String method) {
        JSONObject object = new JSONObject();
        try {
            object.put(METHOD_NAME, method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * getInt and getString throw JSONException when a key is missing or the wrong type, and that
     * exception leaves consume uncaught. Example:
     * {"method_name":"auth","method_params0":1,"method_params1":"x","method_params2":"t"} calls
     * auth(1, "x", "t").
     */
    public String auth(JSONObject data) throws JSONException {
        auth(data.getInt(METHOD_PARAMS + 0),
                data.getString(METHOD_PARAMS + 1),
                data.getString(METHOD_PARAMS + 2));
        return "";
    }


    @Override
    public void authError(int errorCode, String errorMessage, String authTag) {
        Logger.logError("authError : error_code " + errorCode + " error_message " + errorMessage + " auth_tag" + authTag);
        // With no channel helper set, the error is only logged and not passed on.
        if (mHelper != null) {
            JSONObject object = createEmptyMethod("authError");
            try {
                object.put(METHOD_PARAMS + 0, errorCode);
                object.put(METHOD_PARAMS + 1, errorMessage);
                object.put(METHOD_PARAMS + 2, authTag);
            } catch (Exception e) {
                e.getMessage();
            }
            // Produces a message such as
            // {"method_name":"authError","method_params0":code,"method_params1":message,"method_params2":tag}.
            mHelper.callUnity(mModuleName, object);
        }
    }

    @Override
    public void authResult(AuthResult authResult, String authTag) {
        Logger.logDebug("authResult : auth_code " + authResult.getAuthCode() + " auth_tag" + authTag);
        if (mHelper != null) {
            JSONObject object = createEmptyMethod("authResult");
            try {
                object.put(METHOD_PARAMS + 0, authResult.getAuthCode());
                object.put(METHOD_PARAMS + 1, authResult.getUserId());
                object.put(METHOD_PARAMS + 2, authTag);
            } catch (Exception e) {
                e.getMessage();
            }
            mHelper.callUnity(mModuleName, object);
        }
    }

    @Override
    public void authWeChatResult(String useId, String code, String error, String tag) {
        Logger.logError(String.format("authWeChatResult: useId=%s; code=%s; error=%s; tag=%s", useId, code, error, tag));
        if (mHelper != null) {
            JSONObject object = createEmptyMethod("authWeChatResult");
            try {
                object.put(METHOD_PARAMS + 0, useId);
                object.put(METHOD_PARAMS + 1, code);
                object.put(METHOD_PARAMS + 2, error);
                // Unlike the other callbacks, this one sends four parameters, indexed 0 to 3.
                object.put(METHOD_PARAMS + 3, tag);
            } catch (Exception e) {
                e.getMessage();
            }
            mHelper.callUnity(mModuleName, object);
        }
    }

    @Override
    public String consume(JSONObject data) throws Exception {
        String methodName = data.getString(METHOD_NAME);
        switch (methodName) {
            case "auth": {
                return auth(data);
            }
            case "shareImageToWxSession":
                return shareImageToWxSession(data);
            case "shareTextToWxSession":
                return shareTextToWxSession(data);
        }
        // An unknown method name is ignored and yields an empty string.
        return "";
    }

    private String shareImageToWxSession(JSONObject data) {
        try {
            // optString returns an empty string for a missing key, so a call without arguments
            // still reaches the controller instead of throwing.
            shareImageToWxSession(data.optString(METHOD_PARAMS + 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private String shareTextToWxSession(JSONObject data) {
        try {
            shareTextToWxSession(data.optString(METHOD_PARAMS + 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
