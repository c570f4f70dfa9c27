package com.bianxianmao.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Bianxianmao SDK's rewarded video (com.bianxianmao.sdk.BDAdvanceRewardAd): after
 * the request it is loaded (fails on an empty slot id); shown, the video is shown, played to the
 * end, rewarded, then closed. No network.
 */
public class BDAdvanceRewardAd {

    public Activity activity;
    public String codeId;
    public BDAdvanceRewardListener listener;
    public boolean loaded;

    public BDAdvanceRewardAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setBdAdvanceRewardListener(BDAdvanceRewardListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            loaded = !TextUtils.isEmpty(codeId);
            if (loaded) {
                listener.onAdLoad();
            } else {
                listener.onAdFailed();
            }
        });
    }

    /** Each load plays once. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onPlayCompleted();
                listener.onReward();
                listener.onAdClose();
            }
        });
    }
}
