// Stand-in for the bravonor ad SDK's AdStateListener (partner code not in the tree): an ad network's
// events, reported to the bravonor server; an error also moves to the spare network.
package com.bravonor.game.adsdk.Interface;

public interface AdStateListener {
    void show(String source, String codeZoneId, String adType);

    void click(String source, String codeZoneId, String adType);

    void error(String source, String message, String spareSource, String codeZoneId, String code, int retry);
}
