package ad.sdk.core.api.listener;

import sdk.arrow.ad.common.model.AdInfo;

/**
 * Events every ad format reports. A network ad raises them on its listener, the loader passes
 * them on to the listener the caller set.
 */
public interface AdListener {
    default void onClick(AdInfo info) {
    }

    default void onAdClosed(AdInfo info) {
    }
}
