// Stand-in for the bravonor ad SDK's KjInterstitialADListener (partner code not in the tree): the host's
// interstitial listener.
package com.bravonor.game.adsdk.Interface;

public interface KjInterstitialADListener {
    void onReady();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onFailed(String message);
}
