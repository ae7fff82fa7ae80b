package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AlarmClock;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.AntPlusService;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.BleService;
import com.ixvinix.mhealth.NetWorkAvailable;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SlideSwitch;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.heart.bluetooth.Sensor;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.activity.SportsBank.MyCalendar_Activity;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, 
		Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, 
		AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising 
		{
	AudioManager mAudioManager;
	// Resolved once at class load from the external storage directory.
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Photos";
	
	public static String TIME_CHANGED_ACTION = "com.ixvinix.mhealth.activity.TIME_CHANGED_ACTION";
	public GoogleApiClient mGoogleApiClient;
	  
	private TextView m_tvNumber = null;
	String m_strToast;
	private boolean m_bAutoPause;
	private boolean m_bClickStartSport;
	private boolean m_bGpsStopNotify;
	 
	//GCM
	private final boolean DEF_NAVIGATION_FLAG = false;     						//true代表導航功能開啟,false代表導航功能關閉 
	public final boolean DEF_GPS_FILTER_FIVE_TRACKPOINT = true;					//true代表要過濾TRACKPOINT ,false代表不過濾  
	public final int DEF_GPS_FILTER_FIVE = 3;
	private int m_GpsFilterFiveTrackPoint = 0;
	private String m_GcmToNotify = "N";
	private String m_GcmToDialog = "N";
	private GCMBroadcastEvent mGCMBroadcastEvent = null;
	private boolean mGCMDoOnCreate = false;
	private UIBroadcastEvent mUIBroadcastEvent = null;

	private final String m_hashmapKeyAPPIcon = "APPIcon";
	private final String m_hashmapKeyAPPName = "APPName";
	private final String m_hashmapKeyAPPPackageName = "PackageName";
	private final String m_hashmapKeyAPPActivityName = "ActivityName";
	ArrayList<HashMap<String, Object>> m_musicList = null;
	AlertDialogUtils m_musicChoosedialog = null;
	
	private boolean m_bBatchUpload = true;
	private boolean m_bStartsport = false;
	private boolean m_bClickStartSportBtn = false;
	private boolean m_bMemberPreferenceQuery = false;
	private MemberDTO mMemberDTO = null;
	
	private final String ServiceClassName="com.ixvinix.mhealth";
	private boolean m_bScreenAlwaysOn = false; 
	
	private NotifiesDTO mNotifiesDTO = null;
	private TextView m_tvAllUnread = null;  
	private TextView m_tvAllArticleUnread = null;
	private TextView m_tvFriendInviteUnread = null;
	private boolean m_bWorkoutDTO = true;
	private RoutesDTO mRoutesDTO = null; 
	
	public String m_strRouteId = "";
	public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList = null;
	public LinkedList<SmartsignWrapper> mSmartsignList = null;
	
	public LinkedList<Integer> m_MessageThread=new LinkedList<Integer>();
	public LinkedList<Integer> m_MessageDBThread=new LinkedList<Integer>();
	
	public List<WorkoutPhotosWrapper> m_PhotoLinkedList = new LinkedList<WorkoutPhotosWrapper>();
	protected int m_photolinkedUploadNo = 0;
    private Intent timeService = null;
	
	/**路線**///取得此次路線
	public LinkedList<TrackPointsWrapper> m_reedTrackList;
  
	private boolean m_bMySportActivity = false;
	private float m_fSpeed = 0;  
 
	private boolean m_duringAnimation = false;

	//AlarmClock
	private AlarmClock mAlarmClock = null;
	
	//取得目前用戶的GPS
	public LocationManager mLocationManager = null;
	
	private LocationListener mLocationManagerListener = null;
	
	private LocationRequest mLocationRequest = null;
	private com.google.android.gms.location.LocationListener mLocationListener = null;
	
	private final int DEF_LOCATION_WAIT_TIMES = 10;
	
	private int mIntRecordTimes = 0;
	private boolean mbRecordFlag = false;
	private int mIntRecordV1 = 0;
	private boolean mbRecordClient = false;
	
	/**存放TRACK_POINT存入SQL DB，上傳用**/
	public LinkedList<TrackPointsWrapper> m_TodayTrackList = new LinkedList<TrackPointsWrapper>();
	
	private Queue<TrackPointsWrapper> m_TodayTrackQueue = new LinkedList<TrackPointsWrapper>();
	
	/**現在時間**/
	public long m_long_currentTime = 0;
	
	/**判斷GPS濾波次數**/
	private int m_int_filterCount = 0;
	  
	/**TRACK_POINT TEMP 暫存**/
	private TrackPointsWrapper[] m_temp_location = new TrackPointsWrapper[3];
	 
	/**前一次定位經緯度**/
	double mdPreLocationClientLat = -91;
	// -91 and -181 lie outside the valid latitude and longitude ranges, so no real fix can equal
	// the "previous location" before the first one arrives.
	double mdPreLocationClientLon = -181;
	 
	/**GPS延遲秒數**/
	private double m_dGPSDelayTimes = 0 ;
	private final int DEF_GPS_DELAY_LIMIT = 120;

	/**海拔高度**/
	public double m_dCurrentAltitude = 0;
	
	private long m_lCurrentUTC = 0;
	
	/**衛星狀態**/
	private GpsStatus m_gpsStatus = null;
	
	/**GPS至少 10秒收第一次訊號**/
	private int m_int_gpsTime = 0;
	
	public final int PLAY_SOUND = 0;
	public final int PLAY_SOUND_NO_WAIT = 1;
	public final int PLAY_LOOPED_SOUND = 2;
	public final int PLAY_NUMBER_SOUND = 3;
	public final int PLAY_CALORIE_SOUND = 4;
	public final int PLAY_TIME_SOUND = 5;
	public final int PLAY_DISTANCE_SOUND = 6;
	public final int PLAY_LAP_DISTANCE_SOUND = 7;
	public final int PLAY_PACE_SOUND = 8;
	
	//目前分頁顯示
	private int m_nCurrentTab = 0;
	
	//鎖定開關 
	SlideSwitch m_switchLock = null;
	ImageButton m_btnLock = null;
	
	private int m_nSelMenuItem = 0;
	public boolean m_bMenuOut = false;
	AnimParams animParams = new AnimParams();
	private TabHost m_tabHost = null;

	//運動休止時間
	private long m_lCurrentTimeUTC;
	
	//選擇路線後計時
	public long m_lTotalTime;
	public boolean m_bStartSport = false;

	private final int TAKE_PICTURE_REQUEST = 2;    
	private final int BANNER_REQUEST = 789;
	public final int SPORT_STOP = 0;
	public final int SPORT_START = 1;
	public final int SPORT_PAUSE = 2; 
	
	// Countdown handler codes: 0 is a countdown tick and HANDLER_STARTSPORT (1) starts the sport.
	private final int HANDLER_COUNTDOWN = 0;
	
	private int m_nCountdown = 10;
	
	private static SportsBankInterface m_SportsBankInterface;
	public static boolean m_bLoginStatus = false;
	private Tracker m_Tracker;
	
	//照片
	protected File mImageFile;
	
	// All Handlers below use the no-argument constructor and bind to the Looper of the
	// constructing thread. That is the main thread when the system creates the activity, so their
	// callbacks may touch views.
	public MySportActivity() {
		HANDLER_STARTSPORT = 1;
		m_nSportStatus = SPORT_STOP;
		m_nSatelliteCount = -1;
		mCountTimerHandler = new Handler();
		mWorkoutWrapper = new WorkoutWrapper();

		//ANT+心律帶
		mAntManager = null;
		mBoundAnt = false;
		mEnableHrm = false;
		mEnableCombo = false;
		
		mBleManager = null;
		mBoundBle = false;
		mEnableBle = false;
		mEnableComboBle = false;
		DEF_SHOWTIME = 0.4f;
		lShowTime = 0;
		mListRpm = null;
		
		mIntWheel = 0;
		mIntCrank = 0;
		mBleDeviceConnect = false;
		
		m_int_googleServiceVersion = 0;
		
		// Default wheel size used in the speed examples above.
		m_nWheelSize = 2096;
		m_nAntBPM = 0;
		m_nAntBPMPre = 0;
		m_fAntSpeed = -1.0f;
		m_nAntRPMPre = 0;
		
		mdf = new DecimalFormat("###.##");
		m_nAntCadence = -1;
		mSettingHrm = null;
		m_int_gps_accuracy = 60;
		gpsSignal = 0;
		guideAltitude = 1;
		m_touchAvaible = true;
		m_bCancelThrad = false;
		m_boolean_initSound_StartSport = false;
		
	    mConnection = new ServiceConnection() {
	        @Override
	        public void onServiceDisconnected(ComponentName name) {
	        	mAntManager.setCallbacks(null);
	        	mAntManager = null;
	        }
	
	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	            
	            // get the service Object from the IBinder we get from onBind()
	            mAntManager = ((AntPlusService.LocalBinder) service).getManager();
	            mAntManager.setCallbacks(MySportActivity.this);
	            
	            // The manager is enabled and the configuration loaded before any channel is
	            // opened. The mEnableHrm, mEnableCombo and m_nHrmSelMode checks below are read
	            // after loadConfiguration.
	            if (!mAntManager.isEnabled())
	                mAntManager.doEnable();
	            
	            loadConfiguration();
	
	            notifyAntStateChanged();
	            
	            if (mEnableHrm && m_nHrmSelMode == 0)
	            {
	            	openAntChannel((byte) 0);
	            }
	            	
	        	if (mEnableCombo)
	        	{
	        		// When the heart-rate channel 0 was just opened, opening combo channel 1 is
	        		// delayed by 1000 ms through firstAntOpenCombo. Otherwise it opens at once.
	        		if (mEnableHrm && m_nHrmSelMode == 0) 
	        			mCountdownTimerHandler.postDelayed(firstAntOpenCombo, 1000);
	        		else
	        			openAntChannel((byte) 1);
	        	}
	        }
	    };
	    
	    mConnectionBle = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// get the service Object from the IBinder we get from onBind()
				mBleManager =  ((BleService.LocalBinder) service).getManager();
				mBleManager.setCallbacks(mBleCallBack); 
	
			    // 送廣播
				Intent broadcastIntent = new Intent("BleBrocast");
			    Bundle sendbundle = new Bundle();
	    		sendbundle.putString("BleType", "Connection");    
	    		sendbundle.putString("BleResult", "OK");
	    		broadcastIntent.putExtras(sendbundle);
	    		sendBroadcast(broadcastIntent);
			}
	
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mBoundBle = false;
				
				mBleManager.setCallbacks(null);
	        	mBleManager = null;
			}
		};

		//for InitData
		mInitDataTimer = null;
		mInitDataTimerHandler = null;
		miInitDataTimerTimes = 5000;
		miInitDataTimerDelay = 100; 
		m_Cls_SportsBankScore_ControlAPI = null; 
		m_lCurrentCalorieUTC = 0;
		
		//HRM
		HRM_ANT = 0;
		HRM_ZEPHYR = 1;
		HRM_POLAR = 2;
		
		//for real time heart rate
		m_nHrmCount = 0;
		m_nHrmTotal = 0;
		m_nHrmIndex = 0; 
		
		//for real time cadence
		m_nCadenceCount = 0;
		m_nCadenceTotal = 0;
		m_nCadenceIndex = 0;
		
		//for target check
		m_strOverTarget = "- -";
		
		//for real time satelliteNum
		m_nCurrentSatelliteIcon = -1;
		 
		m_LoadingDialog = null; 
		  
	    onCalender = new View.OnClickListener() {   
			@Override
		    public void onClick(View v) {
				 // The calendar button acts only on tabs 10 and 11. Visitors get the login dialog
				 // instead of the calendar.
				 if (m_nCurrentTab==10||m_nCurrentTab==11)
						if(!m_bLoginStatus )		//跳訪客登入頁面
						{ 
							if(m_Tracker != null){
								sendEvent("賽事未登入者使用意願", "未登入者點選", "我的行事曆", 0);
							}
							
							Util.visitorDlgSportsBank (MySportActivity.this); 
							m_SportsBankInterface.cls_ItfaceSporBank(4, null, null);
					    }
						else
						{				
							Intent      intent = new Intent();
							intent.setClass(MySportActivity.this, MyCalendar_Activity.class);
							startActivity(intent);
						}
		    }
		};
		
		//點選跳音樂
		onMusic = new View.OnClickListener() { 
			@Override
			public void onClick( View v) 
			{
				// Tabs 0 and 1 open music. Tabs 3, 5 and 4 reuse the same button to add a record,
				// a friend, or a route search.
				boolean bClick = m_nCurrentTab == 0 | m_nCurrentTab == 1;
				if (bClick)
				{
					playMusic();				
					sendEvent("開始運動", "音樂", "", 0);																		
				}
				else
				{
					if(m_nCurrentTab == 3)
					{										
						sendEvent("運動紀錄", "新增", "", 0);	
	
						//新增運動紀錄					
						Intent      intent = new Intent();
						intent.setClass(MySportActivity.this, WorkoutManualInputActivity.class);
						startActivity(intent);
						
						// Google Analytics
						if (BaseDTO.isInternetConnected(MySportActivity.this, false))
						{
							sendEvent("網路類型", "手動新增運動紀錄", NetWorkAvailable.getNetWorkType(MySportActivity.this), 0);
						}
					}
					else if (m_nCurrentTab == 5)
					{
						// add friend
						if (FriendsActivity.getInstance() != null)
						{
							FriendsActivity.getInstance().friendSearchDialog();
						}
					} 
					else if (m_nCurrentTab == 4)
					{
						if (RoutesActivity.getInstance() != null)
						{
							RoutesActivity.getInstance().sportTypeSearchDialog();
						}
					}
				}			
			} 
		};
		
		//照片
		m_lPhotoTimestamp = 0;  	
		
		//點選設定
		click_person = new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Util.cls_gaOpen(MySportActivity.this);
				Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file),
						getString(R.string.GA_tag1_person_file_edit), null);
	
				Intent i_Intent = new Intent();
				i_Intent.setClass(MySportActivity.this,
						SettingUserInfoActivity.class);
				startActivity(i_Intent);
			}
		};
		
		//照相/搜尋朋友
		onPhoto = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if ( m_nCurrentTab == 5)
				{
					//搜尋朋友
					if (FriendsActivity.getInstance() != null)
					{
						FriendsActivity.getInstance().friendsQuery();
					}
				}
				else if (m_nCurrentTab == 3)
				{
					//同步運動紀錄
					sendEvent("運動紀錄", "同步", "", 0);
					
					//Google Analytics
					if (BaseDTO.isInternetConnected(MySportActivity.this, false))
					{
						sendEvent("網路類型", "手動同步運動紀錄", NetWorkAvailable.getNetWorkType(MySportActivity.this), 0);
					}
					
					if (WorkoutsActivity.getInstance() != null)
					{
						WorkoutsActivity.getInstance().synchronouUpload();
					}							
				}
				else
				{
	
					// Photos are taken only while a sport is running or paused. The file under
					// IMAGE_PATH is named after the capture time in milliseconds, which is kept in
					// m_lPhotoTimestamp.
					if(m_nSportStatus != SPORT_STOP)
					{
						// Google Analytics
						sendEvent("開始運動", "照相", "", 0);	
						
						m_lPhotoTimestamp = System.currentTimeMillis();
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						mImageFile = new File(IMAGE_PATH, (m_lPhotoTimestamp) + ".jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
						startActivityForResult(intent, TAKE_PICTURE_REQUEST);
					}
					
				}
			}
		};
		
		// callback with Handler on UI thread 
		mCountdownTimerHandler = new Handler() { 
			@Override
	        public void handleMessage(Message msg) {
				if (msg.what == HANDLER_COUNTDOWN)
				{
			    	// Each tick shows the current number and then decrements it. Starting at 3 it
			    	// shows 3, 2, 1, and the fourth tick stops the timer and starts the sport.
			    	if (m_nCountdownInteger <= 0) {
	
			    		stopCountdownTimer();
	
			    		startSport();
			    		
			    	} else {
			    		Log.v("ddd", "m_nCountdownInteger="+m_nCountdownInteger);
			    		// Only the setText call is guarded by the menu check. Gravity, font and
			    		// sound are applied on every tick.
			    		if(! isMenuVisible())
			    		m_tvNumber.setText(""+m_nCountdownInteger);
			    		m_tvNumber.setGravity(Gravity.CENTER_HORIZONTAL);
			    		
			    		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
			            m_tvNumber.setTypeface(tf);
	
			    		if (isPlaySoundCountdown())
			    		{
			    			playSoundCountdown(m_nCountdownInteger);
			    		} 
			    		m_nCountdownInteger--;
			    	}	
				}
				else
				if (msg.what == HANDLER_STARTSPORT)
				{
					// A start from the button skips the countdown. Any other start goes through
					// the countdown layout and timer.
					if(m_bClickStartSport)
					{
						startSport();
					}
					else
					{
						changeLayoutCountdownParams(); 
						countDownTimer(); 				
					}
				} 		
	            super.handleMessage(msg);
	        }
		};
		
		startCountdown = new Runnable() {
			
			@Override
			public void run() {
				// Sends a countdown tick and reposts itself every 1000 ms. It keeps running until
				// stopCountdownTimer is called when the count reaches zero.
				mCountdownTimerHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
	    		
				mCountdownTimerHandler.postDelayed(startCountdown, 1000); 
			}
		};
		
		// Message codes for mMessageHandler must stay distinct from each other. 4 is not used.
		HANDLER_CLOSE_DIALOG = 0;
		HANDLER_TOAST = 1;
		HANDLER_STOP_SPORT = 2;
		HANDLER_TOAST_2 = 3;
		HANDLER_PAUSE_SPORT = 5;
		HANDLER_UPDATE_UNREAD = 6;
		HANDLER_VIBRATOR_AND_RING = 7;
		HANDLER_NOTIFIES_UNREAD = 8;
		HANDLER_UPDATE_MAP = 9;
		HANDLER_PRIVACY = 10;
		HANDLER_START_ALARM_CLOCK = 11;
		HANDLER_UPDATE_TIME = 12;
		HANDLER_CHANGE_TOUCH_STATE = 13;
		HANDLER_UPDATE_NEW_ARTICLE = 14;
		
		mMessageHandler = new Handler()
		{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	if (msg.what == HANDLER_CLOSE_DIALOG)
	        	{        		
	        		// m_LoadingDialog starts as null, so this message may only be sent after the
	        		// dialog has been assigned.
	        		m_LoadingDialog.dismiss();       		
	        	}else
	        	if (msg.what == HANDLER_TOAST)
	        	{
	        		Toast.makeText(MySportActivity.this, m_strToast, Toast.LENGTH_LONG).show();
	        	}else
	    		if (msg.what == HANDLER_STOP_SPORT)
	    		{
	    			stopSport();
	    		}else
	    		if (msg.what == HANDLER_TOAST_2)
	    		{
	    			Toast.makeText(MySportActivity.this, "Service 有問題", Toast.LENGTH_SHORT).show();
	    		}else
	    		if (msg.what == HANDLER_PAUSE_SPORT)
	    		{
	    			// The auto-pause state is reset before pauseSport runs, so pauseSport sees a
	    			// fresh auto-pause.
	    			m_lAutoPauseTime = 0; 
	    			m_bStartAutoPause = true;
	    			pauseSport(); 
	    		}else
	    		if (msg.what == HANDLER_UPDATE_UNREAD)
	    		{
	    			updateMeunUnreadIcon(m_nUnreadCount);
	    		}else
	    		if (msg.what == HANDLER_UPDATE_NEW_ARTICLE)
	    		{
	    			updateMeunArticleCount(m_ArticleNewCount);
	    		}else
				if (msg.what == HANDLER_VIBRATOR_AND_RING)
	    		{    				
					if (getCurrentTab() == 7)
					{
						if (NotifyActivity.getInstance() != null)
						{
							NotifyActivity.getInstance().updateNotify();
						}
					}
					vibratorAndRing();
	    			updateMeunUnreadIcon(m_nUnreadCount);
	    		}else
	    		if (msg.what == HANDLER_NOTIFIES_UNREAD)
	    		{
	    			// 7 matches NOTIFIES_UNREAD_COUNT. The literal must change with that constant.
	    			addMessageThread(7);
	    		}else
	    		if (msg.what == HANDLER_UPDATE_MAP)
	    		{
	    			if (SportMapActivity.getInstance() != null && m_SelectRouteTrackList!= null)
	    			{
	    				SportMapActivity.getInstance().clearSelRoute();
	    				if (m_SelectRouteTrackList.size() > 0)
	    				{
	    					SportMapActivity.getInstance().showChallengeData();
	    				}
	    			} 
	    		}else
	    		if (msg.what == HANDLER_PRIVACY)
	    		{
	    			// 9 and 10 match AUTO_SHARE_FACEBOOK and MEMBER_PERPREFERENCE_QUERY. The
	    			// member preference query is queued only when m_bMemberPreferenceQuery is set.
	    			addMessageThread(9);
	    			if (m_bMemberPreferenceQuery)
	    			{
	    				addMessageThread(10);
	    			}   			 
	    		}
	    		else
	    		if (msg.what == HANDLER_START_ALARM_CLOCK)
	    		{
	    			// Logged-in users get real counts and the alarm clock. Visitors get -1 in both
	    			// badges and the alarm is stopped.
	    			if (m_bLoginStatus)
	    			{
	    				if (m_tvAllUnread != null)
	    				{
	    					updateMeunUnreadIcon(m_nUnreadCount);
	    				}
	    				if (m_tvAllArticleUnread != null)
	    				{
	    					updateMeunArticleCount(m_ArticleNewCount);
	    				}
	    				startAlarmClock();
	    			}
	    			else
	    			{
	    				if (m_tvAllUnread != null)
	    				{
	    					updateMeunUnreadIcon(-1);
	    				}
	    				if (m_tvAllArticleUnread != null)
	    				{
	    					updateMeunArticleCount(-1);
	    				}
	    				stopAlarmClock();    				
	    			} 
	    			updateAllUI();
	    		}else
	    		if (msg.what == HANDLER_UPDATE_TIME)
	    		{
	    			// HANDLER_UPDATE_TIME arrives once a second from startTime. Every 10th tick,
	    			// and only with auto-pause on, the last fused location is fed in.
	    			countSportTime();
	    			m_int_gpsTime++;
	    			if (m_int_gpsTime >= 10)
	    			{
	    				m_int_gpsTime = 0;
	    				if(m_bAutoPause)
	    					cls_setLocationRun(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
	    			}    			
	    			updateAllUI();
	    			// m_dGPSDelayTimes grows by one per tick. After 120 ticks without being reset
	    			// it shows the lost-signal toast, unless m_bGpsStopNotify is set, and then
	    			// restarts from 0.
	    			if (!m_bGpsStopNotify && m_dGPSDelayTimes >= DEF_GPS_DELAY_LIMIT)
	    			{
	    				m_dGPSDelayTimes = 0;
	    				updteSatelliteCount(-1);
	    				Toast.makeText(MySportActivity.this, "失去衛星訊號!", Toast.LENGTH_LONG).show();
	    			}
	    			
	    			m_dGPSDelayTimes++;
	    		}else
	    		if (msg.what == HANDLER_CHANGE_TOUCH_STATE)
	    		{
	    			m_touchAvaible = true;
	    		}
	        }
	    };
		
	    mAnimationHandler = new Handler();
	    animationRunnable = new Runnable() {  
			@Override
			public void run() { 
				Animation();
			}
		}; 
	  
		m_bCountdown = false;
		m_nCountdownInteger = 0;
	
		// 是否已傳送運動資料
		m_bTransmitted = false;
		
		// 運動狀態
		FLAG_SPORTING = 1;
		FLAG_PAUSE = 2;
		FLAG_STOP = 3;
		  
		// 計時器
		startTime = new Runnable() {
			@Override
			public void run() {
				// Reschedules itself before sending the tick, so the 1 s timer keeps running
				// whatever the message handler does.
				mCountTimerHandler.postDelayed(startTime, 1000);   
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_TIME);
			} 
		}; 
		
		//運動自動暫停參數
		m_lAutoPauseTime = 0; 
		m_bStartAutoPause = false;
		
		//GPS 修正時間參數
		DEF_CORRECTION_TIME = 50;
		mIntCorrection = 0;
		  
		loginActivity = new Runnable() {
			
			@Override
			public void run() { 
				startLoginNewActivity();
			}
		};
		
		preSatelliteCount = -1;
		m_fCalorie = 0;
		
		// 智慧語音
		m_nAutoResumeCounter = 0;
		m_nAutoPauseCounter = 0;
		m_nAutoPauseTime = 5;
		m_nAutoResumeTime = 3;
		m_fPreSpeed = 0;
		
		//index of HashMap for Workout
		WORKOUT_DURATION = 0;
		WORKOUT_PAUSED_NUM = 1;
		WORKOUT_PAUSED_TIME = 2;
		WORKOUT_CALORIE = 3;
		WORKOUT_TOTAL_DISTANCE = 4;
		WORKOUT_DRSCENT = 5;
		WORKOUT_ASCENT = 6;
		WORKOUT_ALTITUDE = 7;
		WORKOUT_AVG_SPEED = 8;
		WORKOUT_MAX_SPEED = 9;
		WORKOUT_AVG_HRM = 10;
		WORKOUT_MAX_HRM = 11;
		WORKOUT_AVG_CAD = 12;
		WORKOUT_MAX_CAD = 13;
		WORKOUT_SPORT_ID = 14;
		WORKOUT_GOAL_TIME = 15;
		WORKOUT_GOAL_DISTANCE = 16; 
		WORKOUT_GOAL_CALORIE = 17;
		WORKOUT_WORKOUT_PRIVACY = 18;
		WORKOUT_MAP_PRIVACY = 19;
		WORKOUT_PACE = 20; 
		WORKOUT_AVG_PACE = 21;
	
		UPDATE_WORKOUTDONE = 3;
		UPLOAD_WORKOUT_PHOTO = 4;
		ADD_TAG = 5;
		ROUTE_TRACK_POINT = 6;
		NOTIFIES_UNREAD_COUNT = 7;
		NOTIFIES_UPDATE_UNREAD = 8;
		AUTO_SHARE_FACEBOOK = 9;
		MEMBER_PERPREFERENCE_QUERY = 10;
		NEW_ARTICLE_COUNT = 11;
		// -1 marks the unread and new-article counts as unknown. The same value is passed to the
		// badges for visitors.
		m_nUnreadCount = -1;
		m_ArticleNewCount = -1;
		m_nUpdateTrackIndex = 0;
		m_nTreackPointDBIndex = 0;
		m_bIsWorkoutDone = false;
	
		/**Work orc upload**/
		UPLOAD_WORKOUT = 0;
		UPLOAD_PHOTO = 1;
		UPLOAD_TAG = 2;
		
		// closes the location manager when the home key is pressed or the screen turns off
		intentReceiver = new BroadcastReceiver() {
			final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				{
					String reason = intent.getStringExtra("reason");
					if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
					{
						closeLocationManager();
					}
				}
				else if (action.equals(Intent.ACTION_SCREEN_OFF))
				{
					closeLocationManager();
				}
			}
		};
		
		m_Thread_text = null;
		m_VoiceBroadcastThreadLinkedList = new LinkedList<>();
		m_bVoiceBroadcastThread = false;
		TEST_PLAY_DISTANCE = 1000;
		m_nSelTarget = -1;
		m_bClearVoiceBroadcast = false;
		m_nCountTime = 0;
		m_fDistance = 0;
		
		afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Audio focus is given up only on a permanent loss. Transient losses are ignored.
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
				{
					mAudioManager.abandonAudioFocus(afChangeListener);
				}
			}
		};
		
		mFeedWrapper = null;
		
		timeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				TIME_CHANGED_ACTION.equals(action);
			}
		};
		
		m_bUpLoad = false;
		m_ThreadDB = null;
		m_bDBThreadReady = false;
		m_bUpdateUnreadCount = false;
		
		firstAntOpenCombo = new Runnable() {
			@Override
			public void run() {
				// Removes any pending copy of itself so channel 1 is opened only once per post.
				mCountdownTimerHandler.removeCallbacks(firstAntOpenCombo);
				openAntChannel((byte) 1);
			}
		};
		
		mBleCallBack = new BleManager.Callbacks() {
			double mRpmTimes = 0;
			int mPreWheel = 0;
			long mPreWheelTime = 0;
			int mPreCrank = 0;
			long mPreCrankTime = 0;
			
			@Override
			public void errorCallback() {
			}
			
			@Override
			public void notifyBleStateChanged() {
			}
			
			@Override
			public void notifyChannelStateChanged(byte channel) {
			}
			
			@Override
			public void notifyChannelDataChanged(byte channel) {
			}
			
			@Override
			public void handleFoundDevice(BluetoothDevice device, int rssi) {
				if (mBleManager != null)
				{
					// 送廣播
					Intent broadcastIntent = new Intent("BleBrocast");
					Bundle sendbundle = new Bundle();
					sendbundle.putString("BleType", "uiDeviceFound_Twm");
					broadcastIntent.putExtras(sendbundle);
					sendBroadcast(broadcastIntent);
				}
			}
			
			@Override
			public void uiDeviceConnected() {
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiDeviceConnected_Twm");
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				m_nAntCadence = -1;
				mBleDeviceConnect = true;
			}
			
			@Override
			public void uiDeviceDisconnected() {
				// Sensor state is cleared only on a connected-to-disconnected transition. The
				// broadcast below is still sent on every call.
				if (mBleDeviceConnect)
				{
					mBleDeviceConnect = false;
					mEnableComboBle = false;
					m_strBTHeart = "--";
					m_nAntCadence = 0;
					m_fAntSpeed = 0;
					if (mBleManager != null)
					{
						mBleManager.setDeviceNumberHRM_BLE("");
						mBleManager.setDeviceNumberCSC_BLE("");
					}
				}
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiDeviceDisconnected_Twm");
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				
				// turns BLE off when Bluetooth is no longer available
				try
				{
					// && binds tighter than ||, so this is true either on API 18+ with no
					// Bluetooth service, or when the adapter is disabled.
					if (Build.VERSION.SDK_INT >= 18 && getSystemService(Context.BLUETOOTH_SERVICE) == null
							|| !((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled())
					{
						enableBle(false);
						if (mBleManager != null)
						{
							unbindBleService();
						}
					}
				}
				catch (NoClassDefFoundError e)
				{
				}
			}
			
			@Override
			public void uiStatus(String strStatus) {
			}
			
			@Override
			public void uiRISS(int rssi) {
			}
			
			@Override
			public void uiHeartRate(int iHeartRate) {
				String strRate;
				// Zero or negative readings are shown as "--".
				if (iHeartRate <= 0)
					strRate = "--";
				else
					strRate = "" + iHeartRate;
				m_strBTHeart = strRate;
				
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiHeartRate_Twm");
				sendbundle.putString("BleHeartRate", m_strBTHeart);
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				
				// Outside an active sport the heart-rate box is refreshed only when the value
				// changed. The last value is stored to compare against.
				if (m_nSportStatus != SPORT_START && iHeartRate != m_nAntBPMPre)
				{
					handler.sendEmptyMessage(1);
					m_nAntBPMPre = iHeartRate;
				}
			}
			
			@Override
			public void uiTimestamp(String strTimestamp) {
				if (mIntWheel > 0)
				{
					long curTime = SystemClock.uptimeMillis();
					long iCheckTime = curTime - lShowTime;
					// Keeps at most 10 wheel samples. The oldest is dropped before the new one is
					// added, so the window spans the last 10 timestamps.
					if (mListRpm.size() >= 10)
					{
						mListRpm.remove(0);
					}
					
					// counts how many times the wheel count stayed the same
					if (mPreWheel == mIntWheel)
					{
						mRpmTimes++;
					}
					else
					{
						mRpmTimes = 0;
						mPreWheel = mIntWheel;
					}
					mListRpm.add(mIntWheel);
					
					// Three to ten unchanged wheel readings in a row count as stopped: cadence -1
					// and speed 0 are broadcast. Past ten, nothing more is sent until the count
					// changes.
					if (mRpmTimes >= 3 && mRpmTimes <= 10)
					{
						m_nAntCadence = -1;
						m_fAntSpeed = 0;
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_WHEEL_Twm");
						sendbundle.putInt("BleCSCWheel", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
						}
					}
					else if (iCheckTime >= 0.4f && mListRpm.size() > 0)
					{
						int iLast = (Integer) mListRpm.get(mListRpm.size() - 1);
						int iStart = (Integer) mListRpm.get(0);
						// A smaller last count means the counter wrapped. Example: start 250, last
						// 4 gives 4 + 255 = 259, so 9 revolutions and iRPM = 54.
						if (iLast < iStart)
						{
							iLast += 255;
						}
						int iWheel = iLast - iStart;
						int iRPM = iWheel * 6;
						lShowTime = iCheckTime;
						mEnableComboBle = true;
						m_nAntCadence = iRPM;
						
						// Example with a wheel size of 2096: 2096 / 1e6 * 3.14 * 9 * 60 ≈ 3.55,
						// then rounded to two decimals through mdf.
						double dSpeed = getWheelSize() / 1E06 * 3.14;
						dSpeed = dSpeed * iWheel * 60.0;
						dSpeed = Double.valueOf(mdf.format(dSpeed));
						// Speed is kept only when cadence is above 1. Otherwise it is forced to 0.
						if (m_nAntCadence > 1)
							m_fAntSpeed = (float) dSpeed;
						else
							m_fAntSpeed = 0;
						
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_WHEEL_Twm");
						sendbundle.putInt("BleCSCWheel", iRPM);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START && iRPM != m_nAntRPMPre)
						{
							handler.sendEmptyMessage(2);
							m_nAntRPMPre = iRPM;
						}
					}
				}
			}
			
			@Override
			public void uiCSC_WHEEL_Twm(int iWheel, int p_int_WheelTime) {
				mIntWheel = iWheel;
			}
			
			@Override
			public void uiCSC_Crank_Wheel_Twm(int iCrank, long p_long_CrankTime, int iWheel, long p_long_WheelTime) {
				mIntCrank = iCrank;
				mIntWheel = iWheel;
				if (mIntCrank > 0 || mIntWheel > 0)
				{
					// The first nonzero reading only seeds the previous count and time. Until then
					// the differences are measured from zero.
					if (mIntCrank > 0 && mPreCrankTime == 0)
					{
						mPreCrankTime = p_long_CrankTime;
						mPreCrank = iCrank;
					}
					if (mIntWheel > 0 && mPreWheelTime == 0)
					{
						mPreWheelTime = p_long_WheelTime;
						mPreWheel = iWheel;
					}
					
					// event times are in 1/1024 seconds
					float p_int_CrankTimeDiff = (p_long_CrankTime - mPreCrankTime) / 1024.0f;
					if (p_int_CrankTimeDiff < 0)
					{
						p_int_CrankTimeDiff += 65535.0f;
					}
					// Event times count in 1/1024 s, so the difference is in seconds. The wheel
					// correction 63.999023 equals 65535 / 1024, the span of the 16-bit timer in
					// seconds.
					float p_int_WheelTimeDiff = (p_long_WheelTime - mPreWheelTime) / 1024.0f;
					if (p_int_WheelTimeDiff < 0)
					{
						p_int_WheelTimeDiff += 63.999023f;
					}
					
					// Neither timer moved since the last sample, so this counts one more stale
					// reading. Any advance resets the count.
					if (!(p_int_CrankTimeDiff > 0) && !(p_int_WheelTimeDiff > 0))
					{
						mRpmTimes++;
					}
					else
					{
						mRpmTimes = 0;
					}
					
					// A stop is reported only for stale counts 4 through 10 (strictly above 3,
					// unlike the >= 3 in uiTimestamp). After 10 nothing more is broadcast until
					// the sensor advances again.
					if (mRpmTimes > 3 && mRpmTimes <= 10)
					{
						m_nAntCadence = -1;
						m_fAntSpeed = 0;
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_Crank_Twm");
						sendbundle.putInt("BleCSCCrank", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
						}
					}
					else if (p_int_CrankTimeDiff >= 0.4f || p_int_WheelTimeDiff >= 0.4f)
					{
						int i_preCrank = 0;
						int i_preWheel = 0;
						if (p_int_CrankTimeDiff > 0)
						{
							i_preCrank = mPreCrank;
							mPreCrank = mIntCrank;
							mPreCrankTime = p_long_CrankTime;
						}
						if (p_int_WheelTimeDiff > 0)
						{
							i_preWheel = mPreWheel;
							mPreWheel = mIntWheel;
							mPreWheelTime = p_long_WheelTime;
						}
						int p_int_CrankDiff = iCrank - i_preCrank;
						int p_int_WheelDiff = iWheel - i_preWheel;
						mEnableComboBle = true;
						
						// Revolutions per second times 60 gives per minute. Example: 3 crank
						// revolutions over 2.0 s gives 3 / 2.0 * 60 = 90.
						if (p_int_CrankTimeDiff > 0)
							m_nAntCadence = (int) (p_int_CrankDiff / p_int_CrankTimeDiff * 60.0f);
						else
							m_nAntCadence = 0;
						
						double dWeelSize = getWheelSize();
						if (p_int_WheelTimeDiff > 0)
						{
							// Example with a wheel size of 2096: 5 revolutions over 2.0 s gives 5
							// / 2.0 * 60 * 2096 * 60 / 1e6 = 18.864, rounded by mdf to 18.86.
							double dSpeed = p_int_WheelDiff / p_int_WheelTimeDiff * 60.0f * dWeelSize * 60.0 / 1000.0 / 1000.0;
							dSpeed = Double.valueOf(mdf.format(dSpeed));
							m_fAntSpeed = (float) dSpeed;
						}
						else
						{
							m_fAntSpeed = 0;
						}
						
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_Crank_Twm");
						sendbundle.putInt("BleCSCCrank", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
							// The last cadence is remembered only while no sport is running, the
							// same as the other sensor callbacks.
							if (m_nAntCadence != m_nAntRPMPre)
							{
								m_nAntRPMPre = m_nAntCadence;
							}
						}
					}
				}
			}
		};
		
		m_lBPMTime = 0;
		m_B_SensorManager = null;
		m_timer = null;
		m_timertask = null;
		m_strBTConnectionstate = "";
		m_strBTHeart = "--";
		m_deviceList = new ArrayList<>();
		m_spinnerdata = new ArrayList<>();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
				{
					// Message 0 reads m_B_SensorManager, which starts as null, so it may only be
					// sent once a sensor manager exists.
					Sensor.SensorState state = m_B_SensorManager.getSensorState();
					Sensor.SensorDataSet data = m_B_SensorManager.getSensorDataSet();
					if (state != null)
					{
						m_strBTConnectionstate = state.name();
						if (mSettingHrm != null)
						{
							mSettingHrm.drawBTState();
						}
					}
					else
					{
						m_strBTConnectionstate = "";
					}
					if (data != null)
					{
						m_strBTHeart = "" + data.getHeartRate().getValue();
						setAntBPM();
						if (mSettingHrm != null)
						{
							mSettingHrm.drawBTData();
						}
						if (state != null)
						{
							state.name();
						}
					}
				}
				else if (msg.what == 1)
				{
					setAntBPM();
				}
				else if (msg.what == 2)
				{
					updateCadInfoBox();
				}
			}
		};
		
		m_nHrmSelMode = -1;
		nChallengeTime = 0;
		nChallengeDistance = 0;
		m_nLapCountTime = 0;
		m_fLapDistance = 0;
		UPLOAD_TRACK_POINT_RANG = 600;
		
		musicDialogSelect = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_musicChoosedialog != null && m_musicChoosedialog.isShowing())
				{
					m_musicChoosedialog.dismiss();
				}
				startMusicApp(position);
			}
		};
		
		mGoogleConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnectionSuspended(int cause) {
				mGoogleApiClient.connect();
				updteSatelliteCount(-1);
			}
			
			@Override
			public void onConnected(Bundle connectionHint) {
				updteSatelliteCount(0);
			}
		};
		
		mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
			}
		};
	}
}
