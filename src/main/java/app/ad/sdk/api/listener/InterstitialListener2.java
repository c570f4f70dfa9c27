package app.ad.sdk.api.listener;

import ad.sdk.core.api.listener.AdListener;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

/**
 * The shared event set of all formats. onError is a failed load; onAdError is an error after the
 * ad loaded (while showing or rendering).
 */
public interface InterstitialListener2 extends AdListener {
    default void onAdLoaded(AdInfo info) {
    }

    default void onError(AdInfo info, AdError2 error) {
    }

    default void onAdReady(AdInfo info) {
    }

    default void onShow(AdInfo info) {
    }

    default void onImpression(AdInfo info) {
    }

    default void onAdError(AdInfo info, AdError2 error) {
    }

    default void onVideoComplete(AdInfo info) {
    }
}
