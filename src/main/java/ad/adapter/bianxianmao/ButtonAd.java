/*
 * Wraps an SDK button ad in the common button contract. load checks the slot and the container,
 * resets, then attaches a new SDK button to the container and passes its callbacks to the
 * listener. pendingShow lets only the first onAdShow after each reset report onAdLoaded, and shown
 * then marks the ad ready. A click reports onClick and then onStart. Closing the SDK activity
 * reports nothing, so onAdClosed comes only from destroy, which shares reset with load.
 */
package ad.adapter.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bianxianmao.sdk.BDAdvanceButtonAd;
import com.bianxianmao.sdk.BDAdvanceButtonListener;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class ButtonAd extends sdk.arrow.ad.common.ads.ButtonAd {

    public BDAdvanceButtonAd buttonAd;
    public ArrowSource source = ArrowSource.BIANXIANMAO;
    public ViewGroup container;
    public boolean shown = false;
    /**
     * This is true until the first show is reported, and reset sets it true again for the next
     * load.
     */
    public boolean pendingShow = true;

    @Override
    public void load(Activity activity, ViewGroup viewGroup) {
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }
        if (viewGroup == null) {
            AdError2 error = new AdError2(ErrorCode.PLATFORM_ERROR, "container is null");
            listener.onError(getAdInfo(), error);
            return;
        }
        // Resetting first empties any earlier container and re-arms the show flags before the new
        // container is recorded.
        reset();
        viewGroup.removeAllViews();
        container = viewGroup;

        // The SDK button draws into viewGroup, using the slot's code id.
        buttonAd = new BDAdvanceButtonAd(activity, viewGroup, adSlot.getCodeId());
        buttonAd.setBdAdvanceButtonListener(new BDAdvanceButtonListener() {
            @Override
            public void onAdFailed() {
                AdError2 error2 = new AdError2(ErrorCode.PLATFORM_ERROR, "bxm no errMsg");
                ButtonAd.reportError(ButtonAd.this, error2);
            }

            @Override
            public void onAdShow() {
                ButtonAd.reportShown(ButtonAd.this);
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onAdClicked() {
                listener.onClick(getAdInfo());
                // Each click reports onClick first and onStart second.
                listener.onStart(getAdInfo());
            }

            @Override
            public void onActivityClosed() {

            }
        });
        buttonAd.loadAd();
    }

    /**
     * With no listener the error is dropped quietly.
     */
    public static void reportError(ButtonAd ad, AdError2 error) {
        if (ad.listener != null) {
            ad.listener.onError(ad.getAdInfo(), error);
        }
    }

    // Reports the load once, and only while a container is attached.
    public static void reportShown(ButtonAd ad) {
        // After reset, pendingShow is true again but container is null. A late onAdShow from a
        // torn-down button therefore reports no load and does not mark the ad shown, although the
        // calling callback still reports onShow and onImpression.
        if (!ad.pendingShow || ad.container == null) {
            return;
        }
        ad.pendingShow = false;
        ad.shown = true;
        ad.listener.onAdLoaded(ad.getAdInfo());
    }

    public ButtonAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        // The AdInfo always carries the source. Placement and app source ids are added only when
        // the source entity is an AdSourceEntity.
        AdInfo buttonInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            buttonInfo.setPlacementId(adSourceEntity.getPlacementId());
            buttonInfo.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return buttonInfo;
    }

    @Override
    public boolean isReady() {
        // Ready needs a live SDK button, an attached container and a reported show, all of which
        // reset clears.
        return buttonAd != null && container != null && shown;
    }

    @Override
    public void destroy() {
        // There is no closed flag here, so every destroy call reports onAdClosed again. The reset
        // runs first, so isReady is already false when the listener hears of it.
        reset();
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    public final void reset() {
        shown = false;
        // This re-arms the one-time load report for the next load.
        pendingShow = true;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // Only the reference is dropped here. The SDK button's views went with
        // container.removeAllViews above.
        buttonAd = null;
    }
}
