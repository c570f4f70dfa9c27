package com.bianxianmao.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Bianxianmao SDK's banner ad (com.bianxianmao.sdk.BDAdvanceBannerAd): the slot
 * its network adapters load into. b_3 is the slot id; f()/g() give the accepted image width (the
 * screen's) and height (0: any); i(), j(), k() and l() hand the adapter's failed, clicked, shown
 * and closed on to the listener.
 */
public class BDAdvanceBannerAd {

    public Activity activity;
    public ViewGroup container;
    public String b_3;
    public BDAdvanceBannerListener listener;

    public BDAdvanceBannerAd(Activity activity, ViewGroup container, String codeId) {
        this.activity = activity;
        this.container = container;
        this.b_3 = codeId;
    }

    public void setBDAdvanceBannerListener(BDAdvanceBannerListener listener) {
        this.listener = listener;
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
