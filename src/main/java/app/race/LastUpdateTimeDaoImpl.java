/*
 * Stores UserNote objects as rows of MH_TB_LAST_UPDATE_TIME and looks one up by member_id and key.
 * The insert binds userId, title, time and content into member_id, key, value and description, and
 * the read maps those columns back into the same fields. Both operations run on the shared
 * RoomDatabase. The insert runs in its own transaction.
 */
package app.race;

import android.database.Cursor;

import app.model.UserNote;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastUpdateTimeDaoImpl implements LastUpdateTimeDao {
  public final RoomDatabase database;

  // Raw adapter type, so bind receives Object and casts it to UserNote.
  public final EntityInsertionAdapter insertAdapter;

  public final SharedSQLiteStatement updateStatement;

  public LastUpdateTimeDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      // SQL of the insert statement
      @Override
      public String createQuery() {
        // An existing row that conflicts on a primary key or unique constraint is replaced rather
        // than causing a failure.
        return "INSERT OR REPLACE INTO `MH_TB_LAST_UPDATE_TIME` (`member_id`,`key`,`value`,`description`) VALUES (?,?,?,?)";
      }

      // Binds one entity to the insert statement
      @Override
      public void bind(final SupportSQLiteStatement statement, final Object entity) {
        bind(statement, (UserNote) entity);
      }

      public void bind(final SupportSQLiteStatement statement, final UserNote entity) {
        if (entity.userId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.userId);
        }
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        // time is a primitive long, so value is always bound and never NULL.
        statement.bindLong(3, entity.time);
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mh_tb_last_update_time SET value = ? AND description = ? WHERE member_id = ? AND `key` = ?";
        return _query;
      }
    };
  }

  // One transaction per call: endTransaction without setTransactionSuccessful rolls the insert
  // back if it throws.
  @Override
  public void insert(final UserNote note) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(note);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public UserNote getByMemberAndKey(final String memberId, final String key) {
    final String _sql = "SELECT * FROM mh_tb_last_update_time WHERE member_id = ? AND `key` = ?";
    // Pooled query sized for two arguments, memberId at 1 and key at 2. A null in either binds
    // NULL, which matches no row, so the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final UserNote _result;
      // Only the first row is mapped. No row gives null, so callers must check the result.
      if (_cursor.moveToFirst()) {
        _result = new UserNote();
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfKey);
        }
        // A NULL value column reads as 0 through getLong.
        _result.time = _cursor.getLong(_cursorIndexOfValue);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfDescription);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list: no column here needs a Room type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
