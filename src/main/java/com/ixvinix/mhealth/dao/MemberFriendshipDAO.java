/*
 * Stores each member's friend list as rows that pair member_id with friend_id, plus the friend's
 * nickname and photo id. The table declares no primary key. Inserts, updates and the single-row
 * lookup address a row by the member_id and friend_id pair, but deletion matches friend_id alone.
 * Both query methods return Cursors that the caller must close.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;

public class MemberFriendshipDAO extends BaseDAO{

private final String TABLE_NAME = "MH_TB_MEMBER_FRIENDSHIP";
	
	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " (" 
				+ "member_id CHAR( 22 )  NOT NULL,"
				+ "friend_id CHAR( 22 )  NOT NULL,"
				+ "nickname VARCHAR( 128 )  NOT NULL,"
				+ "album_photo_id CHAR( 22 )"
				+");";
	
	public MemberFriendshipDAO(SQLiteDatabase myDatabase){
		//建立DB
		createMembersFriendshipDB(myDatabase);
	}
	
	private void createMembersFriendshipDB(SQLiteDatabase myDatabase){
		//建立table
		try{
			// Below database version 4 the table is dropped and recreated empty, which loses the
			// stored friendships.
			if(myDatabase.getVersion()<4){
				String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
				myDatabase.execSQL(sql);
			}
			if(!tabbleIsExist(TABLE_NAME,myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	public void insertMemberFriendshipDB(SQLiteDatabase myDatabase, MemberFriendshipWrapper memberFriendshipWrapper){
		//insert into db
		String INSERT_STATMENT = "INSERT INTO MH_TB_MEMBER_FRIENDSHIP (member_id,friend_id,nickname,album_photo_id)"
								+"VALUES(?,?,?,?)";
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		try{
			// All four values must be non-null, because bindString throws on null. With no key,
			// inserting the same pair twice stores two rows.
			myInsertStatement.bindString(1, memberFriendshipWrapper.memberId);
			myInsertStatement.bindString(2, memberFriendshipWrapper.friendId);
			myInsertStatement.bindString(3, memberFriendshipWrapper.nickname);
			myInsertStatement.bindString(4, memberFriendshipWrapper.albumPhotoId);
			myInsertStatement.execute();
		}finally{
			myInsertStatement.close();
		}
	}

	public void delMemberFriendship(SQLiteDatabase myDatabase, String strFriendId){
		//delete db
		String sql = "delete from "+TABLE_NAME +" where friend_id=?";
		// Removes every row with this friend_id across all member_id values, not one member's
		// entry.
		myDatabase.execSQL(sql, new Object[]{String.valueOf(strFriendId)});
	}
	public void updateMemberFriendshipDB(SQLiteDatabase myDatabase, MemberFriendshipWrapper memberFriendshipWrapper){
		//update db
		if(memberFriendshipWrapper != null){
			ContentValues tmpUpdtValues = new ContentValues();
			//updt
			tmpUpdtValues.put("nickname", memberFriendshipWrapper.nickname);
			tmpUpdtValues.put("album_photo_id", memberFriendshipWrapper.albumPhotoId);
			String strWhere="member_id=? AND friend_id=?";
			// Rewrites only nickname and album_photo_id. When no row has this pair, nothing
			// changes.
			myDatabase.update(TABLE_NAME, tmpUpdtValues, strWhere,
					new String[]{String.valueOf(memberFriendshipWrapper.memberId), String.valueOf(memberFriendshipWrapper.friendId)});
		}
	}
	
	/**
	 * The INNER JOIN drops any friendship whose album_photo_id is null or has no match in
	 * MH_TB_ALBUM_PHOTO. path_icon and icon come from the matched photo row.
	 */
	public Cursor queryMemberFriendship(SQLiteDatabase myDatabase, String strMemberId){
		//select db
		String SELECT_STATEMENT = "SELECT one.member_id, one.friend_id, one.nickname, one.album_photo_id,two.path_icon,two.icon " +
							"FROM MH_TB_MEMBER_FRIENDSHIP one INNER JOIN " +
							"MH_TB_ALBUM_PHOTO two ON one.album_photo_id=two.album_photo_id " +
							"WHERE one.member_id=?";
		return myDatabase.rawQuery(SELECT_STATEMENT, new String[]{String.valueOf(strMemberId)});
	}
	
	/**
	 * Fetches the rows for one member-friend pair. If the pair was inserted twice, both rows come
	 * back.
	 */
	public Cursor queryMemberFriendship(SQLiteDatabase myDatabase, MemberFriendshipWrapper memberFriendshipWrapper){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_MEMBER_FRIENDSHIP where member_id=? AND friend_id=?";
		return myDatabase.rawQuery(SELECT_STATEMENT,
				new String[]{String.valueOf(memberFriendshipWrapper.memberId), String.valueOf(memberFriendshipWrapper.friendId)});
	}
	
}
