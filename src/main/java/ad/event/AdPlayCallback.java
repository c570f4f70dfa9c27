/*
 * Callback for an ad's playback lifecycle; each method gets the ad and an id, and error also gets
 * a count, message and full-screen flag.
 */
package ad.event;

/**
 * 广告播放回调
 */
public interface AdPlayCallback {
    void ready(AdInstance ad, String id);

    void shown(AdInstance ad, String id);

    void error(AdInstance ad, String id, int count, String errorMessage, boolean isFullScreen);

    void closed(AdInstance ad, String id);

    void clicked(AdInstance ad, String id);

    void rewared(AdInstance ad, String id);

    void opened(AdInstance ad, String id);

    void playended(AdInstance ad, String id);

}
