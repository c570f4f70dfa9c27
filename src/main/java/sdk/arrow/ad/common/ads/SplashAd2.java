package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.AdLoadCallback;

/**
 * show loads the splash and displays it in the container in one step.
 */
public abstract class SplashAd2 extends AdRequest {
    public AdLoadCallback listener;

    public SplashAd2(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
