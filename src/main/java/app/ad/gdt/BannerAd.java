/*
 * Adapts the SDK's unified banner view to the common banner ad contract by turning SDK callbacks
 * into listener events. load builds a fresh UnifiedBannerView, destroying any earlier one, and
 * starts its request. The anonymous listener then reports the first outcome as either onError or
 * onAdLoaded plus onRenderSuccess, using awaitingLoad to tell a load result from a later failure.
 * Close events go through notifyClose, which both the SDK close callback and destroy call.
 */
package app.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class BannerAd extends sdk.arrow.ad.common.ads.BannerAd {

    /**
     * Tags every AdInfo that buildAdInfo creates.
     */
    public ArrowSource source = ArrowSource.GDT;

    /**
     * Replaced on each load and null before the first load or after destroy, which is all that
     * isReady checks.
     */
    public UnifiedBannerView bannerView;

    /**
     * Only the first SDK result is the load outcome. The first onNoAD goes to onError, and later
     * ones go only to onAdError. Either result sets this to false, and load sets it back.
     */
    public boolean awaitingLoad = true;

    /**
     * Guards notifyClose so onAdClosed fires once, whether it comes from the SDK close callback or
     * from destroy.
     */
    public boolean closeNotified = false;

    public BannerAd(Context context, ArrowAdSlot arrowAdSlot) {
        super(context, arrowAdSlot);
    }

    @Override
    public void load(Activity activity, ViewGroup container) {
        // Without a slot there is no code id to request, so the failure is reported and no view is
        // created.
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 adError2 = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), adError2);
            }
            return;
        }
        // The earlier view is destroyed and dropped first, so only one SDK banner is held at a
        // time.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // Reset before the request starts so the first callback of this load counts as its
        // outcome.
        awaitingLoad = true;
        bannerView = new UnifiedBannerView(activity, adSlot.getCodeId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (awaitingLoad) {
                    notifyError(new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                    awaitingLoad = false;
                    return;
                }
                listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                awaitingLoad = false;
            }

            @Override
            public void onADReceive() {
                if (awaitingLoad) {
                    // onAdLoaded and onRenderSuccess are sent together, because the banner view
                    // itself is the render result.
                    if (bannerView != null) {
                        listener.onAdLoaded(getAdInfo());
                        listener.onRenderSuccess(getAdInfo(), new RenderInfo(bannerView));
                    }
                }
                // A receive after the first outcome sends no events but still leaves the flag
                // cleared.
                awaitingLoad = false;
            }

            @Override
            public void onADExposure() {
                // The SDK exposure is the only visibility signal here, so it is reported as both
                // onShow and onImpression.
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onADClosed() {
                notifyClose();
            }

            @Override
            public void onADClicked() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // The request starts only after bannerView has been assigned, so onADReceive finds the
        // view it reports as the render result.
        bannerView.loadAD();
    }

    @Override
    public boolean isReady() {
        // True as soon as a view is created, before any ad has arrived.
        return bannerView != null;
    }

    @Override
    public void destroy() {
        // Always ends with notifyClose, so the listener gets onAdClosed even if the SDK never
        // reported a close. closeNotified stops a second one.
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        notifyClose();
    }

    private void notifyError(AdError2 adError) {
        if (listener != null) {
            listener.onError(getAdInfo(), adError);
        }
    }

    /**
     * closeNotified is never reset, even by load, so an instance reports at most one close over
     * its whole life.
     */
    public final void notifyClose() {
        if (closeNotified) {
            return;
        }
        closeNotified = true;
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
        // When the entity is absent or of another type, the AdInfo carries only the source.
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(adSourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }

}
