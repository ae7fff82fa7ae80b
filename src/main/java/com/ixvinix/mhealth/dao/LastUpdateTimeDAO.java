/*
 * Keeps named long values for each member, looked up by member_id and key, in one SQLite table.
 * The constructor drops the table when the stored database version is below
 * LAST_UPDATE_TIME_VERSION and creates it if absent. Callers then insert a first value, change it
 * later with the update method and read it back through queryLastUpdateTime.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;

public class LastUpdateTimeDAO extends BaseDAO{ 
	private final String TABLE_NAME="MH_TB_LAST_UPDATE_TIME";
	/**
	 * The table has no key or unique constraint, so inserting the same member_id and key twice
	 * leaves two rows; the update then changes both and the query returns both.
	 */
	private final String DATABASE_CREATE_TABLE=
		"create table "+TABLE_NAME+" ("+
		"member_id CHAR( 22 )  NOT NULL,"+
		"key  VARCHAR( 128 )  NOT NULL,"+
		"value LONG,"+
		"description VARCHAR( 512 )"+
		");";
	
	public LastUpdateTimeDAO(SQLiteDatabase myDatabase){
		createLastUpdateTimeDB(myDatabase);
	}
	/**
	 * create lastUpdateTime table
	 * @param myDatabase
	 */
	private void createLastUpdateTimeDB(SQLiteDatabase myDatabase){
		// LAST_UPDATE_TIME_VERSION is 8, so a database reporting version 7 or lower starts with an
		// empty table. Exceptions are caught and not rethrown.
		try
		{
			//drop the table when the database is older than the table version
			if(myDatabase.getVersion()<LAST_UPDATE_TIME_VERSION)
				myDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
			if(!tabbleIsExist(TABLE_NAME, myDatabase)){
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
			}
		}catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * insert into lastUpdateTime table
	 * @param myDatabase
	 * @param lastUpdateTimeWrapper wrapper
	 */
	public void insertLastUpdateTimeDB(SQLiteDatabase myDatabase,LastUpdateTimeWrapper lastUpdateTimeWrapper)
	{
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(
				"INSERT INTO "+TABLE_NAME+" (member_id,key,value,description)"+
				"VALUES(?,?,?,?)");
		
		try {
		// bindString rejects null, so memberId, key and description must be set.
		myInsertStatement.bindString(1, lastUpdateTimeWrapper.memberId);
		myInsertStatement.bindString(2, lastUpdateTimeWrapper.key);
		myInsertStatement.bindLong(3, lastUpdateTimeWrapper.value);
		myInsertStatement.bindString(4, lastUpdateTimeWrapper.description);
		
		myInsertStatement.execute();
		} finally {
			myInsertStatement.close();
		}
		
	}
	/**
	 * update lastUpdate Time
	 * @param myDatabase
	 * @param lastUpdateTimeWrapper
	 */
	public void updateLastUpdateTimeDB(SQLiteDatabase myDatabase,LastUpdateTimeWrapper lastUpdateTimeWrapper){
		// A null wrapper is ignored. When no row matches, nothing is updated or inserted, so the
		// first value must come from insertLastUpdateTimeDB.
		if(lastUpdateTimeWrapper!=null){

			ContentValues val=new ContentValues();
			
			val.put("value", lastUpdateTimeWrapper.value);
			val.put("description", lastUpdateTimeWrapper.description);
			
			myDatabase.update(
							TABLE_NAME,
							val, 
							"member_id=? AND key= ?",
							new String[]{String.valueOf(lastUpdateTimeWrapper.memberId),String.valueOf(lastUpdateTimeWrapper.key)});
		}
		
	}
	/**
	 * query by member_id and key
	 * @param myDatabase
	 * @param member_id
	 * @param key
	 * @return Cursor
	 */
	public Cursor queryLastUpdateTime(SQLiteDatabase myDatabase,String member_id,String key)
	{
		String sql= "SELECT * FROM "+TABLE_NAME+" " +
				    "where member_id=? AND key= ?";
		
		// The caller must close the returned cursor; no match yields an empty one.
		Cursor result = myDatabase.rawQuery(sql, new String[]{String.valueOf(member_id),String.valueOf(key)});
		return result;
	}
	
}
