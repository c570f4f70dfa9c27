/*
 * Connects a RewardAd to the loader framework and relays its events to an outer RewardListener.
 * The wrapper sets itself as the ad's listener, requestAd keeps the caller's Loadable and starts
 * the load, and the inherited onLoaded or onLoadFailed reports the outcome before that Loadable is
 * cleared. Requests, load successes, impressions and clicks are recorded with reportClick.
 * onReward and the other events are relayed while the listener is set; onLoadComplete hands the ad
 * to holder once, and onLoadFinished drops all references.
 */
package ad.mediation.adapter;

import android.app.Activity;

import com.zalnezo.ad.db.event.ShowParams;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import sdk.arrow.ad.common.ads.RewardAd;
import ad.sdk.core.api.listener.AdListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.sdk.api.listener.RewardListener;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

public class RewardAdWrapper extends AbstractLoader implements RewardListener {
    public ResultCallback<RewardAd> holder;
    public Loadable callback;
    public RewardListener listener;
    public RewardAd ad;

    public RewardAdWrapper(RewardAd ad, RewardListener listener) {
        this.ad = ad;
        this.listener = listener;
        // The ad must be non-null here; afterwards all its callbacks arrive at this wrapper.
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object options, Loadable callback) {
        RewardAd ad=this.ad;
        // Cast before the null check, so options must be an Activity or null even after
        // onLoadFinished.
        Activity act = (Activity) options;
        if(ad!=null) {
            // Stored so onError can report to this caller; cleared once the load succeeds or
            // fails.
            this.callback = callback;
            ad.load(act);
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
    public void onAdLoaded(AdInfo b) {
        super.onLoaded("reward", this.listener, b);
        reportClick(this.ad, ShowParams.ACTION_REQUEST_SUCCESS);
        // Once callback is cleared, a later onError passes null to onLoadFailed.
        callback = null;
    }

    @Override
    public void onError(AdInfo b, AdError2 err) {
        // The caller's Loadable is passed along with the listener, then cleared so a later error
        // passes null.
        super.onLoadFailed("reward", this.callback, this.listener, b, err);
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
        // After this, requestAd does nothing and onReward and every other event are dropped.
        ad = null;
        listener = null;
        callback = null;
        holder = null;
    }

    @Override
    public void onVideoComplete(AdInfo b) {
        InterstitialListener2 l=listener;
        if(l!=null){
            l.onVideoComplete(b);
        }
    }

    @Override
    public void onReward(AdInfo b, AdEvent res) {
        // The reward is relayed only while a listener is set; after onLoadFinished it is dropped
        // with no record.
        RewardListener l=listener;
        if(l!=null){
            l.onReward(b, res);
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
        ResultCallback<RewardAd> holder = this.holder;
        if (holder != null) {
            holder.accept(ad);
            // Cleared after accept, so a repeated onLoadComplete hands nothing out.
            this.holder = null;
        }
    }
}
