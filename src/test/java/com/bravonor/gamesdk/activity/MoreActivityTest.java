/*
 * Pages through module 1 of MoreActivity against a GameCenterServer on port 18083, which logs each
 * request's parameters in received. The test checks the first-page request and rows, then stops
 * the server so that the page-2 request fails. It restarts the server and checks that the footer
 * asks for page 2 again and that the last page removes the footer.
 */
package com.bravonor.gamesdk.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.view.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Static and reassigned when the test restarts the server, so stopServer stops whichever
     * instance is current.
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

    @Test
    public void modulePageShowsItsGamesAndLoadsTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("module_title", "Puzzle").putExtra("module_id", 1);
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        XListView list = activity.findViewById(R.id.list_more_game);

        // The first page of module 1 (5 of its 7 games), then the "load more" footer.
        await(() -> list.getAdapter().getCount() == 6);
        // The latest logged request searches with the module id as keyword, asking for page 1 in
        // "more" mode.
        assertEquals(Map.of("method", "gameSearch", "keyword", "1", "page", "1", "mode", "more"), server.received.get(server.received.size() - 1));
        assertEquals("Puzzle", ((TextView) activity.findViewById(R.id.tv_more_name)).getText().toString());
        assertEquals("Star Blocks", ((GameInfo) list.getItemAtPosition(0)).getName());

        // A page 2 that fails (the server is down) leaves "load more" able to ask for it again.
        server.stop();
        // Position 5, just after the five games, is the "load more" footer; clicking the view
        // built for it starts the page-2 request.
        list.getAdapter().getView(5, null, list).performClick();
        // canLoadMore turning true again after the failure is what allows the second tap to retry.
        await(() -> activity.canLoadMore);
        // Restarted on the same port so that the activity's next request reaches it.
        server = GameCenterServer.start(18083);
        list.getAdapter().getView(5, null, list).performClick();

        // Page 2 brings the last two games; with all 7 listed the footer is gone.
        await(() -> list.getAdapter().getCount() == 7);
        // The retry still asks for page 2, so the failed request did not advance the page number.
        assertEquals("2", server.received.get(server.received.size() - 1).get("page"));
        assertEquals("Star Match", ((GameInfo) list.getItemAtPosition(6)).getName());
    }
}
