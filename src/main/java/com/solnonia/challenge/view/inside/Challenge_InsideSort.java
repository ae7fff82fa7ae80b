/*
 * Shows a challenge's ranking list inside a ListFragment, either as an all/friends ranking or as a
 * three-tab group ranking, chosen by the challenge's isGroup flag. The host must call
 * cls_intoClass before the view is created, then call cls_getChallengeSort or
 * cls_getChallengeSortGroup to start a fetch on a background thread through one of two ranking API
 * objects. Those objects call back into itf_ChallengeSort or itf_ChallengeSortGroup, which move
 * the work to the main thread and hand the lists to the inner adapter. The adapter keeps the all
 * list and the friend list, and copies one of them into the list it displays. Scrolling triggers
 * avatar downloads for the visible rows, and tapping a row opens another activity for that person.
 */
package com.solnonia.challenge.view.inside;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.challenge.Challenge_InsideSort_Struct;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.api.Challenge_SortGroup_api;
import com.solnonia.challenge.api.Challenge_Sort_api;
import com.solnonia.challenge.api.ITF_ChallengeSort;
import com.solnonia.challenge.api.ITF_ChallengeSortGroup;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;

import java.util.ArrayList;

/**
 * Serves as its own scroll listener and as the callback target for both ranking APIs. Each
 * callback passes its view work to the main thread through post or runOnUiThread before it touches
 * any widget.
 */
public class Challenge_InsideSort extends ListFragment implements AbsListView.OnScrollListener, ITF_ChallengeSort, ITF_ChallengeSortGroup {

	private LinearLayout m_LinearLayout_friend;
	private TextView m_TextView_all;
	private TextView m_TextView_meAndFriend;
	private TextView m_TextView_selfRank;
	private LinearLayout m_LinearLayoutGroup;
	private LinearLayout m_LinearLayoutNoGroup;
	private TextView m_TextViewGroupRank;
	private TextView m_TextViewGroupMy;
	private TextView m_TextViewGroupAll;
	private TextView m_TextView_noGrade;
	private ListView m_ListView;
	private Context m_Context;
	/**
	 * Created in cls_findView, so it is null until onCreateView has run; onScroll checks for that.
	 */
	private Challenge m_Challenge_Adapter;
	/**
	 * Set only by cls_intoClass. Its isGroup, challengeGuid, groupId, challengeTypeId and routeID
	 * strings drive the layout choice, the request arguments and the score formatting.
	 */
	private Challenge_Out_Struct m_COut_Struct;
	private Challenge_Sort_api m_Sort_api;
	private Challenge_SortGroup_api m_SortGroup_api;
	/**
	 * Only element 0 is ever read. A value of 0 hides the friend tab strip, and any other value
	 * shows it.
	 */
	private int[] m_int_class;
	/**
	 * Chooses which cached group list is read or fetched. Any value other than 0 or 1 takes the
	 * branch used for 2.
	 */
	private int m_int_groupType=0;//0:依名次,1:依團隊,2:依全部
	
	/**
	 * Must be called before onCreateView, because cls_findView dereferences m_COut_Struct, and
	 * before either fetch method, because both read m_int_class[0]. Both arguments are kept by
	 * reference.
	 */
	public void cls_intoClass(int[] p_int_class ,Challenge_Out_Struct i_MyAndAll_data){
		m_int_class = p_int_class;
		m_COut_Struct = i_MyAndAll_data;
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here so that the API objects and the adapter built during onCreateView have a
		// context; onAttach runs before onCreateView.
		m_Context = getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return cls_inflateAndSetupView(inflater, container, savedInstanceState,
				R.layout.view_challenge_inside_sort_older);
	}

	private View cls_inflateAndSetupView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, int P_int_layoutID) {
		// attachToRoot is false because the fragment returns the view and its container adds it.
		View layout = inflater.inflate(P_int_layoutID, container, false);
		cls_findView(layout);
		return layout;
	}
	
	private void cls_findView(View p_View) {
		// A fresh pair of API objects is built on every view creation. Each one gets this fragment
		// as its callback, so results land in the itf_ methods below.
		m_Sort_api = new Challenge_Sort_api(m_Context);
		m_Sort_api.cls_setInterface(this);
		m_SortGroup_api = new Challenge_SortGroup_api(m_Context);
		m_SortGroup_api.cls_setInterface(this);
		m_LinearLayoutGroup = (LinearLayout) p_View.findViewById(R.id.LinearLayoutGroup);
		m_LinearLayoutNoGroup = (LinearLayout) p_View.findViewById(R.id.LinearLayoutNoGroup);
		m_TextView_all = (TextView) p_View.findViewById(R.id.TextView01);
		m_TextView_meAndFriend = (TextView) p_View.findViewById(R.id.TextView02);
		m_TextView_noGrade = (TextView) p_View.findViewById(R.id.TextView03);
		m_LinearLayout_friend = (LinearLayout) p_View.findViewById(R.id.LinearLayout03);
		m_TextViewGroupRank = (TextView) p_View.findViewById(R.id.TextView07);
		m_TextViewGroupMy = (TextView) p_View.findViewById(R.id.TextView08);
		m_TextViewGroupAll = (TextView) p_View.findViewById(R.id.TextView09);
		
		m_TextViewGroupRank.setOnClickListener(click_sortAllAndMe);
		m_TextViewGroupMy.setOnClickListener(click_sortAllAndMe);
		m_TextViewGroupAll.setOnClickListener(click_sortAllAndMe);
		m_TextView_all.setOnClickListener(click_sortAllAndMe);
		m_TextView_meAndFriend.setOnClickListener(click_sortAllAndMe);
		
		m_TextView_selfRank = (TextView) p_View.findViewById(R.id.TextView04);
		
		// Only the exact string "Y" selects the three-tab group strip; any other value selects the
		// all/friends strip. A null flag would throw here.
		if(m_COut_Struct.m_String_isGroup.equals("Y")){
			m_LinearLayoutNoGroup.setVisibility(View.GONE);
			m_LinearLayoutGroup.setVisibility(View.VISIBLE);
		}else{
			m_LinearLayoutGroup.setVisibility(View.GONE);
			m_LinearLayoutNoGroup.setVisibility(View.VISIBLE);
		}
		
		
		// ListFragment binds setListAdapter to the view with id android.R.id.list, so the layout
		// must contain it.
		m_ListView = (ListView) p_View.findViewById(android.R.id.list);
		m_ListView.setVisibility(View.VISIBLE);
		m_ListView.setOnScrollListener(this);
		

		// Starts empty. Rows appear only after a callback or cls_reSetSortDate feeds it data.
		m_Challenge_Adapter = new Challenge(m_Context);
		setListAdapter(m_Challenge_Adapter);
	}
	
	/**
	 * Empties the cached group lists, so the next cls_getChallengeSortGroup finds no cache and
	 * goes back to the server.
	 */
	public void cls_reSetSort(){
		if(m_SortGroup_api != null)
			m_SortGroup_api.clearAllList();
	}

	/**
	 * Sets the friend strip's visibility, then runs the requests on a new thread. Whether the
	 * friend request or cls_sendMySort runs depends only on the boolean that
	 * cls_getServerReturnAll returns.
	 */
	public void cls_getChallengeSort(){
		if(m_int_class[0]==0){
			if(m_LinearLayout_friend != null)
				m_LinearLayout_friend.setVisibility(View.GONE);
		}else{
			if(m_LinearLayout_friend != null)
				m_LinearLayout_friend.setVisibility(View.VISIBLE);
		}
		
		new Thread(){
			public void run() {
				if(m_Sort_api.cls_getServerReturnAll()){
					m_Sort_api.cls_getServerReturnOkFriend();
				}else{
					m_Sort_api.cls_sendMySort(m_COut_Struct.m_String_challengeGuid);
				}
			};
		}.start();
	}
	
	/**
	 * Hides the list, then either redisplays cached rows or fetches them. For example, the first
	 * tap on the tab for type 1 finds cls_getInGroup empty and calls cls_sendRank(guid, 1,
	 * groupId). After the results have arrived, a later return to that tab finds the list
	 * non-empty and goes straight to cls_reSetSortDate(1) with no network call.
	 */
	public void cls_getChallengeSortGroup(){
		m_ListView.setVisibility(View.GONE);
		
		// When m_int_class[0] is 0, the tab highlight and m_int_groupType are forced back to the
		// rank tab (type 0). This also undoes a tab click that called this method.
		if(m_int_class[0]==0){
			if(m_LinearLayout_friend != null){
				m_TextViewGroupRank.setTextColor(Color.parseColor("#ffffff"));
				m_TextViewGroupMy.setTextColor(Color.parseColor("#000000"));
				m_TextViewGroupAll.setTextColor(Color.parseColor("#000000"));
				m_TextViewGroupRank.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline);
				m_TextViewGroupMy.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline);
				m_TextViewGroupAll.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline);
				m_int_groupType = 0;
				
				m_LinearLayout_friend.setVisibility(View.GONE);
			}
		}else{
			if(m_LinearLayout_friend != null)
				m_LinearLayout_friend.setVisibility(View.VISIBLE);
		}
		
		// Stays true only when the cache for the current type is empty. Type 2 and any other value
		// check cls_getAll.
		boolean i_boolean_sendRank = true;
		if(m_int_groupType == 0){
			if(m_SortGroup_api.cls_getGroup().size() > 0)
				i_boolean_sendRank = false;
		}else if(m_int_groupType == 1){
			if(m_SortGroup_api.cls_getInGroup().size() > 0)
				i_boolean_sendRank = false;
		}else if(m_SortGroup_api.cls_getAll().size() > 0){
			i_boolean_sendRank = false;
		}
		
		
		if(i_boolean_sendRank){
			new Thread(){
				public void run() {
					// m_int_groupType is read when the thread runs, not when it is created, so a
					// tab change in between sends the newer type.
					m_SortGroup_api.cls_sendRank(m_COut_Struct.m_String_challengeGuid ,m_int_groupType ,m_COut_Struct.m_String_groupId);
				};
			}.start();
		}else{
			cls_reSetSortDate(m_int_groupType);
		}
		
	}
	
	/**
	 * Rebuilds the view from cached group lists without a network call. Each branch hands the
	 * adapter the list for p_type and switches between the no-data label and the list. It then
	 * shows the caller's rank as "排名:" plus the number, or makes the rank view INVISIBLE when that
	 * entry is null, so the space is kept.
	 */
	private void cls_reSetSortDate(int p_type){
		
		if(p_type ==0){
			
			m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getGroup());
			
			if(m_SortGroup_api.cls_getGroup().size()==0){
				
				m_TextView_noGrade.setVisibility(View.VISIBLE);
				m_ListView.setVisibility(View.GONE);
			}else{
				m_TextView_noGrade.setVisibility(View.GONE);
				m_ListView.setVisibility(View.VISIBLE);
			} 
			
			//顯示自已排名
			if(m_SortGroup_api.getMySort_Group() != null){
				m_TextView_selfRank.setText("排名:" + m_SortGroup_api.getMySort_Group().m_String_number);
				m_TextView_selfRank.setVisibility(View.VISIBLE);
			}else{
				m_TextView_selfRank.setVisibility(View.INVISIBLE);
			}
			
		}
		else if(p_type==1){
			
			m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getInGroup());
			
			if(m_SortGroup_api.cls_getInGroup().size()==0){
				
				m_TextView_noGrade.setVisibility(View.VISIBLE);
				m_ListView.setVisibility(View.GONE);
			}else{
				m_TextView_noGrade.setVisibility(View.GONE);
				m_ListView.setVisibility(View.VISIBLE);
			} 
			
			//顯示自已排名
			if(m_SortGroup_api.getMySort_InGroup() != null){
				m_TextView_selfRank.setText("排名:" + m_SortGroup_api.getMySort_InGroup().m_String_number);
				m_TextView_selfRank.setVisibility(View.VISIBLE);
			}else{
				m_TextView_selfRank.setVisibility(View.INVISIBLE);
			}
			
		}else{
			
			m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getAll());
			
			if(m_SortGroup_api.cls_getAll().size()==0){
				
				m_TextView_noGrade.setVisibility(View.VISIBLE);
				m_ListView.setVisibility(View.GONE);
			}else{
				m_TextView_noGrade.setVisibility(View.GONE);
				m_ListView.setVisibility(View.VISIBLE);
			} 
			
			//顯示自已排名
			if(m_SortGroup_api.getMySort_all() != null){
				m_TextView_selfRank.setText("排名:" + m_SortGroup_api.getMySort_all().m_String_number);
				m_TextView_selfRank.setVisibility(View.VISIBLE);
			}else{
				m_TextView_selfRank.setVisibility(View.INVISIBLE);
			}
			
		}
		// cls_setDataAll cleared the adapter's displayed list. This posted step refills it from
		// the active source with cls_getShowAllOrFriend and then notifies the ListView.
		m_TextView_all.post(new Runnable() {
			
			@Override
			public void run() {
				m_Challenge_Adapter.cls_getShowAllOrFriend();
				m_Challenge_Adapter.notifyDataSetChanged();
				m_ListView.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	@Override
	public void itf_ChallengeSortGroup(final int p_int_type) {
		if(p_int_type==3){
			this.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//顯示自已排名
					if(m_SortGroup_api.getMySort() != null){
						m_TextView_selfRank.setText("排名:" + m_SortGroup_api.getMySort().m_String_number);
						m_TextView_selfRank.setVisibility(View.VISIBLE);
					}else{
						m_TextView_selfRank.setVisibility(View.INVISIBLE);
					}
				}
			});
			
		}else{
			// Posting through a view runs the block on the main thread, where the adapter and the
			// widgets may be changed.
			m_TextView_all.post(new Runnable() {
				
				@Override
				public void run() {
					
					if(p_int_type==0){
						m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getGroup());
						if(m_SortGroup_api.cls_getGroup().size()==0){
							m_TextView_noGrade.setVisibility(View.VISIBLE);
						}else{
							m_TextView_noGrade.setVisibility(View.GONE);
							m_ListView.setVisibility(View.VISIBLE);
						}
					}else if(p_int_type==1){
						m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getInGroup());
						if(m_SortGroup_api.cls_getInGroup().size()==0){
							m_TextView_noGrade.setVisibility(View.VISIBLE);
						}else{
							m_TextView_noGrade.setVisibility(View.GONE);
							m_ListView.setVisibility(View.VISIBLE);
						}
					}else{
						m_Challenge_Adapter.cls_setDataAll(m_SortGroup_api.cls_getAll());
						if(m_SortGroup_api.cls_getAll().size()==0){
							m_TextView_noGrade.setVisibility(View.VISIBLE);
						}else{
							m_TextView_noGrade.setVisibility(View.GONE);
							m_ListView.setVisibility(View.VISIBLE);
						}
					} 
					// The return value is ignored; the call is made for its side effect of
					// refilling the displayed list from the active source.
					m_Challenge_Adapter.cls_getShowAllOrFriend();
					m_Challenge_Adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * ListView calls this on layout and on each scroll step. Each call asks the adapter to start
	 * avatar downloads for the rows now on screen, and the adapter skips rows that already have an
	 * image or a request in flight.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if(m_Challenge_Adapter!= null){
			m_Challenge_Adapter.cls_downlaodImage(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
		}
		
	}
	
	@Override
	public void itf_ChallengeSort(int p_type) {
		
		if(p_type==0){
			m_TextView_all.post(new Runnable() {
				
				@Override
				public void run() {
					m_Challenge_Adapter.cls_setDataAll(m_Sort_api.cls_getAll());
					if(!m_Challenge_Adapter.cls_getShowAllOrFriend()){
						m_Challenge_Adapter.notifyDataSetChanged();
					}
				}
			});
			
		}else if(p_type==1){
			
			this.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//顯示自已排名
					if(m_Sort_api.getMySort() != null){
						m_TextView_selfRank.setText("排名:" + m_Sort_api.getMySort().m_String_number);
						m_TextView_selfRank.setVisibility(View.VISIBLE);
					}else{
						m_TextView_selfRank.setVisibility(View.GONE);
					}
				}
			});
		}else if(p_type==2){
			m_TextView_all.post(new Runnable() {
				
				@Override
				public void run() {
					m_Challenge_Adapter.cls_setDataFriend(m_Sort_api.cls_getFriend());
					if(m_Challenge_Adapter.cls_getShowAllOrFriend()){
						m_Challenge_Adapter.notifyDataSetChanged();
					}
				}
			});
			
		}
	}

	/**
	 * One listener serves all five tabs and tells them apart by view id. The chosen tab gets white
	 * text and the gray_whiteline drawable, and the others get black text and white_grayline. The
	 * two plain tabs switch the adapter between the all and friend lists. The three group tabs set
	 * m_int_groupType to 0, 1 or 2 and reload through cls_getChallengeSortGroup.
	 */
	private View.OnClickListener click_sortAllAndMe = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final int i_int_id = v.getId();
		
			if(i_int_id == m_TextView_all.getId()){
            	m_TextView_all.setTextColor(Color.parseColor("#ffffff"));
    			m_TextView_meAndFriend.setTextColor(Color.parseColor("#000000"));
    			m_TextView_all.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline);
    			m_TextView_meAndFriend.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline);
    			m_Challenge_Adapter.cls_showData(false);
    			m_TextView_noGrade.setVisibility(View.GONE);
            }
            else if(i_int_id == m_TextView_meAndFriend.getId()){
            	m_TextView_all.setTextColor(Color.parseColor("#000000"));
    			m_TextView_meAndFriend.setTextColor(Color.parseColor("#ffffff"));
    			m_TextView_all.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline);
    			m_TextView_meAndFriend.setBackgroundResource(R.drawable.shape_right_rectangle_gray_whiteline);
    			m_Challenge_Adapter.cls_showData(true);
    			// The no-data label is only shown here. It is not hidden when the friend list has
    			// entries.
    			if(m_Challenge_Adapter.cls_getFriendSize() == 0){
    				m_TextView_noGrade.setVisibility(View.VISIBLE);
    			}
            }
			else if(i_int_id== m_TextViewGroupRank.getId()){
            	m_TextViewGroupRank.setTextColor(Color.parseColor("#ffffff"));
            	m_TextViewGroupMy.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupAll.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupRank.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline);
            	m_TextViewGroupMy.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline);
            	m_TextViewGroupAll.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline);
            	m_int_groupType = 0;
            	cls_getChallengeSortGroup();
            }
            else if(i_int_id == m_TextViewGroupMy.getId()){
            	m_TextViewGroupRank.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupMy.setTextColor(Color.parseColor("#ffffff"));
            	m_TextViewGroupAll.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupRank.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline);
            	m_TextViewGroupMy.setBackgroundResource(R.drawable.shape_center_rectangle_gray_whiteline);
            	m_TextViewGroupAll.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline);
            	m_int_groupType = 1;
            	cls_getChallengeSortGroup();
            }
            else if(i_int_id == m_TextViewGroupAll.getId()){
            	m_TextViewGroupRank.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupMy.setTextColor(Color.parseColor("#000000"));
            	m_TextViewGroupAll.setTextColor(Color.parseColor("#ffffff"));
            	m_TextViewGroupRank.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline);
            	m_TextViewGroupMy.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline);
            	m_TextViewGroupAll.setBackgroundResource(R.drawable.shape_right_rectangle_gray_whiteline);
            	m_int_groupType = 2;
            	cls_getChallengeSortGroup();
            }
		}
	};
	
	/**
	 * Keeps two source lists, all and friend, plus mm_ArrayList, which is the list actually
	 * displayed and holds a copy of whichever source mm_boolean_showType selects. It also receives
	 * avatar download results as the ITF_ListViewDonwLoadImage callback.
	 */
	class Challenge extends BaseAdapter implements ITF_ListViewDonwLoadImage{

		/**
		 * false means the all list is displayed, and true means the friend list.
		 */
		private boolean mm_boolean_showType = false;
		private LayoutInflater mm_Inflater;
		private ArrayList<Challenge_InsideSort_Struct> mm_ArrayList_all = new ArrayList<Challenge_InsideSort_Struct>();
		private ArrayList<Challenge_InsideSort_Struct> mm_ArrayList_friend = new ArrayList<Challenge_InsideSort_Struct>();
		private ArrayList<Challenge_InsideSort_Struct> mm_ArrayList = new ArrayList<Challenge_InsideSort_Struct>();
		/**
		 * Reused for every row. cls_checkCallengeType fills it, and getView reads it straight
		 * after, so it only holds the text of the row currently being bound.
		 */
		private StringBuffer mm_StringBuffer = new StringBuffer();
		private ListView_DonwloadImage mm_DonwloadImage;
		/**
		 * Maps a displayed row position to the item whose avatar request is in flight, so one row
		 * is not requested twice. Storing the item itself means a finished download updates the
		 * item that asked for it, even if the displayed list has been rebuilt since.
		 */
		private SparseArray<Challenge_InsideSort_Struct> mm_pending = new SparseArray<Challenge_InsideSort_Struct>();
        public Challenge(Context context){
        	mm_DonwloadImage = new ListView_DonwloadImage();
        	mm_DonwloadImage.cls_setInterface(this);
        	mm_Inflater = LayoutInflater.from(context);
        }
		
		public int cls_getFriendSize(){
			return mm_ArrayList_friend.size();
		}
		
        /**
         * Besides returning the display mode, rebuilds mm_ArrayList from the selected source list.
         * Callers rely on it to repopulate the display after cls_setDataAll has cleared it.
         */
        public boolean cls_getShowAllOrFriend(){
        	mm_ArrayList.clear();
        	if(mm_boolean_showType)
        		mm_ArrayList.addAll(mm_ArrayList_friend);
        	else
        		mm_ArrayList.addAll(mm_ArrayList_all);
        	return mm_boolean_showType;
        }
        
		/**
		 * Does nothing when the mode is already p_showType, so tapping the active tab again causes
		 * no refresh. Otherwise, flipping the flag is the same as setting it to p_showType.
		 */
		public void cls_showData(boolean p_showType){
			if(p_showType != mm_boolean_showType){
				mm_boolean_showType = !mm_boolean_showType;
				mm_ArrayList.clear();
				if(mm_boolean_showType)
					mm_ArrayList.addAll(mm_ArrayList_friend);
				else
					mm_ArrayList.addAll(mm_ArrayList_all);
				this.notifyDataSetChanged();
			}
		}
		
		/**
		 * A null or empty list is ignored, so the previous friend rows survive an empty result.
		 * The display is not touched until cls_getShowAllOrFriend runs.
		 */
		public void cls_setDataFriend(ArrayList<Challenge_InsideSort_Struct> p_ArrayList){
			if(p_ArrayList != null && p_ArrayList.size() > 0){
				mm_ArrayList_friend.clear();
				mm_ArrayList_friend.addAll(p_ArrayList);
			}
		}
		/**
		 * A null or empty list is ignored in the same way. A non-empty list also clears the
		 * displayed list, so getCount returns 0 until cls_getShowAllOrFriend refills it. Every
		 * caller in this class calls that next.
		 */
		public void cls_setDataAll(ArrayList<Challenge_InsideSort_Struct> p_ArrayList){
			if(p_ArrayList != null && p_ArrayList.size() > 0){
				mm_ArrayList.clear();
				mm_ArrayList_all.clear();
				mm_ArrayList_all.addAll(p_ArrayList);
			}
			
		}
		
		/**
		 * Clamps the range to the displayed list. For example, first 3, last 12 and size 10 scan
		 * rows 3 to 9. With an empty list, last becomes -1 and the loop body never runs. A row is
		 * skipped when it already has a bitmap or drawable, was fetched before, or is pending.
		 */
		public void cls_downlaodImage(int p_int_first ,int p_int_last){
			if(p_int_last < 0 || p_int_first < 0){
				return ;
			}
			
			int i_int_size = mm_ArrayList.size();
			
			if(p_int_last >= i_int_size){
				p_int_last = i_int_size - 1;
			}
			
			for(int ii_int_i = p_int_first ; ii_int_i <= p_int_last ; ii_int_i++){
				Challenge_InsideSort_Struct i_CSort_Struct = mm_ArrayList.get(ii_int_i);
				if(i_CSort_Struct.m_Bitmap == null && i_CSort_Struct.m_Drawable == null && !i_CSort_Struct.m_boolean_getPicture && mm_pending.get(ii_int_i) == null){
					mm_pending.put(ii_int_i, i_CSort_Struct);
					// The avatar id comes from the most recently bound holder. Every row inflates
					// the same layout, so the id is the same for all rows.
					mm_DonwloadImage.cls_setImageView(ii_int_i, i_CSort_Struct.m_String_pic, m_ListView, m_Context ,mm_holder.m_ImageView_userIcon.getId());
				}
			}
		}
		
		/**
		 * Points to the holder of the row currently being bound. getView and cls_findView replace
		 * it on each call.
		 */
		private ViewHolder mm_holder;
        @SuppressLint("InflateParams")
        private View cls_findView(View p_View){
        	p_View = mm_Inflater.inflate(R.layout.view_list_challenge_sort, null);
			mm_holder = new ViewHolder();
			mm_holder.m_LinearLayout_content = (LinearLayout) p_View.findViewById(R.id.LinearLayout01);
			mm_holder.m_ImageView_sort = (ImageView) p_View.findViewById(R.id.ImageView01);
			mm_holder.m_TextView_sort = (TextView) p_View.findViewById(R.id.TextView01);
			mm_holder.m_ImageView_userIcon = (ImageView) p_View.findViewById(R.id.ImageView02);
			mm_holder.m_TextView_record = (TextView) p_View.findViewById(R.id.TextView02);
			mm_holder.m_TextView_name = (TextView) p_View.findViewById(R.id.TextView03);
			mm_holder.m_LinearLayout_content.setOnClickListener(click_content);
			p_View.setTag(mm_holder);
			
			return p_View;
        }
        
        @Override
		public void itf_ListViewDonwLoadImage(int p_int_index, Drawable p_Drawable ,Bitmap p_Bitmap) {
			Challenge_InsideSort_Struct i_CSort = mm_pending.get(p_int_index);
			mm_pending.remove(p_int_index);
			if(i_CSort == null)
				return ;
			
			if(p_Drawable != null){
				if(i_CSort.m_Bitmap == null)
					i_CSort.m_Drawable = p_Drawable;
			}else if(p_Bitmap != null){
				if(i_CSort.m_Drawable == null)
					i_CSort.m_Bitmap =  p_Bitmap;
			}
			
			i_CSort.m_boolean_getPicture = true;

			this.notifyDataSetChanged();
		}
        
		@Override
		public int getCount() {
			return mm_ArrayList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = cls_findView(convertView);
			}else{
				mm_holder = (ViewHolder) convertView.getTag();
			}
			
			
			int i_int_size = mm_ArrayList.size();
			if(i_int_size > position){
				Challenge_InsideSort_Struct i_CSort = mm_ArrayList.get(position);
				
				if(i_CSort.m_String_number.equals("1") || i_CSort.m_String_number.equals("2") || i_CSort.m_String_number.equals("3")){
					if(i_CSort.m_String_number.equals("1")) 
						mm_holder.m_ImageView_sort.setImageResource(R.drawable.icon_challege_one);
					else if(i_CSort.m_String_number.equals("2")) 
						mm_holder.m_ImageView_sort.setImageResource(R.drawable.icon_challege_two);
					else
						mm_holder.m_ImageView_sort.setImageResource(R.drawable.icon_challege_three);
					
					mm_holder.m_TextView_sort.setVisibility(View.GONE);
					mm_holder.m_ImageView_sort.setVisibility(View.VISIBLE);
				}else{
					mm_holder.m_ImageView_sort.setVisibility(View.GONE);
					mm_holder.m_TextView_sort.setVisibility(View.VISIBLE);
				}
				
				
			// This is the same condition under which click_content ignores taps: a group challenge
			// with the group tab type at 0. Those rows show no avatar.
			if(m_COut_Struct.m_String_isGroup.equals("Y") && m_int_groupType==0){
				mm_holder.m_ImageView_userIcon.setVisibility(View.GONE);
				}
			else{
				mm_holder.m_ImageView_userIcon.setVisibility(View.VISIBLE);
				
				// The placeholder is set first so that a recycled row does not keep the previous
				// item's avatar while this item's image is not yet downloaded.
				if(i_CSort.m_String_pic == null || i_CSort.m_String_pic.equals("") || (i_CSort.m_Bitmap == null && i_CSort.m_Drawable == null)){
					mm_holder.m_ImageView_userIcon.setImageResource(R.drawable.ic_user);
				}
				
				if(i_CSort.m_Bitmap != null || i_CSort.m_Drawable != null){
					if(i_CSort.m_Bitmap != null){
						mm_holder.m_ImageView_userIcon.setImageBitmap(i_CSort.m_Bitmap);
					}else{
						mm_holder.m_ImageView_userIcon.setImageDrawable(i_CSort.m_Drawable);
					}
				}
			}
			
			
			// Fills mm_StringBuffer, which the next statement reads.
			cls_checkCallengeType(i_CSort);
			
			mm_holder.m_TextView_record.setText(mm_StringBuffer.toString());
			mm_holder.m_TextView_sort.setText(i_CSort.m_String_number);
			mm_holder.m_TextView_name.setText(i_CSort.m_String_name);
			
			// The position is stored as a string, and click_content parses it back with
			// Integer.parseInt.
			mm_holder.m_ImageView_userIcon.setTag(position + "");
			mm_holder.m_LinearLayout_content.setTag(position + "");
			}
			
			
			return convertView;
		}
		
		/**
		 * Builds the record text according to the challenge type, and leaves it empty for unknown
		 * types or a null score. For REACH_DIS, routeID is parsed as an integer threshold. At or
		 * above it, the score goes through switchDate; below it, accValue is shown in kilometres.
		 * For example, accValue 4321 against 5000 gives "4.32公里". Time-based types truncate the
		 * score to whole seconds, so 3725 gives 1 hour, 2 minutes and 5 seconds in the
		 * tv_workout_format_time_3 format.
		 */
		private void cls_checkCallengeType(Challenge_InsideSort_Struct p_CSort){
			// Clears the shared buffer so the previous row's text does not carry over.
			mm_StringBuffer.delete(0, mm_StringBuffer.length());
			
			if(m_COut_Struct.m_String_challengeTypeId.equals("REACH_DIS")){
				int i_int_ref=Integer.parseInt(m_COut_Struct.m_String_routeID);
				if(p_CSort.m_int_accValue>=i_int_ref){
					mm_StringBuffer.append(MySportActivity.getInstance().switchDate(p_CSort.m_String_score));
				}
				else{
					float i_float_acc=(float) p_CSort.m_int_accValue/1000;
					mm_StringBuffer.append("" + String.format("%1$,.2f" ,i_float_acc) + "公里");
				}
			}
			
			
			if(p_CSort.m_String_score != null){
				if(m_COut_Struct.m_String_challengeTypeId.equals("DIS")){
					// DIS scores must be integer strings, because parseInt throws
					// NumberFormatException on anything else. The value is divided by 1000 and
					// formatted with a grouping separator and two decimals, so 1234500 becomes
					// "1,234.50公里" in a locale that uses commas.
					int i_int_sort = Integer.parseInt(p_CSort.m_String_score);
					float i_float = (float)i_int_sort/1000;
					mm_StringBuffer.append("" + String.format("%1$,.2f" ,i_float) + "公里");
				}
				else if(m_COut_Struct.m_String_challengeTypeId.equals("COUNT")){
					mm_StringBuffer.append(p_CSort.m_String_score + "次");
				}else if(m_COut_Struct.m_String_challengeTypeId.equals("TIME")){
					
					int i_int_size = (int)Float.parseFloat(p_CSort.m_String_score);
					mm_StringBuffer.append(String.format(getResources().getString(
							R.string.tv_workout_format_time_3),
							i_int_size / 3600, i_int_size / 60 % 60, i_int_size % 60));
	            	
				}else if(m_COut_Struct.m_String_challengeTypeId.equals("ROUTE")){
		            int i_int_size = (int)Double.parseDouble(p_CSort.m_String_score);
		            	 
		            	mm_StringBuffer.append(String.format(m_Context.getResources().getString(
		    					R.string.tv_workout_format_time_3),
		    					i_int_size / 3600, i_int_size / 60 % 60, i_int_size % 60));
	            	
	            }else if(m_COut_Struct.m_String_challengeTypeId.equals("CALORIE")){
	            	mm_StringBuffer.append(p_CSort.m_String_score + "大卡");
	            }else if(m_COut_Struct.m_String_challengeTypeId.equals("SPLIT_TIME")){
	            	int i_int_size = (int)Double.parseDouble(p_CSort.m_String_score);
	            	mm_StringBuffer.append(String.format(m_Context.getResources().getString(
					R.string.tv_workout_format_time_3),
					i_int_size / 3600, i_int_size / 60 % 60, i_int_size % 60));
	            }
			}
		}
		
		/**
		 * One holder per inflated row, stored in that row's tag.
		 */
		class ViewHolder {
			//-----------------內容-------------------
			LinearLayout m_LinearLayout_content;
			ImageView m_ImageView_sort;
			TextView m_TextView_sort;
			ImageView m_ImageView_userIcon;
			TextView m_TextView_record;
			TextView m_TextView_name;
		}
		
		
		/**
		 * Ignores taps on untagged views and taps on group-tab rows of type 0. Otherwise it checks
		 * the network, then opens SportsBankFragmentAcitivity with the tapped item's guid and name
		 * passed as "guid" and "nickname".
		 */
		private View.OnClickListener click_content = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object i_Object_tag = v.getTag();
				if(i_Object_tag == null)
					return ;
				
				if(m_COut_Struct.m_String_isGroup.equals("Y") && m_int_groupType==0)
					return ;
				
				// Without a network connection a short toast is shown and nothing opens.
				if(!BaseDTO.isInternetConnected(m_Context ,false)){
					Toast.makeText(m_Context, getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
				    return ;
				 }
				// The tag is the position string set in getView. It indexes the displayed list,
				// which is whichever source was active when the row was tapped.
				int i_int_index = Integer.parseInt(i_Object_tag + "");
				Challenge_InsideSort_Struct i_CSort = mm_ArrayList.get(i_int_index);
				
				Bundle i_Bundle = new Bundle();
				i_Bundle.putString("guid", i_CSort.m_String_guid);
				i_Bundle.putString("nickname", i_CSort.m_String_name);
				Intent intent = new Intent();
				intent.setClass(m_Context, SportsBankFragmentAcitivity.class);
	    		intent.putExtras(i_Bundle);
	    		startActivity(intent);
				
			}
			
		};

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
