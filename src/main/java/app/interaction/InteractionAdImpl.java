/*
 * Shows an interstitial ad as a fixed-size dialog: render loads the image into it, and
 * showInteractionAd displays it. The dialog's show and dismiss events come back to onShow and
 * onDismiss. These notify the AdInteractionListener, send the one-time show report and, on
 * dismiss, tear down any download manager. A tap on the image goes to onClick, which starts a
 * download, opens a deep link or opens a web page according to the interaction type, then sends a
 * click report. The close button cancels the dialog.
 */
package app.interaction;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.interaction.BxmInteractionAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;
import com.bxm.sdk.ad.util.BxmLog;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.sdk.core.impl.download.DownloadManager;
import ad.sdk.core.impl.util.AppLinkOpener;

import java.io.File;

public class InteractionAdImpl implements BxmInteractionAd {

    /**
     * Built once in the constructor; its show, dismiss, close and image callbacks all point back
     * at this object.
     */
    public InteractionDialog dialog;

    /**
     * Set on the first onShow and never cleared, so the dialog is shown at most once per instance,
     * even after it is dismissed.
     */
    public boolean shown;

    public Context context;

    public DownloadManager downloader;

    public AdInfo adData;

    public AdInteractionListener interactionListener;

    public BxmDownloadListener downloadListener;

    // 曝光上报标志位
    public boolean showReported = false;

    public InteractionAdImpl(Context context, AdInfo data, BxmAdParam param) {
        this.context = context;
        this.adData = data;
        // The dialog is built here, so its image view exists before render or showInteractionAd
        // use it.
        setupDialog();
    }

    /**
     * 创建弹窗
     */
    public final void setupDialog() {
        // The size is given in dp; InteractionDialog converts 300 by 300 to pixels.
        dialog = new InteractionDialog(context, 300, 300);
        dialog.setListener(new InteractionDialog.DialogListener() {
            @Override
            public void onShow() {
                InteractionAdImpl.this.onShow();
            }

            @Override
            public void onDismiss() {
                InteractionAdImpl.this.onDismiss();
            }
        });

        dialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel goes through dismiss, which InteractionDialog overrides to call
                // back onDismiss in this class.
                cancelDialog();
            }
        });

        dialog.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractionAdImpl.this.onClick();
            }
        });
    }

    /**
     * 关闭弹窗
     */
    public final void cancelDialog() {
        dialog.cancel();
    }

    /**
     * 弹窗取消回调
     */
    public final void onDismiss() {
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
        }

        // Dismissing cancels any download in progress and drops the manager; a later click would
        // build a new one.
        if (downloader != null) {
            downloader.cancel();
            downloader.release(context);
            downloader = null;
        }
    }

    /**
     * 弹窗显示回调
     */
    public final void onShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        shown = true;

        // 展示曝光上报
        reportShow();
    }

    @Override
    public int getAdInteractionType() {
        // A null adData gives 0, which matches no case in onClick's switch.
        return (null == adData) ? 0 : adData.getInteractionType();
    }

    /**
     * 广告点击回调
     */
    public final void onClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }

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
     * 展示曝光上报
     */
    public final void reportShow() {
        // Its own flag keeps the show URL to a single report even if onShow runs more than once.
        if (showReported) return;
        showReported = true;
        EventReporter.getInstance().report(context, adData.getShowUrl());
    }

    /**
     * 点击上报
     */
    public final void reportClick() {
        EventReporter.getInstance().report(context, adData.getClickUrl());
    }

    public final void startDownload() {
        if (downloader == null) {
            downloader = new DownloadManager();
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
        // Repeated download clicks reuse the same manager and call startDownload on it again with
        // the application context.
        downloader.startDownload(context.getApplicationContext(), adData);
    }

    public final void openDeepLink() {
        if (!adData.isDeepLinkValid()) {
            return;
        }
        AppLinkOpener.open(context, adData.getDeepLink(), adData.getLandingUrl());
    }

    public final void openWebPage() {
        if (!adData.isLandingUrlValid()) {
            return;
        }
        Intent intent = new Intent(context, BxmWebActivity.class);
        intent.putExtra("url", adData.getLandingUrl());
        context.startActivity(intent);
    }

    @Override
    public void render() {
        ImageLoader loader = ImageLoaderFactory.create();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (interactionListener != null) {
                    // An exception from the listener's onRenderSuccess is logged and turned into
                    // onRenderFail, so one load can deliver both callbacks.
                    try {
                        interactionListener.onRenderSuccess();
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
        // The image loads straight into the dialog's image view, so render works before the dialog
        // is shown.
        loader.load(context, adData.getImageUrl(), dialog.getImageView());
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDownloadListener(BxmDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void showInteractionAd() {
        // Both checks are needed: isShowing blocks a second show while visible, and shown blocks
        // showing again after a dismiss.
        if (!dialog.isShowing() && !shown) {
            dialog.show();
        }
    }
}
