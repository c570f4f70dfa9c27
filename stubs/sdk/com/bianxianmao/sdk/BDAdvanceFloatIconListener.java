package com.bianxianmao.sdk;

/**
 * Stand-in for the Bianxianmao SDK's float icon listener (com.bianxianmao.sdk.BDAdvanceFloatIconListener).
 */
public interface BDAdvanceFloatIconListener {

    void onAdFailed();

    void onAdShow();

    void onAdClicked();

    void onActivityClosed();
}
