/*
 * Shows two pages of challenge lists in a pager, built from one shared CLS_ChallengeDataCountOfOut
 * that both list fragments and the search result use. onCreate wires the views, then builds both
 * fragments, then attaches the pager adapter, which hands back those prebuilt fragments. With no
 * network, the pager and tab bar are hidden and TextView01 is shown instead. Choosing a page
 * switches the header sections and calls that page's cls_queryPerson. The search button, shown
 * only on page two, opens a search screen, and its result updates the shared object.
 */
package com.solnonia.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.view.out.Challenge_allView;
import com.solnonia.challenge.view.out.Challenge_myView;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

public class ChallengeFragmentOutAcitivity extends FragmentActivity {

	/** 挑戰第一頁 **/
	private Challenge_myView m_Fragment1 = null;

	/** 挑戰第2頁 **/
	private Challenge_allView m_Fragment2 = null;

	/**
	 * 挑戰頁數
	 */
	private final int TAB_INDEX_COUNT = 2;

	/**
	 * A final int field set from a constant is a constant variable, which is what lets these
	 * indexes serve as switch case labels in the listener and the adapter.
	 */
	private final int TAB_INDEX_ONE = 0;

	private final int TAB_INDEX_TWO = 1;

	private ViewPagerAdapter m_ViewPagerAdapter;

	private ViewPager m_ViewPager;

	private ImageButton m_IButton_search;

	private ImageButton m_ImageButton_menu;

	private TextView m_TextView_myChallenge;

	private TextView m_TextView_allChallenge;

	private boolean m_boolean_one = false;

	/**
	 * One instance is passed to both fragments, and onActivityResult writes search types into it,
	 * so all three share the same data.
	 */
	private CLS_ChallengeDataCountOfOut m_CDataCount = new CLS_ChallengeDataCountOfOut();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only takes effect before setContentView, so it must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The pager fragments are always built fresh below, so saved fragment state is not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_challenge_older);
		cls_findView();
		// Must run before cls_setUpViewPager, because getItem returns m_Fragment1 and m_Fragment2
		// and would hand the pager null if they were not built yet.
		cls_initFragment();
		cls_setUpViewPager();
	}

	private void cls_initFragment() {
		m_Fragment1 = new Challenge_myView(m_CDataCount, this);
		m_Fragment2 = new Challenge_allView(m_CDataCount, this);
		// Starts in the online layout and reverses it below when Util reports no network;
		// m_Fragment1 is also told to close its content then.
		findViewById(R.id.TextView01).setVisibility(View.GONE);
		findViewById(R.id.pager).setVisibility(View.VISIBLE);
		findViewById(R.id.LinearLayout03).setVisibility(View.VISIBLE);
		if (!Util.cls_haveNet(this, false)) {
			m_Fragment1.cls_setCloaseAll();
			findViewById(R.id.TextView01).setVisibility(View.VISIBLE);
			findViewById(R.id.pager).setVisibility(View.GONE);
			findViewById(R.id.LinearLayout03).setVisibility(View.GONE);
		}
	}

	private void cls_findView() {
		// Matches the page-zero state set in onPageSelected, so the header is right before any
		// page change fires.
		findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
		m_IButton_search = (ImageButton) findViewById(R.id.ImageButton02);
		m_ImageButton_menu = (ImageButton) findViewById(R.id.ImageButton01);
		m_ImageButton_menu.setOnClickListener(click_menu);
		m_IButton_search.setVisibility(View.GONE);
		m_TextView_myChallenge = (TextView) findViewById(R.id.TextView02);
		m_TextView_allChallenge = (TextView) findViewById(R.id.TextView03);
		m_TextView_myChallenge.setOnClickListener(click_myChallenge);
		m_TextView_allChallenge.setOnClickListener(click_allChallenge);
		m_IButton_search.setOnClickListener(click_search);
	}

	/**
	 * Sends fragment one's sport list as "SportAll" under request code 1, which onActivityResult
	 * checks for.
	 */
	protected void cls_goToSearch() {
		ArrayList<Integer> i_ArrayList = m_Fragment1.cls_getAllSport();
		Bundle i_Bundle = new Bundle();
		i_Bundle.putIntegerArrayList("SportAll", i_ArrayList);
		Intent i_Intent = new Intent();
		i_Intent.setClass(this, Challenge_OutSearchActivity.class);
		i_Intent.putExtras(i_Bundle);
		startActivityForResult(i_Intent, 1);
	}

	private void cls_setUpViewPager() {
		m_ViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		m_ViewPager = (ViewPager) findViewById(R.id.pager);
		m_ViewPager.setAdapter(m_ViewPagerAdapter);
		m_ViewPager.setOnPageChangeListener(onPageChange_listener);
	}

	ViewPager.SimpleOnPageChangeListener onPageChange_listener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;

			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		// Page zero also calls cls_chageAdapter before requerying, while page two only requeries.
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			switch (position) {
			case TAB_INDEX_ONE:
				m_IButton_search.setVisibility(View.GONE);
				findViewById(R.id.LinearLayout04).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
				m_Fragment1.cls_chageAdapter();
				m_Fragment1.cls_queryPerson();
				break;
			case TAB_INDEX_TWO:
				m_IButton_search.setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayout04).setVisibility(View.GONE);
				findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
				m_Fragment2.cls_queryPerson();
				break;
			}
		}
	};

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
	 * position. It returns the fields built in cls_initFragment, and any position other than 0 or
	 * 1 throws.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ListFragment fragment = null;
			switch (position) {
			case TAB_INDEX_ONE:
				fragment = m_Fragment1;
				break;
			case TAB_INDEX_TWO:
				fragment = m_Fragment2;
				break;
			default:
				throw new IllegalStateException("No fragment at position "
						+ position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TAB_INDEX_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles are supplied; the TextView tabs in the header serve as labels.
			return null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		// When MySportActivity's static login flag is false, the running MySportActivity (if any)
		// gets startWorkout and LoginNewActivity opens with mode 1; this activity is not finished.
		if (!MySportActivity.m_bLoginStatus) {
			if (MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().startWorkout();
			}
			Intent intent = new Intent();
			intent.setClass(ChallengeFragmentOutAcitivity.this,
					LoginNewActivity.class);
			intent.putExtra("mode", 1);
			startActivity(intent);
		} else {
			if (m_boolean_one == false) {
				m_boolean_one = true;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 1 with result 1 and non-null data: it replaces the search sport
		// types on the shared object, then runs cls_searchData.
		if (requestCode == 1) {
			if (resultCode == 1) {
				if (data != null) {
					Bundle i_Bundle = data.getExtras();
					ArrayList<Integer> i_ArrayList = i_Bundle
							.getIntegerArrayList("SportAll");
					m_CDataCount.cls_setSearchSportType(i_ArrayList);
					m_CDataCount.cls_searchData();
				}

			}
		}
	}

	View.OnClickListener click_allChallenge = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_ViewPager.setCurrentItem(TAB_INDEX_TWO);
		}
	};

	View.OnClickListener click_myChallenge = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				m_ViewPager.setCurrentItem(TAB_INDEX_ONE);
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener click_search = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cls_goToSearch();
		}
	};
	View.OnClickListener click_menu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing when no MySportActivity instance exists, as in onResume.
			MySportActivity i_Main = MySportActivity.getInstance();
			if (i_Main != null) {
				i_Main.cls_onClickFuction(i_Main.m_imageBtnMenu);
			}
		}
	};
}
