/*
 * Fetches one challenge's details by guid from the challenges!queryChallenge service and hands
 * each parsed record to an ITF_ChallengeDetail listener. cls_sendChallengeData builds a
 * main-looper Handler, posts the guid with the session id and shows a progress dialog; the HTTP
 * client then calls back onSuccess, onFailure and onComplete on this object. onSuccess passes the
 * body to cls_pasing, which checks ret.returnCode, maps each element of data into a
 * Challenge_Out_Struct through cls_setJson and delivers it with the stored list position. Errors
 * become toasts through cls_sendMessge, and onComplete closes the dialog. Each of these paths
 * posts to m_Handler, so cls_sendChallengeData must run before any callback arrives.
 */
package com.solnonia.challenge.api;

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
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用guid取得挑戰詳細資料
 */
public class Challenge_QueryDetialChallenge_api implements  AsyncHttpResponseInterface
{
	/**
	 * Receives one itf_challengeDetail call per parsed element of data.
	 */
	private ITF_ChallengeDetail                      m_ITF_ChallengeDetail       = null;
	/**
	 * Becomes true once at least one element has been delivered; it stays false on an empty data
	 * array, a non-OK return code, an empty body or a parse failure before the first delivery.
	 */
	private boolean                                  m_boolean_searverOk         = false;
	private Context                                  m_Context;                   
	/**
	 * Assigned only in cls_sendChallengeData; until then it is null, and cls_sendMessge and
	 * onComplete both post to it.
	 */
	private Handler	                                 m_Handler;	                 
	private AsyncHttpClientTwo                       m_AsyncHttpClient           = null;
	/**
	 * Returned unchanged to the listener; it is 0 when the two-argument constructor is used,
	 * because an int field defaults to 0.
	 */
	private int                                      m_int_listPosition;		    		
	
	/**
	 * Message codes for m_Handler; they overlap in value with the field codes below, which is
	 * harmless because the two sets are only compared in separate places (handleMessage and
	 * cls_setJson's switch).
	 */
	private final int            Type_CloseDailog                   = 2;
	private final int            Type_ShowDailog                    = 1;
	private final int            Type_ShowToast                     = 0;
	/**
	 * Field codes for cls_setJson's switch, each choosing one Challenge_Out_Struct field;
	 * Type_ChallengeJion (6) fills the participant count while Type_ChallengeJoin (8) fills the
	 * joined flag.
	 */
	private final int            Type_ChallengeGroup                = 1;
	private final int            Type_ChallengeName                 = 2;
	private final int            Type_ChallengePic                  = 3;
	private final int            Type_ChallengeSportType            = 4;
	private final int            Type_ChallengeTarget               = 5;
	private final int            Type_ChallengeJion                 = 6;
	private final int            Type_ChallengeEndTime              = 7;
	private final int            Type_ChallengeJoin                 = 8;
	private final int            Type_ChallengePrivacy              = 9;
	private final int            Type_ChallengeGuid                 =10;
	private final int            Type_ChallengeCreateName           =11;
	private final int            Type_ChallengeDescription          =12;
	private final int            Type_ChallengePrize                =13;
	private final int            Type_ChallengeCreateIcon           =14;
	private final int            Type_ChallengeFeedID               =15;
	private final int            Type_ChallengeStartTime            =16;
	private final int            Type_Challenge_SelfScroe           =17;
	private final int            Type_ChallengeFeedLike             =18;
	private final int            Type_ChallengeTargetTypeId         =19;
	private final int            Type_ChallengeRouteId              =20;
	private final int            Type_ChallengeShareUrl             =21;
	private final int            Type_ChallengeNameForSPLIT_TIME    =22;
	private final int            Type_ChallengePe                   =23;
	private final int            Type_ChallengeGender               =24;
	private final int            Type_ChallengeIsGroup	            =25;
	private final int            Type_ChallengeGroupId	            =26;
	private final int            Type_ChallengeGroupName            =27;

	public Challenge_QueryDetialChallenge_api(Context Context_Self, ITF_ChallengeDetail p_ITF_ChallengeDetail) 
	{	
		// The field initializer leaves the client null, so each instance always gets its own new
		// client here.
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Context = Context_Self;	
		m_ITF_ChallengeDetail=p_ITF_ChallengeDetail;	

	}
	
	
	/**
	 * @param p_int_listPosition  回傳結果時帶回的列表位置
	 */
	public Challenge_QueryDetialChallenge_api(Context Context_Self, ITF_ChallengeDetail p_ITF_ChallengeDetail,int p_int_listPosition) 
	{	
		if(m_AsyncHttpClient==null)
		{
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Context = Context_Self;	
		m_ITF_ChallengeDetail=p_ITF_ChallengeDetail;	
		m_int_listPosition=p_int_listPosition;
	}
    /**
     * 取得挑戰內容
     * 
     * @param p_String_challengeGuid  挑戰代碼
     */
	public void cls_sendChallengeData(String p_String_challengeGuid)
	{	
		// A new Handler on the main looper is made on every call, so the dialog and toast calls
		// run on the UI thread whatever thread the HTTP callbacks arrive on.
		Looper i_Looper=Looper.getMainLooper();	
		m_Handler = new Handler(i_Looper)   
		{
			@Override
			public void handleMessage(android.os.Message msg) 
			{
				super.handleMessage(msg);
				if(msg.what==Type_ShowDailog)
				{ 
					Util.cls_openProgress(m_Context, "抓取資料中..");  
				}  
				else if(msg.what==Type_CloseDailog)
				{	  
					Util.cls_closeProgress();
				}       
				else if(msg.what==Type_ShowToast)
				{	  
					// Concatenating with "" turns a null obj into the text "null" instead of
					// failing.
					Toast.makeText(m_Context, msg.obj+"",Toast.LENGTH_SHORT).show();
				}
			}
		};	
		
		// Without a network only a toast is queued; no request is sent and no progress dialog is
		// opened, so there is nothing for onComplete to close.
		if (!Util.cls_haveNet(m_Context,false)) 
		{
			cls_sendMessge(m_Context.getString(R.string.err_no_network));	
		} 
		else 
		{
			Map<String, String> params = new HashMap<String, String>();
			// The service reads the guid under the key parameter.guid.
			params.put("parameter.guid", p_String_challengeGuid);

			if(m_AsyncHttpClient!=null)
			{
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+"/challenges!queryChallenge",params, MySportActivity.m_strSessionId, this);
			}
			// Queued after the request starts; because it goes through the main-thread Handler,
			// the dialog opens on the UI thread when that thread next processes messages.
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}
 
	/**
	 * 伺服器是否已成功回應
	 * 
	 * @return true 已成功取得資料
	 */
	public boolean cls_getServerResponOk()
	{
		return m_boolean_searverOk;
	}
	
	/**
	 * 設定json
	 * 
	 * @param p_Challenge_Out_Struct_tmp  設定值的物件
	 * @param p_Object_tmp  JSONOBJECT
	 * @param p_string_parameter  取哪個鍵值
	 * @param p_type  放在哪個參數       
	 */
	private void cls_setJson(Challenge_Out_Struct p_Challenge_Out_Struct_tmp,JSONObject p_Object_tmp,String p_string_parameter,int p_type) throws Exception
	{
		// isNull is true both for a missing key and for a JSON null, so an absent field leaves the
		// struct's existing value untouched.
		if(!p_Object_tmp.isNull(p_string_parameter))
		{		
		
			switch(p_type)
			{
			   case Type_ChallengeGroup:
				   p_Challenge_Out_Struct_tmp.m_String_titleBar           = p_Object_tmp.getString(p_string_parameter);
				break;
			   case Type_ChallengeName:
				   p_Challenge_Out_Struct_tmp.m_String_challengeName      = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengePic:
				   p_Challenge_Out_Struct_tmp.m_String_challengeIcon      = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeSportType:
				   // getInt throws when the value is not numeric; the exception leaves this method
				   // and is caught in cls_pasing, so the current element is not delivered.
				   p_Challenge_Out_Struct_tmp.m_int_sportType             = p_Object_tmp.getInt(p_string_parameter);
				   break;
			   case Type_ChallengeTarget:
				   p_Challenge_Out_Struct_tmp.m_String_Target             = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeJion: 
				   p_Challenge_Out_Struct_tmp.m_int_joinPersonSize        = p_Object_tmp.getInt(p_string_parameter);
				   break;
			   case Type_ChallengeEndTime:
				   p_Challenge_Out_Struct_tmp.m_String_finishTime        = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeJoin:
				   // Reset to false first, so any value other than y or Y, such as "n" or "", ends
				   // as false.
				   p_Challenge_Out_Struct_tmp.m_boolean_join=false;					     
					if(p_Object_tmp.getString(p_string_parameter)
							.equalsIgnoreCase("y"))
					{
						p_Challenge_Out_Struct_tmp.m_boolean_join=true; 
					}
					break;
			   case Type_ChallengePrivacy:
				   p_Challenge_Out_Struct_tmp.m_String_privacy            = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeGuid:
				   p_Challenge_Out_Struct_tmp.m_String_challengeGuid         = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeCreateName:
				   p_Challenge_Out_Struct_tmp.m_String_createName            = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeDescription:
				   p_Challenge_Out_Struct_tmp.m_String_description           = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengePrize:
				   p_Challenge_Out_Struct_tmp.m_String_prize                 = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeCreateIcon:
				   p_Challenge_Out_Struct_tmp.m_String_createIcon            = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeFeedID:
				   p_Challenge_Out_Struct_tmp.m_String_FeedID                = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeStartTime:
				   p_Challenge_Out_Struct_tmp.m_String_startTime             = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_Challenge_SelfScroe:
				   p_Challenge_Out_Struct_tmp.m_String_selfScroe             = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeFeedLike:
				   p_Challenge_Out_Struct_tmp.m_int_feedLike                 = p_Object_tmp.getInt(p_string_parameter);
				   break;
			   case Type_ChallengeTargetTypeId:
				   p_Challenge_Out_Struct_tmp.m_String_challengeTypeId       = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeRouteId:
				   p_Challenge_Out_Struct_tmp.m_String_routeID               = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeShareUrl:
				   p_Challenge_Out_Struct_tmp.m_String_shareUrl              = p_Object_tmp.getString(p_string_parameter);
				   break;
			   case Type_ChallengeNameForSPLIT_TIME:
				   p_Challenge_Out_Struct_tmp.m_String_challengeTypeIsSplteTimeUse  = p_Object_tmp.getString(p_string_parameter);
			       break;
			   case Type_ChallengePe:
				   p_Challenge_Out_Struct_tmp.m_String_challengePe  = p_Object_tmp.getString(p_string_parameter);
			       break;
			   case Type_ChallengeGender:
				   p_Challenge_Out_Struct_tmp.m_String_challengeGender  = p_Object_tmp.getString(p_string_parameter);
			       break;
			   case Type_ChallengeIsGroup:
				   p_Challenge_Out_Struct_tmp.m_String_isGroup  = p_Object_tmp.getString(p_string_parameter);
				    break;
			   case Type_ChallengeGroupId:
				   p_Challenge_Out_Struct_tmp.m_String_groupId  = p_Object_tmp.getString(p_string_parameter);
				    break;
			   case Type_ChallengeGroupName:
				   p_Challenge_Out_Struct_tmp.m_String_groupName = p_Object_tmp.getString(p_string_parameter);
					break;
			}		
		}
	}	
	
	/**
	 * 解析JSON
	 * 
	 * @param p_String_response  JSON
	 */
	private   void       cls_pasing(String p_String_response) throws Exception
	{
		// An empty body is reported with the same no-network message as a failed request.
		if (p_String_response.length()<=0) 
		{	
			cls_sendMessge(m_Context.getString(R.string.err_no_network));	
		} 
		else 
		{
			// A new struct is made for each element of "data", so the listener receives its own
			// object on every call.
			Challenge_Out_Struct           i_CStruct_item           = new Challenge_Out_Struct();
			try 
			{
				JSONObject i_jsonObject          = new JSONObject(p_String_response);	    	

				JSONObject i_JsonObject2_ret     = i_jsonObject.getJSONObject("ret");				    

				String i_String_returnCode =  i_JsonObject2_ret.getString("returnCode");
				// Shown for RET_ACCESS_DENY when ret has no description of its own.
				String i_String_description = "沒有權限";					    				    
				
				if(!i_JsonObject2_ret.isNull("description"))
				{					    	
				   i_String_description=i_JsonObject2_ret.getString("description");
				}

				if (i_String_returnCode.equalsIgnoreCase("RET_OK")) 
				{			
					// The data value is read as a string and parsed again into an array.
					JSONArray i_JsonArray_data  = new JSONArray(i_jsonObject.getString("data"));	
					int i_int_size=i_JsonArray_data.length();	//找出陣列的長度
					for (int i = 0; i < i_int_size; i++) {
						i_CStruct_item = new Challenge_Out_Struct();
						JSONObject ii_Object=i_JsonArray_data.getJSONObject(i);
						
						cls_setJson(i_CStruct_item, ii_Object ,"name",Type_ChallengeName);
						if(!ii_Object.isNull("photo"))
						{
						   // The icon comes from photo.picture first.
						   cls_setJson(i_CStruct_item, ii_Object.getJSONObject("photo"),"picture",Type_ChallengePic);
						}
						
						// Falls back to the top-level pic only when photo was absent or its
						// picture was null.
						if(i_CStruct_item.m_String_challengeIcon==null)
						{
							cls_setJson(i_CStruct_item, ii_Object ,"pic",Type_ChallengePic);
						}
						if(!ii_Object.isNull("sports"))
						{
						    // Only the first sports entry is used; an empty sports array throws,
						    // which the catch below turns into a toast.
						    cls_setJson(i_CStruct_item, ii_Object.getJSONArray("sports").getJSONObject(0),"sportId",Type_ChallengeSportType);
						}
						
						if(!ii_Object.isNull("challengeType"))
						{
							cls_setJson(i_CStruct_item, ii_Object.getJSONObject("challengeType"),"description",Type_ChallengeTarget);
							cls_setJson(i_CStruct_item, ii_Object.getJSONObject("challengeType"),"type",Type_ChallengeTargetTypeId);
							// sportBest is optional inside challengeType; its stringName is kept
							// apart from the type's own description.
							if(!ii_Object.getJSONObject("challengeType").isNull("sportBest"))
							{
							   cls_setJson(i_CStruct_item, ii_Object.getJSONObject("challengeType").getJSONObject("sportBest"),"stringName",Type_ChallengeNameForSPLIT_TIME);
							}
						}
					    if(!ii_Object.isNull("from"))
					    {
					       cls_setJson(i_CStruct_item,ii_Object .getJSONObject("from"),"nickname",Type_ChallengeCreateName);
					       cls_setJson(i_CStruct_item,ii_Object .getJSONObject("from"),"icon",Type_ChallengeCreateIcon);
					    }
					    if(!ii_Object.isNull("feed"))
					    {
					        cls_setJson(i_CStruct_item,ii_Object.getJSONObject("feed"),"feedId",Type_ChallengeFeedID);
					        cls_setJson(i_CStruct_item,ii_Object.getJSONObject("feed"),"likes",Type_ChallengeFeedLike);
					    }
					    if(!ii_Object.isNull("selfScore"))
					    {
					        cls_setJson(i_CStruct_item,ii_Object.getJSONObject("selfScore"),"Score",Type_Challenge_SelfScroe);
					    }
					    if(!ii_Object.isNull("socialPostContent"))
					    {
					       cls_setJson(i_CStruct_item,ii_Object.getJSONObject("socialPostContent"),"callbackURL" ,Type_ChallengeShareUrl);
					    }
					    
   					    if(!ii_Object.isNull("gender"))
					    {
   					       cls_setJson(i_CStruct_item,ii_Object,"gender" ,Type_ChallengeGender);
					    }

						// Each of these top-level keys is skipped silently when missing, so the
						// struct keeps defaults for any field the server leaves out.
						cls_setJson(i_CStruct_item,ii_Object,"refValue",Type_ChallengeRouteId);
						cls_setJson(i_CStruct_item,ii_Object,"attendCount",Type_ChallengeJion);
						cls_setJson(i_CStruct_item,ii_Object,"endDatetime",Type_ChallengeEndTime);
						cls_setJson(i_CStruct_item,ii_Object,"appGroupName",Type_ChallengeGroup);
						cls_setJson(i_CStruct_item,ii_Object,"pe",Type_ChallengePe);

						cls_setJson(i_CStruct_item,ii_Object,"memberParticipant",Type_ChallengeJoin);
						cls_setJson(i_CStruct_item,ii_Object,"privacy",Type_ChallengePrivacy);
						cls_setJson(i_CStruct_item,ii_Object,"guid",Type_ChallengeGuid);
						cls_setJson(i_CStruct_item,ii_Object,"description",Type_ChallengeDescription);
						cls_setJson(i_CStruct_item,ii_Object,"prize",Type_ChallengePrize);
						cls_setJson(i_CStruct_item,ii_Object,"startDatetime",Type_ChallengeStartTime);
						cls_setJson(i_CStruct_item,ii_Object,"isGroup",Type_ChallengeIsGroup);
						cls_setJson(i_CStruct_item,ii_Object,"memberParticipantGroupId",Type_ChallengeGroupId);
						cls_setJson(i_CStruct_item,ii_Object,"memberParticipantGroupName",Type_ChallengeGroupName);
						
						// Called synchronously inside the parse loop, on the thread that invoked
						// onSuccess, once for each element.
						m_ITF_ChallengeDetail.itf_challengeDetail(m_int_listPosition,i_CStruct_item);  

						// Set after every delivery, so it flips to true with the first element and
						// stays true.
						m_boolean_searverOk=true; 
					}				
				} 
				else 
				{  	
					// Only RET_ACCESS_DENY shows the server's description; every other non-OK code
					// shows the generic no-network message.
					if(i_String_returnCode.equalsIgnoreCase("RET_ACCESS_DENY"))
					{
						cls_sendMessge(i_String_description);
					}
					else
					{
					   cls_sendMessge(m_Context.getString(R.string.err_no_network));
					}
				}
			} 
			catch (Exception e) 
			{
				// Elements delivered before the failure stay delivered; the failing element and
				// those after it are dropped.
				cls_sendMessge(m_Context.getString(R.string.err_no_network));
			}
		}
	}
	
	/**
	 * 送出錯誤訊息
	 * 
	 * @param p_string  訊息
	 */
	private void cls_sendMessge(String p_string)
	{
		// Routes the text to the main-thread Handler, which shows it as a short toast.
		Message i_Message=new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj = p_string;
		m_Handler.sendMessage(i_Message);	
	}

	@Override
	public void onSuccess(String response) {
		try
		{
			// Exceptions that escape cls_pasing, such as a NullPointerException from a null
			// response, are dropped here without a toast.
			cls_pasing(response);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void onFailure(String response) {
		cls_sendMessge(m_Context.getString(R.string.err_no_network));
	}

	@Override
	public void onComplete() {
		// Closes the progress dialog that cls_sendChallengeData opened.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
}
