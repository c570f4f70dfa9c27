package app.ad.slot;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ads.core.base.ad.AdAdapter;
import app.ads.core.base.listener.NativeListener2;
import app.ad.wrapper.loader.AdLoader;
import ad.mediation.adapter.NativeAdWrapper;
import ad.loader.ResultCallback;

/**
 * Native slot. It holds the latest loaded ad and counts a show only when show() displays it.
 */
public class NativeAd extends app.ads.core.base.ad.NativeAd {
    public app.ads.core.base.ad.NativeAd currentAd;

    public AdLoader<app.ads.core.base.ad.NativeAd, NativeAdWrapper, Activity> manager;

    public ResultCallback<app.ads.core.base.ad.NativeAd> listener = new ResultCallback<app.ads.core.base.ad.NativeAd>() {
        @Override
        public void accept(app.ads.core.base.ad.NativeAd ad) {
            // Only stores the ad; the show count is added in show().
            currentAd = ad;
        }
    };

    public NativeAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<app.ads.core.base.ad.NativeAd, NativeAdWrapper> factory = new AdLoader.AdFactory<app.ads.core.base.ad.NativeAd, NativeAdWrapper>() {
            @Override
            public NativeAdWrapper createWrapper(app.ads.core.base.ad.NativeAd ad) {
                // host must implement NativeListener2, or this cast throws. No time window is set
                // here.
                NativeAdWrapper wrapper = new NativeAdWrapper(ad,(NativeListener2)host);
                wrapper.loadListener = listener;
                return wrapper;
            }

            @Override
            public app.ads.core.base.ad.NativeAd createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createNative(NativeAd.this.context,arrowAdSlot);
            }
        };
        manager = new AdLoader<app.ads.core.base.ad.NativeAd, NativeAdWrapper, Activity>(factory, slot);
        manager.setCallback(host);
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
        // Destroying first clears currentAd, so the loader always receives false for readiness.
        destroyCurrentAd();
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
        // Does nothing unless a loaded ad reports ready.
        if(isReady()){
            currentAd.show();
            manager.addShowCount(currentAd);
        }
    }

    @Override
    public void setListener(NativeListener2 listener) {
        super.setListener(listener);
        // Keeps the loader's callbacks in step with the new listener.
        manager.setCallback(listener);
    }
}
