/*
 * Stores workout photos in MH_TB_WORKOUT_PHOTOS: each row holds the workout guid, the timestamp,
 * the position where the photo was taken and an upload flag. Upload code finds pending work
 * through queryWorkoutPhotosGroupTransmitted and queryWorkoutPhotosTransmitted, then flags each
 * photo 'Y' by guid and timestamp. updateWorkoutPhotosGuidDB moves a workout's photos to another
 * guid. Returned cursors are left to the caller to close.
 */
package com.ixvinix.mhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;

/**
 * The photos taken during each workout (guid), one per timestamp, in the column order that
 * WorkoutPhotosWrapper reads. is_transmitted is "N" until the photo has been uploaded.
 */
public class WorkoutPhotosDAO extends BaseDAO {

	private final String TABLE_NAME = "MH_TB_WORKOUT_PHOTOS";

	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " ("
				+ "guid CHAR( 22 ) NOT NULL,"
				+ "timestamp LONG NOT NULL,"
				+ "lng DOUBLE NOT NULL,"
				+ "lat DOUBLE NOT NULL,"
				+ "is_transmitted CHAR( 1 )"
				+ ");";

	public WorkoutPhotosDAO(SQLiteDatabase myDatabase){
		try{
			// Unlike the settings and track-point tables, this table is never dropped on a version
			// change; it is only created when missing.
			if(!tabbleIsExist(TABLE_NAME, myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}

	public void insertWorkoutPhotosDB(SQLiteDatabase myDatabase, WorkoutPhotosWrapper workoutPhotosWrapper){
		myDatabase.execSQL("INSERT INTO " + TABLE_NAME + " (guid,timestamp,lng,lat,is_transmitted) VALUES(?,?,?,?,?)",
				new Object[]{workoutPhotosWrapper.guid, workoutPhotosWrapper.timestamp, workoutPhotosWrapper.lng,
						workoutPhotosWrapper.lat, workoutPhotosWrapper.isTransmitted});
	}

	public void delWorkoutPhotos(SQLiteDatabase myDatabase){
		// With no where clause, every photo of every workout is removed.
		myDatabase.delete(TABLE_NAME, null, null);
	}

	public void delWorkoutPhotos(SQLiteDatabase myDatabase, String guid){
		myDatabase.delete(TABLE_NAME, "guid=?", new String[]{guid});
	}

	/** Marks one photo as uploaded. */
	public void updateWorkoutPhotosDB(SQLiteDatabase myDatabase, String guid, long timestamp){
		// A photo is matched by guid plus timestamp, so photos sharing both values are flagged
		// together.
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted='Y' WHERE guid=? AND timestamp=?", new Object[]{guid, timestamp});
	}

	public Cursor queryWorkoutPhotos(SQLiteDatabase myDatabase, String guid){
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? ORDER BY timestamp", new String[]{guid});
	}

	/** The workout's photos not uploaded yet. */
	public Cursor queryWorkoutPhotosTransmitted(SQLiteDatabase myDatabase, String guid){
		// Only rows whose flag is exactly 'N' count, so a row inserted with a null flag is not
		// listed here.
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? AND is_transmitted='N' ORDER BY timestamp", new String[]{guid});
	}

	/** The guids of the workouts that have photos not uploaded yet. */
	public Cursor queryWorkoutPhotosGroupTransmitted(SQLiteDatabase myDatabase){
		return myDatabase.rawQuery("SELECT guid FROM " + TABLE_NAME + " WHERE is_transmitted='N' GROUP BY guid", null);
	}

	public void updateWorkoutPhotosGuidDB(SQLiteDatabase myDatabase, String guid, String olderGuid){
		// Moves every photo of olderGuid to guid, whatever its upload flag.
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET guid=? WHERE guid=?", new Object[]{guid, olderGuid});
	}
}
