package com.zalnezo.ad.adapter.wutong;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;

import mediation.ads.sdk.api.base.AdAdapter;
import mediation.ads.sdk.api.base.AdConfig;
import mediation.ads.sdk.api.base.BannerAd;
import mediation.ads.sdk.api.base.FloatAd;
import mediation.ads.sdk.api.base.InterstitialAd2;
import mediation.ads.sdk.api.base.NativeAd;
import mediation.ads.sdk.api.base.RewardAd;
import mediation.ads.sdk.api.base.SplashAd2;
import e.d.a.a.wutong.WutongH5BannerAd;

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
        return new WutongH5BannerAd(context, slot);
    }

    @Override
    public void initSDK(Context context, AdConfig config) {
        Logger.info("init WutongAdAdapter: " + 0);
    }

    @Override
    public boolean isInitComplete() {
        return true;
    }
}
