/*
 * Defines the app's Room database: one shared instance, the schema migrations that bring older
 * files up to version 25, and the DAO accessors. getInstance builds the database lazily under a
 * lock and caches it in a volatile static field. It creates the sports data directory first and
 * registers every migration, so Room can chain them from whatever version it finds on disk. Up to
 * version 19, a migration from several old versions jumps straight to a common target by adding
 * one column. From 19 on, each step is single, and most of them rebuild a table by creating a _NEW
 * copy, copying its rows, dropping the old table and renaming the copy. The workout rebuild also
 * flags workouts whose data still has rows with is_transmitted = 'N'.
 */
package com.mineren.dao;

import android.content.Context;
import android.database.Cursor;

import app.deviceinfo.CellSiteDao;
import app.race.AlbumPhotoDao;
import app.race.BeaconDao;
import app.race.ChallengeDao;
import app.race.ChallengeGroupDao;
import app.race.FeedQueryDao;
import app.race.FriendshipDao;
import app.race.LastUpdateTimeDao;
import app.race.MemberDao;
import app.race.PlanDao;
import app.race.RaceDao2;
import app.race.SettingParamsDao;
import app.race.TrackDao;
import app.race.TrackPointService;
import app.race.WorkoutDao;
import app.race.WorkoutDao2;
import app.race.WorkoutPhotoDao;
import app.race.WorkoutTagDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Abstract because Room supplies the DAO accessor bodies when it builds the database; the static
 * members hold the migrations, the schema SQL they run and the single shared instance.
 */
public abstract class SportsDatabase extends RoomDatabase {

    /**
     * Volatile so a thread that sees it non-null outside the lock in getInstance also sees a fully
     * built database; it is public, so setInstance and other code can replace it without taking
     * the lock.
     */
    public static volatile SportsDatabase INSTANCE;

    /**
     * Guards only the build in getInstance; setInstance writes INSTANCE without taking this lock.
     */
    public static final Object lock = new Object();

    /**
     * Room picks the migration that reaches the highest version it can, so a version 1 file jumps
     * straight to 10. The same holds for 2 through 9. For example, 5 to 25 runs 5_10, 10_11,
     * 11_14, 14_17, 17_19, then each single step from 19_20 to 24_25.
     */
    public static final Migration MIGRATION_1_10 = new Migration(1, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Needs the file not to have importType yet: SQLite rejects ADD COLUMN for a name that
            // already exists, so this assumes that no version below 10 had this column. Existing
            // rows get NULL because the column is nullable with no default.
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    /**
     * Same single column add as 1_10; because Room jumps directly to 10, nothing between versions
     * 2 and 10 runs for a file at version 2.
     */
    public static final Migration MIGRATION_2_10 = new Migration(2, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_3_10 = new Migration(3, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_4_10 = new Migration(4, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_5_10 = new Migration(5, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_6_10 = new Migration(6, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_7_10 = new Migration(7, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    public static final Migration MIGRATION_8_10 = new Migration(8, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    /**
     * Registered alongside the other X_10 entries so that a file at version 9 also reaches 10 in
     * one step; all nine add the same importType column.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN importType TEXT");
        }
    };

    /**
     * Adds the four swim columns as nullable TEXT, so every existing workout row reads NULL for
     * them until it is written again.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The four ALTERs run one after another; if any one fails, the statements after it do
            // not run.
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN swimPoolLength TEXT");
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN swimSPL TEXT");
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN swimSWOLF TEXT");
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN swimTotalStroke TEXT");
        }
    };

    /**
     * Versions 11, 12 and 13 all jump straight to 14 with this one address column; nothing else
     * changes between them.
     */
    public static final Migration MIGRATION_11_14 = new Migration(11, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN address TEXT");
        }

    };

    public static final Migration MIGRATION_12_14 = new Migration(12, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN address TEXT");
        }

    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN address TEXT");
        }

    };

    /**
     * comment_id must exist before 19_20, whose notify rebuild selects it. Any file below 17
     * passes through one of these _17 steps, so that select finds the column.
     */
    public static final Migration MIGRATION_14_17 = new Migration(14, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_NOTIFY ADD COLUMN comment_id TEXT");
        }

    };

    public static final Migration MIGRATION_15_17 = new Migration(15, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_NOTIFY ADD COLUMN comment_id TEXT");
        }

    };

    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_NOTIFY ADD COLUMN comment_id TEXT");
        }

    };

    /**
     * stepCount is added as TEXT here, and the 19_20 workout rebuild copies it into a TEXT column
     * of the same name.
     */
    public static final Migration MIGRATION_17_19 = new Migration(17, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN stepCount TEXT");
        }

    };


    /**
     * Lets a file at 18 reach 19 with the same stepCount add as 17_19.
     */
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MH_TB_WORKOUT ADD COLUMN stepCount TEXT");
        }

    };

    /**
     * The order of steps matters: the photo, tag and track point tables are rebuilt before the
     * workout table, because migrateWorkoutTable reads their is_transmitted columns after its own
     * rebuild. Notify runs first, and its select relies on comment_id from the 14_17 steps.
     */
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToNotifyTable(database);
            migrateToMemberTable(database);
            // The five table-creating steps here, plus plan, use plain CREATE TABLE, so opening
            // fails if a version 19 file already has any of those tables.
            migrateToChallengeTable(database);
            migrateToChallengeGroupTable(database);
            migrateToRaceTable(database);
            migrateToRaceCalendarTable(database);
            migrateToRaceLocationTable(database);
            migrateToLastUpdateTime(database);
            migrateToSettingParams(database);
            migrateToFriendshipTable(database);
            migrateToPlanTable(database);
            // Unlike the other new tables, the feed table is dropped first, so any existing feed
            // rows are discarded rather than copied.
            migrateToFeedTable(database);
            migrateToWorkoutTag(database);
            migrateToWorkoutPhotos(database);
            migrateToTrackPoints(database);
            // Must stay last in this list, as explained above, because its flagging pass queries
            // the three tables rebuilt just before it.
            migrateToWorkoutTable(database);

        }

    };

    /**
     * Creates the location table without gsensor_stop; 21_22 adds that column, so a file at 20
     * ends up with both.
     */
    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToLocationTable(database);
        }

    };

    /**
     * Single step; adds the gsensor_stop column to the table created in 20_21.
     */
    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToGsensorStop(database);
        }

    };

    /**
     * Rebuilds the member table so that height and weight hold TEXT.
     */
    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToMemberTextHeight(database);
        }

    };

    /**
     * Adds avgCompleteRate to the workout table with a default of 0.
     */
    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToAvgCompleteRate(database);
        }

    };

    /**
     * Rebuilds the member table down to five columns, with bmr added; see
     * migrateMemberTableWithBmr for which values survive.
     */
    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            migrateToMemberBmr(database);
        }

    };

    /**
     * Thin wrapper kept so that each migration step calls a migrateTo method; it does nothing
     * beyond creating the table.
     */
    public static void migrateToChallengeTable(SupportSQLiteDatabase database) {
        createChallengeTable(database);
    }

    /**
     * Room checks the migrated tables against the schema it expects for its entities, so each
     * column's type, NOT NULL flag and key here must match the challenge entity, or opening the
     * database fails after the migration.
     */
    public static void createChallengeTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_CHALLENGE" + "` (" +
                "`userGuid` TEXT, " +
                "`challenge_group` TEXT, " +
                "`challenge_pic` TEXT, " +
                "`challenge_name` TEXT, " +
                "`challenge_sportIndex` INTEGER NOT NULL, " +
                "`challenge_target` TEXT, " +
                "`challenge_joinPerson` INTEGER NOT NULL, " +
                "`challenge_endTime` TEXT, " +
                "`challenge_join` TEXT, " +
                "`challenge_privacy` TEXT, " +
                "`challenge_guid` TEXT NOT NULL, " +
                "`challenge_createName` TEXT, " +
                "`challenge_description` TEXT, " +
                "`challenge_prize` TEXT, " +
                "`challenge_createion` TEXT, " +
                "`challenge_feedId` TEXT, " +
                "`challenge_startTime` TEXT, " +
                "`challenge_selfScore` TEXT, " +
                "`challenge_feedLike` INTEGER NOT NULL, " +
                "`challenge_routeId` TEXT, " +
                "`challenge_userLink` TEXT, " +
                "`challenge_targetTypeId` TEXT, " +
                "`challenge_shareUrl` TEXT, " +
                "`challenge_TypeIsSplteTimeUse` TEXT, " +
                "`challenge_pe` TEXT, " +
                "`challenge_isGroup` TEXT, " +
                "`challenge_GroupId` TEXT, " +
                "`challenge_GroupName` TEXT, " +
                "PRIMARY KEY(`challenge_guid`))";
        database.execSQL(createStatement);
    }

    public static void migrateToChallengeGroupTable(SupportSQLiteDatabase database) {
        createChallengeGroupTable(database);
    }

    /**
     * The composite key lets one challenge_id appear once per challenge_group_id; a second row
     * with the same pair is rejected.
     */
    public static void createChallengeGroupTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_CHALLENGE_GROUP" + "` (" +
                "`challenge_group_name` TEXT, " +
                "`challenge_group_id` INTEGER NOT NULL, " +
                "`challenge_id` TEXT NOT NULL, " +
                "`challenge_remainder` INTEGER NOT NULL, " +
                "`challenge_limit` INTEGER NOT NULL, " +
                "PRIMARY KEY(`challenge_id`, `challenge_group_id`))";
        database.execSQL(createStatement);
    }

    public static void migrateToRaceTable(SupportSQLiteDatabase database) {
        createRaceTable(database);
    }

    public static void createRaceTable(SupportSQLiteDatabase database) {
        // The backticks are required for `group`, which is an SQL keyword; without them this
        // CREATE fails.
        String createStatement = "CREATE TABLE `MH_TB_RACE" + "` (" +
                "`race_id` TEXT NOT NULL, " +
                "`name` TEXT, " +
                "`race_guid` TEXT, " +
                "`source_id` TEXT, " +
                "`source` TEXT, " +
                "`race_datetime` TEXT, " +
                "`country` TEXT, " +
                "`city` TEXT, " +
                "`year` TEXT, " +
                "`month` TEXT, " +
                "`race_image` TEXT, " +
                "`register_start_datetime` TEXT, " +
                "`register_end_datetime` TEXT, " +
                "`location` TEXT, " +
                "`description` TEXT, " +
                "`official_web_link` TEXT, " +
                "`regulation_link` TEXT, " +
                "`register_feed_back` TEXT, " +
                "`register_link` TEXT, " +
                "`group` TEXT, " +
                "`registerok` TEXT, " +
                "`sports_type` TEXT, " +
                "`sport_list` TEXT, " +
                "`type` TEXT, " +
                "`flag` TEXT, " +
                "`lng` TEXT, " +
                "`lat` TEXT, " +
                "`fee` TEXT, " +
                "`objective` TEXT, " +
                "`routeid` TEXT, " +
                "`weblink` TEXT, " +
                "`feedId` TEXT, " +
                "`group_text` TEXT, " +
                "PRIMARY KEY(`race_id`))";
        database.execSQL(createStatement);
    }

    public static void migrateToRaceCalendarTable(SupportSQLiteDatabase database) {
        createRaceCalendarTable(database);
    }

    /**
     * The key column is spelled race_Id here; SQLite column names ignore case, so race_id and
     * race_Id name the same column.
     */
    public static void createRaceCalendarTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_RACECALENDAR" + "` (" +
                "`race_Id` TEXT NOT NULL, " +
                "`tag` TEXT, " +
                "PRIMARY KEY(`race_Id`))";
        database.execSQL(createStatement);
    }

    public static void migrateToRaceLocationTable(SupportSQLiteDatabase database) {
        createRaceLocationTable(database);
    }

    /**
     * Both key columns are NOT NULL, and each country and city pair can appear only once.
     */
    public static void createRaceLocationTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_RACELOCATION" + "` (" +
                "`country` TEXT NOT NULL, " +
                "`city` TEXT NOT NULL, " +
                "PRIMARY KEY(`country`" + ", `city`))";
        database.execSQL(createStatement);
    }

    public static void migrateToLastUpdateTime(SupportSQLiteDatabase database) {
        migrateLastUpdateTimeTable(database);
    }

    /**
     * Rebuild pattern used by the later migrations: create a _NEW table with the wanted schema,
     * copy the listed columns, drop the old table, then rename the copy. The copy must come before
     * the drop, or the rows are lost.
     */
    public static void migrateLastUpdateTimeTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_LAST_UPDATE_TIME_NEW";
        String tableName = "MH_TB_LAST_UPDATE_TIME";
        // value is INTEGER NOT NULL, and the key is the member_id and key pair.
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`key` TEXT NOT NULL, "
                + "`value` INTEGER NOT NULL, "
                + "`description` TEXT, PRIMARY KEY(`member_id`, `key`))");
        // The copy fails if the old table holds NULL in a NOT NULL column or duplicate member_id
        // and key pairs, because the new table enforces both.
        database.execSQL(String.format("INSERT INTO %s "
                + "(member_id, key, value, description) "
                + "SELECT member_id, key, value, description FROM %s", tmpTableName, tableName));
        // Runs only after the copy succeeded; on failure, the exception stops the migration before
        // the drop.
        database.execSQL("DROP TABLE " + tableName);
        // The rename gives the copy the name that Room and the DAOs query.
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToLocationTable(SupportSQLiteDatabase database) {
        createLocationTable(database);
    }

    /**
     * The key is the time and guid pair, so two fixes with the same guid and timestamp cannot both
     * be stored.
     */
    public static void createLocationTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_LOCATION" + "` (" +
                "`guid` TEXT NOT NULL, " +
                "`sport_time` INTEGER NOT NULL, " +
                "`time` INTEGER NOT NULL, " +
                "`speed` REAL NOT NULL, " +
                "`accuracy` REAL NOT NULL, " +
                "`alt` REAL NOT NULL, " +
                "`lat` REAL NOT NULL, " +
                "`lng` REAL NOT NULL, " +
                "`pause` INTEGER NOT NULL, " +
                "`uploadTime` INTEGER NOT NULL, " +
                "PRIMARY KEY(`time`, `guid`))";
        database.execSQL(createStatement);
    }

    public static void migrateToGsensorStop(SupportSQLiteDatabase database) {
        addGsensorStopColumn(database);
    }

    /**
     * Builds the ALTER with backtick-quoted table and column names instead of one literal; the
     * resulting SQL is the same.
     */
    public static void addGsensorStopColumn(SupportSQLiteDatabase database) {
        String MH_TB_LOCATION = "MH_TB_LOCATION";
        String GSENSOR_STOP = "gsensor_stop";
        StringBuilder gsensorStopStmt = new StringBuilder();
        gsensorStopStmt.append("ALTER TABLE ").append("`").append(MH_TB_LOCATION).append("`");
        gsensorStopStmt.append(" ADD COLUMN ").append("`").append(GSENSOR_STOP).append("`");
        // SQLite lets ADD COLUMN use NOT NULL only with a non-null default, so existing location
        // rows get gsensor_stop = 0.
        gsensorStopStmt.append(" INTEGER NOT NULL DEFAULT 0");
        database.execSQL(gsensorStopStmt.toString());
    }

    public static void migrateToMemberTable(SupportSQLiteDatabase database) {
        migrateMemberTableWithHeightWeight(database);
    }

    /**
     * Used from 19_20. Keeps the same ten member columns, with height and weight as INTEGER NOT
     * NULL. The copy therefore fails if any existing row has NULL in one of those NOT NULL
     * columns.
     */
    public static void migrateMemberTableWithHeightWeight(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_MEMBER_NEW";
        String tableName = "MH_TB_MEMBER";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`nickname` TEXT NOT NULL, "
                + "`gender` TEXT NOT NULL, "
                + "`birthday` TEXT, "
                + "`height` INTEGER NOT NULL, "
                + "`weight` INTEGER NOT NULL, "
                + "`album_photo_id` TEXT, "
                + "`rest_hrm` INTEGER NOT NULL, "
                + "`step_distance` INTEGER NOT NULL, "
                + "`contact_email` TEXT, "
                + "PRIMARY KEY(`member_id`))");
        database.execSQL(String.format("INSERT INTO %s "
                + "(member_id, nickname, gender, birthday, height,weight, album_photo_id, "
                + "rest_hrm, step_distance, contact_email) "
                + "SELECT member_id, nickname, gender, birthday, height, weight,"
                + "album_photo_id, rest_hrm, step_distance, contact_email FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToMemberBmr(SupportSQLiteDatabase database) {
        migrateMemberTableWithBmr(database);
    }

    /**
     * The new table keeps only member_id, nickname, album_photo_id and step_distance from the old
     * one and adds bmr. Values in gender, birthday, height, weight, rest_hrm and contact_email are
     * not carried over.
     */
    public static void migrateMemberTableWithBmr(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_MEMBER_NEW_ONE";
        String tableName = "MH_TB_MEMBER";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`nickname` TEXT NOT NULL, "
                + "`album_photo_id` TEXT, "
                + "`step_distance` INTEGER NOT NULL, "
                + "`bmr` REAL NOT NULL DEFAULT 0.0, "
                + " PRIMARY KEY(`member_id`))");
        // bmr is not in the column list, so each copied row gets its default of 0.0.
        database.execSQL(String.format("INSERT INTO %s "
                        + "(member_id, nickname, album_photo_id, "
                        + "step_distance) "
                        + "SELECT member_id, nickname, "
                        + "album_photo_id, step_distance FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    /**
     * Same columns as the height and weight version, but those two become nullable TEXT. Because
     * of TEXT affinity, SQLite stores a copied integer such as 175 as the text '175'.
     */
    public static void migrateMemberTableTextHeight(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_MEMBER_NEW";
        String tableName = "MH_TB_MEMBER";
        // Reuses the MH_TB_MEMBER_NEW name from migrateMemberTableWithHeightWeight; that causes no
        // clash, because each rebuild renames its copy away before the next one runs.
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`nickname` TEXT NOT NULL, "
                + "`gender` TEXT NOT NULL, "
                + "`birthday` TEXT, "
                + "`height` TEXT, "
                + "`weight` TEXT, "
                + "`album_photo_id` TEXT, "
                + "`rest_hrm` INTEGER NOT NULL, "
                + "`step_distance` INTEGER NOT NULL, "
                + "`contact_email` TEXT, "
                + "PRIMARY KEY(`member_id`))");
        database.execSQL(String.format("INSERT INTO %s "
                        + "(member_id, nickname, gender, birthday, height,weight, album_photo_id, "
                        + "rest_hrm, step_distance, contact_email) "
                        + "SELECT member_id, nickname, gender, birthday, height, weight,"
                        + "album_photo_id, rest_hrm, step_distance, contact_email FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToMemberTextHeight(SupportSQLiteDatabase database) {
        migrateMemberTableTextHeight(database);
    }

    public static void migrateToFriendshipTable(SupportSQLiteDatabase database) {
        migrateMemberFriendshipTable(database);
    }

    /**
     * The key is the member_id and friend_id pair; rows with either value NULL, or with a repeated
     * pair, make the copy fail.
     */
    public static void migrateMemberFriendshipTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_MEMBER_FRIENDSHIP_NEW";
        String tableName = "MH_TB_MEMBER_FRIENDSHIP";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`friend_id` TEXT NOT NULL, "
                + "`nickname` TEXT, "
                + "`album_photo_id` TEXT, "
                + "PRIMARY KEY(`member_id`, `friend_id`))");
        database.execSQL(String.format("INSERT INTO %s "
                + "(member_id, friend_id, nickname, album_photo_id) "
                + "SELECT member_id, friend_id, nickname, "
                + "album_photo_id FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToNotifyTable(SupportSQLiteDatabase database) {
        migrateNotifyTable(database);
    }

    /**
     * The select names comment_id, so this only works on a table that already has it. The X_17
     * migrations guarantee that for any file that reaches 19.
     */
    public static void migrateNotifyTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_NOTIFY_NEW";
        String tableName = "MH_TB_NOTIFY";

        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`notify_id` INTEGER NOT NULL, "
                + "`sender_id` INTEGER NOT NULL, "
                + "`member_id` TEXT NOT NULL, "
                + "`action` TEXT NOT NULL, "
                + "`message` TEXT NOT NULL, "
                + "`parent_id` TEXT NOT NULL, "
                + "`is_read` TEXT NOT NULL, "
                + "`publish_time` INTEGER NOT NULL, "
                + "`sender_name` TEXT NOT NULL, "
                + "`sender_icon` TEXT, "
                + "`friendship` TEXT, "
                + "`parent_type` TEXT, "
                + "`link` TEXT, "
                + "`title` TEXT, "
                + "`pic` TEXT, "
                + "`member_participant` INTEGER NOT NULL, "
                + "`comment_id` TEXT, "
                + "PRIMARY KEY(`notify_id`))");
        // Every column of the new table is listed, so, unlike the member and tag rebuilds, no
        // value is left at NULL or a default.
        database.execSQL(String.format("INSERT INTO %s "
                        + "(notify_id, sender_id, member_id, "
                        + "action, message, parent_id,"
                        + "is_read, publish_time, sender_name, "
                        + "sender_icon, friendship, "
                        + "parent_type, link,"
                        + "title, pic, member_participant, comment_id) "
                        + "SELECT notify_id, sender_id, member_id,"
                        + "action, message, parent_id, "
                        + "is_read, publish_time, sender_name, "
                        + "sender_icon, friendship,"
                        + "parent_type, link, "
                        + "title, pic, member_participant, comment_id FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToPlanTable(SupportSQLiteDatabase database) {
        createPlanTable(database);
    }

    /**
     * Only plan_user_id and plan_id are NOT NULL; the key is plan_id alone, so each plan id is
     * stored once no matter which user it belongs to.
     */
    public static void createPlanTable(SupportSQLiteDatabase database) {
        String createStatement = "CREATE TABLE `MH_TB_PLAN" + "` (" +
                "`plan_user_id` TEXT NOT NULL, " +
                "`plan_id` TEXT NOT NULL, " +
                "`plan_name` TEXT, " +
                "`plan_sport_type` TEXT, " +
                "`plan_target_id` TEXT, " +
                "`plan_start_date` TEXT, " +
                "`plan_end_date` TEXT, " +
                "`plan_to_do` TEXT, " +
                "`plan_progress` TEXT, " +
                "`plan_after_several_day` TEXT, " +
                "`plan_total_day` TEXT, " +
                "`plan_finish` TEXT, " +
                "PRIMARY KEY(`plan_id`))";
        database.execSQL(createStatement);
    }

    public static void migrateToFeedTable(SupportSQLiteDatabase database) {
        createFeedTable(database);
    }

    public static void createFeedTable(SupportSQLiteDatabase database) {
        // IF EXISTS lets this run whether or not an older feed table is present; after the drop,
        // the CREATE below cannot collide.
        database.execSQL("DROP TABLE IF EXISTS MH_TB_FEED");
        String createStatement = "CREATE TABLE `MH_TB_FEED" + "` (" +
                "`feed_id` INTEGER NOT NULL, " +
                "`type` TEXT, " +
                "`guid` TEXT, " +
                "`member_id` TEXT NOT NULL, " +
                "`create_member_id` TEXT, " +
                "`create_member_nickname` TEXT, " +
                "`create_member_photo` TEXT, " +
                "`privacy` TEXT, " +
                "`caption` TEXT, " +
                "`description` TEXT, " +
                "`message` TEXT, " +
                "`picture` TEXT, " +
                "`like_count` INTEGER NOT NULL, " +
                "`comment_count` INTEGER NOT NULL, " +
                "`is_like` TEXT, " +
                "`create_time` INTEGER NOT NULL, " +
                "`update_time` INTEGER NOT NULL, " +
                "`sport_type_id` INTEGER NOT NULL, " +
                "`duration` INTEGER NOT NULL, " +
                "`distance` INTEGER NOT NULL, " +
                "`participantType` TEXT, " +
                "`sportString` TEXT, " +
                "`parentGuid` TEXT, " +
                "`link` TEXT, " +
                "`location` TEXT, " +
                "`beginDatetime` INTEGER NOT NULL, " +
                "`summary` TEXT, " +
                "`icon` TEXT, " +
                "`title` TEXT, " +
                "`articleId` TEXT, " +
                "`targetType` TEXT, " +
                "`photo_count` INTEGER NOT NULL, " +
                "`photo_url` TEXT, " +
                "`parentID` TEXT, " +
                "`calorie` INTEGER NOT NULL, " +
                "`stepCount` INTEGER NOT NULL, " +
                "PRIMARY KEY(`feed_id`, `member_id`))";
        database.execSQL(createStatement);
    }

    public static void migrateToSettingParams(SupportSQLiteDatabase database) {
        migrateSettingParamsTable(database);
    }

    public static void migrateSettingParamsTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_SETTING_PARAMS_NEW";
        String tableName = "MH_TB_SETTING_PARAMS";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`member_id` TEXT NOT NULL, "
                + "`key` TEXT NOT NULL, "
                + "`value` TEXT NOT NULL, "
                + "`description` TEXT, PRIMARY KEY(`member_id`, `key`))");
        database.execSQL(String.format("INSERT INTO %s "
                + "(member_id, key, value, description) "
                + "SELECT member_id, key, value, description FROM %s", tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToWorkoutTable(SupportSQLiteDatabase database) {
        migrateWorkoutTable(database);
    }

    /**
     * After the usual rebuild, it sets isWorkoutSuccess. Workouts whose guid has an untransmitted
     * row in the workout, photo, tag or track point table get 'N', and all others get 'Y'.
     */
    public static void migrateWorkoutTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_WORKOUT_NEW";
        String tableName = "MH_TB_WORKOUT";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`guid` TEXT NOT NULL, "
                + "`member_id` TEXT, "
                + "`sport_type_id` INTEGER NOT NULL, "
                + "`sport_mode_id` TEXT, "
                + "`album_photo_id` TEXT, "
                + "`subject` TEXT, "
                + "`description` TEXT, "
                + "`goal_time` INTEGER NOT NULL, "
                + "`goal_distance` INTEGER NOT NULL, "
                + "`goal_calorie` INTEGER NOT NULL, "
                + "`goal_route_id` TEXT, "
                + "`beat_friend_id` TEXT, "
                + "`beat_friend_route_id` TEXT, "
                + "`beat_friend_best_record_distance` INTEGER NOT NULL, "
                + "`beat_friend_best_record_time` INTEGER NOT NULL, "
                + "`is_tag_friend` TEXT, "
                + "`start_time` INTEGER NOT NULL, "
                + "`last_pause_time` TEXT, "
                + "`timezone` INTEGER NOT NULL, "
                + "`duration` INTEGER NOT NULL, "
                + "`paused_num` INTEGER NOT NULL, "
                + "`paused_time` INTEGER NOT NULL, "
                + "`meteorology` TEXT, "
                + "`calorie` INTEGER NOT NULL, "
                + "`distance` INTEGER NOT NULL, "
                + "`descent` REAL NOT NULL, "
                + "`ascent` REAL NOT NULL, "
                + "`max_altitude` INTEGER NOT NULL, "
                + "`min_altitude` INTEGER NOT NULL, "
                + "`avg_speed` INTEGER NOT NULL, "
                + "`max_speed` INTEGER NOT NULL, "
                + "`avg_hrm` INTEGER NOT NULL, "
                + "`max_hrm` INTEGER NOT NULL, "
                + "`avg_cad` INTEGER NOT NULL, "
                + "`max_cad` INTEGER NOT NULL, "
                + "`is_complete` TEXT, "
                + "`is_transmitted` TEXT, "
                + "`like_count` INTEGER NOT NULL, "
                + "`comment_count` INTEGER NOT NULL, "
                + "`is_like` TEXT, "
                + "`social_post` TEXT, "
                + "`photo_count` INTEGER NOT NULL, "
                + "`has_smart_sign` TEXT, "
                + "`max_pace` INTEGER NOT NULL, "
                + "`avg_pace` INTEGER NOT NULL, "
                + "`min_pace` INTEGER NOT NULL, "
                + "`goal_route_type` INTEGER NOT NULL, "
                + "`max_temperature` REAL NOT NULL, "
                + "`min_temperature` REAL NOT NULL, "
                + "`workout_privacy` TEXT, "
                + "`map_privacy` TEXT, "
                + "`importType` TEXT, "
                + "`swimPoolLength` TEXT, "
                + "`swimSPL` TEXT, "
                + "`swimSWOLF` TEXT, "
                + "`swimTotalStroke` TEXT, "
                + "`address` TEXT, "
                + "`stepCount` TEXT , "
                + "`isWorkoutSuccess` TEXT, "
                + "PRIMARY KEY(`guid`))");
        // isWorkoutSuccess is left out of the column list, so every copied row starts with NULL
        // there; the passes below rely on that to tell which rows were not flagged.
        database.execSQL(String.format("INSERT INTO %s "
                        + "(guid, member_id, sport_type_id, "
                        + "sport_mode_id, album_photo_id, subject, "
                        + "description, goal_time, goal_distance, "
                        + "goal_calorie, goal_route_id, beat_friend_id, "
                        + "beat_friend_route_id, beat_friend_best_record_distance, "
                        + "beat_friend_best_record_time, is_tag_friend, "
                        + "start_time, last_pause_time, timezone, "
                        + "duration, paused_num, paused_time, "
                        + "meteorology, calorie, distance, "
                        + "descent, ascent, max_altitude, "
                        + "min_altitude, avg_speed, max_speed, "
                        + "avg_hrm, max_hrm, avg_cad, "
                        + "max_cad, is_complete, is_transmitted, "
                        + "like_count, comment_count, is_like, "
                        + "social_post, photo_count, has_smart_sign, "
                        + "max_pace, avg_pace, min_pace, "
                        + "goal_route_type, max_temperature, min_temperature, "
                        + "workout_privacy, map_privacy, importType, "
                        + "swimPoolLength, swimSPL, swimSWOLF, swimTotalStroke, address, stepCount) "
                        + "SELECT guid, member_id, sport_type_id, "
                        + "sport_mode_id, album_photo_id, subject, "
                        + "description, goal_time, goal_distance, "
                        + "goal_calorie, goal_route_id, beat_friend_id, "
                        + "beat_friend_route_id, beat_friend_best_record_distance, "
                        + "beat_friend_best_record_time, is_tag_friend, "
                        + "start_time, last_pause_time, timezone, "
                        + "duration, paused_num, paused_time, "
                        + "meteorology, calorie, distance, "
                        + "descent, ascent, max_altitude, "
                        + "min_altitude, avg_speed, max_speed, "
                        + "avg_hrm, max_hrm, avg_cad, "
                        + "max_cad, is_complete, is_transmitted, "
                        + "like_count, comment_count, is_like, "
                        + "social_post, photo_count, has_smart_sign, "
                        + "max_pace, avg_pace, min_pace, "
                        + "goal_route_type, max_temperature, min_temperature, "
                        + "workout_privacy, map_privacy, importType, "
                        + "swimPoolLength, swimSPL, swimSWOLF, swimTotalStroke, address, stepCount "
                        + "FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        // From here on, tableName refers to the rebuilt table, which now has the isWorkoutSuccess
        // column.
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
        //fill in all former not transmitted records.
        List<String> guidList = new ArrayList<>();
        // All four queries are issued before any cursor is read. The photo, tag and track point
        // tables must have is_transmitted, which their rebuilds earlier in 19_20 keep.
        String sqlStr = "SELECT guid FROM " + tableName + " WHERE is_transmitted = 'N'";
        Cursor cursor = database.query(sqlStr);
        String sqlStr2 = "SELECT guid FROM " + "MH_TB_WORKOUT_PHOTOS" + " WHERE is_transmitted = 'N'";
        Cursor cursor2 = database.query(sqlStr2);
        String sqlStr3 = "SELECT guid FROM " + "MH_TB_WORKOUT_TAG" + " WHERE is_transmitted = 'N'";
        Cursor cursor3 = database.query(sqlStr3);
        String sqlStr4 = "SELECT guid FROM " + "MH_TB_WORKOUT_TRACK_POINTS" + " WHERE is_transmitted = 'N'";
        Cursor cursor4 = database.query(sqlStr4);
        // moveToFirst then getCount rows, one moveToNext each; an empty result gives a count of 0,
        // so the loop body never runs and the cursor is just closed.
        if (cursor != null) {
            cursor.moveToFirst();
            int totalCount = cursor.getCount();
            for (int i = 0; i < totalCount; i++) {
                // contains keeps guidList free of duplicates, so a guid found in several tables
                // gets one UPDATE; for example, three untransmitted photos of one workout add its
                // guid once.
                if (!guidList.contains(cursor.getString(0))) {
                    guidList.add(cursor.getString(0));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (cursor2 != null) {
            cursor2.moveToFirst();
            int totalCount2 = cursor2.getCount();
            for (int i = 0; i < totalCount2; i++) {
                // Same dedup for photo rows; a guid already taken from the workout table is
                // skipped.
                if (!guidList.contains(cursor2.getString(0))) {
                    guidList.add(cursor2.getString(0));
                }
                cursor2.moveToNext();
            }
            cursor2.close();
        }
        if (cursor3 != null) {
            cursor3.moveToFirst();
            int totalCount3 = cursor3.getCount();
            for (int i = 0; i < totalCount3; i++) {
                // Same dedup for tag rows.
                if (!guidList.contains(cursor3.getString(0))) {
                    guidList.add(cursor3.getString(0));
                }
                cursor3.moveToNext();
            }
            cursor3.close();
        }
        if (cursor4 != null) {
            cursor4.moveToFirst();
            int totalCount4 = cursor4.getCount();
            for (int i = 0; i < totalCount4; i++) {
                // Same dedup for track point rows; the list now holds each guid with any
                // untransmitted data.
                if (!guidList.contains(cursor4.getString(0))) {
                    guidList.add(cursor4.getString(0));
                }
                cursor4.moveToNext();
            }
            cursor4.close();
        }
        // Sets 'N' for each collected guid; the unconditional UPDATE after this loop then gives
        // 'Y' to every row still NULL. Workout A with one untransmitted photo gets 'N', and
        // workout B with nothing pending gets 'Y'. A guid with no workout row updates nothing.
        for (int i = 0; i < guidList.size(); i++) {
            // Single quotes are removed because the guid goes between quotes in the SQL text; a
            // stored guid containing a quote then matches no row.
            String guid = guidList.get(i).replaceAll("'", "");

            StringBuilder workoutSBuilder = new StringBuilder();
            // SQLite table names ignore case, so mh_tb_workout is the same table as MH_TB_WORKOUT.
            workoutSBuilder.append("UPDATE mh_tb_workout SET isWorkoutSuccess = 'N'");
            workoutSBuilder.append(" WHERE guid = '").append(guid).append("'");
            database.execSQL(workoutSBuilder.toString());

        }

        //以前的旧数据给一个默认值

        database.execSQL("UPDATE mh_tb_workout SET isWorkoutSuccess = 'Y' WHERE isWorkoutSuccess is null");

    }

    public static void migrateToAvgCompleteRate(SupportSQLiteDatabase database) {
        addAvgCompleteRateColumn(database);
    }

    /**
     * Same statement-building style as addGsensorStopColumn; DEFAULT 0 lets the NOT NULL column be
     * added to a table that already has rows, each getting 0.
     */
    public static void addAvgCompleteRateColumn(SupportSQLiteDatabase database) {
        String MH_TB_WORKOUT = "MH_TB_WORKOUT";
        String AVG_COMPLETE_RATE = "avgCompleteRate";
        StringBuilder avgCompleteRateStmt = new StringBuilder();
        avgCompleteRateStmt.append("ALTER TABLE ").append("`").append(MH_TB_WORKOUT).append("`");
        avgCompleteRateStmt.append(" ADD COLUMN ").append("`").append(AVG_COMPLETE_RATE).append("`");
        avgCompleteRateStmt.append(" INTEGER NOT NULL DEFAULT 0");
        database.execSQL(avgCompleteRateStmt.toString());
    }

    public static void migrateToWorkoutPhotos(SupportSQLiteDatabase database) {
        migrateWorkoutPhotosTable(database);
    }

    /**
     * The key is the guid and timestamp pair, so two photos of one workout with the same timestamp
     * make the copy fail.
     */
    public static void migrateWorkoutPhotosTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_WORKOUT_PHOTOS_NEW";
        String tableName = "MH_TB_WORKOUT_PHOTOS";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`guid` TEXT NOT NULL, "
                + "`timestamp` INTEGER NOT NULL, "
                + "`lng` REAL NOT NULL, "
                + "`lat` REAL NOT NULL, "
                + "`is_transmitted` TEXT, "
                + "PRIMARY KEY(`guid`, `timestamp`))");
        database.execSQL(String.format("INSERT INTO %s "
                        + "(guid, timestamp, lng, lat, is_transmitted) "
                        + "SELECT guid, timestamp, lng, lat, is_transmitted FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToWorkoutTag(SupportSQLiteDatabase database) {
        migrateWorkoutTagTable(database);
    }

    /**
     * The key is the guid and member_id pair; the two added columns path_icon and icon are
     * nullable.
     */
    public static void migrateWorkoutTagTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_WORKOUT_TAG_NEW";
        String tableName = "MH_TB_WORKOUT_TAG";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`guid` TEXT NOT NULL, "
                + "`member_id` TEXT NOT NULL, "
                + "`nickname` TEXT, "
                + "`album_photo_id` TEXT, "
                + "`update_type` TEXT, "
                + "`is_transmitted` TEXT, "
                + "`path_icon` TEXT, "
                + "`icon` TEXT, "
                + "PRIMARY KEY(`guid`, `member_id`))");
        // path_icon and icon are not copied, so every existing tag row has NULL in both after the
        // rebuild.
        database.execSQL(String.format("INSERT INTO %s "
                        + "(guid, member_id, nickname, album_photo_id, "
                        + "update_type, is_transmitted) "
                        + "SELECT guid, member_id, nickname, album_photo_id, "
                        + "update_type, is_transmitted FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    public static void migrateToTrackPoints(SupportSQLiteDatabase database) {
        migrateWorkoutTrackPointsTable(database);
    }

    /**
     * The key spans guid, duration, lng and lat; two points that share all four values make the
     * copy fail.
     */
    public static void migrateWorkoutTrackPointsTable(SupportSQLiteDatabase database) {
        String tmpTableName = "MH_TB_WORKOUT_TRACK_POINTS_NEW";
        String tableName = "MH_TB_WORKOUT_TRACK_POINTS";
        database.execSQL("CREATE TABLE `" + tmpTableName + "` ("
                + "`guid` TEXT NOT NULL, "
                + "`duration` INTEGER NOT NULL, "
                + "`lng` REAL NOT NULL, "
                + "`lat` REAL NOT NULL, "
                + "`distance` REAL NOT NULL, "
                + "`speed` INTEGER NOT NULL, "
                + "`altitude` INTEGER NOT NULL, "
                + "`hrm` INTEGER NOT NULL, "
                + "`cad` INTEGER NOT NULL, "
                + "`calorie` REAL NOT NULL, "
                + "`flag` TEXT, "
                + "`is_transmitted` TEXT, "
                + "PRIMARY KEY(`guid`, `duration`, `lng`"
                + ", `lat`))");
        database.execSQL(String.format("INSERT INTO %s "
                        + "(guid, duration, lng, lat, distance, speed, "
                        + "altitude, hrm, cad, calorie, flag, is_transmitted) "
                        + "SELECT guid, duration, lng, lat, distance, speed, "
                        + "altitude, hrm, cad, calorie, flag, is_transmitted FROM %s",
                tmpTableName, tableName));
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + tableName);
    }

    /**
     * Replaces the shared instance without the lock and without building; a non-null value is what
     * getInstance returns from then on, and null makes the next getInstance build a new one.
     */
    public static void setInstance(SportsDatabase db) {
        INSTANCE = db;
    }

    /**
     * Double-checked locking: the first check skips the lock once a database exists, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static SportsDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null) {
                // The directory is created before the build because SQLite cannot create the
                // database file in a folder that does not exist.
                String dir = getSportsDataDirectory(context);
                ensureDirectory(dir);
                // Only the application context is handed to Room, so the caller's context is not
                // kept. The name is a full path under the sports directory. allowMainThreadQueries
                // lets DAO calls run on the UI thread without Room's check throwing.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SportsDatabase.class, dir + "mHealth.db").allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_10, MIGRATION_2_10, MIGRATION_3_10, MIGRATION_4_10, MIGRATION_5_10
                                , MIGRATION_6_10, MIGRATION_7_10, MIGRATION_8_10, MIGRATION_9_10, MIGRATION_10_11
                                , MIGRATION_11_14, MIGRATION_12_14, MIGRATION_13_14
                                , MIGRATION_14_17, MIGRATION_15_17, MIGRATION_16_17
                                , MIGRATION_17_19, MIGRATION_18_19
                                , MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25)
                        .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Makes sure the folder exists, resolving the path first and falling back to the raw path if
     * that fails.
     */
    public static void ensureDirectory(String rootDirectory) {
        File file;
        try {
            File rootFile = new File(rootDirectory);
            // getCanonicalPath resolves segments such as ".." and symbolic links; it can throw
            // IOException, which the catch handles.
            file = new File(rootFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
            // If resolving fails, the path is used as given, so the directory is still created.
            file = new File(rootDirectory);
        }

        // mkdirs also creates missing parent folders; its boolean result is ignored, so a failed
        // create shows up only later, when the database file cannot be opened.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Returns the folder where the database file lives, for use by getInstance and
     * ensureDirectory.
     */
    public static String getSportsDataDirectory(Context context) {
        // Ends with a separator, so getInstance can append the file name directly. A files dir of
        // /data/user/0/pkg/files and a package of pkg give /data/user/0/pkg/files/pkg/mySports/.
        String rootDirectory = context.getFilesDir() + File.separator + context.getPackageName() + File.separator + "mySports" + File.separator;
        return rootDirectory;
    }

    /**
     * Room implements each of these abstract accessors; each returns the DAO type in its
     * signature.
     */
    public abstract TrackDao trackDao();

    public abstract PlanDao planDao();

    public abstract RaceDao2 raceDao();

    public abstract AlbumPhotoDao albumPhotoDao();

    public abstract WorkoutDao workoutDao();

    /**
     * Despite its name, this returns WorkoutTagDao; getDao7 reaches the tag DAO through it.
     */
    public abstract WorkoutTagDao recordDao();

    public abstract WorkoutPhotoDao workoutPhotoDao();

    public abstract WorkoutDao2 workoutDao2();

    public abstract FriendshipDao memberFriendshipDao();

    /**
     * Returns TrackPointService, the same type as trackPointService below, not a feed DAO type.
     */
    public abstract TrackPointService feedDao();

    public abstract CellSiteDao cellSiteDao();

    public abstract ChallengeDao challengeDao();

    public abstract ChallengeGroupDao challengeGroupDao();

    public abstract TrackPointService trackPointService();

    public abstract LastUpdateTimeDao lastUpdateTimeDao();

    public abstract FeedQueryDao feedQueryDao();

    public abstract MemberDao memberDao();

    /**
     * Same return type as memberFriendshipDao; getDao18 goes through this one.
     */
    public abstract FriendshipDao friendshipDao();

    public abstract SettingParamsDao settingParamsDao();

    public abstract BeaconDao beaconDao();

    // The numbered accessors that the callers use, each handing over the DAO of one table.
    public PlanDao getDao2() {
        // Each numbered getter calls exactly one abstract accessor and adds no logic of its own.
        return planDao();
    }

    public RaceDao2 getDao3() {
        return raceDao();
    }

    public SettingParamsDao getDao4() {
        return settingParamsDao();
    }

    public WorkoutDao getDao5() {
        return workoutDao();
    }

    public WorkoutPhotoDao getDao6() {
        return workoutPhotoDao();
    }

    /**
     * Goes through recordDao, which returns the workout tag DAO.
     */
    public WorkoutTagDao getDao7() {
        return recordDao();
    }

    public WorkoutDao2 getDao8() {
        return workoutDao2();
    }

    public AlbumPhotoDao getDao9() {
        return albumPhotoDao();
    }

    public BeaconDao getDao10() {
        return beaconDao();
    }

    /**
     * Uses trackPointService, not feedDao, although both return TrackPointService.
     */
    public TrackPointService getDao14() {
        return trackPointService();
    }

    public LastUpdateTimeDao getDao15() {
        return lastUpdateTimeDao();
    }

    public FeedQueryDao getDao16() {
        return feedQueryDao();
    }

    public MemberDao getDao17() {
        return memberDao();
    }

    /**
     * Uses friendshipDao; memberFriendshipDao has the same return type but no numbered getter
     * calls it.
     */
    public FriendshipDao getDao18() {
        return friendshipDao();
    }

}
