// Stand-in for TopOn's (AnyThink SDK) CustomInterstitialEventListener: what a custom interstitial
// adapter tells TopOn while its ad shows.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
