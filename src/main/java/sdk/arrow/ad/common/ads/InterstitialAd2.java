/*
 * Base for interstitials, generic over the InterstitialListener2 subtype. load fetches the ad and
 * show displays it in the given activity. A host may pass key presses through onKeyDown, which by
 * default leaves every key to the activity. Set the listener before load.
 */
package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.InterstitialListener2;

public abstract class InterstitialAd2<L extends InterstitialListener2> extends AdRequest {
    public L listener;

    public InterstitialAd2(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    /**
     * Lets the ad on screen consume a key; by default it takes none.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
