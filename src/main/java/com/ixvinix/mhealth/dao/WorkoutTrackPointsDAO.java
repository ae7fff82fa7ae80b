/*
 * Records the track points of workouts in MH_TB_WORKOUT_TRACK_POINTS; each row is keyed by workout
 * guid and duration and carries position, distance and the other readings plus an upload flag.
 * Points are written one at a time by insertWorkoutTrackPointsDB or in batches from a queue by
 * insertWorkoutTrackPointsDB_New, both through INSERT_STATMENT and bind. Upload code reads the 'N'
 * rows ordered by duration and marks a range, a single point or a whole workout 'Y'.
 * updateWorkoutTrackPointsDB can move all of a workout's points to another guid.
 */
package com.ixvinix.mhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;

import java.util.Queue;

/**
 * The track points of each workout (guid), in the column order that
 * TrackPointsWrapper.setDBTrackPointsWrapper reads. is_transmitted is "N" until the point has
 * been uploaded.
 */
public class WorkoutTrackPointsDAO extends BaseDAO {

	private final String TABLE_NAME = "MH_TB_WORKOUT_TRACK_POINTS";

	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " ("
				+ "guid CHAR( 22 ) NOT NULL,"
				+ "duration INT NOT NULL,"
				+ "lng DOUBLE NOT NULL,"
				+ "lat DOUBLE NOT NULL,"
				+ "distance DOUBLE NOT NULL,"
				+ "speed INT NOT NULL,"
				+ "altitude INT NOT NULL,"
				+ "hrm INT NOT NULL,"
				+ "cad INT NOT NULL,"
				+ "calorie INT NOT NULL,"
				+ "flag CHAR( 1 ),"
				+ "is_transmitted CHAR( 1 )"
				+ ");";

	/**
	 * The twelve placeholders line up with bind's indexes 1 to 12, so adding a column means
	 * changing DATABASE_CREATE_TABLE, this string and bind together.
	 */
	private final String INSERT_STATMENT = "INSERT INTO MH_TB_WORKOUT_TRACK_POINTS (guid,duration,lng,lat,distance,speed,altitude,hrm,cad,calorie,flag,is_transmitted)"
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";

	public WorkoutTrackPointsDAO(SQLiteDatabase myDatabase){
		try{
			// Databases below this table's version drop and rebuild it.
			if(myDatabase.getVersion() < WORKOUT_TRACK_POINTS_VERSION){
				myDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			}
			if(!tabbleIsExist(TABLE_NAME, myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}

	private void bind(SQLiteStatement statement, TrackPointsWrapper trackPointsWrapper){
		// SQLiteStatement.bindString throws IllegalArgumentException on null, so guid, flag and
		// isTransmitted must be set on every wrapper that is inserted.
		statement.bindString(1, trackPointsWrapper.guid);
		statement.bindLong(2, trackPointsWrapper.duration);
		statement.bindDouble(3, trackPointsWrapper.lng);
		statement.bindDouble(4, trackPointsWrapper.lat);
		statement.bindDouble(5, trackPointsWrapper.distance);
		statement.bindLong(6, trackPointsWrapper.speed);
		statement.bindLong(7, trackPointsWrapper.altitude);
		statement.bindLong(8, trackPointsWrapper.hrm);
		statement.bindLong(9, trackPointsWrapper.cad);
		statement.bindLong(10, trackPointsWrapper.calorie);
		statement.bindString(11, trackPointsWrapper.flag);
		statement.bindString(12, trackPointsWrapper.isTransmitted);
	}

	/** A single all-zero point for a workout that has no track. */
	public void insertWorkoutTrackPointsDBZero(SQLiteDatabase myDatabase, String guid){
		TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
		trackPointsWrapper.guid = guid;
		// Every field other than guid keeps the wrapper's default, and bind needs the defaults for
		// flag and isTransmitted to be non-null strings.
		insertWorkoutTrackPointsDB(myDatabase, trackPointsWrapper);
	}

	public void insertWorkoutTrackPointsDB(SQLiteDatabase myDatabase, TrackPointsWrapper trackPointsWrapper){
		// Compiles a fresh statement on each call and closes it afterwards; batches go through
		// insertWorkoutTrackPointsDB_New, which reuses one statement.
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		bind(myInsertStatement, trackPointsWrapper);
		myInsertStatement.executeInsert();
		myInsertStatement.close();
	}

	/** Writes every queued point in one transaction and takes it off the queue. */
	public void insertWorkoutTrackPointsDB_New(SQLiteDatabase myDatabase, Queue<TrackPointsWrapper> listTrackPointsWrapper){
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		// written counts the inserted rows so that only those points leave the queue. If an insert
		// throws, the transaction rolls back and the exception propagates before the poll loop, so
		// the queue stays whole for a retry.
		int written = 0;
		myDatabase.beginTransaction();
		try{
			for(TrackPointsWrapper trackPointsWrapper : listTrackPointsWrapper){
				bind(myInsertStatement, trackPointsWrapper);
				myInsertStatement.executeInsert();
				written++;
			}
			myDatabase.setTransactionSuccessful();
		}finally{
			myDatabase.endTransaction();
			myInsertStatement.close();
		}
		// Polls exactly written items from the head; for a FIFO queue these are the points just
		// stored, e.g. 3 written gives 3 polls.
		while(written-- > 0){
			listTrackPointsWrapper.poll();
		}
	}

	public Cursor queryWorkoutTrackPoints(SQLiteDatabase myDatabase, String guid){
		// Ordered by duration, so the cursor walks the track from its start.
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? ORDER BY duration", new String[]{guid});
	}

	public Cursor queryWorkoutTrackPointsCount(SQLiteDatabase myDatabase, String guid){
		// Returns one row with a single column holding the count, which is 0 for a workout with no
		// points.
		return myDatabase.rawQuery("SELECT count(*) FROM " + TABLE_NAME + " WHERE guid=?", new String[]{guid});
	}

	/** The points of the workout not uploaded yet. */
	public Cursor queryWorkoutTrackPointsTransmitted(SQLiteDatabase myDatabase, String guid){
		return myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE guid=? AND is_transmitted='N' ORDER BY duration", new String[]{guid});
	}

	public void delWorkoutTrackPoints(SQLiteDatabase myDatabase, String guid){
		myDatabase.delete(TABLE_NAME, "guid=?", new String[]{guid});
	}

	/** Moves the points of olderGuid onto the wrapper's guid with the wrapper's transmitted flag. */
	public void updateWorkoutTrackPointsDB(SQLiteDatabase myDatabase, TrackPointsWrapper trackPointsWrapper, String olderGuid){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET guid=?, is_transmitted=? WHERE guid=?",
				new Object[]{trackPointsWrapper.guid, trackPointsWrapper.isTransmitted, olderGuid});
	}

	/** Marks the points from lDurationS to lDurationE as uploaded. */
	public void updateWorkoutTrackPointsDB_New(SQLiteDatabase myDatabase, String guid, long lDurationS, long lDurationE){
		// Both ends are inclusive: with S=10 and E=20, points at durations 10, 15 and 20 are all
		// flagged.
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted='Y' WHERE guid=? AND duration>=? AND duration<=?",
				new Object[]{guid, lDurationS, lDurationE});
	}

	public void updateWorkoutTrackPointsDBAll(SQLiteDatabase myDatabase, String guid){
		// Flags every point of the workout as uploaded, whatever its duration.
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted='Y' WHERE guid=?", new Object[]{guid});
	}

	/** Sets the transmitted flag of one point (guid and duration). */
	public void updateWorkoutTrackPointsDB(SQLiteDatabase myDatabase, TrackPointsWrapper trackPointsWrapper){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted=? WHERE guid=? AND duration=?",
				new Object[]{trackPointsWrapper.isTransmitted, trackPointsWrapper.guid, trackPointsWrapper.duration});
	}

	/** Sets the transmitted flag of every point of the wrapper's workout. */
	public void updateWorkoutTrackPointsForced(SQLiteDatabase myDatabase, TrackPointsWrapper trackPointsWrapper){
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET is_transmitted=? WHERE guid=?",
				new Object[]{trackPointsWrapper.isTransmitted, trackPointsWrapper.guid});
	}
}
