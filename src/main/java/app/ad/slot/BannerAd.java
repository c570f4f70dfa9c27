/*
 * Banner slot that loads a ButtonAd through an AdLoader and keeps the most recent loaded ad. The
 * factory asks an AdAdapter to create the ad and wraps it in a ButtonLoader with a TimeWindow and
 * the slot's loadListener. When the loader reports a loaded ad, loadListener stores it as
 * currentAd and records a show count for it. load always destroys the previous ad first.
 * setListener passes the new listener to both the base class and the loader.
 */
package app.ad.slot;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.ButtonAd;
import app.ad.sdk.api.listener.ButtonListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.wrapper.loader.AdLoader;
import app.ad.sdk.mediation.adapter.ButtonLoader;
import ad.loader.ResultCallback;
import ad.container.ActivityViewConfig;
import ad.timer.TimeWindow;

public class BannerAd extends ButtonAd {

    /**
     * Last ad delivered through loadListener; isReady, destroy and load act on it.
     */
    public ButtonAd currentAd = null;

    public AdLoader<ButtonAd, ButtonLoader, ActivityViewConfig> manager;

    /**
     * Show counting happens when the ad is accepted, unlike the interstitial and native slots,
     * which count in show().
     */
    public ResultCallback<ButtonAd> loadListener = new ResultCallback<ButtonAd>() {
        @Override
        public void accept(ButtonAd ad) {
            currentAd = ad;

            if (manager != null) {
                manager.addShowCount(currentAd);
            }
        }
    };

    public BannerAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<ButtonAd, ButtonLoader> factory = new AdLoader.AdFactory<ButtonAd, ButtonLoader>() {
            @Override
            public ButtonLoader createWrapper(ButtonAd ad) {
                // The listener field is read and cast each time a wrapper is created, so a
                // listener set later through setListener applies to later loads.
                ButtonLoader wrapper = new ButtonLoader(ad, (InterstitialListener2) listener);
                // The window starts at the current time in milliseconds and has 15000L as its
                // second argument.
                wrapper.timeWindow = new TimeWindow(System.currentTimeMillis(), 15000L);
                wrapper.listener = loadListener;
                return wrapper;
            }

            @Override
            public ButtonAd createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createButton(BannerAd.this.context, arrowAdSlot);
            }
        };
        manager = new AdLoader<ButtonAd, ButtonLoader, ActivityViewConfig>(factory, slot);
        manager.setCallback(listener);
    }

    @Override
    public boolean isReady() {
        return currentAd != null && currentAd.isReady();
    }

    @Override
    public void destroy() {
        destroyCurrentAd();
    }

    @Override
    public void load(Activity context, ViewGroup container) {
        // Because currentAd is cleared here, the isReady() passed on the next line is always
        // false.
        destroyCurrentAd();
        manager.load(isReady(),new ActivityViewConfig(context,container));
    }

    public final void destroyCurrentAd() {
        if(currentAd != null){
            currentAd.destroy();
            currentAd = null;
        }
    }

    @Override
    public void setListener(ButtonListener listener) {
        super.setListener(listener);
        // The loader keeps its own callback reference, so it must be updated here as well as in
        // the base class.
        manager.setCallback(listener);
    }
}
