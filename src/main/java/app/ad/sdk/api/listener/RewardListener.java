/*
 * Adds onReward, carrying an AdEvent, to the shared ad event set.
 */
package app.ad.sdk.api.listener;

import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;

public interface RewardListener extends InterstitialListener2 {
    default void onReward(AdInfo info, AdEvent event) {
    }
}
