// Stand-in for the bravonor ad SDK's AdTrackHelper (partner code not in the tree): the splash's exposure
// countdown. trackExposure runs the skip view's ring and dismisses the splash when the time is up; a skip
// or a click clears the countdown first, and clicks are guarded while none runs (so one splash is
// dismissed once).
package com.bravonor.game.adsdk.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.view.roundView;

public class AdTrackHelper {
    private static Handler handler;
    private static Runnable countdown;

    public static void trackExposure(int seconds, KjSplashAdListener listener, Activity activity, roundView skipView) {
        clearClickGuard();
        skipView.setTimeMillis(seconds * 1000L);
        skipView.post(skipView.tickRunnable);
        handler = new Handler(Looper.getMainLooper());
        countdown = () -> {
            countdown = null;
            if (!activity.isFinishing()) {
                listener.onAdDismiss();
            }
        };
        handler.postDelayed(countdown, seconds * 1000L);
    }

    public static boolean isClickGuarded() {
        return countdown == null;
    }

    public static void clearClickGuard() {
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
    }
}
