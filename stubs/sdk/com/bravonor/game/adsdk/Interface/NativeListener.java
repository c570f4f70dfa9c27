// Stand-in for the bravonor ad SDK's NativeListener (partner code not in the tree): a native ad's events,
// reported to the bravonor server.
package com.bravonor.game.adsdk.Interface;

public interface NativeListener {
    void click(String appId, int adNum, String message, String impressionTrack, String impressionUrl, String source, String adZoneId);

    void show(String appId, int adNum, String message, String impressionTrack, String impressionUrl, String source, String adZoneId);

    void error(String appId, String codeZoneId, String errorCode, String message);
}
