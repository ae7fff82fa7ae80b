/*
 * Fetches a member's challenge list with an asynchronous POST, turns the JSON into
 * PersonPage_Action objects with their sub-missions, and passes the list to an ITF_PersonAction
 * callback. cls_sendData must run first because it creates the main-thread Handler that the parse
 * and callback methods use for the progress dialog and toasts. The client reports back through
 * onSuccess, onFailure and onComplete. Every failure path that reaches the callback delivers the
 * same list object, emptied.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLS_PersonPageActionApi implements AsyncHttpResponseInterface{
	/****************************************
	 * CLS_PersonPageActionApi 
	 * 	描述 :
	 * 		1.取得PersonPage 挑戰任務
	 ****************************************/
	private ITF_PersonAction m_ITF_PersonAction ;  
	private Context m_Context;
	private Handler m_Handler ;
	/**
	 * These what-codes are dispatched by the Handler built in cls_sendData: 0 shows a toast with
	 * msg.obj, 1 opens the progress dialog, 2 closes it.
	 */
	private final int Type_CloseDailog = 2 ; 
	private final int Type_ShowDailog  = 1 ;
	private final int Type_ShowToast   = 0 ;
	private AsyncHttpClientTwo m_AsyncHttpClient = null ; 
	/**
	 * One list is reused across requests and cleared before each parse, so a callback that keeps
	 * the reference sees later changes.
	 */
	List<PersonPage_Action> m_PersonAction_list = new ArrayList<PersonPage_Action>();
	//=============================================================== 
	public CLS_PersonPageActionApi(Context p_Context ,ITF_PersonAction p_ITF_PersonAction){
		 
		// The field is still null here, so each instance gets its own client.
		if (m_AsyncHttpClient == null) {
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		m_Context = p_Context ;
		m_ITF_PersonAction = p_ITF_PersonAction ;
	} 
	//===============================================================
	public void cls_sendData(String p_String_id){
		
		
		Looper i_Looper = Looper.getMainLooper() ;
		
		// Bound to the main looper so the dialog and Toast calls run on the UI thread whatever
		// thread calls in. Each call replaces the previous Handler.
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
				
							 
		// With no network, only a toast is shown: no request is sent, no dialog opens and the
		// callback is not called.
		if(!Util.cls_haveNet(m_Context, false)){
			
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		}else{
		

				Map<String, String> params = new HashMap<String, String>();
				params.put("memberGuid", p_String_id); //member身份識別碼(會員) 
				
				if (m_AsyncHttpClient != null) 
					
						m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/archievement/query",
								params,MySportActivity.m_strSessionId ,this);
				 
				// Queued after the request is handed off. Messages on one Handler are handled in
				// send order.
				m_Handler.sendEmptyMessage(Type_ShowDailog);	
			} 	
		} 
	//=============================================================== 
	private void  cls_pasing(String p_String_response)throws Exception 
	{
		
		// A null body only shows a toast; the callback is not invoked on this path.
		if (p_String_response == null) {
	    	
			cls_sendMessge("網路不穩,請稍候在試!");		    	
			 
		} else { 

			JSONObject i_jsonObject = new JSONObject(p_String_response); 	 
	 
			// A missing "resultCode" throws JSONException, which onSuccess turns into an
			// empty-list callback.
			String i_String_returnCode = i_jsonObject.getString("resultCode") ; 
		
			
			m_PersonAction_list.clear();
			
			// Any other code skips parsing and delivers the list just cleared, that is, an empty
			// one.
			if (i_String_returnCode.equals("RET_OK")) { 
				
				// Android's getString coerces a nested array to its JSON text, so the value parses
				// whether it arrives as an array or as a string holding one.
				JSONArray i_arrayData = new JSONArray(
						    i_jsonObject.getString("archievements")); 
					
					for (int i = 0 ; i < i_arrayData.length() ; i++){
						
						JSONObject i_data = i_arrayData.getJSONObject(i);
						
						PersonPage_Action i_PersonAction = new PersonPage_Action();
						
						i_PersonAction.m_String_Title = i_data.getString("title");
						i_PersonAction.m_String_RuleLinkPae = i_data.getString("ruleLink");
						i_PersonAction.m_String_id = i_data.getString("archievementId");
						i_PersonAction.m_String_joinImage = i_data.getString("image"); //主任務圖片
						// Only the exact string "Y" counts as joined; any other value gives false.
						i_PersonAction.m_boolean_join = (i_data.getString("participant").equals("Y")) ;
						JSONArray i_group_arrayData = new JSONArray(
							    i_data.getString("groups")); //子任務
						
						i_PersonAction.m_mission = new PersonPage_Action.PersonPage_Mission[i_group_arrayData.length()];
						
						for (int j = 0 ; j < i_group_arrayData.length() ; j++){
							
							JSONObject i_group_data = i_group_arrayData.getJSONObject(j);
							
							// PersonPage_Mission is an inner class, so it needs an enclosing
							// PersonPage_Action; a fresh one is created for that.
							i_PersonAction.m_mission[j] = (new PersonPage_Action()).new PersonPage_Mission();
							
							// The status doubles as an index into "images"; status 2 picks
							// images[2]. An index outside the array throws, and the whole parse
							// ends in the empty-list callback.
							i_PersonAction.m_mission[j].m_int_status = i_group_data.getInt("status");
							i_PersonAction.m_mission[j].m_String_Text = i_group_data.getString("text");
							i_PersonAction.m_mission[j].m_String_title = i_group_data.getString("title");
							// 依狀態取對應的圖片
							i_PersonAction.m_mission[j].m_String_messionImage =
									 new JSONArray(i_group_data.getString("images")).getString(i_PersonAction.m_mission[j].m_int_status);
						}
						
						m_PersonAction_list.add(i_PersonAction);
					}		
				}
			
				m_ITF_PersonAction.itf_PersonAction(m_PersonAction_list); 
			}
		}	
		
	
	//===============================================================   
	private void cls_sendMessge(String p_string){
		
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string ;
		// Needs m_Handler from cls_sendData; before that call this throws NullPointerException.
		m_Handler.sendMessage(i_Message);
		
	}	
	//===============================================================
	@Override
	public void onSuccess(String respnse) {
		
		try { 
			
			cls_pasing(respnse);
	
			} catch (Exception e)  
			
			{ 
				
				// Entries added before a parse error are discarded here, so the callback never
				// gets a partial list.
				m_PersonAction_list.clear();
				m_ITF_PersonAction.itf_PersonAction(m_PersonAction_list);  
			} 
	 
	}
	//===============================================================
	@Override
	public void onFailure(String response) {
		
		m_PersonAction_list.clear();
		m_ITF_PersonAction.itf_PersonAction(m_PersonAction_list);  
		
		
	}
	//===============================================================
	@Override
	public void onComplete() {
		
		// Closes the dialog opened by cls_sendData through the same Handler.
		m_Handler.sendEmptyMessage(Type_CloseDailog) ;
	}
	//===============================================================
}
