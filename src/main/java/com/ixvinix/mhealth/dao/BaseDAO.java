/*
 * Holds the version numbers that the DAO subclasses compare with the database's stored version to
 * decide whether to drop their table, and a helper that reports whether a table exists.
 */
package com.ixvinix.mhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDAO {
	//DB VERSION
	public final int VERSION 					=15; 
	
	/**
	 * Each DAO compares the stored database version with one of these constants and drops its
	 * table when the stored version is lower.
	 */
	public final int ALBUM_PHOTO_VERSION		=0;
	public final int FEED_VERSION   			=16;
	public final int LAST_UPDATE_TIME_VERSION	=8;
	public final int MEMBER_VERSION 			=4; 
	public final int MEMBER_FRIENDSHIP_VERSION 	=4; 
	public final int NOTIFY_VERSION 			=13;
	public final int ROUTE_VERSION				=4;  
	public final int SETTING_PARAMS_VERSION		=4;
	public final int WORKOUT_VERSION			=7;  
	public final int WORKOUT_PHOTOS_VERSION 	=0;
	public final int WORKOUT_TAG_VERSION    	=0;
	public final int WORKOUT_TRACK_POINTS_VERSION=4;  
	/**
	 * check table is exist
	 * @param tableName
	 * @param myDatabase
	 * @return
	 */
	public boolean tabbleIsExist(String tableName, SQLiteDatabase myDatabase) {
		// Returns false for a null name, for a name absent from sqlite_master, or when the query
		// throws; the name is trimmed before matching.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "SELECT count(*) FROM sqlite_master " + "WHERE type='table' and name=?";
			cursor = myDatabase.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		cursor.close();
		
		return result;
	}
}
