/*
 * Connects the BravoNor rewarded video SDK to the AnyThink custom adapter interface, and also acts
 * as the SDK's listener. loadCustomNetworkAd checks app_id, unit_id and the Activity context, then
 * initializes the SDK through BravoNorATInitManager. Only after that does it create and load a
 * KjRewardVideoAD. The SDK callbacks below set isLoad and mIsVideoPlayComplete and pass events on
 * to mLoadListener and mImpressionListener. show plays the ad only while isAdReady holds and
 * clears isLoad afterwards, so a loaded ad is shown at most once.
 */
package com.lanvadex.custom.network.bravonor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.Tools.KjRewardVideoAD;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

public class BravoNorATRewardVideoAdapter extends CustomRewardVideoAdapter implements RewardVideoADListener {

    public static final String TAG = BravoNorATRewardVideoAdapter.class.getSimpleName();


    /**
     * Stays "" until a load finds unit_id. If a later load has no unit_id, it keeps the value from
     * the earlier call.
     */
    public String mPlacementId = "";
    public KjRewardVideoAD mKjRewardVideoAD = null;
    /**
     * videoLoadSuccess sets this to true. show, videoAdFailed and destory set it back to false.
     * isAdReady only reports true while this is set and the ad object exists.
     */
    public boolean isLoad = false;
    /**
     * videoADShow resets this and videoPlayComplete sets it. videoAdClose reads it to decide
     * whether onReward fires.
     */
    public boolean mIsVideoPlayComplete = false;

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BravoNorATConst.getSDKVersion();
    }

    @Override
    public void destory() {
        // Clearing the ad reference and both flags makes isAdReady return false until a new load
        // succeeds.
        mKjRewardVideoAD = null;
        isLoad = false;
        mIsVideoPlayComplete = false;
    }

    @Override
    public String getNetworkName() {
        return BravoNorATInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        return mKjRewardVideoAD != null && isLoad;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);

        Log.e(TAG, "loadRewardVideoAd: 铠甲rv");

        if (serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "service params is empty.");
            }
            return;
        }

        String appID = "";
        if (serverExtra.containsKey("app_id")) {
            appID = serverExtra.get("app_id").toString();
        }

        if (serverExtra.containsKey("unit_id")) {
            mPlacementId = serverExtra.get("unit_id").toString();
        }


        // Both keys must be non-empty. For example, app_id "a" with no unit_id on a first load
        // leaves mPlacementId as "", so the load fails with this message.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id, unit_id could not be null.");
            }
            return;
        }
        // The SDK constructor and initSDK both take an Activity, and the cast inside the init
        // callback depends on this check.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "context must be instance of Activity.");
            }
            return;
        }

        BravoNorATInitManager.getInstance().initSDK((Activity) context, serverExtra, new BravoNorATInitManager.InitCallback() {
            @Override
            public void onFinish() {
                // The ad is created only after init finishes, and isAdReady stays false until
                // then.
                // The placement is the SDK's position id; there is no slot id or config type.
                mKjRewardVideoAD = new KjRewardVideoAD((Activity) context, mPlacementId, "", 0, BravoNorATRewardVideoAdapter.this);
                mKjRewardVideoAD.load();
            }
        });

    }




    @Override
    public void show(Activity activity) {
        try {
            if (isAdReady()) {
                mKjRewardVideoAD.show();
                // Cleared right after show, so a second show call does nothing until another
                // videoLoadSuccess sets the flag again.
                isLoad = false;
            }
        } catch (Exception e) {
            // A failure inside the SDK show call is only printed, and no listener is told.
            e.printStackTrace();
        }

    }

    @Override
    public void videoADShow() {
        Log.e(TAG, "videoADShow: 铠甲rv");
        // Reset on each show so that a completion from an earlier play cannot cause a reward for
        // this one.
        mIsVideoPlayComplete = false;

        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public void videoCached() {
    }

    @Override
    public void videoPlayComplete() {
        mIsVideoPlayComplete = true;

        Log.e(TAG, "videoPlayComplete: 铠甲rv");
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void videoLoadSuccess() {
        // Set before onAdCacheLoaded so that a listener calling isAdReady from inside that
        // callback already sees true.
        isLoad = true;

        Log.e(TAG, "videoLoadSuccess: 铠甲rv");
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public void videoADClick() {
        Log.e(TAG, "videoADClick: 铠甲rv");
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void videoAdClose() {
        Log.e(TAG, "videoAdClose: 铠甲rv");
        if (mImpressionListener != null) {
            // reward only when the video was played to the end
            if (mIsVideoPlayComplete) {
                Log.e(TAG, "onReward: 铠甲 rv");
                mImpressionListener.onReward();
            }
            // Closing is reported whether or not a reward fired, and after onReward when it did.
            mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void videoAdFailed(String s) {
        // The SDK message is passed on as the error description, with an empty error code.
        isLoad = false;
        Log.e(TAG, "videoAdFailed: 铠甲rv：" + s);
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("", s);
        }
    }
}
