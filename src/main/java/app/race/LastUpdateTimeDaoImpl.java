package app.race;

import android.database.Cursor;

import app.model.UserNote;

import app.db.i_2;
import app.db.q_2;
import app.db.u_2;
import app.db.z_2;
import l3.a_2;
import l3.b_2;
import o3.k_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastUpdateTimeDaoImpl implements LastUpdateTimeDao {
  public final q_2 database;

  public final i_2 insertAdapter;

  public final z_2 updateStatement;

  public LastUpdateTimeDaoImpl(final q_2 database) {
    this.database = database;
    this.insertAdapter = new i_2(database) {
      // SQL of the insert statement
      @Override
      public String e() {
        // INSERT OR REPLACE: a row that clashes with an existing key is replaced, so writing the
        // same entry again overwrites it instead of failing. key is backquoted because KEY is an
        // SQLite keyword.
        return "INSERT OR REPLACE INTO `MH_TB_LAST_UPDATE_TIME` (`member_id`,`key`,`value`,`description`) VALUES (?,?,?,?)";
      }

      // Binds one entity to the insert statement
      @Override
      public void i(final k_2 statement, final Object entity) {
        bind(statement, (UserNote) entity);
      }

      public void bind(final k_2 statement, final UserNote entity) {
        if (entity.memberId == null) {
          statement.t0(1);
        } else {
          statement.u(1, entity.memberId);
        }
        if (entity.key == null) {
          statement.t0(2);
        } else {
          statement.u(2, entity.key);
        }
        // value is a primitive long, so it has no null branch.
        statement.W(3, entity.value);
        if (entity.description == null) {
          statement.t0(4);
        } else {
          statement.u(4, entity.description);
        }
      }
    };
    this.updateStatement = new z_2(database) {
      @Override
      public String e() {
        final String _query = "UPDATE mh_tb_last_update_time SET value = ? AND description = ? WHERE member_id = ? AND `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserNote note) {
    database.d();
    database.e();
    try {
      insertAdapter.k(note);
      database.D();
    } finally {
      database.i();
    }
  }

  @Override
  public UserNote getByMemberAndKey(final String memberId, final String key) {
    // Only the first matching row is mapped. If none matches, null is returned.
    final String _sql = "SELECT * FROM mh_tb_last_update_time WHERE member_id = ? AND `key` = ?";
    final u_2 _statement = u_2.j(_sql, 2);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, memberId);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.u(_argIndex, key);
    }
    database.d();
    final Cursor _cursor = b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = a_2.d(_cursor, "member_id");
      final int _cursorIndexOfKey = a_2.d(_cursor, "key");
      final int _cursorIndexOfValue = a_2.d(_cursor, "value");
      final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
      final UserNote _result;
      if (_cursor.moveToFirst()) {
        _result = new UserNote();
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _result.memberId = null;
        } else {
          _result.memberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        // value is read with no isNull check, unlike the String columns.
        _result.value = _cursor.getLong(_cursorIndexOfValue);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Object> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
