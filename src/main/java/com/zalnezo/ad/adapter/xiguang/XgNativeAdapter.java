/*
 * Adapter that plugs the native view into the SDK's NativeAd lifecycle. load checks the slot and
 * ad source and asks AdManager for an ad. XgCallbackHolder receives the response, validates it and
 * has the view render; XgLoadCallback then sets ready and reports loaded or error. show requires
 * ready, wires render events to the listener, starts the image or video path and hands back the
 * view, clearing ready so each load gives one show. destroy reports closing once and drops the
 * view.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.ads.NativeAd;
import common.ResultCallback;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.manager.AdManager;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;

public class XgNativeAdapter extends NativeAd {
    public ArrowSource source = ArrowSource.XIGUANG;
    public AdCustomInfoEntity adResponse;
    public XgNativeAd nativeView;
    /**
     * Written from the load callback and read by isReady and show; volatile keeps the latest value
     * visible across threads.
     */
    public volatile boolean ready = false;
    /**
     * Reset on each load so exposure is reported once per loaded ad.
     */
    public boolean reported = false;
    /**
     * Never reset, so onAdClosed fires at most once for this adapter.
     */
    public boolean released = false;

    public XgNativeAdapter(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo info = new AdInfo(source);

        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity source = (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(source.getPlacementId());
            info.setAppAdSourceId(String.valueOf(source.getAppAdSourceId()));
        }

        return info;
    }

    @Override
    public boolean isReady() {

        return ready;
    }

    @Override
    public void load(Activity activity) {
        // The view is created before the listener and slot checks, and it is reused across loads
        // until destroy clears it.
        reported = false;
        if (nativeView == null) {
            nativeView = new XgNativeAd(context);
        }

        Logger.error("加载 xg native");

        if (listener == null) {
            Logger.error("load:XG listener is null");
            return;
        }

        if (adSlot == null) {
            Logger.error("not config slot ");
            listener.onError(getAdInfo(), new AdError2(ErrorCode.ADSLOT_ERROR));
            return;
        }

        AdSourceEntity adSource = null;
        if (getAdSourceEntity() instanceof AdSourceEntity) {
            adSource = (AdSourceEntity) getAdSourceEntity();
        }

        if (adSource == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "本地数据出错"));
            return;
        }

        // The response arrives in XgCallbackHolder.call, which drives rendering and the final
        // loaded or error report.
        AdManager.getInstance().requestAd(adSource, new XgCallbackHolder(this));
    }

    @Override
    public void show() {
        super.show();
        if (listener == null) {
            Logger.error("render:XG listener is null");
            return;
        }
        // A failed check also clears ready, so isReady stays false until a new load succeeds.
        if (!ready || nativeView == null || nativeView.adView == null) {
            listener.onRenderFail(getAdInfo(), new AdError2(ErrorCode.NOAD_READY, "xg native layout is null"));
            ready = false;
            return;
        }

        nativeView.renderCallback = new NativeAdBase.NativeAdListener() {

            @Override
            public void onReady() {
                // 渲染完成
                reportExposure(XgNativeAdapter.this);
            }

            @Override
            public void onShow() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onFailed(String msg) {
                listener.onAdError(getAdInfo(), new AdError2(ErrorCode.NETWORK_ERROR, "xg native ad:" + msg));
            }
        };
        // Render success is reported after every branch, including an unknown type. ready is then
        // cleared, so the same response can't be shown again without a new load.
        int renderType = nativeView.renderType;
        if (renderType == 1) {
            nativeView.loadMainImage();
        } else if (renderType == 2) {
            nativeView.bindInteraction();
            nativeView.videoView.setOnErrorListener(new VideoErrorListener(nativeView));
            nativeView.videoView.start();
        } else {
            if (nativeView.renderCallback != null) {
                nativeView.renderCallback.onFailed("自定义 native 素材资源类型错误");
            }
        }
        listener.onRenderSuccess(getAdInfo(), new RenderInfo(nativeView.adView));
        ready = false;
    }

    @Override
    public void destroy() {
        // nativeView is nulled so a later load inflates a fresh view, and a response that arrives
        // after destroy is dropped by XgCallbackHolder.
        if (!released) {
            released = true;
            listener.onAdClosed(getAdInfo());
        }

        ready = false;
        nativeView = null;
    }

    /**
     * Applies the same checks as renderByType, so a response that passes here will not fail there
     * for missing data or an unknown type.
     */
    public final boolean isValidResponse(AdCustomInfoEntity response) {
        return response != null
                && response.getAdBaseInfo() != null
                && response.getAdMaterialInfo() != null
                && response.getAdConversionInfo() != null
                && (response.getAdMaterialInfo().materialType == 1
                || response.getAdMaterialInfo().materialType == 2);
    }

    /**
     * Static helper called from the render callback. onShow and onImpression fire together, and
     * only on the first onReady after a load.
     */
    public static void reportExposure(XgNativeAdapter context) {
        if (!context.reported) {
            context.reported = true;
            context.listener.onShow(context.getAdInfo());
            context.listener.onImpression(context.getAdInfo());
        }
    }

    static class XgCallbackHolder implements ResultCallback {

        final XgNativeAdapter adapter;

        public XgCallbackHolder(XgNativeAdapter xgNativeAdapter) {
            adapter = xgNativeAdapter;
        }

        @Override
        public void call(Object o) {
            AdCustomInfoEntity response = (AdCustomInfoEntity) o;
            adapter.adResponse = response;
            // adResponse is stored before validation, so it holds even a null or invalid response.
            if (response == null) {
                adapter.listener.onError(adapter.getAdInfo(), new AdError2(ErrorCode.NOAD, "获取自定义广告失败！"));
                Logger.error("获取自定义广告失败！");
            } else if (adapter.isValidResponse(response)) {
                // A missing view here means destroy ran before the response arrived; the result is
                // dropped with no listener call.
                if (adapter.nativeView == null) {
                    return;
                }
                adapter.nativeView.adInfo = adapter.adResponse;
                adapter.nativeView.loadCallback = new XgLoadCallback(this);
                adapter.nativeView.renderByType();
            } else {
                adapter.listener.onError(adapter.getAdInfo(), new AdError2(ErrorCode.NOAD, "自定义广告数据出错！"));
                Logger.error("获取自定义广告失败-> 数据出错！");
            }
        }
    }
}
