/*
 * Builds the parameter sets for the server's workout actions (add, update, query, delete, tags,
 * screenshots, photos, social posts), sends them through the request machinery inherited from
 * BaseDTO, and parses the JSON replies into caller-supplied containers. Every request method
 * records its kind in m_nCurrentMode before sending, and parseJson later branches on that value,
 * so each reply must be parsed before the same instance starts another request. Callers hand over
 * the lists, table and wrappers that a query should fill through the setters before the query
 * runs. The m_bCancelUpload and m_bManualInput flags are shared across calls and shape the upload
 * methods. Three share methods post to outside social services on their own threads and report
 * through mHttpRequestInterfaceBFO.onResult.
 */
package com.ixvinix.mhealth.dto;

import android.content.Context;
import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.PlurkApi;
import com.ixvinix.mhealth.bfo.TwitterApi;
import com.ixvinix.mhealth.util.LogFileUtil;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutsDTO extends BaseDTO {



	
	/**
	 * Return code of the most recently parsed reply; parseJson empties it on entry, so
	 * getReturnCode only ever shows the latest result.
	 */
	private StringBuilder m_StringBuilder_returnCode = new StringBuilder();
	/**
	 * Guid taken from a reply: the first data element's guid, or m_Msg when a WORKOUT_ADD reply
	 * carries no data.
	 */
	private String m_strGuid = "";
	/**
	 * Photo name read back from a photo reply, which workoutPhotosAdd fills with the photo's
	 * timestamp.
	 */
	private String m_strTimestamp = "";
	private String m_strPicture = "";
	/**
	 * Starts at -1, which matches none of the mode constants below. Every request method
	 * overwrites it before sending, and parseJson only reads it.
	 */
	private int m_nCurrentMode = -1;
	/**
	 * Mode tags for m_nCurrentMode. They are instance fields rather than static ones, and each of
	 * the twelve values is distinct.
	 */
	public final int WORKOUT_ADD = 0;
	public final int WORKOUT_UPDATE = 1;
	public final int WORKOUT_SCREEN_SHOT = 2;
	public final int WORKOUT_DELETE = 3;
	public final int WORKOUT_QUERY_WORKOUT = 4;
	public final int WORKOUT_QUERY_GPX = 5;
	public final int WORKOUT_ADD_TAG = 6;
	public final int WORKOUT_DELETE_TAG = 7;
	public final int WORKOUT_QUERY = 8;
	public final int WORKOUT_QUERY_COURSE = 9;
	public final int WORKOUT_PHOTO_ADD = 10;
	public final int WORKOUT_ADD_SOCIAL_POST = 11;

	/**
	 * Target for WORKOUT_QUERY_WORKOUT replies. It stays untouched unless a caller sets it
	 * beforehand.
	 */
	private WorkoutWrapper mWorkoutWrapper = null;
	/**
	 * Filled by GPX and course replies. parseTrackWorkout only appends to it, so the caller must
	 * clear it between queries.
	 */
	private LinkedList<TrackPointsWrapper> mWorkoutTrackList = null;
	/**
	 * Receives the workouts from a WORKOUT_QUERY reply. It is appended to and never cleared here.
	 */
	private LinkedList<WorkoutWrapper> mWorkoutList = null;
	/**
	 * Local workouts keyed by guid. An incomplete server workout is kept only when its guid is
	 * absent from this table.
	 */
	private Hashtable<String, WorkoutWrapper> mWorkoutDBHashtable = null;
	private LinkedList<WorkoutTagWrapper> m_TagLinkedList = null;
	private FeedWrapper mFeedWrapper = null;
	/**
	 * Separator for the multipart body that shareWorkoutTwitter builds. The same value must appear
	 * in the Content-Type header and in the body.
	 */
	private final String BOUNDARY = "------------------------------d67b3e07c45e";	
	/**
	 * Chooses how a WORKOUT_QUERY_WORKOUT reply is applied: true merges only weather and feed
	 * data, false overwrites the whole wrapper.
	 */
	private boolean m_bWorkoutDone = false;
	/**
	 * When true, the add and update methods build their parameters but skip sendRequest, and
	 * composeTrackPoint stops early. Nothing in this class resets it except setUploadStatus.
	 */
	private boolean m_bCancelUpload = false;
	/**
	 * Adds workout.manually=Y to the next add. Each add method clears it once the request is sent,
	 * so it applies to a single upload.
	 */
	private boolean m_bManualInput = false;
	/**
	 * Size of the last WORKOUT_QUERY data page, counting items that were filtered out. The
	 * first-page query resets it to 0.
	 */
	private int m_nDataCount = 0;
	/**
	 * Server time taken from a WORKOUT_QUERY reply. The updateFrom query resets it to 0, so a
	 * reply without systemDatetime does not leave an older value behind.
	 */
	private long m_lsystemDatetime = 0;
	


	/**
	 * Sends a full workout summary plus the track points from nFirstIndex to nEndIndex as
	 * parameter.data, and logs the parameter string afterwards. The workout guid is the wrapper
	 * guid followed by memberId from index 13 on. A memberId shorter than 13 characters throws
	 * StringIndexOutOfBoundsException. todayTrackList may be null only when nEndIndex <=
	 * nFirstIndex, because otherwise composeTrackPoint reads its size.
	 */
	public void addWorkoutForManual(WorkoutWrapper workoutWrapper,
			LinkedList<TrackPointsWrapper> todayTrackList, int nFirstIndex, int nEndIndex, boolean bWaitcursor,
			String strCookie, int iSender) {
		// The mode is set before anything else so that parseJson can store the returned guid for
		// this add.
		m_nCurrentMode = WORKOUT_ADD;
		clearParameter();
		addSender(iSender);
		
        // The workout guid travels as the message. When an add reply has no data, parseJson falls
        // back to the inherited m_Msg for m_strGuid.
        addMsg(workoutWrapper.guid);
        // append first last point's duration in msg
        if (todayTrackList!=null && todayTrackList.size() > 0) {
                        // The first and last points' durations frame the uploaded range, using the
                        // list's ends rather than nFirstIndex and nEndIndex.
                        addStart(todayTrackList.get(0).duration);
                addEnd(todayTrackList.getLast().duration);
        }
		
		// startTime is converted to ISO 8601 text by the inherited helper. The ascent and descent
		// values below are cut to int.
		addParameter("workout.beginDatetime", getUtcToISO8601(workoutWrapper.startTime));
		addParameter("workout.sportId", workoutWrapper.sportTypeId);
		addParameter("workout.duration", workoutWrapper.duration);
		addParameter("workout.pause", workoutWrapper.pausedTime);
		addParameter("workout.distance", workoutWrapper.distance);
		addParameter("workout.ascent", (int) workoutWrapper.ascent);
		addParameter("workout.descent", (int) workoutWrapper.descent);
		addParameter("workout.avgSpeed", workoutWrapper.avgSpeed);
		addParameter("workout.maxSpeed", workoutWrapper.maxSpeed);
		addParameter("workout.avgHRM", workoutWrapper.avgHrm);
		addParameter("workout.maxHRM", workoutWrapper.maxHrm);
		addParameter("workout.avgCad", workoutWrapper.avgCad);
		addParameter("workout.maxCad", workoutWrapper.maxCad);
		addParameter("workout.timePrivacy", "F");
		addParameter("workout.hrmPrivacy", "F");
		addParameter("workout.timezone", workoutWrapper.timezone);
		addParameter("workout.summaryPrivacy", workoutWrapper.workoutPrivacy);
		addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
		addParameter("workout.calorie", workoutWrapper.calorie);
		// The route guid is sent only when one is set. An empty goalRouteId leaves the parameter
		// out entirely.
		if (!workoutWrapper.goalRouteId.equals(""))
			addParameter("workout.routeGuid", workoutWrapper.goalRouteId);
		addParameter("workout.description", workoutWrapper.description);
		addParameter("workout.maxAltitude", workoutWrapper.maxAltitude);
		addParameter("workout.minAltitude", workoutWrapper.minAltitude);
		addParameter("workout.complete", workoutWrapper.isComplete);
		// The end time is sent only when a last pause time has been recorded.
		if (workoutWrapper.lastPauseTime.length() > 0)
			addParameter("workout.endDatetime", workoutWrapper.lastPauseTime);
		
		if (m_bManualInput)
			addParameter("workout.manually", "Y");
		
		// With an empty memberId a fresh id from Utils.getUUID is sent instead. For example, guid
		// "G" with a 20-character memberId becomes "G" followed by that id's last 7 characters.
		if (workoutWrapper.memberId.equals(""))
			addParameter("parameter.workoutGuid", Utils.getUUID());
		else
			addParameter("parameter.workoutGuid", workoutWrapper.guid + workoutWrapper.memberId.substring(13, workoutWrapper.memberId.length()));
		
		
		addParameter("parameter.data", composeTrackPoint(todayTrackList, nFirstIndex, nEndIndex));
		addParameter("workout.mobileType", Utils.getAndroidModel());
        addParameter("workout.appVersion", LoginNewActivity.appVersion);
        addParameter("parameter.location", workoutWrapper.checkinPlace);
        addParameter("workout.importType", workoutWrapper.m_importType);

        // While an upload is cancelled, nothing is sent and m_bManualInput stays set for the next
        // attempt.
        if(!m_bCancelUpload){
    		sendRequest("workouts!add", bWaitcursor, strCookie, "");
            LogFileUtil.writeToFile("WorkoutsDTO ==>addWorkout=>"+m_StringBuilder_Parameter.toString());
            m_bManualInput = false;
        }
	}
	
	/**
	 * Sends the same summary fields as addWorkoutForManual but no track data, and builds a
	 * 22-character workout guid. todayTrackList is read only for the start and end durations, so
	 * null or empty is allowed.
	 */
	public void addWorkout(WorkoutWrapper workoutWrapper,
			LinkedList<TrackPointsWrapper> todayTrackList, int nFirstIndex, int nEndIndex, boolean bWaitcursor,
			String strCookie, int iSender) {
		m_nCurrentMode = WORKOUT_ADD;
		clearParameter();
		addSender(iSender);
		
        addMsg(workoutWrapper.guid);
        // append first last point's duration in msg
        if (todayTrackList!=null && todayTrackList.size() > 0) {
                        addStart(todayTrackList.get(0).duration);
                addEnd(todayTrackList.getLast().duration);
        }
		
		addParameter("workout.beginDatetime", getUtcToISO8601(workoutWrapper.startTime));
		addParameter("workout.sportId", workoutWrapper.sportTypeId);
		addParameter("workout.duration", workoutWrapper.duration);
		addParameter("workout.pause", workoutWrapper.pausedTime);
		addParameter("workout.distance", workoutWrapper.distance);
		addParameter("workout.ascent", (int) workoutWrapper.ascent);
		addParameter("workout.descent", (int) workoutWrapper.descent);
		addParameter("workout.avgSpeed", workoutWrapper.avgSpeed);
		addParameter("workout.maxSpeed", workoutWrapper.maxSpeed);
		addParameter("workout.avgHRM", workoutWrapper.avgHrm);
		addParameter("workout.maxHRM", workoutWrapper.maxHrm);
		addParameter("workout.avgCad", workoutWrapper.avgCad);
		addParameter("workout.maxCad", workoutWrapper.maxCad);
		addParameter("workout.timePrivacy", "F");
		addParameter("workout.hrmPrivacy", "F");
		addParameter("workout.timezone", workoutWrapper.timezone);
		addParameter("workout.summaryPrivacy", workoutWrapper.workoutPrivacy);
		addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
		addParameter("workout.calorie", workoutWrapper.calorie);
		if (!workoutWrapper.goalRouteId.equals(""))
			addParameter("workout.routeGuid", workoutWrapper.goalRouteId);
		addParameter("workout.description", workoutWrapper.description);
		addParameter("workout.maxAltitude", workoutWrapper.maxAltitude);
		addParameter("workout.minAltitude", workoutWrapper.minAltitude);
		addParameter("workout.complete", workoutWrapper.isComplete);
		if (workoutWrapper.lastPauseTime.length() > 0)
			addParameter("workout.endDatetime", workoutWrapper.lastPauseTime);
		
		if (m_bManualInput)
			addParameter("workout.manually", "Y");
		
		// A random UUID is used when memberId is empty or too short to pad the guid to 22
		// characters.
		if (workoutWrapper.memberId.equals("") || (workoutWrapper.memberId.length() < (22 - workoutWrapper.guid.length()))) {
			addParameter("parameter.workoutGuid", Utils.getUUID());
		} else {
			// Pads a short guid with the tail of memberId. For example, a 16-character guid and a
			// 22-character memberId give min=6, so memberId.substring(16, 22) is appended and the
			// result is exactly 22 characters.
			if (workoutWrapper.guid.length() < 22) {
				int nowlen=workoutWrapper.guid.length();
				int memlen=workoutWrapper.memberId.length();
				int min=22 - nowlen ;		
				addParameter("parameter.workoutGuid",
						workoutWrapper.guid
								+ workoutWrapper.memberId.substring(
										memlen-min, memlen));
			} else {
				// A guid of 22 or more characters is cut to its first 22 characters. Here 22 -
				// guid length is 0 or less, so only an empty memberId takes the UUID branch above.
				addParameter("parameter.workoutGuid", workoutWrapper.guid.substring(0, 22));
			}
		}
		
		
		addParameter("workout.mobileType", Utils.getAndroidModel());
        addParameter("workout.appVersion", LoginNewActivity.appVersion);
        addParameter("parameter.location", workoutWrapper.checkinPlace);
        
        if(!m_bCancelUpload){
    		sendRequest("workouts!add", bWaitcursor, strCookie, "");
            m_bManualInput = false;
        }
	}
	
	/**
	 * Same summary and 22-character guid rules as addWorkout, but it also sends the whole track
	 * list and targets the workouts!newAdd action. todayTrackList must be non-null, because its
	 * size is read unconditionally.
	 */
	public void newAddWorkout(WorkoutWrapper workoutWrapper,
			LinkedList<TrackPointsWrapper> todayTrackList, boolean bWaitcursor,
			String strCookie, int iSender) {
		m_nCurrentMode = WORKOUT_ADD;
		clearParameter();
		addSender(iSender);
		
        addMsg(workoutWrapper.guid);
        // append first last point's duration in msg
        if (todayTrackList!=null && todayTrackList.size() > 0) {
                        addStart(todayTrackList.get(0).duration);
                addEnd(todayTrackList.getLast().duration);
        }
		
		addParameter("workout.beginDatetime", getUtcToISO8601(workoutWrapper.startTime));
		addParameter("workout.sportId", workoutWrapper.sportTypeId);
		addParameter("workout.duration", workoutWrapper.duration);
		addParameter("workout.pause", workoutWrapper.pausedTime);
		addParameter("workout.distance", workoutWrapper.distance);
		addParameter("workout.ascent", (int) workoutWrapper.ascent);
		addParameter("workout.descent", (int) workoutWrapper.descent);
		addParameter("workout.avgSpeed", workoutWrapper.avgSpeed);
		addParameter("workout.maxSpeed", workoutWrapper.maxSpeed);
		addParameter("workout.avgHRM", workoutWrapper.avgHrm);
		addParameter("workout.maxHRM", workoutWrapper.maxHrm);
		addParameter("workout.avgCad", workoutWrapper.avgCad);
		addParameter("workout.maxCad", workoutWrapper.maxCad);
		addParameter("workout.timePrivacy", "F");
		addParameter("workout.hrmPrivacy", "F");
		addParameter("workout.timezone", workoutWrapper.timezone);
		addParameter("workout.summaryPrivacy", workoutWrapper.workoutPrivacy);
		addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
		addParameter("workout.calorie", workoutWrapper.calorie);
		if (!workoutWrapper.goalRouteId.equals(""))
			addParameter("workout.routeGuid", workoutWrapper.goalRouteId);
		addParameter("workout.description", workoutWrapper.description);
		addParameter("workout.maxAltitude", workoutWrapper.maxAltitude);
		addParameter("workout.minAltitude", workoutWrapper.minAltitude);
		addParameter("workout.complete", workoutWrapper.isComplete);
		if (workoutWrapper.lastPauseTime.length() > 0)
			addParameter("workout.endDatetime", workoutWrapper.lastPauseTime);
		
		if (m_bManualInput)
			addParameter("workout.manually", "Y");
		
		if (workoutWrapper.memberId.equals("") || (workoutWrapper.memberId.length() < ( 22 - workoutWrapper.guid.length()))) {
			addParameter("parameter.workoutGuid", Utils.getUUID());
		} else {
			if (workoutWrapper.guid.length() < 22) {
	
				int nowlen=workoutWrapper.guid.length();
				int memlen=workoutWrapper.memberId.length();
				int min = 22 - nowlen ;
				addParameter("parameter.workoutGuid",
						workoutWrapper.guid
								+ workoutWrapper.memberId.substring(
										memlen - min , memlen));
			} else {
				addParameter("parameter.workoutGuid", workoutWrapper.guid.substring(0, 22));
			}
		}
		

		// With an empty list the range is 0..0, so composeTrackPoint returns "[]" and that is
		// still sent. A lone point at 0,0 yields "" and the data parameter is omitted.
		String i_String=composeTrackPoint(todayTrackList, 0, todayTrackList.size());

		if(i_String.length()>0)
			addParameter("parameter.data", i_String);
		
		addParameter("workout.mobileType", Utils.getAndroidModel());
        addParameter("workout.appVersion", LoginNewActivity.appVersion);
        addParameter("parameter.location", workoutWrapper.checkinPlace);
        
        if(!m_bCancelUpload){
    		sendRequest("workouts!newAdd", bWaitcursor, strCookie, "");
            m_bManualInput = false;
        }
	}
	
	/**
	 * Sends an incremental update marked incomplete, appending the track points from nFirstIndex
	 * to nEndIndex. Returns true only when the request was handed to sendRequest. A network check
	 * failure or a cancelled upload returns false.
	 */
	public boolean updateWorkout(WorkoutWrapper workoutWrapper, LinkedList<TrackPointsWrapper> todayTrackList,
			int nFirstIndex, int nEndIndex, boolean bWaitcursor, String strCookie, int iSender) {
		boolean bRet = false;
		m_nCurrentMode = WORKOUT_UPDATE;
		// When the network is judged too slow, or the ping fails, the listener gets an empty
		// string instead. parseJson maps that empty string to RET_NO_NETWORK.
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			// Emptying the shared result buffer first makes sure the listener sees "" rather than
			// a previous reply.
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());

		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
		} else {
			clearParameter();
			addSender(iSender);
			addMsg(workoutWrapper.guid);
			// append first last point's duration in msg
	        if (todayTrackList!=null && todayTrackList.size() > 0) {
	                addStart(todayTrackList.get(0).duration);
	                addEnd(todayTrackList.getLast().duration);
	        }
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.beginDatetime",
					getUtcToISO8601(workoutWrapper.startTime));
			addParameter("workout.sportId", workoutWrapper.sportTypeId);
			addParameter("workout.duration", workoutWrapper.duration);
			addParameter("workout.pause", workoutWrapper.pausedTime);
			addParameter("workout.distance", workoutWrapper.distance);
			addParameter("workout.ascent", (int) workoutWrapper.ascent);
			addParameter("workout.descent", (int) workoutWrapper.descent);
			addParameter("workout.avgSpeed", workoutWrapper.avgSpeed);
			addParameter("workout.maxSpeed", workoutWrapper.maxSpeed);
			addParameter("workout.avgHRM", workoutWrapper.avgHrm);
			addParameter("workout.maxHRM", workoutWrapper.maxHrm);
			addParameter("workout.avgCad", workoutWrapper.avgCad);
			addParameter("workout.maxCad", workoutWrapper.maxCad);
			addParameter("workout.timePrivacy", "F");
			addParameter("workout.hrmPrivacy", "F");
			addParameter("workout.timezone", workoutWrapper.timezone);
			addParameter("workout.summaryPrivacy",
					workoutWrapper.workoutPrivacy);
			addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
			addParameter("workout.calorie", workoutWrapper.calorie);
			addParameter("parameter.location", workoutWrapper.checkinPlace);
			if (!workoutWrapper.goalRouteId.equals(""))
				addParameter("workout.routeGuid", workoutWrapper.goalRouteId);
			addParameter("workout.description", workoutWrapper.description);
			addParameter("workout.maxAltitude", workoutWrapper.maxAltitude);
			addParameter("workout.minAltitude", workoutWrapper.minAltitude);
			if (workoutWrapper.lastPauseTime.length() > 0)
				addParameter("workout.endDatetime",
						workoutWrapper.lastPauseTime);

			// Updates sent through this path always report the workout as incomplete.
			addParameter("workout.complete", "N");
			// appendData is sent only for a non-empty range. An equal or reversed pair of indices
			// sends only the summary.
			if(nEndIndex > nFirstIndex){
				addParameter("parameter.appendData", composeTrackPoint(
						todayTrackList, nFirstIndex, nEndIndex));
			}
			// bForcedUpload adds a flag asking the server to accept the data as a forced update.
			if(workoutWrapper.bForcedUpload){
				addParameter("parameter.forcedUpdateData","Y");
			}
    		if(m_bCancelUpload){
    			bRet = false;
    		}
    		else{
    			sendRequest("workouts!update", bWaitcursor, strCookie, "");
    			bRet=true;
    		}
		}		
		return bRet;
	}

	/**
	 * Sends only the guid with UpdateSuccess=Y, after the same two network checks. Unlike the
	 * other update methods it calls neither addSender nor any summary field. It honours
	 * m_bCancelUpload.
	 */
	public void updateWorkoutSuccess(WorkoutWrapper workoutWrapper, boolean bWaitcursor, String strCookie) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
		} else {
			clearParameter();
			addMsg(workoutWrapper.guid);
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.UpdateSuccess", "Y");

    		if(!m_bCancelUpload){
    			sendRequest("workouts!update", bWaitcursor, strCookie, "");
    		}
		}			
	}

	/**
	 * Updates the calorie, distance, duration and speeds of an existing workout. manually is
	 * forwarded only when it is exactly "Y". This path sends even while m_bCancelUpload is set.
	 */
	public void updateWorkoutCalorieOtherWork(WorkoutWrapper workoutWrapper,
			boolean bWaitcursor, String strCookie, String strDailogContent, int iSender) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
		} else {
			clearParameter();
			addSender(iSender);		
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.calorie", workoutWrapper.calorie);
			addParameter("workout.distance", workoutWrapper.distance);
			addParameter("workout.duration", workoutWrapper.duration);
			addParameter("workout.avgSpeed",workoutWrapper.avgSpeed);
			addParameter("workout.maxSpeed", workoutWrapper.maxSpeed);
			
			if (workoutWrapper.manually.equals("Y")) {
				addParameter("workout.manually", workoutWrapper.manually);
			}
			
			sendRequest("workouts!update", bWaitcursor, strCookie, strDailogContent);
		}
	}

	/**
	 * Updates only the description and location text of a workout, after the network checks.
	 */
	public void updateWorkoutHartOrAddress(WorkoutWrapper workoutWrapper,
			boolean bWaitcursor, String strCookie, String strDailogContent, int iSender) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());

		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null)
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());

		} else {
			clearParameter();
			
			addSender(iSender);
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.description", workoutWrapper.description);
			addParameter("parameter.location", workoutWrapper.checkinPlace);
			sendRequest("workouts!update", bWaitcursor, strCookie, strDailogContent);
		}
	}

	/**
	 * Sends just the guid and the summary privacy value.
	 */
	public void cls_updateworkoutPrivacy(WorkoutWrapper workoutWrapper,
			boolean bWaitcursor, String strCookie, String strDailogContent, int iSender) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else {
			clearParameter();
			addSender(iSender);
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.summaryPrivacy", workoutWrapper.workoutPrivacy);
			sendRequest("workouts!update", bWaitcursor, strCookie, strDailogContent);
		}
	}
	
	/**
	 * Sends just the guid and the map privacy value.
	 */
	public void cls_updateworkoutmapPrivacy(WorkoutWrapper workoutWrapper,
			boolean bWaitcursor, String strCookie, String strDailogContent, int iSender) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else {
			clearParameter();
			addSender(iSender);
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
			sendRequest("workouts!update", bWaitcursor, strCookie, strDailogContent);
		}
	}

	/**
	 * Final edit of a workout: it marks the workout complete and resends the description,
	 * location, totals and both privacy settings. It adds a cls_haveNet check to the fast-network
	 * test, and either failing leads to the empty-result callback.
	 */
	public void updateWorkout(WorkoutWrapper workoutWrapper,
			boolean bWaitcursor, String strCookie, String strDailogContent, int iSender) {
		m_nCurrentMode = WORKOUT_UPDATE;
		if (Util.cls_isFastMobileNetwork(getContext()) == false
				|| Util.cls_haveNet(getContext(), false) == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else if (Util.cls_pingServer() == false) {
			m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
			if (mHttpRequestInterfaceBFO != null) {
				mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte
						.toString());
			}
		} else {
			clearParameter();
			addSender(iSender);
			addParameter("workout.guid", workoutWrapper.guid);
			addParameter("workout.description", workoutWrapper.description);
			addParameter("parameter.location", workoutWrapper.checkinPlace);
			addParameter("workout.complete", "Y");
			addParameter("workout.duration", workoutWrapper.duration);
			addParameter("workout.distance", workoutWrapper.distance);
			addParameter("workout.calorie", workoutWrapper.calorie);
			addParameter("workout.summaryPrivacy", workoutWrapper.workoutPrivacy);
			addParameter("workout.mapPrivacy", workoutWrapper.mapPrivacy);
			sendRequest("workouts!update", bWaitcursor, strCookie, strDailogContent);
		}
	}

	/**
	 * Requests the workout's screenshot. parseJson stores the first data element's picture in
	 * m_strPicture, which getPicture returns.
	 */
	public void workoutsQueryScreenshot(String workoutGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_SCREEN_SHOT;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);
		sendRequest("workouts!queryScreenshot", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * Deletes by guid. A data-bearing reply falls through to parseJson's default branch and sets
	 * m_strGuid.
	 */
	public void delWorkouts(String workoutGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_DELETE;
		clearParameter();
		addParameter("workout.guid", workoutGuid);
		sendRequest("workouts!delete", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * Fetches one workout. The reply is applied to mWorkoutWrapper, either fully or weather and
	 * feed only, depending on m_bWorkoutDone.
	 */
	public void workoutsQueryWorkout(String workoutGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_QUERY_WORKOUT;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);

		sendRequest("workouts!queryWorkout", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * Fetches the track of a workout. The points are appended to mWorkoutTrackList when it has
	 * been set.
	 */
	public void workoutsQueryGPX(String workoutGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_QUERY_GPX;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);

		sendRequest("workouts!queryGPX", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * memberGuids is passed through unchanged, so any list format is up to the caller.
	 */
	public void workoutsAddTag(String workoutGuid, String memberGuids, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_ADD_TAG;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);
		addParameter("parameter.memberGuids", memberGuids);

		sendRequest("workouts!addTag", bWaitcursor, strCookie, strDailogContent);

	}

	public void workoutsDeleteTag(String workoutGuid, String memberGuids, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_DELETE_TAG;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);
		addParameter("parameter.memberGuids", memberGuids);

		sendRequest("workouts!deleteTag", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * Incremental sync: the first 100 workouts starting at index 0, limited by updateFrom only
	 * when it is positive. m_lsystemDatetime is cleared so it reflects only this reply.
	 */
	public void workoutsQuery(String memberGuid, long updateFrom, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_QUERY;
		clearParameter();
		m_lsystemDatetime = 0;
		addParameter("parameter.memberGuid", memberGuid);
		if(updateFrom > 0){
			addParameter("parameter.updateFrom", getUtcToISO8601(updateFrom));
		}
		addParameter("parameter.sIndex", "0");
		addParameter("parameter.count", "100");
		sendRequest("workouts!query", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * Paged listing. A positive createBefore asks for 25 items created before that value minus
	 * 1000. Zero starts a fresh listing with an empty createBefore, 50 items and a reset
	 * m_nDataCount.
	 */
	public void workoutsQuery(String memberGuid, long createBefore, int sIndex, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_QUERY;
		int nCount = 25;
		clearParameter();
		addParameter("parameter.memberGuid", memberGuid);
		if(createBefore > 0){
			addParameter("parameter.createBefore", getUtcToISO8601(createBefore - 1000));
		}
		else{
			m_nDataCount = 0;
			addParameter("parameter.createBefore", "");
			nCount = 50;
		}
		addParameter("parameter.sIndex", sIndex);
		addParameter("parameter.count", nCount);
		sendRequest("workouts!query", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * A course reply is parsed into mWorkoutTrackList the same way as a GPX reply.
	 */
	public void workoutsQueryCourse(String workoutGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_QUERY_COURSE;
		clearParameter();
		addParameter("parameter.workoutGuid", workoutGuid);

		sendRequest("workouts!queryCourse", bWaitcursor, strCookie, strDailogContent);

	}

	/**
	 * Uploads a photo record with upload mode switched on around the request and switched off
	 * afterwards. The photo guid is the timestamp text followed by the workout guid, for example
	 * 1234 and "W1" give "1234W1". The photo name is the bare timestamp, which parseJson later
	 * reads back into m_strTimestamp.
	 */
	public void workoutPhotosAdd(WorkoutPhotosWrapper workoutPhotosWrapper, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = WORKOUT_PHOTO_ADD;
		clearParameter();
		setUpLoadMode(true);
		addParameter("parameter.workoutGuid", workoutPhotosWrapper.guid);
		addParameter("parameter.photoGuid", workoutPhotosWrapper.timestamp + workoutPhotosWrapper.guid);
		addParameter("photo.name", String.valueOf(workoutPhotosWrapper.timestamp));
		addParameter("photo.lat", workoutPhotosWrapper.lat);
		addParameter("photo.lng", workoutPhotosWrapper.lng);
		sendRequest("workoutPhotos!add", bWaitcursor, strCookie, strDailogContent);
		setUpLoadMode(false);

	}
	
	/**
	 * Serialises the track points in [nFirstIndex, nEndIndex) as a comma-separated array of
	 * trackPointJson objects. An empty or reversed range gives "[]". A list holding exactly one
	 * point at 0,0 gives "", whatever the range. Inside the loop, points with lat or lng exactly
	 * 0.0 are skipped. A cancellation stops the loop after the current point, and the partial
	 * array is still closed.
	 */
	private String composeTrackPoint( LinkedList<TrackPointsWrapper> todayTrackList, int nFirstIndex, int nEndIndex){

		StringBuilder dataString = new StringBuilder("[");
        
        if(nEndIndex <= nFirstIndex)
			dataString.append("]");
		else if (1 == todayTrackList.size() && 0.0 == todayTrackList.get(0).lat && 0.0 == todayTrackList.get(0).lng) 			
			dataString.delete(0, dataString.length());
		else {
			for (int i = nFirstIndex; i < nEndIndex; i++) {

				if (todayTrackList.get(i).lat != 0.0
						&& todayTrackList.get(i).lng != 0.0) 
					dataString.append(
							trackPointJson(todayTrackList.get(i))).append(",");
				if(m_bCancelUpload)
					break;
			}

			// Drops the comma left by the last appended point. If every point was skipped, the
			// last character is still "[", so the result is "[]". For example, three points whose
			// middle one has lat 0 give "[p0,p2]".
			if (dataString.charAt(dataString.length() - 1) == ',')
				dataString.deleteCharAt(dataString.length() - 1);
			dataString.append("]");
		}
		return dataString.toString();

	
	}
	
	/**
	 * Registers a social post of the given external type against the workout, with the type fixed
	 * to WORKOUT.
	 */
	public void addSocialPost(String workoutGuid, String socialPost, boolean bWaitcursor, String strCookie) {
		m_nCurrentMode = WORKOUT_ADD_SOCIAL_POST;
		clearParameter();
		addParameter("socialPost.type", "WORKOUT");
		addParameter("parameter.guid", workoutGuid);
		addParameter("socialPost.externalType", socialPost);

		sendRequest("socialPost!add", bWaitcursor, strCookie, "");
	}
	


	/**
	 * Posts to the Graph feed endpoint on a new thread, putting the access token and the
	 * URL-encoded message into the query string. All exceptions are swallowed, so failures produce
	 * no callback from this method itself.
	 */
	public void shareWorkoutFB(final String strToken, final String strShareMsg,final String strWaitMsg) {
		clearParameter();
		Thread SendCommandToServerThread = new Thread(new Runnable() {
			public void run() {
				String httpurl = "https://graph.facebook.com/me/feed?access_token=";
				try {
					
					String strUTF8ShareMsg = URLEncoder.encode(strShareMsg,"UTF-8");
					httpurl += strToken + "&message=" + strUTF8ShareMsg;
					sendRequest(httpurl,"POST","");
				} catch (UnsupportedEncodingException e) {
				} catch (Exception e) {
				} 
			}
		});
		SendCommandToServerThread.start();
	}

	
	/**
	 * Posts a status update on a new thread as multipart/form-data with an OAuth Authorization
	 * header built from the stored TwitterApi tokens. The collected reply text, or "" on failure,
	 * is appended to the shared result buffer and passed to the listener.
	 */
	public void shareWorkoutTwitter(final String strShareMsg,final String strWaitMsg) {
		clearParameter();
		Thread SendCommandToServerThread = new Thread(new Runnable() {
			public void run() {
				final String httpurl = "https://api.twitter.com/1.1/statuses/update.json";
				String resultData ="";
				boolean bOK  =false;
				try {
					// the post is sent again as long as no valid response code comes back
					while (!bOK) {
						final String strMessage = strShareMsg;
						final String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
						final String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";

						String strVlaue="OAuth ";
						String strData  = "--" + BOUNDARY;
						strData += "\r\n";
						strData += "Content-Disposition: form-data; name=\"status\"";
						strData += "\r\n\r\n";
						String strEnd = "\r\n" + "--" + BOUNDARY + "--\r\n";
						Map<String, String> linkMap = TwitterApi.request_params(
								consumerKey, consumerSecret,TwitterApi.m_strOauthToken, TwitterApi.m_strOauthTokenSecret,
								httpurl, "POST", "");
						// The merged OAuth parameters follow the "OAuth " prefix to form the full
						// header value.
						strVlaue += TwitterApi.mergerHeaderParam(linkMap, true);

						HttpsURLConnection conn = (HttpsURLConnection) new URL(
								httpurl).openConnection();
						conn.setRequestMethod("POST");
						
						conn.setConnectTimeout(70000);
						conn.setReadTimeout(70000);
						conn.setRequestProperty("Authorization", strVlaue);

						conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + BOUNDARY);
						conn.setDoOutput(true);
						// The Content-Length must match the bytes actually written: the header
						// part, the message's UTF-8 bytes and the closing boundary. strEnd is
						// plain ASCII, so its char length equals its byte length.
						long lLength = strData.getBytes().length + strMessage.getBytes("UTF-8").length
								+ strEnd.length();
						conn.setRequestProperty("Content-Length", String.valueOf(lLength));
						conn.setRequestProperty("Charsert", "utf-8");
						conn.connect();
						final DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

						outputStream.writeBytes(strData);
						// The message is copied in 1024-byte chunks between the part header and
						// the closing boundary.
						InputStream MessageInputStream = new ByteArrayInputStream(strMessage.getBytes("UTF-8"));
						int bufferSize = 1024;
						byte[] bufferImage = new byte[bufferSize];
						int length = -1;
						while ((length = MessageInputStream.read(bufferImage)) != -1) {
							outputStream.write(bufferImage, 0, length);
						}

						outputStream.writeBytes(strEnd);
						outputStream.flush();
						outputStream.close();

						try {
						final int nCode = conn.getResponseCode();
						if (nCode != -1) {
							// For an error status, getInputStream throws IOException. That is
							// caught below, bOK stays false, and the listener receives "".
							InputStream ins = conn.getInputStream();
							InputStreamReader in = new InputStreamReader(ins);
							BufferedReader buffer = new BufferedReader(in);
							String inputLine;
							while ((inputLine = buffer.readLine()) != null) {
								resultData += inputLine + "\n";
							}
							buffer.close();
							ins.close();
							in.close();
							conn.disconnect();
							bOK = true;
						}
						} finally {
							conn.disconnect();
						}
					}
				} catch (InvalidKeyException e) {
					 e.getMessage();
				} catch (NoSuchAlgorithmException e) {
					 e.getMessage();
				} catch (UnsupportedEncodingException e) {
					 e.getMessage();
				} catch (IOException e) {
					 e.getMessage();
				} catch (Exception e) {
					 e.getMessage();
				} 
				// Any failure path reports an empty string, which parseJson treats as
				// RET_NO_NETWORK.
				if(bOK==false)
					resultData="";
				m_StringBuilder_Resulte.append(resultData);
				if (mHttpRequestInterfaceBFO != null)
					mHttpRequestInterfaceBFO .onResult(m_StringBuilder_Resulte.toString());
			}
		});
		SendCommandToServerThread.start();
	}
	
	/**
	 * Sends a timeline post on a new thread as a GET whose query string carries the OAuth
	 * parameters, the message, the "says" qualifier and the system language. The reply text, or ""
	 * on failure, goes to the listener through the shared result buffer.
	 */
	public void shareWorkoutPlurk(final Context context,final String strShareMsg,
			final String strWaitMsg) {
		clearParameter();

		Thread SendCommandToServerThread = new Thread(new Runnable() {
			public void run() {
				String httpurl = "http://www.plurk.com/APP/Timeline/plurkAdd";
				String strMessage = strShareMsg;
				String strVlaue = "";
				String resultData = "";
				boolean bOK  =false;
				final String consumerKey = "YOUR_PLURK_CONSUMER_KEY";
				final String consumerSecret = "YOUR_PLURK_CONSUMER_SECRET";
				try {
					Map<String, String> linkMap = PlurkApi.request_params(
							consumerKey, consumerSecret,PlurkApi.m_strOauthToken, PlurkApi.m_strOauthTokenSecret,
							httpurl, "GET", "", strMessage, "says",
							 PlurkApi.systemLanguage(context));

					// The false flag asks for the parameters in URL form, because they are
					// appended after "?" rather than sent as a header.
					strVlaue += PlurkApi.mergerHeaderParam(linkMap, false);
					HttpURLConnection conn = (HttpURLConnection) new URL(httpurl+ "?" + strVlaue).openConnection();

					conn.setRequestMethod("GET");
					conn.setAllowUserInteraction(false);
					conn.setUseCaches(false);
					conn.setDoInput(true);

					conn.setConnectTimeout(70000);
					conn.setReadTimeout(70000);
					conn.connect();

					try {
					String encoding = conn.getContentEncoding();
					InputStream ins;
					// A deflate-encoded reply is inflated with nowrap=true, which expects raw
					// deflate data without the zlib header.
					if (encoding != null
							&& encoding.equalsIgnoreCase("deflate")) {
						ins = new InflaterInputStream(conn.getInputStream(), new Inflater(
								true));
					} else {
						ins = conn.getInputStream();
					}

					InputStreamReader in = new InputStreamReader(ins);
					BufferedReader buffer = new BufferedReader(in);
					String inputLine;
					while ((inputLine = buffer.readLine()) != null) {
						resultData += inputLine + "\n";
					}
					buffer.close();
					ins.close();
					in.close();
					conn.disconnect();
					bOK = true;
					} finally {
						conn.disconnect();
					}
				} catch (InvalidKeyException e) {
					 e.getMessage();
				} catch (NoSuchAlgorithmException e) {
					 e.getMessage();
				} catch (UnsupportedEncodingException e) {
					 e.getMessage();
				} catch (IOException e) {
					 e.getMessage();
				} 
				if(bOK==false)
					resultData="";
				m_StringBuilder_Resulte.append(resultData);
				if (mHttpRequestInterfaceBFO != null)
					mHttpRequestInterfaceBFO .onResult(m_StringBuilder_Resulte.toString());
			}
		});
		SendCommandToServerThread.start();
		
	}
			
	
	/**
	 * Formats one point as a single-quoted JSON-like object, with Temp fixed at 20 and pausePoint
	 * '1' added only for flag "2". parseTrackWorkout maps pausePoint 1 back to flag "2". The %d
	 * fields need integer-typed speed, hrm, cad, altitude and duration, and %f needs a floating
	 * distance, or String.format throws IllegalFormatConversionException.
	 */
	private String trackPointJson(TrackPointsWrapper trackPointsWrapper){

		final  String TRACK_FORMAT = "{'LAT':%s,'LNG':%s,'SPD':%d,'DIS':%f,'HRM':%d,'CAD':%d,'ALT':%d,'Temp':20,'pausePoint':'1','T':%d}";
		final  String TRACK_ONLY_FORMAT = "{'LAT':%s,'LNG':%s,'SPD':%d,'DIS':%f,'HRM':%d,'CAD':%d,'ALT':%d,'Temp':20,'T':%d}";
		
		String strValue="";
		String format;
		if (trackPointsWrapper.flag.equals("2"))
			format=TRACK_FORMAT;
		else 
			format=TRACK_ONLY_FORMAT;
		
		// lat and lng go through String.valueOf so they keep their full precision instead of %f's
		// six decimals.
		strValue = String.format(format, String.valueOf(trackPointsWrapper.lat), 
				String.valueOf(trackPointsWrapper.lng), trackPointsWrapper.speed, 
				trackPointsWrapper.distance, trackPointsWrapper.hrm, trackPointsWrapper.cad, 
				trackPointsWrapper.altitude, trackPointsWrapper.duration);
		return strValue;
	}
	
	/**
	 * Parses a reply according to m_nCurrentMode. A null reply gives RET_SERVER_ERR and an empty
	 * one gives RET_NO_NETWORK. Otherwise it reads ret.returnCode, then either dispatches the
	 * first data element or the whole data array by mode, or handles a reply without data. JSON
	 * errors raised after the object is read propagate to the caller.
	 */
	public void parseJson(String strResult) throws JSONException {
		m_StringBuilder_returnCode.delete(0, m_StringBuilder_returnCode.length());

		if (strResult == null) {
			m_StringBuilder_returnCode.append("RET_SERVER_ERR");
		} else if (strResult.equals("")) {
			m_StringBuilder_returnCode.append("RET_NO_NETWORK");
		} else {
			// Unwraps arrays that were sent as quoted strings, for example {"data":"[{...}]"}
			// becomes {"data":[{...}]}. The unwrapped text s is also the one reused by the photo
			// branches below.
			String s = strResult.replace("\"[", "[").replace("]\"", "]");
			JSONObject person;
			try {
				person = getOpenJson(s);
			} catch (JSONException e) {
				// A string value that begins with [ or ends with ] breaks the unwrapped text, which
				// is then read as sent.
				person = getOpenJson(strResult);
			}

			// A reply that cannot be turned into an object counts as a server error.
			if(person==null)
			{
				m_StringBuilder_returnCode.append("RET_SERVER_ERR");
				return;
			}
			if (!person.isNull("ret")) {
				JSONObject ret = getJSONObject(person, "ret");
				if (!ret.isNull("returnCode"))
					m_StringBuilder_returnCode
							.append(getJsonStringValue(ret, "returnCode"));
				// A non-empty data array drives the mode branches. An empty array falls through
				// with only the return code set.
				if (!person.isNull("data")) {
					JSONArray data = getJSONArray(person, "data");
					if (data != null && data.length() != 0) {
						JSONObject guid = data.getJSONObject(0);

						if (m_nCurrentMode == WORKOUT_SCREEN_SHOT) {
							if (!guid.isNull("picture")) {
								m_strPicture = getJsonStringValue(guid,
										"picture");
							}
						} else if (m_nCurrentMode == WORKOUT_QUERY_WORKOUT) {
							// Nothing is written unless a target wrapper was set beforehand.
							// m_bWorkoutDone chooses a full overwrite or a weather and feed merge.
							if (mWorkoutWrapper != null && !m_bWorkoutDone) {
								mWorkoutWrapper = parseWorkout(data.getJSONObject(0), mWorkoutWrapper);
							} else if (mWorkoutWrapper != null && m_bWorkoutDone) {
								parseWorkoutDone(data.getJSONObject(0), mWorkoutWrapper);
							}
						} else if (m_nCurrentMode == WORKOUT_QUERY_GPX) {
							if(mWorkoutTrackList != null){
								parseTrackWorkout(data);
							}
							
						} else if (m_nCurrentMode == WORKOUT_QUERY) {
								// Each element is parsed into a fresh wrapper. Complete ("Y")
								// workouts are always kept. Incomplete ("N") ones are kept, and
								// relabelled "Y", only when the guid table exists and has no local
								// entry for them. Any other value, or a missing table, drops the
								// item.
								if(mWorkoutList != null){
									for (int i=0; i<data.length(); i++) {
										WorkoutWrapper workoutWrapper = new WorkoutWrapper();
										workoutWrapper = parseWorkout(data.getJSONObject(i), workoutWrapper);
										if (workoutWrapper.isComplete.equals("Y")) {
											mWorkoutList.add(workoutWrapper);
										}else if (workoutWrapper.isComplete.equals("N")){
											if(mWorkoutDBHashtable != null){
												WorkoutWrapper dbWorkoutWrapper = mWorkoutDBHashtable.get(workoutWrapper.guid);
												if(dbWorkoutWrapper == null){
													workoutWrapper.isComplete = "Y";
													mWorkoutList.add(workoutWrapper);
												}
											}
										}
									}
									// The count covers every item received, including the dropped
									// ones, so a caller paging by sIndex moves forward by what the
									// server returned. The early return skips the default guid
									// branch.
									m_nDataCount = data.length();
									if (!person.isNull("systemDatetime")){
										m_lsystemDatetime = getISO8601ToUtc(getJsonStringValue(person,"systemDatetime"));
									}
									return;
								}
						} else if (m_nCurrentMode == WORKOUT_QUERY_COURSE) {
							if(mWorkoutTrackList != null){
								parseTrackWorkout(data);
								if(mWorkoutTrackList.size() != 0){
									//compute ascent & descent
									int nDescent = 0;
									int nAscent = 0;
									int nOldAltitude = 0;								
									
									for(int i=0; i< mWorkoutTrackList.size(); i++){
										if(i == 0){
											nOldAltitude = mWorkoutTrackList.get(i).altitude;
										}
										
										if(nOldAltitude < mWorkoutTrackList.get(i).altitude){
											nAscent = nAscent + (nOldAltitude - mWorkoutTrackList.get(i).altitude);
										}
										else if (nOldAltitude > mWorkoutTrackList.get(i).altitude){
											nDescent = nDescent + (mWorkoutTrackList.get(i).altitude - nOldAltitude);
										}
										nOldAltitude = mWorkoutTrackList.get(i).altitude;
									}
								}
							}
						} else if (m_nCurrentMode == WORKOUT_PHOTO_ADD) {
							// The photo object is read from the whole reply, not from the data
							// element, and its "photo" value is itself JSON text that is parsed a
							// second time.
							JSONObject jsonPhoto = new JSONObject(s);
							if(!jsonPhoto.isNull("photo")){
								String sPhoto = getJsonStringValue(jsonPhoto, "photo");
								JSONObject jsonName = new JSONObject(sPhoto);
								if(!jsonName.isNull("name")){
									m_strTimestamp = getJsonStringValue(jsonName, "name");
								}
							}
							
						} else {
							// Any other mode, such as add, update, delete or tags, records the
							// guid of the first data element.
							if (!guid.isNull("guid")) {
								m_strGuid = getJsonStringValue(guid, "guid");
							}
						}
					}

				}
				else{
					// A duplicate reply without data still carries the existing photo's name, so
					// the photo timestamp is recovered here.
					if (m_StringBuilder_returnCode.toString().equalsIgnoreCase("RET_DUPLIATE")) {
						JSONObject jsonPhoto = new JSONObject(s);
						if(!jsonPhoto.isNull("photo")){
							String sPhoto = getJsonStringValue(jsonPhoto, "photo");
							JSONObject jsonName = new JSONObject(sPhoto);
							if(!jsonName.isNull("name")){
								m_strTimestamp = getJsonStringValue(jsonName, "name");
							}
						}
					}					
					// An add reply without data reuses the inherited m_Msg as the workout guid.
					if(m_nCurrentMode == WORKOUT_ADD)
						m_strGuid =m_Msg;
				}
					
			}
		}
	}
	
	/**
	 * Merges only the temperature, weather id and feed counters into an existing wrapper, leaving
	 * its other fields as they were. The feed is also copied into mFeedWrapper when one is set.
	 */
	private void parseWorkoutDone(JSONObject workout, WorkoutWrapper workoutWrapper) throws JSONException{
		if (!workout.isNull("tempHigh")) {
			workoutWrapper.maxTemperature = (float) getJSONDoubleValue(workout, "tempHigh");
		}
		if (!workout.isNull("tempLow")) {
			workoutWrapper.minTemperature = (float) getJSONDoubleValue(workout, "tempLow");
		}
		if (!workout.isNull("workoutWeatherId")) {
			workoutWrapper.meteorology = String.valueOf(getJsonIntegerValue(workout, "workoutWeatherId"));
		}
		if (!workout.isNull("feed")) {
			JSONObject feed = workout.getJSONObject("feed");
			if (!feed.isNull("likes"))
				workoutWrapper.likeCount = getJsonIntegerValue(feed, "likes");
			if (!feed.isNull("comments")) {
				JSONObject comments = feed.getJSONObject("comments");
				if (!comments.isNull("count"))
					workoutWrapper.commentCount = getJsonIntegerValue(comments, "count");
			}
			if (!feed.isNull("userLike")) {
				workoutWrapper.isLike = getJsonStringValue(feed, "userLike");
			}

			if (mFeedWrapper != null)
				parseFeedWrapper(feed, mFeedWrapper, LoginNewActivity.m_strUserGuid);
		}
	}

	/**
	 * Appends one TrackPointsWrapper per array element to mWorkoutTrackList. Fields that are
	 * missing or null keep the wrapper's defaults. DIS is read as an integer.
	 */
	private void parseTrackWorkout(JSONArray data) throws JSONException {
		for (int i=0; i< data.length(); i++) {
			TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
			JSONObject trackWorkout = data.getJSONObject(i);
			if (!trackWorkout.isNull("LAT")) {
				trackPointsWrapper.lat = getJSONDoubleValue(trackWorkout, "LAT");
			}
			if (!trackWorkout.isNull("LNG")) {
				trackPointsWrapper.lng = getJSONDoubleValue(trackWorkout, "LNG");
			}
			if (!trackWorkout.isNull("T")) {
				trackPointsWrapper.duration = getJsonIntegerValue(trackWorkout, "T");
			}
			if (!trackWorkout.isNull("DIS")) {
				trackPointsWrapper.distance = getJsonIntegerValue(trackWorkout, "DIS");
			}
			if (!trackWorkout.isNull("HRM")) {
				trackPointsWrapper.hrm = getJsonIntegerValue(trackWorkout, "HRM");
			}
			if (!trackWorkout.isNull("ALT")) {
				trackPointsWrapper.altitude = getJsonIntegerValue(trackWorkout, "ALT");
			}
			if (!trackWorkout.isNull("pausePoint")) {
				int nPausePoint = getJsonIntegerValue(trackWorkout, "pausePoint");
				if (nPausePoint == 1) {
					trackPointsWrapper.flag = "2";
				}
			}
			mWorkoutTrackList.add(trackPointsWrapper);
		}
	}


	/**
	 * Copies each non-null field of the JSON workout onto the given wrapper and returns that same
	 * wrapper. memberId is always set to the logged-in user's guid. isTransmitted becomes "Y"
	 * whenever a complete flag is present. In single-workout mode with a tag list set, the tags
	 * are also parsed and written to the local database.
	 */
	private WorkoutWrapper parseWorkout(JSONObject workout, WorkoutWrapper workoutWrapper)
			throws JSONException {
		if (!workout.isNull("beginDatetime")) {
			workoutWrapper.startTime = getISO8601ToUtc(getJsonStringValue(workout, "beginDatetime"));
		}
		if (!workout.isNull("sportId")) {
			workoutWrapper.sportTypeId = getJsonIntegerValue(workout, "sportId");
		}
		workoutWrapper.memberId = LoginNewActivity.m_strUserGuid;		
		if (!workout.isNull("avgSpeed")) {
			workoutWrapper.avgSpeed = getJsonIntegerValue(workout, "avgSpeed");
		}
		if (!workout.isNull("maxSpeed")) {
			workoutWrapper.maxSpeed = getJsonIntegerValue(workout, "maxSpeed");
		}
		if (!workout.isNull("description")) {
			workoutWrapper.description = getJsonStringValue(workout, "description");

		}
		if (!workout.isNull("location")) {
			workoutWrapper.checkinPlace = getJsonStringValue(workout, "location");
		}
		if (!workout.isNull("ascent")) {
			workoutWrapper.ascent = getJsonIntegerValue(workout, "ascent");
		}
		if (!workout.isNull("descent")) {
			workoutWrapper.descent = getJsonIntegerValue(workout, "descent");
		}
		if (!workout.isNull("avgCad")) {
			workoutWrapper.avgCad = getJsonIntegerValue(workout, "avgCad");
		}
		if (!workout.isNull("maxCad")) {
			workoutWrapper.maxCad = getJsonIntegerValue(workout, "maxCad");
		}
		if (!workout.isNull("maxHRM")) {
			workoutWrapper.maxHrm = getJsonIntegerValue(workout, "maxHRM");
		}
		if (!workout.isNull("maxAltitude")) {
			workoutWrapper.maxAltitude = getJsonIntegerValue(workout, "maxAltitude");
		}
		if (!workout.isNull("minAltitude")) {
			workoutWrapper.minAltitude = getJsonIntegerValue(workout, "minAltitude");
		}
		if (!workout.isNull("avgCad")) {
			workoutWrapper.avgCad = getJsonIntegerValue(workout, "avgCad");
		}
		if (!workout.isNull("photoCount")) {
			workoutWrapper.photoCount = getJsonIntegerValue(workout, "photoCount");
		}
		if (!workout.isNull("complete")) {
			workoutWrapper.isComplete = getJsonStringValue(workout, "complete");
			workoutWrapper.isTransmitted = "Y";
		}
		if (!workout.isNull("guid")) {
			workoutWrapper.guid = getJsonStringValue(workout, "guid");
		}
		if (!workout.isNull("calorie")) {
			workoutWrapper.calorie = getJsonIntegerValue(workout, "calorie");
		}
		if (!workout.isNull("distance")) {
			workoutWrapper.distance = getJsonIntegerValue(workout, "distance");
		}
		if (!workout.isNull("duration")) {
			workoutWrapper.duration = getJsonIntegerValue(workout, "duration");
		}
		if (!workout.isNull("importType")) {
			workoutWrapper.m_importType= getJsonStringValue(workout, "importType");
		}
		
		// Entries are appended to the existing socialPost text with commas. Reusing a wrapper
		// across calls therefore accumulates entries, for example "" then ["a","b"] gives "a,b".
		if (!workout.isNull("socialPost")) {
			JSONArray socailPost = getJSONArray(workout, "socialPost");
			if (socailPost != null) {
				for (int i=0; i<socailPost.length(); i++) {
					if (workoutWrapper.socialPost.length() > 0)
						workoutWrapper.socialPost += ",";	
					workoutWrapper.socialPost += socailPost.getString(i);
				}
			}
		}
		if (!workout.isNull("swimPoolLength")) {
			workoutWrapper.swimPoolLength = getJsonStringValue(workout, "swimPoolLength");
		}
		if (!workout.isNull("swimSPL")) {
			workoutWrapper.swimSPL = getJsonStringValue(workout, "swimSPL");
		}
		if (!workout.isNull("swimSWOLF")) {
			workoutWrapper.swimSWOLF = getJsonStringValue(workout, "swimSWOLF");
		}
		if (!workout.isNull("swimTotalStroke")) {
			workoutWrapper.swimTotalStroke = getJsonStringValue(workout, "swimTotalStroke");
		}
		

		if (!workout.isNull("summaryPrivacy"))
			workoutWrapper.workoutPrivacy= getJsonStringValue(workout, "summaryPrivacy");
		if (!workout.isNull("mapPrivacy"))
			workoutWrapper.mapPrivacy= getJsonStringValue(workout, "mapPrivacy");
		if (!workout.isNull("avgHRM"))
			workoutWrapper.avgHrm= getJsonIntegerValue(workout, "avgHRM");
		if (!workout.isNull("pause"))
			workoutWrapper.pausedTime= getJsonIntegerValue(workout, "pause");
		if (!workout.isNull("tempHigh"))
			workoutWrapper.maxTemperature= (float) getJSONDoubleValue(workout, "tempHigh");
		if (!workout.isNull("tempLow"))
			workoutWrapper.minTemperature= (float) getJSONDoubleValue(workout, "tempLow");
		if (!workout.isNull("workoutWeatherId"))
			workoutWrapper.meteorology = String.valueOf(getJsonIntegerValue(workout, "workoutWeatherId"));
		
		if (!workout.isNull("feed")) {
			JSONObject feed = workout.getJSONObject("feed");
			if (!feed.isNull("likes"))
				workoutWrapper.likeCount = getJsonIntegerValue(feed, "likes");
			if (!feed.isNull("comments")) {
				JSONObject comments = feed.getJSONObject("comments");
				if (!comments.isNull("count"))
					workoutWrapper.commentCount = getJsonIntegerValue(comments, "count");
			}
			if (!feed.isNull("userLike")) {
				workoutWrapper.isLike = getJsonStringValue(feed, "userLike");
			}

			if (mFeedWrapper != null)
				parseFeedWrapper(feed, mFeedWrapper, LoginNewActivity.m_strUserGuid);
		}
		if (!workout.isNull("status"))
			workoutWrapper.status= getJsonStringValue(workout, "status");

		// Tags are handled only for single-workout queries and only when a tag list has been
		// supplied.
		if (m_nCurrentMode == WORKOUT_QUERY_WORKOUT 
				&& !workout.isNull("tagList")
				&& m_TagLinkedList != null) {
			JSONArray tagList = getJSONArray(workout, "tagList");
			parseTag(tagList, workoutWrapper.guid);
			
			// writeTag runs inside a database transaction. If it throws, setTransactionSuccessful
			// is skipped, and endTransaction rolls back any inserted tag rows.
			if (MySportActivity.mDBBean != null) {
				MySportActivity.mDBBean.myDatabase.beginTransaction();
			    try {
			    	writeTag(workoutWrapper.guid);
			    	MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
			    } catch (Exception e) {
			    	e.getMessage();
			    } finally {
			    	MySportActivity.mDBBean.myDatabase.endTransaction();
			    }
			}
		}
		return workoutWrapper;
	}
	
	/**
	 * Fills the given feed wrapper from a feed object, sets its memberId to strGuid and returns
	 * the same wrapper. The creator's guid is cut to 22 characters, so a shorter one throws
	 * StringIndexOutOfBoundsException.
	 */
	private FeedWrapper parseFeedWrapper(JSONObject feed, FeedWrapper feedWrapper, String strGuid) throws JSONException {
		if (!feed.isNull("feedId")) {
			feedWrapper.feedId = getJsonIntegerValue(feed, "feedId");
		}		
		if (!feed.isNull("type")) {
			feedWrapper.type = getJsonStringValue(feed, "type");
		}
		feedWrapper.memberId = strGuid;
		if (!feed.isNull("from")) {
			JSONObject from = feed.getJSONObject("from");
			
			if (!from.isNull("guid")) {
				feedWrapper.createMemberId = getJsonStringValue(from, "guid").substring(0, 22);
			}
			if (!from.isNull("nickname")) {
				feedWrapper.createMemberNickname = getJsonStringValue(from, "nickname");
			}
			if (!from.isNull("source")) {
				feedWrapper.createMemberPhoto = getJsonStringValue(from, "source");
			}
		}
		if (!feed.isNull("privacy")) {
			feedWrapper.privacy = getJsonStringValue(feed, "privacy");
		}
		if (!feed.isNull("caption")) {
			feedWrapper.caption = getJsonStringValue(feed, "caption");
		}
		if (!feed.isNull("description")) {
			feedWrapper.description = getJsonStringValue(feed, "description");
		}
		if (!feed.isNull("message")) {
			feedWrapper.message = getJsonStringValue(feed, "message");
		}
		if (!feed.isNull("pic")) {
			feedWrapper.picture = getJsonStringValue(feed, "pic");
		}
		if (!feed.isNull("likes")) {
			feedWrapper.likeCount = getJsonIntegerValue(feed, "likes");			
		}
		if (!feed.isNull("comments")) {
			JSONObject comments = feed.getJSONObject("comments");
			if (!comments.isNull("count"))
				feedWrapper.commentCount = getJsonIntegerValue(comments, "count");
		}
		if (!feed.isNull("userLike")) {
			feedWrapper.isLike = getJsonStringValue(feed, "userLike");
		}
		if (!feed.isNull("publishDatetime")){
			feedWrapper.createTime = getISO8601ToUtc(getJsonStringValue(feed, "publishDatetime"));
		}
		if (!feed.isNull("updatedDatetime"))
			feedWrapper.updateTime = getISO8601ToUtc(getJsonStringValue(feed, "updatedDatetime"));
		if (!feed.isNull("parentObject")) {
			JSONObject parentObject = feed.getJSONObject("parentObject");
			if (!parentObject.isNull("sportId"))
				feedWrapper.sportTypeId = getJsonIntegerValue(parentObject, "sportId");
			if (!parentObject.isNull("duration"))
				feedWrapper.duration = getJsonIntegerValue(parentObject, "duration");
			if (!parentObject.isNull("distance"))
				feedWrapper.distance = getJsonIntegerValue(parentObject, "distance");
			if (!parentObject.isNull("guid"))
				feedWrapper.parentId = getJsonStringValue(parentObject, "guid");
		
		}

		return feedWrapper;
	}

	/**
	 * Inserts the parsed tags for a workout only when the database holds no tag rows for it yet,
	 * so a repeated query does not duplicate them. If the first tag's album id is empty, nothing
	 * is inserted. Later tags are inserted even with an empty album id. The cursor is closed in
	 * either case.
	 */
	private void writeTag(String workoutGuid) {
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTag(workoutGuid);
		
    	if (cursor != null) {
    		// One wrapper is reused for every lookup, and getMemberFriendshipAlbumId overwrites
    		// its two ids on each call.
    		MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
    		if (cursor.getCount() == 0) {
    			for (int i=0; i<m_TagLinkedList.size(); i++) {
    				WorkoutTagWrapper workoutTagWrapper = m_TagLinkedList.get(i);
    				workoutTagWrapper.albumPhotoId = getMemberFriendshipAlbumId(memberFriendshipWrapper, workoutTagWrapper.memberId);
    				if (workoutTagWrapper.albumPhotoId.equals("") && i == 0) {
    					break;
    				} else
    					MySportActivity.mDBBean.insertWorkoutTagDB(workoutTagWrapper);
    			}
    		}
    		cursor.close();
		}
	}
	
	/**
	 * Looks up the friendship between the current user and memberId and returns column 3 of the
	 * first row. It returns "" when the cursor is null or empty.
	 */
	private String getMemberFriendshipAlbumId(MemberFriendshipWrapper memberFriendshipWrapper, String memberId) {
		String strAlbumId = "";
		memberFriendshipWrapper.memberId = LoginNewActivity.m_strUserGuid;
		memberFriendshipWrapper.friendId = memberId;

		Cursor c = MySportActivity.mDBBean.queryMemberFriendship(memberFriendshipWrapper);
		if(c != null){
			if(c.getCount() > 0){
				c.moveToFirst();
				strAlbumId = c.getString(3);
			}
			c.close();
		}
		return strAlbumId;
	}
	
	/**
	 * Turns each tag entry into a WorkoutTagWrapper tied to workoutGuid, marks it transmitted and
	 * appends it to m_TagLinkedList, which must already be set.
	 */
	private void parseTag(JSONArray tagList, String workoutGuid) throws JSONException {
		for(int j = 0; j<tagList.length(); j++){
			JSONObject tag = tagList.getJSONObject(j);
			WorkoutTagWrapper workoutTagWrapper = new WorkoutTagWrapper();
			
			workoutTagWrapper.guid = workoutGuid;
			if(!tag.isNull("guid"))
				workoutTagWrapper.memberId = getJsonStringValue(tag, "guid");
			if(!tag.isNull("nickname"))
				workoutTagWrapper.nickname = getJsonStringValue(tag, "nickname");
			if(!tag.isNull("icon"))
				workoutTagWrapper.icon = getJsonStringValue(tag, "icon");

			workoutTagWrapper.isTransmitted = "Y";
			
			m_TagLinkedList.add(workoutTagWrapper);
		}
	}
	
	public String getGuid() {
		return m_strGuid;
	}

	public String getReturnCode() {
		return m_StringBuilder_returnCode.toString();
	}

	public String getPicture() {
		return m_strPicture;
	}
	
	public void setWorkoutWrapper(WorkoutWrapper workoutWrapper) {
		mWorkoutWrapper = workoutWrapper;
	}
	
	public WorkoutWrapper getWorkoutWrapper() {
		return mWorkoutWrapper;
	}
	
	/**
	 * The list is kept by reference, and GPX and course replies append to it.
	 */
	public void setTrackPointsLinkedList(LinkedList<TrackPointsWrapper> workoutTrackList) {
		mWorkoutTrackList = workoutTrackList;
	}
	
	public int getCurrentMode() {
		return m_nCurrentMode;
	}

	/**
	 * The list is kept by reference and appended to by WORKOUT_QUERY replies.
	 */
	public void setWorkoutLinkedList(LinkedList<WorkoutWrapper> WorkoutList) {
		mWorkoutList = WorkoutList;
	}
	
	public void setWorkoutDBHashtable(Hashtable<String, WorkoutWrapper> workoutDBHashtable) {
		mWorkoutDBHashtable = workoutDBHashtable;
	}
	
	public void setTagLinkedList(LinkedList<WorkoutTagWrapper> tagLinkedList) {
		m_TagLinkedList = tagLinkedList;
	}
	
	public void setFeedWrapper(FeedWrapper feedWrapper) {
		mFeedWrapper = feedWrapper;
	}

	/**
	 * Must be set before a single-workout query to choose between a merge and a full overwrite.
	 */
	public void setIsWorkoutDone(boolean bWorkoutDone) {
		m_bWorkoutDone = bWorkoutDone;
	}
	
	/**
	 * The flag stays in force until it is set again, and it affects both the upload methods and
	 * point serialisation.
	 */
	public void setUploadStatus(boolean bCancelUpload) {
		m_bCancelUpload = bCancelUpload;
	}
	
	public void setManualInputStatus(boolean bManualInput) {
		m_bManualInput = bManualInput;
	}
	
	/**
	 * Meaningful after a WORKOUT_QUERY reply. It counts every item received, including any that
	 * were filtered out.
	 */
	public int getDataCount() {
		return m_nDataCount;
	}
	public long getSystemDatetime() {
		return m_lsystemDatetime;
	}
	/**
	 * Returns the photo name taken from a photo reply or from a duplicate reply.
	 */
	public String getPhotoTimestampName() {
		return m_strTimestamp;
	}
}
