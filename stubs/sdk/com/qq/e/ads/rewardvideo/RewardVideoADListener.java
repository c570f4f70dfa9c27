// Stand-in for GDT's (Tencent ad SDK) RewardVideoADListener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    /**
     * The stub reward video shows nothing to tap, so this is never called, unlike the SDK's.
     */
    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onError(AdError error);
}
