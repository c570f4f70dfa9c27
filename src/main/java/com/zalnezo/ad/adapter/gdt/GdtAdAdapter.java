/*
 * Adapter for the GDT source. initSDK initialises GDTADManager once with the configured app id.
 * The create methods return GDT-backed native express, banner, interstitial, reward video and
 * splash ads, and null for float. Banner and interstitial are written fully qualified because
 * their simple names match the imported base types.
 */
package com.zalnezo.ad.adapter.gdt;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.qq.e.comm.managers.GDTADManager;

import app.ad.gdt.GdtSplashAd;
import app.ad.gdt.NativeExpressAd;
import app.ad.gdt.RewardVideoAd;
import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;

@Keep
public class GdtAdAdapter extends AdAdapter {
    /**
     * Holds the config from the first initSDK call only, because later calls return before
     * assigning it.
     */
    public AdConfig config;
    public boolean isInitComplete = false;

    public GdtAdAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public void initSDK(Context context, AdConfig adConfig) {
        if (isInitComplete) {
            Logger.error(source.getName() + " Already initialized !");
            return;
        }
        config = adConfig;

        long startInitTime = System.currentTimeMillis();
        // Wall-clock milliseconds taken on each side of this call give the setup time that is
        // logged.
        GDTADManager.getInstance().initWith(context, adConfig.getAppId());
        long endInitTime = System.currentTimeMillis();

        Logger.debug(source.getName() + " setup complete " + (endInitTime - startInitTime));
        // Set only after initWith returns; if it throws, the flag stays false and a later call
        // tries again.
        isInitComplete = true;
    }

    @Override
    public boolean isInitComplete() {
        return isInitComplete;
    }

    @Override
    public NativeAd createNative(Context context, ArrowAdSlot adSlot) {
        return new NativeExpressAd(context, adSlot);
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot adSlot) {
        return new app.ad.gdt.BannerAd(context, adSlot);
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot adSlot) {
        return new app.ad.gdt.InterstitialAd2(context, adSlot);
    }

    @Override
    public RewardAd createReward(Context context, ArrowAdSlot adSlot) {
        return new RewardVideoAd(context, adSlot);
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    @Override
    public SplashAd2 createSplash(Context context, ArrowAdSlot adSlot) {
        return new GdtSplashAd(context, adSlot);
    }
}
