package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Bianxianmao SDK's splash ad (com.bianxianmao.sdk.BDAdvanceSplashAd): after the
 * request it puts a plain View under the host's skip view in the container (success, then shown
 * once on screen, clicked when tapped) and closes when the skip view is tapped or after 5 seconds;
 * it fails on an empty slot id. No network.
 */
public class BDAdvanceSplashAd {

    public static final long SHOW_MILLIS = 5000;

    public Activity activity;
    public String codeId;
    public ViewGroup container;
    public TextView skipView;
    public String skipText;
    public BDAdvanceSplashListener listener;
    public int acceptedWidth;
    public int acceptedHeight;
    public boolean closed;

    public BDAdvanceSplashAd(Activity activity, String codeId, ViewGroup container, TextView skipView, String skipText) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.skipView = skipView;
        this.skipText = skipText;
    }

    public void setCsjAcceptedSize(int width, int height) {
        acceptedWidth = width;
        acceptedHeight = height;
    }

    public void setSplashListener(BDAdvanceSplashListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                listener.onAdFailed();
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(0, 102, 204));
            view.setOnClickListener(v -> listener.onAdClicked());
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            skipView.setText(skipText);
            skipView.setOnClickListener(v -> close());
            listener.onAdSuccess();
            view.post(listener::onAdShow);
            view.postDelayed(this::close, SHOW_MILLIS);
        });
    }

    private void close() {
        if (!closed) {
            closed = true;
            listener.onClose();
        }
    }
}
