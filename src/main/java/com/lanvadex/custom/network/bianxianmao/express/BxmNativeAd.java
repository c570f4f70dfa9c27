/*
 * Wraps one bianxianmao native express item as a TopOn CustomNativeAd. The item's view is fetched
 * lazily and cached, render() asks the item to draw, and destroy() releases both the item and the
 * cached view.
 */
package com.lanvadex.custom.network.bianxianmao.express;

import android.view.View;

import com.bianxianmao.sdk.BDAdvanceNativeExpressAdItem;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class BxmNativeAd extends CustomNativeAd {
    public BDAdvanceNativeExpressAdItem nativeAd;
    public View mAdView;

    public BxmNativeAd(BDAdvanceNativeExpressAdItem ad) {
        nativeAd = ad;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        mAdView = null;
    }

    @Override
    public View getAdMediaView(Object... viewGroups) {
        // The first call caches the item's view. After destroy() both fields are null, so this
        // returns null.
        if (mAdView == null) {
            mAdView = nativeAd != null ? nativeAd.getExpressAdView() : null;

        }
        return mAdView;
    }

    public void render() {
        // Does nothing once destroy() has cleared the item.
        if(nativeAd!=null){
            nativeAd.render();
        }
    }
}
