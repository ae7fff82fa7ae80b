/*
 * Signs the user in to Plurk with OAuth in three steps: get a request token, let the user approve
 * it in a web page, then trade the returned PIN for an access token. onCreate starts a worker
 * thread running login, which posts its outcome to mMessageHandler. On success the handler opens
 * WebPagePlurkActivity on the authorization page. When that activity returns a PIN,
 * onActivityResult starts another thread running doHttpURLConnection, which saves the access token
 * in PlurkApi's static fields and shared preferences. The handler then finishes with RESULT_OK or
 * RESULT_CANCELED.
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

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.PlurkApi;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.solnonia.datamodel.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 此類別負責噗噗登入功能
 */
@SuppressLint("HandlerLeak")
public class PlurkLoginActivity extends Activity{

	// ===========================================================
	// Parameter
	// ===========================================================
	
	private final String PLURK_REQUEST_URL = "http://www.plurk.com/OAuth/request_token";	
	private final String PLURK_AUTHORIZATION_URL = "http://www.plurk.com/m/authorize";
	private final String PLURK_ACCESS_URL = "http://www.plurk.com/OAuth/access_token";
	/**
	 * Message codes the worker threads post to mMessageHandler; each handler branch first ends the
	 * wait dialog opened before that thread started.
	 */
	private final int HANDLER_DO_LOGIN = 1;
	private final int HANDLER_FAILED = 2;
	private final int HANDLER_LOGIN_OK = 3;
	/**
	 * Request code for startActivityForResult; onActivityResult does not check it.
	 */
	private final int PIN = 1;
	/**
	 * Written by login's worker thread before it posts HANDLER_DO_LOGIN, then read by the handler
	 * on the main thread.
	 */
	String m_strResult = "";
		

	/** 指定訊息*/
	private Handler mMessageHandler = new Handler() {

		// Runs on the thread that created the handler, the activity's main thread, so it may touch
		// the UI and finish the activity.
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_DO_LOGIN) {
				ShowMessageBFO.endWait();
				launchWebView(m_strResult);
				
			} else if (msg.what == HANDLER_FAILED) {
				ShowMessageBFO.endWait();
				Toast.makeText(PlurkLoginActivity.this,
						getString(R.string.login_failed), Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent();
				// A canceled result tells the caller that sign-in did not complete.
				setResult(RESULT_CANCELED, intent);
				finish();
			} else if (msg.what == HANDLER_LOGIN_OK) {
				ShowMessageBFO.endWait();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

		}

	};

	
	// ===========================================================
	// Function
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowMessageBFO.startWait(PlurkLoginActivity.this,
				getString(R.string.dialog_loading), true);
    	// Network calls cannot run on the main thread, so login runs here and reports back only
    	// through the handler.
    	Thread SendCommandToServerThread =  new Thread(new Runnable(){
            public void run() {
 				 login();
            }
    	});
    	SendCommandToServerThread.start();
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means the web page closed without a PIN; the activity finishes without setting a
        // result, which leaves Activity's default RESULT_CANCELED.
        if (data != null) {
            final String strKey = data.getExtras().getString("PIN");
    		ShowMessageBFO.startWait(PlurkLoginActivity.this,
    				getString(R.string.dialog_loading), true);
        	Thread SendCommandToServerThread =  new Thread(new Runnable(){
                public void run() {
     				// Exchanges the PIN, passed as the OAuth verifier, for an access token.
     				doHttpURLConnection(PLURK_ACCESS_URL,"GET",strKey);
                }
        	});
        	SendCommandToServerThread.start();
        	
        }else{
        	finish();
        }
    }   
	
	
	/** 噗噗 OAuth request token 流程
	 */
	private void login(){
		String strVlaue = "OAuth ";
		HttpURLConnection conn = null;
		boolean bOK = false;
		String strErr = "";
		String resultData = "";
		
		try {
		// There is no token or secret yet at this step, so both are passed as empty strings.
		Map<String, String> linkMap = PlurkApi.request_params("YOUR_PLURK_CONSUMER_KEY",
		 		    "YOUR_PLURK_CONSUMER_SECRET", "", "",
		 		    PLURK_REQUEST_URL, "GET",
		 		    "","","","");
		// The Authorization header is "OAuth " followed by the merged, signed parameters.
		strVlaue += PlurkApi.mergerHeaderParam(linkMap,true);
		URL url = new URL(PLURK_REQUEST_URL);
	    conn = (HttpURLConnection)url.openConnection();
	    conn.setRequestMethod("GET");
	    conn.setAllowUserInteraction(false);
	    conn.setUseCaches(false);
	    // Both connect and read wait up to 70 seconds.
	    conn.setConnectTimeout(70000);
	    conn.setReadTimeout(70000);				
	    conn.setRequestProperty("Authorization", strVlaue);	    		    
	    conn.connect();
		
	    InputStreamReader in = new InputStreamReader(conn.getInputStream());
	    BufferedReader buffer = new BufferedReader(in);					
		String inputLine = "";
		
		// Each line is appended with "\n", so a non-empty body always ends in a newline.
		while (true){
			inputLine = buffer.readLine();
			if (inputLine == null) {
				break;
			} else {									
				resultData += inputLine + "\n";
			}
		}
		
		in.close();
		buffer.close();
		// Reached only after the whole body is read; any caught exception leaves bOK false and
		// leads to HANDLER_FAILED.
		bOK = true;
		} catch (InvalidKeyException e1) {
			strErr = e1.getMessage();
		} catch (NoSuchAlgorithmException e1) {
			strErr = e1.getMessage();
		} catch (UnsupportedEncodingException e) {
			strErr = e.getMessage();
		} catch (ProtocolException e) {
			strErr = e.getMessage();
		} catch (IOException e) {
			strErr = e.getMessage();
		} finally {
			conn.disconnect();	
			// Set before the message is sent so the handler sees the response body.
			m_strResult = resultData;
			if(bOK){
				mMessageHandler.sendEmptyMessage(HANDLER_DO_LOGIN);
			}else{
				mMessageHandler.sendEmptyMessage(HANDLER_FAILED);
			}		
			Util.cls_showLog(
					Thread.currentThread().getStackTrace()[2],
					"PlurkLoginActivity 登錄失敗    err : "+strErr, Util.LogBlue, false);
		}
	}
	
	/** 開啟Web view， 登入噗噗
	 * @param strOauthToken
	 */
	private void launchWebView(String strOauthToken){
		// An empty response launches nothing.
		if (strOauthToken.length() > 0) {
			// Expects the secret in the first "&" field and the token in the second; for
			// "oauth_token_secret=s1&oauth_token=t1" the token becomes t1 and the secret s1.
			PlurkApi.m_strOauthToken = strOauthToken.split("&")[1].replace("oauth_token=", "");
			PlurkApi.m_strOauthTokenSecret = strOauthToken.split("&")[0].replace("oauth_token_secret=", "");
			Intent intent = new Intent();
		    intent.setClass(PlurkLoginActivity.this, WebPagePlurkActivity.class);
		    intent.putExtra("URL", PLURK_AUTHORIZATION_URL +"?oauth_token="+ PlurkApi.m_strOauthToken);
		  	// The PIN comes back through onActivityResult.
		  	startActivityForResult(intent, PIN);
		 }		
	}
	
	/** 以驗證碼換取 access token 並儲存
	 */
	private void doHttpURLConnection(String httpURL,String strMethod,String OauthVerifier ) {
		HttpURLConnection conn = null;
		BufferedReader buffer = null;
		String strVlaue = "OAuth ";
		boolean bOK = false;	
		
		try {
			// Passes the request token, its secret and the verifier, so the signature covers all
			// three.
			Map<String, String> linkMap = PlurkApi.request_params("YOUR_PLURK_CONSUMER_KEY",
			 		    "YOUR_PLURK_CONSUMER_SECRET", PlurkApi.m_strOauthToken, PlurkApi.m_strOauthTokenSecret,
			 		    httpURL, strMethod,
			 		    OauthVerifier,"","","");
		
			strVlaue += PlurkApi.mergerHeaderParam(linkMap,true);
			
			URL url = new URL(httpURL);
		    conn = (HttpURLConnection)url.openConnection();
		    // The request is always sent as GET; strMethod only goes into the signed parameters.
		    conn.setRequestMethod("GET");
		    conn.setAllowUserInteraction(false);
		    conn.setUseCaches(false);
		    conn.setConnectTimeout(70000);
		    conn.setReadTimeout(70000);				
		    conn.setRequestProperty("Authorization", strVlaue);	    		    
		    conn.connect();
			
		    InputStreamReader in = new InputStreamReader(conn.getInputStream());
		    buffer = new BufferedReader(in);					
			String inputLine = "";
			String resultData = "";
			while (true){
				inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				} else {									
					resultData += inputLine + "\n";
				}
			}
			
			// The token is the last field, so it carries the body's trailing newline; for
			// "oauth_token_secret=s2&oauth_token=t2\n" this gives token t2 and secret s2.
			PlurkApi.m_strOauthToken = resultData.split("&")[1].replace("oauth_token=", "").replace("\n", "");
			PlurkApi.m_strOauthTokenSecret = resultData.split("&")[0].replace("oauth_token_secret=", "");
			// Saves the token and secret in private preferences so they can be read later under
			// these two keys.
			SharedPreferences settings = getSharedPreferences("PLURK_API_PREF", MODE_PRIVATE);
			
			settings.edit().putString("Oauth token", PlurkApi.m_strOauthToken).commit();
			settings.edit().putString("Oauth token secret",	PlurkApi.m_strOauthTokenSecret).commit();
			
			conn.disconnect();	
			in.close();
			buffer.close();
			bOK = true;
			
		} catch (InvalidKeyException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (ProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Closes the reader and connection again in case an exception skipped the closes
			// inside the try.
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			// HANDLER_LOGIN_OK makes the handler finish with RESULT_OK.
			if(bOK){
				mMessageHandler.sendEmptyMessage(HANDLER_LOGIN_OK);
			}else{
				mMessageHandler.sendEmptyMessage(HANDLER_FAILED);
			}
		}
	}
}
