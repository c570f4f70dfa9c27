/*
 * Shared behaviour for native express ads: subclasses build a view, return it from
 * getExpressAdView, and call notifyShow, notifyClick and notifyClose from their view callbacks.
 * Each notify method first forwards to the optional ExpressAdInteractionListener, then does its
 * own work. Show sends a one-time report. Click starts a download, opens a deep link or opens a
 * web page, depending on the interaction type, and then sends a click report. Close detaches the
 * view from its parent. A DownloadManager is created on the first download click and kept until
 * releaseDownloader drops it.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.advance.nativeexpress.BxmNativeExpressAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;
import com.bxm.sdk.ad.util.BxmLog;

import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.sdk.core.impl.download.DownloadManager;
import ad.sdk.core.impl.util.AppLinkOpener;

import java.io.File;

public abstract class NativeExpressBaseAd implements BxmNativeExpressAd {

    public Context context;
    public AdInfo adData;
    // 视图曝光
    public boolean shown = false;
    public ExpressAdInteractionListener expressListener;
    public BxmDownloadListener downloadListener;
    /**
     * Created by startDownload and reused for later clicks; releaseDownloader cancels, releases
     * and nulls it, so the next download click builds a fresh one.
     */
    public DownloadManager downloader;

    public NativeExpressBaseAd(Context context, AdInfo adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setDownloadListener(BxmDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public int getAdInteractionType() {
        return adData.getInteractionType();
    }

    /**
     * 查找占位视图
     */
    public BxmEmptyView findEmptyView(ViewGroup group) {
        // Only direct children are checked, and the first BxmEmptyView found is returned; null
        // means none exists, and the subclasses then add one.
        BxmEmptyView emptyView = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof BxmEmptyView) {
                emptyView = (BxmEmptyView) view;
                break;
            }
        }
        return emptyView;
    }

    public void notifyShow() {
        if (expressListener != null) {
            expressListener.onAdShow();
        }

        // 展示曝光上报
        reportShow();
    }

    public void notifyClose() {
        if (expressListener != null) {
            expressListener.onAdClose(getExpressAdView());
        }

        // Finding and removing the parent is wrapped so a failure is logged rather than thrown;
        // the listener call above gets the view while it is still attached.
        try {
            View view = getExpressAdView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(view);
            }
        } catch (Exception e) {
            BxmLog.logException(e);
        }
    }

    public void notifyClick() {
        if (expressListener != null) {
            expressListener.onAdClicked();
        }

        // Only types 2, 9 and 6 trigger an action; any other value matches no case, but the
        // listener call before and the click report after still run.
        int type = getAdInteractionType();
        switch (type) {
            case 2:
                startDownload();
                break;
            case 9:
                openDeepLink();
                break;
            case 6:
                openWebPage();
                break;
        }

        // 点击上报
        reportClick();
    }

    /**
     * 释放下载组件
     */
    public void releaseDownloader() {
        if (downloader != null) {
            downloader.cancel();
            downloader.release(context);
            downloader = null;
        }
    }

    /**
     * 展示曝光上报
     */
    public void reportShow() {
        // The flag makes the show report fire at most once per instance, while notifyShow still
        // calls the listener each time the monitor reports a show.
        if (shown) return;
        shown = true;
        EventReporter.getInstance().report(context, adData.getShowUrl());
    }

    /**
     * 点击上报
     */
    public void reportClick() {
        // There is no guard here, so every click sends another report.
        EventReporter.getInstance().report(context, adData.getClickUrl());
    }

    public void startDownload() {
        if (downloader == null) {
            downloader = new DownloadManager();
            // The inner listener reads downloadListener at each event rather than capturing it, so
            // a listener set after the download started still receives later events.
            downloader.setDownloadListener(new BxmDownloadListener() {
                @Override
                public void onDownloadStart() {
                    if (downloadListener != null) {
                        downloadListener.onDownloadStart();
                    }
                }

                @Override
                public void onDownloadProgress(long max, long progress) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(max, progress);
                    }
                }

                @Override
                public void onDownloadFinish(File targetFile) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish(targetFile);
                    }
                }

                @Override
                public void onDownloadFailure(String reason) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailure(reason);
                    }
                }
            });
        }
        downloader.startDownload(context.getApplicationContext(), adData);
    }

    public void openDeepLink() {
        // An invalid deep link leaves the click with no action; the landing URL is passed along as
        // the second argument to AppLinkOpener.open.
        if (!adData.isDeepLinkValid()) {
            return;
        }
        AppLinkOpener.open(context, adData.getDeepLink(), adData.getLandingUrl());
    }

    public void openWebPage() {
        if (!adData.isLandingUrlValid()) {
            return;
        }
        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adData.getLandingUrl());
        context.startActivity(intent);
    }

}
