/*
 * Stores RaceInfo objects in the MH_TB_PLAN table through Room. Inserts replace clashing rows,
 * getAllPlans and getPlan turn cursor rows back into RaceInfo, and two delete statements clear
 * either the whole table or one row. Each of the twelve RaceInfo properties maps to one column,
 * and the readers use the same pairs as the insert adapter, so values come back unchanged.
 * getRemark goes to plan_user_id and getStartTime to plan_id; these are the two keys that getPlan
 * and deleteByUserAndId match on. Each write runs in its own transaction.
 */
package app.race;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.RaceInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds its statements once in the constructor, so each method only binds arguments and runs
 * them.
 */
public final class PlanDaoImpl implements PlanDao {
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a plan that clashes on a unique key overwrites the stored row
   * instead of failing.
   */
  public final EntityInsertionAdapter<RaceInfo> __insertionAdapterOfRaceInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndId;

  public PlanDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRaceInfo = new EntityInsertionAdapter<RaceInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MH_TB_PLAN` (`plan_user_id`,`plan_id`,`plan_name`,`plan_sport_type`,`plan_target_id`,`plan_start_date`,`plan_end_date`,`plan_to_do`,`plan_progress`,`plan_after_several_day`,`plan_total_day`,`plan_finish`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RaceInfo entity) {
        if (entity.getRemark() == null) {
          statement.bindNull(1);
        } else {
          // plan_user_id comes from getRemark, and the next bind fills plan_id from getStartTime;
          // getPlan and deleteByUserAndId filter on this pair.
          statement.bindString(1, entity.getRemark());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(3);
        } else {
          // plan_name stores getEndTime, and the next bind puts getRaceName into plan_sport_type.
          statement.bindString(3, entity.getEndTime());
        }
        if (entity.getRaceName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRaceName());
        }
        if (entity.getVenue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVenue());
        }
        if (entity.getDistanceInfo() == null) {
          statement.bindNull(6);
        } else {
          // plan_start_date holds getDistanceInfo, and the next bind puts getRegion into
          // plan_end_date. getAllPlans uses plan_start_date as its second sort key.
          statement.bindString(6, entity.getDistanceInfo());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        if (entity.getOrganizer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOrganizer());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImageUrl());
        }
        if (entity.getLink() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLink());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getStatus());
        }
        if (entity.getNote() == null) {
          statement.bindNull(12);
        } else {
          // plan_finish stores getNote and is the first sort key of getAllPlans.
          statement.bindString(12, entity.getNote());
        }
      }
    };
    // Has no WHERE clause, so it removes the plans of every user.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_plan";
        return _query;
      }
    };
    // Matches on both keys, so only rows with this user id and this plan id are removed.
    this.__preparedStmtOfDeleteByUserAndId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_plan WHERE plan_user_id = ? AND plan_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. If one row fails, the rows inserted before it are
   * rolled back too, and an empty list writes nothing.
   */
  @Override
  public void insertAll(final List<RaceInfo> plans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRaceInfo.insert(plans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Commits on its own, so calling deleteAll and then insertAll takes two transactions, and a read
   * made between them sees an empty table.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release is in finally, so the shared statement is returned even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Stores one plan in its own transaction; a clashing row is replaced.
   */
  @Override
  public void insert(final RaceInfo plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRaceInfo.insert(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * raceId is bound to plan_user_id and type to plan_id, the same columns getPlan reads as pidId
   * and planId. A null argument binds NULL, which never equals a column value in SQL, so nothing
   * is deleted.
   */
  @Override
  public void deleteByUserAndId(final String raceId, final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndId.acquire();
    int _argIndex = 1;
    if (raceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, raceId);
    }
    // Moving the index to 2 makes type fill the second placeholder.
    _argIndex = 2;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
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
      __preparedStmtOfDeleteByUserAndId.release(_stmt);
    }
  }

  /**
   * Returns every plan, ordered by plan_finish ascending and then by plan_start_date descending.
   * For example, rows with (finish, start) of (x,1), (x,2), (y,0), where x sorts before y, come
   * back as (x,2), (x,1), (y,0). An empty table gives an empty list.
   */
  @Override
  public List<RaceInfo> getAllPlans() {
    final String _sql = "SELECT * FROM mh_tb_plan ORDER BY plan_finish ASC, plan_start_date DESC";
    // Acquires with an argument count of 0 because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are found by column name, so the order of the SELECT * columns does not matter.
      // Each variable is named after the property its column feeds; for example, plan_name feeds
      // setEndTime.
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_user_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_sport_type");
      final int _cursorIndexOfVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_target_id");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_end_date");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_name");
      final int _cursorIndexOfDistanceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_start_date");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_to_do");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_progress");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_after_several_day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_total_day");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_finish");
      final List<RaceInfo> _result = new ArrayList<RaceInfo>(_cursor.getCount());
      // Each row becomes a new RaceInfo filled through its setters, and a NULL column gives a null
      // property.
      while (_cursor.moveToNext()) {
        final RaceInfo _item = new RaceInfo();
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.setRemark(_tmpRemark);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final String _tmpRaceName;
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _tmpRaceName = null;
        } else {
          _tmpRaceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        _item.setRaceName(_tmpRaceName);
        final String _tmpVenue;
        if (_cursor.isNull(_cursorIndexOfVenue)) {
          _tmpVenue = null;
        } else {
          _tmpVenue = _cursor.getString(_cursorIndexOfVenue);
        }
        _item.setVenue(_tmpVenue);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final String _tmpDistanceInfo;
        if (_cursor.isNull(_cursorIndexOfDistanceInfo)) {
          _tmpDistanceInfo = null;
        } else {
          _tmpDistanceInfo = _cursor.getString(_cursorIndexOfDistanceInfo);
        }
        _item.setDistanceInfo(_tmpDistanceInfo);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _item.setOrganizer(_tmpOrganizer);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the plan with plan_user_id = pidId and plan_id = planId. It returns null when no row
   * matches, which includes the case where either argument is null.
   */
  @Override
  public RaceInfo getPlan(final String pidId, final String planId) {
    final String _sql = "SELECT * FROM mh_tb_plan WHERE plan_user_id = ? AND plan_id = ?";
    // Acquires with an argument count of 2 for the two placeholders, which are bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pidId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pidId);
    }
    _argIndex = 2;
    if (planId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, planId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_user_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_sport_type");
      final int _cursorIndexOfVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_target_id");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_end_date");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_name");
      final int _cursorIndexOfDistanceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_start_date");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_to_do");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_progress");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_after_several_day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_total_day");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_finish");
      final RaceInfo _result;
      // moveToFirst is false on an empty cursor, which leads to the null result. If several rows
      // match, only the first is read, and with no ORDER BY the query does not fix which row that
      // is.
      if (_cursor.moveToFirst()) {
        _result = new RaceInfo();
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _result.setRemark(_tmpRemark);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _result.setStartTime(_tmpStartTime);
        final String _tmpRaceName;
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _tmpRaceName = null;
        } else {
          _tmpRaceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        _result.setRaceName(_tmpRaceName);
        final String _tmpVenue;
        if (_cursor.isNull(_cursorIndexOfVenue)) {
          _tmpVenue = null;
        } else {
          _tmpVenue = _cursor.getString(_cursorIndexOfVenue);
        }
        _result.setVenue(_tmpVenue);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _result.setRegion(_tmpRegion);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result.setEndTime(_tmpEndTime);
        final String _tmpDistanceInfo;
        if (_cursor.isNull(_cursorIndexOfDistanceInfo)) {
          _tmpDistanceInfo = null;
        } else {
          _tmpDistanceInfo = _cursor.getString(_cursorIndexOfDistanceInfo);
        }
        _result.setDistanceInfo(_tmpDistanceInfo);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _result.setOrganizer(_tmpOrganizer);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _result.setLink(_tmpLink);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _result.setNote(_tmpNote);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed in finally on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column is bound and read as a plain string, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
