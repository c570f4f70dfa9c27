package com.zalnezo.ad.adapter.yima;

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
import jaltetor.JalteTorAd;

@Keep
public class YMAdAdapter extends AdAdapter {


    public YMAdAdapter(ArrowSource source) {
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
        return  null;
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot slot) {
        return null;
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot slot) {
        return new JalteTorAd(context, slot);
    }

    @Override
    public void initSDK(Context context, AdConfig config) {
        Logger.info("init YiMaAdAdapter: " + 0);
    }

    @Override
    public boolean isInitComplete() {
        return true;
    }
}
