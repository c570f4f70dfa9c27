/*
 * Forwards a JSON array of network-layer errors to the ArrowReflection singleton's upload method,
 * which reports a Boolean result through an anonymous callback that relays it to the caller's
 * callback.
 */
package com.zalnezo.ads.arrow;

import com.zalnezo.ad.core.reflect.ArrowReflection;

import common.ResultCallback;

import org.json.JSONArray;

/**
 * 告知SDK进行某些动作
 */
public class ArrowADBridge {

    /**
     * 上传网络层错误
     */
    public static void uploadNetworkError(JSONArray errorJsonArray, final ResultCallback<Boolean> callback) {
        // Wraps the caller's callback, which may be null.
        ArrowReflection
                .getInstance()
                .uploadNetworkError(errorJsonArray, new ResultCallback<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A null caller callback just discards the result.
                        if (callback != null) callback.call(aBoolean);
                    }
                });
    }
}
