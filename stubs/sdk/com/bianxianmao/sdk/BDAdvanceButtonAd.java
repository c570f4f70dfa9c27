package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Bianxianmao SDK's button ad (com.bianxianmao.sdk.BDAdvanceButtonAd): after the
 * request it puts a plain View into the host's container (shown once on screen, clicked when
 * tapped), or fails on an empty slot id. No network.
 */
public class BDAdvanceButtonAd {

    public Activity activity;
    public ViewGroup container;
    public String codeId;
    public BDAdvanceButtonListener listener;

    public BDAdvanceButtonAd(Activity activity, ViewGroup container, String codeId) {
        this.activity = activity;
        this.container = container;
        this.codeId = codeId;
    }

    public void setBdAdvanceButtonListener(BDAdvanceButtonListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                listener.onAdFailed();
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(153, 51, 204));
            view.setOnClickListener(v -> listener.onAdClicked());
            int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
            container.addView(view, size, size);
            view.post(listener::onAdShow);
        });
    }
}
