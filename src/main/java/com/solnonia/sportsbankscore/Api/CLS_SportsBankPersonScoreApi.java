/*
 * Requests a member's sport summary for a given time type and turns the reply into one score
 * object per sport id, plus the ids in first-seen order. cls_sendData must run first, because it
 * creates the main-thread Handler that shows the progress dialog, closes it from onComplete and
 * shows toasts, and later calls use that Handler. The reply has a last array and a this array that
 * fill the same per-sport objects: last fills the recent fields and this fills the cumulative
 * ones. Results and server error texts go to the listener given to the constructor.
 */
package com.solnonia.sportsbankscore.Api;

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
import com.solnonia.activity.SportsBank.Score.PersonSportsScore;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbanckscore.itf.ITF_PersonFileSportScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此類別是做個人紀錄數據的
 * 也就是 近期距離次數 跟累積距離次數 等資料的連接 並將解析結果丟出
 * */
public class CLS_SportsBankPersonScoreApi implements AsyncHttpResponseInterface
{
	//----參數區----//
	private ITF_PersonFileSportScore m_ITF_PersonFileSportScore;
	private AsyncHttpClientTwo 	     m_AsyncHttpClient = null;
	
	//----功能---//
	/**上下文*/ private Context m_Context; 
	/**畫面*/		 private Handler m_Handler;
	/**
	 * These are the what codes for m_Handler messages: progress on, progress off, and a toast
	 * whose text is in obj.
	 */
	final private int Type_CloseDailog = 2;
	final private int Type_ShowDailog  = 1;
	final private int Type_ShowToast   = 0;
	
	//---存放資料---//
	Map<Integer,PersonSportsScore> m_PersonSportsScore_list = new HashMap<Integer,PersonSportsScore>();
	/**
	 * Both collections are reused for every reply. They are cleared at the start of each parse,
	 * and the listener is passed these same instances.
	 */
	List<Integer>   			   m_SportsType_list 		= new ArrayList<Integer>();
	
	public CLS_SportsBankPersonScoreApi(Context p_Context,ITF_PersonFileSportScore p_ITF_PersonFileSportScore)
	{
		//---網路呼叫單元--//
		if(m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		//---設定上下文---//
		m_Context = p_Context;
		//---設定ITF介面---//
		m_ITF_PersonFileSportScore = p_ITF_PersonFileSportScore;
	}
	/**
	 * 將會員guid跟時間類別丟給sever 取得運動紀錄摘要.
	 * */
	public void cls_sendData(String p_String_timeType,String p_String_id)
	{
		//--設定颶java的執行序--//
		Looper i_Looper = Looper.getMainLooper();
		//--連接handler機制-//
		m_Handler 	    = new Handler(i_Looper)
		{
			@Override
			public void handleMessage(Message msg) 
			{	
				super.handleMessage(msg);
				// The Handler runs on the main looper, so dialogs and toasts are shown on the UI
				// thread whichever thread calls the reply callbacks.
				if(msg.what == Type_ShowDailog)
					Util.cls_openProgress(m_Context,  "取得資料中..");
				else if(msg.what == Type_CloseDailog)
					Util.cls_closeProgress();
				else if(msg.what == Type_ShowToast)
					Toast.makeText(m_Context, msg.obj+"", Toast.LENGTH_SHORT).show();						
			}				
		};
		//--網路環境是否通順--//
		if(!Util.cls_haveNet(m_Context,false)) 
		{
			// Without network only a toast is shown. No request is sent and no progress dialog is
			// opened.
			cls_sendMessge(m_Context.getString( R.string.err_no_network));
		}
		
		else
		{		
			Map<String, String> map = new HashMap<String, String>();
			
			// parameter.guid is the member id and parameter.type is the time type, both passed
			// through as given.
			map.put("parameter.guid", p_String_id);  
			map.put("parameter.type", p_String_timeType);//--時間類別
			
			
			// The progress message is posted after the request is handed to the client, and
			// onComplete posts the matching close.
			if(m_AsyncHttpClient != null)				
		    	m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/member!querySportSummary", 
		    							   map,
		    							   MySportActivity.m_strSessionId,
		    							   this);
			//--呼叫執行序--//	
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}		
	}
	private void cls_pasing(String p_String_response) throws Exception
	{
		// A null reply becomes a toast through the Handler, with no listener call.
		if(p_String_response == null)
			cls_sendMessge("網路不穩,請稍候在試!");
		else
		{
			JSONObject i_jsonObject                = new JSONObject(p_String_response);
		    JSONObject i_JsonObject2_ret           = i_jsonObject.getJSONObject("ret");
		    //---判斷是回傳結果---//
		    String i_String_returnCode = i_JsonObject2_ret.getString("returnCode");
		    
		    // Clearing happens before the returnCode check, so a failed query also empties the
		    // collections the listener received last time.
		    m_PersonSportsScore_list.clear();
		    m_SportsType_list.clear();
		    
		    //---查詢成功---//
		    if(i_String_returnCode.equals("RET_OK"))
		    {
		    	// Only an exact, case-sensitive RET_OK counts as success here. data, last and this
		    	// are read as strings and parsed again, so any missing key throws, and the
		    	// exception ends in onSuccess's catch with no listener call.
		    	JSONObject i_Json_data = new JSONObject(i_jsonObject.getString("data"));
		    	//----最近記錄----//
		    	JSONArray  i_last_arrayData = new JSONArray(i_Json_data.getString("last"));
		    	//--索取資料----//
		    	for(int i = 0;i<i_last_arrayData.length();i++)
		    	{
		    		JSONObject i_last_data = i_last_arrayData.getJSONObject(i);
		    		
		    		//---運動種類id---//
		    		if(!i_last_data.isNull("sport"))
		    		{
		    			// Recent figures go into the m_int_last fields and m_String_lastTime.
		    			// sportId comes from the nested sport object.
		    			PersonSportsScore i_personScore    = new PersonSportsScore();
		    			i_personScore.m_int_SportsType 	   = i_last_data.getJSONObject("sport").getInt("sportId"); 	                                         			
		    			i_personScore.m_int_lastDistance   = i_last_data.getInt("distance"); 
		    			i_personScore.m_String_lastTime    = Util.cls_timeFormat(i_last_data.getLong("time")); 
		    			i_personScore.m_int_lastCount      = i_last_data.getInt("count"); 					                       
		    			i_personScore.m_int_lastCalorie    = i_last_data.getInt("calorie");
		    			//---add array type--//
		    			if(!m_PersonSportsScore_list.containsKey(i_personScore.m_int_SportsType))
		    				m_SportsType_list.add(i_personScore.m_int_SportsType);
		    			// The id joins the type list only the first time it is seen, so the list
		    			// keeps first-seen order without duplicates.
		    			m_PersonSportsScore_list.put(i_personScore.m_int_SportsType, i_personScore);
		    		}
		    		else
		    		{
		    			PersonSportsScore i_personScore    = new PersonSportsScore();
		    			// 999 collects entries that have no sport. Such entries share one type-list
		    			// entry, while the map keeps only the last one. A repeated sport
		    			// id behaves the same way.
		    			i_personScore.m_int_SportsType 	   = 999; 	                                     			
		    			i_personScore.m_int_lastDistance   = i_last_data.getInt("distance"); 
		    			i_personScore.m_String_lastTime    = Util.cls_timeFormat(i_last_data.getLong("time")); 
		    			i_personScore.m_int_lastCount      = i_last_data.getInt("count");
		    			i_personScore.m_int_lastCalorie    = i_last_data.getInt("calorie");
		    			//---add array type--//
		    			if(!m_PersonSportsScore_list.containsKey(i_personScore.m_int_SportsType))
		    				m_SportsType_list.add(i_personScore.m_int_SportsType);
		    			m_PersonSportsScore_list.put(i_personScore.m_int_SportsType, i_personScore);
		    		}
		    	}
		    	
		    	//---累積記錄---/
		    	JSONArray  i_this_arrayData = new JSONArray(i_Json_data.getString("this"));
		    	//--索取資料----//
		    	for(int i = 0;i<i_this_arrayData.length();i++)
		    	{
		    		JSONObject i_last_data = i_this_arrayData.getJSONObject(i);
		    		
		    		//---運動種類id---//
		    		if(!i_last_data.isNull("sport"))
		    		{
		    			// A this entry fills the cumulative fields of the object that a last entry
		    			// made for the same sport, or of a new object otherwise.
		    			int i_temp_SportType = i_last_data.getJSONObject("sport").getInt("sportId");
		    			
		    			//--如果裡面已經有add過此種類就只要add值就好--//
		    			if(m_PersonSportsScore_list.containsKey(i_temp_SportType))
		    			{
		    				PersonSportsScore i_personScore = m_PersonSportsScore_list.get(i_temp_SportType);
		    				i_personScore.m_int_SportsType   = i_temp_SportType;
			    			i_personScore.m_int_distance 	 = i_last_data.getInt("distance"); 
			    			i_personScore.m_String_time 	 = Util.cls_timeFormat(i_last_data.getLong("time")); 	 					                       
			    			i_personScore.m_int_count 		 = i_last_data.getInt("count");
			    			i_personScore.m_int_calorie 	 = i_last_data.getInt("calorie");			    			
		    			}
		    			//--沒有值就新創--//
		    			else
		    			{		    				
			    			// Example: last holds sport 3 and this holds sports 3 and 5. The type
			    			// list becomes [3, 5]. Sport 3 has both recent and cumulative fields,
			    			// and sport 5 has only cumulative ones, with its recent fields left at
			    			// their defaults.
			    			PersonSportsScore i_personScore    = new PersonSportsScore();
			    			i_personScore.m_int_SportsType 	   = i_temp_SportType; 	                                         			
			    			i_personScore.m_int_distance 	   = i_last_data.getInt("distance"); 
			    			i_personScore.m_String_time 	   = Util.cls_timeFormat(i_last_data.getLong("time")); 	 					                       
			    			i_personScore.m_int_count 		   = i_last_data.getInt("count");
			    			i_personScore.m_int_calorie 	   = i_last_data.getInt("calorie");			    			
			    			//---add array type--//
			    			m_SportsType_list.add(i_personScore.m_int_SportsType);
			    			m_PersonSportsScore_list.put(i_personScore.m_int_SportsType, i_personScore);
		    			}
		    		}
		    		else
		    		{
		    			// Entries without a sport collect into the shared 999 object, which is
		    			// created and listed here if no last entry made it.
		    			PersonSportsScore i_personScore    = m_PersonSportsScore_list.get(999);
		    			//--沒有值就新創--//
		    			if(i_personScore == null)
		    			{
		    				i_personScore = new PersonSportsScore();
		    				i_personScore.m_int_SportsType = 999;
		    				m_SportsType_list.add(i_personScore.m_int_SportsType);
		    				m_PersonSportsScore_list.put(i_personScore.m_int_SportsType, i_personScore);
		    			}
		    			i_personScore.m_int_distance 	   = i_last_data.getInt("distance"); 
		    			i_personScore.m_String_time 	   = Util.cls_timeFormat(i_last_data.getLong("time")); 		 					                       
		    			i_personScore.m_int_count 		   = i_last_data.getInt("count");
		    			i_personScore.m_int_calorie 	   = i_last_data.getInt("calorie");
		    		}
		    	}
		    	//---回傳解析結果---//
		    	m_ITF_PersonFileSportScore.itf_PersonFileSportScore(m_PersonSportsScore_list,m_SportsType_list);		    	
	    	}
		    else  //---查詢失敗---//
		    {
		    	// A failed query without description produces no listener call.
		    	if(!i_JsonObject2_ret.isNull("description"))
				{
					String i_String_description 	= i_JsonObject2_ret.getString("description");	
					//---回傳錯誤訊息---//
					m_ITF_PersonFileSportScore.itf_PersonFileSportScore(i_String_description);
				}
		    }
		}		
	}
	
	private void cls_sendMessge(String p_string)
	{
		//---印出訊息---//
		Message i_Message = new Message();
		// This needs m_Handler, which cls_sendData creates. Called before that, the sendMessage
		// call would throw NullPointerException.
		i_Message.what	  = Type_ShowToast;
		//--訊息夾帶的資料--//
		i_Message.obj     = p_string;
		//--將訊息廣播給Hand--//
		m_Handler.sendMessage(i_Message);
	}
	
	@Override
	public void onSuccess(String response)
	{
		try 
		{
			// Any exception from parsing is printed and dropped, so the listener hears nothing for
			// that reply.
			cls_pasing(response);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A failure makes no toast and no listener call.
	 */
	@Override
	public void onFailure(String response) 
	{
		
	}

	/**
	 * Closes the progress dialog that cls_sendData opened.
	 */
	@Override
	public void onComplete() 
	{
		//--呼叫執行序--//	
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
