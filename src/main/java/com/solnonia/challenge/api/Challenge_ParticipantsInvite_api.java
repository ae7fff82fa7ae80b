/*
 * Sends one challenge invitation to the service and reports the outcome through a progress dialog
 * and Toasts. cls_sendChallengeInviteData builds a main-looper Handler, checks the network, posts
 * the challenge guid and member guids with the session id, and opens the dialog. The HTTP client
 * then calls onSuccess and onComplete on this object. onSuccess parses the reply and notifies the
 * optional ITF_ChallengeInvite listener, and onComplete closes the dialog. Every UI step goes
 * through m_Handler, so cls_sendChallengeInviteData must run before any callback or cls_sendMessge
 * uses it.
 */
package com.solnonia.challenge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Challenge_ParticipantsInvite_api  implements AsyncHttpResponseInterface{
	private AsyncHttpClientTwo 		m_AsyncHttpClient = null;
	private Handler 				m_Handler = null;
	private Context 				m_Context = null;
	private ITF_ChallengeInvite     m_Itf_ChallengeInvite = null;
	/**
	 * Message codes for m_Handler: 0 shows msg.obj as a Toast, 1 opens the progress dialog, 2
	 * closes it.
	 */
	private final int				Type_CloseDailog = 2;
	private final int				Type_ShowDailog = 1;
	private final int				Type_ShowToast = 0;
	
	public Challenge_ParticipantsInvite_api( Context p_Context  ){
		// The field initializer has just set m_AsyncHttpClient to null, so each instance always
		// creates its own client here.
		if( m_AsyncHttpClient == null ){
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		}
		m_Context = p_Context;
	}
	
	public void cls_setInterface( ITF_ChallengeInvite p_Itf_ChallengeInvite ){
		m_Itf_ChallengeInvite = p_Itf_ChallengeInvite;
	}
	
	public void cls_sendChallengeInviteData( String p_String_challengeGuid , String p_String_invite ){
		final Looper i_Looper = Looper.getMainLooper();
		// The Handler is bound to the main looper, so dialog and Toast calls run on the UI thread
		// whatever thread posts the message; a new one replaces m_Handler on every call.
		m_Handler = new Handler(i_Looper){
	             public void handleMessage(Message msg) {
	            	 super.handleMessage(msg);
	            	 if( msg.what == Type_ShowDailog ){
	            		 Util.cls_openProgress( m_Context , "寄送邀請..");
	            	 }else if( msg.what == Type_CloseDailog ){
	            		 Util.cls_closeProgress();
	            	 }else if( msg.what == Type_ShowToast ){
	            		 Toast.makeText(m_Context, ""+msg.obj, Toast.LENGTH_SHORT).show();
	            	 }
	             }
	     };
		// Without a network only a Toast is posted: no request is sent and no dialog is opened.
		if( !Util.cls_haveNet( m_Context , false ) ){
			cls_sendMessge( "無網路連線,請稍候再試!" );
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.challengeGuid", p_String_challengeGuid);
			params.put("parameter.memberGuids", p_String_invite);
			if(m_AsyncHttpClient != null){
				m_AsyncHttpClient.httpPost( URLLocation.SERVICE_URL + "/challengeParticipants!invite" , params , MySportActivity.m_strSessionId , this );
			}
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
	}

	@Override
	public void onSuccess(String response) {
		try{
			cls_pasing( response );
		}catch( Exception err ){
			cls_sendMessge("網路不穩,請稍候在試!");
		}
	}

	@Override
	public void onFailure(String response) {
		
	}
	
	@Override
	public void onComplete() {
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}
	private void cls_pasing( String p_String_response ) throws Exception{
		// A null body shows the same fixed Toast as a parse failure.
		if( p_String_response == null ){
			cls_sendMessge("網路不穩,請稍候在試!");
		}else{
			// A body without "ret" or "ret.returnCode" throws out to onSuccess, which shows
			// a Toast.
			JSONObject i_jsonObject = new JSONObject( p_String_response );
			JSONObject i_jsonObject_ret = i_jsonObject.getJSONObject("ret");
			String i_String_returnCode = i_jsonObject_ret.getString("returnCode");
			// The return code must match exactly, case included; any other code gives the failure
			// Toast and the listener is not called.
			if( i_String_returnCode.equals("RET_OK") ){
				// The listener, if set through cls_setInterface, is called with 0 before the
				// success Toast.
				if( m_Itf_ChallengeInvite != null ){
					m_Itf_ChallengeInvite.itf_ChallengeInvite( 0 );
				}
				cls_sendMessge("邀請成功!");
			}else{
				cls_sendMessge("邀請失敗!");
			}
		}
	}
	private void cls_sendMessge( String p_string ){
		Message i_Message = new Message();
		 i_Message.what = Type_ShowToast;
		 i_Message.obj = p_string;
		 m_Handler.sendMessage( i_Message );
	}
}
