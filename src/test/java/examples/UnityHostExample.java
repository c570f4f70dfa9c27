/*
 * Plays the Unity host: a scene object registered under UnityChannel.UNITY_OBJECT receives what
 * Android sends back, and the test sends JSON messages to modules 0 to 3 through
 * UnityChannelHelper, printing each message and its reply. The scene object is registered and
 * ArrowCore is initialised before the channel is obtained.
 */
package examples;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.zalnezo.base.ArrowCore;
import com.zalnezo.helper.channel.UnityChannel;
import com.zalnezo.helper.channel.UnityChannelHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Unity side of the bridge: a scene object receives what Android sends, and the host sends one
 * message to each module (0 ads, 1 stats, 2 auth, 3 Arrow core) and prints the replies and callbacks.
 * Run: mvn -B -o test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void print(String line) {
        System.out.println("[unity host] " + line);
    }

    /**
     * Parameters are numbered from zero: send(channel, 1, "getSharedParameter", "level", "1")
     * sends module_name 1 with module_call_method_data holding method_name getSharedParameter,
     * method_params0 "level" and method_params1 "1".
     */
    private static void send(UnityChannelHelper channel, int module, String method, Object... params) throws Exception {
        JSONObject data = new JSONObject().put("method_name", method);
        for (int i = 0; i < params.length; i++) {
            data.put("method_params" + i, params[i]);
        }
        JSONObject message = new JSONObject().put("module_name", module).put("module_call_method_data", data);
        print("send    " + message);
        print("reply   \"" + channel.onReceiverUnityMessage(message) + "\"");
    }

    @Test
    public void talksToEachModule() throws Exception {
        // Two callbacks are awaited, for up to five seconds at the end; a timeout only prints
        // "callbacks missing" and does not fail the test.
        CountDownLatch callbacks = new CountDownLatch(2);
        UnityPlayer.addSceneObject(UnityChannel.UNITY_OBJECT, (method, message) -> {
            print("callback " + method + " " + message);
            callbacks.countDown();
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowCore.init(activity.getApplication());
        UnityChannelHelper channel = UnityChannelHelper.getInstance(activity);

        send(channel, 0, "isInitSuccessful");
        send(channel, 0, "isRewardedVideoReady", "ad_common");
        send(channel, 1, "getSharedParameter", "level", "1");
        send(channel, 3, "setUserId", "player-1");
        send(channel, 3, "getUserId");
        // This auth info carries app_id, pid, target_id and sign; the next one lacks pid and sign.
        send(channel, 2, "auth", 0, "app_id=2021001&pid=2088101&target_id=k7&scope=kuaijie&sign=c2lnbg", "alipay-ok");
        send(channel, 2, "auth", 0, "app_id=2021001&target_id=k8", "alipay-incomplete");
        print(callbacks.await(5, TimeUnit.SECONDS) ? "all callbacks in" : "callbacks missing");
    }
}
