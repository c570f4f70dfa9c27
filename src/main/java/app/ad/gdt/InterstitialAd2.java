/*
 * Wraps the SDK unified interstitial so it fits the common interstitial contract. load discards
 * any earlier SDK object, resets readyToShow and notifyOnLoad, sets video options and starts the
 * request. The first onADReceive marks the ad ready and reports onAdLoaded. The first onNoAD
 * reports onError, and later ones report onAdError. show displays only while isReady holds and
 * then clears readyToShow, so each successful load allows one show.
 */
package app.ad.gdt;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class InterstitialAd2 extends sdk.arrow.ad.common.ads.InterstitialAd2 {

    public ArrowSource source = ArrowSource.GDT;

    /**
     * Null before load and after destroy. isReady needs it together with readyToShow.
     */
    public UnifiedInterstitialAD interstitialAd;

    /**
     * Set by the first onADReceive after each load. Cleared by load, show and destroy.
     */
    public boolean readyToShow = false;

    /**
     * Cleared by the first onADReceive or onNoAD. While true, onNoAD is the load failure and goes
     * to onError. After that it goes to onAdError. load sets it back to true.
     */
    public boolean notifyOnLoad = true;

    public InterstitialAd2(Context context, ArrowAdSlot arrowAdSlot) {
        super(context, arrowAdSlot);
    }

    @Override
    public void load(Activity activity) {
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 adError2 = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), adError2);
            }
            return;
        }
        // The previous SDK object is destroyed before a new one is created for this request.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Both flags are reset so a ready state left from the previous ad cannot let show display
        // this not yet received one.
        readyToShow = false;
        notifyOnLoad = true;
        interstitialAd = new UnifiedInterstitialAD(activity, adSlot.getCodeId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // A receive without a new load is ignored, so readiness is not restored after a
                // show.
                if (notifyOnLoad) {
                    listener.onAdLoaded(getAdInfo());
                    readyToShow = true;
                }
                notifyOnLoad = false;
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (notifyOnLoad) {
                    notifyError(new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                } else if (listener != null) {
                    listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                }
                notifyOnLoad = false;
            }

            @Override
            public void onADOpened() {
                listener.onShow(getAdInfo());
            }

            @Override
            public void onADExposure() {
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onADClicked() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                listener.onAdClosed(getAdInfo());
            }
        });
        // Options are applied before loadAD so this request uses them.
        VideoOption videoOption = new VideoOption.Builder().build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.setVideoPlayPolicy(1);
        interstitialAd.loadAD();
    }

    @Override
    public void show(Activity activity) {
        // Calls made before the ad is received, or a second time, do nothing and report nothing.
        // Example: load, then receive, then show displays the ad. A second show finds readyToShow
        // false and returns.
        if (isReady()) {
            interstitialAd.show(activity);
            readyToShow = false;
        }
    }

    @Override
    public boolean isReady() {
        // Example: after onADReceive both conditions hold and this is true. After show or destroy
        // it is false until a new load receives an ad.
        return interstitialAd != null && readyToShow;
    }

    @Override
    public void destroy() {
        // Sends no listener events, so the listener gets no close from destroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        readyToShow = false;
    }

    private void notifyError(AdError2 adError) {
        if (listener != null) {
            listener.onError(getAdInfo(), adError);
        }
    }

    @Override
    public AdInfo buildAdInfo() {
        // When the entity is absent or of another type, the AdInfo carries only the source.
        AdInfo adInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(adSourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }
}
