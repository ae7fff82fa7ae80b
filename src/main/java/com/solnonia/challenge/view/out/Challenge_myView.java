/*
 * Shows the user's own challenges in a list fed by a shared data-count object, which calls back
 * into itf_ChallengeDataCount. On the first resume a background thread loads stored challenges
 * from the local database into that object and then asks the server for all challenges. A type 0
 * callback then copies the user's challenges into the adapter, or shows the empty text when there
 * are none. Once scrolling settles, the guids of the visible rows go to a join-count query, and
 * its itf_ChallengePerson reply updates those rows. Tapping a row (type 2) opens a detail activity
 * for a result, and the returned extras are written back into the tapped challenge.
 */
package com.solnonia.challenge.view.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SportStartActivity;
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDataCount;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_QueryAllChallengePerson_api;
import com.solnonia.challenge.api.Challenge_QueryAllChallenge_api;
import com.solnonia.challenge.api.ITF_ChallengePerson;
import com.solnonia.challenge.sql.Challenge_Sql;
import com.solnonia.challenge.sql.SqlTable_Challenge;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Challenge_myView extends ListFragment implements AbsListView.OnScrollListener,
		ITF_ChallengeDataCount,ITF_ChallengePerson{

	/**
	 * Passed to startActivityForResult and matched in onActivityResult, so only results from the
	 * detail screen are handled.
	 */
	private final int Type_RequestCode = 1;

	private CLS_ChallengeDataCountOfOut m_CDataCount;
	private Challenge_my_baseAdapter m_MyAndAll_baseAdapter;
	private Context m_Context;
	private TextView m_TextView_empty;
	private ListView m_ListView;
	/**
	 * Set once the first load has started in onResume, or by cls_setCloaseAll; later resumes skip
	 * the reload and only re-query join counts.
	 */
	private boolean m_boolean = false;
	/**
	 * Set by every onScroll and cleared when scrolling goes idle; the delayed query checks it, so
	 * a scroll that starts within the 2 second wait cancels that query.
	 */
	private boolean m_boolean_scrolling = false;
	private Challenge_QueryAllChallengePerson_api m_Challenge_QueryAllChallengePerson_api;
	/**
	 * The challenge last opened from the list; cls_changeChallengePack writes into this same
	 * object, so a type 2 callback must have set it before a result arrives.
	 */
	private Challenge_Out_Struct m_COut_Struct_tmp;
	/**
	 * Visible row range recorded when join counts were requested; itf_ChallengePerson applies the
	 * reply only to rows in this range.
	 */
	private int m_int_lastPosition;
	private int m_int_firstPosition;

	public Challenge_myView(Context p_Context) {

	}

	/**
	 * Registers this fragment as the data object's listener and gives the join-count API this as
	 * its callback, so both kinds of reply arrive here.
	 */
	public Challenge_myView(CLS_ChallengeDataCountOfOut p_CDataCount,
			Context p_Context) {
		m_CDataCount = p_CDataCount;
		m_CDataCount.cls_interface(this, null);

		m_Challenge_QueryAllChallengePerson_api = new Challenge_QueryAllChallengePerson_api(
				p_Context, this);

		Util.cls_gaOpen(p_Context);
	}

	/**
	 * Marks the first load as done, so onResume will not start it.
	 */
	public void cls_setCloaseAll() {
		m_boolean = true;
	}

	/**
	 * Needs m_Context, which onAttach sets before the view is created; the adapter gets the list
	 * view and this fragment as its interface.
	 */
	private void cls_findView(View p_View) {
		m_ListView = (ListView) p_View.findViewById(android.R.id.list);
		m_ListView.setOnScrollListener(this);

		m_MyAndAll_baseAdapter = new Challenge_my_baseAdapter(m_Context,
				m_CDataCount);
		m_MyAndAll_baseAdapter.cls_setInterface(this);
		m_MyAndAll_baseAdapter.cls_setListView(m_ListView);

		m_ListView.setAdapter(m_MyAndAll_baseAdapter);

		m_TextView_empty = (TextView) p_View.findViewById(R.id.TextView01);
	}

	private View cls_inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int P_int_layoutID) {
		View layout = inflater.inflate(P_int_layoutID, container, false);
		cls_findView(layout);
		return layout;
	}

	/**
	 * Posts through the empty-text view, so it only works after onCreateView; the adapter
	 * refreshes 300 ms later on the UI thread.
	 */
	public void cls_chageAdapter() {
		m_TextView_empty.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_MyAndAll_baseAdapter.notifyDataSetChanged();
			}
		}, 300);

	}

	public ArrayList<Integer> cls_getAllSport(){
		return m_CDataCount.cls_getAllSportType();
	}
	
	/**
	 * Copies the detail screen's returned extras into m_COut_Struct_tmp. The adapter's
	 * all-challenge data is updated only for result code 1 with joinOrQuit 0. Bundle.getInt
	 * returns 0 for a missing key, so a missing joinOrQuit counts as 0.
	 */
	private void cls_changeChallengePack(Intent p_Intent, int p_int_resultCode) {
		Bundle i_Bundle = p_Intent.getExtras();
		// 讚的人數
		m_COut_Struct_tmp.m_int_feedLike = i_Bundle.getInt("feedLike");
		// 使用者是否有讚
		m_COut_Struct_tmp.m_string_userLink = i_Bundle.getString("userLink");

		m_COut_Struct_tmp.m_String_shareUrl = i_Bundle.getString("shareUrl");

		// 時間型態的挑戰是否使用過
		m_COut_Struct_tmp.m_String_challengeTypeIsSplteTimeUse = i_Bundle
				.getString("challengeTypeIsSpletTimeUse");

		m_COut_Struct_tmp.m_String_groupId = i_Bundle.getString("groupId");

		m_COut_Struct_tmp.m_String_groupName = i_Bundle.getString("groupName");

		if (p_int_resultCode == 1) {
			int i_int_class = i_Bundle.getInt("joinOrQuit");
			if (i_int_class == 0) {
				m_MyAndAll_baseAdapter.cls_allChallengeDataChange(m_COut_Struct_tmp);
			}
		}
		i_Bundle.clear();
	}

	@Override
	public void itf_ChallengeDataCount(int p_int_type,
			Challenge_Out_Struct p_Challenge_Out_Struct) {
		// Type 0 means the data changed; the copy is taken now, but the views change 250 ms later
		// on the main looper, whatever thread made this call.
		if (p_int_type == 0) {

			final ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
			m_CDataCount.cls_getMyChallengeData(i_ArrayList);
			Looper mLooper = Looper.getMainLooper();
			Handler mHandler = new Handler(mLooper);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(i_ArrayList.size()>0){
						m_MyAndAll_baseAdapter.cls_setData(i_ArrayList);
						m_MyAndAll_baseAdapter.notifyDataSetChanged();
						m_TextView_empty.setVisibility(View.GONE);
						m_ListView.setVisibility(View.VISIBLE);
					}else{
						m_ListView.setVisibility(View.GONE);
						m_TextView_empty.setVisibility(View.VISIBLE);
					}
					
				}
			}, 250);

		} else if (p_int_type == 2) {
			// Type 2 means a row was tapped; any other type is ignored.
			Util.cls_gaTrack("挑戰點閱數",
					"挑戰名稱:"+p_Challenge_Out_Struct.m_String_challengeName,
					"從挑戰列表-我的挑戰");
			
			// Kept so onActivityResult can update this challenge with the detail screen's result.
			m_COut_Struct_tmp = p_Challenge_Out_Struct;

			Bundle i_Bundle = new Bundle();

			i_Bundle.putInt("MyALL", 1);
			i_Bundle.putSerializable("Challenge_Out_Struct",
					p_Challenge_Out_Struct);

			Intent i_Intent = new Intent();
			i_Intent.setClass(m_Context, ChallengeFragmentInsideAcitivity.class);
			i_Intent.putExtras(i_Bundle);

			startActivityForResult(i_Intent, Type_RequestCode);
		}
	}

	@Override
	public void itf_ChallengePerson(final HashMap<String, Integer> p_person) {
		// The reply can arrive after the fragment is detached; getActivity is then null and the
		// reply is dropped.
		Activity i_Activity = getActivity();
		if (i_Activity == null) {
			return;
		}
		i_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty map leaves the adapter untouched, and a guid missing from the map keeps
				// its old count. Example: with range 3 to 6 and a list of 5, only rows 3 and 4 are
				// checked.
				if (p_person.size() > 0) {
					ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
					m_CDataCount.cls_getMyChallengeData(i_ArrayList);
					for (int i = m_int_firstPosition; i <= m_int_lastPosition; i++) {
						if (i_ArrayList.size() > i) {
							if (p_person.get(i_ArrayList.get(i).m_String_challengeGuid) != null) {
								i_ArrayList.get(i).m_int_joinPersonSize = (Integer) p_person
										.get(i_ArrayList.get(i).m_String_challengeGuid);
							}

						}
					}
					m_MyAndAll_baseAdapter.cls_setData(i_ArrayList);
					m_MyAndAll_baseAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		// Image downloads for the visible rows are requested on every state change, not only on
		// idle.
		m_MyAndAll_baseAdapter.cls_downlaodImage(view.getFirstVisiblePosition(),
				view.getLastVisiblePosition());

		// 0 is SCROLL_STATE_IDLE.
		if (scrollState == 0) {
			m_boolean_scrolling = false;

			// Query join counts only once scrolling has settled
			m_ListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Example: the list stops, and the user scrolls again after 1 second; onScroll
					// sets the flag again, so this run sends nothing and the next idle schedules a
					// new query.
					if (!m_boolean_scrolling) {
						ArrayList<String> i_list_ChallengeGuid = new ArrayList<String>();
						ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
						m_CDataCount.cls_getMyChallengeData(i_ArrayList);
						m_int_firstPosition = view.getFirstVisiblePosition();
						m_int_lastPosition = view.getLastVisiblePosition();

						for (int i = view.getFirstVisiblePosition(); i <= view
								.getLastVisiblePosition(); i++) {
							if (i_ArrayList.size() > i) {
								i_list_ChallengeGuid.add(i_ArrayList.get(i).m_String_challengeGuid);
							}

						}
						m_Challenge_QueryAllChallengePerson_api
								.cls_sendChallengeData(i_list_ChallengeGuid);
					}
				}
			}, 2000);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		m_boolean_scrolling = true;
		if (m_MyAndAll_baseAdapter != null) {
			m_MyAndAll_baseAdapter.cls_downlaodImage(
					view.getFirstVisiblePosition(),
					view.getLastVisiblePosition());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 and 2 both copy the extras back, but only code 1 can update the adapter.
		if (requestCode == Type_RequestCode) {
			if (resultCode == 1) {
				if (data != null) {
					cls_changeChallengePack(data, resultCode);
				}

			} else if (resultCode == 2) {

				if (data != null) {
					cls_changeChallengePack(data, resultCode);
				}
			}

			// 直接跳到【地圖】頁
			if (data != null && data.getExtras().getBoolean("challenge")) {
				// Runs only when both sport activities exist. It stores the saved best sport index
				// (default 0) as the current sport type, using commit so the value is written
				// before setShowSportType is called. It then opens the map menu on tab 1.
				if (SportStartActivity
						.getInstance() != null
						&& MySportActivity.getInstance() != null) {
					final int TAB_SPORT_MAP = 1;
					int nSportTypeIndex = m_Context.getSharedPreferences(
							"Target_PREF", Activity.MODE_PRIVATE)
							.getInt("Target Best Sport", 0);

					SharedPreferences settings = m_Context.getSharedPreferences(
							"Sport_Type_PREF", Context.MODE_PRIVATE);
					settings.edit()
							.putInt("sport type index", nSportTypeIndex)
							.commit();

					SportStartActivity.getInstance().setShowSportType();
					MySportActivity.getInstance().startMapMenu();
					MySportActivity.getInstance().setCurrentTab(TAB_SPORT_MAP);
				}
			}
		}

	}

	/**
	 * After 300 ms, records the visible range and sends the guids of the visible rows. Unlike the
	 * scroll path there is no per-row size check; the outer test that the last visible index is
	 * below the list size keeps every get in range.
	 */
	public void cls_queryPerson() {
		m_ListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> i_list_ChallengeGuid = new ArrayList<String>();
				ArrayList<Challenge_Out_Struct> i_ArrayList = new ArrayList<Challenge_Out_Struct>();
				m_CDataCount.cls_getMyChallengeData(i_ArrayList);
	              if (i_ArrayList.size() > 0
						&& m_ListView.getLastVisiblePosition() < i_ArrayList.size()) {
					m_int_firstPosition = m_ListView.getFirstVisiblePosition();
					m_int_lastPosition = m_ListView.getLastVisiblePosition();
					for (int i = m_ListView.getFirstVisiblePosition(); i <= m_ListView
							.getLastVisiblePosition(); i++) {
						i_list_ChallengeGuid.add(i_ArrayList.get(i).m_String_challengeGuid);
					}
	              
					m_Challenge_QueryAllChallengePerson_api
							.cls_sendChallengeData(i_list_ChallengeGuid);
				}
			}
		}, 300);
	}	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets the context used by cls_findView and the load thread, so it must run before
		// onCreateView.
		m_Context = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is set before the thread starts, so a quick second resume cannot start a second
		// load.
		if (!m_boolean) {
			m_boolean = true;
			new Thread() {
				public void run() {
					// Without network, neither the database load nor the server query runs.
					if (Util.cls_haveNet(m_Context, false)) {
						ArrayList<Integer> i_ArrayList = new ArrayList<Integer>();
						ArrayList<Challenge_Out_Struct> i_AOut_Structs = new ArrayList<Challenge_Out_Struct>();
						cls_getChallengeDataFromSQL(i_ArrayList,
								i_AOut_Structs);

						
							Challenge_QueryAllChallenge_api i_CServer_outside_api = new Challenge_QueryAllChallenge_api(
									m_CDataCount, m_Context);
							i_CServer_outside_api.cls_sendChallengeData();
						
					}
				}

				// Reads every stored row, then closes the table and the helper. Only when rows
				// exist are they saved as both origin and current data.
				private void cls_getChallengeDataFromSQL(
						ArrayList<Integer> i_ArrayList,
						ArrayList<Challenge_Out_Struct> i_AOut_Structs) {
					Challenge_Sql m_Challenge_Sql = new Challenge_Sql(
							m_Context);
					SqlTable_Challenge m_SqlTable_Challenge = new SqlTable_Challenge(
							m_Challenge_Sql);

					m_SqlTable_Challenge.cls_getAllData(i_AOut_Structs);
					m_SqlTable_Challenge.cls_closeDb();
					m_Challenge_Sql.close();
					if (i_AOut_Structs.size() > 0) {
						m_CDataCount.cls_saveOriginData(i_AOut_Structs);
						m_CDataCount.cls_setData(i_AOut_Structs);
					}
				}
			}.start();
		}
		
		// Join counts are re-queried on every resume, even when no load starts.
		cls_queryPerson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain android.R.id.list and R.id.TextView01, which cls_findView looks
		// up.
		return cls_inflateAndSetupView(inflater, container, savedInstanceState,
				R.layout.view_challenge_myall);
	}

}
