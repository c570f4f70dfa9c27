// Stand-in for Baidu Mobads' InterstitialAd: ready after the request (failed for an empty ad place id);
// showing it reports it presented, then dismissed. No network.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("empty ad place id");
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdPresent();
            listener.onAdDismissed();
        });
    }
}
