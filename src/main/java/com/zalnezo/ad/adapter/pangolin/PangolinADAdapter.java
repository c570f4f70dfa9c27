/*
 * Connects the AdAdapter contract to the TTAdSdk library. initSDK configures and starts the
 * library once. Each create method hands the context and slot to a format-specific wrapper class.
 * The create methods never check isInitComplete themselves, so gating on it is left to whoever
 * calls them. Interstitial requests go to one of two wrappers depending on the slot's video flag,
 * and floating ads are not offered.
 */
package com.zalnezo.ad.adapter.pangolin;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;
import ad.pangolin.PangolinBannerAd;
import ad.pangolin.PangolinFullScreenVideoAd;
import ad.pangolin.PangolinInteractionAd;
import ad.pangolin.PangolinNativeExpressAd;
import ad.pangolin.PangolinRewardVideoAd;
import ad.pangolin.PangolinSplashAd;

@Keep
public class PangolinADAdapter extends AdAdapter {
    /**
     * Holds the AdConfig from the run of initSDK that completed; later calls return early and do
     * not replace it.
     */
    public AdConfig config;
    /**
     * Blocks a second initialization. It is set only after TTAdSdk.init returns, so if init
     * throws, the flag stays false and another initSDK call will try again.
     */
    public boolean isInitComplete = false;

    public PangolinADAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public void initSDK(Context context, AdConfig config) {
        if (isInitComplete) {
            Logger.error(source.getName() + " Already initialized !");
            return;
        }
        this.config = config;

        // Start time for the elapsed milliseconds logged once setup is done.
        long start = System.currentTimeMillis();

        // The library config takes the app id from the AdConfig and the name returned by
        // getAppName for this context. The duration logged below covers this call.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(config.getAppId())
                .useTextureView(false)
                .useTextureView(false)
                .appName(getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build());

        Logger.debug(source.getName() + " setup complete " + (System.currentTimeMillis() - start));

        isInitComplete = true;
    }

    private void setChannel() {
    }

    @Override
    public boolean isInitComplete() {
        return isInitComplete;
    }

    @Override
    public RewardAd createReward(Context context, ArrowAdSlot slot) {
        return new PangolinRewardVideoAd(context, slot);
    }

    @Override
    public SplashAd2 createSplash(Context context, ArrowAdSlot slot) {
        return new PangolinSplashAd(context, slot);
    }

    @Override
    public BannerAd createBanner(Context context, ArrowAdSlot slot) {
        return new PangolinBannerAd(context, slot);
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot slot) {
        // A null slot, or one whose isVideo() is false, gets the interaction wrapper. Only a
        // non-null video slot gets the full-screen video wrapper, which also receives this
        // adapter's source.
        return slot != null && slot.isVideo() ? new PangolinFullScreenVideoAd(context, slot, source) : new PangolinInteractionAd(context, slot);
    }

    @Override
    public NativeAd createNative(Context context, ArrowAdSlot slot) {
        return new PangolinNativeExpressAd(context, slot);
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot slot) {
        // This adapter has no floating format, so callers get null and must handle it.
        return null;
    }
}
