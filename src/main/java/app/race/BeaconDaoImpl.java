/*
 * Stores beacon sightings in MH_TB_BEACON, compiling raw SQL on each call instead of keeping
 * shared statements. insert, deletePending and deleteForWorkout all go through execute, which
 * binds the arguments in order and runs one statement in its own transaction. getPending reads
 * back the untransmitted rows of one workout, putting each column into the same WorkoutStats field
 * that insert took it from.
 */
package app.race;

import android.database.Cursor;

import app.model.WorkoutStats;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BeaconDaoImpl implements BeaconDao {
  private final RoomDatabase __db;

  public BeaconDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void insert(final WorkoutStats beacon) {
    // The argument order must match the column list. SimpleSQLiteQuery.bind chooses the bind type
    // from each value's runtime class, and a null value binds NULL.
    execute("INSERT INTO `MH_TB_BEACON` (`workout_guid`,`member_id`,`timestamp`,`uuid`,`major`,`minor`,`rssi`,`is_transmitted`) VALUES (?,?,?,?,?,?,?,?)",
        beacon.name, beacon.startTime, beacon.distance, beacon.endTime, beacon.laps, beacon.steps, beacon.heartRate, beacon.status);
  }

  @Override
  public List<WorkoutStats> getPending(final String workoutGuid) {
    __db.assertNotSuspendingTransaction();
    // Only rows still marked 'N' are returned, as a list that is empty, not null, when none match.
    final Cursor _cursor = __db.query(new SimpleSQLiteQuery("SELECT * FROM `MH_TB_BEACON` WHERE `workout_guid` = ? AND `is_transmitted` = 'N'", new Object[] {workoutGuid}));
    try {
      final List<WorkoutStats> _result = new ArrayList<>();
      while (_cursor.moveToNext()) {
        final WorkoutStats _item = new WorkoutStats();
        _item.name = _cursor.getString(_cursor.getColumnIndexOrThrow("workout_guid"));
        _item.startTime = _cursor.getString(_cursor.getColumnIndexOrThrow("member_id"));
        _item.distance = _cursor.getLong(_cursor.getColumnIndexOrThrow("timestamp"));
        _item.endTime = _cursor.getString(_cursor.getColumnIndexOrThrow("uuid"));
        _item.laps = _cursor.getInt(_cursor.getColumnIndexOrThrow("major"));
        _item.steps = _cursor.getInt(_cursor.getColumnIndexOrThrow("minor"));
        _item.heartRate = _cursor.getInt(_cursor.getColumnIndexOrThrow("rssi"));
        _item.status = _cursor.getString(_cursor.getColumnIndexOrThrow("is_transmitted"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void deletePending(final String workoutGuid) {
    // Rows already marked as transmitted are kept. Only deleteForWorkout removes those too.
    execute("DELETE FROM `MH_TB_BEACON` WHERE `workout_guid` = ? AND `is_transmitted` = 'N'", workoutGuid);
  }

  @Override
  public void deleteForWorkout(final String workoutGuid) {
    execute("DELETE FROM `MH_TB_BEACON` WHERE `workout_guid` = ?", workoutGuid);
  }

  private void execute(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    // bind numbers the placeholders from 1, in the order of args.
    SimpleSQLiteQuery.bind(_stmt, args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        // The statement is compiled fresh on every call, so it is closed here. Any IOException
        // from close is ignored.
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
