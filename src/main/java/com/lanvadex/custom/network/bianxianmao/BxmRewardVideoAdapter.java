/*
 * Adapts the SDK's reward video ad to the mediation framework. It checks app_id and unit_id,
 * initialises the SDK, loads a fresh ad, and maps the ad's callbacks to the load listener and the
 * reward impression listener. The isAdReady field is true only between onAdLoad and the next show
 * or destory, so show plays each loaded ad once. Play completion and reward arrive as separate SDK
 * callbacks and are forwarded independently.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bianxianmao.sdk.BDAdvanceRewardAd;
import com.bianxianmao.sdk.BDAdvanceRewardListener;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

public class BxmRewardVideoAdapter extends CustomRewardVideoAdapter {
    /**
     * Null before the first load and after destory; replaced by every load.
     */
    public BDAdvanceRewardAd mRewardAd;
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
            // placementId changes only when unit_id is present; otherwise it keeps its earlier
            // value, which starts as an empty string.
            placementId = unitId;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm appid or unitId is empty.");
            }
            return;
        }

        // The SDK is initialised before the Activity check, so a non-Activity context still
        // triggers initialisation and then fails the load.
        boolean initSDKSuccess = BxmInitManager.getInstance().initSDK(context.getApplicationContext(), appId);
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "context must be activity.");
            }
            return;
        }

        // initSDK as shown returns true on both of its paths, so the load starts here.
        if (initSDKSuccess) {
            startLoadAd((Activity) context, unitId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm initSDK failed.");
            }
        }
    }

    private void startLoadAd(Activity activity,String unitId){
        // Drops the previous ad reference and clears the ready flag before the new ad is created.
        destory();
        mRewardAd = new BDAdvanceRewardAd(activity,unitId);
        mRewardAd.setBdAdvanceRewardListener(new BDAdvanceRewardListener() {
            @Override
            public void onAdLoad() {
                // The flag is set before notifying, so a framework that calls show from
                // onAdCacheLoaded finds the ad ready.
                isAdReady = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdShow() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClose() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onPlayCompleted() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onAdClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onReward() {
                if (mImpressionListener != null){
                    // The reward is forwarded apart from onPlayCompleted; no order between the two
                    // is enforced here.
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onAdFailed() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("4001", "bxm reward onAdFailed");
                }
            }
        });
        mRewardAd.loadAD();
    }

    @Override
    public void destory() {
        mRewardAd = null;
        isAdReady = false;
    }

    @Override
    public boolean isAdReady() {
        return mRewardAd != null && isAdReady;
    }

    @Override
    public void show(Activity activity) {
        if (isAdReady()){
            mRewardAd.showAd();
            // Clearing the flag means a second show call does nothing until another load succeeds.
            isAdReady = false;
        }
    }
}
