/*
 * Shows a single ad icon in a host container. load checks for an AdSourceEntity and a container,
 * then asks AdManager for the source's custom ad info. When that info is valid, showIcon fills the
 * container and reports loaded and show. The container and landingUrl fields carry the state
 * shared by load, the tap handler, isReady and destroy. destroy clears both, so isReady turns
 * false and a reply that lands after destroy finds no container.
 */
package sdk.arrow.ad.adapter.bc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;
import ad.manager.AdManager;
import app.ad.sdk.api.listener.WallListener;
import common.ResultCallback;
import sdk.arrow.ad.common.ads.FloatAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

/**
 * BC float icon: load fetches the source's custom ad info and puts its app icon in the container;
 * a tap reports the click and exposure and opens the landing page in ArrowADH5Activity.
 */
public class BCFloatAd extends FloatAd<WallListener> {
    /**
     * Put into every AdInfo that buildAdInfo makes, which every listener event carries.
     */
    public ArrowSource source = ArrowSource.BC;
    public ViewGroup container;
    /**
     * Set by showIcon, read when the icon is tapped and nulled by destroy; isReady reports only
     * whether it holds text.
     */
    public String landingUrl;

    public BCFloatAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public void load(final Activity activity, ViewGroup container) {
        // Anything but an AdSourceEntity, including null, counts as no source, so the load ends
        // with NOAD before any request is sent.
        AdSourceEntity sourceInfo = getAdSourceEntity() instanceof AdSourceEntity ? (AdSourceEntity) getAdSourceEntity() : null;
        if (sourceInfo == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "no ad source"));
            return;
        }
        if (container == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, "container is null"));
            return;
        }
        // Stored before the request because showIcon runs later in the callback and reads this
        // field, not the argument.
        this.container = container;
        AdManager.getInstance().requestAd(sourceInfo, new ResultCallback<AdCustomInfoEntity>() {
            @Override
            public void call(AdCustomInfoEntity customAdInfo) {
                if (!isValidAdData(customAdInfo)) {
                    Logger.error("bc custom ad missing or without icon and landing page");
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "no bc ad info"));
                    return;
                }
                showIcon(activity, customAdInfo);
            }
        });
    }

    /**
     * Needs both a non-empty icon URL and a non-empty landing URL; a reply with one but not the
     * other is rejected as NOAD.
     */
    public final boolean isValidAdData(AdCustomInfoEntity customAdInfo) {
        return customAdInfo != null && customAdInfo.getAdBaseInfo() != null
                && !TextUtils.isEmpty(customAdInfo.getAdBaseInfo().appIconUrl)
                && customAdInfo.getAdConversionInfo() != null
                && !TextUtils.isEmpty(customAdInfo.getAdConversionInfo().h5Url);
    }

    public final void showIcon(final Activity activity, AdCustomInfoEntity customAdInfo) {
        // Returns without a word when destroy ran while the request was in flight, so no load
        // event follows a close.
        if (container == null) {
            return;
        }
        // Set before onAdLoaded so that isReady already answers true inside that callback.
        landingUrl = customAdInfo.getAdConversionInfo().h5Url;
        listener.onAdLoaded(getAdInfo());
        // Clears the views from an earlier load so that repeated loads leave exactly one icon.
        container.removeAllViews();
        ImageView icon = new ImageView(activity);
        container.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(icon).load(customAdInfo.getAdBaseInfo().appIconUrl).into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reports start, click and impression in that order, then opens the page;
                // two taps report them twice.
                if (listener != null) {
                    listener.onStart(getAdInfo());
                    listener.onClick(getAdInfo());
                    listener.onImpression(getAdInfo());
                }
                ArrowADH5Activity.open(activity, landingUrl, null);
            }
        });
        // Fired as soon as the icon is in the container, before Glide has necessarily fetched the
        // image.
        listener.onShow(getAdInfo());
    }

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(landingUrl);
    }

    /**
     * Takes the icon off the container and reports close.
     */
    @Override
    public void destroy() {
        landingUrl = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // Reports close even when no load ever succeeded, as long as a listener is set.
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    @Override
    public AdInfo buildAdInfo() {
        // Without an AdSourceEntity only the source is filled in; with one, appAdSourceId becomes
        // text, so 5 gives "5".
        AdInfo info = new AdInfo(source);
        if (getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity = (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(entity.getPlacementId());
            info.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return info;
    }
}
