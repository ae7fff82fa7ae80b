/*
 * Fetches a member's sport points and builds two results: the total as a string, and a multi-line
 * text of expiring point batches followed by the last update time. cls_setFried chooses the member
 * for later calls to cls_connectServerGetMemberCount, and null means the logged-in user. The
 * request posts the guid, and onSuccess parses the reply and reports code 1 with null payloads to
 * the listener. initScore resets both results, which are read back through cls_getScore and
 * cls_getEndScore.
 */
package com.solnonia.sportsbankscore.Api;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CLS_SportsBankScore_MemberCountAPI implements
		AsyncHttpResponseInterface {
	private AsyncHttpClient m_AsyncHttpClient = null;
	/**
	 * Stays null until initScore or a parsed response sets it.
	 */
	private String m_String_Count = null;
	/**
	 * Holds the text for cls_getEndScore and is cleared at the start of each parse and by
	 * initScore.
	 */
	private StringBuilder m_StringBuilder = new StringBuilder();;
	private ITF_SportsbankScore m_ITF_SportsbankScore;
	private String m_String_friend = null;
	public CLS_SportsBankScore_MemberCountAPI() {
		if (m_AsyncHttpClient == null) {
			m_AsyncHttpClient = new AsyncHttpClient();
		}
	}
	public void initScore(){
		m_String_Count = "0";
		m_StringBuilder.delete(0, m_StringBuilder.length());
	}
	
	public String cls_getEndScore(){
		return m_StringBuilder.toString();
	}
	public String cls_getScore(){
		return m_String_Count;
	}
	public void cls_connectServerGetMemberCount(ITF_SportsbankScore p_ITF_SportsbankScore) {
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
		Map<String, String> params = new HashMap<String, String>();
		if( m_String_friend == null ){
			params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		}else{
			params.put("memberGuid", m_String_friend);
		}
		params.put("source", "SPORTSBANK");
		if (m_AsyncHttpClient != null) {
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "sportPoint/query.action", params,
					MySportActivity.m_strSessionId, this);
		}
	}

	private void parseMemberCounter(String p_response) {
		StringBuilder i_StringBuilder = new StringBuilder();
		JSONTokener jsonParser = new JSONTokener(p_response);
		try {
			// Clearing first stops text from an earlier response from piling up, and after a
			// JSONException the text stays empty or only partly built.
			m_StringBuilder.delete(0, m_StringBuilder.length());
			// A non-object reply throws ClassCastException, which is not caught here, so no code 1
			// is sent.
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			if (!jbResponse.isNull("resultCode")) {

				if (jbResponse.getString("resultCode").equalsIgnoreCase(
						"RET_OK")) {
					Util.cls_parseString(jbResponse, "totalPointCount", null,i_StringBuilder);
					m_String_Count = i_StringBuilder.toString();
					if (!jbResponse.isNull("points")) {
						// Each array entry adds one line, made of the converted expiry time and
						// its point count. Two entries give two such lines before the update line.
						JSONArray i_jqution = jbResponse.optJSONArray("points");
						int i_int_size = i_jqution.length();
						JSONObject i_JsonObject;
						for (int i = 0; i < i_int_size; i++) {
							i_JsonObject = i_jqution.getJSONObject(i);
							Util.cls_parseString(i_JsonObject,
									"expiryDatetime", null, i_StringBuilder);
							m_StringBuilder.append(Util.cls_timeChangeA(i_StringBuilder.toString()));		
							Util.cls_parseString(i_JsonObject,
									"pointCount", null, i_StringBuilder);
							m_StringBuilder.append("到期點數:"+ i_StringBuilder.toString()+ "分\n");
						}
					}
					Util.cls_parseString(jbResponse,
							"lastUpdateDatetime", null, i_StringBuilder);
					
					
					// The check compares against the four-letter text null, not a Java null
					// reference.
					if( i_StringBuilder.toString().equals("null")){
						m_StringBuilder.append("最近一次點數更新:無");
					}else{
						m_StringBuilder.append("最近一次點數更新:"+ Util.cls_timeChangeA(i_StringBuilder.toString() ));
					}
					// On RET_OK the listener receives code 1 here only; other outcomes get it
					// after the try block.
					m_ITF_SportsbankScore.ITF_sportsbankScore(1, null,null);
					return;
				}else{
					// Any other result code sets the count to "0" and a no-data message.
					m_String_Count = "0";
					m_StringBuilder.append("目前無運動積分資料!");
				}
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}
		// Reached for a non-OK code, a missing resultCode or a JSONException, so the listener
		// still gets code 1 in each of those cases.
		m_ITF_SportsbankScore.ITF_sportsbankScore(1, null,null);
	}

	@Override
	public void onSuccess(String p_response) {
		try {
			if (p_response.length() > 0) {
				parseMemberCounter(p_response);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(String response) {

	}

	@Override
	public void onComplete() {

	}
	/**
	 * The stored id is used only by the next count request, and passing null switches back to the
	 * logged-in user.
	 */
	public void cls_setFried(String p_String_frinedID) {
		m_String_friend = p_String_frinedID;
		
	}
}
