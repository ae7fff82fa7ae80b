/*
 * Lets the user choose which sport types to filter challenges by, then returns that choice to the
 * caller. The caller passes the candidate sport IDs under "SportAll". The IDs picked last time are
 * read back from the "challenge_filter" preference set, so those rows start checked. AdapterSearch
 * draws one row per ID and holds the selection list, which row taps change. The confirm button
 * saves the selection, returns it under "SportAll" with result code 1 and closes the screen. The
 * two headers show or hide their sections.
 */
package com.solnonia.challenge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 挑戰-搜尋部分
 * 
 * 
 */
public class Challenge_OutSearchActivity extends Activity {

	// ListView
	private ListView m_ListView_sport;
	// RelativeLayout
	private RelativeLayout m_RLayout_allSport,m_RLayout_allChallenge;
	// LinearLaout
	private LinearLayout m_Layout_showChallenge;
	// TextView
	private TextView m_TView_allSportUpOrDonw,m_TView_allChallengeUpOrDonw,m_TView_sure;
	
	
	
	/**
	 * Holds both the row IDs and the selected IDs. It is created in cls_findView, so it is null
	 * until that runs.
	 */
	private AdapterSearch m_AdapterSearch;
	
	/**
	 * Sport type IDs received from the caller. Each one becomes one list row.
	 */
	private ArrayList<Integer> m_ArrayList = new ArrayList<Integer>();//運動資料
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_challenge_out_search_older);
		
		// Must run before any preference is read in cls_getAllChild or written by the confirm
		// click.
		MySharedPreferences.init(this, "challenge_search");
		//Google Analytics
		Util.cls_gaOpen(this);
		
		// Order matters: cls_findView creates the adapter, cls_getBundle fills m_ArrayList, and
		// cls_getAllChild hands both lists to the adapter. Swapping the order would leave the
		// adapter null or empty.
		this.cls_findView();
		this.cls_getBundle();
		this.cls_getAllChild();
	} 
	
	private void cls_getBundle() {
		//接收資料
		Intent i_Intent = getIntent();
		Bundle i_Bundle =i_Intent.getExtras();
		if(i_Bundle!=null){
			m_ArrayList.addAll(i_Bundle.getIntegerArrayList("SportAll"));
			i_Bundle.clear();
		}
	}

	/**
	 * 
	 * 撈出所有資料
	 * 
	 */
	private void cls_getAllChild() {
		//讀取使用者篩選資料
		ArrayList<Integer> i_tempList = new ArrayList<Integer>();
		// IDs are stored as strings because the preference holds a string set, so "3" is parsed
		// back to 3. A non-numeric entry would throw NumberFormatException here.
		Set<String> i_set =MySharedPreferences.getStringSet("challenge_filter", new HashSet<String>());
		for (String i_String : i_set) {
			i_tempList.add(Integer.valueOf(i_String));
		}
		//寫入選取的資料
		this.m_AdapterSearch.cls_setCheackSearchData(i_tempList);
		//寫入運動資料
		this.m_AdapterSearch.cls_setData(this.m_ArrayList);
		this.m_AdapterSearch.notifyDataSetChanged();
	}
	
	private void cls_findView() {
		m_AdapterSearch = new AdapterSearch(this);
		//找出UI
		this.m_ListView_sport = (ListView)this.findViewById(R.id.listView01);
		this.m_RLayout_allSport = (RelativeLayout)this.findViewById(R.id.RelativeLayout01);
		this.m_RLayout_allChallenge = (RelativeLayout)this.findViewById(R.id.RelativeLayout02);
		this.m_Layout_showChallenge =(LinearLayout)this.findViewById(R.id.LinearLayout02);
		this.m_TView_allSportUpOrDonw = (TextView)this.findViewById(R.id.TextView02);
		this.m_TView_allChallengeUpOrDonw = (TextView)this.findViewById(R.id.TextView04);
		this.m_TView_sure = (TextView)this.findViewById(R.id.TextView05);
		//設定監聽
		this.m_TView_sure.setOnClickListener(this.click_type);
		// One listener serves all three views and branches on the view id.
		this.m_RLayout_allSport.setOnClickListener(this.click_type);
		this.m_RLayout_allChallenge.setOnClickListener(this.click_type);
		//設定Adapter
		this.m_ListView_sport.setAdapter(this.m_AdapterSearch);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 
	 * 顯示內容
	 * 
	 */
	private View.OnClickListener click_challenge = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.findViewById(R.id.TextView06) instanceof TextView){
				if(((TextView)v.findViewById(R.id.TextView06)).getText().equals("v")){
					((TextView)v.findViewById(R.id.TextView06)).setText("");
				}else{
					((TextView)v.findViewById(R.id.TextView06)).setText("v");
				}
			}
		}
	};
	/**
	 * 
	 * 點擊處理
	 * 
	 */
	private View.OnClickListener click_type = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int i_int_id = v.getId();
			
			// Each header toggles its section. It shows ▲ when the section is hidden and ▼ when it
			// is shown.
			if(i_int_id==m_RLayout_allChallenge.getId()){//挑戰
				if(m_Layout_showChallenge.getVisibility()==View.VISIBLE){
					m_TView_allChallengeUpOrDonw.setText("▲");
					m_Layout_showChallenge.setVisibility(View.GONE);
				}else{
					m_TView_allChallengeUpOrDonw.setText("▼");
					m_Layout_showChallenge.setVisibility(View.VISIBLE);
				}
			}else if(i_int_id==m_RLayout_allSport.getId()){//運動
				if(m_ListView_sport.getVisibility()==View.VISIBLE){
					m_TView_allSportUpOrDonw.setText("▲");
					m_ListView_sport.setVisibility(View.GONE);
				}else{
					m_TView_allSportUpOrDonw.setText("▼");
					m_ListView_sport.setVisibility(View.VISIBLE);
				}
			}else if(i_int_id==m_TView_sure.getId()){//確定搜尋
				//取得挑選的運動類型
				ArrayList<Integer> i_ArrayList = m_AdapterSearch.cls_getCheckSearchData();
				//建立搜尋字類型
				ArrayList<String> i_filterArrayLis = new ArrayList<String>();
				for (int i = 0; i < i_ArrayList.size(); i++) {
					// Each ID is stored as its decimal string, for example 3 becomes "3", which
					// cls_getAllChild parses back on the next visit. Each selected sport is also
					// sent as an analytics event, using its name for both the action and the
					// label.
					i_filterArrayLis.add(""+String.valueOf(i_ArrayList.get(i)));
					Util.cls_gaTrack("挑戰-篩選", MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(i_ArrayList.get(i))),
							MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(i_ArrayList.get(i))));
				}
				//紀錄資料
				MySharedPreferences.setStringSet("challenge_filter", i_filterArrayLis);
				//傳送資料
				Bundle i_Bundle = new Bundle();
				i_Bundle.putIntegerArrayList("SportAll", i_ArrayList);
				
				Intent i_Intent = new Intent();
				i_Intent.putExtras(i_Bundle);
				// Result code 1, with the selection under the same "SportAll" key this screen
				// reads its input from.
				setResult(1, i_Intent);
				finish();
			}
		}
	};
	
	/**
	 * 
	 * 顯示運動項目
	 * 
	 */
	class AdapterSearch extends BaseAdapter{
		private LayoutInflater mm_Inflater;
		/**
		 * Points at the holder of the row being bound. getView resets it on every call before use.
		 */
		private ViewHolder mm_holder;
		private ArrayList<Integer> mm_ArrayList = new ArrayList<Integer>();
		private ArrayList<Integer> mm_ArrayListTmp = new ArrayList<Integer>();

		public AdapterSearch(Context context){
			this.mm_Inflater = LayoutInflater.from(context);
		}
		/**
		 * 
		 * 取得選取的運動項目
		 * 
		 * @return 選取的運動項目
		 */
		public ArrayList<Integer> cls_getCheckSearchData(){
			return mm_ArrayListTmp;
		}
		/**
		 * 
		 * 設定選取的運動項目
		 * 
		 * @param p_list 選取的運動項目
		 */
		public void cls_setCheackSearchData(ArrayList<Integer> p_list){
			// The IDs are copied into the adapter's own list, so later taps do not change the list
			// the caller passed in.
			mm_ArrayListTmp.clear();
			mm_ArrayListTmp.addAll(p_list);
		}
		/**
		 * 
		 * 設定運動項目
		 * 
		 * @param p_ArrayList 運動項目
		 */
		public void cls_setData(ArrayList<Integer> p_ArrayList){
			mm_ArrayList.clear();
			mm_ArrayList.addAll(p_ArrayList);
		}
		/**
		 * 
		 * 找物件
		 * 
		 */
		@SuppressLint("InflateParams") 
		private View cls_findView(View p_View){
			// The incoming view is ignored and a new row is always inflated. The holder goes into
			// the tag so recycled rows can skip the view lookups.
			p_View = mm_Inflater.inflate(R.layout.view_challenge_search_icon_older, null);
			//UI
			this.mm_holder = new ViewHolder();
			this.mm_holder.m_RelativeLayout_content = (RelativeLayout)p_View.findViewById(R.id.RelativeLayout01);
			this.mm_holder.m_TextView_sportName	=(TextView)p_View.findViewById(R.id.TextView05);
			this.mm_holder.m_ImageView_sportIcon = (ImageView)p_View.findViewById(R.id.imageView1);
			this.mm_holder.m_CheckBox = (CheckBox)p_View.findViewById(R.id.checkBox01);
			//監聽
			this.mm_holder.m_RelativeLayout_content.setOnClickListener(this.click_content);
			p_View.setTag(mm_holder);
			return p_View;
		}
		
		@Override
		public int getCount() {
			return this.mm_ArrayList.size();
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
			if(convertView==null){
				convertView=cls_findView(convertView);
			}else{
				this.mm_holder = (ViewHolder)convertView.getTag();
			}
			//取得陣列長度
			int i_int_size = this.mm_ArrayList.size();
			if(i_int_size>position){
				//設定資料
				this.mm_holder.m_ImageView_sportIcon.setImageResource(com.ixvinix.mhealth.activity.MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(this.mm_ArrayList.get(position)))));
				this.mm_holder.m_TextView_sportName.setText(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(this.mm_ArrayList.get(position))));
				//是否被選取
				if(this.mm_ArrayListTmp.indexOf(this.mm_ArrayList.get(position))<0){
					this.mm_holder.m_CheckBox.setChecked(false);
				}else{
					this.mm_holder.m_CheckBox.setChecked(true);
				}
				// The position is stored as a string, so click_content can map the tap to an ID.
				// For example, position 2 is stored as "2", parsed back to 2, and then
				// mm_ArrayList.get(2) gives the ID.
				this.mm_holder.m_RelativeLayout_content.setTag(""+position);
			}
			return convertView;
		}
		
		private View.OnClickListener click_content = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row with no tag falls back to position 0.
				int i_int_index = 0;
				if(v.getTag()!=null){
					i_int_index = Integer.parseInt(""+v.getTag()); 
				}
				int i_int_sportType = mm_ArrayList.get(i_int_index);
				// The search starts at the tapped content layout and finds the checkbox inside it.
				if(v.findViewById(R.id.checkBox01) instanceof CheckBox){
					CheckBox i_CheckBox =(CheckBox)v.findViewById(R.id.checkBox01);
					// Checked means the ID is removed and the box unchecked. Unchecked means the
					// ID is added only if absent, so the list never holds duplicates.
					if(i_CheckBox.isChecked()==true){
						if(mm_ArrayListTmp.indexOf(i_int_sportType)>=0){
							// Integer.valueOf makes remove work by value. remove(int) would remove
							// by index instead.
							mm_ArrayListTmp.remove(Integer.valueOf(i_int_sportType));
						}
						i_CheckBox.setChecked(false);
					}else{
						if(mm_ArrayListTmp.indexOf(i_int_sportType)<0){
							mm_ArrayListTmp.add(i_int_sportType);
						}
						i_CheckBox.setChecked(true);
					}
				}
			}
		};
		/**
		 * 
		 * 物件
		 * 
		 */
		class ViewHolder{
			TextView m_TextView_sportName;//運動名稱
			ImageView m_ImageView_sportIcon;//運動圖示
			CheckBox m_CheckBox;
			RelativeLayout m_RelativeLayout_content;//按鈕
		}
	}
}
