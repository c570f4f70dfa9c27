/*
 * Detaches the banner container from whatever parent holds it; destroy runs it through the view's
 * handler, and it does nothing when the container or its parent is missing.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.view.ViewGroup;
import android.view.ViewParent;

public class RemoveViewTask implements Runnable {
    private final XiguangBannerView owner;

    public RemoveViewTask(XiguangBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(null != owner.container){
            ViewParent viewParent = owner.container.getParent();
            if(viewParent != null){
                ((ViewGroup) viewParent).removeView(owner.container);
            }
        }
    }
}
