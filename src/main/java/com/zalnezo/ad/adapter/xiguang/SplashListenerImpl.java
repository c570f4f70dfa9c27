/*
 * Forwards SplashView events to the owning XgSplashAd's listener, reached through the
 * DataCallback. onShow, which SplashView calls on a tap, reports onClick. onReady, called once the
 * ad view is added, reports onShow and then onImpression. onFailed reports onAdError with
 * PLATFORM_ERROR and the given message.
 */
package com.zalnezo.ad.adapter.xiguang;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.model.AdError2;
import app.ad.sdk.api.listener.AdLoadCallback;

public class SplashListenerImpl implements SplashView.SplashListener {
    public final DataCallback dataCallback;

    public SplashListenerImpl(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onShow() {
        Logger.info("xg splash onAdClicked");
        AdLoadCallback callback = (AdLoadCallback) XgSplashAd.getClickListener(dataCallback.owner);
        // Every accessor used here returns owner.listener, so all events reach one AdLoadCallback.
        callback.onClick(XgSplashAd.getClickInfo(dataCallback.owner));
    }

    @Override
    public void onFailed(String msg) {
        AdLoadCallback callback = (AdLoadCallback) XgSplashAd.getFailListener(dataCallback.owner);
        callback.onAdError(XgSplashAd.getFailInfoForError(dataCallback.owner),
            new AdError2(ErrorCode.PLATFORM_ERROR, msg));
    }

    @Override
    public void onReady() {
        Logger.info("xg splash onAdShow");
        AdLoadCallback callback = (AdLoadCallback) XgSplashAd.getShowListener(dataCallback.owner);
        callback.onShow(XgSplashAd.getShowInfoForExpose(dataCallback.owner));
        AdLoadCallback callback1 = (AdLoadCallback) XgSplashAd.getExposeListener(dataCallback.owner);
        callback1.onImpression(XgSplashAd.getShowInfo(dataCallback.owner));
    }
}
