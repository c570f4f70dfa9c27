/*
 * Adapts one BannerAd to the mediation loader chain: the constructor makes this object the ad's
 * listener, requestAd starts the load, and the ad's callbacks come back here. Success and failure
 * go to the AbstractLoader helpers onLoaded and onLoadFailed with the tag "banner", and request is
 * cleared after either outcome. The other events are reported through reportClick where shown and
 * forwarded to adListener when it is non-null, while render events also go to viewListener.
 * onLoadComplete hands the ad to listener once, and onLoadFinished drops the ad, adListener,
 * request and listener.
 */
package app.ad.sdk.mediation.adapter;

import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.db.event.ShowParams;

import sdk.arrow.ad.common.ads.BannerAd;
import app.ad.sdk.api.listener.BannerAdCallback;
import app.ad.sdk.api.listener.BannerListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.container.ActivityViewParams;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

public class BannerLoader extends AbstractLoader implements BannerAdCallback {
    public BannerAd ad;
    /**
     * Receives the loaded ad once in onLoadComplete; this class never assigns it, so it must be
     * set from outside before the load completes or nothing is delivered.
     */
    public ResultCallback<BannerAd> listener;
    /**
     * Holds the Loadable from requestAd only while a load is pending, so that a failure can pass
     * it to onLoadFailed.
     */
    public Loadable request;
    public InterstitialListener2 adListener;
    public BannerListener viewListener;

    public BannerLoader(BannerAd ad, InterstitialListener2 adListener, BannerListener viewListener) {
        this.ad = ad;
        this.adListener = adListener;
        this.viewListener = viewListener;
        // Registering here routes the ad's events to this object from construction on; a null ad
        // throws here, even though requestAd checks for null.
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object parent, Loadable request) {
        // The cast runs before the null check, so parent must be an ActivityViewParams even after
        // the ad has been released.
        final ActivityViewParams options = (ActivityViewParams) parent;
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
        super.onLoaded("banner", adListener, adInfo);
        this.reportClick(ad, ShowParams.ACTION_REQUEST_SUCCESS);
        // Once the load has succeeded, request is null, so a later onError for the same ad reaches
        // onLoadFailed with a null request.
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
    public void onRenderSuccess(AdInfo adInfo, RenderInfo renderInfo) {
        if (viewListener != null) {
            viewListener.onRenderSuccess(adInfo, renderInfo);
        }
        // The caller's listener hears of the render too when it is a BannerListener.
        if (adListener instanceof BannerListener) {
            ((BannerListener) adListener).onRenderSuccess(adInfo, renderInfo);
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
        super.onLoadFailed("banner", request, adListener, adInfo, error);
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

    @Override
    public void onRenderFail(AdInfo adInfo, AdError2 error) {
        if (viewListener != null) {
            viewListener.onRenderFail(adInfo, error);
        }
        if (adListener instanceof BannerListener) {
            ((BannerListener) adListener).onRenderFail(adInfo, error);
        }
    }

    @Override
    public void onLoadComplete() {
        if (listener != null) {
            listener.accept(ad);
            listener = null;
        }
    }

    @Override
    public void onLoadFinished() {
        // viewListener is kept, so onRenderSuccess and onRenderFail still forward after this.
        ad = null;
        adListener = null;
        request = null;
        listener = null;
    }
}
