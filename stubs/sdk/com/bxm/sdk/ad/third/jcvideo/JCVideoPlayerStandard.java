package com.bxm.sdk.ad.third.jcvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the BXM ad SDK's bundled standard video player (com.bxm.sdk.ad.third.jcvideo): the
 * player with a thumbnail image over it.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private final ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }
}
