/*
 * Holds a single shared instance that starts FoxSDK with the application context the first time
 * initSDK is called. It also reports the fixed Tuia network name and version string used by the
 * banner adapter.
 */
package com.lanvadex.custom.network.tuia;

import android.app.Application;
import android.content.Context;

import com.lechuan.midunovel.view.FoxSDK;

public class TuiaInitManager {

    public boolean isInitialize = false;

    public static TuiaInitManager getInstance() {
        return TuiaInitManager.Singleton.instance;
    }

    public static class Singleton {
        public static TuiaInitManager instance = new TuiaInitManager();
    }

    public boolean initSDK(Context context, String placementID) {
        // The flag makes later calls skip FoxSDK.init. initSDK returns true on every call.
        if (!isInitialize) {
            FoxSDK.init((Application) context.getApplicationContext());
            isInitialize = true;
        }
        return true;
    }

    public String getVersionName() {
        return "2.3.0.0";
    }

    public String getNetworkName() {
        return "tuia";
    }
}
