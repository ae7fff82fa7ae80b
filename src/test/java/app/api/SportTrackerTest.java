/*
 * Feeds a tracker fixes that differ only in latitude, and reads its distance after start, during a
 * pause and after resume.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recorded distance grows only while a workout runs, and a pause leaves no jump behind. */
@RunWith(RobolectricTestRunner.class)
public class SportTrackerTest {

    private static Location fix(double lat) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(121.5);
        return location;
    }

    @Test
    public void distanceCountsOnlyWhileRecording() {
        SportTracker tracker = new SportTracker(RuntimeEnvironment.getApplication());
        // Sent before start, so it is not counted.
        tracker.addLocation(fix(25.000));
        tracker.start();
        tracker.addLocation(fix(25.000));
        // 0.001 degrees of latitude is about 111 m, hence the range of 100 to 120.
        tracker.addLocation(fix(25.001));
        int run = tracker.getPausedLapCount();
        assertTrue("about 111 m, was " + run, run > 100 && run < 120);

        tracker.pause();
        tracker.addLocation(fix(25.010));
        tracker.resume();
        // Neither the fix taken while paused nor the first fix after resume adds distance, so the
        // roughly 2.1 km from 25.001 to 25.020 is not counted.
        tracker.addLocation(fix(25.020));
        assertEquals(run, tracker.getPausedLapCount());

        tracker.addLocation(fix(25.021));
        assertTrue(tracker.getPausedLapCount() > run + 100);
    }
}
