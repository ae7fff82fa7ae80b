/*
 * Shows one race in a two-page pager whose swiping is turned off, with a detail page and a feed
 * page that the tab titles switch between. onCreate builds the fragments, binds the views,
 * attaches the adapter and finally loads the race from the local database using the id in the
 * intent. The static instance and isForeground expose the live activity to other code and are
 * reset in onDestroy. The like button flips the race's count between "0" and "1" and adds or
 * removes the contest and the calendar entry to match.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.model.view.CustomPager;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;

import api.Callback;
import api.LegacyHttpClient;
import app.api.SportTracker;
import app.util2.AppUtils;
import app.adapter.RaceDetailFragment;
import app.adapter.RaceFeedFragment;
import app.model2.SportsBank;
import app.model2.SportsBank.RaceDetail;

public class RaceFragmentActivity extends com.BaseActivity implements View.OnClickListener, Callback{
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this activity, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static RaceFragmentActivity instance;

    /**
     * 1 from onCreate until onDestroy, otherwise 0.
     */
    public static int isForeground = 0;

	public Button backButton;
	public ImageButton likeButton, shareButton;
    public TextView tabTitleOne,tabTitleTwo;

	public RaceFragmentAdapter pagerAdapter;
	public CustomPager pager;
	/**
	 * The adapter takes its page count from this, 3 - 1 = 2, which matches the two cases getItem
	 * handles.
	 */
	public final int pageLimit = 3;
    public final int tabBoard = 2, tabFirst = 0, tabSecond = 1;
    public final String raceIdExtra  = "raceid", fromExtra = "frome",
    		bannerExtra = "banner", bannerIndexExtra = "bannerIndex";
    public LegacyHttpClient eventListener;

	public final int fragmentFirst = 0, fragmentSecond = 1, fragmentThird = 2;
	/**
	 * Reassigned in instantiateItem to whatever fragment the FragmentManager actually holds, so
	 * after recreation these fields point at the restored fragments rather than the new ones from
	 * initFragments.
	 */
	public RaceDetailFragment firstFragment = null;
	public RaceFeedFragment secondFragment = null;
	/**
	 * Holds an empty RaceDetail until readIntent replaces it with the row loaded from the
	 * database.
	 */
	public RaceDetail raceInfo = new RaceDetail();
	/**
	 * Set to 3 when a like tap is turned into the register dialog.
	 */
	public static int pendingTab = -1;
	

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_race_fragment);
        instance = this;
        isForeground = 1;
		// Fragments are created before initPager because the adapter's getItem hands out these
		// fields; readIntent runs last, once the views exist.
		initFragments();
        initViews();
        initPager();
        readIntent();
	}

	// region UI preparation
	public final void initFragments() {
		firstFragment = new RaceDetailFragment();
		secondFragment = new RaceFeedFragment();
	}

    private void initViews() {

        // Hidden at start to match page 0; onPageSelected then swaps this container with
        // LinearLayout04 whenever the page changes.
        findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
        likeButton = (ImageButton) findViewById(R.id.ImageButton02);
        likeButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.IButton_back);
        backButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.ImageButton03);
        shareButton.setOnClickListener(this);
        tabTitleOne = (TextView) findViewById(R.id.TextView02);
        tabTitleTwo = (TextView) findViewById(R.id.TextView03);
        tabTitleOne.setOnClickListener(this);
        tabTitleTwo.setOnClickListener(this);
        eventListener = new LegacyHttpClient();
    }

	public final void initPager() {
		pagerAdapter = new RaceFragmentAdapter(getSupportFragmentManager());
		pager = (CustomPager) findViewById(R.id.pager);
		// With paging off, pages change only through setCurrentItem calls from the tab titles and
		// onResume.
		pager.setPagingEnabled(false);
		pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
	}

    public class RaceFragmentAdapter extends FragmentPagerAdapter {
        public RaceFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call reuses a fragment the FragmentManager already holds for this position
            // and calls getItem only when there is none. Storing the result keeps calls such as
            // refreshMessages and onResult pointed at the fragment that is on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == fragmentFirst) {
                firstFragment = (RaceDetailFragment) fragment;
            } else if (position == fragmentSecond) {
                secondFragment = (RaceFeedFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return pageLimit - 1;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case fragmentFirst:
                    return firstFragment;
                case fragmentSecond:
                    return secondFragment;
                default:
                    throw new IllegalStateException("No fragment at position " + position);
            }
        }
    }

    public boolean showFeedComment = false;

    private void readIntent() {
    	Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		String raceId = extras.getString(raceIdExtra);
    		raceInfo = SportsDatabase.getInstance(this).getDao3().getRaceById(raceId);
            // When FEED_COMMENT is true, onResume opens the feed page once.
            showFeedComment = extras.getBoolean("FEED_COMMENT",false);
            raceInfo.type.equals("E");
    		if (extras.getBoolean(bannerExtra)) {
    			extras.getInt(bannerIndexExtra);
    		}
    		else {
    			extras.getInt(fromExtra);
    		}
    	}
    }

    @Override
    public void onResume() {

        super.onResume();


        // A shared selectedIndex of 0 is reset to -1 on every resume; any other value is left
        // alone.
        if (SportsBank.selectedIndex == 0){
            SportsBank.selectedIndex = -1;
        }

        if (showFeedComment){

            // The switch to page 1 is posted 300 ms later on the like button's queue, and the flag
            // is cleared inside it so later resumes do not repeat it.
            Runnable sendAction = new Runnable() {
                public void run() {
                    pager.setCurrentItem(1);
                    showFeedComment =false;
                }
            };
            likeButton.postDelayed(sendAction, 300);
        }

        }

	// endregion UI preparation

	// region getters

    public static RaceFragmentActivity getInstance() {
        return instance;
    }

    public RaceDetail getRaceInfo() {
		return raceInfo;
	}

	// endregion getters

	// region UI operations

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 40 && data != null) {
			// This only runs when request 40 returns with data, and the feed fragment is notified
			// through onResult (1: reload the comments).
			secondFragment.onResult(1,null);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == backButton.getId()) {
			finish();
		} else if (vid == likeButton.getId()) {
			// Nothing happens unless checkNetwork passes; if SportTracker.flagUnused is false, the
			// register dialog is shown instead and the like state stays as it is.
			if (AppUtils.checkNetwork(true)) {
				if (!SportTracker.flagUnused) {
					AppUtils.showRegisterDialog(this);
                    pendingTab = 3;
					return;
				}
				toggleLike();
			}
		} else if (vid == shareButton.getId()) {

		    // The race name builds the short message, and the full text adds the race's web link
		    // on a new line.
		    String msg="一起來參加"+raceInfo.raceName;
			AppUtils.shareChallenge(this, msg,msg+"\n"+raceInfo.webLink, raceInfo.raceImage);

        } else if (vid == tabTitleTwo.getId()) {
            pager.setCurrentItem(1);
        } else if (vid == tabTitleOne.getId()) {
            // Tab one switches back only when the feed page is showing.
            if (pager.getCurrentItem() == 1) {
                pager.setCurrentItem(0);
            }
        }
	}

    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int value) {
            super.onPageScrollStateChanged(value);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int value) {
            super.onPageSelected(value);

            // Page 0 shows the LinearLayout04 header and page 1 shows LinearLayout05; selecting
            // page 1 also asks the feed fragment to reload its messages.
            switch (value) {
                case 0:

                    findViewById(R.id.LinearLayout04).setVisibility(View.VISIBLE);
                    findViewById(R.id.LinearLayout05).setVisibility(View.GONE);


                    break;
                case 1:
                    secondFragment.refreshMessages();
                    findViewById(R.id.LinearLayout04).setVisibility(View.GONE);
                    findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    };

	// endregion UI operations

	public final void toggleLike() {
		// count works as a two-state flag. "0" becomes "1" with the ok icon and an add request;
		// any other value becomes "0" with the add icon and a delete request. In both cases
		// toggleMyCalendar then runs with the updated race.
		if (raceInfo.count.equals("0")) {
            raceInfo.count = "1";
			likeButton.setBackgroundResource(R.drawable.icon_calendar_ok2);
			AppUtils.addRaceContest(raceInfo, eventListener, this);
		} else {
            raceInfo.count = "0";
			likeButton.setBackgroundResource(R.drawable.icon_calendar_add2);
			AppUtils.deleteRaceContest(raceInfo, eventListener, this);
		}
		AppUtils.toggleMyCalendar(raceInfo, getInstance());
	}

    @Override
    public void onDestroy() {

        // The progress dialog is dismissed before super.onDestroy so it is not left over the
        // window being torn down.
        AppUtils.dismissProgressDialog();

        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        isForeground = 0;
    }

    /**
     * These Callback methods have empty bodies, so any response passed to them changes nothing in
     * this activity.
     */
    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onComplete() {
    }


}
