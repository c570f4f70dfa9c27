/*
 * Wraps an SDK banner in the common banner contract. load checks the slot and the parent view,
 * tears down any earlier banner, then builds a new SDK banner inside the parent and passes its
 * callbacks to the shared listener. The shown flag folds the SDK's success and show callbacks into
 * one onAdLoaded plus onRenderSuccess per load, and isReady depends on it. The closed flag stops
 * dislike and destroy from both reporting onAdClosed. reset is the teardown that reload and
 * destroy share.
 */
package ad.adapter.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bianxianmao.sdk.BDAdvanceBannerAd;
import com.bianxianmao.sdk.BDAdvanceBannerListener;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

public class BannerAd extends sdk.arrow.ad.common.ads.BannerAd {

    /**
     * The SDK banner from the latest load. It is null before any load and after reset.
     */
    public BDAdvanceBannerAd bannerAd;
    /**
     * The parent passed to load. reset empties it and drops it, and reportShown hands it to the
     * listener inside RenderInfo.
     */
    public ViewGroup container;
    public ArrowSource source = ArrowSource.BIANXIANMAO;
    /**
     * Set by whichever of onAdSuccess or onAdShow comes first, and cleared by reset, so every load
     * can report onAdLoaded again.
     */
    public boolean shown = false;
    public boolean closed = false;

    @Override
    public void load(Activity activity, ViewGroup viewGroup) {
        // The slot is checked first, so a missing slot is the error reported even when viewGroup
        // is also null.
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }
        if (viewGroup == null) {
            Logger.error("banner parent is null");
            AdError2 error = new AdError2(ErrorCode.PLATFORM_ERROR, "bxm 需要一个已经在界面上到view");
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }
        // reset destroys the earlier SDK banner and empties its old container before the new
        // parent is taken, so loading into a different ViewGroup leaves nothing behind in the
        // previous one.
        reset();
        viewGroup.removeAllViews();
        container = viewGroup;

        // The SDK banner draws into viewGroup itself, using the slot's code id.
        bannerAd = new BDAdvanceBannerAd(activity, viewGroup, adSlot.getCodeId());
        bannerAd.setBDAdvanceBannerListener(new BDAdvanceBannerListener() {

            @Override
            public void onAdFailed() {
                // The SDK failure callback carries no detail, so a fixed message is sent.
                AdError2 error = new AdError2(ErrorCode.PLATFORM_ERROR, "bxm no errMsg");
                reportError(BannerAd.this, error);
            }

            @Override
            public void onAdSuccess() {
                reportShown(BannerAd.this);
            }

            @Override
            public void onAdClicked() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onDislike() {
                // A dislike reports closure but leaves the banner attached. The closed flag then
                // keeps a later destroy from reporting it again.
                reportClosed();
            }

            @Override
            public void onAdShow() {
                // Both onAdSuccess and onAdShow call reportShown, and the shown flag limits
                // onAdLoaded and onRenderSuccess to the first of them. onShow and onImpression
                // fire on every show callback.
                reportShown(BannerAd.this);
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }
        });
        // The listener is attached before loading starts, so the callbacks above can report this
        // load.
        bannerAd.loadAD();
    }

    /**
     * Static so the anonymous listener can call it with the outer instance. With no listener the
     * error is dropped.
     */
    public static void reportError(BannerAd ad, AdError2 error) {
        if (ad.listener != null) {
            ad.listener.onError(ad.getAdInfo(), error);
        }
    }

    // Reports load and render only once per shown banner.
    public static void reportShown(BannerAd ad) {
        if (!ad.shown) {
            ad.shown = true;
            ad.listener.onAdLoaded(ad.getAdInfo());
            ad.listener.onRenderSuccess(ad.getAdInfo(), new RenderInfo(ad.container, false));
        }
    }

    public BannerAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
    }

    @Override
    public AdInfo buildAdInfo() {
        // The AdInfo always carries the source. Placement and app source ids are added only when
        // the source entity is an AdSourceEntity; otherwise the info holds the source alone.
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
        // This is true only after a show callback since the last reset, with the SDK banner and
        // its container still held.
        return container != null && bannerAd != null && shown;
    }

    @Override
    public void destroy() {
        super.destroy();
        // This runs before reset so the listener still gets the current AdInfo. closed is never
        // cleared, so onAdClosed fires at most once per object, even after a dislike followed by
        // destroy.
        reportClosed();
        reset();
    }

    public final void reportClosed() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    /**
     * This is shared by load and destroy. It destroys the SDK banner and leaves no views in the
     * old container.
     */
    public final void reset() {
        // Clearing shown lets the next load report onAdLoaded and onRenderSuccess again.
        shown = false;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
