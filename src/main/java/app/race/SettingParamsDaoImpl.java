/*
 * Stores and looks up per-member settings through Room. The constructor prepares one insert
 * adapter over the shared database, save runs it inside a transaction, and find runs a two-key
 * SELECT and maps the first row back to a SettingsStore. Both paths bind their arguments through
 * bindText, which turns a Java null into SQL NULL.
 */
package app.race;

import android.database.Cursor;

import app.model.SettingsStore;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes mh_tb_setting_params rows for SettingsStore: userId is the member_id,
 * settingName the key, settingValue the value and extraValue the description.
 */
public final class SettingParamsDaoImpl implements SettingParamsDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SettingsStore> __insertionAdapterOfSettingsStore;

  public SettingParamsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingsStore = new EntityInsertionAdapter<SettingsStore>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites any row that conflicts on a unique key instead of failing
        // the save.
        return "INSERT OR REPLACE INTO `MH_TB_SETTING_PARAMS` (`member_id`,`key`,`value`,`description`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SettingsStore entity) {
        // Indexes 1 to 4 follow the column order in the query above, so reordering either side
        // stores values in the wrong columns.
        bindText(statement, 1, entity.userId);
        bindText(statement, 2, entity.settingName);
        bindText(statement, 3, entity.settingValue);
        bindText(statement, 4, entity.extraValue);
      }
    };
  }

  /**
   * Taking SupportSQLiteProgram lets one helper bind both the insert statement and the
   * RoomSQLiteQuery in find.
   */
  static void bindText(final SupportSQLiteProgram statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public SettingsStore find(final String memberId, final String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_setting_params WHERE member_id = ? AND `key` = ?", 2);
    // A null memberId or key binds NULL, and because NULL = NULL is never true in SQL, find then
    // returns null.
    bindText(_statement, 1, memberId);
    bindText(_statement, 2, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If several rows match, only the first one is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final SettingsStore _result = new SettingsStore();
      // Columns are found by name, so the order of SELECT * does not matter, and a missing column
      // throws IllegalArgumentException.
      _result.userId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member_id"));
      _result.settingName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "key"));
      _result.settingValue = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "value"));
      _result.extraValue = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description"));
      return _result;
    } finally {
      // Runs on the early null return too, so the cursor is always closed and the query goes back
      // to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void save(final SettingsStore setting) {
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only after setTransactionSuccessful, so a failing insert leaves
    // nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettingsStore.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
