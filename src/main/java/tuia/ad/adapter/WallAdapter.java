/*
 * Shows a tuia FoxWallView inside a container the caller supplies and maps its FoxListener events
 * to WallListener calls. load checks the slot, the container and the numeric code id, clears any
 * earlier view, fills the container with a new wall view and starts its load. The FoxListener
 * callbacks then set or clear loaded. clearView is the teardown shared by load and destroy.
 */
package tuia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxWallView;

import sdk.arrow.ad.common.ads.FloatAd;
import app.ad.sdk.api.listener.WallListener;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;

public class WallAdapter extends FloatAd<WallListener> {

    public FoxWallView wallView = null;

    public boolean loaded = false;

    public WallAdapter(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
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
        if(listener != null) {
            // onVideoComplete is sent whenever a listener exists, even if no ad ever loaded. It is
            // sent before the view is torn down.
            listener.onVideoComplete(getAdInfo());
        }

        clearView();
    }

    /**
     * Passed to AdInfo by buildAdInfo; defaults to TUIA.
     */
    public ArrowSource source = ArrowSource.TUIA;

    /**
     * Remembered so clearView can empty it; set during load before the code id is parsed.
     */
    public ViewGroup container;

    @Override
    public void load(Activity activity, ViewGroup container) {
        if(adSlot == null) {
            Logger.error("not config slot ");
            reportError(new AdError2(ErrorCode.ADSLOT_ERROR));
            return;
        }

        // A null container is reported as PLATFORM_ERROR and returns before clearView, so any
        // existing wall view stays attached.
        if (container == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR,"container is null"));
            return;
        }

        // Removes the previous container's views, destroys the old wall view and resets loaded
        // before the new container is stored.
        clearView();

        this.container = container;

        Integer slotId = null;
        try {
            // Any parse exception leaves slotId null. For example, "7301" loads slot 7301, while
            // "73x1" reports ADSLOT_ERROR and returns with the new container stored but empty.
            slotId = Integer.valueOf(adSlot.getCodeId());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if(slotId == null) {
            Logger.errorFormat("placement error -> %s ",adSlot.getCodeId());
            reportError(new AdError2(ErrorCode.ADSLOT_ERROR));
            return;
        }

        container.removeAllViews();
        wallView = createWallView(activity);
        // -1 is the MATCH_PARENT value for both width and height, so the wall view fills the
        // container, which removeAllViews has just emptied.
        container.addView(wallView, -1, -1);
        wallView.loadAd(slotId);

    }


    public final FoxWallView createWallView(final Activity activity)
    {
        final FoxWallView fulLscreenView = new FoxWallView(activity, 0);
        fulLscreenView.setAdListener(new FoxListener() {
            // The FoxListener callbacks call listener without a null check, so a listener must be
            // set before load.
            @Override
            public void onAdClick() {
                // A click is reported as onStart followed by onClick.
                listener.onStart(getAdInfo());
                listener.onClick(getAdInfo());
            }

            @Override
            public void onAdExposure() {
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onAdActivityClose(String s) {

            }

            @Override
            public void onReceiveAd() {
                // loaded is set before onAdLoaded, so isReady is already true inside that
                // callback.
                loaded = true;
                listener.onAdLoaded(getAdInfo());
            }

            @Override
            public void onFailedToReceiveAd() {
                loaded = false;
                listener.onError(getAdInfo(),new AdError2(ErrorCode.NOAD));
            }

            @Override
            public void onLoadFailed() {
                loaded = false;
                listener.onError(getAdInfo(),new AdError2(ErrorCode.NOAD));
            }

            @Override
            public void onCloseClick() {

            }

        });
        return fulLscreenView;
    }

    /**
     * Every step is null-checked, so this can run repeatedly, e.g. from both destroy() and
     * load().
     */
    public final void clearView(){
        if(container != null) {
            container.removeAllViews();
            container = null;
        }

        // The view is destroyed after it has been detached from the container, and loaded is then
        // cleared whether or not a view existed.
        if(wallView != null) {
            wallView.destroy();
            wallView = null;
        }

        loaded = false;
    }

    public final void reportError(AdError2 error) {
        if( listener != null) {
            listener.onError(getAdInfo(), error);
        }
    }
}
