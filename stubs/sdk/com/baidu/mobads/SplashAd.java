// Stand-in for Baidu Mobads' SplashAd: after the request puts a plain View into the container and reports
// it presented (failed for an empty ad place id), clicked when tapped, dismissed after five seconds.
// No network.
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Activity activity, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("empty ad place id");
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(51, 102, 255));
            if (canClick) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
            container.addView(view, 0);
            listener.onAdPresent();
            view.postDelayed(listener::onAdDismissed, 5000);
        });
    }
}
