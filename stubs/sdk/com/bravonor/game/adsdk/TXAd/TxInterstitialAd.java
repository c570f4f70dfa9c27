// Stand-in for the bravonor ad SDK's TxInterstitialAd (partner code not in the tree): a GDT interstitial,
// handed over with readyShow(true, ad, id) where id is GDT's network id, which the code blanks to "".
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TxInterstitialAd {
    public UnifiedInterstitialAD ad;

    public TxInterstitialAd(Activity activity, String appId, String codeZoneId, String spareType, KjInterstitialADListener listener,
                            InterstitialListener interstitialListener, AdStateListener adStateListener, int retry) {
        ad = new UnifiedInterstitialAD(activity, codeZoneId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialListener.readyShow(true, ad, "");
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                if ("".equals(spareType)) {
                    listener.onFailed(error.getErrorMsg());
                }
                adStateListener.error(appId, error.getErrorMsg(), spareType, codeZoneId, String.valueOf(error.getErrorCode()), retry);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
                adStateListener.show(appId, codeZoneId, "inScreen");
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click(appId, codeZoneId, "inScreen");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                listener.onAdDismiss();
            }
        });
        ad.loadAD();
    }
}
