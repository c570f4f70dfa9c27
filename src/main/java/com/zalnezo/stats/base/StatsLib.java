/*
 * Abstract base for the stats facade: getInstance returns the StatsManager singleton, subclasses
 * supply config, SDK setup, attribution listener and logging, and ad message events are ignored
 * unless overridden.
 */
package com.zalnezo.stats.base;

import android.app.Application;

import com.zalnezo.base.stats.StatsController;

import ad.event.AdMessageEvent;
import stats.api.AttributionListener;
import stats.api.StatsConfig;
import stats.api.StatsManager;

public abstract class StatsLib implements StatsController {
    /**
     * StatsManager.getInstance() must return a StatsLib subtype for this to compile, so callers
     * always get that concrete manager.
     */
    public static StatsLib getInstance() {
        return StatsManager.getInstance();
    }

    public abstract void setStatsConfig(StatsConfig config);

    public abstract void initSDK(Application application);

    public abstract void setAFStatusHelper(AttributionListener statusHelper);

    public abstract void setLogEnabled(boolean enable);

    @Override
    public void onADMessageEvent(AdMessageEvent event) {

    }
}
