package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AlarmClock;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SlideSwitch;
import com.ixvinix.mhealth.SportType;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.PlurkApi;
import com.ixvinix.mhealth.bfo.TwitterApi;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.ArticleDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.heart.bluetooth.B_SensorManager;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.activity.SportsBank.SportsBankSearch_Activity;
import com.solnonia.activity.SportsBank.SportsBank_Activity;
import com.solnonia.challenge.activity.ChallengeFragmentOutAcitivity;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankScore_ControlAPI;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Host activity for the sport screens. It hides the TabHost strip, drives the side menu, and owns
 * the database, sensor, location and DTO callbacks. The fields m_instance, mDBBean and
 * m_imageBtnPhoto are static and outlive any single instance.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath","InflateParams","NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings({ "deprecation", "unchecked" })
public class MySportActivity extends TabActivity implements DBInterfaceBFO,HttpRequestInterfaceBFO,Animation.AnimationListener,View.OnClickListener,GpsStatus.Listener,AntPlusManager.Callbacks,AlarmClockInterfaceBFO,SportsBankApiInterface,ITF_ActionAdvertising{ 
	protected PowerManager.WakeLock mWakeLock;
	
	public static boolean  m_bLoginStatus = false;
    public MemberWrapper mMemberWrapper;
    
    public SportType mSportType;
    private boolean m_bStartsport;
    private WorkoutsDTO mWorkoutsDTO;
    private ArticleDTO mArticleDTO;
    
    public static MySportActivity m_instance = null;
    
    public static DBBean mDBBean = null;
    
    private TabHost  m_tabHost;
    View menu; 
    View app; 
    View m_sportStatusView;  
    View m_menuUserView;
    View m_menuLoginView;
    View m_sportReadyView;
    View m_sportingView;
    
	private LinearLayout m_viewCountdown;
    
	private ImageView m_imageViewUserImage;
    private TextView m_tvNickNmae;
    private TextView m_tvTitle;
    
	public ImageButton m_imageBtmCalender;
	public ImageButton m_imageBtnMenu;
	public ImageButton m_imageBtnMusic;
	public static ImageButton m_imageBtnPhoto;
	private ImageView m_TextView_personEdit;
	
	private Button m_btnStartSport;
	private Button m_btnStopSport;
	private Button m_btnCountdown;
	private Button m_btnPauseSport;
	
	private SoundManager mSoundManager;
	
    public static int mWidth;
    
    private int m_nAlarmClockCount;
	
    private AlarmClock mAlarmClock;
    private ArrayList<String> m_spinnerdata; 
    private ArrayList<String[]> m_deviceList;

    private List<WorkoutWrapper> m_WorkoutList;
    private boolean m_bPalyTarget;
    private boolean m_bMemberPreferenceQuery;
    private NotifiesDTO mNotifiesDTO;
    private RoutesDTO mRoutesDTO;
    public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList;
    public LinkedList<SmartsignWrapper> mSmartsignList;
    private Intent timeService;
    public LocationManager mLocationManager;
    private LocationListener mLocationManagerListener;
    public BleManager mBleManager;

    private View.OnClickListener onCalender;
    private View.OnClickListener onMusic;
    private View.OnClickListener click_person;
    private View.OnClickListener onPhoto;
    Handler mMessageHandler;
    private Runnable loginActivity;
    private final BroadcastReceiver intentReceiver;
    private final BroadcastReceiver timeReceiver;

    // m_imageBtnPhoto is static and assigned in findView, so this must not run before findView.
    private void cls_setPotoState(int p_int_res)
    {
    	 m_imageBtnPhoto.setBackgroundResource(p_int_res);
    	 
    }
	 private void setTabHost(){
	       m_tabHost = this.getTabHost();
	       // The tab strip is hidden, so tabs are switched from code by their tag, "tab1" to
	       // "tab14".
	       m_tabHost.getTabWidget().setVisibility(View.GONE); 
		   TabHost.TabSpec spec=m_tabHost.newTabSpec("tab1").setIndicator("SprotStart").setContent(new Intent(this,SportStartActivity.class));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab2").setIndicator("SportMap").setContent(new Intent(this,SportMapActivity.class));
		   m_tabHost.addTab(spec);
		   // Every tab except the first two is started with FLAG_ACTIVITY_CLEAR_TOP.
		   spec=m_tabHost.newTabSpec("tab3").setIndicator("Feeds").setContent(new Intent(this,FeedsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab4").setIndicator("Workouts").setContent(new Intent(this,WorkoutsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab5").setIndicator("Routes").setContent(new Intent(this,RoutesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab6").setIndicator("Friends").setContent(new Intent(this,FriendsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab7").setIndicator("Setting").setContent(new Intent(this,SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab8").setIndicator("Notify").setContent(new Intent(this,NotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab9").setIndicator("Login").setContent(new Intent(this,GuestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab10").setIndicator("Article").setContent(new Intent(this,ArticleCategoriesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab11").setIndicator("SportsBank").setContent(new Intent(this,SportsBank_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab12").setIndicator("SportsBankSearch").setContent(new Intent(this,SportsBankSearch_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab13").setIndicator("SportsPersonFile").setContent(new Intent(this,SportsBankFragmentAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   menu.findViewById(R.id.id_layout_history_divider).setVisibility(View.VISIBLE);
		   spec=m_tabHost.newTabSpec("tab14").setIndicator("Challenge").setContent(new Intent(this,ChallengeFragmentOutAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
           m_tabHost.addTab(spec);
           
	 }  
	 
	 private MemberDTO mMemberDTO;
	 
	 private TextView m_tvNumber; 
	 
	 ImageButton m_btnLock;
	 SlideSwitch m_switchLock;
	 
	private GCMBroadcastEvent mGCMBroadcastEvent; 
	private UIBroadcastEvent mUIBroadcastEvent; 
	
	private  int m_nUnreadCount;
	private  int m_ArticleNewCount;
	private TextView m_tvFriendInviteUnread;
	private TextView m_tvAllUnread;
	private TextView m_tvAllArticleUnread;
 
    public GoogleApiClient mGoogleApiClient;
    
    // This flag is static, so it stays true for later instances in the same process once sounds
    // have loaded.
    private static boolean m_boolean_initSound = false;
    private boolean m_boolean_initSound_StartSport = false;
    public CLS_SportsBankScore_ControlAPI m_Cls_SportsBankScore_ControlAPI;

	    
    // This releases receivers, services, sensors, location updates and DTO callbacks, then ends
    // the process.
    @Override
	protected void onDestroy() {
		 
    	 if(mGCMBroadcastEvent!=null)
 			MySportActivity.this.unregisterReceiver(mGCMBroadcastEvent);
    	 
    	 if(mUIBroadcastEvent!=null)
 			MySportActivity.this.unregisterReceiver(mUIBroadcastEvent);   
    	 
		if(mDBBean!=null)
			mDBBean.closeDialog();
		
		setSportModeInitial();

		if(mAlarmClock != null )
			mAlarmClock.alarmClockClose();
		stopCountdown();
			
		
		if(mDBBean!=null){
			try{
			mDBBean.delWorkoutTag();
			}catch(Exception e){}
		}
		
		// intentReceiver is registered only in setInitial. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the call is wrapped.
		if(intentReceiver !=null){
			try{
				unregisterReceiver(intentReceiver);
			}catch(Exception e){}
		}
		
   		if(timeReceiver !=null){
			try{
				unregisterReceiver(timeReceiver);
			}catch(Exception e){}
		}
		
		if(timeService !=null){
			stopService(timeService);
			timeService = null;
		}
   		
		saveAntSettings();

		unbindAntService();
		
		if(mBleManager!=null)
			mBleManager.setDisconnect();
		
		unbindBleService();
		clearWorkoutData();
		
		if(mDBBean!=null)
			mDBBean.closeDB();
		
		stopSportTime();
    	
		clearClassData();
    	// This stops a pending loginActivity post from running after destroy.
    	mMessageHandler.removeCallbacks(loginActivity);
    	
    	// Any exception here is swallowed so the rest of onDestroy still runs. If mLocationManager
    	// is null, the remaining location cleanup in this block is skipped as well.
    	try{
    		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
    			mGoogleApiClient.disconnect();
    	    }   		
    		
       		mLocationManager.removeGpsStatusListener(this);
       		if (mLocationManagerListener != null)
       			mLocationManager.removeUpdates(mLocationManagerListener);
       		
       		stopLocationUpdates(); // 停止更新定位
    	}catch(Exception e){}
    	 
    	// These tokens are static fields, so they are cleared here rather than with the instance.
    	TwitterApi.m_strOauthToken = null;
        TwitterApi.m_strOauthTokenSecret = null;
    	
    	PlurkApi.m_strOauthToken = null;
        PlurkApi.m_strOauthTokenSecret = null;
    	
        clearRouteIdPre();
        
        endBTConnection();

        // Dropping the callback keeps late DTO responses from reaching this destroyed activity.
        if(mRoutesDTO!=null)  
 			mRoutesDTO.setInterface(null);
        if(mNotifiesDTO!=null){
 			mNotifiesDTO.setInterface(null);
        }
        
        if(mMemberDTO!=null){
  			mMemberDTO.setInterface(null);
        }
  			
        if(mWorkoutsDTO != null)
			mWorkoutsDTO.setInterface(null);
  		m_deviceList.clear();
  		m_spinnerdata.clear();
  	    // Everything that must be released has to come before this call, because killProcess ends
  	    // the whole process, including this activity.
  	    android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
		
		if (mWakeLock != null && mWakeLock.isHeld())
		{
			try{
			    mWakeLock.release(); 
			}catch(Exception e){}
			
		}

		// Sony devices keep the process alive otherwise
		String strManufacturer = android.os.Build.MANUFACTURER;
		if(strManufacturer.toUpperCase().equals("SONY"))
			System.exit(0);

	}
	    
	 private void findView(){
		    
		 
		 
		 
		 m_viewCountdown = (LinearLayout) findViewById(R.id.layout_countdown);
		 m_tvNumber = (TextView)findViewById(R.id.textView_number);
		 
		 m_tvTitle = (TextView)findViewById(R.id.textView_title);
		 
		 m_TextView_personEdit = (ImageView)findViewById(R.id.TextView01);
		 
		 m_tvNickNmae = (TextView)findViewById(R.id.id_user_text);
		 m_imageViewUserImage = (ImageView)findViewById(R.id.id_user_image);
		 
		 m_btnStartSport = (Button)findViewById(R.id.button_start_sport);
		 m_btnCountdown = (Button)findViewById(R.id.button_countdown);
	     m_btnStopSport = (Button)findViewById(R.id.button_stop_sport);
	     m_btnPauseSport = (Button)findViewById(R.id.button_pause_sport);
		  
		 m_imageBtmCalender = (ImageButton)findViewById(R.id.ImageButton02);
		 m_imageBtnMenu = (ImageButton)findViewById(R.id.imageButton_menu);
		 m_imageBtnMusic = (ImageButton)findViewById(R.id.imageButton_Music);
		 m_imageBtnPhoto = (ImageButton)findViewById(R.id.imageButton_Photo);
		 menu = (View) findViewById(R.id.main_menu);
		 app = (View) findViewById(R.id.app);
		 m_sportStatusView = (View) findViewById(R.id.layout_sport_status);    
		 
		 m_menuUserView =(View)findViewById(R.id.id_layout_user);
		 m_menuLoginView =(View)findViewById(R.id.id_layout_long);
		 
		 m_sportReadyView = (View) findViewById(R.id.layout_sport_ready);
		 m_sportingView = (View) findViewById(R.id.layout_sporting);
		 // Initial state: the sporting panel and the side menu are hidden until a sport starts or
		 // the menu is opened.
		 m_sportingView.setVisibility(View.GONE);
		 menu.setVisibility(View.GONE); 
		 cls_setPotoState(R.drawable.icon_camera_b);
		 app.setFocusable(false);
			
		 m_btnLock =(ImageButton)findViewById(R.id.image_button_lock);
		 m_switchLock =(SlideSwitch)findViewById(R.id.slide_switch_lock);
		 
		 m_tvFriendInviteUnread = (TextView)findViewById(R.id.text_friend_invite_unread);
		 m_tvAllUnread = (TextView)findViewById(R.id.text_all_unread);
		 m_tvAllArticleUnread = (TextView)findViewById(R.id.article_all_unread);
		 
		 // The cast requires app's parent to be an AbsoluteLayout. mWidth is static and must be
		 // set before findView, or app gets width 0.
		 AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)app.getLayoutParams(); 
		 if(p != null)
		 {
			 p.width = mWidth;
		 }
		 else
		 {
			 p = new AbsoluteLayout.LayoutParams(mWidth,AbsoluteLayout.LayoutParams.MATCH_PARENT,0,0);
		 }
		 app.setLayoutParams(p);
		 
	 }
	 
	 private void listener(){
		 m_btnStartSport.setOnClickListener(this);
		 m_btnCountdown.setOnClickListener(this); 
		 m_btnStopSport.setOnClickListener(this); 
		 m_btnPauseSport.setOnClickListener(this);
		 
		 m_imageBtnMenu.setOnClickListener(this);
		 m_menuLoginView.setOnClickListener(this);
		 m_imageBtmCalender.setOnClickListener(onCalender);
		 m_imageBtnMusic.setOnClickListener(onMusic);
		 m_imageBtnPhoto.setOnClickListener(onPhoto); 
		 m_TextView_personEdit.setOnClickListener(click_person);
		 m_tvFriendInviteUnread.setOnClickListener(onPhoto);
		 m_tvFriendInviteUnread.setVisibility(View.GONE);
		 
		 menu.findViewById(R.id.id_layout_workout).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_news).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_history).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_route).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_friend).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_settings).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_notification).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_article).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_sportsbank).setOnClickListener(new ClickListener());
		 
		 menu.findViewById(R.id.TextView02).setVisibility(View.GONE);
		 menu.findViewById(R.id.TextView02).setVisibility(View.VISIBLE);
		 m_tvNickNmae.setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_challenge).setVisibility(View.VISIBLE);
		 menu.findViewById(R.id.id_layout_challenge).setOnClickListener(new ClickListener());
		 
		 // When logged out, both counts are forced to -1 before the badges are drawn.
		 if(m_bLoginStatus==false)
		 {
			 m_nUnreadCount = -1;
			 m_ArticleNewCount = -1;
		 }
		 updateMeunUnreadIcon(m_nUnreadCount);
		 updateMeunArticleCount(m_ArticleNewCount);
		 
		 m_btnLock.setOnClickListener(this);
		 m_switchLock.setOnCheckedChangeListener(new SlideSwitch.OnCheckedChangeListener(){

         // Checked means unlocked, and unchecked means locked.
         @Override
		 public void onCheckedChanged(SlideSwitch obj, boolean isSelect) {
        	 if(isSelect)
        		 lockDevice(false);
        	 else
        		 lockDevice(true);
			}
		 });
	 }
	    
	 // When locked, the sporting controls are hidden and the slide switch is shown unchecked.
	 // Sliding it to checked calls lockDevice(false), which restores the controls.
	 public void lockDevice(boolean isLock)
	 {
		 if(isLock)
		 {
			 m_switchLock.setVisibility(View.VISIBLE);
			 m_switchLock.setChecked(false);
			 m_sportingView.setVisibility(View.GONE);
		 }
		 else
		 {
			 m_switchLock.setVisibility(View.GONE);
			 m_switchLock.setChecked(true);
			 m_sportingView.setVisibility(View.VISIBLE);
		 }
	 }
	 
	 // This must run before updateSetting, which relies on mDBBean and mMessageHandler being
	 // ready.
	 public void setInitial(){ 
		 m_bStartsport = false;
		 m_WorkoutList = new ArrayList<WorkoutWrapper>();
		 
		 IntentFilter intentFilter = new IntentFilter(); 
         intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
         intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
         registerReceiver(intentReceiver, intentFilter);
         
         mMemberWrapper = new MemberWrapper();
         mSportType = new SportType(this);
         
         SharedPreferences prefsPrivate = this.getSharedPreferences("Sport_Type_PREF",
       		 Context.MODE_PRIVATE);
        
         mSportType.setIndex(prefsPrivate.getInt("sport type index", 0));
		 
		// mDBBean is static and shared across instances in the process. It is reused unless its
		// database handle is null, in which case a new one is created.
		if(mDBBean==null){
			mDBBean = new DBBean(this);
		}  
		else {	
			if(mDBBean.myDatabase == null )
				mDBBean = new DBBean(this);
		}  
		
		Thread  soundThread = new Thread(new Runnable(){
			public void run() 
			{
				mSoundManager = new SoundManager();
				mSoundManager.initSounds(MySportActivity.this);
                // Sounds are loaded off the UI thread. On API 21 and later they load in two
                // stages, and m_boolean_initSound is set between the stages so a sport can start
                // before the second stage has finished.
                if(android.os.Build.VERSION.SDK_INT<21 && android.os.Build.VERSION.SDK_INT<22){
    				mSoundManager.loadAllSounds();
    				m_boolean_initSound = true;
                }
				else{
				  // newer versions load the sounds in two stages
				  mSoundManager.loadSounds_First();
		 		  m_boolean_initSound = true;
				  mSoundManager.loadSound_Second();
				}
				// This runs only if a start was requested while sounds were still loading. It
				// closes that progress dialog and shows a completion toast on the UI thread.
				if(m_boolean_initSound_StartSport)
				{
					Util.cls_closeProgress();
					runOnUiThread(new Runnable(){
						public void run()
						{
							Toast.makeText(m_instance, "已完成", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}); 
		soundThread.start();
		
		m_bPalyTarget = false;
		m_nSelTarget = -1;
  		if(mRoutesDTO==null){
  			mRoutesDTO = new RoutesDTO();
  			// The callback target is m_instance, so m_instance must already be set before
  			// setInitial runs or these DTOs get a null interface.
  			mRoutesDTO.setInterface(m_instance);
  			// The route and smartsign lists are created only together with a new mRoutesDTO. If
  			// mRoutesDTO already exists, the lists are kept as they are.
  			m_SelectRouteTrackList = new LinkedList<TrackPointsWrapper>(); 
  			mSmartsignList = new LinkedList<SmartsignWrapper>();
        }
  		if(mNotifiesDTO==null){
  			mNotifiesDTO = new NotifiesDTO();
  			mNotifiesDTO.setInterface(m_instance);
        }
  		if(mMemberDTO==null){
  			mMemberDTO = new MemberDTO(); 
  			mMemberDTO.setInterface(m_instance);
  		}  	
  		if(mArticleDTO==null){
  			mArticleDTO = new ArticleDTO(this);
    	}
  		
  		m_B_SensorManager = B_SensorManager.getInstance(this); 
        if(mListRpm==null)
        	mListRpm = new ArrayList<Integer>();
        
        // on first run, pick the default sport type for this app flavour
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to true, so this block runs once per install. The default index is 6
        // for "mySports" or any unknown package name, 3 for "myBike" and 2 for "myHike".
        boolean  bInstallsportType = prefs.getBoolean("install_sportType", true);
        if(bInstallsportType){ 
			int iSportTypeIndex = 6;
			if(AppGlobalVariable.m_PackageName.equals("mySports"))
	 			  iSportTypeIndex = 6;
			else if(AppGlobalVariable.m_PackageName.equals("myBike"))
				iSportTypeIndex = 3;
			else if(AppGlobalVariable.m_PackageName.equals("myHike"))
				iSportTypeIndex = 2;
			
			// mSportType read its index before this write, so it only sees this default on a later
			// read of the preference.
			prefsPrivate.edit().putInt("sport type index", iSportTypeIndex).commit();	
			SharedPreferences.Editor pEdit = prefs.edit(); 
			pEdit.putBoolean("install_sportType", false); 
			pEdit.commit();
        }

        if (m_Cls_SportsBankScore_ControlAPI == null)
        {
        	m_Cls_SportsBankScore_ControlAPI = new CLS_SportsBankScore_ControlAPI();
        }   
   }
	 
	 // Settings are read inside one database transaction, and then background requests are queued
	 // according to login state.
	 public void updateSetting(){
		 	if(mDBBean!=null){	
				if(mDBBean.myDatabase!=null){
					mDBBean.myDatabase.beginTransaction();
					// If getSettingValue throws, setTransactionSuccessful is skipped, so
					// endTransaction rolls the transaction back.
					try{
						getSettingValue();
						mDBBean.myDatabase.setTransactionSuccessful();
					}	
					catch (Exception e) {
					}
					finally {
						mDBBean.myDatabase.endTransaction();
					} 	
				}
			}
		 	
		 	if(mWorkoutsDTO==null){
				mWorkoutsDTO = new WorkoutsDTO();
				mWorkoutsDTO.setInterface(this);
		    }
			// Message 11 is queued every time. Messages 7 and 9 are queued only when logged in,
			// and 10 only until the member preference has been queried.
			addMessageThread(11);

		    if(m_bLoginStatus){
		    	addMessageThread(7);
		    	addMessageThread(9);
		    	
		    	if(m_bMemberPreferenceQuery==false)
			    	addMessageThread(10);
		    	mMessageHandler.sendEmptyMessage(11); 
		    }
			 
	 }
	 
	 private  int m_nSelTarget;
	 
	 private ArrayList<Integer> mListRpm;

	 private B_SensorManager m_B_SensorManager;
	   
	 private void startAlarmClock()
	 {		
		    	if(mAlarmClock==null)
		    		mAlarmClock = new AlarmClock(this);
				// This does nothing if the alarm clock is already running, and it resets
				// m_nAlarmClockCount only when starting it fresh.
				if(mAlarmClock.isStartAlarmClock()==false){
					m_nAlarmClockCount = 0;
					mAlarmClock.StartRepeatingListener(60, 60);
				}
	 }
	 
	 // This is safe to call when no alarm clock was ever created or started.
	 private void stopAlarmClock(){
				if(mAlarmClock!=null){
					if(mAlarmClock.isStartAlarmClock()==true){
						mAlarmClock.StopRepeatingListener();
					}
				}
	 }
}
