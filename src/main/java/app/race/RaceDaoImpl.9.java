package app.race;

import android.database.Cursor;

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
 * Room-style DAO over the mh_tb_race and mh_tb_racecalendar tables. Every query runs on the
 * calling thread and blocks it. Each query returns a fresh list, empty rather than null when
 * nothing matches.
 */
public final class RaceDaoImpl implements RecordDao2 {
  public final RoomDatabase database;
  public final SharedSQLiteStatement deleteAdapter;
  public final SharedSQLiteStatement deleteCalendarByRace;
  /**
   * deleteAllRaces runs whatever SQL this shared statement was built with, so changing that
   * statement changes what deleteAllRaces removes.
   */
  public final SharedSQLiteStatement deleteAllLocations;


  /**
   * Returns races whose sport_list is '1' or '2' for one year and a name pattern, as
   * SportsBank.RaceDetail rows. They are ordered by flag, then race_datetime.
   */
  @Override
  public List queryRacesBySportAndYearAndName(final String yearStr, final String nameStr) {
    // sport_list is compared against text literals, and year and name are bound as text. Rows with
    // flag equal sort in race_datetime order, which for text values is character order. For
    // example, "2024-3-1" sorts after "2024-10-1".
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    // The 2 must equal the number of ? placeholders in _sql. A mismatch leaves a placeholder
    // unbound or makes a bind index fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
    // Bind indexes are 1-based and follow the order of the ? marks: 1 is year, 2 is name.
    int _argIndex = 1;
    // A null year binds SQL NULL, and year = NULL is never true in SQL, so a null argument returns
    // an empty list rather than all years.
    if (yearStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex,yearStr);
    }
    _argIndex = 2;
    // LIKE uses the caller's pattern as given, so wildcards must be in nameStr ("%park%" for a
    // substring match). With no % or _, only whole names match, case-insensitively for ASCII
    // letters. A null pattern matches no row.
    if (nameStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex,nameStr);
    }
    // Room's check that this blocking call is not made inside a coroutine-based transaction. It
    // throws instead of risking a deadlock.
    database.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null means the query cannot be
    // cancelled. The cursor stays open until the finally block.
    final Cursor _cursor=DBUtil.query(database,_statement,false,null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the SELECT *
      // result. So a table lacking any of these 32 columns fails here, before any row is read.
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor,"race_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor,"name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor,"source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor,"source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor,"race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor,"country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor,"city");
      // Column names and RaceDetail field names do not match one to one. year fills sortKey, month
      // fills extraInfo, group fills lastUpdate, sport_list fills count, and flag fills position.
      // routeid fills routeGuid and feedId fills remarks. Renaming a column means changing the
      // string here, not the field.
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor,"year");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor,"month");
      final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor,"race_image");
      final int _cursorIndexOfRegisterStart = CursorUtil.getColumnIndexOrThrow(_cursor,"register_start_datetime");
      final int _cursorIndexOfRegisterEnd = CursorUtil.getColumnIndexOrThrow(_cursor,"register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor,"location");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor,"description");
      final int _cursorIndexOfOfficialWeb = CursorUtil.getColumnIndexOrThrow(_cursor,"official_web_link");
      final int _cursorIndexOfRegulation = CursorUtil.getColumnIndexOrThrow(_cursor,"regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor,"register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor,"register_link");
      // group is an SQL keyword. It is safe here only because it is looked up by name in the
      // cursor, not written into the SQL text.
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor,"group");
      final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor,"registerok");
      final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor,"sports_type");
      final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor,"sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor,"type");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor,"flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor,"lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor,"lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor,"fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor,"objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor,"weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor,"feedId");
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor,"group_text");
      // Presized to the row count, so an empty result gives an empty list, never null.
      final List _result=new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item=new SportsBank.RaceDetail();
        // Each column keeps SQL NULL as a Java null field. Any other stored value is read with
        // getString, so numeric columns arrive as their text form.
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _item.raceId = null;
        } else {
          _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.raceName = null;
        } else {
          _item.raceName = _cursor.getString(_cursorIndexOfName);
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
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.sortKey = null;
        } else {
          _item.sortKey = _cursor.getString(_cursorIndexOfYear);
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
        if (_cursor.isNull(_cursorIndexOfRegisterStart)) {
          _item.registerStartDatetime = null;
        } else {
          _item.registerStartDatetime = _cursor.getString(_cursorIndexOfRegisterStart);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterEnd)) {
          _item.registerEndDatetime = null;
        } else {
          _item.registerEndDatetime = _cursor.getString(_cursorIndexOfRegisterEnd);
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
        if (_cursor.isNull(_cursorIndexOfOfficialWeb)) {
          _item.officialWebLink = null;
        } else {
          _item.officialWebLink = _cursor.getString(_cursorIndexOfOfficialWeb);
        }
        if (_cursor.isNull(_cursorIndexOfRegulation)) {
          _item.regulationLink = null;
        } else {
          _item.regulationLink = _cursor.getString(_cursorIndexOfRegulation);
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
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _item.lastUpdate = null;
        } else {
          _item.lastUpdate = _cursor.getString(_cursorIndexOfGroup);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterok)) {
          _item.registered = null;
        } else {
          _item.registered = _cursor.getString(_cursorIndexOfRegisterok);
        }
        if (_cursor.isNull(_cursorIndexOfSportsType)) {
          _item.sportType = null;
        } else {
          _item.sportType = _cursor.getString(_cursorIndexOfSportsType);
        }
        // Every row here passed the sport_list filter, so count holds that filtered value read as
        // text.
        if (_cursor.isNull(_cursorIndexOfSportList)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfSportList);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        // flag is the first ORDER BY key, so position values arrive grouped in ascending order of
        // the stored flag.
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfFlag);
        }
        // lng and lat are read as strings, not numbers. A stored REAL comes back in SQLite's text
        // rendering of it, and callers must parse it themselves.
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
      // The finally block still runs after this return, so the list is built in full before the
      // cursor is closed.
      return _result;
    } finally {
      // Close the cursor before releasing the statement, because release hands the RoomSQLiteQuery
      // back to a shared pool. Both run on every exit, including an exception thrown while mapping
      // a row.
      _cursor.close();
      // After release, _statement must not be touched again, since another query may already have
      // taken it from the pool.
      _statement.release();
    }
  }

  /**
   * Same sport_list and year filter as queryRacesBySportAndYearAndName, but without a name filter
   * and without ORDER BY. SQL then fixes no row order, so callers must sort the list if order
   * matters.
   */
  @Override
  public List queryRacesBySportAndYear(final String yearStr) {
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND year = ?";
    // One placeholder, matching the single year ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,1);
    int _argIndex = 1;
    // A null year binds NULL and, as in the other queries, returns an empty list.
    if (yearStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex,yearStr);
    }
    database.assertNotSuspendingTransaction();
    // Row mapping below is the same column-to-field mapping as in queryRacesBySportAndYearAndName.
    // A change to one copy must be made in all three.
    final Cursor _cursor=DBUtil.query(database,_statement,false,null);
    try {
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor,"race_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor,"name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor,"source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor,"source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor,"race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor,"country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor,"city");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor,"year");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor,"month");
      final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor,"race_image");
      final int _cursorIndexOfRegisterStart = CursorUtil.getColumnIndexOrThrow(_cursor,"register_start_datetime");
      final int _cursorIndexOfRegisterEnd = CursorUtil.getColumnIndexOrThrow(_cursor,"register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor,"location");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor,"description");
      final int _cursorIndexOfOfficialWeb = CursorUtil.getColumnIndexOrThrow(_cursor,"official_web_link");
      final int _cursorIndexOfRegulation = CursorUtil.getColumnIndexOrThrow(_cursor,"regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor,"register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor,"register_link");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor,"group");
      final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor,"registerok");
      final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor,"sports_type");
      final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor,"sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor,"type");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor,"flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor,"lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor,"lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor,"fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor,"objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor,"weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor,"feedId");
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor,"group_text");
      // Empty list, not null, when no race matches the year.
      final List _result=new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item=new SportsBank.RaceDetail();
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _item.raceId = null;
        } else {
          _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.raceName = null;
        } else {
          _item.raceName = _cursor.getString(_cursorIndexOfName);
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
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.sortKey = null;
        } else {
          _item.sortKey = _cursor.getString(_cursorIndexOfYear);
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
        if (_cursor.isNull(_cursorIndexOfRegisterStart)) {
          _item.registerStartDatetime = null;
        } else {
          _item.registerStartDatetime = _cursor.getString(_cursorIndexOfRegisterStart);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterEnd)) {
          _item.registerEndDatetime = null;
        } else {
          _item.registerEndDatetime = _cursor.getString(_cursorIndexOfRegisterEnd);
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
        if (_cursor.isNull(_cursorIndexOfOfficialWeb)) {
          _item.officialWebLink = null;
        } else {
          _item.officialWebLink = _cursor.getString(_cursorIndexOfOfficialWeb);
        }
        if (_cursor.isNull(_cursorIndexOfRegulation)) {
          _item.regulationLink = null;
        } else {
          _item.regulationLink = _cursor.getString(_cursorIndexOfRegulation);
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
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _item.lastUpdate = null;
        } else {
          _item.lastUpdate = _cursor.getString(_cursorIndexOfGroup);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterok)) {
          _item.registered = null;
        } else {
          _item.registered = _cursor.getString(_cursorIndexOfRegisterok);
        }
        if (_cursor.isNull(_cursorIndexOfSportsType)) {
          _item.sportType = null;
        } else {
          _item.sportType = _cursor.getString(_cursorIndexOfSportsType);
        }
        if (_cursor.isNull(_cursorIndexOfSportList)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfSportList);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfFlag);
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
      _statement.release();
    }
  }

  /**
   * Filters by city and name pattern only, with no sport_list condition. So unlike the other two
   * queries, rows with any sport_list value are returned, ordered by flag, then race_datetime.
   */
  @Override
  public List queryRacesByCityAndName(final String city, final String nameStr) {
    // city uses exact equality, so case and surrounding spaces must match the stored value. Only
    // name goes through LIKE.
    final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
    int _argIndex = 1;
    // A null city binds NULL, and city = NULL matches no row, so the result is empty whatever
    // nameStr is.
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex,city);
    }
    _argIndex = 2;
    // nameStr is a LIKE pattern. Wildcards must be supplied by the caller, and null matches
    // nothing.
    if (nameStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex,nameStr);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor=DBUtil.query(database,_statement,false,null);
    try {
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor,"race_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor,"name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor,"source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor,"source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor,"race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor,"country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor,"city");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor,"year");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor,"month");
      final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor,"race_image");
      final int _cursorIndexOfRegisterStart = CursorUtil.getColumnIndexOrThrow(_cursor,"register_start_datetime");
      final int _cursorIndexOfRegisterEnd = CursorUtil.getColumnIndexOrThrow(_cursor,"register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor,"location");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor,"description");
      final int _cursorIndexOfOfficialWeb = CursorUtil.getColumnIndexOrThrow(_cursor,"official_web_link");
      final int _cursorIndexOfRegulation = CursorUtil.getColumnIndexOrThrow(_cursor,"regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor,"register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor,"register_link");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor,"group");
      final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor,"registerok");
      final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor,"sports_type");
      final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor,"sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor,"type");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor,"flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor,"lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor,"lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor,"fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor,"objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor,"routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor,"weblink");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor,"feedId");
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor,"group_text");
      // Empty list, not null, when no race matches.
      final List _result=new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item=new SportsBank.RaceDetail();
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _item.raceId = null;
        } else {
          _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.raceName = null;
        } else {
          _item.raceName = _cursor.getString(_cursorIndexOfName);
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
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.sortKey = null;
        } else {
          _item.sortKey = _cursor.getString(_cursorIndexOfYear);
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
        if (_cursor.isNull(_cursorIndexOfRegisterStart)) {
          _item.registerStartDatetime = null;
        } else {
          _item.registerStartDatetime = _cursor.getString(_cursorIndexOfRegisterStart);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterEnd)) {
          _item.registerEndDatetime = null;
        } else {
          _item.registerEndDatetime = _cursor.getString(_cursorIndexOfRegisterEnd);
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
        if (_cursor.isNull(_cursorIndexOfOfficialWeb)) {
          _item.officialWebLink = null;
        } else {
          _item.officialWebLink = _cursor.getString(_cursorIndexOfOfficialWeb);
        }
        if (_cursor.isNull(_cursorIndexOfRegulation)) {
          _item.regulationLink = null;
        } else {
          _item.regulationLink = _cursor.getString(_cursorIndexOfRegulation);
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
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _item.lastUpdate = null;
        } else {
          _item.lastUpdate = _cursor.getString(_cursorIndexOfGroup);
        }
        if (_cursor.isNull(_cursorIndexOfRegisterok)) {
          _item.registered = null;
        } else {
          _item.registered = _cursor.getString(_cursorIndexOfRegisterok);
        }
        if (_cursor.isNull(_cursorIndexOfSportsType)) {
          _item.sportType = null;
        } else {
          _item.sportType = _cursor.getString(_cursorIndexOfSportsType);
        }
        if (_cursor.isNull(_cursorIndexOfSportList)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfSportList);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfFlag);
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
      // Same cleanup order as above: cursor first, then return the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the deleteAllLocations shared statement inside its own transaction. Either the whole
   * statement takes effect or, if it throws, nothing does.
   */
  @Override
  public void deleteAllRaces() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. The outer finally returns it
    // even if beginTransaction or the update throws.
    final SupportSQLiteStatement _stmt = deleteAllLocations.acquire();
    try {
      // Opening a transaction here keeps the delete atomic when called outside any transaction.
      // Inside an enclosing one, it nests into that transaction.
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marks success only after executeUpdateDelete returns. An exception skips this, and
        // endTransaction then rolls the delete back.
        database.setTransactionSuccessful();
      } finally {
        // Must run on every path. Skipping it would leave the database locked in an open
        // transaction.
        database.endTransaction();
      }
    } finally {
      // Returned to the SharedSQLiteStatement so later calls can reuse the compiled statement. It
      // must not be used after this.
      deleteAllLocations.release(_stmt);
    }
  }

  /**
   * Returns every row of mh_tb_racecalendar, unfiltered and unordered, as SportsBank.TitleValue
   * pairs. The list is empty when the table is empty.
   */
  @Override
  public List getRaceCalendars() {
    final String _sql = "SELECT * FROM mh_tb_racecalendar";
    // Zero bind arguments, since _sql has no ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor=DBUtil.query(database,_statement,false,null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor,"race_Id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor,"tag");
      // Presized to the row count. No rows gives an empty list.
      final List _result=new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportsBank.TitleValue _item;
        _item=new SportsBank.TitleValue();
        // SQL NULL in either column becomes a null field rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed before the pooled statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
