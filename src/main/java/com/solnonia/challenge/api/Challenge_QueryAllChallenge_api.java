/*
 * Loads the list of challenges from the service, turns each JSON entry into a Challenge_Out_Struct
 * and hands the list to a CLS_ChallengeDataCountOfOut. cls_sendChallengeData builds a main-looper
 * Handler, checks the network, posts a fixed query with the session id and opens a progress
 * dialog. The HTTP client then calls onSuccess or onFailure, and onComplete closes the dialog.
 * cls_pasing walks the data array and fills each struct through cls_setJson, which maps one JSON
 * key to one struct field by a Type_Challenge code. Toasts and callbacks all rely on m_Handler, so
 * cls_sendChallengeData must run first.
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
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Challenge_QueryAllChallenge_api  implements AsyncHttpResponseInterface{
	private AsyncHttpClientTwo 					m_AsyncHttpClient = null;
	private Handler 							m_Handler = null;
	private CLS_ChallengeDataCountOfOut 		m_CDataCount = null;
	private Context 							m_Context = null;
	/**
	 * Message codes for m_Handler (0 Toast, 1 open dialog, 2 close dialog). They are separate from
	 * the Type_Challenge codes below, which reuse 1 and 2 only as cls_setJson selectors.
	 */
	private final int							Type_CloseDailog = 2;
	private final int							Type_ShowDailog = 1;
	private final int							Type_ShowToast = 0;
	/**
	 * Field selectors for cls_setJson. Each value must stay distinct because each is a case label
	 * in its switch; the numbers need not be consecutive.
	 */
	private final int							Type_ChallengeGroup = 1; 
	private final int							Type_ChallengeName = 2; 
	private final int							Type_ChallengePic = 3;
	private final int							Type_ChallengeSportIndex = 4;
	private final int							Type_ChallengeTarget = 5;
	private final int							Type_ChallengeJoinPerson = 6;
	private final int							Type_ChallengeEndTime = 7;
	private final int							Type_ChallengeJoin = 8;
	private final int							Type_ChallengePrivacy = 9;
	private final int							Type_ChallengeGuid = 10;
	private final int							Type_ChallengeCreateName = 11;
	private final int							Type_ChallengeDescription = 12;
	private final int							Type_ChallengePrize = 13;
	private final int							Type_ChallengeCreateIcon = 14;
	private final int							Type_ChallengeFeedID = 15;
	private final int							Type_ChallengeStartTime = 16;
	private final int							Type_ChallengeFeedLike = 18;
	private final int							Type_ChallengeRouteId = 20;
	private final int							Type_ChallengeUserLike = 21;
	private final int 							Type_ChallengeTargetTypeId = 19;
	private final int  							Type_ChallengeScoreRefValue = 24;
	private final int                           Type_ChallengePe = 23;
	private final int                           Type_ChallengeIsGroup = 25;
	private final int                           Type_ChallengeGroupId = 26;
	private final int                           Type_ChallengeGroupName = 27;
	
	public Challenge_QueryAllChallenge_api( CLS_ChallengeDataCountOfOut p_CDataCount , Context p_Context  ){
		// m_AsyncHttpClient is null from its initializer, so a client is always created here.
		if( m_AsyncHttpClient == null ){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_CDataCount = p_CDataCount;
		m_Context = p_Context;
	}
	public void cls_sendChallengeData(){
		final Looper i_Looper = Looper.getMainLooper();
		// Bound to the main looper so dialog and Toast calls run on the UI thread whichever thread
		// posts; a new Handler replaces m_Handler on every call.
		m_Handler = new Handler(i_Looper){
	             public void handleMessage(Message msg) {
	            	 super.handleMessage(msg);
	            	 if( msg.what == Type_ShowDailog ){
	            		 Util.cls_openProgress( m_Context , m_Context.getString(R.string.dialog_message_1));
	            	 }else if( msg.what == Type_CloseDailog ){
	            		 Util.cls_closeProgress();
	            	 }else if( msg.what == Type_ShowToast ){
	            		 Toast.makeText(m_Context, ""+msg.obj, Toast.LENGTH_SHORT).show();
	            	 }
	             }
	     };
		if( !Util.cls_haveNet( m_Context  , false ) ){
			cls_sendMessge( m_Context.getString(R.string.err_no_network) );
		}else{
			Map<String, String> params = new HashMap<String, String>();
			// The query parameters are fixed: finished N, start index 0, count 9999 and getGroup
			// Y. Nothing from the caller goes into the request.
			params.put("parameter.finished", "N");
			params.put("parameter.sIndex", "0");
			params.put("parameter.count", "9999");
			params.put("parameter.getGroup", "Y");
			if(m_AsyncHttpClient != null){
				m_AsyncHttpClient.httpPost( URLLocation.SERVICE_URL + "/challenges!query" , params , MySportActivity.m_strSessionId , this );
			}
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}
	@Override
	public void onSuccess(String response) {
		cls_pasing( response );
	}

	@Override
	public void onFailure(String response) {
		// A failed request only shows the no-network Toast; no data goes to m_CDataCount.
		cls_sendMessge( m_Context.getString(R.string.err_no_network) );
	}

	@Override
	public void onComplete() {
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
	private void cls_pasing( String p_String_response ){
		// An empty body shows the no-network Toast and returns without touching m_CDataCount.
		if( p_String_response.length() <= 0 ){
			cls_sendMessge( m_Context.getString(R.string.err_no_network) );
		}else{
			// Declared outside the try so that whatever was parsed is still handed on below, even
			// after an error.
			ArrayList<Challenge_Out_Struct> i_MyAndAll_datas = new ArrayList<Challenge_Out_Struct>();
			try{
				JSONObject i_jsonObject = new JSONObject( p_String_response );
				JSONObject i_jsonObject_ret = i_jsonObject.getJSONObject("ret");
				String i_String_returnCode = i_jsonObject_ret.getString("returnCode");
				// Unlike the invite call, this return code is compared ignoring case.
				if( i_String_returnCode.equalsIgnoreCase("RET_OK") ){
					JSONArray i_JsonArray_data = new JSONArray( i_jsonObject.getString("data") );
					int i_int_size = i_JsonArray_data.length();
					for(int i = 0; i < i_int_size; i++ ){
						JSONObject ii_Object = i_JsonArray_data.getJSONObject(i);
						Challenge_Out_Struct i_CStruct_item = new Challenge_Out_Struct();
						cls_setJson( i_CStruct_item , ii_Object , "name" , Type_ChallengeName );
						// The icon comes from photo.picture first, and the top-level pic is read
						// only when that left the icon null. For example, photo {picture: "x.png"}
						// with pic "y.png" gives "x.png", while no photo gives "y.png".
						if( !ii_Object.isNull("photo") ){
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("photo")  , "picture" , Type_ChallengePic );
						}
						if( i_CStruct_item.m_String_challengeIcon == null ){
							cls_setJson( i_CStruct_item , ii_Object  , "pic" , Type_ChallengePic );
						}
						if( !ii_Object.isNull("sports") ){
							// Only the first element of the sports array is read. An empty array
							// makes getJSONObject(0) throw, which ends the whole parse in the
							// catch.
							cls_setJson( i_CStruct_item , ii_Object.getJSONArray("sports").getJSONObject(0) , "sportId" , Type_ChallengeSportIndex);
						}
						if( !ii_Object.isNull("challengeType") ){
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("challengeType")  , "description" , Type_ChallengeTarget );
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("challengeType")  , "type" , Type_ChallengeTargetTypeId );
							// challengeType.refValue is read as an int into m_int_refValue, while
							// the top-level refValue below is read as a string into
							// m_String_routeID.
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("challengeType")  , "refValue" , Type_ChallengeScoreRefValue );
						}
						if( !ii_Object.isNull("from") ){
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("from")  , "nickname" , Type_ChallengeCreateName );
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("from")  , "icon" , Type_ChallengeCreateIcon );
						}
						if( !ii_Object.isNull("feed") ){
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("feed")  , "feedId" , Type_ChallengeFeedID );
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("feed")  , "likes" , Type_ChallengeFeedLike );
							cls_setJson( i_CStruct_item , ii_Object.getJSONObject("feed")  , "userLike" , Type_ChallengeUserLike );
						}
						// These keys are read from the entry itself; missing or null ones leave
						// the struct field as it was.
						cls_setJson( i_CStruct_item , ii_Object  , "refValue" , Type_ChallengeRouteId );
						cls_setJson( i_CStruct_item , ii_Object  , "attendCount" , Type_ChallengeJoinPerson );
						cls_setJson( i_CStruct_item , ii_Object  , "endDatetime" , Type_ChallengeEndTime );
						cls_setJson( i_CStruct_item , ii_Object  , "appGroupName" , Type_ChallengeGroup );
						cls_setJson( i_CStruct_item , ii_Object  , "pe" , Type_ChallengePe );
						cls_setJson( i_CStruct_item , ii_Object  , "memberParticipant" , Type_ChallengeJoin );
						cls_setJson( i_CStruct_item , ii_Object  , "privacy" , Type_ChallengePrivacy );
						cls_setJson( i_CStruct_item , ii_Object  , "guid" , Type_ChallengeGuid );
						cls_setJson( i_CStruct_item , ii_Object  , "description" , Type_ChallengeDescription );
						cls_setJson( i_CStruct_item , ii_Object  , "prize" , Type_ChallengePrize );
						cls_setJson( i_CStruct_item , ii_Object  , "startDatetime" , Type_ChallengeStartTime );
						
						cls_setJson( i_CStruct_item , ii_Object  , "memberParticipantGroupId" , Type_ChallengeGroupId );
						cls_setJson( i_CStruct_item , ii_Object  , "memberParticipantGroupName" , Type_ChallengeGroupName );
						cls_setJson( i_CStruct_item , ii_Object  , "isGroup" , Type_ChallengeIsGroup );
						
						i_MyAndAll_datas.add( i_CStruct_item );
					}
				}else{
					// A non-OK code shows the Toast, and the empty list still reaches m_CDataCount
					// below.
					cls_sendMessge( m_Context.getString(R.string.err_no_network) );
				}
			}catch( Exception err ){
				// A failure part-way leaves the entries added so far in the list, and those are
				// still passed on.
				cls_sendMessge( m_Context.getString(R.string.err_no_network) );
			}
			// The same list goes to m_CDataCount in this order: cls_saveOriginData, then
			// cls_setChallengeDataToSQL with the context, then cls_setData.
			if( m_CDataCount != null ){
				m_CDataCount.cls_saveOriginData( i_MyAndAll_datas );
				m_CDataCount.cls_setChallengeDataToSQL( m_Context );
				m_CDataCount.cls_setData( i_MyAndAll_datas );
				 
			}
			
		}
	
	}
	// copies the named JSON field, if present, into the struct field chosen by p_type
	private void cls_setJson( Challenge_Out_Struct p_Challenge_Out_Struct_tmp , JSONObject p_Object_tmp , String p_string_parameter , int p_type ) throws Exception{
		// JSONObject.isNull is true for an absent key as well as for a JSON null, so either case
		// returns here and leaves the field unchanged.
		if( p_Object_tmp.isNull(p_string_parameter) ){
			return;
		}
		switch( p_type ){
			case Type_ChallengeGroup:
				p_Challenge_Out_Struct_tmp.m_String_titleBar = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengeName:
				p_Challenge_Out_Struct_tmp.m_String_challengeName = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengePic:
				p_Challenge_Out_Struct_tmp.m_String_challengeIcon = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengeSportIndex:
				// getInt accepts a number or a numeric string and throws otherwise. The exception
				// goes up to the catch in cls_pasing and stops the parse of the current entry and
				// every later one.
				p_Challenge_Out_Struct_tmp.m_int_sportType  =  p_Object_tmp.getInt(p_string_parameter);
				break;
			case Type_ChallengeTarget:
				p_Challenge_Out_Struct_tmp.m_String_Target = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengeTargetTypeId:
				p_Challenge_Out_Struct_tmp.m_String_challengeTypeId = p_Object_tmp.getString(p_string_parameter);
				break;
			case Type_ChallengeJoinPerson:	
				p_Challenge_Out_Struct_tmp.m_int_joinPersonSize = p_Object_tmp.getInt(p_string_parameter);
				break;
			case Type_ChallengeEndTime:
				p_Challenge_Out_Struct_tmp.m_String_finishTime = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeJoin:
				// m_boolean_join is reset first, then set true only for "y" in either case; "N" or
				// any other text gives false, while m_String_join keeps the raw text.
				p_Challenge_Out_Struct_tmp.m_boolean_join = false ; 
				p_Challenge_Out_Struct_tmp.m_String_join = p_Object_tmp.getString(p_string_parameter); 
				if( p_Challenge_Out_Struct_tmp.m_String_join.equalsIgnoreCase("y") ){
					p_Challenge_Out_Struct_tmp.m_boolean_join = true;
				}
				break;
			case Type_ChallengePrivacy:
				p_Challenge_Out_Struct_tmp.m_String_privacy = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeGuid:
				p_Challenge_Out_Struct_tmp.m_String_challengeGuid = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeCreateName:
				p_Challenge_Out_Struct_tmp.m_String_createName = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeCreateIcon:
				p_Challenge_Out_Struct_tmp.m_String_createIcon = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeDescription:
				p_Challenge_Out_Struct_tmp.m_String_description = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeStartTime:
				p_Challenge_Out_Struct_tmp.m_String_startTime = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengePrize:
				p_Challenge_Out_Struct_tmp.m_String_prize = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeFeedLike:
				p_Challenge_Out_Struct_tmp.m_int_feedLike = p_Object_tmp.getInt(p_string_parameter); 
				break;
			case Type_ChallengeFeedID:
				p_Challenge_Out_Struct_tmp.m_String_FeedID = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeRouteId:
				p_Challenge_Out_Struct_tmp.m_String_routeID = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeUserLike:
				p_Challenge_Out_Struct_tmp.m_string_userLink = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeScoreRefValue:
				p_Challenge_Out_Struct_tmp.m_int_refValue = p_Object_tmp.getInt(p_string_parameter); 
				break;
			case Type_ChallengePe:
				p_Challenge_Out_Struct_tmp.m_String_challengePe = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeIsGroup:
				p_Challenge_Out_Struct_tmp.m_String_isGroup = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeGroupId:
				p_Challenge_Out_Struct_tmp.m_String_groupId = p_Object_tmp.getString(p_string_parameter); 
				break;
			case Type_ChallengeGroupName:
				p_Challenge_Out_Struct_tmp.m_String_groupName = p_Object_tmp.getString(p_string_parameter); 
				break;
		}
	}
	private void cls_sendMessge( String p_string ){
		Message i_Message = new Message();
		 i_Message.what = Type_ShowToast;
		 i_Message.obj = p_string;
		 m_Handler.sendMessage( i_Message );
	}
}
