package com.zenroro.movie.android.activity;

import static com.zenroro.movie.android.activity.SplashActivityTest.waitFor;
import static com.zenroro.movie.android.activity.SplashActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.loveguessmovie.android.R;
import com.zenroro.movie.android.AdSplashActivity;
import com.zenroro.movie.android.dialog.AnswerErrorDialog;
import com.zenroro.movie.android.dialog.AnswerRightDialog;
import com.zenroro.movie.android.dialog.OpenRedPacketRewardDialog;
import com.zenroro.movie.android.service.VideoDownloadService;
import com.zenroro.movie.android.widget.AnswerOptionsButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.prefs.AppPrefs;
import standin.game.GameServer;

/** The Guess page of the main screen against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuessPageTest {

    /** The stand-in's first question (a new device starts there) and its right answer. */
    private static final String FIRST_RIGHT = "Jaws", FIRST_WRONG = "Alien";
    private static final int[] OPTIONS = {R.id.mcb_option1, R.id.mcb_option2, R.id.mcb_option3, R.id.mcb_option4};
    private static final int[] LABELS = {R.id.answer_option1, R.id.answer_option2, R.id.answer_option3, R.id.answer_option4};

    private static GameServer server;
    private static int devices;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        if (main != null) main.pause().stop().destroy();
    }

    /** A new device, from the launcher through the loading screen to the main screen's first question. */
    private MainActivity openGuessPage() throws InterruptedException {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "guess-device-" + devices++);
        AppPrefs.INSTANCE.setAgreed(true);
        Intent loading = waitForStart(Robolectric.buildActivity(AdSplashActivity.class).setup().get());
        Intent started = waitForStart(Robolectric.buildActivity(SplashActivity.class, loading).setup().get());
        main = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity activity = main.get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_question_content)).getText().toString().contains("shark"));
        return activity;
    }

    private static View option(MainActivity activity, String answer) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (((AnswerOptionsButton) activity.findViewById(LABELS[i])).getText().toString().equals(answer)) {
                return activity.findViewById(OPTIONS[i]);
            }
        }
        throw new AssertionError("no option " + answer);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightAnswerRaisesTheShownBalance() throws InterruptedException {
        MainActivity activity = openGuessPage();
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, activity.findViewById(OPTIONS[i]).getVisibility());

        option(activity, FIRST_RIGHT).performClick();
        // The stand-in pays 0.11 yuan for the first right answer, on top of the new player's 1.00.
        waitFor(() -> "1.11".equals(text(activity, R.id.tv_cash_number)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnswerRightDialog);
        assertEquals("+0.11元", ((TextView) dialog.findViewById(R.id.tv_reward_value)).getText().toString());

        waitFor(() -> dialog.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.tv_next).performClick();
        waitFor(() -> text(activity, R.id.tv_question_content).contains("wizard"));
    }

    @Test
    public void wrongAnswerOffersTheRetryAndNextMovesOn() throws InterruptedException {
        MainActivity activity = openGuessPage();
        View wrong = option(activity, FIRST_WRONG);
        wrong.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnswerErrorDialog);
        assertFalse(wrong.isEnabled());

        dialog.findViewById(R.id.tv_next).performClick();
        waitFor(() -> text(activity, R.id.tv_question_content).contains("wizard"));
        assertTrue(option(activity, "Matilda").isEnabled());
        assertEquals("1.00", text(activity, R.id.tv_cash_number));
    }

    @Test
    public void redPacketOpensAndItsCoolDownShows() throws InterruptedException {
        MainActivity activity = openGuessPage();
        // The stand-in gives each player four packets, all open.
        waitFor(() -> "4".equals(text(activity, R.id.tv_hongbao_dot)));
        RecyclerView grid = showPopup(activity);
        grid.getChildAt(0).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenRedPacketRewardDialog);
        assertEquals("+50金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_value)).getText().toString());
        assertEquals("50", text(activity, R.id.tv_coin_number));
        assertEquals("3", text(activity, R.id.tv_hongbao_dot));

        // The first packet cools down for ten minutes by the server's clock.
        View first = showPopup(activity).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_open).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.tv_countdown)).getText().toString().matches("10:00|09:5\\d"));
    }

    /** Taps the open-red-packet button and gives the popup's laid-out grid. */
    private static RecyclerView showPopup(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_chaihongbao).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.recycler_view);
        waitFor(() -> popup.isShowing() && grid.getChildCount() == 4);
        return grid;
    }

    @Test
    public void clipIsDownloadedAndPlayedAndAFailedDownloadIsRetried() throws Exception {
        MainActivity activity = openGuessPage();
        String url = "http://127.0.0.1:18080/video/0.mp4";
        VideoView video = activity.findViewById(R.id.video_view);
        File clip = VideoDownloadService.INSTANCE.getVideoFile(activity, url);
        assertEquals("clip /video/0.mp4", new String(Files.readAllBytes(clip.toPath())));
        waitFor(() -> Uri.fromFile(clip).toString().equals(shadowOf(video).getVideoURIString()));

        // A failed download of the question on screen is tried again after a second.
        VideoDownloadService.INSTANCE.removeVideo(activity, url);
        activity.sendBroadcast(new Intent("com.zenroro.movie.down_task_result").setPackage(activity.getPackageName())
                .putExtra("url", url).putExtra("flag", false));
        waitFor(() -> VideoDownloadService.INSTANCE.getVideoFile(activity, url) != null);
    }
}
