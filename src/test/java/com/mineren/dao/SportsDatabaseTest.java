/*
 * Checks that SportsDatabase keeps its rows in its own file under Robolectric and that rows come
 * back through its DAOs. Each test clears the singleton, opens the database with getInstance,
 * writes through several DAOs and reads the same rows back. The first test covers workouts with
 * their track points, members, friendships and feeds. The second fills a RaceInfo through
 * PlanParser and checks that the stored row reads back into the same getters.
 */
package com.mineren.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.PlanParser;
import app.model.FriendshipWrapper;
import app.model.SportRecord2;
import app.model.TrackPoint;
import app.model.UserSettings;
import app.model.Workout;
import app.model2.RaceInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own Room database, opened from its file, with rows written and read through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class SportsDatabaseTest {
    /**
     * The same context goes to getInstance and to getSportsDataDirectory, so the file checked
     * below is the one this instance opened.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every getInstance call in a test opens the database again instead
     * of reusing an instance held from an earlier test.
     */
    @Before
    public void openFresh() {
        SportsDatabase.setInstance(null);  // an earlier test's app may have opened it in its own data dir
    }

    @Test
    public void storesWorkoutWithTrackPointsMemberWithFriendAndFeed() {
        SportsDatabase db = SportsDatabase.getInstance(context);
        Workout workout = new Workout();
        workout.guid = "w-1";
        workout.memberId = "m-1";
        workout.distance = 5200;
        // An isTransmitted of "N" is what lets getUnsyncedWorkouts return this workout further
        // down.
        workout.isTransmitted = "N";
        db.getDao5().insertWorkout(workout);
        // Two points carry the workout's guid in label, so getByGuid("w-1") finds both; for i = 1
        // the latitude is 25.03 + 0.001 = 25.031, the value asserted at index 1.
        for (int i = 0; i < 2; i++) {
            TrackPoint point = new TrackPoint();
            point.label = "w-1";
            point.lapIndex = i * 10;
            point.latitude = 25.03 + i * 0.001;
            point.longitude = 121.56;
            point.syncFlag = "N";
            db.getDao8().insert(point);
        }
        // The member code keeps the member id in email and the nickname in phone.
        UserSettings member = new UserSettings();
        member.setEmail("m-1");
        member.setPhone("Runner");
        db.getDao17().insertAll(member);
        FriendshipWrapper friend = new FriendshipWrapper();
        friend.memberId = "m-1";
        friend.friendId = "f-2";
        friend.nickname = "Walker";
        db.getDao18().insertAll(Collections.singletonList(friend));
        // A feed keeps its id in localId, the owner in photoPath, the type in title.
        SportRecord2 feed = new SportRecord2();
        feed.localId = 77;
        feed.photoPath = "m-1";
        feed.title = "WORKOUT";
        db.feedDao().saveAll(Collections.singletonList(feed));
        // The 3 passed here is what later reads back as heartRateAvg on the feed with localId 77
        // owned by "m-1".
        db.getDao14().updateLikeAndComment("Y", 3, 1, 77, "m-1");

        // The database file is named mHealth.db inside the directory getSportsDataDirectory
        // returns.
        assertTrue(new File(SportsDatabase.getSportsDataDirectory(context), "mHealth.db").exists());
        assertEquals(5200, db.getDao5().getWorkoutByGuid("w-1").distance);
        // The unsent workouts are read through a join with their track points: the workout's own columns count.
        List<Workout> unsent = db.getDao5().getUnsyncedWorkouts("m-1");
        // One row although the workout has two track points: the join must not repeat the workout
        // once per point.
        assertEquals(1, unsent.size());
        assertEquals(5200, unsent.get(0).distance);
        List<TrackPoint> points = db.getDao8().getByGuid("w-1");
        assertEquals(2, points.size());
        assertEquals(25.031, points.get(1).latitude, 1e-9);
        assertEquals("Runner", db.getDao17().findMember("m-1").getPhone());
        assertEquals("Walker", db.getDao18().findFriendship("m-1", "f-2").nickname);
        // Deletes by friend id alone; the lookup by member and friend then finds nothing and
        // returns null.
        db.getDao18().deleteByFriendId("f-2");
        assertNull(db.getDao18().findFriendship("m-1", "f-2"));
        List<SportRecord2> feeds = db.getDao14().listByGuid("m-1");
        assertEquals("WORKOUT", feeds.get(0).title);
        assertEquals(3, feeds.get(0).heartRateAvg);
    }

    @Test
    public void planReadsBackIntoTheFieldsItWasParsedInto() throws Exception {
        SportsDatabase db = SportsDatabase.getInstance(context);
        RaceInfo plan = new RaceInfo();
        plan.setRemark("m-1");
        // fillPlan stores the JSON keys in RaceInfo fields with other names: planName lands in
        // endTime, sportId in raceName and planTypeId in venue, as the assertions below read them.
        // The remark set just before is the member key that getPlan uses.
        new PlanParser().fillPlan(plan, new JSONObject("{\"planId\":\"p-1\",\"planName\":\"Ten k\",\"sportId\":\"1\","
                + "\"planTypeId\":\"2\",\"startDatetime\":\"2024-03-01\",\"endDatetime\":\"2024-03-31\"}"));
        db.getDao2().insertAll(Collections.singletonList(plan));

        RaceInfo stored = db.getDao2().getPlan("m-1", "p-1");
        assertEquals("Ten k", stored.getEndTime());
        assertEquals("1", stored.getRaceName());
        assertEquals("2", stored.getVenue());
        // The fields filled from the two datetimes are compared with the in-memory plan, not with
        // literals, so only the round trip through the database is checked.
        assertEquals(plan.getDistanceInfo(), stored.getDistanceInfo());
        assertEquals(plan.getRegion(), stored.getRegion());
    }
}
