/*
 * Interstitial slot that loads an InterstitialAd2 from the SDK through an AdLoader and shows it on
 * request. Its factory creates the ad through the adapter's createInterstitial. It wraps the ad in
 * an InterstitialAdWrapper whose holder is this slot's loadListener, and that listener keeps the
 * delivered ad as currentAd. Showing is a separate step: show() displays the ad only when
 * isReady() is true and records the show count after it. Key events go to the held ad when there
 * is one. load clears any held ad before it starts a new request.
 */
package app.ad.slot;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.wrapper.loader.AdLoader;
import ad.mediation.adapter.InterstitialAdWrapper;
import ad.loader.ResultCallback;

public class InterstitialAd2 extends sdk.arrow.ad.common.ads.InterstitialAd2<InterstitialListener2> {

    /**
     * Ad delivered by the loader; it is set only by loadListener and cleared by destroyCurrentAd.
     */
    public sdk.arrow.ad.common.ads.InterstitialAd2 currentAd;

    public AdLoader<sdk.arrow.ad.common.ads.InterstitialAd2, InterstitialAdWrapper, Activity> manager;

    /**
     * This listener only stores the ad; the show count is recorded in show(), not at load time.
     */
    public ResultCallback<sdk.arrow.ad.common.ads.InterstitialAd2> loadListener = new ResultCallback<sdk.arrow.ad.common.ads.InterstitialAd2>() {
        @Override
        public void accept(sdk.arrow.ad.common.ads.InterstitialAd2 ad) {
            currentAd = ad;
        }
    };

    public InterstitialAd2(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<sdk.arrow.ad.common.ads.InterstitialAd2, InterstitialAdWrapper> factory = new AdLoader.AdFactory<sdk.arrow.ad.common.ads.InterstitialAd2, InterstitialAdWrapper>() {
            @Override
            public InterstitialAdWrapper createWrapper(sdk.arrow.ad.common.ads.InterstitialAd2 ad) {
                // No time window is set for interstitials.
                InterstitialAdWrapper wrapper = new InterstitialAdWrapper(ad,(InterstitialListener2) listener);
                // The holder link is how a finished load reaches loadListener and so sets
                // currentAd.
                wrapper.holder = loadListener;
                return wrapper;
            }

            @Override
            public sdk.arrow.ad.common.ads.InterstitialAd2 createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createInterstitial(InterstitialAd2.this.context,arrowAdSlot);
            }
        };
        manager = new AdLoader<sdk.arrow.ad.common.ads.InterstitialAd2, InterstitialAdWrapper, Activity>(factory, slot);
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
    public void load(Activity context) {
        destroyCurrentAd();
        // The current ad was just cleared, so isReady() here always yields false.
        manager.load(isReady(),context);
    }

    public final void destroyCurrentAd() {
        if(currentAd != null){
            currentAd.destroy();
            currentAd = null;
        }
    }

    /**
     * When an ad is held it takes the key event; otherwise the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(currentAd != null){
            return currentAd.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Nothing happens unless an ad has loaded and reports ready; the show is counted only after
     * currentAd.show returns.
     */
    @Override
    public void show(Activity activity) {
        if(isReady()){
            currentAd.show(activity);
            manager.addShowCount(currentAd);
        }
    }

    @Override
    public void setListener(InterstitialListener2 listener) {
        super.setListener(listener);
        // The listener is passed to the loader too, so its callbacks reach the caller's new
        // listener.
        manager.setCallback(listener);
    }
}
