/*
 * Lists the races a user has added to a personal calendar, filtered by country, city, year, month
 * and a search word. onCreate builds the views and reads calendar races from the shared SQL helper
 * to get year and month choices. It reads location rows for country and city choices, then fills
 * four wheel pickers, and onResume runs the first search. Two panels hold the pickers; tapping the
 * area or year text opens a panel, and closing it copies the choice into the search view and
 * searches again. The pickers and the search view report back through interface_pick.
 */
package com.solnonia.activity.SportsBank;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.ixvinix.mhealth.R;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Location;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.view.SportsBank.SportsBankListView;
import com.solnonia.view.SportsBank.SportsBankSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

public class MyCalendar_Activity extends Activity implements OnClickListener,Interface_pick_Data
{
	private SportsBankSearchView m_SearchView;
	private SportsBankListView m_SportsBankListView_Data;
	
	private ImageButton m_ImageButton_Back;
    private TextView m_TextView_area;
    private TextView m_TextView_year;
    private TextView m_TextView_notData;
    private LinearLayout m_LinearLayout_address,m_LinearLayout_year;
    
    private Custom_pickT m_pick_country,m_pick_city,m_pick_year,m_pick_month;
    
    /**
     * Holds this activity; cls_init passes it as the context when it creates the shared
     * SportBank_Sql.
     */
    MyCalendar_Activity m_Instance;
    
    /**
     * Passed to the list view's setClassType; the constants below are the codes cls_showPick
     * switches on and interface_pick receives as p_id.
     */
    private final int Type_Calendar = 1;
    private final int Type_Area = 0;
    private final int Type_Date = 1;
    private final int Type_Edit = 2;
    private final int Type_close = 3;
    private final int Type_closePick = 4;
    
    private final String Type_String_NotCalenderData = "尚無賽事加入我的行事曆";
    
    private SqlTable_SportBank_Race m_Bank_Race = null;
    private SqlTable_SportBank_Location m_Bank_Location = null;
    
    /**
     * Placeholder location label given to the search view; interface_pick turns it back into the
     * all-countries entry before comparing it with the pickers.
     */
    private String m_String_local = "地點";
    private ArrayList<String> m_ArrayList_city = new ArrayList<String>();
    /**
     * Country whose cities cls_setLocation loads; after a search it holds the stripped country, so
     * "" when no country filter is set.
     */
    private String m_String_Country = "全部國家";
    
    /**
     * Stays true through the first onResume search, so an empty first result keeps the "no races
     * added" text rather than the "no matching results" text.
     */
    private boolean m_boolean_first = true;

    /**
     * The order matters: cls_init creates the table wrappers the two loaders read, and the loaders
     * fill the lists that cls_setPick hands to the pickers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        m_Instance = this;
        cls_init();
        cls_setDayToCan();
        cls_setLocation();
        cls_setPick();
    }
    
    //建構pick物件
    private ArrayList<String> m_ArrayList_year = new ArrayList<String>();
    /**
     * Maps a year string to that year's month choices; Util.cls_setYearPickData fills it from the
     * calendar races.
     */
    private HashMap<String, ArrayList<String>> m_HashMap_month = new HashMap<String, ArrayList<String>>();
    private ArrayList<String> m_ArrayList_country = new ArrayList<String>();
    /**
     * Maps a country to its city choices; Util.cls_setAreaPickData fills it from the location
     * rows.
     */
    private HashMap<String, ArrayList<String>> m_HashMap_city = new HashMap<String, ArrayList<String>>();
    private void cls_setPick()
    {
    	m_pick_country.cls_setMiddle("全部國家");
		m_pick_city.cls_setMiddle("全部城市");
		m_pick_year.cls_setMiddle(Util.cls_getTimeYear());
		m_pick_month.cls_setMiddle("全部月份");
		
		// The search view starts with the location placeholder, all cities, the current year and
		// an empty month.
		m_SearchView.cls_setShowData(m_String_local, "全部城市", Util.cls_getTimeYear(), "");
    	
    	//現行的年份資料
    	m_pick_year.cls_setShowTextData(m_ArrayList_year);
    	// indexOf returns -1 when the current year is not among the calendar years, and that value
    	// is passed on as is.
    	m_pick_year.cls_setIndex( m_ArrayList_year.indexOf(m_pick_year.cls_getSelectData()) );
    	// With no races in the calendar the maps lack these keys, and the picks stay unfilled.
    	if ( m_HashMap_month.get(m_pick_year.cls_getSelectData()) != null ) {
    		m_pick_month.cls_setShowTextData(m_HashMap_month.get(m_pick_year.cls_getSelectData()));
    		m_pick_month.cls_setIndex( m_HashMap_month.get(m_pick_year.cls_getSelectData()).indexOf(m_pick_month.cls_getSelectData()) );
    	}
    	
    	//地點資料
		m_pick_country.cls_setShowTextData(m_ArrayList_country);
		m_pick_country.cls_setIndex( m_ArrayList_country.indexOf(m_pick_country.cls_getSelectData()) );
		if ( m_HashMap_city.get(m_pick_country.cls_getSelectData()) != null ) {
			m_pick_city.cls_setShowTextData(m_HashMap_city.get(m_pick_country.cls_getSelectData()));
			m_pick_city.cls_setIndex( m_HashMap_city.get(m_pick_country.cls_getSelectData()).indexOf(m_pick_city.cls_getSelectData()) );
		}
    }
    
    //初始化變數
    private void cls_init()
    {
    	setContentView(R.layout.activity_mycalendar_older);
    	
    	m_LinearLayout_address = (LinearLayout)findViewById(R.id.linearLayout1);
    	m_pick_country = (Custom_pickT)findViewById(R.id.custompick1);
    	m_pick_country.cls_setInterface(this);
    	m_pick_city = (Custom_pickT)findViewById(R.id.custompick2);
    	m_pick_city.cls_setInterface(this);
    	m_LinearLayout_year = (LinearLayout)findViewById(R.id.linearLayout2);
    	m_pick_year = (Custom_pickT)findViewById(R.id.custompick3);
    	m_pick_year.cls_setInterface(this);
    	m_pick_month = (Custom_pickT)findViewById(R.id.custompick4);
    	m_pick_month.cls_setInterface(this);
    	
    	m_TextView_area = (TextView)findViewById(R.id.TextView02);
        m_TextView_year = (TextView)findViewById(R.id.TextView03);
        m_TextView_area.setOnClickListener(area_click);
        m_TextView_year.setOnClickListener(year_click);
        
    	// The SQL helper is a shared static that is created once and reused; both table wrappers
    	// are built on it.
    	if ( SportsBankData.M_BANK_SQL == null )
            SportsBankData.M_BANK_SQL = new SportBank_Sql(m_Instance);
    	m_Bank_Race = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
    	m_Bank_Location = new SqlTable_SportBank_Location(SportsBankData.M_BANK_SQL);
    	
        m_TextView_notData = (TextView)findViewById(R.id.TextView01);
        m_TextView_notData.setText(Type_String_NotCalenderData);
        m_ImageButton_Back = (ImageButton)findViewById(R.id.IButton_back);
        m_ImageButton_Back.setOnClickListener(this);
        
        m_SearchView = (SportsBankSearchView)findViewById(R.id.SportBankSearchView);
        // The search view reports area, date, edit and close events back to interface_pick using
        // the Type_ codes.
        m_SearchView.cls_setInterfacePick(this);
        
        m_SportsBankListView_Data = (SportsBankListView)findViewById(R.id.SBListView_GameList);
        m_SportsBankListView_Data.cls_setAdapter();
    }

    //取出行事曆資料的年份
    private void cls_setDayToCan()
    {
    	// The race table may have been closed, for example by onDestroy, so it is reopened before
    	// each read.
    	if ( m_Bank_Race.cls_isOpen() == false )
    		m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
    	ArrayList<SportsBankData.clsNewRaceQuery> i_Arr_race = new ArrayList<SportsBankData.clsNewRaceQuery>();
        //調出所有加入我的賽事行事曆的資料
        m_Bank_Race.cls_selectRce(i_Arr_race);
        //取得年份跟月份
        cls_getCanlender(i_Arr_race);
    }
    
    //取得行事曆的年份與月份資料
    private void cls_getCanlender(ArrayList<SportsBankData.clsNewRaceQuery> p_arr)
    {
    	int i_int_size = p_arr.size();
    	//由小到大
    	SortedSet<String> i_sortYear = new TreeSet<String>();
    	for ( int i = 0 ; i<i_int_size ; i++ )
    	{
			i_sortYear.add(p_arr.get(i).m_year);
		}
    	//取得甚麼年有甚麼月資料
		Util.cls_setYearPickData(i_sortYear, m_ArrayList_year, m_HashMap_month);
    }
    
    //地點搜尋
    private void cls_setLocation()
    {
    	// Cleared first because cls_selectLocationCity adds to this list and the method runs after
    	// every search.
    	m_ArrayList_city.clear();
    	if ( m_Bank_Location.cls_isOpen() == false )
    		m_Bank_Location.cls_OpenDB(SportsBankData.M_BANK_SQL);
    	//地點選項
 		ArrayList<SportsBankData.clsAdministrative> i_Arr_Data = new ArrayList<SportsBankData.clsAdministrative>();
 		//選出所有行政區的資料
 		m_Bank_Location.cls_selectLocation(i_Arr_Data);
 		// Rows are regrouped only when some exist, so an empty location table leaves the country
 		// and city lists as they were.
 		if ( i_Arr_Data.size() > 0 )
 			//行政區資料分類
 			Util.cls_setAreaPickData(i_Arr_Data, m_ArrayList_country,m_HashMap_city);
 		
 		//選出目前國家的城市
 		m_Bank_Location.cls_selectLocationCity(m_ArrayList_city,m_String_Country);
    }
    
    OnClickListener area_click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			cls_showPick(Type_Area);
		}
	};
	OnClickListener year_click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			cls_showPick(Type_Date);
		}
	};
	
	/**
	 * Runs the calendar query and shows the result. Any value containing "全部" (all) becomes "",
	 * which means no filter; for example p_month "全部月份" becomes "" while "3" stays "3".
	 */
	private void cls_searchData(String p_country,String p_city,String p_year,String p_month,String p_word)
	{
		String i_string_month = (p_month.indexOf("全部")>=0)?"":p_month;
		String i_string_city = (p_city.indexOf("全部")>=0)?"":p_city;
		// The search view gets the stripped city and month but the raw country text.
		m_SearchView.cls_setShowData(p_country,i_string_city,p_year,i_string_month);
		
		//請求比賽資料
		String i_string_area = ( p_country.indexOf("全部")>=0 )?"":p_country;// 國家
		String i_string_year = (p_year.indexOf("全部")>=0)?"":p_year;
		
		ArrayList<SportsBankData.clsNewRaceQuery> i_list = new ArrayList<SportsBankData.clsNewRaceQuery>();
		if ( m_Bank_Race.cls_isOpen() == false )
			m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
		m_Bank_Race.cls_selectRceCalenderSearch(i_list,i_string_area,i_string_city,i_string_year,i_string_month,p_word);
		// Saving the stripped country before cls_setLocation makes the city allow-list match the
		// country just searched.
		m_String_Country = i_string_area;
		cls_setLocation();
		
        int i_int_size = i_list.size();
		int i_int_size_city = m_ArrayList_city.size();
		// Drops races whose city is not in m_ArrayList_city, but only when that list has entries.
		// After a removal, i-- makes the element that shifted into slot i get checked; for [A,B]
		// with A removed, i returns to 0 and B is checked.
		for ( int i = 0 ; i < i_int_size ; i++ )
		{
			boolean i_boolean_isSame = false;
			for ( int j = 0 ; j < i_int_size_city ; j++ )
			{
				if ( m_ArrayList_city.get(j).equals(i_list.get(i).m_city) )
				{
					i_boolean_isSame = true;
					break;
				}
			}
			if ( i_boolean_isSame == false && i_int_size_city>0 )
			{
				i_list.remove(i);
				i_int_size = i_list.size();
				i--;
			}
		}
		// Shows the message view only when nothing is left after filtering.
		if ( i_list.size() == 0 )
		{
			if ( m_boolean_first == false )
				m_TextView_notData.setText("無符合搜尋條件結果");
			m_TextView_notData.setVisibility(View.VISIBLE);
		}
		else
			m_TextView_notData.setVisibility(View.GONE);
		
		//加入資料
		m_SportsBankListView_Data.setData(i_list);
		m_SportsBankListView_Data.setClassType(Type_Calendar);
		m_SportsBankListView_Data.notifyDataSetChanged();
	}
	
	/**
	 * Searches with the pickers' current choices and the search view's typed word.
	 */
	private void cls_gotoSearch()
	{
		cls_searchData(m_pick_country.cls_getSelectData(),m_pick_city.cls_getSelectData(),
				m_pick_year.cls_getSelectData(),m_pick_month.cls_getSelectData(),
				m_SearchView.cls_getEditText());
	}
    
    /**
     * Opens or closes the picker panels. The keyboard is hidden for every code except
     * Type_closePick.
     */
    private void cls_showPick(int sw)
    {
    	if ( sw != Type_closePick )
    		Util.cls_closeKeyboar(this, getWindow().getDecorView().getWindowToken());
    	
    	switch (sw)
    	{
    	case Type_Area:
    		// A tap on a hidden area panel opens it and hides the date panel, so only one panel
    		// shows at a time. A tap on an open panel closes it, pushes the country and city to
    		// the search view, and searches.
    		if ( m_LinearLayout_address.getVisibility() == View.GONE )
    		{
				m_LinearLayout_address.setVisibility(View.VISIBLE);
				m_pick_country.setVisibility(View.VISIBLE);
				m_pick_city.setVisibility(View.VISIBLE);
				
				m_LinearLayout_year.setVisibility(View.GONE);
				m_pick_year.setVisibility(View.GONE);
				m_pick_month.setVisibility(View.GONE);
			}
    		else
    		{
    			m_LinearLayout_address.setVisibility(View.GONE);
    			m_pick_country.setVisibility(View.GONE);
    			m_pick_city.setVisibility(View.GONE);
    			//選好資料後會自動搜尋
    			m_SearchView.cls_setAreaGA(m_pick_country.cls_getSelectData(),m_pick_city.cls_getSelectData());
    			cls_gotoSearch();
    		}
    		break;
    	// Works like the area case for the year and month panel, ending in a search when the panel
    	// closes.
    	case Type_Date:
    		if ( m_LinearLayout_year.getVisibility() == View.GONE )
    		{
				m_LinearLayout_year.setVisibility(View.VISIBLE);
				m_pick_year.setVisibility(View.VISIBLE);
				m_pick_month.setVisibility(View.VISIBLE);
				
				m_LinearLayout_address.setVisibility(View.GONE);
				m_pick_country.setVisibility(View.GONE);
				m_pick_city.setVisibility(View.GONE);
			}
    		else
    		{
    			m_LinearLayout_year.setVisibility(View.GONE);
    			m_pick_year.setVisibility(View.GONE);
    			m_pick_month.setVisibility(View.GONE);
    			//選好資料後會自動搜尋
    			m_SearchView.cls_setDate(m_pick_year.cls_getSelectData(),m_pick_month.cls_getSelectData());
    			cls_gotoSearch();
    		}
    		break;
    	// Both close codes hide every panel without searching.
    	case Type_close:
    	case Type_closePick:
    		m_LinearLayout_year.setVisibility(View.GONE);
			m_pick_year.setVisibility(View.GONE);
			m_pick_month.setVisibility(View.GONE);
			m_LinearLayout_address.setVisibility(View.GONE);
			m_pick_country.setVisibility(View.GONE);
			m_pick_city.setVisibility(View.GONE);
    		break;
    	}
    }
    
    /**
     * Syncs a pair of dependent pickers to stringA and stringB. If the first picker's choice
     * differs, both pickers are refilled. If only the second differs, only the second is refilled,
     * with its list taken from m_HashMap under stringA. If both match, nothing changes.
     */
    private void cls_checkPickData(Custom_pickT m_pickA,Custom_pickT m_pickB,String stringA,String stringB,
    		ArrayList<String> m_ArrayList,HashMap<String, ArrayList<String>> m_HashMap)
    {
    	//確認是否第一個選取值有異動
		if ( stringA.equals(m_pickA.cls_getSelectData()) == false )
		{
			//重設pick資料
			m_pickA.cls_setShowTextData(m_ArrayList);
			m_pickA.cls_setIndex( m_ArrayList.indexOf(stringA) );
			m_pickA.cls_cleanMiddle();
			m_pickA.cls_setInit();
			
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			m_pickB.cls_setIndex( m_HashMap.get(stringA).indexOf(stringB) );
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}
		else if ( stringB.equals(m_pickB.cls_getSelectData()) == false )
		{
			//只有第二個選取值異動,則只重設第二個pick
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			m_pickB.cls_setIndex( m_HashMap.get(stringA).indexOf(stringB) );
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}
    }
    /**
     * Reopens the race table and searches on every resume, so calendar changes made in other
     * screens appear here; m_boolean_first is cleared only after that search.
     */
    @Override
    protected void onResume() 
    {
    	if ( m_Bank_Race.cls_isOpen() == false )
    		m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
    	//觸發更新搜尋資料
    	cls_searchData(m_pick_country.cls_getSelectData(),m_pick_city.cls_getSelectData(),
    			m_pick_year.cls_getSelectData(),m_pick_month.cls_getSelectData(),
    			m_SearchView.cls_getEditText());
    	
    	m_boolean_first = false;
        super.onResume();
    }
    
    @Override
    protected void onPause() 
    {
    	// Hides any open panel when leaving, without searching.
    	cls_showPick(Type_close);
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() 
    {
		super.onDestroy();
		
		// Closes the race table and drops the reference after the base class teardown.
		m_Bank_Race.closeDb();
		m_Bank_Race = null;
    }
    
    @Override
	public void onClick(View v)
	{
    	int i_int_vid = v.getId();
		if ( i_int_vid == m_ImageButton_Back.getId() )
			finish();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// The base result is kept unless Back is pressed while a panel is open. In that case the
    	// panels close and false is returned.
    	boolean i_boolean_back = super.onKeyDown(keyCode, event);
    	if ( keyCode == KeyEvent.KEYCODE_BACK )
	    { 
    		if ( m_LinearLayout_year.getVisibility() == View.VISIBLE ||
    				m_LinearLayout_address.getVisibility() == View.VISIBLE )
    		{
    			cls_showPick(Type_close);
    			i_boolean_back = false;
    		}
	    }
    	return i_boolean_back;
    }

	/**
	 * Receives events from the pickers and the search view. p_id is either a picker's view id or
	 * one of the Type_ codes.
	 */
	@Override
	public void interface_pick(int p_id, String... p_string)
	{
		if ( p_id == m_pick_country.getId() )
		{
			//變更地區
			ArrayList<String> i_ArrayList = m_HashMap_city.get(p_string[0]);
			if ( i_ArrayList != null)
			{
				m_pick_city.cls_setShowTextData(i_ArrayList);
				m_pick_city.cls_setInit();
			}
		}
		else if ( p_id == m_pick_year.getId() )
		{
			//變更年份
			ArrayList<String> i_ArrayList = m_HashMap_month.get(p_string[0]);
			if ( i_ArrayList != null)
			{
				m_pick_month.cls_setShowTextData(i_ArrayList);
				m_pick_month.cls_setInit();
			}
		}
		else if ( p_id == m_pick_city.getId() || p_id == m_pick_month.getId() )
		{
			//城市與月份的選取在此不做處理
		}
		else if ( p_id == Type_Area )
		{
			// The placeholder label means no country was chosen, so it is mapped to the
			// all-countries entry that the country list holds.
			if ( p_string[0].equals(m_String_local) )
				p_string[0] = "全部國家";
			//問看看是否異動選取項目
			cls_checkPickData(m_pick_country, m_pick_city, p_string[0],p_string[1],m_ArrayList_country,m_HashMap_city);
			// Runs after the sync; it opens the area panel if hidden, or closes it and searches if
			// open.
			cls_showPick(Type_Area);
		}
		else if ( p_id == Type_Date )
		{
			//問看看是否異動選取項目
			cls_checkPickData(m_pick_year, m_pick_month, p_string[0],p_string[1],m_ArrayList_year,m_HashMap_month);
			cls_showPick(Type_Date);
		}
		else if ( p_id == Type_Edit )
		{
			// Type_Edit resets all four pickers to their "all" labels, refills their lists and
			// searches again.
			m_pick_country.cls_setMiddle("全部國家");
    		m_pick_city.cls_setMiddle("全部城市");
    		m_pick_year.cls_setMiddle("全部年份");
    		m_pick_month.cls_setMiddle("全部月份");
    		
        	m_pick_year.cls_setShowTextData(m_ArrayList_year);
        	m_pick_year.cls_setIndex( m_ArrayList_year.indexOf(m_pick_year.cls_getSelectData()) );
        	m_pick_month.cls_setShowTextData(m_HashMap_month.get(m_pick_year.cls_getSelectData()));
        	m_pick_month.cls_setIndex( m_HashMap_month.get(m_pick_year.cls_getSelectData()).indexOf(m_pick_month.cls_getSelectData()) );
        	
        	//地點資料
    		m_pick_country.cls_setShowTextData(m_ArrayList_country);
    		m_pick_country.cls_setIndex( m_ArrayList_country.indexOf(m_pick_country.cls_getSelectData()) );
    		if ( m_HashMap_city.get(m_pick_country.cls_getSelectData()) != null ) {
    			m_pick_city.cls_setShowTextData(m_HashMap_city.get(m_pick_country.cls_getSelectData()));
    			m_pick_city.cls_setIndex( m_HashMap_city.get(m_pick_country.cls_getSelectData()).indexOf(m_pick_city.cls_getSelectData()) );
    		}
    		
    		cls_gotoSearch();
		}
		else if ( p_id == Type_closePick )
		{
			// Hides the panels without hiding the keyboard, since cls_showPick skips that step for
			// this code.
			cls_showPick(Type_closePick);
		}
	}
}
