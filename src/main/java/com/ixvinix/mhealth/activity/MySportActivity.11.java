package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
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
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Tab host for the sport screens. Queued jobs run in order on a background thread, and the results
 * of network and database calls are reported back through the implemented interfaces.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, 
	Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, 
	AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising
{
	public static boolean m_bLoginStatus 	= false;
	public static DBBean mDBBean 			= null;
	
	private int m_nCurrentTab;
	public int m_nSportStatus;
	public WorkoutWrapper mWorkoutWrapper;
	protected int m_photolinkedUploadNo;
	public List<WorkoutPhotosWrapper> m_PhotoLinkedList;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList;
	public LinkedList<Integer> m_MessageThread;
	
	private WorkoutsDTO mWorkoutsDTO;
	private ArticleDTO mArticleDTO;
	private MemberDTO mMemberDTO;
	private NotifiesDTO mNotifiesDTO;
	private RoutesDTO mRoutesDTO;
	private int m_nWorkoutMode;
	private boolean m_bUploadOk;
	private int m_nTrackPointLastDBIndex;
	private int m_nTreackPointFrisetDBIndex;
	private int m_nUploadTrackPointLastIndex;
	private String m_strWorkoutGPX;
	private String m_strWorkoutSummary1;
	private String m_strWorkoutSummary2;
	private boolean m_bBatchUpload;
	public String m_strRouteId;
	public static String m_strSessionId 	= "";
	// Evaluated once when the class loads. Photos are stored here as "<timestamp>.jpg".
	public final static String IMAGE_PATH	= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Photos";
	
	private Thread m_ThreadDB;
	private boolean m_bCancelThrad;
	Handler mMessageHandler;
	private boolean m_bUpLoad;
	private boolean m_bDBThreadReady;
	private int m_nUnreadCount;
	private TextView m_tvAllUnread;
	private TextView m_tvAllArticleUnread;
	private TextView m_tvFriendInviteUnread;
	private int m_ArticleNewCount;
	public static boolean b_checkVisitorDB = false;
	
	private boolean m_bWorkoutDTO;
	private boolean m_bUpdateUnreadCount;
	
	// 依序處理m_MessageThread中的工作模式
	private void cls_threadGo()
	{
		m_ThreadDB = new Thread(new Runnable() 
		{				
			@Override
			public void run() 
			{
				int nMode;
				int nSize = m_MessageThread.size();
				for(int i=0; i<nSize; i++)
				{
					// With no database bean, every pending job is dropped and the thread ends.
					if(mDBBean == null)
					{
						m_MessageThread.clear();
						break;
					}
					
					nMode = m_MessageThread.getFirst();
					
					// 儲存運動
					if(nMode == 0)
					{
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, 2, true);
						// Marks the whole list as saved. For example, 120 points gives a last
						// index of 120.
						m_nTrackPointLastDBIndex = m_TodayTrackList.size();
						m_nUploadTrackPointLastIndex = m_nTrackPointLastDBIndex;
						setEndDatetime(mWorkoutWrapper); 
						
						insertTrackPointDB();
						
						if(m_bLoginStatus)
						{
							mWorkoutsDTO.setInterface(MySportActivity.this);
							
							if(m_bBatchUpload)
								uploadTrackPoint(true, 0, m_nTrackPointLastDBIndex);
							else
							{
								m_nWorkoutMode = 0;
								// 上傳運動
								Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, 2, true);
								mWorkoutsDTO.addWorkout(mWorkoutWrapper, m_TodayTrackList, m_nTreackPointFrisetDBIndex, 
										m_nTrackPointLastDBIndex, false, m_strSessionId, -1);
							}
						}
						// The workout is written locally whether or not it is uploaded.
						mDBBean.insertWorkoutDB(mWorkoutWrapper);				
					}
					// 每分鐘更新運動
					else if(nMode == 1)
					{
						m_nWorkoutMode = nMode;
						
						everyMinuteUpdateWorkout();
						if(m_nSportStatus == 0)
						{
							// This index is only recalculated while m_nSportStatus is 0, and here
							// it is size - 1 rather than size.
							m_nTrackPointLastDBIndex = m_TodayTrackList.size() - 1;					
							insertTrackPointDB();
						}
						m_nUploadTrackPointLastIndex = m_nTrackPointLastDBIndex;
						setEndDatetime(mWorkoutWrapper); 
				
						// Only workouts whose guid is exactly 22 characters are uploaded. The
						// others are still updated locally below.
						if(m_bLoginStatus && mWorkoutWrapper.guid.length() == 22)
						{	// 上傳運動
							// Cleared before the call. If it is still false afterwards, the
							// workout is flagged as incomplete and not transmitted.
							m_bUploadOk = false;
							
							if(m_bBatchUpload)	
								uploadTrackPoint(false, m_nTreackPointFrisetDBIndex, m_nTrackPointLastDBIndex);
							else
								mWorkoutsDTO.updateWorkout(mWorkoutWrapper, m_TodayTrackList, m_nTreackPointFrisetDBIndex, 
										m_nTrackPointLastDBIndex, false, m_strSessionId, -1);
							
							if(!m_bUploadOk)
							{
								mWorkoutWrapper.isComplete = "N";
								mWorkoutWrapper.isTransmitted = "N";
							}
						}
						mDBBean.updateWorkout(mWorkoutWrapper);
					}
					// 更新資料庫中的運動
					else if(nMode == 2)
					{
						mDBBean.updateWorkout(mWorkoutWrapper);
					}
					// 上傳運動資料(不含軌跡)
					else if(nMode == 3)
					{
						m_nWorkoutMode = 3;
						if(mWorkoutWrapper.guid.length() == 22)
						{
							m_bUploadOk = false;
							mWorkoutsDTO.updateWorkout(mWorkoutWrapper, false, m_strSessionId, "", -1);
							
							// Stays "N" unless the flag is true after the call.
							mWorkoutWrapper.isTransmitted = "N";
							if(m_bUploadOk)
								mWorkoutWrapper.isTransmitted = "Y";
						}
						mDBBean.updateWorkout(mWorkoutWrapper);						
					}
					// 上傳運動照片
					else if(nMode == 4)
					{
						m_nWorkoutMode = 4;
						WorkoutPhotosWrapper workoutPhotosWrapper = null;
						
						// This loop moves the cursor to the end of the list. The wrapper left is
						// the last photo, or null if none were pending.
						for(int i1 = 0; i1 < m_PhotoLinkedList.size(); i1++)
						{
							if(m_photolinkedUploadNo < m_PhotoLinkedList.size())
							{
								workoutPhotosWrapper = m_PhotoLinkedList.get(m_photolinkedUploadNo);
								m_photolinkedUploadNo ++;
							}
						}
	
						// add workout photos
						if(m_bLoginStatus && mWorkoutsDTO != null && workoutPhotosWrapper != null)
						{
							Bitmap bitmap;
							
							// 照片縮為800*800
							int nPhotoSize = 800;
							
							bitmap = mWorkoutsDTO.convertToBitmap(IMAGE_PATH + File.separator 
									+ workoutPhotosWrapper.timestamp + ".jpg", nPhotoSize, nPhotoSize);
	
							// 儲存圖片
							mWorkoutsDTO.saveBitmap(bitmap, workoutPhotosWrapper.timestamp + ".jpg");
							
    						// The photo is saved in both cases, but it is only uploaded when its
    						// guid is 22 characters.
    						if(workoutPhotosWrapper.guid.length() == 22)
    						{
	    						mWorkoutsDTO.setImagePath(IMAGE_PATH + File.separator + workoutPhotosWrapper.timestamp + ".jpg");
	    						mWorkoutsDTO.workoutPhotosAdd(workoutPhotosWrapper, false, m_strSessionId, "");
	    					}
						}					
					}
					// 上傳運動標籤
					else if(nMode == 5)
					{
						m_nWorkoutMode = 5;
						if(m_bLoginStatus)
							addTag();
					}
					// 取得路線明細
					else if(nMode == 6)
					{
						m_nWorkoutMode = 6;
						if(!m_strRouteId.equals(""))
						{
							m_SelectRouteTrackList.clear();
							// Held false only while the route query fills m_SelectRouteTrackList,
							// then set back to true.
							m_bWorkoutDTO = false;
							mRoutesDTO.setTrackPointsLinkedList(m_SelectRouteTrackList);
							mRoutesDTO.routeDataQueryGPX(m_strRouteId, false, m_strSessionId, "");
							mMessageHandler.sendEmptyMessage(9);
						}
						// The id is cleared after each run, so each route request must set it
						// again.
						m_strRouteId = "";
						m_bWorkoutDTO = true;						
					}
					// 確認異動內容
					else if(nMode == 7)
					{
						m_nWorkoutMode = 7;
						mNotifiesDTO.notifiesQueryUnreadCount(0L, false, m_strSessionId, "");
					}
					// 確認社群文章更新
					else if(nMode == 8)
					{
						m_nWorkoutMode = 8;
						mNotifiesDTO.notifiesQueryUnreadCount(0L, false, m_strSessionId, "");
					}
					// Facebook設定
					else if(nMode == 9)
					{
						m_nWorkoutMode = 9;
						mMemberDTO.memberPreferenceQueryFacebook(false, m_strSessionId, "");
					}
					// Tweb設定
					else if(nMode == 10)
					{
						m_nWorkoutMode = 10;
						mMemberDTO.memberPreferenceQuery(false, m_strSessionId, "");
					}
					// 異動文章by時間點
					else if(nMode == 11)
					{
						m_nWorkoutMode = 11;
						
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm");
						df.setTimeZone(TimeZone.getDefault());
						SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
						// If no click time has been stored, a fixed default is used.
						String newArticleTime = settings.getString("clickarticletime", "2013-12-01 10:00");
						mArticleDTO.checkNewArticle(newArticleTime, false, m_strSessionId, "");
					}
	
					// The head is removed after the job runs, so a job that is still running stays
					// visible at the front of the queue.
					m_MessageThread.removeFirst();
					
					// 處理期間有新的工作加入，從頭再跑一次
					if(i == (nSize - 1) && m_MessageThread.size() > 0)
					{
						i = -1;
						nSize = m_MessageThread.size();
					}
				}	
				
				// Cleared only after the queue has been drained or dropped.
				m_bUpLoad = false;
			}
		});
		
		m_ThreadDB.start();
	}
	
	// 新增運動標籤
	private void addTag()
	{
		String strTag = "";
		// Tags of a workout without a 22-character guid are marked locally and not uploaded.
		if(mWorkoutWrapper.guid.length() != 22)
			mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, "0", false);
		else
		{			
			Cursor cursor = mDBBean.queryWorkoutTag("0");
			if(cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				
				// 組tag的String
				do
				{
					// Column 1 values are joined with commas, for example "run,park".
					if(strTag.length() > 0)
						strTag += ",";
					strTag += cursor.getString(1);
				}while(cursor.moveToNext());
				cursor.close();
				
				m_bUploadOk = false;
				mWorkoutsDTO.workoutsAddTag(mWorkoutWrapper.guid, strTag, false, m_strSessionId, "");
				// Tags are only marked locally after an upload that left the flag true.
				if(m_bUploadOk)
					mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, "0", false);
			}
		}
	}

	// 回傳所在Tab
	public int getCurrentTab()
	{
		return m_nCurrentTab;
	}

	// 顯示好友紅點
	public void updateUnReadFriendInvit(int count)
	{
		showUnreadIcon(count, m_tvFriendInviteUnread, false);
	}

	// 顯示選單紅點
	public void updateMeunUnreadIcon(int count)
	{
		m_nUnreadCount = count;
		showUnreadIcon(count, m_tvAllUnread, true);
	}
    
	// 顯示文章紅點
	public void updateMeunArticleCount(int count) 
	{    
		m_ArticleNewCount = count;
		showUnreadIcon(m_ArticleNewCount, m_tvAllArticleUnread, true);
       
	}
	
	private void showUnreadIcon(int count, TextView textview, boolean bShadow)
	{
		// Zero or a negative count hides the badge.
		if(count <= 0)
			textview.setVisibility(View.GONE);
		else
		{		
			String strValue;
			if(count >= 100)
				strValue = "99+";
			else
				strValue = String.valueOf(count);
			
			// Padding sets the background shape. " 5 " is 3 characters and gets a circle, while "
			// 12 " or " 99+ " is longer and gets a rectangle.
			strValue = " " + strValue + " ";
			//檢查要顯示小N還是顯示數量 
               if(textview.equals(m_tvAllArticleUnread)) 
            	   {
               		if(count > 0) 
               	    textview.setText("N");
            	   }
               else
            	   textview.setText(strValue); 

			textview.setVisibility(View.VISIBLE);
			
			if(!bShadow)
				if(strValue.length() <= 3)
					textview.setBackgroundResource(R.drawable.notify_circle_shape);
				else
					textview.setBackgroundResource(R.drawable.notify_retangle_shape);
			else
				if(strValue.length() <= 3)
					textview.setBackgroundResource(R.drawable.notify_circle_shadow_shape);
				else
					textview.setBackgroundResource(R.drawable.notify_retangle_shadow_shape);
		}
	}

	// DB更新完成
	@Override
	public void onDBThreadReady()
	{
		// True only while uploadWorkout runs, so setCancelThrad disconnects only during that
		// window.
		m_bDBThreadReady = true;
		uploadWorkout();
		m_bDBThreadReady = false;
		
		// Visitor data gets the saved privacy first, then is reassigned to the logged-in user, and
		// only then is the dialog closed.
		if(b_checkVisitorDB)
		{
			updateVisitorsPrivacy();
			mDBBean.updateWorkoutsByVisitorRegister(LoginNewActivity.m_strUserGuid);
			mDBBean.closeLoadingDialog();
		}
	}
	
	// 更新訪客運動紀錄的隱私權
	private void updateVisitorsPrivacy()
	{
		WorkoutWrapper tempWorkoutWrapper;
		
		// 取得原本設定的隱私權
		getPrivacyDB();
		// 取得visitors資料
		Cursor cursor = mDBBean.queryWorkoutTransmitted("0");
		if(cursor != null && cursor.getCount() > 0)
		{
			// One wrapper is reused for every row and cleared after each update.
			tempWorkoutWrapper = new WorkoutWrapper();
			cursor.moveToFirst();
			do
			{
				tempWorkoutWrapper.cls_newSetDBWorkoutWrapper(cursor, mDBBean.cls_getContext());
				
				// Set for each row ahead of the privacy lookups.
				LoginNewActivity.m_nSportTypeId = (int)tempWorkoutWrapper.sportTypeId;
		        tempWorkoutWrapper.workoutPrivacy = getWorkoutPrivacy();
		        tempWorkoutWrapper.mapPrivacy = getTrackPrivacy();
		        mDBBean.updateWorkout(tempWorkoutWrapper, tempWorkoutWrapper.guid);
				
				tempWorkoutWrapper.workoutClear();
			}while(cursor.moveToNext());
			
			cursor.close();			
		}		
	}
	
	// 取得原本的設定的隱私權
	private void getPrivacyDB()
	{
		SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
		String strSettingParamsValue;
				
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_GPX");
		// An empty stored value keeps the current field.
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutGPX = strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_summary_1");
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutSummary1 = strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_summary_2");
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutSummary2 = strSettingParamsValue;		
	}

	public void setUpdateUnreadCount(boolean bUpdateUnreadCount)
	{
		m_bUpdateUnreadCount = bUpdateUnreadCount;
	}
	
	// 確認異動內容
	private void checkNotifiesUnreadCount()
	{		
		// Posts message 8 only when the user is logged in and unread updates are enabled.
		if (m_bLoginStatus && m_bUpdateUnreadCount)
		{
			mMessageHandler.sendEmptyMessage(8);			
		}
	}
	
	// 回傳對應值
	private boolean getSettingParamsValue(SettingParamsWrapper settingParamsWrapper, String strId, boolean bDefault)
	{
		String strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams(strId);
		// "N" means off, an empty value uses bDefault, and any other value means on.
		if(strSettingParamsValue.equals("N"))
			// 關閉
			return false;
		else if(strSettingParamsValue.equals(""))
			// 預設值
			return bDefault;
		else
			// 開啟
			return true;
	}
	
	public void setCancelThrad(boolean bCancelThrad)
	{
		m_bCancelThrad = bCancelThrad;
		if(m_bDBThreadReady)
			mWorkoutsDTO.disconnect();
	}
}
