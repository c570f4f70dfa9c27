/*
 * On playback completion, sets the activity's ended flag through the static
 * BCAdActivity.setVideoEnded, then shows the landing page.
 */
package sdk.arrow.ad.adapter.bc;

import android.media.MediaPlayer;

import com.zalnezo.ad.adapter.bc.BCAdActivity;

/**
 * The video played to its end: the landing page follows.
 */
public class BCCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BCAdActivity activity;

    public BCCompletionListener(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Set first, so the flag is already true when showWebContent runs.
        BCAdActivity.setVideoEnded(activity, true);
        activity.showWebContent();
    }
}
