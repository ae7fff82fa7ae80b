package app.race;

import androidx.lifecycle.LiveData;

import app.model.TrackPoint;

import java.util.List;

/**
 * Operations on TrackPoint records. Every read, delete and observe takes a guid.
 */
public interface WorkoutDao2 {
    void deleteByGuid(String guid);

    List getByGuid(String guid);

    List getUntransmitted(String guid);

    void insert(TrackPoint trackPoint);

    LiveData observeByGuid(String guid);

    /**
     * Moves the points of oldGuid to newGuid and sets their is_transmitted flag.
     */
    void update(String newGuid, String oldGuid, String isTransmitted);

    void updateTransmitted(String guid, long duration);
}
