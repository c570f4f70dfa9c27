package sdk.arrow.ad.adapter.bc;

import android.media.MediaPlayer;

import com.zalnezo.ad.adapter.bc.BCAdActivity;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.model.AdError2;

/**
 * A video that can't play is reported as an error after show, and the landing page with its close
 * button takes its place.
 */
public class BCErrorListener implements MediaPlayer.OnErrorListener {
    public final BCAdActivity activity;

    public BCErrorListener(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (BCAdActivity.displayCallback != null) {
            BCAdActivity.displayCallback.onAdError(activity.getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, "bc video error " + what));
        }
        activity.showWebContent();
        return true;
    }
}
