package app.event.upload;

import android.text.TextUtils;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.dao.AdDao;
import ad.entity.AdEventActionEntity;
import ad.manager.AdManager;
import app.util.PrefsStore;
import okhttp3.Call;

/**
 * Sends the queued ad event rows to the tracking URL the init response stored (arrow_ad_url_tk),
 * a page at a time, oldest first. A page is deleted once the server accepts it; rows stay queued
 * while there is no URL or a post fails, and go with the next upload.
 */
public class EventUploader {
    public static final int PAGE_SIZE = 50;

    public static class Holder {
        public static EventUploader instance = new EventUploader();
    }

    /**
     * One post at a time; rows queued meanwhile go with the next page.
     */
    public final AtomicBoolean uploading = new AtomicBoolean(false);

    public void upload() {
        String url = PrefsStore.getInstance().getString2("arrow_ad_url_tk", "");
        if (TextUtils.isEmpty(url) || !uploading.compareAndSet(false, true)) {
            return;
        }
        final AdDao dao = AdManager.getInstance().getAdDao2();
        List<AdEventActionEntity> rows = dao.getEventActions(0, PAGE_SIZE);
        if (rows.isEmpty()) {
            uploading.set(false);
            return;
        }
        final long lastId = rows.get(rows.size() - 1).getId();
        JSONArray data = new JSONArray();
        try {
            for (AdEventActionEntity row : rows) {
                JSONObject item = new JSONObject();
                item.put("placement_id", row.getPlacementId());
                item.put("app_ad_source_id", row.getAppAdSourceId());
                item.put("action", row.getAction());
                item.put("action_time", row.getActionTime());
                data.put(item);
            }
        } catch (Exception e) {
            Logger.error("event rows -> " + e.getMessage());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.sendPost(url, apiClient.buildSignedBody(params), new ApiClient.ResponseCallback(true) {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    dao.deleteEventActionsUpTo(lastId);
                }
                uploading.set(false);
                if (success) {
                    upload();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                uploading.set(false);
                Logger.error("event upload failed -> " + e.getMessage());
            }
        });
    }
}
