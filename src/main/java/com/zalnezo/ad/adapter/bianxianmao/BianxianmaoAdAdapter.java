/*
 * Adapter for the Bianxianmao source. initSDK sets up the BDManager singleton once and marks the
 * adapter ready. Banner, float icon and button ads can then be created, while native,
 * interstitial, reward and splash return null. The banner and button classes are written fully
 * qualified to tell them apart from the imported base types with the same simple names.
 */
package com.zalnezo.ad.adapter.bianxianmao;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.bianxianmao.sdk.manager.BDAdvanceConfig;
import com.bianxianmao.sdk.manager.BDManager;

import ad.adapter.bianxianmao.FloatIconAd;
import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.ButtonAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;

@Keep
public class BianxianmaoAdAdapter extends AdAdapter {

    /**
     * Set only at the end of initSDK; any call after that logs an error and returns.
     */
    public boolean isInitComplete = false;

    public BianxianmaoAdAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public void initSDK(Context context, AdConfig adConfig) {
        if (isInitComplete) {
            Logger.error(source.getName() + " Already initialized !");
            return;
        }
        long startInitTime = System.currentTimeMillis();
        // BDManager's own flag is checked as well, so an SDK already set up elsewhere is not
        // initialised again, yet this adapter is still marked complete.
        if (!BDManager.getStance().issInit()) {
            BDAdvanceConfig.getInstance()
                    .setAppName(getAppName(context))//媒体名称
                    .setDebug(false)//debug日志开关
                    .enableAudit(false);//审核模式
            BDManager.getStance().init(context, adConfig.getAppId());
        }
        long endInitTime = System.currentTimeMillis();
        // Logs elapsed milliseconds, which are near zero when the manager was already initialised
        // and only the check ran.
        Logger.debug(source.getName() + " setup complete " + (endInitTime - startInitTime));

        isInitComplete = true;
    }

    @Override
    public boolean isInitComplete() {
        return isInitComplete;
    }

    @Override
    public NativeAd createNative(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot adSlot) {
        return new ad.adapter.bianxianmao.BannerAd(context, adSlot);
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public RewardAd createReward(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot adSlot) {
        return new FloatIconAd(context, adSlot);
    }

    @Override
    public ButtonAd createButton(Context context, ArrowAdSlot adSlot) {
        return new ad.adapter.bianxianmao.ButtonAd(context, adSlot);
    }

    @Override
    public SplashAd2 createSplash(Context context, ArrowAdSlot adSlot) {
        return null;
    }
}
