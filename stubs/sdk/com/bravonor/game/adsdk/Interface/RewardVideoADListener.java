// Stand-in for the bravonor ad SDK's RewardVideoADListener (partner code not in the tree): the host's
// rewarded video listener.
package com.bravonor.game.adsdk.Interface;

public interface RewardVideoADListener {
    void videoAdFailed(String message);

    void videoADShow();

    void videoCached();

    void videoPlayComplete();

    void videoLoadSuccess();

    void videoADClick();

    void videoAdClose();
}
