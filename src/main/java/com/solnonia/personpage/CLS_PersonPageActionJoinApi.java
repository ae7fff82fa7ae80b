/*
 * Records that a member joins a challenge by posting a member preference asynchronously, and
 * reports the outcome as a boolean to ITF_PersonActionJoin. cls_sendData creates the main-thread
 * Handler for the progress dialog and toasts, then sends the request; onComplete closes the
 * dialog. Only resultCode "RET_OK" reports true. Request failures and parse errors report false. A
 * null body or any other code reports nothing.
 */
package com.solnonia.personpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CLS_PersonPageActionJoinApi implements AsyncHttpResponseInterface{
	/****************************************
	 * CLS_PersonPageActionJoinApi 
	 * 	描述 : PersonPage 參與挑戰任務送出api
	 ****************************************/
	private ITF_PersonActionJoin m_ITF_PersonActionJoin ;  
	private Context m_Context;
	private Handler m_Handler ;
	/**
	 * What-codes read by the Handler: 0 toasts msg.obj, 1 opens the progress dialog, 2 closes it.
	 */
	private final int Type_CloseDailog = 2 ; 
	private final int Type_ShowDailog  = 1 ;
	private final int Type_ShowToast   = 0 ;
	private AsyncHttpClientTwo m_AsyncHttpClient = null ; 
	
	public CLS_PersonPageActionJoinApi(Context p_Context, ITF_PersonActionJoin p_ITF_PersonActionJoin){
		
		// Always null here, so each instance creates its own client.
		if (m_AsyncHttpClient == null) {
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		m_Context = p_Context ;
		m_ITF_PersonActionJoin = p_ITF_PersonActionJoin ; 
		
	}
	//===============================================================
	public void cls_sendData(String p_String_id , String  p_String_actionID){
		
		
		Looper i_Looper = Looper.getMainLooper() ;
		// Bound to the main looper so UI calls run on the UI thread. It must exist before any
		// callback, because onComplete and cls_sendMessge use it.
		m_Handler =new Handler(i_Looper){public void handleMessage(Message msg){
			
	              super.handleMessage(msg);
	              
			      if(msg.what == Type_ShowDailog){  
			    	  
			    	// 開啟Progress				
			    	  Util.cls_openProgress(m_Context, "取得資料中..");
			      }else if (msg.what == Type_CloseDailog){  
			    	  
			    	// 關閉Progress
			    	  Util.cls_closeProgress();  
			    	  
			      }else if(msg.what == Type_ShowToast){ 

			    	  // 顯示Toast訊息
					  Toast.makeText(m_Context, ""+msg.obj , Toast.LENGTH_SHORT).show();
					 
					  } 
			      } 
				};
				
							 
		// Without a network only a toast is shown, and neither the request nor the callback
		// happens.
		if(!Util.cls_haveNet(m_Context, false)){
			
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}else{
			
				Map<String, String> params = new HashMap<String, String>();
				params.put("memberGuid", p_String_id); //member身份識別碼(會員)
				// For challenge id "12", the preference name is
				// "member.preference.archievement.12" and its value is "Y".
				params.put("name", "member.preference.archievement."+ p_String_actionID);
				params.put("data", "Y");
				
				if (m_AsyncHttpClient != null) 	
					m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/newMember!addMemberPreference",
							params,MySportActivity.m_strSessionId,this);
					
				m_Handler.sendEmptyMessage(Type_ShowDailog);	
			} 	
		}
	//===============================================================
	private void  cls_pasing(String p_String_response)throws Exception 
	{
		// A null body shows a toast and leaves the callback uncalled.
		if (p_String_response == null) {
	    	
			cls_sendMessge("網路不穩,請稍候在試!");		    	
			 
		} else { 

			JSONObject i_jsonObject = new JSONObject(p_String_response); 	 
	  
			String i_String_returnCode = i_jsonObject.getString("resultCode") ;
			 
			// A code other than "RET_OK" reports neither true nor false, so the caller gets no
			// answer.
			if (i_String_returnCode.equals("RET_OK")) {
				
				m_ITF_PersonActionJoin.itf_PersonActionJoin(true); 
			}
			
		}	 
	}
	//===============================================================
	@Override
	public void onSuccess(String respnse) {
		
		try {
			
			cls_pasing(respnse); 
			
		} catch (Exception e)  
		
		{ 
			// A malformed body or a missing "resultCode" lands here as false.
			m_ITF_PersonActionJoin.itf_PersonActionJoin(false);
			
		}  
	}
	//===============================================================
	@Override
	public void onFailure(String response) {
		
		m_ITF_PersonActionJoin.itf_PersonActionJoin(false);
		
	}
	//===============================================================
	@Override
	public void onComplete() {
		
		// Runs after either outcome and closes the dialog opened in cls_sendData.
		m_Handler.sendEmptyMessage(Type_CloseDailog) ;
	}
	//=============================================================== 
	private void cls_sendMessge(String p_string){
		
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string ;
		m_Handler.sendMessage(i_Message);
		
	}	
	//===============================================================
	 
	
}
