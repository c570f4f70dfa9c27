/*
 * Defines the pair of calls an adapter makes to report one show attempt; MixShower implements it
 * to move its fallback chain forward.
 */
package ads.mix;

import ad.event.AdInstance;

public interface ShowCallback {
    void onShowSuccess(AdInstance ad, String msg);
    void onShowFailed(AdInstance ad, String msg, String errMsg);
}
