package app.race;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.SportsBank;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over table mh_tb_race. Both queries select every column and copy each one, as
 * text, into a SportsBank.RaceDetail, so the two row mappers must stay in step with each other and
 * with the table.
 */
public final class RaceDaoImpl implements MemberDao {
  public final RoomDatabase database;

  /**
   * Used by insertAll; its insert statement and conflict handling are set where the adapter is
   * built.
   */
  public final EntityInsertionAdapter insertAdapter;

  /**
   * Precompiled statement reused by deleteAll2; each run borrows it with acquire and must hand it
   * back with release.
   */
  public final SharedSQLiteStatement clearStatement;

  /**
   * Returns the races of one city and year, sorted by flag and then race_datetime. It never
   * returns null; no match gives an empty list.
   */
  @Override
  public List getRacesByCityAndYear2(final String city, final String year) {
    // Both filters use '=', so a null argument binds SQL NULL and matches no row. The result is an
    // empty list, not every city or every year.
    final String sql = "SELECT * FROM mh_tb_race WHERE city = ? AND year = ? ORDER BY flag ASC, race_datetime ASC";
    // The 2 must equal the number of '?' placeholders; bind indices start at 1, so city is 1 and
    // year is 2.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
    if (city == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, city);
    }
    if (year == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, year);
    }
    // Room check: this blocking call throws if it is made from a suspending transaction context
    // rather than on that transaction's thread.
    database.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means no cancellation
    // signal. The cursor therefore stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent. Renaming or dropping
      // any of these columns fails the whole query at run time, not at build time.
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // Column and field names differ here and below: year goes to sortKey, month to extraInfo,
      // group to lastUpdate, registerok to registered, sport_list to count, flag to position,
      // routeid to routeGuid and feedId to remarks. Callers must read the field that matches the
      // column they want.
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "register_link");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
      // Sized to the row count so the list does not grow while it fills.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item = new SportsBank.RaceDetail();
        // Every column is read with getString whatever its stored type. SQL NULL stays Java null
        // instead of becoming a string.
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _item.raceId = null;
        } else {
          _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _item.raceName = null;
        } else {
          _item.raceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        if (_cursor.isNull(_cursorIndexOfRaceGuid)) {
          _item.raceGuid = null;
        } else {
          _item.raceGuid = _cursor.getString(_cursorIndexOfRaceGuid);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        if (_cursor.isNull(_cursorIndexOfRaceDatetime)) {
          _item.raceDatetime = null;
        } else {
          _item.raceDatetime = _cursor.getString(_cursorIndexOfRaceDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _item.country = null;
        } else {
          _item.country = _cursor.getString(_cursorIndexOfCountry);
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _item.city = null;
        } else {
          _item.city = _cursor.getString(_cursorIndexOfCity);
        }
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _item.sortKey = null;
        } else {
          _item.sortKey = _cursor.getString(_cursorIndexOfSortKey);
        }
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _item.extraInfo = null;
        } else {
          _item.extraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        if (_cursor.isNull(_cursorIndexOfRaceImage)) {
          _item.raceImage = null;
        } else {
          _item.raceImage = _cursor.getString(_cursorIndexOfRaceImage);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
          _item.registerStartDatetime = null;
        } else {
          _item.registerStartDatetime = _cursor.getString(_cursorIndexOfRegisterStartDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
          _item.registerEndDatetime = null;
        } else {
          _item.registerEndDatetime = _cursor.getString(_cursorIndexOfRegisterEndDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfOfficialWebLink)) {
          _item.officialWebLink = null;
        } else {
          _item.officialWebLink = _cursor.getString(_cursorIndexOfOfficialWebLink);
        }
        if (_cursor.isNull(_cursorIndexOfRegulationLink)) {
          _item.regulationLink = null;
        } else {
          _item.regulationLink = _cursor.getString(_cursorIndexOfRegulationLink);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
          _item.registerFeedBack = null;
        } else {
          _item.registerFeedBack = _cursor.getString(_cursorIndexOfRegisterFeedBack);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterLink)) {
          _item.registerLink = null;
        } else {
          _item.registerLink = _cursor.getString(_cursorIndexOfRegisterLink);
        }
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _item.lastUpdate = null;
        } else {
          _item.lastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        }
        if (_cursor.isNull(_cursorIndexOfRegistered)) {
          _item.registered = null;
        } else {
          _item.registered = _cursor.getString(_cursorIndexOfRegistered);
        }
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _item.sportType = null;
        } else {
          _item.sportType = _cursor.getString(_cursorIndexOfSportType);
        }
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfCount);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfPosition);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getString(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getString(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _item.fee = null;
        } else {
          _item.fee = _cursor.getString(_cursorIndexOfFee);
        }
        if (_cursor.isNull(_cursorIndexOfObjective)) {
          _item.objective = null;
        } else {
          _item.objective = _cursor.getString(_cursorIndexOfObjective);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGuid)) {
          _item.routeGuid = null;
        } else {
          _item.routeGuid = _cursor.getString(_cursorIndexOfRouteGuid);
        }
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _item.webLink = null;
        } else {
          _item.webLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _item.remarks = null;
        } else {
          _item.remarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when mapping a row throws. The cursor is closed before the query
      // object goes back to Room's shared pool. After release another call may reuse that query
      // object, so it must not be touched again.
      _cursor.close();
      query.release();
    }
  }

  /**
   * Runs the shared clear statement inside its own transaction and reports no row count.
   */
  @Override
  public void deleteAll2() {
    database.assertNotSuspendingTransaction();
    // Acquired outside the transaction, so the outer finally returns it to clearStatement whether
    // the statement or the transaction fails.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Reached only if the statement did not throw; otherwise endTransaction rolls the change
        // back.
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      clearStatement.release(_stmt);
    }
  }

  /**
   * Same row mapping as getRacesByCityAndYear2, but filtered by sport_list, year and month instead
   * of city and year.
   */
  @Override
  public List getRacesBySportsAndMonth(final String year, final String month) {
    // The parentheses keep the OR inside the filter. AND binds tighter than OR, so without them
    // `sport_list = '1' OR sport_list = '2' AND year = ? AND month = ?` would return every '1' row
    // of any year and month. Both values are compared with the quoted literals '1' and '2'.
    final String sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND year = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
    // Index 1 is year and index 2 is month, in placeholder order. As in getRacesByCityAndYear2, a
    // null for either one matches no row.
    if (year == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, year);
    }
    if (month == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, month);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "register_link");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item = new SportsBank.RaceDetail();
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _item.raceId = null;
        } else {
          _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _item.raceName = null;
        } else {
          _item.raceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        if (_cursor.isNull(_cursorIndexOfRaceGuid)) {
          _item.raceGuid = null;
        } else {
          _item.raceGuid = _cursor.getString(_cursorIndexOfRaceGuid);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        if (_cursor.isNull(_cursorIndexOfRaceDatetime)) {
          _item.raceDatetime = null;
        } else {
          _item.raceDatetime = _cursor.getString(_cursorIndexOfRaceDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _item.country = null;
        } else {
          _item.country = _cursor.getString(_cursorIndexOfCountry);
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _item.city = null;
        } else {
          _item.city = _cursor.getString(_cursorIndexOfCity);
        }
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _item.sortKey = null;
        } else {
          _item.sortKey = _cursor.getString(_cursorIndexOfSortKey);
        }
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _item.extraInfo = null;
        } else {
          _item.extraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        if (_cursor.isNull(_cursorIndexOfRaceImage)) {
          _item.raceImage = null;
        } else {
          _item.raceImage = _cursor.getString(_cursorIndexOfRaceImage);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
          _item.registerStartDatetime = null;
        } else {
          _item.registerStartDatetime = _cursor.getString(_cursorIndexOfRegisterStartDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
          _item.registerEndDatetime = null;
        } else {
          _item.registerEndDatetime = _cursor.getString(_cursorIndexOfRegisterEndDatetime);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfOfficialWebLink)) {
          _item.officialWebLink = null;
        } else {
          _item.officialWebLink = _cursor.getString(_cursorIndexOfOfficialWebLink);
        }
        if (_cursor.isNull(_cursorIndexOfRegulationLink)) {
          _item.regulationLink = null;
        } else {
          _item.regulationLink = _cursor.getString(_cursorIndexOfRegulationLink);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
          _item.registerFeedBack = null;
        } else {
          _item.registerFeedBack = _cursor.getString(_cursorIndexOfRegisterFeedBack);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterLink)) {
          _item.registerLink = null;
        } else {
          _item.registerLink = _cursor.getString(_cursorIndexOfRegisterLink);
        }
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _item.lastUpdate = null;
        } else {
          _item.lastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        }
        if (_cursor.isNull(_cursorIndexOfRegistered)) {
          _item.registered = null;
        } else {
          _item.registered = _cursor.getString(_cursorIndexOfRegistered);
        }
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _item.sportType = null;
        } else {
          _item.sportType = _cursor.getString(_cursorIndexOfSportType);
        }
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfCount);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfPosition);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getString(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getString(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _item.fee = null;
        } else {
          _item.fee = _cursor.getString(_cursorIndexOfFee);
        }
        if (_cursor.isNull(_cursorIndexOfObjective)) {
          _item.objective = null;
        } else {
          _item.objective = _cursor.getString(_cursorIndexOfObjective);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGuid)) {
          _item.routeGuid = null;
        } else {
          _item.routeGuid = _cursor.getString(_cursorIndexOfRouteGuid);
        }
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _item.webLink = null;
        } else {
          _item.webLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _item.remarks = null;
        } else {
          _item.remarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  /**
   * Inserts the whole list in one transaction. If any insert throws, endTransaction rolls back and
   * nothing from the list is kept. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(final List list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(list);
      // Reached only when every insert returned normally.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
