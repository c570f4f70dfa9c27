// Stand-in for the bravonor ad SDK's AdConfig (partner code not in the tree): what the host asked for.
package com.bravonor.game.adsdk.Utils;

public class AdConfig {
    /** Banners to request. */
    public static int adCount;
    public static int configType;
}
