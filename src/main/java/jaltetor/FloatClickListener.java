/*
 * Handles taps on the float image from showFloat. It reports onStart when a listener is set, then
 * passes the stored targetUrl to launchH5, which opens the H5 page.
 */
package jaltetor;

import android.app.Activity;
import android.view.View;

import app.ad.sdk.api.listener.WallListener;

public class FloatClickListener implements View.OnClickListener {
    public final Activity activity;
    public final JalteTorAd owner;

    public FloatClickListener(JalteTorAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both accessors return owner.listener, so this null check covers the callback used.
        if (JalteTorAd.getClickListener(owner) != null) {
            WallListener callback1 =
                (WallListener) JalteTorAd.getCloseListener(owner);
            callback1.onStart(JalteTorAd.getClickInfo(owner));
        }
        JalteTorAd.launchH5(owner, this.activity, owner.targetUrl);
    }
}
