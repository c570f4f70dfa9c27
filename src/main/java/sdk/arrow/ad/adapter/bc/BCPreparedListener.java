package sdk.arrow.ad.adapter.bc;

import android.media.MediaPlayer;

import com.zalnezo.ad.adapter.bc.BCAdActivity;

/**
 * Once the video is ready, shows the seconds left in the countdown label and counts down once a
 * second on the activity's handler; at 0 the landing page takes over (showWebContent, which also
 * stops the count).
 */
public class BCPreparedListener implements MediaPlayer.OnPreparedListener {
    public final BCAdActivity activity;

    public BCPreparedListener(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.timeView.setText(String.valueOf(activity.countdown));
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.countdown--;
                if (activity.countdown <= 0) {
                    activity.showWebContent();
                    return;
                }
                activity.timeView.setText(String.valueOf(activity.countdown));
                activity.handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
