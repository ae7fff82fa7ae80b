/*
 * Requests challenge routes from the server and turns the JSON reply into RouteWrapper objects.
 * challengesQueryForRoute records the mode and sends its two parameters through BaseDTO. parseJson
 * later reads the return code and, for a successful route query, appends each route to the list
 * given through setLinkedListRoute. That list must be set before the reply is parsed, because
 * parsing skips routes while it is null. Routes are added without clearing the list, so repeated
 * queries accumulate.
 */
package com.ixvinix.mhealth.dto;

import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengesDTO extends BaseDTO {
	private String m_strReturnCode;
	/**
	 * Mode value for a route query. m_nCurrentMode stays -1 until a query is sent, and in that
	 * state parseJson only records the return code.
	 */
	public final int CHALLENGE_QUERY_FOR_ROUTE = 0;
	private int m_nCurrentMode;
	private LinkedList<RouteWrapper> m_routeWrapperLinkedList;
	
	public ChallengesDTO() {
		m_strReturnCode = "";
		m_nCurrentMode = -1;
		m_routeWrapperLinkedList = null;
	}
	/**
	 * Sets the mode first so the reply is parsed as routes, and clears parameters so none from an
	 * earlier request go out with this one.
	 */
	public void challengesQueryForRoute(int sIndex, int count, boolean bWaitcursor, String strCookie, String strDailogContent) {
		m_nCurrentMode = CHALLENGE_QUERY_FOR_ROUTE;
		clearParameter();
		addParameter("parameter.sIndex", sIndex);
		addParameter("parameter.count", count);
		super.sendRequest("challenges!queryForRoute", bWaitcursor, strCookie, strDailogContent);
	}
	@Override
    public void parseJson(String strResult, String strGuid) throws JSONException {
		// A null result counts as a server error and an empty string as no network; in both cases
		// the route list is left untouched.
		if (strResult == null) {
			m_strReturnCode = "RET_SERVER_ERR";
			return;
		} else if (strResult.equals("")) {
			m_strReturnCode = "RET_NO_NETWORK";
			return;
		}
		
        JSONObject person = null;
		person = getOpenJson(strResult);       
        if (person == null) {
			// RET_SERVER_ERR
			m_strReturnCode = "RET_SERVER_ERR";
			return;
		}
		JSONObject ret = null;
		ret = getJSONObject(person, "ret");
		// The return code comes from the nested "ret" object. Routes are read only when it is
		// exactly "RET_OK" and "data" holds a non-null array.
		m_strReturnCode = getJsonStringValue(ret, "returnCode");
		
		if (m_nCurrentMode == CHALLENGE_QUERY_FOR_ROUTE) {
			if (m_strReturnCode.equals("RET_OK")) {
				if (!person.isNull("data")) {
					JSONArray data = person.optJSONArray("data");
					if (m_routeWrapperLinkedList != null && data != null)
						parseRoutes(data, strGuid);
				}
			}
		} 
    }
	private void parseRoutes(JSONArray data, String strGuid) throws JSONException {
		// Any exception stops the loop and is caught here. Routes parsed before the bad entry stay
		// in the list, and parseJson still keeps the server's return code.
		try {
			for (int i = 0; i < data.length(); i++) {
				RouteWrapper routeWrapper = new RouteWrapper();
				JSONObject route = data.getJSONObject(i);
				routeWrapper = parseRouteWrapper(route, routeWrapper, strGuid);
				m_routeWrapperLinkedList.add(routeWrapper);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * Copies each field only when its key is present and not null, so missing fields keep
	 * RouteWrapper's own defaults. The nested objects from, bestScore, screenshot, feed and
	 * feed.comments are checked the same way.
	 */
	private RouteWrapper parseRouteWrapper(JSONObject route, RouteWrapper routeWrapper, String strGuid) throws JSONException {
		if (routeWrapper == null)
			return null;
		if (!route.isNull("guid"))
			routeWrapper.routeId = getJsonStringValue(route, "guid");
		// challenge
		routeWrapper.routeTypeId = "3";
		// memberId is the guid passed into parseJson, not a value from the route JSON.
		routeWrapper.memberId = strGuid;
		if (!route.isNull("from")) {
			JSONObject from = route.getJSONObject("from");
			if (!from.isNull("guid"))
				routeWrapper.createMemberId = getJsonStringValue(from, "guid");
			if (!from.isNull("nickname"))
				routeWrapper.createMemberNickname = getJsonStringValue(from, "nickname");
		}
		if (!route.isNull("sportId"))
			routeWrapper.sportTypeId = getJsonIntegerValue(route, "sportId");
		if (!route.isNull("name"))
			routeWrapper.name = getJsonStringValue(route, "name");
		if (!route.isNull("distance"))
			routeWrapper.distance = getJsonIntegerValue(route, "distance");
		if (!route.isNull("ascent"))
			routeWrapper.ascent = getJsonIntegerValue(route, "ascent");
		if (!route.isNull("descent"))
			routeWrapper.descent = getJsonIntegerValue(route, "descent");
		if (!route.isNull("description"))
			routeWrapper.description = getJsonStringValue(route, "description");
		
		if (!route.isNull("bestScore")) {
			JSONObject bestScore = route.getJSONObject("bestScore");
			if (!bestScore.isNull("duration"))
				routeWrapper.bestRecordTime = getJsonIntegerValue(bestScore, "duration");
		}
		if (!route.isNull("screenshot")) {
			JSONObject screenshoot = route.getJSONObject("screenshot");
			if (!screenshoot.isNull("picture")) 
				routeWrapper.icon = getJsonStringValue(screenshoot, "picture");
		}
		if (!route.isNull("feed")) {
			JSONObject feed = route.getJSONObject("feed");
			if (!feed.isNull("feedId"))
				routeWrapper.feedId = getJsonIntegerValue(feed, "feedId");
			if (!feed.isNull("likes"))
				routeWrapper.likeCount = getJsonIntegerValue(feed, "likes");
			if (!feed.isNull("userLike"))
				routeWrapper.isLike = getJsonStringValue(feed, "userLike");
			if (!feed.isNull("comments")) {
				JSONObject comments = feed.getJSONObject("comments");
				if (!comments.isNull("count"))
					routeWrapper.commentCount = getJsonIntegerValue(comments, "count");
			}
		}
		if (!route.isNull("userFavorite"))
			routeWrapper.userFavorite = getJsonStringValue(route, "userFavorite");
		if (!route.isNull("createDatetime"))
			routeWrapper.createTime = getISO8601ToUtc(getJsonStringValue(route, "createDatetime"));
		
		return routeWrapper;
	}
	public String getReturnCode() {
		return m_strReturnCode;
	}
	public int getCurrentMode() {
		return m_nCurrentMode;
	}
	/**
	 * The list is kept by reference and filled in place by parseJson.
	 */
	public void setLinkedListRoute(LinkedList<RouteWrapper> listRoute) {
		m_routeWrapperLinkedList = listRoute;
	}
}
