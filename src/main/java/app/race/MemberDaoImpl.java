/*
 * Stores one row per member in mh_tb_member and maps it to and from UserSettings. The insert
 * adapter and both readers share one pairing: member_id holds the email property, nickname the
 * phone, album_photo_id the avatar URL, step_distance the target heart rate, and bmr the weight.
 * Updates go through reusable statements built in the constructor, each bound, run in its own
 * transaction and released. Reads use pooled queries released once their cursor closes, except
 * observeMember, whose statement is released only when its callable is collected.
 */
package app.race;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.UserSettings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MemberDaoImpl implements MemberDao {
    public final androidx.room.RoomDatabase database;

    public final androidx.room.EntityInsertionAdapter insertionAdapter;

    public final androidx.room.SharedSQLiteStatement updateProfileStatement;

    public final androidx.room.SharedSQLiteStatement updateNicknameAlbumStatement;

    public final androidx.room.SharedSQLiteStatement updateAlbumPhotoStatement;

    public final androidx.room.SharedSQLiteStatement updateBmrStatement;

    public MemberDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a member whose row clashes on a unique or primary key
                // replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `MH_TB_MEMBER` (`member_id`,`nickname`,`album_photo_id`,`step_distance`,`bmr`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                bind(statement, (UserSettings) entity);
            }

            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, UserSettings entity) {
                // getEmail fills member_id and getPhone fills nickname. findMember and
                // observeMember read those columns back into setEmail and setPhone, so a round
                // trip keeps each value in the same property.
                if (entity.getEmail() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getEmail());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getAvatarUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAvatarUrl());
                }
                // The target heart rate is stored as a long in step_distance and the weight as a
                // double in bmr, filling the last two placeholders.
                statement.bindLong(4, entity.getTargetHeartRate());
                statement.bindDouble(5, entity.getWeight());
            }
        };
        this.updateProfileStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders run in SQL order: nickname, album photo id, step distance, and then
                // the member id of the WHERE clause.
                final String _query = "UPDATE mh_tb_member SET nickname = ?, album_photo_id = ?, step_distance = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateNicknameAlbumStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same as the profile update, but step_distance is left untouched.
                final String _query = "UPDATE mh_tb_member SET nickname = ?, album_photo_id = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateAlbumPhotoStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE mh_tb_member SET album_photo_id = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateBmrStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE mh_tb_member SET bmr = ? WHERE member_id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns the shared immutable raw empty list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public UserSettings findMember(String id) {
        // Returns the first row for the id, or null when none matches. A null id binds NULL, which
        // matches nothing, so it also gives null.
        final String _sql = "SELECT * FROM mh_tb_member WHERE member_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name, so SELECT * keeps working if the column order
            // changes. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
            final int _cursorIndexOfStepDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "step_distance");
            final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
            final UserSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new app.model.UserSettings();
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfMemberId);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfNickname);
                }
                _result.setPhone(_tmpPhone);
                final String _tmpAvatarUrl;
                if (_cursor.isNull(_cursorIndexOfAlbumPhotoId)) {
                    _tmpAvatarUrl = null;
                } else {
                    _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAlbumPhotoId);
                }
                _result.setAvatarUrl(_tmpAvatarUrl);
                final int _tmpTargetHeartRate;
                // step_distance is read into the target heart rate and bmr into the weight, the
                // reverse of the adapter's binding.
                _tmpTargetHeartRate = _cursor.getInt(_cursorIndexOfStepDistance);
                _result.setTargetHeartRate(_tmpTargetHeartRate);
                final float _tmpWeight;
                _tmpWeight = _cursor.getFloat(_cursorIndexOfBmr);
                _result.setWeight(_tmpWeight);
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
    public void updateAlbumPhotoId(String id, String albumPhotoId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateAlbumPhotoStatement.acquire();
        int _argIndex = 1;
        if (albumPhotoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, albumPhotoId);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        try {
            // The inner finally ends the transaction, which commits only after
            // setTransactionSuccessful and rolls back if the update threw. The outer finally
            // returns the shared statement in either case.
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

    @Override
    public void updateProfile(String memberId, String nickname, String albumPhotoId, int stepDistance) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateProfileStatement.acquire();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        if (albumPhotoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, albumPhotoId);
        }
        _argIndex = 3;
        // The int step distance is widened to long for binding, so every int value is stored
        // exactly.
        _stmt.bindLong(_argIndex, stepDistance);
        _argIndex = 4;
        if (memberId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, memberId);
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
            updateProfileStatement.release(_stmt);
        }
    }

    @Override
    public void insertAll(final UserSettings... member) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(member);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData observeMember(String id) {
        final String _sql = "SELECT * FROM mh_tb_member WHERE member_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Any write to mh_tb_member reruns the query, even one for another member, so observers
        // can receive an equal value again.
        return database.getInvalidationTracker().createLiveData(new String[]{"mh_tb_member"}, false, new Callable<UserSettings>() {
            @Override
            public UserSettings call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
                    final int _cursorIndexOfStepDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "step_distance");
                    final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
                    final UserSettings _result;
                    if (_cursor.moveToFirst()) {
                        _result = new UserSettings();
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfMemberId)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfMemberId);
                        }
                        _result.setEmail(_tmpEmail);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfNickname);
                        }
                        _result.setPhone(_tmpPhone);
                        final String _tmpAvatarUrl;
                        if (_cursor.isNull(_cursorIndexOfAlbumPhotoId)) {
                            _tmpAvatarUrl = null;
                        } else {
                            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAlbumPhotoId);
                        }
                        _result.setAvatarUrl(_tmpAvatarUrl);
                        final int _tmpTargetHeartRate;
                        _tmpTargetHeartRate = _cursor.getInt(_cursorIndexOfStepDistance);
                        _result.setTargetHeartRate(_tmpTargetHeartRate);
                        final float _tmpWeight;
                        _tmpWeight = _cursor.getFloat(_cursorIndexOfBmr);
                        _result.setWeight(_tmpWeight);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor closes after each run, because later reruns reuse the same
                    // statement.
                    _cursor.close();
                }
            }

            // Returns the pooled statement only when this callable is garbage-collected, since it
            // stays in use between reruns.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void updateBmr(String id, float bmr) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateBmrStatement.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, bmr);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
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
            updateBmrStatement.release(_stmt);
        }
    }

    @Override
    public void updateNicknameAndAlbum(String memberId, String nickname, String albumPhotoId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateNicknameAlbumStatement.acquire();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        if (albumPhotoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, albumPhotoId);
        }
        _argIndex = 3;
        if (memberId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, memberId);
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
            updateNicknameAlbumStatement.release(_stmt);
        }
    }

    @Override
    public float getBmr(String id) {
        final String _sql = "SELECT bmr FROM mh_tb_member WHERE member_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
