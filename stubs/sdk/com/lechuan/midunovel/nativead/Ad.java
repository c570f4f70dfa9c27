// Stand-in for the Tuia Fox ad SDK's Ad (interstitial) for an app key and slot id: after the request it is
// received (failed without an app key or slot id); shown, it lays a plain View over the activity's content,
// which the back key closes. No network.
package com.lechuan.midunovel.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class Ad {
    private final String appKey;
    private final String slotId;
    private Activity activity;
    private AdCallBack callBack;
    private boolean received;
    private View view;

    public Ad(String appKey, String slotId) {
        this.appKey = appKey;
        this.slotId = slotId;
    }

    /** options: the caller passes none (null); type: the ad's form, one form here. */
    public void init(Activity activity, Object options, int type, AdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /** The flag makes no difference here: every load answers the same way. */
    public void loadAd(Activity activity, boolean flag) {
        this.activity = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callBack == null) {
                return;
            }
            received = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(slotId);
            if (received) {
                callBack.onReceiveAd();
            } else {
                callBack.onFailedToReceiveAd();
            }
        });
    }

    public void show() {
        if (!received || view != null) {
            return;
        }
        view = new View(activity);
        view.setBackgroundColor(Color.rgb(0, 120, 215));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        callBack.onActivityShow();
    }

    /** The back key closes the ad on screen; any other key, or no ad on screen, is left to the host. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (view == null || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        close();
        if (callBack != null) {
            callBack.onActivityClose();
        }
        return true;
    }

    public void destroy() {
        close();
        callBack = null;
    }

    private void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
