/*
 * Turns a MediaPlayer error on the ad's video into an onFailed report to the view's
 * renderCallback.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.media.MediaPlayer;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final XgNativeAd owner;

    public VideoErrorListener(XgNativeAd context) {
        owner = context;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onFailed("video play error");
        }
        // Returning false lets MediaPlayer go on to call its completion listener, as the platform
        // does for unhandled errors.
        return false;
    }
}
