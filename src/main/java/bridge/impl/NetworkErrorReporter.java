/*
 * reportAdErrors turns failed ad references into rows of type TYPE_AD_LOAD and hands them to the
 * database helper. uploadPendingErrors later reads a batch on its own thread, sends it as one JSON
 * array and removes it only when the callback reports true. The two methods share nothing but the
 * database.
 */
package bridge.impl;

import com.zalnezo.ads.arrow.ArrowADBridge;
import com.zalnezo.base.common.Logger;

import java.util.ArrayList;
import java.util.List;

import ad.event.AdRef;
import common.ResultCallback;
import network.errorlog.NetworkErrorDbHelper;
import network.errorlog.NetworkErrorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps failed ad loads in the network error log (NetworkErrorDbHelper) and uploads the log to the
 * Arrow server through ArrowADBridge.uploadNetworkError; an upload that succeeds removes the rows it
 * sent.
 */
public class NetworkErrorReporter {

    /** Row type of a failed ad load. */
    public static final int TYPE_AD_LOAD = 1;

    /**
     * One upload call sends at most this many rows; anything beyond waits for a later call.
     */
    public static final int UPLOAD_LIMIT = 50;

    /**
     * A null or empty list writes nothing. Each reference gives one row, timed when it is built.
     */
    public static void reportAdErrors(List<AdRef> errorList) {
        if (errorList == null || errorList.isEmpty()) return;
        List<NetworkErrorInfo> infos = new ArrayList<>();
        for (AdRef ref : errorList) {
            NetworkErrorInfo info = new NetworkErrorInfo();
            info.setType(TYPE_AD_LOAD);
            info.setTime(System.currentTimeMillis());
            info.setCause("ad load failed");
            info.setErrMsg(ref.id);
            // Without an ad the request fields are left unset and only the id is kept in err_msg.
            if (ref.ad != null) {
                info.setRequestUrl(ref.ad.slotId);
                // The ad's id, type and placement joined by spaces: values a1, 2 and p give "a1 2
                // p".
                info.setRequestBody(ref.ad.adId + " " + ref.ad.adType + " " + ref.ad.placement);
                info.setRequestMethod(String.valueOf(ref.ad.source));
            }
            infos.add(info);
        }
        NetworkErrorDbHelper.getInstance().insertAllAsync(infos);
    }

    public static void uploadPendingErrors() {
        // The database read and the JSON building run on a new thread each call, off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NetworkErrorInfo> infos = NetworkErrorDbHelper.getInstance().queryRecent(UPLOAD_LIMIT);
                if (infos.isEmpty()) return;
                JSONArray data = new JSONArray();
                try {
                    for (NetworkErrorInfo info : infos) {
                        data.put(new JSONObject().put("type", info.getType()).put("time", info.getTime())
                                .put("err_msg", info.getErrMsg()).put("failed_cause", info.getCause())
                                .put("network_status", info.getNetworkStatus()).put("request_url", info.getRequestUrl())
                                .put("request_body", info.getRequestBody()).put("request_method", info.getRequestMethod())
                                .put("response_code", info.getResponseCode()).put("response_body", info.getResponseBody()));
                    }
                    ArrowADBridge.uploadNetworkError(data, new ResultCallback<Boolean>() {
                        @Override
                        public void call(Boolean sent) {
                            // Only a batch the server took is deleted; otherwise it is sent again on the next start.
                            if (Boolean.TRUE.equals(sent)) {
                                // Deletes through the error id of the last row in the batch as
                                // queried.
                                NetworkErrorDbHelper.getInstance().deleteUpTo(infos.get(infos.size() - 1).getErrorId());
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure while building the array or starting the upload is logged, and the
                    // rows stay for a later run.
                    Logger.logError("network errors not uploaded: " + e);
                }
            }
        }).start();
    }
}
