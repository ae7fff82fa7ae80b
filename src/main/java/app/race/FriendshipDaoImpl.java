/*
 * Stores and reads member-to-friend rows in the mh_tb_member_friendship table through the Room
 * database passed to the constructor. The constructor builds one insertion adapter and two
 * reusable statements once. Each write method acquires its statement, binds the arguments, runs it
 * in its own transaction and releases it. findFriendship uses a pooled query and maps the first
 * row into a FriendshipWrapper. Null string arguments are bound as SQL NULL, and NULL never equals
 * anything in a WHERE clause, so such calls match no rows.
 */
package app.race;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import app.model.FriendshipWrapper;
import java.util.Collections;
import java.util.List;

public final class FriendshipDaoImpl implements FriendshipDao {
    public final androidx.room.RoomDatabase database;

    /**
     * Binds each FriendshipWrapper to the four placeholders in the order memberId, friendId,
     * nickname, albumPhotoId. insertAll reuses it for every element of its list.
     */
    public final androidx.room.EntityInsertionAdapter insertionAdapter;

    public final androidx.room.SharedSQLiteStatement updateAlbumPhotoStatement;

    public final androidx.room.SharedSQLiteStatement deleteByFriendIdStatement;

    public FriendshipDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a unique or primary
                // key replaces that row instead of failing, so inserting the same pair twice does
                // not throw.
                return "INSERT OR REPLACE INTO `MH_TB_MEMBER_FRIENDSHIP` (`member_id`,`friend_id`,`nickname`,`album_photo_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                bind(statement, (FriendshipWrapper) entity);
            }

            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, FriendshipWrapper entity) {
                if (entity.memberId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.memberId);
                }
                if (entity.friendId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.friendId);
                }
                if (entity.nickname == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickname);
                }
                if (entity.albumPhotoId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.albumPhotoId);
                }
            }
        };
        // Placeholders bind in SQL order: the new album photo id first, then the member id and
        // friend id of the WHERE clause.
        this.updateAlbumPhotoStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE mh_tb_member_friendship SET album_photo_id = ? WHERE member_id = ? AND friend_id = ?";
                return _query;
            }
        };
        // Only friend_id is matched, so this friend's rows are removed under every member, not
        // just one.
        this.deleteByFriendIdStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM mh_tb_member_friendship WHERE friend_id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns the shared immutable raw empty list, so adding to the result throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void deleteByFriendId(String id) {
        database.assertNotSuspendingTransaction();
        // Acquire hands out the one cached compiled statement when it is free, and a new one
        // otherwise. It must be paired with the release in the outer finally.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByFriendIdStatement.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // The outer finally returns the statement even when beginTransaction or the update throws.
        // The inner finally ends the transaction, which commits only because
        // setTransactionSuccessful ran first and rolls back on an exception.
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteByFriendIdStatement.release(_stmt);
        }
    }

    @Override
    public FriendshipWrapper findFriendship(String memberId, String friendId) {
        final String _sql = "SELECT * FROM mh_tb_member_friendship WHERE member_id = ? AND friend_id = ?";
        // Takes a pooled query sized for two arguments. It goes back to the pool in the finally
        // below, after the cursor is closed.
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        _argIndex = 2;
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Looking columns up by name means SELECT * keeps working if the column order changes.
            // A missing column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
            final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
            final FriendshipWrapper _result;
            // Only the first row is read. With no match the result is null, so
            // findFriendship("m1", "f9") returns null when no such pair is stored.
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

    @Override
    public void insertAll(final List<FriendshipWrapper> friendship) {
        // All elements go in one transaction, so either every row is written or, if binding or
        // inserting throws part way, the transaction rolls back and none are.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(friendship);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAlbumPhotoId(String memberId, String friendId, String albumPhotoId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateAlbumPhotoStatement.acquire();
        int _argIndex = 1;
        if (albumPhotoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, albumPhotoId);
        }
        _argIndex = 2;
        if (memberId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, memberId);
        }
        _argIndex = 3;
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            updateAlbumPhotoStatement.release(_stmt);
        }
    }

    /**
     * Runs any query the caller builds, such as FriendshipDao.friendsQuery(). The returned cursor
     * belongs to the caller, who must close it.
     */
    @Override
    public Cursor queryCursor(androidx.sqlite.db.SupportSQLiteQuery query) {
        return database.query(query);
    }
}
