// Stand-in for the bravonor ad SDK's InterstitialListener (partner code not in the tree): a network's
// interstitial handing over its loaded ad object.
package com.bravonor.game.adsdk.Interface;

public interface InterstitialListener {
    void readyShow(boolean show, Object ad, String adType);
}
