/*
 * Uploads one workout to the server as a chain of requests and brings the local database in line
 * with each reply. A caller first loads the workout with cls_setWorkData, may merge track points
 * with cls_setTrackList, then calls one of the send methods. Each send stores a code in
 * Action_tmp, and onResult reads that code to decide how to handle the reply. A successful
 * completion send starts the track-point upload, and a successful upload starts a final success
 * call, so one call can run three requests in turn. Failed replies mark the workout as neither
 * transmitted nor complete.
 */
package com.ixvinix.connect.server.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_MemberDTO;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class CLS_workOutAPI implements HttpRequestInterfaceBFO {
	private WorkoutsDTO m_WorkoutsDTO = null;
	private Context m_context;
	private WorkoutWrapper m_WorkoutWrapper;
	private LinkedList<TrackPointsWrapper> m_TodayTrackList=new LinkedList<TrackPointsWrapper>();
	private String m_strSessionId;
	private final int Action_Complete=1;
	private final int Action_SendTrack=2;
	private final int Action_Heart=3;
	private final int Action_Address=4;
	private final int Action_Calorie=5;
	private final int Action_Complete2=6;
	private final int Action_Privaty=7;
	private final int Action_MapPrivaty=8;
	private final int Action_WorkoutSuccess=9;
	/**
	 * Code of the request sent last, which onResult reads to pick a branch. Only one request is
	 * tracked, so a second send before the first reply arrives overwrites it. It is reset to 0
	 * only after the final success reply.
	 */
	private int Action_tmp=0;
	public CLS_workOutAPI(Context context, ITF_MemberDTO p_meberDTO_interface) {
		m_context=context;
		m_WorkoutsDTO = new WorkoutsDTO();
		m_WorkoutsDTO.setInterface(context, this);
	}
	
	/**
	 * Must be called before any other method, since they all read m_WorkoutWrapper, which starts
	 * out null; the wrapper held here is a new one filled through cls_setCopey from the caller's.
	 */
	public void cls_setWorkData(WorkoutWrapper p_WorkoutWrapper)
	{
		m_WorkoutWrapper=new WorkoutWrapper();
		m_WorkoutWrapper.cls_setCopey(p_WorkoutWrapper);
		
	}
	
	public void cls_sendCalorieOtherWork()
	{
		Action_tmp=Action_Calorie;
		m_WorkoutsDTO.updateWorkoutCalorieOtherWork(m_WorkoutWrapper, true, MySportActivity.m_strSessionId,"",-1);
	}
	
	/**
	 * Appends the points stored for this workout to the held list, then swaps in the caller's list
	 * if it is longer; e.g. 3 stored against 5 given keeps the 5, while 5 stored against 3 given
	 * keeps the stored 5. A repeat call appends the stored points again to what is already held.
	 */
	public void cls_setTrackList(LinkedList<TrackPointsWrapper> p_TodayTrackList,String p_strSessionId)
	{
		getWorkoutTraclPointDB(m_TodayTrackList,m_WorkoutWrapper.guid);
		
		if(m_TodayTrackList.size()<p_TodayTrackList.size())
		{
			m_TodayTrackList.clear();
			m_TodayTrackList.addAll(p_TodayTrackList);
		}	
		m_strSessionId=p_strSessionId;
	}
	
	/**
	 * Builds one wrapper per returned row and appends it; a null cursor adds nothing, and the
	 * cursor is closed here.
	 */
	private void getWorkoutTraclPointDB(LinkedList<TrackPointsWrapper> todayTrackList,String strGuid) {
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTrackPoints(strGuid);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
					trackPointsWrapper.setDBTrackPointsWrapper(cursor);
					todayTrackList.add(trackPointsWrapper);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

	}
	
	public void cls_sendPrivacy()
	{
		Action_tmp=Action_Privaty;
		m_WorkoutsDTO.cls_updateworkoutPrivacy(m_WorkoutWrapper, true, MySportActivity.m_strSessionId,"",-1);
	}
	
	public void cls_sendmapPrivacy()
	{
		Action_tmp=Action_MapPrivaty;
		m_WorkoutsDTO.cls_updateworkoutmapPrivacy(m_WorkoutWrapper, true, MySportActivity.m_strSessionId,"",-1);
	}

	public void cls_sendHeart()
	{
		Action_tmp=Action_Heart;
		m_WorkoutsDTO.updateWorkoutHartOrAddress(m_WorkoutWrapper, true,  MySportActivity.m_strSessionId,"",-1);
	}
	
	/**
	 * Makes the same server call as cls_sendHeart; only the Action_tmp code differs, which makes
	 * onResult save the check-in place and leave the flags alone.
	 */
	public void cls_sendAddress()
	{
		Action_tmp=Action_Address;
		m_WorkoutsDTO.updateWorkoutHartOrAddress(m_WorkoutWrapper, true,  MySportActivity.m_strSessionId,"",-1);
	}
	
	/**
	 * Uses the session id given to cls_setTrackList rather than the activity's, so it passes null
	 * if that method was never called.
	 */
	public void cls_sendTrackList()
	{
		Action_tmp=Action_SendTrack;
		m_WorkoutsDTO.newAddWorkout(m_WorkoutWrapper,m_TodayTrackList,false,m_strSessionId,-1);
	}
	
	public void cls_sendComplete()
	{
		Action_tmp=Action_Complete;
		m_WorkoutsDTO.updateWorkout(m_WorkoutWrapper, true, MySportActivity.m_strSessionId,"",-1);
	}

	/**
	 * Differs from cls_sendComplete only in the false flag, and its success chains nothing
	 * further.
	 */
	public void cls_sendComplete2()
	{
		Action_tmp=Action_Complete2;
		m_WorkoutsDTO.updateWorkout(m_WorkoutWrapper, false,  MySportActivity.m_strSessionId,"",-1);
	}	
	
	/**
	 * Last step of the chain: writes the points and the workout to the local database before
	 * telling the server, so the local copy is stored even if this last reply fails.
	 */
	private void cls_sendWorkoutSuccess()
	{
		Action_tmp=Action_WorkoutSuccess;
		MySportActivity.mDBBean.updateWorkoutTrackPointsDBAll(m_WorkoutWrapper);
		MySportActivity.mDBBean.updateWorkout(m_WorkoutWrapper);
		m_WorkoutsDTO.updateWorkoutSuccess(m_WorkoutWrapper, false,m_strSessionId);
	}
	
	private void cls_insertTrackZeroInToDB()
	{
		// Only the row count is used, and the cursor is closed before any insert.
		Cursor i_Cursor =MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(m_WorkoutWrapper.guid);
		
		if(i_Cursor!=null)
		{
			i_Cursor.moveToFirst();
			int i_int_size = i_Cursor.getCount();
			i_Cursor.close();
			
			// no transmitted track points stored yet: insert an empty one for this workout
			if(i_int_size <= 0){
				MySportActivity.mDBBean.insertWorkoutTrackPointsDBZero(m_WorkoutWrapper.guid);
			}
		}
	}
	
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult) {
		
	}

	@Override
	public void onResult(String p_response) {
		
		try {
			m_WorkoutsDTO.parseJson(p_response);
			
			// A failure, or a reply that fails to parse, sets both flags to "N". Only the Calorie,
			// Heart and SendTrack branches write that to the database here; the others change it
			// only in memory.
			if (Action_tmp == Action_Calorie) {
				if (!m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
				}

				// Saved whatever the return code, so a successful reply stores the wrapper
				// unchanged.
				MySportActivity.mDBBean.updateWorkout(m_WorkoutWrapper);
			}else if (Action_tmp == Action_Address) {
				// The place is written locally before the code is checked; only codes other than
				// RET_OK and RET_NON_EXIST bring a warning.
				MySportActivity.mDBBean.cls_updateWorkoutAddress(m_WorkoutWrapper.guid,m_WorkoutWrapper.checkinPlace);
				
				if (!m_WorkoutsDTO.getReturnCode().equals("RET_NON_EXIST") && !m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					// Posted to the main looper so the toast is built on the UI thread, whichever
					// thread delivers the reply.
					Looper mLooper = Looper.getMainLooper();
					Handler mHandler = new Handler(mLooper);
					mHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(m_context,"目前網路不穩,打卡資料無法上傳至伺服器.", Toast.LENGTH_SHORT).show();
						}
					});
				} 
			}else if (Action_tmp == Action_Heart) {
				if (!m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
				}

				MySportActivity.mDBBean.updateWorkout(m_WorkoutWrapper);
			} else if (Action_tmp == Action_Complete) {
				if (!m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
				}else{
					// On success the chain moves on to the track upload, which sets Action_tmp
					// again before its own reply arrives.
					cls_sendTrackList();
				}			
			} else if (Action_tmp == Action_SendTrack) {
				if (m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					cls_sendWorkoutSuccess();
				} else {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
					MySportActivity.mDBBean.updateWorkout(m_WorkoutWrapper);
					Looper mLooper = Looper.getMainLooper();
					Handler mHandler = new Handler(mLooper);
					mHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(m_context,m_context.getString(R.string.workout_not_ready), Toast.LENGTH_LONG).show();
						}
					});
				}

			} else if (Action_tmp == Action_Complete2) {
				if (!m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
				}

			} else if (Action_tmp == Action_WorkoutSuccess) {
				if (m_WorkoutsDTO.getReturnCode().equals("RET_OK")) {
					// Clearing the code ends the chain, so a later reply that fails to parse, with
					// no new send, changes nothing.
					Action_tmp = 0;
				} else {
					m_WorkoutWrapper.isTransmitted = "N";
					m_WorkoutWrapper.isComplete = "N";
					cls_insertTrackZeroInToDB();
				}
			}
		} catch (JSONException e) {
			// When no request is pending, or the pending one is an address or privacy request, the
			// flags stay as they were.
			if (Action_tmp != 0 && Action_tmp != Action_Address && Action_tmp != Action_Privaty && Action_tmp != Action_MapPrivaty) {
				m_WorkoutWrapper.isTransmitted = "N";
				m_WorkoutWrapper.isComplete = "N";
				cls_insertTrackZeroInToDB();
				if (Action_tmp == Action_Calorie || Action_tmp == Action_Heart || Action_tmp == Action_SendTrack)
					MySportActivity.mDBBean.updateWorkout(m_WorkoutWrapper);
			}
		}

		// This is sent after every reply, including ones whose JSON failed to parse; in that case
		// nothing is chained.
		Util.m_Handler_showDialog.sendEmptyMessage(Util.Type_CloseDialog);
	}	
	
}
