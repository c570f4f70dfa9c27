package com.bxm.sdk.ad.third.jcvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the video player the BXM ad SDK bundles (com.bxm.sdk.ad.third.jcvideo): it holds
 * the video set up on it and plays nothing. m(url, screen, objects) sets a video up; the static
 * A() releases the player last set up.
 */
public class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer current;

    public String url;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void m(String url, int screen, Object... objects) {
        this.url = url;
        current = this;
    }

    public static void A() {
        if (current != null) {
            current.url = null;
            current = null;
        }
    }
}
