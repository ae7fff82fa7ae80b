package app.race;

import app.model.Waypoint;

import java.util.List;

/**
 * Photo points of a workout in MH_TB_WORKOUT_PHOTOS, keyed by guid and timestamp.
 */
public interface WorkoutPhotoDao {
    void insert(Waypoint cacheStatus);

    /**
     * Moves the photos of oldGuid to newGuid.
     */
    void updateGuid(String newGuid, String oldGuid);

    void deleteByGuid(String guid);

    void markTransmitted(String guid, long timestamp);

    List<Waypoint> getUntransmittedByGuid(String guid);

    List<String> getUntransmittedGuids();

    List<Waypoint> getPhotosByGuid(String guid);
}
