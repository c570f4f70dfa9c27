/*
 * Forwards the banner view's image load outcome to XiguangBannerAd, which sets its ready flag and
 * tells its listener.
 */
package com.zalnezo.ad.adapter.xiguang;

public class ImageLoadCallback implements NativeAdBase.LoadCallback {
    private final XiguangBannerAd owner;

    public ImageLoadCallback(XiguangBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.notifyImageLoaded();
    }

    @Override
    public void onFailed(String msg) {
        owner.notifyImageFailed();
    }
}
