/*
 * Builds route-service requests and turns their JSON replies into the caller's wrapper objects.
 * Each request method records its call in m_nCurrentMode, clears the parameters and sends a named
 * action. parseJson later reads that mode to pick how to parse the reply, so a reply should be
 * parsed before another request on the same object changes the mode. Results go into lists or a
 * wrapper the caller supplies through the setters beforehand. For full route queries that carry
 * screenshots, parseJson also builds m_albumPhotoWrapperLinkedList itself.
 */
package com.ixvinix.mhealth.dto;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutesDTO extends BaseDTO 
{
	/**
	 * Mode codes kept in m_nCurrentMode so that parseJson knows which request a reply answers; -1
	 * means no request has been made yet.
	 */
	public final int ROUTE_QUERY 			= 0;
	public final int ROUTE_QUERY_ROUTE 		= 1;
	public final int ROUTE_NEIGHBOR_QUERY 	= 2;
	public final int ROUTE_FAVORITES_ADD 	= 3;
	public final int ROUTE_DATA_QUERY_GPX = 4;
	public final int ROUTE_DATA_QUERY_SMARTSIGN = 5;
	/**
	 * Holds the server's returnCode from the last parsed reply, or RET_SERVER_ERR or
	 * RET_NO_NETWORK when parseJson sets the code itself.
	 */
	private String m_strReturnCode 			= "";
	private int m_nCurrentMode 				= -1;
	private LinkedList<RouteWrapper> m_routeWrapperLinkedList = null;
	private RouteWrapper mRouteWrapper 			= null;
	/**
	 * Read only by isFavorite, where any value other than N counts as a favorite.
	 */
	private String m_strFavorite 			= "";
	private LinkedList<TrackPointsWrapper> mWorkoutTrackList;
	private LinkedList<AlbumPhotoWrapper> m_albumPhotoWrapperLinkedList = null;
	private LinkedList<SmartsignWrapper> mSmartsignList = null;
	public RoutesDTO()
	{
	}
	/**
	 * Asks for a member's routes. When updateFrom is above zero it is sent in ISO 8601 form as
	 * parameter.updateFrom; zero or less leaves that parameter out.
	 */
	public void routesQuery(String strGuid, long updateFrom, final boolean bWaitcursor, String strCookie , String strDailogContent)
	{
		m_nCurrentMode = ROUTE_QUERY;
		// Clearing first keeps parameters from an earlier request on this object out of this one.
		clearParameter();
		addParameter("parameter.memberGuid", strGuid);
		if (updateFrom > 0){
			addParameter("parameter.updateFrom", getUtcToISO8601(updateFrom));
		}
		this.sendRequest("routes!query", bWaitcursor, strCookie, strDailogContent);
	}
	public void routesQueryRoute(String strRouteGuid, final boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = ROUTE_QUERY_ROUTE;
		clearParameter();
		addParameter("parameter.routeGuid", strRouteGuid);
		this.sendRequest("routes!queryRoute", bWaitcursor, strCookie, strDailogContent);
	}
	/**
	 * The coordinates go out as decimal strings, and parseJson reads the reply the same way as
	 * routesQuery, into the route list.
	 */
	public void routeNeighborQuery(double lat, double lng, long distanceFrom, final boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = ROUTE_NEIGHBOR_QUERY;
		clearParameter();
		addParameter("parameter.lat", String.valueOf(lat));
		addParameter("parameter.lng", String.valueOf(lng));
		addParameter("parameter.distanceFrom", distanceFrom);
		this.sendRequest("routeNeighbor!query", bWaitcursor, strCookie, strDailogContent);
	}
	/**
	 * isFavorite is sent as Y or N. parseJson has no branch for this mode, so the reply sets only
	 * the return code.
	 */
	public void routeFavoritesAdd(String strRouteGuid, boolean isFavorite, final boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = ROUTE_FAVORITES_ADD;
		clearParameter();
		addParameter("parameter.routeGuid", strRouteGuid);
		addParameter("parameter.favorite", getFavoriteString(isFavorite));
		this.sendRequest("routeFavorites!add", bWaitcursor, strCookie, strDailogContent);
	}
	
	/**
	 * The reply's data rows are parsed by parseRotueGPX into the list given to
	 * setTrackPointsLinkedList.
	 */
	public void routeDataQueryGPX(String strRouteGuid, final boolean bWaitcursor , String strCookie, String strDailogContent)
	{
		m_nCurrentMode = ROUTE_DATA_QUERY_GPX;
		clearParameter();
		addParameter("parameter.routeGuid", strRouteGuid);
		this.sendRequest("routeData!queryGPX", bWaitcursor, strCookie, strDailogContent);
	}
	
	/**
	 * The reply's data rows are parsed by parseSmartsign into the list given to setSmartsignList.
	 */
	public void routeDataQuerySmartsign(String strRouteGuid, final boolean bWaitcursor , String strCookie, String strDailogContent)
	{
		m_nCurrentMode = ROUTE_DATA_QUERY_SMARTSIGN;
		clearParameter();
		addParameter("parameter.routeGuid", strRouteGuid);
		this.sendRequest("routeData!querySmartsign", bWaitcursor, strCookie, strDailogContent);
	}
	/**
	 * A null reply counts as a server error and an empty one as no network. Otherwise the return
	 * code is read, and data is parsed for the current mode only when that code is RET_OK. strGuid
	 * becomes the memberId of every parsed route.
	 */
	public void parseJson(String strResult, String strGuid) throws JSONException
	{
		if (strResult == null){
			m_strReturnCode = "RET_SERVER_ERR";
		}else if (strResult.equals("")){
			m_strReturnCode = "RET_NO_NETWORK";
		}
		else
		{
			// Arrays may arrive wrapped in quotes; unwrap them before parsing. A string value that
			// begins with [ or ends with ] breaks the unwrapped text, which is then read as sent.
			String strSent = strResult;
			strResult = strResult.replace("\"[", "[");
			strResult = strResult.replace("]\"", "]");
			JSONObject person;
			// If the unwrapped text does not parse, the untouched text is tried; a JSONException
			// from that second attempt leaves parseJson to the caller.
			try {
				person = getOpenJson(strResult);
			} catch (JSONException e) {
				person = getOpenJson(strSent);
			}
			if (person == null){
				m_strReturnCode = "RET_SERVER_ERR";
			}else{
				JSONObject ret = getJSONObject(person, "ret");
				m_strReturnCode = getJsonStringValue(ret, "returnCode");
				// Route and neighbor queries share one reply shape, an array of route objects.
				// Routes are appended, so a reused list keeps its earlier entries; with no list
				// set they are skipped.
				if ((m_nCurrentMode == ROUTE_QUERY || m_nCurrentMode == ROUTE_NEIGHBOR_QUERY) && m_strReturnCode.equals("RET_OK"))
				{
					if (!person.isNull("data"))
					{
						JSONArray data = person.optJSONArray("data");
						if (m_routeWrapperLinkedList != null && data != null){
							parseRoutes(data, strGuid);
						}
					}
				}
				else if (m_nCurrentMode == ROUTE_QUERY_ROUTE && m_strReturnCode.equals("RET_OK"))
				{
					if (!person.isNull("data"))
					{
						JSONArray data = person.optJSONArray("data");
						if (data != null){
							// Only the first array element is read. For example, data [{A},{B}]
							// fills the wrapper from A alone, and an empty array makes
							// getJSONObject(0) throw.
							JSONObject route = data.getJSONObject(0);
							// The result is assigned back because parseRouteWrapper returns null
							// when no wrapper was set.
							mRouteWrapper = parseRouteWrapper(route, mRouteWrapper, strGuid);
						}
					}
				}
				else if (m_nCurrentMode == ROUTE_DATA_QUERY_GPX && m_strReturnCode.equals("RET_OK"))
				{
					parseRotueGPX(person);
				}else if(m_nCurrentMode == ROUTE_DATA_QUERY_SMARTSIGN && m_strReturnCode.equals("RET_OK"))
				{
					parseSmartsign(person);
				}
			}
		}
	}

	/**
	 * Each row is a positional array of id, lat, lng and name; for example [7, 25.03, 121.56, "A"]
	 * gives smartsignId 7, lat 25.03, lng 121.56 and stringName A. Rows are appended in server
	 * order.
	 */
	private void parseSmartsign(JSONObject person) throws JSONException {
		JSONArray data = person.getJSONArray("data");
		for (int i=0;i< data.length(); i++)
		{
			JSONArray smartsign = data.getJSONArray(i);
			SmartsignWrapper smartsignWrapper = new SmartsignWrapper();
			smartsignWrapper.smartsignId = smartsign.getInt(0);
			smartsignWrapper.lat = smartsign.getDouble(1);
			smartsignWrapper.lng = smartsign.getDouble(2);
			smartsignWrapper.stringName = smartsign.getString(3);
			mSmartsignList.add(smartsignWrapper);
		}
	}
	/**
	 * Each row is a pair, latitude then longitude; extra elements are ignored and points are
	 * appended in server order.
	 */
	private void parseRotueGPX(JSONObject person) throws JSONException {
		JSONArray data = person.getJSONArray("data");
		for (int i=0;i< data.length(); i++)
		{
			JSONArray trackPoint = data.getJSONArray(i);
			TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
			trackPointsWrapper.lat = trackPoint.getDouble(0);
			trackPointsWrapper.lng = trackPoint.getDouble(1);
			mWorkoutTrackList.add(trackPointsWrapper);
		}
	}
	/**
	 * A fresh wrapper is made for each element, so list entries never share an object.
	 */
	private void parseRoutes(JSONArray data, String strGuid) throws JSONException
	{
		for (int i=0;i< data.length(); i++)
		{
			RouteWrapper routeWrapper = new RouteWrapper();
			JSONObject route = data.getJSONObject(i);
			routeWrapper = parseRouteWrapper(route, routeWrapper, strGuid);
			m_routeWrapperLinkedList.add(routeWrapper);
		}
	}
	/**
	 * Copies each present, non-null field of the route object onto the given wrapper and returns
	 * it. Fields that are missing or null keep whatever the wrapper already held. A null wrapper
	 * comes back as null with nothing parsed.
	 */
	private RouteWrapper parseRouteWrapper(JSONObject route ,RouteWrapper routeWrapper, String strGuid) throws JSONException
	{
		if (routeWrapper == null){
			routeWrapper = null;
		}else{
			if (!route.isNull("guid"))
				routeWrapper.routeId = getJsonStringValue(route, "guid");
			// These two are set whatever the JSON holds: the type is fixed at 1 and the owner is
			// the caller's guid.
			routeWrapper.routeTypeId = "1";
			routeWrapper.memberId 		= strGuid;
			if (!route.isNull("from"))
			{
				JSONObject from = route.getJSONObject("from");
				if (!from.isNull("guid"))
					routeWrapper.createMemberId = getJsonStringValue(from, "guid");
				if (!from.isNull("nickname"))
					routeWrapper.createMemberNickname	= getJsonStringValue(from, "nickname");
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
			if (!route.isNull("bestScore"))
			{
				JSONObject bestScore = route.getJSONObject("bestScore");
				if (!bestScore.isNull("duration"))
					routeWrapper.bestRecordTime = getJsonIntegerValue(bestScore, "duration");
			}
			if (!route.isNull("screenshot"))
			{
				JSONObject screenshoot = route.getJSONObject("screenshot");
				if (!screenshoot.isNull("picture"))
					routeWrapper.icon = getJsonStringValue(screenshoot, "picture");
				if (!screenshoot.isNull("guid"))
					routeWrapper.albumPhotoId = getJsonStringValue(screenshoot, "guid");
				// Only a full route query collects screenshot records; neighbor and single-route
				// parses set just icon and albumPhotoId.
				if (m_nCurrentMode == ROUTE_QUERY)
				{
					if (m_albumPhotoWrapperLinkedList == null)
						m_albumPhotoWrapperLinkedList = new LinkedList<AlbumPhotoWrapper>();
					AlbumPhotoWrapper albumPhotoWrapper = new AlbumPhotoWrapper();
					// The photo record takes the route's guid, not the screenshot guid, so it
					// relies on routeId having been set above.
					albumPhotoWrapper.albumPhotoId = routeWrapper.routeId;
					if (!screenshoot.isNull("icon"))
						albumPhotoWrapper.icon 		= getJsonStringValue(screenshoot, "icon").replace("\\","");
					if (!screenshoot.isNull("picture"))
						albumPhotoWrapper.picture 	= getJsonStringValue(screenshoot, "picture").replace("\\","");
					if (!screenshoot.isNull("source"))
						albumPhotoWrapper.source 	= getJsonStringValue(screenshoot, "source").replace("\\","");
					// The local path is IMAGE_PATH, a separator, the route guid and the suffix
					// getIcomType gives for the picture URL. The same path is copied onto the
					// route.
					albumPhotoWrapper.pathPicture = MySportActivity.IMAGE_PATH + File.separator + albumPhotoWrapper.albumPhotoId + getIcomType(albumPhotoWrapper.picture);
					routeWrapper.pathPicture = albumPhotoWrapper.pathPicture;
					m_albumPhotoWrapperLinkedList.add(albumPhotoWrapper);
				}
			}
			if (!route.isNull("feed"))
			{
				JSONObject feed = route.getJSONObject("feed");
				if (!feed.isNull("feedId"))
					routeWrapper.feedId = getJsonIntegerValue(feed, "feedId");
				if (!feed.isNull("likes"))
					routeWrapper.likeCount = getJsonIntegerValue(feed, "likes");
				// comments is itself an object, and only its count is kept.
				if (!feed.isNull("comments"))
				{
					JSONObject comments = feed.getJSONObject("comments");
					if (!comments.isNull("count"))
						routeWrapper.commentCount = getJsonIntegerValue(comments, "count");
				}
				if (!feed.isNull("userLike"))
					routeWrapper.isLike = getJsonStringValue(feed, "userLike");
			}
			if (!route.isNull("userFavorite"))
				routeWrapper.userFavorite = getJsonStringValue(route, "userFavorite");
			if (!route.isNull("createDatetime"))
			{
				// The ISO 8601 text is converted through getISO8601ToUtc before it is stored as
				// createTime.
				String strcreateDatetime = getJsonStringValue(route, "createDatetime");
				routeWrapper.createTime = getISO8601ToUtc(strcreateDatetime);
			}
		}
		return routeWrapper;
	}
	private String getFavoriteString(boolean isFavorite)
	{
		String strFavorite = "";
		if (isFavorite)
			strFavorite = "Y";
		else
			strFavorite = "N";
		return strFavorite;
	}
	public String getReturnCode()
	{
		return m_strReturnCode;
	}
	public int getCurrentMode()
	{
		return m_nCurrentMode;
	}
	/**
	 * This list must be set before parsing a route or neighbor reply, or the routes in that reply
	 * are dropped.
	 */
	public void setLinkedListRoute(LinkedList<RouteWrapper> routeWrapperLinkedList)
	{
		m_routeWrapperLinkedList = routeWrapperLinkedList;
	}
	/**
	 * A single-route reply fills this wrapper in place; if none is set, mRouteWrapper stays null.
	 */
	public void setRouteWrapper(RouteWrapper routeWrapper)
	{
		mRouteWrapper = routeWrapper;
	}
	public RouteWrapper getRouteWrapper()
	{
		return mRouteWrapper;
	}
	/**
	 * Only the exact string N gives false; every other value, including the initial one, gives
	 * true.
	 */
	public boolean isFavorite()
	{
		if (m_strFavorite.equals("N"))
			return false;
		else
			return true;
	}
	public void setTrackPointsLinkedList(LinkedList<TrackPointsWrapper> workoutTrackList) {
		mWorkoutTrackList = workoutTrackList;
	}
	public void setSmartsignList(LinkedList<SmartsignWrapper> smartsignList) {
		mSmartsignList = smartsignList;
	}
}
