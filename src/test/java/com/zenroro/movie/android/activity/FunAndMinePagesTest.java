package com.zenroro.movie.android.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loveguessmovie.android.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenroro.movie.android.dialog.ApplyLuckyDrawDialog;
import com.zenroro.movie.android.dialog.LotteryRecordDialog;
import com.zenroro.movie.android.dialog.WeChatLoginDialog;
import com.zenroro.movie.android.dialog.YesterdayTreasureDialog;
import com.zenroro.movie.android.widget.LuckyDrawView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.dialog.ExchangeDialog;
import app.dialog.LuckyRewardDialog;
import app.dialog.SettingsDialog;
import com.zalnezo.helper.auth.AuthHelperTest;
import com.zenroro.movie.android.arrow.ArrowBridge;
import standin.arrow.ArrowAdServer;
import standin.game.GameServer;

/**
 * The Fun page (daily lottery, yesterday's winners, lottery records) and the Mine page (wallet,
 * coin exchange, withdrawals with the WeChat login, withdrawal history, lucky wheel, settings) of
 * the main screen against the game server stand-in, with their ads from the Arrow stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class FunAndMinePagesTest {

    private static GameServer server;
    /**
     * Counts the devices handed out, so each test gets a new player id.
     */
    private static int devices;

    @BeforeClass
    public static void startServers() throws IOException {
        // Port 18080, the host that settingsShowThePlayer expects the privacy link to point at.
        server = GameServer.start(18080);
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        ArrowAdServer.stop();
    }

    @Before
    public void startAds() {
        GuessPageTest.restartAds();
        // Post-increment, so the first test gets fun-mine-device-0 and the next gets -1. Each test
        // is therefore a new player starting at the new-player balance of 1.00.
        device = "fun-mine-device-" + devices++;
    }

    private String device;
    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        // Runs pause, stop, destroy in lifecycle order. main is null until openPage first runs.
        if (main != null) main.pause().stop().destroy();
    }

    /** From the launcher to the main screen, then to the page of the tab. */
    private MainActivity openPage(int tab) throws InterruptedException {
        // Closes the screen from an earlier openPage in the same test. joinYesterday opens one,
        // and the test then opens another.
        closeMainScreen();
        main = SplashActivityTest.openMainScreen(device);
        MainActivity activity = main.get();
        // tab is the id of the tab view that is clicked, not an index.
        activity.findViewById(tab).performClick();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // The decor view lets the search cover the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // Throws NullPointerException if the id is absent and ClassCastException if the view is
        // not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id, int rows) throws InterruptedException {
        return list(activity.getWindow().getDecorView(), id, rows);
    }

    private static RecyclerView list(View parent, int id, int rows) throws InterruptedException {
        RecyclerView list = parent.findViewById(id);
        // Waits for exactly rows laid-out children; a list that shows more rows never matches.
        await(() -> list.getChildCount() == rows);
        return list;
    }

    /** The showing dialog of the type (another page may open its own meanwhile). */
    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        // A one-slot array lets the lambda store the match, since a lambda may capture only
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        // Picks the first still-showing dialog of the type among all dialogs Robolectric has seen
        // shown. The assignment inside the condition keeps it for the return.
        await(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void lotteryIsJoinedAfterItsVideos() throws InterruptedException {
        // Counted before opening the page, since the server's request log spans the whole class;
        // the difference counts only this test's uploads.
        long uploaded = requests("user/rv");
        MainActivity activity = openPage(R.id.iv_tab_yule);
        RecyclerView lotteries = list(activity, R.id.rv_daily_treasure, 3);
        // Row 0 needs no video, and joinYesterday taps it directly. Row 1 shows the video icon and
        // needs two videos.
        assertEquals("免费参与", text(lotteries.getChildAt(0), R.id.tv_action_desc));
        View popcorn = lotteries.getChildAt(1);
        assertEquals(View.VISIBLE, popcorn.findViewById(R.id.iv_video).getVisibility());
        for (int watched = 1; watched <= 2; watched++) {
            // Each tap needs a loaded rewarded video. After video n, the label shows the progress
            // as (n/2).
            await(() -> ArrowBridge.INSTANCE.isRewardReady(activity, "ad_common"));
            // The row is looked up again on each pass, in case the list rebinds its children after
            // an update.
            lotteries.getChildAt(1).findViewById(R.id.btn_action).performClick();
            String progress = "看视频(" + watched + "/2)";
            await(() -> progress.equals(text(lotteries.getChildAt(1), R.id.tv_action_desc)));
        }
        // Each watched video is uploaded once to /api/user/rv, so there are exactly two more
        // requests.
        assertEquals(2, requests("user/rv") - uploaded);

        // Both videos watched: the tap joins.
        lotteries.getChildAt(1).findViewById(R.id.btn_action).performClick();
        await(() -> "已参加".equals(text(lotteries.getChildAt(1), R.id.tv_action_desc)));
        assertTrue(ShadowToast.showedToast("参与成功"));
    }

    /** Joins the free lottery on the Fun page; then the next day comes. */
    private void joinYesterday() throws InterruptedException {
        RecyclerView lotteries = list(openPage(R.id.iv_tab_yule), R.id.rv_daily_treasure, 3);
        lotteries.getChildAt(0).findViewById(R.id.btn_action).performClick();
        await(() -> "已参加".equals(text(lotteries.getChildAt(0), R.id.tv_action_desc)));
        // Advances the server's day, so the lottery joined above becomes yesterday's, whose
        // winners and records the tests then read.
        server.nextDay();
    }

    private static long requests(String api) {
        // Reads received under the server's monitor, so the stream does not run while a thread
        // holding the same lock changes the list.
        synchronized (server) {
            // The prefix ends in a space, so user/rv counts /api/user/rv entries but not a longer
            // path such as /api/user/rvx.
            return server.received.stream().filter(path -> path.startsWith("/api/" + api + " ")).count();
        }
    }

    @Test
    public void yesterdaysWinnersRollByAndListInTheirDialog() throws InterruptedException {
        joinYesterday();
        // Counted after joinYesterday's page load, so only this open's request is measured.
        long asked = requests("lottery/yesterday_win");
        MainActivity activity = openPage(R.id.iv_tab_yule);
        await(() -> text(activity, R.id.tv_rolling).contains("获得Movie ticket30"));
        // The rolling winners line comes from exactly one yesterday_win request.
        assertEquals(1, requests("lottery/yesterday_win") - asked);

        activity.findViewById(R.id.tvYesterdayRecord).performClick();
        RecyclerView rows = dialog(YesterdayTreasureDialog.class).findViewById(R.id.rv_yesterday_records);
        await(() -> rows.getChildCount() > 0);
    }

    @Test
    public void wonLotteryIsClaimedFromTheRecords() throws InterruptedException {
        joinYesterday();
        MainActivity activity = openPage(R.id.iv_tab_yule);
        // The red dot appears once a won record is waiting to be claimed.
        await(() -> activity.findViewById(R.id.view_red_point).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tvMyRecord).performClick();
        // Opening the records clears the dot at once, before the dialog's list has loaded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_red_point).getVisibility());
        Dialog records = dialog(LotteryRecordDialog.class);
        RecyclerView rows = list(records.getWindow().getDecorView(), R.id.rv_lottery_records, 1);
        rows.getChildAt(0).findViewById(R.id.btn_action).performClick();
        // The 30-yuan prize on top of the new player's 1.00.
        await(() -> "31.00".equals(text(activity, R.id.tv_cash_number)));
        await(() -> activity.getString(R.string.already_get).equals(text(rows.getChildAt(0), R.id.tv_lottery_fail)));
        // After the claim, the row shows the already_get text and hides its claim button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void coinsAreExchangedForCash() throws InterruptedException {
        // Gives this device 25000 coins. The last argument is 0 here; the wheel test passes
        // RIGHT_TO_WHEEL in it.
        server.played(device, 25000, 0);
        MainActivity activity = openPage(R.id.iv_tab_mine);
        await(() -> "25000".equals(text(activity, R.id.tv_cur_coin)));

        activity.findViewById(R.id.btn_coin_to_money).performClick();
        Dialog exchange = dialog(ExchangeDialog.class);
        // 25000 coins exchange for 0.25, that is 100000 coins per unit. After the exchange the
        // cash reads 1.00 + 0.25 = 1.25 and the coins drop to 0.
        assertTrue(text(exchange.getWindow().getDecorView(), R.id.tv_can_exchange_money).contains("0.25"));
        exchange.findViewById(R.id.btn_action).performClick();
        await(() -> "1.25元".equals(text(activity, R.id.tv_cur_money)));
        assertEquals("0", text(activity, R.id.tv_cur_coin));
    }

    @Test
    public void withdrawIsRefusedForTheBalanceThenMadeAfterTheWeChatLoginAndListed() throws Exception {
        MainActivity activity = openPage(R.id.iv_tab_mine);
        // Four withdrawal options. Row 0 carries the new-player tag, and row 2 has its tag hidden.
        RecyclerView skus = list(activity, R.id.withdraw_recycler_view, 4);
        assertEquals("新手专享", text(skus.getChildAt(0), R.id.tv_tag_tip));
        assertEquals(View.INVISIBLE, skus.getChildAt(2).findViewById(R.id.tv_tag_tip).getVisibility());

        // 5.00 yuan, more than the 1.00 a new player has; withdrawing needs the WeChat login first.
        skus.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_regular_withdraw).performClick();
        // After WeChat is installed, the queue of started activities is drained. The peek below
        // then sees only the activity that the login button starts.
        AuthHelperTest.installWeChat();
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;
        dialog(WeChatLoginDialog.class).findViewById(R.id.btn_action).performClick();
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // A WeChat reply of ERR_OK with a per-device code completes the login, after which the
        // pending withdrawal is refused for the balance.
        AuthHelperTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-" + device);
        await(() -> ShadowToast.showedToast("现金不足"));

        // Row 0 then succeeds. With 0.70 left from 1.00, the amount is 0.30, which the history row
        // shows.
        skus.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_regular_withdraw).performClick();
        await(() -> ShadowToast.showedToast("提现成功"));
        assertEquals("0.70元", text(activity, R.id.tv_cur_money));

        activity.findViewById(R.id.tv_withdraw_records).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch started activities, so the records screen is built from the
        // captured intent.
        WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class, history).setup().get();
        RecyclerView rows = list(records.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertTrue(texts(rows.getChildAt(0)).contains("0.30"));
    }

    private static String texts(View view) {
        // Joins the text of every TextView under view depth first, each followed by a space. Views
        // that are neither TextView nor ViewGroup add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void luckyWheelStopsOnTheDrawnPrizeAndCreditsIt() throws InterruptedException {
        // RIGHT_TO_WHEEL gives this device a wheel chance with no coins.
        server.played(device, 0, GameServer.RIGHT_TO_WHEEL);
        MainActivity activity = openPage(R.id.iv_tab_mine);
        await(() -> activity.findViewById(R.id.rl_lottery_chance).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_withdraw).performClick();
        Dialog wheelDialog = dialog(ApplyLuckyDrawDialog.class);
        LuckyDrawView wheel = wheelDialog.findViewById(R.id.lucky_draw_view);
        // Nine cells in a 3x3 grid. The eight outer cells hold prizes, and the middle one, child
        // 4, is the spin button tapped below.
        await(() -> wheel.getChildCount() == 9 && wheel.getMLuckyData() != null);
        await(() -> ((ViewGroup) wheelDialog.findViewById(R.id.ad_container)).getChildCount() == 1);
        // The chance's countdown, which the page's one-second tick shows, lets the wheel spin.
        await(() -> !text(wheelDialog.getWindow().getDecorView(), R.id.tv_time_alert).isEmpty());
        wheel.getChildAt(4).performClick();

        LuckyRewardDialog reward = (LuckyRewardDialog) dialog(LuckyRewardDialog.class);
        // The lit cell is the drawn prize's: its place in the ring is the prize's place in the list.
        int[] ring = {0, 1, 2, 5, 8, 7, 6, 3};
        // Reward ids start at 1. For example, rewardId 3 is list index 2, shown in cell ring[2] =
        // 2.
        int drawn = (int) reward.getReward().getRewardId() - 1;
        // Exactly the drawn prize's cell is selected, and the other seven are not.
        for (int i = 0; i < ring.length; i++) assertEquals(i == drawn, wheel.getChildAt(ring[i]).isSelected());
        // A title with a slash is shown broken after it, so A/B appears as A/ with B on the next
        // line.
        assertEquals(wheel.getMLuckyData().get(drawn).getTitle().replace("/", "/\n"), text(wheel.getChildAt(ring[drawn]), R.id.tv_title));

        reward.findViewById(R.id.btn_action).performClick();
        // Coins started at 0, so the shown total equals the prize's coins.
        assertEquals(String.valueOf(reward.getReward().getCoin()), text(activity, R.id.tv_cur_coin));
    }

    @Test
    public void settingsShowThePlayer() throws InterruptedException {
        MainActivity activity = openPage(R.id.iv_tab_mine);
        activity.findViewById(R.id.btn_setting).performClick();
        Dialog settings = dialog(SettingsDialog.class);
        assertTrue(text(settings.getWindow().getDecorView(), R.id.tv_user_name).startsWith("Player "));
        settings.findViewById(R.id.btn_privacy).performClick();
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:18080/page/"));
    }
}
