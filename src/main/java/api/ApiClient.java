/*
 * Sends form-style POST requests to the service URL, keeps session and token values in
 * SharedPreferences, and offers JSON and date helpers to subclasses. Callers build a
 * "key=value&..." string with addParam or its typed variants. They then call postRequest,
 * postRequestWithList or postAsync, which prefix baseUrl and run sendRequest on a background
 * executor, a new thread or the calling thread. sendRequest first asks isServerHealthy, which
 * trusts a successful health check for 30 seconds. It then turns the parameters into a JSON
 * object, posts it through OkHttpManager and hands the raw text to the callback chosen by
 * resolveCallback. Call setContext or setContextAndCallback first whenever no callback argument is
 * given.
 */
package api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.MainScreen;
import com.view.StartActivity;

import common.MessageHelper;
import common.ResponseCallback;

import app.util2.AppExecutors;
import app.util2.AppUtils;
import app.util2.ServerUrls;
import app.network.OkHttpManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiClient
{

	/**
	 * Process-wide values shared by every instance; saveSessionId and saveAccessToken write them
	 * to "EMAIL_PREF" only when they are non-empty, and the load methods return the stored copies
	 * without assigning these fields.
	 */
	public static String sessionId = "";
	public static String accessToken = "";

	// result of the last server health check
	public static boolean serverHealthy;

	/**
	 * Prefixed to the method name in postInBackground and postInThread; sendRequest itself
	 * receives the full URL.
	 */
	public final String baseUrl = ServerUrls.serviceUrl;
	public final String lineEnd = "\r\n";
	public final String twoHyphens = "--";
	public final String boundary =  "ahhjifeohiawf";

	/**
	 * When true, sendRequest sends a multipart request carrying the file at uploadPath under the
	 * part name "upload" instead of a plain form post.
	 */
	public boolean useUpload;
	public String uploadPath;

	public String lastResult = "";

	/**
	 * Used by sendRequest whenever its callback argument is null; postInThread always passes null,
	 * so it relies on this field alone.
	 */
	public ResponseCallback callback = null;

	/**
	 * Read only on the unhealthy-server path of sendRequest, to post an extra error message.
	 */
	public boolean showErrorOnFail = false;

	public int code = -1;
	public long startTime = 0;
	public long endTime = 0;

	/**
	 * Static, so the most recent setContext or setContextAndCallback call on any instance decides
	 * where error message text is looked up.
	 */
	public static Context appContext;


    public ProgressDialog progressDialog = null;
	/**
	 * postInThread starts a thread only while this is null, so an async call made while another is
	 * still running is dropped; every finally block resets it.
	 */
	public Thread workerThread = null;

	/**
	 * 30 seconds; postRequest, postRequestWithList and postAsync pass it on as the timeout
	 * argument.
	 */
	public int timeoutMillis = 30 * 1000;

	/**
	 * Returns "" before the application instance exists, otherwise the saved "Session id" value,
	 * or "" if none was saved.
	 */
	public static String loadSessionId()
	{
		if( MySportsApplication.getAppInstance() == null)
		{
			return "";
		}

		SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
		String sessionId = sharedPreferences.getString("Session id", "");
		return sessionId;
	}

	/**
	 * Reports true only when an active network exists and is connected. A null context returns
	 * false without showing anything, and with processError a false result also shows the
	 * no-network message.
	 */
	public static boolean isNetworkAvailable(Context context, boolean processError)
	{
        if (context == null) {
            return false;
        }
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		boolean status = false;
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			status = activeNetwork.isConnected();
		}
		
		if (processError)
		{
			if (!status) {
                MessageHelper.showMessage(context, context.getString(R.string.err_no_network));
            }
		}
		
		return status;
	}

	/**
	 * Looks for the code in three layouts in priority order: nested {"ret":{"returnCode":...}},
	 * then a top-level "returnCode", then "resultCode". It returns "" when none is present. The
	 * text must parse to a JSON object through parseJson.
	 */
	public static String getReturnCode(String result) throws JSONException
	{
		String ret ="";
		
		JSONObject json = parseJson(result);
		if (json.has("ret"))
		{
			JSONObject jsonRet = json.getJSONObject("ret");
			ret = jsonRet.getString("returnCode");
		}
		else if (json.has("returnCode"))
		{
			ret = json.getString("returnCode");
		}
		else if (json.has("resultCode"))
		{
			ret = json.getString("resultCode");
		}

		return ret;
	}

	/**
	 * An empty token is skipped so an earlier saved value is kept; commit writes synchronously on
	 * the calling thread.
	 */
	public static void saveAccessToken()
	{
		if( accessToken.length() == 0)
		{
			return;
		}

		if( MySportsApplication.getAppInstance() == null)
		{
			return;
		}

		SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("access", accessToken).commit();
	}

	/**
	 * Same rule as saveAccessToken: only a non-empty session id overwrites the stored "Session
	 * id".
	 */
	public static void saveSessionId()
	{
		if( sessionId.length() == 0)
		{
			return;
		}

		if( MySportsApplication.getAppInstance() == null)
		{
			return;
		}

		SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("Session id", sessionId).commit();
	}

	/**
	 * Does nothing when no screen is active. Otherwise it posts what=-1 carrying the active
	 * context at once and what=2 carrying the text 250 ms later, so the handler receives the
	 * context before the message.
	 */
	public static void postErrorMessage(String msg)
	{
		if (getActiveContext() == null)
			return;

		Message message = new Message();
		message.what = -1;
		message.obj = getActiveContext();
		AppUtils.uiHandler.sendMessage(message);

		message = new Message();
		message.what = 2;
		message.obj = msg;

		AppUtils.uiHandler.sendMessageDelayed(message, 250);
	}

	/**
	 * With no active screen this answers true without any request, because there is no context to
	 * hold the check time.
	 */
	public static boolean isServerHealthy()
	{
		if (getActiveContext() == null)
		{
			return true;
		}

		SharedPreferences sharedPreferences = getActiveContext().getSharedPreferences("HEALTH", Context.MODE_PRIVATE);
		long lastCheck = sharedPreferences.getLong("HEALTH_CHECK", 0L);

		// a successful check is trusted for 30 seconds
		if (System.currentTimeMillis() - lastCheck < 30000L && serverHealthy)
		{
			return true;
		}

		// Checks connectivity without showing a message; with no network the method falls through
		// and records a failed check.
		if (AppUtils.checkNetwork(false))
		{
			URL url;
			try
			{
				url = new URL(ServerUrls.serviceUrl + "newSystem/healthCheck.action");
			}
			catch (MalformedURLException ex)
			{
				ex.printStackTrace();
				url = null;
			}

			try
			{
				// Only a return code of "RET_OK" counts as healthy. Any other code or any
				// exception falls through to the failure path. For example, a success at time t
				// skips all checks until t + 30000 ms.
				if (getReturnCode(OkHttpManager.postForm(url.toString(), new JSONObject())).equals("RET_OK"))
				{
					sharedPreferences.edit().putLong("HEALTH_CHECK", System.currentTimeMillis()).commit();
					serverHealthy = true;
					return true;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// The time is saved on failure too, but the 30-second shortcut also requires
		// serverHealthy, so after a failure the very next call checks again.
		sharedPreferences.edit().putLong("HEALTH_CHECK", System.currentTimeMillis()).commit();
		serverHealthy = false;
		return false;
	}

	public static String loadAccessToken()
	{
		if( MySportsApplication.getAppInstance() == null)
		{
			return "";
		}

		SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
		String accessToken = sharedPreferences.getString("access", "");
		return accessToken;
	}    

	/**
	 * Returns the first screen instance found, checking the login, main and start screens in that
	 * order, and null when none exists.
	 */
	public static Context getActiveContext()
	{
		Context context = null;
		if (LoginNewActivity.getInstance() != null)
			return LoginNewActivity.getInstance();

		if (MainScreen.getInstance() != null)
			return MainActivity.getInstance();

		if (StartActivity.getInstance() != null)
			return StartActivity.getInstance();

		return context;
	}
	
	/**
	 * Text containing "<html>" yields null. Valid JSON that is not an object, such as "[1]",
	 * raises a ClassCastException that is logged, and null is returned. Malformed text rethrows
	 * its JSONException unchecked through sneakyThrow.
	 */
	public static JSONObject parseJson(String result)
	{
		if( result.indexOf("<html>") >= 0)
		{
			return null;
		}

		JSONObject json = null;
		try
		{
			json = (JSONObject) new JSONTokener(result).nextValue();
		}
		catch(ClassCastException ex)
		{
			ex.printStackTrace();
		}
		catch(JSONException ex)
		{
			throw sneakyThrow(ex);
		}

		return  json;
	}


	/**
	 * On the main thread the request goes to the background IO executor and this returns at once;
	 * on any other thread it runs inline and blocks. Exceptions are logged in both cases. Each
	 * finally block sends what=1 to the UI handler and clears workerThread.
	 */
	public void postInBackground(String method, String httpMethod, final int timeout,
									final StringBuilder postObj, final ResponseCallback callback,
									final List dataList)
	{
		// Network calls must not run on the main looper's thread, so only that case is handed off.
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			AppExecutors.getInstance().getBackgroundIO().execute(new Runnable() {
				@Override
				public void run() 
				{
					try
					{
						sendRequest(ApiClient.this.baseUrl + method,"POST", httpMethod, timeout, postObj, callback, dataList);
					} 
					catch (ArithmeticException ex)
					{
						ex.printStackTrace();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					} 
					finally
					{
						AppUtils.uiHandler.sendEmptyMessage(1);
						workerThread = null;
					}					
				}
			});
		}
		else
		{
			try
			{
				sendRequest(ApiClient.this.baseUrl + method,"POST", httpMethod, timeout, postObj, callback, dataList);
			} 
			catch (ArithmeticException ex)
			{
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			} 
			finally
			{
				AppUtils.uiHandler.sendEmptyMessage(1);

				workerThread = null;
			}
		}
	}

	/**
	 * The callback receives the raw response text, or "" when the server is unhealthy or the
	 * request threw. A non-null dataList routes the result to onResult. A non-null
	 * callback argument overrides this.callback.
	 */
	public void sendRequest(String url, String requestMethod, String httpMethod, final int timeout,
							   final StringBuilder postObj,
							   final ResponseCallback callback, final List dataList)
	{
		StringBuilder result = new StringBuilder();
		
		String requestResult = "";

		try
		{
			// When unhealthy, the callback receives the still-empty result "" at once and nothing
			// is posted.
			if( isServerHealthy() == false )
			{
				if (dataList != null)
				{
					resolveCallback(callback).onResult(result.toString(), dataList);
				}
				else
				{
					resolveCallback(callback).onResponse(result.toString());
				}

				if( showErrorOnFail == true )
				{
					ApiClient.postErrorMessage(MessageHelper.getMessage(ApiClient.appContext, 3));
				}


				return;
			}

			// the "key=value&key=value" parameters are sent as a JSON object
			JSONObject json = new JSONObject();
			String postString = postObj.toString();

			// Each pair is split on "=" and its value decoded, as addParam encoded it. For example
			// "a=1&b" becomes {"a":"1","b":""}. Repeated keys keep the last value, and all values
			// are sent as strings.
			String[] pairs = postString.split("&");
			// An empty parameter string still yields one pair, "", so the request body becomes
			// {"":""}.
			for(int i=0;i< pairs.length;i++){
				String[] keyvalue = pairs[i].split("=");

				// A pair without "=" and a pair like "b=" both give one element, because split
				// drops trailing empty strings, so both map to "".
				if( keyvalue.length == 1){

					json.put(keyvalue[0], "");
				}else {
					json.put(keyvalue[0], Uri.decode(keyvalue[1]));
				}
			}

			String urlString = url;

			if( useUpload == true )
			{
				File fileTemp = new File(uploadPath);

				// postMultipart sends the JSON fields together with the file; the result replaces
				// the "" default.
				requestResult = OkHttpManager.postMultipart(urlString, json,"upload", uploadPath);

			}
			else
			{
				requestResult = OkHttpManager.postForm(urlString, json);
			}
		}

		catch(JSONException ex)
		{
			// After any exception requestResult keeps its "" default, so the callback below still
			// runs and receives "".
			result.delete(0, result.length());
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			result.delete(0, result.length());
			ex.printStackTrace();
		}


		// An HTML body posts error message 1, but the raw HTML is still passed to the callback
		// below.
		if( requestResult.indexOf("<html>") >= 0)
		{
			ApiClient.postErrorMessage(MessageHelper.getMessage(appContext, 1));
		}
		
		
		try
		{
			// Callback exceptions are logged here so they do not reach the executor or the calling
			// thread.
			if (dataList != null)
				resolveCallback(callback).onResult(requestResult, dataList);
			else
				resolveCallback(callback).onResponse(requestResult);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Uses timeoutMillis with no data list, so the result arrives through onResponse.
	 */
	public void postRequest(String method, String httpMethod, final StringBuilder postObj, final ResponseCallback callback)
	{
		postInBackground(method, httpMethod, timeoutMillis, postObj, callback, null);
	}

	/**
	 * Passes dataList through, so sendRequest routes the result to onResult together with that
	 * list.
	 */
	public void postRequestWithList(String method, String httpMethod, final StringBuilder postObj,
									   final ResponseCallback callback, final List dataList)
	{
		postInBackground(method, httpMethod, timeoutMillis, postObj, callback, dataList);
	}

	/**
	 * Always answers through this.callback. The async path does nothing when that field is null or
	 * a worker is still running. The sync path blocks the caller. The requestMethod argument fills
	 * sendRequest's httpMethod position.
	 */
	public void postInThread(final String method, boolean async, final String requestMethod, final String httpMethod, final int timeout, final StringBuilder postObj)
	{
		if (async)
		{
			if (this.callback != null && workerThread == null)
			{												
				workerThread = new Thread(new Runnable(){

					@Override
					public void run() 
					{
						try
						{
							sendRequest(ApiClient.this.baseUrl + method,"POST", requestMethod, timeout, postObj, null, null);
						} 
						catch (ArithmeticException ex)
						{
							ex.printStackTrace();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						} 
						finally
						{
							AppUtils.uiHandler.sendEmptyMessage(1);

							workerThread = null;
						}					
					}});
				workerThread.start();					
			}
		}
		else
		{
			sendRequest(this.baseUrl + method,"POST", requestMethod, timeout, postObj, null, null);
		}
	}

	public void postAsync(final String method, boolean async, final String requestMethod, final String httpMethod, final StringBuilder postObj)
	{
		postInThread(method, async, requestMethod, httpMethod, timeoutMillis, postObj);
	}
	
	public void setUploadPath(String uploadPath)
	{
		this.uploadPath = uploadPath;
	}
	
	/**
	 * The context is cast to ResponseCallback, so it must implement that interface or a
	 * ClassCastException is thrown.
	 */
	public void setContext(Context context)
	{
		ApiClient.appContext = context;
		this.callback = (ResponseCallback) context;
	}

	public void setContextAndCallback(Context context, ResponseCallback callback)
	{
		ApiClient.appContext = context;
		this.callback = callback;
	}

	public void setUseUpload(boolean useUpload)
	{
		this.useUpload = useUpload;
	}

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

	public void setLastResult(String lastResult)
	{
		this.lastResult = lastResult;
	}	

	public void addDoubleParam(String key, double value, StringBuilder postObj)
	{
		String keyValue = String.valueOf(value);
		addParam(key, keyValue, postObj);
	}

	public void addIntParam(String key, int value, StringBuilder postObj)
	{
		String keyValue = String.valueOf(value);
		addParam(key, keyValue, postObj);
	}

	public void addLongParam(String key, long value, StringBuilder postObj)
	{
		String keyValue = String.valueOf(value);
		addParam(key, keyValue, postObj);
	}

	/**
	 * The value is percent-encoded, so an "&" or "=" inside it stays in it when sendRequest splits
	 * the pairs. For example ("a","1") then ("b","x&y") gives "a=1&b=x%26y".
	 */
	public void addParam(String key, String value, StringBuilder postObj)
	{
		// The "&" separator is added only after the first pair, so the string never starts with
		// "&".
		if (!postObj.toString().equals(""))
		{
			postObj.append("&");
		}

		postObj.append(key+"="+Uri.encode(value));
	}

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

	/**
	 * Restores the values set at construction: code -1, both times 0 and an empty lastResult.
	 */
	public void reset()
	{
		this.code = -1;
		this.startTime = 0;
		this.endTime = 0;
		this.lastResult = "";
	}

	/**
	 * Waits on Glide's future, so it blocks the calling thread until the image loads; any failure
	 * is logged and null is returned.
	 */
	public Bitmap loadBitmap(String url)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = Glide.with(MySportsApplication.getAppInstance())
					.asBitmap()
					.load(url)
					.submit()
					.get();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Persists the current static session id, when non-empty, before returning it.
	 */
	public String getSessionId()
	{
		saveSessionId();
		return ApiClient.sessionId;
	}

    /**
     * Reads text in the pattern yyyy-MM-dd'T'HH:mm:ss'Z' as GMT and returns epoch milliseconds;
     * text that does not parse returns 0.
     */
    public synchronized long parseDate(String dateString)
    {
		SimpleDateFormat format = null;
		Date date;

		long timeInMillis = 0;
		
		try 
		{
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = format.parse(dateString);
			timeInMillis = date.getTime();

		} catch (ParseException e) 
		{
			e.printStackTrace();
		}    
		
		return timeInMillis;
    }

    public JSONArray getJsonArray(JSONObject jsonObject, String name) throws JSONException
    {
        JSONArray jsonArray = jsonObject.getJSONArray(name);
        return jsonArray;
    }

    public double getDouble(JSONObject jsonObject, String name) throws JSONException
    {
        double value = jsonObject.getDouble(name);
        return value;
    }

    /**
     * A missing or non-object key rethrows JSONException unchecked, so this method needs no throws
     * clause.
     */
    public JSONObject getJsonObject(JSONObject jsonObject, String name)
    {        
        JSONObject subObject = null;
        try
        {
            subObject = jsonObject.getJSONObject(name);
        }
        catch (JSONException ex)
        {
            throw sneakyThrow(ex);
        }
        
        return subObject;
    }

    public int getInt(JSONObject jsonObject, String name) throws JSONException
    {        
        int value = jsonObject.getInt(name);
        return value;
    }

    /**
     * Like getJsonObject, this rethrows the JSONException unchecked when the key is missing.
     */
    public String getString3(JSONObject jsonObject, String name)
    {        
        String value;
        try
        {
            value = jsonObject.getString(name);
        }
        catch (JSONException ex)
        {
            throw sneakyThrow(ex);
        }
        return value;    
    }

    /**
     * The argument takes precedence over the field; the result is null when both are null.
     */
    public final ResponseCallback resolveCallback(ResponseCallback altCallback)
	{
		if( altCallback != null )
		{
			return altCallback;
		}

		return this.callback;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
	{
		// The cast is unchecked and erased, so the original checked exception is thrown unchanged.
		// The declared RuntimeException return only lets callers write "throw sneakyThrow(ex)" and
		// is never reached.
		throw (T) throwable;
	}
}
