package com.zenroro.movie.android.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.loveguessmovie.android.R;
import com.zenroro.movie.android.dialog.AnswerErrorDialog;
import com.zenroro.movie.android.dialog.AnswerRightDialog;
import com.zenroro.movie.android.dialog.MissionRewardDialog;
import com.zenroro.movie.android.dialog.OpenRedPacketRewardDialog;
import com.zenroro.movie.android.service.VideoDownloadService;
import com.zenroro.movie.android.widget.AnswerOptionsButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.ad.AdSdkTest;
import app.ad.base.common.lifecycle.ActivityTracker;
import app.dialog.RewardToast;
import app.dialog.WithdrawGuideDialog;

import app.prefs.AppPrefs;
import app.user.UserUtils;
import com.kwai.monitor.log.TurboAgent;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.ads.AdsControllerImp;
import com.zalnezo.helper.ArrowSDK;
import com.zalnezo.helper.ads.AdsHelper;
import com.zenroro.movie.android.arrow.ArrowBridge;
import standin.arrow.ArrowAdServer;
import standin.game.GameServer;

/**
 * The Guess page of the main screen against the game server stand-in, its ads from the Arrow server
 * stand-in's placements on the Pangolin stand-in through the app's ad path (ArrowBridge, AdsManager,
 * AdsHelper, AdsControllerImp).
 */
@RunWith(RobolectricTestRunner.class)
public class GuessPageTest {

    /** The stand-in's first question (a new device starts there) and its right answer. */
    private static final String FIRST_RIGHT = "Jaws", FIRST_WRONG = "Alien";
    private static final int[] OPTIONS = {R.id.mcb_option1, R.id.mcb_option2, R.id.mcb_option3, R.id.mcb_option4};
    private static final int[] LABELS = {R.id.answer_option1, R.id.answer_option2, R.id.answer_option3, R.id.answer_option4};

    private static GameServer server;
    private static int devices;

    @BeforeClass
    public static void startServers() throws IOException {
        server = GameServer.start(18080);
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        ArrowAdServer.stop();
        ArrowADDatabase.instance = null;
    }

    /**
     * The ad stack keeps its state in statics, which an earlier test class's app may have started
     * without the Arrow stand-in: it is started again from the ads_config units' placements, with a
     * rewarded video and a native ad from the Pangolin stand-in.
     */
    @Before
    public void startAds() {
        restartAds();
    }

    /** Also for the other pages' tests. */
    public static void restartAds() {
        AdSdkTest.restartArrowSdk();
        AdsControllerImp.INSTANCE = null;
        AdsHelper.mInstance = null;
        ActivityTracker.getInstance().callbacks.clear();
        ArrowAdServer.placement(1002, "reward").source(12, ArrowSource.PANGOLIN.getType(), "pangle-rv", 10);
        ArrowAdServer.placement(1003, "inter").source(13, ArrowSource.PANGOLIN.getType(), "pangle-inter", 10);
        ArrowAdServer.placement(1004, "native").source(14, ArrowSource.PANGOLIN.getType(), "pangle-native", 10);
        ArrowSDK.init(RuntimeEnvironment.getApplication());
    }

    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        if (main != null) main.pause().stop().destroy();
    }

    /** A new device, from the launcher through the loading screen to the main screen's first question. */
    private MainActivity openGuessPage() throws InterruptedException {
        main = SplashActivityTest.openMainScreen("guess-device-" + devices++);
        MainActivity activity = main.get();
        await(() -> ((TextView) activity.findViewById(R.id.tv_question_content)).getText().toString().contains("shark"));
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
        await(() -> "1.11".equals(text(activity, R.id.tv_cash_number)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnswerRightDialog);
        assertEquals("+0.11元", ((TextView) dialog.findViewById(R.id.tv_reward_value)).getText().toString());

        await(() -> dialog.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.tv_next).performClick();
        await(() -> text(activity, R.id.tv_question_content).contains("wizard"));
    }

    @Test
    public void wrongAnswerOffersTheRetryAfterAnAdAndNextMovesOn() throws InterruptedException {
        MainActivity activity = openGuessPage();
        long passes = levelPasses();
        View wrong = option(activity, FIRST_WRONG);
        wrong.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnswerErrorDialog);
        assertFalse(wrong.isEnabled());

        watchAd(activity, dialog);
        // The same question again, its options enabled once the ad is over.
        await(wrong::isEnabled);
        assertTrue(text(activity, R.id.tv_question_content).contains("shark"));

        wrong.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        await(() -> text(activity, R.id.tv_question_content).contains("wizard"));
        assertTrue(option(activity, "Matilda").isEnabled());
        assertEquals("1.00", text(activity, R.id.tv_cash_number));
        // the wrong answer, once uploaded, counts as a failed level and not as a passed one
        await(() -> UserUtils.getNextQuizIndex() == 2);
        assertTrue(TurboAgent.sent().stream().anyMatch(e -> e.startsWith("cus_level_fail_sum ")));
        assertEquals(passes, levelPasses());
    }

    private static long levelPasses() {
        return TurboAgent.sent().stream().filter(e -> e.startsWith("cus_level_pass_sum ")).count();
    }

    @Test
    public void doubledRewardUpdatesTheShownBalanceAndShowsItsToast() throws InterruptedException {
        MainActivity activity = openGuessPage();
        option(activity, FIRST_RIGHT).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AnswerRightDialog);
        watchAd(activity, ShadowDialog.getLatestDialog());
        // The stand-in pays the 0.11 yuan of the answer once more.
        await(() -> "1.22".equals(text(activity, R.id.tv_cash_number)));
        assertRewardToast("获得奖励 0.11");
        // Both ad types of the placement are loaded again after the video.
        await(() -> ArrowBridge.INSTANCE.isRewardReady(activity, "ad_common") && ArrowBridge.INSTANCE.isInterReady(activity, "ad_common"));
        await(() -> text(activity, R.id.tv_question_content).contains("wizard"));
    }

    @Test
    public void forcedAdEveryFifthQuizAndTheWithdrawGuideAndFloatingPacketAtLevelSix() throws InterruptedException {
        MainActivity activity = openGuessPage();
        String[] rights = {FIRST_RIGHT, "Harry Potter", "Titanic", "Toy Story"};
        for (int i = 0; i < rights.length; i++) {
            // An answer needs the following question queued, which its clip being there shows.
            String next = "http://127.0.0.1:18080/video/" + (i + 1) + ".mp4";
            await(() -> VideoDownloadService.INSTANCE.getVideoFile(activity, next) != null);
            option(activity, rights[i]).performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof AnswerRightDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            await(() -> dialog.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
            dialog.findViewById(R.id.tv_next).performClick();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.float_piaofu).getVisibility());
        await(() -> ArrowBridge.INSTANCE.isRewardReady(activity, "ad_common"));
        await(() -> VideoDownloadService.INSTANCE.getVideoFile(activity, "http://127.0.0.1:18080/video/0.mp4") != null);

        // The fifth answer (0.10 yuan) shows the rewarded ad instead of the right-answer dialog,
        // which doubles it, and moves on by itself to level 6.
        option(activity, "WALL-E").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawGuideDialog);
        assertTrue(ShadowToast.showedToast("观看视频可以获得翻倍奖励"));
        await(() -> "1.70".equals(text(activity, R.id.tv_cash_number)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.float_piaofu).getVisibility());
        assertTrue(text(activity, R.id.tv_question_number).contains("6"));
    }

    @Test
    public void floatingPacketPaysAfterItsAd() throws InterruptedException {
        AppPrefs.Preferences.INSTANCE.setFloatRedPacketVisible(true);
        MainActivity activity = openGuessPage();
        View packet = activity.findViewById(R.id.float_piaofu);
        assertEquals(View.VISIBLE, packet.getVisibility());
        await(() -> ArrowBridge.INSTANCE.isNativeReady(activity, "ad_native"));

        // It starts low enough to stay on screen as it floats up (by at most the screen's height
        // less 200 dp); a tap opens its dialog.
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        Rect seen = new Rect();
        assertTrue(packet.getGlobalVisibleRect(seen));
        assertTrue(seen.top - (screen.heightPixels - 200 * screen.density) >= 0);
        packet.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MissionRewardDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, packet.getVisibility());
        assertEquals("金币+100", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        // The native ad in its container, and give-up only after three seconds.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_container)).getChildCount());
        assertFalse(dialog.findViewById(R.id.tv_give_up).isEnabled());
        await(() -> dialog.findViewById(R.id.tv_give_up).isEnabled());
        assertEquals("0", text(activity, R.id.tv_coin_number));

        await(() -> ArrowBridge.INSTANCE.isRewardReady(activity, "ad_common"));
        dialog.findViewById(R.id.btn_action).performClick();
        await(() -> "100".equals(text(activity, R.id.tv_coin_number)));
        assertFalse(dialog.isShowing());
        assertRewardToast("获得奖励 100");
    }

    @Test
    public void redPacketOpensItsAdDoublesItAndItsCoolDownShows() throws InterruptedException {
        MainActivity activity = openGuessPage();
        // The stand-in gives each player four packets, all open.
        await(() -> "4".equals(text(activity, R.id.tv_hongbao_dot)));
        RecyclerView grid = showPopup(activity);
        grid.getChildAt(0).performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof OpenRedPacketRewardDialog);
        assertEquals("+50金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_value)).getText().toString());
        assertEquals("50", text(activity, R.id.tv_coin_number));
        assertEquals("3", text(activity, R.id.tv_hongbao_dot));
        watchAd(activity, ShadowDialog.getLatestDialog());
        await(() -> "100".equals(text(activity, R.id.tv_coin_number)));
        assertRewardToast("获得奖励 50");

        // The first packet cools down for ten minutes by the server's clock (the app's view of it
        // follows the test's device clock).
        View first = showPopup(activity).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_open).getVisibility());
        String left = ((TextView) first.findViewById(R.id.tv_countdown)).getText().toString();
        assertTrue(left, left.matches("\\d\\d:\\d\\d") && !left.equals("00:00"));
    }

    /** Taps the dialog's watch-ad button once the rewarded video has loaded. */
    private static void watchAd(MainActivity activity, Dialog dialog) throws InterruptedException {
        await(() -> ArrowBridge.INSTANCE.isRewardReady(activity, "ad_common"));
        dialog.findViewById(R.id.mcb_watch_ad).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertRewardToast(String text) throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() instanceof RewardToast);
        assertEquals(text, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_desc)).getText().toString());
    }

    /** Taps the open-red-packet button and gives the popup's laid-out grid. */
    private static RecyclerView showPopup(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_chaihongbao).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.recycler_view);
        await(() -> popup.isShowing() && grid.getChildCount() == 4);
        return grid;
    }

    @Test
    public void clipIsDownloadedAndPlayedAndAFailedDownloadIsRetried() throws Exception {
        MainActivity activity = openGuessPage();
        String url = "http://127.0.0.1:18080/video/0.mp4";
        VideoView video = activity.findViewById(R.id.video_view);
        File clip = VideoDownloadService.INSTANCE.getVideoFile(activity, url);
        assertEquals("clip /video/0.mp4", new String(Files.readAllBytes(clip.toPath())));
        await(() -> Uri.fromFile(clip).toString().equals(shadowOf(video).getVideoURIString()));

        // A failed download of the question on screen is tried again after a second.
        VideoDownloadService.INSTANCE.removeVideo(activity, url);
        activity.sendBroadcast(new Intent("com.zenroro.movie.down_task_result").setPackage(activity.getPackageName())
                .putExtra("url", url).putExtra("flag", false));
        await(() -> VideoDownloadService.INSTANCE.getVideoFile(activity, url) != null);
    }
}
