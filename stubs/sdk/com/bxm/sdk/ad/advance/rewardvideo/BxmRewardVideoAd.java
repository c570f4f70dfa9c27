package com.bxm.sdk.ad.advance.rewardvideo;

/**
 * Stand-in for the BXM ad SDK's rewarded video ad (com.bxm.sdk.ad.advance.rewardvideo): only the
 * listener type, which the tree holds without calling.
 */
public interface BxmRewardVideoAd {

    interface RewardVideoInteractionListener {
    }
}
