/*
 * Loads challenge leaderboards through two chained POSTs. cls_sendRank asks queryRank for the
 * logged-in member's own entry; on success cls_pasing calls cls_sendGroups, which asks queryScore
 * for up to 30 rows of the same view (GROUPS, IN_GROUP or ALL). m_boolean_isRank tells cls_pasing
 * which reply it is reading, and m_int_tmp tells it which list to replace. The member's own row is
 * appended to the list unless it was already among the returned rows or the view is GROUPS. The
 * listener is then called with the view type, or with 3 once the own rank has arrived.
 * cls_setInterface and cls_sendRank must be called first, since the callbacks use the listener and
 * the Handler they set.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.challenge.Challenge_InsideSort_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Challenge_SortGroup_api implements AsyncHttpResponseInterface {
	private final int Type_CloseDailog = 2, Type_ShowDailog = 1, Type_ShowToast = 0;
	/**
	 * View types: they are sent as the "type" parameter, kept in m_int_tmp and passed to the
	 * listener.
	 */
	private final int Type_Groups = 0, Type_In_Group = 1, Type_All = 2;
	/**
	 * Type of the request in flight; it stays -1 until the first send.
	 */
	private int m_int_tmp = -1;
	/**
	 * True while the queryRank request is pending and false for the queryScore request that
	 * follows; it decides both whether cls_sendData opens the dialog and which branch cls_pasing
	 * takes.
	 */
	private boolean m_boolean_isRank = true;
	private String m_String_challengeGuid = null;
	private Handler m_Handler;
	private Context m_Context;
	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	/**
	 * _me holds the member's own row from the last rank reply and is set to null when that row
	 * turns up in a returned list; the other three keep the own row for each view, chosen by the
	 * reply's "type".
	 */
	private Challenge_InsideSort_Struct m_Challenge_InsideSort_Struct_me = null,
			m_Challenge_InsideSort_Struct_me_all = null,
			m_Challenge_InsideSort_Struct_me_inGroup = null,
			m_Challenge_InsideSort_Struct_me_Group = null;
	/**
	 * The getters return these same objects, which parsing clears and refills, so a caller holding
	 * a list sees each update.
	 */
	private ArrayList<Challenge_InsideSort_Struct> m_SortGroup_datas = new ArrayList<Challenge_InsideSort_Struct>(),
			m_SortInGroup_datas = new ArrayList<Challenge_InsideSort_Struct>(),
			m_SortAll_datas = new ArrayList<Challenge_InsideSort_Struct>();

	private String m_String_challengeGroupId = null;
	private ITF_ChallengeSortGroup m_ITF_ChallengeSortGroup;

	public Challenge_SortGroup_api(Context p_Context) {
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();

		m_Context = p_Context;
	}

	public void cls_setInterface(ITF_ChallengeSortGroup p_ITF_ChallengeSortGroup) {
		m_ITF_ChallengeSortGroup = p_ITF_ChallengeSortGroup;
	}

	public ArrayList<Challenge_InsideSort_Struct> cls_getAll() {
		return m_SortAll_datas;
	}

	public ArrayList<Challenge_InsideSort_Struct> cls_getGroup() {
		return m_SortGroup_datas;
	}

	public ArrayList<Challenge_InsideSort_Struct> cls_getInGroup() {
		return m_SortInGroup_datas;
	}

	public Challenge_InsideSort_Struct getMySort() {
		return m_Challenge_InsideSort_Struct_me;
	}

	public Challenge_InsideSort_Struct getMySort_Group() {
		return m_Challenge_InsideSort_Struct_me_Group;
	}

	public Challenge_InsideSort_Struct getMySort_all() {
		return m_Challenge_InsideSort_Struct_me_all;
	}

	public Challenge_InsideSort_Struct getMySort_InGroup() {
		return m_Challenge_InsideSort_Struct_me_inGroup;
	}

	public void clearAllList() {
		m_SortGroup_datas.clear();
		m_SortAll_datas.clear();
		m_SortInGroup_datas.clear();

	}

	/**
	 * The guid and groupId sent are the ones stored by the last cls_sendRank. This path has no
	 * network check and opens no dialog, because isRank is false.
	 */
	public void cls_sendGroups(String p_String_challengeGuid, int p_int_type) {
		m_boolean_isRank = false;
		Map<String, String> i_params = new HashMap<String, String>();
		i_params.put("guid", m_String_challengeGuid);
		if (p_int_type == Type_Groups) {
			m_int_tmp = Type_Groups;
			i_params.put("type", "GROUPS");
		} else if (p_int_type == Type_In_Group) {
			m_int_tmp = Type_In_Group;
			i_params.put("type", "IN_GROUP");
			i_params.put("groupId", m_String_challengeGroupId);
		} else if (p_int_type == Type_All) {
			m_int_tmp = Type_All;
			i_params.put("type", "ALL");
		}
		// At most 30 rows are requested per view.
		i_params.put("limit", "30");
		cls_sendData(i_params, "/newChallenge/queryScore");
	}

	public void cls_sendRank(String p_String_challengeGuid, int p_int_type, String p_String_challengeGroupId) {
		m_boolean_isRank = true;
		m_String_challengeGuid = p_String_challengeGuid;
		m_String_challengeGroupId = p_String_challengeGroupId;
		Map<String, String> i_params = new HashMap<String, String>();
		i_params.put("guid", m_String_challengeGuid);
		if (p_int_type == Type_Groups) {
			m_int_tmp = Type_Groups;
			i_params.put("type", "GROUPS");
		} else if (p_int_type == Type_In_Group) {
			m_int_tmp = Type_In_Group;
			i_params.put("type", "IN_GROUP");
		} else if (p_int_type == Type_All) {
			m_int_tmp = Type_All;
			i_params.put("type", "ALL");
		}

		// Only the rank request carries memberGuid, so the server can return this member's own
		// row.
		i_params.put("memberGuid", LoginNewActivity.m_strUserGuid);
		i_params.put("limit", "30");

		Looper i_Looper = Looper.getMainLooper();
		// A Handler is created for each rank request; the chained queryScore request reuses it.
		m_Handler = new Handler(i_Looper) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == Type_ShowDailog) {
					Util.cls_openProgress(m_Context, "抓取排名資訊..");
				} else if (msg.what == Type_CloseDailog) {
					Util.cls_closeProgress();
				} else if (msg.what == Type_ShowToast) {
					Toast.makeText(m_Context, "" + msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Offline, only a toast is shown and neither request is sent.
		if (!Util.cls_haveNet(m_Context, false)) {
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		} else {
			cls_sendData(i_params, "/newChallenge/queryRank");
		}

	}

	private void cls_sendData(Map<String, String> i_params, String i_String_url) {
		if (m_AsyncHttpClient != null)
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL + i_String_url,
					i_params, MySportActivity.m_strSessionId, this);
		// The dialog opens only for the rank request. The chained score request runs under that
		// same dialog, which closes once the list is parsed.
		if (m_boolean_isRank == true) {
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}

	private final int Type_UserName = 0, Type_UserPic = 1, Type_UserNumber = 2, Type_UserGuid = 3, Type_UserScore = 4,
			Type_UserAccValue = 5;

	/**
	 * Missing or JSON-null keys leave the field untouched. The rank is stored as a string in
	 * m_String_number, and getInt throws on a non-numeric accValue, which onSuccess catches.
	 */
	private void cls_setJson(Challenge_InsideSort_Struct p_Challenge_Out_Struct_tmp, JSONObject p_Object_tmp,
			String p_string_parameter, int p_type) throws Exception {
		if (p_Object_tmp.isNull(p_string_parameter) == false) {
			if (p_type == Type_UserName) {
				p_Challenge_Out_Struct_tmp.m_String_name = p_Object_tmp.getString(p_string_parameter);
			} else if (p_type == Type_UserNumber) {
				p_Challenge_Out_Struct_tmp.m_String_number = p_Object_tmp.getString(p_string_parameter);
			} else if (p_type == Type_UserPic) {
				p_Challenge_Out_Struct_tmp.m_String_pic = p_Object_tmp.getString(p_string_parameter);
			} else if (p_type == Type_UserGuid) {
				p_Challenge_Out_Struct_tmp.m_String_guid = p_Object_tmp.getString(p_string_parameter);
			} else if (p_type == Type_UserScore) {
				p_Challenge_Out_Struct_tmp.m_String_score = p_Object_tmp.getString(p_string_parameter);
			} else if (p_type == Type_UserAccValue) {
				p_Challenge_Out_Struct_tmp.m_int_accValue = p_Object_tmp.getInt(p_string_parameter);
			}
		}
	}

	private void cls_pasing(String p_String_response) throws Exception {
		if (p_String_response.length() > 0) {
			JSONObject i_jsonObject = new JSONObject(p_String_response);
			// Replies carry "resultCode" and "result", and rank replies also carry "type".
			String i_String_resultCode = i_jsonObject.getString("resultCode");
			if (i_String_resultCode.equals("RET_OK")) {
				if (m_boolean_isRank == false) {
					Challenge_InsideSort_Struct i_CSort_Struct_alld;
					ArrayList<Challenge_InsideSort_Struct> i_SortAll_datas = new ArrayList<Challenge_InsideSort_Struct>();
					JSONArray i_JsonArray_data = new JSONArray(i_jsonObject.getString("result"));
					int i_int_size = i_JsonArray_data.length();
					for (int i = 0; i < i_int_size; i++) {
						i_CSort_Struct_alld = new Challenge_InsideSort_Struct();
						JSONObject ii_Object = i_JsonArray_data.getJSONObject(i);
						cls_setPackData(ii_Object, i_CSort_Struct_alld, i_SortAll_datas);//set data..
					}
					// Example: if the member ranks 45th and only 30 rows arrive, cls_setPackData
					// never matches their id, so _me stays set and is appended as row 31. If they
					// rank 12th, _me was cleared and nothing is appended. GROUPS rows are groups,
					// so the own row is never added there.
					if (m_Challenge_InsideSort_Struct_me != null && m_int_tmp != Type_Groups) {
					
						// Without a picture URL, the photo is decoded from the path stored in the
						// local member record; the cursor is closed in finally even if reading it
						// throws.
						if (m_Challenge_InsideSort_Struct_me.m_String_pic == null) {
							Cursor cursor = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
							try {
								if (cursor != null && cursor.getCount() > 0) {
									cursor.moveToFirst();
									MemberWrapper memberWrapper = new MemberWrapper();
									memberWrapper.setDBMemberWrapper(cursor);
									if (!memberWrapper.albumPhotoId.equals("")) {
										String strPath = MySportActivity.m_instance
												.getUserPath(memberWrapper.albumPhotoId);
										if (strPath.length() > 0) {
											Bitmap bitmap = BitmapFactory.decodeFile(strPath);
											m_Challenge_InsideSort_Struct_me.m_Bitmap = bitmap;
										}
									}
								}
							} finally {
								if (cursor != null)
									cursor.close();
							}
						}
						i_SortAll_datas.add(m_Challenge_InsideSort_Struct_me);
					}

					// Only the list for the current view is replaced, and the listener learns
					// which one changed.
					if (m_int_tmp == Type_Groups) {
						m_SortGroup_datas.clear();
						m_SortGroup_datas.addAll(i_SortAll_datas);
						m_ITF_ChallengeSortGroup.itf_ChallengeSortGroup(Type_Groups);
					} else if (m_int_tmp == Type_In_Group) {
						m_SortInGroup_datas.clear();
						m_SortInGroup_datas.addAll(i_SortAll_datas);
						m_ITF_ChallengeSortGroup.itf_ChallengeSortGroup(Type_In_Group);
					} else if (m_int_tmp == Type_All) {
						m_SortAll_datas.clear();
						m_SortAll_datas.addAll(i_SortAll_datas);
						m_ITF_ChallengeSortGroup.itf_ChallengeSortGroup(Type_All);
					}
					m_Handler.sendEmptyMessage(Type_CloseDailog);
				} else {
					
					Challenge_InsideSort_Struct i_Challenge_InsideSort_Struct = new Challenge_InsideSort_Struct();
					// An empty "result" string means the member has no entry, so both _me and this
					// view's slot become null.
					if (!i_jsonObject.getString("result").equals("")) {
						JSONObject ii_Object = i_jsonObject.getJSONObject("result");
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "name", Type_UserName);
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "picture", Type_UserPic);
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "id", Type_UserGuid);
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "rank", Type_UserNumber);
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "score", Type_UserScore);
						cls_setJson(i_Challenge_InsideSort_Struct, ii_Object, "accValue", Type_UserAccValue);
						m_Challenge_InsideSort_Struct_me = i_Challenge_InsideSort_Struct;
					} else {
						m_Challenge_InsideSort_Struct_me = null;
						i_Challenge_InsideSort_Struct = null;
					}

					if (i_jsonObject.getString("type").equals("ALL")) {
						m_Challenge_InsideSort_Struct_me_all = i_Challenge_InsideSort_Struct;

					} else if (i_jsonObject.getString("type").equals("IN_GROUP")) {
						m_Challenge_InsideSort_Struct_me_inGroup = i_Challenge_InsideSort_Struct;

					} else {
						m_Challenge_InsideSort_Struct_me_Group = i_Challenge_InsideSort_Struct;

					}
					// 3: the member's own rank has been received
					m_ITF_ChallengeSortGroup.itf_ChallengeSortGroup(3);
					// Starts the second request for the same view, using m_int_tmp set by
					// cls_sendRank.
					cls_sendGroups(m_String_challengeGuid, m_int_tmp);

				}

			} else {
				// A result code other than RET_OK closes the dialog and shows the fetch-failed
				// toast.
				m_Handler.sendEmptyMessage(Type_CloseDailog);
				cls_sendMessge("抓取失敗!");
			}
		} else {
			m_Handler.sendEmptyMessage(Type_CloseDailog);
			cls_sendMessge("網路不穩,請稍候在試!");
		}
	}

	/**
	 * Fills one row and, when its id equals the member's own id, clears _me so the own row is not
	 * appended a second time.
	 */
	private void cls_setPackData(JSONObject ii_Object,
			Challenge_InsideSort_Struct i_CSort_Struct_alld, ArrayList<Challenge_InsideSort_Struct> m_ArrayListTmp)
					throws Exception {
		cls_setJson(i_CSort_Struct_alld, ii_Object, "name", Type_UserName);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "picture", Type_UserPic);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "id", Type_UserGuid);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "rank", Type_UserNumber);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "score", Type_UserScore);
		cls_setJson(i_CSort_Struct_alld, ii_Object, "accValue", Type_UserAccValue);
		if (m_Challenge_InsideSort_Struct_me != null
				&& m_Challenge_InsideSort_Struct_me.m_String_guid.equals(i_CSort_Struct_alld.m_String_guid)) {
			m_Challenge_InsideSort_Struct_me = null;
		}

		m_ArrayListTmp.add(i_CSort_Struct_alld);
	}

	private void cls_sendMessge(String p_string) {
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);
	}

	@Override
	public void onFailure(String content) {
		m_Handler.sendEmptyMessage(Type_CloseDailog);
		cls_sendMessge("網路不穩,請稍候在試!");

	}

	@Override
	public void onSuccess(String content) {
		try {
			cls_pasing(content);
		} catch (Exception e) {
			// A parse exception only closes the dialog: no toast is shown and the listener is not
			// called.
			m_Handler.sendEmptyMessage(Type_CloseDailog);
		}

	}

	/**
	 * Left empty because the parse and failure paths close the dialog themselves, which lets the
	 * chained second request keep it open.
	 */
	@Override
	public void onComplete() {
	}

}
