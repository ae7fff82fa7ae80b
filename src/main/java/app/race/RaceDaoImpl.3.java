package app.race;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.SportsBank.RaceDetail;
import app.model2.SportsBank.TitleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the mh_tb_race table. Reads map every column into a RaceDetail; writes go
 * through a shared update statement and an insertion adapter, each inside its own transaction.
 */
public final class RaceDaoImpl implements RaceDao {
    /**
     * Database all queries and transactions below run against.
     */
    public final RoomDatabase __db;
    /**
     * Writes TitleValue rows for insertRace.
     */
    public final EntityInsertionAdapter<TitleValue> __insertionAdapterOfTitleValue;
    /**
     * One compiled update reused across calls. Callers must pair acquire with release.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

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
        __db.assertNotSuspendingTransaction();
        // false keeps the live cursor instead of copying it into memory first, and null means the
        // query cannot be cancelled.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Every column index is resolved once, before the loop, by name. If a column is
            // renamed or dropped, this throws IllegalArgumentException before any row is read,
            // instead of returning objects with missing fields.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" is an SQL keyword. SELECT * and a lookup by name avoid quoting it, but any
            // query that names this column directly must quote it.
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // getCount runs the query to its end to count rows, and the list is sized to that
            // count, so an empty result gives an empty list, never null.
            final ArrayList<RaceDetail> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RaceDetail entity = new RaceDetail();
                // Each field is null when the column holds SQL NULL. Otherwise it holds the text
                // form of the stored value, so a number such as 3 comes back as "3".
                if (cursor.isNull(columnIndexOrThrow)) {
                    entity.raceId = null;
                } else {
                    entity.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    entity.name = null;
                } else {
                    entity.name = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    entity.raceGuid = null;
                } else {
                    entity.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    entity.sourceId = null;
                } else {
                    entity.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    entity.source = null;
                } else {
                    entity.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    entity.raceDatetime = null;
                } else {
                    entity.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    entity.country = null;
                } else {
                    entity.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    entity.city = null;
                } else {
                    entity.city = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    entity.year = null;
                } else {
                    entity.year = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    entity.month = null;
                } else {
                    entity.month = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    entity.raceImage = null;
                } else {
                    entity.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    entity.registerStartDatetime = null;
                } else {
                    entity.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    entity.registerEndDatetime = null;
                } else {
                    entity.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    entity.location = null;
                } else {
                    entity.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    entity.description = null;
                } else {
                    entity.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    entity.officialWebLink = null;
                } else {
                    entity.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    entity.regulationLink = null;
                } else {
                    entity.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    entity.registerFeedBack = null;
                } else {
                    entity.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    entity.registerLink = null;
                } else {
                    entity.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                if (cursor.isNull(columnIndexOrThrow20)) {
                    entity.group = null;
                } else {
                    entity.group = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    entity.registerOk = null;
                } else {
                    entity.registerOk = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    entity.sportsType = null;
                } else {
                    entity.sportsType = cursor.getString(columnIndexOrThrow22);
                }
                if (cursor.isNull(columnIndexOrThrow23)) {
                    entity.sportList = null;
                } else {
                    entity.sportList = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(columnIndexOrThrow24);
                }
                if (cursor.isNull(columnIndexOrThrow25)) {
                    entity.flag = null;
                } else {
                    entity.flag = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    entity.lng = null;
                } else {
                    entity.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    entity.lat = null;
                } else {
                    entity.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    entity.fee = null;
                } else {
                    entity.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    entity.objective = null;
                } else {
                    entity.objective = cursor.getString(columnIndexOrThrow29);
                }
                if (cursor.isNull(columnIndexOrThrow30)) {
                    entity.routeId = null;
                } else {
                    entity.routeId = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    entity.webLink = null;
                } else {
                    entity.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    entity.feedId = null;
                } else {
                    entity.feedId = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    entity.groupText = null;
                } else {
                    entity.groupText = cursor.getString(columnIndexOrThrow33);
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
    public void updateStatus(final String id, final String status, final String sportListCsv) {
        // Checked before the statement is acquired, so a call that throws here never holds the
        // shared statement.
        __db.assertNotSuspendingTransaction();
        // The shared statement's SQL must take its placeholders in the order id, status,
        // sportListCsv. Binding by position 1, 2, 3 below relies on that order, and a reordered
        // SQL string would silently write values into the wrong columns.
        final SupportSQLiteStatement sqliteStatement = __preparedStmtOfUpdateStatus.acquire();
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
            __db.beginTransaction();
            try {
                // The affected-row count is discarded, so a call whose id matches no row completes
                // without any sign.
                sqliteStatement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the shared statement goes back to its pool even
            // when beginTransaction or the update throws. A missed release leaves the statement
            // held for later callers.
            __preparedStmtOfUpdateStatus.release(sqliteStatement);
        }
    }

    /**
     * Inserts one TitleValue in its own transaction, so a failed insert leaves nothing behind.
     */
    @Override
    public void insertRace(final TitleValue data) {
        // Checked before beginTransaction, so a rejected call opens no transaction.
        __db.assertNotSuspendingTransaction();
        // Called inside an outer transaction, this one nests, and the insert is committed only
        // when the outermost transaction ends successfully.
        __db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            __insertionAdapterOfTitleValue.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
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
        __db.assertNotSuspendingTransaction();
        // Live cursor with no cancellation, as in the other reads.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // A schema change that drops or renames a column throws here before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" must be quoted in any query that names it directly.
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Sized from getCount, so an empty result gives an empty list.
            final ArrayList<RaceDetail> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RaceDetail entity = new RaceDetail();
                if (cursor.isNull(columnIndexOrThrow)) {
                    entity.raceId = null;
                } else {
                    entity.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    entity.name = null;
                } else {
                    entity.name = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    entity.raceGuid = null;
                } else {
                    entity.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    entity.sourceId = null;
                } else {
                    entity.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    entity.source = null;
                } else {
                    entity.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    entity.raceDatetime = null;
                } else {
                    entity.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    entity.country = null;
                } else {
                    entity.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    entity.city = null;
                } else {
                    entity.city = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    entity.year = null;
                } else {
                    entity.year = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    entity.month = null;
                } else {
                    entity.month = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    entity.raceImage = null;
                } else {
                    entity.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    entity.registerStartDatetime = null;
                } else {
                    entity.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    entity.registerEndDatetime = null;
                } else {
                    entity.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    entity.location = null;
                } else {
                    entity.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    entity.description = null;
                } else {
                    entity.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    entity.officialWebLink = null;
                } else {
                    entity.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    entity.regulationLink = null;
                } else {
                    entity.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    entity.registerFeedBack = null;
                } else {
                    entity.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    entity.registerLink = null;
                } else {
                    entity.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                if (cursor.isNull(columnIndexOrThrow20)) {
                    entity.group = null;
                } else {
                    entity.group = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    entity.registerOk = null;
                } else {
                    entity.registerOk = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    entity.sportsType = null;
                } else {
                    entity.sportsType = cursor.getString(columnIndexOrThrow22);
                }
                if (cursor.isNull(columnIndexOrThrow23)) {
                    entity.sportList = null;
                } else {
                    entity.sportList = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(columnIndexOrThrow24);
                }
                if (cursor.isNull(columnIndexOrThrow25)) {
                    entity.flag = null;
                } else {
                    entity.flag = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    entity.lng = null;
                } else {
                    entity.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    entity.lat = null;
                } else {
                    entity.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    entity.fee = null;
                } else {
                    entity.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    entity.objective = null;
                } else {
                    entity.objective = cursor.getString(columnIndexOrThrow29);
                }
                if (cursor.isNull(columnIndexOrThrow30)) {
                    entity.routeId = null;
                } else {
                    entity.routeId = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    entity.webLink = null;
                } else {
                    entity.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    entity.feedId = null;
                } else {
                    entity.feedId = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    entity.groupText = null;
                } else {
                    entity.groupText = cursor.getString(columnIndexOrThrow33);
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
    public RaceDetail findById(final String id) {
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
        __db.assertNotSuspendingTransaction();
        // Live cursor with no cancellation, as in the other reads.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // A schema change that drops or renames a column throws here before any field is set.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "race_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "race_guid");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "race_datetime");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "race_image");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "register_start_datetime");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "register_end_datetime");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "official_web_link");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "regulation_link");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "register_feed_back");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "register_link");
            // "group" must be quoted in any query that names it directly.
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "registerok");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sports_type");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "sport_list");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "objective");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "routeid");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "weblink");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "group_text");
            // Stays null when the cursor has no rows.
            RaceDetail result = null;
            // Only the first row is read. If several rows share the id, the rest are ignored, and
            // without ORDER BY which row comes first is not fixed.
            if (cursor.moveToFirst()) {
                result = new RaceDetail();
                if (cursor.isNull(columnIndexOrThrow)) {
                    result.raceId = null;
                } else {
                    result.raceId = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    result.name = null;
                } else {
                    result.name = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    result.raceGuid = null;
                } else {
                    result.raceGuid = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    result.sourceId = null;
                } else {
                    result.sourceId = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    result.source = null;
                } else {
                    result.source = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    result.raceDatetime = null;
                } else {
                    result.raceDatetime = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    result.country = null;
                } else {
                    result.country = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    result.city = null;
                } else {
                    result.city = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    result.year = null;
                } else {
                    result.year = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    result.month = null;
                } else {
                    result.month = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    result.raceImage = null;
                } else {
                    result.raceImage = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    result.registerStartDatetime = null;
                } else {
                    result.registerStartDatetime = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    result.registerEndDatetime = null;
                } else {
                    result.registerEndDatetime = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    result.location = null;
                } else {
                    result.location = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    result.description = null;
                } else {
                    result.description = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    result.officialWebLink = null;
                } else {
                    result.officialWebLink = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    result.regulationLink = null;
                } else {
                    result.regulationLink = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    result.registerFeedBack = null;
                } else {
                    result.registerFeedBack = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    result.registerLink = null;
                } else {
                    result.registerLink = cursor.getString(columnIndexOrThrow19);
                }
                if (cursor.isNull(columnIndexOrThrow20)) {
                    result.group = null;
                } else {
                    result.group = cursor.getString(columnIndexOrThrow20);
                }
                if (cursor.isNull(columnIndexOrThrow21)) {
                    result.registerOk = null;
                } else {
                    result.registerOk = cursor.getString(columnIndexOrThrow21);
                }
                if (cursor.isNull(columnIndexOrThrow22)) {
                    result.sportsType = null;
                } else {
                    result.sportsType = cursor.getString(columnIndexOrThrow22);
                }
                if (cursor.isNull(columnIndexOrThrow23)) {
                    result.sportList = null;
                } else {
                    result.sportList = cursor.getString(columnIndexOrThrow23);
                }
                if (cursor.isNull(columnIndexOrThrow24)) {
                    result.type = null;
                } else {
                    result.type = cursor.getString(columnIndexOrThrow24);
                }
                if (cursor.isNull(columnIndexOrThrow25)) {
                    result.flag = null;
                } else {
                    result.flag = cursor.getString(columnIndexOrThrow25);
                }
                if (cursor.isNull(columnIndexOrThrow26)) {
                    result.lng = null;
                } else {
                    result.lng = cursor.getString(columnIndexOrThrow26);
                }
                if (cursor.isNull(columnIndexOrThrow27)) {
                    result.lat = null;
                } else {
                    result.lat = cursor.getString(columnIndexOrThrow27);
                }
                if (cursor.isNull(columnIndexOrThrow28)) {
                    result.fee = null;
                } else {
                    result.fee = cursor.getString(columnIndexOrThrow28);
                }
                if (cursor.isNull(columnIndexOrThrow29)) {
                    result.objective = null;
                } else {
                    result.objective = cursor.getString(columnIndexOrThrow29);
                }
                if (cursor.isNull(columnIndexOrThrow30)) {
                    result.routeId = null;
                } else {
                    result.routeId = cursor.getString(columnIndexOrThrow30);
                }
                if (cursor.isNull(columnIndexOrThrow31)) {
                    result.webLink = null;
                } else {
                    result.webLink = cursor.getString(columnIndexOrThrow31);
                }
                if (cursor.isNull(columnIndexOrThrow32)) {
                    result.feedId = null;
                } else {
                    result.feedId = cursor.getString(columnIndexOrThrow32);
                }
                if (cursor.isNull(columnIndexOrThrow33)) {
                    result.groupText = null;
                } else {
                    result.groupText = cursor.getString(columnIndexOrThrow33);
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
}
