/*
 * Asks the server for the logged-in member's calendar and turns the JSON reply into a list of
 * favorite entries handed to a caller-supplied interface. cls_getMyCalendar stores the callback
 * and posts the request; the reply comes back through onSuccess, which builds the list with
 * parseMyCalendar and reports it with code 1. The callback field is shared by the request and the
 * reply, so a second request made before the first reply arrives replaces the receiver of both
 * replies.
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

public class SportsBankMyCalendarApi implements AsyncHttpResponseInterface {
	private SportsBankApiInterface 							m_SportsBankApiInterface;

	public synchronized void cls_getMyCalendar(AsyncHttpClient asyncHttpClient, SportsBankApiInterface p_SportsBankApiInterface) {
		m_SportsBankApiInterface = p_SportsBankApiInterface;
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		params.put("type", "RACECONTEST");
		// The member GUID and session ID come from static fields, and this object is passed as the
		// response handler.
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "calendar/query.action", params, MySportActivity.m_strSessionId, this);
	}

	@Override
	public synchronized void onSuccess(String strResponse) {
		try {
			ArrayList<SportsBankData.clsMyFavorite> i_MyCalendarList=new ArrayList<SportsBankData.clsMyFavorite>();
			// Parse errors are caught inside parseMyCalendar, so the list can be partial: if the
			// third array element is not an object, the first two entries are kept and the rest
			// are dropped.
			parseMyCalendar(strResponse,i_MyCalendarList);
			// Code 1 marks a calendar result for the shared interface. The register request uses 0
			// and the race-open request uses 2.
			m_SportsBankApiInterface.ITF_SportsBank(1, i_MyCalendarList);		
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
	
	public void parseMyCalendar(String strResponse,ArrayList<SportsBankData.clsMyFavorite> listMyCalendar) {
		try {
			
			JSONTokener jsonParser = new JSONTokener(strResponse);
			// The cast expects a top-level JSON object. Any other value throws, the exception is
			// caught below, and the list stays empty.
			JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
			// optJSONArray returns null when the key is missing or its value is not an array, and
			// in that case no entries are added.
			JSONArray jrCalendars = jbResponse.optJSONArray("calendars");
			if(jrCalendars!=null){
				for (int i = 0; i < jrCalendars.length(); i++) {
					JSONObject jbCalendars = jrCalendars.getJSONObject(i);
					SportsBankData.clsMyFavorite  clsMyCalendarParser=new SportsBankData.clsMyFavorite();
					if(clsMyCalendarParser!=null){
						// isNull is true for a missing key as well as for JSON null, so either
						// case leaves the field at its default.
						if(!jbCalendars.isNull("raceId"))
							clsMyCalendarParser.raceID	= jbCalendars.getString("raceId");
						if(!jbCalendars.isNull("source"))
							clsMyCalendarParser.tag	= jbCalendars.getString("source");
						listMyCalendar.add(clsMyCalendarParser);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
