/*
 * Turns one ad model into a floating icon ad. The constructor builds the icon view at once and
 * attaches a BxmEmptyView to watch it, so getFloatIconView returns a view even before render.
 * render loads the model's image into the icon and reports success or failure to the interaction
 * listener. A show calls the listener and reports the show URL once. A click calls the listener,
 * reports the click URL, then starts a download, opens a deep link or opens a web page, depending
 * on the interaction type.
 */
package ad.floaticon;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.advance.floaticon.BxmFloatIconAd;
import com.bxm.sdk.ad.advance.floaticon.BxmIconView;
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

public class FloatIconAdImpl implements CloseCallback, BxmFloatIconAd {
    public AdInfo adModel;
    public Context context;
    public BxmIconView iconView;
    /**
     * Set on the first show, so the show URL goes out once per ad while onAdShow fires on every
     * show.
     */
    public boolean reportedShow = false;
    public FloatIconAdInteractionListener interactionListener;
    public DownloadManager downloadManager;
    public BxmDownloadListener downloadListener;
    public BxmAdParam adParam;

    public FloatIconAdImpl(Context context, AdInfo adModel, BxmAdParam adParam) {
        this.context = context;
        this.adModel = adModel;
        this.adParam = adParam;
        initIconView();
    }

    @Override
    public void render() {
        ImageLoader imageLoader = ImageLoaderFactory.create();
        imageLoader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (interactionListener != null) {
                    // If the listener throws from onRenderSuccess, the exception is logged and
                    // onRenderFail follows, so one render can report both success and failure.
                    try {
                        interactionListener.onRenderSuccess(iconView);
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

        imageLoader.load(context, adModel.getImageUrl(), iconView.getAdImageView());
    }

    @Override
    public View getFloatIconView() {
        return iconView;
    }

    @Override
    public int getAdInteractionType() {
        // A null model yields -1, which matches no case in notifyClick.
        return adModel == null ? -1 : adModel.getInteractionType();
    }

    @Override
    public void setFloatIconAdInteractionListener(FloatIconAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setDownloadListener(BxmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Runs from the constructor, so the view, its click handler and its monitor exist before any
     * setter is called; only the image view receives clicks.
     */
    public final void initIconView() {
        iconView = new BxmIconView(context, adParam);
        iconView.getAdImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });

        // 添加emptyView用于检测视图状态变化
        BxmEmptyView emptyView = new BxmEmptyView(context, iconView);
        iconView.addView(emptyView);
        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {
            @Override
            public void onViewShow(View view) {
                notifyShow();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onViewDetached() {
                // Detaching releases only the download; the show flag and listeners stay as they
                // are.
                releaseDownloadManager();
            }
        });
    }

    /**
     * Nulling the manager after release lets a later startDownload build a fresh one.
     */
    public final void releaseDownloadManager() {
        if (downloadManager != null) {
            downloadManager.cancel();
            downloadManager.release(context);
            downloadManager = null;
        }
    }

    public final void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        reportShowOnce();
    }

    public final void reportShowOnce() {
        if (reportedShow) {
            return;
        }

        reportedShow = true;
        EventReporter.getInstance().report(context, adModel.getShowUrl());
    }

    public final void notifyClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }

        reportClick();

        // Unlike the feed handler, the click is reported before the action runs. Example: type 6
        // with an invalid landing URL reports the click, then opens no page and sets no close
        // callback.
        switch (getAdInteractionType()) {
            case 2: {
                // 允许应用下载
                startDownload();
            }
            break;

            case 9: {
                openDeepLink();
            }
            break;

            case 6: {
                openWebPage();
            }
            break;

            default:
        }
    }

    public final void reportClick() {
        EventReporter.getInstance().report(context, adModel.getClickUrl());
    }

    public final void startDownload() {
        // Built once per ad and reused; the forwarding listener reads downloadListener at each
        // event, so the listener may be set or changed after the download starts.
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
    public final void openDeepLink() {
        // An invalid deep link stops here; otherwise AppLinkOpener gets both the deep link and the
        // landing URL.
        if (!adModel.isDeepLinkValid()) {
            return;
        }

        AppLinkOpener.open(context, adModel.getDeepLink(), adModel.getLandingUrl());
    }

    // 打开网页
    public final void openWebPage() {
        // Registering this object as the holder's close callback before the activity starts is
        // what routes the page's closing back to onClose.
        if (!adModel.isLandingUrlValid()) {
            return;
        }

        // 设置网页关闭后的回调
        ActivityCloseHolder.getInstance().setCloseCallback(this);

        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adModel.getLandingUrl());
        context.startActivity(intent);
    }

    @Override
    public void onClose() {
        if (interactionListener != null) {
            interactionListener.onActivityClosed();
        }
    }
}
