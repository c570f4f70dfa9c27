/*
 * Base for rewarded ads. The listener is set first, then load fetches the ad and show plays it,
 * each given an activity; BCRewardAd is one subclass.
 */
package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.RewardListener;

public abstract class RewardAd extends AdRequest {
    public RewardListener listener;

    public RewardAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);
}
