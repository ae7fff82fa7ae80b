/*
 * Asks the service for the attendance counts of a list of challenges and hands them to an
 * ITF_ChallengePerson listener as a map from challenge guid to count. cls_sendChallengeData builds
 * the main-looper Handler, joins the guids into one parameter and posts the request with the
 * session id. onSuccess then parses the reply in cls_pasing, while onFailure and parse errors show
 * a Toast instead. The listener passed to the constructor is called without a null check, so it
 * must be non-null.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Challenge_QueryAllChallengePerson_api  implements AsyncHttpResponseInterface{
	private AsyncHttpClientTwo 		m_AsyncHttpClient = null;
	private Handler 				m_Handler = null;
	private Context 				m_Context = null;
	private final int				Type_CloseDailog = 2;
	private final int				Type_ShowDailog = 1;
	private final int				Type_ShowToast = 0;
	private ITF_ChallengePerson 	m_Itf_ChallengePerson = null;
	private	ArrayList<String>   	m_ArrayList_challengeGuid = new ArrayList<String>();
	public Challenge_QueryAllChallengePerson_api( Context p_Context  , ITF_ChallengePerson p_Itf_ChallengePerson ){
		if( m_AsyncHttpClient == null ){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Itf_ChallengePerson = p_Itf_ChallengePerson;
		m_Context = p_Context;
	}
	public void cls_sendChallengeData( ArrayList<String> p_list_challengeGuid ){
		final Looper i_Looper = Looper.getMainLooper();
		m_ArrayList_challengeGuid = p_list_challengeGuid;
		// Rebuilt on the main looper on each call; cls_sendMessge and the callbacks use it, so
		// this method must run before them.
		m_Handler = new Handler(i_Looper){
	             public void handleMessage(Message msg) {
	            	 super.handleMessage(msg);
	            	 if( msg.what == Type_ShowDailog ){
	            		 Util.cls_openProgress( m_Context , m_Context.getString(R.string.dialog_message_1) );
	            	 }else if( msg.what == Type_CloseDailog ){
	            		 Util.cls_closeProgress();
	            	 }else if( msg.what == Type_ShowToast ){
	            		 Toast.makeText(m_Context, ""+msg.obj, Toast.LENGTH_SHORT).show();
	            	 }
	             }
	     };
		if( !Util.cls_haveNet( m_Context  , false ) ){
			cls_sendMessge( m_Context.getString(R.string.err_no_network) );
		}else{
			Map<String, String> params = new HashMap<String, String>();
			// comma-separated list of challenge guids
			String i_String_guid = "";
			// Each guid gets a trailing comma and the last one is cut off: ["a","b"] becomes
			// "a,b," and then "a,b". An empty list skips this and sends an empty guidStr.
			if( p_list_challengeGuid.size() > 0 ){
				for( int i = 0; i < p_list_challengeGuid.size(); i++ ){
					i_String_guid += p_list_challengeGuid.get(i) + ",";
				}
				i_String_guid = i_String_guid.substring( 0 , i_String_guid.length() - 1 );
			}
			params.put("guidStr", i_String_guid );
			if(m_AsyncHttpClient != null){
				m_AsyncHttpClient.httpPost( URLLocation.SERVICE_URL + "/newChallenge/queryChallengeAttendance" , params , MySportActivity.m_strSessionId , this );
			}
		}
		
	}
	private void cls_sendMessge( String p_string ){
		Message i_Message = new Message();
		 i_Message.what = Type_ShowToast;
		 i_Message.obj = p_string;
		 m_Handler.sendMessage( i_Message );
	}
	private void cls_pasing( String p_String_response ){
		// An empty body is treated as a network problem; the listener is not called.
		if( p_String_response.length() <= 0 ){
			cls_sendMessge( m_Context.getString(R.string.err_no_network) );
		}else{
			try{
				JSONObject i_jsonObject = new JSONObject( p_String_response );
				String i_String_returnCode = i_jsonObject.getString("resultCode");
				
				HashMap<String , Integer> i_person = new HashMap<String , Integer>();
				// The code is read from resultCode and compared ignoring case; any other code
				// leaves i_person empty, and the listener still receives that empty map.
				if( i_String_returnCode.equalsIgnoreCase("RET_OK") ){
					// getString returns the array's JSON text, which is parsed again into a
					// JSONArray.
					JSONArray i_JsonArray_data = new JSONArray( i_jsonObject.getString("result") );
					int i_int_size = i_JsonArray_data.length();
					for(int i = 0; i < i_int_size; i++ ){
						// each entry is a single { guid : attendance count } pair
						JSONObject ii_Object = i_JsonArray_data.getJSONObject(i);
						Iterator<String> iter = ii_Object.keys();
						// Only the first key of each entry is read; a guid repeated across entries
						// keeps the count from the last one.
						String i_String_guid = iter.next();
						i_person.put( i_String_guid, ii_Object.getInt(i_String_guid) );
					}
				}
				m_Itf_ChallengePerson.itf_ChallengePerson( i_person );
			}catch( Exception err ){
				cls_sendMessge( m_Context.getString(R.string.err_no_network) );
			}
		}
	}
	
	@Override
	public void onSuccess(String response) {
		cls_pasing( response );
	}

	@Override
	public void onFailure(String response) {
		cls_sendMessge( m_Context.getString(R.string.err_no_network) );
	}

	@Override
	public void onComplete() {
	}
}
