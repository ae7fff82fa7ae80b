/*
 * Maps challenge-group rows to and from DeviceConfig objects. The constructor builds an insert
 * adapter that writes five DeviceConfig properties into the table's five columns. getAll reads the
 * whole table back using the same column-to-property pairing. A finally block closes the cursor
 * and returns the pooled query, so both are handed back whether mapping succeeds or throws.
 */
package app.race;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import app.model2.DeviceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChallengeGroupDaoImpl implements ChallengeGroupDao {
    public final androidx.room.RoomDatabase database;
    public final androidx.room.EntityInsertionAdapter insertAdapter;

    /**
     * Returns the shared immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException; getAll returns its own ArrayList even for an empty table.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    public ChallengeGroupDaoImpl(androidx.room.RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides on a unique or primary key overwrite the
                // stored row instead of raising a constraint error.
                return "INSERT OR REPLACE INTO `MH_TB_CHALLENGE_GROUP` (`challenge_group_name`,`challenge_group_id`,`challenge_id`,`challenge_remainder`,`challenge_limit`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                bind(statement, (DeviceConfig) entity);
            }

            // Placeholders are 1-based in createQuery's column order: title to
            // challenge_group_name, count to challenge_group_id, description to challenge_id,
            // maxValue to challenge_remainder, minValue to challenge_limit.
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, DeviceConfig entity) {
                if (entity.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTitle());
                }
                statement.bindLong(2, entity.getCount());
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                statement.bindLong(4, entity.getMaxValue());
                statement.bindLong(5, entity.getMinValue());
            }
        };
    }

    @Override
    public List<DeviceConfig> getAll() {
        androidx.room.RoomSQLiteQuery query;
        query = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_challenge_group", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Lookup by name keeps the mapping right whatever column order SELECT * yields; a
            // missing column throws instead of reading the wrong data.
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challenge_group_name");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challenge_group_id");
            int challengeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challenge_id");
            int remainderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challenge_remainder");
            int limitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challenge_limit");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                DeviceConfig deviceConfig = new DeviceConfig();
                if (cursor.isNull(groupNameIndex)) {
                    deviceConfig.setTitle(null);
                } else {
                    deviceConfig.setTitle(cursor.getString(groupNameIndex));
                }
                // The integer columns are read with getInt and no null check, unlike the two text
                // columns.
                deviceConfig.setCount(cursor.getInt(groupIdIndex));
                if (cursor.isNull(challengeIdIndex)) {
                    deviceConfig.setDescription(null);
                } else {
                    deviceConfig.setDescription(cursor.getString(challengeIdIndex));
                }
                deviceConfig.setMaxValue(cursor.getInt(remainderIndex));
                deviceConfig.setMinValue(cursor.getInt(limitIndex));
                arrayList.add(deviceConfig);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
