/*
 * Hosts the game-center screens under Robolectric against a local game-center server on port
 * 18083. HostActivity requests one module page for each entry of MODULES, turns each response into
 * a ModuleSection, and sets a GameAdpater on its RecyclerView once all three sections have
 * arrived. The test waits for that adapter and lays the feed out. It then clicks through to the
 * module, detail and search activities, building each one from the intent the previous screen
 * started. The texts of each screen are collected depth-first by texts and printed, so the run
 * reports what is shown rather than asserting it.
 */
package examples;

import static app.ad.AdSdkTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.activity.MoreActivity;
import com.bravonor.gamesdk.activity.SearchActivity;
import com.bravonor.gamesdk.adapter.GameAdpater;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import game.center.core.net.HttpHelper;
import game.center.core.net.callback.RequestCallback;
import lib.game.core.model.ModuleSection;
import standin.gamecenter.GameCenterServer;

/**
 * The game center's host, doing the host's part and no more: an activity of its own shows the game
 * center's feed (GameAdpater) over three sections built from the game-center server stand-in's
 * modules; a section's "All games" opens the module's page (MoreActivity, paged), a game opens its
 * detail (DetailActivity), and the host starts the search (SearchActivity). Prints what each screen
 * shows. Run: mvn -B -o test -Dtest=GameCenterHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterHostExample {

    /** The host's game center page: one feed section for each module the server lists. */
    public static class HostActivity extends Activity {
        /** Module id, title, and the row GameAdpater draws for it (3 special grid, 1 grid, 2 recent). */
        private static final String[][] MODULES = {{"1", "Puzzle", "3"}, {"2", "Racing", "1"}, {"3", "Arcade", "2"}};
        /**
         * Read by the test, which waits for its adapter and looks up row holders in it.
         */
        RecyclerView feed;
        /**
         * Filled by the request callbacks in the order the responses arrive, so row positions
         * follow that order rather than the order of MODULES.
         */
        final List<ModuleSection> sections = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            feed = new RecyclerView(this);
            feed.setLayoutManager(new LinearLayoutManager(this));
            setContentView(feed);
            for (String[] module : MODULES) {
                // Each module gets its own request, whose callback captures that module's row of
                // MODULES.
                HttpHelper.request(HttpHelper.buildUrl(HttpHelper.buildParams(this, "gameSearch", module[0], 1, "more")), new RequestCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        JsonObject section = new JsonObject();
                        // The section JSON mirrors ModuleSection's fields so that Gson can build
                        // it; viewType picks the row layout GameAdpater draws.
                        section.addProperty("viewType", Integer.parseInt(module[2]));
                        section.addProperty("title", module[1]);
                        section.addProperty("moduleId", Integer.parseInt(module[0]));
                        section.addProperty("showMore", 1);
                        // The response is parsed from data's string form, and only the gameList
                        // array inside its data object is kept.
                        section.add("gameList", JsonParser.parseString(data.toString()).getAsJsonObject().getAsJsonObject("data").get("gameList"));
                        sections.add(new Gson().fromJson(section, ModuleSection.class));
                        // The adapter is set once, when the last of the three sections arrives. If
                        // any module fails, the count never reaches three and the feed stays
                        // without an adapter.
                        if (sections.size() == MODULES.length) {
                            feed.setAdapter(new GameAdpater(HostActivity.this, sections));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is only printed.
                        System.out.println("[game center host] module " + module[1] + " failed: " + msg);
                    }
                });
            }
        }
    }

    @Test
    public void hostsTheGameCenter() throws Exception {
        GameCenterServer server = GameCenterServer.start(18083);
        // The finally block stops the server even when a wait or a cast fails.
        try {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // The feed has no adapter until all three sections have arrived.
            await(() -> host.feed.getAdapter() != null);
            // Measuring and laying out at 480 wide by 20000 high makes the RecyclerView bind
            // holders for the sections, so findViewHolderForAdapterPosition below finds them
            // instead of returning null.
            host.feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            host.feed.layout(0, 0, 480, 20000);
            print("feed", host.feed);

            // "All games" of the Puzzle section: the module's page, then its second page.
            ((GameAdpater.SpecialGridViewHolder) host.feed.findViewHolderForAdapterPosition(0)).allGameText.performClick();
            // The click only queues an intent, and the test builds MoreActivity from it.
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView games = more.findViewById(R.id.list_more_game);
            // Waits until the first page has filled the list past five rows.
            await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 5);
            print("module page " + ((TextView) more.findViewById(R.id.tv_more_name)).getText(), listed(games));
            // The last row is created afresh with getView and clicked, which loads the next page.
            games.getAdapter().getView(games.getAdapter().getCount() - 1, null, games).performClick();
            await(() -> games.getAdapter().getCount() == 7);
            print("module page, after load more", listed(games));

            // A game of the Racing section, a while later: its detail.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ((GameAdpater.GridViewHolder) host.feed.findViewHolderForAdapterPosition(1)).recyclerView.getChildAt(0).performClick();
            // The game's click started DetailActivity, whose whole window is printed.
            Intent detail = shadowOf(host).getNextStartedActivity();
            print("detail", Robolectric.buildActivity(DetailActivity.class, detail).setup().get().getWindow().getDecorView());

            // The search: a keyword searched with the keyboard's search key, then the search opened again shows it in its history.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // The host starts the search itself; nothing in the feed is clicked for it.
            host.startActivity(new Intent(host, SearchActivity.class));
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            EditText input = search.findViewById(R.id.et_game_search);
            input.setText("star");
            // IME_ACTION_SEARCH acts as the keyboard's search key pressed on the input.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits until the result list is visible and the activity holds 3 result games.
            await(() -> search.findViewById(R.id.list_search_result).getVisibility() == View.VISIBLE && search.resultGames.size() == 3);
            print("search \"star\"", search.getWindow().getDecorView());
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
            print("search opened again", again.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** The texts of the list's rows. */
    private static List<String> listed(ListView list) {
        // Each row is made anew by getView with no recycled view, so rows the list has not laid
        // out are read too.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void print(String screen, View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        print(screen, texts);
    }

    private static void print(String screen, List<String> texts) {
        System.out.println("[game center host] " + screen + ": " + texts);
    }

    private static void texts(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView is checked before ViewGroup, and a TextView with empty text adds nothing.
        // Subclasses such as buttons and edit fields count as text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, so texts come out depth-first in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
