package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrario.util.Calorie;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.NetWorkAvailable;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SlideSwitch;
import com.ixvinix.mhealth.SportType;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {

	public static ImageButton m_imageBtnPhoto;
	public static boolean m_GpsMsgFlag = false;
	private static long m_lInitTimeUTC = 0;
	private static boolean m_boolean_initSound = false;
	public MemberWrapper mMemberWrapper;
	public SportType mSportType;
	private boolean m_bIsWorkoutDone;	
	private boolean m_bGpsStopNotify;	
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	private Queue<TrackPointsWrapper> m_TodayTrackQueue;
	public int m_nSportStatus;//運動狀態(0:停止 、1:開始、2:暫停) 
	private boolean m_bStartsport;	
	private boolean m_bPauseSport;
	private boolean m_bStartAutoPause;
	private long m_lAutoPauseTime;
	public static boolean m_bLoginStatus = false;
	public long m_lTotalTime; 
	private long m_lCurrentTimeUTC;
	private long m_lCurrentUTC;
	private long m_lCurrentCalorieUTC;
	private double m_dGPSDelayTimes;
	private float m_fCalorie;
	private float m_fSpeed;
	private float m_fPreSpeed;
	private int m_iSpeedCount;
	public static double m_dCurrentLatitude = 0;
	public static double m_dCurrentLongitude = 0;
	private boolean m_bPalyTarget;
	private int m_nKmNumber;
	private int m_nUpdateTrackIndex;
	public static DBBean  mDBBean = null;
	private boolean m_bDBThreadReady;
	private boolean m_bTransmitted;
	public WorkoutWrapper mWorkoutWrapper;
	private WorkoutsDTO mWorkoutsDTO;	
	private int m_GpsFilterFiveTrackPoint;
	private int m_int_filterCount;	
	private int m_nTreackPointFrisetDBIndex;
	private boolean m_bClickStartSportBtn;
	private String m_strOverTarget;
	private int nChallengeTime;
	private int nChallengeDistance;
    
	/* CountDown */
	private boolean m_bCountdown;
	private int m_nCountdown;
	private int m_nCountdownInteger;
	
	/* button */
	private Button m_btnStartSport;
	private Button m_btnStopSport;
	private Button m_btnPauseSport;
	private Button m_btnCountdown;
	/* 狀態顯示 */  
	private LinearLayout m_viewCountdown;
	private TextView m_tvNumber;
	View m_sportReadyView;
	View m_sportingView;
	SlideSwitch m_switchLock;
	/* GPS */
	private int gpsSignal;
	public LocationManager mLocationManager;
	private GpsStatus m_gpsStatus;
	/* 沒GPS訊號狀態下，是否按下停止運動 */
	private boolean m_bClickStopSportBtn;	
	private Handler mCountTimerHandler;
	private int m_nCurrentTab;
    
    private Runnable startTime;
	
	// Returns false only when GPS notification is enabled, the chosen sport is one of the listed
	// GPS sports, and GPS is off.
	private boolean chackGpsStopNotify()
	{
		if(!m_bGpsStopNotify)
			return true;
		else
		{
			SharedPreferences settings = this.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
			int nSportIndex = settings.getInt("sport type index", 0);
			String strSportName = MySportActivity.getInstance().mSportType.getName(nSportIndex);	
	    	boolean bShowGps =false;
			if (strSportName.equals("跑步") || strSportName.indexOf("步行")>=0 || strSportName.indexOf("健走")>=0 || strSportName.indexOf("登山健行")>=0 || 
					strSportName.indexOf("自行車")>=0 || strSportName.indexOf("游泳")>=0 || strSportName.indexOf("高爾夫")>=0) {
				bShowGps = true;
			}
			if(bShowGps)
			{
				if (IsOpenGPS()){
					return true;
				}else{
					return false;
				}				
			}
			else{
				return true;
			}
		}
	
	}
	
	// 判斷GPS訊號是否過弱，是要跑到另一個dialog
    private void cls_gpsIsWeakCheck(final int sw) {
    	// Until the sound has been initialised, the general alert is shown instead of the GPS and
    	// power checks.
    	if (!m_boolean_initSound) {
    		cls_showAlertDialog();
    	} else {
	    	boolean i_boolean_showGps =false;
	    	SharedPreferences settings = this.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
			String i_string_sportType = MySportActivity.getInstance().mSportType.getName(settings.getInt("sport type index", 0));
	
			if (i_string_sportType.equals("跑步") || i_string_sportType.indexOf("步行")>=0 || i_string_sportType.indexOf("健走")>=0 || i_string_sportType.indexOf("登山健行")>=0 ||
					i_string_sportType.indexOf("自行車")>=0 || i_string_sportType.indexOf("游泳")>=0 || i_string_sportType.indexOf("高爾夫")>=0) {
				i_boolean_showGps = true;
			}
			
	    	PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
	    	boolean i_PowwerSaveMode = false;
	    	// Power-save mode is only queried on API 22 and above. Older devices are treated as
	    	// not saving power.
	    	if (Build.VERSION.SDK_INT >= 22 && pm.isPowerSaveMode())
	    	{
	    		i_PowwerSaveMode = true;
	    	}
			// The power-save warning is shown only for GPS sports. Ignoring it continues to the
			// signal check.
			if (i_PowwerSaveMode && i_boolean_showGps)
			{
				final boolean i_boolean_Gps = i_boolean_showGps;
				CustomAlertDialog powerAlertDialog = new CustomAlertDialog(this);
				powerAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						m_bClickStartSportBtn = false;
					}
				});		
		        powerAlertDialog.setMessage("開啟省電模式可能造成GPS停止運作，無法完整記錄運動軌跡，請關閉後再開始運動。");
		        powerAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "省電設定", 
		        		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								try
								{
					    			// The battery saver screen may not exist on a device. The
					    			// resulting exception falls back to the general settings
					    			// screen, with the same request code 999.
					    			startActivityForResult(new Intent("android.settings.BATTERY_SAVER_SETTINGS"), 999); 
								}
								catch(Exception e)
								{
									startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 999); 
								}
							}	
		        });	        
		        powerAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "忽略", 
		        		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cls_gpsSignalLow(sw, i_boolean_Gps);
							}	
		        });	        
		        powerAlertDialog.show();
			}
			else
			{
				cls_gpsSignalLow(sw, i_boolean_showGps);
			}
    	}
    }
    
    // sw 0 starts at once and sw 1 starts the countdown; any other value does nothing. The warning
    // appears only when the signal level is 2 or less, the sport is one of the GPS sports, and no
    // countdown is running.
    private void cls_gpsSignalLow(final int sw, boolean i_boolean_showGps) {
		if (gpsSignal<=2 && i_boolean_showGps && !m_bCountdown) {
	    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(this);
	    	MyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					m_bClickStartSportBtn = false;
				}
			});		
	        MyAlertDialog.setMessage("GPS訊號不佳,有可能造成軌跡無法紀錄,是否仍要開始運動或等待訊號正常?");
	        MyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "開始運動", 
	        		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (sw==0) {
								startSport();
							} else if (sw==1){
								changeLayoutCountdownParams();
								countDownTimer();
							}
						}
	        		});
	        MyAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "繼續等待", 
	        		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Waiting clears the start flag only on the direct-start path.
							if (sw==0) {
								m_bClickStopSportBtn = true;
								m_bClickStartSportBtn = false;
							} else if (sw==1){
								m_bClickStopSportBtn = true;
							}
						}
	        		});
	        MyAlertDialog.show();
		} else {
			if (sw==0) {
				startSport();
			} else if (sw==1){
				changeLayoutCountdownParams();
				countDownTimer();
			}
		}
    }
    
	private void startSport() {
		// Both the dialog path and the direct path can reach here, so a second call is ignored
		// while a sport is running.
		if (m_bStartsport) 
			return;
		else{
	    	m_GpsFilterFiveTrackPoint = 0;
	    	m_int_filterCount = 0;
			m_bClickStartSportBtn = true;
			m_bStartsport = true;
			m_bDBThreadReady = false;
            nChallengeDistance = 0;
            nChallengeTime = 0;
            m_nUpdateTrackIndex =0;
			m_lAutoPauseTime = 0;
			m_bClickStopSportBtn = false;
			playSoundStart();
			m_bPauseSport = false;
			m_btnPauseSport.setText(getString(R.string.btn_pause_sport));
			initialWorkout();
			stopCountdownTimer();
			m_TodayTrackList.clear();
			m_TodayTrackQueue.clear();
			cls_setPotoState(R.drawable.icon_camera);
			m_imageBtnPhoto.setVisibility(View.VISIBLE);		
	        m_sportReadyView.setVisibility(View.GONE);
	        lockDevice(true);
	        // The BMR is loaded from member data only when it has not been set yet.
	        if ( Calorie.fBMR == 0 )
	        {
	        	getMemberInfoData();
	        	LoginNewActivity.setBMR(mMemberWrapper);
	        }
	        startSportTime();
		}
	}
	
    // This toggles: a second call while counting down cancels the countdown.
    private void countDownTimer() {
		if (!m_bCountdown) {
			m_nCountdownInteger = m_nCountdown;
			startCountdownTimer();
			m_tvNumber.setText(""+m_nCountdown);
			m_tvNumber.setGravity(Gravity.CENTER_HORIZONTAL);
	        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/arial.ttf");
	        m_tvNumber.setTypeface(tf);
	        m_viewCountdown.setVisibility(View.VISIBLE);
			m_viewCountdown.setBackgroundResource(R.drawable.widget_bg_normal);
			m_btnCountdown.setText(getString(R.string.btn_cancel_countdown));
			m_bCountdown = true;
		} else {
			stopCountdownTimer();
		}
	}
    
	public void stopSport() {
		m_bClickStartSportBtn = false;
		m_btnStartSport.setEnabled(false);
		m_btnCountdown.setEnabled(false);
		m_btnStopSport.setEnabled(false);
		m_btnPauseSport.setEnabled(false);
		m_bStartsport  = false;
		cls_setPotoState(R.drawable.icon_camera_b);
		if (m_switchLock.getVisibility() == View.VISIBLE) {
			lockDevice(false);
		}	
		countCalorie(true);
		stopSportTime();
		// The total is passed in whole seconds, so 125400 ms becomes 125.
		setWorkoutValue(0, (int)(m_lTotalTime/1000));
		// The stored maximum speed is kept at least as high as the average.
		if (mWorkoutWrapper.avgSpeed > mWorkoutWrapper.maxSpeed)
			mWorkoutWrapper.maxSpeed = mWorkoutWrapper.avgSpeed;
	    m_sportReadyView.setVisibility(View.VISIBLE);
	    m_sportingView.setVisibility(View.GONE);
	    m_viewCountdown.setVisibility(View.GONE);
	    endWorkout();
		m_bStartAutoPause = false;		
		Bundle i_Bundle = new Bundle();
		i_Bundle.putBoolean("sportFinish", true);
		Intent intent = new Intent();
	    intent.setClass(this, WorkoutDoneActivity.class);
	    intent.putExtra("guid", "");
	    intent.putExtras(i_Bundle);
	    startActivityForResult(intent, 3);
	    setReedTrackList(m_TodayTrackList);
        m_bPalyTarget =false;
		if (BaseDTO.isInternetConnected(this, false))
		{
			sendEvent("網路類型","運動結束",NetWorkAvailable.getNetWorkType(this) ,0l);
		}       
        m_dGPSDelayTimes = 0;
        m_fSpeed = 0;
	}
	
	// This toggles between pause and resume. Resume records the pause length and restarts the
	// timer before adding the resume marker. Pause stops the timer and then adds the pause marker.
	private void pauseSport() {
		if (m_bPauseSport) {
			m_bPauseSport = false;
			setWorkoutValue(2, (int)getPauseTime());
			playSoundResume();
            m_bStartAutoPause = false;
			m_btnPauseSport.setText(getString(R.string.btn_pause_sport));
			startSportTime();
			TrackPointFlag(1);
			m_viewCountdown.setVisibility(View.GONE);			
		} else {
			m_bPauseSport = true;
			playSoundPause();
			m_btnPauseSport.setText(getString(R.string.btn_continue_sport));
			pauseSportTime();
			m_viewCountdown.setVisibility(View.VISIBLE);
			m_tvNumber.setText("");
			m_viewCountdown.setBackgroundResource(R.drawable.sport_stop);
			TrackPointFlag(2);
			countCalorie(false);
		}
	}
	
	
	/** Record Pause and Resume sport point**/
	private void TrackPointFlag(int nPauseSport){		
		// Does nothing when no track point exists yet. The marker copies the last point's metrics
		// and takes the current position and the elapsed seconds. Its flag is "1" for resume and
		// "2" for pause. Only the copied last point, not the marker, is queued.
		if(m_TodayTrackList.size() !=0){
	 		TrackPointsWrapper TrackPointsWrapper = new TrackPointsWrapper();	
	 		TrackPointsWrapper getTrackPointWrapper = m_TodayTrackList.getLast();
	 		TrackPointsWrapper.guid = getTrackPointWrapper.guid;
	 		TrackPointsWrapper.distance = getTrackPointWrapper.distance;
	 		TrackPointsWrapper.speed = getTrackPointWrapper.speed;
	 		TrackPointsWrapper.altitude = getTrackPointWrapper.altitude;
	 		TrackPointsWrapper.hrm = getTrackPointWrapper.hrm;
	 		TrackPointsWrapper.cad = getTrackPointWrapper.cad;
	 		TrackPointsWrapper.calorie = getTrackPointWrapper.calorie;
	 		TrackPointsWrapper.isTransmitted = getTrackPointWrapper.isTransmitted;
	 		TrackPointsWrapper.lng = m_dCurrentLongitude;
	 		TrackPointsWrapper.lat = m_dCurrentLatitude;
	 		TrackPointsWrapper.duration = (int)(m_lTotalTime/1000);
	 		TrackPointsWrapper.flag = String.valueOf(nPauseSport);
	 		m_TodayTrackList.add(TrackPointsWrapper);
	 		m_TodayTrackQueue.add(getTrackPointWrapper);
		}
	}	
	
	private void initialWorkout() {
        m_fCalorie = 0;        
        m_bIsWorkoutDone = false;
        m_nKmNumber = 1000;
        m_bPalyTarget = true;        
        m_lCurrentUTC = 0;
        m_nTreackPointFrisetDBIndex = 0;
        m_lCurrentCalorieUTC = 0;
        m_lTotalTime = 0;       
        createWorkout();
        // The DTO is created once and reused across workouts. The interface is rebound on every
        // start.
        if (mWorkoutsDTO ==null)
        {
    	    mWorkoutsDTO = new WorkoutsDTO();
        }
	    mWorkoutsDTO.setInterface(this);
		addMessageThread(0);
		addMessageThread(5);
		m_strOverTarget = "--";
		if(SportStartActivity.getInstance() != null && SportStartActivity.getInstance().showOverTargetValue())
		{
			SportStartActivity.getInstance().setOverTargetValue();
		}
	}
	
	// A workout whose guid has 22 characters is marked complete and transmitted. The DB upload
	// thread starts only when the device is online, the user is logged in and isTransmitted(0)
	// holds.
	private void endWorkout(){    	
    	if(mWorkoutWrapper.guid.length() == 22){
    		mWorkoutWrapper.isComplete = "Y";
    		mWorkoutWrapper.isTransmitted = "Y";
    	}
    	m_bTransmitted = true;
        mDBBean.updateWorkout(mWorkoutWrapper);
        addMessageThread(1);
        if (BaseDTO.isInternetConnected(this, false) && m_bLoginStatus && isTransmitted(0))
        	mDBBean.startDBThread(this,"");
    }


    
	// Both timestamps are set to now on start and on resume. The time spent paused is therefore
	// never added to m_lTotalTime.
	private void startSportTime() {
		m_lCurrentTimeUTC = System.currentTimeMillis();
		m_lInitTimeUTC = System.currentTimeMillis();
		startTimeTimer();
        if(SportMapActivity.getInstance() != null && m_nCurrentTab == 1) 
        	SportMapActivity.getInstance().myLoaction();
        m_nSportStatus = 1;
	}
	
	private void pauseSportTime() {
		stopTimeTimer();
		setWorkoutValue(1, 0);
		m_nSportStatus = 2;
	}
    
    private void stopSportTime(){
		// This clears only the timestamps, not m_lTotalTime. stopSport still reads the total after
		// this call.
		m_nSportStatus = 0;
		stopTimeTimer();
		m_lCurrentTimeUTC = 0;
		m_lInitTimeUTC = 0;
		updateAllUI();
    }
    
    private void startTimeTimer() {    	
    	// Removing first keeps a repeated start from queueing two callbacks.
    	stopTimeTimer();
    	mCountTimerHandler.postDelayed(startTime, 1000);
    }
    
    private void stopTimeTimer() {
		mCountTimerHandler.removeCallbacks(startTime);
    }
    
	private int mIntCorrection;
    // Adds the real time since the last tick. If the clock did not advance or went backwards, it
    // adds a nominal 1000 ms instead.
    private synchronized void countSportTime() {
        
    	long lcurrentTimeMillis = System.currentTimeMillis();
    	long lAddTime = lcurrentTimeMillis - m_lCurrentTimeUTC;
    	if (lAddTime > 0)
    		m_lTotalTime += lAddTime;
    	else
    		m_lTotalTime += 1000;
		
		// every 50 ticks, resync the total time with the elapsed wall-clock time
		if ( mIntCorrection >= 50 )
		{
			// The correction only ever raises the total, never lowers it. It is measured from the
			// last start or resume, because m_lInitTimeUTC is reset there.
			long fCorrection = lcurrentTimeMillis - m_lInitTimeUTC;
			if (fCorrection >= m_lTotalTime)
			{
				m_lTotalTime += (fCorrection - m_lTotalTime);
			}
			mIntCorrection = 0;
		}
		mIntCorrection++;

    	// When the timestamp has been zeroed by stopSportTime, the total is reset to 0 on this
    	// tick.
    	if (m_lCurrentTimeUTC == 0)
    		m_lTotalTime = 0;
    	m_lCurrentTimeUTC = lcurrentTimeMillis;
 
        countCalorie(false);
    }
    
    private void startLoginNewActivity() {
    	Intent intent = new Intent();
		intent.setClass(this, LoginNewActivity.class);
		intent.putExtra("mode", 1);
		startActivity(intent);
	}
   
    @Override
	public void onGpsStatusChanged(int event) {
		if (mLocationManager!=null) {
			m_gpsStatus = mLocationManager.getGpsStatus(null);
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				m_gpsStatus.getTimeToFirstFix();
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:				
				// Only satellites used in the current fix are counted.
				Iterator<GpsSatellite> sats = m_gpsStatus.getSatellites().iterator();
				int nCount = 0;
				while (sats.hasNext()) {
					GpsSatellite gpsSatellite = sats.next();
					if (gpsSatellite.usedInFix()) {
						nCount++;
					}
				}
				updteSatelliteCount(nCount);
				// The GPS message screen is updated only while its flag is set and an instance
				// exists.
				if (m_GpsMsgFlag && GPSMsgActivity.getInstance() != null) {
					GPSMsgActivity.getInstance().setGpsMsg("衛星數: "+nCount);
				}
				break;
			}
		}
	}
    

	private void setSpeed(float fLocationSpeed) {
		// An ANT+ speed other than -1 is used as given. Otherwise the GPS speed, in m/s, is
		// converted to km/h, so 2.5 m/s shows as 9 km/h.
		float fSpeed = getAntSpeed();
		if (fSpeed != -1) 
			m_fSpeed = fSpeed;
		else
		{
			// A GPS reading that differs by 15 or more from the last accepted one leaves m_fSpeed
			// unchanged. The rejection counter is not reset on acceptance, so every sixth
			// rejection adopts the new reading as the baseline. That reading is still not shown,
			// but the next close reading will be.
			if (Math.abs(m_fPreSpeed - fLocationSpeed) < 15)
			{
				m_fSpeed = fLocationSpeed * 3.6f;
				m_fPreSpeed = fLocationSpeed;
			}
			else
			{
				if (m_iSpeedCount >= 5)
				{
					m_fPreSpeed = fLocationSpeed;
					m_iSpeedCount = 0;
				}
				m_iSpeedCount++;
			} 
		}
	}

	// Haversine great-circle distance, returned in metres. r is in kilometres, so the result is
	// multiplied by 1000. For example, 0.001° of latitude at the same longitude gives about
	// 6378.137 × 0.0000175 rad ≈ 0.1113 km, so about 111 m. Math.abs does not change the result,
	// because sin² is even.
	public double getTwoPointDistance(double dLatitude, double dLongitude, double BasePointLatitude, double BasePointLongitude) {
		double r = 6378.137; 
		double toRadians = Math.toRadians(dLatitude);
		double toRadians1 = Math.toRadians(dLongitude);
		double toRadians2 = Math.toRadians(BasePointLatitude);
		double toRadians3 = Math.toRadians(BasePointLongitude);	
		double d1 = Math.abs(toRadians-toRadians2);
		double d2 = Math.abs(toRadians1-toRadians3);
		double p = Math.pow(Math.sin(d1/2),2) + Math.cos(toRadians)*Math.cos(toRadians2)*Math.pow(Math.sin(d2/2),2);			
		double d = 2*r*Math.asin(Math.sqrt(p));
		return d*1000;
	}
}
