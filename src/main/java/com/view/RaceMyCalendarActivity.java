/*
 * Shows a list of races read from the local sports database, filtered by a country/city picker
 * pair, a year/month picker pair and a name typed into the search view. onCreate builds the views,
 * fills the year/month lists from every race and the country/city lists from all locations, then
 * sets default picker values; onResume runs searchRaces with the current selections. The four
 * option collections are shared by setupPickers, syncPickers and onPicked, so they must be filled
 * before any of these run. Opening a panel via togglePanels only shows pickers; closing it pushes
 * the selection to the search view and reruns the search.
 */
package com.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.model.custom.wheel.Custom_pickT;
import com.model.view.SportsBank.SportsBankListView;
import com.model.view.SportsBank.SportsBankSearchView;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import app.util2.AppUtils;
import app.model2.SportsBank.RaceDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * onClick serves the back button; onPicked receives both wheel changes, keyed by picker view id,
 * and search view events, keyed by the tab constants below.
 */
public class RaceMyCalendarActivity extends BaseActivity implements 
																	
																	View.OnClickListener, 
																	picker.PickerListener{
	
	public TextView txtEmpty;
	public ImageButton btBack;
	public LinearLayout layoutPick;
	public LinearLayout layoutPickD;
	public TextView tvVenue;
	public TextView tvDate;
	public Custom_pickT my_pick1;
	public Custom_pickT my_pick2;
	public Custom_pickT my_pick3;
	public Custom_pickT my_pick4;
	public RaceMyCalendarActivity c;
	public SportsBankSearchView sbSearch;
	public SportsBankListView sbList;
	
	/**
	 * The tab constants are the ids passed to togglePanels and matched in onPicked; tabFilter and
	 * tabExpand both collapse every panel, and only tabExpand leaves the keyboard up.
	 */
	public final int listClassType = 1;
	public final int tabVenue = 0;
	public final int tabDate = 1;
	public final int tabRace = 2;
	public final int tabFilter = 3;
	public final int tabExpand = 4;
	
	public final String defaultText = "尚無賽事加入我的行事曆";
	/**
	 * Shown in the venue slot of the search view at startup; onPicked maps a venue value equal to
	 * this label to 全部國家.
	 */
	public String search1 = "地點";
	/**
	 * Cities of country search2, refilled by loadFilters; when empty, searchRaces drops no rows.
	 */
	public ArrayList<String> dataList2 = new ArrayList<String>();
	/**
	 * Country passed to getCitiesByCountry; searchRaces sets it to the blanked country, so it is
	 * empty after a 全部 selection.
	 */
	public String search2 = "全部國家";

	/**
	 * Moves two linked pickers to the pair (c, city) and rebuilds only what differs; if items2 has
	 * no list for c, neither picker changes. Example: cp1 on 全部國家, c is X with cities [A, B], city
	 * B gives cp1 the index of X in items1, and cp2 gets items [A, B] at index 1. A value absent
	 * from a list gives index -1.
	 */
	public final void syncPickers(Custom_pickT cp1, Custom_pickT cp2, String c, String city, ArrayList<String> items1, HashMap<String, ArrayList<String>> items2) {
		if (!c.equals(cp1.getSelected()) && items2.get(c) != null) {
			cp1.setItems(items1);
			cp1.setSelectedIndex(items1.indexOf(c));
			cp1.clearSelected();
			cp1.layoutItems();
			cp2.setItems(items2.get(c));
			cp2.setSelectedIndex(items2.get(c).indexOf(city));
			cp2.clearSelected();
			cp2.layoutItems();
		} else if (!city.equals(cp2.getSelected()) && items2.get(c) != null) {
			cp2.setItems(items2.get(c));
			cp2.setSelectedIndex(items2.get(c).indexOf(city));
			cp2.clearSelected();
			cp2.layoutItems();
		}
	}
	
	/**
	 * Must run before any other method, since every later step dereferences these views; registers
	 * this activity as listener of all four pickers and as the search view callback.
	 */
	public final void initViews(){
		setContentView(R.layout.activity_mycalendar);
		layoutPick = (LinearLayout)findViewById(R.id.linearLayout1);
		my_pick1 = (Custom_pickT) findViewById(R.id.custompick1);
		my_pick1.setListener(this);
		my_pick2 = (Custom_pickT) findViewById(R.id.custompick2);
		my_pick2.setListener(this);
		layoutPickD = (LinearLayout)findViewById(R.id.linearLayout2);
		my_pick3 = (Custom_pickT) findViewById(R.id.custompick3);
		my_pick3.setListener(this);
		my_pick4 = (Custom_pickT) findViewById(R.id.custompick4);
		my_pick4.setListener(this);
		
		tvVenue = (TextView)findViewById(R.id.TextView02);
		tvDate = (TextView)findViewById(R.id.TextView03);
		tvVenue.setOnClickListener(onTabVenueClick);
		tvDate.setOnClickListener(onTabDateClick);
		
		this.txtEmpty=(TextView)findViewById(R.id.TextView01);
		this.txtEmpty.setText(defaultText);
		this.btBack=(ImageButton)findViewById(R.id.IButton_back);
		this.btBack.setOnClickListener(this);
		
		this.sbSearch = (SportsBankSearchView)findViewById(R.id.SportBankSearchView);
		this.sbSearch.setCallback(this);
		this.sbList= (SportsBankListView)findViewById(R.id.SBListView_GameList);
		this.sbList.bindAdapter();
	}
	/**
	 * c1 is country, c2 city, y year, m month, n name text. City and month are blanked before
	 * setDisplayValues and country and year after it, so the search view still shows 全部國家 or 全部年份
	 * but gets empty city and month slots.
	 */
	public final void searchRaces(String c1, String c2, String y, String m, String n) {
		if (c2.indexOf("全部") >= 0) {c2 = "";}
		if (m.indexOf("全部") >= 0) {m = "";}
		sbSearch.setDisplayValues(c1, c2, y, m);
		if (c1.indexOf("全部") >= 0) {c1 = "";}
		if (y.indexOf("全部") >= 0) {y = "";}
		// Picks one of sixteen DAO queries from which of city, year, month and name are non-empty;
		// country is not a query argument and is applied by the city filter below. The name is
		// wrapped in % for a substring LIKE match.
		ArrayList<RaceDetail> list;
		if (c2.equals("")) {
			    if (y.equals("")) {
			    	if (m.equals("")) {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().findSportRaces());
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().queryBySportsAndNameLike("%" + n + "%"));
			    	} else {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByMonth(m));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().findByMonthAndName(m, "%" + n + "%"));
 	    	    	}
			    } else {
			    	if (m.equals("")) {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().queryRacesBySportAndYear(y));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().queryRacesBySportAndYearAndName(y, "%" + n + "%"));
			    	} else {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getRacesBySportsAndMonth(y, m));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().findSportsRacesByYearMonthName(y, m, "%" + n + "%"));
 	    	    	}
			    }
		    } else {
			    if (y.equals("")) {
			    	if (m.equals("")) {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByCity(c2));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByCityName(c2, "%" + n + "%"));
			    	} else {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByCityMonth(c2, m));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().findRacesByCityAndMonth(c2, m, "%" + n + "%"));
 	    	    	}
			    } else {
			    	if (m.equals("")) {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByCityYear(c2, y));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getRacesByCityYearAndName(c2, y, "%" + n + "%"));
			    	} else {
				        if (n.equals(""))
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getSportRacesByCityYearMonth(c2, y, m));
				        else
					        list = new ArrayList<RaceDetail>(SportsDatabase.getInstance(this).raceDao().getRacesByCityYearMonthName(c2, y, m, "%" + n + "%"));
 	    	    	}
			    }
		    }
		
		// loadFilters rebuilds the country maps and reloads dataList2 as the cities of this
		// country, so the filter below uses the current country.
		search2 = c1;
		loadFilters();
		int size1 = list.size();
		int size2 = dataList2.size();
		// keep only races whose city belongs to the selected country's city list
		for (int i = 0; i < size1; i++) {
			boolean b2 = true;
			for (int j = 0; j < size2; j++)
				if (dataList2.get(j).equals(list.get(i).city)) {
					b2 = false;
					break;
				}
			// i-- revisits the element shifted into slot i. Example: races in cities [A, C, B]
			// with dataList2 [A, B] drop C, then the loop checks B at index 1.
			if (b2 && size2 > 0) {
				list.remove(i);
				i--;
				size1 = list.size();
			}
		}
		if (list.size() == 0) {
			// On the first search the default text stays, so an empty calendar is not reported as
			// a failed search.
			if (!firstOpen)
				txtEmpty.setText("無符合搜尋條件結果");
			txtEmpty.setVisibility(View.VISIBLE);
		} else {
			txtEmpty.setVisibility(View.GONE);
		}
		sbList.setData(list);
		// Matches listClassType.
		sbList.setClassType(1);
		sbList.notifyAdapterChanged();
	}

	public View.OnClickListener onTabVenueClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePanels(tabVenue);
		}
	};
	public View.OnClickListener onTabDateClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePanels(tabDate);
		}
	};
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c=this;
		initViews();
		loadAllEvents();
		loadFilters();
		setupPickers();
	}
	
	@Override
	public void onResume() {
		this.searchRaces(my_pick1.getSelected(), my_pick2.getSelected(), my_pick3.getSelected(), my_pick4.getSelected(), sbSearch.getText2());
		firstOpen = false;
		super.onResume();
	}
	
	@Override
	public void onPause() {
		this.togglePanels(tabFilter);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == btBack.getId()){
			finish();
		}
	}
	
	@Override
	public void onPicked(int id, String... arr) {
		ArrayList<String> temp;
		if (id == my_pick1.getId()) {
			temp = dataList2Map.get(arr[0]);
			if (temp != null) {
				my_pick2.setItems(temp);
				my_pick2.layoutItems();
			}
		} else if (id == my_pick3.getId()) {
			temp = dataList3Map.get(arr[0]);
			if (temp != null) {
				my_pick4.setItems(temp);
				my_pick4.layoutItems();
			}
		} else if (id == my_pick2.getId() || id == my_pick4.getId()) {
		} else if (id == tabVenue) {
			if (arr[0].equals(search1)) {
				arr[0] = "全部國家";
			}
			syncPickers(my_pick1, my_pick2, arr[0], arr[1], dataList1, dataList2Map);
			togglePanels(tabVenue);
		} else if (id == tabDate) {
			syncPickers(my_pick3, my_pick4, arr[0], arr[1], dataList3, dataList3Map);
			togglePanels(tabDate);
		} else if (id == tabRace) {
			my_pick1.setSelected("全部國家");
			my_pick2.setSelected("全部城市");
			my_pick3.setSelected("全部年份");
			my_pick4.setSelected("全部月份");
			my_pick3.setItems(dataList3);
			my_pick3.setSelectedIndex(dataList3.indexOf(my_pick3.getSelected()));
			my_pick4.setItems(dataList3Map.get(my_pick3.getSelected()));
			my_pick4.setSelectedIndex(dataList3Map.get(my_pick3.getSelected()).indexOf(my_pick4.getSelected()));
			my_pick1.setItems(dataList1);
			my_pick1.setSelectedIndex(dataList1.indexOf(my_pick1.getSelected()));
			my_pick2.setItems(dataList2Map.get(my_pick1.getSelected()));
			if (dataList2Map.get(my_pick1.getSelected()) != null)
				my_pick2.setSelectedIndex(dataList2Map.get(my_pick1.getSelected()).indexOf(my_pick2.getSelected()));
			searchRaces(my_pick1.getSelected(), my_pick2.getSelected(), my_pick3.getSelected(), my_pick4.getSelected(), sbSearch.getText2());
		} else if (id == tabExpand) {
			togglePanels(tabExpand);
		}
	}

	/**
	 * Cleared by onResume after the first search.
	 */
	public boolean firstOpen = true;
	/**
	 * Year and month options come from every race, independent of any filter.
	 */
	public final void loadAllEvents() {
		fillYears(new ArrayList <RaceDetail>(SportsDatabase.getInstance(this).raceDao().findSportRaces()));
	}
	/**
	 * dataList1 holds countries for my_pick1, dataList2Map country to cities, dataList3 years for
	 * my_pick3 and dataList3Map year to months, built by the AppUtils helpers.
	 */
	public ArrayList<String> dataList1 = new ArrayList<String>();
	public HashMap<String, ArrayList<String>> dataList2Map = new HashMap<String, ArrayList<String>>();
	public ArrayList<String> dataList3 = new ArrayList<String>();
	public HashMap<String, ArrayList<String>> dataList3Map = new HashMap<String, ArrayList<String>>();
	/**
	 * The TreeSet removes duplicate sortKey values and sorts them ascending before the year/month
	 * maps are built.
	 */
	public final void fillYears(ArrayList<RaceDetail> search_info) {
		int size = search_info.size();
		TreeSet<String> set = new TreeSet<String>();
		for (int i = 0; i < size; i++) {
					set.add(search_info.get(i).sortKey);
		}
		AppUtils.buildYearMonthMap(set, dataList3, dataList3Map);
	}
	/**
	 * The country/city maps are rebuilt only when at least one location exists; otherwise they
	 * keep their previous contents.
	 */
	public final void loadFilters() {
		dataList2.clear();
		ArrayList<String> list = new ArrayList<String>(SportsDatabase.getInstance(this).raceDao().getAllLocations());
		if (list.size() > 0)
			AppUtils.buildCountryCityMap(list, dataList1, dataList2Map);
		dataList2 = new ArrayList<String>(SportsDatabase.getInstance(this).raceDao().getCitiesByCountry(search2));
	}
	
	/**
	 * Year defaults to the current year, other pickers to 全部; a default missing from its list
	 * gives index -1.
	 */
	public final void setupPickers() {
		my_pick1.setSelected("全部國家");
		my_pick2.setSelected("全部城市");
		my_pick3.setSelected(AppUtils.getCurrentYear());
		my_pick4.setSelected("全部月份");
		sbSearch.setDisplayValues(search1, "全部城市", AppUtils.getCurrentYear(), "");
		my_pick3.setItems(dataList3);
		my_pick3.setSelectedIndex(dataList3.indexOf(my_pick3.getSelected()));
		my_pick4.setItems(dataList3Map.get(my_pick3.getSelected()));
		if (dataList3Map.get(my_pick3.getSelected()) != null)
			my_pick4.setSelectedIndex(dataList3Map.get(my_pick3.getSelected()).indexOf(my_pick4.getSelected()));
		my_pick1.setItems(dataList1);
		my_pick1.setSelectedIndex(dataList1.indexOf(my_pick1.getSelected()));
		my_pick2.setItems(dataList2Map.get(my_pick1.getSelected()));
		// The index is set only when dataList2Map holds a list for 全部國家.
		if (dataList2Map.get(my_pick1.getSelected()) != null)
			my_pick2.setSelectedIndex(dataList2Map.get(my_pick1.getSelected()).indexOf(my_pick2.getSelected()));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK && (layoutPickD.getVisibility()==View.VISIBLE || layoutPick.getVisibility()==View.VISIBLE)) {
			togglePanels(tabFilter);
			return false;
		} else {
			return result;
		}
	}
	
	/**
	 * For tabVenue and tabDate, a closed panel opens and hides the other one; an open panel
	 * closes, reports its pair to the search view, then reruns the search.
	 */
	public final void togglePanels(final int tab) {
		if (tab != tabExpand)
			AppUtils.hideKeyboard(this, getWindow().getDecorView().getWindowToken());
		switch (tab) {
			case tabVenue:
				if (layoutPick.getVisibility() == View.GONE) {
					layoutPick.setVisibility(View.VISIBLE);
					my_pick1.setVisibility(View.VISIBLE);
					my_pick2.setVisibility(View.VISIBLE);
					layoutPickD.setVisibility(View.GONE);
					my_pick3.setVisibility(View.GONE);
					my_pick4.setVisibility(View.GONE);
				} else {
					layoutPick.setVisibility(View.GONE);
					my_pick1.setVisibility(View.GONE);
					my_pick2.setVisibility(View.GONE);
					sbSearch.onAreaSelected(my_pick1.getSelected(), my_pick2.getSelected());
					searchRaces(my_pick1.getSelected(), my_pick2.getSelected(), my_pick3.getSelected(), my_pick4.getSelected(), sbSearch.getText2());
				}
				break;
			case tabDate:
				if (layoutPickD.getVisibility() == View.GONE) {
					layoutPickD.setVisibility(View.VISIBLE);
					my_pick3.setVisibility(View.VISIBLE);
					my_pick4.setVisibility(View.VISIBLE);
					layoutPick.setVisibility(View.GONE);
					my_pick1.setVisibility(View.GONE);
					my_pick2.setVisibility(View.GONE);
				} else {
					layoutPickD.setVisibility(View.GONE);
					my_pick3.setVisibility(View.GONE);
					my_pick4.setVisibility(View.GONE);
					sbSearch.onDateSelected(my_pick3.getSelected(), my_pick4.getSelected());
					searchRaces(my_pick1.getSelected(), my_pick2.getSelected(), my_pick3.getSelected(), my_pick4.getSelected(), sbSearch.getText2());
				}
				break;
			case tabFilter: // onPause and back key: collapse all panels
			case tabExpand:
				layoutPickD.setVisibility(View.GONE);
				my_pick3.setVisibility(View.GONE);
				my_pick4.setVisibility(View.GONE);
				layoutPick.setVisibility(View.GONE);
				my_pick1.setVisibility(View.GONE);
				my_pick2.setVisibility(View.GONE);
		}
	}
}
