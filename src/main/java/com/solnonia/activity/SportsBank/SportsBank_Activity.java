/*
 * Shows a browsable list of sports races kept in local SQLite tables and refreshed from a web
 * service, with country/city and year/month wheel pickers that hand a query to the search tab. On
 * a fresh start with network, onCreate opens a wait dialog and builds the views. It then requests
 * the user's registered races, the calendar favorites and the city update count, passing the
 * activity as the receiver of those results. When the favorites arrive through ITF_SportsBank, the
 * race update count is requested. A positive count leads to a full race download, which is merged
 * with favorites, written to the tables, read back and filtered for display. Shared state lives in
 * static SportsBankData fields: the SQL helper M_BANK_SQL and the search Bundle M_BUNDLE.
 */
package com.solnonia.activity.SportsBank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.solnonia.SportsBank.ConnectServer.SportsBankMyCalendarApi;
import com.solnonia.SportsBank.ConnectServer.SportsBankRaceRegisterApi;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBank_JsonData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Location;
import com.solnonia.sportbank.sql.SqlTable_SportBank_MyFavorite;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportbank.sql.SqlTable_SportBank_RaceGroup;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;
import com.solnonia.view.SportsBank.SportsBankListView;
import com.solnonia.view.SportsBank.SportsBankSearchView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONObject;
import org.json.JSONTokener;

/** 
 * 賽事主畫面
 * 
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SportsBank_Activity extends Activity implements HandleBackKeyListener, 
SportsBankApiInterface,SportsBankInterface,Interface_pick_Data{

	/** ListView*/
	private SportsBankListView m_SportsBankListView_Data;
	
	/** SearchView*/
	private SportsBankSearchView m_SearchView;
	
	/** this*/
	private SportsBank_Activity m_Instance;
	
	/** LinearLayout 地址*/
	private LinearLayout m_LinearLayout_address;
	
	/** LinearLayout 日期*/
	private LinearLayout m_LinearLayout_year;
	
	/** 文字按鈕-地址*/
	private TextView m_TextView_area;
	
	/** 文字按鈕-年*/
	private TextView m_TextView_year;
	
	/** 城市選擇*/
	private Custom_pickT m_pick_city;
	
	/** 國家選擇*/
	private Custom_pickT m_pick_country;
	
	/** 月份選擇*/
	private Custom_pickT m_pick_month;
	
	/** 年選擇*/
	private Custom_pickT m_pick_year;
	
	/** Tracker 節點*/
	private Tracker m_Tracker;
	
	/** 用來判斷pick滑動選擇*/
	private final int Type_Area = 0;
	/** 用來判斷pick滑動選擇*/
	private final int Type_Date = 1;
	/** 用來判斷pick滑動選擇*/
	private final int Type_Edit = 2;
	/** 用來判斷pick滑動選擇*/
	private final int Type_close = 3;
	/** 用來判斷pick滑動選擇*/
	private final int Type_closePick = 4;
	
	/** 來自賽事列表*/
	private final int Type_SportsBank = 0;
	/** 未登入之加入我的賽事曆秀*/
	private final int Type_GA_NotLogin_AddMyCanlender = 3;
	
	/** 搜尋國家*/
	private final String Type_Countery = "全部國家";
	
	/** 搜尋城市*/
	private final String Type_City = "全部城市";
	
	/**網路連接類*/
	private AsyncHttpClient asyncHttpClient;
	
	// Source marker for cls_dataSeek: rows read back from the tables already carry m_year and
	// m_month, so only the year set is collected.
	private final int Type_From_DB = 0;
	
	// Source marker for cls_dataSeek: server rows get m_year and m_month derived from
	// m_raceDatetime and are then written to the tables.
	private final int Type_From_Server = 1; 
	
	/** 賽事註冊*/
	private SportsBankRaceRegisterApi m_SportsBankRaceRegisterApi;
	
	/** 我的賽事曆*/
	private SportsBankMyCalendarApi m_SportsBankMyCalendarApi;
	
	/**新賽事查詢的handle*/
	private NewRaceHttpCallback mNewRaceHttpCallback = null;
	
	/**查詢城市的handle*/
	private CityQueryHttpCallback mCityQueryHttpCallback = null;
	
	/** 更新賽事查詢的handle (要更新的數量)*/
	private RaceUpdateCountHttpCallback mRaceUpdateCountHttpCallback = null;
	
	/** 更新城市查詢的handle (要更新的數量)*/
	private CityCountHttpCallback mCityCountHttpCallback = null;
	
	/** SQL 連接 (Table) 賽事*/
	private SqlTable_SportBank_Race m_Bank_Race = null;
	
	/** SQL 連接 (Table) 地區*/
	private SqlTable_SportBank_Location m_Bank_Location= null;
	
	/** SQL 連接 (Table) 賽事分類*/
	private SqlTable_SportBank_RaceGroup m_Bank_RaceGroup= null;
	
	/** SQL 連接 (Table) 我的最愛*/
	private SqlTable_SportBank_MyFavorite m_Bank_MyFavorite= null;
	
	/** 已報名*/
	private ArrayList<SportsBankData.clsMyRaceRegister> m_MyRaceRegister = null;
	
	/** DB的最愛資料*/
	private ArrayList<SportsBankData.clsMyFavorite> m_ArrayList_Favorite = new ArrayList<SportsBankData.clsMyFavorite>();
	
	/** 地址-城市*/
	private ArrayList<String> m_ArrayList_city = new ArrayList<String>();
	
	/** 總賽事數*/
	private int m_int_raceCounter = 0;
	
	/** 接收GA*/
	private int m_int_ga = -1;
	
	/** 幾個年份*/
	private ArrayList<String> m_ArrayList_year = new ArrayList<String>();
	
	/** 幾個年份 與 月份*/
	private HashMap<String,ArrayList<String> > m_HashMap_month = new HashMap<String,ArrayList<String> >();
	
	/** 所有國家*/
	private ArrayList<String> m_ArrayList_country = new ArrayList<String>();
	
	/** 所有 國家與 城市*/
	private HashMap<String,ArrayList<String> > m_HashMap_city = new HashMap<String,ArrayList<String> >();
	
	/** 第一次進入*/
	private boolean isFirst = true;
	
	/** 逾時*/
	private Handler m_timeOut = new Handler(){
		// Fires 20000 ms after onCreate posts it and closes the wait dialog whether or not the
		// request chain has finished.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowMessageBFO.endWait();
		}
	};
	
	/**
	 * 賽事Activity
	 */
	public SportsBank_Activity(){
	}
	
	// A null M_BUNDLE takes the full startup path. A non-null one only rebuilds the views, clears
	// the bundle and sets isFirst to false, so the following onResume loads the list from the
	// database.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inner callback classes use this reference as the Context for shared-preference reads and
		// writes.
		m_Instance = this;
		
		MySportActivity.setBackPressListener(m_Instance,this);
		
		// The tracker must exist before the cls_trackGc calls below; cls_trackGc skips sending
		// when it is null.
		cls_initGcTrack();
		
		// Sends the login-status event and the main-menu event only on the full startup path.
		if(SportsBankData.M_BUNDLE == null){
			if(!MySportActivity.m_bLoginStatus){
				
				cls_trackGc("賽事>使用者身份", "未登入", "");
			}else{
				cls_trackGc("賽事>使用者身份", "登入", "");
			}
		
			cls_trackGc("主選單", "賽事", "");
			
			//確認有無網路
			if(!Util.cls_haveNet(this,false)){
				// Offline layout: initView is not called, so the views, tables and callbacks stay
				// null, and later null checks in onPause and the back-key handler depend on that.
				setContentView(R.layout.activity_notinternet);
				MySportActivity.getInstance().m_imageBtmCalender.setTag("gone");
			}else{
				//初始畫面，連結網路初始
				ShowMessageBFO.startWait(m_Instance, getString(R.string.dialog_loading), false);
				// 20000 ms is the upper bound on how long the loading dialog can stay open.
				m_timeOut.sendEmptyMessageDelayed(0, 20000);
				
				// initView must run first because it creates asyncHttpClient, both API objects and
				// mCityCountHttpCallback, which the three requests that follow use.
				initView();
				//MyRace
				m_SportsBankRaceRegisterApi.cls_getMyRaceRegister(asyncHttpClient,SportsBank_Activity.this);
				//MyFavorite
				m_SportsBankMyCalendarApi.cls_getMyCalendar(asyncHttpClient,SportsBank_Activity.this);
				//getCity
				mCityCountHttpCallback.getCityCount();
			}
		}else{
			initView();
			SportsBankData.M_BUNDLE = null;
			isFirst = false;
		}
	
	}
	
	// Sends one analytics event with category, action and label and a fixed value of 0; does
	// nothing when the tracker is null.
	private void cls_trackGc(String event,String tag1,String tag2){
		if(m_Tracker != null){
			m_Tracker.send(new HitBuilders.EventBuilder()
			.setCategory(event)
			.setAction(tag1)
			.setLabel(tag2)
			.setValue(0)
			.build());
		}
	}
	
	// A sample rate of 100 percent sends every hit.
	private void cls_initGcTrack(){
		m_Tracker = Utils.GAEasyTracker(this);
		m_Tracker.setSampleRate(100);
	}
	//程式因結束
	private void cls_closeGC(){
	}
	
	/**初始 */
	private void initView(){
		// Inflates the list layout and wires the pickers, search view and list. Table wrappers are
		// created only when null, so a second call reuses them.
		setContentView(R.layout.activity_sportsbank_older);
		MySportActivity.getInstance().m_imageBtnMusic.setTag("visible");
		
		// The SQL helper is static and shared, created once and reused by every table wrapper and
		// by later activity instances.
		if(SportsBankData.M_BANK_SQL == null){
			SportsBankData.M_BANK_SQL = new SportBank_Sql(this);
		}
		if(m_Bank_Race == null){
			m_Bank_Race = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		}
		if(m_Bank_RaceGroup == null){
			m_Bank_RaceGroup = new SqlTable_SportBank_RaceGroup(SportsBankData.M_BANK_SQL);
		}
		if(m_Bank_Location == null){
			m_Bank_Location = new SqlTable_SportBank_Location(SportsBankData.M_BANK_SQL);
		}
		//取出我的最愛
		if(m_Bank_MyFavorite == null){
			// Favorites are read from the table only when this wrapper is first created, so
			// m_ArrayList_Favorite is not reloaded on later initView calls.
			m_Bank_MyFavorite = new SqlTable_SportBank_MyFavorite(SportsBankData.M_BANK_SQL);
			m_Bank_MyFavorite.cls_selectMyFavorite(m_ArrayList_Favorite);
		}
		
		if(asyncHttpClient == null){
			asyncHttpClient = new AsyncHttpClient();
		}
		// The API objects and the four HTTP callbacks are rebuilt on every call, which replaces
		// any earlier instances.
		m_SportsBankMyCalendarApi = new SportsBankMyCalendarApi();
		m_SportsBankRaceRegisterApi = new SportsBankRaceRegisterApi();
		mNewRaceHttpCallback = new NewRaceHttpCallback();
		mCityQueryHttpCallback = new CityQueryHttpCallback();
		mRaceUpdateCountHttpCallback = new RaceUpdateCountHttpCallback();
		mCityCountHttpCallback = new CityCountHttpCallback();
		
		// Starts empty; ITF_SportsBank case 0 fills it with the server's registered races.
		m_MyRaceRegister = new ArrayList<SportsBankData.clsMyRaceRegister>();
		
		m_LinearLayout_address = (LinearLayout) findViewById(R.id.linearLayout1);
		m_pick_country = (Custom_pickT) findViewById(R.id.custompick1);
		// Each picker reports changes to interface_pick with its own view id as p_id.
		m_pick_country.cls_setInterface(this);
		m_pick_city = (Custom_pickT) findViewById(R.id.custompick2);
		m_pick_city.cls_setInterface(this);
		
		m_LinearLayout_year = (LinearLayout) findViewById(R.id.linearLayout2);
		m_pick_year = (Custom_pickT) findViewById(R.id.custompick3);
		m_pick_year.cls_setInterface(this);
		m_pick_month = (Custom_pickT) findViewById(R.id.custompick4);
		m_pick_month.cls_setInterface(this);
		
		m_TextView_area = (TextView) findViewById(R.id.TextView02);
		m_TextView_year = (TextView) findViewById(R.id.TextView03);
		
		m_TextView_area.setOnClickListener(area_click);
		m_TextView_year.setOnClickListener(year_click);
		
		//賽事搜尋
		m_SearchView = (SportsBankSearchView) findViewById(R.id.SportBankSearchView);
		// The search view and the list share the same tracker and report back through this
		// activity's interfaces.
		m_SearchView.cls_setGC(m_Tracker);
		m_SearchView.cls_setInterfacePick(this);
		m_SearchView.cls_setTouchEdiTextView();
		
		//賽事列表
		m_SportsBankListView_Data = (SportsBankListView) findViewById(R.id.SBListView_GameList);
		m_SportsBankListView_Data.cls_useBanner();
		m_SportsBankListView_Data.cls_getLocalBanner();
		m_SportsBankListView_Data.cls_getServerBanner();
		m_SportsBankListView_Data.cls_setAdapter();
		m_SportsBankListView_Data.cls_setGC(m_Tracker);
		m_SportsBankListView_Data.cls_setInterface(this);
	}
	
	/**
	 * 暫存新賽事
	 * @param newRaceQueryDataList 全部賽事
	 */
		public void cls_setDb(ArrayList<SportsBankData.clsNewRaceQuery> newRaceQueryDataList){
		// Full replace: both tables are emptied, then the whole list is inserted, so the caller
		// must pass the complete race set.
		m_Bank_Race.cls_deleteData();
		m_Bank_RaceGroup.cls_deleteData();
		
		m_Bank_Race.cls_insertData(newRaceQueryDataList);
		m_Bank_RaceGroup.cls_insertData(newRaceQueryDataList);
	}
	
	/**
	 * 設定顯示列表
	 * @param newRaceQueryDataList 全部賽事
	 */
	private void cls_setListToAdapter(ArrayList<SportsBankData.clsNewRaceQuery> newRaceQueryDataList){
		//看表內是否有今年
		cls_seeKNowYearTaiwan(newRaceQueryDataList);
		
		// An empty list leaves the adapter's previous data on screen.
		if(newRaceQueryDataList.size() > 0){
			//set
			m_SportsBankListView_Data.setData(newRaceQueryDataList);
			m_SportsBankListView_Data.setClassType(Type_SportsBank);
			
			//重新整理
			m_SportsBankListView_Data.notifyDataSetChanged();
		}
	}

	/**
	 * 檢查今年與該月有無資料與外國賽事不顯示解決
	 * @param p_newRaceQueryDataList 全部賽事
	 */
	private void cls_seeKNowYearTaiwan(ArrayList<SportsBankData.clsNewRaceQuery> p_newRaceQueryDataList){
		// Filters the display list in place, marks registered races, and resets the search view
		// and all four pickers to the current year, current month and "全部國家".
		String i_string_newYear = Util.cls_getTimeYear();
		String i_string_newMonth = Util.cls_getTimeMonth();
		int i_int_size = p_newRaceQueryDataList.size();
		int i_int_size_city = m_ArrayList_city.size();
		int i_int_okSize = m_MyRaceRegister.size();
		
		// After a removal the loop re-reads the size and steps i back by one, so the row shifted
		// into slot i is still examined. Example: [A, B] with A removed gives i = -1, then i = 0
		// checks B.
		for(int i = 0;i < i_int_size;i++){
			
			// Year and month are derived from m_raceDatetime only when missing, so rows already
			// filled by cls_dataSeek keep their values.
			if(p_newRaceQueryDataList.get(i).m_year == null){
				p_newRaceQueryDataList.get(i).m_year = Util.cls_timeChangeC(p_newRaceQueryDataList.get(i).m_raceDatetime);
			}
			
			if(p_newRaceQueryDataList.get(i).m_month == null){
				p_newRaceQueryDataList.get(i).m_month = Util.cls_timeChangeD(p_newRaceQueryDataList.get(i).m_raceDatetime);
			}
			
			// A row flagged "999" survives this test only if its year and month both equal the
			// current ones.
			if(p_newRaceQueryDataList.get(i).m_flag.equals("999")
					&& !(p_newRaceQueryDataList.get(i).m_year.equals(i_string_newYear)
					&& p_newRaceQueryDataList.get(i).m_month.equals(i_string_newMonth))){
				p_newRaceQueryDataList.remove(i);
				i_int_size = p_newRaceQueryDataList.size();
				i--;
			}else{
				boolean i_boolean_isSame = false;
				for(int j = 0;j < i_int_size_city;j++){
					if(m_ArrayList_city.get(j).equals(p_newRaceQueryDataList.get(i).m_city)){
						i_boolean_isSame = true;
						break;
					}
				}
				
				// A flagged row is also dropped when its city is not in m_ArrayList_city. This
				// check applies only when that list is non-empty, so with no cached cities no row
				// is dropped here.
				if((p_newRaceQueryDataList.get(i).m_flag.equals("999"))&& !i_boolean_isSame 
						&& !i_boolean_isSame && i_int_size_city > 0){
					p_newRaceQueryDataList.remove(i);
					i_int_size = p_newRaceQueryDataList.size();
					i--;
				}else{
					// Every kept row whose m_raceId matches a registered raceID is marked
					// m_registerOk = "yes".
					for(int j = 0;j < i_int_okSize;j++){
						if(m_MyRaceRegister.get(j).raceID.equals(p_newRaceQueryDataList.get(i).m_raceId)){
							p_newRaceQueryDataList.get(i).m_registerOk = "yes";
						}
					}
				}
			}
			
		}
		
		// The search view is reset to all countries, an empty second field, and the current year
		// and month.
		m_SearchView.cls_setShowData(Type_Countery,"",
				i_string_newYear,
				i_string_newMonth);
		
		//檢查
		m_pick_year.cls_setShowTextData(m_ArrayList_year);
		// indexOf gives -1 when the current year is not in m_ArrayList_year; that value is passed
		// to the picker as is.
		m_pick_year.cls_setIndex(m_ArrayList_year.indexOf(i_string_newYear));
		m_pick_year.cls_setMiddle(i_string_newYear);
		//設定初始
		// The month pick is filled only when the current year is a key in m_HashMap_month.
		if(m_HashMap_month.get(i_string_newYear) != null){
			m_pick_month.cls_setShowTextData(m_HashMap_month.get(i_string_newYear));
			m_pick_month.cls_setIndex(m_HashMap_month.get(i_string_newYear).indexOf(i_string_newMonth));
		}
		m_pick_month.cls_setMiddle(i_string_newMonth);
		
		//設定初始
		m_pick_country.cls_setShowTextData(m_ArrayList_country);
		m_pick_country.cls_setIndex(m_ArrayList_country.indexOf(Type_Countery));
		m_pick_country.cls_setMiddle(Type_Countery);
		//設定初始
		m_pick_city.cls_setShowTextData(m_HashMap_city.get(Type_Countery));
		m_pick_city.cls_setMiddle(Type_City);
		
	}
	
	/**
	 * 整理賽事年份，標記已報名賽事並寫入資料表<br>
	 * 來源為雲端時先計算年月並存入資料表<br>
	 * @param a_newRaceQueryDataList 要設定的資料
	 * @param p_from 來源(Type_From_DB、Type_From_Server)
	 */
	private void cls_dataSeek(ArrayList<SportsBankData.clsNewRaceQuery> a_newRaceQueryDataList,int p_from){
		
		// Years go into a TreeSet, which sorts them and drops duplicates. Example: "B", "A", "B"
		// becomes {"A", "B"}, and this set builds the year picker.
		int i_int_size = a_newRaceQueryDataList.size();
		int i_int_okSize = m_MyRaceRegister.size();
		SortedSet<String> i_sortYear = new TreeSet<String>(); 
		
		if(p_from == Type_From_DB){
			for(int i = 0;i < i_int_size;i++){
				//資料餵入日期
				i_sortYear.add(a_newRaceQueryDataList.get(i).m_year);
			}
		}else if(p_from == Type_From_Server){
			for(int i = 0;i < i_int_size;i++){
				//資料餵入日期
				a_newRaceQueryDataList.get(i).m_year = Util.cls_timeChangeC(a_newRaceQueryDataList.get(i).m_raceDatetime);
				a_newRaceQueryDataList.get(i).m_month = Util.cls_timeChangeD(a_newRaceQueryDataList.get(i).m_raceDatetime);
				i_sortYear.add(a_newRaceQueryDataList.get(i).m_year);
			}
			//寫入資料表
			cls_setDb(a_newRaceQueryDataList);
		}
		
		// With any registered races, matching rows are marked "yes" and the tables are replaced
		// again. The server path can therefore write the full list twice.
		if(i_int_okSize > 0){
			for(int i = 0;i < i_int_size;i++){
				for(int j = 0;j < i_int_okSize;j++){
					if(m_MyRaceRegister.get(j).raceID.equals(a_newRaceQueryDataList.get(i).m_raceId)){
						a_newRaceQueryDataList.get(i).m_registerOk = "yes";
						break;
					}
				}
			}
			//寫入資料表
			cls_setDb(a_newRaceQueryDataList);
		}
		
		// Fills m_ArrayList_year and m_HashMap_month from the sorted year set.
		Util.cls_setYearPickData(i_sortYear,m_ArrayList_year,m_HashMap_month);
		
	}
	
	/**
	 * 比較雲端資料與本地我的最愛，過濾後更新資料與我的最愛皆更新
	 * @param p_server_QueryDataList 雲端資料
	 */
	public void cls_seekServerAndMyFavrite(ArrayList<SportsBankData.clsNewRaceQuery> p_server_QueryDataList){
		
		// Merges the in-memory favorites into the race data and empties m_ArrayList_Favorite as it
		// goes. Later calls return early until ITF_SportsBank refills the list.
		int i_int_sizeServer = p_server_QueryDataList.size();//雲端資料長度
		int i_int_sizeFavrite = m_ArrayList_Favorite.size();//最愛長度
		
		// With no favorites, the favorite table is left untouched.
		if(i_int_sizeFavrite == 0){
			//沒有最愛則不處理
			return;
		}
		
		//刪除我的最愛重建
		m_Bank_MyFavorite.cls_deleteAllData();
		
		// For each favorite, the first race with the same id is marked m_sport_list = "1" and
		// updated in both tables. The race is re-inserted into the rebuilt favorite table, the
		// favorite is removed, and --i revisits the slot it vacated.
		for(int i = 0;i < i_int_sizeFavrite;i++){
			for(int j = 0;j < i_int_sizeServer;j++){
				
				if(p_server_QueryDataList.get(j).m_raceId.equals(m_ArrayList_Favorite.get(i).raceID)){
					
					//以找到 賽事餵入 爛位11
					p_server_QueryDataList.get(j).m_sport_list = "1";
					
					//調整賽事與分類兩表
					m_Bank_Race.cls_updata(p_server_QueryDataList.get(j));
					m_Bank_RaceGroup.cls_upData(p_server_QueryDataList.get(j));
					//餵入我的最愛
					m_Bank_MyFavorite.cls_insertData(p_server_QueryDataList.get(j));
					
					//移除我的最愛的找到資料
					m_ArrayList_Favorite.remove(i);
					//更新長度
					i_int_sizeFavrite = m_ArrayList_Favorite.size();
					--i;
					break;
				}
			}
			if(i_int_sizeFavrite == 0){
				break;
			}
		}
		
		//餵入沒有被比對到的欄位
		 if(i_int_sizeFavrite != 0){
			 // Unmatched favorites update the race and group tables from the favorite object
			 // itself and are not re-added to the favorite table. Index 0 is always removed, so
			 // the loop stops when the list is empty.
			 int i_int_i = 0;
			 while(i_int_sizeFavrite > 0){
				 
				//直接變更離開
				m_Bank_Race.cls_updata(m_ArrayList_Favorite.get(i_int_i));
				m_Bank_RaceGroup.cls_upData(m_ArrayList_Favorite.get(i_int_i));
				//移除我的最愛的找到資料
				m_ArrayList_Favorite.remove(i_int_i);
				//更新長度
				i_int_sizeFavrite = m_ArrayList_Favorite.size();
			 }
		 }
		
	}
	
	// Formats epoch milliseconds as UTC using the pattern yyyy-MM-dd'T'HH:mm:ss'Z', with T and Z
	// as literal characters. The result is stored as the last-update time that the count requests
	// send back.
	private String getUtcToISO8601(long utc) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat timestampFormatData = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        timestampFormatData.setTimeZone(tz);
        Date date = new Date();
        date.setTime(utc);
        return timestampFormatData.format(date);
    }
	
	//清除各項資料
	private void cls_listData(){
		//刪除賽事
		m_Bank_Race.cls_updataClean();
		//刪除登入之我的最愛
		m_Bank_MyFavorite.cls_deleteAllData();
		
		// The in-memory lists are cleared after the tables, so the next cls_getRaceData rebuilds
		// the display from cleaned tables.
		m_MyRaceRegister.clear();
		m_ArrayList_Favorite.clear();
	}
	
	//取資料DB
	private synchronized void cls_getRaceData(){
		try{
			ArrayList<SportsBankData.clsNewRaceQuery> newRaceQueryDataList = new ArrayList<SportsBankData.clsNewRaceQuery>();
			ArrayList<SportsBankData.clsAdministrative> administrativeList = new ArrayList<SportsBankData.clsAdministrative>();

			//確認賽事表開啟
			if(!m_Bank_Race.cls_isOpen()){
				m_Bank_Race.cls_OpenDB(SportsBankData.M_BANK_SQL);
			}
			if(!m_Bank_RaceGroup.cls_isOpen()){
				m_Bank_RaceGroup.cls_OpenDB(SportsBankData.M_BANK_SQL);
			}
			
			if(!m_Bank_Location.cls_isOpen()){
				m_Bank_Location.cls_OpenDB(SportsBankData.M_BANK_SQL);
			}
			
			
			// A logged-out user has race marks and favorites cleared before the read.
			if(!MySportActivity.m_bLoginStatus){
				
				//清空資料表
				cls_listData();
				
			}else{
				//確認有註冊 Log
				if(SportsBankData.TYPE_REGISTER == 0){
					// m_int_ga codes 3 and 4, stored by cls_ItfaceSporBank, select which
					// login-after-registration event to send. Both codes and TYPE_REGISTER are
					// then reset so the event is sent once.
					if(m_int_ga == Type_GA_NotLogin_AddMyCanlender){//未登入中
						//賽事:未登入>登入:點加入我的行事曆:註冊成功
						cls_trackGc("賽事:未登入>登入","點加入我的行事曆>註冊成功","");
					}else if(m_int_ga == 4){
						//賽事:未登入>登入:點我的行事曆:註冊成功
						cls_trackGc("賽事:未登入>登入","點我的行事曆>註冊成功","");
					}
					
					m_int_ga = -1;
					SportsBankData.TYPE_REGISTER = -1;
				}
				
				//檢查登入狀態
				String m_string_data = SportsBankData.getShareLoginData(m_Instance,"ShareKey_BannerJson",LoginNewActivity.m_strUserGuid);
				
				if(m_string_data.length() == 0){
					SportsBankData.setShareLoginData(m_Instance,"ShareKey_BannerJson",LoginNewActivity.m_strUserGuid);
				}else 
					if(!m_string_data.equals(LoginNewActivity.m_strUserGuid)){
						//清空資料
						cls_listData();
						//餵入登入狀態檢查
						SportsBankData.setShareLoginData(m_Instance,"ShareKey_BannerJson",LoginNewActivity.m_strUserGuid);
					}
			}
			//取出資料
			m_Bank_Race.cls_selectRce(newRaceQueryDataList);
			m_Bank_Location.cls_selectLocation(administrativeList);
			m_Bank_Location.cls_selectLocationCity(m_ArrayList_city,Type_Countery);
			//設定地址欄位
			if(administrativeList.size() >= 0){
				// Rebuilds m_ArrayList_country and m_HashMap_city from the location rows just
				// read.
				Util.cls_setAreaPickData(administrativeList, m_ArrayList_country, m_HashMap_city);
			}
			
			// With zero races nothing further runs, and the list keeps whatever it showed before.
			m_int_raceCounter = newRaceQueryDataList.size();
			
			if(m_int_raceCounter != 0){
				//備份資料
				ArrayList<SportsBankData.clsNewRaceQuery> i_newRaceQueryDataList = new ArrayList<SportsBankData.clsNewRaceQuery>();
				// The copy holds the same row objects, so registration marks made on it are
				// visible in the display list. Rows removed later by the display filter still
				// count toward the year picker.
				i_newRaceQueryDataList.addAll(newRaceQueryDataList);
				//檢看雲端與登入
				cls_seekServerAndMyFavrite(newRaceQueryDataList);
				//將雲端存入資料表分類
				cls_dataSeek(i_newRaceQueryDataList,Type_From_DB);
				//設定顯示
				cls_setListToAdapter(newRaceQueryDataList);
			}

		}catch(Exception e){
			
		}
		
	}
	
	/** 設定查詢條件*/
	View.OnClickListener area_click = new View.OnClickListener() {
		// The first tap opens the area panel. A tap while it is open passes the country and city
		// to the search view, then jumps to search.
		public void onClick(View v) {
			
			if(m_LinearLayout_address.getVisibility() == View.VISIBLE){
				//先做更新作業
				m_SearchView.cls_setAreaGA(m_pick_country.cls_getSelectData(), m_pick_city.cls_getSelectData());
				
				//出去搜尋
				cls_gotoSearch();
				return;
			}
			
			//地址點選
			cls_showPick(Type_Area);
		}
	};
	
	/** 設定查詢條件*/
	View.OnClickListener year_click = new View.OnClickListener() {
		// Same two-tap pattern as area_click, with the year and month pickers.
		public void onClick(View v) {
			
			if(m_LinearLayout_year.getVisibility() == View.VISIBLE){
				//先做更新作業
				m_SearchView.cls_setDate(m_pick_year.cls_getSelectData(), m_pick_month.cls_getSelectData());
				
				//出去搜尋
				cls_gotoSearch();
				return;
			}
			//時間點選
			cls_showPick(Type_Date);
		}
	};

	/**
	 * 進行排選
	 * @param sw 0=地址 1=日期 3、4=關閉全部
	 */
	private void cls_showPick(int sw){
		
		// The keyboard is hidden for every case except Type_closePick.
		if(sw != Type_closePick){
			Util.cls_closeKeyboar(this, getWindow().getDecorView().getWindowToken());
		}
		
		// Opening one panel hides the other, so at most one is visible. Tapping the open panel's
		// header closes it.
		switch(sw){
		case Type_Area:
			//地址與日期不同時開啟
			if(m_LinearLayout_address.getVisibility() == android.view.View.GONE){
				
				m_LinearLayout_address.setVisibility(android.view.View.VISIBLE);
				m_pick_country.setVisibility(android.view.View.VISIBLE);
				m_pick_city.setVisibility(android.view.View.VISIBLE);
				
				m_LinearLayout_year.setVisibility(android.view.View.GONE);
				m_pick_year.setVisibility(android.view.View.GONE);
				m_pick_month.setVisibility(android.view.View.GONE);
				}else{
					m_LinearLayout_address.setVisibility(android.view.View.GONE);
					m_pick_country.setVisibility(android.view.View.GONE);
					m_pick_city.setVisibility(android.view.View.GONE);
				}
			
			break;
		case Type_Date:
			//地址與日期不同時開啟
			if(m_LinearLayout_year.getVisibility() == android.view.View.GONE){
				
				m_LinearLayout_year.setVisibility(android.view.View.VISIBLE);
				m_pick_year.setVisibility(android.view.View.VISIBLE);
				m_pick_month.setVisibility(android.view.View.VISIBLE);
				
				m_LinearLayout_address.setVisibility(android.view.View.GONE);
				m_pick_country.setVisibility(android.view.View.GONE);
				m_pick_city.setVisibility(android.view.View.GONE);
				}else{
					m_LinearLayout_year.setVisibility(android.view.View.GONE);
					m_pick_year.setVisibility(android.view.View.GONE);
					m_pick_month.setVisibility(android.view.View.GONE);
				}
			break;
		// Both close codes hide both panels.
		case Type_close:
		case Type_closePick:
			m_LinearLayout_year.setVisibility(android.view.View.GONE);
			m_pick_year.setVisibility(android.view.View.GONE);
			m_pick_month.setVisibility(android.view.View.GONE);
			
			m_LinearLayout_address.setVisibility(android.view.View.GONE);
			m_pick_country.setVisibility(android.view.View.GONE);
			m_pick_city.setVisibility(android.view.View.GONE);
			break;
		}
		
	}
	
	/** 搜尋動作(點擊搜尋開始搜尋賽事)*/
	private void cls_gotoSearch(){
		
		// The static bundle carries the picker selections under "contry", "city", "year", "month"
		// and "edit" (a single space) to the search tab. A non-null bundle also changes how
		// onCreate starts.
		if(SportsBankData.M_BUNDLE == null){
			SportsBankData.M_BUNDLE = new Bundle();
			}
		
		SportsBankData.M_BUNDLE.putString("contry", m_pick_country.cls_getSelectData());
		SportsBankData.M_BUNDLE.putString("city", m_pick_city.cls_getSelectData());
		SportsBankData.M_BUNDLE.putString("year", m_pick_year.cls_getSelectData());
		SportsBankData.M_BUNDLE.putString("month", m_pick_month.cls_getSelectData());
		SportsBankData.M_BUNDLE.putString("edit", " ");
		
		MySportActivity.getInstance().cls_setChangeTab(R.string.user_sportsbank_search);
		
		cls_showPick(Type_close);
		
		// Removes every child view of the two panel layouts after they are hidden.
		m_LinearLayout_address.removeAllViews();
		m_LinearLayout_year.removeAllViews();
		
	}
	
	/**
	 * 比對Pick是否一致，不一致則更新
	 * @param m_pickA 主要pick
	 * @param m_pickB 從屬Pick
	 * @param stringA 取出來之Pick資料 A
	 * @param stringB 取出來之Pick資料 B
	 * @param m_ArrayList A的對應陣列表
	 * @param m_HashMap B的對應MapTable
	 */
	private void cls_checkPickData(Custom_pickT m_pickA,Custom_pickT m_pickB,
			String stringA,
			String stringB,
			ArrayList<String> m_ArrayList,
			HashMap<String,ArrayList<String> > m_HashMap){
		
		// Resyncs picker A, and picker B from m_HashMap, when they disagree with the given
		// strings. If A differs, both are reloaded; if only B differs, just B is. Example: A shows
		// "X" and stringA is "Y", so A jumps to "Y" and B loads the "Y" list.
		if(!stringA.equals(m_pickA.cls_getSelectData())){
			m_pickA.cls_setShowTextData(m_ArrayList);
			m_pickA.cls_setIndex(m_ArrayList.indexOf(stringA));
			m_pickA.cls_cleanMiddle();
			m_pickA.cls_setInit();
			
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			// When the map has no entry for stringA, B receives a null list and its index is left
			// unset.
			if(m_HashMap.get(stringA) != null){
				m_pickB.cls_setIndex(m_HashMap.get(stringA).indexOf(stringB));
			}
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}else if(!stringB.equals(m_pickB.cls_getSelectData())){
			m_pickB.cls_setShowTextData(m_HashMap.get(stringA));
			if(m_HashMap.get(stringA) != null){
				m_pickB.cls_setIndex(m_HashMap.get(stringA).indexOf(stringB));
			}
			m_pickB.cls_cleanMiddle();
			m_pickB.cls_setInit();
		}
		
	}
	
	
	  // The first resume after a full startup is skipped because the HTTP chain loads the data.
	  // Later resumes with network re-read the tables and restart the banner. runOnUiThread runs
	  // the task at once here, since onResume is already on the UI thread.
	  @Override
	    protected void onResume() {
	    	// Logs 'install' and 'app activate' App Events.
	       AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	        super.onResume();
	        
	        if(!isFirst){
	        	//查看網路
	    		 if(Util.cls_haveNet(this,false)){
	    			 runOnUiThread(new Runnable() {
	    				 @Override
	    				public void run() {
	    				//先從DB取得資料
	    				cls_getRaceData();
	    				
	    				if(m_SportsBankListView_Data != null){
							m_SportsBankListView_Data.cls_startRunBanner();
						}
	    			}
		    		 });  
				}
	        }
	        
	        isFirst = false;
	        
	    }

	  @Override
	    protected void onPause() {
	    	super.onPause();
	    	
	    	// Null on the offline layout, where neither the list nor the picker panels were set
	    	// up.
	    	if(m_SportsBankListView_Data != null){
	    		m_SportsBankListView_Data.cls_closeRunBanner();
	    		cls_showPick(Type_close);
			}
	    	
	    }
	  
	  
	    @Override
		protected void onDestroy(){
	    	
	    	super.onDestroy();
	    	
	    	// Any exception is swallowed, so a failing step skips the remaining cleanup steps.
	    	try{
	    		cls_closeGC();
	    		
	    		if(m_SportsBankListView_Data != null){
	    			m_SportsBankListView_Data.cls_closeRunBanner();
				}
	    		
	    		//清除陣列
	    		m_ArrayList_Favorite.clear();
	    		m_MyRaceRegister.clear();
	    		
	    		m_Bank_Race.closeDb();
	    		m_Bank_RaceGroup.closeDb();
	    		m_Bank_MyFavorite.closeDb();
	    		
	    		//設定為null
	    		m_Bank_Race = null;
	    		m_Bank_RaceGroup = null;
	    		m_Bank_MyFavorite = null;
	    		
	    		m_ArrayList_Favorite = null;
	    		
	    		m_MyRaceRegister = null;
	    		
	    		m_SportsBankListView_Data = null;
	    	}catch(Exception e){
	    		
	    	}
	    	
	    }

		// Back first closes an open picker panel, and only otherwise switches to the workout tab.
		// A null m_SearchView means initView never ran.
		@Override
		public void setBackKeyPressListener(String tabActivity) {
			
			if(m_SearchView != null){
				if(m_LinearLayout_year.getVisibility() == View.VISIBLE || m_LinearLayout_address.getVisibility() == View.VISIBLE  ){
					//關閉Pick
					cls_showPick(Type_close);
				}else{
					if(MySportActivity.getInstance() != null){
						MySportActivity.getInstance().cls_setChangeTab(R.string.user_workout);
					}
				}
			}else{
				if(MySportActivity.getInstance() != null){
					MySportActivity.getInstance().cls_setChangeTab(R.string.user_workout);
				}
			}
			
		}

	// Codes 5 and 6 act immediately and reset m_int_ga to -1. Any other code stays stored for
	// cls_getRaceData's registration tracking.
	@Override
	public void cls_ItfaceSporBank(int data,String... tag) {
		m_int_ga = data;
		if(m_SportsBankListView_Data != null){
			if(m_int_ga == 5){
				m_SportsBankListView_Data.cls_moveCircle();
				m_LinearLayout_year.setVisibility(View.GONE);
				m_LinearLayout_address.setVisibility(View.GONE);
				m_int_ga = -1;
			}else if(m_int_ga == 6){
				m_SportsBankListView_Data.cls_initCircle();
				m_int_ga = -1;
			}
		}
	}

	// p_id is either a picker's view id, for wheel changes, or a Type_ constant, for search-view
	// commands. Type_Area and Type_Date expect two strings in p_string.
	@Override
	public void interface_pick(int p_id,String... p_string){
		
		if(p_id == m_pick_country.getId()
				){
			//更新城市
			ArrayList<String> i_ArrayList = m_HashMap_city.get(p_string[0]);
			if(i_ArrayList != null){
				m_pick_city.cls_setShowTextData(i_ArrayList);
				m_pick_city.cls_setInit();
			}
		}else if(p_id == m_pick_year.getId()){
			//更新月份
			ArrayList<String> i_ArrayList = m_HashMap_month.get(p_string[0]);
			if(i_ArrayList != null){
				m_pick_month.cls_setShowTextData(i_ArrayList);
				m_pick_month.cls_setInit();
			}
		}else if(p_id == m_pick_city.getId() 
				|| p_id == m_pick_month.getId()
				){
			//城市與月份不需處理
		}else if(p_id == Type_Area){
			cls_checkPickData(m_pick_country, m_pick_city, 
					p_string[0], p_string[1], 
					m_ArrayList_country, m_HashMap_city);
			//切換地址Pick
			cls_showPick(Type_Area);
		}else if(p_id == Type_Date){
			cls_checkPickData(m_pick_year, m_pick_month, 
					p_string[0], p_string[1], 
					m_ArrayList_year, m_HashMap_month);
			//切換日期Pick
			cls_showPick(Type_Date);
		}else if(p_id == Type_Edit){
			cls_gotoSearch();
		}else if(p_id == Type_closePick){
			cls_showPick(Type_closePick);
		}
	}

	// Receives the results of the two API calls. Case 1 also starts the race update count, so the
	// race refresh chain runs only after the favorites have arrived. Both casts are unchecked.
	@Override
	public void ITF_SportsBank(int type, Object p_object) {
		
		switch(type){
		case 0:
			//已報名
			m_MyRaceRegister.addAll(((ArrayList<SportsBankData.clsMyRaceRegister>)p_object));
			
			break;
		case 1:
			//我的賽事曆
			ArrayList<SportsBankData.clsMyFavorite> p_MyCalendarList = ((ArrayList<SportsBankData.clsMyFavorite>)p_object);
			
			if(p_MyCalendarList.size() > 0){
				int i_int_size = p_MyCalendarList.size();
				for(int i = 0;i < i_int_size;i++){
					m_ArrayList_Favorite.add(p_MyCalendarList.get(i));
				}
			}
			
			//開始更新賽事
			mRaceUpdateCountHttpCallback.getRaceCount();
			
			break;
		}
		
	}

	/**新賽事查詢的handle*/
	private class NewRaceHttpCallback implements AsyncHttpResponseInterface{
		/**
		 * Posts the race query with no parameters when the delayed message fires.
		 */
		private Handler m_Handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String, String> params = new HashMap<String, String>();
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newRace/query.action", params,MySportActivity.m_strSessionId,NewRaceHttpCallback.this);
			}
		};
		
		/**
		 * The query is sent 500 ms after the call, through m_Handler.
		 */
		public synchronized void getNewRaceData(){
			//延遲500ms後查詢
			m_Handler.sendEmptyMessageDelayed(0, 500);
		}
		
		@Override
		public synchronized void onSuccess(String strResponse) {
			// Merges the server races with favorites, writes them to the tables, reads them back
			// for display and stores the race update time (flag true). The nested cls_getRaceData
			// finds the favorites already emptied, so the merge does not run twice.
			try {
				
				ArrayList<SportsBankData.clsNewRaceQuery> newRaceQueryDataList = new ArrayList<SportsBankData.clsNewRaceQuery>();
				
				SportsBank_JsonData.parseNewRace(strResponse,newRaceQueryDataList);
				
				//比對我的最愛
				cls_seekServerAndMyFavrite(newRaceQueryDataList);
				
				//將雲端存入資料表分類
				cls_dataSeek(newRaceQueryDataList,Type_From_Server);
				
				//從DB取出並顯示
				cls_getRaceData();
				
				newRaceQueryDataList.clear();
				
				//餵入資料更新時間
				SportsBankData.cls_setShareLongSetGetRaceTime(m_Instance,getUtcToISO8601(System.currentTimeMillis()),true);
			} catch (Exception e) {
				

			}
			
			// Runs after the try block, so the dialog closes even when parsing fails.
			ShowMessageBFO.endWait();
		}

		@Override
		public void onFailure(String response) {
			
		}

		@Override
		public void onComplete() {
			
		}
		
	}
	
	/**查詢城市的handle*/
	private class CityQueryHttpCallback implements AsyncHttpResponseInterface{

		/**
		 * Requests the full city list with no parameters; onSuccess handles the reply.
		 */
		public synchronized void getCity(){
			Map<String, String> params = new HashMap<String, String>();
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newSystem/queryCity.action", params, MySportActivity.m_strSessionId, this);
		}
		
		@Override
		public synchronized void onSuccess(String strResponse) {
			
			// Only a non-empty reply replaces the location table, the area pickers and
			// m_ArrayList_city, but the city update time (flag false) is stored either way.
			try{
			ArrayList<SportsBankData.clsAdministrative> administrativeList = new ArrayList<SportsBankData.clsAdministrative>();
			
			SportsBank_JsonData.parseAdministrative(strResponse,administrativeList);
			
			//設本地資料
			if(administrativeList.size() > 0){
				m_Bank_Location.cls_deleteData();
				m_Bank_Location.cls_insertData(administrativeList);
				//設定地址欄位
				Util.cls_setAreaPickData(administrativeList, m_ArrayList_country, m_HashMap_city);
				
				m_ArrayList_city.clear();
				m_Bank_Location.cls_selectLocationCity(m_ArrayList_city,Type_Countery);
			}
			
			//餵入全域現在時間
			SportsBankData.cls_setShareLongSetGetRaceTime(m_Instance,getUtcToISO8601(System.currentTimeMillis()),false);
			
			}catch(Exception e){
				
			}
		}

		@Override
		public void onFailure(String response) {

		}

		@Override
		public void onComplete() {
			
		}
		
	}
	
	/**更新賽事查詢的handle (要更新的數量)*/
	private class RaceUpdateCountHttpCallback implements AsyncHttpResponseInterface{

		/**
		 * Sends the stored last race update time (flag true) so the server can count newer races.
		 */
		public synchronized void getRaceCount(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("lastUpdateDatetime", SportsBankData.cls_getShareLongData(m_Instance,true));
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newRace/queryUpdateCount.action", params,MySportActivity.m_strSessionId,this);
		}
		
		@Override
		public synchronized void onSuccess(String strResponse) {
			try{
				
				JSONTokener jsonParser = new JSONTokener(strResponse);
				JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
				
				// A missing "count" does nothing here, leaving the dialog to the 20000 ms timeout.
				if(jbResponse.isNull("count") == false){
					
					// A non-numeric count throws. The catch then shows the DB data and closes the
					// wait dialog.
					int i_int_nowRaceCounter = Integer.valueOf(jbResponse.getString("count"));
					
					// A positive count starts the full download. Zero or a negative value shows
					// the cached table data.
					if(i_int_nowRaceCounter > 0){
						mNewRaceHttpCallback.getNewRaceData();
					}else{
						cls_getRaceData();
						ShowMessageBFO.endWait();
					}
				}
			
			}catch(Exception e){
				cls_getRaceData();
				ShowMessageBFO.endWait();
			}
		}

		@Override
		public void onFailure(String response) {
			// On failure only the dialog closes; no list is loaded.
			ShowMessageBFO.endWait();
		}

		@Override
		public void onComplete() {
			
		}
		
	}

	/**更新賽事查詢的handle (要更新城市的數量)*/
	private class CityCountHttpCallback implements AsyncHttpResponseInterface{

		/**
		 * Sends the stored last city update time (flag false).
		 */
		public synchronized void getCityCount(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("lastUpdateDatetime", SportsBankData.cls_getShareLongData(m_Instance,false));
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newSystem/queryCityUpdateCount.action", params,MySportActivity.m_strSessionId,this);
		}
		
		@Override
		public synchronized void onSuccess(String strResponse) {
			try{
				
				JSONTokener jsonParser = new JSONTokener(strResponse);
				JSONObject jbResponse = (JSONObject) jsonParser.nextValue();
				
				if(jbResponse.isNull("count") == false){
					
					int i_int_nowCityCounter = Integer.valueOf(jbResponse.getString("count"));
					
					// Fetches cities when the server reports changes or no cities are cached.
					// Example: count 0 with an empty m_ArrayList_city still fetches.
					if(i_int_nowCityCounter != 0 || m_ArrayList_city.size() == 0){
						mCityQueryHttpCallback.getCity();
					}
				}
			
			}catch(Exception e){
				loadArticleFailure();
			}
		}

		@Override
		public void onFailure(String response) {

		}

		@Override
		public void onComplete() {
			
		}
		
		private void loadArticleFailure(){
			
		}
	}
}
