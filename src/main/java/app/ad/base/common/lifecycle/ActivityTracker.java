/*
 * Keeps a weak reference to the current activity, updated on create and resume and cleared on
 * destroy, and passes every lifecycle callback to its listener list in registration order. The
 * reference is updated before forwarding, so a listener calling getCurrentActivity from
 * onActivityCreated or onActivityResumed already gets that activity.
 */
package app.ad.base.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the activity last created or resumed and passes every activity lifecycle callback on to
 * the registered callbacks. It sees activities only once it is registered with
 * Application.registerActivityLifecycleCallbacks.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker instance = new ActivityTracker();

    /**
     * Weak, so a finished activity can be collected; getCurrentActivity may then return null even
     * without onActivityDestroyed.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Copy-on-write, so a callback may register another during dispatch; the new one is not called
     * until the next event.
     */
    public List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * No duplicate check: a callback added twice is called twice per event.
     */
    public void registerCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Created also counts as current, so during a launch the new activity is current before it
        // resumes.
        currentActivity = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start, pause, stop and save-state only forward; they leave the current activity
        // unchanged.
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one; e.g. A resumed, B created, A
        // destroyed leaves B current.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    /**
     * Empty callbacks; subclasses override the steps they need.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
