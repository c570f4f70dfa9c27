// Stand-in for the bravonor ad SDK's TtSplashAd (partner code not in the tree): a Pangolin splash in the
// container, with the SDK's skip countdown over it.
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.AdTrackHelper;
import com.bravonor.game.adsdk.view.roundView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashAd {
    public TtSplashAd(Activity activity, String codeZoneId, String spareType, KjSplashAdListener listener, ViewGroup container,
                      AdStateListener adStateListener, roundView skipView, int overTime, int retry) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeZoneId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(spareType)) {
                    listener.onFailed(message);
                }
                adStateListener.error("tt", message, spareType, codeZoneId, String.valueOf(code), retry);
            }

            @Override
            public void onTimeout() {
                onError(0, "timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                RelativeLayout layout = new RelativeLayout(activity);
                layout.addView(ad.getSplashView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.removeAllViews();
                container.addView(layout);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        adStateListener.click("tt", codeZoneId, "splash");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (skipView.getParent() != null) {
                            ((ViewGroup) skipView.getParent()).removeView(skipView);
                        }
                        layout.addView(skipView);
                        AdTrackHelper.trackExposure(5, listener, activity, skipView);
                        listener.onAdShow();
                        adStateListener.show("tt", codeZoneId, "splash");
                    }

                    @Override
                    public void onAdSkip() {
                        onAdTimeOver();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (!AdTrackHelper.isClickGuarded()) {
                            AdTrackHelper.clearClickGuard();
                            listener.onAdDismiss();
                        }
                    }
                });
            }
        }, overTime * 1000);
    }
}
