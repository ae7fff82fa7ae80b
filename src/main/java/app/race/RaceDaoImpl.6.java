package app.race;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.SportsBank.RaceDetail;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO over mh_tb_race. The read methods map the 33 columns of SELECT * by name into the String
 * fields of RaceDetail. The write methods each run a prebuilt shared statement inside a single
 * transaction.
 */
public final class RaceDaoImpl implements MemberDao {
    /**
     * Every query and transaction in this class runs against this database.
     */
    public final RoomDatabase database;
    /**
     * Shared statement with one parameter; within this class only deleteRace uses it.
     */
    public final SharedSQLiteStatement deleteCalendarByRace;
    /**
     * Shared statement with three parameters; within this class only updateRaces uses it.
     */
    public final SharedSQLiteStatement deletionAdapter;

    /**
     * Returns every race whose month column equals raceMonth exactly. There is no ORDER BY, so row
     * order is whatever SQLite yields and callers must not rely on it.
     */
    @Override // app.race.MemberDao
    public List<RaceDetail> findRacesByMonth(String raceMonth) {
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
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Sized to the row count up front. No matching rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Every column is read as a String, whatever type is stored. SQLite hands numbers back
            // in text form; a stored 3.5 comes back as "3.5".
            while (cursor.moveToNext()) {
                RaceDetail race = new RaceDetail();
                // The isNull check keeps SQL NULL as a Java null. A new RaceDetail per row means
                // no value carries over from the previous row.
                if (cursor.isNull(columnIndexOrThrow)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(columnIndexOrThrow8);
                }
                // Column year fills sortKey and column month fills extraInfo. Code that needs the
                // year or month of a race must read these two fields.
                if (cursor.isNull(columnIndexOrThrow9)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                // Column group fills lastUpdate, and the next block puts registerok into
                // registered.
                if (cursor.isNull(columnIndexOrThrow20)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(columnIndexOrThrow22);
                }
                // Column sport_list, the value filtered on '1' and '2' elsewhere in this class,
                // fills count.
                if (cursor.isNull(columnIndexOrThrow23)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(columnIndexOrThrow24);
                }
                // Column flag, the first sort key in the ordered queries, fills position.
                if (cursor.isNull(columnIndexOrThrow25)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(columnIndexOrThrow29);
                }
                // Column routeid fills routeGuid, and the block after next puts feedId into
                // remarks.
                if (cursor.isNull(columnIndexOrThrow30)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(columnIndexOrThrow33);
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
        // Live cursor with no cancellation signal, the same as in findRacesByMonth.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Same name-based lookups as findRacesByMonth; a missing column throws before any row
            // is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Presized to the row count; an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Each row becomes a fresh RaceDetail with the same column-to-field mapping as
            // findRacesByMonth.
            while (cursor.moveToNext()) {
                RaceDetail race = new RaceDetail();
                if (cursor.isNull(columnIndexOrThrow)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                if (cursor.isNull(columnIndexOrThrow20)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(columnIndexOrThrow22);
                }
                if (cursor.isNull(columnIndexOrThrow23)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(columnIndexOrThrow24);
                }
                if (cursor.isNull(columnIndexOrThrow25)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(columnIndexOrThrow29);
                }
                if (cursor.isNull(columnIndexOrThrow30)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(columnIndexOrThrow33);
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
    public void updateRaces(String startDate, String endDate, String name) {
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
    public List<RaceDetail> findRacesByYearMonthAndName(String year, String month, String name) {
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
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // An empty result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A new object per row; NULL columns stay null rather than taking a default.
                RaceDetail race = new RaceDetail();
                if (cursor.isNull(columnIndexOrThrow)) {
                    race.raceId = null;
                } else {
                    race.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    race.raceName = null;
                } else {
                    race.raceName = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    race.raceGuid = null;
                } else {
                    race.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    race.sourceId = null;
                } else {
                    race.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    race.source = null;
                } else {
                    race.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    race.raceDatetime = null;
                } else {
                    race.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    race.country = null;
                } else {
                    race.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    race.city = null;
                } else {
                    race.city = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    race.sortKey = null;
                } else {
                    race.sortKey = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    race.extraInfo = null;
                } else {
                    race.extraInfo = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    race.raceImage = null;
                } else {
                    race.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    race.registerStartDatetime = null;
                } else {
                    race.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    race.registerEndDatetime = null;
                } else {
                    race.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    race.location = null;
                } else {
                    race.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    race.description = null;
                } else {
                    race.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    race.officialWebLink = null;
                } else {
                    race.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    race.regulationLink = null;
                } else {
                    race.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    race.registerFeedBack = null;
                } else {
                    race.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    race.registerLink = null;
                } else {
                    race.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                if (cursor.isNull(columnIndexOrThrow20)) {
                    race.lastUpdate = null;
                } else {
                    race.lastUpdate = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    race.registered = null;
                } else {
                    race.registered = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    race.sportType = null;
                } else {
                    race.sportType = cursor.getString(columnIndexOrThrow22);
                }
                if (cursor.isNull(columnIndexOrThrow23)) {
                    race.count = null;
                } else {
                    race.count = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    race.type = null;
                } else {
                    race.type = cursor.getString(columnIndexOrThrow24);
                }
                if (cursor.isNull(columnIndexOrThrow25)) {
                    race.position = null;
                } else {
                    race.position = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    race.lng = null;
                } else {
                    race.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    race.lat = null;
                } else {
                    race.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    race.fee = null;
                } else {
                    race.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    race.objective = null;
                } else {
                    race.objective = cursor.getString(columnIndexOrThrow29);
                }
                if (cursor.isNull(columnIndexOrThrow30)) {
                    race.routeGuid = null;
                } else {
                    race.routeGuid = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    race.webLink = null;
                } else {
                    race.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    race.remarks = null;
                } else {
                    race.remarks = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    race.raceGroups = null;
                } else {
                    race.raceGroups = cursor.getString(columnIndexOrThrow33);
                }
                arrayList.add(race);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
