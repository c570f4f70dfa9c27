// Stand-in for GDT's (Tencent ad SDK) NativeExpressAD: after the request it delivers the asked number of
// plain NativeExpressADViews, or an error for an empty position id. No network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /** Its views play no video, so the video options change nothing. */
    public void setVideoOption(VideoOption videoOption) {
    }

    /**
     * Ignored here; GDT applies the policy to its video ads.
     */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    /**
     * Here any non-empty position id gets exactly count views (none for zero or less); GDT fetches
     * them over the network and may get fewer.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty position id"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                NativeExpressADView view = new NativeExpressADView(context, listener);
                view.setAdSize(size);
                views.add(view);
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }
}
