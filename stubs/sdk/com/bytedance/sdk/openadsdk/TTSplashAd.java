// Stand-in for Pangolin's (ByteDance ad SDK) TTSplashAd: a plain View that reports itself shown once it is
// on screen, clicked when tapped, and over after five seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 204, 0));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        view.post(() -> {
            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
            view.postDelayed(listener::onAdTimeOver, 5000);
        });
    }
}
