/*
 * Handles clicks, show reports and downloads for one feed ad. register stores the caller's
 * listener, finds or adds a BxmEmptyView in the container to watch it, and binds itself as click
 * and touch listener on each given view. Every show goes to the listener, but the show URL is
 * reported once. Each click notifies the listener, runs the action chosen by the model's
 * interaction type, then reports the click URL. Detaching the watched view releases the download
 * manager and the feed ad's player.
 */
package ad.feed;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;

import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.sdk.core.impl.download.DownloadManager;
import ad.sdk.core.impl.util.AppLinkOpener;

import java.io.File;
import java.util.List;

public class FeedClickHandler implements View.OnClickListener, View.OnTouchListener {
    public Context context;
    public FeedAdImpl feedAd;
    public AdInfo adModel;
    /**
     * Guards the show-URL report so it is sent once per handler, however often the view is shown.
     */
    public boolean showReported = false;
    public BxmFeedAd.AdInteractionListener interactionListener;
    public BxmDownloadListener downloadListener;
    public DownloadManager downloadManager;

    public FeedClickHandler(Context context, FeedAdImpl feedAd, AdInfo adModel) {
        this.context = context;
        this.feedAd = feedAd;
        this.adModel = adModel;
    }

    /**
     * Scans only direct children and returns the first BxmEmptyView, or null if there is none, so
     * a repeat register on the same container reuses that monitor instead of adding a second one.
     */
    public BxmEmptyView findEmptyView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof BxmEmptyView) {
                return (BxmEmptyView) view;
            }
        }

        return null;
    }

    /**
     * Cancels and releases any running download, then nulls the manager so a later startDownload
     * builds a fresh one.
     */
    public void release() {
        if (downloadManager != null) {
            downloadManager.cancel();
            downloadManager.release(context);
            downloadManager = null;
        }

        feedAd.release();
    }

    public void register(ViewGroup container, List<View> clickView, BxmFeedAd.AdInteractionListener listener) {
        this.interactionListener = listener;

        BxmEmptyView emptyView = findEmptyView(container);
        if (emptyView == null) {
            emptyView = new BxmEmptyView(context, container);
            container.addView(emptyView);
        }

        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {
            @Override
            public void onViewShow(View view) {
                reportShow();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onViewDetached() {
                release();
            }
        });

        bindClickListeners(clickView);
    }

    public void setDownloadListener(BxmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public final void bindClickListeners(List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(this);
            clickView.setOnTouchListener(this);
        }
    }

    /**
     * Example: if the view is shown three times, onAdShow fires three times but the show URL is
     * reported only on the first.
     */
    public void reportShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow(feedAd);
        }

        reportShowOnce();
    }

    public final void reportShowOnce() {
        if (showReported) {
            return;
        }

        showReported = true;
        EventReporter.getInstance().report(context, adModel.getShowUrl());
    }

    public void reportClick() {
        EventReporter.getInstance().report(context, adModel.getClickUrl());
    }

    /**
     * Returning false leaves the touch unconsumed, so the view still goes on to deliver the click
     * to onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
        if (interactionListener != null) {
            interactionListener.onAdClicked(v, feedAd);
        }

        // Example: type 9 with an invalid deep link opens nothing, yet the click is still reported
        // below; any type other than 6, 9 or 2 only notifies the listener and reports.
        switch (adModel.getInteractionType()) {
            case 6: {
                // 广告允许打开网页
                openWebPage();
            }
            break;

            case 9: {
                // 广告允许打开deeplink
                openDeepLink();
            }
            break;

            case 2: {
                // 允许应用下载
                startDownload();
            }
            break;

            default:
        }

        // 上报点击次数
        reportClick();
    }

    /**
     * The manager is created once and reused. Its forwarding listener reads the downloadListener
     * field at each event, so a listener set after the download starts still gets later events,
     * and a null one drops them.
     */
    public void startDownload() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
            downloadManager.setDownloadListener(new BxmDownloadListener() {
                @Override
                public void onDownloadStart() {
                    if (downloadListener != null) {
                        downloadListener.onDownloadStart();
                    }
                }

                @Override
                public void onDownloadProgress(long progress, long max) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(progress, max);
                    }
                }

                @Override
                public void onDownloadFinish(File savePath) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish(savePath);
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

        downloadManager.startDownload(context.getApplicationContext(), adModel);
    }

    // 打开应用内deeplink
    public void openDeepLink() {
        // Returns without opening anything when the model's deep link is not valid; otherwise the
        // landing URL is passed along with the deep link.
        if (!adModel.isDeepLinkValid()) {
            return;
        }

        AppLinkOpener.open(context, adModel.getDeepLink(), adModel.getLandingUrl());
    }

    // 打开网页
    public void openWebPage() {
        if (!adModel.isLandingUrlValid()) {
            return;
        }

        // The landing URL reaches the web activity as the "url" extra.
        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adModel.getLandingUrl());
        context.startActivity(intent);
    }
}
