package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Bianxianmao SDK's interstitial ad (com.bianxianmao.sdk.BDAdvanceInteractionAd):
 * after the request it succeeds (fails on an empty slot id); shown, it lays a plain View over the
 * activity's content (shown, clicked when tapped) and closes after 5 seconds. No network.
 */
public class BDAdvanceInteractionAd {

    public static final long SHOW_MILLIS = 5000;

    public Activity activity;
    public String codeId;
    public BDAdvanceInteractionListener listener;
    public boolean loaded;
    public View view;

    public BDAdvanceInteractionAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setBdAdvanceInteractionListener(BDAdvanceInteractionListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            loaded = !TextUtils.isEmpty(codeId);
            if (loaded) {
                listener.onAdSuccess();
            } else {
                listener.onAdFailed();
            }
        });
    }

    public void showAd() {
        if (!loaded || view != null || listener == null) {
            return;
        }
        view = new View(activity);
        view.setBackgroundColor(Color.rgb(255, 153, 0));
        view.setOnClickListener(v -> listener.onAdClicked());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
        view.postDelayed(() -> {
            BDAdvanceInteractionListener shown = listener;
            destroy();
            if (shown != null) {
                shown.onAdClose();
            }
        }, SHOW_MILLIS);
    }

    /** Takes the ad off the screen; no event follows. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        listener = null;
    }
}
