/*
 * Binds GameAdpater to five ModuleSection values parsed by Gson, one for each viewType from 0 to
 * 4, in a RecyclerView. It then checks each row's holder class and the visible texts in it, and
 * that taps start the right activities. Position 5 is the footer holder after the five sections.
 * texts walks the view tree depth-first and keeps only visible TextViews, so the expected lists
 * follow layout order, and visible empty TextViews appear as "".
 */
package com.bravonor.gamesdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.activity.MoreActivity;
import com.bravonor.gamesdk.beans.GameInfo;

import lib.game.core.model.ModuleSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAdpaterTest {

    /**
     * Gson reads this single-quoted, unquoted-name JSON. Only "Special" sets showMore, only
     * "Daily" has a gameDate and only "Big" has a gameDesc.
     */
    private static final String SECTIONS = "["
            + "{viewType:0,title:'Daily',moduleId:10,gameList:[{name:'Star Blocks',gameDate:'May 1'}]},"
            + "{viewType:1,title:'Top',moduleId:11,gameList:[{name:'Road Rush'},{name:'Word Link'}]},"
            + "{viewType:2,title:'New',moduleId:12,gameList:[{name:'Bubble Pop'}]},"
            + "{viewType:3,title:'Special',moduleId:13,showMore:1,gameList:[{name:'Tap Tower'}]},"
            + "{viewType:4,title:'Big',moduleId:14,gameList:[{name:'Fruit Slice',gameDesc:'Slice the fruit'}]}]";

    @Test
    public void feedShowsEachSectionTypeAndOpensWhatIsTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The TypeToken subclass keeps the generic List<ModuleSection> type for Gson.
        List<ModuleSection> sections = new Gson().fromJson(SECTIONS, new TypeToken<List<ModuleSection>>() {}.getType());
        RecyclerView feed = new RecyclerView(host);
        feed.setLayoutManager(new LinearLayoutManager(host));
        feed.setAdapter(new GameAdpater(host, sections));
        host.setContentView(feed);
        // A 20000-pixel height is enough for all six rows to be created and bound; a shorter feed
        // could leave later rows off-screen, and holder would then return null for them.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 20000);

        assertTrue(holder(feed, 0) instanceof GameAdpater.DailyRecycleViewHolder);
        assertEquals(List.of("Daily", "Star Blocks", "May 1"), texts(holder(feed, 0).itemView));
        assertTrue(holder(feed, 1) instanceof GameAdpater.GridViewHolder);
        // The grid row lists each game's name followed by a visible, empty text.
        assertEquals(List.of("Top", "Road Rush", "", "Word Link", ""), texts(holder(feed, 1).itemView));
        assertTrue(holder(feed, 2) instanceof GameAdpater.RecentViewHolder);
        assertEquals(List.of("New", "All games", "Bubble Pop"), texts(holder(feed, 2).itemView));
        assertTrue(holder(feed, 3) instanceof GameAdpater.SpecialGridViewHolder);
        assertEquals(List.of("Special", "All games", "Tap Tower"), texts(holder(feed, 3).itemView));
        assertTrue(holder(feed, 4) instanceof GameAdpater.BigPicViewHolder);
        // The big-picture row has no title text; it shows the game's name, its description and a
        // visible empty text.
        assertEquals(List.of("Fruit Slice", "Slice the fruit", ""), texts(holder(feed, 4).itemView));
        assertTrue(holder(feed, 5) instanceof GameAdpater.FooterViewHolder);

        // A game tap opens its detail page with the section's module id.
        ((GameAdpater.GridViewHolder) holder(feed, 1)).recyclerView.getChildAt(1).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Word Link", ((GameInfo) detail.getSerializableExtra("gameInfo")).getName());
        assertEquals(11, detail.getIntExtra("moduleId", 0));

        // "All games" opens the section's module page.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((GameAdpater.SpecialGridViewHolder) holder(feed, 3)).allGameText.performClick();
        // The module page gets the section's title and module id as module_title and module_id.
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Special", more.getStringExtra("module_title"));
        assertEquals(13, more.getIntExtra("module_id", 0));
    }

    /**
     * Returns null for a position whose row has not been laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView feed, int position) {
        return feed.findViewHolderForAdapterPosition(position);
    }

    /**
     * Recurses into ViewGroups; a hidden TextView adds nothing, and other views add nothing
     * either.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
