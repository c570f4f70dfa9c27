/*
 * Checks the main screen that SplashActivityTest.openMainScreen reaches from the launcher, against
 * a local game server on port 18080 that is started once per class. The first test reads the
 * balance labels, and the second switches tabs and reads each page fragment's pause and resume
 * state. Each test keeps the returned controller in main so that closeMainScreen can tear the
 * screen down afterwards. Both tests use the same device id, so they share one player on the
 * server.
 */
package com.zenroro.movie.android.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.loveguessmovie.android.R;
import com.zenroro.movie.android.base.BaseFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import standin.game.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> main;

    /** Leaves the main screen, which stops its 1-second ticks. */
    @After
    public void closeMainScreen() {
        // JUnit makes a fresh instance for each test, so main is still null when opening the
        // screen threw, and then there is nothing to tear down.
        if (main != null) main.pause().stop().destroy();
    }

    /** From the launcher, through the loading screen, to the main screen. */
    private MainActivity openMainScreen() throws InterruptedException {
        main = SplashActivityTest.openMainScreen("main-device");
        return main.get();
    }

    @Test
    public void arrivesAtTheMainScreenShowingTheUsersBalance() throws InterruptedException {
        MainActivity activity = openMainScreen();
        TextView cash = activity.findViewById(R.id.tv_cash_number);
        TextView coins = activity.findViewById(R.id.tv_coin_number);
        // A new player starts with 1.00 yuan (100 cents) and no coins on the game server.
        await(() -> "1.00".contentEquals(cash.getText()));
        assertEquals("0", coins.getText().toString());
    }

    @Test
    public void tabSwitchPausesTheLeftPageAndResumesTheNewOne() throws InterruptedException {
        MainActivity activity = openMainScreen();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        MainActivity.MainViewPagerAdapter adapter = (MainActivity.MainViewPagerAdapter) pager.getAdapter();
        // The adapter's fragment list is indexed by tab: 0 is the guess page and 2 the mine page,
        // matching the tab icons clicked below.
        BaseFragment guess = adapter.getMFragments().get(0);
        BaseFragment mine = adapter.getMFragments().get(2);

        activity.findViewById(R.id.iv_tab_mine).performClick();
        await(() -> pager.getCurrentItem() == 2);
        assertTrue(guess.isPause());
        assertTrue(mine.isResume());
        // The mine page shows the same 100-cent balance with the 元 suffix, and waiting for it
        // shows that the resumed page has loaded its data.
        await(() -> "1.00元".contentEquals(((TextView) activity.findViewById(R.id.tv_cur_money)).getText()));

        activity.findViewById(R.id.iv_tab_caicai).performClick();
        await(() -> pager.getCurrentItem() == 0);
        assertTrue(guess.isResume());
        assertTrue(mine.isPause());
    }
}
