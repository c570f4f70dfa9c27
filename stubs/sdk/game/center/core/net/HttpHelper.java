package game.center.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import game.center.core.net.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game center SDK's HTTP helper. It builds a game-center server request from its
 * parameters (method, keyword, page, mode), runs it off the main thread and answers the callback on
 * the main thread with code 1. The server's address is the manifest meta-data
 * GAME_CENTER_BASE_URL. Values saved with saveString go into the preferences "config_jh".
 */
public class HttpHelper {

    public static SharedPreferences preferences;
    /** Read from the manifest meta-data GAME_CENTER_BASE_URL by the first buildParams call. */
    public static String baseUrl;

    private static final ExecutorService requests = Executors.newSingleThreadExecutor();

    public static Map<String, String> buildParams(Context context, String method, String keyword, int page, String mode) {
        if (baseUrl == null) {
            try {
                baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GAME_CENTER_BASE_URL");
            } catch (PackageManager.NameNotFoundException e) {
                // Without the setting every request fails and reaches onFailure.
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", method);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        params.put("mode", mode);
        return params;
    }

    public static String buildUrl(Map<String, String> params) {
        StringBuilder url = new StringBuilder(String.valueOf(baseUrl));
        String separator = "?";
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public static void request(final String url, final RequestCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        requests.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    String body = read(connection.getInputStream());
                    mainHandler.post(() -> callback.onSuccess(1, body));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(1, e.toString()));
            }
        });
    }

    public static void saveString(Context context, String key, String value) {
        preferences = context.getSharedPreferences("config_jh", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
