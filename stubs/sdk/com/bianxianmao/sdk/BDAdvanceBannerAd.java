package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Bianxianmao SDK's banner ad (com.bianxianmao.sdk.BDAdvanceBannerAd): the slot
 * its network adapters load into. b_3 is the slot id; f()/g() give the accepted image width (the
 * screen's) and height (0: any); i(), j(), k() and l() hand the adapter's failed, clicked, shown
 * and closed on to the listener. Loaded by a host (loadAD), it puts a plain View into the container
 * after the request (success, then shown once on screen, clicked when tapped), or fails on an empty
 * slot id. No network.
 */
public class BDAdvanceBannerAd {

    public Activity activity;
    public ViewGroup container;
    public String b_3;
    public BDAdvanceBannerListener listener;
    public View view;

    public BDAdvanceBannerAd(Activity activity, ViewGroup container, String codeId) {
        this.activity = activity;
        this.container = container;
        this.b_3 = codeId;
    }

    public void setBDAdvanceBannerListener(BDAdvanceBannerListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (container == null) {
                return;
            }
            if (TextUtils.isEmpty(b_3)) {
                i();
                return;
            }
            view = new View(activity);
            view.setBackgroundColor(Color.rgb(255, 102, 0));
            view.setOnClickListener(v -> j());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (listener != null) {
                listener.onAdSuccess();
            }
            view.post(this::k);
        });
    }

    /** Takes the banner out of its container; a load still under way puts nothing there. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        container = null;
        listener = null;
    }

    public int f() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int g() {
        return 0;
    }

    public void i() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    public void j() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void k() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void l() {
        if (listener != null) {
            listener.onDislike();
        }
    }
}
