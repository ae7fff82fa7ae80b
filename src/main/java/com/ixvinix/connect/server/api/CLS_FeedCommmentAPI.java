/*
 * Talks to the feed comment endpoints: listing comments, adding one, sending a like and looking up
 * a feed by ID. Each request method posts to the server with this object as the response handler.
 * m_int_typeTmp records which kind of request was last sent, so the parser knows which callback
 * type to report. onSuccess sends the body to one of two parsers, chosen once at construction by
 * p_boolean_queryById. Parsed comments go into a list that is shared with callers through
 * cls_getMessage. Dialogs and toasts go through a main-looper Handler that is created the first
 * time a message is sent.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.challenge.Challenge_InsideMessage_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLS_FeedCommmentAPI implements AsyncHttpResponseInterface
{
	private Context m_Context;
	/**Type_ShowToast-->顯示Toast**/
	private final int Type_ShowToast=0;
	/**Type_ShowDailog-->顯示Dailog**/
	private final int Type_ShowDailog=1;
	/**Type_CloseDailog-->關閉Dailog**/
	private final int Type_CloseDailog=2;
	/**Type_UserName-->使用者名稱**/
	private final int Type_UserName=0;
	/**Type_UserPic-->使用者圖示**/
	private final int Type_UserPic=1;
	/**Type_UserPushTime-->使用者推撥時間**/
	private final int Type_UserPushTime=2;
	/**Type_UserMessage-->使用者訊息**/
	private final int Type_UserMessage=3;
	/**Type_UserGuid-->使用者檔號**/
	private final int Type_UserGuid=5;
	/**Type_QueryMessage-->取得留言**/
	private final int Type_QueryMessage=0;
	/**Type_SendMessage-->傳送留言**/
	private final int Type_SendMessage=1;
	/**
	 * Starts at -1. Only cls_getMessage and cls_sendMessage set it, so responses to cls_sendLike
	 * or cls_queryById are parsed under whatever kind was set last.
	 */
	private int m_int_typeTmp=-1;
	private AsyncHttpClientTwo m_AsyncHttpClient=null;
	/**
	 * Created lazily in cls_sendMessge. Until a message has been sent it stays null, which is why
	 * onFailure and onComplete check it.
	 */
	private Handler m_Handler=null;
	/**
	 * The one list returned by cls_getMessage(). Callers hold the same instance that later parses
	 * fill.
	 */
	private ArrayList<Challenge_InsideMessage_Struct>m_ArrayList_challengeMessage=new ArrayList<Challenge_InsideMessage_Struct>();
	/**
	 * Set to true on any RET_OK response and never reset to false, so it reports whether some
	 * earlier response succeeded.
	 */
	private boolean m_boolean_serverReturnOk=false;
	private ITF_FeedCommment m_ITF_FeedCommment;
	/**
	 * Fixed at construction. When true, every response is parsed as a single feed, even responses
	 * to comment or like requests.
	 */
	private boolean m_boolean_queryById=false;
	/**
	 * Passed back as the first callback argument after a query by ID, in place of a Type_
	 * constant.
	 */
	private int m_int_position;
	/**
	 * @param p_Context -->Context
	 */
	public CLS_FeedCommmentAPI(Context p_Context)
	{
		// Within a constructor the field is always still null here, so a new client is created for
		// each instance.
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();			
		}
		m_Context=p_Context;
	}
	/**
	 * @param p_Context -->Context
	 * @param p_boolean_queryById -->是否用別人ID查詢
	 * @param p_int_position-->指出留言位置
	 */
	public CLS_FeedCommmentAPI(Context p_Context,boolean p_boolean_queryById,int p_int_position)
	{
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();			
		}
		m_boolean_queryById=p_boolean_queryById;
		m_Context=p_Context;
		m_int_position=p_int_position;
	}
	/**
	 * cls_setInterface(...)-->設定接口
	 * @param p_ITF_FeedCommment-->ITF_FeedCommment
	 */
	public void cls_setInterface(ITF_FeedCommment p_ITF_FeedCommment)
	{
		m_ITF_FeedCommment=p_ITF_FeedCommment;
	}
	/**
	 * cls_getServerReturn(...)-->取得server return 是否成功
	 * @return-->boolean
	 */
	public boolean cls_getServerReturn()
	{
		return m_boolean_serverReturnOk;
	}
	/**
	 * cls_getMessage(...)-->取得留言訊息
	 * @return-->ArrayList<Challenge_InsideMessage_Struct>
	 */
	public ArrayList<Challenge_InsideMessage_Struct> cls_getMessage()
	{
		return m_ArrayList_challengeMessage;
	}
	/**
	 * cls_sendLike(...)-->加入喜歡
	 * @param m_String_feeId-->動態ID
	 * @param p_String_message-->傳送類型
	 */
	public void cls_sendLike(String m_String_feeId,String p_String_message)
	{
		// No network check and no dialog are shown here. The response still goes through onSuccess
		// and its parser.
		Map<String, String>params=new HashMap<String, String>();
		params.put("parameter.feedId", m_String_feeId);
		params.put("parameter.action", p_String_message);
		if(m_AsyncHttpClient!=null)
		{
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/feeds!updatePreference",params,MySportActivity.m_strSessionId,this);
		}
	}
	/**
	 * cls_queryById(...)-->用ID查詢動態
	 * @param p_String_parentID-->parentID
	 */
	public void cls_queryById(String p_String_parentID)
	{
		Map<String, String>params=new HashMap<String, String>();
		params.put("parameter.feedId", p_String_parentID);
		if(m_AsyncHttpClient!=null)
		{
			// The response is handled by cls_parseQuerById only when the instance was built with
			// p_boolean_queryById set to true.
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"feeds!queryById",params,MySportActivity.m_strSessionId,this);
		}
	}
	/**
	 * cls_getMessage(...)-->取得留言
	 * @param m_String_feeId-->動態ID
	 * @param i_int_index-->索引
	 * @param p_int_count-->次數
	 */
	public void cls_getMessage(String m_String_feeId,int i_int_index,int p_int_count)
	{
		// When there is no network, only a toast is shown and no request is made.
		if(!Util.cls_haveNet(m_Context, false))
		{
			String i_string=m_Context.getString(R.string.err_no_network);
			cls_sendMessge(i_string,Type_ShowToast);
		}
		else
		{
			// The list is cleared before the request so that it holds only the page asked for.
			m_ArrayList_challengeMessage.clear();
			m_int_typeTmp=Type_QueryMessage;
			Map<String, String>params=new HashMap<String, String>();
			params.put("parameter.feedId", m_String_feeId);
			// Index and count are sent as decimal strings. For example, index 20 and count 10
			// become "20" and "10".
			params.put("parameter.sIndex", ""+i_int_index);
			params.put("parameter.count", ""+p_int_count);
			if(m_AsyncHttpClient!=null)
			{
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/feedComments!query",params,MySportActivity.m_strSessionId,this);
			}
			// The dialog is queued after the request has been posted. onComplete closes it.
			String i_string=("取得留言..");
			cls_sendMessge(i_string,Type_ShowDailog);
		}
	}
	/**
	 * cls_sendMessage(...)-->送出留言
	 * @param m_String_feeId-->動態ID
	 * @param p_String_message-->傳送訊息
	 */
	public void cls_sendMessage(String m_String_feeId,String p_String_message)
	{
		// Unlike cls_getMessage, this method neither checks the network nor clears the list, so
		// any comments the add call returns are appended to what the list already holds.
		m_int_typeTmp=Type_SendMessage;
		Map<String, String>params=new HashMap<String, String>();
		params.put("feedComment.feedId", m_String_feeId);
		params.put("feedComment.message", p_String_message);
		if(m_AsyncHttpClient!=null)
		{
			m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/feedComments!add",params,MySportActivity.m_strSessionId,this);
		}
		String i_string=m_Context.getString(R.string.send_message);
		cls_sendMessge(i_string,Type_ShowDailog);
	}
	/**
	 * cls_pasing(...)-->解析
	 * @param p_String_response-->server return 結果
	 * @throws Exception
	 */
	private void cls_pasing(String p_String_response)throws Exception
	{
		// An empty body shows a toast. A null body throws here, and onSuccess shows a failure
		// toast.
		if(p_String_response.length()<=0)
		{
			// The same message is used by both parsers for an empty response.
			String i_string="網路不穩,請稍候在試!";
			cls_sendMessge(i_string,Type_ShowToast);
		}
		else
		{
			JSONObject i_jsonObject=new JSONObject(p_String_response);			
			// The return code is nested under "ret". Without that key, getJSONObject throws and
			// onSuccess shows the failure toast.
			String i_String_returnCode=i_jsonObject.getJSONObject("ret").getString("returnCode");
			if(i_String_returnCode.equals("RET_OK"))
			{
				// A RET_OK without data fires no callback, but it still counts as success below.
				if(!i_jsonObject.isNull("data"))
				{
					JSONArray i_JsonArray_data=new JSONArray(i_jsonObject.getString("data"));
					Challenge_InsideMessage_Struct i_CSort_Struct_alld;
					JSONObject ii_Object;
					int i_int_size=i_JsonArray_data.length();
					// Each array element becomes one Challenge_InsideMessage_Struct, which
					// cls_setPackData appends to the shared list in server order.
					for(int i=0;i<i_int_size;i++)
					{
						i_CSort_Struct_alld=new Challenge_InsideMessage_Struct();
						ii_Object=i_JsonArray_data.getJSONObject(i);
						cls_setPackData(ii_Object,i_CSort_Struct_alld,m_ArrayList_challengeMessage);
					}
					if(m_ITF_FeedCommment!=null)
					{
						// The callback carries no string. The receiver reads the results through
						// cls_getMessage(). With m_int_typeTmp still at -1, no callback is made.
						if(m_int_typeTmp==Type_QueryMessage)
						{
							m_ITF_FeedCommment.itf_FeedComment(ITF_FeedCommment.Type_QueryMessage, null);
						}
						else if(m_int_typeTmp==Type_SendMessage)
						{
							m_ITF_FeedCommment.itf_FeedComment(ITF_FeedCommment.Type_SendMessage, null);
						}
					}
				}
				m_boolean_serverReturnOk=true;
			}
			else
			{
				// Any other return code only shows a toast. The success flag is left unchanged.
				String i_string="抓取失敗!";
				cls_sendMessge(i_string,Type_ShowToast);
			}
		}
	}
	/**
	 * cls_parseQuerById(...)-->用別人的id查
	 * @param p_String_response-->json物件
	 * @throws Exception
	 */
	private void cls_parseQuerById(String p_String_response)throws Exception
	{
		// A null body throws here, and onSuccess turns that into the failure toast.
		if(p_String_response.length()<=0)
		{
			String i_string="網路不穩,請稍候在試!";
			cls_sendMessge(i_string,Type_ShowToast);
		}
		else
		{
			JSONObject i_jsonObject=new JSONObject(p_String_response);			
			String i_String_returnCode=i_jsonObject.getJSONObject("ret").getString("returnCode");
			if(i_String_returnCode.equals("RET_OK"))
			{
				if(!i_jsonObject.isNull("data"))
				{
					JSONArray i_JsonArray_data=new JSONArray(i_jsonObject.getString("data"));
					FeedsDTO parsermFeedsDTO=new FeedsDTO();
					// Only the first element is used. An empty array throws here, and onSuccess
					// shows a failure toast.
					JSONObject feed=i_JsonArray_data.getJSONObject(0);
					if(feed==null)
						return;
					FeedWrapper mFeedWrapper=new FeedWrapper();
					// The first feed is parsed into a FeedWrapper, and only its challenge ID is
					// passed on.
					parsermFeedsDTO.parseFeedWrapper(feed, mFeedWrapper,"");
					if(m_ITF_FeedCommment!=null)
					{
						// The stored position goes out as the first argument, so the receiver can
						// tell which row the challenge ID belongs to.
						m_ITF_FeedCommment.itf_FeedComment(m_int_position, mFeedWrapper.m_String_challengeId);
					}
				}
				m_boolean_serverReturnOk=true;
			}
			else
			{
				String i_string="抓取失敗!";
				cls_sendMessge(i_string,Type_ShowToast);
			}
		}
	}
	/**
	 * cls_setPackData(...)-->包裝資料
	 * @param ii_Object-->JSONObject
	 * @param i_CSort_Struct_alld-->Challenge_InsideMessage_Struct
	 * @param m_ArrayListTmp-->ArrayList<Challenge_InsideMessage_Struct>
	 * @throws Exception
	 */
	private void cls_setPackData(JSONObject ii_Object,Challenge_InsideMessage_Struct i_CSort_Struct_alld,ArrayList<Challenge_InsideMessage_Struct>m_ArrayListTmp)throws Exception
	{
		// Name, picture and guid are read only when "from" is present and not null. Otherwise
		// those fields keep their defaults.
		if(!ii_Object.isNull("from"))
		{
			cls_setJson(i_CSort_Struct_alld, ii_Object.getJSONObject("from"), "nickname",Type_UserName);
			cls_setJson(i_CSort_Struct_alld, ii_Object.getJSONObject("from"), "picture",Type_UserPic);
			cls_setJson(i_CSort_Struct_alld, ii_Object.getJSONObject("from"), "guid",Type_UserGuid);
		}
		cls_setJson(i_CSort_Struct_alld, ii_Object, "message",Type_UserMessage);
    	cls_setJson(i_CSort_Struct_alld, ii_Object, "publishDatetime",Type_UserPushTime);
		// The struct is appended even when every field was missing, so each array element adds
		// exactly one list entry.
		m_ArrayListTmp.add(i_CSort_Struct_alld);
	}
	/**
	 * cls_setJson(...)-->設定JSON
	 * @param p_Challenge_Out_Struct_tmp-->Challenge_InsideMessage_Struct
	 * @param p_Object_tmp-->JSONObject
	 * @param p_string_parameter-->json關鍵字
	 * @param p_type-->取個別屬性
	 * @throws Exception
	 */
	private void cls_setJson(Challenge_InsideMessage_Struct p_Challenge_Out_Struct_tmp,JSONObject p_Object_tmp,String p_string_parameter,int p_type)throws Exception
	{
		// Missing or JSON-null keys are skipped, so a field set by an earlier call is never
		// overwritten with null.
		if(!p_Object_tmp.isNull(p_string_parameter))
    	{
			if(p_type==Type_UserName)
			{
				p_Challenge_Out_Struct_tmp.m_String_userName=p_Object_tmp.getString(p_string_parameter);
			}
			else if(p_type==Type_UserPic)
			{
				p_Challenge_Out_Struct_tmp.m_String_userIcon=p_Object_tmp.getString(p_string_parameter);
			}
			else if(p_type==Type_UserPushTime)
			{
				p_Challenge_Out_Struct_tmp.m_String_date=p_Object_tmp.getString(p_string_parameter);
			}
			else if(p_type==Type_UserMessage)
			{							
				p_Challenge_Out_Struct_tmp.m_String_message=p_Object_tmp.getString(p_string_parameter);
				// Only the percent-escapes for parentheses are decoded. For example, "Run
				// %28fast%29" becomes "Run (fast)", and any other escape stays as it is.
				p_Challenge_Out_Struct_tmp.m_String_message = p_Challenge_Out_Struct_tmp.m_String_message.replace("%28","(");
				p_Challenge_Out_Struct_tmp.m_String_message = p_Challenge_Out_Struct_tmp.m_String_message.replace("%29",")");
			}
			else if(p_type==Type_UserGuid)
			{
				p_Challenge_Out_Struct_tmp.m_String_userGuid=p_Object_tmp.getString(p_string_parameter);
			}
    	}
	}
	/**
	 * cls_sendMessge(...)-->送出訊息
	 * @param p_string-->傳送訊息
	 * @param p_int_type-->傳送類型
	 */
	private void cls_sendMessge(String p_string,int p_int_type)
	{
		// The handler is built on the main looper so that dialog and toast calls run on the UI
		// thread whatever thread sent the message.
		if(m_Handler==null)
		{
			Looper i_Looper = Looper.getMainLooper();
			m_Handler = new Handler(i_Looper) 
			{
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (msg.what == Type_ShowDailog) 
					{
						// The dialog text comes from the message object, so each request can show
						// its own label.
						Util.cls_openProgress(m_Context,msg.obj+"");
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
		}
		Message i_Message=new Message();
		i_Message.what=p_int_type;
		i_Message.obj=p_string;
		m_Handler.sendMessage(i_Message);
	}
	@Override
	public void onSuccess(String response) 
	{
		try 
		{
			// The parser is chosen by the construction flag, not by the kind of request that
			// produced the response.
			if(m_boolean_queryById)
			{
				cls_parseQuerById(response);
			}
			else
			{
				cls_pasing(response);
			}
		} 
		catch (Exception e) 
		{
			// Any exception from either parser ends here with one generic toast. No callback is
			// made.
			String i_string="抓取失敗!";
			cls_sendMessge(i_string,Type_ShowToast);
		}
	}
	@Override
	public void onFailure(String response) 
	{
		// Only the dialog is closed, and no toast is shown. The handler check avoids a null
		// handler when no message was ever sent, as after cls_sendLike.
		if(m_Handler!=null)
		{
			m_Handler.sendEmptyMessage(Type_CloseDailog);
		}
	}
	@Override
	public void onComplete() 
	{
		// This may follow onFailure, and a second close request goes to Util.cls_closeProgress.
		if(m_Handler!=null)
		{
			m_Handler.sendEmptyMessage(Type_CloseDailog);
		}
	}
}
