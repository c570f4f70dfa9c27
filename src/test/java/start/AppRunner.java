package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvadex.custom.network.LanvadexAdaptersTest;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmInterstitialAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmNativeAdapter;
import com.lanvadex.custom.network.bravonor.BravoNorATRewardVideoAdapter;
import com.lanvadex.custom.network.tuia.TuiaATBannerAdapter;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zenroro.movie.android.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.arrow.ArrowAdServer;
import standin.bxm.BxmAdServer;

/**
 * The start command (README, Start): starts the server stand-ins under stubs/server, then runs the
 * app under Robolectric, on a phone-sized screen, from its launcher activity, and prints what each
 * screen shows (its visible texts) once it has settled. Robolectric only records the activities the
 * app starts; this runner launches each one, as the system would, and answers the agreement dialog
 * by tapping agree, as a user would; it gives the device an Android ID as a device has one. It stops
 * on the main screen; -Dpage=fun|mine taps that tab there first, and -Dactivity=CLASS then opens
 * that activity and stops when it has settled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppRunner {

    /** Each stand-in package and its port. */
    private static final Map<String, Integer> STAND_INS = new LinkedHashMap<>();

    static {
        STAND_INS.put("game", 18080);
        STAND_INS.put("arrow", 18081);
        STAND_INS.put("bravonor", 18082);
        STAND_INS.put("gamecenter", 18083);
        STAND_INS.put("bxm", 18084);
    }

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** The servers are up, and set up by their operators, before the app starts, as for a device. */
    @BeforeClass
    public static void serversBeforeTheApp() throws Exception {
        startStandIns();
        arrowPlacements();
        toponDashboard();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's Android ID, which a real device answers also to Settings.System (the app asks there).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7d00d0a1b2c3d4");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7d00d0a1b2c3d4");
        String name = System.getProperty("activity", "");
        Activity current = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        boolean named = false;
        String printed = "", seen = "";
        long settledAt = System.currentTimeMillis();
        for (long end = settledAt + 60_000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // Once a screen has been shown, the device's clock runs on while it stays (a splash ad's countdown).
            if (printed.startsWith("=== " + current.getClass().getSimpleName() + "\n")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("(the system is asked: " + next.getAction() + "; left unanswered)");
            } else if (next != null) {
                current = launch(next);
                continue;
            }
            // The display draws a frame (a pager's page change, for one, scrolls as it is drawn).
            current.getWindow().getDecorView().draw(new Canvas());
            String screen = describe(current);
            if (!screen.equals(seen)) {
                seen = screen;
                settledAt = System.currentTimeMillis();
            } else if (!screen.equals(printed) && System.currentTimeMillis() - settledAt > 1500) {
                printed = screen;
                System.out.println(screen);
                if (tapAgree()) continue;
                if (current instanceof MainActivity && tapTab(current)) continue;
                if (current instanceof MainActivity && !name.isEmpty() && !named) {
                    // The named activity opens once the player has signed in, as on a device in use.
                    named = true;
                    current = launch(new Intent().setClassName(app, name));
                    continue;
                }
                if (current instanceof MainActivity || named) break;
            }
        }
        List<String> afEvents = new ArrayList<>();
        ArrowAdServer.received("/v1/ad/tk_af").forEach(e -> afEvents.add(e.getAsJsonArray("data").get(0).getAsJsonObject().get("event_name").getAsString()));
        System.out.println("(af events the Arrow stand-in received: " + afEvents + ")");
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get().isFinishing()) c.pause().stop().destroy();
        }
        running.removeIf(c -> c.get().isDestroyed());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** The activity's visible texts, then those of a dialog on top of it. */
    private static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("=== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            sb.append("--- dialog ").append(dialog.getClass().getSimpleName()).append("\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static Context owner(Context context) {
        return context instanceof ContextWrapper && !(context instanceof Activity) ? owner(((ContextWrapper) context).getBaseContext()) : context;
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            sb.append("  ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    private boolean tabTapped;

    /** Taps the main screen's tab of the page named by -Dpage=fun|mine, once. */
    private boolean tapTab(Activity main) {
        String page = System.getProperty("page", "");
        if (page.isEmpty() || tabTapped) return false;
        tabTapped = true;
        System.out.println("(tapping the " + page + " tab)");
        main.findViewById(page.equals("fun") ? com.loveguessmovie.android.R.id.iv_tab_yule : com.loveguessmovie.android.R.id.iv_tab_mine).performClick();
        return true;
    }

    /** Taps "agree" in the agreement dialog when it is the one showing. */
    private static boolean tapAgree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View agree = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.loveguessmovie.android.R.id.btn_agree);
        if (agree == null) return false;
        System.out.println("(tapping agree)");
        agree.performClick();
        return true;
    }

    /** The Arrow ad server stand-in's placements for the app's ads_config units, each on a network stand-in. */
    private static void arrowPlacements() {
        ArrowAdServer.placement(1001, "splash").source(11, ArrowSource.XIGUANG.getType(), "xg-splash", 10).customAd();
        ArrowAdServer.placement(1002, "reward").source(12, ArrowSource.PANGOLIN.getType(), "pangle-rv", 10);
        ArrowAdServer.placement(1003, "inter").source(13, ArrowSource.TUIA.getType(), "4096", 10);
        ArrowAdServer.placement(1004, "native").source(14, ArrowSource.PANGOLIN.getType(), "pangle-native", 10);
        ArrowAdServer.placement(1005, "banner").source(15, ArrowSource.BIANXIANMAO.getType(), "bxm-banner", 10);
        ArrowAdServer.placement(1006, "float").source(16, ArrowSource.BIANXIANMAO.getType(), "bxm-float", 10);
        ArrowAdServer.placement(1007, "button").source(17, ArrowSource.BIANXIANMAO.getType(), "bxm-button", 10);
        // the af events its dashboard asks the app to send
        ArrowAdServer.afEvents("arrow_ad_view_splash", "arrow_ad_click_splash");
        // the BXM ad server's ad for the Bianxianmao banner
        BxmAdServer.putAd("bxm-banner", 6, 0, false);
    }

    /** TopOn's dashboard: one of the tree's custom adapters fills each ad_topon placement (also for tests). */
    public static void toponDashboard() {
        LanvadexAdaptersTest.place("topon-rv-1", "5001", 100017, BravoNorATRewardVideoAdapter.class, "9300", null);
        LanvadexAdaptersTest.place("topon-int-1", "5002", 100018, BxmInterstitialAdapter.class, "bxm-inter-1", null);
        LanvadexAdaptersTest.place("topon-native-1", "5003", 100018, BxmNativeAdapter.class, "bxm-native-1", null);
        LanvadexAdaptersTest.place("topon-banner-1", "5004", 100018, BxmBannerAdapter.class, "bxm-banner-1", null);
        LanvadexAdaptersTest.place("topon-float-1", "5005", 100021, TuiaATBannerAdapter.class, "1024", "1");
        BxmAdServer.putAd("bxm-banner-1", 6, 0, false);
    }


    private static void startStandIns() throws Exception {
        File root = new File(AppRunner.class.getClassLoader().getResource("standin").toURI()).getParentFile();
        for (Map.Entry<String, Integer> standIn : STAND_INS.entrySet()) {
            File[] classes = new File(root, "standin/" + standIn.getKey()).listFiles();
            if (classes == null) continue;
            for (File file : classes) {
                if (file.getName().contains("$") || !file.getName().endsWith(".class")) continue;
                Class<?> type = Class.forName("standin." + standIn.getKey() + "." + file.getName().replace(".class", ""));
                Method start;
                try {
                    start = type.getMethod("start", int.class);
                } catch (NoSuchMethodException notAStandIn) {
                    continue; // a helper class of the stand-in
                }
                // An earlier run may still hold the port for a while: wait for it, up to 30 s.
                for (int tries = 1; ; tries++) {
                    try {
                        start.invoke(null, standIn.getValue());
                        break;
                    } catch (InvocationTargetException e) {
                        if (!(e.getCause() instanceof BindException) || tries == 60) throw e;
                        Thread.sleep(500);
                    }
                }
                System.out.println("started " + type.getName() + " on 127.0.0.1:" + standIn.getValue());
            }
        }
    }
}
