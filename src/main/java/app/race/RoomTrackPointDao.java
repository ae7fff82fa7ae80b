package app.race;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.TrackPoint;
import app.db.i_2;
import app.db.q_2;
import app.db.u_2;
import app.db.z_2;
import l3.a_2;
import l3.b_2;
import o3.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for mh_tb_workout_track_points. Each write runs in its own transaction, and every
 * read maps columns to fields with the same fixed pairing the insert uses.
 */
public final class RoomTrackPointDao implements WorkoutDao2 {
  public final q_2 __db;

  public final i_2 __insertAdapterOfTrackPoint;

  public final z_2 __preparedStmtOfUpdateGuidById;

  public final z_2 __preparedStmtOfUpdateIsTransmitted;

  public final z_2 __preparedStmtOfDeleteTrackPointsByGuid;

  public RoomTrackPointDao(final q_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfTrackPoint = new i_2(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE means a row that clashes on a unique or primary key is replaced
        // instead of raising an error. SQLite table names ignore case, so this uppercase name
        // reaches the same table as the lowercase queries.
        return "INSERT OR REPLACE INTO `MH_TB_WORKOUT_TRACK_POINTS` (`guid`,`duration`,`lng`,`lat`,`distance`,`speed`,`altitude`,`hrm`,`cad`,`calorie`,`flag`,`is_transmitted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final k_2 statement, final Object entity) {
        bindEntity(statement, (TrackPoint) entity);
      }

      // t0 binds null, u a string, W a long and H a double at the given index
      public void bindEntity(final k_2 statement, final TrackPoint entity) {
        // Indexes follow the column list, not the field names: altitude goes to distance,
        // heartRate to speed, cadence to altitude, power to hrm, calories to cad, speed to
        // calorie, mode to flag, syncFlag to is_transmitted. The readers use the same pairing, so
        // values come back to the fields they left.
        if (entity.label == null) {
          statement.t0(1);
        } else {
          statement.u(1, entity.label);
        }
        statement.W(2, entity.lapIndex);
        statement.H(3, entity.longitude);
        statement.H(4, entity.latitude);
        statement.H(5, entity.altitude);
        statement.W(6, entity.heartRate);
        statement.W(7, entity.cadence);
        statement.W(8, entity.power);
        statement.W(9, entity.calories);
        // speed is written as a double but read back with getFloat, so only float precision
        // survives the round trip.
        statement.H(10, entity.speed);
        if (entity.mode == null) {
          statement.t0(11);
        } else {
          statement.u(11, entity.mode);
        }
        if (entity.syncFlag == null) {
          statement.t0(12);
        } else {
          statement.u(12, entity.syncFlag);
        }
      }
    };
    this.__preparedStmtOfUpdateGuidById = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE mh_tb_workout_track_points SET guid = ?, is_transmitted = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsTransmitted = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE mh_tb_workout_track_points SET is_transmitted = 'Y' WHERE guid = ? AND duration = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrackPointsByGuid = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM mh_tb_workout_track_points WHERE guid = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every field binds as a plain string, long or double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final TrackPoint data) {
    // d() checks the thread; e(), D() and i() begin, mark successful and end the transaction
    __db.d();
    __db.e();
    try {
      __insertAdapterOfTrackPoint.k(data);
      __db.D();
    } finally {
      __db.i();
    }
  }

  /**
   * A null uuid binds NULL, and guid = NULL matches no row, so the result is then empty. Points
   * come back in ascending duration order.
   */
  @Override
  public List<TrackPoint> getByGuid(final String uuid) {
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? ORDER BY duration ASC";
    final u_2 _statement = u_2.j(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, uuid);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = a_2.d(_cursor, "guid");
      final int _cursorIndexOfLapIndex = a_2.d(_cursor, "duration");
      final int _cursorIndexOfLongitude = a_2.d(_cursor, "lng");
      final int _cursorIndexOfLatitude = a_2.d(_cursor, "lat");
      final int _cursorIndexOfAltitude = a_2.d(_cursor, "distance");
      final int _cursorIndexOfHeartRate = a_2.d(_cursor, "speed");
      final int _cursorIndexOfCadence = a_2.d(_cursor, "altitude");
      final int _cursorIndexOfPower = a_2.d(_cursor, "hrm");
      final int _cursorIndexOfCalories = a_2.d(_cursor, "cad");
      final int _cursorIndexOfSpeed = a_2.d(_cursor, "calorie");
      final int _cursorIndexOfMode = a_2.d(_cursor, "flag");
      final int _cursorIndexOfSyncFlag = a_2.d(_cursor, "is_transmitted");
      // The list is sized to the row count up front, and no rows yields an empty list, never null.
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
      // The cursor and the statement are released on every exit, including a failed column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every point of one workout in a single transaction. A null guid matches nothing.
   */
  @Override
  public void deleteByGuid(final String vendorGuid) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteTrackPointsByGuid.b();
    int _argIndex = 1;
    if (vendorGuid == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, vendorGuid);
    }
    try {
      __db.e();
      try {
        _stmt.B();
        __db.D();
      } finally {
        __db.i();
      }
    } finally {
      // h runs on the statement whether or not the delete or the transaction throws.
      __preparedStmtOfDeleteTrackPointsByGuid.h(_stmt);
    }
  }

  /**
   * Only rows whose is_transmitted is exactly 'N' are returned, and NULL or any other value is
   * left out. With no ORDER BY the row order is whatever SQLite yields, unlike getByGuid.
   */
  @Override
  public List<TrackPoint> getUntransmitted(final String uuid) {
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? AND is_transmitted = 'N'";
    final u_2 _statement = u_2.j(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, uuid);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = a_2.d(_cursor, "guid");
      final int _cursorIndexOfLapIndex = a_2.d(_cursor, "duration");
      final int _cursorIndexOfLongitude = a_2.d(_cursor, "lng");
      final int _cursorIndexOfLatitude = a_2.d(_cursor, "lat");
      final int _cursorIndexOfAltitude = a_2.d(_cursor, "distance");
      final int _cursorIndexOfHeartRate = a_2.d(_cursor, "speed");
      final int _cursorIndexOfCadence = a_2.d(_cursor, "altitude");
      final int _cursorIndexOfPower = a_2.d(_cursor, "hrm");
      final int _cursorIndexOfCalories = a_2.d(_cursor, "cad");
      final int _cursorIndexOfSpeed = a_2.d(_cursor, "calorie");
      final int _cursorIndexOfMode = a_2.d(_cursor, "flag");
      final int _cursorIndexOfSyncFlag = a_2.d(_cursor, "is_transmitted");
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
    // Re-keys every point of oldGuid to newGuid and sets their flag in one statement. Afterwards,
    // lookups by oldGuid find nothing.
    __db.d();
    final k_2 _stmt = __preparedStmtOfUpdateGuidById.b();
    int _argIndex = 1;
    if (newGuid == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, newGuid);
    }
    _argIndex = 2;
    if (isTransmitted == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, isTransmitted);
    }
    _argIndex = 3;
    if (oldGuid == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, oldGuid);
    }
    try {
      __db.e();
      try {
        _stmt.B();
        __db.D();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfUpdateGuidById.h(_stmt);
    }
  }

  /**
   * The statement is bound once here and reused on every re-query. The query reruns after any
   * write to the table, whatever guid that write touches.
   */
  @Override
  public LiveData<List<TrackPoint>> observeByGuid(final String guid) {
    final String _sql = "SELECT * FROM mh_tb_workout_track_points WHERE guid = ? ORDER BY duration ASC";
    final u_2 _statement = u_2.j(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, guid);
    }
    return __db.l().e(new String[] {"mh_tb_workout_track_points"},false,new Callable<List<TrackPoint>>() {
      @Override
      public List<TrackPoint> call() throws Exception {
        // Each run opens and closes its own cursor, while the shared statement lives until
        // finalize.
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLabel = a_2.d(_cursor, "guid");
          final int _cursorIndexOfLapIndex = a_2.d(_cursor, "duration");
          final int _cursorIndexOfLongitude = a_2.d(_cursor, "lng");
          final int _cursorIndexOfLatitude = a_2.d(_cursor, "lat");
          final int _cursorIndexOfAltitude = a_2.d(_cursor, "distance");
          final int _cursorIndexOfHeartRate = a_2.d(_cursor, "speed");
          final int _cursorIndexOfCadence = a_2.d(_cursor, "altitude");
          final int _cursorIndexOfPower = a_2.d(_cursor, "hrm");
          final int _cursorIndexOfCalories = a_2.d(_cursor, "cad");
          final int _cursorIndexOfSpeed = a_2.d(_cursor, "calorie");
          final int _cursorIndexOfMode = a_2.d(_cursor, "flag");
          final int _cursorIndexOfSyncFlag = a_2.d(_cursor, "is_transmitted");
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

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Marks the single point with this guid and duration as 'Y', which drops it out of
   * getUntransmitted. When no row matches, the table is left unchanged.
   */
  @Override
  public void updateTransmitted(final String groupUuid, final long duration) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfUpdateIsTransmitted.b();
    int _argIndex = 1;
    if (groupUuid == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, groupUuid);
    }
    _argIndex = 2;
    _stmt.W(_argIndex, duration);
    try {
      __db.e();
      try {
        _stmt.B();
        __db.D();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfUpdateIsTransmitted.h(_stmt);
    }
  }
}
