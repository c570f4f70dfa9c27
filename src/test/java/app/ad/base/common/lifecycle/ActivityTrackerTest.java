/*
 * Checks that ActivityTracker, registered as the application's lifecycle callbacks, tracks the
 * current activity and forwards lifecycle steps. A controller takes a bare activity through create
 * and resume, when the tracker must report it as current, then through pause, stop and destroy,
 * after which it must report none. A callback registered on the tracker overrides only the created
 * and destroyed steps, and the test expects exactly those two, in order.
 */
package app.ad.base.common.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void tracksTheCurrentActivityAndPassesStepsToRegisteredCallbacks() {
        ActivityTracker tracker = new ActivityTracker();
        // Only this registration on the application feeds lifecycle steps into the tracker.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        final List<String> steps = new ArrayList<>();
        tracker.registerCallback(new ActivityTracker.ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                steps.add("created");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                steps.add("destroyed");
            }
        });

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().resume();
        assertSame(controller.get(), tracker.getCurrentActivity());
        controller.pause().stop().destroy();
        // Destroying the only activity leaves the tracker with no current activity.
        assertNull(tracker.getCurrentActivity());
        assertEquals("[created, destroyed]", steps.toString());
    }
}
