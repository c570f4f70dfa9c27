/*
 * Presents a mediated reward ad as a single RewardAd. The constructor builds a factory that
 * creates a RewardAd per adapter and wraps it in the adapter-side RewardAdWrapper, and an AdLoader
 * runs the load with the activity as data. Whichever wrapped ad delivers through loadListener
 * becomes the current ad, which isReady and show use. load releases the current ad before loading
 * again, and show records a show count only when an ad is ready. setListener passes the listener
 * to the AdLoader as its error callback.
 */
package app.ad.sdk.mediation.slot;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.RewardAd;
import app.ad.sdk.api.listener.RewardListener;
import ad.loader.ResultCallback;
import app.ad.wrapper.loader.AdLoader;

public class RewardAdWrapper extends RewardAd {
    public AdLoader<RewardAd, ad.mediation.adapter.RewardAdWrapper, Activity> loader;
    public RewardAd ad;

    public RewardAdWrapper(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
        // loadListener is declared below, but its initializer runs before this constructor body,
        // so createWrapper never hands a null holder to a wrapper.
        AdLoader.AdFactory<RewardAd, ad.mediation.adapter.RewardAdWrapper> factory = new AdLoader.AdFactory<RewardAd, ad.mediation.adapter.RewardAdWrapper>() {
            @Override
            public RewardAd createAd(AdAdapter adapter, ArrowAdSlot adSlot) {
                return adapter.createReward(RewardAdWrapper.this.context, adSlot);
            }

            @Override
            public ad.mediation.adapter.RewardAdWrapper createWrapper(RewardAd ad) {
                ad.mediation.adapter.RewardAdWrapper adWrapper = new ad.mediation.adapter.RewardAdWrapper(ad, listener);
                adWrapper.holder = loadListener;
                return adWrapper;
            }
        };
        loader = new AdLoader<>(factory, adSlot);
        loader.setCallback(listener);
    }

    public ResultCallback<RewardAd> loadListener = new ResultCallback<RewardAd>() {
        @Override
        public void accept(RewardAd value) {
            ad = value;
        }
    };

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void destroy() {
        releaseAd();
    }

    @Override
    public void load(final Activity activity) {
        releaseAd();
        // releaseAd has just cleared ad, so isReady() is false here and the load goes ahead
        // whenever canLoad's slot and server checks pass.
        loader.load(this.isReady(), activity);
    }

    @Override
    public void show(final Activity activity) {
        if (isReady()) {
            this.ad.show(activity);
            this.loader.addShowCount(ad);
        }
    }

    public final void releaseAd() {
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
    }

    @Override
    public void setListener(RewardListener listener) {
        super.setListener(listener);
        loader.setCallback(listener);
    }
}
