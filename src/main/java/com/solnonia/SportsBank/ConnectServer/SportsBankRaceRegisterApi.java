/*
 * Asks the server for the logged-in member's race registrations and turns the registerStatus array
 * into a list that is handed to a caller-supplied interface with code 0. cls_getMyRaceRegister
 * stores the callback and posts the request, and onSuccess parses the reply and reports it. The
 * callback field is shared, so a newer request replaces the receiver of any pending reply.
 */
package com.solnonia.SportsBank.ConnectServer;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SportsBankRaceRegisterApi implements AsyncHttpResponseInterface {
	private SportsBankApiInterface 							m_SportsBankApiInterface;

	public synchronized void cls_getMyRaceRegister(AsyncHttpClient asyncHttpClient, SportsBankApiInterface p_SportsBankApiInterface) {
		m_SportsBankApiInterface = p_SportsBankApiInterface;
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		params.put("type", "RACECONTEST");
		// The same member GUID and type parameters as the calendar query are sent, but to the
		// register endpoint.
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "newRace/queryRegister.action", params, MySportActivity.m_strSessionId, this);
	}

	@Override
	public synchronized void onSuccess(String strResponse) {
		try {
			ArrayList<SportsBankData.clsMyRaceRegister> i_MyRaceRegister=new ArrayList<SportsBankData.clsMyRaceRegister>();
			parseMyRaceRegister(strResponse,i_MyRaceRegister);
			// Code 0 marks a registration list for the shared interface.
			m_SportsBankApiInterface.ITF_SportsBank(0, i_MyRaceRegister);		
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
	

	public void parseMyRaceRegister(String strResponse,ArrayList<SportsBankData.clsMyRaceRegister> p_MyRaceRegister) {
		try {
			JSONTokener jsonParser = new JSONTokener(strResponse);
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			// optJSONArray gives null when registerStatus is missing or is not an array, which
			// leaves the list empty.
			JSONArray jrCalendars = jbResponse.optJSONArray("registerStatus");
			if(jrCalendars!=null){
				for (int i = 0; i < jrCalendars.length(); i++) {
					JSONObject jbCalendars = jrCalendars.getJSONObject(i);
					SportsBankData.clsMyRaceRegister  clsMyCalendarParser=new SportsBankData.clsMyRaceRegister();
					// raceId and source are copied only when present and not JSON null. Otherwise
					// the fields keep their defaults, but the entry is still added.
					if(!jbCalendars.isNull("raceId"))
						clsMyCalendarParser.raceID	= jbCalendars.getString("raceId");
					if(!jbCalendars.isNull("source"))
						clsMyCalendarParser.tag		= jbCalendars.getString("source");
					p_MyRaceRegister.add(clsMyCalendarParser);
				}
			}
		} catch (Exception e) {
		}
	}

}
