/*
 * Loads and shows an interstitial through the ad SDK for the mediation framework.
 * loadCustomNetworkAd checks app_id and unit_id from the server map, requires an Activity context,
 * initialises the SDK and then builds a fresh ad. The ad's callbacks forward load results to
 * mLoadListener and display events to mImpressListener. The isAdReady field is set by the success
 * callback and cleared by show and destory, so each loaded ad can be shown at most once.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bianxianmao.sdk.BDAdvanceInteractionAd;
import com.bianxianmao.sdk.BDAdvanceInteractionListener;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

public class BxmInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * Replaced on every load. destory calls the SDK's destroy on it and then nulls it.
     */
    public BDAdvanceInteractionAd mInterAd;
    /**
     * Latch set only in onAdSuccess. The isAdReady() method also requires a non-null ad before
     * reporting ready.
     */
    public boolean isAdReady = false;
    public String placementId = "";

    @Override
    public String getNetworkName() {
        return BxmInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BxmInitManager.getInstance().getVersionName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);

        String appId = "";
        String unitId = "";
        if (serverExtra.containsKey("app_id")) {
            appId = serverExtra.get("app_id").toString();
        }

        if (serverExtra.containsKey("unit_id")) {
            unitId = serverExtra.get("unit_id").toString();
            // placementId changes only when unit_id is present, so a map without it keeps the
            // value from an earlier load.
            placementId = unitId;
        }

        // Example: if app_id is present but unit_id is absent, unitId stays empty, so the error is
        // reported and nothing loads.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm appid or unitId is empty.");
            }
            return;
        }

        // The SDK ad is constructed with an Activity, so the cast in startLoadAd depends on this
        // check.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "context must be activity.");
            }
            return;
        }
        boolean initSDKSuccess = BxmInitManager.getInstance().initSDK(context.getApplicationContext(), appId);
        if (initSDKSuccess) {
            startLoadAd((Activity) context, unitId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm initSDK failed.");
            }
        }
    }

    private void startLoadAd(Activity activity, String unitId) {
        // Releases any ad left from an earlier load and resets the ready flag, so isAdReady()
        // stays false until the new ad succeeds.
        destory();
        mInterAd = new BDAdvanceInteractionAd(activity, unitId);
        mInterAd.setBdAdvanceInteractionListener(new BDAdvanceInteractionListener() {
            @Override
            public void onAdSuccess() {
                isAdReady = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdShow() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdFailed() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("4001", "bxm onAdFailed.");
                }
            }

            @Override
            public void onAdClose() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }
        });
        // Results reach the framework only through the listener callbacks set above.
        mInterAd.loadAD();
    }

    @Override
    public void destory() {
        if (mInterAd != null) {
            mInterAd.destroy();
            mInterAd = null;
        }
        isAdReady = false;
    }

    @Override
    public boolean isAdReady() {
        return mInterAd != null && isAdReady;
    }

    @Override
    public void show(Activity activity) {
        if (isAdReady()) {
            mInterAd.showAd();
            // Clearing the flag after showAd blocks a second show of the same ad; a new load is
            // needed before showing again.
            isAdReady = false;
        }
    }
}
