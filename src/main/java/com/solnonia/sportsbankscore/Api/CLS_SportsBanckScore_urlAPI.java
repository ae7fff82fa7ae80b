/*
 * Reads three system parameters from the server one after another: whether the feature is on, the
 * points-mall gift URL, then the bind URL. CLS_getSportsBankScoreUrl resets the results and asks
 * for the first. Each reply is matched by its name field, its value is stored, and the reply
 * triggers the next request. The getters return 0 or null until the matching reply has been
 * parsed, and a failed or non-RET_OK reply ends the chain without notice.
 */
package com.solnonia.sportsbankscore.Api;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 此api是用來取的sportsbank積分商城的url用的
 * */
public class CLS_SportsBanckScore_urlAPI implements AsyncHttpResponseInterface
{
	//----變數區----//
	private AsyncHttpClient m_AsyncHttpClient = null;
	private String		    m_String_giftUrl  = null;
	private String	   	    m_String_blind    = null;
	/**
	 * Set to 1 only when the feature reply's data is Y, ignoring case. Otherwise it stays 0.
	 */
	private int   			m_int_open		  = 0;
	
	/**
	 * These parameter names are sent as name and matched against the reply's name field.
	 */
	private final String Type_gift  = "evvibex.SPORTSBANK.url.exchange";
	private final String Type_blind = "evvibex.SPORTSBANK.url.bind";
	private final String Type_isOpen = "evvibex.SPORTSBANK.app";
	
	public CLS_SportsBanckScore_urlAPI()
	{
		//---網路呼叫單元--//
		if(m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClient();
	}
	/**
	 * 蓋取SportsBankScore url
	 * */
	public void CLS_getSportsBankScoreUrl()
	{
		//--將取得資料的狀態歸零--//
		m_int_open		   = 0;
		m_String_blind	   = null;
		m_String_giftUrl   = null;
		// Only the first request is sent here, and the rest follow from cls_parse.
		cls_getUrl(Type_isOpen);
	}
	/**
	 * 是否開啟sportsbanck app 如果伺服器回傳Y 此值為1
	 * */
	public int CLS_getSportsBankOpen()
	{
		return m_int_open;
	}
	/**
	 * return gift url 
	 * */
	public String cls_getGiftUrl()
	{
		return m_String_giftUrl;
	}
	/**
	 * return blind url
	 * */
	public String cls_getBlindUrl()
	{
		return m_String_blind;
	}
	/**
	 * connect api
	 * */
	private void cls_getUrl(String type_tmp)
	{
		Map<String, String> map = new HashMap<String, String>();		
		// Each request carries just the parameter name.
		map.put("name", type_tmp);
		
		if(m_AsyncHttpClient != null)				
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newSystem/querySystemParameter.action", 
									   map, 
									   MySportActivity.m_strSessionId, 
									   this);
	}
	/**
	 * pasing
	 * */
	private void cls_parse(String p_response)
	{
		StringBuilder i_StringBuilder = new StringBuilder();
		JSONTokener jsonParser = new JSONTokener(p_response);
		try 
		{
			JSONObject jbResponse = 
				        (JSONObject) jsonParser.nextValue();
			//--是否有json出來--//
			if(!jbResponse.isNull("resultCode"))
			{
				//--是否執行成功--//
				 boolean i_boolean_status = jbResponse.getString("resultCode").equalsIgnoreCase("RET_OK");
				 
				// The name tests run in this order: gift, bind, then feature. The first match
				// decides the branch.
				if(i_boolean_status)
				{
					//--進行分配--//
					
					//----將gift 的url 取出---//
					if(cls_parseString(jbResponse,"name",Type_gift,null))
					{
						cls_parseString(jbResponse, "data",null,i_StringBuilder);
						//--判斷url的前部分 如果沒有http://需要加在前方--//
						if(i_StringBuilder.toString().indexOf("http") >= 0)														
							m_String_giftUrl = i_StringBuilder.toString();																									
						else
						{
							i_StringBuilder.insert(0, "http://");
							// Storing the gift URL comes first, and then the bind URL is requested
							// to continue the chain.
							m_String_giftUrl = i_StringBuilder.toString();
						}
						
						//--將積分商城的url 拿到之後 再取blind的url--//
						cls_getUrl(Type_blind);
					}
					//----將blind 的url 取出---//
					else if(cls_parseString(jbResponse,"name",Type_blind,null))
					{
						cls_parseString(jbResponse, "data",null,i_StringBuilder);						
						// The bind URL is stored as received, without the http prefix check.
						m_String_blind = i_StringBuilder.toString();						
					}
					else if(cls_parseString(jbResponse,"name",Type_isOpen,i_StringBuilder))
					{
						// The name value that the test above copied into the builder is replaced
						// here by data.
						cls_parseString(jbResponse, "data",null,i_StringBuilder);
						//--如果是啟動狀態就改寫此值--//
						if(i_StringBuilder.length()>0)
						   if(i_StringBuilder.toString().equalsIgnoreCase("Y"))
							   m_int_open = 1;
						
						//--拿到啟動狀態之後 再取積分商城的url--//
						cls_getUrl(Type_gift);
					}
				}	
	  		}
		}catch(JSONException e) 
		{
			e.printStackTrace();
		}
		i_StringBuilder.delete(0, i_StringBuilder.length());
	}
	/**
	 * 判斷jsonobject裡面的值
	 * */
	private boolean cls_parseString(JSONObject jbResponse,String p_string_para,String p_string_check,StringBuilder i_StringBuilder) throws JSONException
	{
		// Returns true only when the key is present, p_string_check is non-null and the value
		// equals it ignoring case. When a builder is given and the key is present, the builder's
		// content is replaced by the value. A missing key leaves the builder untouched.
		boolean i_boolean = false;
		if(!jbResponse.isNull(p_string_para)) 
		{
			//----比對值是否相同---//
			if(p_string_check != null)
				if(jbResponse.getString(p_string_para).equalsIgnoreCase(p_string_check))
					i_boolean = true;
				else
					i_boolean = false;
			
			//--取他的值--//
			if(i_StringBuilder != null)
			{
				i_StringBuilder.delete(0, i_StringBuilder.length());
				i_StringBuilder.append(jbResponse.getString(p_string_para));	
			}
			
		}
		return i_boolean;
	}
	
	@Override
	public void onSuccess(String p_response)
	{
		if(p_response.length()>0)
		{
			cls_parse(p_response);			
		}
			
	}
	/**
	 * A failed request stops the chain, and the getters keep their values from the last start.
	 */
	@Override
	public void onFailure(String response) 
	{
		
	}
	@Override
	public void onComplete() 
	{
	
	}
}
