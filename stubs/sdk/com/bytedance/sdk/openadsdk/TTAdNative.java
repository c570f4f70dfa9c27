// Stand-in for Pangolin's (ByteDance ad SDK) TTAdNative: each load answers on the main thread after the
// request (answerMillis later), with an ad around a plain View, or with an error when the slot has no code
// id; a splash that can't be answered within its time-out times out instead. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40006;
    /** How long the ad server takes to answer a load; 0 answers right after the request. */
    public static volatile int answerMillis;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (answerMillis > timeoutMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(listener::onTimeout, timeoutMillis);
            return;
        }
        answer(slot, () -> listener.onError(ERROR_NO_CODE_ID, "empty code id"),
                () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, () -> listener.onError(ERROR_NO_CODE_ID, "empty code id"), () -> {
            // Pangolin calls onFullScreenVideoCached only once the video file has downloaded; here
            // it follows the load at once, with nothing to download.
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, () -> listener.onError(ERROR_NO_CODE_ID, "empty code id"), () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    private void loadExpressAds(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, () -> listener.onError(ERROR_NO_CODE_ID, "empty code id"), () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static void answer(AdSlot slot, Runnable error, Runnable success) {
        // Pangolin asks its ad server and can fail with no fill or a network error; this stub
        // fails only on an empty code id and otherwise always succeeds, answerMillis after the
        // request.
        new Handler(Looper.getMainLooper()).postDelayed(TextUtils.isEmpty(slot.getCodeId()) ? error : success, answerMillis);
    }
}
