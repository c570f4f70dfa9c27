/*
 * Base for banner formats. The owner sets a BannerAdCallback, then load(activity, container)
 * fetches the ad into the container. show does nothing unless a subclass overrides it. Events go
 * to the public listener field, so set it before load.
 */
package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.BannerAdCallback;

/**
 * load fetches the banner into the container; show renders a loaded one.
 */
public abstract class BannerAd extends AdRequest {
    public BannerAdCallback listener;

    public BannerAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(BannerAdCallback listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity, ViewGroup container);

    public void show() {
    }
}
