/*
 * Connects a splash-style loader to the AdProvider contract. load stores the listener and
 * container, builds a slot sized to the whole display for this unit's id, and starts the loader
 * showing into the container. Each loader event goes to the stored listener as the inherited info
 * object, after resolveAdData may update that object's source. destroy clears the listener and
 * container, so events that arrive later fail the null checks and are dropped.
 */
package app.ad.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ads.arrow.ArrowADManager;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdsSource;

import ad.event.AdBaseHandler;
import ad.event.AdInstance;
import ads.listener.AdProvider;
import app.ad.sdk.mediation.slot.SplashAdWrapper;
import app.ad.sdk.api.listener.AdLoadCallback;
import sdk.arrow.ad.common.model.AdInfo;
import sdk.arrow.ad.common.model.AdError2;

public class ArrowBannerAd extends AdProvider{
    public ViewGroup adContainer;
    public SplashAdWrapper loader;
    /**
     * Set only by onAdLoaded; nothing in this class sets it back to false.
     */
    public boolean shown=false;

    public ArrowBannerAd(Activity activity, AdUnit adUnit) {
        super(activity, adUnit);
    }

    @Override
    public ViewGroup getContainer() {
        return adContainer;
    }

    @Override
    public boolean isReady() {
        // Becomes true once onAdLoaded has fired, so SplashAdView finds it ready when told of the load.
        return shown;
    }

    @Override
    public void destroy() {
        // The listener is cleared before the container is detached, so a loader event that arrives
        // during or after teardown is not forwarded.
        adShowListener = null;
        removeFromParent(adContainer);
        adContainer = null;
    }

    @Override
    public void load(AdBaseHandler.AdViewListener2 listener, ViewGroup vg) {
        this.adShowListener = listener;
        this.adContainer = vg;

        // The slot asks for the full pixel size of the default display. For example, a 1080 by
        // 2340 display gives setSize(1080, 2340).
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        ArrowAdSlot arrowSlot = new ArrowAdSlot();
        arrowSlot.setSupportDeepLink(true);
        arrowSlot.setSize(point.x, point.y);
        arrowSlot.setCodeId(unit.unit_id);

        // Each load call creates a new wrapper and replaces the previous reference.
        loader = new SplashAdWrapper(activity, arrowSlot);

        loader.setListener(new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // Set before the listener is notified, so isReady already returns true when show
                // runs.
                shown = true;
                if (adShowListener != null) {
                    adShowListener.show(adContainer, resolveAdData(adInfo));
                }
            }

            public void onAdFillError(AdInfo adInfo) {
                if (adShowListener != null) {
                    adShowListener.onAdFillError(resolveAdData(adInfo));
                }
            }

            public void onPreloadCached(AdInfo adInfo) {
                if (adShowListener != null) {
                    adShowListener.onAdCached(resolveAdData(adInfo));
                }
            }

            public void onPreloadFailed(AdInfo adInfo) {
            }

            @Override
            public void onError(AdInfo adInfo, AdError2 error) {
                if (adShowListener != null) {
                    // Handled the same way as onAdError below; both pass only the error's message
                    // on.
                    adShowListener.onAdError(resolveAdData(adInfo),error.getMessage());
                }
            }

            @Override
            public void onImpression(AdInfo adInfo) {
                if (adShowListener != null) {
                    adShowListener.onAdShow(resolveAdData(adInfo));
                }
            }

            @Override
            public void onClick(AdInfo adInfo) {
                if (adShowListener != null) {
                    adShowListener.onAdClick(resolveAdData(adInfo));
                }
            }

            @Override
            public void onAdError(AdInfo adInfo, AdError2 error) {
                if (adShowListener != null) {
                    adShowListener.onAdError(resolveAdData(adInfo),error.getMessage());
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // The splash is over: the host moves on.
                if (adShowListener != null) {
                    adShowListener.onAdPass(resolveAdData(adInfo));
                }
            }
        });
        // The callback is set before show so no loader event is missed.
        loader.show(activity, vg);
    }

    /**
     * Returns the same inherited info instance for every event rather than a new one. When adInfo
     * is non-null and its source converts to a known AdsSource, fallbackSource is overwritten.
     * Otherwise the value set by an earlier event is kept.
     */
    public final AdInstance resolveAdData(AdInfo adInfo) {
        if(adInfo!=null){
            AdsSource s = ArrowADManager.convertArrowSource(adInfo.source);
            if(s!=null){
                info.fallbackSource = s;
            }
        }
        return info;
    }
}
