// Stand-in for the bravonor ad SDK's GlobalConstants (partner code not in the tree): the screen size and the
// server settings, filled in by AdCenter.
package com.bravonor.game.adsdk.global;

public class GlobalConstants {
    public static int Width;
    public static int Height;
    /** Base URL of the bravonor server (manifest meta-data BRAVONOR_SERVER_URL). */
    public static String ServerUrl;
    /** AES key of the server's messages (manifest meta-data BRAVONOR_AES_KEY). */
    public static String AesKey;
}
