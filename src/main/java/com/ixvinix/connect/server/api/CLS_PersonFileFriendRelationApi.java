/*
 * Sends three kinds of POST through AsyncHttpClientTwo: a member-info query that reads friendship
 * status, an add-friend request and a delete-friend request. Each send rebuilds a main-looper
 * Handler, queues a progress dialog and posts with the session id. onComplete later queues the
 * dialog's close. The shared m_boolean_flag tells the parser which kind of reply arrived. A query
 * reply is mapped to a relation code for ITF_PersonFileFriend, and an add or delete reply gives a
 * plain callback. Notices are shown as toasts through the same handler.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_PersonFileFriend;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*********************************************************
 * 類別:取得朋友關定
 *********************************************************/
public class CLS_PersonFileFriendRelationApi implements AsyncHttpResponseInterface
{
	/**
	 * Message codes handled by m_Handler: toast, open the progress dialog, close it.
	 */
	private final int Type_ShowToast = 0;
	private final int Type_ShowDailog = 1;
	private final int Type_CloseDailog = 2;
	private  Context m_Context;
	private Handler m_Handler;
	private AsyncHttpClientTwo m_AsyncHttpClient = null;
	private ITF_PersonFileFriend m_ITF_PersonFileFriend;
	/**
	 * True means the pending reply answers a friendship query; false means an add or delete. Each
	 * send sets it, so a new send before the previous reply arrives changes how that reply is
	 * read.
	 */
	private boolean m_boolean_flag = true; 
	
	public CLS_PersonFileFriendRelationApi(Context p_Context,ITF_PersonFileFriend p_ITF_PersonFileFriend)
	{
		m_boolean_flag = true;
		if(m_AsyncHttpClient ==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		
		m_ITF_PersonFileFriend = p_ITF_PersonFileFriend;
		m_Context = p_Context;
	}
	public void cls_sendData(String p_String_ID)
	{
		m_boolean_flag = true;
		String  i_String_url = URLLocation.SERVICE_URL+"/member!queryMemberInfo";
		cls_check_network("取得資料中");
		Map<String, String> params = new HashMap<String, String>();
		params.put("parameter.Guid", p_String_ID);
		if(m_AsyncHttpClient != null)
		{
			m_AsyncHttpClient.httpPost(i_String_url, params, MySportActivity.m_strSessionId, this);
		}
		// The dialog message is queued after the post is issued, on the handler that
		// cls_check_network has just created.
		m_Handler.sendEmptyMessage(Type_ShowDailog);
	}
	public void cls_sendInviteFriend(String p_String_ID)
	{
		m_boolean_flag = false;
		String  i_String_url = URLLocation.SERVICE_URL+"/friends!add";
		cls_check_network("邀請朋友中");
		Map<String, String> params = new HashMap<String, String>();
		params.put("parameter.memberGuid", p_String_ID);
		if(m_AsyncHttpClient != null)
		{
			m_AsyncHttpClient.httpPost(i_String_url, params, MySportActivity.m_strSessionId, this);
		}
		m_Handler.sendEmptyMessage(Type_ShowDailog);
	}
	// 移除朋友
	public void cls_sendDelfriend(String p_String_ID)
	{
		m_boolean_flag = false;
		String  i_String_url = URLLocation.SERVICE_URL+"/friends!delete";
		cls_check_network("移除朋友中");
		Map<String, String> params = new HashMap<String, String>();
		params.put("parameter.memberGuid", p_String_ID);
		if(m_AsyncHttpClient != null)
		{
			m_AsyncHttpClient.httpPost(i_String_url, params, MySportActivity.m_strSessionId, this);
		}
		m_Handler.sendEmptyMessage(Type_ShowDailog);
	}
	/**
	 * Replaces m_Handler on each call so the dialog text matches the current request. Without a
	 * network it only queues a toast; the caller still sends the request.
	 */
	private void cls_check_network(final String p_String_content)
	{
       Looper i_Looper = Looper.getMainLooper();
		
		m_Handler = new Handler(i_Looper)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				if(msg.what == Type_ShowDailog)
				{
					Util.cls_openProgress(m_Context,p_String_content);
				}
				else if(msg.what == Type_CloseDailog)
				{
					Util.cls_closeProgress();
				}
				else if(msg.what == Type_ShowToast)
				{
					Toast.makeText(m_Context,""+msg.obj,Toast.LENGTH_SHORT).show();
				}
			}
		};
		if(!Util.cls_haveNet(m_Context,false))
		{
			String i_String_noNet = m_Context.getString(R.string.err_no_network);
			cls_sendMessge(i_String_noNet);
		}
	}
	
	private void cls_pasing(String p_String_response) throws Exception
	{
		// A null reply shows a notice and triggers no callback.
		if(p_String_response == null)
		{
			cls_sendMessge("網路不穩,請稍候在試!");
		}
		else
		{
			JSONObject i_jsonObject = new JSONObject(p_String_response);
			JSONObject i_JSONObject_ret = i_jsonObject.getJSONObject("ret");
			String i_String_return_code = i_JSONObject_ret.getString("returnCode");
			String i_String_realtion;
			// Return codes other than RET_OK end without any callback or notice.
			if(i_String_return_code.equals("RET_OK"))
			{	
				if(m_boolean_flag)
				{
					i_String_realtion = new JSONObject(i_jsonObject.getString("data")).getJSONObject("member").getString("friendship");
					if (i_String_realtion.equals("F"))
					{
						m_ITF_PersonFileFriend.itf_PersonFileFriendRelation(1);
						
					}
					if (i_String_realtion.equals("W"))
					{
						m_ITF_PersonFileFriend.itf_PersonFileFriendRelation(2);
						
					}
					if (i_String_realtion.equals("N") || i_String_realtion.equals("I") || i_String_realtion.equals("H"))
					{
						m_ITF_PersonFileFriend.itf_PersonFileFriendRelation(0);
						
					}
			    }
				else
				{
					m_ITF_PersonFileFriend.itf_PersonFile_Add_Del_Friend();
				}
					
			}
		}
	}
	/**
	 * Queues a toast on the main looper. It needs m_Handler, so a send method must have run first.
	 */
	private void cls_sendMessge(String p_string)
	{
		Message i_Message = new Message();
		i_Message.what = Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);
		
	}
	@Override
	public void onSuccess(String response)
	{
		try
		{
			// Parse errors, including missing keys, show a notice without any callback.
			cls_pasing(response);
		}
		catch (Exception e)
		{
			cls_sendMessge("網路不穩,請稍候在試!");
		}
		
	}
	@Override
	public void onFailure(String errInfo)
	{
	}
	@Override
	public void onComplete()
	{
		// Dismisses the progress dialog through the handler created by the most recent send.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
