/*
 * Shows a banner ad inside a FrameLayout. requestAd drops any current banner and asks an AdLoader
 * for a new one. The loader's factory creates the BannerAd through an ad adapter and wraps it in a
 * BannerLoader, whose load result goes to bannerLoadListener. That listener stores and shows the
 * ad, and renderListener then puts the rendered media view into this layout and records a show.
 * Detaching from the window destroys the banner.
 */
package com.zalnezo.ad.core.api;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.RenderInfo;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.ad.sdk.api.listener.BannerListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.wrapper.loader.AdLoader;
import app.ad.sdk.mediation.adapter.BannerLoader;
import ad.loader.ResultCallback;
import ad.container.ActivityViewParams;
import ad.timer.TimeWindow;

public class ArrowBannerView extends FrameLayout {
    public AdLoader<BannerAd, BannerLoader, ActivityViewParams> adLoader;
    public Activity activity;
    public BannerAd bannerAd;
    public InterstitialListener2 adListener;
    public ArrowAdSlot slot;

    public ArrowBannerView(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        AdLoader.AdFactory<BannerAd, BannerLoader> adFactory = new AdLoader.AdFactory<BannerAd, BannerLoader>() {
            @Override
            public BannerLoader createWrapper(BannerAd ad) {
                // adListener is read when each wrapper is made, so only a listener set through
                // setAdListener before requestAd reaches the wrapper.
                BannerLoader wrapper = new BannerLoader(ad, adListener, renderListener);
                // Gives the wrapper a 5000 ms window that starts at its creation time.
                wrapper.timeWindow = new TimeWindow(System.currentTimeMillis(), 5000L);
                wrapper.listener = bannerLoadListener;
                return wrapper;
            }

            @Override
            public BannerAd createAd(AdAdapter adAdapter, ArrowAdSlot slot) {
                return adAdapter.createBanner(activity, slot);
            }
        };
        // slot and adListener are still null at this point; setSlot and setAdListener pass their
        // later values to the loader.
        adLoader = new AdLoader<>(adFactory, slot);
        adLoader.setCallback(adListener);
    }

    public ResultCallback<BannerAd> bannerLoadListener = new ResultCallback<BannerAd>() {
        @Override
        public void accept(BannerAd bannerAd) {
            ArrowBannerView.this.bannerAd = bannerAd;
            // Shows the banner as soon as it loads. The view only gets its content when
            // onRenderSuccess attaches it.
            ArrowBannerView.this.bannerAd.show();
        }
    };

    public BannerListener renderListener = new BannerListener() {
        @Override
        public void onRenderFail(AdInfo info, AdError2 error) {
        }

        @Override
        public void onRenderSuccess(AdInfo info, RenderInfo render) {
            // A banner that was released before rendering finished is ignored.
            if (bannerAd == null) {
                return;
            }
            if (render == null || render.getMediaView() == null) {
                return;
            }
            if (render.isAttach()) {
                removeAllViews();
                // -1 for width and height means MATCH_PARENT, so the media view fills the banner;
                // views from an earlier render are removed first.
                addView(render.getMediaView(), -1, -1);
            }
            // The show is counted after any successful render that has a media view, whether or
            // not the view was attached here.
            adLoader.addShowCount(bannerAd);
        }
    };

    public final boolean isReady() {
        return bannerAd != null && bannerAd.isReady();
    }


    public void requestAd() {
        destroyBannerAd();
        adLoader.load(isReady(), new ActivityViewParams(activity, this));
    }


    public void release() {
        destroyBannerAd();
    }

    public final void destroyBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached banner is destroyed, so showing an ad again needs a fresh requestAd.
        release();
    }

    public void setAdListener(InterstitialListener2 adListener) {
        this.adListener = adListener;
        adLoader.setCallback(adListener);
    }

    public void setSlot(ArrowAdSlot slot) {
        this.slot = slot;
        adLoader.setAdSlot(slot);
    }
}
