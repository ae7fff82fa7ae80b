package app.race;

import android.database.Cursor;

import app.db.q_2;
import app.db.u_2;
import app.db.z_2;
import l3.a_2;
import l3.b_2;
import model.RaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of mh_tb_race into RaceData.RaceDetail objects. The three queries share one
 * column-to-field mapping, so a column added to or renamed in the table has to be changed in all
 * three methods the same way.
 */
public final class RaceDaoImpl implements RecordDao2 {
    public final z_2 statementPool;

    public final z_2 deletionAdapter;

    public final z_2 clearStatement2;

    /**
     * Every query in this class runs against this database; the methods shown here only read from
     * it.
     */
    public final q_2 database;

    /**
     * Returns one RaceDetail for each race whose city and month equal the arguments, sorted by
     * flag and then by race_datetime. When nothing matches, the result is an empty list, never
     * null.
     */
    @Override
    public List queryByCityAndMonth(final String city, final String month) {
        // The = tests never select a row whose city or month column is NULL, since NULL never
        // compares equal. In SQLite, NULL flag values sort before all others in ascending order.
        // If race_datetime is stored as text, the order is by characters, so it is chronological
        // only for a fixed-width, most-significant-first format such as 2024-03-05 08:00.
        final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
        // The 2 is the number of ? placeholders in _sql. Change it together with the WHERE clause,
        // or the arguments will no longer line up with the placeholders.
        final u_2 _statement = u_2.j(_sql, 2);
        // Argument positions start at 1 and follow the placeholders from left to right: city is 1
        // and month is 2. Swapping them would silently filter on the wrong columns.
        int _argIndex = 1;
        // A null city takes its own branch. Whatever it is bound as, the = test in _sql still
        // cannot match rows whose city is NULL, so callers cannot use null to mean "any city".
        if (city == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, city);
        }
        // Month goes into the second placeholder. If months are stored as text, '3' and '03' are
        // different values, so the caller's format must match the stored one exactly.
        _argIndex = 2;
        if (month == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, month);
        }
        database.d();
        final Cursor _cursor = b_2.b(database, _statement, false, null);
        // The try starts right after the cursor exists, so the finally block closes it on every
        // exit, including a failure while reading a row.
        try {
            // Each string must match a column name of mh_tb_race exactly. That includes the
            // mixed-case feedId and the run-together registerok and routeid, which fill the fields
            // registerOk and routeId. A misspelled name here breaks the mapping for that field.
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
            final int _cursorIndexOfFeedid = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // The list is presized to the row count, so it never grows while being filled. A query
            // with no rows yields an empty list with capacity zero.
            final List<RaceData.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row. moveToNext advances one row per pass and
            // returns false after the last, so each row is read exactly once.
            while (_cursor.moveToNext()) {
                final RaceData.RaceDetail _item;
                // Each row gets a fresh object, so the entries in the returned list share no
                // state.
                _item = new RaceData.RaceDetail();
                // The isNull check keeps a SQL NULL as a Java null. How Cursor.getString behaves
                // on a null column is left to the implementation, so this check is the only
                // reliable way to get null through. The same pattern repeats for every field
                // below.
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
                // Year and month are kept as strings, exactly as stored. No number parsing happens
                // here, so a malformed value reaches the caller unchanged.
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
                    _item.registerOk = null;
                } else {
                    _item.registerOk = _cursor.getString(_cursorIndexOfRegisterok);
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
                // Flag is read as a string, and it is also the first sort key of the query. If it
                // is stored as text, '10' sorts before '9', because text compares character by
                // character.
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _item.flag = null;
                } else {
                    _item.flag = _cursor.getString(_cursorIndexOfFlag);
                }
                // Longitude and latitude stay as strings and may be null. Callers have to parse
                // them and handle both the null case and unparsable text.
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
                    _item.routeId = null;
                } else {
                    _item.routeId = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedid);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.groupText = null;
                } else {
                    _item.groupText = _cursor.getString(_cursorIndexOfGroupText);
                }
                // The item is added only after all of its fields are set, so the list never holds
                // a half-filled entry.
                _result.add(_item);
            }
            // The list is returned from inside the try. The finally block still runs before the
            // caller receives it, and the items hold copies of the values rather than the cursor.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen whether the
            // loop finished or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every race whose year equals the argument. There is no ORDER BY, so the row order is
     * not defined, and callers that need an order must sort the list themselves. When nothing
     * matches, the result is an empty list, never null.
     */
    @Override
    public List queryByYear(final String year) {
        // Rows whose year column is NULL never match the = test. If years are stored as text, the
        // argument must use the same form, for example 2024 rather than 24.
        final String _sql = "SELECT * FROM mh_tb_race WHERE year = ?";
        // One placeholder, so the count is 1. Keep it equal to the number of ? marks in _sql.
        final u_2 _statement = u_2.j(_sql, 1);
        int _argIndex = 1;
        if (year == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, year);
        }
        database.d();
        // The cursor is closed in the finally block below. Everything read from it is copied into
        // the list before the method returns.
        final Cursor _cursor = b_2.b(database, _statement, false, null);
        try {
            // The column names and the field mapping below must stay identical to those in
            // queryByCityAndMonth.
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
            final int _cursorIndexOfFeedid = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // Presized to the row count. No matching rows gives an empty list.
            final List<RaceData.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RaceData.RaceDetail _item;
                _item = new RaceData.RaceDetail();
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
                    _item.registerOk = null;
                } else {
                    _item.registerOk = _cursor.getString(_cursorIndexOfRegisterok);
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
                    _item.routeId = null;
                } else {
                    _item.routeId = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedid);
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
            // Closing and releasing run on both normal return and exception.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns races whose sport_list is exactly '1' or '2' and whose name matches the pattern,
     * sorted by flag and then by race_datetime. The argument is used as the whole LIKE pattern: it
     * gets no wildcards added, so the caller must supply them. For example, %run% matches Night
     * Run, while run alone matches only a name that is exactly run. When nothing matches, the
     * result is an empty list, never null.
     */
    @Override
    public List queryBySportsAndNameLike(final String name) {
        // The quoted '1' and '2' are fixed values written into the SQL, not parameters. A combined
        // value such as '1,2' in sport_list matches neither of them. SQLite's LIKE ignores case
        // for ASCII letters by default. Any % or _ inside the argument acts as a wildcard, not a
        // literal character.
        final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND name like ? ORDER BY flag ASC, race_datetime ASC";
        // Only the name pattern is a placeholder, so the count is 1, even though the SQL contains
        // the two quoted literals.
        final u_2 _statement = u_2.j(_sql, 1);
        int _argIndex = 1;
        // A null pattern takes its own branch. In SQL, LIKE against NULL gives NULL, never true,
        // so rows are never selected that way.
        if (name == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, name);
        }
        database.d();
        // This cursor is closed in the finally block, as in the other two queries.
        final Cursor _cursor = b_2.b(database, _statement, false, null);
        try {
            // The same column names and field mapping as the other two queries. Keep all three in
            // step.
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
            final int _cursorIndexOfFeedid = a_2.d(_cursor, "feedId");
            final int _cursorIndexOfGroupText = a_2.d(_cursor, "group_text");
            // Presized to the row count. No matching rows gives an empty list.
            final List<RaceData.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RaceData.RaceDetail _item;
                _item = new RaceData.RaceDetail();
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
                    _item.registerOk = null;
                } else {
                    _item.registerOk = _cursor.getString(_cursorIndexOfRegisterok);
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
                // Flag is the first sort key here as well. The text-ordering caveat for values
                // like '10' and '9' applies to this query too.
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
                    _item.routeId = null;
                } else {
                    _item.routeId = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.weblink = null;
                } else {
                    _item.weblink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.feedId = null;
                } else {
                    _item.feedId = _cursor.getString(_cursorIndexOfFeedid);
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
            // The cursor is closed and the statement released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
