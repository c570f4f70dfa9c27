/*
 * Shared base for the native ad view. It holds the ad data and callbacks, turns a tap into click
 * tracking plus one of three actions, and fires tracking GET requests on background threads. The
 * three actions are a deeplink with a web-page fallback, an APK download and install, and an
 * app-store page. A subclass must fill adInfo and the callbacks before handleClick runs, because
 * handleClick reads adInfo with no null check. Every tracking URL passes through replaceMacros, so
 * touch coordinates and view size are filled in before each request. AppDownloader keeps the
 * downloaded APK path and install-polling state across clicks, so one instance is created lazily
 * and reused.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.down.ArrowADAppDownloadManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.util.CommonUtil;
import ad.entity.AdCustomInfoEntity;
import ad.data.AdBaseInfoEntity.TrackingUrls;
import sdk.arrow.ad.base.download.DownloadTask;

public abstract class NativeAdBase {
    public Context context;
    /**
     * These defaults feed the __WIDTH__ and __HEIGHT__ macros until a subclass measures its view;
     * the downloader's tracking calls pass the same 1080x2340 as literals.
     */
    public int screenWidth = 1080;
    public int screenHeight = 2340;
    /**
     * Bound to the main looper so tasks posted from handleDeepLink run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AdCustomInfoEntity adInfo;
    /**
     * Created on the first download click and kept, so once apkPath is set, later clicks install
     * instead of downloading again.
     */
    public AppDownloader downloader;
    public LoadCallback loadCallback;
    public NativeAdListener renderCallback;

    public NativeAdBase(Context context) {
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public int getResourceId(Context context, String type, String resName) {
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    /**
     * Click tracking fires for every operation type. The type then picks the action: 1 deeplink, 2
     * download, 3 app store, and any other value gets tracking only. Coordinates and size are
     * passed along for macro substitution.
     */
    public void handleClick(int startX, int startY, int endX, int endY, int screenWidth, int screenHeight) {
        if (adInfo.getAdBaseInfo() != null) {
            // click
            TrackingUrls trackingUrls = adInfo.getAdBaseInfo().convUrl;
            List<String> trackUrls = trackingUrls != null ? trackingUrls.click : null;
            trackUrls(trackUrls, startX, startY, endX, endY, screenWidth, screenHeight);

            // ad operation
            final int operationType = adInfo.getAdBaseInfo().adOperationType;
            switch (operationType) {
                case 1:// deeplink
                    handleDeepLink(context, adInfo.getAdConversionInfo().deeplinkUrl, startX, startY, endX, endY, screenWidth, screenHeight);
                    break;
                case 2:// download
                    if (downloader == null) {
                        downloader = new AppDownloader(adInfo.getAdBaseInfo().convUrl);
                    }
                    downloader.download(context, adInfo.getAdConversionInfo().appDownloadUrl, adInfo.getAdBaseInfo().appName, adInfo.getAdBaseInfo().appPackageName);
                    break;
                case 3:// app store
                    jumpAppShop(context, adInfo.getAdBaseInfo().appPackageName);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Checks whether the deeplink resolves to an installed activity. An empty URL, a parse
     * exception or no resolver all fall through to opening h5Url in ArrowADH5Activity instead.
     */
    void handleDeepLink(final Context ctx, String deeplinkUrl, final int startX, final int startY, final int endX, final int endY,
                        final int screenWidth, final int screenHeight) {
        boolean hasInstall = false;
        try {
            if (!TextUtils.isEmpty(deeplinkUrl)) {

                Intent intent = new Intent();
                intent.setData(Uri.parse(deeplinkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    hasInstall = true;
                }
            }
        } catch (Exception e1) {
            // 无法打开
            e1.printStackTrace();
        }

        if (hasInstall) {
            List<String> deeplinkTrackUrls = null;
            // Without convUrl the deeplink still goes ahead, just with a null tracking list.
            if (adInfo.getAdBaseInfo().convUrl != null) {
                deeplinkTrackUrls = adInfo.getAdBaseInfo().convUrl.deeplinkClick;
            }
            handleDeepLink(deeplinkUrl, deeplinkTrackUrls, ctx, startX, startY, endX, endY, screenWidth, screenHeight);
        } else {
            // open h5 page
            try {
                ArrowADH5Activity.open(ctx, adInfo.getAdConversionInfo().h5Url, new BannerClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the intent again and, only if it still resolves, posts a ReportTask to the main
     * handler after a 100 ms delay; the task carries the intent and the deeplinkClick URLs. When
     * nothing resolves, the call does nothing.
     */
    private void handleDeepLink(final String deeplinkUrl, final List<String> deeplinkTrackUrl, final Context context,
                                final int startX, final int startY, final int endX, final int endY,
                                final int screenWidth, final int screenHeight) {
        try {
            Logger.info("handleDeepLink => " + deeplinkUrl);
            Intent intent = new Intent();
            intent.setData(Uri.parse(deeplinkUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                handler.postDelayed(new ReportTask(this, context, intent, deeplinkTrackUrl, startX, startY, endX, endY, screenWidth, screenHeight), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpAppShop(final Context ctx, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                if (renderCallback != null) {
                    renderCallback.onFailed("跳转应用商店包名为空");
                }
                return;
            }
            String uri = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (renderCallback != null) {
                renderCallback.onFailed("跳转应用商店失败");
            }
        }
    }


    /**
     * Returns at once for a null list. Otherwise one new thread sends a GET to each URL in order,
     * after macro substitution. A failing URL is logged and skipped so later URLs still fire, and
     * each connection is disconnected in finally.
     */
    public static void trackUrls(final List<String> urls, final int startX, final int startY,
                                 final int endX, final int endY, final int screenWidth, final int screenHeight) {
        if (urls == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String reportUrl : urls) {
                    HttpURLConnection conn = null;
                    try {
                        reportUrl = replaceMacros(reportUrl, startX, startY, endX, endY, screenWidth, screenHeight);
                        URL url = new URL(reportUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        int code = conn.getResponseCode();
                        // The URL and status message are logged only for non-200 codes.
                        Logger.info("track: " + code + (code == HttpURLConnection.HTTP_OK ? "" : " " + reportUrl + " " + conn.getResponseMessage()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Any coordinate that is zero or negative is written as -999, while width and height are
     * substituted unchanged, even when zero. Example: startX 0 and startY 120 give __DOWN_X__=-999
     * and __DOWN_Y__=120.
     */
    public static String replaceMacros(String url, int startX, int startY, int endX, int endY, int screenWidth, int screenHeight) {
        if (startY <= 0) {
            startY = -999;
        }

        if (endX <= 0) {
            endX = -999;
        }

        if (endY <= 0) {
            endY = -999;
        }

        url = url.replace("__DOWN_X__", (startX > 0 ? startX : -999) + "");
        url = url.replace("__DOWN_Y__", startY + "");
        url = url.replace("__UP_X__", endX + "");
        url = url.replace("__UP_Y__", endY + "");
        url = url.replace("__WIDTH__", screenWidth + "");
        url = url.replace("__HEIGHT__", screenHeight + "");
        return url;
    }


    /**
     * Download-and-install flow for an operation-type-2 ad, reporting startDown, endDown,
     * startInstall and endInstall tracking at each stage. All of its tracking uses zero
     * coordinates, which replaceMacros writes as -999.
     */
    public static class AppDownloader{
        public TrackingUrls adDetail = null;
        /**
         * Set only after a successful download; while it points to an existing file, download
         * skips straight to installing.
         */
        public String apkPath = null;
        public String targetPackage = null;
        /**
         * Guards waitForInstall so only one polling thread runs per downloader at a time.
         */
        public boolean installing = false;

        public AppDownloader(TrackingUrls adDetail){
            this.adDetail = adDetail;
        }

        /**
         * A second click while the manager is already downloading the same URL is ignored.
         * targetPackage is stored only on the download path, and it later drives install polling.
         */
        public void download(final Context context, final String url, final String title, String targetPackage){
            if (ArrowADAppDownloadManager.getInstance(context).isDownloading(url)) {
                return;
            }

            boolean needDownload = true;

            try {
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                    needDownload = false;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (!needDownload) {
                installApk(context);
            } else {
                String appName = title;
                if (TextUtils.isEmpty(appName)) {
                    // Fallback display name for the download when the ad has no app name.
                    appName = "Arrow AD";
                }

                this.targetPackage = targetPackage;

                trackUrls(adDetail != null ? adDetail.startDown : null, 0, 0, 0, 0, 1080, 2340);

                Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
                ArrowADAppDownloadManager.getInstance(context).startDownload(appName, url, new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadSuccess(String realPath) {
                        Logger.debugFormat("download app success-> %s", realPath);
                        trackUrls(adDetail != null? adDetail.endDown : null, 0, 0, 0, 0, 1080, 2340);
                        apkPath = realPath;
                        installApk(context);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Logger.debugFormat("download app failed-> %s", url);
                    }
                });
            }
        }

        /**
         * Order matters: startInstall tracking fires first, then the system installer opens for
         * apkPath, then polling for endInstall begins.
         */
        public final void installApk(Context context){
            trackUrls(adDetail != null? adDetail.startInstall : null, 0, 0, 0, 0, 1080, 2340);
            CommonUtil.installApk(context, apkPath);

            waitForInstall(context);
        }

        /**
         * Skips polling when there are no endInstall URLs to report, a poll is already running, or
         * the target package is unknown. The thread checks up to 30 times and sleeps 10 s after
         * each miss, about five minutes in total. It fires endInstall as soon as the package
         * appears.
         */
        public final void waitForInstall(final Context context) {
            if (adDetail == null || adDetail.endInstall == null || adDetail.endInstall.size() == 0) {
                return;
            }

            if (installing) {
                return;
            }

            if (targetPackage == null) {
                return;
            }

            installing = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 5 * 6;// 5分钟
                    while (count > 0) {
                        count--;
                        try {
                            if (CommonUtil.isPackageInstalled(context, targetPackage)) {
                                Logger.debug("install apk success !!!");
                                trackUrls(adDetail != null? adDetail.endInstall : null, 0, 0, 0, 0, 1080, 2340);
                                break;
                            } else {
                                SystemClock.sleep(10000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared whether the package was found or the attempts ran out, so a later
                    // install can poll again.
                    installing = false;
                }
            }).start();
        }
    }

    /**
     * Reports whether the ad data could be rendered into the view; each renderByType call makes at
     * most one of these calls.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * Render-time events: onReady once interaction is bound, onShow on each tap, and onFailed for
     * image, video or app-store errors.
     */
    public interface NativeAdListener {
        void onReady();

        void onShow();

        void onFailed(String msg);
    }


}
