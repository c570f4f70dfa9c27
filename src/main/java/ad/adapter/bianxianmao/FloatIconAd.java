/*
 * Wraps an SDK floating icon ad in the common float ad contract. load checks the slot and the
 * container, resets, then attaches a new SDK icon to the container and passes its callbacks to the
 * listener. pendingShow limits onAdLoaded to the first onAdShow after each reset, and shown,
 * together with the held icon and container, makes isReady true. A click reports onStart before
 * onClick. Closing the SDK activity reports nothing; onAdClosed comes only from destroy, which
 * shares reset with load.
 */
package ad.adapter.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bianxianmao.sdk.BDAdvanceFloatIconAd;
import com.bianxianmao.sdk.BDAdvanceFloatIconListener;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class FloatIconAd extends sdk.arrow.ad.common.ads.FloatAd {
    public BDAdvanceFloatIconAd floatIconAd;
    public ArrowSource source = ArrowSource.BIANXIANMAO;
    public ViewGroup container;
    /**
     * This is true until the first show is reported, and reset sets it true again.
     */
    public boolean pendingShow = true;
    public boolean shown = false;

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

        // The SDK icon draws into viewGroup, using the slot's code id.
        floatIconAd = new BDAdvanceFloatIconAd(activity, viewGroup, adSlot.getCodeId());
        floatIconAd.setBdAdvanceFloatIconListener(new BDAdvanceFloatIconListener() {
            @Override
            public void onAdFailed() {
                AdError2 error2 = new AdError2(ErrorCode.PLATFORM_ERROR, "bxm no errMsg");
                FloatIconAd.reportError(FloatIconAd.this, error2);
            }

            @Override
            public void onAdShow() {
                FloatIconAd.reportShown(FloatIconAd.this);
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onAdClicked() {
                // Each click reports onStart first and onClick second.
                listener.onStart(getAdInfo());
                listener.onClick(getAdInfo());
            }

            @Override
            public void onActivityClosed() {

            }
        });
        floatIconAd.loadAd();
    }

    /**
     * With no listener the error is dropped quietly.
     */
    public static void reportError(FloatIconAd iconAd, AdError2 error2) {
        if (iconAd.listener != null) {
            iconAd.listener.onError(iconAd.getAdInfo(), error2);
        }
    }

    // Reports the load only once per shown icon.
    public static void reportShown(FloatIconAd iconAd) {
        // There is no container check here. An onAdShow that arrives after reset still reports
        // onAdLoaded and sets shown, yet isReady stays false because container is null.
        if (!iconAd.pendingShow) {
            return;
        }
        iconAd.pendingShow = false;
        iconAd.shown = true;
        iconAd.listener.onAdLoaded(iconAd.getAdInfo());
    }

    public FloatIconAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        // The AdInfo always carries the source. Placement and app source ids are added only when
        // the source entity is an AdSourceEntity.
        AdInfo streamBDAd = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            streamBDAd.setPlacementId(adSourceEntity.getPlacementId());
            streamBDAd.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return streamBDAd;
    }

    @Override
    public boolean isReady() {
        // This is true only between the first onAdShow after load and the next reset or destroy.
        return container != null && floatIconAd != null && shown;
    }

    @Override
    public void destroy() {
        // Each destroy reports onAdClosed, with no guard against repeats. The reset happens first,
        // so isReady is false by then.
        reset();
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    public final void reset() {
        // This re-arms the one-time load report and clears readiness.
        pendingShow = true;
        shown = false;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // Only the reference is dropped here. The icon's views went with container.removeAllViews
        // above.
        floatIconAd = null;
    }
}
