/*
 * Loads one route by its guid and delivers it to an ITF_Rout listener as a RouteWrapper.
 * cls_sendRouteData builds a main-looper Handler, records the request kind in m_int_typeTmp, posts
 * the query with this object as the callback and queues a progress dialog. onSuccess passes the
 * body to cls_pasing, which checks the return code and hands the data array to cls_getMapIcon;
 * that method fills a wrapper through parseRouteWrapper and calls itf_Rout. Every failure along
 * the way ends in a toast. m_Handler, created by cls_sendRouteData, must exist before any callback
 * or message.
 */
package com.ixvinix.connect.server.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_Rout;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.solnonia.datamodel.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地圖資料API。
 */
public class CLS_RoutAPI implements AsyncHttpResponseInterface
{
	private final int Type_CloseDailog = 2;
	private final int Type_ShowDailog = 1;
	private final int Type_ShowToast = 0;
	private final int Type_RoutMapIcon = 1;
	private ITF_Rout m_ITF_Rout;
	private Handler m_Handler;
	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	private Context m_Context;
	/**
	 * cls_pasing decodes route data only when this equals Type_RoutMapIcon. With any other value,
	 * an RET_OK reply does nothing.
	 */
	private int m_int_typeTmp = -1;

	public CLS_RoutAPI(Context p_Context)
	{
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		m_Context = p_Context;
	}

	public void cls_setInterface(ITF_Rout p_ITF_Rout)
	{
		m_ITF_Rout = p_ITF_Rout;
	}

	/**
	 * m_String is the route guid, sent as parameter.routeGuid.
	 */
	public void cls_sendRouteData(String m_String)
	{
		Looper i_Looper = Looper.getMainLooper();
		m_Handler = new Handler(i_Looper)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (msg.what == Type_ShowDailog)
				{
					Util.cls_openProgress(m_Context, m_Context.getString(R.string.dialog_message_1));
				}
				else if (msg.what == Type_CloseDailog)
				{
					Util.cls_closeProgress();
				}
				else if (msg.what == Type_ShowToast)
				{
					Toast.makeText(m_Context, "" + msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Offline, only a toast is queued. m_int_typeTmp stays unchanged and no dialog opens.
		if (Util.cls_haveNet(m_Context, false) == false)/* 網路連線異常 */
		{
			cls_sendMessge("網路連線失敗,無法抓取地圖資訊!");
		}
		else/* 網路連線正常 */
		{
			// Set before the post, so cls_pasing knows how to decode the reply.
			m_int_typeTmp = Type_RoutMapIcon;
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.routeGuid", m_String);
			if (m_AsyncHttpClient != null)
				m_AsyncHttpClient.httpPost(String.valueOf(URLLocation.SERVICE_URL) + "/routes!queryRoute", params, MySportActivity.m_strSessionId, this);
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}

	/**
	 * <pre>
	 * <b>cls_sendMessge</b>
	 * <b><font color="#7C00D2">傳遞訊息到UI</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_string 傳遞訊息</b></font>
	 * </pre>
	 */
	private void cls_sendMessge(String p_string)
	{
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);
	}

	/**
	 * <pre>
	 * <b>cls_pasing</b>
	 * <b><font color="#7C00D2">解析Json資料</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_String_response http回傳</b></font>
	 * </pre>
	 */
	private void cls_pasing(String p_String_response)
	{
		// A null body throws NullPointerException here, outside the try. An empty body, a non-OK
		// return code and any JSON error all show the same err_no_network toast.
		if (p_String_response.length() <= 0)/* 無資料 */
		{
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}
		else/* 有資料 */
		{
			try
			{
				JSONObject i_jsonObject = new JSONObject(p_String_response);
				// Unlike the friend query, this match ignores case, so "ret_ok" is accepted too.
				if (i_jsonObject.getJSONObject("ret").getString("returnCode").equalsIgnoreCase("RET_OK"))
				{
					if (m_int_typeTmp == Type_RoutMapIcon)
					{
						JSONArray i_JsonArray_data = new JSONArray(i_jsonObject.getString("data"));
						cls_getMapIcon(i_JsonArray_data);
					}
				}
				else
				{
					cls_sendMessge(m_Context.getString(R.string.err_no_network));
				}
			}
			catch (Exception e)
			{
				cls_sendMessge(m_Context.getString(R.string.err_no_network));
			}
		}
	}

	/**
	 * <pre>
	 * <b>cls_getMapIcon</b>
	 * <b><font color="#7C00D2">解析路線資料並回傳給介面。</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_JsonArray_data 來源內容</b></font>
	 * </pre>
	 */
	private void cls_getMapIcon(JSONArray p_JsonArray_data)
	{
		RouteWrapper i_routeWrapper = new RouteWrapper();
		try
		{
			// Only the first route is used. An empty array, or a null m_ITF_Rout, throws into the
			// catch below, which shows the err_no_network toast, so no callback runs.
			JSONObject i_JsonObject = p_JsonArray_data.getJSONObject(0);
			parseRouteWrapper(i_JsonObject, i_routeWrapper);
			// The close message is queued before the listener runs. If itf_Rout throws, the
			// exception still lands in the catch and adds an error toast. The first argument, 0,
			// is passed as a fixed value.
			m_Handler.sendEmptyMessage(Type_CloseDailog);
			m_ITF_Rout.itf_Rout(0, i_routeWrapper);
		}
		catch (Exception e)
		{
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}
	}

	private void parseRouteWrapper(JSONObject p_JsonObject, RouteWrapper p_routeWrapper) throws Exception
	{
		if (p_routeWrapper != null)
		{
			// routeTypeId is always "3" for routes loaded here, whatever the JSON holds.
			p_routeWrapper.routeTypeId = "3";
			// Each field is copied only when its key is present and not JSON null; the rest keep
			// the wrapper's defaults. A nested value that is not an object, or a number field
			// holding non-numeric text, throws. That aborts the whole parse into cls_getMapIcon's
			// catch, so no callback runs.
			if (p_JsonObject.isNull("guid") == false)
				p_routeWrapper.routeId = getJsonStringValue(p_JsonObject, "guid");
			if (p_JsonObject.isNull("from") == false)
			{
				JSONObject from = p_JsonObject.getJSONObject("from");
				if (from.isNull("guid") == false)
				{
					String guid = getJsonStringValue(from, "guid");
					p_routeWrapper.createMemberId = guid;
				}
				if (from.isNull("nickname") == false)
					p_routeWrapper.createMemberNickname = getJsonStringValue(from, "nickname");
			}
			if (p_JsonObject.isNull("sportId") == false)
				p_routeWrapper.sportTypeId = getJsonIntegerValue(p_JsonObject, "sportId");
			if (p_JsonObject.isNull("name") == false)
				p_routeWrapper.name = getJsonStringValue(p_JsonObject, "name");
			if (p_JsonObject.isNull("distance") == false)
				p_routeWrapper.distance = getJsonIntegerValue(p_JsonObject, "distance");
			if (p_JsonObject.isNull("ascent") == false)
				p_routeWrapper.ascent = getJsonIntegerValue(p_JsonObject, "ascent");
			if (p_JsonObject.isNull("descent") == false)
				p_routeWrapper.descent = getJsonIntegerValue(p_JsonObject, "descent");
			if (p_JsonObject.isNull("description") == false)
				p_routeWrapper.description = getJsonStringValue(p_JsonObject, "description");
			// Only the best score's duration is kept, stored as bestRecordTime.
			if (p_JsonObject.isNull("bestScore") == false)
			{
				JSONObject bestScore = p_JsonObject.getJSONObject("bestScore");
				if (bestScore.isNull("duration") == false)
					p_routeWrapper.bestRecordTime = getJsonIntegerValue(bestScore, "duration");
			}
			if (p_JsonObject.isNull("screenshot") == false)
			{
				JSONObject screenshoot = p_JsonObject.getJSONObject("screenshot");
				if (screenshoot.isNull("picture") == false)
					p_routeWrapper.icon = getJsonStringValue(screenshoot, "picture");
			}
			// From feed, the code copies feedId, likes and the nested comments.count; comments
			// must itself be an object.
			if (p_JsonObject.isNull("feed") == false)
			{
				JSONObject feed = p_JsonObject.getJSONObject("feed");
				if (feed.isNull("feedId") == false)
					p_routeWrapper.feedId = getJsonIntegerValue(feed, "feedId");
				if (feed.isNull("likes") == false)
					p_routeWrapper.likeCount = getJsonIntegerValue(feed, "likes");
				if (feed.isNull("comments") == false)
				{
					JSONObject comments = feed.getJSONObject("comments");
					if (comments.isNull("count") == false)
						p_routeWrapper.commentCount = getJsonIntegerValue(comments, "count");
				}
			}
			if (p_JsonObject.isNull("userFavorite") == false)
				p_routeWrapper.userFavorite = getJsonStringValue(p_JsonObject, "userFavorite");
			if (p_JsonObject.isNull("createDatetime") == false)
				p_routeWrapper.createTime = getISO8601ToUtc(getJsonStringValue(p_JsonObject, "createDatetime"));
		}
	}
	
	/**
	 * getString returns any non-null value as text, so a boolean userFavorite true comes back as
	 * "true". A missing key throws JSONException.
	 */
	public String getJsonStringValue(JSONObject jsonObj, String strField) throws JSONException
	{
		return jsonObj.getString(strField);
	}
	
	/**
	 * getInt accepts numbers and numeric strings. A double such as 12.7 is truncated to 12, and
	 * any other text throws JSONException.
	 */
	public int getJsonIntegerValue(JSONObject jsonObj, String strField) throws JSONException
	{
		return jsonObj.getInt(strField);
	}

	@SuppressLint("SimpleDateFormat")
	public synchronized long getISO8601ToUtc(String strPublishTime)
	{
		// Stays 0 when parsing fails. Text that does not match the pattern, such as fractional
		// seconds or a "+08:00" offset instead of Z, is caught below and yields 0.
		long utc = 0;
		try
		{
			// The trailing Z is matched as a literal character, not read as a zone. The GMT
			// setting is what makes the time count as UTC, and the result is milliseconds since
			// the epoch. A new formatter is built on every call.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date = simpleDateFormat.parse(strPublishTime);
			utc = date.getTime();
		}
		catch (ParseException e)
		{

		}
		return utc;
	}

	@Override
	public void onSuccess(String response)
	{
		cls_pasing(response);
		// Queues a close after parsing, whatever the outcome. Together with cls_getMapIcon and
		// onComplete, one request can send up to three close messages, each of which calls
		// Util.cls_closeProgress.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}

	@Override
	public void onFailure(String response)
	{
	}

	@Override
	public void onComplete()
	{
		// Queues its own close, independent of the path onSuccess took.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
