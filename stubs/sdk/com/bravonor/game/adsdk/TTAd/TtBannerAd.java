// Stand-in for the bravonor ad SDK's TtBannerAd (partner code not in the tree): a Pangolin banner express ad;
// its view goes to the host (BannerAdListener.AdView) once rendered.
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Utils.AdConfig;
import com.bravonor.game.adsdk.global.GlobalConstants;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtBannerAd {
    public TtBannerAd(Activity activity, String codeZoneId, String spareType, BannerAdListener listener,
                      AdStateListener adStateListener, int retry) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeZoneId).setAdCount(AdConfig.adCount)
                .setExpressViewAcceptedSize(GlobalConstants.Width, 0).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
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
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        adStateListener.click("tt", codeZoneId, "banner");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow();
                        adStateListener.show("tt", codeZoneId, "banner");
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        onError(code, message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.AdView(view);
                    }
                });
                ad.render();
            }
        });
    }
}
