package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's rewarded video listener (com.bianxianmao.sdk.BDAdvanceRewardListener).
 */
public interface BDAdvanceRewardListener {

    void onAdLoad();

    void onAdShow();

    void onAdClose();

    void onPlayCompleted();

    void onAdClicked();

    void onReward();

    void onAdFailed();
}
