/*
 * All state lives in the call field: it is set when a download starts, cleared on the main thread
 * when the download finishes, fails or is cancelled, and every main-thread step checks that the
 * field still equals its own call before running. Bytes are copied on an OkHttp worker thread, and
 * each step is posted to the main handler.
 */
package ad.sdk.core.impl.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bxm.sdk.ad.download.BxmDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ad.bridge.EventDispatcher;
import ad.feed.base.model.AdInfo;
import ad.sdk.core.impl.event.callback.EventListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a download ad's APK (its landing URL) into the app's download folder, one at a time.
 * Start, progress, finish and failure reach the listener on the main thread, and the ad's
 * download tracking URLs are fired through EventDispatcher (2 start, 8 progress, 7 finish).
 */
public class DownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public BxmDownloadListener listener;
    public Call call;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setDownloadListener(BxmDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while a download runs.
     */
    public void startDownload(Context context, AdInfo adInfo) {
        if (call != null) {
            return;
        }
        EventListener events = new EventDispatcher(context, adInfo);
        String url = adInfo.getLandingUrl();
        // Null when shared storage is unavailable; the file then goes into the internal files
        // folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : context.getFilesDir(), new File(Uri.parse(url).getLastPathSegment()).getName());
        Call current = CLIENT.newCall(new Request.Builder().url(url).build());
        // Set before enqueue and before the start callbacks, so a second startDownload made from
        // them returns early.
        call = current;
        events.onEvent(2, 0, 0);
        if (listener != null) {
            listener.onDownloadStart();
        }
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(current, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(current, "http " + response.code());
                        return;
                    }
                    // -1 when the server sends no length; listeners then get -1 as the total.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long progress = done;
                            // Posted once per buffer read of up to 8192 bytes; values go to the
                            // events as int and to the listener as long.
                            post(current, () -> {
                                events.onEvent(8, (int) progress, (int) total);
                                if (listener != null) {
                                    listener.onDownloadProgress(progress, total);
                                }
                            });
                        }
                    }
                    // Clearing call inside the post, not on the worker thread, keeps the progress
                    // posts queued before it passing their identity check.
                    post(current, () -> {
                        call = null;
                        events.onEvent(7, 0, 0);
                        if (listener != null) {
                            listener.onDownloadFinish(file);
                        }
                    });
                } catch (IOException e) {
                    fail(current, e.getMessage());
                }
            }
        });
    }

    /**
     * Posts to the main thread, dropped once the download was cancelled.
     */
    public void post(Call current, Runnable runnable) {
        mainHandler.post(() -> {
            // Example: cancel sets call to null, so a progress post still queued sees null, not
            // current, and is dropped; OkHttp's failure for the cancelled call is likewise never
            // reported.
            if (call == current) {
                runnable.run();
            }
        });
    }

    public void fail(Call current, String reason) {
        post(current, () -> {
            call = null;
            if (listener != null) {
                listener.onDownloadFailure(reason);
            }
        });
    }

    /**
     * Cancels on the calling thread without telling the listener; a partly written file stays
     * where it is.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Drops the listener; nothing is heard from this manager afterwards.
     */
    public void release(Context context) {
        // A running download keeps going and still fires its tracking events; context is not used.
        listener = null;
    }
}
