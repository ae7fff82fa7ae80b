package app.race;

import android.database.Cursor;

import app.model.SportRecord2;

import app.db.i_2;
import app.db.q_2;
import app.db.u_2;
import app.db.z_2;
import l3.a_2;
import l3.b_2;
import o3.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDaoImpl implements TrackPointService {
  public final q_2 database;

  public final i_2 insertAdapter;

  public final z_2 deleteByMemberStatement;

  public final z_2 deleteAllStatement;

  public final z_2 updateLikeStatement;

  public final z_2 updateLikeCommentStatement;

  public final z_2 updateNicknameStatement;

  public FeedDaoImpl(final q_2 database) {
    this.database = database;
    this.insertAdapter = new i_2(database) {
      // SQL of the insert statement
      @Override
      public String e() {
        // INSERT OR REPLACE: when a row clashes with an existing key, SQLite deletes the old row
        // and writes this one, so saving a feed again overwrites it instead of failing. There are
        // 38 columns and 38 placeholders, and bind() must fill positions 1 to 38 in this column
        // order.
        return "INSERT OR REPLACE INTO `MH_TB_FEED` (`feed_id`,`type`,`guid`,`member_id`,`create_member_id`,`create_member_nickname`,`create_member_photo`,`privacy`,`caption`,`description`,`message`,`nickname`,`picture`,`source`,`like_count`,`comment_count`,`is_like`,`create_time`,`update_time`,`sport_type_id`,`duration`,`distance`,`participantType`,`sportString`,`parentGuid`,`link`,`location`,`summary`,`icon`,`title`,`articleId`,`targetType`,`photo_url`,`parentID`,`calorie`,`stepCount`,`beginDatetime`,`photo_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity to the insert statement
      @Override
      public void i(final k_2 statement, final Object entity) {
        bind(statement, (SportRecord2) entity);
      }

      // Placeholder positions are 1-based and follow the column list: feed_id is 1 and photo_count
      // is 38. Nullable String fields branch on null. The int and long fields are written
      // directly, with no null branch.
      public void bind(final k_2 statement,
          final SportRecord2 entity) {
        statement.W(1, entity.feedId);
        if (entity.type == null) {
          statement.t0(2);
        } else {
          statement.u(2, entity.type);
        }
        if (entity.guid == null) {
          statement.t0(3);
        } else {
          statement.u(3, entity.guid);
        }
        if (entity.memberId == null) {
          statement.t0(4);
        } else {
          statement.u(4, entity.memberId);
        }
        if (entity.createMemberId == null) {
          statement.t0(5);
        } else {
          statement.u(5, entity.createMemberId);
        }
        if (entity.createMemberNickname == null) {
          statement.t0(6);
        } else {
          statement.u(6, entity.createMemberNickname);
        }
        if (entity.createMemberPhoto == null) {
          statement.t0(7);
        } else {
          statement.u(7, entity.createMemberPhoto);
        }
        if (entity.privacy == null) {
          statement.t0(8);
        } else {
          statement.u(8, entity.privacy);
        }
        if (entity.caption == null) {
          statement.t0(9);
        } else {
          statement.u(9, entity.caption);
        }
        if (entity.description == null) {
          statement.t0(10);
        } else {
          statement.u(10, entity.description);
        }
        if (entity.message == null) {
          statement.t0(11);
        } else {
          statement.u(11, entity.message);
        }
        if (entity.nickname == null) {
          statement.t0(12);
        } else {
          statement.u(12, entity.nickname);
        }
        if (entity.picture == null) {
          statement.t0(13);
        } else {
          statement.u(13, entity.picture);
        }
        if (entity.source == null) {
          statement.t0(14);
        } else {
          statement.u(14, entity.source);
        }
        statement.W(15, entity.likeCount);
        statement.W(16, entity.commentCount);
        if (entity.isLike == null) {
          statement.t0(17);
        } else {
          statement.u(17, entity.isLike);
        }
        statement.W(18, entity.createTime);
        statement.W(19, entity.updateTime);
        statement.W(20, entity.sportTypeId);
        statement.W(21, entity.duration);
        statement.W(22, entity.distance);
        if (entity.participantType == null) {
          statement.t0(23);
        } else {
          statement.u(23, entity.participantType);
        }
        if (entity.sportString == null) {
          statement.t0(24);
        } else {
          statement.u(24, entity.sportString);
        }
        if (entity.parentGuid == null) {
          statement.t0(25);
        } else {
          statement.u(25, entity.parentGuid);
        }
        if (entity.link == null) {
          statement.t0(26);
        } else {
          statement.u(26, entity.link);
        }
        if (entity.location == null) {
          statement.t0(27);
        } else {
          statement.u(27, entity.location);
        }
        if (entity.summary == null) {
          statement.t0(28);
        } else {
          statement.u(28, entity.summary);
        }
        if (entity.icon == null) {
          statement.t0(29);
        } else {
          statement.u(29, entity.icon);
        }
        if (entity.title == null) {
          statement.t0(30);
        } else {
          statement.u(30, entity.title);
        }
        if (entity.articleId == null) {
          statement.t0(31);
        } else {
          statement.u(31, entity.articleId);
        }
        if (entity.targetType == null) {
          statement.t0(32);
        } else {
          statement.u(32, entity.targetType);
        }
        if (entity.photoUrl == null) {
          statement.t0(33);
        } else {
          statement.u(33, entity.photoUrl);
        }
        if (entity.parentId == null) {
          statement.t0(34);
        } else {
          statement.u(34, entity.parentId);
        }
        statement.W(35, entity.calorie);
        statement.W(36, entity.stepCount);
        // Positions 37 and 38 are beginDatetime and photo_count, filled from the start and end
        // time getters. listByGuid reads the same two columns back into the matching setters, so
        // both sides must change together.
        statement.W(37, entity.getStartTimeMillis());
        statement.W(38, entity.getEndTimeMillis());
      }
    };
    this.deleteByMemberStatement = new z_2(database) {
      @Override
      public String e() {
        // The only placeholder is member_id, so every row of that member matches.
        final String _query = "DELETE FROM mh_tb_feed WHERE member_id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new z_2(database) {
      @Override
      public String e() {
        // There is no WHERE clause, so this removes the rows of every member.
        final String _query = "DELETE FROM mh_tb_feed";
        return _query;
      }
    };
    this.updateLikeStatement = new z_2(database) {
      @Override
      public String e() {
        final String _query = "UPDATE mh_tb_feed SET is_like = ?, like_count = ? WHERE feed_id = ? AND member_id = ?";
        return _query;
      }
    };
    this.updateLikeCommentStatement = new z_2(database) {
      @Override
      public String e() {
        // Placeholder order is is_like 1, like_count 2, comment_count 3, feed_id 4 and member_id
        // 5. A row changes only when both feed_id and member_id match. If no row matches, nothing
        // changes and no error is raised.
        final String _query = "UPDATE mh_tb_feed SET is_like = ?, like_count = ?, comment_count = ? WHERE feed_id = ? AND member_id = ?";
        return _query;
      }
    };
    this.updateNicknameStatement = new z_2(database) {
      @Override
      public String e() {
        final String _query = "UPDATE mh_tb_feed SET create_member_nickname = ? WHERE create_member_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<? extends SportRecord2> feeds) {
    database.d();
    database.e();
    try {
      insertAdapter.j(feeds);
      database.D();
    } finally {
      database.i();
    }
  }

  @Override
  public void clearAll() {
    database.d();
    // The statement is obtained before the try. h(_stmt) sits in the outer finally, so it runs
    // whether the execute or the transaction steps throw.
    final k_2 _stmt = deleteAllStatement.b();
    try {
      database.e();
      try {
        _stmt.B();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      deleteAllStatement.h(_stmt);
    }
  }

  @Override
  public void deleteByGuid(final String guid) {
    database.d();
    final k_2 _stmt = deleteByMemberStatement.b();
    if (guid == null) {
      _stmt.t0(1);
    } else {
      _stmt.u(1, guid);
    }
    try {
      database.e();
      try {
        _stmt.B();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      deleteByMemberStatement.h(_stmt);
    }
  }

  @Override
  public void addTrackPoint(final String isLike, final int likeCount, final int commentCount,
      final long feedId, final String memberId) {
    database.d();
    final k_2 _stmt = updateLikeCommentStatement.b();
    int _argIndex = 0;
    if (isLike == null) {
      _stmt.t0(++_argIndex);
    } else {
      _stmt.u(++_argIndex, isLike);
    }
    // Position 1 was filled through ++_argIndex above. Positions 2 to 5 are set directly and must
    // keep the placeholder order of the UPDATE.
    _argIndex = 2;
    _stmt.W(_argIndex, likeCount);
    _argIndex = 3;
    _stmt.W(_argIndex, commentCount);
    _argIndex = 4;
    _stmt.W(_argIndex, feedId);
    _argIndex = 5;
    if (memberId == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.u(_argIndex, memberId);
    }
    try {
      database.e();
      try {
        _stmt.B();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      updateLikeCommentStatement.h(_stmt);
    }
  }

  @Override
  public List<SportRecord2> listByGuid(final String guid) {
    final String _sql = "SELECT * FROM mh_tb_feed WHERE member_id = ? ORDER BY create_time DESC";
    final u_2 _statement = u_2.j(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, guid);
    }
    database.d();
    final Cursor _cursor = b_2.b(database, _statement, false, null);
    try {
      // These indexes are computed once, before the loop, and reused for every row.
      final int _cursorIndexOfFeedId = a_2.d(_cursor, "feed_id");
      final int _cursorIndexOfType = a_2.d(_cursor, "type");
      final int _cursorIndexOfGuid = a_2.d(_cursor, "guid");
      final int _cursorIndexOfMemberId = a_2.d(_cursor, "member_id");
      final int _cursorIndexOfCreateMemberId = a_2.d(_cursor, "create_member_id");
      final int _cursorIndexOfCreateMemberNickname = a_2.d(_cursor, "create_member_nickname");
      final int _cursorIndexOfCreateMemberPhoto = a_2.d(_cursor, "create_member_photo");
      final int _cursorIndexOfPrivacy = a_2.d(_cursor, "privacy");
      final int _cursorIndexOfCaption = a_2.d(_cursor, "caption");
      final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
      final int _cursorIndexOfMessage = a_2.d(_cursor, "message");
      final int _cursorIndexOfNickname = a_2.d(_cursor, "nickname");
      final int _cursorIndexOfPicture = a_2.d(_cursor, "picture");
      final int _cursorIndexOfSource = a_2.d(_cursor, "source");
      final int _cursorIndexOfLikeCount = a_2.d(_cursor, "like_count");
      final int _cursorIndexOfCommentCount = a_2.d(_cursor, "comment_count");
      final int _cursorIndexOfIsLike = a_2.d(_cursor, "is_like");
      final int _cursorIndexOfCreateTime = a_2.d(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = a_2.d(_cursor, "update_time");
      final int _cursorIndexOfSportTypeId = a_2.d(_cursor, "sport_type_id");
      final int _cursorIndexOfDuration = a_2.d(_cursor, "duration");
      final int _cursorIndexOfDistance = a_2.d(_cursor, "distance");
      final int _cursorIndexOfParticipantType = a_2.d(_cursor, "participantType");
      final int _cursorIndexOfSportString = a_2.d(_cursor, "sportString");
      final int _cursorIndexOfParentGuid = a_2.d(_cursor, "parentGuid");
      final int _cursorIndexOfLink = a_2.d(_cursor, "link");
      final int _cursorIndexOfLocation = a_2.d(_cursor, "location");
      final int _cursorIndexOfSummary = a_2.d(_cursor, "summary");
      final int _cursorIndexOfIcon = a_2.d(_cursor, "icon");
      final int _cursorIndexOfTitle = a_2.d(_cursor, "title");
      final int _cursorIndexOfArticleId = a_2.d(_cursor, "articleId");
      final int _cursorIndexOfTargetType = a_2.d(_cursor, "targetType");
      final int _cursorIndexOfPhotoUrl = a_2.d(_cursor, "photo_url");
      final int _cursorIndexOfParentID = a_2.d(_cursor, "parentID");
      final int _cursorIndexOfCalorie = a_2.d(_cursor, "calorie");
      final int _cursorIndexOfStepCount = a_2.d(_cursor, "stepCount");
      final int _cursorIndexOfBeginDatetime = a_2.d(_cursor, "beginDatetime");
      final int _cursorIndexOfPhotoCount = a_2.d(_cursor, "photo_count");
      // Sized to the row count so the list does not grow while it fills.
      final List<SportRecord2> _result = new ArrayList<SportRecord2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportRecord2 _item;
        _item = new SportRecord2();
        _item.feedId = _cursor.getLong(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfGuid);
        }
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _item.memberId = null;
        } else {
          _item.memberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberId)) {
          _item.createMemberId = null;
        } else {
          _item.createMemberId = _cursor.getString(_cursorIndexOfCreateMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberNickname)) {
          _item.createMemberNickname = null;
        } else {
          _item.createMemberNickname = _cursor.getString(_cursorIndexOfCreateMemberNickname);
        }
        if (_cursor.isNull(_cursorIndexOfCreateMemberPhoto)) {
          _item.createMemberPhoto = null;
        } else {
          _item.createMemberPhoto = _cursor.getString(_cursorIndexOfCreateMemberPhoto);
        }
        if (_cursor.isNull(_cursorIndexOfPrivacy)) {
          _item.privacy = null;
        } else {
          _item.privacy = _cursor.getString(_cursorIndexOfPrivacy);
        }
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.caption = null;
        } else {
          _item.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item.nickname = null;
        } else {
          _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.picture = null;
        } else {
          _item.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        // int and long columns are read with no isNull check, unlike the String columns.
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        if (_cursor.isNull(_cursorIndexOfIsLike)) {
          _item.isLike = null;
        } else {
          _item.isLike = _cursor.getString(_cursorIndexOfIsLike);
        }
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.sportTypeId = _cursor.getInt(_cursorIndexOfSportTypeId);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfParticipantType)) {
          _item.participantType = null;
        } else {
          _item.participantType = _cursor.getString(_cursorIndexOfParticipantType);
        }
        if (_cursor.isNull(_cursorIndexOfSportString)) {
          _item.sportString = null;
        } else {
          _item.sportString = _cursor.getString(_cursorIndexOfSportString);
        }
        if (_cursor.isNull(_cursorIndexOfParentGuid)) {
          _item.parentGuid = null;
        } else {
          _item.parentGuid = _cursor.getString(_cursorIndexOfParentGuid);
        }
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _item.link = null;
        } else {
          _item.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _item.summary = null;
        } else {
          _item.summary = _cursor.getString(_cursorIndexOfSummary);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _item.articleId = null;
        } else {
          _item.articleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _item.targetType = null;
        } else {
          _item.targetType = _cursor.getString(_cursorIndexOfTargetType);
        }
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _item.photoUrl = null;
        } else {
          _item.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfParentID)) {
          _item.parentId = null;
        } else {
          _item.parentId = _cursor.getString(_cursorIndexOfParentID);
        }
        _item.calorie = _cursor.getInt(_cursorIndexOfCalorie);
        _item.stepCount = _cursor.getInt(_cursorIndexOfStepCount);
        // beginDatetime feeds the start time and photo_count feeds the end time, mirroring
        // positions 37 and 38 in bind().
        _item.setStartTimeMillis(_cursor.getLong(_cursorIndexOfBeginDatetime));
        _item.setEndTimeMillis(_cursor.getLong(_cursorIndexOfPhotoCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every exit, including an exception
      // thrown while mapping a row.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed. The class-level unchecked suppression covers this raw
  // EMPTY_LIST.
  public static List<Object> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
