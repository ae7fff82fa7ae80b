/*
 * Room-style data access for the cell-site table: the constructor prepares one shared insert
 * statement, and each insert call borrows it, binds the five columns in query order, runs it in
 * its own transaction and hands it back.
 */
package app.deviceinfo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Writes mh_tb_cell_site rows; a row with the timestamp of an existing one replaces it.
 */
public final class CellSiteDaoImpl implements CellSiteDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfInsert;

  public CellSiteDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MH_TB_CELL_SITE` (`timestamp`,`encrypt_content`,`encrypt_iv`,`encrypt_key`,`upload_type`) VALUES (?,?,?,?,?)";
      }
    };
  }

  /**
   * Null strings are bound as SQL NULL because bindString does not accept null, so the null iv and
   * key that CellSiteTracker passes become NULL columns.
   */
  static void bindText(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insert(final long timestamp, final String encryptContent, final String encryptIv,
      final String encryptKey, final String uploadType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
    _stmt.bindLong(1, timestamp);
    bindText(_stmt, 2, encryptContent);
    bindText(_stmt, 3, encryptIv);
    bindText(_stmt, 4, encryptKey);
    bindText(_stmt, 5, uploadType);
    // The outer finally returns the statement even when the insert throws; endTransaction rolls
    // the write back unless setTransactionSuccessful ran first.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeInsert();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfInsert.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
