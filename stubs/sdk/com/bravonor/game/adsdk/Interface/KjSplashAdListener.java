// Stand-in for the bravonor ad SDK's KjSplashAdListener (partner code not in the tree): the host's splash
// listener.
package com.bravonor.game.adsdk.Interface;

public interface KjSplashAdListener {
    void onAdDismiss();

    void onAdShow();

    void onAdClick();

    void onFailed(String message);
}
