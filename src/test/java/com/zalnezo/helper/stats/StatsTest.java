package com.zalnezo.helper.stats;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.gson.JsonObject;
import com.kwai.monitor.log.TurboAgent;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.base.ads.ADMessageAction;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;
import com.zalnezo.helper.ArrowSDK;
import com.zalnezo.stats.base.StatsLib;
import com.zenroro.movie.android.AdSplashActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.event.AdInstance;
import ad.event.AdMessageEvent;
import ad.event.AdRef;
import ad.manager.AdManager;
import app.ad.AdSdk;
import app.prefs.AppPrefs;
import app.tracking.AnalyticsTracker;
import app.user.UserUtils;
import app.util.PrefsStore;
import bridge.impl.NetworkErrorReporter;
import network.errorlog.NetworkErrorDbHelper;
import stats.api.AttributionListener;
import stats.api.StatsManager;
import stats.util.StatsPrefs;
import standin.arrow.ArrowAdServer;

/**
 * Stats from the app's start (TheApplication runs ArrowSDK.init) and its callers to each plugin's
 * SDK and to the Arrow server stand-in. Each test sends events under its own names, as the server's
 * records are kept for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobclickAgentRecorder.class)
public class StatsTest {
    /**
     * Robolectric's application for the current test. installedDaysAgo edits this application's
     * package info.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ArrowAdServer.start(ArrowAdServer.PORT);
        ArrowAdServer.remoteConfig("coin_rate", "3");
        ArrowAdServer.userGroups("g_a", "g_b");
        // The ab_..._g_a and ab_..._g_b names pair with the two user groups set above. Every name
        // a test awaits through awaitEvent is in this list.
        ArrowAdServer.afEvents("arrow_app_open", "arrow_ad_view_banner", "ab_arrow_ad_view_banner_g_a",
                "ab_arrow_ad_view_banner_g_b", "arrow_ad_request_banner", "arrow_ad_view_rv", "arrow_ad_view_rv_4",
                "arrow_ad_view_rv_5", "arrow_ad_view_vd_5", "arrow_ad_click_rv", "arrow_next_day_open",
                "arrow_user_foreground_duration");
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
    }

    /** The Arrow ad SDK, which carries the stats to the Arrow server, started afresh for each test. */
    @Before
    public void startArrowSdk() {
        // Clears statics left by the previous test: the recorded Umeng calls, the SDK's
        // initialized flag, the database singleton and the segment-request flag. This lets
        // AdSdk.init below start from a fresh state.
        MobclickAgentRecorder.events.clear();
        AdSdk.initialized = false;
        ArrowADDatabase.instance = null;
        AdManager.getInstance().segmentRequesting = false;
        AdSdk.init(app, new AdSdk.Config().setAppId("channel-7"));
        // ready once the init answer is stored: the network URL goes in after the af URL and event names
        await(() -> !PrefsStore.getInstance().getString2("arrow_ad_url_tk_network", "").isEmpty());
    }

    @Test
    public void theStartSetsUpEachStatsSdkAndTheActivityTrackers() throws Exception {
        for (String sdk : new String[]{"AppsFlyer", "Bugly", "Umeng", "KuaiShou"}) {
            // The adapter name is the assertion message, so a failure says which SDK is not
            // initialized.
            assertTrue(sdk, StatsManager.getInstance().sdkAdapters.get(sdk).isInitialized());
        }
        // A share link opens the launcher screen: the open and its source are reported, the link's
        // parameters kept, and GameAnalytics starts with the first activity.
        AppPrefs.INSTANCE.setAdSplashDone(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("palmax://" + app.getPackageName() + "?inviter=u42"));
        Robolectric.buildActivity(AdSplashActivity.class, link).setup();
        // Runs the tasks queued on the main looper during activity setup before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StatsManager.getInstance().sdkAdapters.get("GameAnalytics").isInitialized());
        assertEquals("u42", StatsHelper.getInstance().getSharedParameter("inviter", ""));
        // The open is reported with from=thirdparty when the launcher screen is started by this
        // external link.
        assertEquals("thirdparty", awaitEvent("arrow_app_open").get("from"));
    }

    @Test
    public void appsFlyerConversionDataReachesTheAttributionListenerAndTheArrowServer() throws Exception {
        // A synchronized list, as the callback may add from a thread other than the test's.
        List<Map<String, Object>> conversions = Collections.synchronizedList(new ArrayList<>());
        // Only onConversionDataSuccess records anything; the other three callbacks do nothing.
        StatsLib.getInstance().setAFStatusHelper(new AttributionListener() {
            public void onAppOpenAttribution(Map<String, String> data) {
            }

            public void onAttributionFailure(String error) {
            }

            public void onConversionDataFail(String error) {
            }

            public void onConversionDataSuccess(Map<String, Object> data) {
                conversions.add(data);
            }
        });
        // An immutable one-entry map. Below, it is compared by equality with what the listener
        // received.
        Map<String, Object> data = Map.of("af_status", "Non-organic");
        // AppsFlyer's answer, which its servers give: handed to the listener the app registered.
        for (Field field : AppsFlyerLibCore.class.getDeclaredFields()) {
            // Scans the declared fields for ones typed AppsFlyerConversionListener.
            // field.get(null) works only on a static field; on an instance field it throws.
            if (field.getType() == AppsFlyerConversionListener.class) {
                // Lets a private field be read.
                field.setAccessible(true);
                ((AppsFlyerConversionListener) field.get(null)).onConversionDataSuccess(data);
            }
        }
        // The listener got exactly one call, with equal data.
        assertEquals(List.of(data), conversions);
        await(() -> !ArrowAdServer.received("/v1/ad/user/attribute").isEmpty());
        assertEquals("af_status=Tm9uLW9yZ2FuaWM", ArrowAdServer.received("/v1/ad/user/attribute").get(0).get("attribute").getAsString());
    }

    @Test
    public void statsHelperCallsReachEachSetUpPlugin() {
        // Only create runs, which gives plugins that set up with the first activity one to see
        // before the calls below.
        Robolectric.buildActivity(Activity.class).create();
        StatsHelper stats = StatsHelper.getInstance();
        // The values go in as a JSON string. Umeng records them as a map ({round=2}), TurboAgent
        // keeps the raw JSON text, and GameAnalytics gets a design event named quiz_round.
        stats.logEvent("quiz_round", "{\"round\":\"2\"}");
        stats.logUMEvent("um_plain");
        stats.logUMEvent("um_label", "gold");
        stats.logUMEvent("um_map", Map.of("k", "v"));
        stats.logGADesignEvent("ga_plain");
        // The float value appears as a :1.5 suffix on the design event.
        stats.logGADesignEvent("ga_value", 1.5f);

        // The whole list must match in this order: logEvent reaches Umeng first, and neither
        // GameAnalytics call reaches Umeng.
        assertEquals(List.of("quiz_round {round=2}", "um_plain", "um_label gold", "um_map {k=v}"), MobclickAgentRecorder.events);
        assertTrue(TurboAgent.sent().contains("quiz_round {\"round\":\"2\"}"));
        assertTrue(GameAnalytics.sent().containsAll(List.of("design:quiz_round", "design:ga_plain", "design:ga_value:1.5")));
    }

    @Test
    public void afEventsReachTheArrowServerWithACopyPerUserGroupAndTheCashOutFlag() throws Exception {
        StatsHelper stats = StatsHelper.getInstance();
        // The first read fetches the remote config, which also brings the user's groups.
        await(() -> stats.getRemoteConfig("coin_rate", "1").equals("3"));
        assertEquals("g_a,g_b", stats.getUserGroup());
        // Stores the device id that the stats layer returns as the arrow_key_android_id variable.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "stats-device");
        assertEquals("stats-device", stats.getVariable("arrow_key_android_id", "-"));

        // Wrapped in a HashMap because Map.of gives an immutable map.
        stats.logAFEvent("arrow_ad_view_banner", new HashMap<>(Map.of("placement_id", "banner_home")));
        // With two user groups, one af event becomes three uploads: the plain name plus an
        // ab_<name>_<group> copy per group. Each copy carries the given values, such as
        // placement_id.
        assertEquals("banner_home", awaitEvent("ab_arrow_ad_view_banner_g_a").get("placement_id"));
        awaitEvent("ab_arrow_ad_view_banner_g_b");
        awaitEvent("arrow_ad_view_banner");

        // After this mark, ad events carry withdraw=1. The next-day open in another test reports
        // 0.
        stats.logAsCashOutUser();
        AdInstance banner = new AdInstance("banner_home", "slot-1", AdType.BANNER, AdsSource.SOURCE_ARROW);
        // A REQUEST message for a banner is reported as the arrow_ad_request_banner af event.
        stats.onADMessageEvent(new AdMessageEvent(banner, "banner_home", ADMessageAction.REQUEST));
        assertEquals(1, awaitEvent("arrow_ad_request_banner").getInt("withdraw"));
    }

    @Test
    public void analyticsTrackerEventsReachThePlugins() {
        AnalyticsTracker.INSTANCE.reportLevelPass(3);
        AnalyticsTracker.INSTANCE.reportDailyBonusClick("ad_common");

        // The value joins user id, balance and level with underscores. For example, id 9 with
        // balance 100 at level 3 gives 9_100_3.
        String level = UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_3";
        assertTrue(TurboAgent.sent().contains("cus_level3_pass {\"Uid_Cash_Level\":\"" + level + "\"}"));
        // The list is exact, so each tracker call makes exactly one Umeng call. The daily-bonus
        // click adds af_currency=CNY next to the ad type.
        assertEquals(List.of("cus_level3_pass {Uid_Cash_Level=" + level + "}",
                "cus_ad_rv_dailybonus_click {af_adrev_ad_type=ad_common, af_currency=CNY}"), MobclickAgentRecorder.events);
    }

    @Test
    public void firstDayAdViewsCountTowardsTheirMilestones() throws Exception {
        // Installed today, so these views count as first-day views.
        installedDaysAgo(0);
        AdInstance rv = new AdInstance("ad_common", "rv-slot", AdType.REWARDVIDEO, AdsSource.SOURCE_PANGOLIN);
        // The adsource_id extra is passed through into the milestone event's values.
        rv.putExtra("adsource_id", "77");
        // One click, then five shows. Each show is an arrow_ad_view_rv event, and the fifth also
        // fires the _5 milestones for rv and vd.
        StatsHelper.getInstance().onADMessageEvent(new AdMessageEvent(rv, "ad_common", ADMessageAction.CLICK));
        for (int i = 0; i < 5; i++) {
            StatsHelper.getInstance().onADMessageEvent(new AdMessageEvent(rv, "ad_common", ADMessageAction.SHOW_SUCCESS));
        }
        JSONObject fifth = awaitEvent("arrow_ad_view_rv_5");
        // An ad from SOURCE_PANGOLIN is reported with map=csj.
        assertEquals("csj", fifth.get("map"));
        assertEquals("77", fifth.get("adsource_id"));
        awaitEvent("arrow_ad_view_vd_5");
        awaitEvent("arrow_ad_click_rv");
        // The test waits for all five views first, so the empty _4 check below cannot pass merely
        // because uploads are still on their way.
        await(() -> events("arrow_ad_view_rv").size() == 5);
        assertTrue(events("arrow_ad_view_rv_4").isEmpty());
    }

    @Test
    public void aStartReportsTheLastSessionOnTheFirstDayAndTheOpenOnTheSecond() throws Exception {
        // Installed today, with a stored last session length of 7. A start reports that length as
        // arrow_user_foreground_duration and then resets it to 0.
        installedDaysAgo(0);
        StatsPrefs.setSessionLastTime(7);
        ArrowSDK.initStats(app);
        assertEquals(7, awaitEvent("arrow_user_foreground_duration").getInt("length"));
        await(() -> StatsPrefs.getSessionLastTime() == 0);

        // A day later the same start reports arrow_next_day_open instead, here with withdraw=0.
        installedDaysAgo(1);
        ArrowSDK.initStats(app);
        assertEquals(0, awaitEvent("arrow_next_day_open").getInt("withdraw"));
    }

    @Test
    public void adLoadErrorsAreUploadedAtTheNextStartAndThenDeleted() throws Exception {
        AdInstance rv = new AdInstance("ad_common", "rv-slot", AdType.REWARDVIDEO, AdsSource.SOURCE_GDT);
        // The error is written to the local error table; the await below waits for its one row.
        NetworkErrorReporter.reportAdErrors(List.of(new AdRef(rv, "no fill")));
        await(() -> NetworkErrorDbHelper.getInstance().queryRecent(10).size() == 1);

        // The next full start uploads the stored errors to /v1/ad/tk_network and then deletes
        // them, so the table becomes empty.
        ArrowSDK.init(app);
        await(() -> NetworkErrorDbHelper.getInstance().queryRecent(10).isEmpty());
        // The first upload's first data entry. err_msg holds the error text, and request_url holds
        // the ad's slot id, rv-slot.
        JsonObject error = ArrowAdServer.received("/v1/ad/tk_network").get(0).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("no fill", error.get("err_msg").getAsString());
        assertEquals("rv-slot", error.get("request_url").getAsString());
    }

    private void installedDaysAgo(int days) {
        // Sets firstInstallTime to exactly days whole days before now. The product becomes long
        // only at the 1000L factor, so one day is 86,400,000 ms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 24 * 3600 * 1000L;
    }

    /** The values of each af event of that name the Arrow server received, in order. */
    public static List<JSONObject> events(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JsonObject upload : ArrowAdServer.received("/v1/ad/tk_af")) {
            JsonObject event = upload.getAsJsonArray("data").get(0).getAsJsonObject();
            if (event.get("event_name").getAsString().equals(name)) {
                try {
                    // event_value is a JSON string inside the JSON body, so it is parsed a second
                    // time.
                    out.add(new JSONObject(event.get("event_value").getAsString()));
                } catch (JSONException e) {
                    // A malformed value fails the test, rethrown as an unchecked AssertionError.
                    throw new AssertionError(e);
                }
            }
        }
        return out;
    }

    private static JSONObject awaitEvent(String name) {
        // Polls until at least one event of the name has arrived, then returns the first; later
        // ones of that name are ignored.
        await(() -> !events(name).isEmpty());
        return events(name).get(0);
    }
}
