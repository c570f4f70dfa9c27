/*
 * Loads a tuia native info ad through a FoxNativeInfoHolder and exposes the resulting View for
 * rendering. load resets the per-cycle flags, checks the slot and its numeric code id, and then
 * passes a listener to the holder. infoAdSuccess stores the view, which isReady tests and show
 * hands to onRenderSuccess. errorReported and closeReported limit onError and the
 * onAdClosed/onVideoComplete pair to one each per load cycle. destroy reports a close and then
 * resets both flags.
 */
package tuia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.lechuan.midunovel.view.holder.FoxInfoAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeInfoHolder;

import sdk.arrow.ad.common.ads.NativeAd;
import ad.sdk.core.api.listener.NativeListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;
import app.device.DeviceTool;

public class NativeAdapter extends NativeAd<NativeListener2> {

    /**
     * Set on each load that passes the slot check. destroy calls destroy on it but leaves the
     * reference in place.
     */
    public FoxNativeInfoHolder infoHolder;
    /**
     * Written only in infoAdSuccess; a non-null value is the whole readiness test.
     */
    public View adView = null;

    public NativeAdapter(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(ArrowSource.TUIA);
        if(getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity)
        {
            AdSourceEntity info = (AdSourceEntity)getAdSourceEntity();
            adInfo.setPlacementId(info.getPlacementId());
            adInfo.setPriority(String.valueOf(info.getPriority()));
        }

        return adInfo;
    }

    @Override
    public boolean isReady() {
        return adView != null;
    }

    @Override
    public void destroy() {
        if(infoHolder != null){
            infoHolder.destroy();
        }

        adView  = null;

        // The close is sent before the flags are reset, so one destroy yields at most one
        // onAdClosed/onVideoComplete pair. The reset lets the next load cycle report close and
        // error again.
        reportClose();

        errorReported = false;
        closeReported = false;
    }

    /**
     * Per-cycle guards, cleared at the start of load and at the end of destroy.
     */
    public  boolean errorReported = false;
    public  boolean closeReported = false;

    @Override
    public void load(Activity activity) {
        super.load(activity);
        // The reset follows super.load, so every new cycle can report one error and one close
        // regardless of the previous cycle.
        errorReported = false;
        closeReported = false;

        if(adSlot == null) {
            Logger.error("not config slot ");
            if( listener != null) {
                listener.onError(getAdInfo(), new AdError2(ErrorCode.ADSLOT_ERROR));
            }
            return;
        }

        // infoHolder is replaced before the code id is parsed. A parse failure therefore still
        // leaves it pointing at the new holder.
        FoxNativeInfoHolder holder = FoxNativeAdHelper.getNativeInfoHolder();
        infoHolder = holder;
        String userId = DeviceTool.getUserId(activity);
        String placementId = adSlot.getCodeId();
        // The code id must parse as an int. For example, "1024" gives placement 1024, while "10a4"
        // throws NumberFormatException and reports ADSLOT_ERROR without loading.
        int placement = 0;
        try {
            placement = Integer.parseInt(placementId);
        }
        catch ( NumberFormatException e){
            e.printStackTrace();
            if( listener != null) {
                listener.onError(getAdInfo(), new AdError2(ErrorCode.ADSLOT_ERROR,"tuia native slotId cast to int fail"));
            }
            return;
        }

        try {

            infoHolder.loadInfoAd(activity, placement, userId, new FoxNativeInfoHolder.LoadInfoAdListener() {
                @Override
                public void onAdExposure() {
                    Logger.error("onAdExposure");



                }

                @Override
                public void onAdClick() {
                    if( listener != null) {
                        listener.onClick(getAdInfo());
                    }
                }

                @Override
                public void infoAdSuccess(FoxInfoAd foxInfoAd) {

                    // The view is cleared first, so a null FoxInfoAd leaves isReady false and
                    // reports NOAD_READY instead of onAdLoaded.
                    adView  = null;
                    if (foxInfoAd != null) {
                        adView = foxInfoAd.getView();
                        if( listener != null) {
                            listener.onAdLoaded(getAdInfo());
                        }
                    }
                    else
                    {
                        if( listener != null) {
                            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD_READY));
                        }
                    }

                }

                @Override
                public void onAdActivityClose(String s) {
                    Logger.error("onAdActivityClose:" + s);

                    // Both close callbacks go through reportClose, so at most one
                    // onAdClosed/onVideoComplete pair is sent per cycle.
                    reportClose();
                }

                @Override
                public void onCloseClick() {
                    //关闭点击
                    Logger.error("onCloseClick");
                    reportClose();
                }

                @Override
                public void onLoadFailed() {
                    Logger.error("onLoadFailed");
                    // Goes through reportError, so only the first failure of a load cycle reaches
                    // onError.
                    reportError(ErrorCode.NOAD, "tuia native onLoadFailed");
                }

                @Override
                public void onFailedToReceiveAd() {
                    Logger.error("onFailedToReceiveAd");
                    reportError(ErrorCode.NOAD, "tuia native onFailedToReceiveAd");

                }

                @Override
                public void onReceiveAd() {
                    // Only logs; readiness comes solely from infoAdSuccess.
                    Logger.error("onReceiveAd");
                }

                @Override
                public void onError(String s) {
                    // After one failure has been reported, further SDK errors go to onAdError
                    // instead. This keeps onError at a single call per cycle.
                    if(errorReported){

                        if( listener != null) {
                            listener.onAdError(getAdInfo(), new AdError2(ErrorCode.NOAD, "tuia native:" + s));
                        }

                    }else{
                        reportError( ErrorCode.PLATFORM_ERROR, "tuia native onError:" + s);
                    }
                }
            });
        }
        catch (Exception e){
            // A synchronous exception from loadInfoAd goes straight to onError without setting
            // errorReported, so a later SDK failure in the same cycle can still report once more.
            e.printStackTrace();
            if( listener != null) {
                listener.onError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR,"exception when load tuia native ad"));
            }
        }



    }

    @Override
    public void show() {
        // The base show runs first. Without a view only onRenderFail is sent. With a view, the
        // listener gets render success, impression and show in that order, on every call, since
        // nothing here clears adView.
        super.show();
        if(!isReady()){
            if( listener != null) {
                listener.onRenderFail(getAdInfo(), new AdError2(ErrorCode.NOAD_READY,"tuia native render no ad ready"));
            }
            return;
        }
        if( listener != null) {
            listener.onRenderSuccess(getAdInfo(), new RenderInfo(adView));
            listener.onImpression(getAdInfo());
            listener.onShow(getAdInfo());
        }
    }

    public final void reportClose() {
        // The flag is set even when listener is null, so a close that happens without a listener
        // still uses up the cycle's single close report.
        if( closeReported ) return;
        closeReported = true;
        if( listener != null ) {
            listener.onAdClosed(getAdInfo());
            listener.onVideoComplete(getAdInfo());
        }

    }

    public final void reportError(ErrorCode errorCode, String message){
        // Like reportClose, this marks the error as reported before checking the listener, so
        // later failures in the cycle take the onAdError branch in onError.
        if( errorReported ) return;
        errorReported = true;
        if( listener != null) {
            listener.onError(getAdInfo(), new AdError2(errorCode, message));
        }
    }
}
