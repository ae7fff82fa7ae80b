/*
 * Keeps one profile row per member in an SQLite table keyed by member_id. The constructor creates
 * the table, so it must run before any other method. Each method takes the open database as an
 * argument. Inserts bind values by position on a compiled statement, while updates match on
 * member_id.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.MemberWrapper;

public class MemberDAO extends BaseDAO{

	private final String TABLE_NAME = "MH_TB_MEMBER";
	
	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " (" 
				+ "member_id CHAR( 22 )  NOT NULL primary key,"
				+ "nickname VARCHAR( 128 )  NOT NULL,"
				+ "gender CHAR( 1 )  NOT NULL,"
				+ "birthday VARCHAR( 10 )," 
				+ "height INT," 
				+ "weight INT," 
				+ "album_photo_id CHAR( 22 )," 
				+ "rest_hrm INT,"
				+ "step_distance INT,"
				+ "contact_email TEXT"
				+ ");";
	
	public MemberDAO(SQLiteDatabase myDatabase){
		//建立DB
		createMembersDB(myDatabase);
	}
	
	private void createMembersDB(SQLiteDatabase myDatabase){
		//建立table
		try{
			// A database below version 4 loses this table. At version 3 it is dropped and then
			// recreated empty below, while at version 4 or higher the stored rows are kept.
			if(myDatabase.getVersion()<4){
				String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
				myDatabase.execSQL(sql);
			}
			if(!tabbleIsExist(TABLE_NAME,myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			// A failure while dropping or creating is caught here and not rethrown, so
			// construction still completes.
			e.getMessage();
		}
	}
	
	public void insertMemberDB(SQLiteDatabase myDatabase, MemberWrapper memberWrapper){
		//insert into db
		String INSERT_STATMENT = "INSERT INTO MH_TB_MEMBER (member_id,nickname,gender,birthday,height,weight,album_photo_id,rest_hrm,step_distance,contact_email)"
								+"VALUES(?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		try{
		// bindString throws IllegalArgumentException on null, so every string field must be
		// non-null here, even birthday and contactEmail. Reusing an existing member_id breaks the
		// primary key.
		myInsertStatement.bindString(1, memberWrapper.memberId);
		myInsertStatement.bindString(2, memberWrapper.nickname);
		myInsertStatement.bindString(3, memberWrapper.gender);
		myInsertStatement.bindString(4, memberWrapper.birthday);
		myInsertStatement.bindLong(5, memberWrapper.height);
		myInsertStatement.bindLong(6, memberWrapper.weight);
		myInsertStatement.bindString(7, memberWrapper.albumPhotoId);
		myInsertStatement.bindLong(8, memberWrapper.restHrm);
		myInsertStatement.bindLong(9, memberWrapper.stepDistance);
		myInsertStatement.bindString(10, memberWrapper.contactEmail);
		myInsertStatement.execute();
		}finally{
			myInsertStatement.close();
		}
	}

	public void delMember(SQLiteDatabase myDatabase, String strMemberId){
		//delete db
		String sql = "delete from "+TABLE_NAME +" where member_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(strMemberId)});
	}
	
	public void updateMemberDB(SQLiteDatabase myDatabase, MemberWrapper memberWrapper){
		//update db
		if(memberWrapper != null){
			ContentValues tmpUpdtValues = new ContentValues();
			//updt
			tmpUpdtValues.put("nickname", memberWrapper.nickname);
			tmpUpdtValues.put("gender", memberWrapper.gender);
			tmpUpdtValues.put("birthday", memberWrapper.birthday);
			tmpUpdtValues.put("height", memberWrapper.height);
			tmpUpdtValues.put("weight", memberWrapper.weight);
			tmpUpdtValues.put("album_photo_id", memberWrapper.albumPhotoId);
			
			//測定靜息心率(bpm)，大於0才更新
			if(memberWrapper.restHrm >0){
				// For example, restHrm 0 leaves a stored 62 in place.
				tmpUpdtValues.put("rest_hrm", memberWrapper.restHrm);
			}
			// A stepDistance of 0 or less is left out of the update, so the column keeps its
			// previous value.
			if(memberWrapper.stepDistance>0){
				tmpUpdtValues.put("step_distance", memberWrapper.stepDistance);
			}
			tmpUpdtValues.put("contact_email", memberWrapper.contactEmail);
			
			String strWhere="member_id=?";
			// When no row has this member_id, nothing is written and no row is inserted.
			myDatabase.update(TABLE_NAME, tmpUpdtValues, strWhere, new String[]{String.valueOf(memberWrapper.memberId)});
		}
	}
	
	public Cursor queryMember(SQLiteDatabase myDatabase, String strMemberId){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_MEMBER where member_id=?";
		// Returns at most one row because member_id is the primary key. The caller must close the
		// Cursor.
		return myDatabase.rawQuery(SELECT_STATEMENT, new String[]{String.valueOf(strMemberId)});
	}
	
}
