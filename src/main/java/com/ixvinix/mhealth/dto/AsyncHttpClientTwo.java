/*
 * Sends HTTP GET and POST requests on a background thread and reports the result through an
 * AsyncHttpResponseInterface, much as AsyncHttpClient does. Its ResponseHandler is a plain object
 * that the worker thread calls directly, so onSuccess, onFailure and onComplete run on that
 * background thread. Timeouts come from the timeout field or from a per-call value on one POST
 * overload, and one GET overload can skip value encoding. An empty cookie string is replaced by a
 * session id read from shared preferences. The preferences come from whichever of three activities
 * currently has an instance.
 */
package com.ixvinix.mhealth.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.StartActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncHttpClientTwo {
	
    /**
     * Values for Message.what that cls_sendData uses to choose between onSuccess and onFailure.
     */
    private static int RESPONSE_SUCCESS = 1;
    private static int RESPONSE_FAILURE = 2;
    /**
     * Defaults that sendRequest merges under each call's options; only the constructor writes to
     * this map.
     */
    private Map<String, Object> options = new HashMap<String, Object>();
    
    /**
     * Connect and read timeout in milliseconds (30 seconds), used by every request path that takes
     * no timeout argument.
     */
    private int timeout = 30000;
 
    /*
     * AsyncHttpClientTwo
     */
    public AsyncHttpClientTwo() {
        // charset stays UTF-8 unless a direct caller of sendRequest overrides it; keys set to null
        // here still resolve to null after the merge.
        options.put("charset", "UTF-8");
        options.put("url", "");
        options.put("type", "POST");
        options.put("params", null);
        options.put("cookie", null);
        options.put("callback", null);
    }
    
    
    /*
     * Send an HTTP POST request. (No params)
     */
    public void httpPost(String url, AsyncHttpResponseInterface responseCallback) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "POST");
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
    }
    
    /*
     * Send an HTTP GET request. (No params)
     */
    public void httpGet(String url, AsyncHttpResponseInterface responseCallback) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "GET");
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
    }
 
    /*
     * Send an HTTP POST request.
     */
    public void httpPost(String url, Map<String, String> params, AsyncHttpResponseInterface responseCallback) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "POST");
        newOptions.put("params", params);
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
    }
 
    /*
     * Send an HTTP GET request.
     */
    public void httpGet(String url, Map<String, String> params, AsyncHttpResponseInterface responseCallback) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "GET");
        newOptions.put("params", params);
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
    }
 
    /*
     * Send an HTTP POST request. (with HTTP Cookie)
     */
    public void httpPost(String url, Map<String, String> params, String cookie, AsyncHttpResponseInterface responseCallback) {
    	// Delegates with the instance's default timeout.
    	httpPost(url, params, cookie, responseCallback, timeout);
    } 
    /**
     * Same as the four-argument POST but with its own connect and read timeout in milliseconds.
     * This is the only public overload that passes a timeout through; the others use the field.
     */
    public void httpPost(String url, Map<String, String> params, String cookie, AsyncHttpResponseInterface responseCallback, int timeout) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "POST");
        newOptions.put("params", params);
        newOptions.put("cookie", cookie);
        newOptions.put("callback", responseCallback);
        
        sendRequest(newOptions, timeout);
    }
 
    /*
     * Send an HTTP GET request. (with HTTP Cookie)
     */
    public void httpGet(String url, Map<String, String> params, String cookie, AsyncHttpResponseInterface responseCallback) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "GET");
        newOptions.put("params", params);
        newOptions.put("cookie", cookie);
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
    }
    
    /*
     * Send an HTTP GET request. (with HTTP Cookie; "false" skips URL encoding)
     */
    public void httpGet(String url, Map<String, String> params, String cookie, AsyncHttpResponseInterface responseCallback, String p_boolean_encode) {
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "GET");
        newOptions.put("params", params);
        newOptions.put("cookie", cookie);
        newOptions.put("callback", responseCallback);
        // Stored as a string. Only the exact value "false" turns encoding off in sendRequest; null
        // or any other value keeps it on.
        newOptions.put("encode", p_boolean_encode);
        sendRequest(newOptions);
    }
    
    /**
     * Uses the instance timeout field.
     */
    public void sendRequest(Map<String, Object> newOptions) {
    	sendRequest(newOptions, timeout);
    }
    
    /**
     * Merges newOptions over the defaults, pulls out the typed values and starts one worker thread
     * per call, returning immediately. The timeout parameter shadows the field, so the worker uses
     * the value passed here.
     */
    public void sendRequest(Map<String, Object> newOptions, int timeout) {
    	
        Map<String, Object> requestOptions = new HashMap<String, Object>();
        requestOptions.putAll(options);
        requestOptions.putAll(newOptions); 
        AsyncHttpResponseInterface responseCallback = (AsyncHttpResponseInterface) requestOptions.get("callback");
        final ResponseHandler responseHandler = new ResponseHandler(responseCallback);
        final String charSet = (String) requestOptions.get("charset");
        final String strUrl = (String) requestOptions.get("url");
        final String cookie = (String) requestOptions.get("cookie");
        final String requestMethod = (String) requestOptions.get("type");
        final String i_boolean_encode = (String) requestOptions.get("encode");
        final Map<String, String> params = (Map<String, String>) requestOptions.get("params");   
        //Thread
        Thread sendRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {
            	// All the work, including the callbacks, happens in cls_old on this worker thread.
            	cls_old();
            }
            
            
            private void cls_old(){
                try {
                    String data = "";
                    // Make postData
                    if( params != null && params.size() > 0 ) {
                        // Joins trimmed keys and values with '=' and pairs with '&', in map
                        // iteration order. Values are URL-encoded in charSet unless encode is
                        // "false": {"d": "a/b"} gives "d=a%2Fb" normally and "d=a/b" without
                        // encoding.
                        Iterator<String> it = params.keySet().iterator();
                        while( it.hasNext() ) {
                            String key = it.next();
                            if( data.length() > 0 ) { data = data.concat("&"); }
                            // The encoder runs before the check below, so a null value throws and
                            // becomes a failure even when encoding is turned off.
                            String param = URLEncoder.encode(params.get(key), charSet);
                            if(i_boolean_encode != null && i_boolean_encode.equals("false"))
                            	param = params.get(key);
                            data = data.concat(key.trim()).concat("=").concat(param);
                        }
                    }
                    // Make URL
                    URL url;
                    // GET appends the data after '?', leaving a bare '?' when there is none; other
                    // types keep the URL as given.
                    if( requestMethod.equals("GET") ) { 
                        url = new URL(strUrl + "?" + data);
                    } else {
                        url = new URL(strUrl);
                    }
                    // Make Request
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    
                    // Output is enabled only for POST, the one type that writes a body below.
                    if( requestMethod.equals("POST") )
                    	urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    // Both timeouts use the value handed to sendRequest, not necessarily the
                    // field.
                    urlConn.setConnectTimeout(timeout);
                    urlConn.setReadTimeout(timeout);
 
                    urlConn.setUseCaches(false);
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("User-Agent","mHealth android");
                    // An empty cookie falls back to the stored session id
                    if( cookie != null ) {
                    	// A null cookie sets no header. getSessionIdPre runs here on the worker
                    	// thread and returns "" when no activity instance exists, and the Cookie
                    	// header is then still set, with an empty value.
                    	String i_cookie = cookie;
                    	if(i_cookie.length() == 0)
                    		i_cookie = getSessionIdPre();
                        urlConn.setRequestProperty("Cookie", i_cookie);
                    }
                    urlConn.setRequestMethod(requestMethod);
 
                    if( requestMethod.equals("POST") && data.length() > 0 ) {
                        // Content-Length is the byte length of the encoded form string written
                        // just below.
                        urlConn.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
                        DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                        dos.writeBytes(data);
                        dos.close();
                    }
 
                    // Starts as null so the finally block can tell whether getInputStream
                    // succeeded. If it threw, the connection is still disconnected and the
                    // exception reaches the outer catch as a failure.
                    BufferedReader bufferedReader = null;
                    String response = "";
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), charSet));
                        String line = null;
                        // Lines are concatenated without separators, so line breaks in the body
                        // are lost.
                        while( (line = bufferedReader.readLine()) != null ) {
                            response = response.concat(line);
                        }
                    } finally {
                        if( bufferedReader != null ) bufferedReader.close();
                        urlConn.disconnect();
                    }
                    // Get Result
                    responseHandler.cls_sendData(getMessage(RESPONSE_SUCCESS, response));
                } catch (Exception e) {
                	// Any exception from encoding through reading goes to onFailure as
                	// e.toString(), called synchronously on this thread.
                	responseHandler.cls_sendData(getMessage(RESPONSE_FAILURE, e.toString()));
                }
            }
        });
        sendRequestThread.start();
    }
    
    
	/**
	 * Returns the stored session id, or "" when there is no context or no value under "Session id"
	 * in the private "EMAIL_PREF" preferences.
	 */
	private String getSessionIdPre() {
		Context context = getContext();
		if(context == null)
			return "";
    	SharedPreferences sharedpreferences = context.getSharedPreferences(
        		"EMAIL_PREF", Context.MODE_PRIVATE);
		String sesId = "";
		
	  	sesId = sharedpreferences.getString("Session id", "");
		
		return sesId;
	}
	/**
	 * Returns the first live instance among LoginNewActivity, MySportActivity and StartActivity,
	 * checked in that order, or null when none has one.
	 */
	private Context getContext() {
		if(LoginNewActivity.getInstance() != null)
			return LoginNewActivity.getInstance();
		if(MySportActivity.getInstance() != null)
			return MySportActivity.getInstance();
		else if(StartActivity.getInstance() != null)
			return StartActivity.getInstance();
	  	return null;
	}
 
    /**
     * Packs the result code into what and the text into a Bundle under "response", the key
     * cls_sendData reads.
     */
    private Message getMessage(int result, String data) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = result;
        bundle.putString("response", data);
        msg.setData(bundle);
        return msg;
    }
 
    /*
     * Class ResponseHandler
     */
    private class ResponseHandler {
        /**
         * Holds one request's callback; unlike a Handler it does not move the call to another
         * thread.
         */
        private AsyncHttpResponseInterface responseCallback = null;
 
        public ResponseHandler(AsyncHttpResponseInterface responseCallback) {
            this.responseCallback = responseCallback;
        }
 
        /**
         * Calls onSuccess or onFailure according to msg.what and then onComplete, all on the
         * calling worker thread; with a null callback the result is discarded.
         */
        public void cls_sendData(Message msg) {
            String response = (String) msg.getData().get("response");
            if( responseCallback != null ) {
                if( msg.what == RESPONSE_SUCCESS ) responseCallback.onSuccess(response);
                else responseCallback.onFailure(response);
                responseCallback.onComplete(); // Call Complete
            }
        }
    };
}
