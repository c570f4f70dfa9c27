/*
 * Floating ad slot that loads a FloatAd from the ad SDK through an AdLoader and holds the latest
 * loaded ad. Its factory gets a FloatAd from the adapter's createFloat and wraps it in a
 * FloatLoader. The wrapper has a TimeWindow and this slot's loadListener. When a loaded ad comes
 * back, loadListener stores it and records a show count at once. load destroys any held ad before
 * it asks the loader for a new one. The class name matches its SDK superclass, so the superclass
 * is always written with its full package name.
 */
package app.ad.slot;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import app.ad.sdk.api.listener.InterstitialListener2;
import app.ad.sdk.api.listener.WallListener;
import app.ad.wrapper.loader.AdLoader;
import app.ad.sdk.mediation.adapter.FloatLoader;
import ad.loader.ResultCallback;
import ad.container.ActivityViewSpec;
import ad.timer.TimeWindow;

public class FloatAd extends sdk.arrow.ad.common.ads.FloatAd<WallListener> {

    /**
     * Latest delivered ad; it is null before the first load completes and after destroy.
     */
    public sdk.arrow.ad.common.ads.FloatAd currentAd = null;

    public AdLoader<sdk.arrow.ad.common.ads.FloatAd, FloatLoader, ActivityViewSpec> manager;

    /**
     * Show counting happens when the ad arrives, not in a show step; the null check guards a
     * callback that fires before the constructor has assigned manager.
     */
    public ResultCallback<sdk.arrow.ad.common.ads.FloatAd> loadListener = new ResultCallback<sdk.arrow.ad.common.ads.FloatAd>() {
        @Override
        public void accept(sdk.arrow.ad.common.ads.FloatAd ad) {
            currentAd = ad;

            if (manager != null) {
                manager.addShowCount(currentAd);
            }
        }
    };

    public FloatAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<sdk.arrow.ad.common.ads.FloatAd, FloatLoader> factory = new AdLoader.AdFactory<sdk.arrow.ad.common.ads.FloatAd, FloatLoader>() {
            @Override
            public FloatLoader createWrapper(sdk.arrow.ad.common.ads.FloatAd base) {
                // The listener is cast to InterstitialListener2 when the wrapper is made, so the
                // listener set at that moment is the one used.
                FloatLoader wrapper = new FloatLoader(base, (InterstitialListener2) listener);
                // Same window as the banner slot: the current time plus the 15000L argument.
                wrapper.timeWindow = new TimeWindow(System.currentTimeMillis(), 15000L);
                wrapper.listener = loadListener;
                return wrapper;
            }

            @Override
            public sdk.arrow.ad.common.ads.FloatAd createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createFloat(FloatAd.this.context, arrowAdSlot);
            }
        };
        manager = new AdLoader<sdk.arrow.ad.common.ads.FloatAd, FloatLoader, ActivityViewSpec>(factory, slot);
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
    public void load(Activity context, ViewGroup container) {
        // The old ad is destroyed first, so isReady() evaluates to false when it is passed to the
        // loader.
        destroyCurrentAd();
        manager.load(isReady(),new ActivityViewSpec(context,container));
    }

    public final void destroyCurrentAd() {
        if(currentAd != null){
            currentAd.destroy();
            currentAd = null;
        }
    }

    @Override
    public void setListener(WallListener listener) {
        super.setListener(listener);
        // The loader's callback is replaced together with the base listener, so later load results
        // go to the new listener.
        manager.setCallback(listener);
    }
}
