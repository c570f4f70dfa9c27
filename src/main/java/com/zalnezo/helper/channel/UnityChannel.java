package com.zalnezo.helper.channel;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The channel between the Unity host and Android. Unity calls onReceiverUnityMessage with its
 * message; call sends a message back to the Unity scene object UNITY_OBJECT, whose method
 * UNITY_METHOD receives it.
 */
public abstract class UnityChannel {
    public static final String UNITY_OBJECT = "UnityChannel";
    public static final String UNITY_METHOD = "onReceiverAndroidMessage";

    public void call(String json) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json);
    }

    public abstract String onReceiverUnityMessage(JSONObject jsonObject) throws Exception;
}
