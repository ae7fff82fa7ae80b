package app.race;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.RaceModels.CityInfo;
import app.model2.RaceModels.RaceDetail;
import app.model2.RaceModels.TitleValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RecordDao2 over three tables: races in mh_tb_race, race/tag pairs in
 * mh_tb_racecalendar and country/city pairs in mh_tb_racelocation. Every adapter and statement is
 * built once against the database given to the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RaceDaoImpl implements RecordDao2 {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<RaceDetail> __insertAdapterOfRaceDetail;

    public final EntityInsertionAdapter<TitleValue> __insertAdapterOfTitleValue;

    public final EntityInsertionAdapter<CityInfo> __insertAdapterOfCityInfo;

    public final SharedSQLiteStatement clearStatement;

    public final SharedSQLiteStatement clearStatement2;

    public final SharedSQLiteStatement statementPool;

    public final SharedSQLiteStatement deletionAdapter;

    public final SharedSQLiteStatement deleteCalendarByRace;

    public final SharedSQLiteStatement deleteAdapter;

    public final SharedSQLiteStatement deleteAllLocations;

    public RaceDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.__insertAdapterOfRaceDetail = new EntityInsertionAdapter<RaceDetail>(database) {
            @NonNull
            @Override
            public String createQuery() {
                // SQLite matches table names without regard to case, so MH_TB_RACE here and
                // mh_tb_race in the other statements name the same table. The 33 columns and 33
                // placeholders line up one for one, so a new column needs a placeholder and a bind
                // at the same position. OR REPLACE deletes any row that clashes on a unique or
                // primary key and then inserts. Re-inserting a race therefore overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `MH_TB_RACE` (`race_id`,`name`,`race_guid`,`source_id`,`source`,`race_datetime`,`country`,`city`,`year`,`month`,`race_image`,`register_start_datetime`,`register_end_datetime`,`location`,`description`,`official_web_link`,`regulation_link`,`register_feed_back`,`register_link`,`group`,`registerok`,`sports_type`,`sport_list`,`type`,`flag`,`lng`,`lat`,`fee`,`objective`,`routeid`,`weblink`,`feedId`,`group_text`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final RaceDetail entity) {
                // Indexes are 1-based and follow the column list above. A null field binds SQL
                // NULL, and every value, including lng, lat and fee, is bound as text.
                if (entity.raceId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.raceId);
                }
                if (entity.raceName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.raceName);
                }
                if (entity.raceGuid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.raceGuid);
                }
                if (entity.sourceId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.sourceId);
                }
                if (entity.source == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.source);
                }
                if (entity.raceDatetime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.raceDatetime);
                }
                if (entity.country == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.country);
                }
                if (entity.city == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.city);
                }
                // sortKey is stored in the year column, and extraInfo, the next field, is stored
                // in the month column. findRacesByCityAndMonth filters on month, so its month
                // argument is matched against extraInfo.
                if (entity.sortKey == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.sortKey);
                }
                if (entity.extraInfo == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.extraInfo);
                }
                if (entity.raceImage == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.raceImage);
                }
                if (entity.registerStartDatetime == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.registerStartDatetime);
                }
                if (entity.registerEndDatetime == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.registerEndDatetime);
                }
                if (entity.location == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.location);
                }
                if (entity.description == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.description);
                }
                if (entity.officialWebLink == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.officialWebLink);
                }
                if (entity.regulationLink == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.regulationLink);
                }
                if (entity.registerFeedBack == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.registerFeedBack);
                }
                if (entity.registerLink == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.registerLink);
                }
                // lastUpdate is written to the group column, and registered to registerok.
                if (entity.lastUpdate == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.lastUpdate);
                }
                if (entity.registered == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.registered);
                }
                if (entity.sportType == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.sportType);
                }
                // count is written to sport_list, the column that the delete, reset and query
                // statements filter on. position, further on, goes to flag, the first sort key of
                // the query.
                if (entity.count == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.count);
                }
                if (entity.type == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.type);
                }
                if (entity.position == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.position);
                }
                if (entity.lng == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.lng);
                }
                if (entity.lat == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.lat);
                }
                if (entity.fee == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.fee);
                }
                if (entity.objective == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.objective);
                }
                if (entity.routeGuid == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.routeGuid);
                }
                if (entity.webLink == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.webLink);
                }
                // remarks goes to feedId and raceGroups to group_text.
                if (entity.remarks == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.remarks);
                }
                if (entity.raceGroups == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.raceGroups);
                }
            }
        };
        this.__insertAdapterOfTitleValue = new EntityInsertionAdapter<TitleValue>(database) {
            @NonNull
            @Override
            public String createQuery() {
                // The title field fills race_Id and value fills tag. deleteCalendarByRace
                // therefore removes rows by the title they were inserted with.
                return "INSERT OR REPLACE INTO `MH_TB_RACECALENDAR` (`race_Id`,`tag`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final TitleValue entity) {
                if (entity.title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.title);
                }
                if (entity.value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.value);
                }
            }
        };
        this.__insertAdapterOfCityInfo = new EntityInsertionAdapter<CityInfo>(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Same OR REPLACE rule as the race insert: a country/city row that clashes on a
                // key replaces the old row instead of being rejected.
                return "INSERT OR REPLACE INTO `MH_TB_RACELOCATION` (`country`,`city`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final CityInfo entity) {
                if (entity.country == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.country);
                }
                if (entity.city == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.city);
                }
            }
        };
        // Each SharedSQLiteStatement compiles its query once and hands it out again after release.
        // While one caller holds it, a further acquire compiles a fresh statement instead of
        // sharing it.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Removes races whose sport_list is '0' or '1'. Rows holding '2' or any other
                // value stay.
                final String query = "DELETE FROM mh_tb_race WHERE sport_list = '0' OR sport_list = '1'";
                return query;
            }
        };
        this.clearStatement2 = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every race row gets sport_list '0' and registerok
                // 'no'. After this, clearStatement would delete all of them, and
                // findRacesByCityAndMonth returns none of them until sport_list is set again.
                final String query = "UPDATE mh_tb_race SET sport_list =\'0\',  registerok =\'no\'";
                return query;
            }
        };
        this.statementPool = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Parameters bind in order: 1 is the new sport_list, 2 the race_id and 3 the name.
                // A row changes only when both race_id and name match. deletionAdapter below runs
                // the same SQL.
                final String query = "UPDATE mh_tb_race SET sport_list = ? WHERE race_id = ? AND name = ?";
                return query;
            }
        };
        this.deletionAdapter = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "UPDATE mh_tb_race SET sport_list = ? WHERE race_id = ? AND name = ?";
                return query;
            }
        };
        this.deleteCalendarByRace = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Removes every calendar row for one race_Id. The race and location tables are not
                // touched.
                final String query = "DELETE FROM mh_tb_racecalendar WHERE race_Id = ?";
                return query;
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Empties the calendar table in full, and deleteAllLocations does the same for the
                // location table. Race rows are not touched.
                final String query = "DELETE FROM mh_tb_racecalendar";
                return query;
            }
        };
        this.deleteAllLocations = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "DELETE FROM mh_tb_racelocation";
                return query;
            }
        };
    }

    // Returns the shared immutable empty list. Any add or remove on it throws
    // UnsupportedOperationException.
    @NonNull
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public List<RaceDetail> findRacesByCityAndMonth(final String city, final String month,
            final String searchText) {
        // Only races with sport_list '1' or '2' are returned. The unary + before the parameter
        // leaves its value unchanged, and no wildcards are added. To match part of a name,
        // searchText must carry its own %. SQLite's LIKE ignores case for ASCII letters. A null
        // city, month or searchText makes its comparison NULL, which matches no row, so the result
        // is an empty list rather than every race. Rows sort by flag, then race_datetime. If those
        // columns hold text they compare character by character, so '10' comes before '9'.
        final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND month = ? AND name like + ? ORDER BY flag ASC, race_datetime ASC";
        // The query comes from Room's shared pool, sized for 3 arguments. It must be released in
        // the finally block below to return to that pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
        _argIndex = 3;
        if (searchText == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchText);
        }
        // Room's check that this blocking query is not run from outside the thread of an open
        // suspending transaction; it throws if it is.
        database.assertNotSuspendingTransaction();
        // false means the cursor is read directly rather than copied into memory first, so it must
        // stay open until the loop ends. The null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // SELECT * returns every column. Each lookup throws IllegalArgumentException if the
            // table lacks that column, so a missing column fails the whole call before any row is
            // read.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            // The read mapping mirrors the insert: year fills sortKey, month fills extraInfo,
            // group fills lastUpdate, sport_list fills count, flag fills position and feedId fills
            // remarks.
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
            // getCount sizes the list up front. With no matching rows the method returns an empty,
            // mutable list, never null.
            final List<RaceDetail> _result = new ArrayList<RaceDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RaceDetail _item;
                _item = new RaceDetail();
                // A SQL NULL column leaves the field null. Text, including empty text, is copied
                // as read.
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

}
