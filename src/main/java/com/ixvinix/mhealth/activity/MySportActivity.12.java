package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.dsi.ant.AntInterface;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.AntPlusService;
import com.ixvinix.mhealth.BleService;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.LogFileUtil;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"}) 
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising
{
	public static DBBean mDBBean = null;
	// This path is built once, when the class is loaded.
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Photos";
	private boolean m_bCancelThrad;

    private int m_nHrmSelMode;

	private Button m_btnCountdown;

    public SettingHrmActivity mSettingHrm;
    private ArrayList<Integer> mListRpm;

	private int m_nCountdown;
	private boolean m_bAutoPause;
	private boolean m_bAutoShareFacebook;
	private boolean m_bPowerSaving;
	private boolean m_bGpsStopNotify;
	private boolean m_bScreenAlwaysOn;
	private boolean m_bVoiceBroadcast;
	private boolean m_bVoiceSpecBroadcast;
	private boolean m_bNotifyRing;
	private boolean m_bNotifyShock;
	private boolean m_bloadTrackPoint;
	private String m_strWorkoutGPX;
	private String m_strWorkoutSummary1;
	private String m_strWorkoutSummary2;

    private float m_fAntSpeed;

    public static String m_strSessionId = "";
    
    private WorkoutsDTO mWorkoutsDTO;

	protected PowerManager.WakeLock mWakeLock;

    public int m_nWheelSize;
    public boolean mEnableCombo;
    public boolean mEnableHrm;
    private boolean mEnableBle;

    public AntPlusManager mAntManager;
    public boolean mBoundAnt;
    private boolean mBoundBle;

    public boolean mEnableComboBle;

    private int m_nWorkoutMode;
    private boolean m_bWorkoutDTO;
    private boolean m_bUploadOk;

	public WorkoutWrapper mWorkoutWrapper;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;

	private boolean m_bBatchUpload;

	private final ServiceConnection mConnection;

	private ServiceConnection mConnectionBle;
	
	
	private void uploadWorkout()
	{
		boolean		bIsComplete;
		String 		strCompGuid;
		
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutSingleTransmitted(LoginNewActivity.m_strUserGuid, mWorkoutWrapper.guid);

		if (null != cusor)
		{
			if(cusor.getCount() > 0)
			{
				cusor.moveToFirst();
				do
				{
					// Cancelling stops before the next row is processed. The cursor is still
					// closed below.
					if(m_bCancelThrad == true)
					{
						break;
					}
					mWorkoutWrapper.cls_newSetDBWorkoutWrapper(cusor, mDBBean.cls_getContext());

					// The stored isComplete is read before it is overwritten with "Y". Swapping
					// these steps would send every row down the completed-update branch.
					bIsComplete = false;
					if(mWorkoutWrapper.isComplete.equals("Y"))
					{
						bIsComplete = true;
					}
					mWorkoutWrapper.isComplete = "Y";
					mWorkoutWrapper.isTransmitted = "Y";

					// strCompGuid keeps the guid read from the row. Later DB updates use it to
					// find the local records even if the upload replaces mWorkoutWrapper.guid.
					strCompGuid = mWorkoutWrapper.guid;
					
					m_nWorkoutMode = 0;
					m_bWorkoutDTO = true;
					// Reset for each row so that an earlier row's success never triggers DB writes
					// for this one.
					m_bUploadOk = false;
					// The add path runs only when the guid is not exactly 22 characters and the
					// row was not already complete. Every other row goes to an update call below.
					if (mWorkoutWrapper.guid.length() != 22 
						&& bIsComplete == false)
					{
						m_nWorkoutMode = 0;
						if (mWorkoutWrapper.sportModeId.equals("-1"))
						{
							mWorkoutsDTO.setManualInputStatus(true);
						}
						if (m_bBatchUpload)
						{
							uploadTrackPoint(true, 0, m_TodayTrackList.size());
						}
						else
						{
							//未結束運動
							mWorkoutsDTO.addWorkout(mWorkoutWrapper, m_TodayTrackList, 0, m_TodayTrackList.size(), false, m_strSessionId, -1);
						}

						if (m_bUploadOk)
						{
							// Tags and photos stored under the old guid are moved to the guid now
							// held by mWorkoutWrapper.
							MySportActivity.mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, strCompGuid, false);
							MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(mWorkoutWrapper.guid, strCompGuid);
						}
					}
					else
					{
						if (bIsComplete)
						{
							m_nWorkoutMode = 3;
						   LogFileUtil.writeToFile("MySportActivity ==>updateWorkout3");                                                                          
						   Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "結束運動 update", 3, true);
							mWorkoutsDTO.updateWorkout(mWorkoutWrapper, false, m_strSessionId, "", -1);
						}
						else
						{
							// In batch mode an incomplete row with a 22-character guid sends
							// nothing here.
							if (m_bBatchUpload == false)
							{
								m_nWorkoutMode = 1;
								mWorkoutsDTO.updateWorkout(mWorkoutWrapper, m_TodayTrackList, 0, m_TodayTrackList.size(), false, m_strSessionId, -1);
							}
						}
					}
	
					if (m_bUploadOk)
					{
						MySportActivity.mDBBean.updateWorkout(mWorkoutWrapper, strCompGuid);
						// Only the first track point is re-keyed and marked transmitted.
						if (m_TodayTrackList.size() > 0)
						{
							m_TodayTrackList.get(0).guid = mWorkoutWrapper.guid;
							m_TodayTrackList.get(0).isTransmitted = "Y";
							MySportActivity.mDBBean.updateWorkoutTrackPointsDB(m_TodayTrackList.get(0), strCompGuid);
						}
						String strGuid = mWorkoutWrapper.guid;
					}
					if(cusor.moveToNext() == false)
					{
						break;
					}
				}while(true);	
			}
			if(null != cusor)
			{
				cusor.close();
			}
		}
	}

    private void uploadTag()
    {
        Cursor cusor = MySportActivity.mDBBean.queryWorkoutTagGroupTransmitted();
    	if (null == cusor || cusor.getCount() == 0)
    	{
    		return;
    	}
    	
    	cusor.moveToFirst();
    	do
    	{		        			
    		String strGuid = cusor.getString(0);
    		
    		// Only 22-character guids are sent. A tag row is marked done only when the upload
    		// succeeded.
    		if (strGuid.length() == 22)
    		{
	    		m_bUploadOk = false;
	    		getTagDB(strGuid);
	    		
	    		if (m_bUploadOk)
	    		{
	    			MySportActivity.mDBBean.updateWorkoutTagDB(strGuid, strGuid, true);
	    		}
    		}
    	}while (cusor.moveToNext());
    	
    	cusor.close();
    }

	private void uploadWorkoutPhoto()
	{
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutPhotosGroupTransmitted();

    	if (cusor.getCount() == 0)
    	{
    		return;
    	}
    	cusor.moveToFirst();
    	do
    	{
    		String strGuid = cusor.getString(0);
    		// Only guids of exactly 22 characters are uploaded. Other rows are skipped.
    		if (strGuid.length() == 22)
    		{
    			getWorkoutPhotos(strGuid);
    		}
    	}while (cusor.moveToNext() && m_bCancelThrad == false);

		cusor.close();
        
		MySportActivity.mDBBean.delWorkoutPhotos();
	}

	private void getWorkoutPhotos(String strGuid)
	{
		Cursor cusor;
		WorkoutPhotosWrapper workoutPhotos;

		if(strGuid.length() < 22)
		{
			return;
		}

		cusor = MySportActivity.mDBBean.queryWorkoutPhotosTransmitted(strGuid);
		if (null != cusor)
		{
			if (cusor.getCount() == 0)
			{
				cusor.close();
				return;
			}
			else
			{
				workoutPhotos = new WorkoutPhotosWrapper();
				cusor.moveToFirst();
				do
				{
					m_nWorkoutMode = 4;    			
					workoutPhotos.setDBWorkoutPhotosWrapper(cusor);

					// The photo file is the timestamp plus ".jpg" under IMAGE_PATH. For example,
					// timestamp 12345 gives .../MySport/Photos/12345.jpg.
					mWorkoutsDTO.setImagePath(IMAGE_PATH + File.separator + workoutPhotos.timestamp + ".jpg");
					File file = new File(IMAGE_PATH + File.separator + workoutPhotos.timestamp + ".jpg");

					if(file == null)
					{
					    mWorkoutsDTO.workoutPhotosAdd(workoutPhotos, false, m_strSessionId, "");
					}
					else
					{
						// A photo whose file is gone is deleted from the DB instead of being
						// uploaded.
						if(!file.exists())
						{
							mDBBean.delWorkoutPhotos(workoutPhotos.guid);
						}
						else
						{
							mWorkoutsDTO.workoutPhotosAdd(workoutPhotos, false, m_strSessionId, "");
						}
					}
		    		// Cancelling ends the loop after the current photo is handled.
		    		if(cusor.moveToNext() == false || m_bCancelThrad == true)
		    		{
		    			break;
		    		}
				}while(true);
				cusor.close();
			}
		}
	}
	
	private void getTagDB(String strGuid)
	{
		Cursor cusor;
		String strTag;
		if(strGuid.length() < 22)
		{
			return;
		}
		
		strTag = "";

		cusor = MySportActivity.mDBBean.queryWorkoutTag(strGuid);
		if (null == cusor || cusor.getCount() == 0)
		{
			return;
		}
		cusor.moveToFirst();
		// Column 1 of every tag row is joined with commas. Rows "run" and "park" give "run,park".
		do
		{
			if (strTag.length() > 0)
			{
				strTag += ",";
			}
			strTag += cusor.getString(1);
		}while (cusor.moveToNext());
		
		cusor.close();

		m_nWorkoutMode = 5;
		mWorkoutsDTO.workoutsAddTag(strGuid, strTag, false, m_strSessionId, "");
		
	}

	private void getWorkoutTraclPointDB(LinkedList<TrackPointsWrapper> workoutsDTO)
	{
		// Unsent points of the current workout are appended to m_TodayTrackList, and entries
		// already in the list are kept.
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(mWorkoutWrapper.guid);
		TrackPointsWrapper aTrackPoint;
		if (null != cusor)
		{
			Util.cls_showLog_new(Thread.currentThread().getStackTrace()[2], "結束運動 查詢db 有幾筆未上傳: " + cusor.getCount(), Log.INFO, true);
			if (cusor.getCount() > 0)
			{
				cusor.moveToFirst();
				do
				{
					aTrackPoint = new TrackPointsWrapper();
					aTrackPoint.setDBTrackPointsWrapper(cusor);
					m_TodayTrackList.add(aTrackPoint);
				}while(cusor.moveToNext());
			}
		
			cusor.close();
		}
	}

	public void setLoadTrackPoint(boolean bload)
	{
		m_bloadTrackPoint = bload;
	}

	public boolean getLoadTrackPoint()
	{
		return m_bloadTrackPoint;
	}

	public boolean getAutoShareFacebook()
	{
		return m_bAutoShareFacebook;
	}
	
	public void setAutoShareFacebook(boolean autoShareFb)
	{
		m_bAutoShareFacebook = autoShareFb;
	}

	public void setAutoPause(boolean bautoPause_flag)
	{
		m_bAutoPause = bautoPause_flag;
	}

	public boolean getAutoPause()
	{
		return m_bAutoPause;
	}

	public void setPowerSaving(boolean bPowerSaving)
	{
		m_bPowerSaving = bPowerSaving;
	}

	public boolean getPowerSaving()
	{
		return m_bPowerSaving;
	}

    public void setGpsStopNotify(boolean bGpsStopNotify)
    {
    	m_bGpsStopNotify = bGpsStopNotify;
    }
    
    public boolean getGpsStopNotify()
    {
    	return m_bGpsStopNotify;
    }
    
	public void setScreenAlwaysOn(boolean b_ScreenAlwaysOn)
	{
		m_bScreenAlwaysOn = b_ScreenAlwaysOn;

		updateScreenSetting(b_ScreenAlwaysOn);
	}

	private void updateScreenSetting(boolean b_ScreenAlwaysOn)
	{
		if (b_ScreenAlwaysOn)
		{
		    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); 
		    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while it is held.
		    // Each call creates and acquires a new lock.
		    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag");
			mWakeLock.acquire();
		}
		else
		{
			// Release is attempted only for a lock that is held, and any exception from it is
			// ignored.
			if (mWakeLock != null && mWakeLock.isHeld())
			{
				try
				{
					mWakeLock.release();
				}
				catch(Exception e)
				{
					
				}
			}
		}

	}

	public boolean getScreenAlwaysOn()
	{
		return m_bScreenAlwaysOn;
	}

	public void setCountdown(int n_Countdown)
	{
		m_nCountdown = n_Countdown;
		m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), m_nCountdown));
	}

	public int getCountdown()
	{
		return m_nCountdown;
	}
	
	public void setVoiceBroadcast(boolean bVoiceBroadcast)
	{
		m_bVoiceBroadcast = bVoiceBroadcast;
	}

	public boolean getVoiceBroadcast()
	{
		return m_bVoiceBroadcast;
	}
	
	public void setVoiceSpecBroadcast(boolean bVoiceSpecBroadcast)
	{
		m_bVoiceSpecBroadcast = bVoiceSpecBroadcast;
	}

	public boolean getVoiceSpecBroadcast()
	{
		return m_bVoiceSpecBroadcast;
	}

	public void setNotifyRing(boolean bNotifyRing)
	{
		m_bNotifyRing = bNotifyRing;
	}

	public boolean getNotifyRing()
	{
		return m_bNotifyRing;
	}

	public void setNotifyShock(boolean bNotifyShock)
	{
		m_bNotifyShock = bNotifyShock;
	}

	public boolean getNotifyShock()
	{
		return m_bNotifyShock;
	}

	public void setWorkoutGPX(String strVal)
	{
		m_strWorkoutGPX = strVal;
		updatePrivacy();
	}

	public void setWorkoutSummary1(String strVal)
	{
		m_strWorkoutSummary1 = strVal;
		updatePrivacy();
	}

	public void setWorkoutSummary2(String strVal)
	{
		m_strWorkoutSummary2 = strVal;
		updatePrivacy();
	}

	public String getWorkoutGPX()
	{
		return m_strWorkoutGPX;
	}

	public String getWorkoutSummary1()
	{
		return m_strWorkoutSummary1;
	}

	public String getWorkoutSummary2()
	{
		return m_strWorkoutSummary2;
	}

	private void getSettingValue()
	{
		String strValue;
		SettingParamsWrapper settingParam = new SettingParamsWrapper();

		// 自動秒數倒數
		//-------------------------------------------------------
		strValue = settingParam.getSettingParams("auto_countdown_value");
		// An empty value defaults to 10 seconds. A non-numeric stored value makes Integer.valueOf
		// throw NumberFormatException.
		if(strValue.equals(""))
		{
			m_nCountdown = 10;
		}
		else
		{
			m_nCountdown = Integer.valueOf(strValue);
		}
		// setCountdown writes to m_btnCountdown, so the button must already be assigned when
		// settings are read.
		setCountdown(m_nCountdown);
		
		// 發佈輪跡傳送	
		m_bloadTrackPoint = true;
		m_bloadTrackPoint = getSettingParamsValue(settingParam, "instant_upload_track_point", m_bloadTrackPoint);
		
		// 自動分享facebook	
		m_bAutoShareFacebook = false;
		m_bAutoShareFacebook = getSettingParamsValue(settingParam, "auto_share_on_facebook", m_bAutoShareFacebook);

		// 自動暫停
		//-------------------------------------------------------
		m_bAutoPause = false;
		strValue = settingParam.getSettingParams("auto_pause");
		// Only "Y" turns auto pause on. Any other value leaves it off.
		if(strValue.equals("Y"))
		{
			m_bAutoPause = true;
		}

		// 省電模式
		m_bPowerSaving = false;
		m_bPowerSaving = getSettingParamsValue(settingParam, "power_saving", m_bPowerSaving);
		
		// GPS 約束提醒
		m_bGpsStopNotify = true;
		strValue = settingParam.getSettingParams("gps_stop_notify");
		// Only "N" turns the GPS notice off. Empty and other values keep it on.
		if(strValue.equals("N"))
		{
			m_bGpsStopNotify = false;
		}
		else if(strValue.equals(""))
		{
			m_bGpsStopNotify = true;
		}

		// 螢幕常駐模式
		//-------------------------------------------------------
		strValue = settingParam.getSettingParams("screen_always_on");
		// A value that is neither "N" nor "Y" leaves both the flag and the wake lock as they were.
		if(strValue.equals("N"))
		{
			m_bScreenAlwaysOn = false;
			if (mWakeLock != null && mWakeLock.isHeld())
			{
				try
				{
					mWakeLock.release();
				}
				catch(Exception e)
				{
					
				}
			}
		}
		else if(strValue.equals("Y"))
		{
			m_bScreenAlwaysOn = true;
		    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); 
		    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag");
			mWakeLock.acquire();
		}

		// 語音廣播
		m_bVoiceBroadcast = true;
		m_bVoiceBroadcast = getSettingParamsValue(settingParam, "voice_broadcast", m_bVoiceBroadcast);

		// 語音廣播 (only read within the valid date range)
		m_bVoiceSpecBroadcast = false;
		if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15))
		{
			m_bVoiceSpecBroadcast = getSettingParamsValue(settingParam, "voice_spec_broadcast", m_bVoiceSpecBroadcast);
		}

		// 通知音效
		m_bNotifyRing = true;
		m_bNotifyRing = getSettingParamsValue(settingParam, "notify_ring", m_bNotifyRing);
		
		// 手機振動模式	
		m_bNotifyShock = true;
		m_bNotifyShock = getSettingParamsValue(settingParam, "notify_shock", m_bNotifyShock);

		// GPS軌跡	
		strValue = settingParam.getSettingParams("workout_GPX");
		// Each setter below calls updatePrivacy, so loading settings runs it three times.
		if(strValue.equals(""))
		{
			setWorkoutGPX("F");
		}
		else
		{ 
			setWorkoutGPX(strValue);
		}

		// 活動記錄1
		strValue = settingParam.getSettingParams("workout_summary_1");
		if(strValue.equals(""))
		{
			setWorkoutSummary1("S");
		}
		else
		{ 
			setWorkoutSummary1(strValue);
		}

		// 活動記錄2
		strValue = settingParam.getSettingParams("workout_summary_2");
		if(strValue.equals(""))
		{
			setWorkoutSummary2("F");
		}
		else
		{ 
			setWorkoutSummary2(strValue);
		}

	}

	public void steChallengeRoute(String strRouteId)
    {
    	mWorkoutWrapper.goalRouteId = strRouteId;
    }

    public void bindAntService()
    {
		// Validate the device is ANT supported
		if (AntInterface.hasAntSupport(getApplicationContext()))
		{
	        Intent antIntent = new Intent( this, AntPlusService.class );
	        // Bind to the ANT service
	        mBoundAnt =  getApplicationContext().bindService( antIntent, mConnection, BIND_AUTO_CREATE);
		}
		else
		{
			// The missing-ANT toast is shown only when the HRM settings screen is set.
			if (null != mSettingHrm)
			{
		        // Not supported, inform user
		        Toast.makeText(this, getString(R.string.err_no_ant_support), Toast.LENGTH_LONG).show();				
			}
		}
    }
    
    public void bindBleService()
    {
        Intent bluetoothIntent = new Intent(this, BleService.class);
        // Bind to the Bluetooth service
        mBoundBle = getApplicationContext().bindService( bluetoothIntent, mConnectionBle, BIND_AUTO_CREATE);
    }

	@Override
    public void unbindAntService()
    {
		// Both ANT channels are closed and the manager state saved before the service connection
		// is dropped. Callbacks are cleared so the manager no longer calls into this activity.
		closeAntChannel((byte) 0);
		closeAntChannel((byte) 1);

		if (mAntManager != null)
		{
			saveAntState();
			mAntManager.setCallbacks(null);
		}
	    // Unbind from the service
	    if(mBoundAnt)
	    {
	    	getApplicationContext().unbindService(mConnection);
	    }
        // The service is stopped even when the bind had failed.
        Intent serviceIntent = new Intent(this, AntPlusService.class);
        stopService(serviceIntent);
    }
	
	@Override
    public void unbindBleService()
    {
		if (mBoundBle)
		{
			try
			{
				// Unbinding a connection that is not registered throws IllegalArgumentException,
				// which is ignored here.
				getApplicationContext().unbindService(mConnectionBle);
			}
			catch(IllegalArgumentException e)
			{
				
			}
		}
    }

	public int getWheelSize()
	{
		return m_nWheelSize;
	}
	
	public void setWheelSize(int nWheelSize)
	{
		// Zero or negative sizes are ignored. A valid size is also passed to AntPlusManager.
		if (nWheelSize <= 0)
		{
			return;
		}
		m_nWheelSize = nWheelSize;
		AntPlusManager.setWheelSize(nWheelSize);
	}

	// Returns -1 when no speed is available. When both combo modes are on, the BLE check runs last
	// and decides the result. For example, a tracking ANT channel with m_fAntSpeed -1 still yields
	// -1.
	public float getAntSpeed()
	{
		float fSpeed = -1.0F;
		
		if (true == mEnableCombo)
		{
			if (getChannelState((byte) 1) == AntPlusManager.ChannelStates.TRACKING_DATA)
			{
				fSpeed = m_fAntSpeed;
			}
			else
			{
				fSpeed = -1.0F;
			}
		}
		if (true == mEnableComboBle)
		{
			if(m_fAntSpeed >= 0.0F)
			{
				fSpeed = m_fAntSpeed;
			}
			else
			{
				fSpeed = -1.0F;
			}
		}
		
		return fSpeed;
	}

	public boolean isHrmEnable()
	{
		return mEnableHrm;
	}

	public boolean isComboEnable()
	{
		return mEnableCombo;
	}
	
	public boolean isBleEnable()
	{
		return mEnableBle;
	}

	public void enableHrm(boolean bEnable)
	{
		mEnableHrm = bEnable;
		if (mEnableHrm)
		{
			// Channel 0 is opened only when m_nHrmSelMode is 0, but disabling always closes it.
			if (m_nHrmSelMode == 0)
			{
				openAntChannel((byte) 0);
			}
		}
		else
		{
			closeAntChannel((byte) 0);
		}
	}

	public void enableBle(boolean bEnable)
	{
		mEnableBle = bEnable;
		if (mEnableBle)
		{
			openBleChannel();
			// The RPM list is created or emptied each time BLE is enabled, so old samples never
			// carry over.
			if (null == mListRpm)
			{
				mListRpm = new ArrayList<Integer>();
			}
			else
			{
				mListRpm.clear();
			}			
		}
		else
		{
			closeBleChannel();
		}
	}

	public void enableCombo(boolean bEnable)
	{
		mEnableCombo = bEnable;
		if (mEnableCombo)
		{
			// The combo sensor uses ANT channel 1, while the HRM uses channel 0.
			openAntChannel((byte) 1);
		}
		else
		{
			closeAntChannel((byte) 1);
		}
	}
	
}
