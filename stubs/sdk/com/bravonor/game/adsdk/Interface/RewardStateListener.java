// Stand-in for the bravonor ad SDK's RewardStateListener (partner code not in the tree): a network's
// rewarded video handing over its ad object and its events.
package com.bravonor.game.adsdk.Interface;

public interface RewardStateListener {
    void readyShow(boolean show, Object ad, String adType);

    void show(String source, String codeZoneId, String adType);

    void click(String source, String codeZoneId, String adType);

    void error(String source, String message, String spareSource, String codeZoneId, String code, int retry);
}
