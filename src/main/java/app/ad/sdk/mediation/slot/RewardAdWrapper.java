package app.ad.sdk.mediation.slot;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdAdapter;
import app.ad.sdk.api.ad.RewardAd;
import app.ad.sdk.api.listener.RewardListener;
import app.ad.sdk.mediation.adapter.RewardLoader;
import ad.loader.ResultCallback;
import app.ad.wrapper.loader.AdLoader;

/**
 * Exposes one RewardAd over several mediated sources. The loader builds one ad per configured
 * source, and the ad handed to loadListener becomes `ad`.
 */
public class RewardAdWrapper extends RewardAd {
    public AdLoader<RewardAd, RewardLoader, Activity> loader;
    public RewardAd ad;

    public RewardAdWrapper(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
        AdLoader.AdFactory<RewardAd, RewardLoader> factory = new AdLoader.AdFactory<RewardAd, RewardLoader>() {
            @Override
            public RewardAd createAd(AdAdapter adapter, ArrowAdSlot adSlot) {
                return adapter.createReward(RewardAdWrapper.this.context, adSlot);
            }

            @Override
            public RewardLoader createWrapper(RewardAd ad) {
                RewardLoader adWrapper = new RewardLoader(ad, listener);
                // Routes the load result back here so the delivered ad replaces `ad`.
                adWrapper.listener = loadListener;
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
    public void loadAd(final Activity activity) {
        // The previous ad is destroyed first, so isReady() below is always false and a fresh load
        // always starts.
        releaseAd();
        loader.load(this.isReady(), activity);
    }

    @Override
    public void showAd(final Activity activity) {
        if (isReady()) {
            this.ad.showAd(activity);
            // Counted only after a ready ad was shown. Needs the AdSourceEntity tag set in
            // createAds.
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
    public void setConfig(RewardListener listener) {
        super.setConfig(listener);
        // Keeps the loader's error callback in step with the listener set here. Otherwise slot or
        // no-ad errors reach the old one.
        loader.setCallback(listener);
    }
}
