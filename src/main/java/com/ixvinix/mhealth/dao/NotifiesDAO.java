/*
 * Caches notifications per member in an SQLite table. The constructor builds the table and
 * rebuilds it when the database version is below 13. Rows come in through insertNotifiesDB.
 * isOverTotalCount then counts a member's rows via queryNotifies and trims the oldest by
 * publish_time through delLast, leaving 40. The update methods change only read state, friendship
 * or participation, matching on member_id plus notify_id. Cursors returned from the queries belong
 * to the caller.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.NotifyWrapper;

public class NotifiesDAO extends BaseDAO{

private final String TABLE_NAME = "MH_TB_NOTIFY";
	
	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " (" 
				+ "notify_id  BIGINT  NOT NULL,"
				+ "sender_id  BIGINT,"
				+ "member_id CHAR( 22 )  NOT NULL,"
				+ "action VARCHAR( 64 )  NOT NULL,"
				+ "message VARCHAR( 128 )  NOT NULL,"
				+ "parent_id  CHAR( 22 )  NOT NULL,"
				+ "is_read  CHAR( 1 )  NOT NULL,"
				+ "publish_time LONG NOT NULL,"
				+ "sender_name VARCHAR( 128 )  NOT NULL,"
				+ "sender_icon VARCHAR( 128 ),"
				+ "friendship VARCHAR( 32 ),"
				+ "parent_type VARCHAR( 64 ),"
				+ "link VARCHAR( 512 ),"
				+ "title TEXT,"
				+ "pic TEXT,"
				+"member_participant INTEGER DEFAULT 0"
				+ ");";
	
	public NotifiesDAO(SQLiteDatabase myDatabase){
		//建立DB
		createNotifiesDB(myDatabase);
	}
	
	private void createNotifiesDB(SQLiteDatabase myDatabase){
		//建立table
		try{
			// The threshold here is 13, so this table is emptied and recreated for any database
			// version from 0 to 12.
			if(myDatabase.getVersion()<13){
				String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
				myDatabase.execSQL(sql);
			}
			if(!tabbleIsExist(TABLE_NAME,myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	public void insertNotifiesDB(SQLiteDatabase myDatabase, NotifyWrapper notifyWrapper){
		//insert into db
		String INSERT_STATMENT = "INSERT INTO MH_TB_NOTIFY (notify_id,sender_id,member_id,action,message,parent_id,is_read,publish_time,sender_name,sender_icon,friendship,parent_type,link,member_participant,title,pic)"
								+"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Bind positions follow the INSERT column list, not the table order: member_participant is
		// position 14, ahead of title and pic. Every string bound must be non-null, since
		// bindString throws on null.
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		myInsertStatement.bindLong(1, notifyWrapper.notifyId);
		myInsertStatement.bindLong(2, notifyWrapper.senderId);
		myInsertStatement.bindString(3, notifyWrapper.memberId);
		myInsertStatement.bindString(4, notifyWrapper.action);
		myInsertStatement.bindString(5, notifyWrapper.message);
		myInsertStatement.bindString(6, notifyWrapper.parentId);
		myInsertStatement.bindString(7, notifyWrapper.isRead);
		myInsertStatement.bindLong(8, notifyWrapper.publishTime);
		myInsertStatement.bindString(9, notifyWrapper.senderName);
		myInsertStatement.bindString(10, notifyWrapper.senderIcon);
		myInsertStatement.bindString(11, notifyWrapper.friendship);
		myInsertStatement.bindString(12, notifyWrapper.parentType);
		myInsertStatement.bindString(13, notifyWrapper.link);
		myInsertStatement.bindLong(14, notifyWrapper.isParticipant);
		myInsertStatement.bindString(15, notifyWrapper.title);
		myInsertStatement.bindString(16, notifyWrapper.pic);
		myInsertStatement.execute();
		myInsertStatement.close();
	}
	
	public void delNotifies(SQLiteDatabase myDatabase, long notifyId, String memberId){
		//delete db
		String sql = "delete from "+TABLE_NAME +" where notify_id="+ notifyId+" AND member_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(memberId)});
	}
	
	/**
	 * Deletes a member's nTotalNamer oldest rows. The subquery sorts that member's rows by
	 * publish_time ascending and takes the first nTotalNamer rowids. For example, with 43 rows and
	 * nTotalNamer 3, the three earliest are removed.
	 */
	public void delLast(SQLiteDatabase myDatabase,int nTotalNamer, String memberId){
		//記的過濾對象是member_id
		
		//刪除最舊的回應 
		String sql= "delete from "+ TABLE_NAME+" WHERE rowid IN "+
					"(SELECT rowid from "+TABLE_NAME+" " +
					"WHERE member_id=? order by publish_time ASC LIMIT "+nTotalNamer+")";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(memberId)});
	}
	
	public void delNotifies(SQLiteDatabase myDatabase, String memberId){
		//delete db
		String sql = "delete from "+TABLE_NAME +" WHERE member_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(memberId)});
	}
	
	/**
	 * Returns rows newest first. isOverTotalCount uses only the row count of this Cursor.
	 */
	public Cursor queryNotifies(SQLiteDatabase myDatabase, String memberId){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_NOTIFY WHERE member_id=? order by publish_time DESC";
		return myDatabase.rawQuery(SELECT_STATEMENT, new String[]{String.valueOf(memberId)});
	}
	
	/**
	 * Matches notify_id alone, so rows with that id under any member are returned.
	 */
	public Cursor queryNotifiesId(SQLiteDatabase myDatabase, long notifyId){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_NOTIFY WHERE notify_id="+notifyId;
		return myDatabase.rawQuery(SELECT_STATEMENT, null);
	}
	
	public void updateNotifiesDB(SQLiteDatabase myDatabase, NotifyWrapper notifyWrapper){
		//update db
		if(notifyWrapper != null){
			ContentValues tmpUpdtValues = new ContentValues();
			//updt
			tmpUpdtValues.put("is_read", notifyWrapper.isRead);
			tmpUpdtValues.put("friendship", notifyWrapper.friendship);
			
			String strWhere="member_id=? AND notify_id="+notifyWrapper.notifyId;
			myDatabase.update(TABLE_NAME, tmpUpdtValues, strWhere, new String[]{String.valueOf(notifyWrapper.memberId)});
		}
	}
	public void updateNotifiesDB_participant(SQLiteDatabase myDatabase, NotifyWrapper notifyWrapper){
		if(notifyWrapper != null){
			ContentValues tmpUpdtValues = new ContentValues();
			// Sets member_participant alone, matching rows the same way as updateNotifiesDB.
			tmpUpdtValues.put("member_participant", notifyWrapper.isParticipant);
			String strWhere="member_id=? AND notify_id="+notifyWrapper.notifyId;
			myDatabase.update(TABLE_NAME, tmpUpdtValues, strWhere, new String[]{String.valueOf(notifyWrapper.memberId)});
		}
	}
	
	public void isOverTotalCount(SQLiteDatabase myDatabase, String memberId){
		//判斷該user的notifies是否超過40個
		//超過則從最舊的開始刪除 刪除道一剛好40個時中斷。
		Cursor c=queryNotifies(myDatabase, memberId);
		// For example, 45 rows exceed 40, so delLast removes 45 - 40 = 5 of the oldest and 40
		// remain. With 40 or fewer rows nothing is deleted.
		if(c!=null && c.getCount()>40){
			delLast(myDatabase,c.getCount()-40,memberId);
		}
		c.close();
	}
	
}
