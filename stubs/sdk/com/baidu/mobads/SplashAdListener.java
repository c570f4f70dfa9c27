// Stand-in for Baidu Mobads' SplashAdListener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdFailed(String reason);

    void onAdPresent();

    void onAdDismissed();

    void onAdClick();
}
