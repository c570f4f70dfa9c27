package com.zalnezo.base.common.lifecycle;

/**
 * The activity lifecycle steps passed on to the ad adapters.
 */
public enum LifeCycleState {
    CREATED,
    RESUMED,
    PAUSED,
    DESTROYED
}
