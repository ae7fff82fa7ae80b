package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.connect.server.api.CLS_ActionAdvertisingApi;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.view.PopLayout;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.io.File;
import java.io.IOException;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(11)
public class MySportActivity extends TabActivity implements DBInterfaceBFO,
		HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener,
		GpsStatus.Listener, AntPlusManager.Callbacks,
		AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {
	

    private class LocationManagerListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            
            // While m_nSportStatus is 0, the delivered location is ignored and getFirstPoint runs
            // instead. A null location never reaches cls_setLocationRun.
            if (m_nSportStatus == 0) {
                getFirstPoint();
            } else {
                    if (location != null) {
                            // Every platform GPS fix resets m_int_gpsTime to 0 before the
                            // coordinates are stored.
                            m_int_gpsTime = 0;
                            
                            m_dCurrentLatitude = location.getLatitude();
                            m_dCurrentLongitude = location.getLongitude();
                            m_fCurrentAccuracy = location.getAccuracy();
                            cls_setLocationRun(location); 
                    }
            }
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        	
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
    
    private class LocationClientListener implements com.google.android.gms.location.LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            
            if (m_nSportStatus == 0) {
                getFirstPoint();
            } else {
                    if (location != null) {
                        // The delivered fix is replaced by the client's last known location when
                        // that is non-null. Otherwise the delivered fix is kept.
                        Location i_tempLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (i_tempLocation != null) location = i_tempLocation;
                        m_dCurrentLatitude = location.getLatitude();
                        m_dCurrentLongitude = location.getLongitude();
                        m_fCurrentAccuracy = location.getAccuracy();
                        // These two are set before the location is handed to cls_setLocationRun,
                        // only on the fused path.
                        mbRecordClient = true;
                        mIntRecordV1 = 0;
                        cls_setLocationRun(location); 
                    }
            }
        }
    }
    
    public class UIBroadcastEvent extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the login view and returns to the first tab when asked to update the menu
            // login view.
            if (intent.getAction().equals("UIBroadCastUpdate")) {
                String strUIType = intent.getStringExtra("UIUpdateType");
                if (strUIType != null && strUIType.equals("MenuLoginViewUpdate")) {
                    setShowLoginView(true);
                    m_nSelMenuItem = R.string.app_name;
                    setCurrentTab(0);
                }
            }
        }
    }
    
    // Both flags always take the same value. Logging in also asks onResume to reload the member
    // data once, and logging out cancels that.
    public static void setLoginStatus(boolean bLoginStatus){
        m_bLoginStatus = bLoginStatus;
        m_bUpdateUserInfo = bLoginStatus;
    }
   
    public static int mWidth;
    public static float m_density;
    public static Animation m_RotateAnimation;
    public static boolean m_bLoginStatus = false;
    public static DBBean mDBBean = null;
    public static String m_strSessionId = "";
    public static MySportActivity m_instance = null;
    
    private Tracker m_Tracker;
    protected String emailEdit;
    AudioManager mAudioManager;
    public MemberWrapper mMemberWrapper;
    PopLayout mPopLayout;
    private WorkoutsDTO mWorkoutsDTO;
    View m_menuLoginView;
    View m_menuUserView;
        
    private boolean mGCMDoOnCreate;

    private String m_GcmToNotify;
    private String m_GcmToDialog;
    
    private GCMBroadcastEvent mGCMBroadcastEvent;
    private UIBroadcastEvent mUIBroadcastEvent;

    private boolean m_bMemberPreferenceQuery;
    private boolean m_bMySportActivity;

    public LocationManager mLocationManager;
    private LocationListener mLocationManagerListener;
    public GoogleApiClient mGoogleApiClient;

    private com.google.android.gms.location.LocationListener mLocationListener;
    private LocationRequest mLocationRequest;
    
    private int m_nSelMenuItem;  
    public int m_nSportStatus;
    private int m_nSatelliteCount;
    
    public boolean m_bMenuOut;
    
    public boolean mBoundAnt = false;
    public boolean mEnableHrm;
    public boolean mEnableCombo;
    
    View menu;
    
    public BleManager mBleManager;
    
    private boolean mBoundBle;

    private int m_int_googleServiceVersion;
    private int m_int_gps_accuracy;

    public static boolean m_bUpdateUserInfo = true;
    
    GoogleApiClient.ConnectionCallbacks mGoogleConnectionCallbacks;
    GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener;
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Photos";
    
    private boolean m_bCountdown;
    private int m_nHrmSelMode;
    
    public static MySportActivity getInstance() {
        return m_instance;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_tab);
        m_Tracker = Utils.GAEasyTracker(this);

        getSreenWidthHeight();

        getVersionName();

        // Assigned before setInitial and the other setup calls, so getInstance returns this
        // activity while it initialises. The static is overwritten by each new instance.
        m_instance = this;
        setInitial();
        hidePicture();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        
        // One full turn around the view's centre every 1000 ms, repeating until cancelled. The
        // animation is static and shared.
        m_RotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        m_RotateAnimation.setRepeatCount(Animation.INFINITE);
        m_RotateAnimation.setDuration(1000);

        // The client and request are built only when the Play services check passes. Otherwise
        // mGoogleApiClient stays null and onResume never connects it. The services version stays 0
        // if the package is not found.
        if (Utils.checkPlayServices(m_instance)) {
            try {
	            PackageInfo pInfo = getPackageManager().getPackageInfo("com.google.android.gms", 0);
				m_int_googleServiceVersion = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
            cls_setGpsSetting();
            mLocationListener = new LocationClientListener();
        }
        
        findView();

        mPopLayout = new PopLayout(this, m_density);

        FrameLayout body = (FrameLayout) findViewById(R.id.body);
        // The pop layout is two thirds of the screen width and 50 dp high, 30 dp from the top. For
        // example, width 1080 and density 3 give 720 by 150 px with a 90 px margin.
        FrameLayout.LayoutParams ffBody = new FrameLayout.LayoutParams(mWidth*2/3, (int) (50*m_density));
        ffBody.gravity = Gravity.CENTER_HORIZONTAL;
        ffBody.topMargin = (int) (30*m_density);
        body.addView(mPopLayout, ffBody);
        timerGetInitData();
        
        // The ANT service is bound only for heart rate in mode 0 or for combo, and only once.
        if ((mEnableHrm && m_nHrmSelMode == 0) || mEnableCombo) {
		    if (!mBoundAnt) {
		    	bindAntService();
		    }
		}
        
        // The flag makes the first onResume after onCreate skip the "gcmNotify" navigation and
        // leave that flag at "Y". onResume clears mGCMDoOnCreate, so only a later resume opens the
        // notification tab and resets the flag.
        mGCMDoOnCreate = true;
        
        try {
            Bundle getBundle = this.getIntent().getExtras();
            if (getBundle != null) {
                m_GcmToNotify = getBundle.getString("gcmToNotify");
                m_GcmToDialog = getBundle.getString("gcmToDialog");
                
                if (m_GcmToDialog != null && m_GcmToDialog.equals("Y")) {
                    hidePopLayout();
                    SharedPreferences settings = getSharedPreferences("gcmDialog", MODE_PRIVATE);
                    // This local reads the stored flag. The field of the same name keeps the
                    // intent extra, and both must be "Y" for the dialog to appear.
                    String m_GcmToDialog = settings.getString("gcmDialogFlag", "N");  
                    if (m_GcmToDialog.equals("Y")) {
                        String strGcmTitle = settings.getString("gcmDialogTitle", "");
                        String strGcmContent = settings.getString("gcmDialogContent", "");
                        
                        if (strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals("")) {
                            // The content is rendered as HTML. The dialog cannot be cancelled, so
                            // only the button closes it.
                            new AlertDialog.Builder(this)
                            .setTitle(strGcmTitle)
                            .setMessage(Html.fromHtml(strGcmContent))
                            .setPositiveButton("關閉", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                        }
                        // The stored flag is reset to "N" even when the title or content is empty.
                        // Because this runs before the first onResume, the dialog check there
                        // finds "N" and the same message is not shown twice.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("gcmDialogFlag", "N");
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
        }
        // 開啟GCM廣播
        IntentFilter filter = new IntentFilter("gcmBroadCastNotify");
        // Receiver objects are reused if they already exist. Both are registered on every
        // onCreate.
        if(mGCMBroadcastEvent == null) {
            mGCMBroadcastEvent = new GCMBroadcastEvent();
        }
        this.registerReceiver(mGCMBroadcastEvent, filter);
        
        IntentFilter filterUI = new IntentFilter("UIBroadCastUpdate");
        if(mUIBroadcastEvent == null) {
            mUIBroadcastEvent = new UIBroadcastEvent();
        }
        this.registerReceiver(mUIBroadcastEvent, filterUI);
        //加入廣告曝光統計
		CLS_ActionAdvertisingApi m_CLS_ActionAdvertisingApi = new CLS_ActionAdvertisingApi(MySportActivity.this, MySportActivity.this);
		m_CLS_ActionAdvertisingApi.cls_sendData();
        
        menu.findViewById(R.id.id_layout_sportsbank).setVisibility(View.VISIBLE);
        menu.findViewById(R.id.id_layout_sportsbank_divider).setVisibility(View.VISIBLE);
    }
    
    private void hidePicture() {
        String NOMEDIA = ".nomedia";
        // If the Photos directory does not exist yet, createNewFile throws. The marker is then not
        // created on this run and the error is ignored.
        File nomediaFile = new File(IMAGE_PATH + File.separator + NOMEDIA);
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }
    
	private void cls_setGpsSetting() {
        buildGoogleApiClient();
        createLocationRequest();
    }
    
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(mGoogleConnectionCallbacks)
        .addOnConnectionFailedListener(mOnConnectionFailedListener)
        .addApi(LocationServices.API)
        .build();
    }
    

    protected void createLocationRequest() {
        MySharedPreferences.init(this, "GPS");
        mLocationRequest = new LocationRequest();
        // Updates come every 1000 ms. The fastest interval and smallest displacement come from the
        // "GPS" preferences, defaulting to 1000 ms and 0 m. The accuracy threshold defaults to 55.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(MySharedPreferences.getIntData("fastInterval", 1000));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(MySharedPreferences.getIntData("smallestDist", 0));
        m_int_gps_accuracy = MySharedPreferences.getIntData("accuracy", 55);
        Util.cls_showLog_new(Thread.currentThread().getStackTrace()[2], "gps 設定: interval " + MySharedPreferences.getIntData("interval", 5000) + " fastInterval " + MySharedPreferences.getIntData("fastInterval", 1000) + " smallestDis " + MySharedPreferences.getIntData("smallestDist", 0) + " accuracy " + m_int_gps_accuracy, 4, true);
    }
    
    public void hidePopLayout() {
        // Does nothing when mPopLayout is null or already hidden.
        if (mPopLayout != null && mPopLayout.getVisibility() == View.VISIBLE) {
            mPopLayout.setVisibility(View.GONE);
        }
    }
    
    private void showPopLayout() {
        if (mPopLayout != null) {
            mPopLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public boolean getMenuStatus() {
        return m_bMenuOut;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
        // Any touch-down hides the pop layout. The event is always passed on to the superclass.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // 手指壓下螢幕時被呼叫
            hidePopLayout();
            break;
        case MotionEvent.ACTION_MOVE: // 手指在螢幕上移動時被呼叫
        	break;
        case MotionEvent.ACTION_UP: // 手指離開螢幕時被呼叫
        	break;
        }//end of switch (event.getAction() )
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }
	
	private void getIntentValue() {
	    Intent intent = getIntent();
	    m_bMemberPreferenceQuery = intent.getBooleanExtra("MemberPreferenceQuery", false);
	}
	
    private String getVersionName() {
    	String s = null;
    	try {
	        ComponentName comp = new ComponentName(this, SettingAboutActivity.class);
	        PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
	        s = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
        // Returns null if the package lookup fails.
        return s;
    }
    
    private boolean getMemberInfoData() {
        boolean b_emailAndNickname = false;
        
        try {
        	Cursor cursor = mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
            cursor.moveToFirst();
            mMemberWrapper.setDBMemberWrapper(cursor);
            cursor.close();
            
            // True only when both the contact email and the nickname are non-empty. Any exception,
            // such as an empty cursor, yields false.
            if (!mMemberWrapper.contactEmail.equals("") && !mMemberWrapper.nickname.equals("")) {
                b_emailAndNickname = true;
            }
        } catch(Exception e) {
        }
        
        return b_emailAndNickname;
    }
    
    private void setFilledEmail() {
        SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
        settings.edit().putString("EMAIL", emailEdit).commit();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (m_bLoginStatus) {
            m_menuUserView.setVisibility(View.VISIBLE);
            m_menuLoginView.setVisibility(View.GONE);
        } else {
            m_menuLoginView.setVisibility(View.VISIBLE);
            m_menuUserView.setVisibility(View.GONE);
        }

        try {
			// BluetoothManager needs API 18. NoClassDefFoundError is caught for devices where the
			// class cannot be loaded.
			if (Build.VERSION.SDK_INT >= 18 && getSystemService(Context.BLUETOOTH_SERVICE) != null && ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
			    cls_openBlueTooth();
			}
		} catch (NoClassDefFoundError e) {
		}
    }
    
    private void cls_openBlueTooth() {
    	enableBle(true);
    	if (mEnableHrm && !mBoundBle) {
    		openBleChannel();
    	}
    	
        // Connecting waits 500 ms after BLE is enabled and the channel is opened.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
                connectBleDevice();
			}
		}, 500);
    }

    private void connectBleDevice() {
    	MySharedPreferences.init(this, "BLE");
        // Saved addresses live in the "BLE" preferences. The heart-rate and CSC devices connect
        // independently, each only when its address is stored and mBleManager exists.
        String deviceAddress = MySharedPreferences.getStringData("ble_device", null);
        if (deviceAddress != null && mBleManager != null) {
            mBleManager.getBleWrapperHeartRate(this).connect(deviceAddress);
        }
        String deviceCSCAddress = MySharedPreferences.getStringData("bleCSC_device", null);
        if (deviceCSCAddress != null && mBleManager != null) {
            mBleManager.getBleWrapperCSC(this).connect(deviceCSCAddress);
        }
    }
	
    @Override
    protected void onStop() {
        super.onStop();
        // m_bMySportActivity is true only between onResume and onStop.
        m_bMySportActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginStatus();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        try {
            checkVisitorsDB();
            SharedPreferences settings = getSharedPreferences("gcmNotify", MODE_PRIVATE);
            String m_GcmToNotify = settings.getString("gcmNotifyFlag", "N");    
            
            if (m_GcmToNotify.equals("Y")) {
                // Acts only on a resume that does not directly follow onCreate. See
                // mGCMDoOnCreate.
                if (!mGCMDoOnCreate) {
                    hidePopLayout();
                    m_nSelMenuItem = R.string.user_notification;
                    setCurrentTab(7);
                    startSelMenuItem();
                    
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("gcmNotifyFlag", "N");
                    editor.commit();
                }
            }
            mGCMDoOnCreate = false;
            SharedPreferences settingsDlg = getSharedPreferences("gcmDialog", MODE_PRIVATE);
            String m_GcmToDialog = settingsDlg.getString("gcmDialogFlag", "N");    
            
            if (m_GcmToDialog.equals("Y")) {
                hidePopLayout();
                
                String strGcmTitle = settingsDlg.getString("gcmDialogTitle", "");
                String strGcmContent = settingsDlg.getString("gcmDialogContent", "");
                
                if (strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals("")) {
                    new AlertDialog.Builder(this)
                    .setTitle(strGcmTitle)
                    .setMessage(Html.fromHtml(strGcmContent))
                    .setPositiveButton("關閉", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
                }
                SharedPreferences.Editor editorDlg = settingsDlg.edit();
                editorDlg.putString("gcmDialogFlag", "N");
                editorDlg.commit();
            }
        } catch(Exception e) {
        }
        
        m_bMySportActivity = true;
        // Settings are loaded only while mWorkoutsDTO is still null.
        if (mWorkoutsDTO == null) {
            updateSetting();
        }
        // Connects only when the client was built and is not already connected.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        
        // The platform listener is created once, only when no sport is running and no countdown is
        // active. It requests GPS every 1000 ms with no minimum distance.
        if (m_nSportStatus == 0 && mLocationManager == null && !m_bCountdown) {
            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            mLocationManager.addGpsStatusListener(this);
            mLocationManagerListener = new LocationManagerListener();
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, mLocationManagerListener);
            getFirstPoint();
        }
        
        // A non-empty session id with a login mode other than -1 counts as logged in, which also
        // sets m_bUpdateUserInfo.
        if (!m_strSessionId.equals("") && LoginNewActivity.m_nLoginMode != -1) {
            setLoginStatus(true);
        }

        // Clearing the flag first means member data is read once per login, not on every resume.
        if (m_bLoginStatus && m_bUpdateUserInfo) {
        	m_bUpdateUserInfo = false;
        	getMemberDB();
        	LoginNewActivity.setBMR(mMemberWrapper);
        }
        // A satellite count of -1 marks GPS as off. When GPS is on again, a negative count is
        // reset to 0 and a positive one is kept.
        if(IsOpenGPS()) {
        	if(m_nSatelliteCount < 0) {
        		updteSatelliteCount(0);
        	}
        } else {
        	updteSatelliteCount(-1);
        }

    }
    
    private void getMemberDB() {
        try {
        	Cursor cursor = mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
            
            // An empty result updates the user with an empty photo id. A null cursor updates
            // nothing.
            if(cursor != null) {
	            if(cursor.getCount() > 0) {
	            	cursor.moveToFirst();
	                mMemberWrapper.setDBMemberWrapper(cursor);
	                updateUser(mMemberWrapper.albumPhotoId);
	            } else {
	                updateUser("");
	            }
	            cursor.close();
            }
        } catch(Exception e) {
        }
    }
}
