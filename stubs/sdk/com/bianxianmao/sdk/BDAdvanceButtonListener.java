package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's button listener (com.bianxianmao.sdk.BDAdvanceButtonListener).
 */
public interface BDAdvanceButtonListener {

    void onAdFailed();

    void onAdShow();

    void onAdClicked();

    void onActivityClosed();
}
