/*
 * Implements the SportsDatabase Room database: it declares twenty MH_TB_* tables, checks an opened
 * file against that layout, and hands out lazily built DAO objects. Room calls createOpenHelper
 * and createInvalidationTracker when it builds the database. The open helper's delegate creates
 * the tables on a fresh file and drops them on a destructive migration. After a migration it
 * compares the tables one by one with their expected layout, and on each open it wires up the
 * invalidation tracker. The DAO accessors cache their objects in volatile fields and share one
 * lock on this instance, so each accessor returns one shared object. clearAllTables empties all
 * twenty tables in one transaction and then compacts the file.
 */
package com.mineren.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.deviceinfo.CellSiteDao;
import app.deviceinfo.CellSiteDaoImpl;
import app.race.AlbumPhotoDao;
import app.race.BeaconDao;
import app.race.BeaconDaoImpl;
import app.race.AlbumPhotoDao_Impl;
import app.race.ChallengeDao;
import app.race.ChallengeDaoImpl;
import app.race.ChallengeGroupDao;
import app.race.ChallengeGroupDaoImpl;
import app.race.FeedDaoImpl;
import app.race.FeedQueryDao;
import app.race.FriendshipDao;
import app.race.FriendshipDaoImpl;
import app.race.LastUpdateTimeDao;
import app.race.LastUpdateTimeDaoImpl;
import app.race.LocationDaoImpl;
import app.race.MemberDao;
import app.race.MemberDaoImpl;
import app.race.NotifyDaoImpl;
import app.race.PlanDao;
import app.race.PlanDaoImpl;
import app.race.RaceDao2;
import app.race.RaceDaoImpl;
import app.race.RoomTrackPointDao;
import app.race.SettingParamsDao;
import app.race.SettingParamsDaoImpl;
import app.race.TrackDao;
import app.race.TrackPointService;
import app.race.WorkoutDao;
import app.race.WorkoutDao2;
import app.race.WorkoutDaoImpl;
import app.race.WorkoutPhotoDao;
import app.race.WorkoutPhotoDaoImpl;
import app.race.WorkoutTagDao;
import app.race.WorkoutTagDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the table layout, the Room hooks and the DAO accessors that SportsDatabase leaves
 * abstract. The DAO fields below start null and are filled on first use by their accessors.
 */
public final class SportsDatabase_Impl extends SportsDatabase {
  
  /**
   * Cache for trackDao(): null until its first call, then it holds the NotifyDaoImpl built there.
   * It is volatile so a thread reading it outside the lock sees a fully constructed object, which
   * the double-checked locking in the accessor depends on.
   */
  public volatile TrackDao trackDao;

  
  /**
   * Cache for memberDao(), filled with a MemberDaoImpl on first use. In this class it is written
   * only inside synchronized(this).
   */
  public volatile MemberDao memberDao;

  
  /**
   * Cache for challengeDao(), filled with a ChallengeDaoImpl on first use.
   */
  public volatile ChallengeDao challengeDao;

  
  /**
   * Cache for challengeGroupDao(), filled with a ChallengeGroupDaoImpl on first use.
   */
  public volatile ChallengeGroupDao challengeGroupDao;

  
  /**
   * Cache for raceDao(), filled with a RaceDaoImpl on first use.
   */
  public volatile RaceDao2 raceDao;

  
  /**
   * Cache for lastUpdateTimeDao(), filled with a LastUpdateTimeDaoImpl on first use.
   */
  public volatile LastUpdateTimeDao lastUpdateTimeDao;

  
  /**
   * Cache for albumPhotoDao(), filled with an AlbumPhotoDao_Impl on first use.
   */
  public volatile AlbumPhotoDao albumPhotoDao;

  /**
   * Cache for beaconDao(), filled with a BeaconDaoImpl on first use.
   */
  public volatile BeaconDao beaconDao;

  
  /**
   * Cache for friendshipDao(), filled with a FriendshipDaoImpl on first use. memberFriendshipDao()
   * also reaches this same object.
   */
  public volatile FriendshipDao friendshipDao;

  /**
   * Cache for settingParamsDao(), filled with a SettingParamsDaoImpl on first use.
   */
  public volatile SettingParamsDao settingParamsDao;

  
  /**
   * Cache for planDao(), filled with a PlanDaoImpl on first use.
   */
  public volatile PlanDao planDao;
  
  /**
   * Cache for trackPointService(), which stores a FeedDaoImpl here. feedDao() returns this same
   * object.
   */
  public volatile TrackPointService trackPointService;
  
  /**
   * Cache for workoutDao(), filled with a WorkoutDaoImpl on first use.
   */
  public volatile WorkoutDao workoutDao;
  
  /**
   * Cache for workoutPhotoDao(), filled with a WorkoutPhotoDaoImpl on first use.
   */
  public volatile WorkoutPhotoDao workoutPhotoDao;
  
  /**
   * Cache for recordDao(), which stores a WorkoutTagDaoImpl here.
   */
  public volatile WorkoutTagDao recordDao;
  
  /**
   * Cache for workoutDao2(), which stores a RoomTrackPointDao here.
   */
  public volatile WorkoutDao2 workoutDao2;
  
  /**
   * Cache for feedQueryDao(), which stores a LocationDaoImpl here.
   */
  public volatile FeedQueryDao feedQueryDao;
  
  /**
   * Cache for cellSiteDao(), filled with a CellSiteDaoImpl on first use.
   */
  public volatile CellSiteDao cellSiteDao;


  /**
   * Builds the tracker that tells observers when a table's rows change. The varargs list names the
   * same twenty tables that createAllTables makes. Observers cannot register for a table left off
   * this list, so a new table must be added both here and in the schema.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty, because none of the tables is an FTS table with shadow tables. Each tracked name
    // therefore stands only for itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty, because the schema declares no views. An observer therefore only ever maps to the
    // plain tables listed below.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MH_TB_NOTIFY","MH_TB_MEMBER","MH_TB_ALBUM_PHOTO","MH_TB_CHALLENGE","MH_TB_CHALLENGE_GROUP","MH_TB_RACE","MH_TB_RACECALENDAR","MH_TB_RACELOCATION","MH_TB_LAST_UPDATE_TIME","MH_TB_SETTING_PARAMS","MH_TB_MEMBER_FRIENDSHIP","MH_TB_PLAN","MH_TB_FEED","MH_TB_WORKOUT","MH_TB_WORKOUT_TAG","MH_TB_WORKOUT_PHOTOS","MH_TB_WORKOUT_TRACK_POINTS","MH_TB_LOCATION","MH_TB_CELL_SITE","MH_TB_BEACON");
  }

  /**
   * Builds the SupportSQLiteOpenHelper through which Room reaches the file, with a RoomOpenHelper
   * as its callback. The two strings passed after the delegate are the identity hash and a second
   * hash that RoomOpenHelper also accepts. The first must be exactly the string that
   * createAllTables writes into room_master_table, or a later open rejects the file as changed
   * without a version bump.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The context and the file name both come from the DatabaseConfiguration that the builder
    // assembled, so this method adds only the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(25) {
          // Runs on a file with no schema, either a new one or one just emptied by dropAllTables.
          // Each statement uses IF NOT EXISTS, so a table already present is left untouched. The
          // last two statements stamp the identity hash that later opens compare against.
          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            // notify_id alone is the primary key. From sender_icon on, the TEXT columns may be
            // NULL except member_participant, and onValidateSchema mirrors each NOT NULL flag, so
            // changing one here needs the same change there.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_NOTIFY` (`notify_id` INTEGER NOT NULL, `sender_id` INTEGER NOT NULL, `member_id` TEXT NOT NULL, `action` TEXT NOT NULL, `message` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `is_read` TEXT NOT NULL, `publish_time` INTEGER NOT NULL, `sender_name` TEXT NOT NULL, `sender_icon` TEXT, `friendship` TEXT, `parent_type` TEXT, `link` TEXT, `title` TEXT, `pic` TEXT, `member_participant` INTEGER NOT NULL, `comment_id` TEXT, PRIMARY KEY(`notify_id`))");
            // member_id is the key. bmr is REAL NOT NULL and step_distance is INTEGER NOT NULL, so
            // SQLite rejects a member row that has NULL in either.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_MEMBER` (`member_id` TEXT NOT NULL, `nickname` TEXT NOT NULL, `album_photo_id` TEXT, `step_distance` INTEGER NOT NULL, `bmr` REAL NOT NULL, PRIMARY KEY(`member_id`))");
            // Every column except album_photo_id may be NULL, including the INTEGER feed_id. A
            // photo row can therefore exist without a member or a feed attached.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_ALBUM_PHOTO` (`album_photo_id` TEXT NOT NULL, `path_icon` TEXT, `path_picture` TEXT, `path_source` TEXT, `icon` TEXT, `picture` TEXT, `source` TEXT, `member_id` TEXT, `feed_id` INTEGER, PRIMARY KEY(`album_photo_id`))");
            // challenge_guid is the primary key although it is not the first column. SQLite orders
            // key columns by the PRIMARY KEY clause, which is why its TableInfo.Column gets
            // position 1.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_CHALLENGE` (`userGuid` TEXT, `challenge_group` TEXT, `challenge_pic` TEXT, `challenge_name` TEXT, `challenge_sportIndex` INTEGER NOT NULL, `challenge_target` TEXT, `challenge_joinPerson` INTEGER NOT NULL, `challenge_endTime` TEXT, `challenge_join` TEXT, `challenge_privacy` TEXT, `challenge_guid` TEXT NOT NULL, `challenge_createName` TEXT, `challenge_description` TEXT, `challenge_prize` TEXT, `challenge_createion` TEXT, `challenge_feedId` TEXT, `challenge_startTime` TEXT, `challenge_selfScore` TEXT, `challenge_feedLike` INTEGER NOT NULL, `challenge_routeId` TEXT, `challenge_userLink` TEXT, `challenge_targetTypeId` TEXT, `challenge_shareUrl` TEXT, `challenge_TypeIsSplteTimeUse` TEXT, `challenge_pe` TEXT, `challenge_isGroup` TEXT, `challenge_GroupId` TEXT, `challenge_GroupName` TEXT, PRIMARY KEY(`challenge_guid`))");
            // The composite key is in the order challenge_id, challenge_group_id. One challenge
            // can therefore hold several group rows with distinct group ids, while inserting the
            // same pair twice collides.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_CHALLENGE_GROUP` (`challenge_group_name` TEXT, `challenge_group_id` INTEGER NOT NULL, `challenge_id` TEXT NOT NULL, `challenge_remainder` INTEGER NOT NULL, `challenge_limit` INTEGER NOT NULL, PRIMARY KEY(`challenge_id`, `challenge_group_id`))");
            // The backtick quoting on every identifier is what lets `group` and `type` serve as
            // column names here. Only race_id is NOT NULL, and lng and lat are stored as TEXT.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_RACE` (`race_id` TEXT NOT NULL, `name` TEXT, `race_guid` TEXT, `source_id` TEXT, `source` TEXT, `race_datetime` TEXT, `country` TEXT, `city` TEXT, `year` TEXT, `month` TEXT, `race_image` TEXT, `register_start_datetime` TEXT, `register_end_datetime` TEXT, `location` TEXT, `description` TEXT, `official_web_link` TEXT, `regulation_link` TEXT, `register_feed_back` TEXT, `register_link` TEXT, `group` TEXT, `registerok` TEXT, `sports_type` TEXT, `sport_list` TEXT, `type` TEXT, `flag` TEXT, `lng` TEXT, `lat` TEXT, `fee` TEXT, `objective` TEXT, `routeid` TEXT, `weblink` TEXT, `feedId` TEXT, `group_text` TEXT, PRIMARY KEY(`race_id`))");
            // One row per race_Id with an optional tag. The key column is spelled race_Id, and the
            // validation entry below uses the same spelling.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_RACECALENDAR` (`race_Id` TEXT NOT NULL, `tag` TEXT, PRIMARY KEY(`race_Id`))");
            // Both columns form the key and both are NOT NULL, so each (country, city) pair is
            // stored at most once.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_RACELOCATION` (`country` TEXT NOT NULL, `city` TEXT NOT NULL, PRIMARY KEY(`country`, `city`))");
            // The key is (member_id, `key`), giving one INTEGER value per member and key name;
            // storing a second value for the same pair collides. The backticks keep `key` from
            // being read as the SQL KEY keyword.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_LAST_UPDATE_TIME` (`member_id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`member_id`, `key`))");
            // Same key shape as MH_TB_LAST_UPDATE_TIME, but value is TEXT NOT NULL, so a setting
            // cannot be stored as NULL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_SETTING_PARAMS` (`member_id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`member_id`, `key`))");
            // The (member_id, friend_id) key keeps each friend once per member. The pair is
            // ordered, so (a, b) and (b, a) are separate rows.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_MEMBER_FRIENDSHIP` (`member_id` TEXT NOT NULL, `friend_id` TEXT NOT NULL, `nickname` TEXT, `album_photo_id` TEXT, PRIMARY KEY(`member_id`, `friend_id`))");
            // plan_id alone is the key. plan_user_id is NOT NULL but outside the key, so one
            // plan_id cannot be stored twice even for two different users.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_PLAN` (`plan_user_id` TEXT NOT NULL, `plan_id` TEXT NOT NULL, `plan_name` TEXT, `plan_sport_type` TEXT, `plan_target_id` TEXT, `plan_start_date` TEXT, `plan_end_date` TEXT, `plan_to_do` TEXT, `plan_progress` TEXT, `plan_after_several_day` TEXT, `plan_total_day` TEXT, `plan_finish` TEXT, PRIMARY KEY(`plan_id`))");
            // The key is (feed_id, member_id), so the same feed_id can be cached once for each
            // member_id. Counters and times are INTEGER NOT NULL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_FEED` (`feed_id` INTEGER NOT NULL, `type` TEXT, `guid` TEXT, `member_id` TEXT NOT NULL, `create_member_id` TEXT, `create_member_nickname` TEXT, `create_member_photo` TEXT, `privacy` TEXT, `caption` TEXT, `description` TEXT, `message` TEXT, `nickname` TEXT, `picture` TEXT, `source` TEXT, `like_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `is_like` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `sport_type_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `participantType` TEXT, `sportString` TEXT, `parentGuid` TEXT, `link` TEXT, `location` TEXT, `summary` TEXT, `icon` TEXT, `title` TEXT, `articleId` TEXT, `targetType` TEXT, `photo_url` TEXT, `parentID` TEXT, `calorie` INTEGER NOT NULL, `stepCount` INTEGER NOT NULL, `beginDatetime` INTEGER NOT NULL, `photo_count` INTEGER NOT NULL, PRIMARY KEY(`feed_id`, `member_id`))");
            // guid is the only key, and most numeric columns are NOT NULL, so SQLite rejects NULL
            // in any of them. stepCount is TEXT and nullable here, unlike the INTEGER NOT NULL
            // stepCount in MH_TB_FEED.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_WORKOUT` (`guid` TEXT NOT NULL, `member_id` TEXT, `sport_type_id` INTEGER NOT NULL, `sport_mode_id` TEXT, `album_photo_id` TEXT, `subject` TEXT, `description` TEXT, `goal_time` INTEGER NOT NULL, `goal_distance` INTEGER NOT NULL, `goal_calorie` INTEGER NOT NULL, `goal_route_id` TEXT, `beat_friend_id` TEXT, `beat_friend_route_id` TEXT, `beat_friend_best_record_distance` INTEGER NOT NULL, `beat_friend_best_record_time` INTEGER NOT NULL, `is_tag_friend` TEXT, `start_time` INTEGER NOT NULL, `last_pause_time` TEXT, `timezone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `paused_num` INTEGER NOT NULL, `paused_time` INTEGER NOT NULL, `meteorology` TEXT, `calorie` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `descent` REAL NOT NULL, `ascent` REAL NOT NULL, `max_altitude` INTEGER NOT NULL, `min_altitude` INTEGER NOT NULL, `avg_speed` INTEGER NOT NULL, `max_speed` INTEGER NOT NULL, `avg_hrm` INTEGER NOT NULL, `max_hrm` INTEGER NOT NULL, `avg_cad` INTEGER NOT NULL, `max_cad` INTEGER NOT NULL, `is_complete` TEXT, `is_transmitted` TEXT, `feedId` TEXT, `like_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `is_like` TEXT, `social_post` TEXT, `photo_count` INTEGER NOT NULL, `has_smart_sign` TEXT, `max_pace` INTEGER NOT NULL, `avg_pace` INTEGER NOT NULL, `min_pace` INTEGER NOT NULL, `goal_route_type` INTEGER NOT NULL, `max_temperature` REAL NOT NULL, `min_temperature` REAL NOT NULL, `workout_privacy` TEXT, `map_privacy` TEXT, `importType` TEXT, `swimPoolLength` TEXT, `swimSPL` TEXT, `swimSWOLF` TEXT, `swimTotalStroke` TEXT, `address` TEXT, `stepCount` TEXT, `avgCompleteRate` INTEGER NOT NULL, `isWorkoutSuccess` TEXT, PRIMARY KEY(`guid`))");
            // The (guid, member_id) key allows one tag row per member for each workout guid.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_WORKOUT_TAG` (`guid` TEXT NOT NULL, `member_id` TEXT NOT NULL, `nickname` TEXT, `album_photo_id` TEXT, `update_type` TEXT, `is_transmitted` TEXT, `path_icon` TEXT, `icon` TEXT, PRIMARY KEY(`guid`, `member_id`))");
            // The (guid, timestamp) key means two photos of one guid with the same timestamp
            // collide, whatever their coordinates.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_WORKOUT_PHOTOS` (`guid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `lng` REAL NOT NULL, `lat` REAL NOT NULL, `is_transmitted` TEXT, PRIMARY KEY(`guid`, `timestamp`))");
            // Four-column key (guid, duration, lng, lat). Two points with the same guid and
            // duration but a different lat are separate rows. Two key columns are REAL, so key
            // equality depends on exact stored floating-point values.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_WORKOUT_TRACK_POINTS` (`guid` TEXT NOT NULL, `duration` INTEGER NOT NULL, `lng` REAL NOT NULL, `lat` REAL NOT NULL, `distance` REAL NOT NULL, `speed` INTEGER NOT NULL, `altitude` INTEGER NOT NULL, `hrm` INTEGER NOT NULL, `cad` INTEGER NOT NULL, `calorie` REAL NOT NULL, `flag` TEXT, `is_transmitted` TEXT, PRIMARY KEY(`guid`, `duration`, `lng`, `lat`))");
            // The key order is (time, guid) although guid is declared first. The validation
            // entries give time position 1 and guid position 2 to match.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_LOCATION` (`guid` TEXT NOT NULL, `sport_time` INTEGER NOT NULL, `time` INTEGER NOT NULL, `speed` REAL NOT NULL, `accuracy` REAL NOT NULL, `alt` REAL NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `gsensor_stop` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, PRIMARY KEY(`time`, `guid`))");
            // timestamp alone is the key, so one row per timestamp. upload_type is the only other
            // NOT NULL column.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_CELL_SITE` (`timestamp` INTEGER NOT NULL, `encrypt_content` TEXT, `encrypt_iv` TEXT, `encrypt_key` TEXT, `upload_type` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
            // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves
            // it out and does not reuse ids of deleted rows. Every other column is NOT NULL as
            // well.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MH_TB_BEACON` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workout_guid` TEXT NOT NULL, `member_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `rssi` INTEGER NOT NULL, `is_transmitted` TEXT NOT NULL)");
            // room_master_table holds a single row, keyed by id 42. RoomOpenHelper reads
            // identity_hash from it on later opens.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row even if this method runs again after a
            // destructive migration. The string must stay identical to the first hash handed to
            // RoomOpenHelper.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6205dd57785ede713eb838207e1d754')");
          }

          // Called on a destructive migration. It drops all twenty MH_TB_* tables, then notifies
          // each registered callback through onDestructiveMigration. room_master_table is not
          // dropped here; the INSERT OR REPLACE in createAllTables overwrites its row when the
          // tables are rebuilt.
          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_NOTIFY`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_MEMBER`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_ALBUM_PHOTO`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_CHALLENGE`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_CHALLENGE_GROUP`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_RACE`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_RACECALENDAR`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_RACELOCATION`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_LAST_UPDATE_TIME`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_SETTING_PARAMS`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_MEMBER_FRIENDSHIP`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_PLAN`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_FEED`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_WORKOUT`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_WORKOUT_TAG`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_WORKOUT_PHOTOS`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_WORKOUT_TRACK_POINTS`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_LOCATION`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_CELL_SITE`");
            _db.execSQL("DROP TABLE IF EXISTS `MH_TB_BEACON`");
            // mCallbacks may be null, and then no callback is notified. The callbacks run after
            // the drops, so they see the emptied schema before createAllTables rebuilds it.
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onDestructiveMigration(_db);
              }
            }
          }

          // Runs after createAllTables on a fresh file and only forwards to each callback's
          // onCreate. The tables already exist when the callbacks run.
          @Override
          public void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(_db);
              }
            }
          }

          // Runs each time the file is opened, after any create or migration work.
          @Override
          public void onOpen(SupportSQLiteDatabase _db) {
            // mDatabase is set first so the tracker initialisation and the callbacks below work
            // against this connection.
            mDatabase = _db;
            // Sets up the invalidation tracker's bookkeeping on this connection before any
            // callback runs, so the tracker is ready when they do.
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(_db);
              }
            }
          }

          // Nothing has to be prepared before migrations run, so this hook is left empty.
          @Override
          public void onPreMigrate(SupportSQLiteDatabase _db) {
          }

          // Runs after migrations have finished.
          @Override
          public void onPostMigrate(SupportSQLiteDatabase _db) {
            // DBUtil.dropFtsSyncTriggers removes FTS content-sync triggers left in the file. None
            // of the CREATE statements above declares an FTS table, so nothing needs to recreate
            // them.
            DBUtil.dropFtsSyncTriggers(_db);
          }

          // Compares each table's expected layout with what TableInfo.read finds in the file, one
          // table at a time. It returns at the first mismatch, with a message naming the table,
          // its entity class and both layouts, and returns valid only if all twenty match.
          // RoomOpenHelper calls it after migrations and raises an error from the message when the
          // result is invalid. Any change to a CREATE TABLE statement above needs the same change
          // in the matching block here, and the reverse.
          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // The Column arguments are name, type, notNull, primaryKeyPosition and defaultValue,
            // followed by a final flag. Position 0 means the column is outside the key; 1 and up
            // give its place in the PRIMARY KEY clause. The map capacity 17 equals this table's
            // column count.
            final HashMap<String, TableInfo.Column> _columnsMhTbNotify = new HashMap<String, TableInfo.Column>(17);
            _columnsMhTbNotify.put("notify_id", new TableInfo.Column("notify_id", "INTEGER", true, 1, null, 1));
            _columnsMhTbNotify.put("sender_id", new TableInfo.Column("sender_id", "INTEGER", true, 0, null, 1));
            _columnsMhTbNotify.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("is_read", new TableInfo.Column("is_read", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("publish_time", new TableInfo.Column("publish_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbNotify.put("sender_name", new TableInfo.Column("sender_name", "TEXT", true, 0, null, 1));
            _columnsMhTbNotify.put("sender_icon", new TableInfo.Column("sender_icon", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("friendship", new TableInfo.Column("friendship", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("parent_type", new TableInfo.Column("parent_type", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, 1));
            _columnsMhTbNotify.put("member_participant", new TableInfo.Column("member_participant", "INTEGER", true, 0, null, 1));
            _columnsMhTbNotify.put("comment_id", new TableInfo.Column("comment_id", "TEXT", false, 0, null, 1));
            // Both sets are empty because the CREATE statement declares no foreign key or index. A
            // file carrying either would not equal this expectation.
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbNotify = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbNotify = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbNotify = new TableInfo("MH_TB_NOTIFY", _columnsMhTbNotify, _foreignKeysMhTbNotify, _indicesMhTbNotify);
            // TableInfo.read pulls the live columns and keys from the file. For a missing table it
            // finds no columns, and that result never equals the expectation.
            final TableInfo _existingMhTbNotify = TableInfo.read(_db, "MH_TB_NOTIFY");
            if (! _infoMhTbNotify.equals(_existingMhTbNotify)) {
              // The message names the entity class the table maps to and prints both layouts, so
              // the differing column can be found by comparing Expected with Found.
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_NOTIFY(com.mineren.wrapper.NotifyWrapper).\n"
                      + " Expected:\n" + _infoMhTbNotify + "\n"
                      + " Found:\n" + _existingMhTbNotify);
            }
            // member_id is key position 1. bmr must read back with REAL type and NOT NULL, or this
            // table fails.
            final HashMap<String, TableInfo.Column> _columnsMhTbMember = new HashMap<String, TableInfo.Column>(5);
            _columnsMhTbMember.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
            _columnsMhTbMember.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
            _columnsMhTbMember.put("album_photo_id", new TableInfo.Column("album_photo_id", "TEXT", false, 0, null, 1));
            _columnsMhTbMember.put("step_distance", new TableInfo.Column("step_distance", "INTEGER", true, 0, null, 1));
            _columnsMhTbMember.put("bmr", new TableInfo.Column("bmr", "REAL", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbMember = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbMember = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbMember = new TableInfo("MH_TB_MEMBER", _columnsMhTbMember, _foreignKeysMhTbMember, _indicesMhTbMember);
            final TableInfo _existingMhTbMember = TableInfo.read(_db, "MH_TB_MEMBER");
            if (! _infoMhTbMember.equals(_existingMhTbMember)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_MEMBER(com.mineren.wrapper.MemberWrapper).\n"
                      + " Expected:\n" + _infoMhTbMember + "\n"
                      + " Found:\n" + _existingMhTbMember);
            }
            // Only album_photo_id is notNull and at key position 1. The other eight entries are
            // false, mirroring the nullable columns of the CREATE statement.
            final HashMap<String, TableInfo.Column> _columnsMhTbAlbumPhoto = new HashMap<String, TableInfo.Column>(9);
            _columnsMhTbAlbumPhoto.put("album_photo_id", new TableInfo.Column("album_photo_id", "TEXT", true, 1, null, 1));
            _columnsMhTbAlbumPhoto.put("path_icon", new TableInfo.Column("path_icon", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("path_picture", new TableInfo.Column("path_picture", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("path_source", new TableInfo.Column("path_source", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("member_id", new TableInfo.Column("member_id", "TEXT", false, 0, null, 1));
            _columnsMhTbAlbumPhoto.put("feed_id", new TableInfo.Column("feed_id", "INTEGER", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbAlbumPhoto = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbAlbumPhoto = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbAlbumPhoto = new TableInfo("MH_TB_ALBUM_PHOTO", _columnsMhTbAlbumPhoto, _foreignKeysMhTbAlbumPhoto, _indicesMhTbAlbumPhoto);
            final TableInfo _existingMhTbAlbumPhoto = TableInfo.read(_db, "MH_TB_ALBUM_PHOTO");
            if (! _infoMhTbAlbumPhoto.equals(_existingMhTbAlbumPhoto)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_ALBUM_PHOTO(com.mineren.wrapper.AlbumPhotoWrapper).\n"
                      + " Expected:\n" + _infoMhTbAlbumPhoto + "\n"
                      + " Found:\n" + _existingMhTbAlbumPhoto);
            }
            // challenge_guid gets key position 1 although it is the eleventh entry, because the
            // position follows the PRIMARY KEY clause. The three INTEGER columns are the only
            // other notNull entries.
            final HashMap<String, TableInfo.Column> _columnsMhTbChallenge = new HashMap<String, TableInfo.Column>(28);
            _columnsMhTbChallenge.put("userGuid", new TableInfo.Column("userGuid", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_group", new TableInfo.Column("challenge_group", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_pic", new TableInfo.Column("challenge_pic", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_name", new TableInfo.Column("challenge_name", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_sportIndex", new TableInfo.Column("challenge_sportIndex", "INTEGER", true, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_target", new TableInfo.Column("challenge_target", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_joinPerson", new TableInfo.Column("challenge_joinPerson", "INTEGER", true, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_endTime", new TableInfo.Column("challenge_endTime", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_join", new TableInfo.Column("challenge_join", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_privacy", new TableInfo.Column("challenge_privacy", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_guid", new TableInfo.Column("challenge_guid", "TEXT", true, 1, null, 1));
            _columnsMhTbChallenge.put("challenge_createName", new TableInfo.Column("challenge_createName", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_description", new TableInfo.Column("challenge_description", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_prize", new TableInfo.Column("challenge_prize", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_createion", new TableInfo.Column("challenge_createion", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_feedId", new TableInfo.Column("challenge_feedId", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_startTime", new TableInfo.Column("challenge_startTime", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_selfScore", new TableInfo.Column("challenge_selfScore", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_feedLike", new TableInfo.Column("challenge_feedLike", "INTEGER", true, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_routeId", new TableInfo.Column("challenge_routeId", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_userLink", new TableInfo.Column("challenge_userLink", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_targetTypeId", new TableInfo.Column("challenge_targetTypeId", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_shareUrl", new TableInfo.Column("challenge_shareUrl", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_TypeIsSplteTimeUse", new TableInfo.Column("challenge_TypeIsSplteTimeUse", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_pe", new TableInfo.Column("challenge_pe", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_isGroup", new TableInfo.Column("challenge_isGroup", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_GroupId", new TableInfo.Column("challenge_GroupId", "TEXT", false, 0, null, 1));
            _columnsMhTbChallenge.put("challenge_GroupName", new TableInfo.Column("challenge_GroupName", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbChallenge = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbChallenge = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbChallenge = new TableInfo("MH_TB_CHALLENGE", _columnsMhTbChallenge, _foreignKeysMhTbChallenge, _indicesMhTbChallenge);
            final TableInfo _existingMhTbChallenge = TableInfo.read(_db, "MH_TB_CHALLENGE");
            if (! _infoMhTbChallenge.equals(_existingMhTbChallenge)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_CHALLENGE(com.mineren.wrapper.ChallengeWrapper).\n"
                      + " Expected:\n" + _infoMhTbChallenge + "\n"
                      + " Found:\n" + _existingMhTbChallenge);
            }
            // Worked check: PRIMARY KEY(`challenge_id`, `challenge_group_id`) gives challenge_id
            // position 1 and challenge_group_id position 2. Swapping the two numbers would make a
            // correctly built file fail here.
            final HashMap<String, TableInfo.Column> _columnsMhTbChallengeGroup = new HashMap<String, TableInfo.Column>(5);
            _columnsMhTbChallengeGroup.put("challenge_group_name", new TableInfo.Column("challenge_group_name", "TEXT", false, 0, null, 1));
            _columnsMhTbChallengeGroup.put("challenge_group_id", new TableInfo.Column("challenge_group_id", "INTEGER", true, 2, null, 1));
            _columnsMhTbChallengeGroup.put("challenge_id", new TableInfo.Column("challenge_id", "TEXT", true, 1, null, 1));
            _columnsMhTbChallengeGroup.put("challenge_remainder", new TableInfo.Column("challenge_remainder", "INTEGER", true, 0, null, 1));
            _columnsMhTbChallengeGroup.put("challenge_limit", new TableInfo.Column("challenge_limit", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbChallengeGroup = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbChallengeGroup = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbChallengeGroup = new TableInfo("MH_TB_CHALLENGE_GROUP", _columnsMhTbChallengeGroup, _foreignKeysMhTbChallengeGroup, _indicesMhTbChallengeGroup);
            final TableInfo _existingMhTbChallengeGroup = TableInfo.read(_db, "MH_TB_CHALLENGE_GROUP");
            if (! _infoMhTbChallengeGroup.equals(_existingMhTbChallengeGroup)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_CHALLENGE_GROUP(com.model.dataclass.Challenge_Group_Struct).\n"
                      + " Expected:\n" + _infoMhTbChallengeGroup + "\n"
                      + " Found:\n" + _existingMhTbChallengeGroup);
            }
            // 33 entries. Only race_id is notNull, and it is key position 1. lng and lat are TEXT
            // here, unlike the REAL coordinates in the workout tables.
            final HashMap<String, TableInfo.Column> _columnsMhTbRace = new HashMap<String, TableInfo.Column>(33);
            _columnsMhTbRace.put("race_id", new TableInfo.Column("race_id", "TEXT", true, 1, null, 1));
            _columnsMhTbRace.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("race_guid", new TableInfo.Column("race_guid", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("race_datetime", new TableInfo.Column("race_datetime", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("race_image", new TableInfo.Column("race_image", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("register_start_datetime", new TableInfo.Column("register_start_datetime", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("register_end_datetime", new TableInfo.Column("register_end_datetime", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("official_web_link", new TableInfo.Column("official_web_link", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("regulation_link", new TableInfo.Column("regulation_link", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("register_feed_back", new TableInfo.Column("register_feed_back", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("register_link", new TableInfo.Column("register_link", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("registerok", new TableInfo.Column("registerok", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("sports_type", new TableInfo.Column("sports_type", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("sport_list", new TableInfo.Column("sport_list", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("fee", new TableInfo.Column("fee", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("objective", new TableInfo.Column("objective", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("routeid", new TableInfo.Column("routeid", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("weblink", new TableInfo.Column("weblink", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
            _columnsMhTbRace.put("group_text", new TableInfo.Column("group_text", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbRace = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbRace = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbRace = new TableInfo("MH_TB_RACE", _columnsMhTbRace, _foreignKeysMhTbRace, _indicesMhTbRace);
            final TableInfo _existingMhTbRace = TableInfo.read(_db, "MH_TB_RACE");
            if (! _infoMhTbRace.equals(_existingMhTbRace)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_RACE(com.model.dataclass.SportsBankData.clsNewRaceQuery).\n"
                      + " Expected:\n" + _infoMhTbRace + "\n"
                      + " Found:\n" + _existingMhTbRace);
            }
            // race_Id is spelled with a capital I, exactly as in the CREATE statement; it is the
            // only notNull column and the key.
            final HashMap<String, TableInfo.Column> _columnsMhTbRacecalendar = new HashMap<String, TableInfo.Column>(2);
            _columnsMhTbRacecalendar.put("race_Id", new TableInfo.Column("race_Id", "TEXT", true, 1, null, 1));
            _columnsMhTbRacecalendar.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbRacecalendar = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbRacecalendar = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbRacecalendar = new TableInfo("MH_TB_RACECALENDAR", _columnsMhTbRacecalendar, _foreignKeysMhTbRacecalendar, _indicesMhTbRacecalendar);
            final TableInfo _existingMhTbRacecalendar = TableInfo.read(_db, "MH_TB_RACECALENDAR");
            if (! _infoMhTbRacecalendar.equals(_existingMhTbRacecalendar)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_RACECALENDAR(com.model.dataclass.SportsBankData.clsMyCalendar).\n"
                      + " Expected:\n" + _infoMhTbRacecalendar + "\n"
                      + " Found:\n" + _existingMhTbRacecalendar);
            }
            // country takes position 1 and city position 2, the order of the PRIMARY KEY clause.
            // Both are notNull.
            final HashMap<String, TableInfo.Column> _columnsMhTbRacelocation = new HashMap<String, TableInfo.Column>(2);
            _columnsMhTbRacelocation.put("country", new TableInfo.Column("country", "TEXT", true, 1, null, 1));
            _columnsMhTbRacelocation.put("city", new TableInfo.Column("city", "TEXT", true, 2, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbRacelocation = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbRacelocation = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbRacelocation = new TableInfo("MH_TB_RACELOCATION", _columnsMhTbRacelocation, _foreignKeysMhTbRacelocation, _indicesMhTbRacelocation);
            final TableInfo _existingMhTbRacelocation = TableInfo.read(_db, "MH_TB_RACELOCATION");
            if (! _infoMhTbRacelocation.equals(_existingMhTbRacelocation)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_RACELOCATION(com.model.dataclass.SportsBankData.clsAdministrative).\n"
                      + " Expected:\n" + _infoMhTbRacelocation + "\n"
                      + " Found:\n" + _existingMhTbRacelocation);
            }
            // member_id takes position 1 and key takes position 2. value is INTEGER notNull and
            // description is the only nullable column.
            final HashMap<String, TableInfo.Column> _columnsMhTbLastUpdateTime = new HashMap<String, TableInfo.Column>(4);
            _columnsMhTbLastUpdateTime.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
            _columnsMhTbLastUpdateTime.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
            _columnsMhTbLastUpdateTime.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
            _columnsMhTbLastUpdateTime.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbLastUpdateTime = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbLastUpdateTime = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbLastUpdateTime = new TableInfo("MH_TB_LAST_UPDATE_TIME", _columnsMhTbLastUpdateTime, _foreignKeysMhTbLastUpdateTime, _indicesMhTbLastUpdateTime);
            final TableInfo _existingMhTbLastUpdateTime = TableInfo.read(_db, "MH_TB_LAST_UPDATE_TIME");
            if (! _infoMhTbLastUpdateTime.equals(_existingMhTbLastUpdateTime)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_LAST_UPDATE_TIME(com.mineren.wrapper.LastUpdateTimeWrapper).\n"
                      + " Expected:\n" + _infoMhTbLastUpdateTime + "\n"
                      + " Found:\n" + _existingMhTbLastUpdateTime);
            }
            // Same shape as the last-update table, except that value has TEXT type. A file where
            // value had INTEGER type would fail at this table.
            final HashMap<String, TableInfo.Column> _columnsMhTbSettingParams = new HashMap<String, TableInfo.Column>(4);
            _columnsMhTbSettingParams.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
            _columnsMhTbSettingParams.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
            _columnsMhTbSettingParams.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
            _columnsMhTbSettingParams.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbSettingParams = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbSettingParams = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbSettingParams = new TableInfo("MH_TB_SETTING_PARAMS", _columnsMhTbSettingParams, _foreignKeysMhTbSettingParams, _indicesMhTbSettingParams);
            final TableInfo _existingMhTbSettingParams = TableInfo.read(_db, "MH_TB_SETTING_PARAMS");
            if (! _infoMhTbSettingParams.equals(_existingMhTbSettingParams)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_SETTING_PARAMS(com.mineren.wrapper.SettingParamsWrapper).\n"
                      + " Expected:\n" + _infoMhTbSettingParams + "\n"
                      + " Found:\n" + _existingMhTbSettingParams);
            }
            // member_id takes position 1 and friend_id position 2. nickname and album_photo_id are
            // nullable.
            final HashMap<String, TableInfo.Column> _columnsMhTbMemberFriendship = new HashMap<String, TableInfo.Column>(4);
            _columnsMhTbMemberFriendship.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
            _columnsMhTbMemberFriendship.put("friend_id", new TableInfo.Column("friend_id", "TEXT", true, 2, null, 1));
            _columnsMhTbMemberFriendship.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
            _columnsMhTbMemberFriendship.put("album_photo_id", new TableInfo.Column("album_photo_id", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbMemberFriendship = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbMemberFriendship = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbMemberFriendship = new TableInfo("MH_TB_MEMBER_FRIENDSHIP", _columnsMhTbMemberFriendship, _foreignKeysMhTbMemberFriendship, _indicesMhTbMemberFriendship);
            final TableInfo _existingMhTbMemberFriendship = TableInfo.read(_db, "MH_TB_MEMBER_FRIENDSHIP");
            if (! _infoMhTbMemberFriendship.equals(_existingMhTbMemberFriendship)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_MEMBER_FRIENDSHIP(com.mineren.wrapper.MemberFriendshipWrapper).\n"
                      + " Expected:\n" + _infoMhTbMemberFriendship + "\n"
                      + " Found:\n" + _existingMhTbMemberFriendship);
            }
            // plan_user_id is notNull yet at position 0, so it is required but outside the key.
            // plan_id alone holds position 1.
            final HashMap<String, TableInfo.Column> _columnsMhTbPlan = new HashMap<String, TableInfo.Column>(12);
            _columnsMhTbPlan.put("plan_user_id", new TableInfo.Column("plan_user_id", "TEXT", true, 0, null, 1));
            _columnsMhTbPlan.put("plan_id", new TableInfo.Column("plan_id", "TEXT", true, 1, null, 1));
            _columnsMhTbPlan.put("plan_name", new TableInfo.Column("plan_name", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_sport_type", new TableInfo.Column("plan_sport_type", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_target_id", new TableInfo.Column("plan_target_id", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_start_date", new TableInfo.Column("plan_start_date", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_end_date", new TableInfo.Column("plan_end_date", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_to_do", new TableInfo.Column("plan_to_do", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_progress", new TableInfo.Column("plan_progress", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_after_several_day", new TableInfo.Column("plan_after_several_day", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_total_day", new TableInfo.Column("plan_total_day", "TEXT", false, 0, null, 1));
            _columnsMhTbPlan.put("plan_finish", new TableInfo.Column("plan_finish", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbPlan = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbPlan = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbPlan = new TableInfo("MH_TB_PLAN", _columnsMhTbPlan, _foreignKeysMhTbPlan, _indicesMhTbPlan);
            final TableInfo _existingMhTbPlan = TableInfo.read(_db, "MH_TB_PLAN");
            if (! _infoMhTbPlan.equals(_existingMhTbPlan)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_PLAN(com.model.dataclass.PlanStruct).\n"
                      + " Expected:\n" + _infoMhTbPlan + "\n"
                      + " Found:\n" + _existingMhTbPlan);
            }
            // feed_id takes position 1 and member_id position 2. Apart from member_id, every
            // notNull entry in this table is an INTEGER column.
            final HashMap<String, TableInfo.Column> _columnsMhTbFeed = new HashMap<String, TableInfo.Column>(38);
            _columnsMhTbFeed.put("feed_id", new TableInfo.Column("feed_id", "INTEGER", true, 1, null, 1));
            _columnsMhTbFeed.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 2, null, 1));
            _columnsMhTbFeed.put("create_member_id", new TableInfo.Column("create_member_id", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("create_member_nickname", new TableInfo.Column("create_member_nickname", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("create_member_photo", new TableInfo.Column("create_member_photo", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("privacy", new TableInfo.Column("privacy", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("is_like", new TableInfo.Column("is_like", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("sport_type_id", new TableInfo.Column("sport_type_id", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("participantType", new TableInfo.Column("participantType", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("sportString", new TableInfo.Column("sportString", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("parentGuid", new TableInfo.Column("parentGuid", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("articleId", new TableInfo.Column("articleId", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("parentID", new TableInfo.Column("parentID", "TEXT", false, 0, null, 1));
            _columnsMhTbFeed.put("calorie", new TableInfo.Column("calorie", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("stepCount", new TableInfo.Column("stepCount", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("beginDatetime", new TableInfo.Column("beginDatetime", "INTEGER", true, 0, null, 1));
            _columnsMhTbFeed.put("photo_count", new TableInfo.Column("photo_count", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbFeed = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbFeed = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbFeed = new TableInfo("MH_TB_FEED", _columnsMhTbFeed, _foreignKeysMhTbFeed, _indicesMhTbFeed);
            final TableInfo _existingMhTbFeed = TableInfo.read(_db, "MH_TB_FEED");
            if (! _infoMhTbFeed.equals(_existingMhTbFeed)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_FEED(com.mineren.wrapper.FeedWrapper).\n"
                      + " Expected:\n" + _infoMhTbFeed + "\n"
                      + " Found:\n" + _existingMhTbFeed);
            }
            // 61 entries, the largest table, with guid as the only key column. descent, ascent and
            // the two temperatures are REAL notNull, while stepCount is TEXT and nullable here.
            final HashMap<String, TableInfo.Column> _columnsMhTbWorkout = new HashMap<String, TableInfo.Column>(61);
            _columnsMhTbWorkout.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
            _columnsMhTbWorkout.put("member_id", new TableInfo.Column("member_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("sport_type_id", new TableInfo.Column("sport_type_id", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("sport_mode_id", new TableInfo.Column("sport_mode_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("album_photo_id", new TableInfo.Column("album_photo_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("goal_time", new TableInfo.Column("goal_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("goal_distance", new TableInfo.Column("goal_distance", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("goal_calorie", new TableInfo.Column("goal_calorie", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("goal_route_id", new TableInfo.Column("goal_route_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("beat_friend_id", new TableInfo.Column("beat_friend_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("beat_friend_route_id", new TableInfo.Column("beat_friend_route_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("beat_friend_best_record_distance", new TableInfo.Column("beat_friend_best_record_distance", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("beat_friend_best_record_time", new TableInfo.Column("beat_friend_best_record_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("is_tag_friend", new TableInfo.Column("is_tag_friend", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("last_pause_time", new TableInfo.Column("last_pause_time", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("timezone", new TableInfo.Column("timezone", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("paused_num", new TableInfo.Column("paused_num", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("paused_time", new TableInfo.Column("paused_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("meteorology", new TableInfo.Column("meteorology", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("calorie", new TableInfo.Column("calorie", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("descent", new TableInfo.Column("descent", "REAL", true, 0, null, 1));
            _columnsMhTbWorkout.put("ascent", new TableInfo.Column("ascent", "REAL", true, 0, null, 1));
            _columnsMhTbWorkout.put("max_altitude", new TableInfo.Column("max_altitude", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("min_altitude", new TableInfo.Column("min_altitude", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("avg_speed", new TableInfo.Column("avg_speed", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("max_speed", new TableInfo.Column("max_speed", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("avg_hrm", new TableInfo.Column("avg_hrm", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("max_hrm", new TableInfo.Column("max_hrm", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("avg_cad", new TableInfo.Column("avg_cad", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("max_cad", new TableInfo.Column("max_cad", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("is_complete", new TableInfo.Column("is_complete", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("is_transmitted", new TableInfo.Column("is_transmitted", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("feedId", new TableInfo.Column("feedId", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("is_like", new TableInfo.Column("is_like", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("social_post", new TableInfo.Column("social_post", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("photo_count", new TableInfo.Column("photo_count", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("has_smart_sign", new TableInfo.Column("has_smart_sign", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("max_pace", new TableInfo.Column("max_pace", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("avg_pace", new TableInfo.Column("avg_pace", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("min_pace", new TableInfo.Column("min_pace", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("goal_route_type", new TableInfo.Column("goal_route_type", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("max_temperature", new TableInfo.Column("max_temperature", "REAL", true, 0, null, 1));
            _columnsMhTbWorkout.put("min_temperature", new TableInfo.Column("min_temperature", "REAL", true, 0, null, 1));
            _columnsMhTbWorkout.put("workout_privacy", new TableInfo.Column("workout_privacy", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("map_privacy", new TableInfo.Column("map_privacy", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("importType", new TableInfo.Column("importType", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("swimPoolLength", new TableInfo.Column("swimPoolLength", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("swimSPL", new TableInfo.Column("swimSPL", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("swimSWOLF", new TableInfo.Column("swimSWOLF", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("swimTotalStroke", new TableInfo.Column("swimTotalStroke", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("stepCount", new TableInfo.Column("stepCount", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkout.put("avgCompleteRate", new TableInfo.Column("avgCompleteRate", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkout.put("isWorkoutSuccess", new TableInfo.Column("isWorkoutSuccess", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbWorkout = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbWorkout = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbWorkout = new TableInfo("MH_TB_WORKOUT", _columnsMhTbWorkout, _foreignKeysMhTbWorkout, _indicesMhTbWorkout);
            final TableInfo _existingMhTbWorkout = TableInfo.read(_db, "MH_TB_WORKOUT");
            if (! _infoMhTbWorkout.equals(_existingMhTbWorkout)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_WORKOUT(com.mineren.wrapper.WorkoutWrapper).\n"
                      + " Expected:\n" + _infoMhTbWorkout + "\n"
                      + " Found:\n" + _existingMhTbWorkout);
            }
            // guid takes position 1 and member_id position 2; the remaining six TEXT columns are
            // nullable.
            final HashMap<String, TableInfo.Column> _columnsMhTbWorkoutTag = new HashMap<String, TableInfo.Column>(8);
            _columnsMhTbWorkoutTag.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
            _columnsMhTbWorkoutTag.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 2, null, 1));
            _columnsMhTbWorkoutTag.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTag.put("album_photo_id", new TableInfo.Column("album_photo_id", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTag.put("update_type", new TableInfo.Column("update_type", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTag.put("is_transmitted", new TableInfo.Column("is_transmitted", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTag.put("path_icon", new TableInfo.Column("path_icon", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTag.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbWorkoutTag = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbWorkoutTag = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbWorkoutTag = new TableInfo("MH_TB_WORKOUT_TAG", _columnsMhTbWorkoutTag, _foreignKeysMhTbWorkoutTag, _indicesMhTbWorkoutTag);
            final TableInfo _existingMhTbWorkoutTag = TableInfo.read(_db, "MH_TB_WORKOUT_TAG");
            if (! _infoMhTbWorkoutTag.equals(_existingMhTbWorkoutTag)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_WORKOUT_TAG(com.mineren.wrapper.WorkoutTagWrapper).\n"
                      + " Expected:\n" + _infoMhTbWorkoutTag + "\n"
                      + " Found:\n" + _existingMhTbWorkoutTag);
            }
            // guid takes position 1 and timestamp position 2. lng and lat are REAL notNull but
            // outside the key.
            final HashMap<String, TableInfo.Column> _columnsMhTbWorkoutPhotos = new HashMap<String, TableInfo.Column>(5);
            _columnsMhTbWorkoutPhotos.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
            _columnsMhTbWorkoutPhotos.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, 1));
            _columnsMhTbWorkoutPhotos.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
            _columnsMhTbWorkoutPhotos.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
            _columnsMhTbWorkoutPhotos.put("is_transmitted", new TableInfo.Column("is_transmitted", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbWorkoutPhotos = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbWorkoutPhotos = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbWorkoutPhotos = new TableInfo("MH_TB_WORKOUT_PHOTOS", _columnsMhTbWorkoutPhotos, _foreignKeysMhTbWorkoutPhotos, _indicesMhTbWorkoutPhotos);
            final TableInfo _existingMhTbWorkoutPhotos = TableInfo.read(_db, "MH_TB_WORKOUT_PHOTOS");
            if (! _infoMhTbWorkoutPhotos.equals(_existingMhTbWorkoutPhotos)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_WORKOUT_PHOTOS(com.mineren.wrapper.WorkoutPhotosWrapper).\n"
                      + " Expected:\n" + _infoMhTbWorkoutPhotos + "\n"
                      + " Found:\n" + _existingMhTbWorkoutPhotos);
            }
            // Key positions 1 to 4 go to guid, duration, lng and lat, in the order of the PRIMARY
            // KEY clause. The other REAL and INTEGER measures are notNull, with position 0.
            final HashMap<String, TableInfo.Column> _columnsMhTbWorkoutTrackPoints = new HashMap<String, TableInfo.Column>(12);
            _columnsMhTbWorkoutTrackPoints.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("duration", new TableInfo.Column("duration", "INTEGER", true, 2, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("lng", new TableInfo.Column("lng", "REAL", true, 3, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("lat", new TableInfo.Column("lat", "REAL", true, 4, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("altitude", new TableInfo.Column("altitude", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("hrm", new TableInfo.Column("hrm", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("cad", new TableInfo.Column("cad", "INTEGER", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("calorie", new TableInfo.Column("calorie", "REAL", true, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, 1));
            _columnsMhTbWorkoutTrackPoints.put("is_transmitted", new TableInfo.Column("is_transmitted", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbWorkoutTrackPoints = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbWorkoutTrackPoints = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbWorkoutTrackPoints = new TableInfo("MH_TB_WORKOUT_TRACK_POINTS", _columnsMhTbWorkoutTrackPoints, _foreignKeysMhTbWorkoutTrackPoints, _indicesMhTbWorkoutTrackPoints);
            final TableInfo _existingMhTbWorkoutTrackPoints = TableInfo.read(_db, "MH_TB_WORKOUT_TRACK_POINTS");
            if (! _infoMhTbWorkoutTrackPoints.equals(_existingMhTbWorkoutTrackPoints)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_WORKOUT_TRACK_POINTS(com.mineren.wrapper.TrackPointsWrapper).\n"
                      + " Expected:\n" + _infoMhTbWorkoutTrackPoints + "\n"
                      + " Found:\n" + _existingMhTbWorkoutTrackPoints);
            }
            // time gets position 1 and guid position 2, following PRIMARY KEY(`time`, `guid`)
            // rather than the declaration order, where guid comes first.
            final HashMap<String, TableInfo.Column> _columnsMhTbLocation = new HashMap<String, TableInfo.Column>(11);
            _columnsMhTbLocation.put("guid", new TableInfo.Column("guid", "TEXT", true, 2, null, 1));
            _columnsMhTbLocation.put("sport_time", new TableInfo.Column("sport_time", "INTEGER", true, 0, null, 1));
            _columnsMhTbLocation.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, 1));
            _columnsMhTbLocation.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
            _columnsMhTbLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
            _columnsMhTbLocation.put("alt", new TableInfo.Column("alt", "REAL", true, 0, null, 1));
            _columnsMhTbLocation.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
            _columnsMhTbLocation.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
            _columnsMhTbLocation.put("gsensor_stop", new TableInfo.Column("gsensor_stop", "INTEGER", true, 0, null, 1));
            _columnsMhTbLocation.put("pause", new TableInfo.Column("pause", "INTEGER", true, 0, null, 1));
            _columnsMhTbLocation.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbLocation = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbLocation = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbLocation = new TableInfo("MH_TB_LOCATION", _columnsMhTbLocation, _foreignKeysMhTbLocation, _indicesMhTbLocation);
            final TableInfo _existingMhTbLocation = TableInfo.read(_db, "MH_TB_LOCATION");
            if (! _infoMhTbLocation.equals(_existingMhTbLocation)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_LOCATION(com.mineren.wrapper.LocationWrapper).\n"
                      + " Expected:\n" + _infoMhTbLocation + "\n"
                      + " Found:\n" + _existingMhTbLocation);
            }
            // timestamp is key position 1. The three encrypt_ columns are nullable TEXT, and
            // upload_type is notNull.
            final HashMap<String, TableInfo.Column> _columnsMhTbCellSite = new HashMap<String, TableInfo.Column>(5);
            _columnsMhTbCellSite.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
            _columnsMhTbCellSite.put("encrypt_content", new TableInfo.Column("encrypt_content", "TEXT", false, 0, null, 1));
            _columnsMhTbCellSite.put("encrypt_iv", new TableInfo.Column("encrypt_iv", "TEXT", false, 0, null, 1));
            _columnsMhTbCellSite.put("encrypt_key", new TableInfo.Column("encrypt_key", "TEXT", false, 0, null, 1));
            _columnsMhTbCellSite.put("upload_type", new TableInfo.Column("upload_type", "TEXT", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbCellSite = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbCellSite = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbCellSite = new TableInfo("MH_TB_CELL_SITE", _columnsMhTbCellSite, _foreignKeysMhTbCellSite, _indicesMhTbCellSite);
            final TableInfo _existingMhTbCellSite = TableInfo.read(_db, "MH_TB_CELL_SITE");
            if (! _infoMhTbCellSite.equals(_existingMhTbCellSite)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_CELL_SITE(com.mineren.wrapper.CellSiteWrapper).\n"
                      + " Expected:\n" + _infoMhTbCellSite + "\n"
                      + " Found:\n" + _existingMhTbCellSite);
            }
            // id is INTEGER at key position 1. TableInfo.Column has no field for AUTOINCREMENT, so
            // this check does not cover it. Every column in this table is notNull.
            final HashMap<String, TableInfo.Column> _columnsMhTbBeacon = new HashMap<String, TableInfo.Column>(9);
            _columnsMhTbBeacon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsMhTbBeacon.put("workout_guid", new TableInfo.Column("workout_guid", "TEXT", true, 0, null, 1));
            _columnsMhTbBeacon.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 0, null, 1));
            _columnsMhTbBeacon.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
            _columnsMhTbBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
            _columnsMhTbBeacon.put("major", new TableInfo.Column("major", "INTEGER", true, 0, null, 1));
            _columnsMhTbBeacon.put("minor", new TableInfo.Column("minor", "INTEGER", true, 0, null, 1));
            _columnsMhTbBeacon.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0, null, 1));
            _columnsMhTbBeacon.put("is_transmitted", new TableInfo.Column("is_transmitted", "TEXT", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMhTbBeacon = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMhTbBeacon = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMhTbBeacon = new TableInfo("MH_TB_BEACON", _columnsMhTbBeacon, _foreignKeysMhTbBeacon, _indicesMhTbBeacon);
            final TableInfo _existingMhTbBeacon = TableInfo.read(_db, "MH_TB_BEACON");
            if (! _infoMhTbBeacon.equals(_existingMhTbBeacon)) {
              return new RoomOpenHelper.ValidationResult(false, "MH_TB_BEACON(com.mineren.wrapper.BeaconWrapper).\n"
                      + " Expected:\n" + _infoMhTbBeacon + "\n"
                      + " Found:\n" + _existingMhTbBeacon);
            }
            // Reached only when all twenty tables matched.
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "c6205dd57785ede713eb838207e1d754", "04dd0b822afde890ba94d570fbb994de"))
        .build();
    // The factory comes from the configuration, so the builder chooses the SQLite implementation.
    // The callback, and with it the delegate above, runs only when the helper first opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes all rows of all twenty tables in one transaction, then checkpoints the log and
   * compacts the file. The schema and room_master_table stay in place.
   */
  @Override
  public void clearAllTables() {
    // Clearing every table can take long, so Room's assertion throws on the main thread unless
    // main-thread queries were allowed when the database was built.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not open yet, so the open-helper delegate may
    // run from this call.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase.beginTransaction is used instead of _db's own so the invalidation tracker
      // syncs first. After endTransaction, observers of these tables are told that the tables
      // changed.
      super.beginTransaction();
      // Rows are deleted rather than tables dropped, so the schema survives. No table declares a
      // foreign key, so the order of these DELETEs does not matter.
      _db.execSQL("DELETE FROM `MH_TB_NOTIFY`");
      _db.execSQL("DELETE FROM `MH_TB_MEMBER`");
      _db.execSQL("DELETE FROM `MH_TB_ALBUM_PHOTO`");
      _db.execSQL("DELETE FROM `MH_TB_CHALLENGE`");
      _db.execSQL("DELETE FROM `MH_TB_CHALLENGE_GROUP`");
      _db.execSQL("DELETE FROM `MH_TB_RACE`");
      _db.execSQL("DELETE FROM `MH_TB_RACECALENDAR`");
      _db.execSQL("DELETE FROM `MH_TB_RACELOCATION`");
      _db.execSQL("DELETE FROM `MH_TB_LAST_UPDATE_TIME`");
      _db.execSQL("DELETE FROM `MH_TB_SETTING_PARAMS`");
      _db.execSQL("DELETE FROM `MH_TB_MEMBER_FRIENDSHIP`");
      _db.execSQL("DELETE FROM `MH_TB_PLAN`");
      _db.execSQL("DELETE FROM `MH_TB_FEED`");
      _db.execSQL("DELETE FROM `MH_TB_WORKOUT`");
      _db.execSQL("DELETE FROM `MH_TB_WORKOUT_TAG`");
      _db.execSQL("DELETE FROM `MH_TB_WORKOUT_PHOTOS`");
      _db.execSQL("DELETE FROM `MH_TB_WORKOUT_TRACK_POINTS`");
      _db.execSQL("DELETE FROM `MH_TB_LOCATION`");
      _db.execSQL("DELETE FROM `MH_TB_CELL_SITE`");
      _db.execSQL("DELETE FROM `MH_TB_BEACON`");
      // Marked successful only after all twenty DELETEs. If any DELETE throws, endTransaction
      // rolls the transaction back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after a failure too, so the transaction is closed before the
      // checkpoint and the VACUUM.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller had an outer transaction open,
      // this check skips it and the file is not shrunk.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No auto-migrations are declared, so upgrades rely on migrations from the builder or on the
   * destructive path in the delegate.
   */
  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // The list is returned empty whatever specs are passed in.
    List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  /**
   * Empty, because no auto-migration needs a spec class.
   */
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _specs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _specs;
  }

  /**
   * Maps DAO interfaces to the converter classes their implementations declare, read from a static
   * method on each implementation. Room checks this map against the converters supplied to the
   * builder.
   */
  @Override
  public Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is paired with the class that its accessor builds, for example TrackDao with
    // NotifyDaoImpl. A changed accessor needs the matching change here.
    _typeConvertersMap.put(TrackDao.class, NotifyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MemberDao.class, MemberDaoImpl.emptyList());
    _typeConvertersMap.put(ChallengeDao.class, ChallengeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChallengeGroupDao.class, ChallengeGroupDaoImpl.getEmptyList());
    _typeConvertersMap.put(RaceDao2.class, RaceDaoImpl.emptyList());
    _typeConvertersMap.put(LastUpdateTimeDao.class, LastUpdateTimeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AlbumPhotoDao.class, AlbumPhotoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FriendshipDao.class, FriendshipDaoImpl.emptyList());
    _typeConvertersMap.put(SettingParamsDao.class, SettingParamsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlanDao.class, PlanDaoImpl.getRequiredConverters());
    // TrackPointService pairs with FeedDaoImpl, the class that trackPointService() constructs.
    _typeConvertersMap.put(TrackPointService.class, FeedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorkoutDao.class, WorkoutDaoImpl.__emptyV0List());
    _typeConvertersMap.put(WorkoutPhotoDao.class, WorkoutPhotoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorkoutTagDao.class, WorkoutTagDaoImpl.getEmptyList());
    // WorkoutDao2 pairs with RoomTrackPointDao, the class that workoutDao2() constructs.
    _typeConvertersMap.put(WorkoutDao2.class, RoomTrackPointDao.getRequiredConverters());
    // FeedQueryDao pairs with LocationDaoImpl, the class that feedQueryDao() constructs.
    _typeConvertersMap.put(FeedQueryDao.class, LocationDaoImpl.emptyList());
    _typeConvertersMap.put(CellSiteDao.class, CellSiteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Lazily builds one NotifyDaoImpl bound to this database. The other caching accessors below
   * follow the same pattern and lock the same monitor, so creating one DAO briefly holds up
   * creating any other.
   */
  @Override
  public TrackDao trackDao() {
    // Fast path: once the volatile field is set, the cached object is returned without taking the
    // lock.
    if (trackDao != null) {
      return trackDao;
    } else {
      // Slow path: only callers that saw null reach the lock on this instance.
      synchronized(this) {
        // Rechecked under the lock because another thread may have built the DAO between the
        // unlocked read and acquiring the lock. Without this check two instances could be created.
        if(trackDao == null) {
          trackDao = new NotifyDaoImpl(this);
        }
        return trackDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared PlanDaoImpl that runs its
   * queries through this database.
   */
  @Override
  public PlanDao planDao() {
    if (planDao != null) {
      return planDao;
    } else {
      synchronized(this) {
        if(planDao == null) {
          planDao = new PlanDaoImpl(this);
        }
        return planDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared RaceDaoImpl bound to this
   * database.
   */
  @Override
  public RaceDao2 raceDao() {
    if (raceDao != null) {
      return raceDao;
    } else {
      synchronized(this) {
        if(raceDao == null) {
          raceDao = new RaceDaoImpl(this);
        }
        return raceDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared BeaconDaoImpl for
   * MH_TB_BEACON.
   */
  @Override
  public BeaconDao beaconDao() {
    if (beaconDao != null) {
      return beaconDao;
    } else {
      synchronized(this) {
        if(beaconDao == null) {
          beaconDao = new BeaconDaoImpl(this);
        }
        return beaconDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared AlbumPhotoDao_Impl.
   */
  @Override
  public AlbumPhotoDao albumPhotoDao() {
    if (albumPhotoDao != null) {
      return albumPhotoDao;
    } else {
      synchronized(this) {
        if(albumPhotoDao == null) {
          albumPhotoDao = new AlbumPhotoDao_Impl(this);
        }
        return albumPhotoDao;
      }
    }
  }
  
  /**
   * Same double-checked pattern as trackDao(). It returns one shared WorkoutDaoImpl.
   */
  @Override
  public WorkoutDao workoutDao() {
    if (workoutDao != null) {
      return workoutDao;
    } else {
      synchronized(this) {
        if(workoutDao == null) {
          workoutDao = new WorkoutDaoImpl(this);
        }
        return workoutDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It builds a WorkoutTagDaoImpl and caches it in
   * recordDao.
   */
  @Override
  public WorkoutTagDao recordDao() {
    if (recordDao != null) {
      return recordDao;
    } else {
      synchronized(this) {
        if(recordDao == null) {
          recordDao = new WorkoutTagDaoImpl(this);
        }
        return recordDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared WorkoutPhotoDaoImpl.
   */
  @Override
  public WorkoutPhotoDao workoutPhotoDao() {
    if (workoutPhotoDao != null) {
      return workoutPhotoDao;
    } else {
      synchronized(this) {
        if(workoutPhotoDao == null) {
          workoutPhotoDao = new WorkoutPhotoDaoImpl(this);
        }
        return workoutPhotoDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It builds a RoomTrackPointDao and caches it in
   * workoutDao2.
   */
  @Override
  public WorkoutDao2 workoutDao2() {
    if (workoutDao2 != null) {
      return workoutDao2;
    } else {
      synchronized(this) {
        if(workoutDao2 == null) {
          workoutDao2 = new RoomTrackPointDao(this);
        }
        return workoutDao2;
      }
    }
  }

  // The friendship table has one DAO; this older accessor name hands over the same one.
  @Override
  public FriendshipDao memberFriendshipDao() {
    // Goes through friendshipDao(), so that method's lazy creation and locking apply here too.
    return friendshipDao();
  }

  // The feed table has one DAO; this older accessor name hands over the same one.
  @Override
  public TrackPointService feedDao() {
    // Goes through trackPointService(), so a first call here creates the FeedDaoImpl that the
    // other accessor then returns.
    return trackPointService();
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared CellSiteDaoImpl.
   */
  @Override
  public CellSiteDao cellSiteDao() {
    if (cellSiteDao != null) {
      return cellSiteDao;
    } else {
      synchronized(this) {
        if(cellSiteDao == null) {
          cellSiteDao = new CellSiteDaoImpl(this);
        }
        return cellSiteDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared ChallengeDaoImpl.
   */
  @Override
  public ChallengeDao challengeDao() {
    if (challengeDao != null) {
      return challengeDao;
    } else {
      synchronized(this) {
        if(challengeDao == null) {
          challengeDao = new ChallengeDaoImpl(this);
        }
        return challengeDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared ChallengeGroupDaoImpl.
   */
  @Override
  public ChallengeGroupDao challengeGroupDao() {
    if (challengeGroupDao != null) {
      return challengeGroupDao;
    } else {
      synchronized(this) {
        if(challengeGroupDao == null) {
          challengeGroupDao = new ChallengeGroupDaoImpl(this);
        }
        return challengeGroupDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It builds the FeedDaoImpl that feedDao() also
   * returns.
   */
  @Override
  public TrackPointService trackPointService() {
    if (trackPointService != null) {
      return trackPointService;
    } else {
      synchronized(this) {
        if(trackPointService == null) {
          trackPointService = new FeedDaoImpl(this);
        }
        return trackPointService;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared LastUpdateTimeDaoImpl.
   */
  @Override
  public LastUpdateTimeDao lastUpdateTimeDao() {
    if (lastUpdateTimeDao != null) {
      return lastUpdateTimeDao;
    } else {
      synchronized(this) {
        if(lastUpdateTimeDao == null) {
          lastUpdateTimeDao = new LastUpdateTimeDaoImpl(this);
        }
        return lastUpdateTimeDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It builds a LocationDaoImpl and caches it in
   * feedQueryDao.
   */
  @Override
  public FeedQueryDao feedQueryDao() {
    if (feedQueryDao != null) {
      return feedQueryDao;
    } else {
      synchronized(this) {
        if(feedQueryDao == null) {
          feedQueryDao = new LocationDaoImpl(this);
        }
        return feedQueryDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared MemberDaoImpl.
   */
  @Override
  public MemberDao memberDao() {
    if (memberDao != null) {
      return memberDao;
    } else {
      synchronized(this) {
        if(memberDao == null) {
          memberDao = new MemberDaoImpl(this);
        }
        return memberDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It builds the FriendshipDaoImpl that
   * memberFriendshipDao() also returns.
   */
  @Override
  public FriendshipDao friendshipDao() {
    if (friendshipDao != null) {
      return friendshipDao;
    } else {
      synchronized(this) {
        if(friendshipDao == null) {
          friendshipDao = new FriendshipDaoImpl(this);
        }
        return friendshipDao;
      }
    }
  }

  /**
   * Same double-checked pattern as trackDao(). It returns one shared SettingParamsDaoImpl.
   */
  @Override
  public SettingParamsDao settingParamsDao() {
    if (settingParamsDao != null) {
      return settingParamsDao;
    } else {
      synchronized(this) {
        if(settingParamsDao == null) {
          settingParamsDao = new SettingParamsDaoImpl(this);
        }
        return settingParamsDao;
      }
    }
  }
}
