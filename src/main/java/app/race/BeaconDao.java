package app.race;

import app.model.WorkoutStats;

import java.util.List;

/**
 * MH_TB_BEACON: the beacons seen during a workout, kept as WorkoutStats rows (startTime is the
 * member id, name the workout guid, endTime the uuid, laps/steps major/minor, heartRate the rssi,
 * distance the time seen, status the transmitted flag) until they are uploaded.
 */
public interface BeaconDao {
    void insert(WorkoutStats beacon);

    List<WorkoutStats> getPending(String workoutGuid);

    void deletePending(String workoutGuid);

    void deleteForWorkout(String workoutGuid);
}
