package app.race;

import androidx.lifecycle.LiveData;

import app.model.ChangedTag;

import java.util.List;

/**
 * Friends tagged on a workout, in MH_TB_WORKOUT_TAG, keyed by guid and member id.
 */
public interface WorkoutTagDao {
    void insert(ChangedTag changedTag);

    /**
     * Moves the tags of oldGuid to newGuid.
     */
    void updateGuid(String newGuid, String oldGuid);

    void updateTransmitted(String newGuid, String guid, String isTransmitted);

    void updateTransmittedAndType(String guid, String memberId, String updateType, String isTransmitted);

    List<String> getUntransmittedGuids();

    List<ChangedTag> getUntransmittedByGuid(String guid);

    LiveData<List<ChangedTag>> observeByGuid(String guid);

    void delete(String guid);

    void delete(String guid, String memberId);

    void deleteZeroGuid();

    void deleteAll();

    List<ChangedTag> getByGuidAndMember(String guid, String memberId);

    List<ChangedTag> getByGuid(String guid);

    List<ChangedTag> getByGuidAndNotUpdateType(String guid, String updateType);
}
