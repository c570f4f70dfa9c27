/*
 * Adapter for the BC source that supports only reward and float ads, returning BCRewardAd and
 * BCFloatAd; the native, banner, interstitial and splash factories return null.
 */
package com.zalnezo.ad.adapter.bc;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;

import sdk.arrow.ad.adapter.bc.BCFloatAd;
import sdk.arrow.ad.adapter.bc.BCRewardAd;
import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;

@Keep
public class BCAdAdapter extends AdAdapter {

    public BCAdAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public void initSDK(Context context, AdConfig config) {
        // Nothing is set up here; only a log line is written, and isInitComplete reports true
        // whether or not initSDK ran.
        Logger.info("init BCAdAdapter: 0");
    }

    @Override
    public boolean isInitComplete() {
        return true;
    }

    /**
     * Returns null for a format this source does not provide, as do the banner, interstitial and
     * splash factories.
     */
    @Override
    public NativeAd createNative(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public RewardAd createReward(Context context, ArrowAdSlot adSlot) {
        return new BCRewardAd(context, adSlot);
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot adSlot) {
        return new BCFloatAd(context, adSlot);
    }

    @Override
    public SplashAd2 createSplash(Context context, ArrowAdSlot adSlot) {
        return null;
    }
}
