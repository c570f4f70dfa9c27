/*
 * Turns a tap on the banner into a click report: renderCallback.onShow, which XiguangBannerAd maps
 * to listener.onClick, then handleClick with the tap point and the size that LayoutMeasureTask
 * stored. Releases are ignored.
 */
package com.zalnezo.ad.adapter.xiguang;

public class TouchCallback implements ClickDetector.TouchListener {
    private final XiguangBannerView owner;

    public TouchCallback(XiguangBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onTap(int x, int y, int rawX, int rawY) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onShow();
        }
        owner.handleClick(x, y, rawX, rawY, owner.screenWidth, owner.screenHeight);
    }

    @Override
    public void onTouchUp(int x, int y, int rawX, int rawY) {

    }
}
