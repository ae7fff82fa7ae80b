/*
 * Persists and reads LocationSample rows in the mh_tb_location table, grouped by the guid column.
 * Writes go through one insertion adapter and reusable statements built once in the constructor.
 * Each write method binds its arguments, runs in its own transaction and releases its statement
 * afterwards. getByTime and getByMember return a List at once. observeByMember returns a LiveData
 * that reruns the same query after each committed change to mh_tb_location. The insert adapter and
 * both row mappers use one property-to-column pairing, so samples written by insertAll or
 * insertList map back into the same properties.
 */
package app.race;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.LocationSample;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDaoImpl implements FeedQueryDao {
    public final androidx.room.RoomDatabase database;

    public final androidx.room.EntityInsertionAdapter insertionAdapter;

    public final androidx.room.SharedSQLiteStatement deleteAllStatement;

    public final androidx.room.SharedSQLiteStatement deleteByGuidStatement;

    public final androidx.room.SharedSQLiteStatement updateUploadTimeStatement;

    public final androidx.room.SharedSQLiteStatement updateGuidStatement;

    public LocationDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        // Shared by insertAll and insertList. Each sample becomes one INSERT OR REPLACE row, so a
        // sample clashing with a stored row on a unique or primary key replaces that row.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MH_TB_LOCATION` (`guid`,`sport_time`,`time`,`speed`,`accuracy`,`alt`,`lat`,`lng`,`gsensor_stop`,`pause`,`uploadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                bind(statement, (LocationSample) entity);
            }

            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, LocationSample entity) {
                // The provider value fills the guid column, and the getters below fill the
                // remaining columns in placeholder order. The heart rate goes into sport_time and
                // the update time into uploadTime.
                if (entity.getProvider() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getProvider());
                }
                statement.bindLong(2, entity.getHeartRate());
                statement.bindLong(3, entity.getTimestamp());
                statement.bindDouble(4, entity.getSpeed());
                statement.bindDouble(5, entity.getAccuracy());
                statement.bindDouble(6, entity.getAltitude());
                statement.bindDouble(7, entity.getLatitude());
                statement.bindDouble(8, entity.getLongitude());
                // Both flags are stored as integers: 1 for true, 0 for false. The readers turn any
                // nonzero value back into true.
                final int _tmp = entity.isGsensorStop() ? 1 : 0;
                statement.bindLong(9, (long) _tmp);
                final int _tmp_1 = entity.isPaused() ? 1 : 0;
                statement.bindLong(10, (long) _tmp_1);
                statement.bindLong(11, entity.getUpdateTime());
            }
        };
        this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM mh_tb_location";
                return _query;
            }
        };
        this.deleteByGuidStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM mh_tb_location WHERE guid = ?";
                return _query;
            }
        };
        // The uploadTime = 0 condition makes this a one-time stamp: rows already carrying an
        // upload time keep their first value.
        this.updateUploadTimeStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE mh_tb_location SET uploadTime = ? WHERE guid = ? AND uploadTime = 0";
                return _query;
            }
        };
        // Rewrites the guid of every row under the old value, moving all of that guid's samples to
        // the new one at once.
        this.updateGuidStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE mh_tb_location SET guid = ? WHERE guid = ?";
                return _query;
            }
        };
    }

    /**
     * Returns the shared immutable raw empty list, so callers must not add to it.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insertAll(final LocationSample... locations) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(locations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List getByTime(long time) {
        // Returns each distinct guid that has at least one sample strictly earlier than time. For
        // example, rows (A,100), (A,300) and (B,500) with time 400 give [A]; B is left out because
        // 400 > 500 is false.
        final String _sql = "SELECT guid FROM mh_tb_location WHERE ? > time GROUP BY guid";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Sized up front from the row count. Rows whose guid is NULL group together, so they
            // come back as one null entry.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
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

    /**
     * Only rows of this guid whose uploadTime is still 0 change. For example, rows with uploadTime
     * 0 and 7, called with time 9, end up as 9 and 7.
     */
    @Override
    public void updateStatus(String memberId, int time) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateUploadTimeStatement.acquire();
        int _argIndex = 1;
        // The int time is widened to long for binding, and it fills the SET placeholder before the
        // guid of the WHERE clause.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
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
            updateUploadTimeStatement.release(_stmt);
        }
    }

    @Override
    public List getByMember(String memberId) {
        // Returns samples for one guid in ascending time order. An unknown or null guid gives an
        // empty list, never null.
        final String _sql = "SELECT * FROM mh_tb_location WHERE guid = ? ORDER BY time ASC";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are found by name, so SELECT * is not tied to the column order. A missing
            // column throws IllegalArgumentException.
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfSportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_time");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
            final int _cursorIndexOfAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfGsensorStop = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor_stop");
            final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
            final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
            final List<LocationSample> _result = new ArrayList<LocationSample>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationSample _item;
                _item = new app.model.LocationSample();
                final String _tmpProvider;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpProvider = null;
                } else {
                    _tmpProvider = _cursor.getString(_cursorIndexOfGuid);
                }
                _item.setProvider(_tmpProvider);
                final int _tmpHeartRate;
                // sport_time is read back into the heart rate property and time into the
                // timestamp, matching the adapter's bind order.
                _tmpHeartRate = _cursor.getInt(_cursorIndexOfSportTime);
                _item.setHeartRate(_tmpHeartRate);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTime);
                _item.setTimestamp(_tmpTimestamp);
                final float _tmpSpeed;
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                _item.setSpeed(_tmpSpeed);
                final float _tmpAccuracy;
                _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                _item.setAccuracy(_tmpAccuracy);
                final double _tmpAltitude;
                _tmpAltitude = _cursor.getDouble(_cursorIndexOfAlt);
                _item.setAltitude(_tmpAltitude);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLat);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLng);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpGsensorStop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGsensorStop);
                // Any nonzero stored value counts as true, so the 1 written by the adapter and any
                // other nonzero integer both read as a set flag.
                _tmpGsensorStop = _tmp != 0;
                _item.setGsensorStop(_tmpGsensorStop);
                final boolean _tmpPaused;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPause);
                _tmpPaused = _tmp_1 != 0;
                _item.setPaused(_tmpPaused);
                final int _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getInt(_cursorIndexOfUploadTime);
                _item.setUpdateTime(_tmpUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByMember(String memberId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByGuidStatement.acquire();
        int _argIndex = 1;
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
            deleteByGuidStatement.release(_stmt);
        }
    }

    @Override
    public void insertList(ArrayList list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData observeByMember(String memberId) {
        // The query is bound once here and reused for every rerun, so the guid stays fixed for the
        // life of the returned LiveData.
        final String _sql = "SELECT * FROM mh_tb_location WHERE guid = ? ORDER BY time ASC";
        final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        // Watches mh_tb_location. While the LiveData has active observers, each committed change
        // to that table reruns call() on a background executor and posts the new list. The false
        // argument means call() does not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"mh_tb_location"}, false, new Callable<List<LocationSample>>() {
            @Override
            public List<LocationSample> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfSportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_time");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
                    final int _cursorIndexOfAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfGsensorStop = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor_stop");
                    final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
                    final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
                    final List<LocationSample> _result = new ArrayList<LocationSample>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationSample _item;
                        _item = new app.model.LocationSample();
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfGuid)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfGuid);
                        }
                        _item.setProvider(_tmpProvider);
                        final int _tmpHeartRate;
                        _tmpHeartRate = _cursor.getInt(_cursorIndexOfSportTime);
                        _item.setHeartRate(_tmpHeartRate);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTimestamp(_tmpTimestamp);
                        final float _tmpSpeed;
                        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                        _item.setSpeed(_tmpSpeed);
                        final float _tmpAccuracy;
                        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                        _item.setAccuracy(_tmpAccuracy);
                        final double _tmpAltitude;
                        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAlt);
                        _item.setAltitude(_tmpAltitude);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLat);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLng);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpGsensorStop;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfGsensorStop);
                        _tmpGsensorStop = _tmp != 0;
                        _item.setGsensorStop(_tmpGsensorStop);
                        final boolean _tmpPaused;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPause);
                        _tmpPaused = _tmp_1 != 0;
                        _item.setPaused(_tmpPaused);
                        final int _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getInt(_cursorIndexOfUploadTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The pooled statement must stay
                    // alive, because later reruns query with it again.
                    _cursor.close();
                }
            }

            // The statement cannot be released after a single run, so it goes back to the pool
            // only when this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void updateValue(String newGuid, String oldGuid) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateGuidStatement.acquire();
        int _argIndex = 1;
        if (newGuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newGuid);
        }
        _argIndex = 2;
        if (oldGuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldGuid);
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
            updateGuidStatement.release(_stmt);
        }
    }
}
