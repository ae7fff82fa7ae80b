/*
 * Runs the TWM sign-in. On creation it opens WebPageTWMActivity for a result. When that page
 * returns a user id and sub id, the activity asks MemberDTO to log in with them. MemberDTO reports
 * back through the onResult callbacks, because onCreate registers this activity as its interface
 * before the first call into it. The parsed return code decides the outcome, which is posted to
 * mMessageHandler; the handler shows a toast on failure, sets the activity result and finishes.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.LoginHandler;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.datamodel.Util;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class TWMLoginActivity extends Activity implements HttpRequestInterfaceBFO
{
	private Context m_context ;
	private LoginHandler m_handler ;
	/**
	 * Request code passed to startActivityForResult in Login() and matched again in
	 * onActivityResult.
	 */
	private final int REQ_LOGIN = 1 ;
	
	private MemberDTO mMemberDTO = null;
	/**
	 * What codes posted from onResult to mMessageHandler.
	 */
	private final int HANDLER_FAILED = 1;
    private final int HANDLER_LOGIN_OK = 2;
	/**
	 * Kept from the web page result so onResult can store them in EMAIL_PREF once the server
	 * accepts the login.
	 */
	private String m_strUserId = "";
	private String m_strSubId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		mMemberDTO = new MemberDTO();
		// MemberDTO needs this callback target before Login() can lead to loginTWM, whose replies
		// arrive in onResult.
		mMemberDTO.setInterface(this);
		m_handler = new LoginHandler(m_context);
		Login();
	}

	@Override
	protected void onPause() 
	{		
		super.onPause();
		// Close the progress dialog
		 Util.cls_closeProgress(); 
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Starts as a failure with the generic message. Only a RESULT_OK reply whose UserId is
		// longer than one character switches to the server login path.
		boolean bLoginOK = false;
		String strErrorMsg = getString(R.string.login_failed);
		if ((REQ_LOGIN == requestCode) && (RESULT_OK == resultCode) ){
			Bundle bundle = data.getExtras();
			String strUserId = bundle.getString("UserId");
			String strSubId = bundle.getString("SubId");
			if(strUserId != null && strUserId.length() > 1){
				m_strUserId = strUserId;
				m_strSubId = strSubId;
				bLoginOK = true;
				// A login mode of -1 selects the loginTWM overload with an extra 5000 argument;
				// any other mode uses the shorter call.
				if(LoginNewActivity.m_nLoginMode != -1){ // 一般登入
					mMemberDTO.loginTWM(strUserId, strSubId, true, getString(R.string.twm_logining)); // 登入	
				}else{
					mMemberDTO.loginTWM(strUserId, strSubId, true, getString(R.string.twm_logining), 5000); // 登入
				}
				
				// The progress dialog opens on the UI thread and is closed again in onPause.
				runOnUiThread(new Runnable() {
					public void run() {
						Util.cls_openProgress(m_context, "登入中...");
					}
				});
			}
		}else if(REQ_LOGIN == requestCode) {
			bLoginOK = false;
			Bundle bundle = null ;
			if (data == null){
				strErrorMsg = "";
			} else {
				bundle = data.getExtras();
			}
			if(bundle != null){
				int returnCode = bundle.getInt("ReturnCode");
				// Return codes reported by WebPageTWMActivity
				if(returnCode == 1){
					strErrorMsg = getString(R.string.err_account_not_exist);
				}else if (returnCode == 5){
					strErrorMsg = getString(R.string.err_password);
				}else if (returnCode == 6){
					strErrorMsg = "";
				}
			}
		}
		// Messages of one character or less are not shown, but every failure still finishes the
		// activity. This includes a RESULT_OK reply whose UserId is null or a single character.
		if(!bLoginOK){
			 if(strErrorMsg.length() > 1){
				 ShowMessageBFO.showToastMessage(this, strErrorMsg);
			 }
			finish();
		}
	}

	private void Login()
	{
		Intent intent = new Intent();
		intent.setClass(this, WebPageTWMActivity.class);
		startActivityForResult(intent, REQ_LOGIN);
	}


	/**
	 * Optional failure text set in onResult and read by mMessageHandler; while it stays empty, the
	 * handler falls back to login_failed.
	 */
	String m_strMsg = "";
	/**
	 * Required by HttpRequestInterfaceBFO but left empty here.
	 */
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	@Override
	public void onResult(String strResult) {
		boolean bOK = false;
		m_strMsg = "";
		try{
			// An empty reply outside mode 8 first fetches the member and preferences with the
			// stored GUID and session id, and then parsing continues.
			if (strResult.equals("")){
				int currentMode = mMemberDTO.getCurrentMode();
				if(currentMode != 8){
					mMemberDTO.getMember(LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId , getString(R.string.dialog_message_1));
					mMemberDTO.memberPreference(false, MySportActivity.m_strSessionId); // Get member's preference
				}	
			}
			
			mMemberDTO.parseJson(strResult);
			if(mMemberDTO.getReturnCode().equals("RET_OK")){
				
				MemberWrapper memberWrapper = mMemberDTO.getMemberWrapper();
				// A missing member or empty nickname is the first-login path: GUID, login status,
				// mode 2 and credentials are stored, and then the member is fetched and saved to
				// the database. A member that already has a nickname only updates the nickname and
				// BMR, then returns without posting any message, so the activity stays open.
				if (memberWrapper == null || memberWrapper.nickname.equals("")){
					LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
					MySportActivity.setLoginStatus(true);
					LoginNewActivity.m_nLoginMode = 2;

					// Each edit is committed separately, so the three values are written as three
					// synchronous saves under EMAIL_PREF.
					SharedPreferences settings = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
					settings.edit().putString("User id", m_strUserId).commit();
					settings.edit().putString("Oauth token", m_strSubId).commit();
					settings.edit().putInt("Login mode", LoginNewActivity.m_nLoginMode).commit();		
					
					// Replaced before getMember and memberPreference, which take the session id as
					// an argument.
					MySportActivity.m_strSessionId = mMemberDTO.getCookie(); // Update the session ID that get in login
					int currentMode = mMemberDTO.getCurrentMode();
					if(currentMode == 8){
						m_handler.manualLogin();
					}
					mMemberDTO.getMember(LoginNewActivity.m_strUserGuid, false, MySportActivity.m_strSessionId , getString(R.string.dialog_message_1));
					mMemberDTO.memberPreference(false, MySportActivity.m_strSessionId); // Get member's preference
					MemberWrapper memberWrapper2 = mMemberDTO.getMemberWrapper();
					memberWrapper2.insertMembersDB(memberWrapper2);
					
					Intent intent = new Intent();				
					setResult(RESULT_OK, intent);
					
					bOK = true;
					// 直接關閉登入頁面
					if(LoginNewActivity.getInstance() != null){
						LoginNewActivity.getInstance().finish();
					}
				}else{
					LoginNewActivity.m_strNickName = memberWrapper.nickname;
					LoginNewActivity.setBMR(memberWrapper);
					return;
				}	
			}
			else if(mMemberDTO.getReturnCode().equals("RET_SERVER_ERR"))
			{
				bOK = false;
			}
			else if(mMemberDTO.getReturnCode().equals("RET_AUTH_EXCEPTION"))
			{
				bOK = false;
				m_strMsg = getString(R.string.login_failed);
			}
			else{
				bOK = false;
			}	
		} catch (JSONException e) {
			bOK = false;
			e.printStackTrace();
			e.getMessage();
		}
		// The outcome goes through mMessageHandler so that the toast, setResult and finish run on
		// the handler's thread.
		if(bOK){
			mMessageHandler.sendEmptyMessage(HANDLER_LOGIN_OK);
		}else{
			mMessageHandler.sendEmptyMessage(HANDLER_FAILED);
		}	
	}	

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    private Handler mMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	
          if (msg.what == HANDLER_FAILED) {
        	  String strMsg = "";  			
  			 // The stored message is used only when it is longer than one character.
  			 if(m_strMsg.length() > 1){
  				strMsg = m_strMsg;
  			 }else{
  				strMsg = getString(R.string.login_failed);
  			 }
  			Toast.makeText(TWMLoginActivity.this, strMsg, Toast.LENGTH_LONG).show();    
        	Intent intent = new Intent();	
        	TWMLoginActivity.this.setResult(RESULT_CANCELED, intent);
            finish();			
          }else if(msg.what == HANDLER_LOGIN_OK){
        	Intent intent = new Intent();	
            TWMLoginActivity.this.setResult(RESULT_OK, intent);
  		    finish();          	  
          }
          
        }
      };	
	
}
