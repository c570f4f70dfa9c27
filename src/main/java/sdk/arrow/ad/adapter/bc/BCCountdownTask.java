package sdk.arrow.ad.adapter.bc;

import android.os.SystemClock;

import com.zalnezo.ad.adapter.bc.BCAdActivity;

/**
 * Started on a worker thread when the landing page comes up before the video ended: the video
 * counts as ended once the part of it that was left has passed.
 */
public class BCCountdownTask implements Runnable {
    public final BCAdActivity activity;
    public final long remainingMillis;

    public BCCountdownTask(BCAdActivity activity) {
        this.activity = activity;
        remainingMillis = Math.max(0, activity.videoView.getDuration() - activity.videoView.getCurrentPosition());
    }

    @Override
    public void run() {
        SystemClock.sleep(remainingMillis);
        BCAdActivity.setVideoEnded(activity, true);
    }
}
