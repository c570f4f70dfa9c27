// Stand-in for Pangolin's (ByteDance ad SDK) TTNativeExpressAd: a plain View that renders at once, reports
// itself shown once it is on screen and clicked when tapped; as an interstitial it is shown, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(Color.rgb(0, 153, 255));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** A banner with one ad has nothing to slide to. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Always succeeds at the slot's accepted size; Pangolin renders the ad template first
            // and may call onRenderFail instead.
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            view.post(() -> listener.onAdShow(view, INTERACTION_TYPE_BROWSER));
        });
    }

    /**
     * Shows no dialog: Pangolin opens the interstitial over the Activity and dismisses it only
     * when the user closes it.
     */
    public void showInteractionExpressAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
