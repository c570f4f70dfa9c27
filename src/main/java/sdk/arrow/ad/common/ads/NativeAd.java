package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import ad.sdk.core.api.listener.NativeListener2;
import app.ad.sdk.api.ad.AdRequest;

/**
 * load fetches the ad; show renders it and hands the view to onRenderSuccess.
 */
public abstract class NativeAd<L extends NativeListener2> extends AdRequest {
    public L listener;

    public NativeAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
    }

    public void show() {
    }
}
