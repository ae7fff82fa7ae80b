/*
 * Static helpers shared across the app: input checks, device and version lookups, ID generation,
 * push registration, analytics, a reachability probe and TextView truncation. Most of them stand
 * alone. On the push path, setRegisteringC2DM returns a registration id, and addGCMUserToken
 * starts GcmTokenUploader, whose task reads device details back through getAndroidSDKRelease,
 * getCurrentVersionName, getIMEIAndroidId, getAndroidModel and getGoogleServiceVersion. Many
 * lookups swallow exceptions and return an empty string or 0 instead of throwing.
 */
package com.ixvinix.mhealth.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.datamodel.Util;

import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("DefaultLocale")
public class Utils {

	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

	/**
	 * When true, checkInternetConnection probes strURLTimeoutTest instead of the service address.
	 */
	private static boolean m_bTestLog=false;
		
	public static boolean isEmail(String pInput) {
		
		if (pInput == null)
			return false;
		
		String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$";
		
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(pInput);
		
		return m.matches();
	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {

		}
		
		// Stack index 0 is getStackTrace and 1 is this method, so index 2 makes the log name the
		// caller.
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "version : " + version, Util.LogBlue, false);
		
		return version;
	}

	public static String getAndroidSDKRelease() {

		String version = android.os.Build.VERSION.RELEASE;
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "version : " + version, Util.LogBlue, false);
		
		return version;
	}
	
	public static String getCurrentVersionName(Context context) {

		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		// This stays empty when the package lookup throws.
		String versionName = "";
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.getMessage();
		}

		return versionName;
	}

	public static String getAndroidModel()
	{
		String model="";
		
		try{
			model = Build.MODEL;
			
		}catch(Exception e){
			
			e.getMessage();
		}
		
		
		return model;
		
	}
	
	/**
	 * Makes a blocking HTTP GET and returns true only if the server answers. Calling it on the
	 * main thread stalls the UI until the request ends.
	 */
	public static boolean checkInternetConnection() {

		boolean result = false;
		
		String strURLTimeoutTest = "https://testsite.example/";
		String strURL = "http://api.appservice.example:7180/mHealthService/system!serverDateTime";
		
		HttpGet httpGet;
		
		if(m_bTestLog){
			
			httpGet = new HttpGet(strURLTimeoutTest);
			
		}else{
			
			httpGet = new HttpGet(strURL);
		}
		
		HttpParams httpParameters = new BasicHttpParams();
		// The connect and read steps are each limited to 2000 ms, so a dead server yields false
		// quickly instead of hanging.
		int timeoutConnection = 2000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 2000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		try {

			HttpResponse response = httpClient.execute(httpGet);
			
			int nStatusCode = response.getStatusLine().getStatusCode();
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "nStatusCode : " + nStatusCode, Util.LogBlue, false);
			
			// Only status 200 counts. Any other status, and every exception caught below, leaves
			// the result false.
			if(nStatusCode == HttpStatus.SC_OK)
				result = true;

		} 
		catch (ClientProtocolException e) {

		} 
		catch (IOException e) {

		}
		catch (Exception e) {

		}
		finally {
			// Shutting down in finally releases the client's connections whether the request
			// returned or threw.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public static void addStrThreeDots(final TextView modifyTextView) {

		// A width of 0 means the view has not been laid out yet, so measuring now would make any
		// text look too long.
		if (modifyTextView.getWidth() == 0) {

			ViewTreeObserver oto = modifyTextView.getViewTreeObserver();
			
			oto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					
					// Removing the listener first makes the truncation run once, not on every
					// later layout pass.
					modifyTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					changeContentText(modifyTextView);
				}
			});
		} 
		else {
			
			changeContentText(modifyTextView);
		}

	}

	public static void changeContentText(final TextView changeView) {
		
		Paint textViewPaint = changeView.getPaint();
		
		String orignalstr = changeView.getText().toString();
		float measureWidth = textViewPaint.measureText(orignalstr);
		float textviewWidth = changeView.getWidth();
		
		// Text that fits on one line is left untouched.
		if (measureWidth > textviewWidth) {
			try {
				
				int endIndex = changeView.getLayout().getLineEnd(0);
				// Three characters are traded for "...", so a first line ending at index 20 keeps
				// 17 characters plus the dots. A missing layout, or a first line shorter than
				// three characters, throws, and the catch leaves the text as it was.
				String modifyStr = orignalstr.substring(0, endIndex - 3) + "...";
				changeView.setText(modifyStr);
			} 
			catch (Exception e) {

			}
		}
	}

	public static Tracker GAEasyTracker(Activity context)
	{
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		// Verbose analytics logging is switched on for every tracker this creates.
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		// Each call builds a new tracker from the R.xml.analytics configuration.
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		
		return tracker;
	}
	
	public static void sendEvent(Tracker p_Tracker, String category, String action, String label, Long value)
	{
		p_Tracker.send(new HitBuilders.EventBuilder()
	            .setCategory(category)
	            .setAction(action)
	            .setLabel(label)
	            .setValue(value)
	            .build());
	}
	
	@SuppressLint("DefaultLocale")
	public static String getUUID() {

		// With the dashes removed and the letters upper-cased, the UUID is 32 hex characters,
		// which the decoding below relies on.
		String strUUID = UUID.randomUUID().toString().replaceAll("-", "");

		strUUID = strUUID.toUpperCase();
		if (strUUID.length() == 32) {
			String strRet = "";
			// encode two 15-digit hex blocks as base-62 strings of 10 characters each
			for (int i = 0; i < (32 / 16); i++) {
				// Each pass reads 15 hex digits, first at offsets 0..14 and then 15..29, into sum.
				// Fifteen digits are at most 60 bits, so sum fits in a long.
				long sum = 0;

				for (int j = 0; j < 15; j++) {
					sum *= 16;
					char chr = strUUID.charAt((i * 15) + j);
					int ichr = (int) chr;
					if (ichr >= (int) '0' && ichr <= (int) '9') {
						sum += ichr - (int) '0';
					} else {
						sum += ichr - (int) 'A' + 10;
					}
				}

				// Emits 10 base-62 digits, least significant first, using 0-9, then a-z, then A-Z.
				// For example, a remainder of 10 becomes 'a' and 36 becomes 'A'.
				for (int j = 0; j < 10; j++) {
					long mod = sum % 62;
					sum = (long) Math.floor(sum / 62);
					if (mod < 10) {
						strRet += (char) ('0' + mod);
					} else if (mod < 36) {
						strRet += (char) ('a' + mod - 10);
					} else {
						strRet += (char) ('A' + mod - 36);
					}
				}
			}
			// The last two hex characters are copied as they are, giving 10 + 10 + 2 = 22
			// characters.
			strRet += strUUID.charAt(30);
			strRet += strUUID.charAt(31);
			strUUID = strRet;

			String strUniqueID = getUniqueID();
			// A 22-character getUniqueID result takes priority over the random value built above.
			if (!(strUniqueID.equals("")) && strUniqueID.length() == 22) {
				strUUID = strUniqueID;
			}

			return strUUID;
		} else {

			strUUID = getUniqueID();
			// Returns an empty string rather than an ID of any other length.
			if (strUUID.equals("") || strUUID.length()!=22)
			{
				strUUID = "";
			}

			return strUUID;
		}
	}

	// Current time followed by the device id (or Android id), without dashes, upper-cased, cut to 22 characters
	public static String getUniqueID() {
		String strUniqueID = "";
		try {

			// Needs MySportActivity.getInstance() to return a live activity. Any failure here
			// falls through to the Android ID lookup.
			TelephonyManager tM = (TelephonyManager) MySportActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

			strUniqueID = tM.getDeviceId();
		} catch (Exception e) {

		}

		try {

			if (strUniqueID == null || strUniqueID.equals("")) {

				strUniqueID = Settings.Secure.getString(MySportActivity.getInstance().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

		} catch (Exception e) {

		}

		// A 13-digit millisecond time plus a 15-digit device id gives 28 characters. The cut to 22
		// keeps only the id's first 9.
		String strRet = (System.currentTimeMillis() + strUniqueID).replaceAll("-", "")
				.toUpperCase();
		return strRet.substring(0, Math.min(22, strRet.length()));
	}

	public static String getIMEIAndroidId(Context m_context)
	{
		String strUniqueID = "";
		try {

			TelephonyManager tM = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
			strUniqueID = tM.getDeviceId();
		} catch (Exception e) {

		}

		try {

			if (strUniqueID == null || strUniqueID.equals("")) 
			{
				strUniqueID = Settings.Secure.getString(m_context.getContentResolver(),Settings.Secure.ANDROID_ID);
				// A fallback Android ID is turned into a name-based (MD5) UUID string, so the same
				// device always gets the same value.
				strUniqueID = UUID.nameUUIDFromBytes(strUniqueID.getBytes("utf8")).toString(); // GUID style
			}

		} catch (Exception e) {

		}
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "getIMEIAndroidId(): "+strUniqueID, Util.LogBlue, false);
		
		return strUniqueID;
	}
	
	public static String setRegisteringC2DM(Context context) {

		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);

		String strReGCMId = GCMRegistrar.getRegistrationId(context);
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "GCM-setRegisteringC2DM: " + strReGCMId, Util.LogBlue, false);
		
		// An empty id means nothing is stored yet, so registration is requested.
		if (strReGCMId.equals("")) {

			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			strReGCMId = GCMRegistrar.getRegistrationId(context);
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "GCM-registered: " + strReGCMId, Util.LogBlue, false);
			// The id is read again after register(); the caller gets an empty string if none has
			// been stored by then.
			strReGCMId = GCMRegistrar.getRegistrationId(context);

		} else {

			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "GCM-Already registered: " + strReGCMId,Util.LogBlue, false);
		}

		return strReGCMId;
	}

	public static boolean isValidDate(int year, int month, int date, int endYear, int endMonth, int endDate) {

		Calendar calendar = Calendar.getInstance();
		Calendar start_calendar = Calendar.getInstance();
		Calendar end_calendar = Calendar.getInstance();
		
		// Calendar months are zero-based, so callers pass 1-12. set() changes only the date
		// fields, so both bounds keep the current time of day.
		start_calendar.set(year, month - 1, date);
		end_calendar.set(endYear, endMonth - 1, endDate);
		// Both bounds are inclusive and share the current time of day, so the check works as a
		// date comparison. A range whose start and end are both today returns true.
		return calendar.getTimeInMillis() >= start_calendar.getTimeInMillis() && calendar.getTimeInMillis()<=end_calendar.getTimeInMillis();
	}
	
	public static boolean checkPlayServices(Context m_activity)
	{
		final int PLAY_SERVICES_RESOLUTION_REQUEST=1000;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_activity);
		if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
	        {
	            // m_activity must really be an Activity whenever Play services are missing,
	            // because the dialog and the finish() call both cast it.
	            GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)m_activity,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else 
	        {
	            Toast.makeText(m_activity, "This device is not supported.", Toast.LENGTH_LONG).show();
	            ((Activity) m_activity).finish();
	        }
	        return false;
	    }
	    return true;
	}
	
	public static int getGoogleServiceVersion(Context m_context)
	{
		int version = 0;
		
		// Returns 0 without a package lookup when Play services are unavailable. Note that
		// checkPlayServices may also show a dialog or close the activity.
		if (checkPlayServices(m_context))
		{
			try
			{
			  version = m_context.getPackageManager().getPackageInfo("com.google.android.gms", 0 ).versionCode;
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return version;
	}
	
	public static void addGCMUserToken(Context m_context)
	{
		GcmTokenUploader tokenUploader = new GcmTokenUploader(m_context);
	    // run() runs on the calling thread, but it only posts the upload task to the main looper,
	    // so the upload happens later on the main thread.
	    tokenUploader.run();
	}
	
	public static boolean filterText(String i_String)
	{
		// Returns true if the text contains a backslash, an apostrophe or a hyphen. i_String must
		// not be null.
		return (i_String.contains("\\") || i_String.contains("'")||i_String.contains("-"));
	}
}
