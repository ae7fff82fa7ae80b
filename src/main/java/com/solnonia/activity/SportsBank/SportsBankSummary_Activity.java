/*
 * Shows the summary screen for one race or event read from the local sports-bank database, and
 * lets the user open its links, share it, add it to a calendar and view its route map. onCreate
 * runs initView, which binds the views and opens the database tables, then sets up the analytics
 * tracker, then cls_getBundle, which loads the record chosen by the intent's race id into m_list
 * and logs where the screen was opened from, and last cls_setData, which fills each section from
 * m_list and shows or hides it. Taps are handled by onClick, the sign-up listener and the map
 * listener, and all of them read the same m_list. Route data arrives later through itf_Rout. The
 * description's collapsed or expanded state is shared between a one-shot layout listener and the
 * expand/collapse button.
 */
package com.solnonia.activity.SportsBank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.api.Interface.ITF_Rout;
import com.ixvinix.connect.server.api.CLS_RoutAPI;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportbank.sql.SqlTable_SportBank_RaceGroup;

import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "CutPasteId" })
public class SportsBankSummary_Activity extends Activity implements View.OnClickListener, AsyncHttpResponseInterface, ITF_Rout
{
	// Static flag set to 1 in onCreate and back to 0 in onDestroy, so it reads 1 while an instance
	// of this screen exists between those two calls.
	public static int SPORTSBANK_SUMMARY_ACTIVITY = 0;

	// Values stored in m_int_ga when a user who is not logged in taps the calendar button (3) or
	// the sign-up button (4); onResume uses them to pick which analytics event to send after
	// registration.
	private final int Type_GA_NotLogin_AddMyCanlender = 3;
	private final int Type_GA_NotLogin_register = 4;
	
	// Intent extra keys read by cls_getBundle.
	private final String Type_RaceID = "raceid";
	private final String Type_Frome = "frome";
	private final String Type_Banner = "banner";
	private final String Type_bannerIndex = "bannerIndex";

	// Values of the "frome" extra; the switch in cls_getBundle maps each one to an analytics
	// label.
	private final int Type_SportsBank = 0; // 從賽事列表
	private final int Type_Calendar = 1; // 我的行事曆
	private final int Type_SportsSearch = 2; // 搜尋&篩選結果

	// Either "活動ID:" or "賽事ID:", chosen in cls_setData from m_list.m_type, and put in front of the
	// race id in analytics actions and labels.
	private String m_String_tag2 = ""; // GA用的字串
	private SqlTable_SportBank_Race m_Bank_Race = null;
	private SqlTable_SportBank_RaceGroup m_Bank_RaceGroup = null;
	// The single record this screen shows; the two table queries in cls_getBundle fill it, and
	// every display and click method reads it.
	private SportsBankData.clsNewRaceQuery m_list = new SportsBankData.clsNewRaceQuery();

	private SportsBankSummary_Activity m_Instance;

	private LinearLayout m_LinearLayout_signUpLayout; // 賽事摘要的Linearlayout底部
	private LinearLayout m_LinearLayout_start;
	private LinearLayout m_LinearLayout_end;
	private LinearLayout m_LinearLayout_link; // 除報名按鈕以外的其他連結
	private LinearLayout m_LinearLayout_registerLink; // 1.報名連結
	private LinearLayout m_LinearLayout_officialWebLink; // 2.賽事官網
	private LinearLayout m_LinearLayout_regulationLink; // 3.報名＆賽事章程
	private LinearLayout m_LinearLayout_registerOK; // 您已成功報名
	private LinearLayout m_LinearLayout_timeOut; // 報名期間已截止
	private LinearLayout m_LinearLayout_Description; // 賽事描述
	private LinearLayout m_LinearLayout_sportsType; // 賽事種類
	private LinearLayout m_LinearLayout_group; // 賽事組別／路線
	private LinearLayout m_LinearLayout_map; // 路線地圖

	private LazyLoadingImageView m_LazyLoadingImageView_SportsPhoto; // 賽事照片
	private LazyLoadingImageView m_ImageView_map; // 路線地圖
	
	private ImageButton m_ImageButton_Calendar; // 加入我的行事曆 icon
	private ImageButton m_ImageButton_Share; // 分享
	private Button m_Button_Back; // 回上一頁

	/**背景改變的字*/
	private TextView m_TextView_title; // 賽事小題-賽事內容／活動內容
	private TextView m_TextView_date; // 賽事日期／活動日期
	private TextView m_TextView_SportsTitle; // 賽事名稱
	private TextView m_TextView_SportsTime; // 賽事時間
	private TextView m_TextView_RaceDatetime; // 賽事開始日期
	private TextView m_TextView_Location; // 地點
	private TextView m_TextView_RegisterStart; // 報名開始日
	private TextView m_TextView_RegisterEnd; // 報名結束日
	private TextView m_TextView_Group; // 賽事組別
	private TextView m_TextView_Description; // 賽事描述

	private TextView m_TextView_SportType; // 賽事種類
	private TextView m_TextView_groups; // 賽事組別／活動對象/費用

	/**背景改變的圖*/
	private ImageView m_ImageView_columeIcon1;
	private ImageView m_ImageView_columeIcon2;
	private ImageView m_ImageView_columeIcon3;
	private ImageView m_ImageView_columeIcon4;
	private ImageView m_ImageView_columeIcon5;
	private ImageView m_ImageView_columeIcon6;
	private ImageView m_ImageView_columeIcon7;
	private ImageView m_ImageView_columeIcon8;
	private ImageView m_ImageView_columeIcon9;

	private Button m_Button_SignUp; // 賽事報名鈕
	private ImageView m_ImageView_descriptionOpenClose; // 賽事敘述點開關閉的按鈕

	// Stays -1 until a user who is not logged in taps the calendar or sign-up button.
	private int m_int_ga = -1; // 用來判斷GA要送的意向

	// Line count of the full description, measured on its first layout; -1 means not measured yet,
	// which lets MyOnGlobalLayoutListener record it only once.
	private int m_int_lineSize = -1;
	// Character index where the fifth description line ends; the layout listener sets it, and
	// onClick reuses it when the user collapses the text again.
	private int m_lineEndIndex = 0;

	// Set by itf_Rout when the route request answers, and null until then.
	public RouteWrapper m_routeWrapper;

	private com.google.android.gms.analytics.Tracker m_Tracker;

	private AsyncHttpClient m_asyncHttpClient;

	// Opens the map screen. A route guid takes precedence over coordinates: with a guid, the route
	// id from m_routeWrapper is sent with selMode 4; otherwise the raw lat and lng strings are
	// sent with selMode 14. With neither, the tap does nothing, and cls_setData hides the map
	// section in that case.
	private View.OnClickListener click_map = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_list.m_routeGuid.length()>0)
			{
				Intent intent = new Intent();
				intent.setClass(SportsBankSummary_Activity.this, SportWorkoutMapActivity.class);
				intent.putExtra("selMode", 4);
				intent.putExtra("type", "ROUTE");
				// m_routeWrapper is assigned only in itf_Rout, so nothing opens until the route
				// request has answered.
				if(m_routeWrapper == null) return;
				intent.putExtra("workoutGuid", m_routeWrapper.routeId);
				SportsBankSummary_Activity.this.startActivityForResult(intent, 0);				
			}
			else if(m_list.m_lat.length()>0)
			{
				Intent intent = new Intent();
				intent.setClass(SportsBankSummary_Activity.this, SportWorkoutMapActivity.class);
				intent.putExtra("selMode", 14);
				intent.putExtra("type", "ROUTE");
				intent.putExtra("lat", m_list.m_lat);
				intent.putExtra("lng", m_list.m_lng);
				SportsBankSummary_Activity.this.startActivityForResult(intent, 0);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_Instance = this;
		SPORTSBANK_SUMMARY_ACTIVITY = 1;

		// The order matters: initView creates the table objects that cls_getBundle queries, the
		// tracker exists before cls_getBundle sends its view hit, and cls_setData reads the m_list
		// that cls_getBundle fills.
		initView(); // 初始化地方
		cls_initGcTrack();
		cls_getBundle();
		cls_setData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 30 is answered with a share analytics hit carrying the race id; the result
		// code is not checked, so the hit is sent however the launched screen finished.
		if(requestCode == 30)
		{
			/*GA*/
			cls_trackGc("賽事-分享",m_String_tag2+m_list.m_raceId,m_String_tag2+m_list.m_raceId);
		}
	}

	// Sends one analytics event with value 0, and does nothing when no tracker was created.
	private void cls_trackGc(String Category, String Action, String Label)
	{
		if(m_Tracker!=null)
		{
			m_Tracker.send(new HitBuilders.EventBuilder()
					.setCategory(Category)
					.setAction(Action)
					.setLabel(Label)
					.setValue(0).build());
		}
	}

	private void cls_initGcTrack()
	{
		// A sample rate of 100 sends every hit rather than a fraction of them.
		m_Tracker = Utils.GAEasyTracker(this);
		m_Tracker.setSampleRate(100);
	}

	private void cls_closeGC()
	{

	};

	/**
	 * 將資料set上去
	 */
	private void cls_setData()
	{
		// The register start and end strings are turned into millisecond values by
		// Util.cls_timeChangeE, and compared below with the current time to pick the sign-up
		// state.
		Date dt = new Date();
		long i_long_nowDay = dt.getTime();
		StringBuilder i_StringBuilder = new StringBuilder();
		final int i_int_sizeGroup;

		long i_long_stop = Util.cls_timeChangeE(m_list.m_registerEndDatetime);
		long i_long_start = Util.cls_timeChangeE(m_list.m_registerStartDatetime);
		
		// Race time and race date are two different formattings of the same m_raceDatetime; city
		// and location are joined with one space.
		m_TextView_SportsTitle.setText(m_list.m_name); // 賽事名稱
		m_TextView_SportsTime.setText(Util.cls_timeChangeA(m_list.m_raceDatetime)); // 賽事時間
		m_TextView_RaceDatetime.setText(Util.cls_timeChangeB(m_list.m_raceDatetime)); // 賽事日期
		m_TextView_Location.setText(m_list.m_city + " " + m_list.m_location); // 賽事位置

		// Each register date row is shown only when its source string is non-empty.
		if (m_list.m_registerStartDatetime.length() > 0)
		{
			m_LinearLayout_start.setVisibility(View.VISIBLE);
			m_TextView_RegisterStart.setText(Util.cls_timeChangeB(m_list.m_registerStartDatetime));
		}
		else
		{
			m_LinearLayout_start.setVisibility(View.GONE);
		}

		if (m_list.m_registerEndDatetime.length() > 0)
		{
			m_LinearLayout_end.setVisibility(View.VISIBLE);
			m_TextView_RegisterEnd.setText(Util.cls_timeChangeB(m_list.m_registerEndDatetime));
		}
		else
		{
			m_LinearLayout_end.setVisibility(View.GONE);
		}

		// Type "E" switches every heading to the event wording and all nine column icons to the
		// second icon set; any other type uses the race wording.
		if (m_list.m_type.equals("E"))
		{
			m_String_tag2 = "活動ID:";
			m_TextView_title.setText("活動內容");
			m_TextView_date.setText("活動日期");
			m_TextView_groups.setText("活動對象/費用");
			m_ImageView_columeIcon1.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon2.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon3.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon4.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon5.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon6.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon7.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon8.setImageResource(R.drawable.entries_icon_2);
			m_ImageView_columeIcon9.setImageResource(R.drawable.entries_icon_2);
		}
		else
		{
			m_String_tag2 = "賽事ID:";
			m_TextView_title.setText("賽事內容");
			m_TextView_date.setText("賽事日期");
			m_TextView_groups.setText(R.string.sportsbank_groups);
			m_ImageView_columeIcon1.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon2.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon3.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon4.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon5.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon6.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon7.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon8.setImageResource(R.drawable.entries_icon);
			m_ImageView_columeIcon9.setImageResource(R.drawable.entries_icon);
		}

		// The in-app sign-up button starts visible only for records whose source is "SPORTSBANK";
		// the later steps only hide it or restyle it.
		if(m_list.m_source != null && m_list.m_source.equals("SPORTSBANK") == true)
		{
			m_Button_SignUp.setVisibility(View.VISIBLE);
		}
		else
		{
			m_Button_SignUp.setVisibility(View.GONE);
		}

		// The registration state is chosen in this order: already registered, then registration
		// closed, then not yet open. For example, with an end time earlier than now and registerOk
		// not "yes", the button is hidden and the closed notice is shown.
		if (m_list.m_registerOk.equals("yes") == true) // 已成功報名
		{
			m_Button_SignUp.setVisibility(View.GONE);
			m_LinearLayout_registerOK.setVisibility(View.VISIBLE);
		}
		else
		{
			if (i_long_stop < i_long_nowDay)// 報名期間已截止
			{
				m_Button_SignUp.setVisibility(View.GONE);
				// A negative end value hides the closed notice instead of showing it.
				if(i_long_stop<0)
				{
					m_LinearLayout_timeOut.setVisibility(View.GONE);
				}
				else
				{
					m_LinearLayout_timeOut.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Before the start time the button keeps its visibility and is only restyled grey
				// with the not-started text; the restyle is applied even when the button is
				// already hidden.
				if (i_long_start > i_long_nowDay)// 報名尚未開始
				{
					m_Button_SignUp.setText("報名尚未開始");
					m_Button_SignUp.setTextColor(Color.parseColor("#888888"));
					m_Button_SignUp.setBackgroundResource(R.drawable.icon_register_not_ready);
				}
			}
		}

		// The link block is shown when at least one of the three link strings is non-null and
		// non-empty; && binds tighter than ||, so each null check is paired with its own length
		// check.
		if (m_list.m_registerLink != null && m_list.m_registerLink.length() != 0
				|| m_list.m_officialWebLink != null && m_list.m_officialWebLink.length() != 0
				|| m_list.m_regulationLink != null && m_list.m_regulationLink.length() != 0)
		{
			m_LinearLayout_link.setVisibility(View.VISIBLE);
		}
		else
		{
			m_LinearLayout_link.setVisibility(View.GONE);
		}

		// 偵測是否有外連-報名連結按鈕
		if (m_Button_SignUp.getVisibility() == View.VISIBLE)
		{
			m_LinearLayout_registerLink.setVisibility(View.GONE);

			if (m_list.m_registerLink == null || m_list.m_registerLink.length() == 0)
			{
				m_Button_SignUp.setVisibility(View.GONE);
			}
		}
		else
		{
			if (m_list.m_registerLink == null || m_list.m_registerLink.length() == 0)
			{
				m_LinearLayout_registerLink.setVisibility(View.GONE);
			}
		}

		// 偵測是否有外連-賽事外站按鈕
		if (m_list.m_officialWebLink == null || m_list.m_officialWebLink.length() == 0)
		{
			m_LinearLayout_officialWebLink.setVisibility(View.GONE);
		}

		// 偵測是否有外連-賽事證程鈕
		if (m_list.m_regulationLink == null || m_list.m_regulationLink.length() == 0)
		{
			m_LinearLayout_regulationLink.setVisibility(View.GONE);
		}

		// The loading drawable is set in both branches: without an image URL it stays as the
		// photo, and with one it shows until the lazy load finishes.
		if (m_list.m_raceImage != null && m_list.m_raceImage.length() != 0)// 判斷是否有賽事得圖片
		{
			m_LazyLoadingImageView_SportsPhoto.setImageResource(R.drawable.icon_race_loading);
			m_LazyLoadingImageView_SportsPhoto.loadFromUrl(m_list.m_raceImage);
		}
		else
		{
			m_LazyLoadingImageView_SportsPhoto.setImageResource(R.drawable.icon_race_loading);
		}

		// The map section is shown when there is a route guid or a latitude. A guid starts a route
		// request, whose answer arrives in itf_Rout; otherwise a static map image URL is built
		// from the coordinates.
		if (m_list.m_routeGuid.length()==0&&m_list.m_lat.length()==0)// 判斷是否有路線
		{
			m_LinearLayout_map.setVisibility(View.GONE);
			m_ImageView_map.setImageResource(R.drawable.ic_summary_map);
		}
		else
		{
			m_LinearLayout_map.setVisibility(View.VISIBLE);
			m_ImageView_map.setImageResource(R.drawable.ic_summary_map);
			if(m_list.m_routeGuid.length()>0)
			{
				CLS_RoutAPI i_Cls_RoutAPI = new CLS_RoutAPI(this);
				i_Cls_RoutAPI.cls_setInterface(this);
				i_Cls_RoutAPI.cls_sendRouteData(m_list.m_routeGuid);
			}
			else
			{
				// The stored coordinate strings are divided by 1,000,000 before formatting, so
				// "121500000" becomes 121.5, printed by %f as 121.500000; Float.valueOf throws
				// NumberFormatException on a string that is not numeric.
				float i_lat = Float.valueOf(m_list.m_lat)/1000000;
				float i_lng = Float.valueOf(m_list.m_lng)/1000000;
				String i_url = String.format("http://maps.google.com/maps/api/staticmap?sensor=false&maptype=roadmap&mobile=true&format=png32&key=YOUR_GOOGLE_MAPS_API_KEY&language=zh-tw&markers=icon:http://goo.gl/R1iKe|%f,%f&size=500x500",i_lat,i_lng);
				m_ImageView_map.loadFromUrl(i_url);
			}
		}

		// "0" means the record is not in the calendar; any other value shows the added icon.
		if (m_list.m_sport_list.equals("0"))// 判斷是否加入我的行事曆
		{
			m_ImageButton_Calendar.setBackgroundResource(R.drawable.icon_calendar_add2);
		}
		else
		{
			m_ImageButton_Calendar.setBackgroundResource(R.drawable.icon_calendar_ok2);
		}
		
		// The literal string "null" is treated like a missing value, the same as null or empty.
		if (m_list.m_sportsType == null || m_list.m_sportsType.length() == 0|| m_list.m_sportsType.equals("null"))// 判斷是否賽事種類為空
		{
			m_LinearLayout_sportsType.setVisibility(View.GONE);
		}
		else
		{
			m_TextView_SportType.setText(m_list.m_sportsType);
		}
		
		// The description gets the same check. When there is text, a layout listener is registered
		// to measure it once it is laid out, because the line count depends on the view width.
		if(m_list.m_description == null || m_list.m_description.length() == 0|| m_list.m_description.equals("null"))
		{
			m_LinearLayout_Description.setVisibility(View.GONE);
		}
		else
		{
			m_TextView_Description.setText(m_list.m_description);
			ViewTreeObserver vto2 = m_TextView_Description.getViewTreeObserver();
			MyOnGlobalLayoutListener layoutListener = new MyOnGlobalLayoutListener(
					m_TextView_Description, m_list.m_description);
			vto2.addOnGlobalLayoutListener(layoutListener);
		}

		// For a user who is not logged in, a visible button in a registration period that has not
		// closed becomes the register-invite button, which replaces the not-yet-started styling
		// set above.
		if (m_LinearLayout_timeOut.getVisibility() != View.VISIBLE) // 如果報名沒有時間過期
		{
			if (m_Button_SignUp.getVisibility() == View.VISIBLE)// 必須有報名鈕才打開
			{
				if (MySportActivity.m_bLoginStatus == false)// 是否有登入中心
				{
					m_Button_SignUp.setText(R.string.sportsbank_regisiter);
					m_Button_SignUp.setTextColor(Color.parseColor("#FFFFFFFF"));
					m_Button_SignUp.setVisibility(View.VISIBLE);
					m_Button_SignUp.setBackgroundResource(R.drawable.btn_login);
					m_LinearLayout_timeOut.setVisibility(View.GONE);
				}
			}
		}

		// The bottom sign-up container follows the final visibility of the button.
		if (m_Button_SignUp.getVisibility() == View.VISIBLE)
		{
			m_LinearLayout_signUpLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			m_LinearLayout_signUpLayout.setVisibility(View.GONE);
		}

		// 賽事內容的 賽事組別及費用部分set在這
		if (m_list.m_groups != null)
		{
			i_int_sizeGroup = m_list.m_groups.size(); // 賽事組別數
		}
		else
		{
			i_int_sizeGroup = 0;
		}

		// The group section is hidden only when there are no groups, no objective and no fee.
		if (i_int_sizeGroup == 0 && m_list.m_objective.length() == 0 && m_list.m_fee.length() == 0)// 判斷目標及費用是否為空
		{
			m_LinearLayout_group.setVisibility(View.GONE);
		}
		else
		{
			if (i_int_sizeGroup > 0)// 有賽事組別才列出所有
			{
				// Each group becomes one line "name/distance/fee/startDatetime", and the lines are
				// joined by newlines; two groups give, for example,
				// "10K/10/500/0800\n5K/5/300/0830".
				for (int i = 0; i < i_int_sizeGroup; i++)
				{
					if (i != 0)
					{
						i_StringBuilder.append("\n");
					}
					i_StringBuilder.append(m_list.m_groups.get(i).name + "/");
					i_StringBuilder.append(m_list.m_groups.get(i).distance + "/");
					i_StringBuilder.append(m_list.m_groups.get(i).fee + "/");
					i_StringBuilder.append(m_list.m_groups.get(i).startDatetime);

				}
				m_TextView_Group.setText(i_StringBuilder.toString());
				i_StringBuilder.delete(0, i_StringBuilder.length());
			}
			else
			{
				// Without groups, objective and fee are shown as "objective/fee" with "-" for an
				// empty side; an empty objective and a fee of "300" give "-/300".
				if (m_list.m_objective.length() == 0)
				{
					m_TextView_Group.setText("-/" + m_list.m_fee);
				}
				else if (m_list.m_fee.length() == 0)
				{
					m_TextView_Group.setText(m_list.m_objective + "/-");
				}
				else
				{
					m_TextView_Group.setText(m_list.m_objective + "/" + m_list.m_fee);
				}
			}
		}
	}

	private void cls_getBundle()
	{
		// With no extras nothing is loaded, and m_list keeps its defaults when cls_setData runs.
		Bundle i_Bundle = getIntent().getExtras();

		if (i_Bundle != null)
		{
			String i_Key = i_Bundle.getString(Type_RaceID);
			
			// When Utils.filterText returns true, the key is replaced by an empty string before
			// the query.
			if(Utils.filterText(i_Key))
			{
				i_Key = "";
			}
			
			// Both queries fill m_list in place; the group query receives only m_list, so it runs
			// after the summary query has filled it.
			m_Bank_Race.cls_selectRceSummary(m_list, i_Key);// 取得賽事摘要值

			m_Bank_RaceGroup.cls_selectRceGroup(m_list); // 取得賽事組別值

			// The tag is worked out here because m_String_tag2 is set only later, in cls_setData.
			String p_String_tag1;
			if (m_list.m_type.equals("E"))
			{
				p_String_tag1 = "活動ID:";
			}
			else
			{
				p_String_tag1 = "賽事ID:";
			}

			// Openings from a banner send no view hit; only the other path reports where the
			// screen was opened from.
			if (i_Bundle.getBoolean(Type_Banner))// GA判斷是從哪裡點入賽事摘要的
			{
				int i_int_loopNumber = i_Bundle.getInt(Type_bannerIndex);
				int i = i_int_loopNumber + 1;
			}
			else
			{
				// Bundle.getInt returns 0 when the key is absent, so an intent without "frome" is
				// logged as opened from the race list; values other than 0, 1 and 2 send nothing.
				switch (i_Bundle.getInt(Type_Frome))
				{
					case Type_SportsBank:// 從賽事列表進入
					{
						cls_trackGc("賽事點閱數", p_String_tag1 + m_list.m_raceId, "從賽事列表");
					}
						break;
					case Type_Calendar:// 從我的行事曆
					{
						cls_trackGc("賽事點閱數", p_String_tag1 + m_list.m_raceId, "從我的行事曆");
					}
						break;
					case Type_SportsSearch:// 從搜尋&篩選結果
					{
						cls_trackGc("賽事點閱數", p_String_tag1 + m_list.m_raceId, "從搜尋&篩選結果");
					}
						break;
				}
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView()
	{
		setContentView(R.layout.activity_sportsbank_summary);

		// The tag "ADD" marks the description as collapsed; onClick switches it between "ADD" and
		// "MINUS".
		m_ImageView_descriptionOpenClose = (ImageView) findViewById(R.id.ImageView04);
		m_ImageView_descriptionOpenClose.setTag("ADD");
		m_ImageView_descriptionOpenClose.setOnClickListener(this);
		
		m_ImageButton_Calendar = (ImageButton) findViewById(R.id.ImageButton02);
		m_ImageButton_Calendar.setOnClickListener(this);
		
		m_Button_Back = (Button) findViewById(R.id.IButton_back);
		m_Button_Back.setOnClickListener(this);
		
		m_ImageButton_Share = (ImageButton) findViewById(R.id.ImageButton03);
		m_ImageButton_Share.setOnClickListener(this);
		
		m_ImageView_map = (LazyLoadingImageView) findViewById(R.id.ImageViewMap);
		m_ImageView_map.setOnClickListener(click_map);
		
		m_LazyLoadingImageView_SportsPhoto = (LazyLoadingImageView) findViewById(R.id.LLIView_SportsPhoto);
		
		m_LinearLayout_signUpLayout = (LinearLayout) findViewById(R.id.LinearLayout9);
		m_Button_SignUp = (Button) findViewById(R.id.Btn_SignUp);
		// The sign-up button uses its own listener, click_image, instead of onClick.
		m_Button_SignUp.setOnClickListener(click_image);
		
		m_TextView_title = (TextView) findViewById(R.id.TView_back);
		m_TextView_date = (TextView) findViewById(R.id.textView1);
		m_TextView_SportsTitle = (TextView) findViewById(R.id.TView_SportsTitle);
		m_TextView_SportsTime = (TextView) findViewById(R.id.TView_SportsTime);
		m_TextView_RaceDatetime = (TextView) findViewById(R.id.TView_RaceDatetime);
		m_TextView_Location = (TextView) findViewById(R.id.TView_Location);
		m_TextView_RegisterStart = (TextView) findViewById(R.id.TView_RegisterStart);
		m_TextView_RegisterEnd = (TextView) findViewById(R.id.TView_RegisterEnd);
		m_TextView_Group = (TextView) findViewById(R.id.TView_Group);
		m_TextView_Description = (TextView) findViewById(R.id.TextView03);
		m_TextView_SportType = (TextView) findViewById(R.id.TextView04);
		m_TextView_groups = (TextView) findViewById(R.id.textView_groups);
		
		m_ImageView_columeIcon1 = (ImageView) findViewById(R.id.imageView1);
		m_ImageView_columeIcon2 = (ImageView) findViewById(R.id.imageView2);
		m_ImageView_columeIcon3 = (ImageView) findViewById(R.id.imageView3);
		m_ImageView_columeIcon4 = (ImageView) findViewById(R.id.imageView4);
		m_ImageView_columeIcon5 = (ImageView) findViewById(R.id.imageView5);
		m_ImageView_columeIcon6 = (ImageView) findViewById(R.id.imageView6);
		m_ImageView_columeIcon7 = (ImageView) findViewById(R.id.imageView7);
		m_ImageView_columeIcon8 = (ImageView) findViewById(R.id.imageView8);
		m_ImageView_columeIcon9 = (ImageView) findViewById(R.id.imageView9);
		
		m_LinearLayout_link = (LinearLayout) findViewById(R.id.linearLayout_link);
		m_LinearLayout_start = (LinearLayout) findViewById(R.id.linearLayout_start);
		m_LinearLayout_end = (LinearLayout) findViewById(R.id.linearLayout_end);
		m_LinearLayout_regulationLink = (LinearLayout) findViewById(R.id.LinearLayout1);
		m_LinearLayout_regulationLink.setOnClickListener(this);
		m_LinearLayout_officialWebLink = (LinearLayout) findViewById(R.id.LinearLayout2);
		m_LinearLayout_officialWebLink.setOnClickListener(this);
		m_LinearLayout_registerLink = (LinearLayout) findViewById(R.id.LinearLayout3);
		m_LinearLayout_registerLink.setOnClickListener(this);

		m_LinearLayout_registerOK = (LinearLayout) findViewById(R.id.LinearLayout4);
		m_LinearLayout_timeOut = (LinearLayout) findViewById(R.id.LinearLayout5);
		m_LinearLayout_Description = (LinearLayout) findViewById(R.id.LinearLayout6);
		m_LinearLayout_sportsType = (LinearLayout) findViewById(R.id.LinearLayout7);
		m_LinearLayout_group = (LinearLayout) findViewById(R.id.LinearLayout8);
		m_LinearLayout_map = (LinearLayout) findViewById(R.id.LinearLayout12);

		// The database helper is created once and kept in a static field, so later instances reuse
		// it; the two table wrappers built on it are what cls_getBundle queries.
		if (SportsBankData.M_BANK_SQL == null)
		{
			SportsBankData.M_BANK_SQL = new SportBank_Sql(m_Instance);
		}
		m_Bank_Race = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		m_Bank_RaceGroup = new SqlTable_SportBank_RaceGroup(SportsBankData.M_BANK_SQL);
		m_asyncHttpClient = new AsyncHttpClient();

	}
	
	/**
	 * 是否將賽事加入我的行事曆
	 */
	private void cls_setCalendar()
	{
		// Toggles the calendar state: "0" becomes "1" with an add request, and any other value
		// becomes "0" with a delete request. The icon and m_list change without waiting for the
		// server's response, and the updated record is then written locally through
		// Util.cls_upDataDataBash.
		if (m_list.m_sport_list.equals("0"))
		{
			cls_trackGc("賽事-加入我的行事曆", "賽事內容", m_String_tag2 + m_list.m_raceId);

			m_list.m_sport_list = "1";
			m_ImageButton_Calendar.setBackgroundResource(R.drawable.icon_calendar_ok);
			Util.cls_addCanlenderToServer(m_list, m_asyncHttpClient, this);
		}
		else
		{
			m_list.m_sport_list = "0";
			m_ImageButton_Calendar.setBackgroundResource(R.drawable.icon_calendar_add);
			Util.cls_deleteCanlenderToServer(m_list, m_asyncHttpClient,this);
		}

		Util.cls_upDataDataBash(m_list,m_Instance);
		
	}

	/**
	 * 訪問網址
	 * @param p_String_link 要訪問的網址
	 * @return false代表連結失敗
	 */
	private boolean cls_gotoWeb(String p_String_link)
	{
			// Returns true only when the network check passes, the string passes
			// URLUtil.isValidUrl and the view intent has been started. Callers send their
			// analytics hit only on true, so an empty link opens nothing and logs nothing.
			boolean i_boolean_opened = false;
			if (Util.cls_haveNet(this, true) && URLUtil.isValidUrl(p_String_link))
			{
				Intent i_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p_String_link));
				
				startActivity(i_Intent);
				i_boolean_opened = true;
			}
			return i_boolean_opened;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		cls_closeGC();
		SPORTSBANK_SUMMARY_ACTIVITY = 0;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A TYPE_REGISTER of 0 triggers one conversion hit, chosen by m_int_ga; resetting it to -1
		// keeps the hit from being sent again on the next resume.
		if (SportsBankData.TYPE_REGISTER == 0)
		{
			if (m_int_ga == Type_GA_NotLogin_AddMyCanlender) // 點選加入我的行事曆按鈕
			{
				cls_trackGc("賽事:未登入>登入", "點加入我的行事曆>註冊成功", "");
			}
			else if (m_int_ga == Type_GA_NotLogin_register)// 點選立即加入會員即可報名按鈕
			{
				cls_trackGc("賽事:未登入>登入", "點立即加入會員即可報名>註冊成功", "");
			}
			SportsBankData.TYPE_REGISTER = -1;
		}
	}

	@Override
	public void onClick(View v)
	{
		int vid = v.getId();
		if(vid == m_Button_Back.getId())
		{
			finish();
		}
		else if(vid == m_ImageButton_Calendar.getId())
		{
			// Without network nothing happens. A user who is not logged in gets the visitor
			// dialog, and m_int_ga is set so that onResume can report a registration that may
			// follow.
			if (Util.cls_haveNet(this, true))
			{
				if (MySportActivity.m_bLoginStatus == false)
				{
					cls_trackGc("賽事未登入者使用意願", "未登入者點選", "加入我的行事曆");
					Util.visitorDlgSportsBank(this);
					m_int_ga = Type_GA_NotLogin_AddMyCanlender;
				}
				else
				{
					cls_setCalendar();// 是否將賽事加到我的行事曆
				}
			}
		}
		else if(vid == m_LinearLayout_regulationLink.getId())
		{
			if(cls_gotoWeb(m_list.m_regulationLink))
			{
				cls_trackGc("賽事其他連結", "報名簡章", m_String_tag2+m_list.m_raceId);
			}
		}
		else if(vid == m_LinearLayout_registerLink.getId())
		{
			if(cls_gotoWeb(m_list.m_registerLink))
			{
				cls_trackGc("賽事其他連結", "報名連結", m_String_tag2+m_list.m_raceId);
			}
		}
		else if(vid == m_LinearLayout_officialWebLink.getId())
		{
			if(cls_gotoWeb(m_list.m_officialWebLink))
			{
				cls_trackGc("賽事其他連結", "官方網站", m_String_tag2+m_list.m_raceId);
			}
		}
		else if(vid == m_ImageButton_Share.getId())
		{
			Util.cls_share(this, "一起來參加"+m_list.m_name , "一起來參加"+m_list.m_name+"\n"+m_list.m_webLink, m_list.m_raceImage);
		}
		else if( vid == m_ImageView_descriptionOpenClose.getId() )
		{
			// Collapsing truncates only when the full text was longer than five lines, and it
			// reuses m_lineEndIndex from the layout listener; expanding restores the full text at
			// its measured line count.
			if (m_ImageView_descriptionOpenClose.getTag().toString().equals("MINUS"))
			{
				if (m_int_lineSize > 5)
				{
					m_TextView_Description.setLines(5);
					String text = m_list.m_description.subSequence(0, m_lineEndIndex - 3) + "...";
					m_TextView_Description.setText(text);
				}
				m_ImageView_descriptionOpenClose.setTag("ADD");
				m_ImageView_descriptionOpenClose.setImageResource(R.drawable.icon_add);
			}
			else
			{
				m_ImageView_descriptionOpenClose.setTag("MINUS");
				m_TextView_Description.setLines(m_int_lineSize);
				m_TextView_Description.setText(m_list.m_description);
				m_ImageView_descriptionOpenClose.setImageResource(R.drawable.icon_minus);
			}
		}
	}
	// On a sign-up tap, a user who is not logged in gets the visitor dialog. A logged-in user
	// opens the register link with "&AgentMember=" and their user guid appended as a further query
	// parameter.
	private View.OnClickListener click_image = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			if (MySportActivity.m_bLoginStatus == false)
			{
				cls_trackGc("賽事未登入者使用意願", "未登入者點選", "立即加入會員即可報名");
				Util.visitorDlgSportsBank(SportsBankSummary_Activity.this);
				m_int_ga = Type_GA_NotLogin_register;
			}
			else
			{
				if (cls_gotoWeb(m_list.m_registerLink + "&AgentMember=" + LoginNewActivity.m_strUserGuid) == true)
				{
					cls_trackGc("前往Sports Bank報名", "賽事ID:" + m_list.m_raceId, "");
				}
			}
		}
	};

	// These receive the responses of the calendar add and delete requests, because cls_setCalendar
	// passes this activity to them; no response changes the screen.
	@Override
	public void onSuccess(String response)
	{
	}

	@Override
	public void onFailure(String response)
	{
	}

	@Override
	public void onComplete()
	{
	}

	// Runs once per registration because it removes itself on its first call; it then records the
	// line count and truncates text longer than five lines.
	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private TextView textView;
		private String textValue;

		public MyOnGlobalLayoutListener(TextView textView, String textValue)
		{
			this.textView = textView;
			this.textValue = textValue;
		}

		@Override
		public void onGlobalLayout()
		{
			ViewTreeObserver obs = textView.getViewTreeObserver();
			obs.removeGlobalOnLayoutListener(this);

			// The full line count is recorded only on the first layout, because later layouts
			// would see the truncated five-line text; at five lines or fewer the toggle button is
			// hidden.
			if (m_int_lineSize == -1)
			{
				m_int_lineSize = textView.getLineCount();// 當一進入時會先取得line數(此數會隨裝置寬度而改變)
				if (m_int_lineSize <= 5)
				{
					m_ImageView_descriptionOpenClose.setVisibility(View.GONE);
				}
			}

			// getLineEnd(4) is the end of the fifth line, and three characters are cut to make
			// room for "...". If the fifth line ends at index 212, the text shown is the first 209
			// characters plus "...".
			if (textView.getLineCount() > 5)
			{
				m_lineEndIndex = textView.getLayout().getLineEnd(4);
				String text = textValue.subSequence(0, m_lineEndIndex - 3) + "...";

				textView.setText(text);
			}
		}

	}

	// Only a type 0 callback carrying a RouteWrapper is used. It stores the route for the map tap
	// and posts the icon load through the description view, so the load runs on the UI thread
	// whichever thread delivered the callback.
	@Override
	public void itf_Rout(int p_int_type, Object p_Object)
	{
		if(p_int_type == 0 && p_Object instanceof RouteWrapper)
		{
			m_routeWrapper = (RouteWrapper)p_Object;
			m_TextView_Description.post(new Runnable() {
				@Override
				public void run() {
					m_ImageView_map.loadFromUrl(m_routeWrapper.icon);
				}
			});			
		}
	}
}
