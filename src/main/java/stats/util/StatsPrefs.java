/*
 * Persists stats counters and flags in the private SharedPreferences file named by PREF_ASTS:
 * accumulated session time, last session time, a session event level, two counters and two
 * booleans. Every accessor goes through the read and write helpers, which return the default on
 * read and skip the write while prefs is null, so init must run with a non-null Context before
 * anything is stored. Writes use apply(), which updates the in-memory copy at once and saves to
 * disk in the background, so a read right after a write sees the new value.
 */
package stats.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsPrefs {
    /**
     * Null until init receives a non-null context; every helper below checks it.
     */
    public static SharedPreferences prefs;
    public static final String PREF_ASTS = "arsts";

    /*SessionStats*/
    private static final String ARROW_INSTALL_DAY_SESSION_TIME = "arrow_install_day_session_time";
    private static final String ARROW_INSTALL_DAY_SESSION_LAST_TIME = "arrow_install_day_session_last_time";

    private static final String ARROW_INSTALL_DAY_RV_NUM = "arrow_install_day_rv_num";
    private static final String ARROW_INSTALL_DAY_VD_NUM = "arrow_install_day_vd_num";

    private static final String ARROW_INSTALL_DAY_SESSION_EVENT_LEVEL = "arrow_install_day_session_event_level";

    private static final String ARROW_IS_CASH_USER = "arrow_is_cash_user";

    private static final String ARROW_IS_LOG_NEXT_DAY_OPEN_AF = "arrow_isLogNextDayOpen_af";

    /**
     * A null context is ignored and leaves any earlier prefs in place; a second call with a
     * context reopens the same named file.
     */
    public static void init(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences(PREF_ASTS, Context.MODE_PRIVATE);
        }
    }

    //region Session

    public static long getSessionTime() {
        return readLong(ARROW_INSTALL_DAY_SESSION_TIME, 0);
    }

    public static void addSessionTime(long time) {
        // Adds to the stored total instead of replacing it: stored 120 plus time 30 writes 150;
        // with prefs null nothing is kept and the getter keeps returning 0.
        writeLong(ARROW_INSTALL_DAY_SESSION_TIME, time + getSessionTime());
    }

    public static long getSessionLastTime() {
        return readLong(ARROW_INSTALL_DAY_SESSION_LAST_TIME, 0);
    }

    /**
     * Overwrites the stored value, unlike addSessionTime, which accumulates.
     */
    public static void setSessionLastTime(long lastTime) {
        writeLong(ARROW_INSTALL_DAY_SESSION_LAST_TIME, lastTime);
    }

    public static int getSessionEventLevel() {
        // The default is 1, not 0, when nothing has been stored yet.
        return readInt(ARROW_INSTALL_DAY_SESSION_EVENT_LEVEL, 1);
    }

    public static void setSessionEventLevel(int level) {
        writeInt(ARROW_INSTALL_DAY_SESSION_EVENT_LEVEL, level);
    }

    //endregion

    //region Rv

    public static int getRvNum() {
        return readInt(ARROW_INSTALL_DAY_RV_NUM, 0);
    }

    public static void incrementRvNum() {
        // Read then write: stored 4 becomes 5, and a fresh file reads the default 0 and writes 1.
        writeInt(ARROW_INSTALL_DAY_RV_NUM, getRvNum() + 1);
    }

    //endregion

    //region Vd

    public static int getVdNum() {
        return readInt(ARROW_INSTALL_DAY_VD_NUM, 0);
    }

    public static void incrementVdNum() {
        // Same read-then-write pattern as incrementRvNum, on its own key.
        writeInt(ARROW_INSTALL_DAY_VD_NUM, getVdNum() + 1);
    }

    //endregion

    //CashUser
    public static boolean isCashUser() {
        return readBoolean(ARROW_IS_CASH_USER, false);
    }

    public static void setCashUser(boolean value) {
        writeBoolean(ARROW_IS_CASH_USER, value);
    }

    public static boolean isLogNextDayOpen() {
        return readBoolean(ARROW_IS_LOG_NEXT_DAY_OPEN_AF, false);
    }

    public static void setLogNextDayOpen(boolean value) {
        writeBoolean(ARROW_IS_LOG_NEXT_DAY_OPEN_AF, value);
    }

    //Reader
    public static boolean readBoolean(String key, boolean defaultValue) {
        // Each key must keep one type, because SharedPreferences throws ClassCastException when a
        // key stored as one type is read as another, for example an int read with getLong.
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public static int readInt(String key, int defaultValue) {
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    public static long readLong(String key, long defaultValue) {
        return prefs != null ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    //Writer
    public static void writeBoolean(String key, boolean value) {
        if (prefs != null) {
            // apply() returns without waiting for the disk write; the in-memory value is already
            // updated for later reads.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void writeInt(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void writeLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
