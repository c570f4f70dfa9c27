package com.bianxianmao.sdk.manager;

import android.content.Context;

/**
 * Stand-in for the Bianxianmao SDK's manager (com.bianxianmao.sdk.manager.BDManager): started once
 * with the media's app id, which it keeps.
 */
public class BDManager {

    private static final BDManager INSTANCE = new BDManager();

    public Context context;
    public String appId;

    public static BDManager getStance() {
        return INSTANCE;
    }

    public boolean issInit() {
        return appId != null;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}
