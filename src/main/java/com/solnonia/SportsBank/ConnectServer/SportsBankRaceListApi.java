/*
 * Fetches one race by ID, saves the parsed races and groups through two table helpers, then passes
 * the list and a list position to the listener. The progress dialog and toasts are sent as
 * messages to a handler bound to the main looper, so that UI work runs on the main thread.
 * cls_sendRaceData creates that handler, so it must run before any response callback or
 * cls_sendMessge uses it.
 */
package com.solnonia.SportsBank.ConnectServer;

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
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBank_JsonData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportbank.sql.SqlTable_SportBank_RaceGroup;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankRaceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//取得 REST API 的 Class
public class SportsBankRaceListApi implements AsyncHttpResponseInterface {
	/**
	 * These are the message codes the handler switches on: 0 shows a toast, 1 opens the progress
	 * dialog and 2 closes it.
	 */
	private final int 										Type_CloseDailog      = 2;
	private final int 										Type_ShowDailog       = 1;
	private final int 										Type_ShowToast     	  = 0;
	
	private Context m_Context;
	private AsyncHttpClientTwo	 							m_AsyncHttpClient     = null;
	private ITF_SportsBankRaceList 							m_ITF_SportsBankRaceList;
	private Handler	 										m_Handler;
	
	

	private SqlTable_SportBank_Race							m_Bank_Race           = null;
	private SqlTable_SportBank_RaceGroup					m_Bank_RaceGroup      = null;

	/**
	 * The value stays -1 when the two-argument constructor is used. It is passed unchanged to the
	 * listener.
	 */
	private int                                             m_int_listPosition    = -1;
	

	public SportsBankRaceListApi(Context p_Context, ITF_SportsBankRaceList p_ITF_SportsBankRaceList) {
		// The field initializer has already set the client to null, so each instance creates its
		// own client here.
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		
		m_Context                = p_Context;
		m_Bank_Race              = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		m_Bank_RaceGroup         = new SqlTable_SportBank_RaceGroup(SportsBankData.M_BANK_SQL);	
		
		m_ITF_SportsBankRaceList = p_ITF_SportsBankRaceList;
	}
	
	public SportsBankRaceListApi(Context p_Context, ITF_SportsBankRaceList p_ITF_SportsBankRaceList,int p_int_position) {
		if (m_AsyncHttpClient == null)
			m_AsyncHttpClient = new AsyncHttpClientTwo();
		
		m_Context                = p_Context;
		m_Bank_Race              = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		m_Bank_RaceGroup         = new SqlTable_SportBank_RaceGroup(SportsBankData.M_BANK_SQL);	
		
		m_ITF_SportsBankRaceList = p_ITF_SportsBankRaceList;
		m_int_listPosition       =p_int_position;
	}
	
	

	public void cls_sendRaceData(final String p_String_raceID){
		Looper i_Looper=Looper.getMainLooper();
		// Each call builds a new handler that replaces the previous one. Its messages are handled
		// on the main thread.
		m_Handler= new Handler(i_Looper){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==Type_ShowDailog){
					Util.cls_openProgress(m_Context,"資料讀取中..");
				}else if(msg.what==Type_CloseDailog){
					Util.cls_closeProgress();
				}else if(msg.what==Type_ShowToast){
					Toast.makeText(m_Context, msg.obj+"",Toast.LENGTH_SHORT).show();
				}
			}
		};   
		// With no network, only a toast is shown. No request is sent and no dialog is opened.
		if (Util.cls_haveNet(m_Context, false) == false) {
			cls_sendMessge(m_Context.getString(R.string.err_no_network));
		} else {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("raceId",p_String_raceID);
			if (m_AsyncHttpClient != null) {
				// The request is posted first, and then the dialog is queued to open on the main
				// thread.
				m_AsyncHttpClient.httpPost(URLLocation.SERVICE_URL+ "newRace/query.action", params, MySportActivity.m_strSessionId, this);
			}
			m_Handler.sendEmptyMessage(Type_ShowDailog);
		}
		
	}
	
	private void cls_pasing(String p_String_response)throws Exception{
		// A null response produces a toast instead of a parse attempt.
		if(p_String_response==null){
			cls_sendMessge("網路不穩,請稍候在試!");
		}else{
			try{
				ArrayList<SportsBankData.clsNewRaceQuery>  newRaceQueryDataList=new ArrayList<SportsBankData.clsNewRaceQuery>();
				SportsBank_JsonData.parseNewRace(p_String_response,newRaceQueryDataList);
				// When no listener is set, nothing is stored in the tables either.
				if(m_ITF_SportsBankRaceList!=null){
					// Race rows and then group rows are written from the same list before the
					// listener is notified.
					m_Bank_Race.cls_insertData(newRaceQueryDataList);
					m_Bank_RaceGroup.cls_insertData(newRaceQueryDataList);
					m_ITF_SportsBankRaceList.itf_SportsBankRaceList(newRaceQueryDataList, m_int_listPosition);
				}
			}catch(Exception e){
				// Any exception from parsing or from the inserts shows the no-network message.
				cls_sendMessge(m_Context.getString(R.string.err_no_network));
			}
			
		}
	}
	
	private void cls_sendMessge(String p_string){
		// The handler turns obj into text by string concatenation before showing it.
		Message i_Message=new Message();
		i_Message.what=Type_ShowToast;
		i_Message.obj=p_string;
		m_Handler.sendMessage(i_Message);
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			cls_pasing(response);
		}catch(Exception e){
		}  
	}

	@Override
	public void onFailure(String response) {
	}

	@Override
	public void onComplete() {
		// The dialog opened after the request is closed here.
		m_Handler.sendEmptyMessage(Type_CloseDailog);
	}


}
