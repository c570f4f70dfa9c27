/*
 * Defines the pair of calls an adapter makes to report the outcome of one ad load; MixLoader
 * implements it.
 */
package ads.mix;

import ad.event.AdInstance;

public interface LoadCallback {
    void onLoaded(AdInstance ad, String msg);
    void onLoadError(AdInstance ad, String msg, String errMsg);
}
