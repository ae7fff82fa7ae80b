/*
 * Runs a three-step OAuth sign-in against Twitter. onCreate fetches a request token on a worker
 * thread, and mMessageHandler then opens WebPageTwitterActivity on the authorize URL. The verifier
 * that page returns is exchanged, on another worker thread, for an access token, user id and
 * screen name. Each worker posts a what code to mMessageHandler, which closes the wait dialog and
 * then either continues or sets the result and finishes. The request token and secret are passed
 * between steps through static fields of TwitterApi.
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

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.bfo.TwitterApi;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class TwitterLoginActivity  extends Activity {
	/**
	 * The three OAuth endpoints, used in order: request token, user authorization page, access
	 * token.
	 */
	private final String TWITTER_REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	private final String TWITTER_AUTHORIZATION_URL = "https://api.twitter.com/oauth/authorize";
	private final String TWITTER_ACCESS_URL = "https://api.twitter.com/oauth/access_token";
	
	/**
	 * Message codes for mMessageHandler: continue to the authorization page, report failure, or
	 * report success.
	 */
	private final int HANDLER_DO_LOGIN = 1;
	private final int HANDLER_FAILED = 2;
    private final int HANDLER_LOGIN_OK = 3;
    /**
     * Raw request-token response, written by the worker thread before it posts HANDLER_DO_LOGIN
     * and then read by the handler.
     */
    String m_strResult = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ShowMessageBFO.startWait(this, getString(R.string.dialog_loading), true);
		// login() does blocking network I/O, so it runs on a new thread and reports back only
		// through mMessageHandler.
		Thread SendCommandToServerThread = new Thread(new Runnable() {
			public void run() {
				login();
			}
		});
		SendCommandToServerThread.start();	
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	// Request code of the authorization web page
	private final int PIG = 1;
	// data
	public String m_strUserId = "";
	/**
	 * Filled from the access-token response; they stay in these fields and are not put into the
	 * result intent.
	 */
	public String m_strScreenName = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A return without data, such as a closed authorization page, ends the sign-in. Results
		// that carry data but another request code are ignored.
		if (data != null){
			switch (requestCode) 
			{						
				case (PIG):
					// The authorization page returns the verifier under the PNG extra, and it is
					// exchanged together with the stored request token at the access URL.
					final String strKey = data.getExtras().getString("PNG");
 					ShowMessageBFO.startWait(this, getString(R.string.dialog_loading), true);
					Thread SendCommandToServerThread = new Thread(new Runnable() {
						public void run() {
							doHttpURLConnection(TWITTER_ACCESS_URL, "GET", strKey);
						}
					});
					SendCommandToServerThread.start();					
					 break;						 
				default:
					break;
			}
	    }else{
	    	
	    	finish();
	    }			 
	}

	private void login()
	{
		String strVlaue = "OAuth ";
		String resultData = "";
		HttpURLConnection conn = null;
		boolean bOK = false;
		try {
			// The request-token call is signed with an empty token, secret and verifier, and the
			// merged parameters go into the Authorization header after the OAuth prefix.
			Map<String, String> linkMap = TwitterApi.request_params("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", "", "", TWITTER_REQUEST_URL, "GET", "");
			strVlaue += TwitterApi.mergerHeaderParam(linkMap, true);
			URL url = new URL(TWITTER_REQUEST_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setAllowUserInteraction(false);
			conn.setUseCaches(false);
			// Both timeouts are 70000 ms, which is 70 seconds.
			conn.setConnectTimeout(70000);
			conn.setReadTimeout(70000);
			conn.setRequestProperty("Authorization", strVlaue);
			conn.connect();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			while (((inputLine = buffer.readLine()) != null)) {
				// Each line is kept with a newline appended, so the last pair of the body carries
				// a trailing newline.
				resultData += inputLine + "\n";
			}
			in.close();
			buffer.close();
			bOK = true;
		} catch (InvalidKeyException e) {

		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {

		} catch (ProtocolException e) {

		} catch (IOException e) {

		} finally {
			if (conn != null){
				conn.disconnect();
			}	
			// The finally block reports back on every path. Any caught exception leaves bOK false,
			// so HANDLER_FAILED is posted with whatever text was read so far.
			m_strResult = resultData;
			if(bOK == true){
				mMessageHandler.sendEmptyMessage(HANDLER_DO_LOGIN);
			}else{
				mMessageHandler.sendEmptyMessage(HANDLER_FAILED);
			}
		}
	}
	
    private void launchWebView(String strOauthToken) {
        // An empty response opens nothing. Otherwise the first two &-separated pairs become the
        // token and secret with their key prefixes removed; for example,
        // oauth_token=A&oauth_token_secret=B&x=y gives A and B. Both are kept in TwitterApi for
        // doHttpURLConnection.
        if (strOauthToken.length() > 0) {
        	TwitterApi.m_strOauthToken = strOauthToken.split("&")[0].replace("oauth_token=", "");
        	TwitterApi.m_strOauthTokenSecret = strOauthToken.split("&")[1].replace("oauth_token_secret=", "");
          
    		Intent intent = new Intent();
    		intent.setClass(this, WebPageTwitterActivity.class);
    		intent.putExtra("URL", TWITTER_AUTHORIZATION_URL + "?oauth_token=" + TwitterApi.m_strOauthToken);
    		startActivityForResult(intent, PIG);
        }
    }
	
	private void doHttpURLConnection (String httpURL, String strMethod, String OauthVerifier) {        
        String strVlaue = "";     
        HttpClient client = new DefaultHttpClient();
        boolean bOK = false;
        try {               
        	// This time the stored request token, its secret and the verifier are signed. The
        	// merged parameters are sent as a query string on a GET rather than as a header.
        	Map<String, String> linkMap = TwitterApi.request_params("YOUR_TWITTER_CONSUMER_KEY", 
                    "YOUR_TWITTER_CONSUMER_SECRET",
                    TwitterApi.m_strOauthToken,  TwitterApi.m_strOauthTokenSecret, 
                    httpURL, strMethod, OauthVerifier);
        	strVlaue += TwitterApi.mergerHeaderParam(linkMap, false);
        	HttpGet request = new HttpGet(httpURL + "?" + strVlaue );         
            HttpResponse response = client.execute(request);         
            String retSrc = EntityUtils.toString(response.getEntity());      
            // Fewer than four pairs makes an index lookup fail, and rethrowing it as IOException
            // sends it to the same catch as network errors.
            try {
            	// Response format: oauth_token=...&oauth_token_secret=...&user_id=...&screen_name=...
            	TwitterApi.m_strOauthToken = retSrc.split("&")[0].replace("oauth_token=", "");
            	TwitterApi.m_strOauthTokenSecret = retSrc.split("&")[1].replace("oauth_token_secret=", "");
            	m_strUserId = retSrc.split("&")[2].replace("user_id=", "");
            	m_strScreenName = retSrc.split("&")[3].replace("screen_name=", "");
	    	   } catch (Exception e) {
	    	    // Missing fields are reported as a failed sign-in
	    	    throw new IOException("Unexpected access token response");
	    	   }
            
            // Saved only when parsing succeeded.
            SharedPreferences settings = getSharedPreferences("TWITTER_API_PREF", Context.MODE_PRIVATE);
        	// Only the access token and secret are persisted under TWITTER_API_PREF, each in its
        	// own synchronous commit.
        	settings.edit().putString("Oauth token", TwitterApi.m_strOauthToken).commit();
        	settings.edit().putString("Oauth token secret", TwitterApi.m_strOauthTokenSecret).commit();
        	bOK = true;
        } catch (InvalidKeyException e) {
        	
        } catch (NoSuchAlgorithmException e) {
        	
        } catch (UnsupportedEncodingException e) {	
        	
        } catch (ProtocolException e) {	
        	
        } catch (IOException e) {     
  	  
        } finally {
            // The client is shut down on every path before the outcome is posted; bOK becomes true
            // only after both preferences have been saved.
            client.getConnectionManager().shutdown();
            if(bOK == true){
				mMessageHandler.sendEmptyMessage(HANDLER_LOGIN_OK);
			}else{
				mMessageHandler.sendEmptyMessage(HANDLER_FAILED);
			}           
        }         
    }
	
    /**
     * Built while the activity is constructed, so it runs on the main thread. Each branch closes
     * the wait dialog opened before the matching worker thread started.
     */
    private Handler mMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          if (msg.what == HANDLER_DO_LOGIN) {
  			ShowMessageBFO.endWait();          	  
            launchWebView(m_strResult);            
          }else if (msg.what == HANDLER_FAILED) {
  			ShowMessageBFO.endWait();          	  
  			Toast.makeText(TwitterLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();    
        	Intent intent = new Intent();	
  		    TwitterLoginActivity.this.setResult(RESULT_CANCELED, intent);
            finish();			
          }else if(msg.what == HANDLER_LOGIN_OK){
        	ShowMessageBFO.endWait();
        	Intent intent = new Intent();	
  		    TwitterLoginActivity.this.setResult(RESULT_OK, intent);
  		    finish();            
          }
          
        }
      };	
	
}
