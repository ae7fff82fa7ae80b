package app.race;

import android.database.Cursor;

import app.model2.SportsBank;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes race rows for RecordDao2: three queries on mh_tb_race that copy every column
 * into SportsBank.RaceDetail as strings, one query on mh_tb_racelocation, a bulk delete and a bulk
 * insert.
 */
public final class RaceDaoImpl implements RecordDao2 {
  public final j3.q_2 __db;

  /**
   * Used only by insertAll.
   */
  public final j3.i_2 __insertionAdapter;

  /**
   * Used only by deleteAll, which takes a statement from it and always hands that statement back.
   */
  public final j3.z_2 __preparedStmtOfDeleteAll;

  @Override
  public List<SportsBank.RaceDetail> queryByCityAndMonth(final String cityname, final String month) {
    // Only rows whose sport_list equals '1' or '2' are returned; getRacesByName has no such
    // filter. The second argument is compared with the year column. Rows sort by flag first, and
    // race_datetime only breaks ties. If either column holds text, the order is lexical, so "10"
    // sorts before "9" and datetimes sort correctly only in a format that orders chronologically
    // as text.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? ORDER BY flag ASC, race_datetime ASC";
    // The 2 equals the number of ? placeholders in _sql; keep the two equal when the query
    // changes.
    final j3.u_2 _statement = j3.u_2.j(_sql, 2);
    // Argument positions start at 1 and follow the order of ? in _sql: city first, then the value
    // compared with year.
    int _argIndex = 1;
    if (cityname == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, cityname);
    }
    _argIndex = 2;
    if (month == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, month);
    }
    __db.d();
    final Cursor _cursor = l3.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRaceId = l3.a_2.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = l3.a_2.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = l3.a_2.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = l3.a_2.d(_cursor, "source_id");
      final int _cursorIndexOfSource = l3.a_2.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = l3.a_2.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = l3.a_2.d(_cursor, "country");
      final int _cursorIndexOfCity = l3.a_2.d(_cursor, "city");
      // From here on, field names do not follow column names. Year goes to sortKey and month to
      // extraInfo. Further down, group goes to lastUpdate, registerok to registered, sport_list to
      // count, flag to position, routeid to routeGuid, feedId to remarks and group_text to
      // raceGroups. A rename on either side must keep these pairs matched, and the same pairs are
      // repeated in getRacesByName and getRacesByCityYearAndName.
      final int _cursorIndexOfSortKey = l3.a_2.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = l3.a_2.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = l3.a_2.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = l3.a_2.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = l3.a_2.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = l3.a_2.d(_cursor, "location");
      final int _cursorIndexOfDescription = l3.a_2.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = l3.a_2.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = l3.a_2.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = l3.a_2.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = l3.a_2.d(_cursor, "register_link");
      final int _cursorIndexOfLastUpdate = l3.a_2.d(_cursor, "group");
      final int _cursorIndexOfRegistered = l3.a_2.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = l3.a_2.d(_cursor, "sports_type");
      final int _cursorIndexOfCount = l3.a_2.d(_cursor, "sport_list");
      final int _cursorIndexOfType = l3.a_2.d(_cursor, "type");
      final int _cursorIndexOfPosition = l3.a_2.d(_cursor, "flag");
      final int _cursorIndexOfLng = l3.a_2.d(_cursor, "lng");
      final int _cursorIndexOfLat = l3.a_2.d(_cursor, "lat");
      final int _cursorIndexOfFee = l3.a_2.d(_cursor, "fee");
      final int _cursorIndexOfObjective = l3.a_2.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = l3.a_2.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = l3.a_2.d(_cursor, "weblink");
      final int _cursorIndexOfRemarks = l3.a_2.d(_cursor, "feedId");
      final int _cursorIndexOfRaceGroups = l3.a_2.d(_cursor, "group_text");
      // The list is sized from the row count. A query with no matches returns an empty list, never
      // null.
      final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportsBank.RaceDetail _item;
        _item = new SportsBank.RaceDetail();
        // Every column is read with getString whatever its stored type, so a column holding a
        // number reaches the object as its text form. A NULL column leaves the field null, so
        // callers must expect null in any field.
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
      // Runs on every exit, including when a column lookup or getString throws partway through a
      // row, so a failed mapping never leaves the cursor open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportsBank.RaceDetail> getRacesByName(final String name) {
    // The name goes to LIKE unchanged, so the caller must add any % or _ wildcards. A name without
    // them matches only whole values, which SQLite compares case-insensitively for ASCII letters.
    // A % or _ inside the name also acts as a wildcard. Unlike the other race queries, rows with
    // any sport_list value are returned.
    final String _sql = "SELECT * FROM mh_tb_race WHERE name like ? ORDER BY flag ASC, race_datetime ASC";
    final j3.u_2 _statement = j3.u_2.j(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, name);
    }
    __db.d();
    final Cursor _cursor = l3.b_2.b(__db, _statement, false, null);
    try {
      // Same column-to-field pairs as in queryByCityAndMonth, including year to sortKey, month to
      // extraInfo and flag to position.
      final int _cursorIndexOfRaceId = l3.a_2.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = l3.a_2.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = l3.a_2.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = l3.a_2.d(_cursor, "source_id");
      final int _cursorIndexOfSource = l3.a_2.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = l3.a_2.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = l3.a_2.d(_cursor, "country");
      final int _cursorIndexOfCity = l3.a_2.d(_cursor, "city");
      final int _cursorIndexOfSortKey = l3.a_2.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = l3.a_2.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = l3.a_2.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = l3.a_2.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = l3.a_2.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = l3.a_2.d(_cursor, "location");
      final int _cursorIndexOfDescription = l3.a_2.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = l3.a_2.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = l3.a_2.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = l3.a_2.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = l3.a_2.d(_cursor, "register_link");
      final int _cursorIndexOfLastUpdate = l3.a_2.d(_cursor, "group");
      final int _cursorIndexOfRegistered = l3.a_2.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = l3.a_2.d(_cursor, "sports_type");
      final int _cursorIndexOfCount = l3.a_2.d(_cursor, "sport_list");
      final int _cursorIndexOfType = l3.a_2.d(_cursor, "type");
      final int _cursorIndexOfPosition = l3.a_2.d(_cursor, "flag");
      final int _cursorIndexOfLng = l3.a_2.d(_cursor, "lng");
      final int _cursorIndexOfLat = l3.a_2.d(_cursor, "lat");
      final int _cursorIndexOfFee = l3.a_2.d(_cursor, "fee");
      final int _cursorIndexOfObjective = l3.a_2.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = l3.a_2.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = l3.a_2.d(_cursor, "weblink");
      final int _cursorIndexOfRemarks = l3.a_2.d(_cursor, "feedId");
      final int _cursorIndexOfRaceGroups = l3.a_2.d(_cursor, "group_text");
      // Empty result gives an empty list; every column is copied as text, with NULL left as null.
      final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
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
      _statement.release();
    }
  }

  @Override
  public List<String> getCitiesByCountry(final String country) {
    // Reads the separate mh_tb_racelocation table, not mh_tb_race. There is no DISTINCT or ORDER
    // BY, so a city listed twice for a country appears twice, and the order is whatever SQLite
    // returns.
    final String _sql = "SELECT city FROM mh_tb_racelocation WHERE country = ?";
    final j3.u_2 _statement = j3.u_2.j(_sql, 1);
    int _argIndex = 1;
    if (country == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, country);
    }
    __db.d();
    final Cursor _cursor = l3.b_2.b(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only column the query selects. A NULL city is kept as a null entry rather
        // than skipped.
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
  public void deleteAll() {
    __db.d();
    final o3.k_2 _stmt = __preparedStmtOfDeleteAll.b();
    // The outer finally hands _stmt back to __preparedStmtOfDeleteAll on every path, even when
    // __db.e() or _stmt.B() throws.
    try {
      __db.e();
      // __db.D() is reached only if _stmt.B() returns without throwing, while the inner finally
      // runs __db.i() on every path after __db.e().
      try {
        _stmt.B();
        __db.D();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public List<SportsBank.RaceDetail> getRacesByCityYearAndName(final String city, final String year,
      final String name) {
    // Same sport_list filter and ordering as queryByCityAndMonth, plus a LIKE on name. The third
    // argument is used as the pattern exactly as given, so wildcards are up to the caller.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    final j3.u_2 _statement = j3.u_2.j(_sql, 3);
    // Positions 1, 2 and 3 must match the order of ? in _sql: city, year, then the name pattern.
    int _argIndex = 1;
    if (city == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, city);
    }
    _argIndex = 2;
    if (year == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, year);
    }
    _argIndex = 3;
    if (name == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, name);
    }
    __db.d();
    final Cursor _cursor = l3.b_2.b(__db, _statement, false, null);
    try {
      // Same column-to-field pairs as the other two race queries; a change to one mapping has to
      // be made in all three.
      final int _cursorIndexOfRaceId = l3.a_2.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = l3.a_2.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = l3.a_2.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = l3.a_2.d(_cursor, "source_id");
      final int _cursorIndexOfSource = l3.a_2.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = l3.a_2.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = l3.a_2.d(_cursor, "country");
      final int _cursorIndexOfCity = l3.a_2.d(_cursor, "city");
      final int _cursorIndexOfSortKey = l3.a_2.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = l3.a_2.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = l3.a_2.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = l3.a_2.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = l3.a_2.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = l3.a_2.d(_cursor, "location");
      final int _cursorIndexOfDescription = l3.a_2.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = l3.a_2.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = l3.a_2.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = l3.a_2.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = l3.a_2.d(_cursor, "register_link");
      final int _cursorIndexOfLastUpdate = l3.a_2.d(_cursor, "group");
      final int _cursorIndexOfRegistered = l3.a_2.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = l3.a_2.d(_cursor, "sports_type");
      final int _cursorIndexOfCount = l3.a_2.d(_cursor, "sport_list");
      final int _cursorIndexOfType = l3.a_2.d(_cursor, "type");
      final int _cursorIndexOfPosition = l3.a_2.d(_cursor, "flag");
      final int _cursorIndexOfLng = l3.a_2.d(_cursor, "lng");
      final int _cursorIndexOfLat = l3.a_2.d(_cursor, "lat");
      final int _cursorIndexOfFee = l3.a_2.d(_cursor, "fee");
      final int _cursorIndexOfObjective = l3.a_2.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = l3.a_2.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = l3.a_2.d(_cursor, "weblink");
      final int _cursorIndexOfRemarks = l3.a_2.d(_cursor, "feedId");
      final int _cursorIndexOfRaceGroups = l3.a_2.d(_cursor, "group_text");
      final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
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
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List list) {
    __db.d();
    __db.e();
    // __db.D() follows only if j(list) returns normally. __db.i() runs whether it does or not, so
    // a failure partway through the list still reaches it.
    try {
      __insertionAdapter.j(list);
      __db.D();
    } finally {
      __db.i();
    }
  }
}
