// Stand-in for the Tuia Fox ad SDK's FoxNativeInfoHolder: loads an info (native) ad for a slot and user;
// after the request it answers a plain View (exposed once on screen, clicked when tapped), or fails
// for no slot id. No network.
package com.lechuan.midunovel.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FoxNativeInfoHolder {
    private LoadInfoAdListener listener;

    public interface LoadInfoAdListener {
        void onReceiveAd();

        void infoAdSuccess(FoxInfoAd ad);

        void onFailedToReceiveAd();

        void onLoadFailed();

        void onError(String message);

        void onAdExposure();

        void onAdClick();

        void onCloseClick();

        void onAdActivityClose(String message);
    }

    public void loadInfoAd(Activity activity, int slotId, String userId, LoadInfoAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != listener) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd();
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(255, 153, 0));
            view.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onAdClick();
                }
            });
            view.post(() -> {
                if (this.listener != null) {
                    this.listener.onAdExposure();
                }
            });
            listener.onReceiveAd();
            listener.infoAdSuccess(new FoxInfoAd(view));
        });
    }

    public void destroy() {
        listener = null;
    }
}
