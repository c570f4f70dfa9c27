/*
 * Process-wide ticker that stores the latest elapsed time pushed in by update and forwards it to
 * every registered listener.
 */
package common;

import java.util.ArrayList;
import java.util.List;

public class TimeTicker {
    public long elapsed = 0;
    public long lastTick = 0;

    public List<TickListener> listeners = new ArrayList<>();

    public static TimeTicker instance = new TimeTicker();

    public static TimeTicker getInstance() {
        return instance;
    }

    public void update(long milliseconds) {
        elapsed = milliseconds;
        lastTick = System.currentTimeMillis();

        for (TickListener listener : listeners) {
            // The value passed on is milliseconds plus the tiny gap since lastTick was just set,
            // usually zero; null entries are skipped.
            if (listener != null) listener.onTick(elapsed + (System.currentTimeMillis() - lastTick));
        }
    }

    public interface TickListener {
        void onTick(long milliseconds);
    }
}
