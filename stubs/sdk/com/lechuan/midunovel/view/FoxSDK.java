// Stand-in for the Tuia Fox ad SDK's FoxSDK (com.lechuan.midunovel.view): started once with the
// application, which it keeps. No network.
package com.lechuan.midunovel.view;

import android.app.Application;

public final class FoxSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
