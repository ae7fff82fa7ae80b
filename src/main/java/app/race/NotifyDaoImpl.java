/*
 * Keeps FeedItem rows in the MH_TB_NOTIFY table through Room. insertList writes the rows and
 * findByGuid reads one member's rows back, newest publish_time first; the other methods delete
 * rows or update them by member_id and notify_id. Each FeedItem field is bound to a fixed column
 * and read back from that same column, so a stored item comes back with the same values. The
 * member_id column is filled from FeedItem.message, so every member filter in this class matches
 * on that field. Each write runs in its own transaction on the calling thread and borrows and
 * returns one shared statement.
 */
package app.race;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.FeedItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every statement is built once in the constructor and reused for the life of this object; the
 * methods only bind arguments and run them.
 */
public final class NotifyDaoImpl implements TrackDao {
  public final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row that clashes on a unique key replaces the stored row
   * instead of failing the insert.
   */
  public final EntityInsertionAdapter<FeedItem> __insertionAdapterOfFeedItem;

  /**
   * Used by updateTime. It removes one row matched on both notify_id and member_id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNotifyById;

  /**
   * Used by deleteByGuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllForUser;

  /**
   * Used by updateUploadTime.
   */
  public final SharedSQLiteStatement __preparedStmtOfSaveAndClean;

  /**
   * Used by updateByGuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFriendStatus;

  public NotifyDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedItem = new EntityInsertionAdapter<FeedItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MH_TB_NOTIFY` (`notify_id`,`sender_id`,`member_id`,`action`,`message`,`parent_id`,`is_read`,`publish_time`,`sender_name`,`sender_icon`,`friendship`,`parent_type`,`link`,`title`,`pic`,`member_participant`,`comment_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FeedItem entity) {
        // notify_id takes commentId and sender_id takes updateTime; findByGuid reads these same
        // two columns back into the same fields.
        statement.bindLong(1, entity.commentId);
        statement.bindLong(2, entity.updateTime);
        if (entity.message == null) {
          statement.bindNull(3);
        } else {
          // member_id is filled from message, which is the value deleteByGuid, updateTime,
          // updateUploadTime, findByGuid and updateByGuid compare their memberId against.
          statement.bindString(3, entity.message);
        }
        if (entity.senderName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.senderName);
        }
        if (entity.senderAvatar == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.senderAvatar);
        }
        if (entity.senderId == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.senderId);
        }
        if (entity.title == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.title);
        }
        // publish_time comes from createdTime. It is the column that findByGuid sorts on and that
        // updateUploadTime trims by.
        statement.bindLong(8, entity.createdTime);
        if (entity.senderNick == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.senderNick);
        }
        if (entity.targetId == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.targetId);
        }
        if (entity.content == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.content);
        }
        if (entity.imageUrl == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.imageUrl);
        }
        if (entity.type == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.type);
        }
        if (entity.status == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.status);
        }
        if (entity.subtitle == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.subtitle);
        }
        // member_participant stores unreadCount as a number rather than as text.
        statement.bindLong(16, entity.unreadCount);
        if (entity.linkUrl == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.linkUrl);
        }
      }
    };
    this.__preparedStmtOfDeleteNotifyById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this lower-case mh_tb_notify is the same
        // table the insert adapter writes.
        final String _query = "DELETE FROM mh_tb_notify WHERE notify_id = ? AND member_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mh_tb_notify WHERE member_id = ?";
        return _query;
      }
    };
    // The member id is bound once as ?1 and serves both the outer DELETE and the subquery; ?2 is
    // the LIMIT.
    this.__preparedStmtOfSaveAndClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the publish_time values of the member's oldest rows, and the outer
        // DELETE removes every row of that member carrying one of those times. Example: times 10,
        // 20, 20, 30 with limit 2 select 10 and 20, so three rows are deleted.
        final String _query = "DELETE FROM mh_tb_notify WHERE member_id = ?1 AND publish_time IN (SELECT publish_time FROM mh_tb_notify WHERE member_id = ?1 ORDER by publish_time ASC LIMIT ?2)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders bind in this order: friendship, is_read, member_id, notify_id. updateByGuid
        // follows the same order.
        final String _query = "UPDATE mh_tb_notify SET friendship = ?, is_read = ? WHERE member_id = ? AND notify_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so if any insert throws, the rows before it are
   * rolled back too. An empty list writes nothing.
   */
  @Override
  public void insertList(final List<FeedItem> list) {
    // Throws if this blocking call is made from inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedItem.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose member_id equals memberId. A null memberId binds NULL, and because
   * NULL = NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void deleteByGuid(final String memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForUser.acquire();
    if (memberId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, memberId);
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
      // The release sits in finally, so the shared statement goes back for reuse even when the
      // delete throws.
      __preparedStmtOfDeleteAllForUser.release(_stmt);
    }
  }

  /**
   * Deletes, rather than updates, the one row whose notify_id is notifyId and whose member_id is
   * memberId. It returns nothing, so a caller cannot tell whether a row was removed.
   */
  @Override
  public void updateTime(final long notifyId, final String memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifyById.acquire();
    _stmt.bindLong(1, notifyId);
    if (memberId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, memberId);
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
      __preparedStmtOfDeleteNotifyById.release(_stmt);
    }
  }

  /**
   * Trims the member's oldest rows; limit is how many of the lowest publish_time values the
   * subquery picks. A limit of 0 picks none and deletes nothing. A negative LIMIT means no limit
   * in SQLite, so every row of the member is deleted.
   */
  @Override
  public void updateUploadTime(final String memberId, final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSaveAndClean.acquire();
    if (memberId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, memberId);
    }
    _stmt.bindLong(2, limit);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSaveAndClean.release(_stmt);
    }
  }

  /**
   * Returns all rows of the member, highest publish_time first. It returns an empty list, not
   * null, when nothing matches, and a null memberId binds NULL and so matches no row.
   */
  @Override
  public List<FeedItem> findByGuid(final String memberId) {
    final String _sql = "SELECT * FROM mh_tb_notify WHERE member_id = ? ORDER BY publish_time DESC";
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
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a table without one of these columns fails here rather than
      // while reading rows.
      final int _cursorIndexOfNotifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_icon");
      final int _cursorIndexOfFriendShip = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship");
      final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfMemberParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "member_participant");
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
      // getCount presizes the list to the number of rows returned.
      final List<FeedItem> _result = new ArrayList<FeedItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FeedItem _item = new FeedItem();
        final long _tmpId;
        // Each column goes back into the field the insert adapter bound it from; for example,
        // sender_id is read into updateTime.
        _tmpId = _cursor.getLong(_cursorIndexOfNotifyId);
        _item.commentId = _tmpId;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfSenderId);
        _item.updateTime = _tmpUpdateTime;
        final String _tmpMessage;
        // String columns are checked with isNull first, so a SQL NULL always becomes a null field.
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.message = _tmpMessage;
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfAction);
        }
        _item.senderName = _tmpSenderName;
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.senderAvatar = _tmpSenderAvatar;
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfParentId);
        }
        _item.senderId = _tmpSenderId;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.title = _tmpTitle;
        final long _tmpCreatedTime;
        // The long and int columns are read without a null check, unlike the string columns.
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfPublishTime);
        _item.createdTime = _tmpCreatedTime;
        final String _tmpSenderNick;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderNick = null;
        } else {
          _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.senderNick = _tmpSenderNick;
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfSenderIcon)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfSenderIcon);
        }
        _item.targetId = _tmpTargetId;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfFriendShip)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfFriendShip);
        }
        _item.content = _tmpContent;
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfParentType)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfParentType);
        }
        _item.imageUrl = _tmpImageUrl;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfLink);
        }
        _item.type = _tmpType;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.status = _tmpStatus;
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfPic);
        }
        _item.subtitle = _tmpSubtitle;
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfMemberParticipant);
        _item.unreadCount = _tmpUnreadCount;
        final String _tmpLinkUrl;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpLinkUrl = null;
        } else {
          _tmpLinkUrl = _cursor.getString(_cursorIndexOfCommentId);
        }
        _item.linkUrl = _tmpLinkUrl;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets friendship to status and is_read to readStatus on the row matching memberId and notifyId,
   * and returns the number of rows changed: 0 when no row matches, for example when memberId is
   * null.
   */
  @Override
  public int updateByGuid(final String memberId, final long notifyId, final String status,
      final String readStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendStatus.acquire();
    if (status == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, status);
    }
    if (readStatus == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, readStatus);
    }
    if (memberId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, memberId);
    }
    _stmt.bindLong(4, notifyId);
    try {
      __db.beginTransaction();
      try {
        // The count is returned from inside the try; the finally blocks still end the transaction
        // and release the statement before the caller sees it.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFriendStatus.release(_stmt);
    }
  }

  /**
   * Returns an empty list because every field is bound as a plain string or number, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
