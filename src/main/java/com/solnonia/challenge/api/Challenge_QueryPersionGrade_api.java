/*
 * Posts the challenge guid and the logged-in member's guid to the queryScore endpoint, then copies
 * score, accumulated value and rank from the reply into the struct passed in. A Handler on the
 * main looper turns message codes into progress-dialog and toast calls, so the HTTP callbacks
 * never touch the UI directly. cls_sendChallengeData must run before any callback, because it
 * creates that Handler. The reply flows onSuccess, then cls_pasing, then cls_setJson, and
 * onComplete closes the dialog.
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
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Challenge_QueryPersionGrade_api implements AsyncHttpResponseInterface {
	private final int Type_CloseDailog = 2, Type_ShowDailog = 1,
			Type_ShowToast = 0;
	private Context m_Context;
	private Handler m_Handler;
	private  final int Type_Challenge_SelfScroe = 17 ,
			Type_ChallengeScoreAccValue = 23, 
			Type_ChallengeSelfScore = 24;
	/**
	 * When false, the handler drops every message, so neither the dialog nor any toast appears;
	 * only cls_closeProess changes it, and nothing here sets it back to true.
	 */
	private boolean m_boolean_showProgress = true;

	/**
	 * Filled in place, so the caller reads the results through its own reference to the struct.
	 */
	private Challenge_Out_Struct m_CStruct_item;
	private AsyncHttpClientTwo m_AsyncHttpClient = null;

	public Challenge_QueryPersionGrade_api(Context p_Context) {
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();

		m_Context = p_Context;
	}

	public void cls_closeProess() {
		m_boolean_showProgress = false;
	}

	public void cls_sendChallengeData(Challenge_Out_Struct p_CStruct_item) {
		m_CStruct_item = p_CStruct_item;

		Looper i_Looper = Looper.getMainLooper();
		// A new Handler is made on each call, bound to the main looper so dialog and toast calls
		// run on the UI thread whatever thread the callbacks arrive on.
		m_Handler = new Handler(i_Looper) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (m_boolean_showProgress) {
					if (msg.what == Type_ShowDailog) {
						Util.cls_openProgress(m_Context,
								m_Context.getString(R.string.dialog_message_1));
					} else if (msg.what == Type_CloseDailog) {
						Util.cls_closeProgress();
					} else if (msg.what == Type_ShowToast) {
						Toast.makeText(m_Context, "" + msg.obj,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// Offline, only the no-network toast is shown: no request is sent and no dialog is opened.
		if (!Util.cls_haveNet(m_Context, false)) {
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.challengeGuid",
					m_CStruct_item.m_String_challengeGuid);
			params.put("parameter.memberGuid", LoginNewActivity.m_strUserGuid);

			if (m_AsyncHttpClient != null)
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/challengeParticipants!queryScore",
						params, MySportActivity.m_strSessionId, this);

			m_Handler.sendEmptyMessage(Type_ShowDailog);

		}

	}

	/**
	 * Keys that are missing or JSON null are skipped, so the struct keeps its earlier value;
	 * getInt throws on a non-numeric value, which cls_pasing catches.
	 */
	private void cls_setJson(JSONObject p_Object_tmp, String p_string_parameter, int p_type) throws Exception {
		if (p_Object_tmp.isNull(p_string_parameter) == false) {
			switch (p_type) {
			case Type_Challenge_SelfScroe:
				m_CStruct_item.m_String_selfScroe = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengeScoreAccValue:
				m_CStruct_item.m_int_accValue = p_Object_tmp.getInt(p_string_parameter);
				break;
			case Type_ChallengeSelfScore:
				m_CStruct_item.m_int_grade = p_Object_tmp.getInt(p_string_parameter);
				break;
				
				
			}
		}
	}

	private int i_int_getData = 0;
	private final int Type_GetData = 1, Type_GetError = 2;

	private void cls_sendMessge(String p_string) {
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);
	}

	private void cls_pasing(String p_String_response) {
		if (p_String_response.length() > 0) {
			try {
				JSONObject i_jsonObject = new JSONObject(p_String_response);

				// The expected reply has a "ret" object holding "returnCode", compared ignoring
				// case, and a "data" array read as a string and parsed again.
				String i_String_ret = i_jsonObject.getJSONObject("ret")
						.getString("returnCode");
				if (i_String_ret.equalsIgnoreCase("RET_OK")) {
					JSONArray i_JsonArray_data = new JSONArray(i_jsonObject.getString("data"));

					int i_int_size = i_JsonArray_data.length();
					// Every element writes the same three struct fields, so with several elements
					// the last non-null value of each key wins; an empty array leaves the struct
					// unchanged but still counts as success.
					for (int i = 0; i < i_int_size; i++) {
						JSONObject ii_Object = i_JsonArray_data.getJSONObject(i);

						cls_setJson(ii_Object, "score",
								Type_Challenge_SelfScroe);
						cls_setJson(ii_Object, "accValue",
								Type_ChallengeScoreAccValue);
						
						cls_setJson(ii_Object, "rank",
								Type_ChallengeSelfScore);
					

					}

				
					i_int_getData = Type_GetData;
				} else {
					cls_sendMessge(m_Context
							.getString(R.string.err_no_network));
					i_int_getData = Type_GetError;
				}
			} catch (Exception e) {
				cls_sendMessge(m_Context.getString(R.string.err_no_network));
				i_int_getData = Type_GetError;
			}
		} else {
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}
	}

	@Override
	public void onFailure(String content) {
		cls_sendMessge(m_Context.getString(R.string.err_no_network));
		i_int_getData = Type_GetError;
	}

	@Override
	public void onSuccess(String content) {
		cls_pasing(content);
	}

	@Override
	public void onComplete() {
		i_int_getData = Type_GetError;
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}

}
