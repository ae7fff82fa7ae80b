package app.race;

import androidx.lifecycle.LiveData;

import app.model.LocationSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Location samples of a workout in MH_TB_LOCATION, keyed by time and workout guid. Raw LiveData
 * and List return types carry no element type, so callers cast each element.
 */
public interface FeedQueryDao {

    LiveData observeByMember(String guid);

    void insertAll(LocationSample... feeds);

    void insertList(ArrayList<LocationSample> items);

    List getByMember(String guid);

    /**
     * Moves the samples of oldGuid to newGuid.
     */
    void updateValue(String newGuid, String oldGuid);

    /**
     * Guids of the workouts with a sample older than time.
     */
    List getByTime(long time);

    void deleteByMember(String guid);

    /**
     * Sets uploadTime on the samples of guid that have none yet.
     */
    void updateStatus(String guid, int time);
}
