/*
 * Declares operations on FeedItem records keyed by a guid string: a bulk insert, a lookup, a
 * delete, and updates of time values and stored fields.
 */
package app.race;

import app.model.FeedItem;

import java.util.List;

public interface TrackDao {
    void insertList(List<FeedItem> list);

    List<FeedItem> findByGuid(String memberId);

    void deleteByGuid(String memberId);

    int updateByGuid(String memberId, long time, String avatar, String nickname);

    void updateUploadTime(String memberId, int time);

    void updateTime(long newTime, String oldTime);
}
