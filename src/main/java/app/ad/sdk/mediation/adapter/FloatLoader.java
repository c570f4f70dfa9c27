/*
 * Adapts one FloatAd to the mediation loader chain: the constructor subscribes to the ad,
 * requestAd loads it into an activity and container and reports a request event, and the ad's
 * callbacks come back here. Success and failure go to the AbstractLoader helpers with the tag
 * "float", and request is cleared after either. Click and impression are reported, then forwarded
 * to adListener, and onStart reaches it only if it is also a WallListener. onLoadComplete hands
 * the ad to listener once, and onLoadFinished drops all references.
 */
package app.ad.sdk.mediation.adapter;

import com.zalnezo.ad.db.event.ShowParams;

import sdk.arrow.ad.common.ads.FloatAd;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.sdk.api.listener.WallListener;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.container.ActivityViewSpec;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

public class FloatLoader extends AbstractLoader implements WallListener {
    public FloatAd ad;
    public ResultCallback<FloatAd> listener;
    public Loadable request;
    public InterstitialListener2 adListener;

    public FloatLoader(FloatAd ad, InterstitialListener2 adListener) {
        this.ad = ad;
        this.adListener = adListener;
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object parent, Loadable request) {
        // parent must be an ActivityViewSpec, and the cast runs even when ad has already been
        // released.
        final ActivityViewSpec options = (ActivityViewSpec) parent;
        if (ad != null) {
            this.request = request;
            ad.load(options.activity, options.container);
            this.reportClick(ad, ShowParams.ACTION_REQUEST);
        }
    }

    @Override
    public void onClick(AdInfo adInfo) {
        reportClick(ad, ShowParams.ACTION_CLICK);
        if (adListener != null) {
            adListener.onClick(adInfo);
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        super.onLoaded("float", adListener, adInfo);
        this.reportClick(ad, ShowParams.ACTION_REQUEST_SUCCESS);
        request = null;
    }

    @Override
    public void onImpression(AdInfo adInfo) {
        reportClick(ad, ShowParams.ACTION_IMPRESSION);
        if (adListener != null) {
            adListener.onImpression(adInfo);
        }
    }

    @Override
    public void onStart(AdInfo adInfo) {
        // instanceof is false for null, so this one check covers both a missing listener and one
        // that is not a WallListener.
        if (adListener instanceof WallListener) {
            ((WallListener) adListener).onStart(adInfo);
        }
    }

    @Override
    public void onShow(AdInfo adInfo) {
        if (adListener != null) {
            adListener.onShow(adInfo);
        }
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        if (adListener != null) {
            adListener.onAdReady(adInfo);
        }
    }

    @Override
    public void onError(AdInfo adInfo, AdError2 error) {
        super.onLoadFailed("float", request, adListener, adInfo, error);
        request = null;
    }

    @Override
    public void onAdError(AdInfo adInfo, AdError2 error) {
        if (adListener != null) {
            adListener.onAdError(adInfo, error);
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (adListener != null) {
            adListener.onAdClosed(adInfo);
        }
    }

    /**
     * Video completion is forwarded without any reported event, unlike click and impression.
     */
    @Override
    public void onVideoComplete(AdInfo adInfo) {
        if (adListener != null) {
            adListener.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onLoadComplete() {
        // Delivery is one-shot: listener is cleared after accept, so a repeated call delivers
        // nothing.
        if (listener != null) {
            listener.accept(ad);
            listener = null;
        }
    }

    @Override
    public void onLoadFinished() {
        // After this every call to adListener is skipped because it is null, and requestAd returns
        // without loading.
        ad = null;
        adListener = null;
        request = null;
        listener = null;
    }
}
