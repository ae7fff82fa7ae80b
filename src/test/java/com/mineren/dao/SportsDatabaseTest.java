package com.mineren.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import app.model.FriendshipWrapper;
import app.model.SportRecord2;
import app.model.TrackPoint;
import app.model.UserSettings;
import app.model.Workout;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own Room database, opened from its file, with rows written and read through its DAOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportsDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        SportsDatabase.getInstance(context).close();
        SportsDatabase.setInstance(null);
    }

    @Test
    public void workoutWithTrackPointsIsStoredAndReadBack() {
        SportsDatabase db = SportsDatabase.getInstance(context);
        Workout workout = new Workout();
        workout.guid = "w-1";
        workout.memberId = "m-1";
        workout.distance = 5200;
        workout.isTransmitted = "N";
        db.getDao5().insertWorkout(workout);
        for (int i = 0; i < 2; i++) {
            TrackPoint point = new TrackPoint();
            point.label = "w-1";
            point.lapIndex = i * 10;
            point.latitude = 25.03 + i * 0.001;
            point.longitude = 121.56;
            point.syncFlag = "N";
            db.getDao8().insert(point);
        }

        assertTrue(new File(SportsDatabase.getSportsDataDirectory(context), "mHealth.db").exists());
        assertEquals(5200, db.getDao5().getWorkoutByGuid("w-1").distance);
        assertEquals(1, db.getDao5().getUnsyncedWorkouts("m-1").size());
        List<TrackPoint> points = db.getDao8().getByGuid("w-1");
        assertEquals(2, points.size());
        assertEquals(25.031, points.get(1).latitude, 1e-9);
    }

    @Test
    public void memberWithFriendshipIsStoredAndReadBack() {
        SportsDatabase db = SportsDatabase.getInstance(context);
        UserSettings member = new UserSettings();
        // The member code keeps the member id in email and the nickname in phone.
        member.setEmail("m-1");
        member.setPhone("Runner");
        db.getDao17().insertAll(member);
        FriendshipWrapper friend = new FriendshipWrapper();
        friend.memberId = "m-1";
        friend.friendId = "f-2";
        friend.nickname = "Walker";
        db.getDao18().insertAll(Collections.singletonList(friend));

        assertEquals("Runner", db.getDao17().findMember("m-1").getPhone());
        assertEquals("Walker", db.getDao18().findFriendship("m-1", "f-2").nickname);
        db.getDao18().deleteByFriendId("f-2");
        assertEquals(null, db.getDao18().findFriendship("m-1", "f-2"));
    }

    @Test
    public void feedRowIsStoredAndLikesUpdated() {
        SportsDatabase db = SportsDatabase.getInstance(context);
        SportRecord2 feed = new SportRecord2();
        feed.feedId = 77;
        feed.memberId = "m-1";
        feed.type = "WORKOUT";
        db.getDao14().saveAll(Collections.singletonList(feed));
        db.getDao14().updateLikeAndComment("Y", 3, 1, 77, "m-1");

        List<SportRecord2> feeds = db.getDao14().listByGuid("m-1");
        assertEquals(1, feeds.size());
        assertEquals("WORKOUT", feeds.get(0).type);
        assertEquals(3, feeds.get(0).likeCount);
    }
}
