// Stand-in for GDT's (Tencent ad SDK) SplashAD: puts a plain View into the container, reports it loaded,
// presented and exposed, clicked when tapped, and dismissed after five seconds. No network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty position id"));
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(0, 170, 85));
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view);
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            view.postDelayed(listener::onADDismissed, 5000);
        });
    }
}
