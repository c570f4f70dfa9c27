/*
 * Opens MoreActivity for module 1 with no game-center server listening. Once the first-page
 * request fails, it checks that the tip layout is shown, the progress bar is gone and the tip
 * reads as the no-network message.
 */
package com.bravonor.gamesdk.activity;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravonor.gamesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No game-center server runs here, so every request fails. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityOfflineTest {

    @Test
    public void firstPageFailingShowsTheNoNetworkTip() throws InterruptedException {
        // Only module_id is passed; with no title extra, the page is opened for its games alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("module_id", 1);
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();

        // The request fails off the main thread, so the test waits for the tip rather than
        // checking it at once.
        await(() -> activity.findViewById(R.id.ll_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.more_game_ProgressBar).getVisibility());
        assertEquals("啊哦~ 网络不太给力", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
    }
}
