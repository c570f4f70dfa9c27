// Stand-in for TopOn's (AnyThink SDK) CustomSplashEventListener: what a custom splash adapter tells
// TopOn while its splash is on screen.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdDismiss();

    void onSplashAdClicked();
}
