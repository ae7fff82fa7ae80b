package app.race;

import android.database.Cursor;

import app.model.FriendshipWrapper;
import java.util.Collections;
import java.util.List;

/**
 * Keeps friend rows in MH_TB_MEMBER_FRIENDSHIP, selected by member id, friend id or both.
 */
public final class FriendshipDaoImpl implements FriendshipDao {
    public final j3.q_2 database;

    public final j3.i_2 insertionAdapter;

    public final j3.z_2 updateAlbumPhotoStatement;

    public final j3.z_2 deleteByFriendIdStatement;

    public FriendshipDaoImpl(j3.q_2 __db) {
        this.database = __db;
        this.insertionAdapter = new j3.i_2(__db) {
            @Override
            public String e() {
                // The placeholder order must match bind: 1 member_id, 2 friend_id, 3 nickname, 4
                // album_photo_id. A row clashing with an existing key is replaced whole.
                return "INSERT OR REPLACE INTO `MH_TB_MEMBER_FRIENDSHIP` (`member_id`,`friend_id`,`nickname`,`album_photo_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void i(o3.k_2 statement, Object entity) {
                bind(statement, (FriendshipWrapper) entity);
            }

            public void bind(o3.k_2 statement, FriendshipWrapper entity) {
                if (entity.memberId == null) {
                    statement.t0(1);
                } else {
                    statement.u(1, entity.memberId);
                }
                if (entity.friendId == null) {
                    statement.t0(2);
                } else {
                    statement.u(2, entity.friendId);
                }
                if (entity.nickname == null) {
                    statement.t0(3);
                } else {
                    statement.u(3, entity.nickname);
                }
                if (entity.albumPhotoId == null) {
                    statement.t0(4);
                } else {
                    statement.u(4, entity.albumPhotoId);
                }
            }
        };
        this.updateAlbumPhotoStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                final String _query = "UPDATE mh_tb_member_friendship SET album_photo_id = ? WHERE member_id = ? AND friend_id = ?";
                return _query;
            }
        };
        this.deleteByFriendIdStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM mh_tb_member_friendship WHERE friend_id = ?";
                return _query;
            }
        };
    }

    /**
     * Collections.EMPTY_LIST is shared and immutable. Adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Only friend_id is matched, so the friend is removed for every member that lists it.
     */
    @Override
    public void deleteByFriendId(String id) {
        database.d();
        final o3.k_2 _stmt = deleteByFriendIdStatement.b();
        int _argIndex = 1;
        if (id == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, id);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            deleteByFriendIdStatement.h(_stmt);
        }
    }

    /**
     * Both ids must match. Returns null when no row matches, and only the first row when several
     * do.
     */
    @Override
    public FriendshipWrapper findFriendship(String memberId, String friendId) {
        final String _sql = "SELECT * FROM mh_tb_member_friendship WHERE member_id = ? AND friend_id = ?";
        final j3.u_2 _statement = j3.u_2.j(_sql, 2);
        int _argIndex = 1;
        if (memberId == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, memberId);
        }
        _argIndex = 2;
        if (friendId == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, friendId);
        }
        database.d();
        final Cursor _cursor = l3.b_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfMemberId = l3.a_2.d(_cursor, "member_id");
            final int _cursorIndexOfFriendId = l3.a_2.d(_cursor, "friend_id");
            final int _cursorIndexOfNickname = l3.a_2.d(_cursor, "nickname");
            final int _cursorIndexOfAlbumPhotoId = l3.a_2.d(_cursor, "album_photo_id");
            final FriendshipWrapper _result;
            if (_cursor.moveToFirst()) {
                _result = new FriendshipWrapper();
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _result.memberId = _tmpMemberId;
                final String _tmpFriendId;
                if (_cursor.isNull(_cursorIndexOfFriendId)) {
                    _tmpFriendId = null;
                } else {
                    _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                }
                _result.friendId = _tmpFriendId;
                final String _tmpNickname;
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null;
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                }
                _result.nickname = _tmpNickname;
                final String _tmpAlbumPhotoId;
                if (_cursor.isNull(_cursorIndexOfAlbumPhotoId)) {
                    _tmpAlbumPhotoId = null;
                } else {
                    _tmpAlbumPhotoId = _cursor.getString(_cursorIndexOfAlbumPhotoId);
                }
                _result.albumPhotoId = _tmpAlbumPhotoId;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The whole list is written inside one try/finally, so the call in finally runs even if an
     * element fails.
     */
    @Override
    public void insertAll(final List<FriendshipWrapper> friendship) {
        database.d();
        database.e();
        try {
            insertionAdapter.j(friendship);
            database.D();
        } finally {
            database.i();
        }
    }

    /**
     * albumPhotoId binds first, then memberId and friendId, following the statement's
     * SET-then-WHERE order.
     */
    @Override
    public void updateAlbumPhotoId(String memberId, String friendId, String albumPhotoId) {
        database.d();
        final o3.k_2 _stmt = updateAlbumPhotoStatement.b();
        int _argIndex = 1;
        if (albumPhotoId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, albumPhotoId);
        }
        _argIndex = 2;
        if (memberId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, memberId);
        }
        _argIndex = 3;
        if (friendId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, friendId);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            updateAlbumPhotoStatement.h(_stmt);
        }
    }

    /**
     * The query goes straight to the database. Nothing here closes the returned Cursor, so the
     * caller must close it.
     */
    @Override
    public Cursor queryCursor(o3.j_2 query) {
        return database.z(query);
    }
}
