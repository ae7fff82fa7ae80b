/*
 * Shows a horizontally scrolling banner strip whose images come from a server query or from a JSON
 * copy cached under a shared key, and sends taps to a race summary, a challenge detail screen or a
 * browser. cls_init inflates the layout and wires the ScrollImageView to the click, touch and
 * page-change listeners. cls_getBannerForServer posts a query; its BannerQueryHttpCallback parses
 * the reply into mBannerList, copies each image into m_ArrayList_bannerURL, sizes the indicator
 * dots and caches the raw JSON. cls_getBannerForLocal does the same fill from that cache. The two
 * lists are index-aligned state read later by the page-change and click handlers.
 */
package com.solnonia.view.SportsBank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.AppSetting;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_QueryDetialChallenge_api;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBank_JsonData;
import com.solnonia.datamodel.Util;
import com.solnonia.view.ScrollImageView.ScrollImageOnItemClickListener;
import com.solnonia.view.ScrollImageView.ScrollImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SportsBankBannerView  extends LinearLayout implements ScrollImageOnItemClickListener, ITF_ChallengeDetail
{
	//-------------banner---------------
	private final String Type_bannerIndex="bannerIndex";
	/**
	 * Bundle key set to true so the summary screen knows it was opened from a banner.
	 */
	private final String Type_Banner="banner";
	private final String Type_RaceID="raceid";
	private ScrollImageView m_ScrollImageView;
	private Context m_Context;
	//-------------banner----------------
	
	//----------------------globla----------------------
	private ArrayList<String>m_ArrayList_bannerURL;
	//----------------------globla----------------------
	private LayoutInflater m_LayoutInflater;
	/**
	 * Parsed banners; entry i describes image i of m_ArrayList_bannerURL and page or click
	 * position i. It is empty until a load succeeds.
	 */
	private ArrayList<SportsBankData.clsBanner> mBannerList = null;
	/**
	 * Shared by BannerQueryHttpCallback for the banner query.
	 */
	private AsyncHttpClient asyncHttpClient; //請求package

	//---------------Moving Circle---
	private LittleCircleForImageView m_LittleCircleForImageView;
	//---------------Moving Circle---
	//--------------Globla--------------
	private BannerQueryHttpCallback mBannerQueryHttpCallback = null;
	/**
	 * Assigned only in cls_setGA; the page-change handler sends exposure events through it.
	 */
	private Tracker m_Tracker;
	/**
	 * Receives link clicks before the browser opens; set through cls_setInterface.
	 */
	private SportsBankBannerInterface m_sportsBankBannerInterface;

	
	public SportsBankBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//----------------Init----------------
		m_Context = context;
		// Created before cls_init so the loaders can test its size to decide whether images were
		// already set.
		m_ArrayList_bannerURL = new ArrayList<String>();
		cls_init();
	}
	
	public void cls_setGA(Context p_Context)
	{
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		m_Tracker = Utils.GAEasyTracker((Activity)p_Context);
		
		// Records every hit (100 percent sampling).
		m_Tracker.setSampleRate(100);
	}
	
	
	public void cls_setInterface(SportsBankBannerInterface p_sportsBankBannerInterface)
	{
		m_sportsBankBannerInterface = p_sportsBankBannerInterface;
	}
	
	/**
	 * Has no body, so SportsBankListView.cls_moveCircle and cls_initCircle calls have no effect.
	 */
	public void cls_moveCircle()
	{
		
	}
	

	public void cls_initMoveCircle()
	{
		
	}
	
	/**
	 * Counts parsed banners, which is zero before any successful load.
	 */
	public int cls_getBannerSize()
	{
		return mBannerList.size();
	}
	
	/**
	 * Has no body; the indicator's visibility is not changed here or in cls_visibleCircle.
	 */
	public void cls_invisibleCircle()
	{
		
	}
	
	public void cls_visibleCircle()
	{
		
	}
	
	
	@Override
	public void itf_challengeDetail(int p_int_type, Challenge_Out_Struct p_Challenge_Out_Struct) {
		Bundle i_Bundle = new Bundle();
		i_Bundle.putInt("position", 0);
		i_Bundle.putInt("MyALL",(p_Challenge_Out_Struct.m_boolean_join)?1:0);			
		i_Bundle.putSerializable("Challenge_Out_Struct",p_Challenge_Out_Struct);
		
		Intent i_Intent = new Intent();
		i_Intent.setClass(getContext(),ChallengeFragmentInsideAcitivity.class);
		i_Intent.putExtras(i_Bundle);
		getContext().startActivity(i_Intent);					
	}
	
	/**
	 * The callback is created on first use and then reused for later queries.
	 */
	public void cls_getBannerForServer()
	{
		if (mBannerQueryHttpCallback == null) {
			mBannerQueryHttpCallback = new BannerQueryHttpCallback();
		}
		mBannerQueryHttpCallback.getBanner();
	}
	
	public void cls_getBannerForLocal()
	{
		cls_getShareBanner();
	}
	
	/**
	 * Stops the current switching before calling setAutoChangeImage, so the cycle restarts from a
	 * stopped state, then redraws the dots.
	 */
	public void cls_rumBanner()
	{
		cls_removeBanner();
		m_ScrollImageView.setAutoChangeImage(5);
		m_LittleCircleForImageView.cls_refresh();
	}
	
	public void cls_removeBanner()
	{
		// 終止banner的切換
		if (m_ScrollImageView != null){
			m_ScrollImageView.closeScrollImageView();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void cls_init()
	{
		m_LayoutInflater = LayoutInflater.from(this.getContext());
		// Inflates into this view as parent, so the found child views below belong to it.
		m_LayoutInflater.inflate(R.layout.view_sportbank_banner_older, this);
		
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		
		if(mBannerList == null) {
			mBannerList = new ArrayList<SportsBankData.clsBanner>();
		}
		
		m_LittleCircleForImageView = (LittleCircleForImageView)this.findViewById(R.id.LittleCircleForImageView1);
		m_ScrollImageView = (ScrollImageView) this.findViewById(R.id.scrollImageView1);
		// Taps go to onScrollImageitemclick, touches pause and resume auto-switching, and page
		// changes move the dots and send tracking.
		m_ScrollImageView.setScrollImageOnItemClickListener(this);
		m_ScrollImageView.setOnTouchListener(scroll_touch);
		m_ScrollImageView.setOnPageChangeListener(opcl);
	}
	
	private void cls_getShareBanner()
	{
		// Reads the raw JSON that onSuccess stored under the same key after a non-empty reply.
		String i_string_bannerJson = SportsBankData.getShareBannerByString(getContext(),"ShareKey_BannerJson");
		//解析成 List<clsBanner>
		SportsBank_JsonData.parseBanner(i_string_bannerJson, mBannerList);
		// Unlike onSuccess, mBannerList is not cleared before parseBanner is given it.
		if(mBannerList.size()>0)
		{			
			int i_int_size = mBannerList.size();
			// Images are set only when none are set yet, so a local load after a server load or an
			// earlier local load leaves the shown images unchanged.
			if(m_ArrayList_bannerURL.size()==0)
			{
				for (int i=0;i<i_int_size;i++)
				{
					m_ArrayList_bannerURL.add(mBannerList.get(i).image);
				}
				m_LittleCircleForImageView.cls_setLittleCircleNumber(m_ArrayList_bannerURL.size());
				// Height is half the screen width; a 1080-pixel-wide screen gives 1080 × 0.5 =
				// 540.
				m_ScrollImageView.setImagePaths(m_ArrayList_bannerURL,AppSetting.getScreenWidth(),(int)(AppSetting.getScreenWidth()*0.5),true);
			}			
		}
	}
	
	private class BannerQueryHttpCallback implements AsyncHttpResponseInterface {
		
		/**
		 * 取得Banner
		 */
		
		public synchronized void getBanner() {// 取得活動資訊Banner
			
			String url = URLLocation.SERVICE_URL+ "newSystem/queryBanner.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("kind", "APP-U-01");
			// Sends the current session id from MySportActivity; replies come to onSuccess or
			// onFailure of this object.
			asyncHttpClient.httpPost(url, params, MySportActivity.m_strSessionId, this);
		}
		
		@Override
		public synchronized void onSuccess(String strResponse) {
			// Any exception while parsing or updating views clears the banners and hides the
			// strip.
			try {
				setVisibility(View.VISIBLE);
				// Clearing first makes the reply replace earlier banners rather than add to them.
				mBannerList.clear();
				SportsBank_JsonData.parseBanner(strResponse, mBannerList);
				int i_int_size = mBannerList.size();
				if(i_int_size>0)
				{
					// Because the list is cleared just above, the size check below always passes
					// on this path.
					m_ArrayList_bannerURL.clear();
					
					int i=0;
					if(m_ArrayList_bannerURL.size()==0)
					{
						for (;i<i_int_size;i++)
						{
							m_ArrayList_bannerURL.add(mBannerList.get(i).image);
						}
						m_LittleCircleForImageView.cls_setLittleCircleNumber(m_ArrayList_bannerURL.size());
						m_ScrollImageView.setImagePaths(m_ArrayList_bannerURL,AppSetting.getScreenWidth(),(int)(AppSetting.getScreenWidth()*0.5),true);
					}
				
					// Caches only replies with at least one banner, so a local load never restores
					// an empty set.
					SportsBankData.setShareBannerByString(getContext(), "ShareKey_BannerJson", strResponse);
					
				}
				else
				{
					// An empty reply hides the whole strip.
					setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mBannerList.clear();
				setVisibility(View.GONE);
			}
		
		}
		
		/**
		 * On failure or completion nothing changes, so the strip keeps whatever it showed before.
		 */
		@Override
		public void onFailure(String strResponse) {
		}

		@Override
		public void onComplete() {
		}
	}
	
	//--------------Current Image-----------
	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {
		
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		
		@SuppressLint("NewApi")
		public void onPageSelected(final int position) {
				// Maps the pager position onto a real image index; with 3 images, position 7 gives
				// 7 % 3 = 1.
				final int main_position = position % m_ArrayList_bannerURL.size();
			
				m_LittleCircleForImageView.cls_setLittleCircleIndex(main_position);
				m_LittleCircleForImageView.cls_refresh();
				
				// Read on the UI thread because mBannerList can be shorter than the URL list or
				// change before the worker runs.
				final SportsBankData.clsBanner i_banner = (main_position<mBannerList.size()) ? mBannerList.get(main_position) : null;
				//---------GA Track Start--------
				new Thread(new Runnable() {					
					@Override
					public void run() {
						if(i_banner != null)
						{
							// Each selected page starts a new thread that sends one exposure event
							// labelled with the banner note and value 0.
							Utils.sendEvent(m_Tracker, "賽事banner輪播", "曝光數", "banner名稱:"+i_banner.note, (long) 0);	
						}
					}
				}).start();
				//---------GA Track Finish--------
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Position indexes mBannerList directly. A non-empty bannerId with content "R" or "RE" opens
	 * the race summary. A non-empty bannerId with "C" queries the challenge. Every other banner
	 * opens its link, if it has one.
	 */
	@Override
	public void onScrollImageitemclick(int position) {
		//---------GA Track Start--------
		String strRaceId = mBannerList.get(position).raceId;
		
		if( (mBannerList.get(position).bannerId!=null) &&
			!mBannerList.get(position).bannerId.equals("") &&
			( mBannerList.get(position).bannerContent.equals("R") ||
			mBannerList.get(position).bannerContent.equals("RE") )
			) //如果ID != null 才執行
		{
			String i_String_tag2;
			// "RE" banners use the event-ID label prefix; "R" banners use the race-ID prefix.
			if(mBannerList.get(position).bannerContent.equals("RE"))
			{
				i_String_tag2 = "活動ID:";
			}
			else
			{
				i_String_tag2 = "賽事ID:";
			}
			
			// Sends two events: one counting race views from the banner and one counting banner
			// clicks.
			Util.cls_gaTrack("賽事點閱數", i_String_tag2+strRaceId,"從banner輪播圖(廣告名稱:"+mBannerList.get(position).note+")");
			Util.cls_gaTrack("賽事banner輪播", "點擊數", "banner名稱:"+mBannerList.get(position).note+"("+i_String_tag2+strRaceId+")");
			//---------GA Track Finish--------
			Bundle i_Bundle = new Bundle();
			// The summary screen gets the race id, the banner flag and the tapped index.
			i_Bundle.putString("raceid", strRaceId);
			i_Bundle.putBoolean(Type_Banner, true);
			i_Bundle.putInt(Type_bannerIndex, position); 
			
			Intent intentSummary = new Intent();
			intentSummary.setClass(getContext(),SportsBankSummary_Activity.class);
			intentSummary.putExtras(i_Bundle);			
			getContext().startActivity(intentSummary);
			
		}
		else if((mBannerList.get(position).bannerId!=null) &&
				!mBannerList.get(position).bannerId.equals("") &&
				mBannerList.get(position).bannerContent.equals("C")
				)
		{
			Util.cls_gaTrack("賽事banner輪播", "點擊數", "banner名稱:"+mBannerList.get(position).note+"(挑戰名稱:"+mBannerList.get(position).parentName+")");
			// The query result comes back to itf_challengeDetail through this view.
			Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(getContext(),this);
			i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(mBannerList.get(position).raceId);			
		}
		else
		{
			// Also reached by banners that have an ID but a content type other than R, RE or C.
			String strLink = mBannerList.get(position).link;
			if ((strLink!=null) && !strLink.equals(""))
			{
				Util.cls_gaTrack("賽事banner輪播", "點擊數", "banner名稱:"+mBannerList.get(position).note+"(連結:"+strLink+")");
				
				// The listener is called before the browser opens; the SportsBankListView
				// implementation is empty.
				m_sportsBankBannerInterface.ITF_BannerClickURL(position, strLink);
				//---------GA Track Finish--------
				Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse(strLink ));
				getContext().startActivity( browserIntent );
			}
		}
	}

	
	//------------------OnTouch---------
	@SuppressLint("ClickableViewAccessibility")
	OnTouchListener scroll_touch = new OnTouchListener() 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing or dragging stops auto-switching and lifting the finger restarts it; other
			// actions change nothing.
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					m_ScrollImageView.closeScrollImageView();
					break;
				case MotionEvent.ACTION_MOVE:
					m_ScrollImageView.closeScrollImageView();
					break;
				case MotionEvent.ACTION_UP:
					m_ScrollImageView.setAutoChangeImage(5);
					break;
			}
			// Returning false leaves the event unconsumed, so the ScrollImageView still handles
			// swipes and taps itself.
			return false;
		}
	};
	//------------------OnTouch---------
}
