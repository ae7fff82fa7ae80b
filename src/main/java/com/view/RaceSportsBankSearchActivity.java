/*
 * Lets the user filter a race list with country/city and year/month picker pairs plus a keyword,
 * querying the DAO from getDao3 on each search. onCreate builds the views, fills
 * years/monthsByYear from race sort keys and countries/citiesByCountry from stored locations, then
 * restores picker selections from SportsBank.savedState. Tab clicks and picker callbacks end in
 * toggleSection, which shows one picker pair at a time and, when a pair closes, searches with the
 * current picker values. runSearch turns "全部" placeholders into empty strings and picks one of
 * sixteen finder calls by which of city, year, month and keyword are empty. It then drops rows
 * whose position is "999" and whose city is outside the selected country before handing the list
 * to listView.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import racelist.ListCallback;

import com.BaseActivity;
import com.model.custom.wheel.Custom_pickT;
import com.model.view.SportsBank.SportsBankListView;
import com.model.view.SportsBank.SportsBankSearchView;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;

import app.model2.SportsBank;
import app.model2.SportsBank.RaceDetail;
import picker.PickerListener;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class RaceSportsBankSearchActivity extends BaseActivity implements ListCallback, PickerListener
{
	/**
	 * Values 0 and 1 are the tab ids passed by dispatchTab. Together with 2 and 4 they are also
	 * matched as ids in onPicked, but only after the four picker view ids. STATE_RESET and
	 * STATE_PAUSE repeat the values 2 and 3.
	 */
	public final int STEP_COUNTRY = 0;
	public final int STEP_DATE = 1;
	public final int ACTION_RESET = 2;
	public final int ACTION_PAUSE = 3;
	public final int ACTION_HIDE_PANELS = 4;
	public final int STATE_RESET = 2;
	public final int STATE_PAUSE = 3;
	/**
	 * ACTION_CLOSE and ACTION_BACK are only compared with the action in onAction; no tab or picker
	 * path uses them.
	 */
	public final int ACTION_CLOSE = 5;
	public final int ACTION_BACK = 6;
	
	public LinearLayout countryPickerLayout;
	public LinearLayout datePickerLayout;
	public Custom_pickT countryPicker;
	public Custom_pickT cityPicker;
	public Custom_pickT yearPicker;
	public Custom_pickT monthPicker;
	public TextView countryTab;
	public TextView dateTab;
	
	/**
	 * Set first thing in onCreate; LoadSelectedCodes passes it to SportsDatabase.getInstance, so
	 * it must not run before onCreate has assigned it.
	 */
	public RaceSportsBankSearchActivity instance;
	public TextView emptyView;
    public SportsBankSearchView searchView;
	public SportsBankListView listView;
	/**
	 * Cities of selectedCountry, replaced by each LoadSelectedCodes call; when it is empty the
	 * "999" filter in runSearch keeps every row.
	 */
	public ArrayList selectedCodes = new ArrayList();
	/**
	 * Starts as the country placeholder, but runSearch overwrites it with the already-blanked
	 * country text, so after any search with all countries chosen it holds "".
	 */
	public String selectedCountry = "全部國家";
	
	/**
	 * Holds the last action given to onAction; close and back set it back to -1, other actions
	 * leave it in place.
	 */
	public int pendingState = -1;
	public OnClickListener countryTabListener = new OnClickListener() {
		public void onClick(View v) {
			RaceSportsBankSearchActivity.dispatchTab( RaceSportsBankSearchActivity.this, 0);
		}
	};
	public OnClickListener dateTabListener = new OnClickListener() {
		public void onClick(View v) {
			RaceSportsBankSearchActivity.dispatchTab( RaceSportsBankSearchActivity.this, 1);
		}
	};
    /**
     * Filled by AppUtils.buildYearMonthMap from race sort keys; restoreFromBundle and the reset
     * branch of onPicked look the year picker's selection up in it.
     */
    public ArrayList years = new ArrayList();
    public HashMap monthsByYear = new HashMap();    // key: 年(String), value: 該年月份 ArrayList
    /**
     * Filled by AppUtils.buildCountryCityMap from every stored location, only when at least one
     * location exists.
     */
    public ArrayList countries = new ArrayList();
    public HashMap citiesByCountry = new HashMap(); // key: 國家(String), value: 該國城市 ArrayList
	
	/**
	 * Static hop used by both tab listeners to reach the private toggleSection, with 0 for the
	 * country tab and 1 for the date tab.
	 */
	public static void dispatchTab(RaceSportsBankSearchActivity activity, int tabId)
	{
		activity.toggleSection(tabId);
	}
	
	// 依選取值還原 picker 選取狀態
	private void restorePickerSelection(Custom_pickT firstPicker, Custom_pickT secondPicker, String newFirst, String newSecond, ArrayList firstItems, HashMap secondMap)
	{
		// Rebuilds both pickers when the first value changed, because the second picker's items
		// depend on it; when only the second changed, only it is rebuilt; when neither changed
		// nothing is touched. indexOf gives -1 for a value not in the list, and that -1 is passed
		// to setSelectedIndex as is.
		if (!newFirst.equals(firstPicker.getSelected()))
		{
			// first item 有切換
			firstPicker.setItems(firstItems);
			firstPicker.setSelectedIndex(firstItems.indexOf(newFirst));
			firstPicker.clearSelected();
			firstPicker.layoutItems();
			
			// The map lookup may give null for a first value with no entry, so the index is only
			// set when a list exists.
			secondPicker.setItems((ArrayList) secondMap.get(newFirst));
			if (secondMap.get(newFirst) != null)
			{
				secondPicker.setSelectedIndex(((ArrayList) secondMap.get(newFirst)).indexOf(newSecond));
			}
			secondPicker.clearSelected();
			secondPicker.layoutItems();
		}
		else if (!newSecond.equals(secondPicker.getSelected()))
		{
			// 僅 second item 有切換
			secondPicker.setItems((ArrayList) secondMap.get(newFirst));
			if (secondMap.get(newFirst) != null)
			{
				secondPicker.setSelectedIndex(((ArrayList) secondMap.get(newFirst)).indexOf(newSecond));
			}
			secondPicker.clearSelected();
			secondPicker.layoutItems();
		}
	}
	
	// 依資料建構(年/月) pool 資料
	private void updateYearMonthData(ArrayList list)
	{
		// The TreeSet drops repeated sortKey values and keeps them in natural order, so three
		// races with the same key give one entry before buildYearMonthMap fills years and
		// monthsByYear.
		int row = list.size();
		TreeSet tmpSet = new TreeSet();
		for (int i = 0 ; i < row ; i++)
		{
			tmpSet.add(((RaceDetail) list.get(i)).sortKey);
		}
		
		AppUtils.buildYearMonthMap(tmpSet, years, monthsByYear);
	}
	
	// 依目前選取的國家/城市/年/月與關鍵字查詢賽事列表
	private void searchWithPickerValues()
	{
		// Takes the four picker selections exactly as shown, placeholders included, plus the
		// keyword from searchView; runSearch handles the placeholders.
		this.runSearch( countryPicker.getSelected(), cityPicker.getSelected(), yearPicker.getSelected(), monthPicker.getSelected(), searchView.getText2());
	}
	
	private void initViews()
	{
		// Must run before anything else in onCreate, because every later step reads these views;
		// setListener(this) sends each picker's events to onPicked.
		setContentView( R.layout.activity_sportsbank);
		
		// pick init
		countryPickerLayout = (LinearLayout) findViewById( R.id.linearLayout1);
		countryPicker = (Custom_pickT) findViewById( R.id.custompick1);
		countryPicker.setListener( this);
		cityPicker = (Custom_pickT) findViewById( R.id.custompick2);
		cityPicker.setListener( this);
		datePickerLayout = (LinearLayout) findViewById( R.id.linearLayout2);
		yearPicker = (Custom_pickT) findViewById( R.id.custompick3);
		yearPicker.setListener( this);
		monthPicker = (Custom_pickT) findViewById( R.id.custompick4);
		monthPicker.setListener( this);
		countryTab = (TextView) findViewById( R.id.TextView02);
		dateTab = (TextView) findViewById( R.id.TextView03);
		countryTab.setOnClickListener( countryTabListener);
		dateTab.setOnClickListener( dateTabListener);
		
		// search init
		emptyView = (TextView) findViewById( R.id.TextView01);
		searchView = (SportsBankSearchView) findViewById( R.id.SportBankSearchView);
		searchView.setCallback( this);
		
		listView = (SportsBankListView) findViewById( R.id.SBListView_GameList);
		// The banner header is added, its timer started and the banner hidden before the adapter
		// is bound; runSearch later shows it again when there is no keyword.
		listView.addBannerHeader();
		listView.startBannerTimer(); //初始化廣告
		listView.hideBanner(); 		 //隱藏廣告
		listView.bindAdapter(); 	 //針對廣告綁定
        listView.setCallback(this);
	}
	
	private void loadCountries()
	{
		// pick
		updateYearMonthData(new ArrayList(SportsDatabase.getInstance(this).getDao3().findSportRaces2()));
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);
		instance = this;
		initViews(); // views init
		// Both pool loads come before restoreFromBundle, which looks the restored selections up in
		// these pools to set the picker items and indexes.
		loadCountries(); // back-end data init
		LoadSelectedCodes(); // back-end data init
		// 收尾工作: 狀態還原
		restoreFromBundle();
	}
	
	private void runSearch(String countryText, String cityText, String yearText, String monthText, String mutiText)
	{		
		ArrayList listItem;
		
		// UI reset
		if (yearText.indexOf("全部") >= 0 && monthText.indexOf("全部") == -1)
		{
			monthText = "全部月份";
		}
		if (cityText.indexOf("全部") >= 0)
		{
			cityText = "";
		}
		if (monthText.indexOf("全部") >= 0)
		{
			monthText = "";
		}
		// The display gets blanked city and month but still gets the country and year
		// placeholders; those two are blanked only afterwards, for the query.
		searchView.setDisplayValues(countryText, cityText, yearText, monthText);
		
		// back-end data init
		if (countryText.indexOf("全部") >= 0)
		{
			countryText = "";
		}
		if (yearText.indexOf("全部") >= 0)
		{
			yearText = "";
		}
		listItem = new ArrayList();
		
		// query condition reflect 
		if (mutiText.length() > 0)
		{
			listView.hideBanner();
		}
		else
		{
			if (listView.getBannerState() > 0)
			{
				listView.showBanner();
			}
		}
		
		// DB queries
		if (cityText.equals("")) 
		{
			if (yearText.equals(""))
			{
				if (monthText.equals(""))
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findSportRaces2());
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByKeyword("%" + mutiText + "%"));
					}
				} 
				else 
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByMonth(monthText));
	
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByMonthAndKeyword(monthText, "%" + mutiText + "%"));
					}
				}
			} 
			else 
			{
				if (monthText.equals(""))
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByYear(yearText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByYearAndKeyword(yearText, "%" + mutiText + "%"));
					}
				} 
				else 
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByYearAndMonth(yearText, monthText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByYearMonthAndKeyword(yearText, monthText, "%" + mutiText + "%"));
					}
				}
			}
		} 
		else 
		{
			if (yearText.equals(""))
			{
				if (monthText.equals(""))
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCity(cityText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityAndKeyword(cityText, "%" + mutiText + "%"));
					}
				} 
				else 
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityAndMonth(cityText, monthText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityMonthAndKeyword(cityText, monthText, "%" + mutiText + "%"));
					}
				}
			}
			else 
			{
				if (monthText.equals("")) 
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityAndYear(cityText, yearText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityYearAndKeyword(cityText, yearText, "%" + mutiText + "%"));
					}
				} 
				else 
				{
					if (mutiText.equals(""))
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityYearAndMonth(cityText, yearText, monthText));
					} 
					else 
					{
						listItem = new ArrayList( SportsDatabase.getInstance(this).getDao3().findByCityYearMonthAndKeyword(cityText, yearText, monthText, "%" + mutiText + "%"));
					}
				}
			}
		}
		// 移除 position 為 "999" 且城市不屬於所選國家的項目
		selectedCountry = countryText;
		// Reloads selectedCodes for the blanked country, and also rebuilds the country and city
		// pools on every search.
		LoadSelectedCodes();
		int listCount = listItem.size();
		int countryCount = selectedCodes.size();
		boolean isExist;
		// After a removal, i is stepped back and listCount refreshed so the row that moved into
		// slot i is still checked. With codes {A, B}, a row in city C at position "999" is removed
		// and a row in city C at position "1" is kept.
		for (int i = 0; i < listCount; i++) 
		{
			isExist = false;
			for (int j = 0; j < countryCount; j++) 
			{
				if (((String) selectedCodes.get(j)).equals(((RaceDetail) listItem.get(i)).city)) 
				{
					isExist = true;
					break;
				}
			}
			if (((RaceDetail) listItem.get(i)).position.equals("999")) 
			{
				
			}
			if (!isExist && countryCount > 0 && ((RaceDetail) listItem.get(i)).position.equals("999")) 
			{
				listItem.remove(i);
				listCount = listItem.size();
				i--;
			}
		}
		
		// Checks the filtered size, so the empty view also shows when every row was removed by the
		// "999" filter.
		if(listItem.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		listView.setData(listItem);
		
		listView.setClassType(2);
		listView.notifyAdapterChanged();
		
	}
	private void LoadSelectedCodes() 
	{
		// selectedCodes is cleared and then replaced by a new list. When no locations are
		// returned, the pools keep whatever they held before.
		selectedCodes.clear();
		ArrayList data = new ArrayList(SportsDatabase.getInstance(instance).getDao3().getAllLocations());
		
		if (data.size() > 0) 
		{
			AppUtils.buildCountryCityMap(data, countries, citiesByCountry);
		}
		selectedCodes = new ArrayList(SportsDatabase.getInstance(instance).getDao3().getCitiesByCountry(selectedCountry));
	}
	
	private void toggleSection(int sectionId)
	{	
		// Every id except ACTION_HIDE_PANELS first hides the keyboard; ACTION_RESET (2) does only
		// that, since no branch below matches it.
		if (ACTION_HIDE_PANELS != sectionId)
		{
			AppUtils.hideKeyboard( this, getWindow().getDecorView().getWindowToken());
		}
		
		// Each tab toggles its own pair: opening it hides the other pair, and closing it passes
		// the selection to searchView and searches. Closing the country pair leaves the date pair
		// as it was.
		if (STEP_COUNTRY == sectionId)
		{
			if (countryPickerLayout.getVisibility() == View.GONE)
			{
				countryPickerLayout.setVisibility( View.VISIBLE);
				countryPicker.setVisibility( View.VISIBLE);
				cityPicker.setVisibility( View.VISIBLE);
				datePickerLayout.setVisibility( View.GONE);
				yearPicker.setVisibility( View.GONE);
				monthPicker.setVisibility( View.GONE);
			}
			else
			{
				countryPickerLayout.setVisibility( View.GONE);
				countryPicker.setVisibility( View.GONE);
				cityPicker.setVisibility( View.GONE);
				searchView.onAreaSelected( countryPicker.getSelected(), cityPicker.getSelected());
				searchWithPickerValues(); // update view data
			}
		}
		else if (STEP_DATE == sectionId)
		{
			if (datePickerLayout.getVisibility() == View.GONE)
			{
				datePickerLayout.setVisibility( View.VISIBLE);
				yearPicker.setVisibility( View.VISIBLE);
				monthPicker.setVisibility( View.VISIBLE);
				countryPickerLayout.setVisibility( View.GONE);
				countryPicker.setVisibility( View.GONE);
				cityPicker.setVisibility( View.GONE);
			}
			else
			{
				datePickerLayout.setVisibility( View.GONE);
				yearPicker.setVisibility( View.GONE);
				monthPicker.setVisibility( View.GONE);
				searchView.onDateSelected( yearPicker.getSelected(), monthPicker.getSelected());
				searchWithPickerValues();
			}			
		}
		else if (ACTION_HIDE_PANELS == sectionId || ACTION_PAUSE == sectionId)
		{
			datePickerLayout.setVisibility( View.GONE);
			monthPicker.setVisibility( View.GONE);
			yearPicker.setVisibility( View.GONE);
			countryPickerLayout.setVisibility( View.GONE);
			countryPicker.setVisibility( View.GONE);
			cityPicker.setVisibility( View.GONE);
		}
	}
	
	public void onResume()
	{
		super.onResume();
		// Searches again on each resume, so the list follows database changes made while the
		// activity was away.
		searchWithPickerValues();
		// A selectedIndex of 0 in SportsBank is turned back into -1 here.
		if (SportsBank.selectedIndex == 0)
		{
			SportsBank.selectedIndex = -1;
		}
	}
	
	public void onPause()
	{
		// The null check guards a pause before initViews has set listView; ACTION_PAUSE also hides
		// the keyboard through toggleSection.
		if (listView != null)
		{
			listView.stopBanner();
			toggleSection(ACTION_PAUSE);
		}
		
		super.onPause();
	}
	
	public final void restoreFromBundle()
	{
		// Restores the four picker texts from the "contry", "city", "year" and "month" keys, then
		// rebuilds the items so each index comes from indexOf of the restored text in its pool.
		// The keyboard is opened only when "edit" holds text.
		boolean hasKeyboard = false;
		if (SportsBank.savedState != null)
		{
			if (SportsBank.savedState.getString("contry") != null)
			{
				countryPicker.setSelected(SportsBank.savedState.getString("contry"));
			}
			if (SportsBank.savedState.getString("city") != null)
			{
				cityPicker.setSelected(SportsBank.savedState.getString("city"));
			}
			if (SportsBank.savedState.getString("year") != null)
			{
				yearPicker.setSelected(SportsBank.savedState.getString("year"));
			}
			if (SportsBank.savedState.getString("month") != null)
			{
				monthPicker.setSelected(SportsBank.savedState.getString("month"));
			}
			if (SportsBank.savedState.getString("edit").length() > 0)
			{
				hasKeyboard = true;
			}
		}

		// pickers
		yearPicker.setItems(years);
		yearPicker.setSelectedIndex(years.indexOf(yearPicker.getSelected()));
		monthPicker.setItems((ArrayList) monthsByYear.get(yearPicker.getSelected()));
		if (monthsByYear.get(yearPicker.getSelected()) != null)
		{
			monthPicker.setSelectedIndex(((ArrayList) monthsByYear.get(yearPicker.getSelected())).indexOf(monthPicker.getSelected()));
		}
		countryPicker.setItems(countries);
		countryPicker.setSelectedIndex(countries.indexOf(countryPicker.getSelected()));
		cityPicker.setItems((ArrayList) citiesByCountry.get(countryPicker.getSelected()));
		if (citiesByCountry.get(countryPicker.getSelected()) != null)
		{
			cityPicker.setSelectedIndex(((ArrayList) citiesByCountry.get(countryPicker.getSelected())).indexOf(cityPicker.getSelected()));
		}
		
		if (!hasKeyboard)
		{
			return;
		}
		
		AppUtils.toggleKeyboard( this, getWindow().getDecorView().getWindowToken(), searchView.getEditId());
	}

	@Override
	public void onAction(int action, String... values)
	{
		// The action is stored before the null check, so it is kept even when listView is not set
		// yet.
		pendingState = action;
		
		if (listView == null)
		{
			return;
		}
		
		if (ACTION_CLOSE == action)
		{
			listView.releaseBanner();
			pendingState = -1;
		}
		else if (ACTION_BACK == action)
		{
			listView.refreshBanner();
			pendingState = -1;
		}
	}

	@Override
	public void onPicked(int id, String... values)
	{
		// The four picker view ids are checked before the tab and action ids. A country or year
		// change reloads the second picker from the map; a value with no entry leaves the second
		// picker's old items in place.
		if (id == countryPicker.getId())
		{
			ArrayList tmp = ((ArrayList) citiesByCountry.get(values[0]));
			if (tmp != null)
			{
				cityPicker.setItems( tmp);
				cityPicker.layoutItems();
			}
		}
		else if (id == yearPicker.getId())
		{
			ArrayList tmp = ((ArrayList) monthsByYear.get(values[0]));
			if (tmp != null)
			{
				monthPicker.setItems( tmp);
				monthPicker.layoutItems();
			}
		}
		else if (id == cityPicker.getId() || id == monthPicker.getId())
		{
			// second pickers need no handling
		}
		else if (id == STEP_COUNTRY)
		{
			// Tab ids arrive with two values, the first and the second selection; the selection is
			// restored before toggleSection closes the panel, so the search uses the new values.
			restorePickerSelection(countryPicker, cityPicker, values[0], values[1], countries, citiesByCountry);
			toggleSection( STEP_COUNTRY); // toggle/show(hide)
		}
		else if (id == STEP_DATE)
		{
			restorePickerSelection(yearPicker, monthPicker, values[0], values[1], years, monthsByYear);
			toggleSection( STEP_DATE);
		}
		else if (id == ACTION_RESET)
		{
			// default values
			countryPicker.setSelected("全部國家");
			cityPicker.setSelected("全部城市");
			yearPicker.setSelected("全部年份");
			monthPicker.setSelected("全部月份");
			
			// pickers
			yearPicker.setItems(years);
			// Rebuilds the pickers from the pools in the same way as restoreFromBundle, now using
			// the placeholder texts set just above.
			yearPicker.setSelectedIndex(years.indexOf(yearPicker.getSelected()));
			monthPicker.setItems((ArrayList) monthsByYear.get(yearPicker.getSelected()));
			if (monthsByYear.get(yearPicker.getSelected()) != null)
			{
				monthPicker.setSelectedIndex(((ArrayList) monthsByYear.get(yearPicker.getSelected())).indexOf(monthPicker.getSelected()));
			}
			countryPicker.setItems(countries);
			countryPicker.setSelectedIndex(countries.indexOf(countryPicker.getSelected()));
			cityPicker.setItems((ArrayList) citiesByCountry.get(countryPicker.getSelected()));
			if (citiesByCountry.get(countryPicker.getSelected()) != null)
			{
				cityPicker.setSelectedIndex(((ArrayList) citiesByCountry.get(countryPicker.getSelected())).indexOf(cityPicker.getSelected()));
			}
			
			// search, 只需要做搜尋，不需要Toggle
			searchWithPickerValues(); // on clicked event
		}
		else if (id == ACTION_HIDE_PANELS)
		{
			// Only hides the panels; this id skips the keyboard hiding in toggleSection.
			toggleSection( ACTION_HIDE_PANELS);
		}
	}
	
}
