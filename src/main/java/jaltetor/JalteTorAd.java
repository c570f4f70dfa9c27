/*
 * Float ad adapter tagged ArrowSource.YIMA that shows a fixed logo and opens an H5 page on tap.
 * load checks the source entity and container, then requests an ad from AdManager. A response with
 * a non-empty h5Url reaches showFloat, which fills the container with the logo image and stores
 * the URL. A tap goes through FloatClickListener to launchH5, and destroy clears the container and
 * reports the close.
 */
package jaltetor;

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
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import common.ResultCallback;
import app.ad.sdk.api.listener.WallListener;
import ad.manager.AdManager;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;

public class JalteTorAd extends FloatAd {
    public ArrowSource source = ArrowSource.YIMA;
    /**
     * Set by showFloat and cleared by destroy; isReady also needs targetUrl.
     */
    public boolean shown = false;
    /**
     * Held between load and the async response; destroy sets it to null.
     */
    public ViewGroup container;
    public String targetUrl;

    public JalteTorAd(Context context, ArrowAdSlot arrowAdSlot) {
        super(context, arrowAdSlot);
    }

    @Override
    public void load(final Activity activity, ViewGroup container) {
        Object obj = getAdSourceEntity();
        AdSourceEntity sourceInfo = null;

        if (obj instanceof AdSourceEntity) {
            sourceInfo = (AdSourceEntity) obj;
        }

        // A missing or wrongly typed source entity fails at once with NOAD, and no request is
        // sent.
        if (null == sourceInfo) {
            this.listener.onError(getAdInfo(),
                new AdError2(ErrorCode.NOAD, "本地数据出错"));
            return;
        }
        // Checked before the request because showFloat writes into this container when the
        // response arrives.
        if (null == container) {
            this.listener.onError(getAdInfo(),
                new AdError2(ErrorCode.PLATFORM_ERROR, "container is null"));
            return;
        }
        this.container = container;
        AdManager.getInstance().requestAd(sourceInfo,
            new ResultCallback<AdCustomInfoEntity>() {
                @Override
                public void call(AdCustomInfoEntity customAdInfo) {
                    // A null response reports NOAD through the listener. getListener and
                    // getFailListener both return the same listener.
                    if (null == customAdInfo) {
                        WallListener callback =
                            (WallListener) getListener(JalteTorAd.this);
                        callback.onError(getShowInfo(JalteTorAd.this),
                            new AdError2(ErrorCode.NOAD,
                                "获取自定义广告失败！"));

                        Logger.errorFormat("获取自定义广告失败！");
                        return;
                    }
                    if (isValidAdData(customAdInfo)) {
                        showFloat(JalteTorAd.this, activity,
                            customAdInfo.getAdConversionInfo().h5Url);
                    } else {
                        WallListener callback =
                            (WallListener) getFailListener(JalteTorAd.this);
                        callback.onError(getFailInfo(JalteTorAd.this),
                            new AdError2(ErrorCode.NOAD,
                                "自定义广告数据出错！"));
                        Logger.errorFormat("获取自定义广告失败-> 数据出错！");
                    }
                }
            });
    }
    /**
     * Only the H5 URL matters here. A null entity, missing conversion info, or a null or empty
     * h5Url all fail.
     */
    public final boolean isValidAdData(AdCustomInfoEntity customAdInfo) {
        return null != customAdInfo && null != customAdInfo.getAdConversionInfo() &&
               !TextUtils.isEmpty(customAdInfo.getAdConversionInfo().h5Url);
    }
    public static void showFloat(JalteTorAd aThis, Activity activity, String targetUrl) {
        // Returns with no callback when destroy has cleared the container before the response
        // arrived.
        if (null == aThis.container) {
            return;
        }
        aThis.targetUrl = targetUrl;
        aThis.shown = true;
        // onAdLoaded fires before the view is built, and onShow fires after the click handler is
        // attached.
        if (null != aThis.listener) {
            ((WallListener) aThis.listener).onAdLoaded(aThis.getAdInfo());
        }
        // Clearing first means a repeated load replaces the logo instead of stacking images.
        aThis.container.removeAllViews();
        ImageView iv = new ImageView(activity);
        aThis.container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(iv).load(Integer.valueOf(R.drawable.yima_float_logo)).into(iv);
        iv.setOnClickListener(new FloatClickListener(aThis, activity));
        if (null != aThis.listener) {
            ((WallListener) aThis.listener).onShow(aThis.getAdInfo());
        }
    }
    public static void launchH5(JalteTorAd aThis, Activity activity, String url) {
        // A tap reports onClick and then onImpression before the H5 page opens.
        if (null != aThis.listener) {
            ((WallListener) aThis.listener).onClick(aThis.getAdInfo());
            aThis.listener.onImpression(aThis.getAdInfo());
        }
        ArrowADH5Activity.open(activity, url, new H5Callback(aThis));
    }

    public static AdInfo getShowInfo(JalteTorAd ad) {
        return ad.getAdInfo();
    }

    public static Object getListener(JalteTorAd ad) {
        return ad.listener;
    }

    public static AdInfo getFailInfo(JalteTorAd ad) {
        return ad.getAdInfo();
    }

    public static Object getFailListener(JalteTorAd ad) {
        return ad.listener;
    }

    public static Object getClickListener(JalteTorAd ad) {
        return ad.listener;
    }

    public static AdInfo getClickInfo(JalteTorAd ad) {
        return ad.getAdInfo();
    }

    public static Object getCloseListener(JalteTorAd ad) {
        return ad.listener;
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo info =
            new AdInfo(
                source);
        if (getAdSourceEntity() != null &&
            getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity =
                (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(entity.getPlacementId());
            info.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return info;
    }
    @Override
    public boolean isReady() {
        // False before any ad has shown and after destroy, since destroy clears shown.
        return shown && !TextUtils.isEmpty(targetUrl);
    }

    @Override
    public void destroy() {
        shown = false;
        // The views are removed and the container dropped, so a late response in showFloat does
        // nothing.
        if (null != container) {
            container.removeAllViews();
            container = null;
        }
        if (null != listener) {
            ((WallListener) listener).onAdClosed(getAdInfo());
        }
    }
}
