/*
 * Counts a finished tap on the video as one ad click and consumes every touch.
 */
package sdk.arrow.ad.adapter.bc;

import android.view.MotionEvent;
import android.view.View;

import com.zalnezo.ad.adapter.bc.BCAdActivity;

/**
 * A tap on the playing video counts as a click.
 */
public class BCContainerTouchListener implements View.OnTouchListener {
    public final BCAdActivity activity;

    public BCContainerTouchListener(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP reports, once per tap; nothing is reported after activity.started is set
        // or without a displayCallback.
        if (event.getAction() == MotionEvent.ACTION_UP && !activity.started && BCAdActivity.displayCallback != null) {
            BCAdActivity.displayCallback.onClick(activity.getAdInfo());
        }
        return true;
    }
}
