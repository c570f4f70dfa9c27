// Stand-in for the bravonor ad SDK's KJADSize (partner code not in the tree): an ad's size in px
// (MATCH_PARENT / WRAP_CONTENT allowed).
package com.bravonor.game.adsdk.global;

public class KJADSize {
    private final int width;
    private final int height;

    public KJADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
