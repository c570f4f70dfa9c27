package com.bianxianmao.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.bxm.BxmBannerAdapter2;
import sdk.ad.feed.slot.AdSlotConfig;

/**
 * Stand-in for the Bianxianmao SDK's banner ad (com.bianxianmao.sdk.BDAdvanceBannerAd): the slot
 * its network adapters load into. b_3 is the slot id; f()/g() give the accepted image width (the
 * screen's) and height (0: any); i(), j(), k() and l() hand the adapter's failed, clicked, shown
 * and closed on to the listener. Loaded by a host (loadAD), it hands the load to the SDK's banner path
 * (the tree's BxmBannerAdapter2, whose ad token is the slot id), which puts the BXM ad server's
 * creative into a frame in the container, or fails on an empty slot id.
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
            AdSlotConfig slot = new AdSlotConfig();
            slot.adToken = b_3;
            FrameLayout frame = new FrameLayout(activity);
            view = frame;
            container.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            new BxmBannerAdapter2(activity, this, slot, frame).loadAd();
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
