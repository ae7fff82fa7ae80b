/*
 * Fetches the challenge groups for a guid from the newChallenge/queryGroup service and reports
 * progress only through a Handler supplied by the caller. cls_sendQueryData posts the guid and
 * sends Type_ShowDailog; the HTTP client then calls onSuccess, onFailure and onComplete. onSuccess
 * parses result into a fresh group list and posts Type_Success, after which the caller reads
 * getChallengeList; onFailure posts an error text as Type_ShowToast and then Type_Failure, and
 * onComplete posts Type_CloseDailog. The caller's Handler must act on the public Type_ constants,
 * since this class shows no dialog or toast itself.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.challenge.Challenge_Group_Struct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取得挑戰群組api
 *
 */
public class Challenge_QueryGroup_api implements AsyncHttpResponseInterface {
	private Context                                  m_Context;
	private Handler	                                 m_Handler;
	private AsyncHttpClientTwo                       m_AsyncHttpClient           = null;
	/**
	 * Replaced by a new struct at each parse, so the list reflects only the latest response.
	 */
	private Challenge_Group_Struct challenge_group   = new Challenge_Group_Struct();

	/** 送出錯誤訊息*/
	public static final int            Type_ShowToast                     = 0;
	/** 抓取資料中*/
	public static final int            Type_ShowDailog                    = 1;
	/** 關閉Dialog*/
	public static final int            Type_CloseDailog                   = 2;
	/**成功*/
	public static final int            Type_Success                       = 3;
	/**失敗*/
	public static final int            Type_Failure                       = 4;


	/**
	 * constructor
	 * 
	 * @param Context_Self    Context
	 * @param handler         接收結果的 Handler 
	 * 
	 */
	public Challenge_QueryGroup_api(Context Context_Self,Handler handler)
	{
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Context = Context_Self;
		// Every message from this class goes to this Handler, so it runs on whatever looper the
		// caller built it with.
		m_Handler  = handler;
	}

	/**
	 * 抓取群組
	 * @param guid
	 * 
	 */
	public void cls_sendQueryData(String guid)
	{

	    Map<String, String> params = new HashMap<String, String>();
		params.put("guid", guid);
		Log.d("ss", "guid = "+guid);

		if(m_AsyncHttpClient!=null)
		{
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newChallenge/queryGroup",params, MySportActivity.m_strSessionId, this);
		}
		m_Handler.sendEmptyMessage(Type_ShowDailog);
	}	

	/**
	 * 解析JSON
	 * 
	 * @param p_String_response  JSON
	 */
	private   void       cls_parsing(String p_String_response)
	{
		if (p_String_response.length()<=0) 
		{
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		} 
		else 
		{
			try 
			{
				JSONObject i_jsonObject          = new JSONObject(p_String_response);	    	

				String i_String_returnCode =  i_jsonObject.getString("resultCode");
				// Replaced before the code check, so a non-OK reply also clears the groups of an
				// earlier response.
				challenge_group  = new Challenge_Group_Struct();
				if (i_String_returnCode.equalsIgnoreCase("RET_OK")) 
				{			
					JSONArray i_JsonArray_data  = new JSONArray(i_jsonObject.getString("result"));	
					int i_int_size=i_JsonArray_data.length();	//找出陣列的長度
					// Only used to create ChallengeGroup items, which need an enclosing instance;
					// the items are added to challenge_group.
					Challenge_Group_Struct group_struct = new Challenge_Group_Struct();
					for (int i = 0; i < i_int_size; i++)
					{
						JSONObject ii_Object=i_JsonArray_data.getJSONObject(i);
						Challenge_Group_Struct.ChallengeGroup groupItem = group_struct.new ChallengeGroup();


						if(!ii_Object.isNull("challengeGroupId"))
							groupItem.setGroupId(ii_Object.getInt("challengeGroupId"));
						if(!ii_Object.isNull("name"))
							groupItem.setGroupName(ii_Object.getString("name"));
						if(!ii_Object.isNull("limit"))
							groupItem.setLimit(ii_Object.getInt("limit"));
						// The remainder is read only when limit is positive; a limit of 0 or a
						// missing limit leaves it at its default.
						if(groupItem.getLimit()>0 && !ii_Object.isNull("remainder"))
							groupItem.setRemainder(ii_Object.getInt("remainder"));
						
						challenge_group.getGroup().add(groupItem);
					}
				} 
				else 
				{  	
					cls_sendMessge(m_Context.getString(R.string.err_no_network));
				}
			} 
			catch (Exception e) 
			{
				// Items added before the failure stay in the list.
				cls_sendMessge(m_Context.getString(R.string.err_no_network));
			}
		}
	}

	public List<Challenge_Group_Struct.ChallengeGroup> getChallengeList(){
		return challenge_group.getGroup();
	}


	/**
	 * 送出錯誤訊息
	 * 
	 * @param p_string  訊息
	 */
	private void cls_sendMessge(String p_string)
	{
		Message i_Message=new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);	
	}

	@Override
	public void onSuccess(String response) {
		cls_parsing(response);
		// Posted once cls_parsing returns, whatever branch it took, so an error toast may come
		// just before it and the list may be empty.
		m_Handler.sendEmptyMessage(Type_Success);
	}

	@Override
	public void onFailure(String response) {
		cls_sendMessge(m_Context.getString(R.string.err_no_network));
		// The error text is queued before Type_Failure, so the Handler receives it first.
		m_Handler.sendEmptyMessage(Type_Failure);
	}

	@Override
	public void onComplete() {
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
