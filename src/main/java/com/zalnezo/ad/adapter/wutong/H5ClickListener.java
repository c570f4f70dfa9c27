/*
 * Click handler for the Wutong floating logo: each tap first fires the start callback, then opens
 * the stored link in an H5 page.
 */
package com.zalnezo.ad.adapter.wutong;

import android.app.Activity;
import android.view.View;

public class H5ClickListener implements View.OnClickListener {
    private final Activity activity;
    private final WutongH5BannerAd owner;

    public H5ClickListener(WutongH5BannerAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.notifyIconClick();
        owner.openH5Page(activity, owner.jumpUrl);
    }
}
