package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's banner listener (com.bianxianmao.sdk.BDAdvanceBannerListener).
 */
public interface BDAdvanceBannerListener {

    void onAdFailed();

    void onAdSuccess();

    void onAdClicked();

    void onDislike();

    void onAdShow();
}
