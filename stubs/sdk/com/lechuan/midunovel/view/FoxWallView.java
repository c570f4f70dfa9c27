// Stand-in for the Tuia Fox ad SDK's FoxWallView: a plain View that, asked for a slot's ad, tells it
// received after the request (failed for no slot id), exposed once on screen and clicked when tapped.
// No network.
package com.lechuan.midunovel.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FoxWallView extends View {
    private FoxListener listener;

    public FoxWallView(Activity activity, int type) {
        super(activity);
        setBackgroundColor(Color.rgb(230, 0, 90));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd();
                return;
            }
            listener.onReceiveAd();
            post(() -> {
                if (listener != null) {
                    listener.onAdExposure();
                }
            });
        });
    }

    public void destroy() {
        listener = null;
    }
}
