/*
 * Stores and reads workout track points in the `mh_tb_workout_track_points` table through Room's
 * `RoomDatabase`, implementing `WorkoutDao2`. Writes (insert, guid rewrite, marking a point sent,
 * delete by guid) each run inside their own transaction. They reuse statements compiled once in
 * the constructor and shared by every call. Reads bind a guid, map each cursor row onto a new
 * `TrackPoint`, and return a list. `observeByGuid` returns LiveData that re-runs its query
 * whenever Room reports the table changed. Every method passes the guid as a bound parameter. A
 * null guid binds SQL NULL, and `guid = NULL` is never true, so a null guid matches no rows.
 */
package app.race;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.TrackPoint;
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
import java.util.concurrent.Callable;

/**
 * All state lives in final fields set once in the constructor, so one instance can be shared by
 * callers as long as they go through the same database.
 */
public final class RoomTrackPointDao implements WorkoutDao2 {
  public final RoomDatabase __db;

  /**
   * Compiled insert statement that `insert` reuses; `EntityInsertionAdapter` binds it per entity
   * through `bind`.
   */
  public final EntityInsertionAdapter __insertAdapterOfTrackPoint;

  /**
   * Shared statements: `acquire` hands back the compiled statement and `release` returns it for
   * reuse, so each caller must release it in a finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateGuidById;

  public final SharedSQLiteStatement __preparedStmtOfUpdateIsTransmitted;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTrackPointsByGuid;

  public RoomTrackPointDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTrackPoint = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing key overwrite it instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `MH_TB_WORKOUT_TRACK_POINTS` (`guid`,`duration`,`lng`,`lat`,`distance`,`speed`,`altitude`,`hrm`,`cad`,`calorie`,`flag`,`is_transmitted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object entity) {
        // Room hands the entity in as Object; the cast means only `TrackPoint` instances may be
        // passed to this adapter.
        bindEntity(statement, (TrackPoint) entity);
      }

      // Bind positions follow the column list in `createQuery`, so position 5 fills `distance`, 6
      // `speed`, 7 `altitude`, 8 `hrm`, 9 `cad`, 10 `calorie`. The three reader loops below pair
      // fields and columns the same way, so a point written here reads back with each field in its
      // own place.
      public void bindEntity(final SupportSQLiteStatement statement, final TrackPoint entity) {
        // String columns get an explicit `bindNull`, because `bindString` does not accept null;
        // numeric fields are primitives and are always bound.
        if (entity.label == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.label);
        }
        statement.bindLong(2, entity.lapIndex);
        statement.bindDouble(3, entity.longitude);
        statement.bindDouble(4, entity.latitude);
        statement.bindDouble(5, entity.altitude);
        statement.bindLong(6, entity.heartRate);
        statement.bindLong(7, entity.cadence);
        statement.bindLong(8, entity.power);
        statement.bindLong(9, entity.calories);
        statement.bindDouble(10, entity.speed);
        if (entity.mode == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.mode);
        }
        if (entity.syncFlag == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.syncFlag);
        }
      }
    };
    this.__preparedStmtOfUpdateGuidById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites the guid on every row of one workout and sets its transmitted flag in the same
        // statement; used by `update`.
        final String _query = "UPDATE mh_tb_workout_track_points SET guid = ?, is_transmitted = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsTransmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag to 'Y', the opposite of the 'N' that `getUntransmitted` selects, so a
        // marked point drops out of that query.
        final String _query = "UPDATE mh_tb_workout_track_points SET is_transmitted = 'Y' WHERE guid = ? AND duration = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrackPointsByGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_workout_track_points WHERE guid = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final TrackPoint data) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // runs before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single insert is wrapped in a transaction; without `setTransactionSuccessful` the
      // `endTransaction` in finally would roll it back, for example when the insert throws.
      __insertAdapterOfTrackPoint.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackPoint> getByGuid(final String uuid) {
    // Rows come back in ascending `duration` order, so the list is in recording order.
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? ORDER BY duration ASC";
    // The second argument is the number of bind placeholders in the SQL; the pooled query must be
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, so callers must not be on the main thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a `SELECT *` with reordered columns still maps
      // correctly, while a missing column throws.
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfLapIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "hrm");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "cad");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfSyncFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      // Pre-sizes the list to the row count; an empty result yields an empty list, never null.
      final List<TrackPoint> _result = new ArrayList<TrackPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackPoint _item;
        _item = new TrackPoint();
        // Nullable text columns are checked with `isNull` so a NULL stays null instead of being
        // read as a string.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.lapIndex = _cursor.getInt(_cursorIndexOfLapIndex);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.heartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.cadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.power = _cursor.getInt(_cursorIndexOfPower);
        _item.calories = _cursor.getInt(_cursorIndexOfCalories);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfSyncFlag)) {
          _item.syncFlag = null;
        } else {
          _item.syncFlag = _cursor.getString(_cursorIndexOfSyncFlag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to its pool happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByGuid(final String vendorGuid) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts; the outer finally returns it to the
    // shared pool even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrackPointsByGuid.acquire();
    int _argIndex = 1;
    if (vendorGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vendorGuid);
    }
    try {
      __db.beginTransaction();
      try {
        // The number of affected rows is discarded, so callers cannot tell whether any point was
        // deleted.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteTrackPointsByGuid.release(_stmt);
    }
  }

  @Override
  public List<TrackPoint> getUntransmitted(final String uuid) {
    // Only points whose `is_transmitted` is exactly 'N' are returned, so rows with NULL or 'Y' are
    // skipped. The query has no ORDER BY, so the row order is whatever SQLite produces.
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? AND is_transmitted = 'N'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfLapIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "hrm");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "cad");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfSyncFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      final List<TrackPoint> _result = new ArrayList<TrackPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackPoint _item;
        _item = new TrackPoint();
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.lapIndex = _cursor.getInt(_cursorIndexOfLapIndex);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.heartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.cadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.power = _cursor.getInt(_cursorIndexOfPower);
        _item.calories = _cursor.getInt(_cursorIndexOfCalories);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfSyncFlag)) {
          _item.syncFlag = null;
        } else {
          _item.syncFlag = _cursor.getString(_cursorIndexOfSyncFlag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // the third argument fills is_transmitted, the second the WHERE guid
  @Override
  public void update(final String newGuid, final String oldGuid, final String isTransmitted) {
    __db.assertNotSuspendingTransaction();
    // Bind positions follow the placeholders in the shared statement: 1 is the new guid, 2 the new
    // flag and 3 the guid being matched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGuidById.acquire();
    int _argIndex = 1;
    if (newGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newGuid);
    }
    _argIndex = 2;
    if (isTransmitted == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isTransmitted);
    }
    _argIndex = 3;
    if (oldGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldGuid);
    }
    try {
      __db.beginTransaction();
      try {
        // Every row whose guid equals `oldGuid` is changed in one statement, so all points of that
        // workout move to `newGuid` together.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateGuidById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TrackPoint>> observeByGuid(final String guid) {
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? ORDER BY duration ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Room watches the listed table and re-runs the Callable on its own executor after each
    // change, posting the new list to observers. `false` means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"mh_tb_workout_track_points"},false,new Callable<List<TrackPoint>>() {
      @Override
      public List<TrackPoint> call() throws Exception {
        // This cursor is closed after each run, but the bound query stays open because every later
        // invalidation runs it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfLapIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "hrm");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "cad");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfSyncFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
          final List<TrackPoint> _result = new ArrayList<TrackPoint>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackPoint _item;
            _item = new TrackPoint();
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _item.label = null;
            } else {
              _item.label = _cursor.getString(_cursorIndexOfLabel);
            }
            _item.lapIndex = _cursor.getInt(_cursorIndexOfLapIndex);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
            _item.heartRate = _cursor.getInt(_cursorIndexOfHeartRate);
            _item.cadence = _cursor.getInt(_cursorIndexOfCadence);
            _item.power = _cursor.getInt(_cursorIndexOfPower);
            _item.calories = _cursor.getInt(_cursorIndexOfCalories);
            _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _item.mode = null;
            } else {
              _item.mode = _cursor.getString(_cursorIndexOfMode);
            }
            if (_cursor.isNull(_cursorIndexOfSyncFlag)) {
              _item.syncFlag = null;
            } else {
              _item.syncFlag = _cursor.getString(_cursorIndexOfSyncFlag);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when the Callable is garbage-collected, since it is
      // reused for every re-query while the LiveData lives.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateTransmitted(final String groupUuid, final long duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsTransmitted.acquire();
    int _argIndex = 1;
    if (groupUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupUuid);
    }
    _argIndex = 2;
    // `duration` is bound as a long to match the integer column; a pair that matches no row leaves
    // the table unchanged.
    _stmt.bindLong(_argIndex, duration);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIsTransmitted.release(_stmt);
    }
  }
}
