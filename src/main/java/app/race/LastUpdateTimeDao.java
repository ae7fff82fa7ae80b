package app.race;

import app.model.UserNote;

/**
 * Stores a UserNote and reads one back by member and key.
 */
public interface LastUpdateTimeDao {

    void insert(UserNote note);

    // 按 key 和 memberId 查询
    UserNote getByMemberAndKey(String memberId, String key);


}
