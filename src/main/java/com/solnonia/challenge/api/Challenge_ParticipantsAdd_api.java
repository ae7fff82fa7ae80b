/*
 * Asks the server to sign the logged-in member up for a challenge, optionally within a group.
 * cls_sendChallengeData builds a main-looper Handler, posts the request and shows a progress
 * dialog. The server reply reaches onSuccess, which parses it, shows a toast and, on "RET_OK",
 * calls itf_ChallengeJoinOk. onComplete closes the dialog. The response callbacks use m_Handler,
 * so cls_sendChallengeData must run first. The list position is only stored here for the caller to
 * read back later.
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
import com.solnonia.challenge.ITF_ChallengeJoin;
import com.solnonia.challenge.view.inside.Challenge_GroupChoose;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 報名挑戰
 * 
 */
public class Challenge_ParticipantsAdd_api implements AsyncHttpResponseInterface{
	
	/**
	 * Created in cls_sendChallengeData on the main looper, so the HTTP callbacks can show toasts
	 * and dialogs from any thread. It stays null until then.
	 */
	private Handler m_Handler;
	
	/**
	 * Message codes handled by m_Handler.
	 */
	private final int Type_CloseDailog = 2;
	private final int Type_ShowDailog = 1;
	private final int Type_ShowToast = 0;
	
	private AsyncHttpClientTwo m_AsyncHttpClient =null;
	
	private Context m_Context;
	
	private ITF_ChallengeJoin m_ITF_ChallengeJoin;
	
	/**
	 * It stays -1 unless a constructor or cls_setPosition sets it.
	 */
	private int m_int_listPosition = -1;
	/**
	 * 
	 * 報名挑戰
	 * 
	 * @param p_Context
	 * @param p_ITF_ChallengeJoin
	 */
	public Challenge_ParticipantsAdd_api(Context p_Context,ITF_ChallengeJoin p_ITF_ChallengeJoin) {
		if(m_AsyncHttpClient==null){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		this.m_Context = p_Context;
		this.m_ITF_ChallengeJoin = p_ITF_ChallengeJoin;
	}
	/**
	 * 
	 * 報名挑戰
	 * 
	 * @param p_Context
	 * @param p_ITF_ChallengeJoin
	 * @param p_int_listPosition 位置
	 */
	public Challenge_ParticipantsAdd_api(Context p_Context,ITF_ChallengeJoin p_ITF_ChallengeJoin,int p_int_listPosition){
		if(this.m_AsyncHttpClient==null){
			this.m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		this.m_Context = p_Context;
		this.m_ITF_ChallengeJoin = p_ITF_ChallengeJoin;
		this.m_int_listPosition = p_int_listPosition;
	}
	/**
	 * 
	 * 設定位置
	 * 
	 * @param p_int_position
	 */
	public void cls_setPosition(int p_int_position){
		this.m_int_listPosition = p_int_position;
	}
	/**
	 * 
	 * 取得點選的位置
	 * 
	 * @return 點選的位置
	 */
	public int cls_getListPosition(){
		return this.m_int_listPosition;
	}
	/**
	 * 
	 * 報名挑戰
	 * 
	 * @param p_String_challengeGuid 挑戰編號
	 */
	public void cls_sendChallengeData(String p_String_challengeGuid){
		// An empty group id means the request carries no groupId parameter.
		this.cls_sendChallengeData(p_String_challengeGuid,"");
	}
	/**
	 * 
	 * 報名挑戰群團挑戰
	 * 
	 * @param p_String_challengeGuid 挑戰編號
	 * @param p_String_groupId 群團編號
	 */
	public void cls_sendChallengeData(String p_String_challengeGuid,String p_String_groupId){
		Looper i_Looper = Looper.getMainLooper();
		// Each call builds a new Handler and replaces the previous one.
		m_Handler = new Handler(i_Looper){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==Type_ShowDailog){
					Util.cls_openProgress(m_Context, "報名挑戰中..");
				}else if(msg.what==Type_CloseDailog){
					Util.cls_closeProgress();
				}else if(msg.what==Type_ShowToast){
					Toast.makeText(m_Context, ""+msg.obj,Toast.LENGTH_SHORT).show();
				}
			}
		};
		// With no network, only a toast is shown. No request is sent and no dialog is opened.
		if(!Util.cls_haveNet(m_Context, false)){//無網路連線
			this.cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}else{
			//傳送資料
			Map<String, String> params = new HashMap<String, String>();
			
				params.put("parameter.challengeGuid", p_String_challengeGuid);
				params.put("parameter.memberGuid", LoginNewActivity.m_strUserGuid);
				// A null or empty group id is left out of the request.
				if(p_String_groupId!=null&&!p_String_groupId.equals("")){//群團編號
					params.put("parameter.groupId", ""+p_String_groupId);
				}
				
				if(m_AsyncHttpClient!=null){
					// The member's session id goes with the request, and this object receives the
					// callbacks.
					m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/challengeParticipants!add", params,MySportActivity.m_strSessionId,this);
				}
				m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}
	
	/**
	 * 
	 * 解析
	 * 
	 * @param p_String_response 資料
	 * @throws Exception 過濾異常
	 */
	private void cls_pasing(String p_String_response) throws Exception {
		if(p_String_response==null){
			this.cls_sendMessge("網路不穩,請稍候在試!");
		}else{
			// The reply must look like {"ret":{"returnCode":..,"description":..}}. If "ret" or
			// "returnCode" is missing, a JSONException is thrown.
			JSONObject i_JsonObject2_ret= new JSONObject(p_String_response).getJSONObject("ret");
			String i_String_returnCode = i_JsonObject2_ret.getString("returnCode");
			// This default text is used when "description" is absent or null.
			String i_String_description = "報名失敗";
			if(!i_JsonObject2_ret.isNull("description")){
				i_String_description	= i_JsonObject2_ret.getString("description");
			}
			if(i_String_returnCode.equals("RET_OK")){
				//判斷當前模式進行顯示
				if(Challenge_GroupChoose.m_choose_mode!=2){
					this.cls_sendMessge("報名成功!");
				}else{
					this.cls_sendMessge( "參加成功");
				}
				if(this.m_ITF_ChallengeJoin!=null){
					this.m_ITF_ChallengeJoin.itf_ChallengeJoinOk();
				}
			}else{
				this.cls_sendMessge( i_String_description);
			}
		}
	}
	/**
	 * 
	 * 提示
	 * 
	 * @param p_string
	 */
	private void cls_sendMessge(String p_string){
		// The toast goes through the Handler, so it can be called from whatever thread delivers
		// the response.
		Message i_Message = new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj=p_string;
		this.m_Handler.sendMessage(i_Message);
	}
	@Override
	public void onSuccess(String response) {
		// A malformed response ends here with the failure toast.
		try {
			this.cls_pasing(response);
		} catch (Exception e) {
			this.cls_sendMessge("報名失敗");
		}
	}
	@Override
	public void onFailure(String response) {
		
	}
	@Override
	public void onComplete() {
		// Runs after the request ends and closes the progress dialog opened when it was sent.
		this.m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
