// Stand-in for the bravonor ad SDK's TxRewardVideoAD (partner code not in the tree): a GDT rewarded video,
// handed over with readyShow(true, ad, id) where id is GDT's network id, which the code blanks to "".
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

public class TxRewardVideoAD {
    public RewardVideoAD ad;

    public TxRewardVideoAD(Activity activity, RewardVideoADListener listener, String appId, String codeZoneId, String spareType,
                           RewardStateListener rewardStateListener, int retry) {
        ad = new RewardVideoAD(activity, codeZoneId, new com.qq.e.ads.rewardvideo.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardStateListener.readyShow(true, ad, "");
                listener.videoLoadSuccess();
            }

            @Override
            public void onVideoCached() {
                listener.videoCached();
            }

            @Override
            public void onADShow() {
                listener.videoADShow();
            }

            @Override
            public void onADExpose() {
                rewardStateListener.show(appId, codeZoneId, "rewardVideo");
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                listener.videoADClick();
                rewardStateListener.click(appId, codeZoneId, "rewardVideo");
            }

            @Override
            public void onADClose() {
                listener.videoAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.videoPlayComplete();
            }

            @Override
            public void onError(AdError error) {
                if ("".equals(spareType)) {
                    listener.videoAdFailed(error.getErrorMsg());
                }
                rewardStateListener.error(appId, error.getErrorMsg(), spareType, codeZoneId, String.valueOf(error.getErrorCode()), retry);
            }
        });
        ad.loadAD();
    }
}
