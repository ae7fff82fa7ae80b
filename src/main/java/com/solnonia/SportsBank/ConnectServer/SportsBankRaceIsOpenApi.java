/*
 * Asks the server for one system parameter and reduces the reply to a boolean, which is reported
 * with code 2. parseMySystem returns true only when resultCode equals RET_OK and data equals Y,
 * both compared ignoring case. Malformed JSON and any other values give false.
 */
package com.solnonia.SportsBank.ConnectServer;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SportsBankRaceIsOpenApi implements AsyncHttpResponseInterface {
	private SportsBankApiInterface 							m_SportsBankApiInterface;

	public synchronized void cls_getMyRaceRegister(AsyncHttpClient asyncHttpClient, SportsBankApiInterface p_SportsBankApiInterface) {
		m_SportsBankApiInterface = p_SportsBankApiInterface;
		Map<String, String> params = new HashMap<String, String>();
		// The parameter to look up is chosen by its name.
		params.put("name", "race.sportsbank.app");
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "newSystem/querySystemParameter.action", params, MySportActivity.m_strSessionId, this);
	}

	@Override
	public synchronized void onSuccess(String strResponse) {
		try {
			boolean i_boolea=parseMySystem(strResponse);
			// Code 2 marks this boolean result for the shared interface.
			m_SportsBankApiInterface.ITF_SportsBank(2, i_boolea);		
		} catch (Exception e) {
			loadArticleFailure();
		}
	}

	@Override
	public void onFailure(String response) {
	}

	@Override
	public void onComplete() {
	}

	private void loadArticleFailure() {
	}
	
	private boolean parseMySystem(String strResponse) {
		JSONTokener jsonParser = new JSONTokener(strResponse);
		boolean i_boolean=false;
		try {
			// A top-level value that is not an object throws ClassCastException. Only
			// JSONException is caught here, so this escapes to onSuccess, and no callback is made.
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			if (!jbResponse.isNull("resultCode")){
				// The comparison ignores case, so a resultCode of "ret_ok" also passes.
				if (jbResponse.getString("resultCode").equalsIgnoreCase("RET_OK")) {
					if (!jbResponse.isNull("data")){
						if (jbResponse.getString("data").equalsIgnoreCase("Y")){
							i_boolean=true;
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return i_boolean;
	}

}
