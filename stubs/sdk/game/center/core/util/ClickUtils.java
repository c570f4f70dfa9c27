package game.center.core.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game center SDK's repeat-tap guard. A call is a repeat when the previous call for
 * the same key came less than the given time before it (a call in the same millisecond counts as
 * new); every call is remembered.
 */
public class ClickUtils {

    private static final Map<Integer, Long> lastCalls = new HashMap<>();

    /** A repeat within 500 ms of the previous isFastClick call. */
    public static boolean isFastClick() {
        return isFastClickOn(View.NO_ID, 500);
    }

    /** A repeat within ms of the previous call for viewId. */
    public static synchronized boolean isFastClickOn(int viewId, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.put(viewId, now);
        return last != null && last < now && now - last < ms;
    }
}
