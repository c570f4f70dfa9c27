/*
 * Adapts a Bxm full screen video ad to FullVideoShowable, keeping the activity so show() can
 * present it later without the caller supplying one.
 */
package ad.bxm;

import android.app.Activity;

import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;

import ad.feed.base.FullVideoShowable;

public class BxmFullScreenVideoAd2 implements FullVideoShowable {

    public Activity activity;

    public BxmFullScreenVideoAd fullVideoAd;

    public BxmFullScreenVideoAd2(Activity activity, BxmFullScreenVideoAd fullVideoAd) {
        this.activity = activity;
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public void show() {
        fullVideoAd.showFullVideoAd(activity);
    }
}
