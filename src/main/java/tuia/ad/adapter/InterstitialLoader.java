/*
 * Wraps one tuia Ad object for a single interstitial load. initAd builds the Ad with an AdCallBack
 * and starts loading, and SDK events then become InterstitialListener2 calls plus
 * InterstitialCallback calls to the owning adapter. adReady gates show. closeReported and
 * exposureReported limit close and exposure reports to one each for the loader's lifetime, because
 * they are never reset. When a listener is set, setCallback must come before load, because the
 * exception path in load calls callback without checking it.
 */
package tuia.ad.adapter;

import android.app.Activity;
import android.view.KeyEvent;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.base.ErrorCode;
import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class InterstitialLoader {

    public ArrowAdSlot slot;
    public InterstitialListener2 listener;

    public AdInfo adInfo;

    public Ad ad;

    /**
     * Set by onReceiveAd and cleared by a failed receive or by show, so one successful receive
     * allows one show.
     */
    public boolean adReady = false;
    public boolean closeReported = false;
    public boolean exposureReported = false;
    public InterstitialCallback callback;

    /**
     * The activity argument is not kept; load receives the Activity again and passes it to the
     * SDK.
     */
    public InterstitialLoader(Activity activity , ArrowAdSlot slot, AdInfo adInfo, InterstitialListener2 listener){
        this.slot = slot;
        this.listener = listener;
        this.adInfo = adInfo;
    }

    public void destroyAd(){
        if(ad != null){
            ad.destroy();
            ad = null;
        }
    }

    public void initAd(Activity activity,String placementId) {
        AdCallBack callback = new AdCallBack() {
            @Override
            public void onActivityShow() {
                Logger.debug("tuia -> onActivityShow");
            }

            @Override
            public void onActivityClose() {
                Logger.debug("tuia -> onActivityClose");
                // Both onActivityClose and onRewardClose call reportClose, whose flag lets only
                // the first of them reach the listener.
                reportClose();
            }

            @Override
            public void onReceiveAd() {
                // adReady is set first, then the owner callback runs, then the listener. By the
                // time onAdLoaded arrives, the owning adapter already reports ready.
                adReady = true;
                Logger.debug("tuia -> onReceiveAd ");
                if(InterstitialLoader.this.callback != null) {
                    InterstitialLoader.this.callback.onAdReady();
                }

                if( listener != null) {
                    listener.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                adReady = false;
                Logger.debug("tuia -> onFailedToReceiveAd");

                // The owner is told before the listener, so its loaded flag is already false when
                // onError is delivered.
                if(InterstitialLoader.this.callback != null) {
                    InterstitialLoader.this.callback.onLoadFailed();
                }

                if( listener != null) {
                    listener.onError(adInfo,new AdError2(ErrorCode.NOAD, "fail to load tuia interstitial ad"));
                }
            }

            @Override
            public void onPrizeShow() {
                Logger.debug("tuia -> onPrizeShow");
            }

            @Override
            public void onPrizeClose() {
                Logger.debug("tuia -> onPrizeClose");
            }

            @Override
            public void onRewardShow() {
                Logger.debug("tuia -> onRewardShow");
            }

            @Override
            public void onRewardClose() {
                Logger.debug("tuia -> onRewardClose");
                reportClose();
            }
        };

        // The Ad is keyed by the given placement and the slot's code id, so slot must be non-null
        // here.
        ad = new Ad(placementId,slot.getCodeId());

        ad.init(activity, null, 2, callback);
        ad.loadAd(activity, true);
    }

    public void setCallback(InterstitialCallback callback){
        this.callback = callback;
    }

    public void load(Activity activity ,String placementId) {
        try {
            // Any exception while building, initialising or starting the Ad is caught and reported
            // as ADSLOT_ERROR instead of being thrown to the caller.
            initAd(activity,placementId);
        } catch (Exception e) {
            e.printStackTrace();
            if( this.listener != null) {
                this.callback.onLoadFailed();
                this.listener.onError(adInfo, new AdError2(ErrorCode.ADSLOT_ERROR, "load tua interstitial error"));
            }
        }
    }

    public boolean onKeyBack(int keyCode, KeyEvent event){
        if(ad != null){
            // Returns the SDK's result for the key event, or false when no Ad exists or after
            // destroyAd.
            return ad.onKeyBack(keyCode, event);
        }

        return false;
    }

    /**
     * Sends onAdClosed followed by onVideoComplete, once per loader.
     */
    public final void reportClose() {
        if( listener != null && ! closeReported ) {
            closeReported = true;
            listener.onAdClosed(adInfo);
            listener.onVideoComplete(adInfo);
        }
    }
    public final void reportExposure() {
        if( listener != null && ! exposureReported ) {
            exposureReported = true;
            listener.onShow(adInfo);
            listener.onImpression(adInfo);
        }
    }

    public void show(){
        // Exposure is reported only if ad.show returns without throwing. adReady is cleared either
        // way, so a second show does nothing until another onReceiveAd.
        if(adReady) {
            try {
                ad.show();
                reportExposure();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adReady = false;
    }

    /**
     * Lets the owner track load success and failure separately from the public listener.
     */
    public interface InterstitialCallback{
        void onAdReady();
        void onLoadFailed();
    }

}
