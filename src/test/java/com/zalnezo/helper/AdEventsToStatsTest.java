package com.zalnezo.helper;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.ads.AdsControllerImp;
import com.zalnezo.helper.ads.AdsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Optional;

import ad.manager.AdManager;
import app.ad.AdSdk;
import app.ad.AdapterRegistry;
import network.errorlog.NetworkErrorDbHelper;
import network.errorlog.NetworkErrorInfo;
import standin.arrow.ArrowAdServer;

/**
 * Ad events to stats from ArrowSDK.init: the ad controller's events reach StatsManager, whose
 * events the Arrow server stand-in records, and its load failures the network error log. The app
 * class is a plain Application: the test starts the SDK as TheApplication does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventsToStatsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
        ArrowADDatabase.instance = null;
    }

    @Test
    public void aFailedAdLoadReachesStatsAndTheNetworkErrorLog() {
        // The ad stack keeps its state in statics; it starts afresh, as in a new process.
        AdSdk.initialized = false;
        ArrowADDatabase.instance = null;
        AdManager.getInstance().segmentRequesting = false;
        AdapterRegistry.adapterInstances.clear();
        AdsControllerImp.INSTANCE = null;
        AdsHelper.mInstance = null;
        ArrowAdServer.afEvents("arrow_ad_request_rv", "arrow_ad_load_fail_rv");
        // The rewarded unit's one source has no slot id, which Pangolin refuses.
        ArrowAdServer.placement(1002, "reward").source(12, ArrowSource.PANGOLIN.getType(), "", 10);
        ArrowSDK.init(RuntimeEnvironment.getApplication());
        await(() -> AdManager.getInstance().hasData());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper.getInstance().loadRewardedVideo(activity, "ad_common");
        await(() -> event("arrow_ad_load_fail_rv").isPresent());
        assertEquals("empty code id", event("arrow_ad_load_fail_rv").get().get("desc").getAsString());
        assertEquals("1002", event("arrow_ad_request_rv").get().get("placement_id").getAsString());

        await(() -> NetworkErrorDbHelper.getInstance().queryRecent(10).size() == 1);
        NetworkErrorInfo error = NetworkErrorDbHelper.getInstance().queryRecent(10).get(0);
        assertEquals("empty code id", error.getErrMsg());
        assertEquals("1002", error.getRequestUrl());
    }

    /** The values of the first af event of that name the Arrow server received. */
    private static Optional<JsonObject> event(String name) {
        List<JsonObject> uploads = ArrowAdServer.received("/v1/ad/tk_af");
        return uploads.stream().map(upload -> upload.getAsJsonArray("data").get(0).getAsJsonObject())
                .filter(event -> event.get("event_name").getAsString().equals(name))
                .map(event -> JsonParser.parseString(event.get("event_value").getAsString()).getAsJsonObject())
                .findFirst();
    }
}
