/*
 * Static helpers over the database bean shared through MySportActivity.mDBBean. One helper appends
 * a workout's transmitted track points to a list the caller supplies. The other moves a workout
 * and its tags, photos and track points from an old guid to the guid now in the wrapper.
 */
package com.ixvinix.mhealth.sql;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;

import java.util.LinkedList;

public class DBUtils {

    public static void getWorkoutTrackPointByTransmitted(String strGuid, LinkedList<TrackPointsWrapper> todayTrackList,
                                                         boolean bGetRange)
    {

        Cursor cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(strGuid);

        if (cursor != null) {
            // Rows are appended in cursor order to whatever the list already holds. A null or
            // empty cursor leaves the list unchanged.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int iNo = 0;
                do {
                    TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
                    trackPointsWrapper.setDBTrackPointsWrapper(cursor);
                    todayTrackList.add(trackPointsWrapper);
                    iNo++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

    }

    public static void changeworkoutGuid(WorkoutWrapper workoutWrapper, String olderGuid) {

        // olderGuid selects the existing rows in every update below, and workoutWrapper.guid is
        // the value they move to.
        MySportActivity.mDBBean.updateWorkout(workoutWrapper, olderGuid);

        MySportActivity.mDBBean.updateWorkoutTagDB(workoutWrapper.guid, olderGuid, false);
        MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(workoutWrapper.guid, olderGuid);

        TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
        trackPointsWrapper.guid = workoutWrapper.guid;
        // The moved track points get the new guid and have isTransmitted set to "N" in the same
        // update.
        trackPointsWrapper.isTransmitted = "N";
        MySportActivity.mDBBean.updateWorkoutTrackPointsDB(trackPointsWrapper, olderGuid);

    }
}
