// Stand-in for the bravonor ad SDK's TtRewardVideoAd (partner code not in the tree): a Pangolin rewarded
// video, handed over with readyShow(true, ad, "tt"); played to the end is the reward (videoPlayComplete).
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TtRewardVideoAd {
    public TtRewardVideoAd(Activity activity, RewardVideoADListener listener, String codeZoneId, String spareType,
                           RewardStateListener rewardStateListener, int retry) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeZoneId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(spareType)) {
                    listener.videoAdFailed(message);
                }
                rewardStateListener.error("tt", message, spareType, codeZoneId, String.valueOf(code), retry);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.videoADShow();
                        rewardStateListener.show("tt", codeZoneId, "rewardVideo");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.videoADClick();
                        rewardStateListener.click("tt", codeZoneId, "rewardVideo");
                    }

                    @Override
                    public void onAdClose() {
                        listener.videoAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        listener.videoAdFailed("video error");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                rewardStateListener.readyShow(true, ad, "tt");
                listener.videoLoadSuccess();
            }

            @Override
            public void onRewardVideoCached() {
                listener.videoCached();
            }
        });
    }
}
