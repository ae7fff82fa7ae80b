/*
 * Keeps workout photo points in MH_TB_WORKOUT_PHOTOS and tracks pending ones through an
 * is_transmitted text flag, which the reads filter on 'N' and markTransmitted sets to 'Y'. Rows
 * are written whole through an insertion adapter. updateGuid and deleteByGuid act on every row
 * under one guid, while markTransmitted targets rows matching both a guid and a timestamp. The
 * read methods take pooled RoomSQLiteQuery objects, turn the cursor into Waypoint objects or guid
 * strings, and close the cursor and release the query in finally.
 */
package app.race;

import android.database.Cursor;

import app.model.Waypoint;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements WorkoutPhotoDao; the three update and delete statements are compiled once and shared
 * across calls.
 */
public final class WorkoutPhotoDaoImpl implements WorkoutPhotoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertAdapterOfWaypoint;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByGuid;
    public final SharedSQLiteStatement __preparedStmtOfMarkTransmitted;
    public final SharedSQLiteStatement __preparedStmtOfUpdateGuid;

    public WorkoutPhotoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfWaypoint = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // Five placeholders map to bind indices 1 to 5 in column order; INSERT OR REPLACE
                // overwrites a row that collides on a key rather than failing.
                return "INSERT OR REPLACE INTO `MH_TB_WORKOUT_PHOTOS` (`guid`,`timestamp`,`lng`,`lat`,`is_transmitted`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The cast throws ClassCastException for anything that is not a Waypoint.
                bind(statement, (Waypoint) entity);
            }

            // Waypoint.name is stored in the guid column and read back from it, and status goes
            // into is_transmitted; a null in either binds SQL NULL.
            public void bind(SupportSQLiteStatement statement, Waypoint entity) {
                if (entity.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.name);
                }
                statement.bindLong(2, entity.timestamp);
                statement.bindDouble(3, entity.latitude);
                statement.bindDouble(4, entity.longitude);
                if (entity.status == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.status);
                }
            }
        };
        this.__preparedStmtOfUpdateGuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rewrites the guid of every matching row; the new value is placeholder 1 and the
                // old one placeholder 2.
                return "UPDATE mh_tb_workout_photos SET guid = ? WHERE guid = ?";
            }
        };
        this.__preparedStmtOfMarkTransmitted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The 'Y' is a literal in the SQL, not a bound argument, so only guid and
                // timestamp are bound.
                return "UPDATE mh_tb_workout_photos SET is_transmitted = 'Y' WHERE guid = ? AND timestamp = ?";
            }
        };
        this.__preparedStmtOfDeleteByGuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes all rows for the guid whatever their transmitted flag.
                return "DELETE FROM mh_tb_workout_photos WHERE guid = ?";
            }
        };
    }

    @Override
    public void insert(final Waypoint cacheStatus) {
        __db.assertNotSuspendingTransaction();
        // A single insert wrapped in its own transaction, so a failure rolls back; when nested, it
        // joins the caller's transaction.
        __db.beginTransaction();
        try {
            __insertAdapterOfWaypoint.insert(cacheStatus);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateGuid(final String newGuid, final String guid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGuid.acquire();
        // Example: updateGuid("new1", "tmp9") binds new1 to position 1 and tmp9 to 2, moving every
        // tmp9 row to new1. A null old guid matches nothing because = NULL is never true, while a
        // null new guid stores NULL.
        int _argIndex = 1;
        if (newGuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newGuid);
        }
        _argIndex = 2;
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateGuid.release(_stmt);
        }
    }

    @Override
    public void deleteByGuid(final String guid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGuid.acquire();
        int _argIndex = 1;
        // A null guid binds NULL, which the = filter never matches, so nothing is deleted.
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByGuid.release(_stmt);
        }
    }

    @Override
    public void markTransmitted(final String guid, final long timestamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkTransmitted.acquire();
        int _argIndex = 1;
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        _argIndex = 2;
        // The timestamp is compared as an integer and must equal the stored value exactly.
        _stmt.bindLong(_argIndex, timestamp);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfMarkTransmitted.release(_stmt);
        }
    }

    @Override
    public List<Waypoint> getUntransmittedByGuid(final String guid) {
        // The query object comes from Room's pool; its one placeholder is bound before running,
        // and the finally block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_workout_photos WHERE guid = ? AND is_transmitted = 'N'", 1);
        int _argIndex = 1;
        if (guid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, guid);
        }
        __db.assertNotSuspendingTransaction();
        // With maybeCopy false the rows are read from the live cursor without copying first, and
        // no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException here.
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
            // The list is presized to the row count, so no matches yields an empty list, not null.
            final List<Waypoint> _result = new ArrayList<Waypoint>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Waypoint _item;
                _item = new Waypoint();
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfGuid);
                }
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLng);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLat);
                if (_cursor.isNull(_cursorIndexOfIsTransmitted)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfIsTransmitted);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUntransmittedGuids() {
        // GROUP BY guid returns each guid with at least one 'N' row once; rows whose flag is NULL
        // or any other text are left out. There are no arguments, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT guid FROM mh_tb_workout_photos WHERE is_transmitted = 'N' GROUP BY guid", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Only one column is selected, so index 0 is read directly; rows stored with a
                // null guid yield a single null entry.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Waypoint> getPhotosByGuid(final String guid) {
        // Same row mapping as getUntransmittedByGuid but without the flag filter, so transmitted
        // and pending photos are both returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_workout_photos WHERE guid = ?", 1);
        int _argIndex = 1;
        if (guid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, guid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
            final List<Waypoint> _result = new ArrayList<Waypoint>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Waypoint _item;
                _item = new Waypoint();
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfGuid);
                }
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLng);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLat);
                if (_cursor.isNull(_cursorIndexOfIsTransmitted)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfIsTransmitted);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no type converter classes, since every column is bound and read as a string, integer
     * or double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
