// Stand-in for the bravonor ad SDK's BannerAdListener (partner code not in the tree): the host's banner
// listener; AdView hands it the banner's view.
package com.bravonor.game.adsdk.Interface;

import android.view.View;

public interface BannerAdListener {
    void AdView(View view);

    void onFailed(String message);

    void onAdShow();

    void onAdClick();
}
