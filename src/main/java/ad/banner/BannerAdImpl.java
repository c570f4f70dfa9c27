/*
 * Wraps one ad record in a banner view and turns that view's events into listener callbacks,
 * tracking reports and click actions. The constructor builds the view at once. A hidden monitor
 * child then drives showAd on display and releaseDownloader on detach, the close button drives
 * close, and a tap drives clickAd. clickAd picks a download, deep link or web page action from the
 * interaction type, then reports the click. Both listeners are plain fields read at each event, so
 * they can be set after construction; events that arrive before then are still reported but not
 * forwarded.
 */
package ad.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.advance.banner.BxmBannerAd;
import com.bxm.sdk.ad.advance.banner.BxmBannerView;
import com.bxm.sdk.ad.download.BxmDownloadListener;
import com.bxm.sdk.ad.util.BxmLog;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.sdk.core.impl.download.DownloadManager;
import ad.sdk.core.impl.util.AppLinkOpener;

import java.io.File;

/**
 *
 * BannerAdImpl
 * Banner 广告事件处理
 *
 */
public class BannerAdImpl implements BxmBannerAd {

    public Context context;
    /**
     * Created lazily by the first download click and reused for later clicks until the view
     * detaches, when it is cancelled, released and set back to null.
     */
    public DownloadManager downloader;
    public BxmBannerView bannerView;
    public BxmBannerAd.BannerAdInteractionListener interactionListener;
    public AdInfo adData;
    public BxmAdParam adParam;
    public BxmDownloadListener downloadListener;
    /**
     * Banner 广告是否已经展示
     */
    public boolean shown = false;

    public BannerAdImpl(Context context, AdInfo data, BxmAdParam param) {
        this.context = context;
        adData = data;
        adParam = param;
        // The view is built inside the constructor, so getBannerAdView returns a ready view before
        // render or any listener setter is called.
        initView();
    }

    /**
     * 初始化广告View
     */
    public final void initView() {
        bannerView = new BxmBannerView(context, adParam);

        //为关闭按钮设置关闭监听
        bannerView.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        //为 Banner 设置点击监听
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAd();
            }
        });

        //view 显示监听
        BxmEmptyView emptyView = new BxmEmptyView(context, bannerView);
        // The empty view is constructed with the banner and added as its child; its monitor
        // callbacks below are how this class reaches showAd and releaseDownloader.
        bannerView.addView(emptyView);
        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {
            @Override
            public void onViewShow(View view) {
                showAd();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onViewDetached() {
                // Detaching drops the downloader, so a running download is cancelled and the next
                // click starts over with a new DownloadManager.
                releaseDownloader();
            }
        });
    }

    public final void releaseDownloader() {
        if (downloader != null) {
            // Cancel, then release, then null: the null is what makes startDownload build a fresh
            // downloader next time.
            downloader.cancel();
            downloader.release(context);
            downloader = null;
        }
    }

    /**
     * 关闭Banner
     */
    public final void close() {
        // The listener hears about the close before the view is removed, and the view is still
        // removed when no listener is set.
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        try {
            // A banner that is not attached has no parent, so removal is skipped; any exception
            // from the cast or removal is logged rather than thrown.
            ViewGroup parentView = (ViewGroup) bannerView.getParent();
            if (parentView != null && parentView instanceof ViewGroup) {
                parentView.removeView(bannerView);
            }
        } catch (Exception e) {
            BxmLog.logException(e);
        }
    }

    /**
     * 广告显示后回调和曝光上报
     */
    public final void showAd() {
        // onAdShow fires on every show event, while reportShow below sends the show URL only the
        // first time.
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        reportShow();
    }

    @Override
    public int getAdInteractionType() {
        // Without ad data the type is 0, which matches none of the actions in clickAd.
        return adData != null ? adData.getInteractionType() : 0;
    }

    @Override
    public View getBannerAdView() {
        return bannerView;
    }

    /**
     * 广告点击事件和事件上报
     */
    public final void clickAd() {
        // The listener is told of the click before any action starts.
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
        // 2: 下载, 9: 打开应用, 6: 打开网页
        int type = getAdInteractionType();
        // For example, type 9 with an invalid deep link opens nothing, yet reportClick still runs;
        // any type other than 2, 9 or 6 only notifies and reports.
        if (type == 2) {
            startDownload();
        } else if (type == 9) {
            openAppLink();
        } else if (type == 6) {
            openWebPage();
        }
        reportClick();
    }

    public final void reportShow() {
        if (shown) {
            return;
        }
        // The flag is set before the report call, so the show URL goes out at most once per
        // instance, even if the report call fails.
        shown = true;
        EventReporter.getInstance().report(context, adData.getShowUrl());
    }

    public final void reportClick() {
        // Clicks are not deduplicated: each tap sends the click URL again.
        EventReporter.getInstance().report(context, adData.getClickUrl());
    }

    /**
     * 开始下载
     */
    public final void startDownload() {
        if (downloader == null) {
            // The forwarding listener is attached once, when the downloader is created; it reads
            // downloadListener at each event, so a listener set later still receives callbacks.
            downloader = new DownloadManager();
            downloader.setDownloadListener(new BxmDownloadListener() {
                @Override
                public void onDownloadFailure(String errMsg) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailure(errMsg);
                    }
                }

                @Override
                public void onDownloadFinish(File file) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish(file);
                    }
                }

                @Override
                public void onDownloadProgress(long downloaded, long total) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(downloaded, total);
                    }
                }

                @Override
                public void onDownloadStart() {
                    if (downloadListener != null) {
                        downloadListener.onDownloadStart();
                    }
                }
            });
        }
        // The application context rather than this ad's context goes to the downloader, giving it
        // a context that outlives any single Activity.
        downloader.startDownload(context.getApplicationContext(), adData);
    }

    public final void openAppLink() {
        // An invalid deep link makes this a no-op; otherwise both the deep link and the landing
        // URL go to AppLinkOpener.
        if (!adData.isDeepLinkValid()) {
            return;
        }
        AppLinkOpener.open(context, adData.getDeepLink(), adData.getLandingUrl());
    }

    public final void openWebPage() {
        // Nothing opens when the landing URL is invalid; otherwise the URL reaches BxmWebActivity
        // under the "url" extra.
        if (!adData.isLandingUrlValid()) {
            return;
        }
        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adData.getLandingUrl());
        context.startActivity(intent);
    }

    @Override
    public void render() {
        // A new loader is made on each render call, and the outcome arrives only through its
        // callback, not as a return value.
        ImageLoader loader = ImageLoaderFactory.create();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (interactionListener != null) {
                    try {
                        // If the listener throws while handling success, the exception is logged
                        // and the same listener gets onRenderFail, so the caller sees a failure
                        // instead of a crash.
                        interactionListener.onRenderSuccess(bannerView);
                    } catch (Exception e) {
                        BxmLog.logException(e);
                        interactionListener.onRenderFail();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (interactionListener != null) {
                    interactionListener.onRenderFail();
                }
            }
        });
        // The image is loaded into the banner's image view, which exists because initView ran in
        // the constructor.
        loader.load(context, adData.getImageUrl(), bannerView.getIvBanner());
    }

    @Override
    public void setBannerInteractionListener(BannerAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setDownloadListener(BxmDownloadListener listener) {
        this.downloadListener = listener;
    }

}
