// Stand-in for the bravonor ad SDK's SpareSplashAd (partner code not in the tree): the spare splash, a plain
// View in the container with the SDK's skip countdown (an error for an empty code zone id). The code blanks
// the spare network's id; it stays blank here. No network.
package com.bravonor.game.adsdk.spare;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.AdTrackHelper;
import com.bravonor.game.adsdk.view.roundView;

public class SpareSplashAd {
    public SpareSplashAd(Activity activity, String codeZoneId, KjSplashAdListener listener, AdStateListener adStateListener,
                         ViewGroup container, String spareType, int retry) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(codeZoneId)) {
                if ("".equals(spareType)) {
                    listener.onFailed("empty code zone id");
                }
                adStateListener.error("", "empty code zone id", spareType, codeZoneId, "", retry);
                return;
            }
            RelativeLayout layout = new RelativeLayout(activity);
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(153, 102, 204));
            layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            roundView skipView = new roundView(activity);
            skipView.setOnClickListener(v -> {
                if (!AdTrackHelper.isClickGuarded()) {
                    AdTrackHelper.clearClickGuard();
                    listener.onAdDismiss();
                }
            });
            layout.addView(skipView);
            container.removeAllViews();
            container.addView(layout);
            AdTrackHelper.trackExposure(5, listener, activity, skipView);
            listener.onAdShow();
            adStateListener.show("", codeZoneId, "splash");
        });
    }
}
