// Stand-in for the bravonor ad SDK's TtInterstitialAd (partner code not in the tree): a Pangolin interstitial
// express ad, handed over with readyShow(true, ad, "tt") once rendered.
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtInterstitialAd {
    public TtInterstitialAd(Activity activity, KjInterstitialADListener listener, String codeZoneId, String spareType,
                            InterstitialListener interstitialListener, AdStateListener adStateListener, int retry, int width, int height) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeZoneId).setExpressViewAcceptedSize(width, height).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(spareType)) {
                    listener.onFailed(message);
                }
                adStateListener.error("tt", message, spareType, codeZoneId, String.valueOf(code), retry);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        adStateListener.click("tt", codeZoneId, "inScreen");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow();
                        adStateListener.show("tt", codeZoneId, "inScreen");
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        onError(code, message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        interstitialListener.readyShow(true, ad, "tt");
                    }
                });
                ad.render();
            }
        });
    }
}
