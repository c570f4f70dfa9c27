/*
 * Bridges a NativeAd to the loader framework and the outer NativeListener2. The constructor makes
 * the wrapper the ad's listener, requestAd stores the caller's Loadable and starts the load, and
 * the load result reaches the inherited onLoaded or onLoadFailed. Requests, load successes,
 * impressions and clicks are counted with reportClick before being relayed. The other events are
 * relayed unchanged while a listener is set. onLoadComplete hands the ad to holder once, and
 * onLoadFinished releases everything.
 */
package ad.mediation.adapter;

import android.app.Activity;

import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.db.event.ShowParams;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import sdk.arrow.ad.common.ads.NativeAd;
import ad.sdk.core.api.listener.AdListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import ad.sdk.core.api.listener.NativeListener2;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

/**
 * Works the same way as the interstitial wrapper for a NativeAd. It also passes on onRenderSuccess
 * and onRenderFail, which only the native listener has.
 */
public class NativeAdWrapper extends AbstractLoader implements NativeListener2 {
    public NativeAd ad;
    public Loadable callback;
    public NativeListener2 listener;
    public ResultCallback<NativeAd> holder;

    public NativeAdWrapper(NativeAd ad, NativeListener2 adListener) {
        this.ad = ad;
        this.listener = adListener;
        // A null ad throws here; from this point the SDK reports to this wrapper.
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object options, Loadable callback) {
        NativeAd ad=this.ad;
        // options must be an Activity or null, because the cast comes before the ad is checked.
        Activity act = (Activity) options;
        if(ad!=null) {
            // Kept until onAdLoaded or onError, which clear it after reporting.
            this.callback = callback;
            ad.load(act);
            reportClick(this.ad, ShowParams.ACTION_REQUEST);
        }
    }

    @Override
    public void onImpression(AdInfo b) {
        reportClick(this.ad, ShowParams.ACTION_IMPRESSION);
        // The native listener is held in an InterstitialListener2 local, so NativeListener2 is
        // usable wherever an InterstitialListener2 is expected.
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
        // Success goes to the listener only; the caller's Loadable is not passed.
        super.onLoaded("native", this.listener, b);
        reportClick(this.ad, ShowParams.ACTION_REQUEST_SUCCESS);
        // From here on, onError passes a null callback to onLoadFailed.
        callback = null;
    }

    @Override
    public void onError(AdInfo b, AdError2 err) {
        // Failure reaches both the caller's Loadable and the listener; clearing it keeps a
        // repeated error from reporting to the same Loadable.
        super.onLoadFailed("native", this.callback, this.listener, b, err);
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
        // After this, requestAd does nothing and every event is dropped, including onRenderSuccess
        // and onRenderFail.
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
    public void onRenderFail(AdInfo b, AdError2 err) {
        // Render events are relayed only while a listener is set, with no reportClick record.
        NativeListener2 l=listener;
        if(l!=null){
            l.onRenderFail(b, err);
        }
    }

    @Override
    public void onRenderSuccess(AdInfo b, RenderInfo info) {
        NativeListener2 l=listener;
        if(l!=null){
            l.onRenderSuccess(b, info);
        }
    }

    @Override
    public void onLoadComplete() {
        ResultCallback<NativeAd> holder = this.holder;
        if (holder != null) {
            holder.accept(ad);
            // Cleared after accept, so the ad is handed out at most once per holder.
            this.holder = null;
        }
    }
}
