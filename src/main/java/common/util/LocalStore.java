/*
 * Keeps one process-wide LocalStore whose reads and writes each reopen the preferences file from
 * the stored context. A failure is printed; a read then returns defValue and a write is dropped.
 * Calling init again replaces the instance.
 */
package common.util;

import android.content.Context;

/**
 * Process-wide key/value store over the "arrow_local_store" preferences file. init must run
 * before getInstance, which throws otherwise.
 */
public class LocalStore {

    public static LocalStore instance;
    public Context context;

    public LocalStore(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new LocalStore(context);
    }

    public static LocalStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("instance is null, call init first");
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        try {
            return context.getSharedPreferences("arrow_local_store", Context.MODE_PRIVATE).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public void putString(String key, String value) {
        try {
            // apply makes the value visible to later reads at once and writes it to disk in the
            // background.
            context.getSharedPreferences("arrow_local_store", Context.MODE_PRIVATE).edit()
                    .putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
