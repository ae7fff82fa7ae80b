/*
 * Stores and reads SportRecord2 objects as rows of the MH_TB_FEED table through a Room database.
 * Writes go through an insert-or-replace adapter and a set of prepared delete and update
 * statements, and reads go through one query that returns the rows of one member_id. Every write
 * opens its own transaction on the shared database and commits only if the statement finishes
 * without throwing. Prepared statements are built once per instance and are acquired and released
 * around each call. The insert binds entity fields to columns by position, and listByGuid reads
 * them back into the same fields, so a column change has to be made on both sides together.
 */
package app.race;

import android.database.Cursor;

import app.model.SportRecord2;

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

/**
 * "unchecked" covers returning the raw Collections.EMPTY_LIST as a List<Class<?>> and using the
 * raw EntityInsertionAdapter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDaoImpl implements TrackPointService {
  // Shared by the adapter, every prepared statement and every query; each write method begins and
  // ends its transaction on it.
  public final RoomDatabase database;

  // Raw adapter type, so its generic bind receives Object and casts it to SportRecord2 before
  // binding.
  public final EntityInsertionAdapter insertAdapter;

  // Prepared once and reused; every acquire() must be matched by release() so the cached statement
  // can be handed out again.
  public final SharedSQLiteStatement deleteByMemberStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  // Matches on both feed_id and member_id, so a row changes only when both values are equal.
  public final SharedSQLiteStatement updateLikeStatement;

  public final SharedSQLiteStatement updateLikeCommentStatement;

  // Keyed on create_member_id, so one call rewrites the nickname on every row created by that
  // member.
  public final SharedSQLiteStatement updateNicknameStatement;

  public FeedDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      // SQL of the insert statement
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on a primary key or unique
        // constraint before inserting, so saving the same feed twice leaves one row. The 38
        // placeholders match the 38 columns and are filled in order by bind below.
        return "INSERT OR REPLACE INTO `MH_TB_FEED` (`feed_id`,`type`,`guid`,`member_id`,`create_member_id`,`create_member_nickname`,`create_member_photo`,`privacy`,`caption`,`description`,`message`,`nickname`,`picture`,`source`,`like_count`,`comment_count`,`is_like`,`create_time`,`update_time`,`sport_type_id`,`duration`,`distance`,`participantType`,`sportString`,`parentGuid`,`link`,`location`,`summary`,`icon`,`title`,`articleId`,`targetType`,`photo_url`,`parentID`,`calorie`,`stepCount`,`beginDatetime`,`photo_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity to the insert statement
      @Override
      public void bind(final SupportSQLiteStatement statement, final Object entity) {
        // A non-SportRecord2 entity fails here with a ClassCastException before anything is bound.
        bind(statement, (SportRecord2) entity);
      }

      public void bind(final SupportSQLiteStatement statement,
          final SportRecord2 entity) {
        // Primitive fields are bound with bindLong and need no null check; localId goes into
        // feed_id.
        statement.bindLong(1, entity.localId);
        // Each nullable String is bound as SQL NULL instead of being passed to bindString, because
        // the Android statement rejects null there. The same pattern repeats for every String
        // column below.
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.note == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.note);
        }
        if (entity.photoPath == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.photoPath);
        }
        if (entity.mapPath == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.mapPath);
        }
        if (entity.thumbPath == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.thumbPath);
        }
        if (entity.shareLink == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.shareLink);
        }
        if (entity.videoPath == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.videoPath);
        }
        if (entity.shareText == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.shareText);
        }
        if (entity.coverUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.coverUrl);
        }
        if (entity.deviceName == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.deviceName);
        }
        if (entity.weatherInfo == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.weatherInfo);
        }
        if (entity.startAddress == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.startAddress);
        }
        if (entity.endAddress == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.endAddress);
        }
        // heartRateAvg and heartRateMax go into like_count and comment_count, which
        // updateLikeAndComment later overwrites.
        statement.bindLong(15, entity.heartRateAvg);
        statement.bindLong(16, entity.heartRateMax);
        if (entity.cadence == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.cadence);
        }
        // pauseTime goes into create_time, the column listByGuid sorts by, so read-back order
        // follows pauseTime.
        statement.bindLong(18, entity.pauseTime);
        statement.bindLong(19, entity.idleTime);
        statement.bindLong(20, entity.sportMode);
        statement.bindLong(21, entity.calories);
        statement.bindLong(22, entity.speed);
        if (entity.trackFile == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.trackFile);
        }
        if (entity.routeFile == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.routeFile);
        }
        if (entity.tagLine == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.tagLine);
        }
        if (entity.extraText == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.extraText);
        }
        if (entity.groupId == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.groupId);
        }
        if (entity.teamName == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.teamName);
        }
        if (entity.coachName == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.coachName);
        }
        if (entity.userNick == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.userNick);
        }
        if (entity.userAvatar == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.userAvatar);
        }
        if (entity.gender == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.gender);
        }
        if (entity.unitLabel == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.unitLabel);
        }
        if (entity.extraJson == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.extraJson);
        }
        statement.bindLong(35, entity.lapCount);
        statement.bindLong(36, entity.rating);
        // The start and end times come from getters rather than fields and land in beginDatetime
        // and photo_count, positions 37 and 38.
        statement.bindLong(37, entity.getStartTimeMillis());
        statement.bindLong(38, entity.getEndTimeMillis());
      }
    };
    // The placeholder is member_id; deleteByGuid binds its guid argument here.
    this.deleteByMemberStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_feed WHERE member_id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_feed";
        return _query;
      }
    };
    // Expects is_like, like_count, feed_id and member_id in that order.
    this.updateLikeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mh_tb_feed SET is_like = ?, like_count = ? WHERE feed_id = ? AND member_id = ?";
        return _query;
      }
    };
    // Expects is_like, like_count, comment_count, feed_id and member_id in that order, matching
    // the binds in updateLikeAndComment.
    this.updateLikeCommentStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mh_tb_feed SET is_like = ?, like_count = ?, comment_count = ? WHERE feed_id = ? AND member_id = ?";
        return _query;
      }
    };
    this.updateNicknameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mh_tb_feed SET create_member_nickname = ? WHERE create_member_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<? extends SportRecord2> feeds) {
    // Fails fast when called from inside a Room suspending transaction, where this blocking call
    // could deadlock.
    database.assertNotSuspendingTransaction();
    // The whole list goes into one transaction, so either every row is written or, if one insert
    // throws, endTransaction rolls all of them back. An empty list commits an empty transaction.
    database.beginTransaction();
    try {
      insertAdapter.insert(feeds);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    // The statement is obtained before the try. release(_stmt) sits in the outer finally, so it runs
    // whether the execute or the transaction steps throw.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Deletes every row. setTransactionSuccessful is reached only if the delete does not
        // throw, so a failure leaves the table as it was.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByGuid(final String guid) {
    database.assertNotSuspendingTransaction();
    // SharedSQLiteStatement hands out its cached statement when it is free and builds a new one
    // otherwise. The release in the finally block below returns it.
    final SupportSQLiteStatement _stmt = deleteByMemberStatement.acquire();
    // With a null guid the condition becomes member_id = NULL, which is never true in SQL, so
    // nothing is deleted.
    if (guid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, guid);
    }
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByMemberStatement.release(_stmt);
    }
  }

  // Overwrites is_like, like_count and comment_count on the rows that match both feedId and
  // memberId. If none match, nothing changes and no error is raised. A null memberId matches no
  // row.
  @Override
  public void updateLikeAndComment(final String isLike, final int likeCount, final int commentCount,
      final long feedId, final String memberId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateLikeCommentStatement.acquire();
    // Starting at 0 and pre-incrementing binds isLike to placeholder 1. The later indexes are set
    // directly, for example commentCount to 3 and memberId to 5, to match the SQL order.
    int _argIndex = 0;
    if (isLike == null) {
      _stmt.bindNull(++_argIndex);
    } else {
      _stmt.bindString(++_argIndex, isLike);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, likeCount);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, feedId);
    _argIndex = 5;
    if (memberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberId);
    }
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateLikeCommentStatement.release(_stmt);
    }
  }

  // Returns the member's rows newest create_time first. It returns an empty list, not null, when
  // nothing matches, and a null guid always yields an empty list.
  @Override
  public List<SportRecord2> listByGuid(final String guid) {
    final String _sql = "SELECT * FROM mh_tb_feed WHERE member_id = ? ORDER BY create_time DESC";
    // Takes a query object from Room's pool, sized for one argument. The finally block returns it
    // to the pool with release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    database.assertNotSuspendingTransaction();
    // false asks Room not to copy the result into memory, so the cursor reads from the database
    // and must be closed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column, such as
      // photo_count absent from the schema, throws IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreateMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "create_member_id");
      final int _cursorIndexOfCreateMemberNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "create_member_nickname");
      final int _cursorIndexOfCreateMemberPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "create_member_photo");
      final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSportTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfParticipantType = CursorUtil.getColumnIndexOrThrow(_cursor, "participantType");
      final int _cursorIndexOfSportString = CursorUtil.getColumnIndexOrThrow(_cursor, "sportString");
      final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentGuid");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
      final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
      final int _cursorIndexOfStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfBeginDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginDatetime");
      final int _cursorIndexOfPhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_count");
      // Pre-sized to the row count, so adding items never grows the list.
      final List<SportRecord2> _result = new ArrayList<SportRecord2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportRecord2 _item;
        _item = new SportRecord2();
        // Each column is read into the same field that bind wrote it from. For example, type goes
        // back into title and guid into note, mirroring placeholders 2 and 3.
        _item.localId = _cursor.getLong(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfGuid);
        }
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _item.photoPath = null;
        } else {
          _item.photoPath = _cursor.getString(_cursorIndexOfMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberId)) {
          _item.mapPath = null;
        } else {
          _item.mapPath = _cursor.getString(_cursorIndexOfCreateMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberNickname)) {
          _item.thumbPath = null;
        } else {
          _item.thumbPath = _cursor.getString(_cursorIndexOfCreateMemberNickname);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberPhoto)) {
          _item.shareLink = null;
        } else {
          _item.shareLink = _cursor.getString(_cursorIndexOfCreateMemberPhoto);
        }
        if (_cursor.isNull(_cursorIndexOfPrivacy)) {
          _item.videoPath = null;
        } else {
          _item.videoPath = _cursor.getString(_cursorIndexOfPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.shareText = null;
        } else {
          _item.shareText = _cursor.getString(_cursorIndexOfCaption);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.deviceName = null;
        } else {
          _item.deviceName = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item.weatherInfo = null;
        } else {
          _item.weatherInfo = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.startAddress = null;
        } else {
          _item.startAddress = _cursor.getString(_cursorIndexOfPicture);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.endAddress = null;
        } else {
          _item.endAddress = _cursor.getString(_cursorIndexOfSource);
        }
        // getInt and getLong on a NULL column give 0 on Android cursors, so numeric fields never
        // come back null.
        _item.heartRateAvg = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.heartRateMax = _cursor.getInt(_cursorIndexOfCommentCount);
        if (_cursor.isNull(_cursorIndexOfIsLike)) {
          _item.cadence = null;
        } else {
          _item.cadence = _cursor.getString(_cursorIndexOfIsLike);
        }
        // create_time fills pauseTime, so the result is in descending pauseTime order.
        _item.pauseTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.idleTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.sportMode = _cursor.getInt(_cursorIndexOfSportTypeId);
        _item.calories = _cursor.getInt(_cursorIndexOfDuration);
        _item.speed = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfParticipantType)) {
          _item.trackFile = null;
        } else {
          _item.trackFile = _cursor.getString(_cursorIndexOfParticipantType);
        }
        if (_cursor.isNull(_cursorIndexOfSportString)) {
          _item.routeFile = null;
        } else {
          _item.routeFile = _cursor.getString(_cursorIndexOfSportString);
        }
        if (_cursor.isNull(_cursorIndexOfParentGuid)) {
          _item.tagLine = null;
        } else {
          _item.tagLine = _cursor.getString(_cursorIndexOfParentGuid);
        }
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _item.extraText = null;
        } else {
          _item.extraText = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _item.teamName = null;
        } else {
          _item.teamName = _cursor.getString(_cursorIndexOfSummary);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.coachName = null;
        } else {
          _item.coachName = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.userNick = null;
        } else {
          _item.userNick = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _item.userAvatar = null;
        } else {
          _item.userAvatar = _cursor.getString(_cursorIndexOfArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _item.gender = null;
        } else {
          _item.gender = _cursor.getString(_cursorIndexOfTargetType);
        }
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _item.unitLabel = null;
        } else {
          _item.unitLabel = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfParentID)) {
          _item.extraJson = null;
        } else {
          _item.extraJson = _cursor.getString(_cursorIndexOfParentID);
        }
        _item.lapCount = _cursor.getInt(_cursorIndexOfCalorie);
        _item.rating = _cursor.getInt(_cursorIndexOfStepCount);
        // The last two columns go through setters, as bind read them through getters.
        _item.setStartTimeMillis(_cursor.getLong(_cursorIndexOfBeginDatetime));
        _item.setEndTimeMillis(_cursor.getLong(_cursorIndexOfPhotoCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query returned on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list: no column here needs a Room type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
