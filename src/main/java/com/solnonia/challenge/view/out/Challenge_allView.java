/*
 * Shows every challenge held by the shared data-count object in a list, and hides the list behind
 * an empty-text view when there are none. The data-count object calls back with type 1 to reload
 * the rows, or with type 2 to open the tapped challenge in ChallengeFragmentInsideAcitivity for a
 * result. That result's extras are copied into the struct kept from the tap. On resume, and after
 * scrolling settles, the GUIDs of the visible rows go to the person-count API, and the visible
 * range saved at that moment limits which rows get the counts returned through
 * itf_ChallengePerson.
 */
package com.solnonia.challenge.view.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDataCount;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_QueryAllChallengePerson_api;
import com.solnonia.challenge.api.ITF_ChallengePerson;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Challenge_allView  extends ListFragment implements AbsListView.OnScrollListener, ITF_ChallengeDataCount, ITF_ChallengePerson{
	/**
	 * Request code for the detail activity; onActivityResult ignores results carrying any other
	 * code.
	 */
	private final int Type_RequestCode = 1;
	/**ListView*/
	private ListView m_ListView;
	/**顯示無資料的TextView*/
	private TextView m_TextView_empty;
	/**
	 * First and last visible positions saved when a person query is sent; itf_ChallengePerson
	 * applies the returned counts only to rows in this range, so both must be recorded together
	 * with the query.
	 */
	private int m_int_firstPosition;
	private int m_int_lastPosition;
	/**抓取資料的Class*/
	private CLS_ChallengeDataCountOfOut m_CDataCount;
	/**更換資料*/
	private Challenge_Out_Struct m_COut_Struct_tmp;
	private Context m_Context;
	/**挑戰訊自定義Adapter*/
	private Challenge_all_baseAdapter m_MyAndAll_baseAdapter;
	private Challenge_QueryAllChallengePerson_api m_Challenge_QueryAllChallengePerson_api;
	/**
	 * Every onScroll sets this to true and the idle state sets it to false; the delayed query in
	 * onScrollStateChanged checks it, so scrolling again within 2000 ms drops that query.
	 */
	private boolean m_boolean_scrolling = false;
	
	/**
	 * Registers this fragment as the second callback of the data-count object and as the listener
	 * of the person-count API; m_Context is only set later, in onAttach.
	 */
	public Challenge_allView(CLS_ChallengeDataCountOfOut p_CDataCount, Context p_Context) {
		m_CDataCount = p_CDataCount;
		m_CDataCount.cls_interface(null, this);
		m_Challenge_QueryAllChallengePerson_api = new Challenge_QueryAllChallengePerson_api(p_Context, this);
		Util.cls_gaOpen(p_Context);
	}
	/**
	 * Assigns no fields, so the data-count object and the API that the other methods use stay
	 * null.
	 */
	public Challenge_allView(Context p_Context) {
	}
	/**
	 * The adapter gets the ListView and this fragment as its callback; the empty-text view starts
	 * hidden until a type 1 reload finds no challenges.
	 */
	private void cls_findView(View p_View){
		m_ListView = (ListView) p_View.findViewById(android.R.id.list);
		m_ListView.setOnScrollListener(this);
		m_MyAndAll_baseAdapter = new Challenge_all_baseAdapter(m_Context, m_CDataCount);
		m_MyAndAll_baseAdapter.cls_setInterface(this);
		m_ListView.setAdapter(m_MyAndAll_baseAdapter);
		m_MyAndAll_baseAdapter.cls_setListView(m_ListView);
		m_TextView_empty = (TextView) p_View.findViewById(R.id.TextView01);
		m_TextView_empty.setVisibility(View.GONE);
	}
	private View inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int P_int_layoutID) {
		View layout = inflater.inflate(P_int_layoutID, container, false);
		cls_findView(layout);
		return layout;
	}
	/**
	 * Copies the detail activity's extras into the struct saved on tap, then clears the bundle.
	 */
	private void cls_changeChallengePack(Intent p_Intent, int p_int_resultCode){
		Bundle i_Bundle = p_Intent.getExtras();
		m_COut_Struct_tmp.m_int_feedLike = i_Bundle.getInt("feedLike");
		m_COut_Struct_tmp.m_string_userLink = i_Bundle.getString("userLink");
		//由挑戰點入分享挑戰網址到外面做分享動作
		m_COut_Struct_tmp.m_String_shareUrl = i_Bundle.getString("shareUrl");
		m_COut_Struct_tmp.m_String_challengeTypeIsSplteTimeUse = i_Bundle.getString("challengeTypeIsSpletTimeUse");
		m_COut_Struct_tmp.m_String_groupId = i_Bundle.getString("groupId");
		//由團隊列表進入挑戰要傳新的groupName
		m_COut_Struct_tmp.m_String_groupName = i_Bundle.getString("groupName");
		// Only result code 1 with joinOrQuit equal to 1 hands the struct to the adapter; result
		// code 2 updates the struct's fields without notifying the adapter.
		if(p_int_resultCode == 1){
			int i_int_class = i_Bundle.getInt("joinOrQuit");
			if(i_int_class == 1){
				m_MyAndAll_baseAdapter.cls_allChallengeDataChange(m_COut_Struct_tmp);
			}
		}
		i_Bundle.clear();
	}	
	@Override
	public void itf_ChallengeDataCount(int p_int_type, Challenge_Out_Struct p_COut_Struct) {
		if(p_int_type == 1){
			// The thread only posts to a handler on the main looper, so the reload itself runs on
			// the main thread 1000 ms later.
			Thread p_Thread = new Thread(){

				@Override
				public void run() {
					Looper mLooper = Looper.getMainLooper();
					//要更新的進程
					final int p_int_type = 1;
					final Handler mHandler = new Handler(mLooper);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(p_int_type == 1){
								ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
								m_CDataCount.cls_getAllChallenge(i_ArrayList);
								if(i_ArrayList.size() > 0){
									m_TextView_empty.setVisibility(View.GONE);
									m_ListView.setVisibility(View.VISIBLE);
									m_MyAndAll_baseAdapter.cls_setData(i_ArrayList);
									m_MyAndAll_baseAdapter.notifyDataSetChanged();
								}else{
									// With no challenges, the list is hidden and the empty-text
									// view is shown.
									m_TextView_empty.setVisibility(View.VISIBLE);
									m_ListView.setVisibility(View.GONE);
								}
							}
						}
					}, 1000);
				}				
				
			};
			p_Thread.start();
		}else if(p_int_type == 2){
			// Sends an analytics event with the challenge name before the detail screen opens.
			Util.cls_gaTrack("挑戰點閱數", "挑戰名稱:"+	p_COut_Struct.m_String_challengeName,"從挑戰列表-全部挑戰");
			m_COut_Struct_tmp = p_COut_Struct;
			Bundle i_Bundle = new Bundle();
			i_Bundle.putInt("MyALL", 0);
			i_Bundle.putSerializable("Challenge_Out_Struct", p_COut_Struct);
			Intent i_Intent = new Intent();
			i_Intent.setClass(m_Context, ChallengeFragmentInsideAcitivity.class);
			i_Intent.putExtras(i_Bundle);
			startActivityForResult(i_Intent, Type_RequestCode);
		}
	}
	@Override
	public void itf_ChallengePerson(
			final HashMap<String, Integer> p_person) {
		// getActivity returns null once the fragment is detached, and the API can answer after
		// that; returning early avoids calling runOnUiThread on null.
		final Activity i_Activity = getActivity();
		if(i_Activity == null){
			return;
		}
		i_Activity.runOnUiThread(new Runnable() {				
			@Override
			public void run() {
					// An empty map leaves the list as it is. For example, if the saved range is 3
					// to 6 and only 5 challenges remain, rows 3 and 4 get their counts and only if
					// their GUIDs are keys in the map.
					if(p_person.size() > 0 ){
						ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
						m_CDataCount.cls_getAllChallenge(i_ArrayList);
						// Only rows inside the range saved at the last query are updated.
						// The size check keeps get(i) in bounds when the list shrank after that
						// range was recorded.
						for(int i = m_int_firstPosition; i <= m_int_lastPosition; ++i){
							if(i_ArrayList.size() > i && p_person.get(i_ArrayList.get(i).m_String_challengeGuid) != null){
								i_ArrayList.get(i).m_int_joinPersonSize = p_person.get(i_ArrayList.get(i).m_String_challengeGuid);
							}
						}
						m_MyAndAll_baseAdapter.cls_setData(i_ArrayList);
						m_MyAndAll_baseAdapter.notifyDataSetChanged();
					}
			}
		});
	}
	public void cls_queryPerson(){
		// The pager restoring its page on re-creation selects this tab before its view exists;
		// onResume queries once it does.
		if(m_ListView == null){
			return;
		}
		// The query runs 300 ms later, when the list's visible positions are read.
		m_ListView.postDelayed(new Runnable() {			
			@Override
			public void run() {
				ArrayList<String> i_list_ChallengeGuid = new ArrayList<String>();
				ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
				m_CDataCount.cls_getAllChallenge(i_ArrayList);
				// The whole query is skipped when the last visible position lies past the data,
				// which keeps get(i) in range; for example, with 5 challenges and last visible
				// position 5, nothing is sent.
				if (i_ArrayList.size() > 0
						&& m_ListView.getLastVisiblePosition() < i_ArrayList.size()) {
					m_int_firstPosition = m_ListView.getFirstVisiblePosition();
					m_int_lastPosition = m_ListView.getLastVisiblePosition();
					for (int i = m_ListView.getFirstVisiblePosition(); i <= m_ListView.getLastVisiblePosition(); ++i) {
						i_list_ChallengeGuid.add(
								i_ArrayList.get(i).m_String_challengeGuid);
					}
					m_Challenge_QueryAllChallengePerson_api
							.cls_sendChallengeData(i_list_ChallengeGuid);
				}
			}
		}, 300);
	}	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 and 2 both go through cls_changeChallengePack, and a null intent is
		// ignored.
		if(requestCode == Type_RequestCode){
			if(resultCode == 1){
				if(data != null){
					cls_changeChallengePack(data, resultCode);	
				}
			}else if(resultCode == 2){
				if(data != null){
					cls_changeChallengePack(data, resultCode);	
				}
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This context builds the adapter in cls_findView and the detail intent in
		// itf_ChallengeDataCount.
		m_Context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View i_View = inflateAndSetupView(inflater, container, savedInstanceState, R.layout.view_challenge_myall);
		return i_View;
	}
	@Override
	public void onResume() {
		super.onResume();
//		向server要資料
		cls_queryPerson();
	}
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		
		// Example: the list stops at time t; if onScroll fires again before t+2000 ms,
		// m_boolean_scrolling is true by then and no request is sent for that stop.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			m_boolean_scrolling = false;
			//向server要資料
			final ListView p_listView = m_ListView;
			p_listView.postDelayed(new Runnable() {			
				@Override
				public void run() {
					if(!m_boolean_scrolling){
						ArrayList<String> i_list_ChallengeGuid = new ArrayList<String>();
						ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
						m_CDataCount.cls_getAllChallenge(i_ArrayList);
						m_int_firstPosition = view.getFirstVisiblePosition();
						m_int_lastPosition = view.getLastVisiblePosition();
						for(int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); ++i){
							// Unlike cls_queryPerson, positions past the end of the data are
							// skipped one by one, so a partial GUID list can still be sent.
							if(i_ArrayList.size() > i){
								i_list_ChallengeGuid.add(i_ArrayList.get(i).
										m_String_challengeGuid);
							}
						}
						m_Challenge_QueryAllChallengePerson_api.cls_sendChallengeData(i_list_ChallengeGuid);
					}
				}
			}, 2000);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// On every scroll callback the adapter is asked to load images for the current visible
		// range; the null check covers callbacks that come before cls_findView creates the
		// adapter.
		m_boolean_scrolling = true;		
		if(m_MyAndAll_baseAdapter != null){
			m_MyAndAll_baseAdapter.cls_downlaodImage(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
		}
	}
}
