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

import app.model2.SportsBank;
import app.model2.SportsBank.CityInfo;
import app.model2.SportsBank.RaceDetail;
import app.model2.SportsBank.TitleValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RaceDao2 over three tables: races in mh_tb_race, race/tag pairs in
 * mh_tb_racecalendar and country/city pairs in mh_tb_racelocation. Every adapter and statement is
 * built once against the database given to the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RaceDaoImpl implements RaceDao2 {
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

  /**
   * Races in one city for one year and month, in flag then race_datetime order. All three
   * arguments must be non-null for any row to match.
   */
  @Override
  public List findByCityYearAndMonth(String city, String year, String month) {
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
    database.assertNotSuspendingTransaction();
    // The query runs synchronously on the calling thread. The null cancellation signal means it
    // cannot be cut short once started.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
  public List findByYearAndKeyword(String year, String name) {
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
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
          _item.raceGroups = null;
        } else {
          _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

    /**
     * Races of one month whose name matches a LIKE pattern, filtered and ordered as in the SQL
     * below. Blocks the calling thread.
     */
    @Override
    public List<RaceDetail> findByMonthAndName(final String month, final String keyword) {
        // Only rows whose sport_list is exactly '1' or '2' are returned. Rows are sorted by flag,
        // then by race_datetime, and NULLs sort first in ascending order. Text values compare
        // character by character, so "10" sorts before "9" when stored as text.
        final String sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
        // The count passed to acquire must equal the number of ? placeholders, two here: month,
        // then keyword.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        if (month == null) {
            // A null month binds SQL NULL, and "month = NULL" is never true in SQL. A null month
            // therefore yields an empty list, never all months.
            statement.bindNull(1);
        } else {
            statement.bindString(1, month);
        }
        if (keyword == null) {
            // A null keyword binds SQL NULL, and "name like NULL" is never true, so the result is
            // an empty list rather than every race of the month.
            statement.bindNull(2);
        } else {
            // The keyword goes to LIKE exactly as given, with no wildcards added. "run" alone
            // matches only a name equal to "run" (ignoring ASCII case), so pass "%run%" to match
            // inside a name. With no ESCAPE clause, any '%' or '_' typed by a user also acts as a
            // wildcard.
            statement.bindString(2, keyword);
        }
        // Room throws here when a blocking DAO call runs inside a transaction started from a
        // coroutine on this thread. The check comes before the query so nothing is read in that
        // state.
        database.assertNotSuspendingTransaction();
        // false keeps the live cursor instead of copying it into memory first, and null means the
        // query cannot be cancelled.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Every column index is resolved once, before the loop, by name. If a column is
            // renamed or dropped, this throws IllegalArgumentException before any row is read,
            // instead of returning objects with missing fields.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" is an SQL keyword. SELECT * and a lookup by name avoid quoting it, but any
            // query that names this column directly must quote it.
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // getCount runs the query to its end to count rows, and the list is sized to that
            // count, so an empty result gives an empty list, never null.
            final ArrayList<RaceDetail> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RaceDetail entity = new RaceDetail();
                // Each field is null when the column holds SQL NULL. Otherwise it holds the text
                // form of the stored value, so a number such as 3 comes back as "3".
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    entity.raceId = null;
                } else {
                    entity.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    entity.raceName = null;
                } else {
                    entity.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    entity.raceGuid = null;
                } else {
                    entity.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    entity.sourceId = null;
                } else {
                    entity.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    entity.source = null;
                } else {
                    entity.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    entity.raceDatetime = null;
                } else {
                    entity.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    entity.country = null;
                } else {
                    entity.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    entity.city = null;
                } else {
                    entity.city = cursor.getString(_cursorIndexOfCity);
                }
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    entity.sortKey = null;
                } else {
                    entity.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    entity.extraInfo = null;
                } else {
                    entity.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    entity.raceImage = null;
                } else {
                    entity.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    entity.registerStartDatetime = null;
                } else {
                    entity.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    entity.registerEndDatetime = null;
                } else {
                    entity.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    entity.location = null;
                } else {
                    entity.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    entity.description = null;
                } else {
                    entity.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    entity.officialWebLink = null;
                } else {
                    entity.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    entity.regulationLink = null;
                } else {
                    entity.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    entity.registerFeedBack = null;
                } else {
                    entity.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    entity.registerLink = null;
                } else {
                    entity.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    entity.lastUpdate = null;
                } else {
                    entity.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    entity.registered = null;
                } else {
                    entity.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    entity.sportType = null;
                } else {
                    entity.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                if (cursor.isNull(_cursorIndexOfCount)) {
                    entity.count = null;
                } else {
                    entity.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    entity.position = null;
                } else {
                    entity.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    entity.lng = null;
                } else {
                    entity.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    entity.lat = null;
                } else {
                    entity.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    entity.fee = null;
                } else {
                    entity.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    entity.objective = null;
                } else {
                    entity.objective = cursor.getString(_cursorIndexOfObjective);
                }
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    entity.routeGuid = null;
                } else {
                    entity.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    entity.webLink = null;
                } else {
                    entity.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    entity.remarks = null;
                } else {
                    entity.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    entity.raceGroups = null;
                } else {
                    entity.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
                // Rows are added in cursor order, so the list keeps the SQL sort.
                result.add(entity);
            }
            return result;
        } finally {
            // The cursor is closed before the query object goes back to its pool. Both run in
            // finally, so they also run when a column lookup throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Runs the shared update with three bound values inside its own transaction. Null arguments
     * are bound as SQL NULL, not skipped.
     */
    @Override
    public void updateRaceMark(final String id, final String status, final String sportListCsv) {
        // Checked before the statement is acquired, so a call that throws here never holds the
        // shared statement.
        database.assertNotSuspendingTransaction();
        // The shared statement's SQL must take its placeholders in the order id, status,
        // sportListCsv. Binding by position 1, 2, 3 below relies on that order, and a reordered
        // SQL string would silently write values into the wrong columns.
        final SupportSQLiteStatement sqliteStatement = statementPool.acquire();
        int argIndex = 1;
        if (id == null) {
            sqliteStatement.bindNull(argIndex);
        } else {
            sqliteStatement.bindString(argIndex, id);
        }
        argIndex = 2;
        // A null status is bound as SQL NULL, which writes NULL rather than leaving the column
        // unchanged.
        if (status == null) {
            sqliteStatement.bindNull(argIndex);
        } else {
            sqliteStatement.bindString(argIndex, status);
        }
        argIndex = 3;
        // A null sportListCsv is likewise bound as SQL NULL.
        if (sportListCsv == null) {
            sqliteStatement.bindNull(argIndex);
        } else {
            sqliteStatement.bindString(argIndex, sportListCsv);
        }
        try {
            // If the update throws, endTransaction runs without setTransactionSuccessful, and the
            // change is rolled back.
            database.beginTransaction();
            try {
                // The affected-row count is discarded, so a call whose id matches no row completes
                // without any sign.
                sqliteStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the shared statement goes back to its pool even
            // when beginTransaction or the update throws. A missed release leaves the statement
            // held for later callers.
            statementPool.release(sqliteStatement);
        }
    }

    /**
     * Inserts one TitleValue in its own transaction, so a failed insert leaves nothing behind.
     */
    @Override
    public void insertTitleValue(final TitleValue data) {
        // Checked before beginTransaction, so a rejected call opens no transaction.
        database.assertNotSuspendingTransaction();
        // Called inside an outer transaction, this one nests, and the insert is committed only
        // when the outermost transaction ends successfully.
        database.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            __insertAdapterOfTitleValue.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All races whose sport_list is '1' or '2', unfiltered by month or name. An empty table gives
     * an empty list.
     */
    @Override
    public List<RaceDetail> findSportRaces() {
        // Same filter and ordering as findByMonthAndName, without the month and name conditions.
        final String sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') ORDER BY flag ASC, race_datetime ASC";
        // No placeholders, so the argument count is 0.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // Checked before the query runs, so a rejected call reads nothing.
        database.assertNotSuspendingTransaction();
        // Live cursor with no cancellation, as in the other reads.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // A schema change that drops or renames a column throws here before any row is read.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" must be quoted in any query that names it directly.
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Sized from getCount, so an empty result gives an empty list.
            final ArrayList<RaceDetail> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RaceDetail entity = new RaceDetail();
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    entity.raceId = null;
                } else {
                    entity.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    entity.raceName = null;
                } else {
                    entity.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    entity.raceGuid = null;
                } else {
                    entity.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    entity.sourceId = null;
                } else {
                    entity.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    entity.source = null;
                } else {
                    entity.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    entity.raceDatetime = null;
                } else {
                    entity.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    entity.country = null;
                } else {
                    entity.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    entity.city = null;
                } else {
                    entity.city = cursor.getString(_cursorIndexOfCity);
                }
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    entity.sortKey = null;
                } else {
                    entity.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    entity.extraInfo = null;
                } else {
                    entity.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    entity.raceImage = null;
                } else {
                    entity.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    entity.registerStartDatetime = null;
                } else {
                    entity.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    entity.registerEndDatetime = null;
                } else {
                    entity.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    entity.location = null;
                } else {
                    entity.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    entity.description = null;
                } else {
                    entity.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    entity.officialWebLink = null;
                } else {
                    entity.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    entity.regulationLink = null;
                } else {
                    entity.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    entity.registerFeedBack = null;
                } else {
                    entity.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    entity.registerLink = null;
                } else {
                    entity.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    entity.lastUpdate = null;
                } else {
                    entity.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    entity.registered = null;
                } else {
                    entity.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    entity.sportType = null;
                } else {
                    entity.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                if (cursor.isNull(_cursorIndexOfCount)) {
                    entity.count = null;
                } else {
                    entity.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    entity.position = null;
                } else {
                    entity.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    entity.lng = null;
                } else {
                    entity.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    entity.lat = null;
                } else {
                    entity.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    entity.fee = null;
                } else {
                    entity.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    entity.objective = null;
                } else {
                    entity.objective = cursor.getString(_cursorIndexOfObjective);
                }
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    entity.routeGuid = null;
                } else {
                    entity.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    entity.webLink = null;
                } else {
                    entity.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    entity.remarks = null;
                } else {
                    entity.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    entity.raceGroups = null;
                } else {
                    entity.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
                // Rows are added in cursor order, so the list keeps the SQL sort.
                result.add(entity);
            }
            return result;
        } finally {
            // Closed before the query goes back to its pool, also when a column lookup throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Single race by race_id, or null when none matches.
     */
    @Override
    public RaceDetail getRaceById(final String id) {
        // SQLite column names are case-insensitive, so race_Id here matches the race_id column
        // read below.
        final String sql = "SELECT * FROM mh_tb_race WHERE race_Id = ?";
        // One placeholder, bound to id below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        // Checked after binding, before the query runs, so a rejected call reads nothing.
        database.assertNotSuspendingTransaction();
        // Live cursor with no cancellation, as in the other reads.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // A schema change that drops or renames a column throws here before any field is set.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" must be quoted in any query that names it directly.
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Stays null when the cursor has no rows.
            RaceDetail result = null;
            // Only the first row is read. If several rows share the id, the rest are ignored, and
            // without ORDER BY which row comes first is not fixed.
            if (cursor.moveToFirst()) {
                result = new RaceDetail();
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    result.raceId = null;
                } else {
                    result.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    result.raceName = null;
                } else {
                    result.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    result.raceGuid = null;
                } else {
                    result.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    result.sourceId = null;
                } else {
                    result.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    result.source = null;
                } else {
                    result.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    result.raceDatetime = null;
                } else {
                    result.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    result.country = null;
                } else {
                    result.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    result.city = null;
                } else {
                    result.city = cursor.getString(_cursorIndexOfCity);
                }
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    result.sortKey = null;
                } else {
                    result.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    result.extraInfo = null;
                } else {
                    result.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    result.raceImage = null;
                } else {
                    result.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    result.registerStartDatetime = null;
                } else {
                    result.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    result.registerEndDatetime = null;
                } else {
                    result.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    result.location = null;
                } else {
                    result.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    result.description = null;
                } else {
                    result.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    result.officialWebLink = null;
                } else {
                    result.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    result.regulationLink = null;
                } else {
                    result.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    result.registerFeedBack = null;
                } else {
                    result.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    result.registerLink = null;
                } else {
                    result.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    result.lastUpdate = null;
                } else {
                    result.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    result.registered = null;
                } else {
                    result.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    result.sportType = null;
                } else {
                    result.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                if (cursor.isNull(_cursorIndexOfCount)) {
                    result.count = null;
                } else {
                    result.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    result.type = null;
                } else {
                    result.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    result.position = null;
                } else {
                    result.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    result.lng = null;
                } else {
                    result.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    result.lat = null;
                } else {
                    result.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    result.fee = null;
                } else {
                    result.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    result.objective = null;
                } else {
                    result.objective = cursor.getString(_cursorIndexOfObjective);
                }
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    result.routeGuid = null;
                } else {
                    result.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    result.webLink = null;
                } else {
                    result.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    result.remarks = null;
                } else {
                    result.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    result.raceGroups = null;
                } else {
                    result.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
            }
            // Null when no row matches, including when id is null, because "race_Id = NULL" is
            // never true.
            return result;
        } finally {
            // Closed before the query goes back to its pool, also when a column lookup throws.
            cursor.close();
            statement.release();
        }
    }

    // Returns races whose city, year and month equal the given values and whose name matches the
    // name pattern. Results are sorted by flag and then by race_datetime. When no row matches, the
    // result is an empty list, never null.
    @Override
    public List<RaceDetail> findByCityYearMonthAndKeyword(final String city,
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
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Placeholder positions start at 1, not 0, and follow the order of the ? marks in the SQL:
        // city, year, month, name. Reordering the SQL without reordering these bindings silently
        // swaps the filters.
        int _argIndex = 1;
        // A null argument takes the bindNull branch instead of bindString. In SQL, comparing a
        // column to NULL with = or LIKE is never true, so a NULL filter value matches no rows at
        // all. It does not act as "any".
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
        _argIndex = 4;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop, so each row only reads by
            // index. The names must match the table's column names exactly as written here.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            // The column named group is an SQL keyword. Selecting * avoids naming it, but any
            // explicit column list or filter on it must quote it.
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                    // flag is read as a string even though it drives the sort order. If the column
                    // holds text, the sort is by characters, so "10" comes before "9".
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedId);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                    // For every row this query returns, sportList holds a value equal to '0' or
                    // '1', because of the WHERE clause.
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedId);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
    public List<RaceDetail> findByCityYearAndKeyword(final String city,
                                                    final String year, final String name) {
        /*
        執行SQL 問句: SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC
         */
        final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
        // This must equal the three ? placeholders in _sql. The SQL, this count and the bindings
        // below change together.
        final int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bindings start at position 1 and follow the ? order in the SQL: city, year, name. Here
        // name is position 3, not 4 as in the month variant, so code copied between the two
        // methods must keep its own numbering.
        int _argIndex = 1;
        // A null argument goes to bindNull instead of bindString. Under SQL rules a NULL compared
        // with = or LIKE matches no row, so a null argument returns an empty list rather than
        // widening the search.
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
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Every column position is looked up once, ahead of the row loop. The same column set
            // is mapped in all three methods and must stay in step with RaceDetail's fields.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedId)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedId);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
    database.assertNotSuspendingTransaction();
    // The cursor is opened before the try block. From this point on, the finally block is what
    // closes it and releases the statement, including when mapping throws.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than once per row. The loop
      // below then reads each row by these fixed indices.
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // The year column is stored in sortKey, and the month column (next line) in extraInfo. Code
      // that reads RaceDetail has to use these field names to get the year and month back.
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
      // The group column feeds raceGroups, while group_text further down feeds groupText. The two
      // are separate fields on RaceDetail.
      final int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
      // sport_list, the column used in the WHERE filter, lands in the count field. flag, which
      // drives the sort order, lands in position.
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
      final int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
      // The feedId column is copied into remarks.
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfRacegroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
        _item.raceGroups = _tmpRacegroups;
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
    database.assertNotSuspendingTransaction();
    // From here until the finally block runs, this cursor is owned by the method and must not
    // escape it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The column-to-field mapping matches the year/month query exactly: year goes to sortKey,
      // month to extraInfo, sport_list to count, flag to position and feedId to remarks. If a
      // field is added, all three race queries need the same change.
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
      final int _cursorIndexOfRacegroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
        _item.raceGroups = _tmpRacegroups;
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
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The columns are looked up as race_Id and tag. SQLite matches column names without regard
      // to case, so race_Id and race_id name the same column.
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_Id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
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
  public List<RaceDetail> findByCityMonthAndKeyword(final String city,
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
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The mapping is the same as in the other race queries. month is read back into extraInfo
      // and year into sortKey, even though only month is filtered here.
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
      final int _cursorIndexOfRacegroups = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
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
        _item.raceGroups = _tmpRacegroups;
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

    /**
     * Returns every race whose month column equals raceMonth exactly. There is no ORDER BY, so row
     * order is whatever SQLite yields and callers must not rely on it.
     */
    @Override // app.race.MemberDao
    public List<RaceDetail> findByMonth(String raceMonth) {
        // The second argument is the number of ? placeholders. It sizes the bind slots and must
        // match the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE month = ?", 1);
        // A null raceMonth binds SQL NULL. month = NULL is never true, so the list comes back
        // empty.
        if (raceMonth == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, raceMonth);
        }
        // Room throws here if this blocking call is made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false keeps the live cursor instead of copying its rows into memory. null means the
        // query cannot be cancelled.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are resolved once per query rather than once per row. Each lookup throws
            // IllegalArgumentException if the result lacks that column. Renaming a column of
            // mh_tb_race without updating these names fails the whole call before any row is read.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Sized to the row count up front. No matching rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Every column is read as a String, whatever type is stored. SQLite hands numbers back
            // in text form; a stored 3.5 comes back as "3.5".
            while (cursor.moveToNext()) {
                RaceDetail race = new RaceDetail();
                // The isNull check keeps SQL NULL as a Java null. A new RaceDetail per row means
                // no value carries over from the previous row.
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(_cursorIndexOfCity);
                }
                // Column year fills sortKey and column month fills extraInfo. Code that needs the
                // year or month of a race must read these two fields.
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                // Column group fills lastUpdate, and the next block puts registerok into
                // registered.
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                // Column sport_list, the value filtered on '1' and '2' elsewhere in this class,
                // fills count.
                if (cursor.isNull(_cursorIndexOfCount)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(_cursorIndexOfType);
                }
                // Column flag, the first sort key in the ordered queries, fills position.
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(_cursorIndexOfObjective);
                }
                // Column routeid fills routeGuid, and the block after next puts feedId into
                // remarks.
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
                arrayList.add(race);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns races sorted by flag, then by race_datetime, both ascending. SQLite puts NULLs first
     * in ascending order, so rows with no flag lead the list.
     */
    @Override // app.race.MemberDao
    public List<RaceDetail> findSportsRacesByYearMonthName(String year, String month, String name) {
        // Keeps only rows whose sport_list equals '1' or '2' and whose year and month match
        // exactly. name goes through LIKE with no wildcards added here, so the caller supplies
        // them. For example, "%10K%" matches any name containing 10K, while "10K" alone matches
        // only that whole name. SQLite's default LIKE ignores case for ASCII letters.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND year = ? AND month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC", 3);
        // A null year or month binds SQL NULL. Since year = NULL is never true, the result is an
        // empty list, not an unfiltered one.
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
        // A null name makes LIKE evaluate to NULL, so no row passes and the list is empty. Pass
        // "%" to match every non-null name instead.
        if (name == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, name);
        }
        // Throws when called from a suspending Room transaction, before any SQL runs.
        this.database.assertNotSuspendingTransaction();
        // Live cursor with no cancellation signal, the same as in findByMonth.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Same name-based lookups as findByMonth; a missing column throws before any row
            // is read.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Presized to the row count; an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Each row becomes a fresh RaceDetail with the same column-to-field mapping as
            // findByMonth.
            while (cursor.moveToNext()) {
                RaceDetail race = new RaceDetail();
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(_cursorIndexOfCity);
                }
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                if (cursor.isNull(_cursorIndexOfCount)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(_cursorIndexOfObjective);
                }
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
                arrayList.add(race);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the shared statement held by deletionAdapter through executeUpdateDelete. startDate,
     * endDate and name are bound to parameters 1, 2 and 3 in that order, and the statement runs in
     * its own transaction. The affected-row count is discarded, so the caller cannot tell whether
     * any row changed.
     */
    @Override // app.race.MemberDao
    public void updateTitleValueState(String startDate, String endDate, String name) {
        this.database.assertNotSuspendingTransaction();
        // Each acquire must be paired with the release in the outer finally. Otherwise the cached
        // statement stays taken, and later calls on this adapter compile a fresh one each time.
        SupportSQLiteStatement deleteStmt = this.deletionAdapter.acquire();
        // Bindings are positional and overwrite whatever the reused statement held from the
        // previous call. That is why all three are set on every call, null included.
        if (startDate == null) {
            deleteStmt.bindNull(1);
        } else {
            deleteStmt.bindString(1, startDate);
        }
        if (endDate == null) {
            deleteStmt.bindNull(2);
        } else {
            deleteStmt.bindString(2, endDate);
        }
        if (name == null) {
            deleteStmt.bindNull(3);
        } else {
            deleteStmt.bindString(3, name);
        }
        try {
            // Binding finishes before the transaction starts. If beginTransaction throws, the
            // outer finally still returns the statement to its adapter.
            this.database.beginTransaction();
            try {
                deleteStmt.executeUpdateDelete();
                // Reached only when the statement did not throw. Without this call, endTransaction
                // rolls the change back.
                this.database.setTransactionSuccessful();
            } finally {
                // Always runs, so the transaction is never left open on this thread after a
                // failure.
                this.database.endTransaction();
            }
        } finally {
            this.deletionAdapter.release(deleteStmt);
        }
    }

    /**
     * Runs the shared deleteCalendarByRace statement with raceGuid as its only parameter, in its
     * own transaction. The affected-row count is dropped, so a guid that matches nothing gives no
     * signal.
     */
    @Override // app.race.MemberDao
    public void deleteRace(String raceGuid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement deleteStmt = this.deleteCalendarByRace.acquire();
        if (raceGuid == null) {
            deleteStmt.bindNull(1);
        } else {
            // The single binding replaces the value left from the previous use of this shared
            // statement.
            deleteStmt.bindString(1, raceGuid);
        }
        try {
            this.database.beginTransaction();
            try {
                // If this throws, the change is rolled back and the exception reaches the caller
                // once the statement has been released.
                deleteStmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Returns the statement even when the transaction fails, so the next deleteRace can
            // reuse it.
            this.deleteCalendarByRace.release(deleteStmt);
        }
    }

    /**
     * Same year, month, name and ordering rules as findSportsRacesByYearMonthName, minus the
     * sport_list filter. Rows with any sport_list value, including NULL, are returned.
     */
    @Override // app.race.MemberDao
    public List<RaceDetail> findByYearMonthAndKeyword(String year, String month, String name) {
        // Three placeholders, bound below in the order year, month, name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE year = ? AND month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC", 3);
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
        // A null name turns LIKE into NULL and empties the result. "%" matches every non-null
        // name.
        if (name == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, name);
        }
        // Rejected inside a suspending Room transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column names must exist in mh_tb_race, or the call throws before reading any row.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // An empty result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A new object per row; NULL columns stay null rather than taking a default.
                RaceDetail race = new RaceDetail();
                if (cursor.isNull(_cursorIndexOfRaceId)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(_cursorIndexOfRaceId);
                }
                if (cursor.isNull(_cursorIndexOfRaceName)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(_cursorIndexOfRaceName);
                }
                if (cursor.isNull(_cursorIndexOfRaceGuid)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(_cursorIndexOfRaceGuid);
                }
                if (cursor.isNull(_cursorIndexOfSourceId)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(_cursorIndexOfSourceId);
                }
                if (cursor.isNull(_cursorIndexOfSource)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(_cursorIndexOfSource);
                }
                if (cursor.isNull(_cursorIndexOfRaceDatetime)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(_cursorIndexOfRaceDatetime);
                }
                if (cursor.isNull(_cursorIndexOfCountry)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(_cursorIndexOfCountry);
                }
                if (cursor.isNull(_cursorIndexOfCity)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(_cursorIndexOfCity);
                }
                if (cursor.isNull(_cursorIndexOfSortKey)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(_cursorIndexOfSortKey);
                }
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                if (cursor.isNull(_cursorIndexOfRaceImage)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(_cursorIndexOfRaceImage);
                }
                if (cursor.isNull(_cursorIndexOfRegisterStartDatetime)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(_cursorIndexOfRegisterStartDatetime);
                }
                if (cursor.isNull(_cursorIndexOfRegisterEndDatetime)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(_cursorIndexOfRegisterEndDatetime);
                }
                if (cursor.isNull(_cursorIndexOfLocation)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(_cursorIndexOfLocation);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(_cursorIndexOfDescription);
                }
                if (cursor.isNull(_cursorIndexOfOfficialWebLink)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(_cursorIndexOfOfficialWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRegulationLink)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(_cursorIndexOfRegulationLink);
                }
                if (cursor.isNull(_cursorIndexOfRegisterFeedBack)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(_cursorIndexOfRegisterFeedBack);
                }
                if (cursor.isNull(_cursorIndexOfRegisterLink)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(_cursorIndexOfRegisterLink);
                }
                if (cursor.isNull(_cursorIndexOfLastUpdate)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(_cursorIndexOfLastUpdate);
                }
                if (cursor.isNull(_cursorIndexOfRegistered)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(_cursorIndexOfRegistered);
                }
                if (cursor.isNull(_cursorIndexOfSportType)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(_cursorIndexOfSportType);
                }
                if (cursor.isNull(_cursorIndexOfCount)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(_cursorIndexOfCount);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfPosition)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(_cursorIndexOfPosition);
                }
                if (cursor.isNull(_cursorIndexOfLng)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(_cursorIndexOfLng);
                }
                if (cursor.isNull(_cursorIndexOfLat)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(_cursorIndexOfLat);
                }
                if (cursor.isNull(_cursorIndexOfFee)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(_cursorIndexOfFee);
                }
                if (cursor.isNull(_cursorIndexOfObjective)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(_cursorIndexOfObjective);
                }
                if (cursor.isNull(_cursorIndexOfRouteGuid)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(_cursorIndexOfRouteGuid);
                }
                if (cursor.isNull(_cursorIndexOfWebLink)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(_cursorIndexOfWebLink);
                }
                if (cursor.isNull(_cursorIndexOfRemarks)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(_cursorIndexOfRemarks);
                }
                if (cursor.isNull(_cursorIndexOfRaceGroups)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(_cursorIndexOfRaceGroups);
                }
                arrayList.add(race);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    
    
    
    
    

    /**
     * Returns the races in one city, sorted by flag and then by race_datetime. The list is never
     * null; if no row matches, it is empty.
     */
    @Override
    public List findByCity(String city) {
        // The single placeholder is bound below. Its argument count of 1 must match the number of
        // ? marks in the SQL, or binding index 1 fails.
        RoomSQLiteQuery roomSQLiteQueryA = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE city = ? ORDER BY flag ASC, race_datetime ASC", 1);
        // A null city is bound as SQL NULL. Because "city = NULL" is never true in SQL, a null
        // argument always yields an empty list rather than the races with no city.
        if (city == null) {
            roomSQLiteQueryA.bindNull(1);
        } else {
            roomSQLiteQueryA.bindString(1, city);
        }
        // This is a blocking call, so Room rejects it when the current thread is inside a
        // suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // The false argument keeps the cursor uncopied, and the null argument means the query has
        // no cancellation signal.
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryA, false, null);
        try {
            // Each lookup throws if the result lacks that column. A schema change therefore fails
            // the whole call before any row is read, and the finally block still closes the
            // cursor.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
            // The list is presized to the row count, so its order is exactly the ORDER BY order of
            // the cursor.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Several fields do not share their column's name. The year column goes to
                // sortKey, month to extraInfo, group to lastUpdate, sport_list to count, flag to
                // position and feedId to remarks. When a column is renamed, its line here and in
                // the two sibling methods must change together.
                SportsBank.RaceDetail raceDetail = new SportsBank.RaceDetail();
                // A NULL column becomes a null field. No default string is substituted.
                raceDetail.raceId = cursorQuery.isNull(_cursorIndexOfRaceId) ? null : cursorQuery.getString(_cursorIndexOfRaceId);
                raceDetail.raceName = cursorQuery.isNull(_cursorIndexOfRaceName) ? null : cursorQuery.getString(_cursorIndexOfRaceName);
                raceDetail.raceGuid = cursorQuery.isNull(_cursorIndexOfRaceGuid) ? null : cursorQuery.getString(_cursorIndexOfRaceGuid);
                raceDetail.sourceId = cursorQuery.isNull(_cursorIndexOfSourceId) ? null : cursorQuery.getString(_cursorIndexOfSourceId);
                raceDetail.source = cursorQuery.isNull(_cursorIndexOfSource) ? null : cursorQuery.getString(_cursorIndexOfSource);
                raceDetail.raceDatetime = cursorQuery.isNull(_cursorIndexOfRaceDatetime) ? null : cursorQuery.getString(_cursorIndexOfRaceDatetime);
                raceDetail.country = cursorQuery.isNull(_cursorIndexOfCountry) ? null : cursorQuery.getString(_cursorIndexOfCountry);
                raceDetail.city = cursorQuery.isNull(_cursorIndexOfCity) ? null : cursorQuery.getString(_cursorIndexOfCity);
                raceDetail.sortKey = cursorQuery.isNull(_cursorIndexOfSortKey) ? null : cursorQuery.getString(_cursorIndexOfSortKey);
                raceDetail.extraInfo = cursorQuery.isNull(_cursorIndexOfExtraInfo) ? null : cursorQuery.getString(_cursorIndexOfExtraInfo);
                raceDetail.raceImage = cursorQuery.isNull(_cursorIndexOfRaceImage) ? null : cursorQuery.getString(_cursorIndexOfRaceImage);
                raceDetail.registerStartDatetime = cursorQuery.isNull(_cursorIndexOfRegisterStartDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterStartDatetime);
                raceDetail.registerEndDatetime = cursorQuery.isNull(_cursorIndexOfRegisterEndDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterEndDatetime);
                raceDetail.location = cursorQuery.isNull(_cursorIndexOfLocation) ? null : cursorQuery.getString(_cursorIndexOfLocation);
                raceDetail.description = cursorQuery.isNull(_cursorIndexOfDescription) ? null : cursorQuery.getString(_cursorIndexOfDescription);
                raceDetail.officialWebLink = cursorQuery.isNull(_cursorIndexOfOfficialWebLink) ? null : cursorQuery.getString(_cursorIndexOfOfficialWebLink);
                raceDetail.regulationLink = cursorQuery.isNull(_cursorIndexOfRegulationLink) ? null : cursorQuery.getString(_cursorIndexOfRegulationLink);
                raceDetail.registerFeedBack = cursorQuery.isNull(_cursorIndexOfRegisterFeedBack) ? null : cursorQuery.getString(_cursorIndexOfRegisterFeedBack);
                raceDetail.registerLink = cursorQuery.isNull(_cursorIndexOfRegisterLink) ? null : cursorQuery.getString(_cursorIndexOfRegisterLink);
                raceDetail.lastUpdate = cursorQuery.isNull(_cursorIndexOfLastUpdate) ? null : cursorQuery.getString(_cursorIndexOfLastUpdate);
                raceDetail.registered = cursorQuery.isNull(_cursorIndexOfRegistered) ? null : cursorQuery.getString(_cursorIndexOfRegistered);
                raceDetail.sportType = cursorQuery.isNull(_cursorIndexOfSportType) ? null : cursorQuery.getString(_cursorIndexOfSportType);
                raceDetail.count = cursorQuery.isNull(_cursorIndexOfCount) ? null : cursorQuery.getString(_cursorIndexOfCount);
                raceDetail.type = cursorQuery.isNull(_cursorIndexOfType) ? null : cursorQuery.getString(_cursorIndexOfType);
                raceDetail.position = cursorQuery.isNull(_cursorIndexOfPosition) ? null : cursorQuery.getString(_cursorIndexOfPosition);
                raceDetail.lng = cursorQuery.isNull(_cursorIndexOfLng) ? null : cursorQuery.getString(_cursorIndexOfLng);
                raceDetail.lat = cursorQuery.isNull(_cursorIndexOfLat) ? null : cursorQuery.getString(_cursorIndexOfLat);
                raceDetail.fee = cursorQuery.isNull(_cursorIndexOfFee) ? null : cursorQuery.getString(_cursorIndexOfFee);
                raceDetail.objective = cursorQuery.isNull(_cursorIndexOfObjective) ? null : cursorQuery.getString(_cursorIndexOfObjective);
                raceDetail.routeGuid = cursorQuery.isNull(_cursorIndexOfRouteGuid) ? null : cursorQuery.getString(_cursorIndexOfRouteGuid);
                raceDetail.webLink = cursorQuery.isNull(_cursorIndexOfWebLink) ? null : cursorQuery.getString(_cursorIndexOfWebLink);
                raceDetail.remarks = cursorQuery.isNull(_cursorIndexOfRemarks) ? null : cursorQuery.getString(_cursorIndexOfRemarks);
                raceDetail.raceGroups = cursorQuery.isNull(_cursorIndexOfRaceGroups) ? null : cursorQuery.getString(_cursorIndexOfRaceGroups);
                arrayList.add(raceDetail);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is handed back to Room's pool. After release()
            // the query object must not be touched again.
            cursorQuery.close();
            roomSQLiteQueryA.release();
        }
    }

    /**
     * Returns the races whose month equals the given value and whose name matches the given LIKE
     * pattern, in the same order as by city.
     */
    @Override
    public List findByMonthAndKeyword(String month, String name) {
        // The two placeholders are bound in SQL order, with month at index 1 and name at index 2.
        // Swapping them would silently filter on the wrong columns.
        RoomSQLiteQuery roomSQLiteQueryA = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE month = ? AND name like ? ORDER BY flag ASC, race_datetime ASC", 2);
        if (month == null) {
            roomSQLiteQueryA.bindNull(1);
        } else {
            roomSQLiteQueryA.bindString(1, month);
        }
        // No wildcards are added here. A name without % or _ acts as a whole-value match, so a
        // caller that wants a substring search must pass something like "%abc%". SQLite's LIKE
        // ignores case only for ASCII letters by default.
        if (name == null) {
            // A null month or name binds SQL NULL. Neither "= NULL" nor "LIKE NULL" matches any
            // row, so either null gives an empty list.
            roomSQLiteQueryA.bindNull(2);
        } else {
            roomSQLiteQueryA.bindString(2, name);
        }
        // This is blocking, so it must not run from within a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryA, false, null);
        try {
            // Each column lookup throws if the column is absent. The finally block still releases
            // the cursor and the query.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
            // An empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // The mapping is identical to the one in findByCity, including the renamed
                // fields. Keep all three copies in step.
                SportsBank.RaceDetail raceDetail = new SportsBank.RaceDetail();
                raceDetail.raceId = cursorQuery.isNull(_cursorIndexOfRaceId) ? null : cursorQuery.getString(_cursorIndexOfRaceId);
                raceDetail.raceName = cursorQuery.isNull(_cursorIndexOfRaceName) ? null : cursorQuery.getString(_cursorIndexOfRaceName);
                raceDetail.raceGuid = cursorQuery.isNull(_cursorIndexOfRaceGuid) ? null : cursorQuery.getString(_cursorIndexOfRaceGuid);
                raceDetail.sourceId = cursorQuery.isNull(_cursorIndexOfSourceId) ? null : cursorQuery.getString(_cursorIndexOfSourceId);
                raceDetail.source = cursorQuery.isNull(_cursorIndexOfSource) ? null : cursorQuery.getString(_cursorIndexOfSource);
                raceDetail.raceDatetime = cursorQuery.isNull(_cursorIndexOfRaceDatetime) ? null : cursorQuery.getString(_cursorIndexOfRaceDatetime);
                raceDetail.country = cursorQuery.isNull(_cursorIndexOfCountry) ? null : cursorQuery.getString(_cursorIndexOfCountry);
                raceDetail.city = cursorQuery.isNull(_cursorIndexOfCity) ? null : cursorQuery.getString(_cursorIndexOfCity);
                raceDetail.sortKey = cursorQuery.isNull(_cursorIndexOfSortKey) ? null : cursorQuery.getString(_cursorIndexOfSortKey);
                raceDetail.extraInfo = cursorQuery.isNull(_cursorIndexOfExtraInfo) ? null : cursorQuery.getString(_cursorIndexOfExtraInfo);
                raceDetail.raceImage = cursorQuery.isNull(_cursorIndexOfRaceImage) ? null : cursorQuery.getString(_cursorIndexOfRaceImage);
                raceDetail.registerStartDatetime = cursorQuery.isNull(_cursorIndexOfRegisterStartDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterStartDatetime);
                raceDetail.registerEndDatetime = cursorQuery.isNull(_cursorIndexOfRegisterEndDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterEndDatetime);
                raceDetail.location = cursorQuery.isNull(_cursorIndexOfLocation) ? null : cursorQuery.getString(_cursorIndexOfLocation);
                raceDetail.description = cursorQuery.isNull(_cursorIndexOfDescription) ? null : cursorQuery.getString(_cursorIndexOfDescription);
                raceDetail.officialWebLink = cursorQuery.isNull(_cursorIndexOfOfficialWebLink) ? null : cursorQuery.getString(_cursorIndexOfOfficialWebLink);
                raceDetail.regulationLink = cursorQuery.isNull(_cursorIndexOfRegulationLink) ? null : cursorQuery.getString(_cursorIndexOfRegulationLink);
                raceDetail.registerFeedBack = cursorQuery.isNull(_cursorIndexOfRegisterFeedBack) ? null : cursorQuery.getString(_cursorIndexOfRegisterFeedBack);
                raceDetail.registerLink = cursorQuery.isNull(_cursorIndexOfRegisterLink) ? null : cursorQuery.getString(_cursorIndexOfRegisterLink);
                raceDetail.lastUpdate = cursorQuery.isNull(_cursorIndexOfLastUpdate) ? null : cursorQuery.getString(_cursorIndexOfLastUpdate);
                raceDetail.registered = cursorQuery.isNull(_cursorIndexOfRegistered) ? null : cursorQuery.getString(_cursorIndexOfRegistered);
                raceDetail.sportType = cursorQuery.isNull(_cursorIndexOfSportType) ? null : cursorQuery.getString(_cursorIndexOfSportType);
                raceDetail.count = cursorQuery.isNull(_cursorIndexOfCount) ? null : cursorQuery.getString(_cursorIndexOfCount);
                raceDetail.type = cursorQuery.isNull(_cursorIndexOfType) ? null : cursorQuery.getString(_cursorIndexOfType);
                raceDetail.position = cursorQuery.isNull(_cursorIndexOfPosition) ? null : cursorQuery.getString(_cursorIndexOfPosition);
                raceDetail.lng = cursorQuery.isNull(_cursorIndexOfLng) ? null : cursorQuery.getString(_cursorIndexOfLng);
                raceDetail.lat = cursorQuery.isNull(_cursorIndexOfLat) ? null : cursorQuery.getString(_cursorIndexOfLat);
                raceDetail.fee = cursorQuery.isNull(_cursorIndexOfFee) ? null : cursorQuery.getString(_cursorIndexOfFee);
                raceDetail.objective = cursorQuery.isNull(_cursorIndexOfObjective) ? null : cursorQuery.getString(_cursorIndexOfObjective);
                raceDetail.routeGuid = cursorQuery.isNull(_cursorIndexOfRouteGuid) ? null : cursorQuery.getString(_cursorIndexOfRouteGuid);
                raceDetail.webLink = cursorQuery.isNull(_cursorIndexOfWebLink) ? null : cursorQuery.getString(_cursorIndexOfWebLink);
                raceDetail.remarks = cursorQuery.isNull(_cursorIndexOfRemarks) ? null : cursorQuery.getString(_cursorIndexOfRemarks);
                raceDetail.raceGroups = cursorQuery.isNull(_cursorIndexOfRaceGroups) ? null : cursorQuery.getString(_cursorIndexOfRaceGroups);
                arrayList.add(raceDetail);
            }
            return arrayList;
        } finally {
            // The cursor is closed first, then the query is released to the pool. Both happen even
            // when mapping throws.
            cursorQuery.close();
            roomSQLiteQueryA.release();
        }
    }

    // Runs the shared prepared statement inside its own transaction.
    @Override
    public void deleteTitleValues() {
        // The assertion runs before the statement is acquired, so a failing check leaves the
        // shared statement untouched.
        this.database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls. It must be handed back through release(),
        // which the outer finally guarantees even if beginTransaction throws.
        SupportSQLiteStatement sqlStatementAcquire = this.deleteAdapter.acquire();
        try {
            this.database.beginTransaction();
            try {
                // The update runs inside the transaction. If it throws, setTransactionSuccessful
                // is skipped and endTransaction rolls the change back.
                sqlStatementAcquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                // This always ends the transaction, committing only when it was marked successful
                // just above.
                this.database.endTransaction();
            }
        } finally {
            this.deleteAdapter.release(sqlStatementAcquire);
        }
    }

    /**
     * Like findByCity, but only rows whose sport_list equals '1' or '2' are kept. Other
     * values, and NULL, are excluded.
     */
    @Override
    public List getSportRacesByCity(String city) {
        // The sport_list values are string literals in the SQL, so only city is bound and the
        // argument count stays 1.
        RoomSQLiteQuery roomSQLiteQueryA = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? ORDER BY flag ASC, race_datetime ASC", 1);
        // A null city binds SQL NULL, which matches no row, so the result is an empty list.
        if (city == null) {
            roomSQLiteQueryA.bindNull(1);
        } else {
            roomSQLiteQueryA.bindString(1, city);
        }
        // This is a blocking call, and it is not allowed inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryA, false, null);
        try {
            // A missing column throws here, before the first row is read.
            int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int _cursorIndexOfRaceImage = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int _cursorIndexOfRegisterStartDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int _cursorIndexOfRegisterEndDatetime = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int _cursorIndexOfOfficialWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int _cursorIndexOfRegulationLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int _cursorIndexOfRegisterFeedBack = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int _cursorIndexOfRegisterLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int _cursorIndexOfRouteGuid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int _cursorIndexOfRaceGroups = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
            // The list is presized to the row count. Because sport_list is filtered, every
            // returned item's count field holds "1" or "2".
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Same column-to-field mapping as the other two queries. The year, month, group,
                // sport_list, flag and feedId columns land in differently named fields.
                SportsBank.RaceDetail raceDetail = new SportsBank.RaceDetail();
                raceDetail.raceId = cursorQuery.isNull(_cursorIndexOfRaceId) ? null : cursorQuery.getString(_cursorIndexOfRaceId);
                raceDetail.raceName = cursorQuery.isNull(_cursorIndexOfRaceName) ? null : cursorQuery.getString(_cursorIndexOfRaceName);
                raceDetail.raceGuid = cursorQuery.isNull(_cursorIndexOfRaceGuid) ? null : cursorQuery.getString(_cursorIndexOfRaceGuid);
                raceDetail.sourceId = cursorQuery.isNull(_cursorIndexOfSourceId) ? null : cursorQuery.getString(_cursorIndexOfSourceId);
                raceDetail.source = cursorQuery.isNull(_cursorIndexOfSource) ? null : cursorQuery.getString(_cursorIndexOfSource);
                raceDetail.raceDatetime = cursorQuery.isNull(_cursorIndexOfRaceDatetime) ? null : cursorQuery.getString(_cursorIndexOfRaceDatetime);
                raceDetail.country = cursorQuery.isNull(_cursorIndexOfCountry) ? null : cursorQuery.getString(_cursorIndexOfCountry);
                raceDetail.city = cursorQuery.isNull(_cursorIndexOfCity) ? null : cursorQuery.getString(_cursorIndexOfCity);
                raceDetail.sortKey = cursorQuery.isNull(_cursorIndexOfSortKey) ? null : cursorQuery.getString(_cursorIndexOfSortKey);
                raceDetail.extraInfo = cursorQuery.isNull(_cursorIndexOfExtraInfo) ? null : cursorQuery.getString(_cursorIndexOfExtraInfo);
                raceDetail.raceImage = cursorQuery.isNull(_cursorIndexOfRaceImage) ? null : cursorQuery.getString(_cursorIndexOfRaceImage);
                raceDetail.registerStartDatetime = cursorQuery.isNull(_cursorIndexOfRegisterStartDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterStartDatetime);
                raceDetail.registerEndDatetime = cursorQuery.isNull(_cursorIndexOfRegisterEndDatetime) ? null : cursorQuery.getString(_cursorIndexOfRegisterEndDatetime);
                raceDetail.location = cursorQuery.isNull(_cursorIndexOfLocation) ? null : cursorQuery.getString(_cursorIndexOfLocation);
                raceDetail.description = cursorQuery.isNull(_cursorIndexOfDescription) ? null : cursorQuery.getString(_cursorIndexOfDescription);
                raceDetail.officialWebLink = cursorQuery.isNull(_cursorIndexOfOfficialWebLink) ? null : cursorQuery.getString(_cursorIndexOfOfficialWebLink);
                raceDetail.regulationLink = cursorQuery.isNull(_cursorIndexOfRegulationLink) ? null : cursorQuery.getString(_cursorIndexOfRegulationLink);
                raceDetail.registerFeedBack = cursorQuery.isNull(_cursorIndexOfRegisterFeedBack) ? null : cursorQuery.getString(_cursorIndexOfRegisterFeedBack);
                raceDetail.registerLink = cursorQuery.isNull(_cursorIndexOfRegisterLink) ? null : cursorQuery.getString(_cursorIndexOfRegisterLink);
                raceDetail.lastUpdate = cursorQuery.isNull(_cursorIndexOfLastUpdate) ? null : cursorQuery.getString(_cursorIndexOfLastUpdate);
                raceDetail.registered = cursorQuery.isNull(_cursorIndexOfRegistered) ? null : cursorQuery.getString(_cursorIndexOfRegistered);
                raceDetail.sportType = cursorQuery.isNull(_cursorIndexOfSportType) ? null : cursorQuery.getString(_cursorIndexOfSportType);
                raceDetail.count = cursorQuery.isNull(_cursorIndexOfCount) ? null : cursorQuery.getString(_cursorIndexOfCount);
                raceDetail.type = cursorQuery.isNull(_cursorIndexOfType) ? null : cursorQuery.getString(_cursorIndexOfType);
                raceDetail.position = cursorQuery.isNull(_cursorIndexOfPosition) ? null : cursorQuery.getString(_cursorIndexOfPosition);
                raceDetail.lng = cursorQuery.isNull(_cursorIndexOfLng) ? null : cursorQuery.getString(_cursorIndexOfLng);
                raceDetail.lat = cursorQuery.isNull(_cursorIndexOfLat) ? null : cursorQuery.getString(_cursorIndexOfLat);
                raceDetail.fee = cursorQuery.isNull(_cursorIndexOfFee) ? null : cursorQuery.getString(_cursorIndexOfFee);
                raceDetail.objective = cursorQuery.isNull(_cursorIndexOfObjective) ? null : cursorQuery.getString(_cursorIndexOfObjective);
                raceDetail.routeGuid = cursorQuery.isNull(_cursorIndexOfRouteGuid) ? null : cursorQuery.getString(_cursorIndexOfRouteGuid);
                raceDetail.webLink = cursorQuery.isNull(_cursorIndexOfWebLink) ? null : cursorQuery.getString(_cursorIndexOfWebLink);
                raceDetail.remarks = cursorQuery.isNull(_cursorIndexOfRemarks) ? null : cursorQuery.getString(_cursorIndexOfRemarks);
                raceDetail.raceGroups = cursorQuery.isNull(_cursorIndexOfRaceGroups) ? null : cursorQuery.getString(_cursorIndexOfRaceGroups);
                arrayList.add(raceDetail);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to Room's pool on every path, including
            // a throwing column lookup.
            cursorQuery.close();
            roomSQLiteQueryA.release();
        }
    }

    /**
     * Returns one RaceDetail for each race whose city and month equal the arguments, sorted by
     * flag and then by race_datetime. When nothing matches, the result is an empty list, never
     * null.
     */
    @Override
    public List findByCityAndMonth(final String city, final String month) {
        // The = tests never select a row whose city or month column is NULL, since NULL never
        // compares equal. In SQLite, NULL flag values sort before all others in ascending order.
        // If race_datetime is stored as text, the order is by characters, so it is chronological
        // only for a fixed-width, most-significant-first format such as 2024-03-05 08:00.
        final String _sql = "SELECT * FROM mh_tb_race WHERE city = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
        // The 2 is the number of ? placeholders in _sql. Change it together with the WHERE clause,
        // or the arguments will no longer line up with the placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Argument positions start at 1 and follow the placeholders from left to right: city is 1
        // and month is 2. Swapping them would silently filter on the wrong columns.
        int _argIndex = 1;
        // A null city takes its own branch. Whatever it is bound as, the = test in _sql still
        // cannot match rows whose city is NULL, so callers cannot use null to mean "any city".
        if (city == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, city);
        }
        // Month goes into the second placeholder. If months are stored as text, '3' and '03' are
        // different values, so the caller's format must match the stored one exactly.
        _argIndex = 2;
        if (month == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, month);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        // The try starts right after the cursor exists, so the finally block closes it on every
        // exit, including a failure while reading a row.
        try {
            // Each string must match a column name of mh_tb_race exactly. That includes the
            // mixed-case feedId and the run-together registerok and routeid, which fill the fields
            // registerOk and routeId. A misspelled name here breaks the mapping for that field.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedid = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // The list is presized to the row count, so it never grows while being filled. A query
            // with no rows yields an empty list with capacity zero.
            final List<SportsBank.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row. moveToNext advances one row per pass and
            // returns false after the last, so each row is read exactly once.
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                // Each row gets a fresh object, so the entries in the returned list share no
                // state.
                _item = new SportsBank.RaceDetail();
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
                // Year and month are kept as strings, exactly as stored. No number parsing happens
                // here, so a malformed value reaches the caller unchanged.
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.sortKey = null;
                } else {
                    _item.sortKey = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                // Flag is read as a string, and it is also the first sort key of the query. If it
                // is stored as text, '10' sorts before '9', because text compares character by
                // character.
                if (_cursor.isNull(_cursorIndexOfFlag)) {
                    _item.position = null;
                } else {
                    _item.position = _cursor.getString(_cursorIndexOfFlag);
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
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedid);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
    public List findByYear(final String year) {
        // Rows whose year column is NULL never match the = test. If years are stored as text, the
        // argument must use the same form, for example 2024 rather than 24.
        final String _sql = "SELECT * FROM mh_tb_race WHERE year = ?";
        // One placeholder, so the count is 1. Keep it equal to the number of ? marks in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (year == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, year);
        }
        database.assertNotSuspendingTransaction();
        // The cursor is closed in the finally block below. Everything read from it is copied into
        // the list before the method returns.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The column names and the field mapping below must stay identical to those in
            // findByCityAndMonth.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedid = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // Presized to the row count. No matching rows gives an empty list.
            final List<SportsBank.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                _item = new SportsBank.RaceDetail();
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
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedid);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pattern takes its own branch. In SQL, LIKE against NULL gives NULL, never true,
        // so rows are never selected that way.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        database.assertNotSuspendingTransaction();
        // This cursor is closed in the finally block, as in the other two queries.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The same column names and field mapping as the other two queries. Keep all three in
            // step.
            final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
            final int _cursorIndexOfRegisterok = CursorUtil.getColumnIndexOrThrow(_cursor, "registerok");
            final int _cursorIndexOfSportsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sports_type");
            final int _cursorIndexOfSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_list");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "objective");
            final int _cursorIndexOfRouteid = CursorUtil.getColumnIndexOrThrow(_cursor, "routeid");
            final int _cursorIndexOfWeblink = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink");
            final int _cursorIndexOfFeedid = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
            final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "group_text");
            // Presized to the row count. No matching rows gives an empty list.
            final List<SportsBank.RaceDetail> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportsBank.RaceDetail _item;
                _item = new SportsBank.RaceDetail();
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
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.extraInfo = null;
                } else {
                    _item.extraInfo = _cursor.getString(_cursorIndexOfMonth);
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
                // Flag is the first sort key here as well. The text-ordering caveat for values
                // like '10' and '9' applies to this query too.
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
                if (_cursor.isNull(_cursorIndexOfRouteid)) {
                    _item.routeGuid = null;
                } else {
                    _item.routeGuid = _cursor.getString(_cursorIndexOfRouteid);
                }
                if (_cursor.isNull(_cursorIndexOfWeblink)) {
                    _item.webLink = null;
                } else {
                    _item.webLink = _cursor.getString(_cursorIndexOfWeblink);
                }
                if (_cursor.isNull(_cursorIndexOfFeedid)) {
                    _item.remarks = null;
                } else {
                    _item.remarks = _cursor.getString(_cursorIndexOfFeedid);
                }
                if (_cursor.isNull(_cursorIndexOfGroupText)) {
                    _item.raceGroups = null;
                } else {
                    _item.raceGroups = _cursor.getString(_cursorIndexOfGroupText);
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
  public List findByCityAndKeyword(final String city, final String nameStr) {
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
  public void deleteCities() {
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
  public List getTitleValues() {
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

    /**
     * Returns every race for one year and month, sorted by flag and then by race_datetime. Returns
     * an empty list when nothing matches, never null.
     */
    @Override
    public List<SportsBank.RaceDetail> findByYearAndMonth(String year, String month) {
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
        database.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and passing null means
        // the query cannot be cancelled. The cursor stays open on the database until the finally
        // block closes it.
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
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
                _item.sortKey = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.extraInfo = _tmpMonth;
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
                _item.lastUpdate = _tmpGroup;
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
                _item.count = _tmpSportList;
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
                _item.position = _tmpFlag;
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
                _item.remarks = _tmpFeedId;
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
     * findByYearAndMonth.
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
        // This is the same check as in findByYearAndMonth: the call must not run outside an open
        // suspending transaction on this database.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            // Columns are found by name, as in findByYearAndMonth. A column missing from the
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
                _item.sortKey = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.extraInfo = _tmpMonth;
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
                _item.lastUpdate = _tmpGroup;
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
                _item.count = _tmpSportList;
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
                _item.position = _tmpFlag;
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
                _item.remarks = _tmpFeedId;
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
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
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
                _item.sortKey = _tmpYear;
                final String _tmpMonth;
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = null;
                } else {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                _item.extraInfo = _tmpMonth;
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
                _item.lastUpdate = _tmpGroup;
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
                _item.count = _tmpSportList;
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
                _item.position = _tmpFlag;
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
                _item.remarks = _tmpFeedId;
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

  @Override
  public List<SportsBank.RaceDetail> getSportRacesByCityYear(final String cityname, final String month) {
    // Only rows whose sport_list equals '1' or '2' are returned; findByKeyword has no such
    // filter. The second argument is compared with the year column. Rows sort by flag first, and
    // race_datetime only breaks ties. If either column holds text, the order is lexical, so "10"
    // sorts before "9" and datetimes sort correctly only in a format that orders chronologically
    // as text.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? ORDER BY flag ASC, race_datetime ASC";
    // The 2 equals the number of ? placeholders in _sql; keep the two equal when the query
    // changes.
    final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument positions start at 1 and follow the order of ? in _sql: city first, then the value
    // compared with year.
    int _argIndex = 1;
    if (cityname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityname);
    }
    _argIndex = 2;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "race_id");
      final int _cursorIndexOfRaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRaceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "race_guid");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfRaceDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "race_datetime");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // From here on, field names do not follow column names. Year goes to sortKey and month to
      // extraInfo. Further down, group goes to lastUpdate, registerok to registered, sport_list to
      // count, flag to position, routeid to routeGuid, feedId to remarks and group_text to
      // raceGroups. A rename on either side must keep these pairs matched, and the same pairs are
      // repeated in findByKeyword and getRacesByCityYearAndName.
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
  public List<SportsBank.RaceDetail> findByKeyword(final String name) {
    // The name goes to LIKE unchanged, so the caller must add any % or _ wildcards. A name without
    // them matches only whole values, which SQLite compares case-insensitively for ASCII letters.
    // A % or _ inside the name also acts as a wildcard. Unlike the other race queries, rows with
    // any sport_list value are returned.
    final String _sql = "SELECT * FROM mh_tb_race WHERE name like ? ORDER BY flag ASC, race_datetime ASC";
    final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Same column-to-field pairs as in getSportRacesByCityYear, including year to sortKey, month to
      // extraInfo and flag to position.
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
    final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
  public void deleteRegisteredRaces() {
    database.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = clearStatement2.acquire();
    // The outer finally hands _stmt back to clearStatement2 on every path, even when
    // database.beginTransaction() or _stmt.executeUpdateDelete() throws.
    try {
      database.beginTransaction();
      // database.setTransactionSuccessful() is reached only if _stmt.executeUpdateDelete() returns without throwing, while the inner finally
      // runs database.endTransaction() on every path after database.beginTransaction().
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      clearStatement2.release(_stmt);
    }
  }

  @Override
  public List<SportsBank.RaceDetail> getRacesByCityYearAndName(final String city, final String year,
      final String name) {
    // Same sport_list filter and ordering as getSportRacesByCityYear, plus a LIKE on name. The third
    // argument is used as the pattern exactly as given, so wildcards are up to the caller.
    final String _sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND city = ? AND year = ? AND name like ? ORDER BY flag ASC, race_datetime ASC";
    final androidx.room.RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Positions 1, 2 and 3 must match the order of ? in _sql: city, year, then the name pattern.
    int _argIndex = 1;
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
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Same column-to-field pairs as the other two race queries; a change to one mapping has to
      // be made in all three.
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
  public void insertCities(final List list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // database.setTransactionSuccessful() follows only if insert(list) returns normally.
    // database.endTransaction() runs whether it does or not, so a failure partway through the list
    // still reaches it.
    try {
      __insertAdapterOfCityInfo.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the races of one city and year, sorted by flag and then race_datetime. It never
   * returns null; no match gives an empty list.
   */
  @Override
  public List findByCityAndYear(final String city, final String year) {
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
  public void deleteRaces() {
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
   * Same row mapping as findByCityAndYear, but filtered by sport_list, year and month instead
   * of city and year.
   */
  @Override
  public List getRacesBySportsAndMonth(final String year, final String month) {
    // The parentheses keep the OR inside the filter. AND binds tighter than OR, so without them
    // `sport_list = '1' OR sport_list = '2' AND year = ? AND month = ?` would return every '1' row
    // of any year and month. Both values are compared with the quoted literals '1' and '2'.
    final String sql = "SELECT * FROM mh_tb_race WHERE (sport_list = '1' OR sport_list = '2') AND year = ? AND month = ? ORDER BY flag ASC, race_datetime ASC";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
    // Index 1 is year and index 2 is month, in placeholder order. As in findByCityAndYear, a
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
  public void insertRaces(final List list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __insertAdapterOfRaceDetail.insert(list);
      // Reached only when every insert returned normally.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
