// Stand-in for TopOn's (AnyThink SDK) ATCustomLoadListener: how a custom network adapter tells TopOn
// its load ended (native adapters hand over their ads).
package com.anythink.core.api;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(CustomNativeAd... ads);

    void onAdLoadError(String code, String message);
}
