/*
 * Fetches the banner list from the server and hands it to an ITF_ActionAdvertising callback.
 * cls_sendData builds a main-looper Handler, posts the request with kind AOP-M-01 and shows a
 * progress dialog. The HTTP client then calls onSuccess, onFailure and onComplete on this object.
 * onSuccess parses the JSON into clsBanner objects held in a list field that is reused across
 * calls, and the failure paths pass that list empty. The handler is created only in cls_sendData,
 * so cls_sendData must run before any callback that touches m_Handler.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLS_ActionAdvertisingApi implements AsyncHttpResponseInterface
{
	/**m_ActionAdvertising-->行動會使用之接口**/
	private ITF_ActionAdvertising m_ActionAdvertising;
	private Context m_Context;
	/**Type_ShowToast-->顯示Toast**/
	private final int Type_ShowToast=0;
	/**Type_ShowDailog-->顯示Dailog**/
	private final int Type_ShowDailog=1;
	/**Type_CloseDailog-->關閉Dailog**/
	private final int Type_CloseDailog=2;
	
	private AsyncHttpClientTwo m_AsyncHttpClient=null;
	private Handler m_Handler;
	/**
	 * The same list instance is cleared and refilled on every response and passed to the callback
	 * each time. A receiver that keeps the reference will see it change on the next request.
	 */
	List<SportsBankData.clsBanner>m_PersonAction_list=new ArrayList<SportsBankData.clsBanner>(); 
	
	/**
	 * 行動廣告
	 * @param p_Context -->Context
	 * @param p_ITF_ActionAdvertising -->ITF_ActionAdvertising  ITF_ActionAdvertising接口
	 */
	public CLS_ActionAdvertisingApi(Context p_Context,ITF_ActionAdvertising p_ITF_ActionAdvertising)
	{
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();			
		}
		m_Context=p_Context;
		m_ActionAdvertising=p_ITF_ActionAdvertising;
	}
	/**
	 * cls_sendData(...)-->送出資訊
	 */
	public void cls_sendData()
	{
		// The handler is bound to the main looper so that the dialog and toast calls run on the UI
		// thread even when the HTTP callbacks arrive on another thread.
		Looper i_Looper = Looper.getMainLooper();
		m_Handler = new Handler(i_Looper) 
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				if (msg.what == Type_ShowDailog) 
				{
					Util.cls_openProgress(m_Context,"取得資料中..");
				} 
				else if(msg.what == Type_CloseDailog)
				{
					Util.cls_closeProgress();
				}
				else if(msg.what ==Type_ShowToast )
				{
					Toast.makeText(m_Context,msg.obj+"", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Without a network nothing is sent and no dialog is opened.
		if(Util.cls_haveNet(m_Context, false))
		{
			Map<String, String> params	= new HashMap<String,String>();
			params.put("kind", "AOP-M-01"); 			
			if(m_AsyncHttpClient!=null)
			{
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL + "newSystem/queryBanner.action",params,MySportActivity.m_strSessionId,this);				
			}
			// The progress dialog is queued after the request has been posted. onComplete later
			// closes it through the same handler.
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}
	/**
	 * cls_pasing(...)-->解析
	 * @param p_String_response-->server return 結果
	 * @throws Exception
	 */
	private void cls_pasing(String p_String_response)throws Exception
	{
		SportsBankData.clsBanner i_clsBanner=null;
		// A null body only shows a toast. The callback is not invoked in that case.
		if(p_String_response==null)
		{
			String i_string="網路不穩,請稍候在試!";
			cls_sendMessge(i_string);
		}
		else
		{
			JSONObject i_jsonObject=new JSONObject(p_String_response);			
			String i_String_returnCode=i_jsonObject.getString("resultCode");
			JSONObject iObject=null;
			// The list is cleared before the return code is checked. A code other than RET_OK
			// therefore leaves it empty, but without calling the callback.
			m_PersonAction_list.clear();
			if(i_String_returnCode.equals("RET_OK"))
			{
				JSONArray i_arrayData=new JSONArray(i_jsonObject.getString("banners"));
				for(int i=0;i<i_arrayData.length();i++)
				{
					iObject=i_arrayData.getJSONObject(i);
					i_clsBanner=new SportsBankData.clsBanner();
					// Each field is copied only when its key is present and not JSON null, so
					// missing keys keep the clsBanner defaults.
					if(!iObject.isNull("image"))
					{
						i_clsBanner.image=iObject.getString("image");
					}
					if(!iObject.isNull("raceId"))
					{
						i_clsBanner.raceId=iObject.getString("raceId");
					}
					if(!iObject.isNull("link"))
					{
						i_clsBanner.link=iObject.getString("link");
					}
					if(!iObject.isNull("bannerId"))
					{
						i_clsBanner.bannerId=iObject.getString("bannerId");
					}
					if(!iObject.isNull("bannerName"))
					{
						i_clsBanner.bannerName=iObject.getString("bannerName");
					}
					if(!iObject.isNull("bannerContent"))
					{
						i_clsBanner.bannerContent=iObject.getString("bannerContent");
					}
					if(!iObject.isNull("bannerRelay"))
					{
						// bannerRelay is read as an int. A value that cannot be converted throws,
						// and onSuccess then reports an empty list.
						i_clsBanner.bannerRelay=iObject.getInt("bannerRelay");
					}
					if(!iObject.isNull("note"))
					{
						i_clsBanner.note=iObject.getString("note");
					}
					if(!iObject.isNull("parentName"))
					{
						i_clsBanner.parentName=iObject.getString("parentName");
					}
					m_PersonAction_list.add(i_clsBanner);
				}
				// The callback is invoked once, after all banners have been added.
				m_ActionAdvertising.itf_PersonAction(m_PersonAction_list);
			}
		}
	}
	/**
	 * cls_sendMessge(...)-->送出訊息
	 * @param p_string-->傳送訊息
	 */
	private void cls_sendMessge(String p_string)
	{
		Message i_Message=new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj=p_string;
		m_Handler.sendMessage(i_Message);
	}
	@Override
	public void onSuccess(String response) 
	{
		try 
		{
			cls_pasing(response);
		} 
		catch (Exception e) 
		{
			// Any parse error, such as malformed JSON or a missing resultCode, is turned into an
			// empty-list callback.
			m_PersonAction_list.clear();
			m_ActionAdvertising.itf_PersonAction(m_PersonAction_list);
		}
	}
	@Override
	public void onFailure(String response) 
	{
		m_PersonAction_list.clear();
		m_ActionAdvertising.itf_PersonAction(m_PersonAction_list);
	}
	@Override
	public void onComplete() 
	{
		// The dialog is closed here and not in onSuccess or onFailure.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
