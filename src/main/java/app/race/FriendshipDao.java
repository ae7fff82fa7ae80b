package app.race;

import android.database.Cursor;

import app.model.FriendshipWrapper;
import com.view.LoginNewActivity;

import java.util.List;

public interface FriendshipDao {

    void insertAll(List<FriendshipWrapper> friendship);

    Cursor queryCursor(androidx.sqlite.db.SupportSQLiteQuery query);

    void updateAlbumPhotoId(String memberId, String friendId, String albumPhotoId);

    void deleteByFriendId(String id);

    FriendshipWrapper findFriendship(String memberId, String friendId);

    /**
     * Built on each call, so it reads the signed-in member's guid of now. The INNER JOIN drops
     * friends that have no matching album photo row.
     */
    static androidx.sqlite.db.SimpleSQLiteQuery friendsQuery() { return new androidx.sqlite.db.SimpleSQLiteQuery("SELECT one.member_id, one.friend_id, one.nickname, one.album_photo_id, two.path_icon, two.icon FROM mh_tb_member_friendship one INNER JOIN MH_TB_ALBUM_PHOTO two " +
            "ON one.album_photo_id = two.album_photo_id WHERE one.member_id = ? ORDER BY one.nickname ASC", new String[]{LoginNewActivity.resolveUserGuid()}); }
}
