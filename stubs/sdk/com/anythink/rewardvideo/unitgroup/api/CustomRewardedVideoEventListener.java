// Stand-in for TopOn's (AnyThink SDK) CustomRewardedVideoEventListener: what a custom rewarded video
// adapter tells TopOn while its ad shows.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
