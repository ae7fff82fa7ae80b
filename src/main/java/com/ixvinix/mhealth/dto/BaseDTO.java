/*
 * Shared HTTP layer of the server DTOs. A subclass calls clearParameter, then addParameter (and
 * optionally addSender, addStart, addEnd, addMsg, or setUpLoadMode with setImagePath), then
 * sendRequest. The values are captured at that call, posted as a URL-encoded form or a multipart
 * upload, and the reply text is stored in m_StringBuilder_Resulte and passed to the listener's
 * onResult. A Set-Cookie in the reply replaces the cookie returned by getCookie. The class also
 * carries JSON getters, ISO 8601 time conversion and bitmap helpers.
 */
package com.ixvinix.mhealth.dto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvinix.mhealth.NetWork_Unavailable_Dialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.util.URLLocation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base of the server DTOs: collects form parameters, posts them to URLLocation.SERVICE_URL + api
 * with the session cookie, and hands the reply to the HttpRequestInterfaceBFO ("" when the call
 * failed).
 */
public class BaseDTO {
	protected HttpRequestInterfaceBFO mHttpRequestInterfaceBFO = null;
	/**
	 * Reply text of the latest request, cleared and refilled on each reply.
	 */
	protected StringBuilder m_StringBuilder_Resulte = new StringBuilder();
	/**
	 * Form body built by addParameter as name=value pairs joined by '&'. sendRequest copies it, so
	 * it can be cleared for the next request straight away.
	 */
	protected StringBuilder m_StringBuilder_Parameter = new StringBuilder();
	protected String m_Msg = "";
	private Context m_Context = null;
	/**
	 * The name=value part of the latest Set-Cookie header. Requests send only the cookie their
	 * caller passes in.
	 */
	private String m_strCookie = "";
	private String m_strImagePath = "";
	/**
	 * When set, sendRequest sends the file at m_strImagePath as a multipart upload together with
	 * the parameters.
	 */
	private boolean m_bUpLoadMode = false;
	/**
	 * m_nSender, m_lStart, m_lEnd and m_Msg go back to the listener only through the five-argument
	 * onResult, which is called when a request fails.
	 */
	private int m_nSender = 0;
	private long m_lStart = 0;
	private long m_lEnd = 0;
	private boolean m_bShowNetworkToast = false;
	/**
	 * Connection of the latest post, kept so that disconnect can abort it from another thread.
	 */
	private HttpURLConnection m_Connection = null;

	/** A listener that is a Context (a screen) is also the context of the requests. */
	public void setInterface(HttpRequestInterfaceBFO httpRequestInterfaceBFO) {
		mHttpRequestInterfaceBFO = httpRequestInterfaceBFO;
		if (httpRequestInterfaceBFO instanceof Context)
			m_Context = (Context) httpRequestInterfaceBFO;
	}

	public void setInterface(Context context, HttpRequestInterfaceBFO httpRequestInterfaceBFO) {
		m_Context = context;
		mHttpRequestInterfaceBFO = httpRequestInterfaceBFO;
	}

	public Context getContext() {
		return m_Context;
	}

	public String getCookie() {
		return m_strCookie;
	}

	public void setImagePath(String strImagePath) {
		m_strImagePath = strImagePath;
	}

	/** With bShow, a request that fails tells the user that there is no network. */
	public void isShowNetworkToast(boolean bShow) {
		m_bShowNetworkToast = bShow;
	}

	/** Shows the message to the user, on the main thread. */
	public void setShowMessage(final String strMessage) {
		// Without a context there is nothing to show the toast on, so the message is dropped.
		if (m_Context == null)
			return;
		// Posting to the main looper lets request threads call this method; Toast.makeText on a
		// thread without a Looper throws.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_Context, strMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean checkInternetConnection() {
		return isInternetConnected(m_Context, false);
	}

	/** Aborts the request in progress; its listener gets "". */
	public void disconnect() {
		HttpURLConnection connection = m_Connection;
		if (connection != null)
			connection.disconnect();
	}

	/** Reads the replies of this DTO's requests; the DTOs that send requests read them. */
	public void parseJson(String strResult, String strGuid) throws JSONException {
	}

	public void setUpLoadMode(boolean bUpLoadMode) {
		m_bUpLoadMode = bUpLoadMode;
	}

	/**
	 * Also resets the sender, start, end and message, so no value from the previous request
	 * carries over.
	 */
	public void clearParameter() {
		m_StringBuilder_Parameter.delete(0, m_StringBuilder_Parameter.length());
		m_nSender = 0;
		m_lStart = 0;
		m_lEnd = 0;
		m_Msg = "";
	}

	public void addSender(int iSender) {
		m_nSender = iSender;
	}

	public void addStart(long lStart) {
		m_lStart = lStart;
	}

	public void addEnd(long lEnd) {
		m_lEnd = lEnd;
	}

	public void addMsg(String strMsg) {
		m_Msg = strMsg;
	}

	public void addParameter(String strName, String strValue) {
		// The separator goes only between pairs: adding a=1 and then b=2 gives "a=1&b=2".
		if (m_StringBuilder_Parameter.length() > 0)
			m_StringBuilder_Parameter.append("&");
		m_StringBuilder_Parameter.append(strName).append("=").append(strValue == null ? "" : strValue); // as its callers give it: they encode the values that need it
	}

	public void addParameter(String strName, int nValue) {
		addParameter(strName, String.valueOf(nValue));
	}

	public void addParameter(String strName, long lValue) {
		addParameter(strName, String.valueOf(lValue));
	}

	public void addParameter(String strName, double dValue) {
		addParameter(strName, String.valueOf(dValue));
	}

	public String transformUTF8(String strValue) {
		try {
			// Encodes for a form body, e.g. "a b&c" becomes "a+b%26c". If the encoding fails, the
			// value is returned unchanged.
			strValue = URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return strValue;
	}

	public void sendRequest(String strApi, boolean bWaitcursor, String strCookie, String strDailogContent) {
		// The 30000 ms timeout applies to connecting and to reading separately.
		sendRequest(strApi, bWaitcursor, strCookie, strDailogContent, 30000);
	}

	/**
	 * Posts the collected parameters: called from the main thread, on a new worker thread (a
	 * progress dialog shows meanwhile when bWaitcursor is set and the context is an activity);
	 * called from another thread, on that thread, so the reply has been handed on when this returns.
	 */
	public void sendRequest(final String strApi, boolean bWaitcursor, final String strCookie, String strDailogContent, final int timeout) {
		// Everything the request needs is copied into finals now, so later clearParameter or
		// addParameter calls for another request leave this one unchanged.
		final String strUrl = URLLocation.SERVICE_URL + strApi;
		final String strParameter = m_StringBuilder_Parameter.toString();
		final boolean bUpLoad = m_bUpLoadMode;
		final String strImagePath = m_strImagePath;
		final int nSender = m_nSender;
		final long lStart = m_lStart;
		final long lEnd = m_lEnd;
		final String strMsg = m_Msg;
		final ProgressDialog[] dialog = new ProgressDialog[1];
		// The dialog appears only on the main thread and for an Activity context, because a dialog
		// needs an activity window.
		if (bWaitcursor && m_Context instanceof Activity && Looper.myLooper() == Looper.getMainLooper()) {
			dialog[0] = ProgressDialog.show(m_Context, "", strDailogContent, true);
		}
		Runnable request = new Runnable() {
			@Override
			public void run() {
				String strResult = "";
				try {
					strResult = post(strUrl, strParameter, strCookie, bUpLoad ? strImagePath : null, timeout);
				} catch (Exception e) {
					strResult = "";
					if (m_bShowNetworkToast && m_Context != null)
						setShowMessage(m_Context.getString(R.string.err_no_network));
					if (mHttpRequestInterfaceBFO != null)
						mHttpRequestInterfaceBFO.onResult(nSender, lStart, lEnd, strMsg, e.toString());
				}
				// The dialog is dismissed on the main thread, and errors from dismiss, e.g. after
				// the activity has closed, are ignored.
				if (dialog[0] != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							try {
								dialog[0].dismiss();
							} catch (Exception e) {
							}
						}
					});
				}
				// The reply is stored under this object's lock before the listener is told.
				synchronized (BaseDTO.this) {
					m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
					m_StringBuilder_Resulte.append(strResult);
				}
				if (mHttpRequestInterfaceBFO != null)
					mHttpRequestInterfaceBFO.onResult(strResult);
			}
		};
		// Android forbids network I/O on the main thread, so from there the request runs on a new
		// thread; from any other thread it runs inline.
		if (Looper.myLooper() == Looper.getMainLooper())
			new Thread(request).start();
		else
			request.run();
	}

	/**
	 * Calls a full URL on the calling thread and hands the reply ("" on failure) to the listener.
	 */
	public void sendRequest(String strUrl, String strMethod, String strCookie) {
		String strResult = "";
		try {
			// Any method other than "GET" is posted with the collected parameters. GET sends only
			// the URL and the cookie, with no timeout set and no dialog.
			if (strMethod.equals("GET")) {
				HttpURLConnection urlConn = (HttpURLConnection) new URL(strUrl).openConnection();
				if (strCookie != null && strCookie.length() > 0)
					urlConn.setRequestProperty("Cookie", strCookie);
				strResult = read(urlConn);
			} else {
				strResult = post(strUrl, m_StringBuilder_Parameter.toString(), strCookie, null, 30000);
			}
		} catch (Exception e) {
			strResult = "";
		}
		m_StringBuilder_Resulte.delete(0, m_StringBuilder_Resulte.length());
		m_StringBuilder_Resulte.append(strResult);
		if (mHttpRequestInterfaceBFO != null)
			mHttpRequestInterfaceBFO.onResult(strResult);
	}

	private String post(String strUrl, String strParameter, String strCookie, String strFile, int timeout) throws Exception {
		HttpURLConnection urlConn = (HttpURLConnection) new URL(strUrl).openConnection();
		// Stored before any I/O, so a disconnect during connecting or transfer reaches this
		// connection.
		m_Connection = urlConn;
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setConnectTimeout(timeout);
		urlConn.setReadTimeout(timeout);
		urlConn.setUseCaches(false);
		urlConn.setRequestMethod("POST");
		urlConn.setRequestProperty("User-Agent", "mHealth android");
		urlConn.setRequestProperty("Accept-Language", "zh-TW");
		if (strCookie != null && strCookie.length() > 0)
			urlConn.setRequestProperty("Cookie", strCookie);
		DataOutputStream dos;
		// With no file, the body is the parameter string exactly as built, sent as UTF-8 bytes.
		if (strFile == null || strFile.length() == 0) {
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			dos = new DataOutputStream(urlConn.getOutputStream());
			dos.write(strParameter.getBytes("UTF-8"));
		} else {
			// Upload: the parameters and the image go as multipart/form-data, the image as "upload".
			String boundary = "----mHealth" + System.currentTimeMillis();
			// The boundary carries the current time, making it unlikely to appear inside the image
			// bytes.
			urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			dos = new DataOutputStream(urlConn.getOutputStream());
			// Each pair becomes its own part. split with a limit of 2 keeps any '=' inside the
			// value, and the value is URL-decoded because addParameter's callers encode it, e.g.
			// "note=a%3Db" sends "a=b".
			for (String pair : strParameter.split("&")) {
				if (pair.length() == 0)
					continue;
				String[] nv = pair.split("=", 2);
				dos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nv[0] + "\"\r\n\r\n").getBytes("UTF-8"));
				dos.write(java.net.URLDecoder.decode(nv.length > 1 ? nv[1] : "", "UTF-8").getBytes("UTF-8"));
				dos.write("\r\n".getBytes("UTF-8"));
			}
			File file = new File(strFile);
			// The image part always declares image/jpeg, whatever the file's actual format.
			dos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					dos.write(buffer, 0, n);
			} finally {
				in.close();
			}
			// The closing boundary, ending in "--", ends the multipart body.
			dos.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		dos.flush();
		dos.close();
		// For a repeated header getHeaderField returns the last value, and only the part before
		// the first ';' is kept, e.g. "id=42; Path=/" gives "id=42".
		String strSetCookie = urlConn.getHeaderField("Set-Cookie");
		if (strSetCookie != null && strSetCookie.length() > 0)
			m_strCookie = strSetCookie.split(";")[0];
		return read(urlConn);
	}

	private String read(HttpURLConnection urlConn) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
		StringBuilder response = new StringBuilder();
		try {
			String line;
			// readLine drops line breaks, so a multi-line reply comes back joined into one line.
			while ((line = reader.readLine()) != null)
				response.append(line);
		} finally {
			reader.close();
		}
		return response.toString();
	}

	public JSONObject getOpenJson(String strJSON) throws JSONException {
		// An HTML page instead of JSON counts as a server error.
		if (strJSON.indexOf("<html>") >= 0)
			return null;
		// A reply whose first value is an array or a plain value also gives null, the same as
		// HTML.
		Object value = new JSONTokener(strJSON).nextValue();
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	public JSONArray getJSONArray(JSONObject jsonObj, String strField) throws JSONException {
		return jsonObj.getJSONArray(strField);
	}

	public JSONObject getJSONObject(JSONObject jsonObj, String strField) throws JSONException {
		return jsonObj.getJSONObject(strField);
	}

	public String getJsonStringValue(JSONObject jsonObj, String strField) throws JSONException {
		return jsonObj.getString(strField);
	}

	public int getJsonIntegerValue(JSONObject jsonObj, String strField) throws JSONException {
		return jsonObj.getInt(strField);
	}

	public double getJSONDoubleValue(JSONObject jsonObj, String strField) throws JSONException {
		return jsonObj.getDouble(strField);
	}

	@SuppressLint("SimpleDateFormat")
	public String getUtcToISO8601(long utc) {
		// Formats a millisecond time in UTC, e.g. 0 gives "1970-01-01T00:00:00Z".
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(utc));
	}

	@SuppressLint("SimpleDateFormat")
	public synchronized long getISO8601ToUtc(String strTime) {
		long utc = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			utc = format.parse(strTime).getTime();
		} catch (ParseException e) {
		}
		return utc;
	}

	/** The file suffix of an image URL, e.g. ".png"; ".jpg" when the URL names none. */
	public String getIcomType(String strUrl) {
		if (strUrl != null) {
			int dot = strUrl.lastIndexOf('.');
			// The dot must come after the last slash and leave at most five characters, so
			// "a/b.c/img" and "x.thumbnail" both fall back to ".jpg".
			if (dot > strUrl.lastIndexOf('/') && strUrl.length() - dot <= 5)
				return strUrl.substring(dot);
		}
		return ".jpg";
	}

	public static Bitmap downLoadBitMap(String strUrl) {
		// Returns null when the download fails or when BitmapFactory cannot decode the stream.
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(strUrl).openConnection();
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			InputStream in = urlConn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The image file decoded at a reduced size that still covers nWidth x nHeight. */
	public Bitmap convertToBitmap(String strPath, int nWidth, int nHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(strPath, options);
		int nSampleSize = 1;
		// Doubles the sample size while the image halved once more still covers the target. For a
		// 4000x3000 file and a 1000x700 target: 2 (2000x1500), then 4 (1000x750), and it stops
		// there because 500x375 is too small.
		while (options.outWidth / (nSampleSize * 2) >= nWidth && options.outHeight / (nSampleSize * 2) >= nHeight)
			nSampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = nSampleSize;
		return BitmapFactory.decodeFile(strPath, options);
	}

	public boolean saveBitmap(Bitmap bitmap, String strPath) {
		if (bitmap == null)
			return false;
		try {
			File file = new File(strPath);
			// Creates missing parent folders first so that the output stream can be opened.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// A path ending in .png is written as PNG and any other path as JPEG, both at quality
			// 100.
			bitmap.compress(strPath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True when a network is connected; otherwise, when bShowDialog is set, tells the user so.
	 */
	public static boolean isInternetConnected(Context context, boolean bShowDialog) {
		if (context == null)
			return false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as not connected.
		NetworkInfo networkInfo = conManager == null ? null : conManager.getActiveNetworkInfo();
		boolean bConnected = networkInfo != null && networkInfo.isConnected();
		if (!bConnected && bShowDialog) {
			new NetWork_Unavailable_Dialog(context, context.getString(R.string.app_name),
					context.getString(R.string.err_no_network)).show();
		}
		return bConnected;
	}
}
