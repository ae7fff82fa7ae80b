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
 * Room DAO over the mh_tb_race table. Each query method maps every row to a SportsBank.RaceDetail,
 * and every column is read as a string.
 */
public final class RaceDaoImpl implements RecordDao2 {
    public final RoomDatabase database;
    
    public final j3.i_2 entityAdapter;
    
    public final j3.i_2 calendarInserter;
    
    public final j3.i_2 insertAdapter;
    
    public final SharedSQLiteStatement insertionAdapter;
    
    public final SharedSQLiteStatement deleteAdapter;

    /**
     * Returns the races in one city, sorted by flag and then by race_datetime. The list is never
     * null; if no row matches, it is empty.
     */
    @Override
    public List getRacesByCity(String city) {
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
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int columnIndex23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int columnIndex24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int columnIndex25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndex26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int columnIndex27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int columnIndex28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int columnIndex29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int columnIndex30 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int columnIndex31 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int columnIndex32 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int columnIndex33 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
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
                raceDetail.raceId = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                raceDetail.raceName = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                raceDetail.raceGuid = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                raceDetail.sourceId = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                raceDetail.source = cursorQuery.isNull(columnIndex5) ? null : cursorQuery.getString(columnIndex5);
                raceDetail.raceDatetime = cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6);
                raceDetail.country = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                raceDetail.city = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                raceDetail.sortKey = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                raceDetail.extraInfo = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                raceDetail.raceImage = cursorQuery.isNull(columnIndex11) ? null : cursorQuery.getString(columnIndex11);
                raceDetail.registerStartDatetime = cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12);
                raceDetail.registerEndDatetime = cursorQuery.isNull(columnIndex13) ? null : cursorQuery.getString(columnIndex13);
                raceDetail.location = cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14);
                raceDetail.description = cursorQuery.isNull(columnIndex15) ? null : cursorQuery.getString(columnIndex15);
                raceDetail.officialWebLink = cursorQuery.isNull(columnIndex16) ? null : cursorQuery.getString(columnIndex16);
                raceDetail.regulationLink = cursorQuery.isNull(columnIndex17) ? null : cursorQuery.getString(columnIndex17);
                raceDetail.registerFeedBack = cursorQuery.isNull(columnIndex18) ? null : cursorQuery.getString(columnIndex18);
                raceDetail.registerLink = cursorQuery.isNull(columnIndex19) ? null : cursorQuery.getString(columnIndex19);
                raceDetail.lastUpdate = cursorQuery.isNull(columnIndex20) ? null : cursorQuery.getString(columnIndex20);
                raceDetail.registered = cursorQuery.isNull(columnIndex21) ? null : cursorQuery.getString(columnIndex21);
                raceDetail.sportType = cursorQuery.isNull(columnIndex22) ? null : cursorQuery.getString(columnIndex22);
                raceDetail.count = cursorQuery.isNull(columnIndex23) ? null : cursorQuery.getString(columnIndex23);
                raceDetail.type = cursorQuery.isNull(columnIndex24) ? null : cursorQuery.getString(columnIndex24);
                raceDetail.position = cursorQuery.isNull(columnIndex25) ? null : cursorQuery.getString(columnIndex25);
                raceDetail.lng = cursorQuery.isNull(columnIndex26) ? null : cursorQuery.getString(columnIndex26);
                raceDetail.lat = cursorQuery.isNull(columnIndex27) ? null : cursorQuery.getString(columnIndex27);
                raceDetail.fee = cursorQuery.isNull(columnIndex28) ? null : cursorQuery.getString(columnIndex28);
                raceDetail.objective = cursorQuery.isNull(columnIndex29) ? null : cursorQuery.getString(columnIndex29);
                raceDetail.routeGuid = cursorQuery.isNull(columnIndex30) ? null : cursorQuery.getString(columnIndex30);
                raceDetail.webLink = cursorQuery.isNull(columnIndex31) ? null : cursorQuery.getString(columnIndex31);
                raceDetail.remarks = cursorQuery.isNull(columnIndex32) ? null : cursorQuery.getString(columnIndex32);
                raceDetail.raceGroups = cursorQuery.isNull(columnIndex33) ? null : cursorQuery.getString(columnIndex33);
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
    public List getRacesByMonthAndName(String month, String name) {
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
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int columnIndex23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int columnIndex24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int columnIndex25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndex26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int columnIndex27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int columnIndex28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int columnIndex29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int columnIndex30 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int columnIndex31 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int columnIndex32 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int columnIndex33 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
            // An empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // The mapping is identical to the one in getRacesByCity, including the renamed
                // fields. Keep all three copies in step.
                SportsBank.RaceDetail raceDetail = new SportsBank.RaceDetail();
                raceDetail.raceId = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                raceDetail.raceName = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                raceDetail.raceGuid = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                raceDetail.sourceId = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                raceDetail.source = cursorQuery.isNull(columnIndex5) ? null : cursorQuery.getString(columnIndex5);
                raceDetail.raceDatetime = cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6);
                raceDetail.country = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                raceDetail.city = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                raceDetail.sortKey = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                raceDetail.extraInfo = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                raceDetail.raceImage = cursorQuery.isNull(columnIndex11) ? null : cursorQuery.getString(columnIndex11);
                raceDetail.registerStartDatetime = cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12);
                raceDetail.registerEndDatetime = cursorQuery.isNull(columnIndex13) ? null : cursorQuery.getString(columnIndex13);
                raceDetail.location = cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14);
                raceDetail.description = cursorQuery.isNull(columnIndex15) ? null : cursorQuery.getString(columnIndex15);
                raceDetail.officialWebLink = cursorQuery.isNull(columnIndex16) ? null : cursorQuery.getString(columnIndex16);
                raceDetail.regulationLink = cursorQuery.isNull(columnIndex17) ? null : cursorQuery.getString(columnIndex17);
                raceDetail.registerFeedBack = cursorQuery.isNull(columnIndex18) ? null : cursorQuery.getString(columnIndex18);
                raceDetail.registerLink = cursorQuery.isNull(columnIndex19) ? null : cursorQuery.getString(columnIndex19);
                raceDetail.lastUpdate = cursorQuery.isNull(columnIndex20) ? null : cursorQuery.getString(columnIndex20);
                raceDetail.registered = cursorQuery.isNull(columnIndex21) ? null : cursorQuery.getString(columnIndex21);
                raceDetail.sportType = cursorQuery.isNull(columnIndex22) ? null : cursorQuery.getString(columnIndex22);
                raceDetail.count = cursorQuery.isNull(columnIndex23) ? null : cursorQuery.getString(columnIndex23);
                raceDetail.type = cursorQuery.isNull(columnIndex24) ? null : cursorQuery.getString(columnIndex24);
                raceDetail.position = cursorQuery.isNull(columnIndex25) ? null : cursorQuery.getString(columnIndex25);
                raceDetail.lng = cursorQuery.isNull(columnIndex26) ? null : cursorQuery.getString(columnIndex26);
                raceDetail.lat = cursorQuery.isNull(columnIndex27) ? null : cursorQuery.getString(columnIndex27);
                raceDetail.fee = cursorQuery.isNull(columnIndex28) ? null : cursorQuery.getString(columnIndex28);
                raceDetail.objective = cursorQuery.isNull(columnIndex29) ? null : cursorQuery.getString(columnIndex29);
                raceDetail.routeGuid = cursorQuery.isNull(columnIndex30) ? null : cursorQuery.getString(columnIndex30);
                raceDetail.webLink = cursorQuery.isNull(columnIndex31) ? null : cursorQuery.getString(columnIndex31);
                raceDetail.remarks = cursorQuery.isNull(columnIndex32) ? null : cursorQuery.getString(columnIndex32);
                raceDetail.raceGroups = cursorQuery.isNull(columnIndex33) ? null : cursorQuery.getString(columnIndex33);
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
    public void runInTransaction() {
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
     * Like getRacesByCity, but only rows whose sport_list equals '1' or '2' are kept. Other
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
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_guid");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source_id");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_datetime");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "country");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "city");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "race_image");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_start_datetime");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_end_datetime");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "location");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "official_web_link");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "regulation_link");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_feed_back");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "register_link");
            int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group");
            int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "registerok");
            int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sports_type");
            int columnIndex23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sport_list");
            int columnIndex24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int columnIndex25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndex26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            int columnIndex27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            int columnIndex28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fee");
            int columnIndex29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objective");
            int columnIndex30 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "routeid");
            int columnIndex31 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "weblink");
            int columnIndex32 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedId");
            int columnIndex33 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "group_text");
            // The list is presized to the row count. Because sport_list is filtered, every
            // returned item's count field holds "1" or "2".
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Same column-to-field mapping as the other two queries. The year, month, group,
                // sport_list, flag and feedId columns land in differently named fields.
                SportsBank.RaceDetail raceDetail = new SportsBank.RaceDetail();
                raceDetail.raceId = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                raceDetail.raceName = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                raceDetail.raceGuid = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                raceDetail.sourceId = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                raceDetail.source = cursorQuery.isNull(columnIndex5) ? null : cursorQuery.getString(columnIndex5);
                raceDetail.raceDatetime = cursorQuery.isNull(columnIndex6) ? null : cursorQuery.getString(columnIndex6);
                raceDetail.country = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                raceDetail.city = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                raceDetail.sortKey = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                raceDetail.extraInfo = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                raceDetail.raceImage = cursorQuery.isNull(columnIndex11) ? null : cursorQuery.getString(columnIndex11);
                raceDetail.registerStartDatetime = cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12);
                raceDetail.registerEndDatetime = cursorQuery.isNull(columnIndex13) ? null : cursorQuery.getString(columnIndex13);
                raceDetail.location = cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14);
                raceDetail.description = cursorQuery.isNull(columnIndex15) ? null : cursorQuery.getString(columnIndex15);
                raceDetail.officialWebLink = cursorQuery.isNull(columnIndex16) ? null : cursorQuery.getString(columnIndex16);
                raceDetail.regulationLink = cursorQuery.isNull(columnIndex17) ? null : cursorQuery.getString(columnIndex17);
                raceDetail.registerFeedBack = cursorQuery.isNull(columnIndex18) ? null : cursorQuery.getString(columnIndex18);
                raceDetail.registerLink = cursorQuery.isNull(columnIndex19) ? null : cursorQuery.getString(columnIndex19);
                raceDetail.lastUpdate = cursorQuery.isNull(columnIndex20) ? null : cursorQuery.getString(columnIndex20);
                raceDetail.registered = cursorQuery.isNull(columnIndex21) ? null : cursorQuery.getString(columnIndex21);
                raceDetail.sportType = cursorQuery.isNull(columnIndex22) ? null : cursorQuery.getString(columnIndex22);
                raceDetail.count = cursorQuery.isNull(columnIndex23) ? null : cursorQuery.getString(columnIndex23);
                raceDetail.type = cursorQuery.isNull(columnIndex24) ? null : cursorQuery.getString(columnIndex24);
                raceDetail.position = cursorQuery.isNull(columnIndex25) ? null : cursorQuery.getString(columnIndex25);
                raceDetail.lng = cursorQuery.isNull(columnIndex26) ? null : cursorQuery.getString(columnIndex26);
                raceDetail.lat = cursorQuery.isNull(columnIndex27) ? null : cursorQuery.getString(columnIndex27);
                raceDetail.fee = cursorQuery.isNull(columnIndex28) ? null : cursorQuery.getString(columnIndex28);
                raceDetail.objective = cursorQuery.isNull(columnIndex29) ? null : cursorQuery.getString(columnIndex29);
                raceDetail.routeGuid = cursorQuery.isNull(columnIndex30) ? null : cursorQuery.getString(columnIndex30);
                raceDetail.webLink = cursorQuery.isNull(columnIndex31) ? null : cursorQuery.getString(columnIndex31);
                raceDetail.remarks = cursorQuery.isNull(columnIndex32) ? null : cursorQuery.getString(columnIndex32);
                raceDetail.raceGroups = cursorQuery.isNull(columnIndex33) ? null : cursorQuery.getString(columnIndex33);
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
}
