package app.race;

import androidx.lifecycle.LiveData;

import app.model.LocationSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw LiveData and List return types carry no element type, so callers cast each element.
 */
public interface FeedQueryDao {

    LiveData observeByMember(String memberId);

    void insertAll(LocationSample... feeds);

    void insertList(ArrayList<LocationSample> items);

    List getByMember(String memberId);

    void updateValue(String likeCountStr, String feedId);

    List getByTime(long timestamp);

    void deleteByMember(String memberId);

    void updateStatus(String id, int isLike);
}
