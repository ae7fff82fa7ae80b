/*
 * Stores and reads workout tag rows as ChangedTag objects. The constructor builds an insert
 * adapter and six reusable SQL statements once; the write methods then bind them and run them.
 * Every write except deleteAll runs in a begin, setTransactionSuccessful, end block, so a failed
 * statement rolls its change back. The reads bind a pooled query and map each cursor row into a
 * new ChangedTag. They LEFT JOIN each tag to the album photo table on album_photo_id, so a tag
 * with no matching photo still appears with null photo columns. observeByGuid wraps this mapping
 * in LiveData that re-queries when either table changes.
 */
package app.race;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.ChangedTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkoutTagDaoImpl implements WorkoutTagDao {
    /**
     * Shared by every method here and, through getDatabase, by the Callable built in
     * observeByGuid.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Writes all eight ChangedTag fields in one statement; insert is its caller here.
     */
    public final androidx.room.EntityInsertionAdapter insertAdapter;
    /**
     * Each SharedSQLiteStatement reuses one compiled statement across calls, so every acquire
     * below is paired with a release in a finally block.
     */
    public final androidx.room.SharedSQLiteStatement updateGuidStatement;
    public final androidx.room.SharedSQLiteStatement updateTransmittedStatement;
    public final androidx.room.SharedSQLiteStatement updateTypeStatement;
    public final androidx.room.SharedSQLiteStatement deleteByMemberStatement;
    public final androidx.room.SharedSQLiteStatement deleteByGuidStatement;
    /**
     * Takes no arguments because its guid filter is a literal inside the SQL.
     */
    public final androidx.room.SharedSQLiteStatement deleteZeroGuidStatement;

    /**
     * Static accessor through which the anonymous Callable in observeByGuid reaches the database
     * field.
     */
    public static androidx.room.RoomDatabase getDatabase(WorkoutTagDaoImpl dao) {
        return dao.database;
    }

    /**
     * Returns the shared immutable Collections empty list; the query methods below return fresh
     * ArrayLists even when nothing matches.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Only creates the statement holders; Room compiles each holder's SQL when it is acquired.
     */
    public WorkoutTagDaoImpl(androidx.room.RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites, rather than rejects, a row that collides on a unique or
                // primary key, so inserting the same tag again replaces the stored one.
                return "INSERT OR REPLACE INTO `MH_TB_WORKOUT_TAG` (`guid`,`member_id`,`nickname`,`album_photo_id`,`update_type`,`is_transmitted`,`path_icon`,`icon`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                bind(statement, (ChangedTag) entity);
            }

            // Placeholders follow createQuery's column order, and several field names differ from
            // their columns: dateTime goes to album_photo_id, type to update_type, path to
            // path_icon. Every field is nullable and binds SQL NULL when null.
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ChangedTag entity) {
                if (entity.guid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.guid);
                }
                if (entity.memberId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.memberId);
                }
                if (entity.nickname == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickname);
                }
                if (entity.dateTime == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.dateTime);
                }
                if (entity.type == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.type);
                }
                if (entity.isTransmitted == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.isTransmitted);
                }
                if (entity.path == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.path);
                }
                if (entity.icon == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.icon);
                }
            }
        };
        this.updateGuidStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Moves every tag of one guid to another guid and leaves all other columns
                // untouched.
                return "UPDATE mh_tb_workout_tag SET guid = ? WHERE guid = ?";
            }
        };
        this.updateTransmittedStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // updateTransmitted binds the new guid, the flag, then the old guid, which is not
                // the order of its parameters (newGuid, guid, isTransmitted).
                return "UPDATE mh_tb_workout_tag SET guid = ?, is_transmitted = ? WHERE guid = ?";
            }
        };
        this.updateTypeStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE mh_tb_workout_tag SET guid = ?, update_type = ?, is_transmitted = ? WHERE guid = ? AND member_id = ?";
            }
        };
        this.deleteByMemberStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM mh_tb_workout_tag WHERE guid = ? AND member_id = ?";
            }
        };
        this.deleteByGuidStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM mh_tb_workout_tag WHERE guid = ?";
            }
        };
        this.deleteZeroGuidStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The filter is a quoted text literal, so only rows whose guid is that exact
                // string are deleted.
                return "DELETE FROM mh_tb_workout_tag WHERE guid = '0'";
            }
        };
    }

    @Override
    public void insert(ChangedTag changedTag) {
        // If insert throws, setTransactionSuccessful() is skipped, but endTransaction() still runs
        // in the finally.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(changedTag);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateGuid(String newGuid, String guid) {
        // Room rejects this blocking call when it is made from within a suspending transaction on
        // the calling context.
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.updateGuidStatement.acquire();
        // A null newGuid binds SQL NULL, which moves the matched rows to a null guid.
        if (newGuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newGuid);
        }
        // A null guid matches no rows, because guid = NULL is never true in SQL.
        if (guid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, guid);
        }
        // The outer finally hands the statement back even when execution or the inner finally
        // throws. setTransactionSuccessful() is reached only when executeUpdateDelete() returns
        // normally.
        try {
            // beginTransaction sits inside the outer try, so the statement is still released if
            // starting the transaction throws.
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateGuidStatement.release(statement);
        }
    }

    @Override
    public void updateTransmitted(String newGuid, String guid, String isTransmitted) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.updateTransmittedStatement.acquire();
        if (newGuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newGuid);
        }
        if (isTransmitted == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, isTransmitted);
        }
        // Uses the same = comparison as updateGuid, so a null guid updates nothing.
        if (guid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, guid);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateTransmittedStatement.release(statement);
        }
    }

    @Override
    public void updateTransmittedAndType(String guid, String memberId, String updateType, String isTransmitted) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.updateTypeStatement.acquire();
        if (guid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, guid);
        }
        if (updateType == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, updateType);
        }
        if (isTransmitted == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, isTransmitted);
        }
        // The guid is both the new value and the row filter.
        if (guid == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, guid);
        }
        // The member_id filter limits the change to one member's tags in that guid. A null
        // memberId matches no rows.
        if (memberId == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, memberId);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateTypeStatement.release(statement);
        }
    }

    @Override
    public List<String> getUntransmittedGuids() {
        androidx.room.RoomSQLiteQuery query;
        // GROUP BY collapses many untransmitted tags of one guid into a single row. For example,
        // guid A with two 'N' tags and guid B with only 'Y' tags gives [A]. Rows whose flag is
        // NULL or anything but 'N' are left out.
        query = RoomSQLiteQuery.acquire("SELECT guid FROM mh_tb_workout_tag WHERE is_transmitted = 'N' GROUP BY guid", 0);
        this.database.assertNotSuspendingTransaction();
        // false and null mean the cursor is not copied into memory and no cancellation signal is
        // attached.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Presized from the row count; no matches give an empty, mutable ArrayList.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL guid forms its own group and comes back as a null element.
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChangedTag> getUntransmittedByGuid(String guid) {
        androidx.room.RoomSQLiteQuery query;
        // Reads only rows still flagged 'N'. path_icon and icon come from the joined album photo
        // row, so an album_photo_id with no match yields null path and icon.
        query = RoomSQLiteQuery.acquire("SELECT one.guid, one.member_id, one.nickname, one.album_photo_id, update_type, is_transmitted, two.path_icon, two.icon FROM mh_tb_workout_tag one LEFT JOIN MH_TB_ALBUM_PHOTO two ON one.album_photo_id = two.album_photo_id WHERE guid = ? AND is_transmitted = 'N'", 1);
        if (guid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, guid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are read by position, so the order of the SELECT list decides which field
            // each value lands in.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ChangedTag changedTag = new ChangedTag();
                if (cursor.isNull(0)) {
                    changedTag.guid = null;
                } else {
                    changedTag.guid = cursor.getString(0);
                }
                if (cursor.isNull(1)) {
                    changedTag.memberId = null;
                } else {
                    changedTag.memberId = cursor.getString(1);
                }
                if (cursor.isNull(2)) {
                    changedTag.nickname = null;
                } else {
                    changedTag.nickname = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    changedTag.dateTime = null;
                } else {
                    // Column 3 is album_photo_id, kept in dateTime, the same pairing the insert
                    // adapter writes back, so a read-then-insert round trip keeps the photo link.
                    changedTag.dateTime = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    changedTag.type = null;
                } else {
                    changedTag.type = cursor.getString(4);
                }
                if (cursor.isNull(5)) {
                    changedTag.isTransmitted = null;
                } else {
                    changedTag.isTransmitted = cursor.getString(5);
                }
                if (cursor.isNull(6)) {
                    changedTag.path = null;
                } else {
                    changedTag.path = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    changedTag.icon = null;
                } else {
                    changedTag.icon = cursor.getString(7);
                }
                arrayList.add(changedTag);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<List<ChangedTag>> observeByGuid(String guid) {
        // Unlike the other reads, icon comes from the tag row (one.icon), while path_icon still
        // comes from the photo. IS NOT compares NULL as a value, so a row whose update_type is
        // NULL is kept and only rows exactly 'D' are dropped.
        final androidx.room.RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT one.guid, one.member_id, one.nickname, one.album_photo_id, update_type, is_transmitted, two.path_icon, one.icon FROM mh_tb_workout_tag one LEFT JOIN MH_TB_ALBUM_PHOTO two ON one.album_photo_id = two.album_photo_id WHERE guid = ? AND update_type is not 'D'", 1);
        if (guid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, guid);
        }
        // Room reruns the Callable whenever either named table is invalidated, so changes to a tag
        // or to a joined photo both refresh observers. false means the query is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"mh_tb_workout_tag", "MH_TB_ALBUM_PHOTO"}, false, new Callable() {
            @Override
            public List<ChangedTag> call() {
                // The query is bound once above and reused on every rerun, so only the cursor is
                // closed at the end of each run.
                Cursor cursor = DBUtil.query(WorkoutTagDaoImpl.getDatabase(WorkoutTagDaoImpl.this), query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ChangedTag changedTag = new ChangedTag();
                        if (cursor.isNull(0)) {
                            changedTag.guid = null;
                        } else {
                            changedTag.guid = cursor.getString(0);
                        }
                        if (cursor.isNull(1)) {
                            changedTag.memberId = null;
                        } else {
                            changedTag.memberId = cursor.getString(1);
                        }
                        if (cursor.isNull(2)) {
                            changedTag.nickname = null;
                        } else {
                            changedTag.nickname = cursor.getString(2);
                        }
                        if (cursor.isNull(3)) {
                            changedTag.dateTime = null;
                        } else {
                            changedTag.dateTime = cursor.getString(3);
                        }
                        if (cursor.isNull(4)) {
                            changedTag.type = null;
                        } else {
                            changedTag.type = cursor.getString(4);
                        }
                        if (cursor.isNull(5)) {
                            changedTag.isTransmitted = null;
                        } else {
                            changedTag.isTransmitted = cursor.getString(5);
                        }
                        if (cursor.isNull(6)) {
                            changedTag.path = null;
                        } else {
                            changedTag.path = cursor.getString(6);
                        }
                        if (cursor.isNull(7)) {
                            changedTag.icon = null;
                        } else {
                            changedTag.icon = cursor.getString(7);
                        }
                        arrayList.add(changedTag);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // The query is released only once the observing callable is collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void delete(String guid) {
        this.database.assertNotSuspendingTransaction();
        // Removes every tag of the guid, whatever its member, transmission flag or update type.
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteByGuidStatement.acquire();
        if (guid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, guid);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByGuidStatement.release(statement);
        }
    }

    @Override
    public void delete(String guid, String memberId) {
        this.database.assertNotSuspendingTransaction();
        // Removes one member's tags within one guid; other members' rows for the same guid stay.
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteByMemberStatement.acquire();
        if (guid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, guid);
        }
        if (memberId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, memberId);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByMemberStatement.release(statement);
        }
    }

    @Override
    public void deleteZeroGuid() {
        this.database.assertNotSuspendingTransaction();
        // Nothing to bind, since the filter is part of the SQL text.
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteZeroGuidStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteZeroGuidStatement.release(statement);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Runs straight on the writable database, with no Room begin/end transaction and no shared
        // statement. It empties the tag table and leaves the album photo table as it is.
        this.database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM mh_tb_workout_tag");
    }

    @Override
    public List<ChangedTag> getByGuidAndMember(String guid, String memberId) {
        androidx.room.RoomSQLiteQuery query;
        // Unlike the untransmitted read, no is_transmitted or update_type filter applies, so every
        // row for this guid and member is returned.
        query = RoomSQLiteQuery.acquire("SELECT one.guid, one.member_id, one.nickname, one.album_photo_id, update_type, is_transmitted, two.path_icon, two.icon FROM mh_tb_workout_tag one LEFT JOIN MH_TB_ALBUM_PHOTO two ON one.album_photo_id = two.album_photo_id WHERE guid = ? AND one.member_id = ?", 2);
        if (guid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, guid);
        }
        if (memberId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, memberId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Uses the same positional column-to-field mapping as getUntransmittedByGuid.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ChangedTag changedTag = new ChangedTag();
                if (cursor.isNull(0)) {
                    changedTag.guid = null;
                } else {
                    changedTag.guid = cursor.getString(0);
                }
                if (cursor.isNull(1)) {
                    changedTag.memberId = null;
                } else {
                    changedTag.memberId = cursor.getString(1);
                }
                if (cursor.isNull(2)) {
                    changedTag.nickname = null;
                } else {
                    changedTag.nickname = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    changedTag.dateTime = null;
                } else {
                    changedTag.dateTime = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    changedTag.type = null;
                } else {
                    changedTag.type = cursor.getString(4);
                }
                if (cursor.isNull(5)) {
                    changedTag.isTransmitted = null;
                } else {
                    changedTag.isTransmitted = cursor.getString(5);
                }
                if (cursor.isNull(6)) {
                    changedTag.path = null;
                } else {
                    changedTag.path = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    changedTag.icon = null;
                } else {
                    changedTag.icon = cursor.getString(7);
                }
                arrayList.add(changedTag);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChangedTag> getByGuid(String guid) {
        androidx.room.RoomSQLiteQuery query;
        // Returns every tag of the guid, whether it has been transmitted or not and whatever its
        // update_type.
        query = RoomSQLiteQuery.acquire("SELECT one.guid, one.member_id, one.nickname, one.album_photo_id, update_type, is_transmitted, two.path_icon, two.icon FROM mh_tb_workout_tag one LEFT JOIN MH_TB_ALBUM_PHOTO two ON one.album_photo_id = two.album_photo_id WHERE guid = ?", 1);
        if (guid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, guid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ChangedTag changedTag = new ChangedTag();
                if (cursor.isNull(0)) {
                    changedTag.guid = null;
                } else {
                    changedTag.guid = cursor.getString(0);
                }
                if (cursor.isNull(1)) {
                    changedTag.memberId = null;
                } else {
                    changedTag.memberId = cursor.getString(1);
                }
                if (cursor.isNull(2)) {
                    changedTag.nickname = null;
                } else {
                    changedTag.nickname = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    changedTag.dateTime = null;
                } else {
                    changedTag.dateTime = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    changedTag.type = null;
                } else {
                    changedTag.type = cursor.getString(4);
                }
                if (cursor.isNull(5)) {
                    changedTag.isTransmitted = null;
                } else {
                    changedTag.isTransmitted = cursor.getString(5);
                }
                if (cursor.isNull(6)) {
                    changedTag.path = null;
                } else {
                    changedTag.path = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    changedTag.icon = null;
                } else {
                    changedTag.icon = cursor.getString(7);
                }
                arrayList.add(changedTag);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChangedTag> getByGuidAndNotUpdateType(String guid, String updateType) {
        androidx.room.RoomSQLiteQuery query;
        // IS NOT treats NULL as a comparable value. With updateType 'D', rows with any other value
        // or a NULL update_type return and only 'D' rows are skipped. With a null updateType, only
        // rows whose update_type is non-null return.
        query = RoomSQLiteQuery.acquire("SELECT one.guid, one.member_id, one.nickname, one.album_photo_id, update_type, is_transmitted, two.path_icon, two.icon FROM mh_tb_workout_tag one LEFT JOIN MH_TB_ALBUM_PHOTO two ON one.album_photo_id = two.album_photo_id WHERE guid = ? AND update_type is not ?", 2);
        if (guid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, guid);
        }
        if (updateType == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, updateType);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ChangedTag changedTag = new ChangedTag();
                if (cursor.isNull(0)) {
                    changedTag.guid = null;
                } else {
                    changedTag.guid = cursor.getString(0);
                }
                if (cursor.isNull(1)) {
                    changedTag.memberId = null;
                } else {
                    changedTag.memberId = cursor.getString(1);
                }
                if (cursor.isNull(2)) {
                    changedTag.nickname = null;
                } else {
                    changedTag.nickname = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    changedTag.dateTime = null;
                } else {
                    changedTag.dateTime = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    changedTag.type = null;
                } else {
                    changedTag.type = cursor.getString(4);
                }
                if (cursor.isNull(5)) {
                    changedTag.isTransmitted = null;
                } else {
                    changedTag.isTransmitted = cursor.getString(5);
                }
                if (cursor.isNull(6)) {
                    changedTag.path = null;
                } else {
                    changedTag.path = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    changedTag.icon = null;
                } else {
                    changedTag.icon = cursor.getString(7);
                }
                arrayList.add(changedTag);
            }
            return arrayList;
        } finally {
            cursor.close();
            // Runs after the cursor closes, returning the query to Room's pool for reuse even when
            // mapping throws.
            query.release();
        }
    }
}
