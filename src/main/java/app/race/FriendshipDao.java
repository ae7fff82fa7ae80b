package app.race;

import android.database.Cursor;

import app.model.FriendshipWrapper;
import com.view.LoginNewActivity;

import java.util.List;

public interface FriendshipDao {

    void insertAll(List<FriendshipWrapper> friendship);

    Cursor queryCursor(o3.j_2 query);

    void updateAlbumPhotoId(String memberId, String friendId, String albumPhotoId);

    void deleteByFriendId(String id);

    FriendshipWrapper findFriendship(String memberId, String friendId);

    /**
     * This is built once, when the interface is initialized, so the user guid is read then and
     * never refreshed. The INNER JOIN drops friends that have no matching album photo row.
     */
    o3.a_2 friendsQuery = new o3.a_2("SELECT one.member_id, one.friend_id, one.nickname, one.album_photo_id, two.path_icon, two.icon FROM mh_tb_member_friendship one INNER JOIN MH_TB_ALBUM_PHOTO two " +
            "ON one.album_photo_id = two.album_photo_id WHERE one.member_id = ? ORDER BY one.nickname ASC", new String[]{LoginNewActivity.getResolvedUserGuid()});
}
