package com.bianxianmao.sdk.manager;

/**
 * Stand-in for the Bianxianmao SDK's settings (com.bianxianmao.sdk.manager.BDAdvanceConfig): the
 * media name, debug logging and audit mode the host sets before it starts the SDK.
 */
public class BDAdvanceConfig {

    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();

    public String appName;
    public boolean debug;
    public boolean audit;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void enableAudit(boolean audit) {
        this.audit = audit;
    }
}
