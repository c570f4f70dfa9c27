/*
 * Base for float icon ads. It is generic over the WallListener subtype so that a subclass such as
 * BCFloatAd can call that subtype's events. Set the listener before load, which fetches the ad
 * into the container, where it shows.
 */
package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.WallListener;

/**
 * load fetches the float icon into the container, where it shows.
 */
public abstract class FloatAd<L extends WallListener> extends AdRequest {
    public L listener;

    public FloatAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity, ViewGroup container);
}
