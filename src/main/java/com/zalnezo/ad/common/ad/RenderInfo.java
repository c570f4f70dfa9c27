package com.zalnezo.ad.common.ad;

import android.view.View;

/**
 * A rendered ad view. attach tells the host whether to add the view itself; it is false when the
 * network already placed the ad inside the host's container.
 */
public class RenderInfo {
    public View mediaView;
    public boolean attach;

    public RenderInfo(View mediaView) {
        this(mediaView, true);
    }

    public RenderInfo(View mediaView, boolean attach) {
        this.mediaView = mediaView;
        this.attach = attach;
    }

    public View getMediaView() {
        return mediaView;
    }

    public boolean isAttach() {
        return attach;
    }
}
