package com.bxm.sdk.ad;

import com.bxm.sdk.ad.advance.banner.BxmBannerAd;
import com.bxm.sdk.ad.advance.button.BxmButtonAd;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.advance.floaticon.BxmFloatIconAd;
import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.advance.interaction.BxmInteractionAd;
import com.bxm.sdk.ad.advance.nativeexpress.BxmNativeExpressAd;

import java.util.List;

/**
 * Stand-in for the BXM ad SDK's ad loading interface (com.bxm.sdk.ad.BxmAdNative): one load call
 * and one listener per ad kind. Every listener hears onError(code, message) when no ad comes.
 */
public interface BxmAdNative {

    void loadBannerAd(BxmAdParam param, BxmBannerAdListener listener);

    void loadButtonAd(BxmAdParam param, BxmButtonAdListener listener);

    void loadFloatIconAd(BxmAdParam param, BxmFloatIconAdListener listener);

    void loadFeedAd(BxmAdParam param, BxmFeedAdListener listener);

    void loadNativeExpressAd(BxmAdParam param, BxmNativeExpressAdListener listener);

    void loadInteractionAd(BxmAdParam param, BxmInteractionAdListener listener);

    void loadFullVideoAd(BxmAdParam param, BxmFullVideoAdListener listener);

    interface BxmBannerAdListener {
        void onBannerAdLoad(BxmBannerAd ad);

        void onError(int code, String message);
    }

    interface BxmButtonAdListener {
        void onButtonAdLoad(BxmButtonAd ad);

        void onError(int code, String message);
    }

    interface BxmFloatIconAdListener {
        void onFloatIconAdLoad(BxmFloatIconAd ad);

        void onError(int code, String message);
    }

    interface BxmFeedAdListener {
        void onFeedAdLoad(List<BxmFeedAd> ads);

        void onError(int code, String message);
    }

    interface BxmNativeExpressAdListener {
        void onNativeExpressAdLoad(List<BxmNativeExpressAd> ads);

        void onError(int code, String message);
    }

    interface BxmInteractionAdListener {
        void onInteractionAdLoad(BxmInteractionAd ad);

        void onError(int code, String message);
    }

    interface BxmFullVideoAdListener {
        void onFullVideoAdLoad(BxmFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
