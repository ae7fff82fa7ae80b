/*
 * Shows a carousel of promotional banners handed in through the launching intent, rotates them on
 * a timer, and sends each tap to a race summary screen, a challenge detail screen or an external
 * link. onCreate reads the banner list, and setBannerData builds one image view per banner into a
 * ViewPager with a dot indicator. m_Runable reposts itself through m_Handler to change pages:
 * onPause stops it, and onResume restarts it when there is more than one banner. A race banner is
 * first looked up in the local database and falls back to a network request answered through
 * itf_SportsBankRaceList, while a challenge banner is answered through itf_challengeDetail.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.solnonia.SportsBank.ConnectServer.SportsBankRaceListApi;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_QueryDetialChallenge_api;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankRaceList;
import com.solnonia.view.SportsBank.LittleCircleForImageView;

import java.util.ArrayList;
import java.util.List;

public class ActionAdvertisingActivity extends Activity implements ITF_ChallengeDetail,ITF_SportsBankRaceList{
	Context m_Context;
	private TextView mTvBack = null;
	private TextView mTvTitle = null;
	ImageButton mImage;
	
	private ViewPager m_viewpager;
	private LittleCircleForImageView m_LittleCircleForImageView;
	
	/**
	 * Banners in display order; onCreate replaces this list with element 0 of the "list" extra.
	 */
	List<SportsBankData.clsBanner> m_clsBanner_list = new ArrayList<SportsBankData.clsBanner>();
    /**
     * One view per banner at the same index; Pageradapter keeps a reference to this same list
     * rather than a copy.
     */
    List<View> pager = new ArrayList<View>();
    Handler m_Handler = new Handler();
    
    // 計算目前使用者夾擊到那一個Banner
    int m_int_page=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Context = this;
		setContentView(R.layout.action_advertising_older);
		mTvBack = (TextView)findViewById(R.id.TextView01);
		mTvTitle = (TextView)findViewById(R.id.textView_title);
		mImage = (ImageButton)findViewById(R.id.imageButton_back);
		
		m_viewpager = (ViewPager)findViewById(R.id.pager);
		m_LittleCircleForImageView=(LittleCircleForImageView)findViewById(R.id.littleCircleForImageView2);
		
		mImage.setVisibility(View.GONE);
		mTvBack.setVisibility(View.VISIBLE);
		
		
		Bundle i_Bundle = this.getIntent().getExtras();
		if(i_Bundle != null)
		{
			// Element 0 of the extra must itself be the banner list; the cast is unchecked, so a
			// wrong type only fails when elements are read.
			ArrayList<?> list = i_Bundle.getParcelableArrayList("list");
			m_clsBanner_list.clear();
			m_clsBanner_list = (ArrayList<SportsBankData.clsBanner>) list.get(0);
			// Without extras the pager stays empty, and onResume never starts rotation because the
			// list size is 0.
			setBannerData();
		}
		
    	// Prepare tracker object
    	Util.cls_gaOpen(this);
    	
    	mTvTitle.setText("活動快報");
		mTvBack.setText("關閉");
		mTvBack.setOnClickListener(click_back);

		
	}
	
	@Override
    protected void onPause()
    {
		super.onPause();
        // Stops the pending page change so the carousel does not keep advancing while paused.
        m_Handler.removeCallbacks(m_Runable);
    }
	
	@Override
    protected void onResume()
    {
		super.onResume(); 
        // Clearing first ensures only one chain of self-reposting callbacks is ever queued; a
        // single banner gets no rotation.
        m_Handler.removeCallbacks(m_Runable);
        if(m_clsBanner_list.size() > 1)
        {
        	// 啟動使用者夾擊到那一個Banner
        	m_Runable.run();
        }
    }
	
	// 畫出Banner底下輪播圖
	private View getView(final SportsBankData.clsBanner p_clsBanner,final int p_int_index) {
        // p_int_index is 1-based (setBannerData passes i+1) and is forwarded as bannerIndex; the
        // race callback later reads the banner at m_int_bannerIndex - 1.
        LazyLoadingImageView m_Image = new LazyLoadingImageView(this);
        m_Image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        m_Image.loadFromUrl(p_clsBanner.image);
        m_Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // The race branch needs a non-empty bannerId and a bannerContent of "R" or "RE";
		        // bannerContent is dereferenced, so it must be non-null whenever bannerId is
		        // non-empty.
		        if(p_clsBanner.bannerId != null && !p_clsBanner.bannerId.equals("") && (p_clsBanner.bannerContent.equals("R") || p_clsBanner.bannerContent.equals("RE")))
	            {
					// 底下判斷此raceID是活動(raceID)或是賽事(raceID)
					SportsBankData.clsNewRaceQuery m_list = new SportsBankData.clsNewRaceQuery();
		        	// The database helper is created lazily in the static
		        	// SportsBankData.M_BANK_SQL and shared from then on.
		        	if(SportsBankData.M_BANK_SQL == null)
		        	{
		        		SportsBankData.M_BANK_SQL = new SportBank_Sql(m_Context);
		        	}
		        	
		        	SqlTable_SportBank_Race m_Bank_Race = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		        	// Fills m_list from the local race table; an empty m_raceId means the race is
		        	// not stored locally.
		        	m_Bank_Race.cls_selectRceSummary(m_list,p_clsBanner.raceId);
		        	Util.cls_gaTrack("開機廣告Banner導連結", "賽事活動:" + p_clsBanner.parentName, "");
		        	
		        	// A local hit opens the summary screen at once, and a miss asks the server
		        	// instead.
		        	if(m_list.m_raceId.length() > 0)
		        	{
			        	// Type "E" is tracked as an activity ID and any other type as a race ID.
			        	if(m_list.m_type.equals("E"))
			        	{
			        		Util.cls_gaTrack("賽事點閱數", "活動ID:" + m_list.m_raceId,"從banner輪播圖(廣告名稱:" + p_clsBanner.bannerName + ")");
			        	}
			        	else
			        	{
			        		Util.cls_gaTrack("賽事點閱數", "賽事ID:" + m_list.m_raceId,"從banner輪播圖(廣告名稱:" + p_clsBanner.bannerName + ")");
			        	}
			        	
	            		Bundle i_Bundle = new Bundle();
	            		i_Bundle.putString("raceid", p_clsBanner.raceId);
	            		i_Bundle.putBoolean("banner", true);
	        			i_Bundle.putInt("bannerIndex", p_int_index);
	            		Intent intentSummary = new Intent();
	            		intentSummary.setClass(m_Context, SportsBankSummary_Activity.class);
	            		intentSummary.putExtras(i_Bundle);
	            		m_Context.startActivity(intentSummary);
		        	}
		        	else
		        	{
		        		// The race ID and index are saved because the network callback receives
		        		// only the query results and must rebuild the same summary intent.
		        		m_String_raceID = p_clsBanner.raceId;
		        		m_int_bannerIndex = p_int_index;
		        		SportsBankRaceListApi i_SportsBankRaceListApi = new SportsBankRaceListApi(m_Context,ActionAdvertisingActivity.this);
		        		i_SportsBankRaceListApi.cls_sendRaceData(p_clsBanner.raceId);
		        	}
	            }
	            else if(p_clsBanner.bannerId != null && !p_clsBanner.bannerId.equals("") && p_clsBanner.bannerContent.equals("C"))
            	{
					// 挑戰類Banner
            		Util.cls_gaTrack("開機廣告Banner導連結", "挑戰:" + p_clsBanner.parentName, "");
					// The challenge details come back asynchronously through itf_challengeDetail.
					Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(m_Context,ActionAdvertisingActivity.this);
		    		i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(p_clsBanner.raceId);
            	}
            	else
            	{
		        	// Any other banner opens its link in a viewer only if URLUtil accepts it;
		        	// otherwise the tap does nothing.
		        	if(URLUtil.isValidUrl(p_clsBanner.link))
		        	{
		        		Util.cls_gaTrack("開機廣告Banner導連結", "連結:" + p_clsBanner.link, "");
		        		Uri uri = Uri.parse(p_clsBanner.link);     
		        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        		startActivity(intent);
		        	}
            	}
			}
		});
        return m_Image;
    }

    private void setBannerData()
    {
    	// 設定Banner內容
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The first page is tracked here because onPageSelected does not fire for the
				// initial page; this also requires at least one banner.
				Util.cls_gaTrack("開機廣告Banner點閱數", "廣告名稱:" + m_clsBanner_list.get(0).note, "輪播圖-1");
								
				m_LittleCircleForImageView.cls_setLittleCircleNumber(m_clsBanner_list.size());
				m_LittleCircleForImageView.cls_setLittleCircleIndex(0);
				
				for(int i=0 ; i<m_clsBanner_list.size() ; i++)
		    	{
		    		// Passing i+1 makes banner indexes 1-based, so the first banner is 1.
		    		pager.add(getView(m_clsBanner_list.get(i),i+1));
		    	}
				m_viewpager.setAdapter(new Pageradapter(pager)); 
				
				m_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener () {
	
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
	
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
	
					@Override
					public void onPageSelected(int position) {
						// Keeps m_int_page in step with both swipes and timer moves. With 3
						// banners, the timer shows page 1, this sets m_int_page to 1, and the
						// timer then increments it to 2; the next pass increments it to 3, which
						// wraps to 0.
						m_int_page = position;
						m_LittleCircleForImageView.cls_setLittleCircleIndex(position);
						m_LittleCircleForImageView.cls_refresh();
						Util.cls_gaTrack("開機廣告Banner點閱數", "廣告名稱:" + m_clsBanner_list.get(position).note, "輪播圖-" + (position+1));
					}
					
				});
				// 設定使用者看到那個Banner位置
				m_viewpager.setCurrentItem(0);
				// 啟動使用者夾擊到那一個Banner
				m_Handler.postDelayed(m_Runable,m_clsBanner_list.get(0).bannerRelay);
			}
		});
    }

    
    Runnable m_Runable = new Runnable()
    {
		@Override
		public void run() 
		{
			// 設定使用者看到那個Banner位置
			m_viewpager.setCurrentItem(m_int_page,true);
			m_int_page++;
			if(m_int_page >= m_clsBanner_list.size())
			{
				m_int_page = 0;
			}
			
			// Every tick uses the first banner's bannerRelay, whichever page is showing; a value
			// of 5 gives 5000 ms.
			m_Handler.postDelayed(m_Runable,m_clsBanner_list.get(0).bannerRelay*1000);
		}
    };
    
    // 結束此頁面
  	protected void cls_end()
  	{
  		this.finish();
  	}
  	
  	private View.OnClickListener click_back = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			cls_end();
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Back key-down finishes the activity, and the event is still passed on to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			cls_end();
    	}
    	return super.dispatchKeyEvent(event);
	}
		
    //自定義一個ViewPager的adapter
    public class Pageradapter extends PagerAdapter{
     List<View> mpager;
     public Pageradapter(List<View> mp)
     {
      mpager = mp;
     }
     @Override
     public int getCount() {
     //返回要滑動的VIew的個數
      return mpager.size();
     }
      
     @Override
     public Object instantiateItem(View arg0, int arg1) {
       
      ((ViewPager) arg0).addView(mpager.get(arg1));
      return mpager.get(arg1);
     }
      
     /**
      * The view is only detached from the pager and stays in the list, so it is reused when the
      * page comes back.
      */
     @Override
     public void destroyItem(View arg0, int arg1, Object arg2) {
      ((ViewPager) arg0).removeView(mpager.get(arg1));
     }
      
     @Override
     public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
     }
     
     @Override
     public void finishUpdate(View arg0) {
     }
     @Override
     public Parcelable saveState() {
            // Returning null means the pager saves no page state across recreation.
            return null;
     }
     @Override
     public void startUpdate(View arg0) {
     }
     @Override
     public void restoreState(Parcelable arg0, ClassLoader arg1) {
     }
    }

	@Override
	public void itf_challengeDetail(int p_int_type,Challenge_Out_Struct p_Challenge_Out_Struct) 
	{
		// 開啟挑戰詳細頁面
		Bundle i_Bundle = new Bundle();
		i_Bundle.putInt("position", 0);
		// MyALL is 1 when the user has joined the challenge and 0 otherwise; position is always 0.
		if(p_Challenge_Out_Struct.m_boolean_join)
		{
			i_Bundle.putInt("MyALL", 1);
		}
		else
		{
			i_Bundle.putInt("MyALL", 0);
		}
		i_Bundle.putSerializable("Challenge_Out_Struct",p_Challenge_Out_Struct);
		Intent i_Intent = new Intent();
		i_Intent.setClass(this, ChallengeFragmentInsideAcitivity.class);
		i_Intent.putExtras(i_Bundle);
		startActivity(i_Intent);
	}

	// 點選活動賽事或普通賽事
	private String m_String_raceID;
	private String m_String_bannerName;
	private int m_int_bannerIndex;
	private final String Type_RaceID = "raceid";
	private final String Type_Banner = "banner";
	private final String Type_bannerIndex = "bannerIndex";
	@Override
	public void itf_SportsBankRaceList(
			ArrayList<SportsBankData.clsNewRaceQuery> p_newRaceQueryDataList, int position) 
	{
		// 不論拿到的賽事為何，繼續顯示賽事簡介頁面
		if(p_newRaceQueryDataList.size()>0)
        {
        	// m_int_bannerIndex 從 1 開始計算
        	if(p_newRaceQueryDataList.get(0).m_type.equals("E"))
        	{
        		// Because the index is 1-based, tapping the second banner stored index 2, and the
        		// name is read from element 1.
        		Util.cls_gaTrack("賽事點閱數", "活動ID:" + p_newRaceQueryDataList.get(0).m_raceId,"從banner輪播圖(廣告名稱:" + m_clsBanner_list.get(m_int_bannerIndex - 1).bannerName + ")");
        	}
        	else
        	{
        		Util.cls_gaTrack("賽事點閱數", "賽事ID:" + p_newRaceQueryDataList.get(0).m_raceId,"從banner輪播圖(廣告名稱:" + m_clsBanner_list.get(m_int_bannerIndex - 1).bannerName + ")");
        	}

    		Bundle i_Bundle = new Bundle();
    		// Uses the race ID saved at tap time, not one from the result list; an empty result
    		// list opens nothing.
    		i_Bundle.putString(Type_RaceID, m_String_raceID);
    		i_Bundle.putBoolean(Type_Banner, true);
    		i_Bundle.putInt(Type_bannerIndex, m_int_bannerIndex);
    		Intent intentSummary = new Intent();
    		intentSummary.setClass(m_Context, SportsBankSummary_Activity.class);
    		intentSummary.putExtras(i_Bundle);
    		m_Context.startActivity(intentSummary);
        }
	}
	
}
