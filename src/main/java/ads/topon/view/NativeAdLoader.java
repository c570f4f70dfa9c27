/*
 * Requests one TopOn native ad for an ad unit and reports the outcome to the tracker and optional
 * listeners. load() builds an ATNative with a network listener and fills the shared adInfo entry
 * with the loader, scene and unit. It then passes image size extras and starts the request. On
 * success it routes the ready notice, stores the fetched NativeAd in adInfo and hands adInfo to
 * loadCallback. It also attaches an event listener that forwards video, click and impression
 * events to the tracker. On failure it routes the error the same way and records a request failure
 * with the SDK error details.
 */
package ads.topon.view;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.ads.topon.TopOnAdManager;
import com.zalnezo.base.common.Logger;

import ad.event.AdInstance;
import app.ad.manager.AdError2;
import ads.listener.AdEventListener;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader {
    /**
     * Called only after a non-null NativeAd has been stored in adInfo.
     */
    public LoadCallback loadCallback;
    /**
     * When set, it receives the load and load-error notices in place of tracker.onAdReady and
     * tracker.onLoadError.
     */
    public ads.mix.LoadCallback listener;
    /**
     * Used without null checks in every callback, so it must be non-null.
     */
    public AdEventListener tracker;
    public AdUnit unit;
    public Context context;
    /**
     * Shared entry this loader fills in; its bounds must be set before load() reads the image
     * size.
     */
    public TopOnAdManager.NativeAdEntry adInfo;
    public String placement;
    public ATNative nativeAd;

    public interface LoadCallback {
        void onLoaded(TopOnAdManager.NativeAdEntry adInfo);
    }

    /**
     * Only stores the arguments; no request happens until load() is called.
     */
    public NativeAdLoader(Context context, AdUnit unit, String placement, TopOnAdManager.NativeAdEntry adInfo, LoadCallback loadCallback, AdEventListener tracker, ads.mix.LoadCallback listener) {
        this.context = context;
        this.unit = unit;
        this.placement = placement;
        this.adInfo = adInfo;
        this.loadCallback = loadCallback;
        this.tracker = tracker;
        this.listener = listener;
    }

    public void load() {

        nativeAd = new ATNative(context, unit.unit_id, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.logDebug("ads -> onNativeAdLoaded");
                if (listener != null) {
                    listener.onLoaded(TopOnAdManager.unit2AdInfo(unit), placement);
                } else {
                    tracker.onAdReady(TopOnAdManager.unit2AdInfo(unit), placement);
                }
                // Reported even when getNativeAd() below returns null, right after the ready or
                // loaded notice.
                tracker.onAdRequestOK(TopOnAdManager.unit2AdInfo(unit));
                NativeAd toponNative = nativeAd.getNativeAd();
                // A null ad becomes a tracker load error with code 0, even if listener was already
                // told it loaded; loadCallback is not called in that case.
                if (toponNative == null) {
                    tracker.onLoadError(TopOnAdManager.unit2AdInfo(unit), placement, new AdError2("onNativeAdLoaded ad null", 0));
                    return;

                }
                // Stored before loadCallback runs so the callback sees the ad; the event listener
                // is attached only after the callback returns.
                adInfo.nativeAd = toponNative;
                loadCallback.onLoaded(adInfo);
                adInfo.nativeAd.setNativeEventListener(new ATNativeEventListener() {

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        tracker.onAdEnd(TopOnAdManager.unit2AdInfo(unit), placement);
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // Clicks are reported with an empty placement string, while the other
                        // events pass placement.
                        tracker.onAdClick(TopOnAdManager.unit2AdInfo(unit, atAdInfo), "");
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        tracker.onAdStart(TopOnAdManager.unit2AdInfo(unit), placement);
                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                        // An impression fires two tracker events, both carrying the SDK's ATAdInfo
                        // details.
                        tracker.onAdShow(TopOnAdManager.unit2AdInfo(unit, atAdInfo), placement);
                        tracker.onShowSuccessEvent(TopOnAdManager.unit2AdInfo(unit, atAdInfo), placement);
                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                if (listener != null) {
                    listener.onLoadError(TopOnAdManager.unit2AdInfo(unit), placement, adError.getDesc());
                } else {
                    tracker.onLoadError(TopOnAdManager.unit2AdInfo(unit), placement, new AdError2(adError.getDesc(), 0));
                }
                // The error details are added to a fresh AdInstance, so they reach only the
                // request-failed event.
                AdInstance info = TopOnAdManager.unit2AdInfo(unit);
                TopOnAdManager.tryAddErrorInfo(info, adError);
                tracker.onAdRequestFailed(info);
            }
        });
        // These fields are filled before makeAdRequest() starts the request, so the callbacks see a complete
        // adInfo.
        adInfo.viewBinder = nativeAd;
        adInfo.scene = placement;
        adInfo.adUnit = unit;

        //设置图片尺寸
        Map<String, Object> localExtra = new HashMap<>();

        // Width and height are read from adInfo.bounds when load() runs; changing bounds later
        // does not affect this request.
        localExtra.put("tt_image_width", adInfo.bounds.width());

        localExtra.put("tt_image_height", adInfo.bounds.height());
        nativeAd.setLocalExtra(localExtra);
        nativeAd.makeAdRequest();

        // Reported after makeAdRequest() is called, so a synchronous callback could come before this event.
        tracker.onAdRequest(TopOnAdManager.unit2AdInfo(unit));
    }
}
