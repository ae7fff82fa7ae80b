/*
 * Fetches the app's version record from the service and parses it into public fields.
 * getVersion_new posts the query through AsyncHttpClientTwo and passes the reply to
 * mHttpRequestInterfaceBFO from onSuccess, or an empty string from onFailure. getVersion sends a
 * GET on its own thread and reports to the same listener. parseJson reads such a reply string:
 * empty becomes RET_NO_NETWORK, and RET_OK fills the message, both version codes, the update URL
 * and the version name.
 */
package com.ixvinix.mhealth.dto;

import android.content.Context;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.URLLocation;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionDTO extends BaseDTO implements AsyncHttpResponseInterface{
	
	public static final String OS_TYPE = "GOOGLE";
	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	private Context m_Context = null;
	public String m_ReturnCode = "";
	public String m_Message = "";
	public int m_MiniVersionCode = 0;
	/**
	 * Default update link, kept if parsing stops before updateUrl is read.
	 */
	public String m_UpdateURL = "https://play.google.com/store/apps/details?id=com.ixvinix.mhealth";
	public int m_VersionCode = 0;
	public String m_VersionName = "";
	
	public VersionDTO(Context p_Contex){
		if(m_AsyncHttpClient==null){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Context =  p_Contex;
	}
	
	
	/**
	 * Posts the four query values with the current session id and the value 5000 to
	 * AsyncHttpClientTwo; the answer returns through onSuccess or onFailure.
	 */
	public void getVersion_new(String strPackageName, String strOSType, String strAppVersion, String strMobileType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("parameter.packageName", strPackageName);
		params.put("parameter.osType", strOSType);
		params.put("parameter.mobileType", strMobileType);
		params.put("parameter.appVersion", strAppVersion);
		if(m_AsyncHttpClient!=null){
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL + "/" + "appVersion!query", params,
									   MySportActivity.m_strSessionId, this, 5000);
		}
	}
	/**
	 * The request runs on a new thread, so the listener is called from that thread and not from
	 * the caller's. Spaces are removed from the whole URL before sending.
	 */
	public void getVersion(final String strPackageName, final String strOSType, final String strAppVersion, final String strMobileType, String strCookie)
	{
		 clearParameter();
		 new Thread(new Runnable() {
			public void run() {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				try
				{
					String strURL = "http://service.example:7180/mHealthService/appVersion!query?parameter.packageName=" + strPackageName + "&parameter.osType=" + strOSType + "&parameter.mobileType=" + strMobileType + "&parameter.appVersion=" + strAppVersion;
					HttpGet httpQuery = new HttpGet(strURL.replace(" ", ""));
					HttpResponse httpResponse = httpclient.execute(httpQuery);
					m_StringBuilder_Resulte.append(EntityUtils.toString(httpResponse.getEntity()));
				}
				catch (Exception e)
				{
					return;
				}
				finally
				{
					// This runs even after an exception, so a failed request still calls the
					// listener with whatever the buffer holds.
					httpclient.getConnectionManager().shutdown();
					if (mHttpRequestInterfaceBFO != null){
						mHttpRequestInterfaceBFO.onResult(m_StringBuilder_Resulte.toString());
					}
				}				
			}
		}).start();
	}
	public void parseJson(String strResult) throws JSONException
	{
        if (strResult.equals(""))
        {
            m_ReturnCode = "RET_NO_NETWORK"; 
        }
        else
        {
			JSONObject jsonObject = getOpenJson(strResult);
        	if(jsonObject == null)
			{
                m_ReturnCode = "RET_SERVER_ERR"; 
			}
			else
			{
				JSONObject ret = getJSONObject(jsonObject, "ret");
				m_ReturnCode = getJsonStringValue(ret, "returnCode");
				if (m_ReturnCode.equals("RET_OK"))
				{
					JSONObject versioninfo = getJSONObject(jsonObject, "versionInfo");
					// A non-numeric code ends parsing at that point. For example, a bad
					// minimumVersionCode leaves m_UpdateURL at its default and the version code
					// and name at their earlier values.
					try
					{
						m_Message = getJsonStringValue(versioninfo, "message");
						m_MiniVersionCode = Integer.parseInt(getJsonStringValue(versioninfo, "minimumVersionCode"));
						m_UpdateURL = getJsonStringValue(versioninfo, "updateUrl");
						m_VersionCode = Integer.parseInt(getJsonStringValue(versioninfo, "versionCode"));
						m_VersionName = getJsonStringValue(versioninfo, "versionName");
					}
					catch(Exception e)
					{
						return;
					}	
				}
			}
        }
	}


	@Override
	public void onSuccess(String response) {
		if (mHttpRequestInterfaceBFO != null){
			mHttpRequestInterfaceBFO.onResult(response);
		}
	}


	/**
	 * A failure is reported as an empty string, which parseJson turns into RET_NO_NETWORK.
	 */
	@Override
	public void onFailure(String response) {
		if (mHttpRequestInterfaceBFO != null){
			mHttpRequestInterfaceBFO.onResult("");
		}
	}


	@Override
	public void onComplete() {
	}
}
