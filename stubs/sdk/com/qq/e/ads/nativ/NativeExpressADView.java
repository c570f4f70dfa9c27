// Stand-in for GDT's (Tencent ad SDK) NativeExpressADView: a plain View of the ad's size; render reports
// it rendered, then exposed once it is on screen; a tap reports a click. No network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0, 120, 215));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    /** It plays no video, so it has no media events to report. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void setAdSize(ADSize size) {
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            listener.onRenderSuccess(this);
            post(() -> listener.onADExposure(this));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
