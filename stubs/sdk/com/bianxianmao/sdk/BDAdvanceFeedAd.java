package com.bianxianmao.sdk;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the Bianxianmao SDK's feed ad slot (com.bianxianmao.sdk.BDAdvanceFeedAd). b_3 is
 * the slot id; f(items) hands the loaded items and g() the failure on to the listener.
 */
public class BDAdvanceFeedAd {

    public Activity activity;
    public String b_3;
    public BDAdvanceFeedListener listener;

    public BDAdvanceFeedAd(Activity activity, String codeId) {
        this.activity = activity;
        this.b_3 = codeId;
    }

    public void setBdAdvanceFeedListener(BDAdvanceFeedListener listener) {
        this.listener = listener;
    }

    public void f(List<BDAdvanceFeedItem> items) {
        if (listener != null) {
            listener.onLoadFeed(items);
        }
    }

    public void g() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
