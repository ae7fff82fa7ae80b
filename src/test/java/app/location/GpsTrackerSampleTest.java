package app.location;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import app.api.SportTracker;
import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.view.BleState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The locations of a running workout: each becomes a stored sample, and still ones count towards the stop flag. */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackerSampleTest {

    @Before
    public void openFresh() {
        SportsDatabase.setInstance(null);  // an earlier test's app may have opened it in its own data dir
    }

    @After
    public void noSensor() {
        BleState.connectionState = null;
    }

    @Test
    public void stillSamplesAreStoredUnderTheWorkoutAndCountedUnlessACadenceSensorIsConnected() {
        MySportsApplication app = MySportsApplication.getOrCreate();
        SportTracker workout = app.serviceManager;
        workout.start();
        workout.elapsedCounter = 5000;
        workout.addLocation(still());  // the route so far
        workout.currentSegmentIndex = 0;
        app.locationManager.settings.guid = "W-7";  // the workout being recorded
        GpsTracker tracker = new GpsTracker(app);

        tracker.locationQueue.add(still());
        tracker.processLocationsTask.run();
        assertEquals(1, workout.badFixCount);
        assertEquals(1, SportsDatabase.getInstance(app).feedQueryDao().getByMember("W-7").size());

        BleState.connectionState = "STATE_CONNECTED";  // a cadence sensor: standing GPS does not mean stopped
        tracker.locationQueue.add(still());
        tracker.processLocationsTask.run();
        assertEquals(1, workout.badFixCount);
        assertEquals(2, SportsDatabase.getInstance(app).feedQueryDao().getByMember("W-7").size());
    }

    private static Location still() {
        Location location = new Location("gps");
        location.setLatitude(25.03);
        location.setLongitude(121.56);
        location.setSpeed(0);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
