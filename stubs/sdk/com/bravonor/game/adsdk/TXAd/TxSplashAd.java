// Stand-in for the bravonor ad SDK's TxSplashAd (partner code not in the tree): a GDT splash in the
// container, with the SDK's skip countdown over it. The code blanks GDT's network id; events name the
// GDT app id.
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.AdTrackHelper;
import com.bravonor.game.adsdk.view.roundView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TxSplashAd {
    public TxSplashAd(Activity activity, String appId, String codeZoneId, String spareType, KjSplashAdListener listener,
                      ViewGroup container, AdStateListener adStateListener, roundView skipView, int overTime, int retry) {
        RelativeLayout layout = new RelativeLayout(activity);
        container.removeAllViews();
        container.addView(layout);
        new SplashAD(activity, codeZoneId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (!AdTrackHelper.isClickGuarded()) {
                    AdTrackHelper.clearClickGuard();
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if ("".equals(spareType)) {
                    listener.onFailed(error.getErrorMsg());
                }
                adStateListener.error(appId, error.getErrorMsg(), spareType, codeZoneId, String.valueOf(error.getErrorCode()), retry);
            }

            @Override
            public void onADPresent() {
                layout.addView(skipView);
                AdTrackHelper.trackExposure(5, listener, activity, skipView);
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click(appId, codeZoneId, "splash");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                adStateListener.show(appId, codeZoneId, "splash");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }).fetchAndShowIn(layout);
    }
}
