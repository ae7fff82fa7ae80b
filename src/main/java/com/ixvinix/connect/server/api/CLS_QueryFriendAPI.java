/*
 * Fetches the signed-in member's friend list from the server and hands it to an ITF_Friend
 * listener. cls_sendFriend builds a main-looper Handler, posts the request with this object as the
 * callback, and queues the progress dialog. onSuccess passes the body to cls_pasing, which
 * rebuilds the shared friend list through cls_setPackData and cls_setJson and then calls
 * itf_Friend; onComplete closes the dialog. The listener gets no data in that call and reads the
 * list through cls_getFriend. cls_sendFriend must run before any response or message, because
 * every UI message goes through m_Handler, which it creates.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_Friend;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.challenge.Challenge_InsideFriend_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLS_QueryFriendAPI implements AsyncHttpResponseInterface
{
	/**
	 * Message codes read by m_Handler. The Type_User* values below reuse 0 to 2, but those are
	 * only compared in cls_setJson, so the two sets never meet.
	 */
	private final int Type_CloseDailog = 2;
	private final int Type_ShowDailog = 1;
	private final int Type_ShowToast = 0;
	/**
	 * Field selectors for cls_setJson, one for each struct field it fills.
	 */
	private final int Type_UserName = 0;
	private final int Type_UserPic = 1;
	private final int Type_UserGuid = 2;
	private ITF_Friend m_Itf_Friend;
	private ArrayList<Challenge_InsideFriend_Struct> m_ArrayList_chF = null;
	private Handler m_Handler;
	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	private Context m_Context;

	public CLS_QueryFriendAPI(Context p_Context)
	{
		// The list is created once; each successful cls_sendFriend clears it and reloads the
		// friends.
		m_ArrayList_chF = new ArrayList<Challenge_InsideFriend_Struct>();
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		m_Context = p_Context;
	}

	public void cls_setInterface(ITF_Friend p_Itf_Friend)
	{
		m_Itf_Friend = p_Itf_Friend;
	}

	/**
	 * Returns the live list, not a copy. The same instance is cleared and refilled on each
	 * successful response, so a caller holding it sees the new contents.
	 */
	public ArrayList<Challenge_InsideFriend_Struct> cls_getFriend()
	{
		return m_ArrayList_chF;
	}

	public void cls_sendFriend()
	{
		// A new Handler replaces the earlier one on every call. It is bound to the main looper, so
		// the dialog and toasts are shown on the UI thread whichever thread calls cls_sendMessge
		// or onComplete.
		Looper i_Looper = Looper.getMainLooper();
		m_Handler = new Handler(i_Looper)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (msg.what == Type_ShowDailog)
				{
					Util.cls_openProgress(m_Context, "抓取朋友列表..");
				}
				else if (msg.what == Type_CloseDailog)
				{
					Util.cls_closeProgress();
				}
				else if (msg.what == Type_ShowToast)
				{
					Toast.makeText(m_Context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};

		// Without a network only a toast is queued. No request is sent and no dialog opens, so
		// onComplete has nothing to close.
		if (Util.cls_haveNet(m_Context, false) == false)
		{
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}
		else/* 網路連線正常 */
		{
			Map<String, String> params = new HashMap<String, String>();
			// The member guid and session id are read from static fields of other activities, so
			// those fields must already hold values when this runs.
			params.put("parameter.memberGuid", LoginNewActivity.m_strUserGuid);
			params.put("parameter.relationship", "F");
			params.put("parameter.count", "0");
			if (m_AsyncHttpClient != null)
				m_AsyncHttpClient.httpPost(String.valueOf(URLLocation.SERVICE_URL)
						+ "/friends!query", params, MySportActivity.m_strSessionId,
						this);
			// The open-dialog message is queued only after the request has been handed to the HTTP
			// client.
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}

	/**
	 * <pre>
	 * <b>cls_pasing</b>
	 * <b><font color="#7C00D2">解析Json資料</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_String_response http回傳</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>exception : 解析例外</b></font>
	 * </pre>
	 */
	private void cls_pasing(String p_String_response) throws Exception
	{
		// A null response throws here; onSuccess reports that exception with a toast.
		if (p_String_response.length() <= 0)
		{
			cls_sendMessge("網路不穩,請稍候在試!");
		}
		else/* 有資料 */
		{
			JSONObject i_jsonObject = new JSONObject(p_String_response);
			// A missing "ret" or "returnCode" throws. The exception is reported with a failure
			// toast, and the callback does not happen.
			if (i_jsonObject.getJSONObject("ret").getString("returnCode")
					.equals("RET_OK"))
			{
				JSONArray i_JsonArray_data = new JSONArray(
						i_jsonObject.getString("data"));
				// The list is cleared only after the reply reports RET_OK, so an error reply or an
				// empty body leaves the previous friends in place. An entry that fails to parse
				// leaves the list partly filled and skips the callback.
				m_ArrayList_chF.clear();
				int i_int_size = i_JsonArray_data.length();
				for (int i = 0; i < i_int_size; i++)
				{
					Challenge_InsideFriend_Struct i_CSort_Struct_alld = new Challenge_InsideFriend_Struct();
					JSONObject ii_Object = i_JsonArray_data.getJSONObject(i);
					cls_setPackData(ii_Object, i_CSort_Struct_alld,
							m_ArrayList_chF);
				}
				// With no listener set, the list is still rebuilt, but nobody is told.
				if (m_Itf_Friend != null)
					m_Itf_Friend.itf_Friend();
			}
			else
			{
				cls_sendMessge("抓取失敗!");
			}
		}
	}

	/**
	 * <pre>
	 * <b>cls_setPackData</b>
	 * <b><font color="#7C00D2">將json資料封裝到結構並加入清單。</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : ii_Object 來源內容</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : i_CSort_Struct_alld 目標結構</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : m_ArrayListTmp 目標清單</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>exception : 解析例外</b></font>
	 * </pre>
	 */
	private void cls_setPackData(JSONObject ii_Object,
			Challenge_InsideFriend_Struct i_CSort_Struct_alld,
			ArrayList<Challenge_InsideFriend_Struct> m_ArrayListTmp)
			throws Exception
	{
		// Each struct takes its name, picture URL and guid from "nickname", "picture" and "guid".
		// A missing key leaves that field as the struct was created, and the entry is still added.
		cls_setJson(i_CSort_Struct_alld, ii_Object, "nickname", Type_UserName);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "picture", Type_UserPic);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "guid", Type_UserGuid);
		m_ArrayListTmp.add(i_CSort_Struct_alld);
	}

	/**
	 * <pre>
	 * <b>cls_setJson</b>
	 * <b><font color="#7C00D2">將json欄位封裝到結構。</font></b>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_Object_tmp 來源內容</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_Challenge_Out_Struct_tmp 目標結構</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_string_parameter 欄位名稱</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>param : p_type 欄位型態(0:姓名,1:影像,2:GUID)</b></font>
	 * &nbsp;&nbsp;&nbsp;&nbsp;<font color="#009933"><b>exception : 解析例外</b></font>
	 * </pre>
	 */
	private void cls_setJson(
			Challenge_InsideFriend_Struct p_Challenge_Out_Struct_tmp,
			JSONObject p_Object_tmp, String p_string_parameter, int p_type)
			throws Exception
	{
		// isNull is true for both an absent key and a JSON null, so either case skips the
		// assignment instead of throwing. getString returns non-string values as text; for
		// example, a numeric guid 42 becomes "42".
		if (p_Object_tmp.isNull(p_string_parameter) == false)
		{
			if (p_type == Type_UserName)
			{
				p_Challenge_Out_Struct_tmp.m_String_name = p_Object_tmp
						.getString(p_string_parameter);
			}
			else if (p_type == Type_UserPic)
			{
				p_Challenge_Out_Struct_tmp.m_String_imageUrl = p_Object_tmp
						.getString(p_string_parameter);
			}
			else if (p_type == Type_UserGuid)
			{
				p_Challenge_Out_Struct_tmp.m_String_guid = p_Object_tmp
						.getString(p_string_parameter);
			}
		}
	}

	/** 傳遞訊息 */
	private void cls_sendMessge(String p_string)
	{
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		// Needs m_Handler. If this is called before cls_sendFriend has ever run, it throws
		// NullPointerException.
		m_Handler.sendMessage(i_Message);
	}

	@Override
	public void onSuccess(String response)
	{
		// Parse errors end here with a failure toast. The dialog still closes through
		// onComplete.
		try
		{
			cls_pasing(response);
		}
		catch (Exception e)
		{
			cls_sendMessge("抓取失敗!");
		}
	}

	/**
	 * Does nothing, so a failed request shows no toast and leaves the list and the listener
	 * untouched.
	 */
	@Override
	public void onFailure(String response)
	{
	}

	@Override
	public void onComplete()
	{
		// Queues the close through m_Handler whatever cls_pasing did, including when it ended in a
		// toast.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
