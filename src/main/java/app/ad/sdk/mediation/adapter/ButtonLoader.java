/*
 * Adapts one ButtonAd to the mediation loader chain: the constructor subscribes to the ad,
 * requestAd loads it into the given activity and container and reports a request event, and the
 * ad's callbacks come back here. Success and failure go to the AbstractLoader helpers with the tag
 * "button", and request is cleared after either. Click and impression are reported before being
 * forwarded, and the other events go only to adListener when it is set. onLoadFinished releases
 * the ad, adListener, request and listener.
 */
package app.ad.sdk.mediation.adapter;

import com.zalnezo.ad.db.event.ShowParams;

import sdk.arrow.ad.common.ads.ButtonAd;
import app.ad.sdk.api.listener.ButtonListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.container.ActivityViewConfig;
import ad.loader.AbstractLoader;
import ad.loader.Loadable;
import ad.loader.ResultCallback;

public class ButtonLoader extends AbstractLoader implements ButtonListener {
    public ButtonAd ad;
    public ResultCallback<ButtonAd> listener;
    public Loadable request;
    public InterstitialListener2 adListener;

    public ButtonLoader(ButtonAd ad, InterstitialListener2 adListener) {
        this.ad = ad;
        this.adListener = adListener;
        ad.setListener(this);
    }

    @Override
    public void requestAd(Object parent, Loadable request) {
        // parent must be an ActivityViewConfig; any other type throws ClassCastException here.
        final ActivityViewConfig options = (ActivityViewConfig) parent;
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
        super.onLoaded("button", adListener, adInfo);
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
        // Only an adListener that also implements ButtonListener hears onStart, so a plain
        // InterstitialListener2 never receives it.
        if (adListener != null && adListener instanceof ButtonListener) {
            ((ButtonListener) adListener).onStart(adInfo);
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
        super.onLoadFailed("button", request, adListener, adInfo, error);
        // Clearing request on failure as well as on success keeps it set only while a load is in
        // flight.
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
    public void onLoadComplete() {
        // The null check together with clearing the field makes delivery one-shot: a repeated
        // onLoadComplete does nothing until listener is set again.
        if (listener != null) {
            listener.accept(ad);
            listener = null;
        }
    }

    @Override
    public void onLoadFinished() {
        // With ad null, any later requestAd returns without loading.
        ad = null;
        adListener = null;
        request = null;
        listener = null;
    }
}
