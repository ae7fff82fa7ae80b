/*
 * Stores and reads album photos through Room's low-level API. The constructor builds one insertion
 * adapter and two shared delete statements over the database, and each write runs in its own
 * transaction. insert writes one PhotoInfo, replacing a conflicting row. The two deletes remove
 * rows by photo id or by member, and findByAlbumId maps the first matching row into a new
 * PhotoInfo. Each acquired statement is released and the cursor is closed in finally blocks, so
 * this happens even when a call throws.
 */
package app.race;

import android.database.Cursor;

import app.model.PhotoInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes mh_tb_album_photo rows for PhotoInfo: guid is the album_photo_id, pathIcon,
 * path and localPath are the local icon, picture and source files, id the owning member.
 */
public final class AlbumPhotoDao_Impl implements AlbumPhotoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PhotoInfo> __insertionAdapterOfPhotoInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByAlbumId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByMember;

  public AlbumPhotoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoInfo = new EntityInsertionAdapter<PhotoInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts on a unique key overwrite the stored row
        // instead of throwing.
        return "INSERT OR REPLACE INTO `MH_TB_ALBUM_PHOTO` (`album_photo_id`,`path_icon`,`path_picture`,`path_source`,`icon`,`picture`,`source`,`member_id`,`feed_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PhotoInfo entity) {
        // Placeholders follow the column list by position: 1 album_photo_id takes guid, 2
        // path_icon takes pathIcon, and so on up to 8 member_id, which takes id.
        bindText(statement, 1, entity.guid);
        bindText(statement, 2, entity.pathIcon);
        bindText(statement, 3, entity.path);
        bindText(statement, 4, entity.localPath);
        bindText(statement, 5, entity.icon);
        bindText(statement, 6, entity.picture);
        bindText(statement, 7, entity.source);
        bindText(statement, 8, entity.id);
        // A profile photo belongs to no feed.
        statement.bindNull(9);
      }
    };
    this.__preparedStmtOfDeleteByAlbumId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM mh_tb_album_photo WHERE album_photo_id = ?";
      }
    };
    this.__preparedStmtOfDeleteByMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM mh_tb_album_photo WHERE member_id = ?";
      }
    };
  }

  /**
   * Used for every text bind here because bindString does not accept null. A null value is bound
   * as SQL NULL instead.
   */
  static void bindText(final SupportSQLiteProgram statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insert(final PhotoInfo photo) {
    // Room throws if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhotoInfo.insert(photo);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByAlbumId(final String albumPhotoId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in the outer finally returns it
    // even if the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAlbumId.acquire();
    // A null id binds NULL, and album_photo_id = NULL is never true, so nothing is deleted.
    bindText(_stmt, 1, albumPhotoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByAlbumId.release(_stmt);
    }
  }

  @Override
  public void deleteByMember(final String memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMember.acquire();
    // The same null rule applies here: a null memberId deletes no row.
    bindText(_stmt, 1, memberId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMember.release(_stmt);
    }
  }

  @Override
  public PhotoInfo findByAlbumId(final String albumPhotoId) {
    // The 1 sizes the pooled query for one argument. The release in the finally block gives it
    // back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mh_tb_album_photo WHERE album_photo_id = ?", 1);
    bindText(_statement, 1, albumPhotoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null. Otherwise only the cursor's first row is mapped.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final PhotoInfo _result = new PhotoInfo();
      // Columns are found by name, so their order in the table does not matter. A missing column
      // throws IllegalArgumentException.
      _result.guid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "album_photo_id"));
      _result.pathIcon = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path_icon"));
      _result.path = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path_picture"));
      _result.localPath = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path_source"));
      _result.icon = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "icon"));
      _result.picture = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "picture"));
      _result.source = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "source"));
      // feed_id is not read back, so feedId keeps its default of 0 in the result.
      _result.id = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member_id"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every field here binds and reads as a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
