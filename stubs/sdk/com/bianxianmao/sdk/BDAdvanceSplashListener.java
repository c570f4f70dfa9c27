package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's splash listener (com.bianxianmao.sdk.BDAdvanceSplashListener).
 */
public interface BDAdvanceSplashListener {

    void onAdSuccess();

    void onAdShow();

    void onClose();

    void onAdClicked();

    void onAdFailed();
}
