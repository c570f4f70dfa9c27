// Stand-in for the bravonor ad SDK's AdRequester (partner code not in the tree): posts the encrypted
// parameters to the bravonor server (GlobalConstants.ServerUrl, one path per request), one request at a time
// off the main thread, and answers on the main thread with the encrypted body; an HTTP error or an I/O
// failure is onReqFailed.
package com.bravonor.game.adsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.global.GlobalConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdRequester {
    public static final int TYPE_AD = 0;
    public static final int TYPE_SWITCH = 1;
    /** Reports answer with this type, which no caller takes for an ad or a switch. */
    public static final int TYPE_REPORT = 2;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void requestSwitch(String params, ReqCallBack callBack) {
        post("switch", params, TYPE_SWITCH, callBack);
    }

    public static void requestAd(String params, ReqCallBack callBack) {
        post("ad", params, TYPE_AD, callBack);
    }

    public static void reportEvent(String params, ReqCallBack callBack) {
        post("event", params, TYPE_REPORT, callBack);
    }

    public static void reportException(String params, ReqCallBack callBack) {
        post("exception", params, TYPE_REPORT, callBack);
    }

    public static void reportUserApp(String params, ReqCallBack callBack) {
        post("userApp", params, TYPE_REPORT, callBack);
    }

    private static void post(String path, String params, int type, ReqCallBack callBack) {
        String url = GlobalConstants.ServerUrl + path;
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
                }
                String body = read(connection.getInputStream());
                main.post(() -> callBack.onReqSuccess(type, body));
            } catch (IOException e) {
                main.post(() -> callBack.onReqFailed(type, e.getMessage()));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
