/*
 * Adapts the interstitial base class to the tuia SDK. It delegates loading, showing, back-key
 * handling and teardown to a fresh InterstitialLoader created on each load. The loaded flag is the
 * adapter's readiness state. Only the callback of the loader currently held in interstitial can
 * set it, and show, destroy or a failed load clear it. Call load before show, because show does
 * nothing until loaded is true.
 */
package tuia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.ads.InterstitialAd2;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;

public class InterstitialAdapter extends  InterstitialAd2<InterstitialListener2> {

    /**
     * Holds the loader from the most recent load that passed the slot and loaded checks; destroy
     * sets it back to null.
     */
    public InterstitialLoader interstitial = null;


    public boolean loaded = false;

    public String placementId = "";

    public InterstitialAdapter(Context context, ArrowAdSlot slot, String placementId) {
        super(context,slot);
        this.placementId = placementId;
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(ArrowSource.TUIA);
        // Placement and priority are copied only when the source entity is an AdSourceEntity;
        // otherwise the AdInfo carries just the TUIA source.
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
        return loaded;
    }

    @Override
    public void destroy() {
        if(interstitial != null){
            interstitial.destroyAd();
            interstitial = null;
        }
        loaded = false;
    }

    @Override
    public void load(Activity activity) {
        ArrowAdSlot slot = this.adSlot;
        if(slot == null){

            if( listener != null) {
                listener.onError(getAdInfo(), new AdError2(ErrorCode.ADSLOT_ERROR,"no slot"));
            }
            return;
        }

        // While an ad is loaded, a repeated load returns without notifying the listener and keeps
        // the existing loader.
        if(loaded){
            return;
        }

        // The loader is captured as a final local so the callbacks can compare it with
        // interstitial. A late callback from a loader that a later load replaced, or that destroy
        // cleared, then cannot change loaded.
        final InterstitialLoader loader = new InterstitialLoader(activity,slot,getAdInfo(),listener);
        interstitial = loader;
        interstitial.setCallback(new InterstitialLoader.InterstitialCallback() {
            @Override
            public void onAdReady() {
                if(interstitial == loader) {
                    loaded = true;
                }
            }

            @Override
            public void onLoadFailed() {
                if(interstitial == loader) {
                    loaded = false;
                }
            }
        });
        interstitial.load(activity,placementId);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no loader yet, or after destroy, key handling falls back to the base class.
        if(interstitial == null) {
            return super.onKeyDown(keyCode,event);
        }

        return interstitial.onKeyBack(keyCode,event);
    }

    @Override
    public void show(Activity activity) {
        // An ad is shown at most once per load. Clearing loaded makes isReady() false until a new
        // load succeeds.
        if(loaded) {
            interstitial.show();
            loaded = false;
        }
    }

}
