package app.ad.sdk.api.listener;

import com.zalnezo.ad.common.ad.RenderInfo;

import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

/**
 * Render results of an ad that brings its own view.
 */
public interface BannerListener {
    default void onRenderSuccess(AdInfo info, RenderInfo renderInfo) {
    }

    default void onRenderFail(AdInfo info, AdError2 error) {
    }
}
