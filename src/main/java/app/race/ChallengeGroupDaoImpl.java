package app.race;

import android.database.Cursor;

import app.model2.DeviceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps rows of mh_tb_challenge_group to DeviceConfig objects.
 */
public final class ChallengeGroupDaoImpl implements ChallengeGroupDao {
    public final j3.q_2 database;
    public final j3.i_2 insertAdapter;

    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    public ChallengeGroupDaoImpl(j3.q_2 roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new j3.i_2(roomDatabase) {
            @Override
            public String e() {
                return "INSERT OR REPLACE INTO `MH_TB_CHALLENGE_GROUP` (`challenge_group_name`,`challenge_group_id`,`challenge_id`,`challenge_remainder`,`challenge_limit`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(o3.k_2 statement, Object entity) {
                bind(statement, (DeviceConfig) entity);
            }

            // Field to column pairing: title to challenge_group_name, count to challenge_group_id,
            // description to challenge_id, maxValue to challenge_remainder, minValue to
            // challenge_limit. getAll reads with the same pairing, so change both together.
            public void bind(o3.k_2 statement, DeviceConfig entity) {
                if (entity.getTitle() == null) {
                    statement.t0(1);
                } else {
                    statement.u(1, entity.getTitle());
                }
                // The integer fields have no null branch and are always bound as numbers.
                statement.W(2, entity.getCount());
                if (entity.getDescription() == null) {
                    statement.t0(3);
                } else {
                    statement.u(3, entity.getDescription());
                }
                statement.W(4, entity.getMaxValue());
                statement.W(5, entity.getMinValue());
            }
        };
    }

    @Override
    public List<DeviceConfig> getAll() {
        j3.u_2 query;
        query = j3.u_2.j("SELECT * FROM mh_tb_challenge_group", 0);
        this.database.d();
        Cursor columnIndexOfCursor = l3.b_2.b(this.database, query, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not affect the
            // mapping.
            int columnIndexOrThrow = l3.a_2.d(columnIndexOfCursor, "challenge_group_name");
            int columnIndexOrThrow2 = l3.a_2.d(columnIndexOfCursor, "challenge_group_id");
            int columnIndexOrThrow3 = l3.a_2.d(columnIndexOfCursor, "challenge_id");
            int columnIndexOrThrow4 = l3.a_2.d(columnIndexOfCursor, "challenge_remainder");
            int columnIndexOrThrow5 = l3.a_2.d(columnIndexOfCursor, "challenge_limit");
            ArrayList arrayList = new ArrayList(columnIndexOfCursor.getCount());
            while (columnIndexOfCursor.moveToNext()) {
                DeviceConfig deviceConfig = new DeviceConfig();
                if (columnIndexOfCursor.isNull(columnIndexOrThrow)) {
                    deviceConfig.setTitle(null);
                } else {
                    deviceConfig.setTitle(columnIndexOfCursor.getString(columnIndexOrThrow));
                }
                // Integer columns are read without an isNull check, unlike the text columns.
                deviceConfig.setCount(columnIndexOfCursor.getInt(columnIndexOrThrow2));
                if (columnIndexOfCursor.isNull(columnIndexOrThrow3)) {
                    deviceConfig.setDescription(null);
                } else {
                    deviceConfig.setDescription(columnIndexOfCursor.getString(columnIndexOrThrow3));
                }
                deviceConfig.setMaxValue(columnIndexOfCursor.getInt(columnIndexOrThrow4));
                deviceConfig.setMinValue(columnIndexOfCursor.getInt(columnIndexOrThrow5));
                arrayList.add(deviceConfig);
            }
            return arrayList;
        } finally {
            columnIndexOfCursor.close();
            query.release();
        }
    }
}
