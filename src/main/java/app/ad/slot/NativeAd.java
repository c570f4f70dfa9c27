/*
 * Native ad slot that loads an SDK NativeAd through an AdLoader and shows it when asked. The
 * factory creates the ad through the adapter's createNative. It wraps the ad in a NativeAdWrapper
 * tied to the caller's NativeListener2, and the wrapper's holder stores the loaded ad as
 * currentAd. show() shows the ad only when isReady() is true and then records a show count with
 * the loader. Each load destroys the previous ad first, so only one loaded ad is held at a time.
 */
package app.ad.slot;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import ad.sdk.core.api.listener.NativeListener2;
import app.ad.wrapper.loader.AdLoader;
import ad.mediation.adapter.NativeAdWrapper;
import ad.loader.ResultCallback;

public class NativeAd extends sdk.arrow.ad.common.ads.NativeAd<NativeListener2> {
    /**
     * Most recent loaded ad; isReady, show and destroy all go through it.
     */
    public sdk.arrow.ad.common.ads.NativeAd currentAd;

    public AdLoader<sdk.arrow.ad.common.ads.NativeAd, NativeAdWrapper, Activity> manager;

    /**
     * Assigning currentAd is all this callback does; counting is left to show().
     */
    public ResultCallback<sdk.arrow.ad.common.ads.NativeAd> loadListener = new ResultCallback<sdk.arrow.ad.common.ads.NativeAd>() {
        @Override
        public void accept(sdk.arrow.ad.common.ads.NativeAd ad) {
            currentAd = ad;
        }
    };

    public NativeAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<sdk.arrow.ad.common.ads.NativeAd, NativeAdWrapper> factory = new AdLoader.AdFactory<sdk.arrow.ad.common.ads.NativeAd, NativeAdWrapper>() {
            @Override
            public NativeAdWrapper createWrapper(sdk.arrow.ad.common.ads.NativeAd ad) {
                // No time window is set here.
                NativeAdWrapper wrapper = new NativeAdWrapper(ad,(NativeListener2) listener);
                wrapper.holder = loadListener;
                return wrapper;
            }

            @Override
            public sdk.arrow.ad.common.ads.NativeAd createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createNative(NativeAd.this.context,arrowAdSlot);
            }
        };
        manager = new AdLoader<sdk.arrow.ad.common.ads.NativeAd, NativeAdWrapper, Activity>(factory, slot);
        manager.setCallback(listener);
    }

    @Override
    public boolean isReady() {
        return currentAd != null && currentAd.isReady();
    }

    @Override
    public void destroy() {
        destroyCurrentAd();
    }

    @Override
    public void load(Activity context) {
        destroyCurrentAd();
        // Since destroyCurrentAd has just nulled currentAd, the flag passed here is false.
        manager.load(isReady(), context);
    }

    public final void destroyCurrentAd() {
        if(currentAd != null){
            currentAd.destroy();
            currentAd = null;
        }
    }

    @Override
    public void show() {
        if(isReady()){
            currentAd.show();
            manager.addShowCount(currentAd);
        }
    }

    @Override
    public void setListener(NativeListener2 listener) {
        super.setListener(listener);
        // The loader's callback must change along with the base listener, or load events would
        // still go to the old one.
        manager.setCallback(listener);
    }
}
