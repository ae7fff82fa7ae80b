/*
 * Posts an unbind request for the logged-in member and reports the outcome through the listener
 * passed to the connect method. The request body carries the member guid from the login screen's
 * static field and a fixed source tag, and the session id comes from the sport screen's static
 * field. The HTTP client replies through onSuccess or onFailure, which parse the reply and call
 * the listener with Type_unbindMember or Type_unbindMemberError.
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

public class CLS_SportBankScore_unBindAPI implements AsyncHttpResponseInterface
{
	private AsyncHttpClient 	  m_AsyncHttpClient = null;
	private ITF_SportsbankScore m_ITF_SportsbankScore;
	
	public CLS_SportBankScore_unBindAPI()
	{
		//---網路呼叫單元--//
		if(m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClient();
		
	}
	/**
	 * 連結伺服器...進行會員解綁
	 * */
	public void cls_connectServerUnblind(ITF_SportsbankScore p_ITF_SportsbankScore)
	{
		// Stored before posting because every reply callback reads this field to reach the
		// listener.
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("memberGuid", LoginNewActivity.m_strUserGuid);
		map.put("source", "SPORTSBANK");
		
		if(m_AsyncHttpClient != null)				
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newMember/unBindMember.action", 
									   map, 
									   MySportActivity.m_strSessionId, 
									   this);
	}
	/**
	 * parse result of unbinding.
	 * */
	private void parseMember(String p_response)
	{
		JSONTokener jsonParser = new JSONTokener(p_response);
		try 
		{
			// A reply whose top value is not an object throws ClassCastException here, which this
			// catch does not handle. It reaches the catch in onSuccess, so it is still reported as
			// an unbind error.
			JSONObject jbResponse = 
				        (JSONObject) jsonParser.nextValue();
			//--是否有回傳結果--//
			if(!jbResponse.isNull("resultCode"))
			{
				// RET_OK is matched ignoring case and every other code counts as an error. Passing
				// null, null sends a two-element array of nulls as the payload.
				String returnCode = jbResponse.getString("resultCode");
				
				//--解綁成功--//
				if(returnCode.equalsIgnoreCase("RET_OK"))
					m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_unbindMember,null,null);
				else
					m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_unbindMemberError,null,null);

					
			}
		}catch(JSONException e) 
		{
			e.printStackTrace();
			m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_unbindMemberError,null,null);
		}
	}
	@Override
	public void onSuccess(String p_response)
	{
		try
		{
			// An empty reply gives no callback. A null reply, or an exception thrown by the
			// listener, is reported as an unbind error by the catch below.
			if(p_response.length()>0)
			{
				//--解析解綁結果--//
				parseMember(p_response);
			}
		}
		catch(Exception e)
		{
			m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_unbindMemberError,null,null);
		}
	}
	@Override
	public void onFailure(String response) 
	{
		// A transport failure is reported the same way as a rejected unbind.
		m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_unbindMemberError,null,null);
	}
	@Override
	public void onComplete() 
	{
	}
}
