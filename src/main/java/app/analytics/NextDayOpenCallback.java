/*
 * Callback for the next-day-open event: on success it sets the persisted flag that stops
 * logNextDayOpen from sending again, and a failure does nothing.
 */
package app.analytics;

import common.callback.EventCallback;
import stats.util.StatsPrefs;

public class NextDayOpenCallback implements EventCallback {

    public NextDayOpenCallback(StatsManager statsManager) {
    }

    @Override
    public void onSuccess() {
        StatsPrefs.setLogNextDayOpen(true);
    }

    @Override
    public void onFailure(String error) {
    }
}
