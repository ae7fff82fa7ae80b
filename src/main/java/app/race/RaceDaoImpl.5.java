package app.race;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model2.SportsBank.RaceDetail;
import app.model2.SportsBank.TitleValue;

import java.util.ArrayList;
import java.util.List;

// Race and race calendar queries that read rows from the database and map them to model objects.
public final class RaceDaoImpl implements RecordDao {
  /**
   * Database that every query in this class runs against. No method here writes to it; they only
   * read from mh_tb_race and mh_tb_racecalendar.
   */
  public final RoomDatabase __db;

  /**
   * Returns races in one city, year and month whose sport_list is '1' or '2'. The list is ordered
   * by flag, then by race_datetime. It is empty, never null, when nothing matches.
   */
  @Override
  public List<RaceDetail> getSportRacesByCityYearMonth(final String city, final String year,
      final String month) {
    // The sport_list test compares against the quoted literals '1' and '2'. Rows with any other
    // sport_list value, or a NULL one, are left out. ORDER BY sorts on the stored column values,
    // so ties on flag fall back to race_datetime.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind positions are 1-based and follow the order of the ? marks: city is 1, year is 2, month
    // is 3. If the placeholders in the SQL are reordered, these binds must be reordered to match.
    int _argIndex = 1;
    // A null argument binds SQL NULL. Because "city = NULL" is never true in SQL, a null city,
    // year or month gives an empty list, not an unfiltered one.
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
    __db.d();
    // The cursor is opened before the try block. From this point on, the finally block is what
    // closes it and releases the statement, including when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than once per row. The loop
      // below then reads each row by these fixed indices.
      final int _cursorIndexOfRaceId = CursorUtil.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.d(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.d(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.d(_cursor, "city");
      // The year column is stored in sortKey, and the month column (next line) in extraInfo. Code
      // that reads RaceDetail has to use these field names to get the year and month back.
      final int _cursorIndexOfSortKey = CursorUtil.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = CursorUtil.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = CursorUtil.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = CursorUtil.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = CursorUtil.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.d(_cursor, "location");
      final int _cursorIndexOfDescription = CursorUtil.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = CursorUtil.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = CursorUtil.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.d(_cursor, "register_link");
      // The group column feeds raceGroups, while group_text further down feeds groupText. The two
      // are separate fields on RaceDetail.
      final int _cursorIndexOfRaceGroups = CursorUtil.d(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.d(_cursor, "sports_type");
      // sport_list, the column used in the WHERE filter, lands in the count field. flag, which
      // drives the sort order, lands in position.
      final int _cursorIndexOfCount = CursorUtil.d(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.d(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.d(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.d(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.d(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.d(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.d(_cursor, "weblink");
      // The feedId column is copied into remarks.
      final int _cursorIndexOfRemarks = CursorUtil.d(_cursor, "feedId");
      final int _cursorIndexOfRacegroups = CursorUtil.d(_cursor, "group_text");
      // The row count is only a starting capacity for the list. With zero rows the loop never runs
      // and the empty list is returned.
      final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RaceDetail _item;
        // Each row gets its own RaceDetail object, so the items in the returned list share no
        // state.
        _item = new RaceDetail();
        final String _tmpRaceId;
        // Each column is tested for SQL NULL first, so a NULL cell leaves its field null. Every
        // field is read as a String, whatever type the column holds.
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _tmpRaceId = null;
        } else {
          _tmpRaceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        _item.raceId = _tmpRaceId;
        final String _tmpRaceName;
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _tmpRaceName = null;
        } else {
          _tmpRaceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        _item.raceName = _tmpRaceName;
        final String _tmpRaceGuid;
        if (_cursor.isNull(_cursorIndexOfRaceGuid)) {
          _tmpRaceGuid = null;
        } else {
          _tmpRaceGuid = _cursor.getString(_cursorIndexOfRaceGuid);
        }
        _item.raceGuid = _tmpRaceGuid;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item.source = _tmpSource;
        final String _tmpRaceDatetime;
        if (_cursor.isNull(_cursorIndexOfRaceDatetime)) {
          _tmpRaceDatetime = null;
        } else {
          _tmpRaceDatetime = _cursor.getString(_cursorIndexOfRaceDatetime);
        }
        _item.raceDatetime = _tmpRaceDatetime;
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.country = _tmpCountry;
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item.city = _tmpCity;
        final String _tmpSortKey;
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _tmpSortKey = null;
        } else {
          _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
        }
        _item.sortKey = _tmpSortKey;
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.extraInfo = _tmpExtraInfo;
        final String _tmpRaceImage;
        if (_cursor.isNull(_cursorIndexOfRaceImage)) {
          _tmpRaceImage = null;
        } else {
          _tmpRaceImage = _cursor.getString(_cursorIndexOfRaceImage);
        }
        _item.raceImage = _tmpRaceImage;
        final String _tmpRegisterStartDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
          _tmpRegisterStartDatetime = null;
        } else {
          _tmpRegisterStartDatetime = _cursor.getString(_cursorIndexOfRegisterStartDatetime);
        }
        _item.registerStartDatetime = _tmpRegisterStartDatetime;
        final String _tmpRegisterEndDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
          _tmpRegisterEndDatetime = null;
        } else {
          _tmpRegisterEndDatetime = _cursor.getString(_cursorIndexOfRegisterEndDatetime);
        }
        _item.registerEndDatetime = _tmpRegisterEndDatetime;
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.location = _tmpLocation;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpOfficialWebLink;
        if (_cursor.isNull(_cursorIndexOfOfficialWebLink)) {
          _tmpOfficialWebLink = null;
        } else {
          _tmpOfficialWebLink = _cursor.getString(_cursorIndexOfOfficialWebLink);
        }
        _item.officialWebLink = _tmpOfficialWebLink;
        final String _tmpRegulationLink;
        if (_cursor.isNull(_cursorIndexOfRegulationLink)) {
          _tmpRegulationLink = null;
        } else {
          _tmpRegulationLink = _cursor.getString(_cursorIndexOfRegulationLink);
        }
        _item.regulationLink = _tmpRegulationLink;
        final String _tmpRegisterFeedBack;
        if (_cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
          _tmpRegisterFeedBack = null;
        } else {
          _tmpRegisterFeedBack = _cursor.getString(_cursorIndexOfRegisterFeedBack);
        }
        _item.registerFeedBack = _tmpRegisterFeedBack;
        final String _tmpRegisterLink;
        if (_cursor.isNull(_cursorIndexOfRegisterLink)) {
          _tmpRegisterLink = null;
        } else {
          _tmpRegisterLink = _cursor.getString(_cursorIndexOfRegisterLink);
        }
        _item.registerLink = _tmpRegisterLink;
        final String _tmpRaceGroups;
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _tmpRaceGroups = null;
        } else {
          _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
        }
        _item.raceGroups = _tmpRaceGroups;
        final String _tmpRegistered;
        if (_cursor.isNull(_cursorIndexOfRegistered)) {
          _tmpRegistered = null;
        } else {
          _tmpRegistered = _cursor.getString(_cursorIndexOfRegistered);
        }
        _item.registered = _tmpRegistered;
        final String _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        }
        _item.sportType = _tmpSportType;
        final String _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getString(_cursorIndexOfCount);
        }
        _item.count = _tmpCount;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.type = _tmpType;
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.position = _tmpPosition;
        // lng, lat and fee are read as text as well. A numeric value stored in these columns comes
        // back as its string form; for example, a stored 30.5 is returned as "30.5" and is never
        // parsed here.
        final String _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getString(_cursorIndexOfLng);
        }
        _item.lng = _tmpLng;
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        _item.lat = _tmpLat;
        final String _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getString(_cursorIndexOfFee);
        }
        _item.fee = _tmpFee;
        final String _tmpObjective;
        if (_cursor.isNull(_cursorIndexOfObjective)) {
          _tmpObjective = null;
        } else {
          _tmpObjective = _cursor.getString(_cursorIndexOfObjective);
        }
        _item.objective = _tmpObjective;
        final String _tmpRouteGuid;
        if (_cursor.isNull(_cursorIndexOfRouteGuid)) {
          _tmpRouteGuid = null;
        } else {
          _tmpRouteGuid = _cursor.getString(_cursorIndexOfRouteGuid);
        }
        _item.routeGuid = _tmpRouteGuid;
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.webLink = _tmpWebLink;
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.remarks = _tmpRemarks;
        final String _tmpRacegroups;
        if (_cursor.isNull(_cursorIndexOfRacegroups)) {
          _tmpRacegroups = null;
        } else {
          _tmpRacegroups = _cursor.getString(_cursorIndexOfRacegroups);
        }
        _item.groupText = _tmpRacegroups;
        // Rows are appended in cursor order, so the list keeps the flag, race_datetime order from
        // the SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. After release the statement must
      // not be bound or read again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns races in one city whose name matches a LIKE pattern. The same sport_list '1'/'2'
   * filter and flag, race_datetime order apply as in the year/month query.
   */
  @Override
  public List<RaceDetail> getSportRacesByCityName(final String city,
      final String name) {
    // The name is bound as given and used as a LIKE pattern. A caller wanting a substring match
    // must add the wildcards itself: "%Marathon%" matches "City Marathon". Plain "marathon"
    // matches only a whole name, and SQLite's LIKE ignores case only for ASCII letters.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // City binds to position 1 and the name pattern to position 2, in the order of the ? marks.
    int _argIndex = 1;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 2;
    // A null name binds NULL, and "name like NULL" is never true, so the result is an empty list.
    // The same holds for a null city.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.d();
    // From here until the finally block runs, this cursor is owned by the method and must not
    // escape it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column-to-field mapping matches the year/month query exactly: year goes to sortKey,
      // month to extraInfo, sport_list to count, flag to position and feedId to remarks. If a
      // field is added, all three race queries need the same change.
      final int _cursorIndexOfRaceId = CursorUtil.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.d(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.d(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.d(_cursor, "city");
      final int _cursorIndexOfSortKey = CursorUtil.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = CursorUtil.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = CursorUtil.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = CursorUtil.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = CursorUtil.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.d(_cursor, "location");
      final int _cursorIndexOfDescription = CursorUtil.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = CursorUtil.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = CursorUtil.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.d(_cursor, "register_link");
      final int _cursorIndexOfRaceGroups = CursorUtil.d(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.d(_cursor, "sports_type");
      final int _cursorIndexOfCount = CursorUtil.d(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.d(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.d(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.d(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.d(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.d(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.d(_cursor, "weblink");
      final int _cursorIndexOfRemarks = CursorUtil.d(_cursor, "feedId");
      final int _cursorIndexOfRacegroups = CursorUtil.d(_cursor, "group_text");
      // Capacity is sized from the row count. An empty result still returns a list, never null.
      final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RaceDetail _item;
        _item = new RaceDetail();
        final String _tmpRaceId;
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _tmpRaceId = null;
        } else {
          _tmpRaceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        _item.raceId = _tmpRaceId;
        final String _tmpRaceName;
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _tmpRaceName = null;
        } else {
          _tmpRaceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        _item.raceName = _tmpRaceName;
        final String _tmpRaceGuid;
        if (_cursor.isNull(_cursorIndexOfRaceGuid)) {
          _tmpRaceGuid = null;
        } else {
          _tmpRaceGuid = _cursor.getString(_cursorIndexOfRaceGuid);
        }
        _item.raceGuid = _tmpRaceGuid;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item.source = _tmpSource;
        final String _tmpRaceDatetime;
        if (_cursor.isNull(_cursorIndexOfRaceDatetime)) {
          _tmpRaceDatetime = null;
        } else {
          _tmpRaceDatetime = _cursor.getString(_cursorIndexOfRaceDatetime);
        }
        _item.raceDatetime = _tmpRaceDatetime;
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.country = _tmpCountry;
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item.city = _tmpCity;
        final String _tmpSortKey;
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _tmpSortKey = null;
        } else {
          _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
        }
        _item.sortKey = _tmpSortKey;
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.extraInfo = _tmpExtraInfo;
        final String _tmpRaceImage;
        if (_cursor.isNull(_cursorIndexOfRaceImage)) {
          _tmpRaceImage = null;
        } else {
          _tmpRaceImage = _cursor.getString(_cursorIndexOfRaceImage);
        }
        _item.raceImage = _tmpRaceImage;
        final String _tmpRegisterStartDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
          _tmpRegisterStartDatetime = null;
        } else {
          _tmpRegisterStartDatetime = _cursor.getString(_cursorIndexOfRegisterStartDatetime);
        }
        _item.registerStartDatetime = _tmpRegisterStartDatetime;
        final String _tmpRegisterEndDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
          _tmpRegisterEndDatetime = null;
        } else {
          _tmpRegisterEndDatetime = _cursor.getString(_cursorIndexOfRegisterEndDatetime);
        }
        _item.registerEndDatetime = _tmpRegisterEndDatetime;
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.location = _tmpLocation;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpOfficialWebLink;
        if (_cursor.isNull(_cursorIndexOfOfficialWebLink)) {
          _tmpOfficialWebLink = null;
        } else {
          _tmpOfficialWebLink = _cursor.getString(_cursorIndexOfOfficialWebLink);
        }
        _item.officialWebLink = _tmpOfficialWebLink;
        final String _tmpRegulationLink;
        if (_cursor.isNull(_cursorIndexOfRegulationLink)) {
          _tmpRegulationLink = null;
        } else {
          _tmpRegulationLink = _cursor.getString(_cursorIndexOfRegulationLink);
        }
        _item.regulationLink = _tmpRegulationLink;
        final String _tmpRegisterFeedBack;
        if (_cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
          _tmpRegisterFeedBack = null;
        } else {
          _tmpRegisterFeedBack = _cursor.getString(_cursorIndexOfRegisterFeedBack);
        }
        _item.registerFeedBack = _tmpRegisterFeedBack;
        final String _tmpRegisterLink;
        if (_cursor.isNull(_cursorIndexOfRegisterLink)) {
          _tmpRegisterLink = null;
        } else {
          _tmpRegisterLink = _cursor.getString(_cursorIndexOfRegisterLink);
        }
        _item.registerLink = _tmpRegisterLink;
        final String _tmpRaceGroups;
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _tmpRaceGroups = null;
        } else {
          _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
        }
        _item.raceGroups = _tmpRaceGroups;
        final String _tmpRegistered;
        if (_cursor.isNull(_cursorIndexOfRegistered)) {
          _tmpRegistered = null;
        } else {
          _tmpRegistered = _cursor.getString(_cursorIndexOfRegistered);
        }
        _item.registered = _tmpRegistered;
        final String _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        }
        _item.sportType = _tmpSportType;
        final String _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getString(_cursorIndexOfCount);
        }
        _item.count = _tmpCount;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.type = _tmpType;
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.position = _tmpPosition;
        final String _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getString(_cursorIndexOfLng);
        }
        _item.lng = _tmpLng;
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        _item.lat = _tmpLat;
        final String _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getString(_cursorIndexOfFee);
        }
        _item.fee = _tmpFee;
        final String _tmpObjective;
        if (_cursor.isNull(_cursorIndexOfObjective)) {
          _tmpObjective = null;
        } else {
          _tmpObjective = _cursor.getString(_cursorIndexOfObjective);
        }
        _item.objective = _tmpObjective;
        final String _tmpRouteGuid;
        if (_cursor.isNull(_cursorIndexOfRouteGuid)) {
          _tmpRouteGuid = null;
        } else {
          _tmpRouteGuid = _cursor.getString(_cursorIndexOfRouteGuid);
        }
        _item.routeGuid = _tmpRouteGuid;
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.webLink = _tmpWebLink;
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.remarks = _tmpRemarks;
        final String _tmpRacegroups;
        if (_cursor.isNull(_cursorIndexOfRacegroups)) {
          _tmpRacegroups = null;
        } else {
          _tmpRacegroups = _cursor.getString(_cursorIndexOfRacegroups);
        }
        _item.groupText = _tmpRacegroups;
        _result.add(_item);
      }
      // The list is returned only after every row is mapped. The cursor is closed once the return
      // value has been produced.
      return _result;
    } finally {
      // This runs on both normal return and exception, so the pooled statement is always handed
      // back.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the calendar entry for one race id. It returns a TitleValue built from the first
   * matching row, or null when no row exists.
   */
  @Override
  public TitleValue getRaceCalendar(String raceId) {
    // The query has no ORDER BY or LIMIT. When several rows share a race_Id, SQLite decides which
    // one comes first.
    final String _sql = "SELECT * FROM mh_tb_racecalendar WHERE race_Id = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null raceId binds NULL. "race_Id = NULL" matches nothing, so the method returns null.
    if (raceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, raceId);
    }
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are looked up as race_Id and tag. SQLite matches column names without regard
      // to case, so race_Id and race_id name the same column.
      final int _cursorIndexOfRaceId = CursorUtil.d(_cursor, "race_Id");
      final int _cursorIndexOfTag = CursorUtil.d(_cursor, "tag");
      final TitleValue _result;
      // moveToFirst reads at most one row, and any further matching rows are ignored. A false
      // result means the query returned no rows.
      if(_cursor.moveToFirst()) {
        _result = new TitleValue();
        final String _tmpRaceId;
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _tmpRaceId = null;
        } else {
          _tmpRaceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        // The race id goes into title and the tag column into value. Callers read the tag from
        // value, not from title.
        _result.title = _tmpRaceId;
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _result.value = _tmpTag;
      } else {
        // No matching row gives null rather than an empty TitleValue, so callers must check for
        // null before reading title or value.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether a row was found, was not found, or
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches races by city, month and a LIKE name pattern, ordered by flag then race_datetime.
   * Unlike the two queries above, it has no sport_list filter, so rows of every sport_list value
   * can appear.
   */
  @Override
  public List<RaceDetail> searchRacesByCityMonthName(final String city,
      final String month, final String name) {
    // Neither year nor country is filtered. The same month in different years, within the same
    // city, appears together in one result.
    final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND month = ? AND name like + ? ORDER BY flag ASC, race_datetime ASC";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Positions follow the ? marks: city is 1, month is 2, the name pattern is 3. Changing the SQL
    // order means changing these binds too.
    int _argIndex = 1;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 2;
    // A null month binds NULL, and "month = NULL" is never true, so the result is empty. A null
    // city or a null name gives the same empty result.
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      // As with getSportRacesByCityName, the pattern is used exactly as passed. Wildcards such as
      // % must already be in the string; this method adds none.
      _statement.bindString(_argIndex, name);
    }
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping is the same as in the other race queries. month is read back into extraInfo
      // and year into sortKey, even though only month is filtered here.
      final int _cursorIndexOfRaceId = CursorUtil.d(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.d(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.d(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.d(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.d(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.d(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.d(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.d(_cursor, "city");
      final int _cursorIndexOfSortKey = CursorUtil.d(_cursor, "year");
      final int _cursorIndexOfExtraInfo = CursorUtil.d(_cursor, "month");
      final int _cursorIndexOfRaceImage = CursorUtil.d(_cursor, "race_image");
      final int _cursorIndexOfRegisterStartDatetime = CursorUtil.d(_cursor, "register_start_datetime");
      final int _cursorIndexOfRegisterEndDatetime = CursorUtil.d(_cursor, "register_end_datetime");
      final int _cursorIndexOfLocation = CursorUtil.d(_cursor, "location");
      final int _cursorIndexOfDescription = CursorUtil.d(_cursor, "description");
      final int _cursorIndexOfOfficialWebLink = CursorUtil.d(_cursor, "official_web_link");
      final int _cursorIndexOfRegulationLink = CursorUtil.d(_cursor, "regulation_link");
      final int _cursorIndexOfRegisterFeedBack = CursorUtil.d(_cursor, "register_feed_back");
      final int _cursorIndexOfRegisterLink = CursorUtil.d(_cursor, "register_link");
      final int _cursorIndexOfRaceGroups = CursorUtil.d(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.d(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.d(_cursor, "sports_type");
      final int _cursorIndexOfCount = CursorUtil.d(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.d(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.d(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.d(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.d(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.d(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.d(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.d(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.d(_cursor, "weblink");
      final int _cursorIndexOfRemarks = CursorUtil.d(_cursor, "feedId");
      final int _cursorIndexOfRacegroups = CursorUtil.d(_cursor, "group_text");
      // An empty cursor gives an empty list. The capacity argument only sizes the backing array.
      final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RaceDetail _item;
        // A fresh RaceDetail per row; the same object is never reused across rows.
        _item = new RaceDetail();
        final String _tmpRaceId;
        // Each column is null-checked before getString, so SQL NULL stays null in the object and
        // is never turned into a string.
        if (_cursor.isNull(_cursorIndexOfRaceId)) {
          _tmpRaceId = null;
        } else {
          _tmpRaceId = _cursor.getString(_cursorIndexOfRaceId);
        }
        _item.raceId = _tmpRaceId;
        final String _tmpRaceName;
        if (_cursor.isNull(_cursorIndexOfRaceName)) {
          _tmpRaceName = null;
        } else {
          _tmpRaceName = _cursor.getString(_cursorIndexOfRaceName);
        }
        _item.raceName = _tmpRaceName;
        final String _tmpRaceGuid;
        if (_cursor.isNull(_cursorIndexOfRaceGuid)) {
          _tmpRaceGuid = null;
        } else {
          _tmpRaceGuid = _cursor.getString(_cursorIndexOfRaceGuid);
        }
        _item.raceGuid = _tmpRaceGuid;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item.source = _tmpSource;
        final String _tmpRaceDatetime;
        if (_cursor.isNull(_cursorIndexOfRaceDatetime)) {
          _tmpRaceDatetime = null;
        } else {
          _tmpRaceDatetime = _cursor.getString(_cursorIndexOfRaceDatetime);
        }
        _item.raceDatetime = _tmpRaceDatetime;
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.country = _tmpCountry;
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item.city = _tmpCity;
        final String _tmpSortKey;
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _tmpSortKey = null;
        } else {
          _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
        }
        _item.sortKey = _tmpSortKey;
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.extraInfo = _tmpExtraInfo;
        final String _tmpRaceImage;
        if (_cursor.isNull(_cursorIndexOfRaceImage)) {
          _tmpRaceImage = null;
        } else {
          _tmpRaceImage = _cursor.getString(_cursorIndexOfRaceImage);
        }
        _item.raceImage = _tmpRaceImage;
        final String _tmpRegisterStartDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
          _tmpRegisterStartDatetime = null;
        } else {
          _tmpRegisterStartDatetime = _cursor.getString(_cursorIndexOfRegisterStartDatetime);
        }
        _item.registerStartDatetime = _tmpRegisterStartDatetime;
        final String _tmpRegisterEndDatetime;
        if (_cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
          _tmpRegisterEndDatetime = null;
        } else {
          _tmpRegisterEndDatetime = _cursor.getString(_cursorIndexOfRegisterEndDatetime);
        }
        _item.registerEndDatetime = _tmpRegisterEndDatetime;
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.location = _tmpLocation;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpOfficialWebLink;
        if (_cursor.isNull(_cursorIndexOfOfficialWebLink)) {
          _tmpOfficialWebLink = null;
        } else {
          _tmpOfficialWebLink = _cursor.getString(_cursorIndexOfOfficialWebLink);
        }
        _item.officialWebLink = _tmpOfficialWebLink;
        final String _tmpRegulationLink;
        if (_cursor.isNull(_cursorIndexOfRegulationLink)) {
          _tmpRegulationLink = null;
        } else {
          _tmpRegulationLink = _cursor.getString(_cursorIndexOfRegulationLink);
        }
        _item.regulationLink = _tmpRegulationLink;
        final String _tmpRegisterFeedBack;
        if (_cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
          _tmpRegisterFeedBack = null;
        } else {
          _tmpRegisterFeedBack = _cursor.getString(_cursorIndexOfRegisterFeedBack);
        }
        _item.registerFeedBack = _tmpRegisterFeedBack;
        final String _tmpRegisterLink;
        if (_cursor.isNull(_cursorIndexOfRegisterLink)) {
          _tmpRegisterLink = null;
        } else {
          _tmpRegisterLink = _cursor.getString(_cursorIndexOfRegisterLink);
        }
        _item.registerLink = _tmpRegisterLink;
        final String _tmpRaceGroups;
        if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
          _tmpRaceGroups = null;
        } else {
          _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
        }
        _item.raceGroups = _tmpRaceGroups;
        final String _tmpRegistered;
        if (_cursor.isNull(_cursorIndexOfRegistered)) {
          _tmpRegistered = null;
        } else {
          _tmpRegistered = _cursor.getString(_cursorIndexOfRegistered);
        }
        _item.registered = _tmpRegistered;
        final String _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        }
        _item.sportType = _tmpSportType;
        final String _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getString(_cursorIndexOfCount);
        }
        _item.count = _tmpCount;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.type = _tmpType;
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.position = _tmpPosition;
        final String _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getString(_cursorIndexOfLng);
        }
        _item.lng = _tmpLng;
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        _item.lat = _tmpLat;
        final String _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getString(_cursorIndexOfFee);
        }
        _item.fee = _tmpFee;
        final String _tmpObjective;
        if (_cursor.isNull(_cursorIndexOfObjective)) {
          _tmpObjective = null;
        } else {
          _tmpObjective = _cursor.getString(_cursorIndexOfObjective);
        }
        _item.objective = _tmpObjective;
        final String _tmpRouteGuid;
        if (_cursor.isNull(_cursorIndexOfRouteGuid)) {
          _tmpRouteGuid = null;
        } else {
          _tmpRouteGuid = _cursor.getString(_cursorIndexOfRouteGuid);
        }
        _item.routeGuid = _tmpRouteGuid;
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.webLink = _tmpWebLink;
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.remarks = _tmpRemarks;
        final String _tmpRacegroups;
        if (_cursor.isNull(_cursorIndexOfRacegroups)) {
          _tmpRacegroups = null;
        } else {
          _tmpRacegroups = _cursor.getString(_cursorIndexOfRacegroups);
        }
        _item.groupText = _tmpRacegroups;
        // Items are appended in the SQL sort order, so the returned list's order is the ORDER BY
        // order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path. The statement goes back to the pool only after its cursor
      // is closed.
      _cursor.close();
      _statement.release();
    }
  }
}
