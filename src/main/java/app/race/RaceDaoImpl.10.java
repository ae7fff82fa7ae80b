package app.race;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model2.SportsBank;

import java.util.ArrayList;
import java.util.List;

/*
 * Room DAO implementation for the race table (mh_tb_race); each query maps its rows
 * column by column into SportsBank.RaceDetail objects.
 */
public final class RaceDaoImpl implements RecordDao2 {
    /**
     * Database every query in this class runs against. Each method opens and closes its own cursor
     * on it, and no state is kept between calls.
     */
    public final RoomDatabase __db;

    /**
     * Returns every race for one year and month, sorted by flag and then by race_datetime. Returns
     * an empty list when nothing matches, never null.
     */
    @Override
    public List<SportsBank.RaceDetail> getRacesByYearMonth(String year, String month) {
        // An ascending sort in SQLite puts rows with a null flag first. Ties on flag are then
        // broken by race_datetime, where nulls also come first. If race_datetime is stored as
        // text, the order is chronological only while every value uses the same fixed-width
        // format.
        final String rawSql = "SELECT * FROM mh_tb_race WHERE year = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
        final int _argCount = 2;
        // The statement comes from Room's shared pool, sized for two arguments. It must be handed
        // back with release() once the cursor is finished, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(rawSql, _argCount);
        int _argIndex = 1;
        // A null year is bound as SQL NULL, and "year = NULL" is never true. A null argument
        // therefore gives an empty list rather than matching every year. The same holds for month.
        if (year == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, year);
        }
        // Bind indexes start at 1 and follow the order of the ? marks in rawSql. Reordering the
        // WHERE clause without reordering these binds would silently swap year and month.
        _argIndex = 2;
        if (month == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, month);
        }
        // Room throws here when a suspending transaction is open on this database and this
        // blocking call is not running inside it. Failing here avoids a query that would wait on
        // the transaction's connection.
        __db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and passing null means
        // the query cannot be cancelled. The cursor stays open on the database until the finally
        // block closes it.
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Columns are found by name, not by position, because the query uses SELECT *. If any
            // of these names is missing from the table, getColumnIndexOrThrow throws
            // IllegalArgumentException before a single row is read. Renaming or dropping a column
            // therefore breaks this query. Extra columns in the table are ignored.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            // The column "name" feeds the field raceName. Each lookup and its assignment below
            // must be kept paired by hand.
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "register_link");
            // "group" is an SQL keyword. It works here only because it is passed as a string to
            // the cursor lookup, and it would need quoting if written into a query.
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            // Several column names differ from their fields: registerok feeds registered,
            // sports_type feeds sportType, routeid feeds routeGuid, and group_text feeds
            // raceGroups. The column names are what must match the table.
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // The list is sized to the row count up front, so it does not grow while rows are
            // added. With zero rows the loop never runs and the empty list is returned.
            final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext reads every row, including the
            // first.
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                // A new object is created for each row and none is reused, so every list entry is
                // independent of the others.
                _item = new SportsBank.RaceDetail();
                final String _tmpRaceId;
                // Every column is read as a String, whatever type it is stored as. SQLite converts
                // numbers to text, so a stored integer 3 arrives as "3". The isNull check turns
                // SQL NULL into a Java null explicitly, so getString is only called on non-null
                // values.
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
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.year = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.month = _tmpMonth;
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
                final String _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                _item.group = _tmpGroup;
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
                final String _tmpSportList;
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _tmpSportList = null;
                } else {
                    _tmpSportList = _cursor.getString(_cursorIndexOfSportList);
                }
                _item.sportList = _tmpSportList;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.type = _tmpType;
                // flag is read as text even though the query sorts by it. Callers that compare
                // flag values must parse them first.
                final String _tmpFlag;
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _tmpFlag = null;
                } else {
                    _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                }
                _item.flag = _tmpFlag;
                // lng and lat also arrive as text. Callers must parse them before using them as
                // numbers, and must handle null.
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
                final String _tmpFeedId;
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _tmpFeedId = null;
                } else {
                    _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
                }
                _item.feedId = _tmpFeedId;
                final String _tmpRaceGroups;
                if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
                    _tmpRaceGroups = null;
                } else {
                    _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
                }
                _item.raceGroups = _tmpRaceGroups;
                _result.add(_item);
            }
            // The cursor has not been closed yet at this point; the finally block still runs after
            // the return value is computed.
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. This runs on a
            // normal return and on any exception from column lookup or mapping, so neither the
            // cursor nor the pooled statement leaks. After release() the statement may be reused
            // by another query and must not be touched.
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns races for one city, year and month whose name matches a LIKE pattern. Only rows with
     * sport_list '1' or '2' are included, and they are sorted the same way as in
     * getRacesByYearMonth.
     */
    @Override
    public List<SportsBank.RaceDetail> getRacesByCityYearMonthName(String cityList, String year,
            String month, String name) {
        // sport_list is compared with the text literals '1' and '2', so rows with any other value,
        // or with a null sport_list, are never returned. name is bound exactly as given, so the
        // caller must supply any % or _ wildcards. Without wildcards, LIKE matches only the whole
        // name, ignoring case for ASCII letters only.
        final String rawSql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? AND month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
        final int _argCount = 4;
        // There are four placeholders, and the binds below must follow their order in rawSql:
        // city, year, month, name.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(rawSql, _argCount);
        int _argIndex = 1;
        // cityList is compared with "=" against the single city column, so it selects exactly one
        // city value. A row matches only if its city holds the same text as the whole argument.
        if (cityList == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, cityList);
        }
        _argIndex = 2;
        if (year == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, year);
        }
        _argIndex = 3;
        if (month == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, month);
        }
        _argIndex = 4;
        // A null name binds NULL, and "name LIKE NULL" is never true, so the query returns an
        // empty list. A null city, year or month has the same effect.
        if (name == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, name);
        }
        // This is the same check as in getRacesByYearMonth: the call must not run outside an open
        // suspending transaction on this database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Columns are found by name, as in getRacesByYearMonth. A column missing from the
            // table throws before any row is read, even when no row matches the filter.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "register_link");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // With no match, the loop is skipped and an empty list is returned, never null.
            final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                _item = new SportsBank.RaceDetail();
                // Null columns stay null, and non-null values of any stored type are read as text.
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
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.year = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.month = _tmpMonth;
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
                final String _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                _item.group = _tmpGroup;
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
                final String _tmpSportList;
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _tmpSportList = null;
                } else {
                    _tmpSportList = _cursor.getString(_cursorIndexOfSportList);
                }
                _item.sportList = _tmpSportList;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.type = _tmpType;
                final String _tmpFlag;
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _tmpFlag = null;
                } else {
                    _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                }
                _item.flag = _tmpFlag;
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
                final String _tmpFeedId;
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _tmpFeedId = null;
                } else {
                    _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
                }
                _item.feedId = _tmpFeedId;
                final String _tmpRaceGroups;
                if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
                    _tmpRaceGroups = null;
                } else {
                    _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
                }
                _item.raceGroups = _tmpRaceGroups;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released. This also runs when
            // mapping throws, and the statement must not be used after release().
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns races with sport_list '1' or '2' for one month, across all years.
     */
    @Override
    public List<SportsBank.RaceDetail> getSportRacesByMonth(String month) {
        // There is no year condition, so the same month from different years is merged into one
        // list. There is no ORDER BY either, so row order is whatever SQLite yields and must not
        // be relied on.
        final String rawSql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND month = ?";
        final int _argCount = 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(rawSql, _argCount);
        int _argIndex = 1;
        // A null month binds NULL, and "month = NULL" is never true, so the result is an empty
        // list.
        if (month == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, month);
        }
        // This blocking query is rejected while a suspending transaction is open on this database
        // and the call is not running inside it.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
            // The same column-name mapping as the other two queries applies. A renamed or dropped
            // column makes this throw before any row is read.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(_cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(_cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "register_link");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // The list is sized to the row count, and it is empty, never null, when no row for the
            // month has sport_list '1' or '2'.
            final List<SportsBank.RaceDetail> _result = new ArrayList<SportsBank.RaceDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                _item = new SportsBank.RaceDetail();
                // Each column keeps SQL NULL as null and returns any other stored value as a
                // String.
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
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.year = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.month = _tmpMonth;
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
                final String _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                _item.group = _tmpGroup;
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
                final String _tmpSportList;
                if (_cursor.isNull(_cursorIndexOfSportList)) {
                    _tmpSportList = null;
                } else {
                    _tmpSportList = _cursor.getString(_cursorIndexOfSportList);
                }
                _item.sportList = _tmpSportList;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.type = _tmpType;
                final String _tmpFlag;
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _tmpFlag = null;
                } else {
                    _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                }
                _item.flag = _tmpFlag;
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
                final String _tmpFeedId;
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _tmpFeedId = null;
                } else {
                    _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
                }
                _item.feedId = _tmpFeedId;
                final String _tmpRaceGroups;
                if (_cursor.isNull(_cursorIndexOfRaceGroups)) {
                    _tmpRaceGroups = null;
                } else {
                    _tmpRaceGroups = _cursor.getString(_cursorIndexOfRaceGroups);
                }
                _item.raceGroups = _tmpRaceGroups;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the statement goes back to Room's pool. This also
            // happens when mapping throws, and the statement must not be reused after this point.
            _cursor.close();
            statement.release();
        }
    }
}
