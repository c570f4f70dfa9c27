/*
 * Adapts FoxSDK to the AdAdapter contract. It builds floating (wall), native and interstitial ads,
 * while the reward, splash and banner factories return null. initSDK resolves an app key, taking
 * it from the AdConfig first and otherwise from the manifest meta-data entry TUIA_APPKEY, then
 * starts FoxSDK with the application context. The key stays in a field and is passed to every
 * interstitial created later, so an interstitial made before initSDK receives a null key.
 */
package com.zalnezo.ad.adapter.tuia;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.lechuan.midunovel.view.FoxSDK;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.ads.InterstitialAd2;
import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.ads.SplashAd2;
import tuia.ad.adapter.InterstitialAdapter;
import tuia.ad.adapter.NativeAdapter;
import tuia.ad.adapter.WallAdapter;

@Keep
public class TuiaAdAdapter extends AdAdapter {
    /**
     * Set once FoxSDK.init returns, after which initSDK returns early.
     */
    public boolean isInitComplete = false;
    /**
     * Stays empty or null when neither the config nor the manifest supplies a value, or when the
     * meta-data lookup throws.
     */
    public String appKey;

    public TuiaAdAdapter(ArrowSource source) {
        super(source);
    }

    @Override
    public FloatAd createFloat(Context context, ArrowAdSlot slot) {
        return new WallAdapter(context, slot);
    }

    @Override
    public NativeAd createNative(Context context, ArrowAdSlot slot) {
        return new NativeAdapter(context, slot);
    }

    @Override
    public InterstitialAd2 createInterstitial(Context context, ArrowAdSlot slot) {
        // Passes appKey as it stands at the moment of this call, not a copy taken at init.
        return new InterstitialAdapter(context, slot, appKey);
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
    public void initSDK(Context context, AdConfig config) {
        if (isInitComplete) {
            Logger.error(source.getName() + " Already initialized !");
            return;
        }

        long t = System.currentTimeMillis();

        appKey = config.getAppKey();
        // The manifest is consulted only when the config key is null or empty, since
        // TextUtils.isEmpty treats both the same way.
        if (TextUtils.isEmpty(appKey)) {
            try {
                // Any exception here, including a null metaData bundle that makes getString fail,
                // is caught and printed. appKey then keeps the config value and init carries on.
                ApplicationInfo app = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = app.metaData;
                appKey = bundle.getString("TUIA_APPKEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not a key was found. The cast relies on the application context being
        // the app's Application object.
        FoxSDK.init((Application) context.getApplicationContext());
        Logger.debug(source.getName() + " setup complete " + (System.currentTimeMillis() - t));

        isInitComplete = true;
    }

    @Override
    public boolean isInitComplete() {
        return isInitComplete;
    }
}
