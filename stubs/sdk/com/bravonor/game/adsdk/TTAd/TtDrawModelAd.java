// Stand-in for the bravonor ad SDK's TtDrawModelAd (partner code not in the tree): Pangolin draw express ads,
// handed to the host as ModelAdResponses; the host's recordImpression reports the show.
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.ModelAdResponse;
import com.bravonor.game.adsdk.global.KJADSize;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class TtDrawModelAd {
    public TtDrawModelAd(Activity activity, String codeZoneId, DrawSlot drawSlot, DrawModelListener listener, NativeListener nativeListener) {
        AdSlot.Builder slot = new AdSlot.Builder().setCodeId(codeZoneId);
        KJADSize size = drawSlot.getKjadSize();
        if (size != null) {
            slot.setExpressViewAcceptedSize(size.getWidth(), size.getHeight());
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(slot.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(message);
                nativeListener.error("tt", codeZoneId, String.valueOf(code), message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                List<ModelAdResponse> responses = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    int adNum = i;
                    TTNativeExpressAd ad = ads.get(i);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            nativeListener.click("tt", adNum, "", "", "", "NativeDraw", codeZoneId);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            nativeListener.error("tt", codeZoneId, String.valueOf(code), message);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });
                    ad.render();
                    responses.add(new ModelAdResponse(ad.getExpressAdView(),
                            () -> nativeListener.show("tt", adNum, "", "", "", "NativeDraw", codeZoneId)));
                }
                listener.reqSuccess(responses);
            }
        });
    }
}
