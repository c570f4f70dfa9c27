package app.ad.base.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.zalnezo.base.common.lifecycle.LifeCycleState;

import java.lang.ref.WeakReference;

/**
 * One lifecycle step of one activity. The activity is held weakly, so the event does not keep
 * it alive.
 */
public class LifeCycleEvent {
    public LifeCycleState state;
    public WeakReference<Activity> activityRef;
    public Bundle savedInstanceState;

    public LifeCycleEvent(LifeCycleState state, Activity activity, Bundle savedInstanceState) {
        this.state = state;
        this.activityRef = new WeakReference<>(activity);
        this.savedInstanceState = savedInstanceState;
    }
}
