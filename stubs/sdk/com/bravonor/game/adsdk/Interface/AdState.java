// Stand-in for the bravonor ad SDK's AdState (partner code not in the tree): the SDK's own interstitial
// telling it is ready.
package com.bravonor.game.adsdk.Interface;

public interface AdState {
    void isReady();
}
