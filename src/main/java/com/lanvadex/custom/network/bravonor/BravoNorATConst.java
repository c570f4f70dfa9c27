package com.lanvadex.custom.network.bravonor;

public class BravoNorATConst {
    /**
     * The bravonor SDK in this tree carries no version of its own.
     */
    public static final String SDK_VERSION = "unknown";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
