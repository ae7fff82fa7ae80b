package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import com.google.android.maps.GeoPoint;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.ArticleDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.PrivacyWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;

import org.json.JSONException;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat",
		"Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO
, Animation.AnimationListener, View.OnClickListener
,GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO
,SportsBankApiInterface
,ITF_ActionAdvertising{

	// Static, so the database bean is shared by all instances of this activity.
	public static DBBean mDBBean = null;
	
	public static String m_strSessionId = "";
	public String m_strRouteId;
	
	protected String emailEdit;
	
	private ArticleDTO mArticleDTO ;
	private WorkoutsDTO mWorkoutsDTO ;
	private RoutesDTO mRoutesDTO ;
	private MemberDTO mMemberDTO ;
	private NotifiesDTO mNotifiesDTO ;
	public MemberWrapper mMemberWrapper;
	
	public long m_lTotalTime;
	
	private boolean m_bPauseSport;
	
	private boolean m_bBatchUpload;
	

	private int m_nTrackPointLastDBIndex;

	private int m_nTreackPointFrisetDBIndex;
	
	private int m_nUpdateTrackIndex;
	private int m_nUploadTrackPointLastIndex; 

	private int m_nTreackPointDBIndex;
	private int m_nUnreadCount;
	private int m_ArticleNewCount;
	
	private Queue<TrackPointsWrapper> m_TodayTrackQueue;
	
	public LinkedList<SmartsignWrapper> mSmartsignList;
	public WorkoutWrapper mWorkoutWrapper;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	public List<WorkoutPhotosWrapper> m_PhotoLinkedList;
	
	Handler mMessageHandler;

	private long m_lCurrentTimeUTC;


	private List<WorkoutWrapper> m_WorkoutList;
	
	private boolean m_bWorkoutDTO;
	private boolean m_bUploadOk;
	private boolean m_bTransmitted;
	private boolean m_bDBThreadReady;
	private int m_nWorkoutMode;
	
	
	/*
	 *  The distance between two geo-points, in meters.
	 */
	public double GetDistance(GeoPoint g1, GeoPoint g2)
	{
		double R = 6371;
		// Coordinates are stored in microdegrees, so dividing by 1E6 gives degrees; 25033000
		// becomes 25.033.
		double Lat1r = ConvertDegreeToRadians(g1.getLatitudeE6() / 1E6);
		double Lat2r = ConvertDegreeToRadians(g2.getLatitudeE6() / 1E6);
		double Long1r = ConvertDegreeToRadians(g1.getLongitudeE6() / 1E6);
		double Long2r = ConvertDegreeToRadians(g2.getLongitudeE6() / 1E6);
		// Identical points return 0 directly because rounding can push the acos argument slightly
		// above 1, which would yield NaN.
		if (Lat1r == Lat2r && Long1r == Long2r)
		{
			return 0.0;
		}
		else
		{
			// Spherical law of cosines with R in kilometres, scaled to metres; a 1 degree latitude
			// step gives about 6371 × 0.017453 = 111.19 km, returned as about 111195.
			double distance = R * Math.acos(Math.sin(Lat1r) * Math.sin(Lat2r) + Math.cos(Lat1r) * Math.cos(Lat2r) * Math.cos(Long2r - Long1r));
			return distance * 1000;
		}

	}
	
	/**
	 *  Converts degree to radians.
	 */
	private double  ConvertDegreeToRadians(double degrees)
	{
		return (Math.PI / 180) * degrees;
	}
	
	
	/**
	 * Create a workout.
	 */
	private void createWorkout() 
	{
		m_nTreackPointDBIndex = 0;
		TimeZone timeZone = TimeZone.getDefault();
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", 0);
		int nSportTypeIndex = settings.getInt("sport type index", 0); 
		int nSportTypeId = getInstance().mSportType.getId(nSportTypeIndex);
		long utc = System.currentTimeMillis();
		// The start time in milliseconds is a provisional guid until the server returns one.
		mWorkoutWrapper.guid = String.valueOf(utc);
		mWorkoutWrapper.memberId = LoginNewActivity.m_strUserGuid;
		mWorkoutWrapper.sportTypeId = nSportTypeId;
		setGoal();
		mWorkoutWrapper.startTime = utc;
		// Raw offset in milliseconds converted to minutes, ignoring daylight saving; UTC+8 gives
		// 28800000 / 1000 / 60 = 480.
		mWorkoutWrapper.timezone = timeZone.getRawOffset() / 1000 / 60;
		updatePrivacy();
		
	}
	
	/**
	 *  Seeds the goal.
	 */
	public void setGoal()
	{
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", 0);
		String strSportMode = settings.getString("sport mode", getString(R.string.sport_mode_1));
		
		if (strSportMode.equals(getString(R.string.sport_mode_2)))
		{
			SharedPreferences setting = getSharedPreferences("Target_PREF", 0);
			String strTitle = setting.getString("Target Item Title", "");
			
			if (strTitle.equals("Target Time"))
			{
				int nGoal = setting.getInt("Target Time", 1800);
				setWorkoutValue(15, nGoal); // goal time
			}
			else if (strTitle.equals("Target Distance"))
			{
				float fGoal = settings.getFloat("Target Distance", (float)10.0);
				// The distance goal is kept in kilometres and stored in metres; the 10.0 default
				// becomes 10000.
				setWorkoutValue(16, (int)(fGoal * 1000)); // goal distance
			}
			else if (strTitle.equals("Target Calories"))
			{
				int nGoal = setting.getInt("Target Calories", 50);
				setWorkoutValue(17, nGoal); // goal calories
			}
		}
	}
	
	/*
	 * Gets the ISO8601 date.
	 */
	public String getISO8601()
	{
		return getISO8601DateFormat().format(new Date());
	}
	
	/**
	 * Gets the ISO8601 date format.
	 */
	@SuppressLint("SimpleDateFormat")
	public DateFormat getISO8601DateFormat()
	{
		TimeZone tz = TimeZone.getTimeZone("UTC");   
        
        // The literal 'Z' is correct only because the zone is forced to UTC below; a new formatter
        // is built per call because SimpleDateFormat is not thread-safe.
        DateFormat timestampFormatData = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        timestampFormatData.setTimeZone(tz);

		return timestampFormatData;
	}
	
	/**
	 * Sets the workout value.
	 * 
	 * @param nIndex the ID of workout type
	 * @param nValue the value of workout
	 */
	private void setWorkoutValue(int nIndex, int nValue)
	{
		switch (nIndex)
		{
		case 0:
			mWorkoutWrapper.duration = nValue;
			break;
		case 1:
			// Counts one pause per call; nValue is ignored here.
			mWorkoutWrapper.pausedNum = mWorkoutWrapper.pausedNum + 1;
			break;
		case 2:
			// Cases 2, 5 and 6 accumulate rather than overwrite, so repeated calls add up.
			mWorkoutWrapper.pausedTime = mWorkoutWrapper.pausedTime + nValue;
			break;
		case 3:
			mWorkoutWrapper.calorie = nValue;
			break;
		case 4:
			mWorkoutWrapper.distance = nValue;
			break;
		case 5:
			mWorkoutWrapper.descent = mWorkoutWrapper.descent + nValue;
			break;
		case 6:
			mWorkoutWrapper.ascent = mWorkoutWrapper.ascent + nValue;
			break;
		case 7:
			if(mWorkoutWrapper.maxAltitude < nValue){
				mWorkoutWrapper.maxAltitude = nValue;
			}
			// Zero means no minimum yet, so a real altitude of 0 is replaced by the next value.
			if(mWorkoutWrapper.minAltitude > nValue || mWorkoutWrapper.minAltitude == 0){
				mWorkoutWrapper.minAltitude = nValue;
			}
			break;
		case 8:
			mWorkoutWrapper.avgSpeed = nValue;
			break;
		case 9:
			if (mWorkoutWrapper.maxSpeed < nValue) {
				mWorkoutWrapper.maxSpeed = nValue;
			}
			break;
		case 10:
			mWorkoutWrapper.avgHrm = nValue;
			break;
		case 11:
			if (mWorkoutWrapper.maxHrm < nValue) {
				mWorkoutWrapper.maxHrm = nValue;
			}
			break;
		case 12:
			mWorkoutWrapper.avgCad = nValue;
			break;
		case 13:
			if (mWorkoutWrapper.maxCad < nValue) {
				mWorkoutWrapper.maxCad = nValue;
			}
			break;
		case 14:
			mWorkoutWrapper.sportTypeId = nValue;
			break;
		case 15:
			mWorkoutWrapper.goalTmie = nValue;
			break;
		case 16:
			mWorkoutWrapper.goalDistance = nValue;
			break;
		case 17:
			mWorkoutWrapper.goalCalorie = nValue;
			break;
			
		case 20:
			if(nValue > mWorkoutWrapper.maxPace){
				mWorkoutWrapper.maxPace = nValue;
			}
			// As with altitude, a minPace of 0 means unset; maxPace only ever grows.
			if(nValue < mWorkoutWrapper.minPace  || mWorkoutWrapper.minPace == 0  ){
				mWorkoutWrapper.minPace = nValue;
			}
			break;
		case 21:
			mWorkoutWrapper.avgPace = nValue;
			break;
		}
		
		// Every call appends the same wrapper reference, including for unhandled indices, so the
		// list holds repeated references to one object.
		m_WorkoutList.add(mWorkoutWrapper);
	}
	
	/*
	 * Sets the workout value.
	 * 
	 * @param nIndex the ID of workout type 
	 * @param strValue the value of sharing
	 */
	private void setWorkoutValue(int nIndex, String strValue)
	{
		// Privacy values are dropped when no workout exists yet.
		if (mWorkoutWrapper != null) {
			switch (nIndex) {
			case 18:
				mWorkoutWrapper.workoutPrivacy = strValue;
				break;
			case 19:
				mWorkoutWrapper.mapPrivacy = strValue;
				break;
			}
		}
	}
	
	/**
	 * Sets the sport type ID.
	 * 
	 * @param nSportTypeId the sport type ID
	 */
	public void setSportTypeId(int nSportTypeId)
	{
		setWorkoutValue(14, nSportTypeId);
	}
	
	/**
	 * gets the pause time.
	 * 
	 * @return the pause time
	 */
	private long getPauseTime()
	{
		long lPauseTime;
		// Whole seconds since the stored base; the base then advances by exactly those seconds, so
		// the leftover fraction counts on the next call. For example, a base of 10400 ms and a now
		// of 12700 ms return 2, and the base becomes 12400.
		lPauseTime = System.currentTimeMillis() / 1000 - m_lCurrentTimeUTC / 1000;
		m_lCurrentTimeUTC = m_lCurrentTimeUTC + lPauseTime * 1000;
		return lPauseTime;
	}
	
	/**
	 * Updates the workout everytime.
	 */
	private void everyTimeUpdateWorkout()
	{
		if (!m_bPauseSport)
		{
			setWorkoutValue(0, (int) (m_lTotalTime / 1000)); // duration
		}
		
		// This runs on every call, paused or not, and adds the seconds elapsed since the previous
		// call to pausedTime.
		setWorkoutValue(2, (int) getPauseTime()); // pause time
		
		if (m_lTotalTime != 0)
		{
			// Skipped until some time has accumulated; the speed is scaled ×1000 to fit an int, so
			// 3.5 is stored as 3500.
			setWorkoutValue(8, (int) (getAvgSpeed() * 1000)); // average speed
		}
	}
	

	/**
	 * Updates the workout every minute.
	 */
	private void everyMinuteUpdateWorkout()
	{
		setWorkoutValue(8, (int) (getAvgSpeed() * 1000));	
		setWorkoutValue(10, getAvgAntBPM());
		setWorkoutValue(11, getAntBPM());
		setWorkoutValue(12, getAvgAntCadence());
		setWorkoutValue(13, getAntCadence());
		setWorkoutValue(20, (int) getPace());
		setWorkoutValue(21, (int) getAvgPace());
	}

	@Override
	public void onResult(int iSender, long SessionID, long Timestamp,
			String InputString, String OutputString) 
	{
		
	}

	@Override
	public void onResult(String strResult)
	{
		try
		{
			if (mMemberDTO.getCurrentMode() == 13)
			{
				mMemberDTO.parseJson(strResult);

				if (mMemberDTO.getReturnCode().equals("RET_OK"))
				{
					//update DB
					mMemberWrapper.contactEmail = emailEdit;
					mMemberWrapper.insertMembersDB(mMemberWrapper);				
				}
				return;
			}
			
			// Login reply: it stores the user guid and session cookie, then falls through to the
			// later checks.
			if (mMemberDTO.getCurrentMode() == 10)
			{
				mMemberDTO.parseJson(strResult);

				LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
				m_strSessionId = mMemberDTO.getCookie();

			}
			
			// Unless workout mode is set, the response is handled as a route reply and nothing
			// below runs.
			if (!m_bWorkoutDTO)
			{
				mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
				if (mRoutesDTO.getCurrentMode() == 4)
				{
					mSmartsignList.clear();
					mRoutesDTO.setSmartsignList(mSmartsignList);
					mRoutesDTO.routeDataQuerySmartsign(m_strRouteId, false, m_strSessionId,"");
				}
				return;
			}
			
			if (m_nWorkoutMode == 7 )
			{
				mNotifiesDTO.parseJson(strResult,"");
				
				if (mNotifiesDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_nUnreadCount != mNotifiesDTO.getUnreadCount())
					{
						m_nUnreadCount = mNotifiesDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(6);
					}
				}
				return;
			}
			
			if (m_nWorkoutMode == 8 )
			{
				mNotifiesDTO.parseJson(strResult,"");
				
				if (mNotifiesDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_nUnreadCount != mNotifiesDTO.getUnreadCount())
					{
						m_nUnreadCount = mNotifiesDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(7);
					}
				}
				return;
			}
			
			if (m_nWorkoutMode == 11 )
			{
				mArticleDTO.parseJson(strResult,"");
				
				if (mArticleDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_ArticleNewCount != mArticleDTO.getUnreadCount())
					{
						m_ArticleNewCount = mArticleDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(14);
					}
				}
			}
			else
			{
				if (m_nWorkoutMode ==  9)
				{
					mMemberDTO.parseJson(strResult);
									
					if (mMemberDTO.getReturnCode().equals("RET_OK"))
					{
						String strValue = mMemberDTO.getFacebookSetting();
						
						boolean m_bSwitch =  (strValue.equals("Y") ? true : false);

						SettingParamsWrapper settingParamsWrapper =  new SettingParamsWrapper();
						settingParamsWrapper.setSettingParams(settingParamsWrapper, "auto_share_on_facebook",strValue);
						
						if(getInstance() != null)
							getInstance().setAutoShareFacebook(m_bSwitch);
					}
					return;
				}
				
				if (m_nWorkoutMode ==  10)
				{
					mMemberDTO.parseJson(strResult);

					if (mMemberDTO.getReturnCode().equals("RET_OK"))
					{
						PrivacyWrapper privacyWrapper = mMemberDTO.getPrivacyWrapper();

						if(getInstance() != null && privacyWrapper != null	){
							getInstance().setWorkoutGPX(privacyWrapper.privacyGPSTrack);
							getInstance().setWorkoutSummary1(privacyWrapper.privacyWorkoutWalkBike);
							getInstance().setWorkoutSummary2(privacyWrapper.privacyWorkoutContent);

							SettingParamsWrapper settingParamsWrapper =  new SettingParamsWrapper();
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_GPX", privacyWrapper.privacyGPSTrack);
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_summary_2", privacyWrapper.privacyWorkoutContent);
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_summary_1", privacyWrapper.privacyWorkoutWalkBike);
						}
					}
				}
			}
			
			// Responses for modes 11 and 10 and the other workout modes all reach the workout
			// parse below.
			mWorkoutsDTO.parseJson(strResult);
			
			if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) 
			{
				m_bUploadOk = true;
				
				if (m_nWorkoutMode == 0) 
				{
					// The server guid replaces the local time-based guid; an empty one marks the
					// upload as failed.
					if (mWorkoutsDTO.getGuid().length() > 0) 
					{
						mWorkoutWrapper.guid = mWorkoutsDTO.getGuid();
					}
					else
					{
						m_bUploadOk = false;
						return;
					}
					
					if (m_bDBThreadReady)
					{
						return;
					}
					
					if (m_nTrackPointLastDBIndex > 0 && !m_bBatchUpload) 
					{
						updateTrackPoint();
					}

					// The next upload starts from the last uploaded track index.
					m_nTreackPointFrisetDBIndex = m_nUploadTrackPointLastIndex;
				}
				else if (m_nWorkoutMode == 1) 
				{
					Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "UPDATE_WORKOUT", 0,true);

					if (m_bDBThreadReady)
					{
						return;
					}
					
					if (!m_bBatchUpload) 
					{
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "UPDATE_WORKOUT updateTrackPoint", 0,true);

						updateTrackPoint();
					}
					
					m_nTreackPointFrisetDBIndex = m_nUploadTrackPointLastIndex;
				}
				else if((mWorkoutsDTO.getCurrentMode() == 10) && (m_PhotoLinkedList.size() > 0) )
				{
					//更新照片上傳的狀態
                    for (int k = 0; k < m_PhotoLinkedList.size(); k++) 
                    {
                        String strServerNameString= mWorkoutsDTO.getPhotoTimestampName();
                        long l_timestamp = m_PhotoLinkedList.get(k).timestamp ;

                        // Photos are matched by their timestamp, which the server echoes back as
                        // the file name.
                        if(strServerNameString.equals(String.valueOf(l_timestamp) ) )
                        {
                            WorkoutPhotosWrapper workoutPhotosWrapper = m_PhotoLinkedList.get(k);
                           	mDBBean.updateWorkoutPhotosDB(workoutPhotosWrapper.guid,Long.valueOf(strServerNameString));
                        }
                    }			
				}
			}
			else
			{
				if (m_bTransmitted) 
				{
					// A failed transmission leaves the workout marked incomplete and
					// untransmitted.
					mWorkoutWrapper.isComplete = "N";
					mWorkoutWrapper.isTransmitted = "N";
				}
				else
				{
					if (mWorkoutsDTO.getReturnCode().equals("RET_SERVER_ERR"))
					{
						mMessageHandler.sendEmptyMessage(3);
						
					}
				}
			}
		}
		catch (JSONException e)
		{

		}
		// Reached only when no branch returned early; a swallowed JSONException still reaches it.
		m_bTransmitted = false;
	}
	


	/**
	 * Updates the track point.
	 */
	private void updateTrackPoint()
	{
		if(m_nTrackPointLastDBIndex > m_nUpdateTrackIndex)
		{
			mDBBean.myDatabase.beginTransaction();
		
			try
			{
				// Rewrites rows in the range from m_nUpdateTrackIndex up to but not including
				// m_nTrackPointLastDBIndex, capped at the list size, and stops at an empty workout
				// guid.
				for (int i =  m_nUpdateTrackIndex; i < m_nTrackPointLastDBIndex; i++)
				{
					if(i >= m_TodayTrackList.size())
					{
						break;
					}
					
					if (!mWorkoutWrapper.guid.equals("")) 
					{
						TrackPointsWrapper trackPointsWrapper = m_TodayTrackList.get(i);
						// The previous guid is passed so the stored row can be found before its
						// guid changes.
						String olderGuid = trackPointsWrapper.guid;
						trackPointsWrapper.isTransmitted = "Y";
						trackPointsWrapper.guid = mWorkoutWrapper.guid;
						
						mDBBean.updateWorkoutTrackPointsDB(trackPointsWrapper, olderGuid);
					}
					else
					{
						break;
					}
				}
				
				// Advances to the last DB index however many rows the loop actually rewrote.
				m_nUpdateTrackIndex = m_nTrackPointLastDBIndex;
				mDBBean.myDatabase.setTransactionSuccessful();
			}
			catch (Exception e) 
			{
				
			}finally {
				mDBBean.myDatabase.endTransaction();
			}	
		}
		
	}
	
	/**
	 * Inserts the track point database.
	 */
	private void insertTrackPointDB() {

		if (m_nTreackPointDBIndex < m_TodayTrackList.size()) {

			mDBBean.myDatabase.beginTransaction();

			try {

				// An insert failure stops draining; rows already inserted still commit and the
				// rest stay queued.
				try {
					while (!m_TodayTrackQueue.isEmpty()) {
						mDBBean.insertWorkoutTrackPointsDB(m_TodayTrackQueue
								.poll());
					}
				} catch (Exception e) {

				}

				// The insert index jumps to the last DB index, not to the number of rows inserted.
				m_nTreackPointDBIndex = m_nTrackPointLastDBIndex;
				mDBBean.myDatabase.setTransactionSuccessful();

			} catch (Exception e) {

			} finally {
				mDBBean.myDatabase.endTransaction();

			}

		}

	}
	

}
