// Stand-in for TopOn's (AnyThink SDK) CustomBannerEventListener: what a custom banner adapter tells
// TopOn while its banner is on screen.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
