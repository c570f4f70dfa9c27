/*
 * Shows a TopOn splash ad in a given container and turns SDK callbacks into AdViewListener2
 * events, with a 5-second load timeout. load() stores the listener and container, posts the
 * timeout on handler, and creates an ATSplashAd. Its callbacks forward to adShowListener until the
 * timeout fires and are ignored after that. The deprecated bindAd path inflates a full-screen
 * splash layout over the activity content and loads into its ad_container. It forwards only errors
 * and pass events to the caller. destroy() releases the SDK ad and detaches the container.
 */
package ads.topon.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zalnezo.ads.R;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.ads.topon.TopOnAdManager;
import com.zalnezo.base.ads.AdsSource;

import ad.event.AdInstance;
import ad.event.AdBaseHandler;
import ads.core.AdLog;
import ads.listener.AdProvider;

public class SplashAdController extends AdProvider {

    public ATSplashAd loader;
    public ViewGroup container;
    /**
     * Set only by onAdLoaded before the timeout; isReady reports it.
     */
    public boolean loaded = false;
    /**
     * Never reset, so once the timeout fires, every later SDK callback on this instance is
     * ignored.
     */
    public boolean timedOut = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have one.
     */
    public Handler handler = new Handler();
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Set before notifying, so SDK callbacks that arrive after this point are dropped.
            timedOut = true;
            if (adShowListener != null) {
                adShowListener.onAdError(info, "load ad timeout");
            }
        }
    };

    public SplashAdController(Activity activity, AdUnit unit) {
        super(activity, unit);
    }

    /**
     * Updates and returns the shared info rather than a copy, so each click or show overwrites
     * placement and extras; a null entity returns info unchanged.
     */
    public final AdInstance buildAdInfo(ATAdInfo entity) {
        if (entity != null) {
            AdsSource source = TopOnAdManager.getSourceByNetworkId(entity.getNetworkFirmId());
            // The source is replaced only when the SDK network id maps to a known AdsSource.
            if (source != null) {
                info.fallbackSource = source;
            }

            info.placement = entity.getNetworkPlacementId();
            int networkFirmId = entity.getNetworkFirmId();
            String sourceId = entity.getAdsourceId();
            info.putExtra("adsource_id", sourceId);
            info.putExtra("network_firm_id", networkFirmId);
        }
        return info;
    }

    public final void showSplashLayout() {
        // Inflating with a null root discards the layout's own root params, so the -1, -1
        // (MATCH_PARENT) params below decide its size.
        view = LayoutInflater.from(activity).inflate(R.layout.ads_splash_layout, null);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        root.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    @Deprecated
    public void bindAd(AdBaseHandler.AdActionListener listener) {
        super.bindAd(listener);
        showSplashLayout();
        ViewGroup container = view.findViewById(R.id.ad_container);
        load(new AdBaseHandler.AdViewListener2() {
            @Override
            public void show(ViewGroup container, AdInstance info) {

            }

            @Override
            public void onAdClick(AdInstance info) {

            }

            @Override
            public void onAdError(AdInstance info, String error) {
                AdLog.logDebug(unit.source + " splash : " + error);
                // Errors go to the listener passed to bindAd; show, click and impression events
                // are not forwarded on this path.
                listener.onAdError(info, error);
            }

            @Override
            public void onAdShow(AdInstance info) {

            }

            @Override
            public void onAdPass(AdInstance info) {
                listener.onAdPass(info);
            }
        }, container);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void destroy() {
        super.destroy();
        adShowListener = null;
        // A null loader means nothing was loaded or destroy already ran, so repeated calls skip
        // the SDK release.
        if (loader != null) {
            loader.onDestory();
            loader = null;
        }
        removeFromParent(container);
        // After this, getContainer returns null until load is called again.
        container = null;
    }

    @Override
    public void load(AdBaseHandler.AdViewListener2 listener, ViewGroup container) {
        adShowListener = listener;
        if (container.getId() == View.NO_ID) {
            container.setId(R.id.ks_topon_splash_container_id);
        }
        this.container = container;
        // 5 秒内未加载完成则按超时处理
        handler.postDelayed(timeoutTask, 5000);
        loader = new ATSplashAd(activity, container, unit.unit_id, new ATSplashAdListener() {
            @Override
            public void onAdClick(final ATAdInfo entity) {
                if (timedOut) return;
                if (adShowListener != null) {
                    adShowListener.onAdClick(buildAdInfo(entity));
                }
            }

            @Override
            public void onAdShow(final ATAdInfo entity) {
                if (timedOut) return;
                if (adShowListener != null) {
                    adShowListener.onAdShow(buildAdInfo(entity));
                }
            }

            @Override
            public void onNoAdError(final AdError adError) {
                // The timeout has already reported one error, so a late SDK error is dropped.
                if (timedOut) return;
                handler.removeCallbacks(timeoutTask);
                if (adShowListener != null) {
                    // Error details are added to info only when a listener is present to receive
                    // them.
                    TopOnAdManager.tryAddErrorInfo(info, adError);
                    adShowListener.onAdError(info, adError.getDesc());
                }
            }

            @Override
            public void onAdLoaded() {
                if (timedOut) return;
                loaded = true;
                handler.removeCallbacks(timeoutTask);
                if (adShowListener != null) {
                    // The timer is cancelled first; show gets the container that ATSplashAd was
                    // created with.
                    adShowListener.show(container, info);
                }
            }

            @Override
            public void onAdDismiss(final ATAdInfo entity) {
                if (timedOut) return;
                if (adShowListener != null) {
                    // A dismiss is reported as a pass, carrying info as last built rather than the
                    // dismiss entity.
                    adShowListener.onAdPass(info);
                }
            }
        });
    }
}
