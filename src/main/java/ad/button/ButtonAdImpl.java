/*
 * Wraps one ad record in a button view, forwarding its show, click, render and detach events to
 * the interaction listener, tracking URLs and the matching click action. The view is built in the
 * constructor. A monitor child drives handleShow and releaseDownloader, and a tap on the button
 * image drives handleClick, which picks download, deep link or web page by interaction type and
 * then reports the click. Opening a web page also registers this object with ActivityCloseHolder,
 * so a later dispatchClose reaches onClose and the listener's onActivityClosed.
 */
package ad.button;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.advance.button.BxmButtonAd;
import com.bxm.sdk.ad.advance.button.BxmButtonView;
import com.bxm.sdk.ad.download.BxmDownloadListener;
import com.bxm.sdk.ad.util.BxmLog;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.bridge.ActivityCloseHolder;
import ad.bridge.CloseCallback;
import ad.sdk.core.impl.download.DownloadManager;
import ad.sdk.core.impl.util.AppLinkOpener;

import java.io.File;

/**
 *
 * ButtonAdImpl
 * Button 广告事件处理
 *
 */
public class ButtonAdImpl implements BxmButtonAd, CloseCallback {

    public Context context;
    public DownloadManager downloader;
    public BxmButtonView buttonView;
    public BxmButtonAd.ButtonAdInteractionListener interactionListener;
    public AdInfo adData;
    public BxmDownloadListener downloadListener;
    public boolean shown = false;

    /**
     * Only the context and ad data are stored, and the view is then created with the context
     * alone.
     */
    public ButtonAdImpl(Context context, BxmAdParam param, AdInfo adInfo) {
        this.context = context;
        this.adData = adInfo;
        initView();
    }

    @Override
    public void onClose() {
        // Runs when ActivityCloseHolder dispatches after openWebPage registered this object; the
        // holder clears its slot afterwards, so this fires once per page opened.
        if (interactionListener != null) {
            interactionListener.onActivityClosed();
        }
    }


    public final void initView() {
        buttonView = new BxmButtonView(context);

        // Taps are handled only on the button image, not on the whole container.
        buttonView.getIvButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });

        //view 显示监听
        BxmEmptyView emptyView = new BxmEmptyView(context, buttonView);
        // The empty view is added as a child of the button; its monitor callbacks are how this
        // class learns of display and detachment.
        buttonView.addView(emptyView);
        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {
            @Override
            public void onViewShow(View view) {
                handleShow();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onViewDetached() {
                // Detaching cancels and drops any download, so a later click creates a new
                // DownloadManager.
                releaseDownloader();
            }
        });
    }

    public final void handleShow() {
        // onAdShow runs on every show callback; the show URL is sent only once because reportShow
        // checks shown.
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        reportShow();
    }

    @Override
    public int getAdInteractionType() {
        // Returns 0 when no ad data is set, so handleClick then takes no action.
        return adData != null ? adData.getInteractionType() : 0;
    }

    @Override
    public View getButtonView() {
        return buttonView;
    }

    public final void handleClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
        // 2: 下载, 9: 打开应用, 6: 打开网页
        int type = getAdInteractionType();
        // For example, type 2 starts or reuses the downloader, type 6 with a valid landing URL
        // opens the web page, and any other value only notifies and reports.
        if (type == 2) {
            startDownload();
        } else if (type == 9) {
            openAppLink();
        } else if (type == 6) {
            openWebPage();
        }
        // The click URL is reported on every tap, whatever the type and even when the chosen
        // action returned early.
        reportClick();
    }

    public final void reportShow() {
        if (shown) {
            return;
        }
        // Marked before reporting, so the show URL is sent at most once per instance.
        shown = true;
        EventReporter.getInstance().report(context, adData.getShowUrl());
    }

    public final void reportClick() {
        EventReporter.getInstance().report(context, adData.getClickUrl());
    }

    public final void releaseDownloader() {
        // Cancel, release, then null: the null lets startDownload build a fresh downloader next
        // time.
        if (downloader != null) {
            downloader.cancel();
            downloader.release(context);
            downloader = null;
        }
    }

    public final void startDownload() {
        // The forwarding listener is attached once; it reads downloadListener on each event, so
        // calling setDownloadListener after a download has begun still takes effect.
        if (downloader == null) {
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
        // Each call starts a download through the same downloader, using the application context
        // and this ad's data.
        downloader.startDownload(context.getApplicationContext(), adData);
    }

    public final void openAppLink() {
        // Skips when the deep link is invalid; otherwise AppLinkOpener gets the deep link together
        // with the landing URL.
        if (!adData.isDeepLinkValid()) {
            return;
        }
        AppLinkOpener.open(context, adData.getDeepLink(), adData.getLandingUrl());
    }

    public final void openWebPage() {
        if (!adData.isLandingUrlValid()) {
            return;
        }

        // Registered before the activity starts, so the callback is in place by the time the page
        // can close; it replaces any callback set earlier.
        ActivityCloseHolder.getInstance().setCloseCallback(this);
        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adData.getLandingUrl());
        context.startActivity(intent);
    }

    @Override
    public void render() {
        // Each render makes a new loader and reports its outcome only through the callback.
        ImageLoader loader = ImageLoaderFactory.create();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (interactionListener != null) {
                    try {
                        // An exception from the listener's success handler is logged and turned
                        // into onRenderFail for the same listener.
                        interactionListener.onRenderSuccess(buttonView);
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
        // The image goes into the same button image view that handles taps.
        loader.load(context, adData.getImageUrl(), buttonView.getIvButton());
    }

    @Override
    public void setButtonInteractionListener(ButtonAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setDownloadListener(BxmDownloadListener listener) {
        this.downloadListener = listener;
    }

}
