package com.bxm.sdk.ad;

import ad.bridge.AdManager;

/**
 * Stand-in for the BXM ad SDK's entry class (com.bxm.sdk.ad.BxmAdSDK): hands out the SDK's ad
 * manager, which is the tree's ad.bridge.AdManager.
 */
public class BxmAdSDK {

    private static final BxmAdManager MANAGER = new AdManager();

    public static BxmAdManager getBxmAdManager() {
        return MANAGER;
    }
}
