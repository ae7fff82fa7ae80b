/*
 * Hosts a race ListView backed by SportsBankList_Adapter, with an optional banner header, and
 * handles calendar add and remove actions through cls_ItfaceSporBank. Banner methods pass through
 * to the SportsBankBannerView created in cls_useBanner; only cls_closeRunBanner and
 * cls_startRunBanner check that it exists. Each calendar action flips the item's m_sport_list
 * flag, sends the add or delete request through Util, refreshes the list and writes the item to
 * the local database.
 */
package com.solnonia.view.SportsBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

public class SportsBankListView extends LinearLayout implements SportsBankInterface,AsyncHttpResponseInterface,SportsBankBannerInterface
{
	/**
	 * chrArray index holding the item position as a decimal string.
	 */
	private final int Type_getPosition = 0x00;
	/**
	 * Codes 0 and 2 toggle calendar membership, and code 1 removes an item from the calendar list.
	 */
	private final int Type_SportsBank = 0x00;	
	private final int Type_SportsSearch = 0x02;
	private final int Type_Calendar = 0x01;
	
	/**
	 * Reported to m_SportsBankInterface when a visitor who is not logged in tries to add to the
	 * calendar.
	 */
	private final int Type_GA_NotLogin_AddMyCanlender = 0x03;
	
	/**
	 * Set to the last toggle code, but onSuccess has no cases that read it.
	 */
	private int m_nowType = -1;
	private Tracker m_Tracker;
	private LayoutInflater m_layoutInflater = null;
	
	private Context m_Context;
	private ListView m_ListView = null;
	private SportsBankList_Adapter m_Adapter = null;
	private AsyncHttpClient m_asyncHttpClient;
	private SportsBankBannerView m_SportBankBannerView;
	
	private SportsBankInterface m_SportsBankInterface;
	
	public SportsBankListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		m_Context = context;
		
		initView();
	}
	
	
	public void cls_setInterface(SportsBankInterface p_SportsBankInterface)
	{
		m_SportsBankInterface = p_SportsBankInterface;
	}
	
	//------useBanner-------
	@SuppressLint("InflateParams")
	public void cls_useBanner()
	{
		// The header is inflated without a parent and added as non-selectable.
		View convertView = m_layoutInflater.inflate(R.layout.view_banner_older, null);
		m_SportBankBannerView = (SportsBankBannerView) convertView.findViewById(R.id.sportBankBannerView);
		m_SportBankBannerView.cls_setGA(getContext());
		m_SportBankBannerView.cls_setInterface(this);
		// Older ListView versions require headers to be added before setAdapter, so this should
		// run before cls_setAdapter.
		m_ListView.addHeaderView(convertView, null, false);
		m_SportBankBannerView.setVisibility(View.VISIBLE);
	}
	
	public void cls_goneBanner()
	{
		// Hides the banner and stops its auto-switching.
		m_SportBankBannerView.setVisibility(View.GONE);
		m_SportBankBannerView.cls_removeBanner();
	}
	
	//------getBannerSize-------
	public int cls_getBannerSize()
	{
		return m_SportBankBannerView.cls_getBannerSize();
	}
	
	public void cls_visibleBanner()
	{
		m_SportBankBannerView.setVisibility(View.VISIBLE);
		m_SportBankBannerView.cls_rumBanner();
	}
	
	public void cls_getServerBanner()
	{
		m_SportBankBannerView.cls_getBannerForServer();
	}
	
	public void cls_getLocalBanner()
	{
		m_SportBankBannerView.cls_getBannerForLocal();
	}
	
	//------adapter-------
	public void cls_setAdapter()
	{
		m_ListView.setAdapter(m_Adapter);
	}
	
	public void setData(ArrayList<SportsBankData.clsNewRaceQuery> newRaceQueryDataList)
	{
		m_Adapter.cls_initData(newRaceQueryDataList);
		m_Adapter.notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged()
	{
		if (m_Adapter != null){
			m_Adapter.notifyDataSetChanged();
		}
	}
	
	public void setClassType(int type_Class)
	{
		m_Adapter.cls_setClassType(type_Class);
	}
	
	public void cls_closeRunBanner()
	{
		if (m_SportBankBannerView != null){
			m_SportBankBannerView.cls_removeBanner();
		}		
	}
	
	public void cls_startRunBanner()
	{
		if (m_SportBankBannerView != null){
			m_SportBankBannerView.cls_rumBanner();
		}
	}
	
	/**
	 * Used only by cls_trackGc; while it is null, no events are sent.
	 */
	public void cls_setGC(Tracker p_Tracker)
	{
		m_Tracker = p_Tracker;
	}
	
	public void cls_moveCircle()
	{
		m_SportBankBannerView.cls_moveCircle();
	}
	
	public void cls_initCircle()
	{
		m_SportBankBannerView.cls_initMoveCircle();
	}
	
	private void cls_trackGc(String event, String tag1 ,String tag2 )
	{
		if (m_Tracker != null)
		{
			// Sends one event with the given category, action and label and value 0.
			m_Tracker.send((new HitBuilders.EventBuilder())
					.setCategory(event)
					.setAction(tag1)
					.setLabel(tag2)
					.setValue(0L).build());
		}
	}
	
	private void initView()
	{
		m_layoutInflater = LayoutInflater.from(getContext());
		m_layoutInflater.inflate(R.layout.view_custom_list, this);
		m_ListView = (ListView)findViewById(R.id.listView1);
		m_Adapter = new SportsBankList_Adapter(getContext(),this);
		
		m_asyncHttpClient = new AsyncHttpClient();//初始化
	}


	@Override
	public void onSuccess(String response) 
	{
		switch (m_nowType)
		{
		}
	}
	
	@Override
	public void onFailure(String response) 
	{

	}
	@Override
	public void onComplete() 
	{

	}


	/**
	 * data selects the action; chrArray[0] must hold the list position as a decimal string,
	 * otherwise parseInt throws NumberFormatException.
	 */
	@Override
	public void cls_ItfaceSporBank(int data, String... chrArray) 
	{
		SportsBankData.clsNewRaceQuery i_RaceQuery = null;
		switch (data)
		{
			case Type_SportsBank:
			case Type_SportsSearch:
				//------判斷是否有網路------
				if (Util.cls_haveNet(getContext(),true))
				{	
					//------判斷有沒有登入------
					if(!MySportActivity.m_bLoginStatus) // 如果沒有登入
					{
						// Requires m_SportsBankInterface to be set. The visitor dialog is shown
						// and the attempt is tracked, but the item is left unchanged.
						m_SportsBankInterface.cls_ItfaceSporBank(Type_GA_NotLogin_AddMyCanlender, null, null);
						Util.visitorDlgSportsBank(m_Context);						
						cls_trackGc("賽事未登入者使用意願", "未登入者點選", "加入我的行事曆");
					}
					else
					{						
						m_nowType = data;			
						int i_int_positon = Integer.parseInt(chrArray[Type_getPosition]);
						
						//------find data------
						i_RaceQuery = m_Adapter.getDataByPosition(i_int_positon);
						
						// "0" means the item is not in the calendar, so it becomes "1" and is
						// added. Any other value, such as "1", becomes "0" and is deleted.
						if (i_RaceQuery.m_sport_list.equals("0"))
						{
							i_RaceQuery.m_sport_list = "1";

							Util.cls_addCanlenderToServer(i_RaceQuery,m_asyncHttpClient, this);
							String i_String_tag2;
							// Type "E" items use the event-ID label prefix; others use the race-ID
							// prefix.
							if(i_RaceQuery.m_type.equals("E"))
							{
								i_String_tag2 = "活動ID:";
							}
							else
							{
								i_String_tag2 = "賽事ID:";
							}
							
							cls_trackGc("賽事-加入我的行事曆", "賽事列表", i_String_tag2+i_RaceQuery.m_raceId);
						}
						else
						{
							i_RaceQuery.m_sport_list = "0";
							Util.cls_deleteCanlenderToServer(i_RaceQuery,m_asyncHttpClient, this);
						}
						// Redraws the list so the toggled state shows at once.
						notifyDataSetChanged();
						//------find data------
					}
					//------判斷有沒有登入------
				}
				//------判斷是否有網路------
				break;
			case Type_Calendar:
				//------判斷是否有網路------
				if (Util.cls_haveNet(getContext(),true))
				{
					int i_int_positon = Integer.parseInt(chrArray[Type_getPosition]);					
					//------find data------
					i_RaceQuery = m_Adapter.getDataByPosition(i_int_positon);
					// The calendar screen only removes: the item leaves the adapter before the
					// server delete is sent.
					i_RaceQuery.m_sport_list = "0";
					m_Adapter.cls_remove(i_RaceQuery);
					Util.cls_deleteCanlenderToServer(i_RaceQuery, m_asyncHttpClient, this);
					//------find data------
					
					notifyDataSetChanged();
				}
				//------判斷是否有網路------
				break;
		}
		// 將變更寫回本機資料庫
		if (i_RaceQuery != null)
		{
			// Without a network, or without a login, i_RaceQuery stays null and nothing is
			// written.
			Util.cls_upDataDataBash(i_RaceQuery, getContext());
		}
	}


	/**
	 * Empty, so banner link clicks only open the browser from SportsBankBannerView.
	 */
	@Override
	public void ITF_BannerClickURL(int p_int_index, String p_string_url) {
	}
}
