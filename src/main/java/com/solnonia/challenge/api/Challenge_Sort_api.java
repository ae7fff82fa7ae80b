/*
 * Fetches a challenge's ranking through a chain of three POSTs to the same queryScore endpoint:
 * the member's own rank, then the first overall page, then the friends-only ranking.
 * cls_sendMySort starts the chain. Each successful reply is parsed in cls_pasing, stored, reported
 * to the ITF_ChallengeSort listener, and then used to send the next request. m_int_tmp records
 * which request is outstanding, so only one may be in flight at a time. A main-looper Handler
 * shows the progress dialog and toasts; the friends reply or any error closes the dialog.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.challenge.Challenge_InsideSort_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Challenge_Sort_api implements AsyncHttpResponseInterface {

	private Context m_Context;

	private ITF_ChallengeSort m_ITF_ChallengeSort;

	/**
	 * Must be set before the first reply arrives, because cls_pasing calls the listener directly.
	 */
	public void cls_setInterface(ITF_ChallengeSort p_ITF_ChallengeSort) {
		this.m_ITF_ChallengeSort = p_ITF_ChallengeSort;
	}

	/**
	 * Becomes true after the first parsed overall reply and is never reset afterwards.
	 */
	public boolean cls_getServerReturnAll() {
		return m_boolean_serverReturnOkAll;
	}

	/**
	 * A false result also sends the friends request again, so polling this retries the last step
	 * of the chain.
	 */
	public boolean cls_getServerReturnOkFriend() {
		if (!m_boolean_serverReturnOkFriend)
			cls_sendFriendAndMySort();
		return m_boolean_serverReturnOkFriend;
	}

	/**
	 * Returns the same list object that cls_sendAllSort and each overall reply clear and refill.
	 */
	public ArrayList<Challenge_InsideSort_Struct> cls_getAll() {
		return this.m_SortAll_datas;
	}

	public ArrayList<Challenge_InsideSort_Struct> cls_getFriend() {
		return this.m_SortFriend_datas;
	}

	/**
	 * Reached only after the own-rank reply, so it moves the chain on to the overall ranking.
	 */
	private void cls_challengeGuidAndGetSort() {
		cls_sendAllSort();
	}

	/**
	 * Stays null until an own-rank reply holds exactly one entry, and is set back to null once
	 * that member's guid appears in a fetched list.
	 */
	public Challenge_InsideSort_Struct getMySort() {
		return this.m_Challenge_InsideSort_Struct_me;
	}

	/**
	 * Stores the challenge GUID that all three requests reuse, then asks for the logged-in
	 * member's own rank.
	 */
	public void cls_sendMySort(String p_String_challengeGuid) {

		this.m_String_challengeGuid = p_String_challengeGuid;

		// Set before sending so that cls_pasing reads the reply as the own-rank result.
		this.m_int_tmp = Type_MySort;

		Map<String, String> i_params = new HashMap<String, String>();
		i_params.put("parameter.challengeGuid", m_String_challengeGuid);
		i_params.put("parameter.memberGuid", LoginNewActivity.m_strUserGuid);

		cls_sendData(i_params);
	}

	private void cls_sendAllSort() {

		// Both lists start empty for the new chain; the friends list stays empty until the third
		// reply.
		this.m_SortAll_datas.clear();
		this.m_SortFriend_datas.clear();

		this.m_int_tmp = Type_AllSort;

		Map<String, String> i_params = new HashMap<String, String>();
		i_params.put("parameter.challengeGuid", m_String_challengeGuid);
		// Asks for one page that starts at index 0 and holds up to 30 entries; no further page is
		// requested.
		i_params.put("parameter.sIndex", "0");
		i_params.put("parameter.count", "30");

		cls_sendData(i_params);
	}

	private void cls_sendFriendAndMySort() {

		this.m_int_tmp = Type_FriendSort;

		Map<String, String> i_params = new HashMap<String, String>();
		i_params.put("parameter.challengeGuid", m_String_challengeGuid);
		// Same endpoint and challenge as the overall request; only the friendOnly flag tells the
		// two apart.
		i_params.put("parameter.friendOnly", "Y");

		cls_sendData(i_params);
	}

	/**
	 * Each call replaces m_Handler with a new main-looper handler, so the dialog and toast calls
	 * run on the main thread whichever thread delivers the HTTP callbacks.
	 */
	private void cls_sendData(Map<String, String> i_params) {

		Looper i_Looper = Looper.getMainLooper();
		m_Handler = new Handler(i_Looper) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == Type_ShowDailog) {

					Util.cls_openProgress(m_Context, "抓取排名資訊..");

				} else if (msg.what == Type_CloseDailog)
					Util.cls_closeProgress();
				else if (msg.what == Type_ShowToast)
					Toast.makeText(m_Context, "" + (String) msg.obj,
							Toast.LENGTH_SHORT).show();
			}
		};

		// Without a network only a toast appears, no dialog opens and no request is sent, so the
		// chain stops here.
		if (!Util.cls_haveNet(m_Context, false)) {
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		} else {

			// The constructor always creates the client, so in practice the post is sent.
			if (m_AsyncHttpClient != null)
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL
						+ "/challengeParticipants!queryScore", i_params,
						MySportActivity.m_strSessionId, this);
			// The dialog is opened for each request in the chain; only the friends reply, a non-OK
			// reply or a failure closes it.
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}

	/**
	 * Copies one key of p_Object_tmp into the field chosen by p_type. A missing or JSON-null key
	 * leaves that field unchanged. accValue is read with getInt, which throws if the value is not
	 * numeric; the other keys are read as strings.
	 */
	private void cls_setJson(Challenge_InsideSort_Struct p_Challenge_Out_Struct_tmp,
			JSONObject p_Object_tmp, String p_string_parameter, int p_type)
			throws Exception {

		if (!p_Object_tmp.isNull(p_string_parameter)) {

			if (p_type == Type_UserName)
				p_Challenge_Out_Struct_tmp.m_String_name = p_Object_tmp
						.getString(p_string_parameter);
			else if (p_type == Type_UserNumber)
				p_Challenge_Out_Struct_tmp.m_String_number = p_Object_tmp
						.getString(p_string_parameter);
			else if (p_type == Type_UserPic)
				p_Challenge_Out_Struct_tmp.m_String_pic = p_Object_tmp
						.getString(p_string_parameter);
			else if (p_type == Type_UserGuid)
				p_Challenge_Out_Struct_tmp.m_String_guid = p_Object_tmp
						.getString(p_string_parameter);
			else if (p_type == Type_UserScore)
				p_Challenge_Out_Struct_tmp.m_String_score = p_Object_tmp
						.getString(p_string_parameter);
			else if (p_type == Type_UserAccValue)
				p_Challenge_Out_Struct_tmp.m_int_accValue = p_Object_tmp
						.getInt(p_string_parameter);
		}
	}

	/**
	 * Replies whose ret.returnCode is not RET_OK close the dialog and toast a failure. For RET_OK,
	 * data is parsed as a JSON array and handled by the branch matching m_int_tmp; with m_int_tmp
	 * still -1 no branch runs.
	 */
	private void cls_pasing(String p_String_response) throws Exception {

		JSONObject ii_Object_tmp;

		// An empty body closes the dialog, shows a toast and does not continue the chain.
		if (p_String_response.length() <= 0) {
			m_Handler.sendEmptyMessage(Type_CloseDailog);
			cls_sendMessge("網路不穩,請稍候在試!");
		} else {

			JSONObject i_jsonObject = new JSONObject(p_String_response);

			if (i_jsonObject.getJSONObject("ret").getString("returnCode")
					.equals("RET_OK")) {

				if (m_int_tmp == Type_MySort) {

					JSONArray i_JsonArray_data = new JSONArray(i_jsonObject
							.getString("data"));

					int i_int_size = i_JsonArray_data.length();

					// With any other entry count the previous own entry is kept, but the listener
					// still hears Type_My and the chain continues.
					if (i_int_size == 1) {

						m_Challenge_InsideSort_Struct_me = new Challenge_InsideSort_Struct();

						ii_Object_tmp = i_JsonArray_data.getJSONObject(0);

						// nickname, picture and guid come from the nested from object, while rank,
						// score and accValue sit on the entry itself.
						if (!ii_Object_tmp.isNull("from"))
							cls_setJson(m_Challenge_InsideSort_Struct_me,
									ii_Object_tmp.getJSONObject("from"), "nickname", Type_UserName);
						if (!ii_Object_tmp.isNull("from"))
							cls_setJson(m_Challenge_InsideSort_Struct_me,
									ii_Object_tmp.getJSONObject("from"), "picture",
									Type_UserPic);
						if (!ii_Object_tmp.isNull("from"))
							cls_setJson(m_Challenge_InsideSort_Struct_me,
									ii_Object_tmp.getJSONObject("from"), "guid", Type_UserGuid);

						cls_setJson(m_Challenge_InsideSort_Struct_me, ii_Object_tmp,
								"rank", Type_UserNumber);
						cls_setJson(m_Challenge_InsideSort_Struct_me, ii_Object_tmp,
								"score", Type_UserScore);
						cls_setJson(m_Challenge_InsideSort_Struct_me, ii_Object_tmp,
								"accValue", Type_UserAccValue);
					}

					m_ITF_ChallengeSort.itf_ChallengeSort(ITF_ChallengeSort.Type_My);
					cls_challengeGuidAndGetSort();

				} else if (m_int_tmp == Type_AllSort) {

					// Cleared again so that a repeated overall reply cannot add duplicate rows.
					this.m_SortAll_datas.clear();
					m_boolean_serverReturnOkAll = true;

					JSONArray i_JsonArray_data = new JSONArray(i_jsonObject
							.getString("data"));
					Challenge_InsideSort_Struct i_CSort_Struct_alld;

					int i_int_size = i_JsonArray_data.length();

					for (int i = 0; i < i_int_size; i++) {

						i_CSort_Struct_alld = new Challenge_InsideSort_Struct();
						ii_Object_tmp = i_JsonArray_data.getJSONObject(i);

						cls_setPackData(ii_Object_tmp, i_CSort_Struct_alld,
								m_SortAll_datas);
					}

					// If the member was not among the returned rows, for example when ranked below
					// the 30th, their own entry is appended last, giving up to 31 rows.
					if (this.m_Challenge_InsideSort_Struct_me != null)
						this.m_SortAll_datas.add(this.m_Challenge_InsideSort_Struct_me);

					m_ITF_ChallengeSort.itf_ChallengeSort(ITF_ChallengeSort.Type_All);
					cls_sendFriendAndMySort();

				} else if (m_int_tmp == Type_FriendSort) {

					this.m_SortFriend_datas.clear();
					m_boolean_serverReturnOkFriend = true;

					JSONArray i_JsonArray_data = new JSONArray(i_jsonObject
							.getString("data"));
					Challenge_InsideSort_Struct i_CSort_Struct_alld;

					int i_int_size = i_JsonArray_data.length();

					for (int i = 0; i < i_int_size; i++) {

						i_CSort_Struct_alld = new Challenge_InsideSort_Struct();
						ii_Object_tmp = i_JsonArray_data.getJSONObject(i);

						cls_setPackData(ii_Object_tmp, i_CSort_Struct_alld,
								m_SortFriend_datas);
					}

					m_ITF_ChallengeSort.itf_ChallengeSort(ITF_ChallengeSort.Type_Friend);
					// Last link of the chain, so the dialog is closed here.
					m_Handler.sendEmptyMessage(Type_CloseDailog);
				}
			} else {

				m_Handler.sendEmptyMessage(Type_CloseDailog);
				cls_sendMessge("抓取失敗!");
			}
		}
	}

	/**
	 * Fills one struct the same way as the own-rank branch and appends it. Because the guid match
	 * is checked here, the friends pass can also null the own entry that getMySort returns.
	 */
	private void cls_setPackData(JSONObject ii_Object_tmp,
			Challenge_InsideSort_Struct i_CSort_Struct_alld,
			ArrayList<Challenge_InsideSort_Struct> m_ArrayListTmp) throws Exception {

		if (!ii_Object_tmp.isNull("from"))
			cls_setJson(i_CSort_Struct_alld, ii_Object_tmp.getJSONObject("from"),
					"nickname", Type_UserName);
		if (!ii_Object_tmp.isNull("from"))
			cls_setJson(i_CSort_Struct_alld, ii_Object_tmp.getJSONObject("from"),
					"picture", Type_UserPic);
		if (!ii_Object_tmp.isNull("from"))
			cls_setJson(i_CSort_Struct_alld, ii_Object_tmp.getJSONObject("from"),
					"guid", Type_UserGuid);

		cls_setJson(i_CSort_Struct_alld, ii_Object_tmp, "rank", Type_UserNumber);
		cls_setJson(i_CSort_Struct_alld, ii_Object_tmp, "score", Type_UserScore);
		cls_setJson(i_CSort_Struct_alld, ii_Object_tmp, "accValue",
				Type_UserAccValue);

		// Drop the separately fetched own entry once it appears in the list
		if (m_Challenge_InsideSort_Struct_me != null
				&& m_Challenge_InsideSort_Struct_me.m_String_guid
						.equals(i_CSort_Struct_alld.m_String_guid))
			m_Challenge_InsideSort_Struct_me = null;

		m_ArrayListTmp.add(i_CSort_Struct_alld);
	}

	/**
	 * The toast is routed through m_Handler, which cls_sendData creates before any reply or
	 * no-network path can call this.
	 */
	private void cls_sendMessge(String p_string) {
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);
	}

	// private
	private final int Type_CloseDailog = 2;
	/**
	 * These are msg.what codes for m_Handler; the request types below reuse the values 0 to 2, but
	 * only in m_int_tmp, so the two sets are never compared.
	 */
	private final int Type_ShowDailog = 1;
	private final int Type_ShowToast = 0;

	/**
	 * Stored in m_int_tmp to choose the parsing branch.
	 */
	private final int Type_AllSort = 0;
	private final int Type_MySort = 1;
	private final int Type_FriendSort = 2;

	/**
	 * Chooses the target field in cls_setJson.
	 */
	private final int Type_UserName = 0;
	private final int Type_UserPic = 1;
	private final int Type_UserNumber = 2;
	private final int Type_UserGuid = 3;
	private final int Type_UserScore = 4;
	private final int Type_UserAccValue = 5;

	// Which request the next response belongs to
	private int m_int_tmp = -1;

	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	/**
	 * Null until cls_sendMySort runs, and every later request sends it.
	 */
	private String m_String_challengeGuid = null;

	/**
	 * Null until the first cls_sendData call.
	 */
	private Handler m_Handler;

	private ArrayList<Challenge_InsideSort_Struct> m_SortAll_datas = new ArrayList<Challenge_InsideSort_Struct>();
	private ArrayList<Challenge_InsideSort_Struct> m_SortFriend_datas = new ArrayList<Challenge_InsideSort_Struct>();
	private Challenge_InsideSort_Struct m_Challenge_InsideSort_Struct_me = null;

	private boolean m_boolean_serverReturnOkAll = false;
	private boolean m_boolean_serverReturnOkFriend = false;

	/**
	 * Sends nothing by itself; the context is used for the network check, strings, the dialog and
	 * toasts.
	 */
	public Challenge_Sort_api(Context p_Context) {
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		m_Context = p_Context;
	}

	@Override
	public void onFailure(String response) {

		m_Handler.sendEmptyMessage(Type_CloseDailog);
		cls_sendMessge("網路不穩,請稍候在試!");
	}

	@Override
	public void onSuccess(String response) {

		// Any parse exception stops the chain, closes the dialog and shows a message.
		try {
			cls_pasing(response);
		} catch (Exception i_JSONException) {
			m_Handler.sendEmptyMessage(Type_CloseDailog);
			cls_sendMessge("抓取失敗!");
		}
	}

	@Override
	public void onComplete() {

	}
}
