/*
 * Offers a single format, floating ads backed by WutongH5BannerAd, and every other factory returns
 * null. There is no SDK to start: initSDK only logs, and isInitComplete always reports true, so
 * floating ads can be created right after construction.
 */
package com.zalnezo.ad.adapter.wutong;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;

@Keep
public class WutongAdAdapter extends AdAdapter {

    public WutongAdAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public NativeAd createNative(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public RewardAd createReward(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public SplashAd2 createSplash(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot slot) {
        // WutongH5BannerAd is not imported, so it lives in this same package. It receives the
        // context and slot unchanged.
        return new WutongH5BannerAd(context, slot);
    }

    @Override
    public void initSDK(Context context, AdConfig config) {
        // Logs a fixed zero and never reads the context or config.
        Logger.info("init WutongAdAdapter: " + 0);
    }

    @Override
    public boolean isInitComplete() {
        // Constant true, because initSDK keeps no state to wait for.
        return true;
    }
}
