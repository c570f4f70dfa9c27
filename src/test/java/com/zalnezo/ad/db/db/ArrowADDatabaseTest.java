/*
 * Exercises the Room DAO behind ArrowADDatabase on its file database: ad sources ordered by
 * priority, per-source show counts, queued event actions trimmed by id, and custom info that
 * expires by valid time. All DAO calls run in roundTrip on one worker thread, and the JUnit test
 * blocks on its future, so an assertion error inside surfaces as the test's failure.
 */
package com.zalnezo.ad.db.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import ad.dao.AdDao;
import ad.data.AdMaterialInfo;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdEventActionEntity;
import ad.entity.AdSourceEntity;
import ad.entity.AdSourceShowEntity;

@RunWith(RobolectricTestRunner.class)
public class ArrowADDatabaseTest {

    /**
     * Builds a source row; placementId is a String here, while getSourcesByPlacement takes a
     * number.
     */
    private static AdSourceEntity source(String placement, long sourceId, int priority) {
        AdSourceEntity e = new AdSourceEntity();
        e.placementId = placement;
        e.appAdSourceId = sourceId;
        e.priority = priority;
        return e;
    }

    @Test
    public void keepsSourcesShowsEventsAndCustomInfoInTheFile() throws Exception {
        // Room refuses the main thread; the SDK reaches its database from worker threads.
        Executors.newSingleThreadExecutor().submit(this::roundTrip).get();
    }

    /**
     * Keeps only rows of placement 9907, the one this test writes.
     */
    private static List<AdEventActionEntity> ofPlacement(List<AdEventActionEntity> rows) {
        List<AdEventActionEntity> ours = new ArrayList<>();
        for (AdEventActionEntity row : rows) {
            if (row.placementId == 9907) ours.add(row);
        }
        return ours;
    }

    private Void roundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        AdDao dao = ArrowADDatabase.getInstance(context).getAdDao();

        dao.insertSources(Arrays.asList(source("9907", 1, 10), source("9907", 2, 30), source("8", 3, 99), source("9907", 4, 20)));
        // Placement 8's source is left out, and the rest come back highest priority first: source
        // 2 (30), 4 (20), 1 (10).
        List<AdSourceEntity> sources = dao.getSourcesByPlacement(9907);
        assertEquals(3, sources.size());
        assertEquals(2, sources.get(0).appAdSourceId);
        assertEquals(4, sources.get(1).appAdSourceId);
        assertEquals(1, sources.get(2).appAdSourceId);

        AdSourceShowEntity show = new AdSourceShowEntity();
        show.appAdSourceId = 2;
        show.placementId = "9907";
        show.dailyShowCount = 1;
        dao.insertSourceShow(show);
        // The row read back is updated in place, raising its daily count from 1 to 2.
        AdSourceShowEntity stored = dao.getSourceShow(2, "9907");
        stored.dailyShowCount++;
        dao.updateSourceShow(stored);
        assertEquals(2, dao.getSourceShow(2, "9907").dailyShowCount);
        // Source 1 never got a show row, so the lookup returns null.
        assertNull(dao.getSourceShow(1, "9907"));

        // Other tests' ad SDK threads may still queue their own rows: only this placement's count.
        for (int action = 1; action <= 3; action++) {
            AdEventActionEntity event = new AdEventActionEntity();
            event.placementId = 9907;
            event.action = action;
            dao.insertEventAction(event);
        }
        List<AdEventActionEntity> ours = ofPlacement(dao.getEventActions(0, 1000));
        assertEquals(3, ours.size());
        // Deleting up to the second row's id removes the first two rows, that id included, so only
        // action 3 is left.
        dao.deleteEventActionsUpTo(ours.get(1).id);
        List<AdEventActionEntity> left = ofPlacement(dao.getEventActions(0, 1000));
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).action);

        AdMaterialInfo material = new AdMaterialInfo();
        material.materialUrl = "http://127.0.0.1/clip.mp4";
        AdCustomInfoEntity info = new AdCustomInfoEntity();
        info.placementId = "9907";
        info.appAdSourceId = 2;
        info.validTime = 1000;
        info.adMaterialInfo = material;
        dao.insertCustomInfo(info);
        // The row stored with valid time 1000 is found when asked with 1000, but not with 1001 in
        // the next check.
        AdCustomInfoEntity read = dao.getCustomInfo("9907", 2, 1000);
        assertNotNull(read);
        assertEquals("http://127.0.0.1/clip.mp4", read.adMaterialInfo.materialUrl);
        assertNull(dao.getCustomInfo("9907", 2, 1001));
        // Deleting with 1001 removes the row, so even a query with 0 then finds nothing.
        dao.deleteExpiredCustomInfo(1001);
        assertNull(dao.getCustomInfo("9907", 2, 0));
        return null;
    }
}
