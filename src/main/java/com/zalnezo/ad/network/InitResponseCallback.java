/*
 * Applies the server's init response. On success the AdTrackConfig body decides whether ads are
 * enabled, and that flag is stored. When enabled, the endpoint URLs and event names that ApiClient
 * reads from PrefsStore are saved; for status 2 they are all cleared. Both branches call
 * updateRemoteConfig right after the config URL is written, then either refresh segments or clear
 * ad data in AdManager. A failed request is only logged.
 */
package com.zalnezo.ad.network;

import com.zalnezo.ad.common.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ad.data.AdTrackConfig;

import app.util.PrefsStore;

import ad.manager.AdManager;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;

public class InitResponseCallback extends ApiClient.ResponseCallback {
    public final ApiClient apiClient;

    public InitResponseCallback(ApiClient apiClient, boolean isAsync) {
        super(isAsync);
        this.apiClient = apiClient;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.errorFormat("init app request failure : %s", e.getMessage());
    }

    @Override
    public void onResult(boolean success, String body) {
        if (success) {

            Type t = new TypeToken<AdTrackConfig>() {
            }.getType();
            AdTrackConfig adTrackConfig = new Gson().fromJson(body, t);
            // status 2 means the server disabled ads
            boolean isOpen = adTrackConfig.status != 2;
            // The enable flag is written first, before the URLs that depend on it.
            PrefsStore.getInstance().putBoolean2("arrow_ad_url_enable", isOpen);
            if (isOpen) {
                PrefsStore.getInstance().putString2("arrow_ad_url_segment", adTrackConfig.adSegmentUrl);
                PrefsStore.getInstance().putString2("arrow_ad_url_tk", adTrackConfig.tkUrl);
                PrefsStore.getInstance().putString2("arrow_ad_url_tk_af", adTrackConfig.afTkUrl);
                apiClient.setAfEvents(adTrackConfig.afEvents);
                // The config URL must be stored before updateRemoteConfig runs, because that
                // method reads the URL from PrefsStore; in the reverse order it would use the
                // previous URL.
                PrefsStore.getInstance().putString2("arrow_ad_remote_config_url", adTrackConfig.remoteConfigUrl);
                apiClient.updateRemoteConfig();
                PrefsStore.getInstance().putString2("arrow_ad_url_tk_network", adTrackConfig.networkTkUrl);
                AdManager.getInstance().refreshSegment();
            } else {
                String logFormat = "server disable ad status : %d ";
                Logger.errorFormat(logFormat, adTrackConfig.status);
                PrefsStore.getInstance().putString2("arrow_ad_url_segment", "");
                PrefsStore.getInstance().putString2("arrow_ad_url_tk", "");
                PrefsStore.getInstance().putString2("arrow_ad_url_tk_af", "");
                apiClient.setAfEvents(null);
                PrefsStore.getInstance().putString2("arrow_ad_remote_config_url", "");
                // With the URL just cleared, updateRemoteConfig returns without a request, so the
                // cached remote config stays as it was.
                apiClient.updateRemoteConfig();
                PrefsStore.getInstance().putString2("arrow_ad_url_tk_network", "");
                AdManager.getInstance().clearAdData();
            }
        } else {
            //失败情况
            String logFormat = "init app request : false";
            Logger.error(logFormat);
        }
    }
}
