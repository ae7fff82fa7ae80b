package com.ixvinix.mhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;

/**
 * The friends tagged on each workout (guid), in the column order that
 * WorkoutTagWrapper.setDBWorkoutTagWrapper reads. update_type is "I" for an added tag and "D"
 * for a removed one; is_transmitted is "N" until the change has been uploaded.
 */
public class WorkoutTagDAO extends BaseDAO {

	private final String TABLE_NAME = "MH_TB_WORKOUT_TAG";

	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " ("
				+ "guid CHAR( 22 ) NOT NULL,"
				+ "member_id CHAR( 22 ) NOT NULL,"
				+ "nickname VARCHAR( 128 ),"
				+ "album_photo_id CHAR( 22 ),"
				+ "update_type CHAR( 1 ),"
				+ "is_transmitted CHAR( 1 ),"
				+ "path_icon TEXT,"
				+ "icon TEXT"
				+ ");";

	public WorkoutTagDAO(SQLiteDatabase myDatabase){
		try{
			if(!tabbleIsExist(TABLE_NAME, myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}

	public void insertWorkoutTagDB(SQLiteDatabase myDatabase, WorkoutTagWrapper workoutTagWrapper){
		myDatabase.execSQL("INSERT INTO " + TABLE_NAME + " (guid,member_id,nickname,album_photo_id,update_type,is_transmitted,path_icon,icon) VALUES(?,?,?,?,?,?,?,?)",
				new Object[]{workoutTagWrapper.guid, workoutTagWrapper.memberId, workoutTagWrapper.nickname, workoutTagWrapper.albumPhotoId,
						workoutTagWrapper.updateType, workoutTagWrapper.isTransmitted, workoutTagWrapper.pathIcon, workoutTagWrapper.icon});
	}

	/** The workout's tags that are not removed. */
	public Cursor queryWorkoutTag(SQLiteDatabase myDatabase, String guid){
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? AND update_type<>'D'", new String[]{guid});
	}

	/** The guids of the workouts that have tag changes not uploaded yet. */
	public Cursor queryWorkoutTagGroupTransmitted(SQLiteDatabase myDatabase){
		return myDatabase.rawQuery("SELECT guid FROM " + TABLE_NAME + " WHERE is_transmitted='N' GROUP BY guid", null);
	}

	/** The workout's tag changes not uploaded yet. */
	public Cursor queryWorkoutTagTransmitted(SQLiteDatabase myDatabase, String guid){
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? AND is_transmitted='N'", new String[]{guid});
	}

	/** Moves the tags of olderGuid onto guid with the given transmitted flag. */
	public void updateWorkoutTagDB(SQLiteDatabase myDatabase, String guid, String olderGuid, boolean bIsTransmitted){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET guid=?, is_transmitted=? WHERE guid=?",
				new Object[]{guid, bIsTransmitted ? "Y" : "N", olderGuid});
	}

	public void delWorkoutTag(SQLiteDatabase myDatabase){
		myDatabase.delete(TABLE_NAME, null, null);
	}

	/** Drops the removed tags whose removal has been uploaded. */
	public void delWorkoutTagTransmitted(SQLiteDatabase myDatabase){
		myDatabase.delete(TABLE_NAME, "update_type='D' AND is_transmitted='Y'", null);
	}

	public void delWorkoutTag(SQLiteDatabase myDatabase, String guid, String memberId){
		myDatabase.delete(TABLE_NAME, "guid=? AND member_id=?", new String[]{guid, memberId});
	}

	/** Marks the workout's tag changes as uploaded. */
	public void updateWorkoutTagDB(SQLiteDatabase myDatabase, String guid){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted='Y' WHERE guid=?", new Object[]{guid});
	}

	/** Records a change of one tag, to be uploaded. */
	public void updateWorkoutTagDB(SQLiteDatabase myDatabase, String guid, String updateType, String memberId){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET update_type=?, is_transmitted='N' WHERE guid=? AND member_id=?",
				new Object[]{updateType, guid, memberId});
	}
}
