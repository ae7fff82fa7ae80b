/*
 * Fetches the FAQ list from the server, flattens it into three collections and hands them to the
 * listener set by cls_setInterface, which must be called before a reply arrives. The reply nests
 * titles, then categories under each title, then question-answer pairs under each category. A
 * reply that reports RET_OK is also saved to shared preferences. onFailure parses that saved copy
 * again, so the listener gets the last good data before the error code. onComplete sends
 * Type_close.
 */
package com.solnonia.sportsbankscore.Api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CLS_SportsBanckScore_qustionAPI implements AsyncHttpResponseInterface
{
	//----變數區----//
	private AsyncHttpClient 	 m_AsyncHttpClient = null;
	private ITF_SportsbankScore m_ITF_SportsbankScore;
	private Context 			 m_Context;
	//----資料裝在這---//
	private ArrayList<String>   m_ArrayList_title 		= new ArrayList<String>();
	/**
	 * Maps each title name to its category names in reply order. A repeated title replaces the
	 * earlier list.
	 */
	private HashMap<String, ArrayList<String>>   m_HashMap_littleTitle = new HashMap<String, ArrayList<String>>();
	/**
	 * Maps each category name, not the title, to its question-answer pairs, so equal category
	 * names under different titles overwrite each other.
	 */
	private HashMap<String,ArrayList<CLS_qeAnswer>>   m_HashMap_context   = new HashMap<String,ArrayList<CLS_qeAnswer>>();
	
	
	/**
	 * The context is kept for the shared preferences that cache the reply.
	 */
	public CLS_SportsBanckScore_qustionAPI(Context p_Context)
	{
		//---網路呼叫單元--//
		m_Context = p_Context;
		if(m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClient();
		
	}
	public void cls_setInterface(ITF_SportsbankScore p_ITF_SportsbankScore)
	{
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
	}
	/**
	 * 連結伺服器...拿取問題
	 * */
	public void cls_connectSeverGetQustion()
	{
		// The query sends no parameters, only the session id.
		Map<String, String> map = new HashMap<String, String>();		
		
		if(m_AsyncHttpClient != null)				
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"faq!query", 
									   map, 
									   MySportActivity.m_strSessionId, 
									   this);
	}
	/**
	 * parse result of faq.
	 * */
	private void cls_parse(String p_response)
	{
		JSONTokener jsonParser = new JSONTokener(p_response);
		try 
		{
			JSONObject jbResponse = 
				        (JSONObject) jsonParser.nextValue();
			//--是否執行成功--//
			if(cls_getDataIsOk(jbResponse))
			{
				//--有回傳資料--//
				if(!jbResponse.isNull("data"))
				{				
					// Example: data [{name:A, categories:[{name:c1, data:[{question:q,
					// anwser:x}]}]}] yields titles [A], little titles {A:[c1]} and context
					// {c1:[q/x]}. A title entry without name is skipped together with its
					// categories.
					JSONArray i_jqution 		   = jbResponse.optJSONArray("data");			    
				    int 	  i_int_size = i_jqution.length();
				    //--將問題全部存起來--//
				    for(int i=0;i<i_int_size;i++)
				    {
					    JSONObject i_JsonObject = i_jqution.getJSONObject(i);
					    //---問題---//
					    if(!i_JsonObject.isNull("name"))
					    {
					    	m_ArrayList_title.add(i_JsonObject.getString("name"));
					    	cls_contextData(i_JsonObject,i_JsonObject.getString("name"),i);
					    }	    
					    
					}					
					
				}							
			}
			// The RET_OK check is repeated so that only a successful reply is cached. A reply
			// parsed from the cache is written back unchanged.
			if(cls_getDataIsOk(jbResponse))
				cls_saveData(p_response);
			// The listener receives the title list and both maps even when the reply is not RET_OK
			// or has no data, in which case nothing was added during this parse.
			m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_qustion,m_ArrayList_title,m_HashMap_littleTitle,m_HashMap_context);			
		}catch(JSONException e) 
		{
			e.printStackTrace();
			// A missing key deeper in the tree, such as an answer entry without question, stops
			// parsing and lands here, and the listener receives the entries added so far.
			m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_qustion,m_ArrayList_title,m_HashMap_littleTitle,m_HashMap_context);
		}
	}
	/**
	 * 檢查回傳結果是否成功.
	 * return
	 * -------
	 * true 	is ok
	 * false	is not ok
	 * */
	private boolean cls_getDataIsOk(JSONObject jbResponse) throws JSONException
	{
		// The result is true only when ret.returnCode exists and equals RET_OK ignoring case. A
		// missing ret or a missing code gives false.
		boolean i_boolean = false;
		if(!jbResponse.isNull("ret"))
		{
			//--將ret取出--//
			JSONObject i_jsonobject = jbResponse.getJSONObject("ret");
			//--檢查回傳結果--//
			if(!i_jsonobject.isNull("returnCode"))					
				//---執行成功---//
				if(i_jsonobject.getString("returnCode").equalsIgnoreCase("RET_OK"))
				  return true;				 				
		}
		return i_boolean;
	}	
	/**
	 * 將資料切割 
	 * */
	private void cls_contextData(JSONObject p_JsonObject,String p_title,int p_index) throws JSONException
	{
		// A title without categories gets no entry in the little-title map, while one with an
		// empty categories array maps to an empty list.
		ArrayList<String>   i_ArrayList = new ArrayList<String>(); 
		if(!p_JsonObject.isNull("categories"))
		{
			//--將categories接出來--//
			JSONArray i_jqution 		   = p_JsonObject.optJSONArray("categories");			    
		    int 	  i_int_size = i_jqution.length();
		    //--將問題全部存起來--//
		    for(int i=0;i<i_int_size;i++)
		    {
			    JSONObject i_JsonObject = i_jqution.getJSONObject(i);
			    //---問題---//
			    if(!i_JsonObject.isNull("name"))
			    {
			    	i_ArrayList.add(i_JsonObject.getString("name"));
			    	
			    	// Each named category is split further into its question-answer pairs, keyed
			    	// by the category name.
			    	cls_contextInsideData(i_JsonObject,p_index+"-"+i,i_JsonObject.getString("name"));
			    }
			}
			m_HashMap_littleTitle.put(p_title, i_ArrayList);
		}
	}
	/**
	 * 將資料切割 
	 * */
	private void cls_contextInsideData(JSONObject p_JsonObject,String p_string,String p_string_littleTitle) throws JSONException
	{
		// A category without data gets no context entry.
		if(!p_JsonObject.isNull("data"))
		{
			ArrayList<CLS_qeAnswer>   i_ArrayList = new ArrayList<CLS_qeAnswer>(); 
			//--將data接出來--//
			JSONArray i_jqution 		   = p_JsonObject.optJSONArray("data");			    
		    int 	  i_int_size = i_jqution.length();
		    //--將問題全部存起來--//
		    for(int i=0;i<i_int_size;i++)
		    {
			    JSONObject i_JsonObject = i_jqution.getJSONObject(i);
			    //---問題---//
			    if(!i_JsonObject.isNull("anwser"))
			    {
			    	// A pair is kept only when anwser is present. question is then read with
			    	// getString, so a missing question throws and ends the whole parse.
			    	CLS_qeAnswer i_CLS_qeAnswer = new CLS_qeAnswer();
			    	i_CLS_qeAnswer.m_string_qution = i_JsonObject.getString("question");
			    	i_CLS_qeAnswer.m_string_answer = i_JsonObject.getString("anwser");
			    	i_ArrayList.add(i_CLS_qeAnswer);
			    }
			}
			m_HashMap_context.put(p_string_littleTitle, i_ArrayList);
		}
	}
	
	
	/**
	 * 儲存資料
	 * */
	private void cls_saveData(String p_String_response)
	{
		// clear() empties the whole faq preferences file before the new reply is put. commit
		// writes synchronously, and each edit is committed on its own.
		SharedPreferences settings = m_Context.getSharedPreferences("faq",Context.MODE_PRIVATE); 
		//---資料存在的話直接清除---//
		if(settings.getString("faq", null)!= null)
		  settings.edit().clear().commit();
		
		//---存新得資料---//
		settings.edit().putString("faq", p_String_response)
		        	   .commit();
	}
	/**
	 * 拿到儲存的資料
	 * */
	private String cls_getSaveData()
	{
		SharedPreferences settings = m_Context.getSharedPreferences("faq",Context.MODE_PRIVATE); 
		// Null means no successful reply has been cached yet.
		return settings.getString("faq", null);
	}
	
	@Override
	public void onSuccess(String p_response)
	{
		if(p_response.length()>0)
		{
			// Saved by cls_parse only once the reply parses and reports RET_OK.
			cls_parse(p_response);
		}
			
	}
	@Override
	public void onFailure(String response) 
	{
		//---將過去曾回覆過的資料拿回來使用---//
		if(cls_getSaveData()!= null)
			cls_parse(cls_getSaveData());
		
		// Sent after the cached reply, if any, has been parsed and delivered as Type_qustion, so
		// the listener sees the fallback data before the error code. Without a cache only this
		// call is made.
		m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_error,null,null);
	}
	@Override
	public void onComplete() 
	{
		m_ITF_SportsbankScore.ITF_sportsbankScore(ITF_SportsbankScore.Type_close,null,null);
	}
	
	/**
	 * Holds one question and its answer. m_boolean_open starts false for each new pair.
	 */
	public class CLS_qeAnswer
	{
		public boolean m_boolean_open 	  = false;
		public String  m_string_qution = null;
		public String  m_string_answer = null;
		
		public CLS_qeAnswer()
		{
		}
	}
}
