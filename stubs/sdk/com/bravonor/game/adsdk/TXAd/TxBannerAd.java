// Stand-in for the bravonor ad SDK's TxBannerAd (partner code not in the tree): a GDT banner; its view goes
// to the host (BannerAdListener.AdView) once received.
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TxBannerAd {
    public UnifiedBannerView bannerView;

    public TxBannerAd(Activity activity, String appId, String codeZoneId, String spareType, BannerAdListener listener,
                      AdStateListener adStateListener, int retry) {
        bannerView = new UnifiedBannerView(activity, codeZoneId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if ("".equals(spareType)) {
                    listener.onFailed(error.getErrorMsg());
                }
                adStateListener.error(appId, error.getErrorMsg(), spareType, codeZoneId, String.valueOf(error.getErrorCode()), retry);
            }

            @Override
            public void onADReceive() {
                listener.AdView(bannerView);
            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
                adStateListener.show(appId, codeZoneId, "banner");
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click(appId, codeZoneId, "banner");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        bannerView.loadAD();
    }
}
