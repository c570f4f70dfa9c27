package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's interstitial listener (com.bianxianmao.sdk.BDAdvanceInteractionListener).
 */
public interface BDAdvanceInteractionListener {

    void onAdSuccess();

    void onAdShow();

    void onAdClicked();

    void onAdFailed();

    void onAdClose();
}
