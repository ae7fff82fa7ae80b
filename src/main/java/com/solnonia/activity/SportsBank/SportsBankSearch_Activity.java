/*
 * Runs a sports-event search screen. Four wheel pickers (country, city, year, month) and a text
 * box inside a search view filter race rows read from a shared SQL database, and the results are
 * pushed into a list view. onCreate builds the views and table helpers, fills the year/month and
 * country/city choices from the database, wires the analytics tracker, and then restores picker
 * selections from a shared bundle. onResume runs the search. Picker and search-view callbacks
 * arrive through interface_pick, which syncs paired wheels and toggles the picker panels; closing
 * a panel runs a new search.
 */
package com.solnonia.activity.SportsBank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.Utils;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBankData.clsAdministrative;
import com.solnonia.datamodel.SportsBankData.clsNewRaceQuery;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Location;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.view.SportsBank.SportsBankInterface;
import com.solnonia.view.SportsBank.SportsBankListView;
import com.solnonia.view.SportsBank.SportsBankSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

@SuppressLint({"HandlerLeak", "HandlerLeak"})
public class SportsBankSearch_Activity extends Activity implements HandleBackKeyListener, 
																   SportsBankInterface,
																   Interface_pick_Data{
	SportsBankSearch_Activity m_Instance;
	private SportsBankSearchView m_SearchView;
	private LinearLayout m_LinearLayout_address;
	// The wheels work in pairs, country with city and year with month. The second wheel of each
	// pair takes its choices from a map keyed by the first wheel's current selection.
	private Custom_pickT m_pick_year,
	 					 m_pick_month,
	  					 m_pick_country,
  					     m_pick_city;
	
	private LinearLayout m_LinearLayout_year;
	private TextView m_TextView_year,
					 m_TextView_area,
					 m_TextView_notData;
	
	private SportsBankListView m_SportsBankListView_Data;
	
	private Tracker m_Tracker;
	
	// Type_Area through Type_closePick are passed to cls_showPick and compared with p_id in
	// interface_pick. Type_SportsSearch is only handed to the list view.
	// Type_GA_NotLogin_AddMyCanlender and Type_Menu_* are compared with m_int_ga.
	private final int Type_Area=0,
			  		  Type_Date=1,
			  		  Type_Edit=2,
			  		  Type_close=3,
			  		  Type_closePick=4,
			  		  Type_SportsSearch=2,
			  		  Type_GA_NotLogin_AddMyCanlender=3,
			  		  Type_Menu_Open = 5,
			  		  Type_Menu_Close = 6;
	

	private SqlTable_SportBank_Race m_Bank_Race = null;
	private SqlTable_SportBank_Location m_Bank_Location = null;
	
	// Holds the cities of the current country filter and is refilled by cls_setLocation.
	// cls_searchData drops results whose city is not in this list, but only when the list is
	// non-empty.
	private ArrayList<String> m_ArrayList_city = new ArrayList<String>();
	// The country passed to the city lookup. cls_searchData replaces it with the searched country,
	// using "" when an "all" entry was chosen.
	private String m_String_Country = "全部國家";
	

	public SportsBankSearch_Activity(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Instance = this;
		MySportActivity.setBackPressListener(this, this);
		cls_init();
		
		cls_setDayToCan();
		cls_setLocation();
		cls_initGcTrack();
		
		cls_setPickData();
	}
	
	
	// Must run after cls_setDayToCan and cls_setLocation have filled the choice lists. It first
	// restores the middle selections from SportsBankData.M_BUNDLE, then loads each wheel's list
	// and moves its index to the selected text.
	private void cls_setPickData(){
		boolean i_boolen=false;
		if(SportsBankData.M_BUNDLE!=null){			
			if(SportsBankData.M_BUNDLE.getString("contry")!=null){
				m_pick_country.cls_setMiddle(SportsBankData.M_BUNDLE.getString("contry"));
			}
			if(SportsBankData.M_BUNDLE.getString("city")!=null){
				m_pick_city.cls_setMiddle(SportsBankData.M_BUNDLE.getString("city"));
			}
			
			if(SportsBankData.M_BUNDLE.getString("year")!=null){
				m_pick_year.cls_setMiddle(SportsBankData.M_BUNDLE.getString("year"));
			}
			
			if(SportsBankData.M_BUNDLE.getString("month")!=null){
				m_pick_month.cls_setMiddle(SportsBankData.M_BUNDLE.getString("month"));
			}
			
			// A non-empty "edit" value marks that the user was typing, so the keyboard is reopened
			// on the search field once the wheels are set up.
			if(SportsBankData.M_BUNDLE.getString("edit").length()>0){
				i_boolen=true;
			}else{
				i_boolen=false;
			}
		}
		
		m_pick_year.cls_setShowTextData(m_ArrayList_year);
		m_pick_year.cls_setIndex(m_ArrayList_year.indexOf(m_pick_year.cls_getSelectData()));
		m_pick_month.cls_setShowTextData(m_HashMap_month.get(m_pick_year.cls_getSelectData()));
		// The month list is looked up by the selected year. If that year has no entry in the map,
		// the index step is skipped.
		if(m_HashMap_month.get(m_pick_year.cls_getSelectData()) != null)
			m_pick_month.cls_setIndex(m_HashMap_month.get(m_pick_year.cls_getSelectData()).indexOf(m_pick_month.cls_getSelectData()));
		
		m_pick_country.cls_setShowTextData(m_ArrayList_country);
		m_pick_country.cls_setIndex(m_ArrayList_country.indexOf(m_pick_country.cls_getSelectData()));
		if(m_HashMap_city.get(m_pick_country.cls_getSelectData()) != null){
			m_pick_city.cls_setShowTextData(m_HashMap_city.get(m_pick_country.cls_getSelectData()));
			m_pick_city.cls_setIndex(m_HashMap_city.get(m_pick_country.cls_getSelectData()).indexOf(m_pick_city.cls_getSelectData()));
		}
		
		if(i_boolen){
			Util.cls_openKeyboar(this, this.getWindow() .getDecorView().getWindowToken(), m_SearchView.cls_getEditTextId());
		}
	}
	

	private void cls_initGcTrack(){
		m_Tracker = Utils.GAEasyTracker(this);
		// The rate is a percentage, so 100 sends every hit. The same tracker is shared with the
		// search view and the list view.
		m_Tracker.setSampleRate(100);	
		
		m_SearchView.cls_setGC(m_Tracker);
		
		m_SportsBankListView_Data.cls_setGC(m_Tracker);
	}
	
	private void cls_closeGC(){
	}
	// Any value containing "全部" is an "all" entry and becomes "" (no filter). City and month are
	// cleared before cls_setShowData and country and year after it. As a result the search view
	// still shows the "all" text for country and year but an empty city or month.
	private void cls_searchData(String p_country, String p_city, String p_year, String p_month , String p_word ){		
		if(p_city.indexOf("全部")>=0){
			p_city ="";
		}
		
		if(p_month.indexOf("全部")>=0){
			p_month = "";
		}
		
		m_SearchView.cls_setShowData(p_country, p_city, p_year,p_month);
		
		if(p_country.indexOf("全部")>=0){
			p_country ="";
		}
		
		if(p_year.indexOf("全部")>=0){
			p_year = "";
		}

		
		ArrayList<clsNewRaceQuery> i_list = new ArrayList<clsNewRaceQuery>();
		
		if(!m_Bank_Race.cls_isOpen()){
			m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
		}
		
		// The banner is hidden while free text is being searched. It is shown again only when
		// there is no text and the list view holds at least one banner.
		if (p_word.length() > 0)
		{
			m_SportsBankListView_Data.cls_goneBanner();
		}
		else if (m_SportsBankListView_Data.cls_getBannerSize() > 0)
		{
			m_SportsBankListView_Data.cls_visibleBanner();
		}
		
		// 一般賽事
		m_Bank_Race.cls_selectRceSearch(i_list, p_country, p_city, p_year,p_month,p_word);
		
		ArrayList<clsNewRaceQuery> i_Toplist =  new ArrayList<clsNewRaceQuery>();
		
		// 置頂賽事
		m_Bank_Race.cls_searchValidateTopData(i_Toplist,p_country,p_city,p_year,p_month,p_word);
		
		// The city list is rebuilt for the new country filter before results are filtered against
		// it.
		m_String_Country = p_country;
		cls_setLocation();
		
		
		int i_int_size = i_list.size();
		int i_int_size_city = m_ArrayList_city.size();
		int j=0,i_int_TopListSize =0;
		
		int i_int_TopSize = 0;
		// For each regular result, rows whose flag is not "999" are counted into i_int_TopSize.
		// Rows flagged "999" whose city is missing from a non-empty city list are removed. After a
		// removal, i-- makes the loop revisit slot i, because the next row has shifted into it.
		// Example: three rows where the middle one is flagged "999" with an unknown city leave two
		// rows and a count of 2.
		for(int i=0;i<i_int_size;i++){
			boolean i_boolean_isSame = false;
			for(j=0;j<i_int_size_city;j++){
				if(m_ArrayList_city.get(j).equals(i_list.get(i).m_city)){
					i_boolean_isSame = true;
					break;
				}
			}
			
			if (!(i_list.get(i).m_flag.equals("999"))){
				i_int_TopSize++;
			}			
			
			if(!i_boolean_isSame && i_int_size_city >0 && i_list.get(i).m_flag.equals("999")){
				i_list.remove(i);
				i_int_size = i_list.size();
				i--;
			}
		}
		
		
		
		i_int_TopListSize = i_Toplist.size();
		// Top results get the same city check without any flag test: with a non-empty city list,
		// every top row with an unlisted city is removed.
		for(int i=0;i<i_int_TopListSize;i++){
			boolean i_boolean_isSame = false;
			for(j=0;j<i_int_size_city;j++){
				if(m_ArrayList_city.get(j).equals(i_Toplist.get(i).m_city)){
					i_boolean_isSame = true;
					break;
				}
			}
			if(!i_boolean_isSame && i_int_size_city >0){
				i_Toplist.remove(i);
				i_int_TopListSize = i_Toplist.size();
				i--;
			}
		}
		
		
		// The empty-data text follows the regular list. The toast fires when no top rows remain
		// and every remaining regular row is non-"999". Example: two rows, both non-"999", give 2
		// - 2 = 0.
		if(i_list.size() == 0){
			m_TextView_notData.setVisibility(View.VISIBLE);
		}else{
			m_TextView_notData.setVisibility(View.GONE);
			
			if(i_Toplist.size() == 0 && i_list.size() - i_int_TopSize <= 0)
				Toast.makeText(this, "無符合搜尋條件之結果", Toast.LENGTH_SHORT).show();
		}
		
		m_SportsBankListView_Data.setData(i_list);
		m_SportsBankListView_Data.setClassType(Type_SportsSearch);

		m_SportsBankListView_Data.notifyDataSetChanged();
	}
	

	
	// Clears the city list and opens the location table if it is closed. When any administrative
	// rows exist, Util rebuilds the country list and the city map from them. Finally the city list
	// is filled for m_String_Country.
	private void cls_setLocation(){
		m_ArrayList_city.clear();
		
		if(!m_Bank_Location.cls_isOpen()){
			m_Bank_Location.cls_OpenDB(SportsBankData.M_BANK_SQL);
		}
		
		ArrayList<clsAdministrative> administrativeList = new ArrayList<clsAdministrative>();
		m_Bank_Location.cls_selectLocation(administrativeList);
		
		if (administrativeList.size() >0) {
			Util.cls_setAreaPickData(administrativeList,
					m_ArrayList_country, m_HashMap_city);
		}
		
		m_Bank_Location.cls_selectLocationCity(m_ArrayList_city,m_String_Country);
	}

	private void cls_setDayToCan(){

		if(!m_Bank_Race.cls_isOpen()){
			m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
		}
		
		ArrayList<clsNewRaceQuery> newRaceQueryDataList = new ArrayList<clsNewRaceQuery>();
		m_Bank_Race.cls_selectRce(newRaceQueryDataList);
		
		cls_getCanlender(newRaceQueryDataList);
	}

	// The TreeSet collapses duplicate years and orders them by string comparison. Util then builds
	// the year list and the year-to-month map from that sorted set.
	private void cls_getCanlender(ArrayList<clsNewRaceQuery> newRaceQueryDataList){	
		int i_int_size = newRaceQueryDataList.size();
		
		SortedSet<String>  i_sortYear = new TreeSet<String>();
		
		for(int j=0;j<i_int_size;j++){
			i_sortYear.add(newRaceQueryDataList.get(j).m_year);
		}
		Util.cls_setYearPickData(i_sortYear, m_ArrayList_year, m_HashMap_month);
	}
	
	// Field initializers run before the constructor body, so these collections already exist when
	// onCreate uses them, even though they are declared below it.
	private ArrayList<String> m_ArrayList_year = new ArrayList<String>();
	private HashMap<String,ArrayList<String>> m_HashMap_month = new HashMap<String,ArrayList<String>>();
	
	private ArrayList<String> m_ArrayList_country = new ArrayList<String>();
	private HashMap<String,ArrayList<String>> m_HashMap_city = new HashMap<String,ArrayList<String>>();

	// The last code received through cls_ItfaceSporBank. onResume reads it to decide which
	// registration event to log, and -1 means none.
	private int m_int_ga = -1;
	
	// Must run first, because every other step uses the views and table helpers created here. The
	// static M_BANK_SQL is created once with this activity as its context and reused from then on.
	private void cls_init(){

		setContentView(R.layout.activity_sportsbank_older);
		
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
		
		
		if(SportsBankData.M_BANK_SQL == null){
			SportsBankData.M_BANK_SQL = new SportBank_Sql(m_Instance);
		}
		m_Bank_Race =new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		
		m_Bank_Location = new SqlTable_SportBank_Location(SportsBankData.M_BANK_SQL);
		

		m_TextView_notData = (TextView)findViewById(R.id.TextView01);
		
		m_SearchView = (SportsBankSearchView)findViewById(R.id.SportBankSearchView);
		m_SearchView.cls_setInterfacePick(this);
		
		m_SportsBankListView_Data =(SportsBankListView)findViewById(R.id.SBListView_GameList);
		// The banner is loaded and then hidden; cls_searchData decides later whether to show it.
		m_SportsBankListView_Data.cls_useBanner();
		m_SportsBankListView_Data.cls_getLocalBanner();
		
		m_SportsBankListView_Data.cls_goneBanner();
		
		
		m_SportsBankListView_Data.cls_setAdapter();
		m_SportsBankListView_Data.cls_setInterface(this);
		
		
		
	}
	
	View.OnClickListener area_click =new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {  
        	cls_showPick(Type_Area);
        }  
    };
    
    View.OnClickListener year_click = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {  
            cls_showPick(Type_Date);
        }  
    };
    

	
	// Every event is sent with value 0, and nothing is sent before the tracker exists.
	private void cls_trackGc(String catalog,String action,String label){
		if (m_Tracker != null) {
			m_Tracker.send(new HitBuilders.EventBuilder()													
												.setCategory(catalog)
												.setAction(action)
												.setLabel(label)
												.setValue(0)
												.build());
		}
	}
	
	// The keyboard is closed in every case except Type_closePick. Opening one panel hides the
	// other. Closing the area or date panel pushes the wheel selections to the search view and
	// runs a search, while Type_close and Type_closePick hide both panels without searching.
	private void cls_showPick(int sw){
		if(sw!=Type_closePick){
			Util.cls_closeKeyboar(this, this.getWindow() .getDecorView().getWindowToken());
		}
		switch(sw){
			case Type_Area:
				if(m_LinearLayout_address.getVisibility() == View.GONE){
					m_LinearLayout_address.setVisibility(View.VISIBLE);
					m_pick_country.setVisibility(View.VISIBLE);
					m_pick_city.setVisibility(View.VISIBLE);
					
					m_LinearLayout_year.setVisibility(View.GONE);
					m_pick_year.setVisibility(View.GONE);
					m_pick_month.setVisibility(View.GONE);
				}else{
					m_LinearLayout_address.setVisibility(View.GONE);
					m_pick_country.setVisibility(View.GONE);
					m_pick_city.setVisibility(View.GONE);
					m_SearchView.cls_setAreaGA(m_pick_country.cls_getSelectData(),m_pick_city.cls_getSelectData());
					
					cls_gotoSearch();
					
				}
				
				
				break;
			case Type_Date:
				if(m_LinearLayout_year.getVisibility() == View.GONE){
					m_LinearLayout_year.setVisibility(View.VISIBLE);
					m_pick_year.setVisibility(View.VISIBLE);
					m_pick_month.setVisibility(View.VISIBLE);

					m_LinearLayout_address.setVisibility(View.GONE);
					m_pick_country.setVisibility(View.GONE);
					m_pick_city.setVisibility(View.GONE);
				}else{
					m_LinearLayout_year.setVisibility(View.GONE);
					m_pick_year.setVisibility(View.GONE);
					m_pick_month.setVisibility(View.GONE);
					m_SearchView.cls_setDate(m_pick_year.cls_getSelectData(),m_pick_month.cls_getSelectData());
					
					cls_gotoSearch();
				}
				
				break;
			case Type_closePick:
			case Type_close:
				m_LinearLayout_year.setVisibility(View.GONE);
				m_pick_year.setVisibility(View.GONE);
				m_pick_month.setVisibility(View.GONE);

				m_LinearLayout_address.setVisibility(View.GONE);
				m_pick_country.setVisibility(View.GONE);
				m_pick_city.setVisibility(View.GONE);
				break;
			
		}
		
	}
	
	// Searches with the four current wheel selections and the search view's text.
	private void cls_gotoSearch(){
		cls_searchData(m_pick_country.cls_getSelectData(),
				m_pick_city.cls_getSelectData(), 
				m_pick_year.cls_getSelectData(),
				m_pick_month.cls_getSelectData(),
				m_SearchView.cls_getEditText());
	}
	// Syncs a wheel pair with the values stringA and stringB reported by the search view. If the
	// first wheel differs, both wheels are reloaded. If only the second differs, only it is
	// reloaded, with its list taken from the map entry for stringA. When both already match,
	// nothing changes.
	private void cls_checkPickData(Custom_pickT m_pickA,
						Custom_pickT m_pickB,
						String stringA,
						String stringB,
						ArrayList<String> m_ArrayList,
						HashMap<String,ArrayList<String>> m_HashMap){
		if(!stringA.equals(m_pickA.cls_getSelectData())){
			m_pickA.cls_setShowTextData(m_ArrayList);
			m_pickA.cls_setIndex(m_ArrayList.indexOf(stringA));
			m_pickA.cls_cleanMiddle();
			m_pickA.cls_setInit();
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			if(m_HashMap.get(stringA) != null)
				m_pickB.cls_setIndex(m_HashMap.get(stringA).indexOf(stringB));
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}else if(!stringB.equals(m_pickB.cls_getSelectData())){
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			if(m_HashMap.get(stringA) != null)
				m_pickB.cls_setIndex(m_HashMap.get(stringA).indexOf(stringB));
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}
	}
	
	
	// Stops the banner rotation and hides any open picker panel before pausing.
	@Override
	protected void onPause() {
		cls_closeGC();
		
		if(m_SportsBankListView_Data!=null){
			m_SportsBankListView_Data.cls_closeRunBanner();
			cls_showPick(Type_close);
		}
		
		super.onPause();
	}
	// The search reruns every time the screen returns. When TYPE_REGISTER is 0, m_int_ga codes 3
	// and 4 log different registration events. TYPE_REGISTER is then reset to -1 so the event is
	// logged at most once.
	@Override
	protected void onResume() {
		super.onResume();
		cls_gotoSearch();
		AppEventsLogger.activateApp(this,"YOUR_FACEBOOK_APP_ID");
		
		if(SportsBankData.TYPE_REGISTER == 0){
			if(m_int_ga == Type_GA_NotLogin_AddMyCanlender){
				cls_trackGc("賽事:未登入>登入", "點加入我的行事曆>註冊成功", "");
			}else if(m_int_ga == 4){
				cls_trackGc("賽事:未登入>登入", "點我的行事曆>註冊成功", "");
			}
			SportsBankData.TYPE_REGISTER = -1;
		}	
	}

	
	// Back first closes an open picker panel. Only when no panel is open does it ask
	// MySportActivity to switch tabs.
	@Override
	public void setBackKeyPressListener(String tabActivity) {
		if(m_LinearLayout_year.getVisibility() ==View.VISIBLE ||
				m_LinearLayout_address.getVisibility() ==View.VISIBLE){
			cls_showPick(Type_close);
		}else if(MySportActivity.getInstance()!=null)
			MySportActivity.getInstance().cls_setChangeTab(R.string.user_sportsbank);			
	}


	// Menu open and close codes (5 and 6) move or reset the list's circle and clear m_int_ga. Any
	// other code stays stored for onResume.
	@Override
	public void cls_ItfaceSporBank(int data,String... tag) {
		m_int_ga = data;
		
		if(m_SportsBankListView_Data!=null)
			if(m_int_ga == Type_Menu_Open){
				m_SportsBankListView_Data.cls_moveCircle();
				m_int_ga = -1;
			}else if(m_int_ga == Type_Menu_Close){
				m_SportsBankListView_Data.cls_initCircle();
				m_int_ga = -1;
			}
	}


	// p_id is either a wheel's view id or one of the Type_ codes, and view ids are checked first.
	// Type_Area and Type_Date expect two strings, the first value and then the second value of the
	// pair.
	@Override
	public void interface_pick(int p_id, String... p_string) {
		if(p_id == m_pick_country.getId()){
			ArrayList<String> i_ArrayList = m_HashMap_city.get(p_string[0]);
			if(i_ArrayList!=null){
				m_pick_city.cls_setShowTextData(i_ArrayList);
				m_pick_city.cls_setInit();
			}
		}else if(p_id == m_pick_year.getId()){
			ArrayList<String> i_ArrayList = m_HashMap_month.get(p_string[0]);
			if(i_ArrayList!=null){
				m_pick_month.cls_setShowTextData(i_ArrayList);
				m_pick_month.cls_setInit();
			}
		}else if(p_id == m_pick_city.getId() || 
				p_id == m_pick_month.getId()){
			// city and month wheels need no follow-up
		}else if (p_id ==Type_Area) {
			cls_checkPickData(m_pick_country,
					m_pick_city,
					p_string[0],
					p_string[1],
					m_ArrayList_country,
					m_HashMap_city);
			cls_showPick(Type_Area);
		}else if (p_id == Type_Date) {
			cls_checkPickData(m_pick_year,
					m_pick_month,
					p_string[0],
					p_string[1],
					m_ArrayList_year,
					m_HashMap_month);
			cls_showPick(Type_Date);
		}else if(p_id == Type_Edit){
			// Type_Edit resets all four wheels to their "all" entries, reloads their lists and
			// indexes, and then searches with the current text.
			m_pick_country.cls_setMiddle("全部國家");
			m_pick_city.cls_setMiddle("全部城市");
			m_pick_year.cls_setMiddle("全部年份");
			m_pick_month.cls_setMiddle("全部月份");
			
			m_pick_year.cls_setShowTextData(m_ArrayList_year);
			m_pick_year.cls_setIndex(m_ArrayList_year.indexOf(m_pick_year.cls_getSelectData()));
			m_pick_month.cls_setShowTextData(m_HashMap_month.get(m_pick_year.cls_getSelectData()));
			m_pick_month.cls_setIndex(m_HashMap_month.get(m_pick_year.cls_getSelectData()).indexOf(m_pick_month.cls_getSelectData()));
			
			m_pick_country.cls_setShowTextData(m_ArrayList_country);
			m_pick_country.cls_setIndex(m_ArrayList_country.indexOf(m_pick_country.cls_getSelectData()));
			if(m_HashMap_city.get(m_pick_country.cls_getSelectData()) != null){
				m_pick_city.cls_setShowTextData(m_HashMap_city.get(m_pick_country.cls_getSelectData()));
				m_pick_city.cls_setIndex(m_HashMap_city.get(m_pick_country.cls_getSelectData()).indexOf(m_pick_city.cls_getSelectData()));
			}
			
			cls_gotoSearch();
		}else if(p_id == Type_closePick){
			cls_showPick(Type_closePick);
		}
	}


}
