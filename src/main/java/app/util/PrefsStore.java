/*
 * Holds the context used for the SDK's private SharedPreferences file and gives typed get and put
 * methods for it. init must run before getInstance, which throws while no instance exists. Each
 * later init replaces the shared instance. Every accessor opens the same "arrow_ad_sp" file and
 * catches exceptions. Reads fall back to the given default, and writes are dropped with a stack
 * trace.
 */
package app.util;

import android.content.Context;

public class PrefsStore {

    /**
     * Set only by init; AdSdk.setupLogger calls init with the application context.
     */
    public static PrefsStore instance;
    public Context context = null;

    public PrefsStore(Context context) {
        this.context = context;
    }

    /**
     * Fails fast with a RuntimeException rather than returning null when init has not run.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("instance is null, call init first");
        }
        return instance;
    }

    public static void init(Context context) {
        instance = new PrefsStore(context);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        try {
            // The default is returned both when the key is absent and when reading fails, for
            // example with a type mismatch.
            return context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public long getLong2(String key, long defValue) {
        try {
            return context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public String getString2(String key, String defValue) {
        try {
            return context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public void putBoolean2(String key, boolean value) {
        try {
            // apply() writes to disk in the background, so the call returns before the value is
            // saved.
            context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).edit()
                    .putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong2(String key, long value) {
        try {
            context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).edit()
                    .putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString2(String key, String value) {
        try {
            context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE).edit()
                    .putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
