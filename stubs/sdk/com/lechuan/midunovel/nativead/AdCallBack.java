// Stand-in for the Tuia Fox ad SDK's AdCallBack: what an Ad (interstitial) tells its host.
package com.lechuan.midunovel.nativead;

public interface AdCallBack {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onActivityShow();

    void onActivityClose();

    void onPrizeShow();

    void onPrizeClose();

    void onRewardShow();

    void onRewardClose();
}
