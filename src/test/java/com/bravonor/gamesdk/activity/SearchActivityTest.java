/*
 * Exercises SearchActivity against a GameCenterServer on port 18083. It covers searches that run
 * after typing and on the search key, keyword history saved in the "config_jh" preferences under
 * "historys", and a result tap that opens DetailActivity. It also covers clearing history through
 * a dialog, paging in which a failed page is asked for again, and suggestions when nothing
 * matches. The activity ignores fast repeated taps by clock time, so tests advance
 * ShadowSystemClock before the search key, and laterThanEarlierTestsTaps shifts each test's start
 * past earlier tests' taps.
 */
package com.bravonor.gamesdk.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.view.XListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Static and replaced when a test restarts the server; stopServer stops the current one.
     */
    private static GameCenterServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameCenterServer.start(18083);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * How many tests have started so far in this class.
     */
    private static int tests;

    /** The repeat-tap guard keeps earlier tests' taps, and each test's clock starts again: each starts later. */
    @Before
    public void laterThanEarlierTestsTaps() {
        // Test 1 starts one minute ahead, test 2 two minutes ahead, and so on, so every test
        // begins later than the taps of earlier tests as long as each test's own taps span less
        // than a minute.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++tests));
    }

    @Test
    public void searchShowsMatchingGamesRecordsTheKeywordAndClearsIt() throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_game_search);
        View results = activity.findViewById(R.id.list_search_result);
        // The server log spans the class, so requests are counted from this point.
        int sent = server.received.size();

        // Typing searches a second after the last edit.
        input.setText("star");
        // setText sends nothing yet; the request only goes out after the one-second pause.
        assertEquals(sent, server.received.size());
        await(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Star Blocks", "Jewel Star", "Star Match"), names(activity.resultGames));

        // The search key searches at once and records the keyword.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two new requests, one typed and one from the search key, and the same three results.
        await(() -> server.received.size() == sent + 2 && activity.resultGames.size() == 3);
        // The history is stored as a JSON array of keywords.
        assertEquals("[\"star\"]", activity.getSharedPreferences("config_jh", Context.MODE_PRIVATE).getString("historys", null));

        // A result tap opens the game's detail page, which shows it.
        activity.resultList.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("Jewel Star", ((GameInfo) detail.getSerializableExtra("gameInfo")).getName());
        // Building DetailActivity from that intent checks that the page shows the passed game's
        // name.
        DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("Jewel Star", ((TextView) detailActivity.findViewById(R.id.detail_game_name)).getText().toString());

        // Emptying the field shows the history; its dialog clears it.
        activity.findViewById(R.id.iv_clear_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(1, activity.historyAdapter.getCount());
        activity.findViewById(R.id.iv_delete_history_game).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure_clear).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(0, activity.historyAdapter.getCount());
        // Clearing writes an empty string rather than removing the key.
        assertEquals("", activity.getSharedPreferences("config_jh", Context.MODE_PRIVATE).getString("historys", null));
    }

    @Test
    public void aNewSearchPagesFromItsFirstPageAndAFailedPageIsAskedForAgain() throws IOException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_game_search);
        XListView list = activity.resultList;

        // "o" matches 8 games: a page of 5, then the other 3.
        input.setText("o");
        // Page 1 holds 5 games; the footer at position 5 fetches page 2 with the other 3.
        await(() -> activity.resultGames.size() == 5);
        list.getAdapter().getView(5, null, list).performClick();
        await(() -> activity.resultGames.size() == 8);

        // The search key starts again at page 1; its fast repeat is dropped, and the list knows its rows are gone.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // Back to a single page of 5 rows.
        await(() -> activity.resultGames.size() == 5);

        // Its page 2 fails while the server is down, and load-more asks for page 2 again.
        server.stop();
        // With the server down, the page-2 request fails; canLoadMore turning true again allows a
        // second tap.
        list.getAdapter().getView(5, null, list).performClick();
        await(() -> activity.canLoadMore);
        server = GameCenterServer.start(18083);
        list.getAdapter().getView(5, null, list).performClick();
        await(() -> activity.resultGames.size() == 8);
        // The retry asks for page 2 again, not page 3.
        assertEquals("2", server.received.get(server.received.size() - 1).get("page"));
    }

    @Test
    public void searchWithoutMatchShowsTheSuggestedGames() throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_game_search)).setText("chess");

        // "chess" matches nothing, so the suggestion layout shows, the result list hides and the
        // suggested games fill suggestGames in server order.
        await(() -> activity.findViewById(R.id.ll_nosuggest).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.list_search_result).getVisibility());
        assertEquals(List.of("Road Rush", "Fruit Slice", "Star Blocks"), names(activity.suggestGames));
        assertTrue(activity.resultGames.isEmpty());
    }

    /**
     * Game names in list order, for comparing with expected lists.
     */
    private static List<String> names(List<GameInfo> games) {
        return games.stream().map(GameInfo::getName).toList();
    }
}
