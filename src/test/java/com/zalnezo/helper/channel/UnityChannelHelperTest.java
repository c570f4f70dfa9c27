/*
 * Sends the Unity host's JSON messages through UnityChannelHelper, one module at a time, and
 * checks each synchronous string reply. It then reads the auth error that arrives later at the
 * scene object registered with UnityPlayer.
 */
package com.zalnezo.helper.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.zalnezo.auth.AuthControllerImp;
import com.zalnezo.base.ArrowCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import common.util.LocalStore;

/** The Unity host's messages, one per module, and a callback back to its scene. */
@RunWith(RobolectricTestRunner.class)
public class UnityChannelHelperTest {

    private static JSONObject message(int module, String method, Object... params) throws Exception {
        // The data object holds method_name plus method_params0, method_params1 and so on, in
        // argument order. Example: message(3, "setUserId", "u-42") gives {method_name: setUserId,
        // method_params0: u-42}.
        JSONObject data = new JSONObject().put("method_name", method);
        for (int i = 0; i < params.length; i++) {
            data.put("method_params" + i, params[i]);
        }
        return new JSONObject().put("module_name", module).put("module_call_method_data", data);
    }

    @Test
    public void eachModuleAnswersTheUnityHost() throws Exception {
        AuthControllerImp.INSTANCE = null;
        // Both singletons are dropped so they are built for this test's activity.
        UnityChannelHelper.INSTANCE = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowCore.init(activity.getApplication());
        // Holds at most 4 scene messages; add throws if more arrive unread.
        BlockingQueue<String> scene = new ArrayBlockingQueue<>(4);
        UnityPlayer.addSceneObject(UnityChannel.UNITY_OBJECT, (method, text) -> scene.add(method + " " + text));
        UnityChannelHelper channel = UnityChannelHelper.getInstance(activity);

        assertEquals("false", channel.onReceiverUnityMessage(message(0, "isRewardedVideoReady", "ad_common")));
        // The value is stored under arrow_shared_level, and the stored 7 is returned rather than
        // the passed 1.
        LocalStore.getInstance().putString("arrow_shared_level", "7");
        assertEquals("7", channel.onReceiverUnityMessage(message(1, "getSharedParameter", "level", "1")));
        assertEquals("", channel.onReceiverUnityMessage(message(3, "setUserId", "u-42")));
        assertEquals("u-42", channel.onReceiverUnityMessage(message(3, "getUserId")));
        // auth replies with an empty string at once; its result comes back later through the
        // scene.
        assertEquals("", channel.onReceiverUnityMessage(message(2, "auth", 0, "app_id=2021001&target_id=k7", "a1")));

        String callback = scene.poll(5, TimeUnit.SECONDS);
        assertTrue(callback, callback.startsWith("onReceiverAndroidMessage "));
        // The JSON is everything after the first space, which follows the method name.
        JSONObject sent = new JSONObject(callback.substring(callback.indexOf(' ') + 1));
        assertEquals(2, sent.getInt("module_name"));
        JSONObject data = sent.getJSONObject("module_call_method_data");
        assertEquals("authError", data.getString("method_name"));
        // The error code is method_params0 and the tag is method_params2.
        assertEquals(101, data.getInt("method_params0"));
        assertEquals("a1", data.getString("method_params2"));
    }
}
