/*
 * Runs HTTP GET and POST requests on a new background thread and reports the result through an
 * AsyncHttpResponseInterface callback. Each public httpGet/httpPost overload packs its arguments
 * into an option map and passes it to sendRequest. sendRequest merges that map over the
 * constructor defaults, form-encodes the parameters, opens an HttpURLConnection and reads the
 * body. It then posts a success or failure Message to a ResponseHandler. The handler is created on
 * the calling thread, so the callbacks run on that thread's Looper, and the calling thread must
 * have one.
 */
package com.ixvinix.mhealth.dto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AsyncHttpClient {
    /**
     * Values for Message.what that tell ResponseHandler whether the response string is a body or
     * an error text.
     */
    private static int RESPONSE_SUCCESS = 1;
    private static int RESPONSE_FAILURE = 2;
    /**
     * Default options; sendRequest copies them and lets each call's map override them, and only
     * the constructor writes to this map.
     */
    private Map<String, Object> options = new HashMap<String, Object>();
 
    /*
     * AsyncHttpClient
     */
    public AsyncHttpClient() {
        // Keys left null here still exist after the merge, so sendRequest's lookups return null
        // for them; charset stays UTF-8 unless a direct caller of sendRequest passes its own.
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
        // Overloads without params or cookie leave those keys out, so the null defaults apply to
        // them.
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
        Map<String, Object> newOptions = new HashMap<String, Object>();
        newOptions.put("url", url);
        newOptions.put("type", "POST");
        newOptions.put("params", params);
        newOptions.put("cookie", cookie);
        newOptions.put("callback", responseCallback);
        sendRequest(newOptions);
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
 
    /**
     * Merges newOptions over the defaults and starts one thread per call, then returns at once;
     * the result arrives later through the callback. Values are cast out of the map, so a wrong
     * type under a known key throws ClassCastException here on the caller's thread.
     */
    public void sendRequest(Map<String, Object> newOptions) {
        Map<String, Object> requestOptions = new HashMap<String, Object>();
        requestOptions.putAll(options);
        requestOptions.putAll(newOptions); 
        AsyncHttpResponseInterface responseCallback = (AsyncHttpResponseInterface) requestOptions.get("callback");
        // Built on the caller's thread, so handleMessage later runs on that thread's Looper rather
        // than on the worker.
        final ResponseHandler responseHandler = new ResponseHandler(responseCallback);
        final String charSet = (String) requestOptions.get("charset");
        final String strUrl = (String) requestOptions.get("url");
        final String cookie = (String) requestOptions.get("cookie");
        final String requestMethod = (String) requestOptions.get("type");
        final Map<String, String> params = (Map<String, String>) requestOptions.get("params");   
        //Thread
        Thread sendRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = "";
                    // Make postData
                    if( params != null && params.size() > 0 ) {
                        // Builds key=value pairs joined by '&' in the map's iteration order. Keys
                        // are only trimmed, while values are URL-encoded in charSet, so {"q": "a
                        // b"} gives "q=a+b". A null value makes the encoder throw, which ends as a
                        // failure callback.
                        Iterator<String> it = params.keySet().iterator();
                        while( it.hasNext() ) {
                            String key = it.next();
                            if( data.length() > 0 ) { data = data.concat("&"); }
                            String param = URLEncoder.encode(params.get(key), charSet);
                            data = data.concat(key.trim()).concat("=").concat(param);
                        }
                    }
                    // Make URL
                    URL url;
                    // GET carries the form data in the query string, so with no params the URL
                    // ends in a bare '?'; any other type sends it in the body below.
                    if( requestMethod.equals("GET") ) {
                        url = new URL(strUrl + "?" + data);
                    } else {
                        url = new URL(strUrl);
                    }
                    // Make Request
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // Output is enabled for every non-GET type, but a body is only written for
                    // POST with non-empty data.
                    urlConn.setDoOutput(!requestMethod.equals("GET"));
                    urlConn.setDoInput(true);
                    // Both timeouts are 30000 ms: 30 seconds to connect and 30 seconds between
                    // reads.
                    urlConn.setConnectTimeout(30000);
                    urlConn.setReadTimeout(30000);
 
                    urlConn.setUseCaches(false);
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("User-Agent","mHealth android");
                    urlConn.setRequestProperty("Accept-Language","zh-TW");
                    // The Cookie header is sent only for a non-null, non-empty cookie string.
                    if( cookie != null && cookie.length() > 0 ) {
                        urlConn.setRequestProperty("Cookie", cookie);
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
 
                    // Lines are joined without their line breaks, so a body "a\nb" arrives as
                    // "ab". The finally block closes the reader and disconnects even when reading
                    // fails.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), charSet));
                    String line = null;
                    String response = "";
                    try {
                        while( (line = bufferedReader.readLine()) != null ) {
                            response = response.concat(line);
                        }
                    } finally {
                        bufferedReader.close();
                        urlConn.disconnect();
                    }
                    // Get Result
                    responseHandler.sendMessage(getMessage(RESPONSE_SUCCESS, response));
                } catch (Exception e) {
                    // Any exception from encoding through reading is reported as a failure
                    // carrying e.toString() instead of a body.
                    responseHandler.sendMessage(getMessage(RESPONSE_FAILURE, e.toString()));
                }
            }
        });
        sendRequestThread.start();
    }
 
    /**
     * Wraps the result in a Message: what holds the success or failure code, and the text goes in
     * the Bundle under "response", the key handleMessage reads back.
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
    private class ResponseHandler extends Handler {
        /**
         * One handler per request, holding that request's callback; with a null callback the
         * result is dropped.
         */
        private AsyncHttpResponseInterface responseCallback = null;
 
        public ResponseHandler(AsyncHttpResponseInterface responseCallback) {
            this.responseCallback = responseCallback;
        }
 
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.getData().get("response");
            if( responseCallback != null ) {
                // onSuccess or onFailure runs first and onComplete always follows, so a non-null
                // callback sees onComplete once per request whatever the outcome.
                if( msg.what == RESPONSE_SUCCESS ) responseCallback.onSuccess(response);
                else responseCallback.onFailure(response);
                responseCallback.onComplete(); // Call Complete
            }
        }
    };
}
