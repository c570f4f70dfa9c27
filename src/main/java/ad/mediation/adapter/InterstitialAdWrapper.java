/*
 * Adapts an InterstitialAd2 to the loader framework: the wrapper registers itself as the ad's
 * listener, starts loads, and forwards the SDK's events to an outer listener. requestAd stores the
 * caller's Loadable and starts the load, then onAdLoaded or onError reports the result through the
 * inherited onLoaded or onLoadFailed and clears that Loadable. Requests, load successes,
 * impressions and clicks are also recorded with reportClick. onLoadComplete hands the ad to holder
 * at most once, and onLoadFinished drops all references.
 */
package ad.mediation.adapter;

import android.app.Activity;

import com.zalnezo.ad.db.event.ShowParams;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import ad.sdk.core.api.listener.AdListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

public class InterstitialAdWrapper extends AbstractLoader implements InterstitialListener2 {
    public ResultCallback<InterstitialAd2> holder;
    public InterstitialAd2 ad;
    public Loadable callback;
    public InterstitialListener2 listener;

    public InterstitialAdWrapper(InterstitialAd2 ad, InterstitialListener2 adListener) {
        this.ad = ad;
        this.listener = adListener;
        // Registering here makes the SDK send its callbacks to this wrapper; a null ad throws at
        // this line.
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object options, Loadable callback) {
        InterstitialAd2 ad=this.ad;
        // The cast runs before the null check, so options must be an Activity or null even after
        // the ad has been released.
        Activity act = (Activity) options;
        if(ad!=null) {
            // Held only while a load is running, so onError can report failure to the caller that
            // started it.
            this.callback = callback;
            ad.load(act);
            reportClick(this.ad, ShowParams.ACTION_REQUEST);
        }
    }

    @Override
    public void onImpression(AdInfo b) {
        reportClick(this.ad, ShowParams.ACTION_IMPRESSION);
        // Read into a local once, so the null check and the call use the same reference even if
        // onLoadFinished clears the field.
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
    public void onAdLoaded(AdInfo b) {
        super.onLoaded("interstitial", this.listener, b);
        reportClick(this.ad, ShowParams.ACTION_REQUEST_SUCCESS);
        // With callback cleared, a later onError hands null to onLoadFailed.
        callback = null;
    }

    @Override
    public void onError(AdInfo b, AdError2 err) {
        // onLoadFailed gets both the caller's Loadable and the listener; clearing it afterwards
        // means a second error for the same load passes null.
        super.onLoadFailed("interstitial", this.callback, this.listener, b, err);
        callback = null;
    }

    @Override
    public void onAdClosed(AdInfo b) {
        AdListener l=listener;
        if(l!=null){
            l.onAdClosed(b);
        }
    }

    @Override
    public void onLoadFinished() {
        // Drops every reference. After this, requestAd does nothing, events are no longer passed
        // on, and onLoadComplete never hands out an ad.
        holder = null;
        callback = null;
        ad = null;
        listener = null;
    }

    @Override
    public void onVideoComplete(AdInfo b) {
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onVideoComplete(b);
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

    @Override
    public void onLoadComplete() {
        ResultCallback<InterstitialAd2> holder = this.holder;
        if (holder != null) {
            holder.accept(ad);
            // Cleared after delivery, so a repeated onLoadComplete finds null and hands nothing
            // out.
            this.holder = null;
        }
    }
}
