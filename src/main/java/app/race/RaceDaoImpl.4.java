package app.race;

import android.database.Cursor;

import app.model.RaceData.RaceDetail;
import app.db.q_2;
import app.db.u_2;
import l3.a_2;
import l3.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of table mh_tb_race into RaceDetail objects. Every query here selects all columns and
 * copies each one by name, so a column added to the table needs a matching lookup and copy in
 * every method, or it stays unset on the returned objects.
 */
@SuppressWarnings({"unchecked"})
public final class RaceDaoImpl implements RecordDao2 {

    public final q_2 __db;

    // Returns races whose city, year and month equal the given values and whose name matches the
    // name pattern. Results are sorted by flag and then by race_datetime. When no row matches, the
    // result is an empty list, never null.
    @Override
    public List<RaceDetail> findRacesByCityYearMonthName(final String city,
                                                 final String year, final String month, final String name) {
        // The name filter uses LIKE, so the caller must supply any % or _ wildcards. For example,
        // "%run%" matches "Night Run" because SQLite folds ASCII case in LIKE, but "run" alone
        // matches only a name that is exactly "run" in some case. A % or _ inside a user-typed
        // name also acts as a wildcard. Year and month are bound as text, so they must be written
        // the way the rows store them; with a text column, "3" does not equal "03".
        final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
        // This count must equal the number of ? placeholders in _sql, which is four here. Adding a
        // filter means changing the SQL, this count and the bindings together.
        final int _argCount = 4;
        final u_2 _statement = u_2.j(_sql, _argCount);
        // Placeholder positions start at 1, not 0, and follow the order of the ? marks in the SQL:
        // city, year, month, name. Reordering the SQL without reordering these bindings silently
        // swaps the filters.
        int _argIndex = 1;
        // A null argument takes the t0 branch instead of u. In SQL, comparing a column to NULL
        // with = or LIKE is never true, so a NULL filter value matches no rows at all. It does not
        // act as "any".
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
        if (month == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, month);
        }
        _argIndex = 4;
        if (name == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, name);
        }
        this.__db.d();
        Cursor _cursor = b_2.b(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop, so each row only reads by
            // index. The names must match the table's column names exactly as written here.
            final int _cursorIndexOfRaceId = a_2.d(_cursor, "race_id");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfRaceGuid = a_2.d(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = a_2.d(_cursor, "source_id");
            final int _cursorIndexOfSource = a_2.d(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = a_2.d(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = a_2.d(_cursor, "country");
            final int _cursorIndexOfCity = a_2.d(_cursor, "city");
            final int _cursorIndexOfYear = a_2.d(_cursor, "year");
            final int _cursorIndexOfMonth = a_2.d(_cursor, "month");
            final int _cursorIndexOfRaceImage = a_2.d(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = a_2.d(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = a_2.d(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = a_2.d(_cursor, "location");
            final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = a_2.d(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = a_2.d(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = a_2.d(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = a_2.d(_cursor, "register_link");
            // The column named group is an SQL keyword. Selecting * avoids naming it, but any
            // explicit column list or filter on it must quote it.
            final int _cursorIndexOfGroup = a_2.d(_cursor, "group");
            final int _cursorIndexOfRegisterok = a_2.d(_cursor, "registerok");
            final int _cursorIndexOfSportsType = a_2.d(_cursor, "sports_type");
            final int _cursorIndexOfSportList = a_2.d(_cursor, "sport_list");
            final int _cursorIndexOfType = a_2.d(_cursor, "type");
            final int _cursorIndexOfFlag = a_2.d(_cursor, "flag");
            final int _cursorIndexOfLng = a_2.d(_cursor, "lng");
            final int _cursorIndexOfLat = a_2.d(_cursor, "lat");
            final int _cursorIndexOfFee = a_2.d(_cursor, "fee");
            final int _cursorIndexOfObjective = a_2.d(_cursor, "objective");
            final int _cursorIndexOfRouteid = a_2.d(_cursor, "routeid");
            final int _cursorIndexOfWeblink = a_2.d(_cursor, "weblink");
            final int _cursorIndexOfFeedId = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // The list is sized to the row count up front. An empty result therefore yields an
            // empty list, never null.
            final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one.
            // The loop ends once the rows run out.
            while (_cursor.moveToNext()) {
                final RaceDetail _item;
                _item = new RaceDetail();
                // The isNull check is kept before each getString because Cursor leaves getString
                // on a NULL column to the implementation. This way a NULL in the row always
                // becomes a Java null field, not an empty string or an exception.
                if (_cursor.isNull(_cursorIndexOfRaceId)) {
                    _item.raceId = null;
                } else {
                    _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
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
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.month = null;
                } else {
                    _item.month = _cursor.getString(_cursorIndexOfMonth);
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
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _item.group = null;
                } else {
                    _item.group = _cursor.getString(_cursorIndexOfGroup);
                }
                if (_cursor.isNull(_cursorIndexOfRegisterok)) {
                    _item.registerok = null;
                } else {
                    _item.registerok = _cursor.getString(_cursorIndexOfRegisterok);
                }
                if (_cursor.isNull(_cursorIndexOfSportsType)) {
                    _item.sportsType = null;
                } else {
                    _item.sportsType = _cursor.getString(_cursorIndexOfSportsType);
                }
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _item.sportList = null;
                } else {
                    _item.sportList = _cursor.getString(_cursorIndexOfSportList);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.type = null;
                } else {
                    _item.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _item.flag = null;
                } else {
                    // flag is read as a string even though it drives the sort order. If the column
                    // holds text, the sort is by characters, so "10" comes before "9".
                    _item.flag = _cursor.getString(_cursorIndexOfFlag);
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeid = null;
                } else {
                    _item.routeid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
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
            // The finally block runs on both the normal return and any exception during mapping.
            // The cursor is closed and the statement released on every call, and neither is used
            // after this point.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns races whose sport_list equals '0' or '1', sorted only by flag. Rows with a NULL
    // sport_list are never included, because NULL equals neither value. Rows sharing the same flag
    // come back in no defined order, since nothing else is sorted on.
    @Override
    public List<RaceDetail> findSportRaces2() {
        /*
        執行SQL 問句: SELECT * FROM mh_tb_race WHERE sport_list = '0' OR sport_list = '1' ORDER BY flag ASC
         */
        final String _sql = "SELECT * FROM mh_tb_race WHERE sport_list = '0' OR sport_list = '1' ORDER BY flag ASC";
        // The query has no placeholders, so the count is 0 and nothing is bound. The two values
        // are quoted literals in the SQL itself; changing them means editing the string, not
        // adding arguments.
        final int _argCount = 0;
        final u_2 _statement = u_2.j(_sql, _argCount);
        this.__db.d();
        Cursor _cursor = b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfRaceId = a_2.d(_cursor, "race_id");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfRaceGuid = a_2.d(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = a_2.d(_cursor, "source_id");
            final int _cursorIndexOfSource = a_2.d(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = a_2.d(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = a_2.d(_cursor, "country");
            final int _cursorIndexOfCity = a_2.d(_cursor, "city");
            final int _cursorIndexOfYear = a_2.d(_cursor, "year");
            final int _cursorIndexOfMonth = a_2.d(_cursor, "month");
            final int _cursorIndexOfRaceImage = a_2.d(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = a_2.d(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = a_2.d(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = a_2.d(_cursor, "location");
            final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = a_2.d(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = a_2.d(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = a_2.d(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = a_2.d(_cursor, "register_link");
            final int _cursorIndexOfGroup = a_2.d(_cursor, "group");
            final int _cursorIndexOfRegisterok = a_2.d(_cursor, "registerok");
            final int _cursorIndexOfSportsType = a_2.d(_cursor, "sports_type");
            final int _cursorIndexOfSportList = a_2.d(_cursor, "sport_list");
            final int _cursorIndexOfType = a_2.d(_cursor, "type");
            final int _cursorIndexOfFlag = a_2.d(_cursor, "flag");
            final int _cursorIndexOfLng = a_2.d(_cursor, "lng");
            final int _cursorIndexOfLat = a_2.d(_cursor, "lat");
            final int _cursorIndexOfFee = a_2.d(_cursor, "fee");
            final int _cursorIndexOfObjective = a_2.d(_cursor, "objective");
            final int _cursorIndexOfRouteid = a_2.d(_cursor, "routeid");
            final int _cursorIndexOfWeblink = a_2.d(_cursor, "weblink");
            final int _cursorIndexOfFeedId = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // The list is sized to the row count. With no matching rows the method returns an
            // empty list, never null.
            final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
            // The cursor starts before the first row, so this loop visits every row once.
            while (_cursor.moveToNext()) {
                final RaceDetail _item;
                _item = new RaceDetail();
                // This uses the same null-preserving copy as the other queries: a NULL column
                // becomes a Java null field.
                if (_cursor.isNull(_cursorIndexOfRaceId)) {
                    _item.raceId = null;
                } else {
                    _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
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
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.month = null;
                } else {
                    _item.month = _cursor.getString(_cursorIndexOfMonth);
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
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _item.group = null;
                } else {
                    _item.group = _cursor.getString(_cursorIndexOfGroup);
                }
                if (_cursor.isNull(_cursorIndexOfRegisterok)) {
                    _item.registerok = null;
                } else {
                    _item.registerok = _cursor.getString(_cursorIndexOfRegisterok);
                }
                if (_cursor.isNull(_cursorIndexOfSportsType)) {
                    _item.sportsType = null;
                } else {
                    _item.sportsType = _cursor.getString(_cursorIndexOfSportsType);
                }
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _item.sportList = null;
                } else {
                    // For every row this query returns, sportList holds a value equal to '0' or
                    // '1', because of the WHERE clause.
                    _item.sportList = _cursor.getString(_cursorIndexOfSportList);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.type = null;
                } else {
                    _item.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _item.flag = null;
                } else {
                    _item.flag = _cursor.getString(_cursorIndexOfFlag);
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeid = null;
                } else {
                    _item.routeid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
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
            // The finally block closes the cursor and releases the statement whether mapping
            // finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Works like the city/year/month lookup but without the month filter, so it returns matching
    // races from every month of the given year. Results are sorted by flag and then race_datetime.
    // An empty match gives an empty list.
    @Override
    public List<RaceDetail> findRacesByCityYearName(final String city,
                                                    final String year, final String name) {
        /*
        執行SQL 問句: SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC
         */
        final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
        // This must equal the three ? placeholders in _sql. The SQL, this count and the bindings
        // below change together.
        final int _argCount = 3;
        final u_2 _statement = u_2.j(_sql, _argCount);
        // Bindings start at position 1 and follow the ? order in the SQL: city, year, name. Here
        // name is position 3, not 4 as in the month variant, so code copied between the two
        // methods must keep its own numbering.
        int _argIndex = 1;
        // A null argument goes to t0 instead of u. Under SQL rules a NULL compared with = or LIKE
        // matches no row, so a null argument returns an empty list rather than widening the
        // search.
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
        this.__db.d();
        Cursor _cursor = b_2.b(this.__db, _statement, false, null);
        try {
            // Every column position is looked up once, ahead of the row loop. The same column set
            // is mapped in all three methods and must stay in step with RaceDetail's fields.
            final int _cursorIndexOfRaceId = a_2.d(_cursor, "race_id");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfRaceGuid = a_2.d(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = a_2.d(_cursor, "source_id");
            final int _cursorIndexOfSource = a_2.d(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = a_2.d(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = a_2.d(_cursor, "country");
            final int _cursorIndexOfCity = a_2.d(_cursor, "city");
            final int _cursorIndexOfYear = a_2.d(_cursor, "year");
            final int _cursorIndexOfMonth = a_2.d(_cursor, "month");
            final int _cursorIndexOfRaceImage = a_2.d(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = a_2.d(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = a_2.d(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = a_2.d(_cursor, "location");
            final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = a_2.d(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = a_2.d(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = a_2.d(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = a_2.d(_cursor, "register_link");
            final int _cursorIndexOfGroup = a_2.d(_cursor, "group");
            final int _cursorIndexOfRegisterok = a_2.d(_cursor, "registerok");
            final int _cursorIndexOfSportsType = a_2.d(_cursor, "sports_type");
            final int _cursorIndexOfSportList = a_2.d(_cursor, "sport_list");
            final int _cursorIndexOfType = a_2.d(_cursor, "type");
            final int _cursorIndexOfFlag = a_2.d(_cursor, "flag");
            final int _cursorIndexOfLng = a_2.d(_cursor, "lng");
            final int _cursorIndexOfLat = a_2.d(_cursor, "lat");
            final int _cursorIndexOfFee = a_2.d(_cursor, "fee");
            final int _cursorIndexOfObjective = a_2.d(_cursor, "objective");
            final int _cursorIndexOfRouteid = a_2.d(_cursor, "routeid");
            final int _cursorIndexOfWeblink = a_2.d(_cursor, "weblink");
            final int _cursorIndexOfFeedId = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // The list is presized to the cursor's row count, so no matching rows gives an empty
            // list, never null.
            final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RaceDetail _item;
                _item = new RaceDetail();
                // Checking isNull first keeps a NULL column as a Java null field, no matter how
                // the Cursor implementation treats getString on NULL.
                if (_cursor.isNull(_cursorIndexOfRaceId)) {
                    _item.raceId = null;
                } else {
                    _item.raceId = _cursor.getString(_cursorIndexOfRaceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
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
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.month = null;
                } else {
                    _item.month = _cursor.getString(_cursorIndexOfMonth);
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
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _item.group = null;
                } else {
                    _item.group = _cursor.getString(_cursorIndexOfGroup);
                }
                if (_cursor.isNull(_cursorIndexOfRegisterok)) {
                    _item.registerok = null;
                } else {
                    _item.registerok = _cursor.getString(_cursorIndexOfRegisterok);
                }
                if (_cursor.isNull(_cursorIndexOfSportsType)) {
                    _item.sportsType = null;
                } else {
                    _item.sportsType = _cursor.getString(_cursorIndexOfSportsType);
                }
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _item.sportList = null;
                } else {
                    _item.sportList = _cursor.getString(_cursorIndexOfSportList);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.type = null;
                } else {
                    _item.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _item.flag = null;
                } else {
                    _item.flag = _cursor.getString(_cursorIndexOfFlag);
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeid = null;
                } else {
                    _item.routeid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedId);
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
            // Cleanup runs on both return and exception paths. The cursor is closed before the
            // statement is released, and neither is reused afterwards.
            _cursor.close();
            _statement.release();
        }
    }
}
