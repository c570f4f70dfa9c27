package app.ad.slot;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ads.core.base.ad.AdAdapter;
import app.ads.core.base.listener.InterstitialListener2;
import app.ads.core.base.listener.WallListener;
import app.ad.wrapper.loader.AdLoader;
import app.ads.core.mediation.wrapper.FloatAdWrapper;
import ad.loader.ResultCallback;
import ad.container.ActivityViewSpec;
import ad.timer.TimeWindow;

/**
 * Float slot following the banner pattern: it holds the latest loaded ad and lets AdLoader do the
 * loading.
 */
public class FloatAd extends app.ads.core.base.ad.FloatAd {

    public app.ads.core.base.ad.FloatAd currentAd = null;

    public AdLoader<app.ads.core.base.ad.FloatAd, FloatAdWrapper, ActivityViewSpec> manager;

    public ResultCallback<app.ads.core.base.ad.FloatAd> listener = new ResultCallback<app.ads.core.base.ad.FloatAd>() {
        @Override
        public void accept(app.ads.core.base.ad.FloatAd ad) {
            currentAd = ad;

            // A show is counted on load. manager is null only if this runs before the constructor
            // assigns it.
            if (manager != null) {
                manager.addShowCount(currentAd);
            }
        }
    };

    public FloatAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        AdLoader.AdFactory<app.ads.core.base.ad.FloatAd, FloatAdWrapper> factory = new AdLoader.AdFactory<app.ads.core.base.ad.FloatAd, FloatAdWrapper>() {
            @Override
            public FloatAdWrapper createWrapper(app.ads.core.base.ad.FloatAd base) {
                // The cast throws unless host implements InterstitialListener2.
                FloatAdWrapper wrapper = new FloatAdWrapper(base, (InterstitialListener2) host);
                // A 15-second window measured from wrapper creation.
                wrapper.timeWindow = new TimeWindow(System.currentTimeMillis(), 15000L);
                wrapper.loadListener = listener;
                return wrapper;
            }

            @Override
            public app.ads.core.base.ad.FloatAd createAd(AdAdapter adapter, ArrowAdSlot arrowAdSlot) {
                return adapter.createFloat(FloatAd.this.context, arrowAdSlot);
            }
        };
        manager = new AdLoader<app.ads.core.base.ad.FloatAd, FloatAdWrapper, ActivityViewSpec>(factory, slot);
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
    public void load(Activity context, ViewGroup container) {
        // Destroying first clears currentAd, so the loader always receives false for readiness.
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
        // Keeps the loader's callbacks in step with the listener set on the base class.
        manager.setCallback(listener);
    }
}
