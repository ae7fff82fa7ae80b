/*
 * Holds one workout record as public mutable fields, with four ways to fill or reset it. The
 * constructor sets defaults, workoutClear resets most fields, cls_setCopey copies from another
 * instance, and cls_newSetDBWorkoutWrapper loads the current row of a database cursor. Callers
 * read and write the fields directly, so nothing checks their values. Flag-like fields hold
 * strings such as "N" or "P" rather than booleans, and numeric fields start at zero.
 * checkWorkoutIsNull only reports a loaded record once guid has been set by a copy, a cursor read
 * or a caller.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

import com.ixvinix.mhealth.dao.WorkoutDAO;

public class WorkoutWrapper {
	public String guid;
	public String memberId;
	public String albumPhotoId;
	public String sportModeId;
	public String description;
	public String subject;
	
	/**
	 * Spelled as it stands; it is filled from the goal_time column and copied by cls_setCopey, so
	 * a rename must touch both places.
	 */
	public int goalTmie;	
	public int goalDistance;
	public int goalCalorie;
	
	public String goalRouteId;
	
	public String beatFriendId;
	public String beatFriendRouteId;
	
	public String isTagFriend;	
	public int beatFriendBestRouteDistance;
	public int beatFriendBestRouteTime;  
	
	public long sportTypeId;
	public long startTime;
	public String lastPauseTime;
	public int timezone;
	public int duration;
	public int pausedNum;
	public int pausedTime;
	public String meteorology;
	public int calorie;
	public int distance;
	public double descent;
	public double ascent;
	public int maxAltitude;
	public int minAltitude;
	public int avgSpeed;
	public int maxSpeed;
	public int avgHrm;
	public int maxHrm;
	public int avgCad;
	public int maxCad;
	public String isComplete;
	public String isTransmitted;
	public int likeCount;
	public int commentCount;
	public String isLike;

	public String socialPost;
	public int photoCount;
	public String hasSmartSign;
	public int maxPace;
	public int avgPace;
	public int minPace;
	
	/**
	 * Starts at zero and is not touched by workoutClear, cls_setCopey or the cursor read, so it
	 * keeps whatever a caller last assigned.
	 */
	public int iTrackPointCount = 0;
	
	public int goalRouteType;
	public float maxTemperature;
	public float minTemperature;
	
	public String workoutPrivacy;
	public String mapPrivacy;
	/**
	 * Only the constructor sets this; none of the other methods here clear, copy or load it.
	 */
	public boolean bForcedUpload;
	
	public String swimPoolLength;
	public String swimSPL;
	public String swimSWOLF;
	public String swimTotalStroke;
	/**
	 * workoutClear resets this, but cls_setCopey and the cursor read leave it as it was.
	 */
	public String status;
	public String manually;
	public String checkinPlace;
	public String m_importType;
	
/*******************************************************************************************/
/********************* WorkoutWrapper ******************************************************/
/********************* 把Workout整理的東西,都設初值*********************************************/
/*******************************************************************************************/	
	public WorkoutWrapper()
	{
		// Strings start as empty rather than null, so checkWorkoutIsNull can call guid.equals on a
		// fresh instance and get false instead of throwing.
		guid = "";
		memberId = "";
		albumPhotoId = "";
		// The sport mode is kept as a string, and its default is the text "0", not an empty
		// string.
		sportModeId = "0";
		description = "";
		subject = "";
		
		goalTmie = 0;	
		goalDistance = 0;
		goalCalorie = 0;
		
		goalRouteId = "";
		beatFriendId = "";
		beatFriendRouteId = "";		
		
		isTagFriend = "N";	
		beatFriendBestRouteDistance = 0;
		beatFriendBestRouteTime = 0;  
		sportTypeId = 0;
		startTime = 0;
		lastPauseTime = "";
		timezone = 0;
		duration = 0;
		pausedNum = 0;
		pausedTime = 0;
		meteorology = "";
		calorie = 0;
		distance = 0;
		descent = 0.0;
		ascent = 0.0;
		maxAltitude = 0;
		minAltitude = 0;
		avgSpeed = 0;
		maxSpeed = 0;
		avgHrm = 0;
		maxHrm = 0;
		avgCad = 0;
		maxCad = 0;
		timezone = 0;

		iTrackPointCount = 0;
		isComplete = "N";
		isTransmitted = "N";			
		likeCount = 0;
		commentCount = 0;
		isLike="N";

		socialPost = "";
		photoCount = 0;
		hasSmartSign = "";
		maxPace = 0;	
		avgPace = 0;
		minPace = 0;
		
		goalRouteType = 0;
		maxTemperature = 0.0f;
		minTemperature = 0.0f;
		
		// These privacy defaults are set here and copied or loaded later, but workoutClear does
		// not restore them.
		workoutPrivacy = "P";
		mapPrivacy = "P";
		bForcedUpload = false;
		
		swimPoolLength = "";
		swimSPL = "";
		swimSWOLF = "";
		swimTotalStroke = "";
		status = "";
		manually = "N";
		checkinPlace = "";
		m_importType = "";
	}

	
	/**
	 * Resets the per-workout values to the constructor's defaults but keeps memberId,
	 * goalRouteType, both temperatures, both privacy settings, bForcedUpload, the swim fields,
	 * manually and iTrackPointCount. After a clear, checkWorkoutIsNull returns false because guid
	 * is empty again.
	 */
	public void workoutClear()
	{
		guid = ""; 
		sportModeId = "0";   
		sportTypeId  = 0;   
		albumPhotoId = "";  
		subject = "";   
		description = "";   
		
		goalTmie  = 0;   
		goalDistance  = 0;   
		goalCalorie  = 0;			
		
		goalRouteId  = "";  
		beatFriendId  = "";  
		beatFriendRouteId  = "";	   
		isTagFriend  = "N";   		
		beatFriendBestRouteDistance  = 0;   
		beatFriendBestRouteTime  = 0;   
		
		startTime  = 0;   
		lastPauseTime  = "";  
		timezone  = 0;   
		duration  = 0;   
		pausedNum  = 0;   
		pausedTime  = 0;   
		meteorology  = "";  
		calorie  = 0;   
		distance  = 0;   
		descent  = 0.0;   
		ascent  = 0.0;   
		maxAltitude  = 0;   
		minAltitude  = 0;   
		avgSpeed  = 0;   
		maxSpeed  = 0;   
		avgHrm  = 0;   
		maxHrm  = 0;   
		avgCad  = 0;   
		maxCad  = 0;   
		isComplete  = "N";  
		isTransmitted  = "N";   
		
		likeCount  = 0;   
		commentCount  = 0;			
		isLike  = "N";   
			
		socialPost  = "";      
		photoCount  = 0;   
		hasSmartSign  = "";   
		maxPace  = 0;   
		avgPace   = 0;  
		minPace  = 0;   	
		
		
		checkinPlace = "";
		m_importType = "";
		status = "";
	}
	
/*******************************************************************************************/
/********************* cls_setCopey ********************************************************/
/********************* 複製另一個WorkoutWrapper的內容****************************************/
/*******************************************************************************************/		
	public void cls_setCopey(WorkoutWrapper wrapper)
	{
		
		// Copies field by field from the given instance, which must not be null or the first line
		// throws NullPointerException. String fields end up pointing to the same objects as the
		// source. iTrackPointCount, bForcedUpload and status are not copied, so they keep this
		// instance's values.
		guid = wrapper.guid;
		memberId = wrapper.memberId;
		sportTypeId = wrapper.sportTypeId;
		sportModeId = wrapper.sportModeId;
		albumPhotoId = wrapper.albumPhotoId;
		subject = wrapper.subject;
		description = wrapper.description;
		goalTmie = wrapper.goalTmie;
		goalDistance = wrapper.goalDistance;
		goalCalorie = wrapper.goalCalorie;
		goalRouteId = wrapper.goalRouteId;		
		beatFriendId = wrapper.beatFriendId;
		beatFriendRouteId = wrapper.beatFriendRouteId;
		beatFriendBestRouteDistance = wrapper.beatFriendBestRouteDistance;
		beatFriendBestRouteTime = wrapper.beatFriendBestRouteTime;
		isTagFriend = wrapper.isTagFriend;
		startTime = wrapper.startTime;
		lastPauseTime = wrapper.lastPauseTime;
		timezone = wrapper.timezone;
		duration = wrapper.duration;
		pausedNum = wrapper.pausedNum;
		pausedTime = wrapper.pausedTime;
		meteorology = wrapper.meteorology;
		calorie = wrapper.calorie;
		distance = wrapper.distance;
		descent = wrapper.descent;
		ascent = wrapper.ascent;
		maxAltitude = wrapper.maxAltitude;
		minAltitude = wrapper.minAltitude;
		avgSpeed = wrapper.avgSpeed;
		maxSpeed = wrapper.maxSpeed;
		avgHrm = wrapper.avgHrm;
		maxHrm = wrapper.maxHrm;
		avgCad = wrapper.avgCad;
		maxCad = wrapper.maxCad;
		isComplete = wrapper.isComplete;
		isTransmitted = wrapper.isTransmitted;			
		likeCount = wrapper.likeCount;
		commentCount = wrapper.commentCount;
		isLike = wrapper.isLike;
	
		socialPost = wrapper.socialPost;
		photoCount = wrapper.photoCount;
		hasSmartSign = wrapper.hasSmartSign;
		maxPace = wrapper.maxPace;	
		avgPace = wrapper.avgPace;
		minPace = wrapper.minPace;
		goalRouteType = wrapper.goalRouteType;
		maxTemperature = wrapper.maxTemperature;
		minTemperature = wrapper.minTemperature;
		workoutPrivacy = wrapper.workoutPrivacy;
		mapPrivacy = wrapper.mapPrivacy;
		
		// The import type and the swim and check-in fields are copied too, even though
		// workoutClear does not reset the swim fields.
		m_importType = wrapper.m_importType;
		
		swimPoolLength =wrapper.swimPoolLength;
		swimSPL =wrapper.swimSPL;
		swimSWOLF =wrapper.swimSWOLF;
		swimTotalStroke =wrapper.swimTotalStroke;
		checkinPlace = wrapper.checkinPlace;
		manually = wrapper.manually;
	}
	
/*******************************************************************************************/
/********************* checkWorkoutIsNull **************************************************/
/********************* guid為空字串時回傳false,反之回傳true**********************************/
/*******************************************************************************************/	
	public boolean checkWorkoutIsNull()
	{
		// Despite the name, the result is true when guid is non-empty (a record is present) and
		// false when guid is "". For example, a new instance gives false, and after loading a row
		// whose guid is "abc" it gives true. If guid is null, equals throws NullPointerException.
		boolean ret = true;
		if (guid.equals(""))
		{
			ret = false;
		}
		return ret;
	

	}
	
/*******************************************************************************************/
/********************* cls_newSetDBWorkoutWrapper ******************************************/
/********************* 從DB的Cursor讀出Workout資料******************************************/
/*******************************************************************************************/  
	public void cls_newSetDBWorkoutWrapper(Cursor c, WorkoutDAO workoutDAO)
	{
		// A null cursor leaves every field unchanged, with no error. Otherwise the cursor must
		// already be positioned on a row, because each getter reads the current row. Columns are
		// looked up by name on every call, so any change to a column name in the table must be
		// matched here.
		if (c!=null){
			// If the cursor returns null for guid, a later checkWorkoutIsNull call will throw.
			guid			=	c.getString(c.getColumnIndex("guid"));
			memberId		=	c.getString(c.getColumnIndex("member_id"));
			sportTypeId		=	c.getLong(c.getColumnIndex("sport_type_id"));
			sportModeId		=	c.getString(c.getColumnIndex("sport_mode_id"));
			albumPhotoId	=	c.getString(c.getColumnIndex("album_photo_id"));
			subject			=	c.getString(c.getColumnIndex("subject"));
			description		=	c.getString(c.getColumnIndex("description"));
			// The field name differs from the column name goal_time; these are the same value.
			goalTmie		=	c.getInt(c.getColumnIndex("goal_time"));
			goalDistance	=	c.getInt(c.getColumnIndex("goal_distance"));
			goalCalorie		=	c.getInt(c.getColumnIndex("goal_calorie"));
			goalRouteId		=	c.getString(c.getColumnIndex("goal_route_id"));
			beatFriendId	=	c.getString(c.getColumnIndex("beat_friend_id"));	
			beatFriendRouteId	=	c.getString(c.getColumnIndex("beat_friend_route_id"));
			// The column names use "record" while the fields use "Route"; both refer to the
			// beat-friend best values.
			beatFriendBestRouteDistance	=	c.getInt(	c.getColumnIndex("beat_friend_best_record_distance"));
			beatFriendBestRouteTime	=	c.getInt(c.getColumnIndex("beat_friend_best_record_time"));
			isTagFriend		=	c.getString(c.getColumnIndex("is_tag_friend"));	
			startTime		=	c.getLong(c.getColumnIndex("start_time"));
			lastPauseTime	=	c.getString(c.getColumnIndex("last_pause_time"));
			timezone		=	c.getInt(c.getColumnIndex("timezone"));
			duration		=	c.getInt(c.getColumnIndex("duration"));
			pausedNum		=	c.getInt(c.getColumnIndex("paused_num"));
			pausedTime		=	c.getInt(c.getColumnIndex("paused_time"));
			meteorology		=	c.getString(c.getColumnIndex("meteorology"));
			calorie			=	c.getInt(c.getColumnIndex("calorie"));
			distance		=	c.getInt(c.getColumnIndex("distance"));
			// Descent and ascent are read with getInt and widened to double, so the loaded values
			// have no fraction even though the fields are double.
			descent			=	c.getInt(c.getColumnIndex("descent"));
			ascent			=	c.getInt(c.getColumnIndex("ascent"));
			maxAltitude		=	c.getInt(c.getColumnIndex("max_altitude"));
			minAltitude		=	c.getInt(c.getColumnIndex("min_altitude"));
			avgSpeed		=	c.getInt(c.getColumnIndex("avg_speed"));
			maxSpeed		=	c.getInt(c.getColumnIndex("max_speed"));
			avgHrm          =	c.getInt(c.getColumnIndex("avg_hrm"));
			maxHrm			=	c.getInt(c.getColumnIndex("max_hrm"));
			avgCad			=	c.getInt(c.getColumnIndex("avg_cad"));
			maxCad			=	c.getInt(c.getColumnIndex("max_cad"));

			isComplete		=	c.getString(c.getColumnIndex("is_complete"));
			isTransmitted	=	c.getString(c.getColumnIndex("is_transmitted"));			
			likeCount		=	c.getInt(c.getColumnIndex("like_count"));
			commentCount	=	c.getInt(c.getColumnIndex("comment_count"));
			isLike		=	c.getString(c.getColumnIndex("is_like"));

			socialPost		= c.getString(c.getColumnIndex("social_post"));
			photoCount		= c.getInt(c.getColumnIndex("photo_count"));
			hasSmartSign	= c.getString(c.getColumnIndex("has_smart_sign"));
			maxPace	= c.getInt(c.getColumnIndex("max_pace"));	
			avgPace	= c.getInt(c.getColumnIndex("avg_pace"));
			minPace	= c.getInt(c.getColumnIndex("min_pace"));
			goalRouteType = c.getInt(c.getColumnIndex("goal_route_type"));
			// Temperatures are read as floats, unlike the other measurements in this row, which
			// are read as int.
			maxTemperature = c.getFloat(c.getColumnIndex("max_temperature"));
			minTemperature = c.getFloat(c.getColumnIndex("min_temperature"));
			workoutPrivacy = c.getString(c.getColumnIndex("workout_privacy"));
			mapPrivacy = c.getString(c.getColumnIndex("map_privacy"));
			// The column names here are camelCase, unlike the snake_case names above, and must
			// match the table exactly.
			m_importType = c.getString(c.getColumnIndex("importType"));
			swimPoolLength = c.getString(c.getColumnIndex("swimPoolLength"));
			swimSPL = c.getString(c.getColumnIndex("swimSPL"));
			swimSWOLF = c.getString(c.getColumnIndex("swimSWOLF"));
			swimTotalStroke = c.getString(c.getColumnIndex("swimTotalStroke"));
			// The check-in place comes from the column named address. status, manually,
			// bForcedUpload and iTrackPointCount are not read from the cursor, so they keep their
			// earlier values.
			checkinPlace = c.getString(c.getColumnIndex("address"));
		}
	}

}
