/*
 * Checks that marking a range of one workout's track points as uploaded removes only that range
 * from the pending query. Five points, with durations 0 to 4, are stored. Durations 0 to 2 are
 * then marked, and the rest must still be pending.
 */
package com.ixvinix.mhealth.dao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A workout's track points wait in the local database until each uploaded range is marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackPointUploadTest {

    @Test
    public void onlyTheUploadedRangeLeavesThePendingPoints() {
        // DBBean opens the app's database on the test application, and it is closed at the end.
        DBBean db = new DBBean(RuntimeEnvironment.getApplication());
        LinkedList<TrackPointsWrapper> points = new LinkedList<>();
        for (int second = 0; second < 5; second++) {
            TrackPointsWrapper point = new TrackPointsWrapper();
            point.guid = "W1";
            point.duration = second;
            point.lat = 25.0 + second / 1000.0;
            points.add(point);
        }
        db.insertWorkoutTrackPointsDB_New(points);
        // Marks durations 0 through 2, inclusive of both ends, as the two points left below show.
        db.updateWorkoutTrackPointsDB_New("W1", 0, 2);

        Cursor pending = db.queryWorkoutTrackPointsTransmitted("W1");
        // Five stored points minus three marked leaves 2, with durations 3 and 4.
        assertEquals(2, pending.getCount());
        pending.moveToFirst();
        TrackPointsWrapper first = new TrackPointsWrapper();
        first.setDBTrackPointsWrapper(pending);
        // The first pending row is duration 3, the lowest one not marked.
        assertEquals(3, first.duration);
        pending.close();
        db.closeDB();
    }
}
