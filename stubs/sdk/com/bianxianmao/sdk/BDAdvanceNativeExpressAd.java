/*
 * loadAD posts to the main thread and, once a listener is set, builds adCount Items that hand
 * their events to the outer listener field as it stands at each event, not as it stood at load; an
 * adCount of zero or less hands on an empty list.
 */
package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bianxianmao SDK's native express ad (com.bianxianmao.sdk.BDAdvanceNativeExpressAd):
 * after the request it hands over the asked number of items (fails on an empty slot id); each is a
 * plain View that renders when asked, is shown once on screen and clicked when tapped, and whose long
 * tap closes it. No network.
 */
public class BDAdvanceNativeExpressAd {

    public Activity activity;
    public String codeId;
    public int adCount = 1;
    public BDAdvanceNativeExpressListener listener;

    public BDAdvanceNativeExpressAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void registerBxmAdvanceExpressListener(BDAdvanceNativeExpressListener listener) {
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
            List<BDAdvanceNativeExpressAdItem> items = new ArrayList<>();
            for (int i = 0; i < adCount; i++) {
                items.add(new Item());
            }
            listener.onLoadExpressList(items);
        });
    }

    /** One express ad. */
    public class Item implements BDAdvanceNativeExpressAdItem {
        public final View view = new View(activity);
        public boolean shown;

        Item() {
            view.setBackgroundColor(Color.rgb(102, 153, 0));
            view.setOnClickListener(v -> listener.onAdClicked());
            view.setOnLongClickListener(v -> {
                listener.onAdClose(v);
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public int getAdType() {
            return 0;
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void render() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdRenderSuccess(view, activity.getResources().getDisplayMetrics().widthPixels, 0);
                }
            });
        }

        @Override
        public void destroy() {
            view.setOnClickListener(null);
        }
    }
}
