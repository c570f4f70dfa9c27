package com.zalnezo.ad.adapter.wutong;

import com.zalnezo.ad.common.ArrowADH5Activity;

/**
 * Closing the H5 page sends nothing to the ad's listener.
 */
public class H5CloseCallback extends ArrowADH5Activity.AdListener {

    public H5CloseCallback(WutongH5BannerAd owner) {
    }

    @Override
    public void onClose() {
        // Nothing to do when the H5 page is closed.
    }
}
