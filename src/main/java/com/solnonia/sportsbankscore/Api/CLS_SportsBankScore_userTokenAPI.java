/*
 * Requests the SPORTSBANK bind token for the logged-in user and keeps it for cls_getToke.
 * cls_connectServerGetToken posts the guid and source, and onSuccess parses the reply and stores
 * the token when resultCode is RET_OK. The stored listener is never called, so callers see the
 * token only by reading cls_getToke after the response arrives.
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

public class CLS_SportsBankScore_userTokenAPI implements
		AsyncHttpResponseInterface {
	private AsyncHttpClient m_AsyncHttpClient = null;
	/**
	 * Stays null until a RET_OK reply is parsed, and keeps its last value when later replies fail
	 * or carry another code.
	 */
	private String m_String_token;
	private ITF_SportsbankScore m_ITF_SportsbankScore;
	public CLS_SportsBankScore_userTokenAPI() {

		if (m_AsyncHttpClient == null) {
			m_AsyncHttpClient = new AsyncHttpClient();
		}
	}
	public String cls_getToke(){
		return m_String_token;
	}
	/**
	 * The guid always comes from the logged-in user, whichever member was checked before.
	 */
	public void cls_connectServerGetToken(ITF_SportsbankScore p_ITF_SportsbankScore ) {
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		params.put("source", "SPORTSBANK");
		if (m_AsyncHttpClient != null) {
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "newMember/queryMemberBindToken.action", params,
					MySportActivity.m_strSessionId, this);
		}
	}

	private void cls_parsing(String p_response) {
		StringBuilder i_StringBuilder = new StringBuilder();
		JSONTokener jsonParser = new JSONTokener(p_response);
		try {
			// A ClassCastException from a non-object reply is not caught here or in onSuccess.
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			if (!jbResponse.isNull("resultCode")) {
				if (jbResponse.getString("resultCode").equalsIgnoreCase(
						"RET_OK")) {
					cls_parseString(jbResponse, "token", null, i_StringBuilder);
					// The builder starts empty, so a RET_OK reply without a token stores an empty
					// string.
					m_String_token = i_StringBuilder.toString();
				}
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Returns true only for a present, non-null field equal to the check text ignoring case, and
	 * it overwrites the builder only when the field is present.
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

	@Override
	public void onSuccess(String response) {
		// There is no try block here, so a null response throws NullPointerException back to the
		// async client.
		if (response.length() > 0) {
			cls_parsing(response);
		}
	}

	@Override
	public void onFailure(String response) {

	}

	@Override
	public void onComplete() {

	}
}
