package com.bxm.sdk.ad.advance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the BXM ad SDK's monitor view (com.bxm.sdk.ad.advance.BxmEmptyView): an empty
 * child added to an ad view that tells when the ad view is shown on screen (on each attach), when its window gains
 * or loses focus and when it leaves the window.
 */
public class BxmEmptyView extends View {

    private final View adView;
    private ViewMonitorListener listener;

    public BxmEmptyView(Context context, View adView) {
        super(context);
        this.adView = adView;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setViewMonitorListener(ViewMonitorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked once the current layout pass is over, when isShown() tells the truth.
        post(() -> {
            if (listener != null && adView.isShown()) {
                listener.onViewShow(adView);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onViewDetached();
        }
    }

    public interface ViewMonitorListener {
        void onViewShow(View view);

        void onWindowFocusChanged(boolean hasFocus);

        void onViewDetached();
    }
}
