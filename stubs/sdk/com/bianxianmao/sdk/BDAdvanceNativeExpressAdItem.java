package com.bianxianmao.sdk;

import android.view.View;

/**
 * Stand-in for the Bianxianmao SDK's native express item interface
 * (com.bianxianmao.sdk.BDAdvanceNativeExpressAdItem).
 */
public interface BDAdvanceNativeExpressAdItem {

    int getAdType();

    View getExpressAdView();

    void render();

    void destroy();
}
