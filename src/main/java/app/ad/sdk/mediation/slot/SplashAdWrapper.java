/*
 * Presents a mediated splash ad through SplashAd2, where show both loads and displays. show
 * releases the previous ad and starts the AdLoader with the activity and container bundled as
 * ActivityViewOptions. The factory wraps each created SplashAd2 in the adapter-side
 * SplashAdWrapper with a TimeWindow and loadListener as holder. loadListener keeps the delivered
 * ad and records its show at once. setListener keeps the AdLoader's error callback in step with
 * the superclass listener.
 */
package app.ad.sdk.mediation.slot;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.SplashAd2;
import app.ad.sdk.api.listener.AdLoadCallback;
import ad.container.ActivityViewOptions;
import ad.loader.ResultCallback;
import ad.timer.TimeWindow;
import app.ad.wrapper.loader.AdLoader;

public class SplashAdWrapper extends SplashAd2 {
    public AdLoader<SplashAd2, ad.mediation.adapter.SplashAdWrapper, ActivityViewOptions> loader;
    public SplashAd2 ad;

    public SplashAdWrapper(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
        AdLoader.AdFactory<SplashAd2, ad.mediation.adapter.SplashAdWrapper> factory =
                new AdLoader.AdFactory<SplashAd2, ad.mediation.adapter.SplashAdWrapper>() {
                    @Override
                    public SplashAd2 createAd(AdAdapter adapter, ArrowAdSlot adSlot) {
                        return adapter.createSplash(SplashAdWrapper.this.context, adSlot);
                    }

                    @Override
                    public ad.mediation.adapter.SplashAdWrapper createWrapper(SplashAd2 ad) {
                        ad.mediation.adapter.SplashAdWrapper adWrapper = new ad.mediation.adapter.SplashAdWrapper(ad, listener);
                        // Each wrapper gets its own TimeWindow, started at its creation time in
                        // showAds, with a length of 3000L.
                        adWrapper.timeWindow = new TimeWindow(System.currentTimeMillis(), 3000L);
                        adWrapper.holder = loadListener;
                        return adWrapper;
                    }
                };
        loader = new AdLoader<>(factory, adSlot);
        // Must run after `loader` is assigned, because setListener dereferences it.
        this.setListener(listener);
    }

    public ResultCallback<SplashAd2> loadListener = new ResultCallback<SplashAd2>() {
        @Override
        public void accept(SplashAd2 ad) {
            SplashAdWrapper.this.ad = ad;
            // For splash the show is counted when the ad is delivered, since show loads and
            // displays in one step.
            loader.addShowCount(ad);
        }
    };

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void destroy() {
        releaseAd();
    }

    @Override
    public void show(final Activity activity, final ViewGroup adContainer) {
        releaseAd();
        // After releaseAd, isReady() is false, so the first argument never stops the load; the
        // activity and container travel together as the loader's data.
        loader.load(this.isReady(), new ActivityViewOptions(activity, adContainer));
    }

    public final void releaseAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void setListener(AdLoadCallback listener) {
        super.setListener(listener);
        loader.setCallback(listener);
    }
}
