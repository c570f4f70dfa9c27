/*
 * Shows a Wutong floating logo ad. load checks the source entity and the container, then asks
 * AdManager for custom ad data; a usable reply goes to showLogo, which stores the H5 link and puts
 * the logo image in the container. A tap runs through H5ClickListener into notifyIconClick and
 * then openH5Page, so the listener gets onStart, onClick and onImpression in that order before the
 * page opens. load must come first, because it stores the container that showLogo and destroy work
 * on.
 */
package com.zalnezo.ad.adapter.wutong;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnezo.ad.adapter.R;
import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bumptech.glide.Glide;

import sdk.arrow.ad.common.ads.FloatAd;
import common.ResultCallback;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.manager.AdManager;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;

public class WutongH5BannerAd extends FloatAd {
    private boolean shown = false;
    /**
     * Package-private so H5ClickListener can read it on a tap; holds the h5Url of the last
     * accepted reply.
     */
    String jumpUrl;
    private ArrowSource adSource = ArrowSource.WUTONG;
    private ViewGroup container;

    public WutongH5BannerAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public AdInfo buildAdInfo() {
        // Placement id and source id are filled in only when the source entity is an
        // AdSourceEntity; otherwise the info carries just the source.
        AdInfo info = new AdInfo(adSource);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity source = (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(source.getPlacementId());
            info.setAppAdSourceId(String.valueOf(source.getId()));
        }
        return info;
    }

    @Override
    public boolean isReady() {
        // True only after showLogo has stored a non-empty link; destroy sets shown back to false.
        return shown && !TextUtils.isEmpty(jumpUrl);
    }

    /**
     * Empties and drops the held container; onAdClosed fires even if nothing was shown.
     */
    @Override
    public void destroy() {
        shown = false;
        if(this.container != null){
            this.container.removeAllViews();
            container = null;
        }
        if(listener != null){
            listener.onAdClosed(getAdInfo());
        }
    }

    @Override
    public void load(final Activity activity, ViewGroup container) {
        // A source entity of another type is treated like a missing one and reported as NOAD.
        AdSourceEntity adSourceEntity = getAdSourceEntity() instanceof AdSourceEntity ? (AdSourceEntity) getAdSourceEntity() : null;
        if (adSourceEntity == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "本地数据出错"));
            return;
        }
        if(container == null){
            listener.onError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, "container is null"));
            return;
        }
        // Kept so showLogo and destroy can reach the container after the async request returns.
        this.container = container;
        AdManager.getInstance().requestAd(adSourceEntity, new ResultCallback<AdCustomInfoEntity>() {
            @Override
            public void call(AdCustomInfoEntity result) {
                if (result == null) {
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "获取自定义广告失败！"));
                    Logger.errorFormat("获取自定义广告失败！");
                } else if(hasValidMaterial(result)){
                    showLogo(result, activity);
                } else{
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "自定义广告数据出错！"));
                    Logger.errorFormat("获取自定义广告失败-> 数据出错！");
                }
            }
        });
    }

    private void showLogo(AdCustomInfoEntity result, final Activity context) {
        // destroy may have run while the request was pending; in that case the reply is dropped
        // and no callback fires.
        if(container == null){
            return;
        }
        this.jumpUrl = result.getAdConversionInfo().h5Url;
        // Order: onAdLoaded, then the view is built, then onShow once the click listener is set.
        shown = true;
        if(listener != null){
            listener.onAdLoaded(getAdInfo());
        }
        // Clears any earlier logo, so repeated loads leave a single image view in the container.
        container.removeAllViews();
        ImageView imageView = new ImageView(context);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image is the bundled logo drawable, not material from the reply; only the link comes
        // from the server data.
        Glide.with(imageView)
                .load(R.drawable.wutong_float_logo)
                .into(imageView);
        imageView.setOnClickListener(new H5ClickListener(this, context));
        if(listener != null){
            listener.onShow(getAdInfo());
        }
    }

    void notifyIconClick() {
        if(listener != null){
            listener.onStart(getAdInfo());
        }
    }

    /**
     * The impression is counted at click time, together with the click, rather than when the logo
     * is shown.
     */
    void openH5Page(final Activity activity, String jumpUrl) {
        if(listener != null){
            listener.onClick(getAdInfo());
            listener.onImpression(getAdInfo());
        }
        ArrowADH5Activity.open(activity, jumpUrl, new H5CloseCallback(this));
    }

    /**
     * A reply is usable when it has conversion info with a non-empty h5Url; no other field is
     * checked here.
     */
    private boolean hasValidMaterial(AdCustomInfoEntity result) {
        return !(result == null ||
                result.getAdConversionInfo() == null ||
                TextUtils.isEmpty(result.getAdConversionInfo().h5Url));
    }
}
