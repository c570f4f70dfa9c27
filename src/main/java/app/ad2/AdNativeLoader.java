/*
 * Each load method hands request an error callback and a builder: request fetches and parses the
 * server's answer on OkHttp's thread, then on the main thread calls the builder with the non-empty
 * ad list, or the error callback. Single-ad kinds wrap only the first ad; feed and express kinds
 * wrap every ad, express ones through createExpressAd. Nothing is cached, and each call makes a
 * new request.
 */
package app.ad2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bxm.sdk.ad.BxmAdNative;
import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.advance.nativeexpress.BxmNativeExpressAd;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import ad.banner.BannerAdImpl;
import ad.button.ButtonAdImpl;
import ad.feed.base.model.AdInfo;
import ad.nativeexpress.view.BannerExpressAdView;
import ad.nativeexpress.view.NativeExpressGroupAd;
import ad.nativeexpress.view.NativeExpressSingleAd;
import ad.nativeexpress.view.NativeExpressVideoAd;
import ad.nativeexpress.view.TypedExpressAdView;
import app.fullvideo.FullVideoAdImpl;
import app.interaction.InteractionAdImpl;
import ad.feed.FeedAdImpl;
import ad.floaticon.FloatIconAdImpl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The BXM SDK's BxmAdNative: asks the BXM ad server (manifest meta-data BXM_AD_SERVER) for the
 * ads of a BxmAdParam's ad token, GET {server}/ad?token=..., and hands each kind's listener the
 * matching ad object on the main thread. The server answers {"code":0,"ads":[...]}; any other
 * code, an empty list or a failed request reaches the listener's onError.
 */
public class AdNativeLoader implements BxmAdNative {

    /**
     * Used for a missing server setting, a failed request and an unparseable answer alike; a
     * server's own non-zero code is passed on unchanged and could equal either constant.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_NO_AD = -2;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdNativeLoader(Context context) {
        this.context = context;
    }

    /**
     * The ad server's base URL from the manifest meta-data BXM_AD_SERVER, or null when not set.
     */
    public static String serverUrl(Context context) {
        // Read on every request, so a missing setting fails each load.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("BXM_AD_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void loadBannerAd(BxmAdParam param, BxmBannerAdListener listener) {
        // Any further ads in the answer are dropped.
        request(param, listener::onError, ads -> listener.onBannerAdLoad(new BannerAdImpl(context, ads.get(0), param)));
    }

    @Override
    public void loadButtonAd(BxmAdParam param, BxmButtonAdListener listener) {
        request(param, listener::onError, ads -> listener.onButtonAdLoad(new ButtonAdImpl(context, param, ads.get(0))));
    }

    @Override
    public void loadFloatIconAd(BxmAdParam param, BxmFloatIconAdListener listener) {
        request(param, listener::onError, ads -> listener.onFloatIconAdLoad(new FloatIconAdImpl(context, ads.get(0), param)));
    }

    @Override
    public void loadFeedAd(BxmAdParam param, BxmFeedAdListener listener) {
        // List order follows the server's array.
        request(param, listener::onError, ads -> {
            List<BxmFeedAd> feeds = new ArrayList<>();
            for (AdInfo ad : ads) {
                feeds.add(new FeedAdImpl(context, ad, param));
            }
            listener.onFeedAdLoad(feeds);
        });
    }

    @Override
    public void loadNativeExpressAd(BxmAdParam param, BxmNativeExpressAdListener listener) {
        request(param, listener::onError, ads -> {
            List<BxmNativeExpressAd> expressAds = new ArrayList<>();
            for (AdInfo ad : ads) {
                expressAds.add(createExpressAd(param, ad));
            }
            listener.onNativeExpressAdLoad(expressAds);
        });
    }

    @Override
    public void loadInteractionAd(BxmAdParam param, BxmInteractionAdListener listener) {
        request(param, listener::onError, ads -> listener.onInteractionAdLoad(new InteractionAdImpl(context, ads.get(0), param)));
    }

    @Override
    public void loadFullVideoAd(BxmAdParam param, BxmFullVideoAdListener listener) {
        request(param, listener::onError, ads -> listener.onFullVideoAdLoad(new FullVideoAdImpl(context, ads.get(0))));
    }

    /**
     * The template type picks the style: 1-2 video or large image, 3-4 compact image and text,
     * 5 three images, 6 image with icon and button, any other the typed image views (7, 8 and the
     * rest each their own layout).
     */
    public BxmNativeExpressAd createExpressAd(BxmAdParam param, AdInfo ad) {
        // A template type the server omits parses as 0 and takes the default branch.
        switch (ad.getTemplateType()) {
            case 1:
            case 2:
                return new NativeExpressVideoAd(context, param, ad);
            case 3:
            case 4:
                return new BannerExpressAdView(context, param, ad);
            case 5:
                return new NativeExpressGroupAd(context, param, ad);
            case 6:
                return new NativeExpressSingleAd(context, param, ad);
            default:
                return new TypedExpressAdView(context, param, ad);
        }
    }

    public void request(BxmAdParam param, BiConsumer<Integer, String> onError, Consumer<List<AdInfo>> onAds) {
        String server = serverUrl(context);
        // This error runs at once on the caller's thread, unlike every other outcome, which is
        // posted to the main thread.
        if (server == null) {
            onError.accept(ERROR_NETWORK, "BXM_AD_SERVER not set");
            return;
        }
        // A null token is sent as an empty one, giving ?token= with no value.
        String token = param.getAdToken() == null ? "" : param.getAdToken();
        // Uri.encode escapes the token, so a "&" or "=" in it stays part of the value, e.g. a&b is
        // sent as a%26b; the server URL is joined as it stands.
        Request request = new Request.Builder().url(server + "/ad?token=" + Uri.encode(token)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> onError.accept(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                AdResponse answer;
                try {
                    // Gson throws a RuntimeException on malformed JSON, and both failures fall to
                    // null; the HTTP status is not checked, so an error page that parses is judged
                    // by its code like any answer.
                    answer = new Gson().fromJson(response.body().string(), AdResponse.class);
                } catch (IOException | RuntimeException e) {
                    answer = null;
                } finally {
                    // Closed before the post; the lambda reads only response.code(), which needs
                    // no body.
                    response.close();
                }
                // Copied into a final local so the lambda can capture it.
                AdResponse result = answer;
                mainHandler.post(() -> {
                    if (result == null) {
                        onError.accept(ERROR_NETWORK, "bad answer, http " + response.code());
                    } else if (result.code != 0) {
                        // An answer without "code" parses as 0 and counts as success, e.g.
                        // {"ads":[{...}]} reaches onAds.
                        onError.accept(result.code, result.msg);
                    } else if (result.ads == null || result.ads.isEmpty()) {
                        // Covers a missing or empty "ads" list, so every builder above may take
                        // ads.get(0) without a size check.
                        onError.accept(ERROR_NO_AD, "no ad");
                    } else {
                        onAds.accept(result.ads);
                    }
                });
            }
        });
    }

    /**
     * Gson fills these by field name from the keys code, msg and ads; each ads element becomes one
     * AdInfo.
     */
    public static class AdResponse {
        public int code;
        public String msg;
        public List<AdInfo> ads;
    }
}
