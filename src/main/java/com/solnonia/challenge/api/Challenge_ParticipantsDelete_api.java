/*
 * Asks the server to remove the logged-in member from a challenge. cls_sendChallengeData builds a
 * main-looper Handler, keeps the caller's join-state list, posts the request and shows a progress
 * dialog. When the reply reports "RET_OK", element 0 of that list is set to 0 and
 * itf_ParticipantCancal is called before the success toast. onComplete closes the dialog. Because
 * the callbacks use m_Handler, cls_sendChallengeData must be called before any reply arrives.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 退出挑戰
 * 
 * 
 */
public class Challenge_ParticipantsDelete_api implements AsyncHttpResponseInterface{

	private Context m_Context;
	
	private AsyncHttpClientTwo m_AsyncHttpClient =null;
	
	private Handler m_Handler;
	
	private final int  Type_CloseDailog = 2;
	private final int Type_ShowDailog = 1;
	private final int Type_ShowToast = 0;
	
	private ITF_ParticipantCancal m_ITF_ParticipantCancal;
	
	/**
	 * The clicked list position, stored only so the caller can read it back through
	 * cls_clickPpsition.
	 */
	private int m_int_ClickPosition;
	
	/**
	 * The caller's own list, held by reference. A successful exit writes 0 into index 0, and the
	 * caller can see that change.
	 */
	ArrayList<Integer> m_ArrayList_joinOrQuiet;

	/**
	 * 
	 * 退出挑戰
	 * 
	 * @param p_Context
	 * @param p_ITF_ParticipantCancal
	 */
	public Challenge_ParticipantsDelete_api(Context p_Context,ITF_ParticipantCancal p_ITF_ParticipantCancal){
		if(m_AsyncHttpClient==null){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		this.m_Context=p_Context;
		this.m_ITF_ParticipantCancal = p_ITF_ParticipantCancal;
	}
	/**
	 * 
	 * 退出挑戰
	 * 
	 * @param p_Context
	 * @param p_ITF_ParticipantCancal
	 * @param p_int_ClickPosition
	 */
	public Challenge_ParticipantsDelete_api(Context p_Context,ITF_ParticipantCancal p_ITF_ParticipantCancal,int p_int_ClickPosition){
		if(m_AsyncHttpClient==null){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		this.m_Context=p_Context;
		this.m_ITF_ParticipantCancal = p_ITF_ParticipantCancal;
		this.m_int_ClickPosition = p_int_ClickPosition;
	}
	/**
	 * 
	 * 位置
	 * 
	 * @param p_int_ClickPosition
	 */
	public void cls_setPosition(int p_int_ClickPosition){
		this.m_int_ClickPosition = p_int_ClickPosition;
	}
	/**
	 * 
	 * 取得位置
	 * 
	 * @return 點選的位置
	 */
	public int cls_clickPpsition(){
		return this.m_int_ClickPosition;
	}
	/**
	 * 
	 * 傳送資料
	 * 
	 * @param p_String_challengeGuid
	 * @param p_ArrayList_joinOrQuiet
	 */
	public void cls_sendChallengeData(String p_String_challengeGuid,ArrayList<Integer> p_ArrayList_joinOrQuiet){
		Looper i_Looper = Looper.getMainLooper();
		m_Handler = new Handler(i_Looper){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==Type_ShowDailog){
					Util.cls_openProgress(m_Context, "退出挑戰中..");
				}else if(msg.what==Type_CloseDailog){
					Util.cls_closeProgress();
				}else if(msg.what==Type_ShowToast){
					Toast.makeText(m_Context, ""+msg.obj,Toast.LENGTH_SHORT).show();
				}
			}
		};
		// With no network, only a toast is shown. The list is not stored and no request is sent.
		if(!Util.cls_haveNet(m_Context, false)){
			this.cls_sendMessge("無網路連線,請稍候再試!");
		}else{
			// The list is stored only when a request is actually sent. cls_pasing relies on it
			// being set.
			this.m_ArrayList_joinOrQuiet = p_ArrayList_joinOrQuiet;
			//傳送資料
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.challengeGuid", p_String_challengeGuid);
			params.put("parameter.memberGuid", LoginNewActivity.m_strUserGuid);
			
			if(this.m_AsyncHttpClient!=null){
				this.m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/challengeParticipants!delete", params,MySportActivity.m_strSessionId,this);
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
	private void cls_pasing(String p_String_response) throws Exception{
		if(p_String_response==null){
			this.cls_sendMessge("網路不穩,請稍候在試!");
		}else{
			// The reply must contain "ret.returnCode". If either is missing, the JSONException is
			// caught in onSuccess.
			JSONObject i_JsonObject2_ret= new JSONObject(p_String_response).getJSONObject("ret");
			String i_String_returnCode = i_JsonObject2_ret.getString("returnCode");
			
			if(i_String_returnCode.equals("RET_OK")){
				// Index 0 is set to 0. For example, [1] becomes [0], and an empty list becomes
				// [0].
				if(this.m_ArrayList_joinOrQuiet.size()>0){
					this.m_ArrayList_joinOrQuiet.set(0, 0);
				}else{
					this.m_ArrayList_joinOrQuiet.add(0);
				}
				
				//執行取消作業
				if(this.m_ITF_ParticipantCancal!=null){
					this.m_ITF_ParticipantCancal.itf_ParticipantCancal();
				}
				this.cls_sendMessge("退出挑戰成功!");
			}else{
				this.cls_sendMessge("退出挑戰失敗!");
			}
		}
	}
	/**
	 * 
	 * 提示
	 * 
	 * @param p_string 提示
	 */
	private void cls_sendMessge(String p_string){
		Message i_Message = new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj=p_string;
		this.m_Handler.sendMessage(i_Message);
	}
	@Override
	public void onSuccess(String response) {
		try{
			this.cls_pasing(response);
		}catch(Exception e){
			// Any parse failure shows the unstable-network toast, not the exit-failed one.
			this.cls_sendMessge("網路不穩,請稍候在試!");
			
		}
	}
	@Override
	public void onFailure(String response) {
		
	}
	@Override
	public void onComplete() {
		// Runs after the request ends and closes the progress dialog.
		this.m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
