/*
 * Tests how ArrowReflection reads remote config and user groups, filters logged events, uploads
 * the referrer and reports network errors, each against ArrowAdServer on its local port. The
 * server runs once for the class. Before each test, the SDK's static state is reset and one
 * interstitial placement with one GDT source is served, so AdSdk.init finds data. Requests go out
 * on ApiClient's OkHttp threads, so the tests wait with await on server records or stored
 * preferences.
 */
package com.zalnezo.ad.core.reflect;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;


import com.google.gson.JsonObject;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.ad.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.manager.AdManager;
import app.ad.AdSdk;
import app.util.PrefsStore;
import standin.arrow.ArrowAdServer;

/** What the stats layer asks of the Arrow server through ArrowReflection, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArrowReflectionTest {
    private final ArrowReflection arrow = ArrowReflection.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
    }

    @Before
    public void resetSdk() {
        // An answer still on its way from an earlier test would land in this one's preferences.
        await(() -> ApiClient.getInstance().httpClient.dispatcher().runningCallsCount() == 0);
        // AdSdk, the database singleton and AdManager keep static state; clearing it lets each
        // test's init run in full.
        AdSdk.initialized = false;
        ArrowADDatabase.instance = null;
        AdManager.getInstance().segmentRequesting = false;
        ArrowAdServer.reset();
        // Placement 1001 with a single GDT source gives the init answer the data that hasData
        // waits for.
        ArrowAdServer.placement(1001, "inter").source(1, ArrowSource.GDT.getType(), "gdt-pos-1", 10);
    }

    /** Started as ArrowADManager does; ready once the init answer's URLs are stored. */
    private void startSdk() {
        AdSdk.init(RuntimeEnvironment.getApplication(), new AdSdk.Config().setAppId("channel-7"));
        await(() -> AdManager.getInstance().hasData());
    }

    @Test
    public void remoteConfigAndUserGroupComeFromTheServerAndAreRefetchedWhenStale() throws Exception {
        ArrowAdServer.remoteConfig("coin_rate", "3");
        ArrowAdServer.userGroups("new_user", "cn");
        // A validity of one second makes the stored config stale after the 2.1-second sleep below.
        ArrowAdServer.remoteConfigValidSeconds = 1;
        startSdk();
        // A positive valid time in preferences is taken as the sign that the first config answer
        // has been stored.
        await(() -> validTime() > 0);
        assertEquals("new_user,cn", arrow.getUserGroup());
        assertEquals("3", arrow.getRemoteConfig("coin_rate", "1"));
        // A key the server did not send falls back to the default passed in.
        assertEquals("1", arrow.getRemoteConfig("missing", "1"));

        ArrowAdServer.remoteConfig("coin_rate", "5");
        // With no groups served, the refetched user group reads "default".
        ArrowAdServer.userGroups();
        // The current valid time is kept so that the wait below can tell when the refetch has
        // stored a newer one.
        long staleAt = validTime();
        Thread.sleep(2100);
        // a stale value is returned while it is fetched again
        assertEquals("3", arrow.getRemoteConfig("coin_rate", "1"));
        await(() -> validTime() > staleAt);
        assertEquals("default", arrow.getUserGroup());
        assertEquals("5", arrow.getRemoteConfig("coin_rate", "1"));
    }

    private static long validTime() {
        return PrefsStore.getInstance().getLong2("arrow_ad_remote_config_valid_time", 0);
    }

    @Test
    public void onlyEventsTheServerListsAreLogged() throws Exception {
        // The server lists only level_up, so app_open must not be uploaded; exactly one tk_af
        // upload proves it.
        ArrowAdServer.afEvents("level_up");
        startSdk();

        arrow.logEvent("app_open", Map.of("from", "launcher"));
        arrow.logEvent("level_up", Map.of("level", 3));
        await(() -> ArrowAdServer.received("/v1/ad/tk_af").size() == 1);
        JsonObject event = ArrowAdServer.received("/v1/ad/tk_af").get(0).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("level_up", event.get("event_name").getAsString());
        // event_value arrives as a JSON string of the logged map, so it is parsed again to read
        // level.
        assertEquals(3, new JSONObject(event.get("event_value").getAsString()).getInt("level"));
    }

    @Test
    public void theReferrerIsUploadedUntilTheServerTakesIt() {
        startSdk();

        arrow.uploadReferrer(Map.of("af_status", "Organic"));
        // The referrer_state preference turns true once the server has taken the upload; after
        // that the second call must send nothing.
        await(() -> PrefsStore.getInstance().getBoolean2("arrow_ad_referrer_state", false));
        arrow.uploadReferrer(Map.of("af_status", "Non-organic"));
        List<JsonObject> uploads = ArrowAdServer.received("/v1/ad/user/attribute");
        assertEquals(1, uploads.size());
        // values are Base64 without padding
        assertEquals("af_status=T3JnYW5pYw", uploads.get(0).get("attribute").getAsString());
    }

    @Test
    public void networkErrorsReachTheNetworkTrackingUrl() throws Exception {
        startSdk();

        // Synchronized because the callback can run on a network thread while the test thread
        // polls the list.
        List<Boolean> results = Collections.synchronizedList(new ArrayList<>());
        // One error entry with code 502; the callback receives a Boolean result, expected to be
        // true.
        arrow.uploadNetworkError(new JSONArray().put(new JSONObject().put("url", "/v1/quiz").put("code", 502)), results::add);
        await(() -> results.size() == 1);
        assertEquals(List.of(true), results);
        JsonObject error = ArrowAdServer.received("/v1/ad/tk_network").get(0).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(502, error.get("code").getAsInt());
    }
}
