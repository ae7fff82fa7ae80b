/*
 * Runs a Facebook login as soon as the activity opens, fetches the user's id, name, picture and
 * email, and finishes with a result for the caller. onCreate builds the shared Facebook and
 * AsyncFacebookRunner objects in FBUtility, restores the stored session, registers the auth
 * listener and clicks the login button in code. A successful auth leads to requestUserData, whose
 * response reaches UserRequestListener.onComplete. That method checks the response and the
 * session, may save the token and user id, and posts a message. mMessageHandler then sets
 * RESULT_OK or result code 0 and finishes the activity.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.internal.Utility;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.FBBaseRequestListener;
import com.ixvinix.mhealth.bfo.FBLoginButton;
import com.ixvinix.mhealth.bfo.FBSessionEvents;
import com.ixvinix.mhealth.bfo.FBSessionStore;
import com.ixvinix.mhealth.bfo.FBUtility;
import com.solnonia.datamodel.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FacebookLoginActivity extends Activity{

	/**
	 * Message codes handled by mMessageHandler; only HANDLER_LOGIN_OK and HANDLER_FACEBOOK_FINISH
	 * are posted by this class's own code.
	 */
	private final int HANDLER_CLOSE_DIALOG = 0;
	private final int HANDLER_TOAST = 1;
	private final int HANDLER_TOAST_2 = 2;
	private final int HANDLER_LOGIN_OK = 3;
	private final int HANDLER_FACEBOOK_FINISH = 5;
	private String m_strToast = "";
	/**
	 * Used as the request code given to the login button and matched in onActivityResult, and also
	 * as the failure result code; its value 0 equals Activity.RESULT_CANCELED.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	public  boolean             m_bUseSDK                    = true;
	/**
	 * Requested at login and copied into the list used when a closed session is reopened for read.
	 */
	private String[] permissions    = {
        "email",
        "user_birthday",
        "public_profile",
        "user_friends"
};
	public static FBLoginButton mFBLoginButton;
	public static boolean mShareLogin = false;
	/**
	 * Counts session reopen attempts in onComplete; it is reset to 0 on each successful auth,
	 * which allows a single retry of the user request.
	 */
	public static int n_Count;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login);
		// These FBUtility objects must exist before the next lines run, because restore, init and
		// requestUserData all use them.
		FBUtility.mFacebook = new Facebook(getString(R.string.applicationId));
	      FBUtility.mAsyncRunner = new AsyncFacebookRunner(FBUtility.mFacebook);

		mFBLoginButton = (FBLoginButton)findViewById(R.id.login);
		FBSessionStore.restore(FBUtility.mFacebook, this);
		FBSessionEvents.addAuthListener(new FbAPIsAuthListener());
		FBSessionEvents.addLogoutListener(new FbAPIsLogoutListener());
		
		mFBLoginButton.init(this, AUTHORIZE_ACTIVITY_RESULT_CODE, FBUtility.mFacebook, permissions);

		// performClick runs the button's click handler at once, so the login step starts without
		// the user tapping anything.
		mFBLoginButton.performClick();
	}
	
	public class FbAPIsAuthListener implements FBSessionEvents.AuthListener {

        public void onAuthSucceed() {
            n_Count = 0;
            requestUserData();
  	    }

        public void onAuthFail(String error) {
        }
	  }
	
	public class FbAPIsLogoutListener implements FBSessionEvents.LogoutListener {

        public void onLogoutBegin() {
        }

        public void onLogoutFinish() {
            
        }
      }

	/**
	 * The "fields" parameter limits the "me" response to name, picture and email plus the id; the
	 * result comes back through UserRequestListener.
	 */
	public void requestUserData() 
	{
	       
	        Bundle params = new Bundle();
	        params.putString("fields", "name, picture, email");
	        FBUtility.mAsyncRunner.request("me", params, new UserRequestListener());
	}
	
	/**
	 * Every error callback logs the exception, posts HANDLER_FACEBOOK_FINISH so the activity
	 * closes with result code 0, and then passes the error to the base listener.
	 */
	public class UserRequestListener extends FBBaseRequestListener {

        public void onFacebookError(FacebookError e, final Object state) {
        	Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"FB-onFacebookError: "+ e.toString(),Util.LogRed, false);
        	mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
        	super.onFacebookError(e, state);
        }
        
        public void onFileNotFoundException(FileNotFoundException e, final Object state) {
        	Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"FB-onFileNotFoundException: "+ e.toString(),Util.LogRed, false);
        	mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
        	super.onFileNotFoundException(e, state);
        }

        public void onIOException(IOException e, final Object state) {
        	Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"FB-onIOException: "+ e.toString(),Util.LogRed, false);
        	mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
        	super.onIOException(e, state);
        }

        public void onMalformedURLException(MalformedURLException e, final Object state) {
        	Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"FB-onMalformedURLException: "+ e.toString(),Util.LogRed, false);
        	mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
        	super.onMalformedURLException(e, state);
      }


        /**
         * The order of steps is: parse the id, save the token, make sure a session exists and is
         * open, check the id, save preferences unless mShareLogin is set, and then report success.
         */
        public void onComplete(final String response, final Object state) 
        {

        JSONObject jsonObject = null;
        try 
        {
              jsonObject = new JSONObject(response);
              
              // A response without "id" throws JSONException. It is caught below and the activity
              // finishes with the failure result.
              FBUtility.userUID = jsonObject.getString("id");

              // The token is copied before the session checks, so LoginNewActivity holds it even
              // when this path later ends in failure.
              LoginNewActivity.m_strOauthToken   = FBUtility.mFacebook.getAccessToken();
              
              Session session = FBUtility.mFacebook.getSession();
              String       strAppID = Utility.getMetadataApplicationId(FacebookLoginActivity.this.getBaseContext());
              
              List<String> permissionList = new ArrayList<String>();
			  
			  for(int i = 0 ; i < permissions.length ; i++)
			  {
				  permissionList.add(permissions[i]);
			  }
			  
              // A missing or closed session is first detached from the Facebook object and then
              // replaced by a new one built with the manifest's application id and made active.
              if(session == null || session.isClosed())
              {
            	  FBUtility.mFacebook.setSession(null);
                  Session.Builder                     builder     = new Session.Builder(FacebookLoginActivity.this.getBaseContext())
                  .setApplicationId(strAppID);
                  session                                   = builder.build();
                  Session.setActiveSession(session);
              }
              
              // open session
              if(!session.isOpened())
              {
                  // openForRead starts the session opening, and isOpened was false when this
                  // branch was chosen, so the request is retried instead of continuing to the
                  // success path.
                  Session.OpenRequest             openRequest = new Session.OpenRequest(FacebookLoginActivity.this);
                  if(openRequest != null)
                  {
                      openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
                      openRequest.setPermissions(permissionList);
                      openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                      session.openForRead(openRequest);
                  }
                  
                  // Worked example: n_Count goes from 0 to 1 on the first unopened session, so the
                  // request is sent again. If the retry finds the session still unopened, it goes
                  // to 2 and the activity finishes with the failure result.
                  n_Count++;
                  
                  if(n_Count <= 1)
                  {
                	  requestUserData();
                	  return;
                  }
                  mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
                  return;
              }

              // A null or empty id ends the flow with result code 0 and saves nothing.
              if(FBUtility.userUID == null)
              {
            	  mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
            	  return;
              }
              
              if(FBUtility.userUID != null && FBUtility.userUID.length() < 1)
              {
            	  mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
            	  return;
              }

              // When mShareLogin is true the token and id are not saved, and the activity still
              // finishes with RESULT_OK.
              if(mShareLogin == false)
              {
                   LoginNewActivity.m_nLoginMode = 1;
                   SharedPreferences settings = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
                   // Each value is written and committed in its own editor, so the three keys are
                   // stored one after another.
                   settings.edit().putString("Oauth token", LoginNewActivity.m_strOauthToken).commit();
                   settings.edit().putString("User id", FBUtility.userUID).commit();
                   settings.edit().putInt("Login mode", LoginNewActivity.m_nLoginMode).commit();
              }
              
              mMessageHandler.sendEmptyMessage(HANDLER_LOGIN_OK);

              
        } catch (JSONException e) {
        	mMessageHandler.sendEmptyMessage(HANDLER_FACEBOOK_FINISH);
        }
        }
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	}

	@Override
	public void onStart(){
	    super.onStart();
	}

	@Override
	public void onStop(){
	    super.onStop();
	}

	/**
	 * Only request code 0 is forwarded to the Facebook object, which finishes the authorization
	 * started by the login button; all other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
	    switch(requestCode) {
	        case AUTHORIZE_ACTIVITY_RESULT_CODE: {
                 FBUtility.mFacebook.authorizeCallback(requestCode, resultCode, data);
	             break;
	        }
	        default: {
	             break;             
	        }
	    }
	}

	/**
	 * The Handler is created while the activity is constructed, so handleMessage runs on that
	 * thread's looper. Request callbacks post here instead of calling setResult and finish
	 * themselves.
	 */
	@SuppressLint("ShowToast")
	Handler       mMessageHandler       = new Handler()
	{
	      @Override
	      public void handleMessage(Message msg) 
	      {
	    	  if(msg.what == HANDLER_CLOSE_DIALOG)
	    	  {
	    	  }
	    	  else if(msg.what == HANDLER_TOAST)
	    	  {
	    		  Toast.makeText(FacebookLoginActivity.this, m_strToast, Toast.LENGTH_LONG).show();
	    	  }
	    	  else if(msg.what == HANDLER_TOAST_2)
	    	  {
	    		  Toast.makeText(FacebookLoginActivity.this, "Service 有問題", Toast.LENGTH_SHORT).show();
	    	  }
	    	  else if(msg.what == HANDLER_LOGIN_OK)
	    	  {
	    		  
	    		  // An empty intent with RESULT_OK tells the caller that login succeeded; the
	    		  // token and id are kept in static fields and, unless mShareLogin is set, in
	    		  // preferences.
	    		  Intent intent = new Intent();
	    		  setResult(Activity.RESULT_OK, intent);
	    		  finish();
	    	  }
	    	else if(msg.what == HANDLER_FACEBOOK_FINISH)
	    	    {
               	  // The failure path finishes with result code 0, the same value as
               	  // RESULT_CANCELED.
               	  Intent intent = new Intent();
               	  setResult(AUTHORIZE_ACTIVITY_RESULT_CODE, intent);
               	  finish();
	    	    }
	    	  }
	      };
	
}
