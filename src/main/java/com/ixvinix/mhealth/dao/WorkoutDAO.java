/*
 * Stores workout records in the SQLite table MH_TB_WORKOUT and reads them back. The constructor
 * creates the table or migrates it, based on the database's user version; insert copies the
 * wrapper's fields into a row; the update methods rewrite column subsets of rows matched by guid,
 * some also replacing the guid; the query methods return cursors that the caller must close. The
 * Type_ column-name fields are used in the CREATE string's columns, in ContentValues keys and in
 * SQL text, so all three must stay in step. Insert and the two-argument update read is_transmitted
 * from a track-point cursor obtained through MySportActivity.mDBBean, so that static must be set
 * before they run.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.io.IOException;

public class WorkoutDAO  extends BaseDAO{
	/**
	 * A typed null, used at the getInstance() comparison in the two-argument updateWorkoutDB.
	 */
	private static final MySportActivity NULL = null;
	private final String TABLE_NAME = "MH_TB_WORKOUT" ;
	/**
	 * Full current schema. A freshly created table already holds every column that the ALTER steps
	 * in createWorkoutDB add. SQLite does not enforce declared lengths such as CHAR( 22 ). NOT
	 * NULL columns must get a value on every insert. guid has no UNIQUE or key constraint, so
	 * duplicate guids can coexist.
	 */
	private final String DATABASE_CREATE_TABLE = 
									   "create table " + TABLE_NAME + " ("
									   +"guid CHAR( 22 ) " +" NOT NULL,"
									   +"member_id CHAR( 22 )"+" NOT NULL,"
									   +"sport_type_id BIGINT " +" NOT NULL,"
									   +"sport_mode_id CHAR( 1 ) " +" NOT NULL,"
									   +"album_photo_id " + " CHAR( 22 ),"
									   +"subject VARCHAR( 256 ),"
									   +"description TEXT,"
									   +"goal_time INT,"
									   +"goal_distance "+" INT,"
									   +"goal_calorie "+" INT,"
									   +"goal_route_id CHAR( 22 ),"
									   +"beat_friend_id CHAR( 22 ),"
									   +"beat_friend_route_id CHAR( 22 ),"
									   +"beat_friend_best_record_distance INT,"
									   +"beat_friend_best_record_time "+ " INT,"
									   +"is_tag_friend CHAR( 1 ) " +" NOT NULL,"
									   +"start_time Long "+ " NOT NULL,"
									   +"last_pause_time TIMESTAMP " +" NOT NULL,"
									   +"timezone INT " +" NOT NULL,"
									   +"duration INT " +" NOT NULL,"
									   +"paused_num INT "+ " NOT NULL,"
									   +"paused_time INT "+ " NOT NULL,"
									   +"meteorology VARBINARY( 30 ),"
									   +"calorie " +" INT " +" NOT NULL,"
									   +"distance INT " +" NOT NULL,"
									   +"descent INT,"
									   +"ascent INT,"
									   +"max_altitude INT,"
									   +"min_altitude INT,"
									   +"avg_speed INT,"
									   +"max_speed INT,"
									   +"avg_hrm INT,"
									   +"max_hrm INT,"
									   +"avg_cad INT,"
									   +"max_cad INT,"
									   +"is_complete CHAR( 1 ) " +" NOT NULL,"
									   +"is_transmitted CHAR( 1 ) " +" NOT NULL,"
									   +"like_count " +" INT " + " NOT NULL,"
									   +"comment_count INT " +" NOT NULL,"
									   +"is_like CHAR( 1 ) " +" NOT NULL,"
									   +"social_post VARCHAR( 128 ),"
									   +"photo_count " +" INT," 
									   +"has_smart_sign CHAR( 1 ),"
									   +"max_pace INT,"
									   +"avg_pace INT,"
									   +"min_pace INT,"
									   +"goal_route_type INT,"
									   +"max_temperature FLOAT,"
									   +"min_temperature FLOAT,"
									   +"workout_privacy " + " CHAR( 1 ) " +" NOT NULL," 
									   +"map_privacy CHAR( 1 )" +" NOT NULL,"
									   +"importType TEXT,"
									   + "swimPoolLength TEXT,"
									   + "swimSPL TEXT,"
									   + "swimSWOLF TEXT,"
									   + "swimTotalStroke TEXT,"
									   + "address TEXT"
									   
									   +");";

	

	/**
	 * Each Type_ field is a column name that must match a column in DATABASE_CREATE_TABLE, because
	 * it is used directly as a ContentValues key and inside raw SQL.
	 */
	public final  String	Type_guid = "guid";

	public final  String	Type_member_id = "member_id";

	public final  String	Type_sport_type_id = "sport_type_id";

	public final  String	Type_sport_mode_id = "sport_mode_id";

	public final  String	Type_album_photo_id = "album_photo_id";

	public final  String	Type_subject = "subject";

	public final  String	Type_description = "description";

	public final  String	Type_goal_time = "goal_time";

	public final  String	Type_goal_distance = "goal_distance";

	public final  String	Type_goal_calorie = "goal_calorie";

	public final  String	Type_goal_route_id = "goal_route_id";

	public final  String	Type_beat_friend_id = "beat_friend_id";

	public final  String	Type_beat_friend_route_id = "beat_friend_route_id";

	public final  String	Type_beat_friend_best_record_distance = "beat_friend_best_record_distance";

	public final  String	Type_beat_friend_best_record_time = "beat_friend_best_record_time";

	public final  String	Type_is_tag_friend = "is_tag_friend"; // Y/N

	public final  String	Type_start_time = "start_time";

	public final  String	Type_last_pause_time = "last_pause_time";

	public final  String	Type_timezone = "timezone"; // 時區

	public final  String	Type_duration = "duration";

	public final  String	Type_paused_num = "paused_num";

	public final  String	Type_paused_time = "paused_time";

	public final  String	Type_meteorology = "meteorology";

	public final  String	Type_calorie = "calorie";

	public final  String	Type_distance = "distance";

	public final  String	Type_descent = "descent";

	public final  String	Type_ascent = "ascent";

	public final  String	Type_max_altitude = "max_altitude";

	public final  String	Type_min_altitude = "min_altitude";

	public final  String	Type_avg_speed = "avg_speed";

	public final  String	Type_max_speed = "max_speed";

	public final  String	Type_avg_hrm = "avg_hrm";

	public final  String	Type_max_hrm = "max_hrm";

	public final  String	Type_avg_cad = "avg_cad";

	public final  String	Type_max_cad = "max_cad";

	public final  String	Type_is_complete = "is_complete";

	public final  String	Type_is_transmitted = "is_transmitted";

	public final  String	Type_like_count = "like_count";

	public final  String	Type_comment_count = "comment_count";

	public final  String	Type_is_like = "is_like"; // Y/N

	public final  String	Type_social_post = "social_post";

	public final  String	Type_photo_count = "photo_count";

	public final  String	Type_has_smart_sign = "has_smart_sign"; // Y/N
	
	public final  String	Type_max_pace = "max_pace";
	public final  String	Type_avg_pace = "avg_pace"; 
	public final  String	Type_min_pace = "min_pace";
	public final  String	Type_goal_route_type = "goal_route_type"; 
	public final  String	Type_max_temperature = "max_temperature"; 
	public final  String	Type_min_temperature = "min_temperature";
	public final  String	Type_workout_privacy = "workout_privacy";
	public final  String	Type_map_privacy = "map_privacy" ;
	
	/**
	 * Added by the migration step for versions below 10.
	 */
	public final  String Type_importType = "importType" ;
	
	/**
	 * These four swim columns are added by the migration step for versions below 11.
	 */
	public final  String Type_swimPoolLength ="swimPoolLength" ;
	public final  String Type_swimSPL ="swimSPL" ;
	public final  String Type_swimSWOLF ="swimSWOLF" ;
	public final  String Type_swimTotalStroke ="swimTotalStroke" ;
	
	/**
	 * Added by the migration step for versions below 14; insert fills it from the wrapper's
	 * checkinPlace.
	 */
	public final  String Type_address ="address" ;
	
	/**
	 * Builds or migrates the table synchronously on every construction, so the database must be
	 * open and writable when the DAO is created.
	 */
	public WorkoutDAO(SQLiteDatabase myDatabase,Context context) {// 建構子，呼叫 super 讓父類別初始化
		super();
		createWorkoutDB(myDatabase, context);
	}

	/**
	 * Migration trace: at version 5 the table is dropped, then recreated whole by the else branch;
	 * at version 9 with the table present, importType, the four swim columns and address are
	 * added; at version 12 only address is added; at version 15 or above nothing changes. Any
	 * exception is caught and discarded, so a failing ALTER skips the remaining steps and the
	 * constructor still returns normally.
	 */
	private void createWorkoutDB(SQLiteDatabase myDatabase, Context context) {
		
		try {
			// Read once so that every version check below compares against the same value.
			int i_int_version = myDatabase.getVersion();// 資料庫版本
			// tables from schema versions below 7 are dropped and rebuilt
			if( myDatabase.getVersion() < 7 ){
				myDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			}
			
			
			// The ALTERs run only when the table already exists. A missing table at any version
			// gets the full CREATE, which needs no added columns.
			if(tabbleIsExist(TABLE_NAME,myDatabase)){
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"i_int_version="+i_int_version,Util.LogBlue,false);
				// add the columns missing from older schema versions
				if( i_int_version<15 ){
					if(i_int_version < 10){
						
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],null,Util.LogBlue,false);
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_importType +" TEXT");
					}
					if( i_int_version<11 ){
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],null,Util.LogBlue,false);
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_swimPoolLength +" TEXT");
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_swimSPL +" TEXT");
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_swimSWOLF +" TEXT");
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_swimTotalStroke +" TEXT");
					}
					if( i_int_version<14 ){
						myDatabase.execSQL("ALTER TABLE " + TABLE_NAME+ " ADD COLUMN " + Type_address +" TEXT");
					}
				}
				
				
			}else {
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
			}
		} catch (Exception e) {
			e.getMessage();
		}	
	
	}
	
	
	/**
	 * Mutates the passed wrapper before inserting, and the caller sees the change. If the
	 * track-point cursor for this guid has a first row, that row's is_transmitted replaces the
	 * wrapper's isTransmitted, and isComplete is set to the same value. A null or empty cursor
	 * keeps the wrapper's own values.
	 */
	public void insertWorkoutDB(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper)throws IOException{
		// 一起判斷iscomplete
		Cursor i_Cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(workoutWrapper.guid);
		if(i_Cursor!=null){
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"getColumnCount="+i_Cursor.getCount(),Util.LogBlue,true);
			if( i_Cursor.moveToFirst()){
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2],i_Cursor.getString(i_Cursor.getColumnIndex(Type_is_transmitted)),Util.LogBlue,true);
				workoutWrapper.isTransmitted = i_Cursor.getString(i_Cursor.getColumnIndex(Type_is_transmitted));
				workoutWrapper.isComplete = workoutWrapper.isTransmitted;
			}
			// Closed on both the moved and the empty path. It is not closed if an exception occurs
			// between the query and this line.
			i_Cursor.close();
		}
		cls_newDb(myDatabase,workoutWrapper);
		
	}
	
	/**
	 * Maps every wrapper field to its column, one to one, and inserts a new row. It never checks
	 * for an existing row with the same guid, so calling insert twice for one workout leaves two
	 * rows.
	 */
	private void cls_newDb(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper)
	{
		ContentValues m_ContentValues;
		m_ContentValues = new ContentValues();
		m_ContentValues.put(Type_guid, workoutWrapper.guid);
		m_ContentValues.put(Type_member_id, workoutWrapper.memberId);
		m_ContentValues.put(Type_sport_type_id, workoutWrapper.sportTypeId);
		m_ContentValues.put(Type_sport_mode_id, workoutWrapper.sportModeId);
		m_ContentValues.put(Type_album_photo_id, workoutWrapper.albumPhotoId);
		m_ContentValues.put(Type_subject, workoutWrapper.subject);
		m_ContentValues.put(Type_description, workoutWrapper.description);
		m_ContentValues.put(Type_goal_time, workoutWrapper.goalTmie);
		m_ContentValues.put(Type_goal_distance, workoutWrapper.goalDistance);
		m_ContentValues.put(Type_goal_calorie, workoutWrapper.goalCalorie);
		m_ContentValues.put(Type_goal_route_id, workoutWrapper.goalRouteId);
		m_ContentValues.put(Type_beat_friend_id, workoutWrapper.beatFriendId);
		m_ContentValues.put(Type_beat_friend_route_id, workoutWrapper.beatFriendRouteId);
		m_ContentValues.put(Type_beat_friend_best_record_distance, workoutWrapper.beatFriendBestRouteDistance);
		m_ContentValues.put(Type_beat_friend_best_record_time, workoutWrapper.beatFriendBestRouteTime);
		m_ContentValues.put(Type_is_tag_friend, workoutWrapper.isTagFriend);
		m_ContentValues.put(Type_start_time, workoutWrapper.startTime);
		m_ContentValues.put(Type_last_pause_time, workoutWrapper.lastPauseTime);
		m_ContentValues.put(Type_timezone, workoutWrapper.timezone);
		m_ContentValues.put(Type_duration, workoutWrapper.duration);
		m_ContentValues.put(Type_paused_num, workoutWrapper.pausedNum);
		m_ContentValues.put(Type_paused_time, workoutWrapper.pausedTime);
		m_ContentValues.put(Type_meteorology, workoutWrapper.meteorology);
		m_ContentValues.put(Type_calorie, workoutWrapper.calorie);
		m_ContentValues.put(Type_distance, workoutWrapper.distance);
		m_ContentValues.put(Type_descent, workoutWrapper.descent);
		m_ContentValues.put(Type_ascent, workoutWrapper.ascent);
		m_ContentValues.put(Type_max_altitude, workoutWrapper.maxAltitude);
		m_ContentValues.put(Type_min_altitude, workoutWrapper.minAltitude);
		m_ContentValues.put(Type_avg_speed, workoutWrapper.avgSpeed);
		m_ContentValues.put(Type_max_speed, workoutWrapper.maxSpeed);
		m_ContentValues.put(Type_avg_hrm, workoutWrapper.avgHrm);
		m_ContentValues.put(Type_max_hrm, workoutWrapper.maxHrm);
		m_ContentValues.put(Type_avg_cad, workoutWrapper.avgCad);
		m_ContentValues.put(Type_max_cad, workoutWrapper.maxCad);
		m_ContentValues.put(Type_is_complete, workoutWrapper.isComplete);
		m_ContentValues.put(Type_is_transmitted, workoutWrapper.isTransmitted);
		m_ContentValues.put(Type_like_count, workoutWrapper.likeCount);
		m_ContentValues.put(Type_comment_count, workoutWrapper.commentCount);
		m_ContentValues.put(Type_is_like, workoutWrapper.isLike);
		m_ContentValues.put(Type_social_post, workoutWrapper.socialPost);
		m_ContentValues.put(Type_photo_count, workoutWrapper.photoCount);
		m_ContentValues.put(Type_has_smart_sign, workoutWrapper.hasSmartSign);
		m_ContentValues.put(Type_max_pace, workoutWrapper.maxPace);
		m_ContentValues.put(Type_avg_pace, workoutWrapper.avgPace);
		m_ContentValues.put(Type_min_pace, workoutWrapper.minPace);
		m_ContentValues.put(Type_goal_route_type, workoutWrapper.goalRouteType);
		m_ContentValues.put(Type_max_temperature, workoutWrapper.maxTemperature);
		m_ContentValues.put(Type_min_temperature, workoutWrapper.minTemperature);
		m_ContentValues.put(Type_workout_privacy, workoutWrapper.workoutPrivacy);
		m_ContentValues.put(Type_map_privacy, workoutWrapper.mapPrivacy);
		// The wrapper field here is m_importType, unlike the other fields.
		m_ContentValues.put(Type_importType, workoutWrapper.m_importType);
		
		m_ContentValues.put(Type_swimPoolLength, workoutWrapper.swimPoolLength);
		m_ContentValues.put(Type_swimSPL, workoutWrapper.swimSPL);
		m_ContentValues.put(Type_swimSWOLF, workoutWrapper.swimSWOLF);
		m_ContentValues.put(Type_swimTotalStroke, workoutWrapper.swimTotalStroke);
		
		// The address column is filled from checkinPlace, not from a field named address.
		m_ContentValues.put(Type_address, workoutWrapper.checkinPlace);
		
		// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, such as a
		// null in a NOT NULL column. The return value is not read, so a failed insert goes
		// unnoticed here.
		myDatabase.insert(TABLE_NAME, "", m_ContentValues);
	}
	
	/**
	 * Synchronized on this DAO instance, so concurrent full updates through the same DAO do not
	 * interleave. It first fixes isTransmitted, then derives isComplete from it, then writes a
	 * subset of columns to the rows whose guid matches. If no row matches, nothing is written and
	 * no row is inserted. guid, member_id, subject and the goal columns are not touched.
	 */
	public synchronized void updateWorkoutDB(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper){
		if(workoutWrapper != null ){
			// 一起判斷iscomplete
			Cursor i_Cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(workoutWrapper.guid);
			if(i_Cursor!=null){
				// Empty cursor case: isTransmitted becomes "Y" only when the activity instance
				// exists, its m_nSportStatus is 0, and its current wrapper has this same guid.
				// Otherwise the wrapper's value stays as it is.
				if( i_Cursor.getCount()==0 ){
					if( MySportActivity.getInstance() != NULL ){
						if( MySportActivity.getInstance().m_nSportStatus == 0 )
						{
							if( MySportActivity.getInstance().mWorkoutWrapper.guid.equals(workoutWrapper.guid) ){
								     workoutWrapper.isTransmitted = "Y";
							}
						}
						
					}
				}else{
					// Non-empty case: the first row's is_transmitted overrides whatever the
					// wrapper carried.
					if( i_Cursor.moveToFirst()){
						workoutWrapper.isTransmitted = i_Cursor.getString(i_Cursor.getColumnIndex(Type_is_transmitted));						
					}
				}
				i_Cursor.close();
			}
			
			// Only an exact "N" yields isComplete "N"; "Y" or any other non-null string yields
			// "Y". isTransmitted must be non-null at this point, or equals throws. Example: a
			// cursor row holding "N" makes both columns "N".
			if( workoutWrapper.isTransmitted.equals("N") )
				workoutWrapper.isComplete = "N";
			else
				workoutWrapper.isComplete = "Y";
			ContentValues values = new ContentValues();
			values.put(Type_description, workoutWrapper.description);
			values.put(Type_sport_type_id, workoutWrapper.sportTypeId);			
			values.put(Type_duration, workoutWrapper.duration);
			values.put(Type_is_tag_friend, workoutWrapper.isTagFriend);
			values.put(Type_start_time, workoutWrapper.startTime);
			values.put(Type_last_pause_time, workoutWrapper.lastPauseTime);
			values.put(Type_timezone, workoutWrapper.timezone);
			values.put(Type_duration, workoutWrapper.duration);
			values.put(Type_paused_num, workoutWrapper.pausedNum);
			values.put(Type_paused_time, workoutWrapper.pausedTime);
			values.put(Type_meteorology, workoutWrapper.meteorology);
			values.put(Type_calorie, workoutWrapper.calorie);
			values.put(Type_distance, workoutWrapper.distance);
			values.put(Type_descent, workoutWrapper.descent);
			values.put(Type_ascent, workoutWrapper.ascent);
			values.put(Type_max_altitude, workoutWrapper.maxAltitude);
			values.put(Type_min_altitude, workoutWrapper.minAltitude);
			values.put(Type_avg_speed, workoutWrapper.avgSpeed);
			values.put(Type_max_speed, workoutWrapper.maxSpeed);
			values.put(Type_avg_hrm, workoutWrapper.avgHrm);
			values.put(Type_max_hrm, workoutWrapper.maxHrm);
			values.put(Type_avg_cad, workoutWrapper.avgCad);
			values.put(Type_max_cad, workoutWrapper.maxCad);
			values.put(Type_is_complete, workoutWrapper.isComplete);
			values.put(Type_is_transmitted, workoutWrapper.isTransmitted);
			values.put(Type_like_count, workoutWrapper.likeCount);
			values.put(Type_comment_count, workoutWrapper.commentCount);
			values.put(Type_social_post, workoutWrapper.socialPost);
			values.put(Type_photo_count, workoutWrapper.photoCount);
			values.put(Type_goal_route_type, workoutWrapper.goalRouteType);
			values.put(Type_workout_privacy, workoutWrapper.workoutPrivacy);
			values.put(Type_map_privacy, workoutWrapper.mapPrivacy);
			myDatabase.update(TABLE_NAME, values ,Type_guid+"=?",new String[]{String.valueOf(workoutWrapper.guid)});	
		}
	}
	
	/**
	 * Writes isTransmitted and isComplete exactly as the caller set them, skipping the track-point
	 * lookup and the derivation in the two-argument overload. Putting guid back under its own key
	 * leaves the row's guid unchanged.
	 */
	public void updateWorkoutDBForced(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper){		
			ContentValues values = new ContentValues();
			values.put(Type_guid, workoutWrapper.guid);			
			values.put(Type_is_transmitted, workoutWrapper.isTransmitted);
			values.put(Type_is_complete, workoutWrapper.isComplete);		
			myDatabase.update(TABLE_NAME, values,Type_guid+"=?",new String[]{String.valueOf(workoutWrapper.guid)});		
	}
	
	
	/**
	 * Finds the rows by olderGuid and rewrites their guid to workoutWrapper.guid, along with the
	 * two flags and the two privacy columns. Afterwards, lookups must use the new guid.
	 */
	public void updateWorkoutDB(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper,String olderGuid){		
		ContentValues values = new ContentValues();
		values.put(Type_guid, workoutWrapper.guid);			
		values.put(Type_is_complete, workoutWrapper.isComplete);
		values.put(Type_is_transmitted, workoutWrapper.isTransmitted);		
		values.put(Type_workout_privacy, workoutWrapper.workoutPrivacy);
		values.put(Type_map_privacy, workoutWrapper.mapPrivacy);
		
		// update returns the number of rows changed; for example, it is 0 when no row had
		// olderGuid. That count is only logged, not returned.
		int updateIndex =myDatabase.update(TABLE_NAME, values,Type_guid+"=?",new String[]{String.valueOf(olderGuid)});	
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "updateWorkoutDB() -> olderGuid : "+ olderGuid 
				+" workoutWrapper.guid : "+ workoutWrapper.guid +" 更新位置 : " + updateIndex+",workoutWrapper.isTransmitted="+workoutWrapper.isTransmitted,Util.LogBlue,true);		
}

	/**
	 * Same guid replacement as the five-column overload, but only is_transmitted is changed
	 * alongside it, so is_complete keeps its stored value.
	 */
	public void updateWorkoutTransmittedDB(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper,String olderGuid){		
		ContentValues values = new ContentValues();
		values.put(Type_guid, workoutWrapper.guid);					
		values.put(Type_is_transmitted, workoutWrapper.isTransmitted);					
		int updateIndex =myDatabase.update(TABLE_NAME, values,Type_guid+"=?",new String[]{String.valueOf(olderGuid)});	
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "updateWorkoutDB() -> olderGuid : "+ olderGuid 
				+" workoutWrapper.guid : "+ workoutWrapper.guid +" 更新位置 : " + updateIndex+",workoutWrapper.isTransmitted="+workoutWrapper.isTransmitted,Util.LogBlue,true);		
}
	
	
	
	/**
	 * Rewrites the row found by olderGuid with the wrapper's guid, its like and comment counts,
	 * and its is_like flag.
	 */
	public void updateWorkoutlikeCommentCnt(SQLiteDatabase myDatabase,WorkoutWrapper workoutWrapper,String olderGuid){
		ContentValues values = new ContentValues();
		values.put(Type_guid, workoutWrapper.guid);			
		values.put(Type_like_count, workoutWrapper.likeCount);
		values.put(Type_comment_count, workoutWrapper.commentCount);		
		values.put(Type_is_like, workoutWrapper.isLike);
		myDatabase.update(TABLE_NAME, values, Type_guid+"=?",new String[]{String.valueOf(olderGuid)});
	
	}


	/**
	 * The guid value put here equals the one in the WHERE clause, so only the address actually
	 * changes.
	 */
	public void cls_update_address(SQLiteDatabase myDatabase, String p_String_guid,  String p_String_address) {
		ContentValues values = new ContentValues();
		values.put(Type_guid, p_String_guid);			
		values.put(Type_address, p_String_address);
	
		
		myDatabase.update(TABLE_NAME, values, Type_guid+"=?",new String[]{String.valueOf(p_String_guid)});
		
	}

	/**
	 * Moves every row stored under the literal member id '0' to memberId in a single update. A
	 * null or empty memberId does nothing, so rows are never reassigned to an empty id.
	 */
	public void updateWorkoutsByVisitorRegister(SQLiteDatabase myDatabase,
			String memberId) {
		if( memberId!=null && !memberId.equals("") ){
			ContentValues values = new ContentValues();
			values.put(Type_member_id, memberId);
			myDatabase.update(TABLE_NAME, values, Type_member_id+"='0'",null);
		}
	}	
	
	/**
	 * Pages through a member's workouts, newest start_time first, using SQLite's LIMIT
	 * offset,count form. Example: fristIndex 0 returns up to 50 rows (offsets 0–49), and
	 * fristIndex 50 returns up to 25 rows (offsets 50–74). The caller must advance the offset by
	 * the size of the previous page.
	 */
	public Cursor queryWorkout(SQLiteDatabase myDatabase, String strGuid,int fristIndex) {																	
		// the first page loads twice as many rows
		int endIndex =25;
		if( fristIndex == 0 )
			endIndex = 50;
		
		final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_member_id+"=? ORDER BY "+Type_start_time+" DESC " + "limit "+fristIndex+","+endIndex;
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});		
	}

	/**
	 * Returns the rows with this guid that are still marked is_transmitted 'N', or an empty cursor
	 * once the row is marked sent.
	 */
	public Cursor queryWorkoutGuidAndTransmitted(SQLiteDatabase myDatabase,String strGuid) {
		
		final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_guid+" = ? AND "+Type_is_transmitted+" = 'N' ORDER BY "+Type_start_time+" ASC";
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});		
	}
	
	/**
	 * Matches on guid alone, so it returns every duplicate row if more than one exists.
	 */
	public Cursor queryWorkoutGuid(SQLiteDatabase myDatabase,String strGuid) {		
		final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_guid+" = ?";
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});		
	}
	
	/**
	 * Both bounds are inclusive and are concatenated into the SQL as numbers. A null Long becomes
	 * the text null, and a comparison against NULL matches no rows, so the cursor is empty.
	 */
	public Cursor queryWorkoutByDate(SQLiteDatabase myDatabase,String strGuid,Long lSDate, Long lEDate) {        
        final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_member_id+"=? AND "+Type_start_time+" >="+lSDate+" AND "+Type_start_time+" <="+lEDate+" ORDER BY "+Type_start_time+" ASC";
        return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});        
	}
	
	/**
	 * All of a member's rows still marked 'N', oldest first, so pending workouts come out in the
	 * order they started.
	 */
	public Cursor queryWorkoutTransmitted(SQLiteDatabase myDatabase,String strGuid) {
				
		final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_member_id+"=? AND "+Type_is_transmitted+" = 'N' ORDER BY "+Type_start_time+" ASC";
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});		
	}
	
	/**
	 * Requires the member id, the guid and the 'N' flag to match together; a sent row returns an
	 * empty cursor.
	 */
	public Cursor queryWorkoutSingleTransmitted(SQLiteDatabase myDatabase,String strMemGuid ,String strGuid) {
		
		final String sqlString = "SELECT * FROM "+TABLE_NAME+ " WHERE "+Type_member_id+"=? AND "+Type_guid+"=?"+" AND "+Type_is_transmitted+" = 'N' ORDER BY "+Type_start_time+" ASC";
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strMemGuid), String.valueOf(strGuid)});		
	}
	
	/**
	 * Deletes every row with this guid, including duplicates. A guid with no rows is a no-op.
	 */
	public void delWorkout(SQLiteDatabase myDatabase, String strGuid) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "delWorkout",Util.LogBlue,false);
		final String sqlString = "delete from "+TABLE_NAME+" where "+Type_guid+"=?";
		myDatabase.execSQL(sqlString, new Object[]{String.valueOf(strGuid)});     
	}

	/**
	 * Returns the member's full rows rather than a COUNT, so callers read getCount() and must
	 * close the cursor.
	 */
	public Cursor WorkoutCount(SQLiteDatabase myDatabase, String strGuid) {
		final String sqlString = "Select * from " + TABLE_NAME
				+" where "+Type_member_id +"=?";
		return myDatabase.rawQuery(sqlString, new String[]{String.valueOf(strGuid)});

	}
	
	/**
	 * Deletes the member's rows whose start_time is strictly later than startTime. Example: with
	 * startTime 1000, a row at 1000 is kept and a row at 1001 is deleted. The delete runs only
	 * when the member has at least one row, and the counting cursor is closed afterwards.
	 */
	public void delWorkout(SQLiteDatabase myDatabase ,String strMemGuid, long startTime){
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "delWorkout",Util.LogBlue,false);
		Cursor mCursor = WorkoutCount(myDatabase, strMemGuid);					
		if(mCursor != null){
			if( mCursor.getCount() > 0 ){
				final String sqlString = "delete from "+TABLE_NAME+" where "+Type_member_id+"=? AND "+Type_start_time+">"+startTime;
		
				myDatabase.execSQL(sqlString, new Object[]{String.valueOf(strMemGuid)});
			}	
			mCursor.close();
		}
		
	}

	/**
	 * Returns this same instance.
	 */
	public WorkoutDAO cls_getContext() {
		return this;
	}

}
