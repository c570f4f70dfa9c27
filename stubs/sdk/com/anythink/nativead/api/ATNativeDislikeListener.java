// Stand-in for TopOn's (AnyThink SDK) ATNativeDislikeListener: a tap on the ad's close button.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
