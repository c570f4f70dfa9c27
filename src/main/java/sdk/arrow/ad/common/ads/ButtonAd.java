/*
 * Base for button ads. A single abstract load fetches the ad into a container, where it also
 * shows, and reports to the ButtonListener set beforehand. Unlike most other formats here, it has
 * no separate show.
 */
package sdk.arrow.ad.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;

import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.ButtonListener;

/**
 * load fetches the button into the container, where it shows.
 */
public abstract class ButtonAd extends AdRequest {
    public ButtonListener listener;

    public ButtonAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity, ViewGroup container);
}
