// Stand-in for the Tuia Fox ad SDK's FoxListener: what a FoxWallView tells its host.
package com.lechuan.midunovel.view;

public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onAdExposure();

    void onAdClick();

    void onCloseClick();

    void onAdActivityClose(String message);
}
