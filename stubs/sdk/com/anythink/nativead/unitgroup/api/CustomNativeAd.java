// Stand-in for TopOn's (AnyThink SDK) CustomNativeAd: one native ad a custom adapter loaded. An express
// ad gives its finished view (getAdMediaView); the ad tells TopOn of clicks and of its close button
// through notifyAdClicked/notifyAdDislikeClick, which reach the NativeAd TopOn wraps it in.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.widget.FrameLayout;

public abstract class CustomNativeAd {
    /** How TopOn hears of the ad's clicks and close. */
    public interface EventListener {
        void onAdClicked();

        void onAdDislikeClick();
    }

    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    /** Called once the ad's view is bound on screen. */
    public void prepare(View view, FrameLayout.LayoutParams layoutParams) {
    }

    public void destroy() {
    }

    public final void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public final void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeClick();
        }
    }
}
