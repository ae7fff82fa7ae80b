package app.race;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import model.RaceData.CityInfo;
import model.RaceData.RaceDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the tables mh_tb_race and mh_tb_racelocation. Every method is a blocking read: it
 * opens one cursor, maps each row fully into a new object, and closes the cursor before returning.
 * Nothing is written. The lists are raw Lists holding RaceDetail or CityInfo items.
 */
public final class RaceDaoImpl implements RecordDao2 {
  /**
   * Every query runs against this database, so it must be set and open before any method is
   * called.
   */
  public final RoomDatabase __db;

  /**
   * Races in one city for one year and month, in flag then race_datetime order. All three
   * arguments must be non-null for any row to match.
   */
  @Override
  public List getRacesByCityYearMonth(String city, String year, String month) {
    // Rows come ordered by flag, then race_datetime, both ascending. Where these columns hold
    // text, SQLite compares character by character. Then "10" sorts before "9", and dates sort in
    // time order only when written fixed-width, largest unit first.
    final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
    // The second argument is the number of ? placeholders in the query and must stay equal to it
    // (three here). The statement comes from Room's shared pool, which is why it is released in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind indexes are 1-based and follow the order of the ? marks: city, year, then month.
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and "city = NULL" is never true. So a null city, year
    // or month gives an empty list; it does not drop that filter.
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 2;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    _argIndex = 3;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    // Room throws here when this blocking call is made from a coroutine context inherited from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs synchronously on the calling thread. The null cancellation signal means it
    // cannot be cut short once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the result set lacks that column, before
      // any row is read. The finally block still closes the cursor and releases the statement.
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // The year column is stored in sortKey, and month (next line) in extraInfo, not in fields
      // named after them. Code that needs a race's year or month must read those two fields.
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
      // These columns fill fields with different names: group goes to raceGroups, registerok to
      // registered, sports_type to sportType, sport_list to count, flag to position, routeid to
      // routeGuid and feedId to remarks. Renaming a column or a field breaks this mapping without
      // any compile error.
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // flag is the first sort key of the query and its value lands in position, so the list is
      // ordered by position, then by raceDatetime.
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
      // The list is presized to the row count. When no row matches, the loop never runs and an
      // empty list is returned, never null.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RaceDetail _item;
        _item = new RaceDetail();
        // A SQL NULL stays null in every field. Any other value is read through getString, numeric
        // ones included, so lat, lng and fee also arrive as strings.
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
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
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
        if (_cursor.isNull(_cursorIndexOfGroupText)) {
          _item.groupText = null;
        } else {
          _item.groupText = _cursor.getString(_cursorIndexOfGroupText);
        }
        // Each row gets its own new RaceDetail, so items never share state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close and release run even when mapping throws. The statement goes back to Room's pool and
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Races in one city and month across all years, limited to rows whose sport_list is '1' or '2'.
   * A null city or month gives an empty list, as in the first query.
   */
  @Override
  public List getSportRacesByCityMonth(String city, String month) {
    // Only the two literal values '1' and '2' pass. Rows with any other sport_list value, or with
    // NULL, are left out. The matched value is still copied into count for each row.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
    // Two placeholders: city first, month second. The literals in the query are not placeholders
    // and take no bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 2;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // Year is not filtered here, but it still fills sortKey, so callers can tell apart races
      // from different years in the same month.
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
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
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
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RaceDetail _item;
        _item = new RaceDetail();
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
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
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
        if (_cursor.isNull(_cursorIndexOfGroupText)) {
          _item.groupText = null;
        } else {
          _item.groupText = _cursor.getString(_cursorIndexOfGroupText);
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
   * Races from one year in any city whose name matches the given LIKE pattern, in flag then
   * race_datetime order.
   */
  @Override
  public List getRacesByYearAndName(String year, String name) {
    // The name is bound as the whole LIKE pattern, so the caller must add any % or _ wildcards.
    // Without them only names equal to the argument match, and SQLite's LIKE ignores ASCII case by
    // default. A % or _ that is part of a real name also acts as a wildcard.
    final String _sql = "SELECT * FROM mh_tb_race WHERE year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    _argIndex = 2;
    // As with year, a null name binds NULL, and "name LIKE NULL" is never true, so the result is
    // empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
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
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RaceDetail _item;
        _item = new RaceDetail();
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
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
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
        if (_cursor.isNull(_cursorIndexOfGroupText)) {
          _item.groupText = null;
        } else {
          _item.groupText = _cursor.getString(_cursorIndexOfGroupText);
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
   * Every row of mh_tb_racelocation as a CityInfo, with no filter and no arguments.
   */
  @Override
  public List getAllLocations() {
    // There is no ORDER BY and no DISTINCT, so row order is whatever SQLite returns, and repeated
    // country and city pairs come back repeated.
    final String _sql = "SELECT * FROM mh_tb_racelocation";
    // Zero placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // One CityInfo per row. Only country and city are read, and any other columns of the table
      // are ignored.
      final List _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CityInfo _item;
        _item = new CityInfo();
        // A NULL country or city stays null in the item, so callers must handle a missing half of
        // the pair.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the statement returns to the pool here even if a column lookup above
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

}
