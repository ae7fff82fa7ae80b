/*
 * Asks the server whether a member is bound to the SPORTSBANK source, stores the answer and
 * reports it to a listener. cls_connectServerGetMember posts either the logged-in user's guid or a
 * friend's id, and records which one through the code 0 or 4. The async client then calls
 * onSuccess, which parses the JSON and, when resultCode is present, passes that code and the login
 * flag to the listener. The nickname, account id and flag are read later through the getters, and
 * they keep their previous values until a response with a resultCode is parsed.
 */
package com.solnonia.sportsbankscore.Api;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CLS_SportsBankScore_CheckMemberConnectAPI implements
		AsyncHttpResponseInterface {
	private AsyncHttpClient m_AsyncHttpClient = null;
	private boolean m_boolean_login = false;
	private String m_String_neckName = null;
	private String m_String_numberName = null;
	private int m_int_return = 0;
	private ITF_SportsbankScore m_ITF_SportsbankScore ;
	public CLS_SportsBankScore_CheckMemberConnectAPI() {
		if (m_AsyncHttpClient == null) {
			m_AsyncHttpClient = new AsyncHttpClient();
		}
	}

	/**
	 * Returns true only when the field exists, is not JSON null and equals p_string_check ignoring
	 * case, so a status of "y" checked against "Y" gives true. When a builder is given, its
	 * content is replaced by the field's text, but it is left untouched when the field is absent
	 * or null.
	 */
	private boolean cls_parseString(JSONObject jbResponse,
			String p_string_para, String p_string_check,
			StringBuilder i_StringBuilder) throws JSONException {
		boolean i_boolean = false;
		if (!jbResponse.isNull(p_string_para)) {
			if (p_string_check != null) {
				if (jbResponse.getString(p_string_para).equalsIgnoreCase(
						p_string_check)) {
					i_boolean = true;
				}
			}
			if (i_StringBuilder != null) {
				i_StringBuilder.delete(0, i_StringBuilder.length());
				i_StringBuilder.append(jbResponse.getString(p_string_para));
			}
		}

		return i_boolean;
	}

	/**
	 * Uses the nickname first, then the account id, and skips any value that is null or empty;
	 * when both are skipped it returns a fixed placeholder text.
	 */
	public String cls_getStringNeckName() {
		if (m_String_neckName != null ) {
			if (m_String_neckName.length() > 0){
				return m_String_neckName;
			}
		}
		if (m_String_numberName != null ){
			if( m_String_numberName.length() > 0){
				return m_String_numberName;
			}
		}
		return "綁定中";
	}
	
	public boolean cls_getLoginState(){
		return  m_boolean_login;
	}
	/**
	 * A null friend id queries the logged-in user and sets code 0, while any other value queries
	 * that friend and sets code 4. The listener stored here is called from parseMember without a
	 * null check.
	 */
	public void cls_connectServerGetMember(ITF_SportsbankScore p_ITF_SportsbankScore,String p_String_frinedID) {
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
		Map<String, String> params = new HashMap<String, String>();
		if( p_String_frinedID == null){
			m_int_return = 0;
			params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		}else{
			m_int_return = 4;
			params.put("memberGuid", p_String_frinedID);
		}
		
		params.put("source", "SPORTSBANK");
		if (m_AsyncHttpClient != null) {
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "newMember/queryMemberBind.action", params,
					MySportActivity.m_strSessionId, this);
		}
		
	}

	private void parseMember(String p_response) {
		StringBuilder i_StringBuilder = new StringBuilder();
		JSONTokener jsonParser = new JSONTokener(p_response);
		try {
			// A reply that is not a JSON object throws ClassCastException here, which escapes the
			// JSONException catch and is discarded by onSuccess, so the listener is not called.
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			// When resultCode is missing or null, nothing is stored and the listener is not
			// called.
			if (!jbResponse.isNull("resultCode")) {

				if (jbResponse.getString("resultCode").equalsIgnoreCase(
						"RET_OK")) {
					// A missing or null status leaves the flag false.
					m_boolean_login = cls_parseString(jbResponse, "status",
							"Y", null);
					cls_parseString(jbResponse, "sourceUserAccountId", null,
							i_StringBuilder);
					// The builder starts empty, so when sourceUserAccountId is absent this stores
					// an empty string rather than null.
					m_String_numberName = i_StringBuilder.toString();
					// The builder is shared, so if sourceUserNickname is absent or null,
					// m_String_neckName receives the account id still held in it.
					cls_parseString(jbResponse, "sourceToken", null,
							null);
					cls_parseString(jbResponse, "sourceUserNickname", null,
							i_StringBuilder);
					m_String_neckName = i_StringBuilder.toString();
					m_ITF_SportsbankScore.ITF_sportsbankScore(m_int_return, m_boolean_login);
				}else {
					// Any resultCode other than RET_OK is reported with the login flag set to
					// false.
					m_boolean_login = false;
					m_ITF_SportsbankScore.ITF_sportsbankScore(m_int_return, m_boolean_login);
				}
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String p_response) {
		try {
			// An empty response is ignored. A null response throws NullPointerException, and that
			// is swallowed along with any parse or listener exception.
			if (p_response.length() > 0) {
				parseMember(p_response);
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
}
