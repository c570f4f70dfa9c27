// Stand-in for GDT's (Tencent ad SDK) ADSize: an ad's width and height (-2 for wrap content).
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
