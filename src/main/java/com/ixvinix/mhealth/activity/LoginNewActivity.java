/*
 * Runs the sign-in screen: it validates an email and password, starts email, Facebook or TWM login
 * or email registration through LoginHandler, and hands control to MySportActivity once a login
 * completes. State is shared through static fields, the private "EMAIL_PREF" SharedPreferences
 * file and the MySportActivity statics, especially the session id and the DBBean. onCreate must
 * set m_instance and settings before setLoginView, which reads preferences through m_instance.
 * Results from the login, Facebook, TWM and terms screens all come back through doActivityResult,
 * which either finishes this activity and starts the main screen, re-triggers a login button, or
 * swaps between the login and register layouts.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrario.util.Calorie;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.LoginHandler;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.FBUtility;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.Calendar;

/**
 * Suppresses the leak lint for the two anonymous Handler subclasses below, each of which holds an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LoginNewActivity extends BaseActivity implements DBInterfaceBFO {
	
	private LinearLayout login_back_layout;
	private LinearLayout inner_layout;
	private RelativeLayout m_TitleBar;
	private ImageView image_Title;
	public TextView m_tvTitle;
	private Button m_btn_Register;
	public EditText etUserName;
	private EditText edPassword;
	private Button m_btnLoginNext;
	private TextView m_tvForgetPsw;
	private Button m_tvVisitors;
	private Button m_btnFacebook;
	private Button m_btnTWM;
	private TextView m_tvTerms;
	
	private LinearLayout belowLayout;
	private LinearLayout registerLayout;
	private ImageButton m_imagebtnBack;
	
	private Button m_btnCancelDialog;
	private LinearLayout m_LayoutFacebook;
	private LinearLayout m_LayoutTWM;
	
	/**
	 * Private "EMAIL_PREF" preferences, assigned in onCreate and again in setLoginView;
	 * manualLogin, setLayout, setNickName and getPreferencesSetting read or write it.
	 */
	private SharedPreferences settings;
	
	protected static final int  TELE_WEAK_SIGNAL = -100;
	protected static final int INTENT_TERMS_OF_SERVICE = 3;
	protected static final int LOGIN_MODE = 1;
	
	/**
	 * Set to true here and never changed or read in the code shown.
	 */
	private boolean m_bGetMember = true;//Login Get member 
	
	private String m_sGCMNotify = "N";
	private String m_sGCMDialog = "N";
	private String m_strParameter = "";
	/**
	 * These codes serve both as startActivityForResult request codes and as m_bClickMode values,
	 * so doActivityResult can tell which login screen returned.
	 */
	public final static int LOGIN_EMAIL = 0;
	public final static int LOGIN_FACEBOOK = 1;
	public final static int LOGIN_TWM = 2;
	public final static int LOGIN_VISITOR= -1;
	public final static String EMAIL = "";
	
	/**
	 * Values stored in m_nServiceMode just before the matching member-service call.
	 */
	private final int SERVICE_LOGIN = 0;
	private final int SERVICE_REGISTER = 1;
	private final int SERVICE_MEMBER_PERPREFERENCE_QUERY = 6;
	/**
	 * Holds the result of checkUsernamePassword; OK_CODE (1) is the only value that lets
	 * onLoginNext go on.
	 */
	private int m_nCode = 0;
	private final int OK_CODE = 1;
	private final int ERR_USER_NAME_BLANK_CODE = -1;
	private final int ERR_PASSWORD_BLANK_CODE = -2;
	private final int ERR_PASSWORD_AGAIN_BLANK_CODE = -3;
	private final int ERR_PASSWORD_NOT_SAME = -4;
	private final int ERR_PASSWORD_TOO_SHORT = -5;
	private final int ERR_PASSWORD_INVALID = -6;
	
	/**
	 * Message codes for mMessageHandler; the separate field handler only handles what == 1.
	 */
	private final int HANDLER_FINISH = 0;
	private final int HANDLER_TOAST = 1;
	private final int HANDLER_TOAST_2 = 2;
	private final int HANDLER_LOGIN = 6;
	private final int HANDLER_VISITOR_DIALOG = 7;
	private final int HANDLER_ACTIVITY_RESULT_LOGIN = 8;
	private final int HANDLER_MSG_TOLOGINPAGE = 13;
	private final int HANDLER_MSG_FB_LOGOUT = 16;
	private final int HANDLER_MAIL_CHECK = 17;
	
	/**
	 * Values of m_nMode; the "mode" intent extra and setLayout use the same numbers.
	 */
	public final static int LOGIN = 1;
	public final static int REGISTER = 2;
	
	private final int SERVICE_QUERY_MEMBER = 3;
	/**
	 * Name of the preferences file; the PREF_* constants below are keys inside it.
	 */
	public final static String PREF = "EMAIL_PREF";
	public final static String PREF_USER_ID = "User id";
	public final static String PREF_USER_EMAIL = "FB Email";
	public final static String PREF_USER_NAME = "FB Name";
	public final static String PREF_USER_GENDER = "FB Gender";
	public final static String PREF_USER_BIRTHDAY = "FB Birthday";
	public final static String PREF_TK = "User TK";
	public final static String PREF_SESSION_ID = "Session id";
	public final static String PREF_OAUTH_TOKEN = "Oauth token";
	public final static String PREF_EMAIL = "Email";
	public final static String PREF_PASSWORD = "Password";
	public final static String PREF_NICK_NAME = "Nick name";
	public final static String PREF_LOGIN_MODE = "Login mode";
	public final static String PREF_GUID = "User guid";
	/**
	 * Static, so the value outlives this activity instance; tmTask sets it to 1 (LOGIN) when it
	 * reveals the form.
	 */
	public static int m_nMode = 0;
	public static String m_strUserEmail = "";
	/**
	 * Text shown by HANDLER_TOAST and HANDLER_MAIL_CHECK; onLoginNext sets it before each service
	 * call.
	 */
	public static String m_strToast = "";
	public static String m_String_tk;
	public static int m_bClickMode = -1;
	public static String m_strNickName = "";
	
	public static boolean m_bStartWelecom = false;
	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns it, and setLoginView and the
	 * progress dialogs use it as their Context.
	 */
	public static LoginNewActivity m_instance = null;
	public boolean b_FBTokenValid;
	public static String m_strOauthToken = "";
	private String m_deviceID = "";
	private Tracker  m_Tracker = null;
	public static int m_nLoginMode;
	public static boolean m_bLoginEmail;
	
	public static String appVersion;
	private AlertDialogUtils mDialogResetPassword = null;
	private boolean m_bLoginOK = false;
	
	public static String m_strEmail = "";
	public static String m_strName = "";
	public static String m_strGender = "";
	public static String m_strBirthday = "";
	/**
	 * "0" marks a guest; onVisitors resets it to that value, and manualLogin loads the saved guid.
	 */
	public static String m_strUserGuid = "0";
	
	

	/**
	 * When true, setLoginView schedules neither the automatic login nor the delayed reveal of the
	 * form.
	 */
	protected boolean m_forceUpdate = false;
	// Shows the login form once the splash delay is over
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled; tmTask sends it to make the form and title bar visible.
			switch (msg.what) {
			case 1:
				inner_layout.setVisibility(View.VISIBLE);
				login_back_layout.setBackgroundColor(Color.TRANSPARENT);
				m_TitleBar.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read from the "startMysport" extra, defaulting to true when the extra is absent.
	 */
	private boolean m_boolean_startMysport = true;
	/**
	 * Posted with a 1 s or 3 s delay. It sets m_nMode to LOGIN and asks handler to reveal the
	 * form.
	 */
	private Runnable tmTask = new Runnable() {

		public void run() {
			Message msg = new Message();
			msg.what = 1;
			m_nMode = 1;

			// onDestroy sets handler to null, but a delayed post may still run after that, so the
			// check avoids a NullPointerException.
			if (handler != null)
					handler.sendMessage(msg);
		}
	};
	
	
	
	/**
	 * The order matters: the layout must be set before findview, settings before
	 * getPreferencesSetting, and m_instance before setLoginView, which calls
	 * m_instance.getSharedPreferences.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack,m_bLogFile);
		// Created before setListener, so every click handler can rely on m_handler being present.
		m_handler = new LoginHandler(this);
		setContentView(R.layout.welcome_new_older);
		
		AppGlobalVariable.m_PackageName = this.getString(R.string.app_name);
		getAppVersion();
		overridePendingTransition(R.anim.pull_in_from_right,R.anim.hold);
		
		settings = getSharedPreferences(PREF, MODE_PRIVATE);
		
		m_instance = this;
		m_bStartWelecom = true;
		findview();
		setListener();
		getPreferencesSetting();
		
		// Calorie.CalculateBMR is first called with fixed inputs: male, weight 75, height 170, age
		// 48. setBMR calls it again later with a member's own values.
		int height = 170;
		int weight = 75;
		boolean sex = true;
		int age = 48;  	
		Calorie.CalculateBMR(sex, weight, height, age);
		
		// The DBBean is shared through a static on MySportActivity; it is created only when
		// missing, and onDestroy closes it only if MySportActivity has no live instance.
		if (MySportActivity.mDBBean==null){
			MySportActivity.mDBBean=new DBBean(this);
		}
		
		setLoginView();

		MySharedPreferences.init(this,PREF_SERVICE_MODE);
		// Runs after setLoginView, so a "mode" or "visitor_reg" extra can switch the layout or
		// open the terms screen.
		getIntentValue();	
			
		// The device id is the label on every analytics event sent by sendEvent.
		TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		m_deviceID = tm.getDeviceId();
		
		m_Tracker = Utils.GAEasyTracker(this);
		// A sample rate of 100 percent means every hit from this tracker is sent.
		m_Tracker.setSampleRate(100.0);
		Context context = getBaseContext();				
		com.ixvinix.pt.adp.tracker.Tracker.getInstance().init(context, "ADP_APP_ID_PLACEHOLDER");
		com.ixvinix.pt.adp.tracker.Tracker.getInstance().reportGoal("FormFilling");
	}
	
	/**
	 * Builds one analytics event hit and sends it through m_Tracker; every caller in this class
	 * passes the device id as the label and 0 as the value.
	 */
	private void sendEvent(String category,String action,String label, Long value){
		m_Tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(category)
		    .setAction(action)
		    .setLabel(label)
		    .setValue(value)
		    .build());	
	}
	
	
	
	/**
	 * Stores the package versionName in the static appVersion. If the package lookup fails, the
	 * field stays empty; onCreate ignores the return value.
	 */
	private String getAppVersion() {
		appVersion = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
		}
		
		return appVersion;
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		
		
		
		super.onStop();
	}
	
	/**
	 * Forwards push-notification flags from the launching intent as "gcmBroadCastNotify"
	 * broadcasts. Any exception is swallowed, so a bad extra cannot stop the resume.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		try{			
			Bundle  getBundle = getIntent().getExtras();	
			if(getBundle !=null ){
				String sGcmToNotify = getBundle.getString("gcmToNotify");
				// These locals shadow the fields of the same names, so only the locals decide
				// which broadcasts are sent.
				String m_sGCMNotify = "N";
				String m_sGCMDialog = "N";
				if(sGcmToNotify!=null && sGcmToNotify.equals("Y"))
				{				
					m_sGCMNotify = "Y";
				}							
				
				String sGcmToDialog = getBundle.getString("gcmToDialog");
				if(sGcmToDialog!=null && sGcmToDialog.equals("Y"))
				{				
					m_sGCMDialog = "Y";
				}					
				
				// Broadcasts go out only when MySportActivity has a live instance; otherwise the
				// flags are dropped.
				if(MySportActivity.getInstance() != null)
				{
					if(m_sGCMNotify.equals("Y"))
					{
						Intent intent = new Intent("gcmBroadCastNotify");
						intent.putExtra("gcmToBroadcast", "gcmToNotify");
						sendBroadcast(intent);
					}
					if(m_sGCMDialog.equals("Y"))
					{
						Intent intent = new Intent("gcmBroadCastNotify");
						intent.putExtra("gcmToBroadcast", "gcmToDialog");
						sendBroadcast(intent);	
					}
				}
				// getExtras returns a copy, so the removeExtra calls are what strip the flags from
				// the intent itself and stop a later onResume from sending them again.
				getBundle.clear();
				getIntent().removeExtra("gcmToNotify");
				getIntent().removeExtra("gcmToDialog");
			}
		}
		catch(Exception e){}
		
	}
	
	/**
	 * Acts only when there is no network connection. With a saved session id and a stored login
	 * mode, it posts HANDLER_LOGIN after 1 s, which leads to manualLogin. Otherwise it reveals the
	 * form after 1 s. When connected, it schedules nothing.
	 */
	private void setLoginView(){

		settings = m_instance.getSharedPreferences(LoginNewActivity.PREF, MODE_PRIVATE);
		MySportActivity.m_strSessionId = settings.getString(LoginNewActivity.PREF_SESSION_ID, "");
		// -1 means no login mode has been stored, as on a first run or without a completed login.
		m_nLoginMode = settings.getInt(LoginNewActivity.PREF_LOGIN_MODE, -1);
		if(!BaseDTO.isInternetConnected(this, false)){	
			if (!MySportActivity.m_strSessionId.equals("") && m_nLoginMode != -1) {
	
				if (m_forceUpdate == false) {
					Message msg = new Message();
					msg.what = HANDLER_LOGIN;
					mMessageHandler.sendMessageDelayed(msg, 1000);
				}
	
			} else {
	
				if (m_forceUpdate == false)
					handler.postDelayed(tmTask, 1000);
			}
		}	
		
	}
	
	@Override
	protected void onPause() {
		// Slide-out animation that pairs with the pull-in animation in onCreate.
		overridePendingTransition(R.anim.hold,R.anim.push_out_to_right);
		super.onPause();
	}
	
	/**
	 * Closes any open progress dialog first, so none stays attached to a destroyed window.
	 */
	@Override
	protected void onDestroy() {	
		Util.cls_closeProgress();
		
		super.onDestroy();
		
		
		if(MySportActivity.getInstance() == null){
			if(MySportActivity.mDBBean != null)
				MySportActivity.mDBBean.closeDB();
			MySportActivity.mDBBean=null;
		}
		

		// Clears the static self-reference and handler, so getInstance returns null and a pending
		// tmTask finds no handler.
		m_instance = null;
		handler = null;	
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		doActivityResult( requestCode, resultCode, data) ;
	}
	/**
	 * Central result path. It is called from onActivityResult and also directly by
	 * activityResultLogin with LOGIN_EMAIL, RESULT_OK and mode 0. Success from any login screen is
	 * logged and leads to finishing, unless a login button is re-triggered or Facebook needs a
	 * server call. The terms result switches layouts. Failures only record analytics events.
	 */
	public void doActivityResult(int requestCode, int resultCode, Intent data) {

		if ((LOGIN_FACEBOOK == requestCode || LOGIN_EMAIL == requestCode|| LOGIN_TWM == requestCode)
				&& RESULT_OK == resultCode) {			
			
			if(LOGIN_FACEBOOK == requestCode)
			{
				sendEvent("LoginSuccess","Facebook",m_deviceID, 0l);		
			}
			else if(LOGIN_TWM == requestCode)
			{
				sendEvent("LoginSuccess","TWM",m_deviceID, 0l);	
			}		
			
			// The nickname is saved for email and TWM logins; Facebook skips this step here.
			if (LOGIN_FACEBOOK != requestCode) {
				setNickName();
			}
			
			
			if (requestCode == LOGIN_EMAIL) {

				// data must carry extras here. Mode 1 re-clicks the Facebook button and mode 2 the
				// TWM button, then returns. Mode 0, as sent by activityResultLogin, falls through
				// to finishFunction and startMySport.
				int mode = data.getExtras().getInt("mode");

				if (mode > 0) {

					if (mode == 1)
						m_btnFacebook.performClick();	
					else if(mode == 2)
						m_btnTWM.performClick();		
						
					return;
				}

			} else if (requestCode == LOGIN_FACEBOOK) {

				if (RESULT_CANCELED != resultCode) {

					// Sends the Facebook uid and the saved OAuth token to the member service and
					// shows progress. The return below keeps the activity open until the service
					// answers.
					m_handler.getMemberDTO().loginFacebook(FBUtility.userUID,m_strOauthToken, true,"");					
					Util.cls_openProgress(m_instance,getString(R.string.friend_search_3));

					// A visible register layout means the user came from the register screen; in
					// that case SportsBankData.TYPE_REGISTER is set to 0.
					if (registerLayout.getVisibility() == View.VISIBLE) {
						SportsBankData.TYPE_REGISTER = 0;
					}
				}
				
				return ;
			}

			// finishFunction publishes RESULT_OK and refreshes the other screens before
			// startMySport runs.
			finishFunction();
			m_handler.startMySport(m_instance);	
			

		} else if (requestCode == INTENT_TERMS_OF_SERVICE) {

			if (RESULT_OK == resultCode) {
				m_nMode = REGISTER;
				setLayout(REGISTER);
			} else {
				if (visitor_req != null) {
					m_handler.startMySport(m_instance);
				} else {
					m_nMode = LOGIN;
					setLayout(LOGIN);
				}
			}
		}else if(LOGIN_FACEBOOK == requestCode || LOGIN_EMAIL == requestCode || LOGIN_TWM == requestCode)
		{
			if(LOGIN_FACEBOOK == requestCode)
				{
					sendEvent("LoginFail","Facebook",m_deviceID, 0l);		
				}
				else if(LOGIN_TWM == requestCode)
				{
					sendEvent("LoginFail","TWM",m_deviceID, 0l);		
				}
		}
	}

	public static LoginNewActivity getInstance() {
		return m_instance;
	}
	
	/**
	 * Writes the static m_strNickName, which manualLogin or the login handler fills, to
	 * PREF_NICK_NAME.
	 */
	public void setNickName()
	{
		settings.edit().putString(LoginNewActivity.PREF_NICK_NAME,m_strNickName ).commit();
	}
	
	/**
	 * RESULT_OK is set before finish, so any caller that started this screen for a result sees
	 * success.
	 */
	private void finishFunction() {

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		updateLoginSettong();
		finish();
	}
	
	/**
	 * Flags MySportActivity to reload user info and refreshes whichever of MySportActivity and
	 * SettingActivity currently has a live instance.
	 */
	private void updateLoginSettong(){
		MySportActivity.m_bUpdateUserInfo=true;
		if(MySportActivity.getInstance()!=null){
			MySportActivity.getInstance().updateSetting();
		}
		if(SettingActivity.getInstance()!=null){
			SettingActivity.getInstance().updateListView();
		}		
	}
	
	
	/**
	 * Created in onCreate; every login, registration and startMySport call goes through it.
	 */
	private LoginHandler m_handler;
	
	/**
	 * Binds the views, sets the title text and color from the app name, and starts with the
	 * register section hidden.
	 */
	private void findview() {
		
		login_back_layout = (LinearLayout) findViewById(R.id.login_backlayout);
		inner_layout = (LinearLayout) findViewById(R.id.inner_layout);
		m_TitleBar = (RelativeLayout) findViewById(R.id.cell1);
		image_Title = (ImageView) m_TitleBar.findViewById(R.id.imageview_title);
		m_tvTitle =(TextView) findViewById(R.id.textView_title);
		
		m_btn_Register =(Button) findViewById(R.id.button_page);		
		etUserName =(EditText) findViewById(R.id.editText_userName);
		edPassword =(EditText) findViewById(R.id.editText_password);
		m_btnLoginNext =(Button) findViewById(R.id.button_login_next);
		m_tvForgetPsw =(TextView) findViewById(R.id.textview_forgetpassword);
		m_tvVisitors = (Button) findViewById(R.id.visitors_txt);
		m_btnFacebook = (Button) findViewById(R.id.button_register);		
		m_btnTWM = (Button) findViewById(R.id.button_visitors);		
		m_tvTerms = (TextView) findViewById(R.id.terms);		

		belowLayout =(LinearLayout) findViewById(R.id.below_layout); 
		registerLayout =(LinearLayout) findViewById(R.id.register_layout);
		m_imagebtnBack =(ImageButton) findViewById(R.id.imageButton_back);
		

		m_tvTitle.setText("  "+ AppGlobalVariable.m_PackageName);
		// The same three-way color rule appears in setLayout's login branch; keep the two in step.
		if(AppGlobalVariable.m_PackageName.equals("myBike")){
			m_tvTitle.setTextColor(0xFFC5630C);
		}else if(AppGlobalVariable.m_PackageName.equals("myHike")){
			m_tvTitle.setTextColor(0xFFFFFFFF);
		}else{
			m_tvTitle.setTextColor(0xFF6BAF01);
		}	

		image_Title.setBackgroundResource(R.drawable.ic_launcher);
		registerLayout.setVisibility(View.GONE);
		
		
	}

	private void setListener() {
		m_btnLoginNext.setOnClickListener(onLoginNext);
		m_btnFacebook.setOnClickListener(onFacebook);
		m_btnTWM.setOnClickListener(onTWM);
		m_imagebtnBack.setOnClickListener(onBack);
		m_tvForgetPsw.setOnClickListener(onForgetPsw);
		m_tvVisitors.setOnClickListener(onVisitors);
		m_btn_Register.setOnClickListener(onRegister);
		m_tvTerms.setOnClickListener(onTerms);
	}
	
	private boolean m_bManualLogin;
	/**
	 * m_bLogFile is passed to Util.cls_showLog in onCreate.
	 */
	public static final boolean m_ExceptionFlag=false;
	public static final boolean m_bLogFile = false;
	/**
	 * Restores the session id, guid and nickname from preferences. With a session id and a stored
	 * login mode, it goes straight to the main screen; otherwise it reveals the form after 1 s.
	 * setLoginStatus(true) runs whenever a login mode is stored, even if the session id is empty.
	 * Exceptions are swallowed.
	 */
	private void manualLogin() {
		Log.d("ss","manualLogin");
		
		try{
			if(m_nLoginMode != -1 ){
				MySportActivity.setLoginStatus(true);
			}
			
			if (m_instance != null) {
	
				MySportActivity.m_strSessionId = settings.getString(LoginNewActivity.PREF_SESSION_ID, "");
				m_strUserGuid = settings.getString(PREF_GUID, "");
				m_strNickName = settings.getString(PREF_NICK_NAME, "");
				
				if (!MySportActivity.m_strSessionId.equals("") && m_nLoginMode != -1 ) {
	
					m_bManualLogin=true;
					m_handler.startMySport(m_instance);
				} else {
					if (handler != null && tmTask != null)
						handler.postDelayed(tmTask, 1000);
				}
	
			}
		} catch(Exception e) {}
	}

	/**
	 * Opens the terms screen with INTENT_TERMS_OF_SERVICE and always returns false; the real
	 * outcome arrives in doActivityResult.
	 */
	private boolean isRegister() {
		boolean bOk=false;
		Intent intent = new Intent();
		intent.setClass(LoginNewActivity.this, TermsOfServiceActivity.class);
		startActivityForResult(intent, INTENT_TERMS_OF_SERVICE);
		return bOk;
	}
	
	/**
	 * Derives sex and age from a member and calls Calorie.CalculateBMR. Gender "M" counts as male;
	 * anything else counts as female. Age is the current year minus the first field of birthday
	 * split on '-' or '/'. A year field 40 below the current year gives age 40. With neither
	 * separator, age stays 0. A non-numeric first field throws NumberFormatException.
	 */
	public static void setBMR(MemberWrapper m_objectMemberWrapper)
    {
        boolean sex = false;

        Calendar c = Calendar.getInstance();
        
        if (m_objectMemberWrapper.gender.equals("M")) {
        	sex = true;
        } else {
        	sex = false;
        }

        int m_Weight = m_objectMemberWrapper.weight;
        int m_Height = m_objectMemberWrapper.height;
        int age = 0;
        if (m_objectMemberWrapper.birthday.indexOf("-") >= 0) {
        	age = c.get(Calendar.YEAR) - Integer.valueOf(m_objectMemberWrapper.birthday.split("-")[0]);
        } else if (m_objectMemberWrapper.birthday.indexOf("/") >= 0) {
        	age = c.get(Calendar.YEAR) - Integer.valueOf(m_objectMemberWrapper.birthday.split("\\/")[0]);
        }
        Calorie.CalculateBMR(sex, m_Weight, m_Height, age);
    }
	
	/**
	 * Loads the saved OAuth token into the static field that the Facebook branch of
	 * doActivityResult sends to the server.
	 */
	private void getPreferencesSetting() {
		m_strOauthToken = settings.getString(PREF_OAUTH_TOKEN, "");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down goes to the on-screen back button's handler, and that event is not passed
		// to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				m_imagebtnBack.performClick();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * A "visitor_reg" extra opens the terms screen. A bundle "mode" of REGISTER also opens it; any
	 * other value, including the default 0 when the key is absent, goes to setLayout, which shows
	 * the login form. bundle.clear acts on the copy that getExtras returns.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		visitor_req = intent.getStringExtra("visitor_reg");
		m_boolean_startMysport = intent.getBooleanExtra("startMysport", true);
		
		if (visitor_req != null) {
			isRegister();
		}
		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			m_nMode = bundle.getInt("mode");
			bundle.clear();
			if (m_nMode == REGISTER) {
				isRegister();
			} else {
				setLayout(m_nMode);
			}
		}
	}

	/**
	 * Non-null only when the launching intent had "visitor_reg"; it changes what back and a
	 * cancelled terms screen do.
	 */
	private String visitor_req;
	/**
	 * The password is masked only in login mode. onLoginNext compares the register title set
	 * here to tell register from login, so both literals must stay identical.
	 */
	private void setLayout(int n_mode) {

		// The login branch fills the username from PREF_EMAIL, which onLoginNext saves before each
		// email login, and clears the password. The register branch clears both fields.
		if (n_mode == REGISTER) {			
			m_tvTitle.setText("註冊");
			m_tvTitle.setTextColor(0xFFFFFFFF);
			m_btnFacebook.setText(getString(R.string.btn_reg_facebook));
			m_btnTWM.setText(getString(R.string.btn_reg_twm));
			m_tvForgetPsw.setVisibility(View.INVISIBLE);
			m_btnLoginNext.setText("下一步");
			belowLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
			m_imagebtnBack.setVisibility(View.VISIBLE);
			image_Title.setVisibility(View.GONE);
			edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			edPassword.setText("");
			etUserName.setText("");
			m_tvTerms.setVisibility(View.GONE);

		} else {
			edPassword.setText("");	
			etUserName.setText(settings.getString(PREF_EMAIL, ""));
			edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			m_tvTitle.setText("  " + AppGlobalVariable.m_PackageName);
			
			if(AppGlobalVariable.m_PackageName.equals("myBike")){
				m_tvTitle.setTextColor(0xFFC5630C);
			}else if(AppGlobalVariable.m_PackageName.equals("myHike")){
				m_tvTitle.setTextColor(0xFFFFFFFF);
			}else{
				m_tvTitle.setTextColor(0xFF6BAF01);
			}
			
			m_btnFacebook.setText(getString(R.string.btn_facebook));
			m_btnTWM.setText(getString(R.string.btn_twm));
			m_tvForgetPsw.setVisibility(View.VISIBLE);
			m_btnLoginNext.setText("登入");
			belowLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
			m_imagebtnBack.setVisibility(View.INVISIBLE);
			image_Title.setVisibility(View.VISIBLE);
			m_tvTerms.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the privacy defaults, then updates every workout with transmitted flag "0". For each
	 * row it sets workout and map privacy by sport type and writes the row back. m_nSportTypeId is
	 * updated per row so getWorkoutPrivacy sees the current sport. One wrapper is reused and
	 * cleared after each row; a null or empty cursor skips the loop.
	 */
	private void updateVisitorsPrivacy() {
		getPrivacyDB();
		WorkoutWrapper workoutWrapper;
		Cursor objCursor = MySportActivity.mDBBean.queryWorkoutTransmitted("0");

		if (objCursor != null && objCursor.getCount() > 0) {
			workoutWrapper = new WorkoutWrapper();
			objCursor.moveToFirst();
			do {
				workoutWrapper.cls_newSetDBWorkoutWrapper(objCursor, MySportActivity.mDBBean.cls_getContext());
				m_nSportTypeId = (int)workoutWrapper.sportTypeId;
				workoutWrapper.workoutPrivacy = getWorkoutPrivacy();
				workoutWrapper.mapPrivacy = getTrackPrivacy();
				MySportActivity.mDBBean.updateWorkout(workoutWrapper, workoutWrapper.guid);
                workoutWrapper.workoutClear();
			} while (objCursor.moveToNext());
		}
		if (objCursor != null)
			objCursor.close();
	}
	
	public static String PREF_SERVICE_MODE = "m_service";

	/**
	 * DBInterfaceBFO callback. It queries member preferences, then fixes privacy on untransmitted
	 * workouts and assigns visitor workouts to m_strUserGuid. Last, it posts
	 * HANDLER_ACTIVITY_RESULT_LOGIN so the finish runs through mMessageHandler's thread.
	 */
	@Override
	public void onDBThreadReady() {
		m_nServiceMode = SERVICE_MEMBER_PERPREFERENCE_QUERY;
		m_handler.getMemberDTO().memberPreferenceQuery(false, MySportActivity.m_strSessionId, "");

		updateVisitorsPrivacy();
		MySportActivity.mDBBean.updateWorkoutsByVisitorRegister(m_strUserGuid);
		mMessageHandler.sendEmptyMessage(HANDLER_ACTIVITY_RESULT_LOGIN);
	}


	/**
	 * Defaults that getPrivacyDB keeps when a setting value comes back empty.
	 */
	private String m_strWorkoutSummary1 = "S";
	private String m_strWorkoutSummary2 = "F";
	private String m_strWorkoutGPX = "S";
	private boolean m_bMemberPreferenceQuery = false;
	/**
	 * Static and shared with getWorkoutPrivacy. updateVisitorsPrivacy overwrites it for each row,
	 * so it keeps the last row's value afterward.
	 */
	public static int m_nSportTypeId = 3;
	/**
	 * Overrides the three privacy defaults with the "workout_GPX", "workout_summary_1" and
	 * "workout_summary_2" settings when they are non-empty.
	 */
	private void getPrivacyDB() {
		SettingParamsWrapper  settingParamsWrapper= new SettingParamsWrapper();
		String strSettingParamsValue = "";
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_GPX");

		if (!strSettingParamsValue.equals(""))
			m_strWorkoutGPX  = strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_summary_1");
		
		if (!strSettingParamsValue.equals(""))
			m_strWorkoutSummary1  = strSettingParamsValue;
		
		strSettingParamsValue=settingParamsWrapper.getSettingParams("workout_summary_2");
		
		if (!strSettingParamsValue.equals(""))
			m_strWorkoutSummary2 = strSettingParamsValue;
	}
	
	/**
	 * Sport types 7 and 10 use summary_1; all others use summary_2. With default values and sport
	 * 3, the result is "F".
	 */
	private String getWorkoutPrivacy() {
		if (m_nSportTypeId == 7 || m_nSportTypeId == 10)
			return m_strWorkoutSummary1;
		else
			return m_strWorkoutSummary2;
	}

	/**
	 * "S" workout privacy forces "S". "F" paired with GPX "P" yields "F". Otherwise the GPX value
	 * is used, and null inputs yield "". With defaults and sport 3: workout "F", GPX "S", so the
	 * result is "S". With sport 7: workout "S", so the result is "S".
	 */
	private String getTrackPrivacy() {
		String strTrackPrivacy = "";
		String m_workoutPrivacy = getWorkoutPrivacy();
		String m_trackPrivacy = m_strWorkoutGPX;

		if (m_workoutPrivacy == null || m_trackPrivacy == null)
			return strTrackPrivacy;

		if (m_workoutPrivacy.equals("S")) {
			strTrackPrivacy = "S";
		} else if (m_workoutPrivacy.equals("F") && m_trackPrivacy.equals("P")) {
			strTrackPrivacy = "F";
		} else
			strTrackPrivacy = m_trackPrivacy;

		return strTrackPrivacy;
	}
	
	/**
	 * Set to one of the SERVICE_* values before each member-service call.
	 */
	private int m_nServiceMode;

	/**
	 * Created on the thread that builds the activity. It turns message codes into UI work:
	 * finishing, toasts, the delayed automatic login, the completion after a login, and the
	 * delayed reveal of the form.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == HANDLER_FINISH) {
				finishFunction();
				
			} else if (msg.what == HANDLER_TOAST) {
				// When the toast text equals the register title literal, a success suffix is
				// added; any other non-empty text is shown as is.
				if(!m_strToast.equals("")){
					if(m_strToast.equals("註冊")){
						Toast.makeText(LoginNewActivity.this, m_strToast + "成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(LoginNewActivity.this, m_strToast, Toast.LENGTH_LONG).show();	
					}				
				}			
			} else if (msg.what == HANDLER_MAIL_CHECK) {
				Toast.makeText(LoginNewActivity.this, m_strToast, Toast.LENGTH_LONG).show();
			} else if (msg.what == HANDLER_TOAST_2) {
                Toast.makeText(LoginNewActivity.this, "Service有問題", Toast.LENGTH_SHORT).show();
	        } else if (msg.what == HANDLER_LOGIN) {

				// Drops any queued duplicate HANDLER_LOGIN, so manualLogin runs only once.
				mMessageHandler.removeMessages(HANDLER_LOGIN);
				manualLogin();

			} else if (msg.what == HANDLER_VISITOR_DIALOG) {
				

			} else if (msg.what == HANDLER_ACTIVITY_RESULT_LOGIN) {
				
				activityResultLogin();
				
			} else if (msg.what == HANDLER_MSG_TOLOGINPAGE) {
				// Uses a longer 3 s delay than the 1 s delay in setLoginView.
				handler.postDelayed(tmTask, 3000);
			}			
		}
	};
	

	/**
	 * Builds the same result an email login screen would send, with mode 0, so doActivityResult
	 * saves the nickname, finishes and starts the main screen.
	 */
	public void activityResultLogin(){		
		
		Intent intent = new Intent();
		intent.putExtra("mode", 0);
		setResult(RESULT_OK, intent);
		doActivityResult(LOGIN_EMAIL,RESULT_OK,intent);
	}

	/**
	 * Returns ERR_USER_NAME_BLANK_CODE (-1) for an empty username, ERR_PASSWORD_BLANK_CODE (-2)
	 * for an empty password, otherwise 1. In REGISTER mode it also checks the length: "abc12" (5
	 * chars) gives ERR_PASSWORD_TOO_SHORT (-5).
	 */
	private int checkUsernamePassword() {
		int nCode = 1;

		String strPassWord1 = edPassword.getText().toString();
		
		if(etUserName.getText().toString().equals("")){
			nCode = ERR_USER_NAME_BLANK_CODE;	
		}else if(edPassword.getText().toString().equals("")){
			nCode = ERR_PASSWORD_BLANK_CODE;	
		}
		
		if( nCode == 1 && m_nMode == REGISTER){
			String strPassword2 =edPassword.getText().toString();
			
			if (strPassword2.equals("")) {
				nCode = ERR_PASSWORD_AGAIN_BLANK_CODE;
			} else if (!strPassWord1.equals(strPassword2)) {
				nCode = ERR_PASSWORD_NOT_SAME;
			} else if (strPassWord1.length() < 6) {
				nCode = ERR_PASSWORD_TOO_SHORT;
			}
		}

		return nCode;
	}
	
	/**
	 * Register or login is decided from the title text, not from the mode passed to setLayout. The
	 * username must pass Utils.isEmail. Registration calls createEmail. Login first saves the
	 * email to PREF_EMAIL, then calls loginEmail. Both need a network connection and open a
	 * progress dialog.
	 */
	private View.OnClickListener onLoginNext = new View.OnClickListener() {
		public void onClick(View arg0) {
			m_bClickMode = LOGIN_EMAIL;
			
			// getCurrentFocus must be non-null here, so this step assumes a view has focus when
			// the button is tapped.
			Util.cls_closeKeyboar(m_instance, LoginNewActivity.this.getCurrentFocus().getWindowToken());

			m_nCode = checkUsernamePassword();

			showErrToast(m_nCode);

			if (m_nCode == OK_CODE) {
				m_strUserEmail = etUserName.getText().toString();

				if(m_tvTitle.getText().toString().equals("註冊")){
					m_nMode = REGISTER;
				}else{
					m_nMode = LOGIN;
				}
				
				if(Utils.isEmail(m_strUserEmail)){
					
					if (m_nMode == REGISTER) {
						// The form fields go into m_strParameter; the service calls below receive
						// the raw username and password directly.
						m_strParameter = "member.email=" + etUserName.getText().toString() + "&member.password="+ edPassword.getText().toString();
					} else {
						m_strParameter = "parameter.email=" + etUserName.getText().toString() + "&parameter.password=" + edPassword.getText().toString();
					}

					if (m_nMode == REGISTER) {
						if (!BaseDTO.isInternetConnected(LoginNewActivity.this, false)) {
							Toast.makeText(LoginNewActivity.this, getString(R.string.err_no_network),Toast.LENGTH_SHORT).show();
						} else {
							m_nServiceMode = SERVICE_REGISTER;
							m_strToast = getString(R.string.tv_register);
							m_handler.getMemberDTO().createEmail(etUserName.getText().toString(),edPassword.getText().toString(), true,"");
							Util.cls_openProgress(m_instance,getString(R.string.tv_email_register));
						}
						
					} else {
						if (!BaseDTO.isInternetConnected(LoginNewActivity.this, false)) {
							Toast.makeText(LoginNewActivity.this, "請先開啟網路再登入 , 謝謝!",Toast.LENGTH_SHORT).show();
						} else {
							m_nServiceMode = SERVICE_LOGIN;
							m_strToast = getString(R.string.tv_login);
							m_bLoginEmail = true;
							settings.edit().putString(PREF_EMAIL, etUserName.getText().toString()).commit();
							m_handler.loginEmail(etUserName.getText().toString(),edPassword.getText().toString());
							Util.cls_openProgress(m_instance,
									getString(R.string.tv_email_login));
						}
					}
				}else{
					Toast.makeText(LoginNewActivity.this, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
				}

			}
		}
	};
	
	/**
	 * The mode is set to REGISTER before the terms result arrives. On RESULT_OK, doActivityResult
	 * then shows the register form.
	 */
	private View.OnClickListener onTerms = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(LoginNewActivity.this,TermsOfServiceActivity.class);
            intent.putExtra("type", "accountLogin");     
			startActivityForResult(intent, INTENT_TERMS_OF_SERVICE);
			m_nMode = REGISTER;
		}
	};
	
	private View.OnClickListener onRegister = new View.OnClickListener() {
		public void onClick(View arg0) {
			m_nMode = REGISTER;
			isRegister();
		}
	};	
	
	/**
	 * The typed username goes to the forgot-password screen as "email", so the user need not enter
	 * it again.
	 */
	private View.OnClickListener onForgetPsw = new View.OnClickListener() {
		public void onClick(View arg0) {
			
			Intent intent = new Intent();
			intent.putExtra("email", etUserName.getText().toString());
			intent.setClass(LoginNewActivity.this,ForgetPswActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Also used by the reset-password dialog's Facebook row. FacebookLoginActivity.mShareLogin is
	 * cleared before the screen opens, and the result returns under LOGIN_FACEBOOK.
	 */
	private View.OnClickListener onFacebook = new View.OnClickListener() {
		public void onClick(View arg0) {
			m_nMode = LOGIN;
			if (BaseDTO.isInternetConnected(LoginNewActivity.this,
					true)) {
				m_bClickMode = LOGIN_FACEBOOK;
				FacebookLoginActivity.mShareLogin = false;
				Intent intent = new Intent();
				intent.setClass(LoginNewActivity.this,
						FacebookLoginActivity.class);
				startActivityForResult(intent, LOGIN_FACEBOOK);

			}
		}
	};
	
	/**
	 * Enters as a guest: guid "0", a Guest success event, then the main screen with no server
	 * login.
	 */
	private View.OnClickListener onVisitors = new View.OnClickListener() {
		public void onClick(View arg0) {
			m_strUserGuid = "0";
			sendEvent("LoginSuccess","Guest",m_deviceID, 0l);
			m_handler.startMySport(m_instance);
			
		}
	};
	
	/**
	 * Also used by the reset-password dialog's TWM row; the result returns under LOGIN_TWM.
	 */
	private View.OnClickListener onTWM = new View.OnClickListener() {

		public void onClick(View arg0) {
			m_nMode = LOGIN;
			if (BaseDTO.isInternetConnected(LoginNewActivity.this,true)) {
				m_bClickMode = LOGIN_TWM;
				Intent intent = new Intent();
				intent.setClass(LoginNewActivity.this,TWMLoginActivity.class);
				
				LoginNewActivity.this.startActivityForResult(intent, LOGIN_TWM);
			}
		}
	};
	
	/**
	 * A visitor-registration launch goes to the main screen. In LOGIN mode, back closes this
	 * screen and MySportActivity. Otherwise it returns from the register form to the login form.
	 */
	private View.OnClickListener onBack = new View.OnClickListener() {

		public void onClick(View arg0) {
			if ( visitor_req != null) {

				m_handler.startMySport(m_instance);
				
			} else {
				if(m_nMode == LOGIN){
					finish();
					if(MySportActivity.getInstance() != null)
						MySportActivity.getInstance().finish();
				}else{
					setLayout(LOGIN);
					m_nMode = LOGIN;
				}
			}
		}
	};
	
	private View.OnClickListener onCancelDialog = new View.OnClickListener() {
		public void onClick(View v) {
			mDialogResetPassword.dismiss();
		}
	};
	
	/**
	 * Must be non-null before resetPasswordDialog. It is searched for "FB" and "TWM" to pick which
	 * sign-in rows to show.
	 */
	public static String m_strExternalAccount;
	/**
	 * The dialog is built once and reused; only the row visibility is recomputed on each call. For
	 * example, a value containing "FB" but not "TWM" shows only the Facebook row.
	 */
	public void resetPasswordDialog() {

		
		if(mDialogResetPassword == null){
			mDialogResetPassword = new AlertDialogUtils(this,R.style.dialog);
			mDialogResetPassword.setContentView(R.layout.dialog_share);

			TextView tvTitleDialog = (TextView) mDialogResetPassword.findViewById(R.id.textView_title);
			TextView tvFacebookDialog = (TextView) mDialogResetPassword.findViewById(R.id.textView_first_item);
			TextView tvTWMDialog = (TextView) mDialogResetPassword.findViewById(R.id.textView_second_item);
			TextView tvResetPasswordDialog = (TextView) mDialogResetPassword.findViewById(R.id.textView_third_item);
			ImageView imageFB = (ImageView) mDialogResetPassword.findViewById(R.id.fbimage);
			m_btnCancelDialog = (Button) mDialogResetPassword.findViewById(R.id.button_cancel_dailog);			
			m_LayoutFacebook = (LinearLayout) mDialogResetPassword.findViewById(R.id.layout_facebook);
			m_LayoutTWM = (LinearLayout) mDialogResetPassword.findViewById(R.id.layout_twitter);
			
			View imageTWM = mDialogResetPassword.findViewById(R.id.twitterimage);
			imageTWM.setVisibility(View.INVISIBLE);

			m_btnCancelDialog.setOnClickListener(onCancelDialog);
			m_LayoutFacebook.setOnClickListener(onFacebook);
			m_LayoutTWM.setOnClickListener(onTWM);
			
			tvTitleDialog.setTextSize(14);

			tvTitleDialog.setText(getString(R.string.forget_password_title));
			tvFacebookDialog.setText(getString(R.string.use_facebook_login));
			tvTWMDialog.setText(getString(R.string.use_twm_login));
			if (tvResetPasswordDialog != null)
				tvResetPasswordDialog.setText(getString(R.string.forget_password));
			imageFB.setVisibility(View.GONE);
		}

		m_LayoutFacebook.setVisibility(View.GONE);
		m_LayoutTWM.setVisibility(View.GONE);
		
		if(m_strExternalAccount.indexOf("FB") >= 0)
			m_LayoutFacebook.setVisibility(View.VISIBLE);
		
		if(m_strExternalAccount.indexOf("TWM") >= 0)
			m_LayoutTWM.setVisibility(View.VISIBLE);
		
		mDialogResetPassword.show();
	
	}
	
	/**
	 * Maps a validation code to its message; OK_CODE and unknown codes leave the text empty, so
	 * the length check shows no toast.
	 */
	private void showErrToast(int nCode) {
		String str = "";

		if (nCode == ERR_USER_NAME_BLANK_CODE) {
			str = getString(R.string.err_account_blank);
		} else if (nCode == ERR_PASSWORD_BLANK_CODE) {
			str = getString(R.string.err_password_blank);
		} else if (nCode == ERR_PASSWORD_AGAIN_BLANK_CODE) {
			str = getString(R.string.err_password_again_blank);
		} else if (nCode == ERR_PASSWORD_NOT_SAME) {
			str = getString(R.string.err_password_not_same);
		} else if (nCode == ERR_PASSWORD_TOO_SHORT) {
			str = getString(R.string.err_password_too_short);
		} else if (nCode == ERR_PASSWORD_INVALID) {
			str = getString(R.string.err_password_invalid);
		}

		if (str.length() > 1) {

			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		}
	}	
	
	
}
