/*
 * Shows one challenge across three pager tabs (content, ranking, messages) and reports join or
 * quit changes back to the screen that opened it. onCreate runs its steps in a fixed order.
 * Fragments are found or created, then the intent's challenge record is handed to them, then views
 * are bound using that record, and then the pager is attached. The single record m_COut_Struct is
 * shared with all three fragments and is patched in place when a detail query returns. Leaving
 * through the back key or back button computes the activity result before finishing.
 */
package com.solnonia.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.ixvinix.connect.server.api.CLS_FeedCommmentAPI;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteSummaryFragment;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDataCount;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.challenge.api.Challenge_QueryDetialChallenge_api;
import com.solnonia.challenge.sql.Challenge_Sql;
import com.solnonia.challenge.sql.SqlTable_Challenge;
import com.solnonia.challenge.view.inside.Challenge_InsideContent;
import com.solnonia.challenge.view.inside.Challenge_InsideMessage;
import com.solnonia.challenge.view.inside.Challenge_InsideSort;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.List;

public class ChallengeFragmentInsideAcitivity extends FragmentActivity implements ITF_ChallengeDetail
{
	private Challenge_QueryDetialChallenge_api m_Challenge_QueryDetialChallenge_api;
	
	/**
	 * Static, so a single list is shared by every instance of this activity.
	 */
	public static List<String> m_joinList = new ArrayList<String>();

	private TextView m_TextView_title;
	private TextView m_TextView_content;
	private TextView m_TextView_sort;
	private TextView m_TextView_message;
	
	private ImageButton m_ImageButton_back,m_ImageButton_share,m_ImageButton_addPerson;
	
	private ViewPagerAdapter mViewPagerAdapter;
	private ViewPager mViewPager;
	
	private CLS_FeedCommmentAPI m_CFeedCommmentAPI;
	
	private Challenge_InsideContent m_Fragment1 = null;
	private Challenge_InsideSort m_Fragment2 = null;
	private Challenge_InsideMessage m_Fragment3 = null;
	
	/**
	 * These indices serve as pager positions, as the adapter's switch cases, and as the suffix of
	 * the fragment tags looked up in cls_initFragment.
	 */
	private final int TAB_INDEX_COUNT       = 3;
	private final int TAB_INDEX_ONE         = 0;
	private final int TAB_INDEX_TWO         = 1;
	private final int TAB_INDEX_THREE       = 2;
	
	/**
	 * Comes from the intent in cls_blund. The same object is given to all fragments, and
	 * itf_challengeDetail later overwrites two of its fields.
	 */
	private Challenge_Out_Struct m_COut_Struct;
	
	private boolean m_boolean_one = false;
	/**
	 * Set from outside through cls_setReSort, and consumed at most once per setting when the
	 * ranking tab opens on a group challenge.
	 */
	private boolean m_boolean_reSetSort = false;
	private boolean m_boolean_private = false;
	
	private RouteWrapper m_routeWrapper = null;
	
	/**
	 * The challenge's position in the caller's list, read from the "position" extra, which yields
	 * 0 if absent. cls_checkJoinOrQuitChallenge lowers it by one on each call, and a negative
	 * result selects the cls_returnMainPage path.
	 */
	private int m_int_notifyActivityListPosition = 0;
	/**
	 * A one-element array holding the list type code. The same array object is handed to the
	 * content and ranking fragments.
	 */
	private int [] m_int_class=new int[1];
	
	/**
	 * From the "FEED_COMMENT" extra. When true, onResume switches to the message tab once and then
	 * clears this flag.
	 */
	private boolean m_boolean_isFeed = false;
	
	public ChallengeFragmentInsideAcitivity()
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        Util.cls_gaOpen(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_challenge_inside);
		// Order matters here. cls_blund needs the fragment objects, cls_findView reads
		// m_COut_Struct and m_boolean_private set by cls_blund, and the pager is attached last.
		cls_initFragment();
		cls_blund();
		cls_findView();
		cls_setUpViewPager();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 30: returning from the share screen
		if(requestCode == 30)
		{
			Util.cls_gaTrack("挑戰-分享", "挑戰名稱:" + m_COut_Struct.m_String_challengeName, "挑戰名稱:" + m_COut_Struct.m_String_challengeName);
		}
	}
	
	/**
	 * Returns RESULT_OK with a "challenge" flag. It adds the like count only when a
	 * RouteSummaryFragment instance exists.
	 */
	public void cls_finish()
	{
		Intent intent = new Intent();
		intent.putExtra("challenge", true);
		
		if(RouteSummaryFragment.getInstance() != null)
			intent.putExtra("likeCount",
					RouteSummaryFragment.getInstance().getLikeCount());
		
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void cls_blund() 
	{
		Bundle i_Bundle = getIntent().getExtras();
		if (i_Bundle != null) 
		{
			// Bundle.getInt gives 0 when the key is absent, which equals Type_MyChallenege.
			int i_int = i_Bundle.getInt(ITF_ChallengeDataCount.Type_MyORALL);
			
			m_boolean_isFeed = i_Bundle.getBoolean("FEED_COMMENT", false);
			
			m_int_notifyActivityListPosition = i_Bundle.getInt("position");
			m_COut_Struct = (Challenge_Out_Struct) i_Bundle.getSerializable(Challenge_Out_Struct.class.getSimpleName());
			
			m_int_class[0]=i_int;
			m_Fragment1.cls_intoClass(m_int_class,m_COut_Struct,this);
			m_Fragment1.cls_setPacket(m_routeWrapper);
			m_Fragment2.cls_intoClass(m_int_class,m_COut_Struct);
			
			// The feed comment API created in cls_initFragment is handed to the message fragment
			// here, so that creation must come first.
			m_Fragment3.cls_intoClass(m_COut_Struct,m_CFeedCommmentAPI);
			
			// Clears the extras only after every fragment has received the record. The record
			// object itself stays referenced by this activity and the fragments.
			i_Bundle.clear();
			
			if(m_COut_Struct.m_String_privacy.equalsIgnoreCase("p"))
				m_boolean_private = true;
			
			// The detail query runs when the share URL is missing, whether it is Java null or the
			// literal text "null". Its answer comes back through itf_challengeDetail. For example,
			// a record carrying "NULL" also triggers the query, because the comparison ignores
			// case.
			if(m_COut_Struct.m_String_shareUrl == null)
			{
				m_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(this,this);
				m_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(m_COut_Struct.m_String_challengeGuid);
			}
			else
			{
				if (m_COut_Struct.m_String_shareUrl.equalsIgnoreCase("null"))
				{
					m_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(this,this);
					m_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(m_COut_Struct.m_String_challengeGuid);
				}
			}
		}
	}

	/**
	 * A true value makes the next selection of the ranking tab on a group challenge call
	 * cls_reSetSort before loading.
	 */
	public void cls_setReSort(boolean p_boolean)
	{
		m_boolean_reSetSort = p_boolean;
	}

	protected void cls_share()
	{
		Util.cls_share(this, "快來參加mySports " + m_COut_Struct.m_String_Target + "挑戰","你快的過我嗎?!!\n" + m_COut_Struct.m_String_shareUrl, m_COut_Struct.m_String_challengeIcon);		
	}
	
	/**
	 * The fresh instances would not be the ones shown after a restore, so reuse keeps cls_blund
	 * feeding the fragments actually on screen. The tag format mirrors the one
	 * FragmentPagerAdapter assigns per position.
	 */
	private void cls_initFragment()
	{
		// After a restore the pager's fragments already exist, so reuse them under the pager's tags.
		FragmentManager i_FragmentManager = getSupportFragmentManager();
		m_Fragment1 = (Challenge_InsideContent) i_FragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + TAB_INDEX_ONE);
		m_Fragment2 = (Challenge_InsideSort) i_FragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + TAB_INDEX_TWO);
		m_Fragment3 = (Challenge_InsideMessage) i_FragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + TAB_INDEX_THREE);
		if(m_Fragment1 == null)
			m_Fragment1 = new Challenge_InsideContent();
		if(m_Fragment2 == null)
			m_Fragment2 = new Challenge_InsideSort();
		if(m_Fragment3 == null)
			m_Fragment3 = new Challenge_InsideMessage();
		m_CFeedCommmentAPI = new CLS_FeedCommmentAPI(this);
	}
	
	private void cls_findView()
	{
		// ViewPager does not call onPageSelected for the initial page, so the ranking and message
		// headers are hidden here to match tab 0.
		findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout06).setVisibility(View.GONE);
		
		m_ImageButton_back = (ImageButton) findViewById(R.id.ImageButton01);
		m_ImageButton_share = (ImageButton) findViewById(R.id.ImageButton03);
		m_ImageButton_addPerson = (ImageButton) findViewById(R.id.ImageButton02);
		
		m_ImageButton_back.setOnClickListener(click_image);
		m_ImageButton_share.setOnClickListener(click_image);
		
		m_TextView_title = (TextView) findViewById(R.id.TextView01);
		m_TextView_content = (TextView) findViewById(R.id.TextView02);
		m_TextView_sort = (TextView) findViewById(R.id.TextView03);
		m_TextView_message = (TextView) findViewById(R.id.TextView04);
		m_TextView_title.setText(m_COut_Struct.m_String_challengeName);
		
		m_TextView_message.setOnClickListener(click_page);
		m_TextView_content.setOnClickListener(click_page);
		m_TextView_sort.setOnClickListener(click_page);
		
		// The add-person button gets its listener only when it is made visible here or in
		// onResume.
		if(m_boolean_private && MySportActivity.m_bLoginStatus)
		{
			m_ImageButton_addPerson.setVisibility(View.VISIBLE);
			m_ImageButton_addPerson.setOnClickListener(click_image);
		}
	}
	 
	private void cls_setUpViewPager()
	{
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
	    mViewPager.setAdapter(mViewPagerAdapter);
	    mViewPager.setOnPageChangeListener(onPageChange_listener);
	}
	
	ViewPager.SimpleOnPageChangeListener onPageChange_listener = new ViewPager.SimpleOnPageChangeListener() 
	{
		@Override
		public void onPageScrollStateChanged(int state) 
		{
			super.onPageScrollStateChanged(state);

			switch (state) 
			{
				case ViewPager.SCROLL_STATE_IDLE:
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		

		// Each tab loads its data on selection and shows only its own header: LinearLayout04 for
		// content, 05 for ranking, 06 for messages.
		@Override
		public void onPageSelected(int position) 
		{
			super.onPageSelected(position); 

			switch(position)
			{
				case TAB_INDEX_ONE:
					findViewById(R.id.LinearLayout04).setVisibility(View.VISIBLE);
					findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
					findViewById(R.id.LinearLayout06).setVisibility(View.GONE);
					break;

				case TAB_INDEX_TWO:
					if(m_COut_Struct.m_String_isGroup.equals("Y"))
					{
						// The reset runs before the group ranking loads, and the flag is cleared
						// so the next visit does not reset again.
						if(m_boolean_reSetSort)
						{
							m_Fragment2.cls_reSetSort();
							m_boolean_reSetSort = false;
						}
						
						m_Fragment2.cls_getChallengeSortGroup();
					}
					else
						m_Fragment2.cls_getChallengeSort();
					
					findViewById(R.id.LinearLayout04).setVisibility(View.GONE);
					findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
					findViewById(R.id.LinearLayout06).setVisibility(View.GONE);
					break;

				case TAB_INDEX_THREE:
					// Messages are fetched again every time this tab is selected.
					m_Fragment3.cls_getMessage();
					
					findViewById(R.id.LinearLayout04).setVisibility(View.GONE);
					findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
					findViewById(R.id.LinearLayout06).setVisibility(View.VISIBLE);
					break;
			}
		}
		
	};
	
	/**
	 * Maps each header text view to its tab by comparing view ids.
	 */
	OnClickListener click_page = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			int i_int_id = v.getId();
			
			if(i_int_id == m_TextView_content.getId())
			{
				mViewPager.setCurrentItem(TAB_INDEX_ONE);
			}
			else if(i_int_id  == m_TextView_sort.getId())
			{
				mViewPager.setCurrentItem(TAB_INDEX_TWO);
			}
			else if(i_int_id  == m_TextView_message.getId())
			{
				mViewPager.setCurrentItem(TAB_INDEX_THREE);
			}
		}
	};
	
	OnClickListener click_image = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			int i_int_id = v.getId();
			
			// The join or quit check runs before finish so the activity result is already set when
			// the activity closes.
			if(i_int_id == m_ImageButton_back.getId())
			{
				cls_checkJoinOrQuitChallenge();
				finish();
			}
			else if(i_int_id  == m_ImageButton_addPerson.getId())
			{
				cls_openFriend();
			}
			else if(i_int_id  == m_ImageButton_share.getId())
			{
				cls_share();
			}
		}
	};
	
	protected void cls_openFriend()
	{
		Bundle i_Bundle = new Bundle();
		i_Bundle.putString("challengeGuid", m_COut_Struct.m_String_challengeGuid);
		i_Bundle.putString("challengeName", m_COut_Struct.m_String_challengeName);
		
		Intent i_Intent = new Intent();
		i_Intent.setClass(ChallengeFragmentInsideAcitivity.this, Challenge_InsideFriendActivity.class);
		i_Intent.putExtras(i_Bundle);
		startActivity(i_Intent);
	}
	
	/**
	 * Serves the prebuilt fragment objects. FragmentPagerAdapter calls getItem only when no
	 * fragment with the position's tag exists yet.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter 
	{
		public ViewPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) 
		{
			return null;
		}

		@Override
		public int getCount() 
		{
			return TAB_INDEX_COUNT;
		}

		@Override
		public Fragment getItem(int position) 
		{
			switch(position)
			{
				case TAB_INDEX_ONE:
					return m_Fragment1;

				case TAB_INDEX_TWO: 
					return m_Fragment2;
					
				case TAB_INDEX_THREE: 
					return m_Fragment3;
			}

			// Reached only for positions outside 0 to 2.
			throw new IllegalStateException("No fragment at position " + position);
		}
	}
	
	/**
	 * Lowers the list position first, then asks the content fragment for its join or quit code. A
	 * code of 0 or 1 with a position still at least 0 returns RESULT_FIRST_USER with that position
	 * and code. For example, a "position" extra of 3 becomes 2 and is sent back. A position that
	 * drops below 0 goes to cls_returnMainPage instead, with result code 1 and the join or quit
	 * code, or with code 2 and -1 when there is no join or quit code.
	 */
	private void cls_checkJoinOrQuitChallenge()
	{
		m_int_notifyActivityListPosition--;
		
		int i_int_challenge=m_Fragment1.cls_getJoinOrQuietChallengeData();
		
		if(i_int_challenge == 1 || i_int_challenge == 0)
		{
			if(m_int_notifyActivityListPosition >= 0)
			{
				Bundle i_Bundle = new Bundle();
				i_Bundle.putInt("position", m_int_notifyActivityListPosition);
				i_Bundle.putInt("joinOrQuit", i_int_challenge);
				
				Intent i_Intent = new Intent();
				i_Intent.putExtras(i_Bundle);
				setResult(RESULT_FIRST_USER,i_Intent);
			}
			else
			{
				cls_returnMainPage(1,i_int_challenge);
			}
		}
		else
		{
			if (m_int_notifyActivityListPosition < 0)
			{
				cls_returnMainPage(2,-1);
			}
		}
	}
	
	/**
	 * Uses p_int_type directly as the result code and bundles the record's share and group fields.
	 * It writes join or quit to SQL only when p_int_challenge is not -1. It writes share and
	 * time-use data only when a detail query was made and reported success. The database is closed
	 * before the result is set.
	 */
	private void cls_returnMainPage(int p_int_type,int p_int_challenge)
	{
		Bundle i_Bundle = new Bundle();
		i_Bundle.putInt("feedLike", m_COut_Struct.m_int_feedLike);
		i_Bundle.putString("userLink", m_COut_Struct.m_string_userLink);
		i_Bundle.putString("shareUrl", m_COut_Struct.m_String_shareUrl);
		i_Bundle.putString("challengeTypeIsSpletTimeUse", m_COut_Struct.m_String_challengeTypeIsSplteTimeUse);
		i_Bundle.putString("groupId", m_COut_Struct.m_String_groupId);
		i_Bundle.putString("groupName", m_COut_Struct.m_String_groupName);
		
		Challenge_Sql m_Challenge_Sql = new Challenge_Sql(this);
		SqlTable_Challenge m_SqlTable_Challenge = new SqlTable_Challenge(m_Challenge_Sql);
		
		if(p_int_challenge != -1)
		{
			i_Bundle.putInt("joinOrQuit", p_int_challenge);
			m_SqlTable_Challenge.cls_updataForJoinAndQuiet(p_int_challenge,m_COut_Struct);
		}
		
		if(m_Challenge_QueryDetialChallenge_api != null)
		{
			if(m_Challenge_QueryDetialChallenge_api.cls_getServerResponOk())
				m_SqlTable_Challenge.cls_upDataShare_TimeUse(m_COut_Struct);
		}
		
		m_SqlTable_Challenge.cls_closeDb();
		
		Intent i_Intent = new Intent();
		i_Intent.putExtras(i_Bundle);
		setResult(p_int_type,i_Intent);
	}
	
	@Override
	public void itf_challengeDetail(int mType,Challenge_Out_Struct mChalelnge_ChallengeData_Struct)
	{
		// Copies only these two fields into the shared record, whatever mType says, so the
		// fragments holding the record see them too.
		m_COut_Struct.m_String_shareUrl = mChalelnge_ChallengeData_Struct.m_String_shareUrl;
		m_COut_Struct.m_String_challengeTypeIsSplteTimeUse = mChalelnge_ChallengeData_Struct.m_String_challengeTypeIsSplteTimeUse;
		
		// View.post runs the fragment update on the UI thread.
		m_TextView_content.post(new Runnable()
		{
			@Override
			public void run() 
			{
				m_Fragment1.cls_setChallengeName();
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Records the result on the back key's down event. The event still goes to super, which
		// handles back and finishes the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				cls_checkJoinOrQuitChallenge();
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		if(!m_boolean_one)
		{
			m_boolean_one = true;
		}
		
		// Repeated on every resume so the button appears if login status changed while this screen
		// was in the background.
		if(m_boolean_private && MySportActivity.m_bLoginStatus)
		{
			m_ImageButton_addPerson.setVisibility(View.VISIBLE);
			m_ImageButton_addPerson.setOnClickListener(click_image);
		}
		
		if(m_boolean_isFeed)
		{
			// After a 300 ms delay it jumps to the message tab, index 2. The flag is then cleared
			// so later resumes stay on the current tab.
			m_ImageButton_addPerson.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mViewPager.setCurrentItem(2);
					m_boolean_isFeed = false;
				}
			}, 300);
		}
	}
}
