/*
 * Drives the loading screen against a local game server on port 18080. One test covers the
 * agreement dialog, declined and then accepted. The other covers a failed login, which shows a
 * retry button that succeeds once the server is back. Activity starts are read from Robolectric's
 * started-intent queue and polled by waitForStart, because the next screen starts only after the
 * login finishes. openMainScreen chains the launcher, loading and main screens, and
 * MainActivityTest shares it.
 */
package com.zenroro.movie.android.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.loveguessmovie.android.R;
import com.zenroro.movie.android.AdSplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.dialog.AgreementDialog;
import app.prefs.AppPrefs;
import standin.game.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newDevice() {
        // Each test runs with the same fixed ANDROID_ID value, so the login always comes from one
        // known device.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "splash-device");
    }

    @Test
    public void agreementDeclinedClosesTheAppAndAcceptedLoadsTheMainScreen() throws InterruptedException {
        // Clearing the flag makes the loading screen show the AgreementDialog, which
        // ShadowDialog.getLatestDialog then finds.
        AppPrefs.INSTANCE.setAgreed(false);
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        dialog.findViewById(R.id.btn_unagree).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AppPrefs.INSTANCE.isAgreed());
        // Declining must leave without starting any screen, so the queue holds no intent.
        assertNull(shadowOf(declined).getNextStartedActivity());

        // This second loading screen also sees the flag false after the decline, so it shows the
        // dialog again.
        SplashActivity accepted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(AppPrefs.INSTANCE.isAgreed());
        assertEquals(MainActivity.class.getName(), waitForStart(accepted).getComponent().getClassName());
    }

    @Test
    public void loginFailingShowsRetryAndRetryLoadsTheMainScreen() throws IOException, InterruptedException {
        AppPrefs.INSTANCE.setAgreed(true);
        // The server is stopped before setup, so the login request fails and the screen switches
        // to its error state.
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = activity.findViewById(R.id.mcb_refresh);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_network_err).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sk_loading).getVisibility());

        // Reassigning the field makes stopServer stop this new server, and reusing the same port
        // lets the retry reach it.
        server = GameServer.start(18080);
        retry.performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        // The retry logs in again and then requests the user info with the token it has just
        // stored.
        assertTrue(server.received.contains("/api/user/info token=" + app.user.UserUtils.getUserManager().getToken()));
    }

    /** A device that has agreed before, from the launcher through the loading screen to the main screen. */
    static ActivityController<MainActivity> openMainScreen(String deviceId) throws InterruptedException {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AppPrefs.INSTANCE.setAgreed(true);
        // What an earlier screen started is not this start's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // AdSplashActivity is the launcher screen, and its first started intent must point at
        // SplashActivity. That intent is passed on, so the loading screen starts with what it
        // would receive on a device.
        Intent loading = waitForStart(Robolectric.buildActivity(AdSplashActivity.class).setup().get());
        assertEquals(SplashActivity.class.getName(), loading.getComponent().getClassName());
        Intent started = waitForStart(Robolectric.buildActivity(SplashActivity.class, loading).setup().get());
        // setup() takes MainActivity through create, start and resume; the caller owns the
        // returned controller and must destroy it.
        return Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    static Intent waitForStart(Activity from) throws InterruptedException {
        // A one-element array is used because a lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // Once an intent is taken, the short-circuit stops further polling, so no later intent is
        // popped from the queue and lost.
        await(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
