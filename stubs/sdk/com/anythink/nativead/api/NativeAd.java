// Stand-in for TopOn's (AnyThink SDK) NativeAd: a loaded native ad as the host gets it. renderAdView
// puts the renderer's view into the ATNativeAdView; prepare binds the ad there, which reports its
// impression once; the ad's clicks and close button reach the host's listeners.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd ad;
    private final ATAdInfo info;
    private ATNativeAdView view;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;

    NativeAd(CustomNativeAd ad, ATAdInfo info) {
        this.ad = ad;
        this.info = info;
        ad.setEventListener(new CustomNativeAd.EventListener() {
            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, NativeAd.this.info);
                }
            }

            @Override
            public void onAdDislikeClick() {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(view, NativeAd.this.info);
                }
            }
        });
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        this.view = view;
        View adView = renderer.createView(view.getContext(), info.getNetworkFirmId());
        renderer.renderAdView(adView, ad);
        view.removeAllViews();
        view.addView(adView);
    }

    public void prepare(ATNativeAdView view) {
        this.view = view;
        ad.prepare(view, null);
        if (!impressed && eventListener != null) {
            impressed = true;
            eventListener.onAdImpressed(view, info);
        }
    }

    public void destory() {
        ad.destroy();
    }
}
