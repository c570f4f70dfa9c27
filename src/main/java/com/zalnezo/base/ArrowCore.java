/*
 * Sets up LocalStore and OaidHelper once per process and keeps the user id in LocalStore under
 * "arrow_user_id", so init must run before the user-id accessors.
 */
package com.zalnezo.base;

import android.app.Application;

import androidx.annotation.Keep;

import common.util.LocalStore;

import sdk.arrow.base.stats.device.oaid.OaidHelper;

@Keep
public class ArrowCore {
    public static boolean isInit;

    public static final String VERSION = "1.4.2";

    public static String getUserId() {
        return LocalStore.getInstance().getString("arrow_user_id", "");
    }

    public static void setUserId(String id) {
        LocalStore.getInstance().putString("arrow_user_id", id);
    }

    public static void init(Application app) {
        if (isInit) return;
        try {
            LocalStore.init(app);
            OaidHelper.init(app);
            LocalStore.init(app);
            // Set only after every step succeeds, so a failed init is attempted again on the next
            // call.
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
