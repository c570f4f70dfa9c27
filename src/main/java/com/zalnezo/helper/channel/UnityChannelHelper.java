/*
 * Routes JSON messages between the bridge's other side and a fixed set of handlers keyed by module
 * number. Incoming messages carry "module_name" to pick the handler and "module_call_method_data"
 * as that handler's payload. Outgoing messages from the handlers are wrapped in the same two
 * fields by callUnity and passed to call. A single shared instance is kept.
 */
package com.zalnezo.helper.channel;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zalnezo.base.common.Logger;
import com.zalnezo.helper.ads.UnityAdsHelper;
import com.zalnezo.helper.auth.UnityAuthHelper;
import com.zalnezo.helper.stats.UnityStatsHelper;

import bridge.api.BridgeHandler;
import bridge.impl.ArrowBridgeHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class UnityChannelHelper extends UnityChannel {
    public Map<Integer, BridgeHandler> mIntents;
    public static final String MODULE_NAME_FIELD = "module_name";
    public static final String MODULE_CALL_METHOD_DATA = "module_call_method_data";
    public static volatile UnityChannelHelper INSTANCE;

    public UnityChannelHelper(Activity activity) {
        // Numbers 0 to 3 are the module ids senders must use. The ads and auth helpers get this
        // object so they can send results back.
        mIntents = new HashMap<>();
        mIntents.put(0, new UnityAdsHelper(activity).setChannelHelper(this));
        mIntents.put(1, new UnityStatsHelper(activity));
        mIntents.put(2, new UnityAuthHelper(activity).setChannelHelper(this));
        mIntents.put(3, new ArrowBridgeHandler(activity));
    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is built; the
     * activity is used on the first call only, and later activities are ignored.
     */
    public static UnityChannelHelper getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (UnityChannelHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UnityChannelHelper(activity);
                }
            }
        }
        return INSTANCE;
    }


    public void callUnity(int moduleName, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put(MODULE_NAME_FIELD, moduleName);
            json.put(MODULE_CALL_METHOD_DATA, data);
            // The wrapped form is {"module_name":n,"module_call_method_data":{...}}, sent as a
            // string.
            call(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("callUnity err : moduleName : " + moduleName + " data : " + data);
        }
    }

    @Override
    public String onReceiverUnityMessage(JSONObject jsonObject) throws Exception {
        // A missing or non-integer module_name throws JSONException out to the caller.
        int moduleName = jsonObject.getInt(MODULE_NAME_FIELD);
        BridgeHandler handler = getUnityIntentByModuleName(moduleName);
        String retString = null;
        // An unknown module number returns null rather than an empty string.
        if (handler != null) {
            JSONObject data = jsonObject.getJSONObject(MODULE_CALL_METHOD_DATA);
            retString = handler.consume(data);
        }
        return retString;
    }

    public BridgeHandler getUnityIntentByModuleName(int moduleName) {
        BridgeHandler unityHandler = mIntents.get(moduleName);
        return unityHandler;
    }
}
