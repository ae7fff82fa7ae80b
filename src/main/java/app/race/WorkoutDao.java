/*
 * Declares the stored operations on workouts: single-row writes and deletes keyed by a workout's
 * guid, lookups of one workout by guid either once or as LiveData that reports later changes, and
 * per-member reads of the unsynced, incomplete and successful workouts plus a count.
 */
package app.race;

import androidx.lifecycle.LiveData;

import app.model.Workout;

import java.util.List;

/**
 * Workout rows of MH_TB_WORKOUT, keyed by guid and read per member.
 */
public interface WorkoutDao {
    void insertWorkout(Workout workout);

    void updateWorkout(Workout workout);

    void updateMemberId(String newId);

    /**
     * Moves the workout oldGuid to newGuid.
     */
    void updateGuid(String newGuid, String oldGuid);

    void updateWorkoutPrivacy(String guid, String privacy);

    void updateMapPrivacy(String guid, String privacy);

    void updateIsComplete(String guid, String isComplete);

    /**
     * Keyed by feedId rather than guid, and sets both counts and the like flag in one call.
     */
    void updateLikeCounts(String feedId, int likeCount, int commentCount, String isLike);

    void deleteByGuid(String guid);

    Workout getWorkoutByGuid(String guid);

    LiveData<Workout> observeWorkoutByGuid(String guid);

    LiveData<List<Workout>> observeWorkoutsByMemberId(String memberId);

    List<Workout> getUnsyncedWorkouts(String memberId);

    List<Workout> getIncompleteWorkouts(String memberId);

    List<Workout> getSuccessfulWorkouts(String memberId);

    int countByMemberId(String memberId);

    String getMemberIdByGuid(String guid);
}
