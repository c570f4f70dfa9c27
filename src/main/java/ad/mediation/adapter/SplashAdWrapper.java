/*
 * Shows a SplashAd2 directly in a container view and relays its events to an outer AdLoadCallback.
 * requestAd clears the container and calls show, which starts the load. onAdLoaded and onError
 * report through the inherited onLoaded and onLoadFailed and clear the caller's Loadable.
 * Requests, load successes, impressions and clicks are recorded with reportClick. onAdClosed
 * relays the close and then hands the ad to holder once. onLoadFinished clears every field.
 */
package ad.mediation.adapter;

import com.zalnezo.ad.db.event.ShowParams;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import sdk.arrow.ad.common.ads.SplashAd2;
import ad.sdk.core.api.listener.AdListener;
import app.ad.sdk.api.listener.AdLoadCallback;
import app.ad.sdk.api.listener.InterstitialListener2;
import ad.container.ActivityViewOptions;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

/**
 * Wraps a SplashAd2 that loads straight into a container view. Unlike the other wrappers, it hands
 * the ad to holder on close, not in onLoadComplete.
 */
public class SplashAdWrapper extends AbstractLoader implements AdLoadCallback{
    public ResultCallback<SplashAd2> holder;
    public Loadable callback;
    public SplashAd2 ad;
    public AdLoadCallback listener;

    public SplashAdWrapper(SplashAd2 ad, AdLoadCallback adListener) {
        this.ad = ad;
        this.listener = adListener;
        // A null ad throws here; from now on the SDK's callbacks reach this wrapper.
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object options, Loadable callback) {
        SplashAd2 ad=this.ad;
        // options must be an ActivityViewOptions or null; its container is used only when the ad
        // is still held, and must then be non-null.
        ActivityViewOptions opt = (ActivityViewOptions) options;
        if(ad!=null) {
            this.callback = callback;
            // Emptying the container first means only the splash ad fills it.
            opt.container.removeAllViews();
            ad.show(opt.activity, opt.container);
            reportClick(this.ad, ShowParams.ACTION_REQUEST);
        }
    }

    @Override
    public void onImpression(AdInfo b) {
        reportClick(this.ad, ShowParams.ACTION_IMPRESSION);
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onImpression(b);
        }
    }

    @Override
    public void onClick(AdInfo b) {
        reportClick(this.ad, ShowParams.ACTION_CLICK);
        AdListener l=listener;
        if(l!=null){
            l.onClick(b);
        }
    }

    @Override
    public void onLoadFinished() {
        // Once cleared, onAdClosed finds no listener and no holder, so nothing is handed out.
        ad = null;
        listener = null;
        callback = null;
        holder = null;
    }

    @Override
    public void onAdLoaded(AdInfo b) {
        super.onLoaded("splash", this.listener, b);
        reportClick(this.ad, ShowParams.ACTION_REQUEST_SUCCESS);
        // Clearing here means a later onError passes null instead of the caller's Loadable.
        callback = null;
    }

    @Override
    public void onError(AdInfo b, AdError2 err) {
        super.onLoadFailed("splash", this.callback, this.listener, b, err);
        callback = null;
    }


    @Override
    public void onAdClosed(AdInfo b) {
        // AdLoadCallback is held in an InterstitialListener2 local, so it is usable wherever that
        // type is expected.
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onAdClosed(b);
        }
        // Splash ads hand the ad back to the holder once dismissed
        ResultCallback<SplashAd2> holder = this.holder;
        if (holder != null) {
            holder.accept(ad);
            // Cleared after accept, so a second close hands nothing out.
            this.holder = null;
        }
    }

    @Override
    public void onAdError(AdInfo b, AdError2 err) {
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onAdError(b, err);
        }
    }

    @Override
    public void onShow(AdInfo b) {
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onShow(b);
        }
    }

    // Completion is handled in onAdClosed for splash ads
    @Override
    public void onLoadComplete() {
    }
}
