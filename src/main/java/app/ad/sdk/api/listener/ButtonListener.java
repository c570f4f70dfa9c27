package app.ad.sdk.api.listener;

import sdk.arrow.ad.common.model.AdInfo;

public interface ButtonListener extends InterstitialListener2 {
    /**
     * The user tapped the entry the ad placed on screen.
     */
    default void onStart(AdInfo info) {
    }
}
