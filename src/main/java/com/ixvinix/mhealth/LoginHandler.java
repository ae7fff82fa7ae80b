/*
 * Runs the app's login flow and routes every server reply that follows it. setInitial reads the
 * saved login mode from the "EMAIL_PREF" preferences and either starts an email, Facebook or TWM
 * login through MemberDTO or opens LoginNewActivity. MemberDTO hands each reply to onResult, which
 * branches on the return code, the DTO's current mode, LoginNewActivity.m_bClickMode and
 * m_nServiceMode to chain follow-up requests (member query, then preference), store session data
 * in preferences and in static fields of LoginNewActivity and MySportActivity, and finally open
 * MySportActivity. UI work is posted to mMessageHandler, and the Facebook token check returns
 * through FBTokenResponseCallback, whose onComplete posts to that handler. The context passed to
 * the constructor is cast to Activity for analytics and for finish(), so it must be an Activity.
 */
package com.ixvinix.mhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.GuestActivity;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SettingActivity;
import com.ixvinix.mhealth.activity.StartActivity;
import com.ixvinix.mhealth.activity.TermsOfServiceActivity;
import com.ixvinix.mhealth.activity.WorkoutDoneActivity;
import com.ixvinix.mhealth.bfo.FBUtility;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.PrivacyWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;
import com.solnonia.datamodel.SportsBankData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequestInterfaceBFO so that MemberDTO, which is given this object through
 * setInterface in the constructor, can deliver its replies to onResult.
 */
public class LoginHandler implements HttpRequestInterfaceBFO  {		 	

	  /**
	   * Request code used with startActivityForResult when TermsOfServiceActivity is opened for a
	   * Facebook or account user who is not yet a member.
	   */
	  protected static final int INTENT_TERMS_OF_SERVICE		= 3;
	  
	  /**
	   * Login modes stored under "Login mode" in EMAIL_PREF. LOGIN_VISITOR is also the default
	   * when nothing is stored, and in that case setInitial opens the login page instead of
	   * logging in.
	   */
	  public static final int LOGIN_VISITOR 			= -1;
	  public static final int LOGIN_EMAIL 			= 0;
	  public static final int LOGIN_FACEBOOK 			= 1;
	  public static final int LOGIN_TWM 				= 2;
	  
	  /**
	   * What codes that handleMessage compares against. A code that has no branch there, or a
	   * branch with no body, is consumed and does nothing.
	   */
	  private final int HANDLER_FINISH 				= 0;
	  private final int HANDLER_TOAST 				= 1;
	  private final int HANDLER_TOAST_2 				= 2;
	  private final int HANDLER_RESET_PASSWORD 		= 3;
	  private final int HANDLER_CREATE_DIALOG 		= 4;
	  private final int HANDLER_TOAST_3 				= 5;
	  private final int HANDLER_LOGIN 				= 6;
	  private final int HANDLER_VISITOR_DIALOG 		= 7;
	  private final int HANDLER_ACTIVITY_RESULT_LOGIN = 8;
	  private final int HANDLER_MSG_FORCE_UPDATE = 9;
	  private final int HANDLER_MSG_OPTION_UPDATE = 10;
	  private final int HANDLER_MSG_TOAST	= 11;
	  private final int HANDLER_MSG_LATEST	= 12;
	  private final int HANDLER_MSG_TOLOGINPAGE= 13;
	  private final int HANDLER_MSG_CHECK_FBTOKEN = 15;
	  private final int HANDLER_MSG_FB_LOGOUT	= 16;
	  private final int HANDLER_MAIL_CHECK 	= 17;

	  /**
	   * Service modes for the email flow. After the first successful login reply, m_nServiceMode
	   * moves from SERVICE_LOGIN or SERVICE_REGISTER to the matching query mode.
	   * SERVICE_QUERY_MEMBER is the value that cls_queryMemberInfo writes to the PREF_SERVICE_MODE
	   * preference.
	   */
	  private final int SERVICE_QUERY_MEMBER 			= 3;
	  private final int SERVICE_LOGIN 					= 0;
	  private final int SERVICE_REGISTER 				= 1;
	  
	  private final int SERVICE_QUERY_MEMBER_LOGIN 	= 2;
	  private final int SERVICE_QUERY_MEMBER_REGISTER = 3;
	  private final int SERVICE_MEMBER_PREFERENCE 	= 4;
	  private final int SERVICE_RESET_PASSWORD 		= 5;
	  private final int SERVICE_MEMBER_PERPREFERENCE_QUERY= 6;
	  
	  /**
	   * Private "EMAIL_PREF" file that holds the login mode, email, oauth token, user id, session
	   * id and nick name between runs.
	   */
	  private SharedPreferences settings;
	  
	  private Context m_context;
	  private TelephonyManager tm;
	  private MemberDTO mMemberDTO = null;
	  private AsyncHttpClient asyncHttpClient;
	  private LoginHandler m_handler;		  

	  /**
	   * Set by FBTokenResponseCallback and read by CheckFBLoginView after onComplete posts
	   * HANDLER_MSG_CHECK_FBTOKEN.
	   */
	  public boolean b_FBTokenValid;
	  private boolean m_bManualLogin;
	  
	  /**
	   * When true, startMySport does nothing, CheckFBLoginView does not open the login page, and
	   * an empty reply takes the path that lets the user in.
	   */
	  protected boolean m_forceUpdate = false;
	  /**
	   * Lets the Facebook/TWM fallback in onResult fetch the member and log in only once; it is
	   * cleared on first use.
	   */
	  private boolean	m_bGetMember		= true;
	  /**
	   * Set on a successful email login so that a later failure reply does not show its toast.
	   */
	  private boolean	m_bLoginOK			= false;
	  /**
	   * Starts at 0, which is SERVICE_LOGIN, so the first successful email reply is treated as a
	   * login reply.
	   */
	  private int m_nServiceMode;
	  private String m_deviceID = "";
	  /**
	   * Static copy of the stored "Oauth token", which checkFBTokenValid sends for validation.
	   */
	  public static String m_strOauthToken = "";
	  
	  private Tracker m_Tracker = null;
	  /**
	   * Becomes true once a privacy preference reply is parsed, and is passed to MySportActivity
	   * as the "MemberPreferenceQuery" extra.
	   */
	  private boolean m_bMemberPreferenceQuery = false;
	  private String m_sGCMNotify = "N"; 
	  private String m_sGCMDialog = "N";
	  
	  /**
	   * The context is cast to Activity here and in startLoginActivity and startMySport. A sample
	   * rate of 100 percent makes the tracker send every analytics hit.
	   */
	  public LoginHandler( Context context ){
		  
		  super();
		  m_context			= context;
		  m_Tracker	= Utils.GAEasyTracker( (Activity)context);
		  m_Tracker.setSampleRate( 100.0 );
		  if( asyncHttpClient == null ){
			  
			  asyncHttpClient = new AsyncHttpClient();
		  }
		  mMemberDTO = new MemberDTO();
		  // Registers this handler as the DTO's callback target, so that every request made
		  // through mMemberDTO answers in onResult.
		  mMemberDTO.setInterface( context, this );
		  
		  settings =  m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);
		  // Cached in the static field so that checkFBTokenValid has the token without reading
		  // preferences again.
		  m_strOauthToken = settings.getString("Oauth token", "");
		  
		  tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		  m_deviceID = tm.getDeviceId();
	  }
	  
	  /**
	   * Returns this object; the first call stores it in m_handler, and later calls return the
	   * same reference.
	   */
	  public LoginHandler getHandler()
	    {
	        if (m_handler == null) {
	            m_handler = this;
	        }
	        return m_handler;
	    }
	  
	  // initial login page
	  public void setInitial(){	
		  
		  // Fills LoginNewActivity.appVersion before the login path is chosen.
		  getAppVersion();
		  	
			// Creates the shared database bean only when none exists; onResult later uses it to
			// store member rows and to move visitor workouts to a new member.
			if (MySportActivity.mDBBean == null)
				MySportActivity.mDBBean = new DBBean(m_context);		 

			// The stored mode decides the branch at the end of this method. When no mode is
			// stored, the default of -1 leads to the login page.
			LoginNewActivity.m_nLoginMode = settings.getInt("Login mode",LoginHandler.LOGIN_VISITOR);
		  	String m_Username = settings.getString("Email",null);
		  	
		  	MySharedPreferences.init(m_context,"EMAIL_PREF");		  
			// Resets the stored service mode so that a SERVICE_QUERY_MEMBER value left from an
			// earlier run cannot send the first reply into cls_queryMemberPreference.
			MySharedPreferences.setIntData(LoginNewActivity.PREF_SERVICE_MODE, -1);
			LoginNewActivity.m_String_tk = MySharedPreferences.getSafeString("User TK", null);
			// When a login token is stored, the saved password is dropped, because loginEmail
			// prefers the token.
			if(LoginNewActivity.m_String_tk != null)
				MySharedPreferences.removeData("Password");
			
			if( m_context instanceof LoginNewActivity ){
				// The saved email is prefilled only when the title is not the registration title,
				// which keeps the registration form empty.
				if(!LoginNewActivity.getInstance().m_tvTitle.getText().toString().equals("註冊")){
					
					if( m_Username != null && m_Username.length() != 0 )
						LoginNewActivity.getInstance().etUserName.setText(m_Username);
				}
			}
			// Email, Facebook and TWM modes log in automatically. Any other value, including
			// visitor, opens the login page and finishes the current activity.
			if( (LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_EMAIL) || (LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_FACEBOOK) || (LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_TWM) ){
				
				startLogin(LoginNewActivity.m_nLoginMode);				
			}
			else{
	
				startLoginActivity();
			}
	  }
	  
	  private String getAppVersion(){
		  
		  LoginNewActivity.appVersion = "";
			try {

				// If the package lookup fails, the version stays an empty string.
				LoginNewActivity.appVersion = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
				e.getMessage();
			}
			
			return LoginNewActivity.appVersion;
	  }
	 
	  /**
	   * Branches on the static LoginNewActivity.m_nLoginMode. Email logs in directly, Facebook
	   * first checks its token asynchronously, and TWM logs in with the stored ids.
	   */
	  public void startLogin(int m_nLoginMode){
		  
		  if(LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_EMAIL)
			  loginEmail();
		  else if(LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_FACEBOOK)
				 checkFBTokenValid();
		  else if(LoginNewActivity.m_nLoginMode == LoginHandler.LOGIN_TWM){
				
			  // For TWM, the stored "Oauth token" is passed as the second id. No request is made
			  // when no user id is stored.
			  String strUserId = settings.getString("User id", "");
			  String strSubId = settings.getString("Oauth token", "");
			
				if(!strUserId.equals("")){
					
					// When LoginNewActivity.m_nMode is -1, the call gets an extra 5000 argument;
					// every login call in this class follows the same pattern.
					if(LoginNewActivity.m_nMode != -1)
						mMemberDTO.loginTWM(strUserId, strSubId, true, "");
					else
						mMemberDTO.loginTWM(strUserId, strSubId, true,"", 5000);
					
					// Mode 2 also resets SportsBankData.TYPE_REGISTER to 0.
					if(LoginNewActivity.m_nMode == 2)
						SportsBankData.TYPE_REGISTER = 0;
				}
		  }
	  }
	  
	  /**
	   * Passes empty credentials, so only a stored token can produce a login from this path.
	   */
	  private void loginEmail(){
		  
		  loginEmail("","");
	  }
	  
	  // Email login
	  public void loginEmail(String Email_Username,String Email_Password){

		  // A stored "User TK" always takes precedence over the given credentials. Without a
		  // token, both username and password must be non-empty, or no request is sent.
		  String i_String_tk = MySharedPreferences.getSafeString( "User TK", "" );
			
		  //账号密码登入回传的TK
			if( !i_String_tk.equals( "" ) )
			{
				if(LoginNewActivity.m_nMode != -1)
					mMemberDTO.cls_loginEmail_tk( i_String_tk, true, "" );
				else
					mMemberDTO.cls_loginEmail_tk( i_String_tk, true, "", 5000 );			
			}			
			else{
				
		      if (!Email_Username.equals("") && !Email_Password.equals("")){
		    
		    	  if(LoginNewActivity.m_nMode != -1)
		    		  mMemberDTO.loginEmail( Email_Username, Email_Password, true, "" );
		    	  else
		    		  mMemberDTO.loginEmail( Email_Username, Email_Password, true,"", 5000 );		    	
		      }
			}
	  }
	
	 /**
	   * Logs in with the stored Facebook token if it is valid, otherwise opens the login page
	   */
	  private void CheckFBLoginView(){	
		  	
			// Runs on the handler thread after the token check finishes, so b_FBTokenValid holds
			// that check's result. Any exception here is swallowed.
			try{

			    SharedPreferences settings = null;
				if( m_context != null ){
					settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);	
				}
				else
					return;
	
				// A valid token in Facebook mode logs in only when both the stored token and the
				// user id are non-empty.
				if( b_FBTokenValid && LoginHandler.LOGIN_FACEBOOK == LoginNewActivity.m_nLoginMode ){
				
					String strToken = settings.getString( "Oauth token", "" );
					String strUserId = settings.getString( "User id", "" );
					if( false == strToken.equals("") && false == strUserId.equals("") ){
						
						if(LoginNewActivity.m_nMode != -1)
							mMemberDTO.loginFacebook(strUserId, strToken, true, "");
						else
							mMemberDTO.loginFacebook(strUserId, strToken, true, "", 5000);
					}
				}
				else if( !b_FBTokenValid && LoginHandler.LOGIN_FACEBOOK == LoginNewActivity.m_nLoginMode && !m_forceUpdate){
						
					// An invalid token sends the user to the login page, unless a forced update is
					// pending.
					startLoginActivity();
				}
			}
			catch( Exception e ){
				
			}
	 }
	  
	  /**
	   * Opens LoginNewActivity with "mode" 1 and finishes the current screen, so the login page
	   * replaces it.
	   */
	  private void startLoginActivity(){	
		  
			Intent intent = new Intent();
			intent.setClass(m_context, LoginNewActivity.class);
			intent.putExtra("mode", 1);
			m_context.startActivity(intent);
			((Activity)m_context).finish();
	  }
	  
	  
	  /**
	   * A Handler built with no Looper binds to the thread that constructs LoginHandler. Replies
	   * and callbacks post here to run toasts and activity changes on that thread.
	   */
	  public Handler mMessageHandler = new Handler() {
			
		@Override
		public void handleMessage(Message msg){
			
			if (msg.what == HANDLER_FINISH) {
				
				  finishFunction();
			}
			// Toast Handler
			else if( msg.what == HANDLER_TOAST ){

				// Shows m_strToast only when it is non-empty. The registration title text gets a
				// success suffix, so a registration is reported as having succeeded.
				if (!LoginNewActivity.m_strToast.equals("")) {
					
					if(LoginNewActivity.m_strToast.equals("註冊"))
						Toast.makeText(m_context,LoginNewActivity.m_strToast + "成功", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(m_context,LoginNewActivity.m_strToast, Toast.LENGTH_LONG).show();
				}		 		
		    }
			else if( msg.what == HANDLER_MAIL_CHECK ){
				
				Toast.makeText(m_context,LoginNewActivity.m_strToast, Toast.LENGTH_LONG).show();
			}
			// Toast Handler 2
			else if( msg.what == HANDLER_TOAST_2 ){
				
				Toast.makeText(m_context,"Service有問題", Toast.LENGTH_SHORT).show();
		    }
			// Refresh the views that show login settings
			else if (msg.what == HANDLER_TOAST_3) {	
				// Despite its name, this code refreshes the MySport and Settings screens; it shows
				// no toast.
				LoginHandler.updateLoginSettong();
			}
			// Retry login
			else if (msg.what == HANDLER_LOGIN) {
	
				// Drops any retry still queued, so that several empty replies lead to a single
				// manualLogin call.
				mMessageHandler.removeMessages(HANDLER_LOGIN);
				manualLogin();
			}
			// Reset password dialog show
			else if (msg.what == HANDLER_CREATE_DIALOG) {
		
				LoginNewActivity.getInstance().resetPasswordDialog();
			}
			else if( msg.what == HANDLER_VISITOR_DIALOG ){
				

			}else if(msg.what == HANDLER_ACTIVITY_RESULT_LOGIN){
				
				// Lets the login activity handle its own result-based login.
				LoginNewActivity.getInstance().activityResultLogin();
			}// 到登入界面
			else if( msg.what == HANDLER_MSG_TOLOGINPAGE )
			{
				startLoginActivity();
			}
			else if( msg.what == HANDLER_MSG_CHECK_FBTOKEN )
			{
				CheckFBLoginView();
			}

		}
	 };
		

	/**
	 * Replies with timing details are not handled; this class acts only on the single-string
	 * onResult.
	 */
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,String strResult) {
		
	}
	
	/**
	 * Checks are ordered: an empty reply first, then RET_ACCESS_DENY in email mode, then RET_OK,
	 * and any other code is treated as a failure. A JSONException ends processing silently.
	 */
	public void onResult(String strResult) {		

		try{	
			
			mMemberDTO.parseJson(strResult);
			
			// An empty reply for a logged-in mode is treated as an unstable network.
			if (TextUtils.isEmpty(strResult) && LoginNewActivity.m_nLoginMode != LOGIN_VISITOR) {
				// 網路不穩也讓使用者登入
				if (m_forceUpdate || LoginNewActivity.m_nMode == 2 || LoginNewActivity.m_bClickMode != 0 || m_nServiceMode == 5) {
					if (mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_CHECK_MEMBER || 
						mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_QUERY || 
						mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_PREFERENCE) {
						
					}
					else if(BaseDTO.isInternetConnected(m_context, false)) {
						// Restores the session from preferences first; the queries that follow
						// then use that session id.
						manualLogin();
						cls_queryMemberInfo();
						cls_queryMemberPreference();
					}
				} else {
					// retry after a short delay
					Message msg = new Message();
					// After 500 ms, the HANDLER_LOGIN branch runs manualLogin.
					msg.what = HANDLER_LOGIN;
					mMessageHandler.sendMessageDelayed(msg,500);
				}
				return;
			}
			// 處理帳號多方登入
			else if (mMemberDTO.getReturnCode().equals("RET_ACCESS_DENY") && 
					LoginNewActivity.m_nLoginMode == LOGIN_EMAIL) {
				
				// The account was denied in email mode, for example because it logged in
				// elsewhere. All session state is cleared and visitor mode is stored, so the next
				// setInitial opens the login page.
				LoginNewActivity.m_strNickName = "";
				LoginNewActivity.m_strUserGuid = "0";
				MySportActivity.m_strSessionId = "";
				LoginNewActivity.m_nLoginMode = LOGIN_VISITOR;
				MySportActivity.setLoginStatus( false );
				
				SharedPreferences settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);					
				// Each edit is committed separately, so every key is written even if a later edit
				// fails.
				settings.edit().putInt("Login mode",LoginNewActivity.m_nLoginMode).commit();
				settings.edit().putString("Session id", "").commit();
				settings.edit().remove("User TK").commit();
				settings.edit().putString("User id", "").commit();
				settings.edit().putString("Nick name","").commit();
				MySharedPreferences.setIntData(LoginNewActivity.PREF_SERVICE_MODE,-1);	
				
				return;	
			} 
			else if (mMemberDTO.getReturnCode().equals("RET_OK")) {
				
				// After a login, account login or register reply, a stored session for a
				// non-visitor is restored through manualLogin. Otherwise the user is marked as
				// logged in and MySportActivity opens directly.
				if (mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_LOGIN || 
					mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_ACCOUNT_LOGIN || 
					mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_REGISTER) {
					
					if (!MySportActivity.m_strSessionId.equals("") && LoginNewActivity.m_nLoginMode != LOGIN_VISITOR)
						manualLogin();
					else{
						MySportActivity.setLoginStatus( true );
						startMySport(m_context);
					}
				}
				// The stored mode equals SERVICE_QUERY_MEMBER only after cls_queryMemberInfo, so
				// this reply answers the member query and the preference step follows. That step
				// resets the stored mode to -1, so this branch is not taken again.
				if (MySharedPreferences.getIntData(LoginNewActivity.PREF_SERVICE_MODE, -1) == SERVICE_QUERY_MEMBER) {
					
					cls_queryMemberPreference();
				} 
				else if(mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_PREFERENCE || mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_PERPREFERENCE_QUERY){
					
				}
				else {
					
					// Any other success, except a member check, triggers a member info query.
					if (mMemberDTO.getCurrentMode() != mMemberDTO.MEMBER_CHECK_MEMBER)
						cls_queryMemberInfo();
					
					
					// In the Facebook or account click path, a check-member reply leads existing
					// members to a Facebook login and others to the terms of service screen. The
					// return skips the rest of the success handling.
					if( !LoginNewActivity.m_bLoginEmail && (LoginNewActivity.m_bClickMode == 1 || LoginNewActivity.m_bClickMode == 2) && mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_CHECK_MEMBER ){
							
							if( mMemberDTO.isMember ){
						
								mMemberDTO.loginFacebook( FBUtility.userUID, LoginNewActivity.m_strOauthToken, false, "");
							}
							else{
								Intent intent = new Intent();
								intent.setClass(m_context, TermsOfServiceActivity.class);
								intent.putExtra("type", "accountLogin");
								LoginNewActivity.getInstance().startActivityForResult(intent, INTENT_TERMS_OF_SERVICE);
							}
							return;
					}
				}
				// Click mode 0 is the email form path. The steps below depend on which phase
				// m_nServiceMode records.
				if (LoginNewActivity.m_bClickMode == 0) {
					
					if( !mMemberDTO.getReturnCode().equals("RET_OK") )
						LoginNewActivity.m_strToast = "目前網路不穩定，無登入成功，請稍後再試！";
					
					// Logs an analytics success event labelled with the device id.
					sendEvent("LoginSuccess","eMail", m_deviceID,0L);

					// This is the member record reply after an email login. It keeps the known
					// guid, replaces a contact email that arrived as the text "null" with the
					// login email, stores the row, requests preferences and sets BMR.
					if (m_nServiceMode == SERVICE_QUERY_MEMBER_LOGIN) {					
						
						MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
						if( memberWrapper != null ){					    	
			 				
							memberWrapper.memberId = LoginNewActivity.m_strUserGuid;
					      	LoginNewActivity.m_strNickName = memberWrapper.nickname;
					      	if (memberWrapper.contactEmail.equals("null")) {
								memberWrapper.contactEmail = LoginNewActivity.m_strUserEmail;
							}
					      	memberWrapper.insertMembersDB( memberWrapper );
					      							    	
							// The mode is switched only around the preference request and restored
							// right after, so it is still SERVICE_QUERY_MEMBER_LOGIN when this
							// branch ends.
							m_nServiceMode = SERVICE_MEMBER_PREFERENCE;
							mMemberDTO.memberPreference(false,MySportActivity.m_strSessionId);
							m_nServiceMode = SERVICE_QUERY_MEMBER_LOGIN;
					      	LoginNewActivity.setBMR( memberWrapper );
					      	
					      	// Warns when available storage minus usage is negative. For example,
					      	// 500 available and 600 used gives -100, which sets the photo space
					      	// message.
					      	if( (Integer.parseInt(mMemberDTO.getStorageAvailable()) - (Integer.parseInt(mMemberDTO.getStorageUsage()))) < 0){
								
								LoginNewActivity.m_strToast = m_context.getString(R.string.photo_space_not_enough);										
					      	}
					      	// State "U" shows the unverified mail notice at once, and "D" shows
					      	// the invalid account notice.
					      	if( mMemberDTO.getState().equals( "U" ) ){	
								
								LoginNewActivity.m_strToast = m_context.getString(R.string.not_verify_mail);										
								mMessageHandler.sendEmptyMessage(HANDLER_MAIL_CHECK);
					   	    }
					      	if( mMemberDTO.getState().equals( "D" ) ){	
								
								LoginNewActivity.m_strToast = m_context.getString(R.string.err_account_invalid);										
								mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
					   	    }
						}
				    	
					} else if (m_nServiceMode == SERVICE_QUERY_MEMBER_REGISTER) {
						// After a registration, the workouts recorded as a visitor are moved to
						// the new member id. The unverified mail text is set even when no member
						// record came back.
						SportsBankData.TYPE_REGISTER = 0;
						MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
						
						if( memberWrapper != null ){
							
							memberWrapper.insertMembersDB(memberWrapper);
							MySportActivity.mDBBean.updateWorkoutsByVisitorRegister(memberWrapper.memberId);

							LoginNewActivity.m_strUserGuid = memberWrapper.memberId;
							MySportActivity.setLoginStatus( true );
							LoginNewActivity.m_strNickName = memberWrapper.nickname;
							m_nServiceMode = SERVICE_MEMBER_PREFERENCE;
							mMemberDTO.memberPreference(false, MySportActivity.m_strSessionId);
							m_nServiceMode = SERVICE_QUERY_MEMBER_REGISTER;
							LoginNewActivity.setBMR( memberWrapper );
						}

						LoginNewActivity.m_strToast = m_context.getString(R.string.not_verify_mail);									
					}
					else if( m_nServiceMode == SERVICE_MEMBER_PREFERENCE){
						
						MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
						if( memberWrapper != null ){
							// A preference reply updates the stored member row.
							MySportActivity.mDBBean.updateMemberDB(memberWrapper);
						}
					}
					else if (m_nServiceMode == SERVICE_MEMBER_PERPREFERENCE_QUERY) {
						// A privacy reply maps three privacy fields onto the GPX and the two
						// workout summary setting keys.
						PrivacyWrapper privacyWrapper = mMemberDTO.getPrivacyWrapper();
						
						if( privacyWrapper != null )
						{
							m_bMemberPreferenceQuery = true;
							
							SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
							
							settingParamsWrapper.setSettingParams(settingParamsWrapper,
									"workout_GPX",
									privacyWrapper.privacyGPSTrack);
							settingParamsWrapper.setSettingParams(settingParamsWrapper,
									"workout_summary_2",
									privacyWrapper.privacyWorkoutContent);
							settingParamsWrapper.setSettingParams(settingParamsWrapper,
									"workout_summary_1",
									privacyWrapper.privacyWorkoutWalkBike);
							
						}						
					}
					else{

						// This is the first successful email login reply. It saves the email,
						// drops the password, stores email mode and the session cookie, then
						// advances the phase. For example, m_nServiceMode 0 becomes 2, and the
						// getMember reply then lands in the SERVICE_QUERY_MEMBER_LOGIN branch
						// above.
						LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
						LoginNewActivity.m_nLoginMode = LoginHandler.LOGIN_EMAIL;
						SharedPreferences settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);					
						settings.edit().putString( "Email", LoginNewActivity.m_strUserEmail).commit();
	                   	settings.edit().remove( "Password" ).commit();
						settings.edit().putInt("Login mode", LoginNewActivity.m_nLoginMode).commit();
						
						MySportActivity.setLoginStatus( true );
						
						m_bLoginOK			= true;
						MySportActivity.m_strSessionId = mMemberDTO.getCookie();
						if( m_nServiceMode == SERVICE_LOGIN )
							m_nServiceMode = SERVICE_QUERY_MEMBER_LOGIN;
						else if( m_nServiceMode == SERVICE_REGISTER )
							m_nServiceMode = SERVICE_QUERY_MEMBER_REGISTER;
						
						mMemberDTO.getMember( LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId,  m_context.getString(R.string.dialog_message_1));
					}
					
				}
				else if( LoginNewActivity.m_bClickMode == 1 || LoginNewActivity.m_bClickMode == 2 ){

					// An account login reply with member data updates the nickname shown in the
					// activity.
					if (mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_ACCOUNT_LOGIN) {	
						
						MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();					
						if( memberWrapper != null ){	
					
							LoginNewActivity.setBMR( memberWrapper );
							LoginNewActivity.m_strNickName = memberWrapper.nickname;									
							LoginNewActivity.getInstance().setNickName();										
				    	}
						else{
						
							// Without member data, mode 1 (Facebook) is stored with the cookie.
							// The member and preferences are fetched only if no nickname is known
							// yet, and the login page is then closed through HANDLER_FINISH.
							LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
							MySportActivity.setLoginStatus( true );
							LoginNewActivity.m_nLoginMode = 1;
							SharedPreferences settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);
							settings.edit().putInt("Login mode", LoginNewActivity.m_nLoginMode).commit();
							MySportActivity.m_strSessionId = mMemberDTO.getCookie();	
							
							if( LoginNewActivity.m_strNickName.equals("") ){
							
								mMemberDTO.getMember( LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId, m_context.getString(R.string.dialog_message_1));							
						    	mMemberDTO.memberPreference(false, MySportActivity.m_strSessionId);
							}
							memberWrapper = mMemberDTO.getMemberWrapper();
							if( memberWrapper != null )
								memberWrapper.insertMembersDB(memberWrapper);
					    	mMessageHandler.sendEmptyMessage(HANDLER_FINISH);
						}							
					}
				}
				// 自動登入check保薪資料
				else if (MemberDTO.m_boolean_isAutoLogin){

					// For an auto-login, the flag is cleared after one check, so the unverified
					// mail notice appears once per auto-login.
					if( mMemberDTO.getState().equals( "U" ) ){	
						
						LoginNewActivity.m_strToast = m_context.getString(R.string.not_verify_mail);										
						mMessageHandler.sendEmptyMessage(HANDLER_MAIL_CHECK);
			   	    }

					MemberDTO.m_boolean_isAutoLogin = false;
				}
			}
			else {
				// The email login failed. The return code is mapped to a message that the toast
				// step at the end shows.
				if (LoginNewActivity.m_bClickMode == 0) {

					sendEvent("LoginFail","eMail", m_deviceID,0L);
							
					if (mMemberDTO.getReturnCode().equals("RET_SERVER_ERR"))
						mMessageHandler.sendEmptyMessage(HANDLER_TOAST_2);
					else if (mMemberDTO.getReturnCode().equals("RET_NON_EXIST")) {
	
						LoginNewActivity.m_strToast = m_context.getString(R.string.non_exist);
					} else if (mMemberDTO.getReturnCode().equals("RET_PASSWORD_ERROR")) {
	
						LoginNewActivity.m_strToast = m_context.getString(R.string.password_error);
					} else if (mMemberDTO.getReturnCode().equals("RET_NO_CODE")) {
	
						// With no code, the reset password dialog opens for the external account,
						// and the return skips the toast logic.
						LoginNewActivity.m_strExternalAccount = mMemberDTO.getExternalAccount();	
						mMessageHandler.sendEmptyMessage(HANDLER_CREATE_DIALOG);
						return;
					}else if (mMemberDTO.getReturnCode().equals("RET_DUPLIATE"))
						LoginNewActivity.m_strToast = m_context.getString(R.string.err_duplicate_account);
					else if( mMemberDTO.getReturnCode().equals("RET_AUTH_EXCEPTION")){
						
						
						// State "D" means the account is invalid; otherwise, a reply that carries
						// member data means the mail is not yet verified.
						if( mMemberDTO.getState().equals( "D" ) ){	
							
							LoginNewActivity.m_strToast = m_context.getString(R.string.err_account_invalid);										
						}
						else{
							MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
							if( memberWrapper != null ){	

								LoginNewActivity.m_strToast = m_context.getString(R.string.not_verify_mail);										
															
					    	}						
						}
					}
					else {
						
						// For an unknown code, the app falls back to the stored session unless
						// m_nMode is 2, and appends a failure suffix to the current message.
						if(LoginNewActivity.m_nMode != 2)
							manualLogin();
						
						LoginNewActivity.m_strToast = LoginNewActivity.m_strToast + "失敗";
					}
					// If the failure came during a member query phase, the activity result with
					// "mode" 0 is delivered directly. Otherwise a toast is shown only when no
					// login succeeded and the message is longer than one character.
					if (m_nServiceMode == SERVICE_QUERY_MEMBER_LOGIN) {
	
						Intent intent = new Intent();
						intent.putExtra("mode", 0);
						LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
	
						LoginNewActivity.getInstance().doActivityResult(0, Activity.RESULT_OK, intent);
					} else if (m_nServiceMode == SERVICE_QUERY_MEMBER_REGISTER) {
	
						Intent intent = new Intent();
						intent.putExtra("mode", 0);
						LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
	
						LoginNewActivity.getInstance().doActivityResult(0, Activity.RESULT_OK, intent);
					}
					else if (!m_bLoginOK && LoginNewActivity.m_strToast.length() > 1){
						mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
					}
				}
				// Facebook, TWM
				else {
	
					// For Facebook and TWM, a server error returns the user to the login page.
					if (mMemberDTO.getReturnCode().equals("RET_SERVER_ERR")){
						mMessageHandler.sendEmptyMessage(HANDLER_MSG_TOLOGINPAGE);
					}
					else if (mMemberDTO.getReturnCode().equals("RET_AUTH_EXCEPTION")) {
						
						String strMsg = "";
						if (mMemberDTO.getCurrentMode() == mMemberDTO.MEMBER_ACCOUNT_LOGIN){
							strMsg = m_context.getString(R.string.login_failed);
						}
						else{
							
							if( mMemberDTO.getState().equals( "D" ) ){	
								
								strMsg = m_context.getString(R.string.err_account_invalid);											
					   	    }
						    else{
							
							    strMsg = m_context.getString(R.string.not_verify_mail);	
								
						    }
						}
						
						// The toast is queued before the page change, so it shows as the login
						// page opens.
						LoginNewActivity.m_strToast = strMsg;
						mMessageHandler.sendEmptyMessage(HANDLER_MAIL_CHECK);
						mMessageHandler.sendEmptyMessage(HANDLER_MSG_TOLOGINPAGE);
					}
					else if(m_bGetMember ){
						// For any other code, the member is fetched once using the reply's cookie
						// and guid, and the stored session is then restored.
						m_bGetMember = false;
						MySportActivity.m_strSessionId = mMemberDTO.getCookie();
						LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
						mMemberDTO.getMember(LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId, m_context.getString(R.string.dialog_message_1));
						manualLogin();
					}
				}
			}
			
		}catch (JSONException e) {	
					
		}		
	  }
	
	/**
	 * Replaces the DTO that onResult and later requests use.
	 */
	public void setMember( MemberDTO c_MemberDTO ){
		
		mMemberDTO = c_MemberDTO;
	}
		
	/**
	 * Sets an OK result with no extras, refreshes the screens and closes the login activity; a
	 * LoginNewActivity instance must exist.
	 */
	public static void finishFunction(){
		
		Intent intent = new Intent();
		LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
		
		updateLoginSettong();
		LoginNewActivity.getInstance().finish();
	}
	 
	private static void updateLoginSettong(){
		
		// The flag makes MySportActivity refresh user info later; only screens that are alive now
		// are updated at once.
		MySportActivity.m_bUpdateUserInfo	= true;
		if( MySportActivity.getInstance() != null ){	
			
			MySportActivity.getInstance().updateSetting();
		}
			
		if( SettingActivity.getInstance() != null ){					
				
			SettingActivity.getInstance().updateListView();
		}	
	}
	
	/**
	 * Sends one analytics event through the tracker created in the constructor.
	 */
	private void sendEvent(String category,String action,String label,Long value){		
		
		m_Tracker.send( new HitBuilders.EventBuilder()
	    .setCategory( category )
	    .setAction( action )
	    .setLabel( label )
	    .setValue( value )
	    .build() );	
    }
	
	/**
	 * Restores the session id, guid and nickname from preferences. MySportActivity opens only when
	 * a session id exists and the mode is not visitor, and exceptions are swallowed.
	 */
	public  void manualLogin(){

		Log.d("ss","manualLogin");
		try{
			
			// The user is marked as logged in before the stored session is checked, so this
			// happens even when no session turns out to be stored.
			if( LoginNewActivity.m_nLoginMode != LOGIN_VISITOR )
				MySportActivity.setLoginStatus( true );
			
			SharedPreferences settings = null;
			if( m_context != null ){
				settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);	
			}
			else
				return;
				MySportActivity.m_strSessionId = settings.getString("Session id", "");
				LoginNewActivity.m_strUserGuid = settings.getString("User guid", "");
				LoginNewActivity.m_strNickName = settings.getString("Nick name", "");
			if( !MySportActivity.m_strSessionId.equals("") && LoginNewActivity.m_nLoginMode != LOGIN_VISITOR ){

				
				m_bManualLogin	= true;
				startMySport(m_context);
			}
		}
		catch( Exception e ){
			
		}
    }
	
	/**
	 * Uses the DTO's cookie and guid when a cookie is present, otherwise keeps the current values.
	 * It stores SERVICE_QUERY_MEMBER, so the reply reaches the preference step in onResult.
	 */
	private void cls_queryMemberInfo(){
		
		MySportActivity.setLoginStatus( true );
		if( !mMemberDTO.getCookie().equals("") ){
			
			MySportActivity.m_strSessionId = mMemberDTO.getCookie();
			LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
		}
		
		MySharedPreferences.setIntData(LoginNewActivity.PREF_SERVICE_MODE, SERVICE_QUERY_MEMBER);	
		mMemberDTO.getMember(LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId, m_context.getString(R.string.dialog_message_1));
		Log.d("ss","url   queryMemberInfo = " + MySharedPreferences.getIntData(LoginNewActivity.PREF_SERVICE_MODE, -1));
    	
	}
	
	private void cls_queryMemberPreference(){
		// Does nothing without member data. Otherwise it caches the nickname, sets BMR and stores
		// the member row.
		MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
		if( memberWrapper == null )
			return;
		memberWrapper.memberId = LoginNewActivity.m_strUserGuid;
      	LoginNewActivity.m_strNickName = memberWrapper.nickname;
      	/**** 暂存  *****/
      	SharedPreferences settings = m_context.getSharedPreferences("EMAIL_PREF",Context.MODE_PRIVATE);
      	settings.edit().putString("Nick name", LoginNewActivity.m_strNickName).commit();
      	
      	LoginNewActivity.setBMR( memberWrapper );
      	
      	// Cleared before the preference request, so the preference reply does not route back into
      	// this method.
      	MySharedPreferences.setIntData(LoginNewActivity.PREF_SERVICE_MODE, -1);
      	
		// query member preference
		mMemberDTO.memberPreference(false, MySportActivity.m_strSessionId);
		
		Log.d("ss","url   queryMemberPreference = " + MySharedPreferences.getIntData(LoginNewActivity.PREF_SERVICE_MODE, -1));
		memberWrapper.insertMembersDB( memberWrapper );
		if( mMemberDTO.getState().equals( "U" ) ){	
			
			LoginNewActivity.m_strToast = m_context.getString(R.string.not_verify_mail);										
			mMessageHandler.sendEmptyMessage(HANDLER_MAIL_CHECK);
   	    }
		else if( mMemberDTO.getState().equals( "D" ) ){	
			
			LoginNewActivity.m_strToast = m_context.getString(R.string.err_account_invalid);										
			mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
   	    }
		// Always ends by refreshing the settings views through HANDLER_TOAST_3.
		mMessageHandler.sendEmptyMessage(HANDLER_TOAST_3);
	}

	/**
	 * Asks the Facebook Graph access_token_info endpoint about the cached token; the answer
	 * arrives in FBTokenResponseCallback.
	 */
	private void checkFBTokenValid(){	
		
	FBTokenResponseCallback callback = new FBTokenResponseCallback();
	Map<String,String> params = new HashMap<String, String>();
		
	params.put("client_id", "APPID");
	params.put("access_token", m_strOauthToken);
	
	asyncHttpClient.httpPost( "https://graph.facebook.com/oauth/access_token_info?", params, callback );
	}
	
	/**
	 * Records whether the token is valid and then posts the check message, so CheckFBLoginView
	 * runs with the value that the success or failure callback left.
	 */
	public class FBTokenResponseCallback implements AsyncHttpResponseInterface{

		public void onSuccess(String response) {
			
			try{	

				JSONObject jsonResponse = new JSONObject(response);
				// A token counts as valid only when the JSON has a non-null "expires_in". An
				// unparsable body leaves the previous value.
				if( !jsonResponse.isNull("expires_in") ){
				
					b_FBTokenValid	= true;
				}
				else{
					b_FBTokenValid = false;
				}
			}
			catch( JSONException e )
			{	
				;
			}
		}
		public void onFailure(String response) {
			
			b_FBTokenValid = false;
		}	
		public void onComplete() {
			
			mMessageHandler.sendEmptyMessage(HANDLER_MSG_CHECK_FBTOKEN);
		}

	}
	
	/**
	 * Does nothing during a forced update. When the SportsBank summary flag is 1, it only finishes
	 * the caller.
	 */
	public void startMySport(Context context){
		
		if( !m_forceUpdate ){ 
			
			if (SportsBankSummary_Activity.SPORTSBANK_SUMMARY_ACTIVITY == 1) {

				((Activity) context).finish();
			
			} else {
					
				// MySportActivity opens only when neither WorkoutDoneActivity nor GuestActivity is
				// alive. The caller is finished in either case.
				if (WorkoutDoneActivity.getInstance() == null && GuestActivity.getInstance() == null) {
					
					Intent intent = new Intent();
					if (StartActivity.m_sGCMNotify.equals("Y")) {
						intent.putExtra("gcmToNotify", "Y");
					}
					if (StartActivity.m_sGCMDialog.equals("Y")) {
						intent.putExtra("gcmToDialog", "Y");
					}
					GCMregister();
					// CLEAR_TOP with SINGLE_TOP reuses a MySportActivity already on the stack
					// instead of stacking a new one; the GCM extras pass through.
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
					intent.setClass( context, MySportActivity.class );
					intent.putExtra("MemberPreferenceQuery",m_bMemberPreferenceQuery);
					context.startActivity( intent );
					Log.d("ss","startActivity");
				}
				
				((Activity) context).finish();				
			}
		}
	}

	/**
	 * With an empty registration id, GCM registration starts; otherwise the existing id is sent
	 * through Utils. An UnsupportedOperationException from these calls skips registration.
	 */
	private void GCMregister(){
		
		try {
			
			GCMRegistrar.checkDevice(m_context);
			GCMRegistrar.checkManifest(m_context);
			AppGlobalVariable.m_GCMRegistrar_ID = GCMRegistrar.getRegistrationId(m_context);
			if (AppGlobalVariable.m_GCMRegistrar_ID.equals("")) {
				
				GCMRegistrar.register(m_context, "YOUR_GCM_SENDER_ID" );
			}else{
				
				Utils.addGCMUserToken(m_context);
			}
		} catch (UnsupportedOperationException e) {

		}	
	}
	public MemberDTO getMemberDTO(){
		
		return mMemberDTO;
	}
}
