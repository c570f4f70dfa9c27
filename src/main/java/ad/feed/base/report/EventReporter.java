package ad.feed.base.report;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.ad.feed.report.AdLog;

/**
 * Fires an ad's tracking URLs: one GET each, in the background; a failed hit is only logged.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private final OkHttpClient client = new OkHttpClient();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, List<String> urls) {
        reportEvent(context, urls, 0);
    }

    /**
     * eventCode names the event in the log (15101 download start ... 15110 app opened; 0 for show
     * and click). Null or empty URLs are skipped.
     */
    public void reportEvent(Context context, List<String> urls, int eventCode) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            AdLog.log("[bxm] report " + eventCode + " " + url);
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.log("[bxm] report failed " + url + " " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
