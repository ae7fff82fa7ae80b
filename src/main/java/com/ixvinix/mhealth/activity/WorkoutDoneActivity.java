/*
 * Shows one workout as a tab bar joined to a swipe pager of three fragments. The fragments read
 * the workout, track, tags and comment list held here, and mMessageHandler tells them to redraw.
 * For a stored workout, the server replies come into onResult one after another: workout, then
 * course, then the workout's feed, then its comments. m_bWorkoutsDTO tells which DTO a reply
 * belongs to. Tags come from the local database, and likes and new comments go through the
 * FeedsDTO.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvinix.mhealth.CommentFragment;
import com.ixvinix.mhealth.LapFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SummaryFragment;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * One workout in tabs: its summary, its laps and the comments on its feed. With an empty "guid"
 * extra it is the workout just finished in MySportActivity ("sportFinish"); otherwise the stored
 * workout is read from the server.
 */
@SuppressLint("HandlerLeak")
public class WorkoutDoneActivity extends FragmentActivity implements HttpRequestInterfaceBFO {

	/**
	 * Joins a TabHost and a ViewPager: each tab is one fragment page, and choosing either one
	 * moves the other.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		/**
		 * mTabs holds one entry per tab, in the order added, so a tab's index and its page's index
		 * match.
		 */
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		/**
		 * What getItem needs to build a page: the fragment class and its arguments.
		 */
		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		/** An empty page behind each tab button; the ViewPager shows the content. */
		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// A bare view with no minimum size, so the tab's own content takes no space.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		/**
		 * Registers itself on both sides: as the TabHost's listener, and as the pager's adapter
		 * and page listener.
		 */
		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			mTabs.add(new TabInfo(clss, args));
			mTabHost.addTab(tabSpec);
			// Tells the pager that its page count grew.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Builds a new fragment of the stored class by name, with the stored arguments; all
			// three tabs here pass null.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// A tapped tab moves the pager to the page with the same index.
			mViewPager.setCurrentItem(mTabHost.getCurrentTab());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A swiped page selects the tab with the same index.
			mTabHost.setCurrentTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * The running instance, set in onCreate and cleared in onDestroy only while it is still this
	 * one.
	 */
	private static WorkoutDoneActivity m_instance = null;

	/**
	 * Message codes for mMessageHandler: redraw the summary and laps, or redraw the comment list.
	 */
	private final int HANDLER_UPDATE_SUMMARY = 0;
	private final int HANDLER_UPDATE_COMMENT = 1;

	/**
	 * Guid of the workout; for the workout just finished, it is taken from MySportActivity's
	 * workout.
	 */
	public String m_strGuid = "";
	/** True when this shows the workout that was just finished. */
	public boolean m_boolean_sportFinish = false;
	/**
	 * Tags of the workout, refilled by loadTags.
	 */
	public LinkedList<WorkoutTagWrapper> m_TagLinkedList = new LinkedList<WorkoutTagWrapper>();
	/**
	 * The workout's feed; new comments are sent to its feedId. It is replaced when the feed reply
	 * is read.
	 */
	public FeedWrapper mFeedWrapperComment = new FeedWrapper();

	/**
	 * For a workout just finished, this is MySportActivity's own object; otherwise it is the
	 * object handed to WorkoutsDTO.
	 */
	private WorkoutWrapper mWorkoutWrapper = new WorkoutWrapper();
	private LinkedList<TrackPointsWrapper> m_ReadTrackList = new LinkedList<TrackPointsWrapper>();
	private LinkedList<FeedWrapper> feedCommentLinkedList = new LinkedList<FeedWrapper>();
	private WorkoutsDTO mWorkoutsDTO = null;
	private FeedsDTO mFeedsDTO = null;
	/**
	 * True while WorkoutsDTO replies are awaited. While it is set, onResult reads each reply as a
	 * workout reply, and as a feed reply after that.
	 */
	private boolean m_bWorkoutsDTO = false;

	private TextView m_tvTitle;
	private ImageButton m_imagebtnBack;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabsAdapter mTabsAdapter;

	public static WorkoutDoneActivity getInstance() {
		return m_instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.workout_done_tabs);

		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imagebtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		m_tvTitle.setText(getString(R.string.summary));
		m_imagebtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without extras the guid stays empty, and the workout is taken from MySportActivity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			m_strGuid = extras.getString("guid", "");
			m_boolean_sportFinish = extras.getBoolean("sportFinish", false);
		}

		// The FeedsDTO is given this activity's comment list and feed wrapper, the same objects
		// the getters hand out.
		mFeedsDTO = new FeedsDTO();
		mFeedsDTO.setInterface(this);
		mFeedsDTO.setLinkedListFeed(feedCommentLinkedList);
		mFeedsDTO.setFeedWrapper(mFeedWrapperComment);

		if (m_strGuid.equals("") && MySportActivity.getInstance() != null) {
			// The workout just finished, as MySportActivity holds it.
			mWorkoutWrapper = MySportActivity.getInstance().getWorkoutWrapper();
			m_strGuid = mWorkoutWrapper.guid;
			// Keeps the empty list when MySportActivity has no track.
			if (MySportActivity.getInstance().getReedTrackList() != null)
				m_ReadTrackList = MySportActivity.getInstance().getReedTrackList();
			loadTags();
		} else {
			mWorkoutsDTO = new WorkoutsDTO();
			mWorkoutsDTO.setInterface(this, this);
			// The DTO is given the same wrapper and track list that getWorkoutWrapper and
			// cls_getReadTrackList return.
			mWorkoutsDTO.setWorkoutWrapper(mWorkoutWrapper);
			mWorkoutsDTO.setTrackPointsLinkedList(m_ReadTrackList);
			// Set before the query, so the first reply is read as a workout reply.
			m_bWorkoutsDTO = true;
			mWorkoutsDTO.workoutsQueryWorkout(m_strGuid, false, MySportActivity.m_strSessionId, "");
			// In both cases the tags come from the local database, looked up by the guid.
			loadTags();
		}
		// A stored workout's feed is asked for once its own replies are read (onResult): both DTOs answer there.
		if (MySportActivity.m_bLoginStatus && m_strGuid.length() > 0 && !m_bWorkoutsDTO)
			mFeedsDTO.feedsQueryByFeedType("WORKOUT", m_strGuid, false, MySportActivity.m_strSessionId, "");

		// The TabHost must be set up before any tab is added.
		mTabHost.setup();
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		// Tabs are added in page order: summary 0, laps 1, comments 2.
		mTabsAdapter.addTab(mTabHost.newTabSpec("summary").setIndicator(getString(R.string.summary)), SummaryFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("lap").setIndicator(getString(R.string.workout_laps)), LapFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("comment").setIndicator(getString(R.string.privacy_comment)), CommentFragment.class, null);
	}

	@Override
	protected void onPause() {
		// Plays the slide-out animation when leaving, to match the slide-in played in onCreate.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only this instance clears the static pointer, so a newer one stays reachable.
		if (m_instance == this)
			m_instance = null;
		if (mFeedsDTO != null)
			mFeedsDTO.setInterface(null);
		if (mWorkoutsDTO != null)
			mWorkoutsDTO.setInterface(null);
		super.onDestroy();
	}

	/** The friends tagged on the workout, from the local database. */
	private void loadTags() {
		// Cleared first so that a reload does not add the tags twice; without the database the
		// list stays empty.
		m_TagLinkedList.clear();
		if (MySportActivity.mDBBean == null)
			return;
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTag(m_strGuid);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				WorkoutTagWrapper workoutTagWrapper = new WorkoutTagWrapper();
				workoutTagWrapper.setDBWorkoutTagWrapper(cursor);
				m_TagLinkedList.add(workoutTagWrapper);
			}
			// The cursor is closed once every row has been read.
			cursor.close();
		}
	}

	public WorkoutWrapper getWorkoutWrapper() {
		return mWorkoutWrapper;
	}

	public void setWorkoutWrapper(WorkoutWrapper workoutWrapper) {
		mWorkoutWrapper = workoutWrapper;
	}

	/** True while the workout is the one just finished, not a stored one. */
	public boolean isWorkoutDone() {
		return m_boolean_sportFinish;
	}

	public LinkedList<TrackPointsWrapper> cls_getReadTrackList() {
		return m_ReadTrackList;
	}

	public LinkedList<FeedWrapper> getfeedCommentLinkedList() {
		return feedCommentLinkedList;
	}

	public FeedWrapper getFeedWrapperComment() {
		return mFeedWrapperComment;
	}

	public Bitmap getDownLoadBitmap(String URL, String fileName, boolean bSaveImage) {
		// A URL without "http" in it returns null, and nothing is downloaded or saved.
		if (URL == null || URL.indexOf("http") < 0)
			return null;
		Bitmap bitmap = mFeedsDTO.downLoadBitMap(URL);
		// The file is written only when asked; the bitmap is returned either way.
		if (bSaveImage)
			mFeedsDTO.saveBitmap(bitmap, fileName);
		return bitmap;
	}

	public void addLike(FeedWrapper feedWrapper) {
		// Sends the given feed's id and its isLike flag.
		mFeedsDTO.feedsUpdatePreference(feedWrapper.feedId, feedWrapper.isLike, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
	}

	public void sendMessage(String message, long updateForm) {
		// Uses the feedId of mFeedWrapperComment, which holds the workout's feed once that reply
		// has been read.
		mFeedsDTO.feedCommentsAdd(mFeedWrapperComment.feedId, message, true, MySportActivity.m_strSessionId, getString(R.string.send_message));
	}

	/** The tag screen: with bAdd it opens on adding friends. */
	public void startWorkoutTagActivity(boolean bAdd) {
		Intent intent = new Intent(this, WorkoutTag.class);
		intent.putExtra("selTagAdd", bAdd);
		startActivity(intent);
	}

	/** The workout's track on the map. */
	public void onClickMap() {
		Intent intent = new Intent(this, SportWorkoutMapActivity.class);
		intent.putExtra("selMode", 3);
		intent.putExtra("type", "WORKOUT");
		intent.putExtra("workoutGuid", m_strGuid);
		startActivity(intent);
	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult) {
	}

	@Override
	public void onResult(String strResult) {
		try {
			// Replies of both DTOs arrive here, and this flag decides which DTO parses the reply.
			if (m_bWorkoutsDTO) {
				mWorkoutsDTO.parseJson(strResult);
				// The workout's values first, then its track.
				if (mWorkoutsDTO.getCurrentMode() == mWorkoutsDTO.WORKOUT_QUERY_WORKOUT) {
					mWorkoutsDTO.workoutsQueryCourse(m_strGuid, false, MySportActivity.m_strSessionId, "");
				} else {
					m_bWorkoutsDTO = false;
					if (MySportActivity.m_bLoginStatus)
						mFeedsDTO.feedsQueryByFeedType("WORKOUT", m_strGuid, false, MySportActivity.m_strSessionId, "");
				}
				// Posted through the handler, so the summary and laps are redrawn on its thread
				// after both the workout reply and the course reply.
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_SUMMARY);
				return;
			}
			mFeedsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
			// Replies with any other return code are dropped without a message.
			if (mFeedsDTO.getReturnCode().equals("RET_OK")) {
				if (mFeedsDTO.getCurrentMode() == 3 || mFeedsDTO.getCurrentMode() == 7) {
					// The workout's feed: its comments come next.
					mFeedWrapperComment = mFeedsDTO.getFeedWrapper();
					// With no feed in the reply, no comments are asked for.
					if (mFeedWrapperComment != null)
						mFeedsDTO.feedCommentsQuery(mFeedWrapperComment.feedId, 0, 1000, 0, false, MySportActivity.m_strSessionId, "");
				} else if (mFeedsDTO.getCurrentMode() == 5) {
					// Mode 5 only redraws the comment list.
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_COMMENT);
				} else if (mFeedsDTO.getCurrentMode() == 6) {
					if (CommentFragment.getInstance() != null)
						CommentFragment.getInstance().addCommentCount();
					// For mode 6 the comment count goes up and the comments query runs again.
					// Where the first query passed 0, it now passes the last comment's createTime,
					// or 0 when there are no comments; a last comment with createTime 5000 passes
					// 5000.
					long million = feedCommentLinkedList.size() > 0 ? feedCommentLinkedList.getLast().createTime : 0;
					mFeedsDTO.feedCommentsQuery(mFeedWrapperComment.feedId, 0, 1000, million, false, MySportActivity.m_strSessionId, "");
				}
			}
		} catch (JSONException e) {
			Log.e("WorkoutDoneActivity", "reply could not be read", e);
			// Only a failed workout or course reply is handled here; a failed feed reply is only
			// logged.
			if (m_bWorkoutsDTO) {
				// The workout could not be read: go on to its feed all the same.
				m_bWorkoutsDTO = false;
				if (MySportActivity.m_bLoginStatus)
					mFeedsDTO.feedsQueryByFeedType("WORKOUT", m_strGuid, false, MySportActivity.m_strSessionId, "");
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_SUMMARY);
			}
		}
	}

	/**
	 * Created along with the activity on its main thread, so handleMessage runs on that thread.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_COMMENT) {
				// If the comment fragment does not exist yet, nothing is redrawn.
				if (CommentFragment.getInstance() != null)
					CommentFragment.getInstance().updateListView();
			} else if (msg.what == HANDLER_UPDATE_SUMMARY) {
				// A summary page swiped out of reach keeps no view; it shows the values when it comes back.
				if (SummaryFragment.getInstance() != null && SummaryFragment.getInstance().getView() != null) {
					SummaryFragment.getInstance().setTextview();
					SummaryFragment.getInstance().cls_setMapView();
				}
				if (LapFragment.getInstance() != null) // the laps of the track read so far
					LapFragment.getInstance().updateLapFragment();
			}
		}
	};
}
