/*
 * Declares the record operations an implementation must provide, mostly keyed by group and guid
 * strings: raw-list and LiveData reads, guid rewrites, share-info updates, tag inserts, deletions
 * and marking. The element types of the raw List returns are not declared here.
 */
package app.race;

import androidx.lifecycle.LiveData;

import app.model.ChangedTag;

import java.util.List;

public interface RecordDao {
    void deleteAll();

    List getRecords(String group, String guid);

    LiveData observeRecords(String group);

    void updateRecords(String group, String guid, String newGuid);

    void updateRecordsByGuid(String guid, String newGuid);

    List getRecordsByGroup(String group);

    void updateShareInfo(String group, String guid, String shareUrl, String typeIsSplteTimeUse);

    void deleteByGuid(String guid);

    List getTags(String group);

    List getAllRecords();

    void insert(ChangedTag tag);

    void markDeleted(String group, String guid);

    List findRecords(String group, String guid);
}
