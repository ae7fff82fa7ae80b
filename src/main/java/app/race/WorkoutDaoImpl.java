/*
 * Stores and loads Workout records in the SQLite table mh_tb_workout through Room. Whole rows go
 * through two entity adapters: an INSERT OR REPLACE, and an UPDATE keyed by guid. Eight shared
 * single-statement holders change a few columns, or delete rows by guid or by member. Synchronous
 * reads bind a pooled RoomSQLiteQuery, map each cursor row into a new Workout, and release the
 * query. The two observe methods hand the same mapping to Room's invalidation tracker, so it
 * reruns whenever the table changes.
 */
package app.race;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.Workout;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the mh_tb_workout table. Each write runs one statement between beginTransaction()
 * and endTransaction(), with setTransactionSuccessful() as the last step inside the try. Each read
 * binds its arguments, walks a cursor, and fills Workout objects field by field in the same column
 * order the writers use. Column names in the SQL strings, binder indices and cursor reads must all
 * change together.
 */
public final class WorkoutDaoImpl implements WorkoutDao {
  /**
   * The Room database behind every adapter, statement holder and query in this class. Writes use
   * it for beginTransaction, setTransactionSuccessful and endTransaction. Reads pass it to
   * DBUtil.query, and the observe methods reach its invalidation tracker through it.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole Workout row; insertWorkout is its one caller here. Its SQL text and its bind()
   * are both defined in the constructor, and the column order in one must match the positions used
   * by the other, field for field.
   */
  public final EntityInsertionAdapter<Workout> __insertAdapterOfWorkout;

  /**
   * Rewrites every column of the row whose guid equals the entity's guid. It binds 62 values: the
   * 61 columns, then guid once more for the WHERE clause. updateWorkout is its one caller here.
   */
  public final EntityDeletionOrUpdateAdapter<Workout> __updateAdapterOfWorkout;

  /**
   * Holds the UPDATE that gives rows whose member_id is the text '0' a new member id. It has one
   * placeholder, bound by updateMemberId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateMemberId;

  /**
   * Holds the guid rename used by updateGuid. It has two placeholders: the new value first, the
   * old value second.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateGuid;

  /**
   * Holds the single-column write of workout_privacy for the row with a given guid. It is bound by
   * updateWorkoutPrivacy with the value first and the key second.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateWorkoutPrivacy;

  /**
   * Holds the single-column write of map_privacy for the row with a given guid. It is bound by
   * updateMapPrivacy with the value first and the key second.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateMapPrivacy;

  /**
   * Holds the single-column write of is_complete for the row with a given guid. It is used by
   * updateIsComplete. The 'N' filter of getIncompleteWorkouts is what later reads this value back.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateIsComplete;

  /**
   * Holds the seven-placeholder UPDATE behind updateLikeCounts. It writes like_count,
   * comment_count and is_like on every row sharing a feedId, and skips rows that already hold all
   * three new values.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLikeCounts;

  /**
   * Holds the DELETE of the row with a given guid; deleteByGuid binds its single placeholder.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGuid;

  /**
   * Holds the member-wide DELETE of rows whose isWorkoutSuccess is 'Y'. That is the same set of
   * rows getSuccessfulWorkouts returns for the same member.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteSuccessfulByMember;

  /**
   * Builds every statement holder once, up front. They are final and shared by all calls on this
   * instance; each write method takes a statement from its holder with acquire() and hands it back
   * with release().
   */
  public WorkoutDaoImpl(final RoomDatabase __db) {
    // Kept so every method runs its transactions and queries on the same database that the
    // adapters and holders below are tied to through their constructor argument.
    this.__db = __db;
    // Anonymous subclass pairing the INSERT SQL returned by createQuery() with the binder bind().
    // The binder's index numbering must match the column order in that string.
    this.__insertAdapterOfWorkout = new EntityInsertionAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: if a row conflicts on a unique or primary key, SQLite deletes it and
        // inserts this one, so every column takes the new entity's values. The 61 columns here
        // must stay in the same order as the indices bound in bind() below. The backquoted upper-case
        // table name refers to the same table as the lower-case mh_tb_workout in the queries,
        // since SQLite table names are case-insensitive.
        return "INSERT OR REPLACE INTO `MH_TB_WORKOUT` (`guid`,`member_id`,`sport_type_id`,`sport_mode_id`,`album_photo_id`,`subject`,`description`,`goal_time`,`goal_distance`,`goal_calorie`,`goal_route_id`,`beat_friend_id`,`beat_friend_route_id`,`beat_friend_best_record_distance`,`beat_friend_best_record_time`,`is_tag_friend`,`start_time`,`last_pause_time`,`timezone`,`duration`,`paused_num`,`paused_time`,`meteorology`,`calorie`,`distance`,`descent`,`ascent`,`max_altitude`,`min_altitude`,`avg_speed`,`max_speed`,`avg_hrm`,`max_hrm`,`avg_cad`,`max_cad`,`is_complete`,`is_transmitted`,`feedId`,`like_count`,`comment_count`,`is_like`,`social_post`,`photo_count`,`has_smart_sign`,`max_pace`,`avg_pace`,`min_pace`,`goal_route_type`,`max_temperature`,`min_temperature`,`workout_privacy`,`map_privacy`,`importType`,`swimPoolLength`,`swimSPL`,`swimSWOLF`,`swimTotalStroke`,`address`,`stepCount`,`avgCompleteRate`,`isWorkoutSuccess`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Room calls this once per entity each time insert() runs, after the adapter has acquired
      // its statement. String fields take a null check and go to bindNull or bindString. Fields
      // bound with bindLong or bindDouble have no null branch, so those columns never receive NULL
      // from this binder. Each position from 1 to 61 is set on every call, so no binding left from
      // a previous entity can leak into the next row.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Workout entity) {
        // Position 1 is guid, the key that every guid-based statement and query in this class
        // matches on. A null guid is bound as NULL instead of being refused here. What the table
        // then does with it depends on its schema.
        if (entity.guid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.guid);
        }
        // member_id is the column filtered on by the member-based reads, by countByMemberId and by
        // the '0' rewrite in updateMemberId. A null memberId stores NULL, which none of those
        // equality filters can ever match.
        if (entity.memberId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.memberId);
        }
        // sportTypeId is the first numeric field. bindLong stores it as a 64-bit SQLite integer.
        // Every read narrows it back with getInt and an (int) cast.
        statement.bindLong(3, entity.sportTypeId);
        if (entity.sportModeId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.sportModeId);
        }
        if (entity.albumPhotoId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.albumPhotoId);
        }
        if (entity.subject == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.subject);
        }
        if (entity.description == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.description);
        }
        // The goal values at positions 8 to 10 and the best-record values at 14 and 15 share one
        // numeric pattern: no null branch, bindLong on write, and getInt with an (int) cast on
        // read.
        statement.bindLong(8, entity.goalTime);
        statement.bindLong(9, entity.goalDistance);
        statement.bindLong(10, entity.goalCalorie);
        if (entity.goalRouteId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.goalRouteId);
        }
        if (entity.beatFriendId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.beatFriendId);
        }
        if (entity.beatFriendRouteId == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.beatFriendRouteId);
        }
        statement.bindLong(14, entity.beatFriendBestRecordDistance);
        statement.bindLong(15, entity.beatFriendBestRecordTime);
        if (entity.isTagFriend == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.isTagFriend);
        }
        // startTime is the column the list queries sort on: observeWorkoutsByMemberId newest
        // first, getUnsyncedWorkouts oldest first. It is the only bindLong column read back with
        // getLong, so its full 64-bit value survives the round trip.
        statement.bindLong(17, entity.startTime);
        if (entity.lastPauseTime == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.lastPauseTime);
        }
        // Positions 19 to 22 go through bindLong with no null check and come back through getInt.
        // A stored value outside the int range would not return intact on the next read.
        statement.bindLong(19, entity.timezone);
        statement.bindLong(20, entity.duration);
        statement.bindLong(21, entity.pausedNum);
        statement.bindLong(22, entity.pausedTime);
        if (entity.meteorology == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.meteorology);
        }
        statement.bindLong(24, entity.calorie);
        statement.bindLong(25, entity.distance);
        // descent and ascent go through bindDouble, unlike the other numeric fields, which go
        // through bindLong.
        // Reads use getDouble for these two.
        statement.bindDouble(26, entity.descent);
        statement.bindDouble(27, entity.ascent);
        statement.bindLong(28, entity.maxAltitude);
        statement.bindLong(29, entity.minAltitude);
        statement.bindLong(30, entity.avgSpeed);
        statement.bindLong(31, entity.maxSpeed);
        statement.bindLong(32, entity.avgHrm);
        statement.bindLong(33, entity.maxHrm);
        statement.bindLong(34, entity.avgCad);
        statement.bindLong(35, entity.maxCad);
        // isComplete is stored as text. getIncompleteWorkouts selects only rows whose is_complete
        // is exactly 'N'. updateIsComplete can later change this one column for a guid without
        // rewriting the rest of the row.
        if (entity.isComplete == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.isComplete);
        }
        // isTransmitted is stored as text. getUnsyncedWorkouts picks a workout through its first
        // branch only when this value is exactly 'N'. A NULL, 'Y' or any other text leaves the row
        // to the track-points branch alone.
        if (entity.isTransmitted == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.isTransmitted);
        }
        // feedId is the key updateLikeCounts matches on. Every row sharing a feedId is updated
        // together by that statement, while a row with NULL here is never reached by it.
        if (entity.feedId == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.feedId);
        }
        // likeCount and commentCount are written here as part of the full row. updateLikeCounts
        // can change them later, always together with is_like, without touching the other columns.
        statement.bindLong(39, entity.likeCount);
        statement.bindLong(40, entity.commentCount);
        if (entity.isLike == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.isLike);
        }
        if (entity.socialPost == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.socialPost);
        }
        statement.bindLong(43, entity.photoCount);
        if (entity.hasSmartSign == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.hasSmartSign);
        }
        // The pace and route-type values at 45 to 48 follow the same numeric pattern: bindLong on
        // write, and getInt with an (int) cast on read.
        statement.bindLong(45, entity.maxPace);
        statement.bindLong(46, entity.avgPace);
        statement.bindLong(47, entity.minPace);
        statement.bindLong(48, entity.goalRouteType);
        // The temperatures also go through bindDouble, but they are read back with getFloat, not
        // getDouble.
        statement.bindDouble(49, entity.maxTemperature);
        statement.bindDouble(50, entity.minTemperature);
        // workoutPrivacy and mapPrivacy at 51 and 52 are strings. Each can later be changed on its
        // own through updateWorkoutPrivacy or updateMapPrivacy, keyed by guid.
        if (entity.workoutPrivacy == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.workoutPrivacy);
        }
        if (entity.mapPrivacy == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.mapPrivacy);
        }
        if (entity.importType == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.importType);
        }
        if (entity.swimPoolLength == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.swimPoolLength);
        }
        if (entity.swimSPL == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.swimSPL);
        }
        if (entity.swimSWOLF == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, entity.swimSWOLF);
        }
        if (entity.swimTotalStroke == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, entity.swimTotalStroke);
        }
        if (entity.address == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, entity.address);
        }
        // stepCount is bound and read as a string, not through bindLong. Any arithmetic on it has
        // to parse the text first.
        if (entity.stepCount == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.stepCount);
        }
        // Position 60 is the last numeric column and is read back with getInt. Position 61 closes
        // the list with a string.
        statement.bindLong(60, entity.avgCompleteRate);
        // isWorkoutSuccess is text. Exactly 'Y' puts the row into getSuccessfulWorkouts and makes
        // it a target of the member-wide DELETE held in __preparedStmtOfDeleteSuccessfulByMember.
        // Any other value, including NULL, keeps it out of both.
        if (entity.isWorkoutSuccess == null) {
          statement.bindNull(61);
        } else {
          statement.bindString(61, entity.isWorkoutSuccess);
        }
      }
    };
    // The update adapter reuses the insert column order for its SET list, so positions 1 to 61
    // name the same field in both binders. The only addition is position 62, the WHERE key.
    this.__updateAdapterOfWorkout = new EntityDeletionOrUpdateAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means that if the new values break a constraint, SQLite aborts this
        // statement and Android throws. In updateWorkout, setTransactionSuccessful is then skipped
        // and endTransaction rolls the change back. No row is created when the guid is not found,
        // unlike the INSERT OR REPLACE path.
        return "UPDATE OR ABORT `MH_TB_WORKOUT` SET `guid` = ?,`member_id` = ?,`sport_type_id` = ?,`sport_mode_id` = ?,`album_photo_id` = ?,`subject` = ?,`description` = ?,`goal_time` = ?,`goal_distance` = ?,`goal_calorie` = ?,`goal_route_id` = ?,`beat_friend_id` = ?,`beat_friend_route_id` = ?,`beat_friend_best_record_distance` = ?,`beat_friend_best_record_time` = ?,`is_tag_friend` = ?,`start_time` = ?,`last_pause_time` = ?,`timezone` = ?,`duration` = ?,`paused_num` = ?,`paused_time` = ?,`meteorology` = ?,`calorie` = ?,`distance` = ?,`descent` = ?,`ascent` = ?,`max_altitude` = ?,`min_altitude` = ?,`avg_speed` = ?,`max_speed` = ?,`avg_hrm` = ?,`max_hrm` = ?,`avg_cad` = ?,`max_cad` = ?,`is_complete` = ?,`is_transmitted` = ?,`feedId` = ?,`like_count` = ?,`comment_count` = ?,`is_like` = ?,`social_post` = ?,`photo_count` = ?,`has_smart_sign` = ?,`max_pace` = ?,`avg_pace` = ?,`min_pace` = ?,`goal_route_type` = ?,`max_temperature` = ?,`min_temperature` = ?,`workout_privacy` = ?,`map_privacy` = ?,`importType` = ?,`swimPoolLength` = ?,`swimSPL` = ?,`swimSWOLF` = ?,`swimTotalStroke` = ?,`address` = ?,`stepCount` = ?,`avgCompleteRate` = ?,`isWorkoutSuccess` = ? WHERE `guid` = ?";
      }

      // Room calls this from handle() with the statement already acquired. It repeats the insert
      // binder field for field and then binds the WHERE key, so a field added to one binder must
      // be added to both.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Workout entity) {
        // Position 1 writes guid into the SET list. Position 62 binds the same value for WHERE, so
        // the SET guid = ? part always rewrites a guid with itself.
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
        statement.bindLong(3, entity.sportTypeId);
        if (entity.sportModeId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.sportModeId);
        }
        if (entity.albumPhotoId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.albumPhotoId);
        }
        if (entity.subject == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.subject);
        }
        if (entity.description == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.description);
        }
        statement.bindLong(8, entity.goalTime);
        statement.bindLong(9, entity.goalDistance);
        statement.bindLong(10, entity.goalCalorie);
        if (entity.goalRouteId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.goalRouteId);
        }
        if (entity.beatFriendId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.beatFriendId);
        }
        if (entity.beatFriendRouteId == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.beatFriendRouteId);
        }
        statement.bindLong(14, entity.beatFriendBestRecordDistance);
        statement.bindLong(15, entity.beatFriendBestRecordTime);
        if (entity.isTagFriend == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.isTagFriend);
        }
        statement.bindLong(17, entity.startTime);
        if (entity.lastPauseTime == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.lastPauseTime);
        }
        statement.bindLong(19, entity.timezone);
        statement.bindLong(20, entity.duration);
        statement.bindLong(21, entity.pausedNum);
        statement.bindLong(22, entity.pausedTime);
        if (entity.meteorology == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.meteorology);
        }
        statement.bindLong(24, entity.calorie);
        statement.bindLong(25, entity.distance);
        statement.bindDouble(26, entity.descent);
        statement.bindDouble(27, entity.ascent);
        statement.bindLong(28, entity.maxAltitude);
        statement.bindLong(29, entity.minAltitude);
        statement.bindLong(30, entity.avgSpeed);
        statement.bindLong(31, entity.maxSpeed);
        statement.bindLong(32, entity.avgHrm);
        statement.bindLong(33, entity.maxHrm);
        statement.bindLong(34, entity.avgCad);
        statement.bindLong(35, entity.maxCad);
        if (entity.isComplete == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.isComplete);
        }
        if (entity.isTransmitted == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.isTransmitted);
        }
        if (entity.feedId == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.feedId);
        }
        statement.bindLong(39, entity.likeCount);
        statement.bindLong(40, entity.commentCount);
        if (entity.isLike == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.isLike);
        }
        if (entity.socialPost == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.socialPost);
        }
        statement.bindLong(43, entity.photoCount);
        if (entity.hasSmartSign == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.hasSmartSign);
        }
        statement.bindLong(45, entity.maxPace);
        statement.bindLong(46, entity.avgPace);
        statement.bindLong(47, entity.minPace);
        statement.bindLong(48, entity.goalRouteType);
        // The temperatures are bound as doubles here too. A Workout that was read earlier, with
        // getFloat for these columns, and then passed to updateWorkout writes the float-rounded
        // values back.
        statement.bindDouble(49, entity.maxTemperature);
        statement.bindDouble(50, entity.minTemperature);
        if (entity.workoutPrivacy == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.workoutPrivacy);
        }
        if (entity.mapPrivacy == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.mapPrivacy);
        }
        if (entity.importType == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.importType);
        }
        if (entity.swimPoolLength == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.swimPoolLength);
        }
        if (entity.swimSPL == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.swimSPL);
        }
        if (entity.swimSWOLF == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, entity.swimSWOLF);
        }
        if (entity.swimTotalStroke == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, entity.swimTotalStroke);
        }
        if (entity.address == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, entity.address);
        }
        if (entity.stepCount == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.stepCount);
        }
        statement.bindLong(60, entity.avgCompleteRate);
        if (entity.isWorkoutSuccess == null) {
          statement.bindNull(61);
        } else {
          statement.bindString(61, entity.isWorkoutSuccess);
        }
        // Position 62 is the WHERE guid. A null guid makes the test guid = NULL, which is never
        // true, so nothing is updated and no error is raised. Renaming a guid goes through
        // updateGuid instead.
        if (entity.guid == null) {
          statement.bindNull(62);
        } else {
          statement.bindString(62, entity.guid);
        }
      }
    };
    // Each holder below wraps one fixed SQL string returned by createQuery(). The write method that
    // uses it binds the placeholders in the order they appear in that string.
    this.__preparedStmtOfUpdateMemberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows whose member_id is the text '0'; rows with any other member_id, or NULL,
        // are left alone. A second call with a different id changes nothing, unless new '0' rows
        // were written in between or the first id was itself '0'.
        final String _query = "UPDATE mh_tb_workout SET member_id = ? WHERE member_id = '0'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mh_tb_workout SET guid = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkoutPrivacy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET value comes before the WHERE key in this SQL, the reverse of the (guid, privacy)
        // parameter order of updateWorkoutPrivacy. The method therefore binds privacy to 1 and
        // guid to 2.
        final String _query = "UPDATE mh_tb_workout SET workout_privacy = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapPrivacy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the workout_privacy statement: the value at position 1 and the guid key at
        // 2, opposite to the parameter order of updateMapPrivacy.
        final String _query = "UPDATE mh_tb_workout SET map_privacy = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsComplete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Value first and guid second, as in the two privacy statements; updateIsComplete binds
        // isComplete to 1 and guid to 2.
        final String _query = "UPDATE mh_tb_workout SET is_complete = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikeCounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: the three new values, the feedId key, and then the same three values
        // again inside the IS NOT tests. A matching row is written only when at least one of the
        // three columns differs from its new value.
        final String _query = "UPDATE mh_tb_workout SET like_count = ?, comment_count = ?, is_like = ? WHERE feedId = ? AND (like_count IS NOT ? OR comment_count IS NOT ? OR is_like IS NOT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with this exact guid: one row or none when guid values are unique. A
        // NULL key matches nothing.
        final String _query = "DELETE FROM mh_tb_workout WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSuccessfulByMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes each row of the given member whose isWorkoutSuccess is exactly 'Y'. Rows with
        // 'N', other text or NULL stay, as do rows of other members.
        final String _query = "DELETE FROM mh_tb_workout WHERE member_id = ? AND isWorkoutSuccess = 'Y'";
        return _query;
      }
    };
  }

  @Override
  public void insertWorkout(final Workout workout) {
    // Same call sequence as every write below: assertNotSuspendingTransaction() first, then
    // beginTransaction(), the write, setTransactionSuccessful() as the last step of the try, and
    // endTransaction() in finally. setTransactionSuccessful() is reached only when the write
    // returns normally; endTransaction() runs on both the normal and the exception path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert() acquires the adapter's statement, runs bind() above for this entity, executes it
      // and releases the statement. This void variant drops the new row id.
      __insertAdapterOfWorkout.insert(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWorkout(final Workout workout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds the entity through the update binder, executes it and returns the number of
      // changed rows. That count is dropped here, so a Workout whose guid is not stored changes
      // nothing and reports nothing.
      __updateAdapterOfWorkout.handle(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMemberId(final String newId) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from its holder before the try. The outer finally hands it back with
    // release() even when executeUpdateDelete() or the transaction calls throw. The inner finally
    // runs first, so endTransaction() always runs before release().
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMemberId.acquire();
    // A null newId is bound as NULL, so each '0' row ends with a NULL member_id. Member-based
    // reads, counts and deletes can then no longer match those rows.
    if (newId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newId);
    }
    // Nesting order matters: the transaction pair beginTransaction()/endTransaction() sits inside
    // the try that returns the statement, so the statement is never handed back while the
    // transaction is still open.
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of changed rows. Each write in this class ignores
        // it, so zero matching rows is never reported as an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // release() hands the statement back to its holder, so the next acquire() can return the
      // same compiled statement instead of building another.
      __preparedStmtOfUpdateMemberId.release(_stmt);
    }
  }

  @Override
  public void updateGuid(final String newGuid, final String oldGuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGuid.acquire();
    // newGuid goes to placeholder 1 (SET) and oldGuid to 2 (WHERE). Swapping the arguments at a
    // call site renames in the wrong direction, or matches nothing. A null oldGuid matches no row;
    // a null newGuid takes the bindNull path for the SET value.
    if (newGuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newGuid);
    }
    if (oldGuid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, oldGuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateGuid.release(_stmt);
    }
  }

  @Override
  public void updateWorkoutPrivacy(final String guid, final String privacy) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkoutPrivacy.acquire();
    // A null privacy stores NULL in workout_privacy. A null guid matches no row, so nothing
    // changes and nothing is reported.
    if (privacy == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, privacy);
    }
    if (guid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, guid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateWorkoutPrivacy.release(_stmt);
    }
  }

  @Override
  public void updateMapPrivacy(final String guid, final String privacy) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMapPrivacy.acquire();
    // Same order as updateWorkoutPrivacy: privacy at 1, guid at 2. Binding them the other way
    // round would look up a row by the privacy text and write the guid into its map_privacy.
    if (privacy == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, privacy);
    }
    if (guid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, guid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMapPrivacy.release(_stmt);
    }
  }

  @Override
  public void updateIsComplete(final String guid, final String isComplete) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsComplete.acquire();
    // The stored text decides membership in getIncompleteWorkouts. Only exactly 'N' keeps the row
    // in that list, so writing any other value, or NULL, drops it from there.
    if (isComplete == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, isComplete);
    }
    if (guid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, guid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIsComplete.release(_stmt);
    }
  }

  @Override
  public void updateLikeCounts(final String feedId, final int likeCount, final int commentCount,
      final String isLike) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeCounts.acquire();
    // Each _argIndex assignment names the placeholder the next bind fills, in the order the ?
    // marks appear in the SQL. Positions 5 to 7 repeat the values of 1 to 3 for the IS NOT guards.
    // All seven positions are set on every call, so no stale binding on the shared statement
    // survives.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, likeCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 3;
    if (isLike == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isLike);
    }
    _argIndex = 4;
    // feedId at position 4 is the only key. Every row sharing it is updated, and a null feedId,
    // compared with =, matches no row.
    if (feedId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedId);
    }
    _argIndex = 5;
    // Example: take a row holding like_count 5, comment_count 2 and is_like 'Y', and a call with
    // (5, 2, "Y"). All three IS NOT tests are false, so the row is skipped and executeUpdateDelete
    // reports 0. With likeCount 6, the first test is true and all three columns are rewritten.
    _stmt.bindLong(_argIndex, likeCount);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 7;
    // With a null isLike, is_like IS NOT NULL is true exactly for rows whose is_like holds a
    // value, so the guard still sees the change. A plain != against NULL would yield NULL and
    // never select the row.
    if (isLike == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isLike);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLikeCounts.release(_stmt);
    }
  }

  @Override
  public void deleteByGuid(final String guid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGuid.acquire();
    // A null guid is bound as NULL. guid = NULL is never true, so the call deletes nothing and
    // raises nothing.
    if (guid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, guid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByGuid.release(_stmt);
    }
  }

  @Override
  public Workout getWorkoutByGuid(final String guid) {
    // SELECT * returns columns in table order, so each field is located by name below rather than
    // by position. Adding a column to the table therefore shifts no field.
    final String _sql = "SELECT * FROM mh_tb_workout WHERE guid = ?";
    // acquire() takes the SQL and its placeholder count, here 1, and may return a pooled object.
    // The finally block below hands it back with release(), after which it must not be used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Reads run outside any beginTransaction()/endTransaction() pair, unlike every write in this class.
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the bound query on __db. false asks for no copied cursor, and null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once, before any row is read. getColumnIndexOrThrow throws
      // when a name is missing from the result, so a renamed column fails here instead of silently
      // filling the wrong field.
      final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
      final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
      final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
      final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
      final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
      final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
      final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
      final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
      final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
      final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
      final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
      final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
      final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
      final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
      final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
      final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
      final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
      final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
      final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
      final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
      final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
      final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
      final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
      final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
      final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
      final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
      final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
      final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
      final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
      final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
      final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
      final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
      final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
      final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
      final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
      final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
      final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
      final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
      final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
      final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
      final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
      final Workout _result;
      // moveToFirst is false for an empty result, which yields null below. If several rows share
      // the guid, only the first is mapped and the rest are skipped.
      if (_cursor.moveToFirst()) {
        _result = new Workout();
        // Each string field tests isNull first, so SQL NULL becomes Java null. Numeric fields skip
        // that test and take whatever the getter returns.
        if (_cursor.isNull(_cursorIndexOfVarGuid)) {
          _result.guid = null;
        } else {
          _result.guid = _cursor.getString(_cursorIndexOfVarGuid);
        }
        if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
          _result.memberId = null;
        } else {
          _result.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
        }
        _result.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
        if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
          _result.sportModeId = null;
        } else {
          _result.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
        }
        if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
          _result.albumPhotoId = null;
        } else {
          _result.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
        }
        if (_cursor.isNull(_cursorIndexOfVarSubject)) {
          _result.subject = null;
        } else {
          _result.subject = _cursor.getString(_cursorIndexOfVarSubject);
        }
        if (_cursor.isNull(_cursorIndexOfVarDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfVarDescription);
        }
        _result.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
        _result.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
        _result.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
        if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
          _result.goalRouteId = null;
        } else {
          _result.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
          _result.beatFriendId = null;
        } else {
          _result.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
          _result.beatFriendRouteId = null;
        } else {
          _result.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
        }
        _result.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
        _result.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
        if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
          _result.isTagFriend = null;
        } else {
          _result.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
        }
        // getLong keeps startTime at full width, matching its bindLong write. Reading it through
        // getInt would cut off values above the int range.
        _result.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
        if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
          _result.lastPauseTime = null;
        } else {
          _result.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
        }
        _result.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
        _result.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
        _result.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
        _result.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
        if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
          _result.meteorology = null;
        } else {
          _result.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
        }
        _result.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
        _result.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
        // descent and ascent are the double columns: bound through bindDouble on write and read with
        // getDouble here.
        _result.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
        _result.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
        _result.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
        _result.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
        _result.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
        _result.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
        _result.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
        _result.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
        _result.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
        _result.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
        // The flag strings come back exactly as stored. The filters elsewhere compare them with
        // 'N' or 'Y' exactly, and no case or whitespace normalisation happens here.
        if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
          _result.isComplete = null;
        } else {
          _result.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
        }
        if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
          _result.isTransmitted = null;
        } else {
          _result.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
        }
        if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
          _result.feedId = null;
        } else {
          _result.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
        }
        _result.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
        _result.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
        if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
          _result.isLike = null;
        } else {
          _result.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
        }
        if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
          _result.socialPost = null;
        } else {
          _result.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
        }
        _result.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
        if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
          _result.hasSmartSign = null;
        } else {
          _result.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
        }
        _result.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
        _result.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
        _result.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
        _result.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
        // The temperatures are bound through the same bindDouble path as descent and ascent, but
        // read back with getFloat, so values narrow to float precision on every read.
        _result.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
        _result.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
        if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
          _result.workoutPrivacy = null;
        } else {
          _result.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
          _result.mapPrivacy = null;
        } else {
          _result.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarImportType)) {
          _result.importType = null;
        } else {
          _result.importType = _cursor.getString(_cursorIndexOfVarImportType);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
          _result.swimPoolLength = null;
        } else {
          _result.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
          _result.swimSPL = null;
        } else {
          _result.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
          _result.swimSWOLF = null;
        } else {
          _result.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
          _result.swimTotalStroke = null;
        } else {
          _result.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
        }
        if (_cursor.isNull(_cursorIndexOfVarAddress)) {
          _result.address = null;
        } else {
          _result.address = _cursor.getString(_cursorIndexOfVarAddress);
        }
        if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
          _result.stepCount = null;
        } else {
          _result.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
        }
        _result.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
        if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
          _result.isWorkoutSuccess = null;
        } else {
          _result.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
        }
      } else {
        // No matching row gives null rather than an empty Workout, so callers must check before
        // reading fields.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object returns to the pool. Both steps run even when
      // mapping throws, for example from getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Workout> observeWorkoutByGuid(final String guid) {
    // Same query text as getWorkoutByGuid, but it is not run here. call() below runs it each time
    // the LiveData needs a value.
    final String _sql = "SELECT * FROM mh_tb_workout WHERE guid = ?";
    // Acquired and bound once, outside call(), because the LiveData reruns the same bound query
    // after every change. It is released in finalize() below rather than in a finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // createLiveData watches mh_tb_workout only. Any committed write to that table, even one for
    // another guid, makes Room rerun call() while the LiveData has active observers. The false
    // argument runs call() without a surrounding transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"mh_tb_workout"}, false, new Callable<Workout>() {
      // Room runs call() on its query executor, off the main thread, and posts each result to the
      // LiveData.
      @Override
      public Workout call() {
        // Unlike the synchronous reads, call() does not call assertNotSuspendingTransaction()
        // before querying.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups repeat on every rerun, since each run opens a new cursor whose
          // indices are resolved afresh.
          final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
          final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
          final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
          final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
          final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
          final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
          final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
          final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
          final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
          final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
          final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
          final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
          final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
          final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
          final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
          final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
          final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
          final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
          final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
          final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
          final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
          final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
          final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
          final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
          final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
          final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
          final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
          final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
          final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
          final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
          final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
          final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
          final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
          final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
          final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
          final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
          final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
          final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
          final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
          final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
          final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
          final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
          final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
          final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
          final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
          final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
          final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
          final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
          final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
          final Workout _result;
          // Each rerun builds a new Workout object. Observers never receive a mutated earlier
          // instance, and get null once the row is gone, for example after deleteByGuid or a
          // rename through updateGuid.
          if (_cursor.moveToFirst()) {
            _result = new Workout();
            if (_cursor.isNull(_cursorIndexOfVarGuid)) {
              _result.guid = null;
            } else {
              _result.guid = _cursor.getString(_cursorIndexOfVarGuid);
            }
            if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
              _result.memberId = null;
            } else {
              _result.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
            }
            _result.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
            if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
              _result.sportModeId = null;
            } else {
              _result.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
            }
            if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
              _result.albumPhotoId = null;
            } else {
              _result.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
            }
            if (_cursor.isNull(_cursorIndexOfVarSubject)) {
              _result.subject = null;
            } else {
              _result.subject = _cursor.getString(_cursorIndexOfVarSubject);
            }
            if (_cursor.isNull(_cursorIndexOfVarDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfVarDescription);
            }
            _result.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
            _result.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
            _result.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
            if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
              _result.goalRouteId = null;
            } else {
              _result.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
            }
            if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
              _result.beatFriendId = null;
            } else {
              _result.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
            }
            if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
              _result.beatFriendRouteId = null;
            } else {
              _result.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
            }
            _result.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
            _result.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
            if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
              _result.isTagFriend = null;
            } else {
              _result.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
            }
            _result.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
            if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
              _result.lastPauseTime = null;
            } else {
              _result.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
            }
            _result.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
            _result.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
            _result.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
            _result.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
            if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
              _result.meteorology = null;
            } else {
              _result.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
            }
            _result.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
            _result.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
            _result.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
            _result.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
            _result.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
            _result.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
            _result.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
            _result.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
            _result.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
            _result.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
            _result.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
            _result.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
            if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
              _result.isComplete = null;
            } else {
              _result.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
            }
            if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
              _result.isTransmitted = null;
            } else {
              _result.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
            }
            if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
              _result.feedId = null;
            } else {
              _result.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
            }
            _result.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
            _result.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
            if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
              _result.isLike = null;
            } else {
              _result.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
            }
            if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
              _result.socialPost = null;
            } else {
              _result.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
            }
            _result.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
            if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
              _result.hasSmartSign = null;
            } else {
              _result.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
            }
            _result.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
            _result.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
            _result.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
            _result.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
            _result.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
            _result.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
            if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
              _result.workoutPrivacy = null;
            } else {
              _result.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
            }
            if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
              _result.mapPrivacy = null;
            } else {
              _result.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
            }
            if (_cursor.isNull(_cursorIndexOfVarImportType)) {
              _result.importType = null;
            } else {
              _result.importType = _cursor.getString(_cursorIndexOfVarImportType);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
              _result.swimPoolLength = null;
            } else {
              _result.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
              _result.swimSPL = null;
            } else {
              _result.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
              _result.swimSWOLF = null;
            } else {
              _result.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
              _result.swimTotalStroke = null;
            } else {
              _result.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
            }
            if (_cursor.isNull(_cursorIndexOfVarAddress)) {
              _result.address = null;
            } else {
              _result.address = _cursor.getString(_cursorIndexOfVarAddress);
            }
            if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
              _result.stepCount = null;
            } else {
              _result.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
            }
            _result.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
            if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
              _result.isWorkoutSuccess = null;
            } else {
              _result.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
            }
          } else {
            // Published as null whenever the guid has no row, including before the row is first
            // inserted, so observers have to handle null.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the bound statement is kept for the next rerun.
          _cursor.close();
        }
      }

      // finalize() runs if and when the garbage collector reclaims this Callable, once nothing
      // references it, including the LiveData. That is the only point where this pooled statement
      // is released.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Workout>> observeWorkoutsByMemberId(final String memberId) {
    // Newest first by start_time. A null memberId is bound as NULL, and member_id = NULL matches
    // nothing, so the LiveData then publishes an empty list.
    final String _sql = "SELECT * FROM mh_tb_workout WHERE member_id = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    // Like the single-row observer, this reruns after any write to mh_tb_workout, including writes
    // for other members, and delivers a fully rebuilt list each time.
    return __db.getInvalidationTracker().createLiveData(new String[] {"mh_tb_workout"}, false, new Callable<List<Workout>>() {
      @Override
      public List<Workout> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
          final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
          final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
          final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
          final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
          final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
          final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
          final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
          final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
          final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
          final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
          final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
          final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
          final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
          final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
          final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
          final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
          final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
          final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
          final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
          final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
          final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
          final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
          final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
          final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
          final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
          final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
          final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
          final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
          final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
          final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
          final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
          final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
          final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
          final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
          final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
          final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
          final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
          final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
          final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
          final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
          final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
          final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
          final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
          final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
          final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
          final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
          final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
          final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
          // getCount sizes the list to the row count up front. An empty result gives an empty
          // list, never null.
          final List<Workout> _result = new ArrayList<>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row exactly once,
          // in ORDER BY order.
          while (_cursor.moveToNext()) {
            final Workout _item;
            _item = new Workout();
            if (_cursor.isNull(_cursorIndexOfVarGuid)) {
              _item.guid = null;
            } else {
              _item.guid = _cursor.getString(_cursorIndexOfVarGuid);
            }
            // member_id in each item equals the argument, because of the WHERE clause.
            if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
              _item.memberId = null;
            } else {
              _item.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
            }
            _item.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
            if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
              _item.sportModeId = null;
            } else {
              _item.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
            }
            if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
              _item.albumPhotoId = null;
            } else {
              _item.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
            }
            if (_cursor.isNull(_cursorIndexOfVarSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfVarSubject);
            }
            if (_cursor.isNull(_cursorIndexOfVarDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfVarDescription);
            }
            _item.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
            _item.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
            _item.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
            if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
              _item.goalRouteId = null;
            } else {
              _item.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
            }
            if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
              _item.beatFriendId = null;
            } else {
              _item.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
            }
            if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
              _item.beatFriendRouteId = null;
            } else {
              _item.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
            }
            _item.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
            _item.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
            if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
              _item.isTagFriend = null;
            } else {
              _item.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
            }
            _item.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
            if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
              _item.lastPauseTime = null;
            } else {
              _item.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
            }
            _item.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
            _item.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
            _item.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
            _item.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
            if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
              _item.meteorology = null;
            } else {
              _item.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
            }
            _item.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
            _item.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
            _item.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
            _item.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
            _item.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
            _item.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
            _item.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
            _item.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
            _item.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
            _item.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
            _item.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
            _item.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
            if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
              _item.isComplete = null;
            } else {
              _item.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
            }
            if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
              _item.isTransmitted = null;
            } else {
              _item.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
            }
            if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
              _item.feedId = null;
            } else {
              _item.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
            }
            _item.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
            _item.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
            if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
              _item.isLike = null;
            } else {
              _item.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
            }
            if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
              _item.socialPost = null;
            } else {
              _item.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
            }
            _item.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
            if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
              _item.hasSmartSign = null;
            } else {
              _item.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
            }
            _item.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
            _item.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
            _item.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
            _item.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
            _item.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
            _item.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
            if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
              _item.workoutPrivacy = null;
            } else {
              _item.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
            }
            if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
              _item.mapPrivacy = null;
            } else {
              _item.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
            }
            if (_cursor.isNull(_cursorIndexOfVarImportType)) {
              _item.importType = null;
            } else {
              _item.importType = _cursor.getString(_cursorIndexOfVarImportType);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
              _item.swimPoolLength = null;
            } else {
              _item.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
              _item.swimSPL = null;
            } else {
              _item.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
              _item.swimSWOLF = null;
            } else {
              _item.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
            }
            if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
              _item.swimTotalStroke = null;
            } else {
              _item.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
            }
            if (_cursor.isNull(_cursorIndexOfVarAddress)) {
              _item.address = null;
            } else {
              _item.address = _cursor.getString(_cursorIndexOfVarAddress);
            }
            if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
              _item.stepCount = null;
            } else {
              _item.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
            }
            _item.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
            if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
              _item.isWorkoutSuccess = null;
            } else {
              _item.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
            }
            // Rows are appended in cursor order, so index 0 holds the latest start_time.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run; the bound statement stays for the next one and is
          // released in finalize().
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Workout> getUnsyncedWorkouts(final String memberId) {
    // A workout qualifies when its own is_transmitted is 'N', or when any joined track-points row
    // with the same guid has is_transmitted 'N'. The LEFT JOIN keeps workouts with no track
    // points; for them two.is_transmitted is NULL, so only the first branch can select them. GROUP
    // BY one.guid folds the joined rows back to one per workout. Example: three track-point rows,
    // one of them 'N', give three joined rows, one matching, and a single output row. Oldest
    // start_time comes first.
    final String _sql = "SELECT one.* FROM mh_tb_workout one LEFT JOIN mh_tb_workout_track_points two ON one.guid = two.guid WHERE (one.member_id = ? AND one.is_transmitted = 'N') OR(one.member_id = ? AND two.is_transmitted = 'N') GROUP BY one.guid ORDER BY one.start_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    // member_id appears in both OR branches, so the same memberId is bound to both placeholders.
    // The 2 passed to RoomSQLiteQuery.acquire above matches these two ? marks.
    _argIndex = 2;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    // The track-points table is only read by this query; no method in this class writes to it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The SELECT is one.*, so only workout columns reach the cursor. guid here resolves to the
      // workout's guid even though the join also compares a guid column of the track-points table.
      final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
      final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
      final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
      final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
      final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
      final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
      final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
      final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
      final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
      final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
      final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
      final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
      final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
      final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
      final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
      final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
      final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
      final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
      final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
      final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
      final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
      final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
      final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
      final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
      final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
      final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
      final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
      final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
      final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
      final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
      final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
      final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
      final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
      final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
      final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
      final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
      final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
      final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
      final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
      final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
      final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
      // An empty list, not null, comes back when no workout of the member matches either branch.
      final List<Workout> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
        if (_cursor.isNull(_cursorIndexOfVarGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfVarGuid);
        }
        if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
          _item.memberId = null;
        } else {
          _item.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
        }
        _item.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
        if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
          _item.sportModeId = null;
        } else {
          _item.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
        }
        if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
          _item.albumPhotoId = null;
        } else {
          _item.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
        }
        if (_cursor.isNull(_cursorIndexOfVarSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfVarSubject);
        }
        if (_cursor.isNull(_cursorIndexOfVarDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfVarDescription);
        }
        _item.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
        _item.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
        _item.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
        if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
          _item.goalRouteId = null;
        } else {
          _item.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
          _item.beatFriendId = null;
        } else {
          _item.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
          _item.beatFriendRouteId = null;
        } else {
          _item.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
        }
        _item.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
        _item.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
        if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
          _item.isTagFriend = null;
        } else {
          _item.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
        if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
          _item.lastPauseTime = null;
        } else {
          _item.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
        }
        _item.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
        _item.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
        _item.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
        _item.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
        if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
          _item.meteorology = null;
        } else {
          _item.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
        }
        _item.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
        _item.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
        _item.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
        _item.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
        _item.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
        _item.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
        _item.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
        _item.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
        _item.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
        _item.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
        _item.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
        _item.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
        if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
          _item.isComplete = null;
        } else {
          _item.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
        }
        // A row picked through the track-points branch can carry 'Y' or NULL here, since only one
        // of its track-point rows had to be 'N'.
        if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
          _item.isTransmitted = null;
        } else {
          _item.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
        }
        if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
          _item.feedId = null;
        } else {
          _item.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
        }
        _item.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
        _item.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
        if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
          _item.isLike = null;
        } else {
          _item.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
        }
        if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
          _item.socialPost = null;
        } else {
          _item.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
        }
        _item.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
        if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
          _item.hasSmartSign = null;
        } else {
          _item.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
        }
        _item.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
        _item.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
        _item.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
        _item.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
        _item.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
        _item.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
        if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
          _item.workoutPrivacy = null;
        } else {
          _item.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
          _item.mapPrivacy = null;
        } else {
          _item.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarImportType)) {
          _item.importType = null;
        } else {
          _item.importType = _cursor.getString(_cursorIndexOfVarImportType);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
          _item.swimPoolLength = null;
        } else {
          _item.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
          _item.swimSPL = null;
        } else {
          _item.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
          _item.swimSWOLF = null;
        } else {
          _item.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
          _item.swimTotalStroke = null;
        } else {
          _item.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
        }
        if (_cursor.isNull(_cursorIndexOfVarAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfVarAddress);
        }
        if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
          _item.stepCount = null;
        } else {
          _item.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
        }
        _item.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
        if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
          _item.isWorkoutSuccess = null;
        } else {
          _item.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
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
  public List<Workout> getIncompleteWorkouts(final String memberId) {
    // There is no ORDER BY, so the row order is whatever SQLite produces and callers must not rely
    // on it. is_complete must equal 'N' exactly; NULL or other text is excluded.
    final String _sql = "SELECT * FROM mh_tb_workout WHERE is_complete = 'N' AND member_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
      final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
      final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
      final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
      final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
      final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
      final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
      final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
      final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
      final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
      final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
      final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
      final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
      final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
      final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
      final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
      final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
      final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
      final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
      final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
      final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
      final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
      final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
      final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
      final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
      final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
      final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
      final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
      final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
      final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
      final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
      final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
      final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
      final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
      final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
      final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
      final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
      final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
      final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
      final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
      final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
      // One Workout per matching row, and an empty list when the member has no row with
      // is_complete 'N'.
      final List<Workout> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
        if (_cursor.isNull(_cursorIndexOfVarGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfVarGuid);
        }
        if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
          _item.memberId = null;
        } else {
          _item.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
        }
        _item.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
        if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
          _item.sportModeId = null;
        } else {
          _item.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
        }
        if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
          _item.albumPhotoId = null;
        } else {
          _item.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
        }
        if (_cursor.isNull(_cursorIndexOfVarSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfVarSubject);
        }
        if (_cursor.isNull(_cursorIndexOfVarDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfVarDescription);
        }
        _item.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
        _item.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
        _item.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
        if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
          _item.goalRouteId = null;
        } else {
          _item.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
          _item.beatFriendId = null;
        } else {
          _item.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
          _item.beatFriendRouteId = null;
        } else {
          _item.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
        }
        _item.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
        _item.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
        if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
          _item.isTagFriend = null;
        } else {
          _item.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
        }
        // startTime is read but no order is applied, so a caller that needs the rows by time must
        // sort on this field itself.
        _item.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
        if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
          _item.lastPauseTime = null;
        } else {
          _item.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
        }
        _item.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
        _item.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
        _item.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
        _item.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
        if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
          _item.meteorology = null;
        } else {
          _item.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
        }
        _item.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
        _item.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
        _item.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
        _item.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
        _item.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
        _item.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
        _item.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
        _item.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
        _item.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
        _item.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
        _item.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
        _item.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
        // Always 'N' here, because the WHERE clause requires it.
        if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
          _item.isComplete = null;
        } else {
          _item.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
        }
        if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
          _item.isTransmitted = null;
        } else {
          _item.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
        }
        if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
          _item.feedId = null;
        } else {
          _item.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
        }
        _item.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
        _item.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
        if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
          _item.isLike = null;
        } else {
          _item.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
        }
        if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
          _item.socialPost = null;
        } else {
          _item.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
        }
        _item.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
        if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
          _item.hasSmartSign = null;
        } else {
          _item.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
        }
        _item.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
        _item.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
        _item.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
        _item.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
        _item.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
        _item.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
        if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
          _item.workoutPrivacy = null;
        } else {
          _item.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
          _item.mapPrivacy = null;
        } else {
          _item.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarImportType)) {
          _item.importType = null;
        } else {
          _item.importType = _cursor.getString(_cursorIndexOfVarImportType);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
          _item.swimPoolLength = null;
        } else {
          _item.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
          _item.swimSPL = null;
        } else {
          _item.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
          _item.swimSWOLF = null;
        } else {
          _item.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
          _item.swimTotalStroke = null;
        } else {
          _item.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
        }
        if (_cursor.isNull(_cursorIndexOfVarAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfVarAddress);
        }
        if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
          _item.stepCount = null;
        } else {
          _item.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
        }
        _item.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
        if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
          _item.isWorkoutSuccess = null;
        } else {
          _item.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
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
  public List<Workout> getSuccessfulWorkouts(final String memberId) {
    // Selects the same rows that the member-wide DELETE in
    // __preparedStmtOfDeleteSuccessfulByMember removes: isWorkoutSuccess exactly 'Y' and the given
    // member_id. Like getIncompleteWorkouts, it has no ORDER BY, so the order is unspecified.
    final String _sql = "SELECT * FROM mh_tb_workout WHERE isWorkoutSuccess = 'Y' AND member_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVarGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfVarMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfVarSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
      final int _cursorIndexOfVarSportModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_mode_id");
      final int _cursorIndexOfVarAlbumPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id");
      final int _cursorIndexOfVarSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVarDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVarGoalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_time");
      final int _cursorIndexOfVarGoalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_distance");
      final int _cursorIndexOfVarGoalCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_calorie");
      final int _cursorIndexOfVarGoalRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_id");
      final int _cursorIndexOfVarBeatFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_id");
      final int _cursorIndexOfVarBeatFriendRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_route_id");
      final int _cursorIndexOfVarBeatFriendBestRecordDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_distance");
      final int _cursorIndexOfVarBeatFriendBestRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beat_friend_best_record_time");
      final int _cursorIndexOfVarIsTagFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tag_friend");
      final int _cursorIndexOfVarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfVarLastPauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_pause_time");
      final int _cursorIndexOfVarTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfVarDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVarPausedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_num");
      final int _cursorIndexOfVarPausedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "paused_time");
      final int _cursorIndexOfVarMeteorology = CursorUtil.getColumnIndexOrThrow(_cursor, "meteorology");
      final int _cursorIndexOfVarCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfVarDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfVarDescent = CursorUtil.getColumnIndexOrThrow(_cursor, "descent");
      final int _cursorIndexOfVarAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "ascent");
      final int _cursorIndexOfVarMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_altitude");
      final int _cursorIndexOfVarMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_altitude");
      final int _cursorIndexOfVarAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfVarMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfVarAvgHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hrm");
      final int _cursorIndexOfVarMaxHrm = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hrm");
      final int _cursorIndexOfVarAvgCad = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_cad");
      final int _cursorIndexOfVarMaxCad = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cad");
      final int _cursorIndexOfVarIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfVarIsTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_transmitted");
      final int _cursorIndexOfVarFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfVarLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfVarCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfVarIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfVarSocialPost = CursorUtil.getColumnIndexOrThrow(_cursor, "social_post");
      final int _cursorIndexOfVarPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
      final int _cursorIndexOfVarHasSmartSign = CursorUtil.getColumnIndexOrThrow(_cursor, "has_smart_sign");
      final int _cursorIndexOfVarMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pace");
      final int _cursorIndexOfVarAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
      final int _cursorIndexOfVarMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pace");
      final int _cursorIndexOfVarGoalRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "goal_route_type");
      final int _cursorIndexOfVarMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfVarMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
      final int _cursorIndexOfVarWorkoutPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "workout_privacy");
      final int _cursorIndexOfVarMapPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "map_privacy");
      final int _cursorIndexOfVarImportType = CursorUtil.getColumnIndexOrThrow(_cursor, "importType");
      final int _cursorIndexOfVarSwimPoolLength = CursorUtil.getColumnIndexOrThrow(_cursor, "swimPoolLength");
      final int _cursorIndexOfVarSwimSPL = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSPL");
      final int _cursorIndexOfVarSwimSWOLF = CursorUtil.getColumnIndexOrThrow(_cursor, "swimSWOLF");
      final int _cursorIndexOfVarSwimTotalStroke = CursorUtil.getColumnIndexOrThrow(_cursor, "swimTotalStroke");
      final int _cursorIndexOfVarAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfVarStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfVarAvgCompleteRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCompleteRate");
      final int _cursorIndexOfVarIsWorkoutSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isWorkoutSuccess");
      final List<Workout> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
        if (_cursor.isNull(_cursorIndexOfVarGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfVarGuid);
        }
        if (_cursor.isNull(_cursorIndexOfVarMemberId)) {
          _item.memberId = null;
        } else {
          _item.memberId = _cursor.getString(_cursorIndexOfVarMemberId);
        }
        _item.sportTypeId = (int) (_cursor.getInt(_cursorIndexOfVarSportTypeId));
        if (_cursor.isNull(_cursorIndexOfVarSportModeId)) {
          _item.sportModeId = null;
        } else {
          _item.sportModeId = _cursor.getString(_cursorIndexOfVarSportModeId);
        }
        if (_cursor.isNull(_cursorIndexOfVarAlbumPhotoId)) {
          _item.albumPhotoId = null;
        } else {
          _item.albumPhotoId = _cursor.getString(_cursorIndexOfVarAlbumPhotoId);
        }
        if (_cursor.isNull(_cursorIndexOfVarSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfVarSubject);
        }
        if (_cursor.isNull(_cursorIndexOfVarDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfVarDescription);
        }
        _item.goalTime = (int) (_cursor.getInt(_cursorIndexOfVarGoalTime));
        _item.goalDistance = (int) (_cursor.getInt(_cursorIndexOfVarGoalDistance));
        _item.goalCalorie = (int) (_cursor.getInt(_cursorIndexOfVarGoalCalorie));
        if (_cursor.isNull(_cursorIndexOfVarGoalRouteId)) {
          _item.goalRouteId = null;
        } else {
          _item.goalRouteId = _cursor.getString(_cursorIndexOfVarGoalRouteId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendId)) {
          _item.beatFriendId = null;
        } else {
          _item.beatFriendId = _cursor.getString(_cursorIndexOfVarBeatFriendId);
        }
        if (_cursor.isNull(_cursorIndexOfVarBeatFriendRouteId)) {
          _item.beatFriendRouteId = null;
        } else {
          _item.beatFriendRouteId = _cursor.getString(_cursorIndexOfVarBeatFriendRouteId);
        }
        _item.beatFriendBestRecordDistance = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordDistance));
        _item.beatFriendBestRecordTime = (int) (_cursor.getInt(_cursorIndexOfVarBeatFriendBestRecordTime));
        if (_cursor.isNull(_cursorIndexOfVarIsTagFriend)) {
          _item.isTagFriend = null;
        } else {
          _item.isTagFriend = _cursor.getString(_cursorIndexOfVarIsTagFriend);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfVarStartTime);
        if (_cursor.isNull(_cursorIndexOfVarLastPauseTime)) {
          _item.lastPauseTime = null;
        } else {
          _item.lastPauseTime = _cursor.getString(_cursorIndexOfVarLastPauseTime);
        }
        _item.timezone = (int) (_cursor.getInt(_cursorIndexOfVarTimezone));
        _item.duration = (int) (_cursor.getInt(_cursorIndexOfVarDuration));
        _item.pausedNum = (int) (_cursor.getInt(_cursorIndexOfVarPausedNum));
        _item.pausedTime = (int) (_cursor.getInt(_cursorIndexOfVarPausedTime));
        if (_cursor.isNull(_cursorIndexOfVarMeteorology)) {
          _item.meteorology = null;
        } else {
          _item.meteorology = _cursor.getString(_cursorIndexOfVarMeteorology);
        }
        _item.calorie = (int) (_cursor.getInt(_cursorIndexOfVarCalorie));
        _item.distance = (int) (_cursor.getInt(_cursorIndexOfVarDistance));
        _item.descent = _cursor.getDouble(_cursorIndexOfVarDescent);
        _item.ascent = _cursor.getDouble(_cursorIndexOfVarAscent);
        _item.maxAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMaxAltitude));
        _item.minAltitude = (int) (_cursor.getInt(_cursorIndexOfVarMinAltitude));
        _item.avgSpeed = (int) (_cursor.getInt(_cursorIndexOfVarAvgSpeed));
        _item.maxSpeed = (int) (_cursor.getInt(_cursorIndexOfVarMaxSpeed));
        _item.avgHrm = (int) (_cursor.getInt(_cursorIndexOfVarAvgHrm));
        _item.maxHrm = (int) (_cursor.getInt(_cursorIndexOfVarMaxHrm));
        _item.avgCad = (int) (_cursor.getInt(_cursorIndexOfVarAvgCad));
        _item.maxCad = (int) (_cursor.getInt(_cursorIndexOfVarMaxCad));
        if (_cursor.isNull(_cursorIndexOfVarIsComplete)) {
          _item.isComplete = null;
        } else {
          _item.isComplete = _cursor.getString(_cursorIndexOfVarIsComplete);
        }
        if (_cursor.isNull(_cursorIndexOfVarIsTransmitted)) {
          _item.isTransmitted = null;
        } else {
          _item.isTransmitted = _cursor.getString(_cursorIndexOfVarIsTransmitted);
        }
        if (_cursor.isNull(_cursorIndexOfVarFeedId)) {
          _item.feedId = null;
        } else {
          _item.feedId = _cursor.getString(_cursorIndexOfVarFeedId);
        }
        _item.likeCount = (int) (_cursor.getInt(_cursorIndexOfVarLikeCount));
        _item.commentCount = (int) (_cursor.getInt(_cursorIndexOfVarCommentCount));
        if (_cursor.isNull(_cursorIndexOfVarIsLike)) {
          _item.isLike = null;
        } else {
          _item.isLike = _cursor.getString(_cursorIndexOfVarIsLike);
        }
        if (_cursor.isNull(_cursorIndexOfVarSocialPost)) {
          _item.socialPost = null;
        } else {
          _item.socialPost = _cursor.getString(_cursorIndexOfVarSocialPost);
        }
        _item.photoCount = (int) (_cursor.getInt(_cursorIndexOfVarPhotoCount));
        if (_cursor.isNull(_cursorIndexOfVarHasSmartSign)) {
          _item.hasSmartSign = null;
        } else {
          _item.hasSmartSign = _cursor.getString(_cursorIndexOfVarHasSmartSign);
        }
        _item.maxPace = (int) (_cursor.getInt(_cursorIndexOfVarMaxPace));
        _item.avgPace = (int) (_cursor.getInt(_cursorIndexOfVarAvgPace));
        _item.minPace = (int) (_cursor.getInt(_cursorIndexOfVarMinPace));
        _item.goalRouteType = (int) (_cursor.getInt(_cursorIndexOfVarGoalRouteType));
        _item.maxTemperature = _cursor.getFloat(_cursorIndexOfVarMaxTemperature);
        _item.minTemperature = _cursor.getFloat(_cursorIndexOfVarMinTemperature);
        if (_cursor.isNull(_cursorIndexOfVarWorkoutPrivacy)) {
          _item.workoutPrivacy = null;
        } else {
          _item.workoutPrivacy = _cursor.getString(_cursorIndexOfVarWorkoutPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarMapPrivacy)) {
          _item.mapPrivacy = null;
        } else {
          _item.mapPrivacy = _cursor.getString(_cursorIndexOfVarMapPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfVarImportType)) {
          _item.importType = null;
        } else {
          _item.importType = _cursor.getString(_cursorIndexOfVarImportType);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimPoolLength)) {
          _item.swimPoolLength = null;
        } else {
          _item.swimPoolLength = _cursor.getString(_cursorIndexOfVarSwimPoolLength);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSPL)) {
          _item.swimSPL = null;
        } else {
          _item.swimSPL = _cursor.getString(_cursorIndexOfVarSwimSPL);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimSWOLF)) {
          _item.swimSWOLF = null;
        } else {
          _item.swimSWOLF = _cursor.getString(_cursorIndexOfVarSwimSWOLF);
        }
        if (_cursor.isNull(_cursorIndexOfVarSwimTotalStroke)) {
          _item.swimTotalStroke = null;
        } else {
          _item.swimTotalStroke = _cursor.getString(_cursorIndexOfVarSwimTotalStroke);
        }
        if (_cursor.isNull(_cursorIndexOfVarAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfVarAddress);
        }
        if (_cursor.isNull(_cursorIndexOfVarStepCount)) {
          _item.stepCount = null;
        } else {
          _item.stepCount = _cursor.getString(_cursorIndexOfVarStepCount);
        }
        _item.avgCompleteRate = (int) (_cursor.getInt(_cursorIndexOfVarAvgCompleteRate));
        // Always 'Y' here, because the WHERE clause requires it.
        if (_cursor.isNull(_cursorIndexOfVarIsWorkoutSuccess)) {
          _item.isWorkoutSuccess = null;
        } else {
          _item.isWorkoutSuccess = _cursor.getString(_cursorIndexOfVarIsWorkoutSuccess);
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
  public int countByMemberId(final String memberId) {
    // COUNT(guid) skips rows whose guid is NULL, so the result can be lower than the number of
    // rows for the member. An aggregate without GROUP BY yields one row even when nothing matches;
    // for example, an unknown or null memberId gives a single row holding 0.
    final String _sql = "SELECT COUNT (guid) FROM mh_tb_workout WHERE member_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the single COUNT column; getInt holds any count that fits in an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getMemberIdByGuid(final String guid) {
    // Only member_id is selected, so column 0 is read by position, not by name.
    final String _sql = "SELECT member_id FROM mh_tb_workout WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // If several rows share the guid, the member_id of the first row the cursor returns is used.
      if (_cursor.moveToFirst()) {
        // null comes back both when no row has this guid and when the row's member_id is NULL, and
        // the result alone does not tell the two apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable Collections.EMPTY_LIST as a raw List. Adding to it throws
   * UnsupportedOperationException, so callers must copy it before changing it.
   */
  public static List __emptyV0List() {
    return Collections.EMPTY_LIST;
  }
}
