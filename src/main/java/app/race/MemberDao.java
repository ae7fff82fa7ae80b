/*
 * Declares operations on member rows keyed by an id string: a bulk insert, a lookup and a LiveData
 * view, partial field updates, and a bmr read.
 */
package app.race;

import androidx.lifecycle.LiveData;

import app.model.UserSettings;

public interface MemberDao {

    void insertAll(UserSettings... member);

    UserSettings findMember(String id);

    LiveData observeMember(String id);

    void updateAlbumPhotoId(String id, String albumPhotoId);

    void updateBmr(String id, float bmr);

    float getBmr(String id);

    void updateProfile(String memberId, String nickname, String albumPhotoId, int stepDistance);

    void updateNicknameAndAlbum(String memberId, String nickname, String albumPhotoId);
}
