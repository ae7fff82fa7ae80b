/*
 * Hosts two fragments, a personal file page and a feed page, in a pager that cannot be swiped and
 * changes page only when one of two header text views is tapped. The launching intent's extras
 * bundle is passed to both fragments. It also decides whether an analytics event is tracked and
 * whether RelativeLayout01 is shown. onCreate builds the fragments before finding views and
 * building the pager, because the adapter hands out those same instances. On each resume, a
 * logged-out user is sent to the login screen. For a logged-in user, every resume after the first
 * asks the personal file fragment to refresh its member state.
 */
package com.solnonia.activity.SportsBank.Score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.Score.FeedFragment;
import com.solnonia.view.SportsBank.Score.SportsBankPersonFileFragment;
import com.ixvinix.mhealth.activity.CustomViewPager;

public class SportsBankFragmentAcitivity extends FragmentActivity
{
	private SportsBankPersonFileFragment m_Fragment1 = null;
	private FeedFragment m_Fragment2 = null;

	private CustomViewPager mViewPager;							// 自定義ViewPager(不能滑)
	private ViewPagerAdapter mViewPagerAdapter;				// 儲存使用Fragment

	private TextView m_TextView_personFile, m_TextView_feed;
	private ImageButton m_ImageButton_back;

	private final int TAB_INDEX_COUNT = 2;     				// TAB個數
	private final int TAB_INDEX_ONE = 0;					// 顯示tab index
	private final int TAB_INDEX_TWO = 1;					// 顯示tab index
	/**
	 * Stays false until the first logged-in onResume. That lets the resume straight after onCreate
	 * skip the member-state refresh, which only later resumes perform.
	 */
	private boolean m_boolean_one = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		// Activity無標題
		// The pager fragments are always built fresh below, so saved fragment state is not restored.
		super.onCreate(null);

		setContentView(R.layout.activity_sports_person_file_tmp_older);

		// Runs after setContentView because it looks up RelativeLayout01. It also runs before
		// cls_setUpViewPager, whose adapter returns these two fragment instances.
		cls_initFragment();
		cls_findView();
		cls_setUpViewPager();
		Util.cls_haveNet(this, true);
		Util.cls_openProgress(this, getString(R.string.dialog_message_1));

	}

	private void cls_findView()
	{
		// The pager starts on page 0, so the second page's header area starts hidden;
		// onPageSelected toggles LinearLayout04 and LinearLayout05 from then on.
		findViewById(R.id.LinearLayout05).setVisibility(View.GONE);

		m_ImageButton_back = (ImageButton) findViewById(R.id.ImageButton01);
		m_ImageButton_back.setOnClickListener(click_back);

		m_TextView_personFile = (TextView) findViewById(R.id.TextView02);
		m_TextView_feed = (TextView) findViewById(R.id.TextView03);

		m_TextView_personFile.setOnClickListener(click_person);
		m_TextView_feed.setOnClickListener(click_feed);
	}

	private void cls_initFragment()
	{
		// getExtras returns null when the intent carries no extras; both fragments then receive
		// null. A null bundle also selects the analytics branch and hides RelativeLayout01.
		Bundle i_Bundle = this.getIntent().getExtras();

		m_Fragment1 = new SportsBankPersonFileFragment(this);
		m_Fragment2 = new FeedFragment(this);

		m_Fragment1.cls_setBundl(i_Bundle);
		m_Fragment2.cls_setBundl(i_Bundle);

		if (i_Bundle == null)
		{
			Util.cls_gaOpen(this);
			Util.cls_gaTrack(getString(R.string.GA_event_menu),getString(R.string.GA_event_tag1_person_file), null);
			findViewById(R.id.RelativeLayout01).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.RelativeLayout01).setVisibility(View.VISIBLE);
		}

	}

	private void cls_setUpViewPager()
	{
		mViewPagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (CustomViewPager) findViewById(R.id.pager);
		// With paging off, pages change only through setCurrentItem in click_feed and
		// click_person.
		mViewPager.setPageEnabled(false);							// 關閉滑
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChange_listener);	// 設定監聽器
	}

	// 各fragment頁面切換監聽器
	ViewPager.SimpleOnPageChangeListener onPageChange_listener = new ViewPager.SimpleOnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
			super.onPageScrollStateChanged(state);
			switch (state)
			{
			case ViewPager.SCROLL_STATE_IDLE:
			{

			}
				break;

			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position)
		{
			super.onPageSelected(position);
			// Page 0 shows LinearLayout04 and hides LinearLayout05; page 1 does the reverse. Other
			// positions leave both as they are.
			switch (position)
			{
			case TAB_INDEX_ONE:
			{
				findViewById(R.id.LinearLayout04).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
			}
				break;

			case TAB_INDEX_TWO:
			{
				findViewById(R.id.LinearLayout04).setVisibility(View.GONE);
				findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
			}
				break;

			default:
				break;
			}

		}

	};

	View.OnClickListener click_feed = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Changing the page fires onPageSelected, which swaps the header layouts.
			SportsBankFragmentAcitivity.this.mViewPager
					.setCurrentItem(TAB_INDEX_TWO);
		}
	};

	View.OnClickListener click_person = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Acts only when the feed page is showing; a tap while already on page 0 does nothing.
			// The personal file fragment's onResume is invoked directly so it refreshes before the
			// pager switches back to it.
			if (SportsBankFragmentAcitivity.this.mViewPager.getCurrentItem() == TAB_INDEX_TWO)
			{
				m_Fragment1.onResume();
				SportsBankFragmentAcitivity.this.mViewPager
						.setCurrentItem(TAB_INDEX_ONE);
			}
		}
	};

	View.OnClickListener click_back = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			SportsBankFragmentAcitivity.this.finish();
		}
	};

	/**
	 * 啟用Fragment用
	 * 
	 * */
	public class ViewPagerAdapter extends FragmentPagerAdapter
	{
		public ViewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Returns the instances built in cls_initFragment rather than new ones. Any position
			// other than 0 or 1 throws IllegalStateException.
			switch (position) {
				case TAB_INDEX_ONE:
				{
					return m_Fragment1;
				}

				case TAB_INDEX_TWO:
				{
					return m_Fragment2;
				}

			default:
				throw new IllegalStateException("No fragment at position "+ position);
			}
		}

		@Override
		public int getCount()
		{
			// Must match the two cases handled in getItem.
			return TAB_INDEX_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Pages have no titles.
			return null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports an app activation to the Facebook SDK on every resume, logged in or not.
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		// Reads a static flag on MySportActivity. When it is false, startWorkout is called only if
		// a MySportActivity instance exists. LoginNewActivity is then started with mode 1 on top
		// of this activity, which stays in the back stack.
		if (MySportActivity.m_bLoginStatus == false)
		{
			if(MySportActivity.getInstance()!=null)
			{
				MySportActivity.getInstance().startWorkout();
			}

			Intent intent = new Intent();
			intent.setClass(this, LoginNewActivity.class);
			intent.putExtra("mode", 1);
			startActivity(intent);
		}
		else
		{
			// On the first logged-in resume only the flag is set. Each later logged-in resume,
			// such as a return from another screen, calls cls_changeMemberState on the personal
			// file fragment.
			if(m_boolean_one)
			{
				m_Fragment1.cls_changeMemberState();
			}
			
			if(!m_boolean_one)
			{
				m_boolean_one = true;
				
			}
		}
	}

}
