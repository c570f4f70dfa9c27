/*
 * Fetches and shows a splash ad in one step inside show(), since SplashAd2 here has no separate
 * load. Each show() builds a new SplashAD whose callbacks report to the base listener.
 * waitingForLoad lets onNoAD decide whether a failure is a load error or a display error.
 * destroy() only empties and forgets the container that the splash was shown in.
 */
package app.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import sdk.arrow.ad.common.ads.SplashAd2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;

public class GdtSplashAd extends SplashAd2 {

    /**
     * Created by show(), so isReady() is false before the first show and true afterwards.
     */
    public SplashAD splashAd;

    /**
     * Tells onNoAD whether a failure came before onADLoaded (reported as a load error) or after it
     * (reported as a show error). Set by each show(); cleared by its first load or first failure.
     */
    public boolean waitingForLoad = true;

    public GdtSplashAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    /**
     * Set by show() and cleared by destroy().
     */
    public ViewGroup container;

    public ArrowSource source = ArrowSource.GDT;

    /**
     * Tags the info with source and copies placement details only when the ad source entity is an
     * AdSourceEntity.
     */
    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity sourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(sourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(sourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }

    @Override
    public void destroy() {
        // Only the container is cleared; splashAd is kept, so isReady() stays true after destroy.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Kept so destroy() can remove the views the splash adds to it.
        this.container = container;
        waitingForLoad = true;

        // Each call builds a new SplashAD and replaces any earlier one.
        splashAd = new SplashAD(activity, adSlot.getCodeId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                listener.onAdClosed(getAdInfo());
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failure before onADLoaded goes to onError, and the flag is cleared, so a
                // second failure goes to onAdError. A failure after onADLoaded also goes to
                // onAdError.
                if (waitingForLoad) {
                    waitingForLoad = false;
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                } else {
                    listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                }
            }

            // Presentation and countdown ticks are not reported.
            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                // One exposure produces both onShow and onImpression.
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Clearing the flag here makes later failures count as display errors.
                waitingForLoad = false;
                listener.onAdLoaded(getAdInfo());
            }
        });

        // Loads the ad and displays it in the container in one call, so callbacks follow this call
        // rather than a separate load.
        splashAd.fetchAndShowIn(container);
    }
}
