/*
 * Image banner from the Xiguang source, placed over the activity's content view. load builds the
 * XiguangBannerView once, requests custom ad data through AdManager and, for a valid image reply,
 * has the view fetch the image; ImageLoadCallback then calls notifyImageLoaded or
 * notifyImageFailed, which set the shown flag. show needs that flag and the activity kept by load:
 * it sets a render callback, attaches the container, posts LayoutMeasureTask, wires taps through
 * ClickDetector and TouchCallback, and reports render success. destroy reports the close and posts
 * RemoveViewTask.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.ads.BannerAd;
import common.ResultCallback;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.manager.AdManager;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;

public class XiguangBannerAd extends BannerAd {
    private boolean shown = false;
    private ArrowSource adSource = ArrowSource.XIGUANG;
    /**
     * Kept from load because show attaches the banner to this activity's content view.
     */
    private Activity activity;
    private AdCustomInfoEntity adInfo;
    private XiguangBannerView bannerView;

    public XiguangBannerAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo info = new AdInfo(adSource);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity source = (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(source.getPlacementId());
            info.setAppAdSourceId(String.valueOf(source.getId()));
        }
        return info;
    }

    @Override
    public void load(Activity activity, ViewGroup container) {
        this.activity = activity;
        // The view is created only on the first load that has a slot; later loads reuse it, so
        // they keep its first size.
        if(bannerView == null && adSlot != null){
            // A zero slot size becomes -1, the value of MATCH_PARENT; for example a 0 x 250 slot
            // gives a full-width banner 250 pixels high.
            int w = adSlot.getWidth() == 0 ? -1 : adSlot.getWidth();
            int h = adSlot.getHeight() == 0 ? -1 : adSlot.getHeight();
            bannerView = new XiguangBannerView(context, w, h);
        }
        if(adSlot == null){
            Logger.error("not config slot ");
            listener.onError(getAdInfo(), new AdError2(ErrorCode.ADSLOT_ERROR));
            return;
        }
        AdSourceEntity adSourceEntity = getAdSourceEntity() instanceof AdSourceEntity ? (AdSourceEntity) getAdSourceEntity() : null;
        if(adSourceEntity == null){
            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "本地数据出错"));
            return;
        }
        AdManager.getInstance().requestAd(adSourceEntity, new ResultCallback<AdCustomInfoEntity>() {
            @Override
            public void call(AdCustomInfoEntity result) {
                adInfo = result;
                if (result == null) {
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "获取自定义广告失败！"));
                    Logger.errorFormat("获取自定义广告失败！");
                } else if(hasValidMaterial(result)){
                    // loadImage reads materialUrl from this entity, so it has to be set before
                    // that call.
                    bannerView.adInfo = adInfo;
                    // Exceptions from starting the load are printed and reported to the listener as
                    // an error.
                    try{
                        bannerView.loadCallback = new ImageLoadCallback(XiguangBannerAd.this);
                        bannerView.loadImage(activity);
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onError(getAdInfo(), new AdError2(ErrorCode.NETWORK_ERROR, "load xg banner img error"));
                    }
                }else{
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "自定义广告数据出错！"));
                    Logger.errorFormat("获取自定义广告失败-> 数据出错！");
                }
            }
        });
    }

    /**
     * Runs from the image request's success callback; after it, isReady and show accept the
     * banner.
     */
    void notifyImageLoaded() {
        shown = true;
        listener.onAdLoaded(getAdInfo());
    }

    void notifyImageFailed() {
        shown = false;
        listener.onError(getAdInfo(), new AdError2(ErrorCode.NETWORK_ERROR, "load xg banner img error"));
    }

    @Override
    public void show() {
        super.show();
        // Fails until the image has loaded, or when no activity was given to load.
        if (!shown || activity == null) {
            listener.onAdError(getAdInfo(), new AdError2(ErrorCode.NOAD_READY, "xg banner is not ready"));
            return;
        }
        // Maps view events to listener calls: onReady gives onShow and onImpression, onShow, fired
        // on a tap, gives onClick, and onFailed gives onRenderFail.
        bannerView.renderCallback = new NativeAdBase.NativeAdListener() {
            @Override
            public void onReady() {
                Logger.info("xg splash onAdShow");
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onFailed(String msg) {
                listener.onRenderFail(getAdInfo(), new AdError2(ErrorCode.NETWORK_ERROR, msg));
            }

            @Override
            public void onShow() {
                Logger.info("xg splash onAdClicked");
                listener.onClick(getAdInfo());
            }
        };
        // Removing the container from an earlier parent first lets show run again, since addView
        // throws for a view that already has a parent.
        if (bannerView.container.getParent() != null) {
            ((ViewGroup) bannerView.container.getParent()).removeView(bannerView.container);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView.container,
                new ViewGroup.LayoutParams(bannerView.width, bannerView.height));
        // Measuring is deferred because the container has only just been added and has not been
        // laid out yet.
        bannerView.container.post(new LayoutMeasureTask(bannerView));
        ClickDetector clickDetector = new ClickDetector(new TouchCallback(bannerView));
        bannerView.container.setOnTouchListener(clickDetector);
        if (bannerView.renderCallback != null) {
            bannerView.renderCallback.onReady();
        }
        listener.onRenderSuccess(getAdInfo(), new RenderInfo(bannerView.container, false));
    }

    @Override
    public void destroy() {
        super.destroy();
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
        if(bannerView != null){
            try {
                // Removal runs later through the view's handler; a failure to post is only
                // printed.
                bannerView.handler.post(new RemoveViewTask(bannerView));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isReady() {
        return shown;
    }

    private boolean hasValidMaterial(AdCustomInfoEntity result) {
        // Only material type 1 is accepted, along with non-null base, material and conversion
        // info; materialUrl itself is checked later in loadImage.
        return !(result == null ||
                result.getAdBaseInfo() == null ||
                result.getAdMaterialInfo() == null ||
                result.getAdConversionInfo() == null || result.getAdMaterialInfo().materialType != 1);
    }
}
