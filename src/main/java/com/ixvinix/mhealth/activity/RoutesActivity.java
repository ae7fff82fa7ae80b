/*
 * Shows three tabbed lists of routes (favourites, nearby and challenges), loads them from the
 * server and keeps them in step with what the user does on a route's detail screen. RoutesDTO and
 * ChallengesDTO run the queries and report back through onResult, which fills three full lists.
 * The message handler then copies each full list into a matching "show" list that the tab
 * fragments read through the getters. A sport-type filter rebuilds the show lists from the full
 * lists. The class-wide fields m_instance and sportType let the fragments and the adapter reach
 * this activity and the current filter.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.connect.server.api.CLS_FeedCommmentAPI;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteChallengeFragment;
import com.ixvinix.mhealth.RouteFavoriteFragment;
import com.ixvinix.mhealth.RouteNeighborFragment;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.bfo.TouchTabHostBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.ChallengesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * The message handler is an anonymous inner Handler subclass, which is the pattern this lint
 * suppression covers.
 */
@SuppressLint("HandlerLeak")
public class RoutesActivity extends FragmentActivity implements HttpRequestInterfaceBFO,
		DBInterfaceBFO,ITF_FeedCommment {

	/**
	 * Values of the "updateMode" extra that the route detail screen returns: no change, route
	 * added to favourites, or route removed from them.
	 */
	public static final int UPDATE_MODE_NO = 0;
	public static final int UPDATE_MODE_ADD = 1;
	public static final int UPDATE_MODE_REMOVE = 2;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static RoutesActivity m_instance = null;

	private TouchTabHostBFO mTabHost;
	private WorkoutDoneActivity.TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;

	private boolean m_bShowGpsDialog;
	private boolean m_bFirstShowDialog;
	private Dialog m_dialog;

	private int m_nClickPosition;
	/**
	 * The three m_* lists below hold everything the server returned. The three m_show* lists hold
	 * the subset that passes the sport-type filter, and the fragments read only those.
	 */
	private LinkedList<RouteWrapper> m_myFavoriteRoutesLinkedList = new LinkedList<RouteWrapper>();
	private LinkedList<RouteWrapper> m_routeNeighborLinkedList = new LinkedList<RouteWrapper>();
	private LinkedList<RouteWrapper> m_challengesRoutesLinkedList = new LinkedList<RouteWrapper>();
	private LinkedList<RouteWrapper> m_showFavoriteLinkedList = new LinkedList<RouteWrapper>();
	private LinkedList<RouteWrapper> m_showNeighborLinkedList = new LinkedList<RouteWrapper>();
	private LinkedList<RouteWrapper> m_showChallengesLinkedList = new LinkedList<RouteWrapper>();

	private RoutesDTO mRoutesDTO = null;
	private ChallengesDTO mChallengesDTO = null;
	/**
	 * Chooses the parser for the next onResult. While true, mRoutesDTO parses the result;
	 * otherwise mChallengesDTO does. onDBThreadReady() and getNeighborRouteData() set it;
	 * getchallengesRouteData() clears it.
	 */
	private boolean m_bSelRoutesDTO;

	/**
	 * Message codes for mMessageHandler, one for each list that has just been filled by a
	 * successful parse.
	 */
	private final int HANDLER_UPDATE_MY_FAVORITE_LISTVIEW = 0;
	private final int HANDLER_UPDATE_NEIGHBOR_LISTVIEW = 1;
	private final int HANDLER_UPDATE_CHALLENGE_LISTVIEW = 2;
	/**
	 * Each value is both a tab's position in the pager and the request code startRouteOverview
	 * passes, so onActivityResult can tell which list the click came from.
	 */
	public final int ROUTE_FAVORITE = 0;
	public final int ROUTE_NEIGHBOR = 1;
	public final int ROUTE_CHALLENGES = 2;

	/**
	 * Set by onDBThreadReady and cleared at the end of onResume. It stops onResume from starting a
	 * second neighbour query right after the DB-thread load has already issued one.
	 */
	private boolean m_bDBThreadReady = false;

	private Tracker m_Tracker;
	
	private CLS_FeedCommmentAPI m_CFeedCommmentAPI;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sportType is static and outlives earlier instances, so each new screen starts again with
		// "999", which stands for all sport types.
		sportType = "999";
		m_instance = this;
		setContentView(R.layout.routes_fragment_tabs_older);

		m_Tracker = Utils.GAEasyTracker(this);

		// findView must run first because addTabHost uses the mTabHost and mViewPager it looks up.
		findView();
		addTabHost();
		// setInitial sets m_bLeaveRoute, so the first onResume starts the DB thread instead of
		// querying directly.
		setInitial();

		getApplication().setTheme(android.R.style.Theme_Holo_NoActionBar);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		m_CFeedCommmentAPI = new CLS_FeedCommmentAPI(this);
		m_CFeedCommmentAPI.cls_setInterface(this);
	}

	@Override
	protected void onDestroy() {

		if (MySportActivity.mDBBean != null) {
			MySportActivity.mDBBean.closeDialog();
		}

		// The show lists hold the same RouteWrapper objects as the full lists, so recycling
		// through the full lists also covers the bitmaps shown in the tabs.
		clearBitmap();
		m_instance = null;

		m_myFavoriteRoutesLinkedList.clear();
		m_routeNeighborLinkedList.clear();
		m_challengesRoutesLinkedList.clear();
		m_showFavoriteLinkedList.clear();
		m_showNeighborLinkedList.clear();
		m_showChallengesLinkedList.clear();

		// Detaches this activity as the listener of the DTOs and the feed API once it is being
		// destroyed.
		if (mRoutesDTO != null) {
			mRoutesDTO.setInterface(null);
		}

		if (mChallengesDTO != null) {
			mChallengesDTO.setInterface(null);
		}
		
		if(m_CFeedCommmentAPI != null){
			m_CFeedCommmentAPI.cls_setInterface(null);
		}
		
		super.onDestroy();
	}

	public void clearBitmap() {
		clearBitmapData(m_myFavoriteRoutesLinkedList);
		clearBitmapData(m_routeNeighborLinkedList);
		clearBitmapData(m_challengesRoutesLinkedList);
	}

	/**
	 * Scans from the front and stops at the first null entry, so any bitmaps after a null are left
	 * unrecycled. Bitmaps that are null or already recycled are skipped.
	 */
	private void clearBitmapData(LinkedList<RouteWrapper> linkedList) {
		RouteWrapper routeWrapper;
		for (int i = 0; i < linkedList.size(); i++) {
			routeWrapper = linkedList.get(i);
			if (routeWrapper == null) {
				break;
			}
			if (routeWrapper.bitmap != null) {
				if (!routeWrapper.bitmap.isRecycled()) {
					routeWrapper.bitmap.recycle();
				}
			}
		}
	}

	@Override
	public void onDBThreadReady() {
		m_bDBThreadReady = true;

		if (mRoutesDTO.checkInternetConnection() == false) {
			mRoutesDTO.setShowMessage(ShowMessageBFO.getErrString(this, 4));
			MySportActivity.mDBBean.closeLoadingDialog();
		} else {
			// Selects the routes parser before the favourite and neighbour queries;
			// getchallengesRouteData then switches it back to the challenges parser.
			m_bSelRoutesDTO = true;
			getFavoriteRouteData();
			getNeighborRouteData(false);
			getchallengesRouteData();
			MySportActivity.mDBBean.closeLoadingDialog();
		}
	}

	private void getFavoriteRouteData() {
		// Passes the stored last-update time for favourites to the query, then resets that stored
		// time to 0 right after the request is made.
		LastUpdateTimeWrapper lastUpdateTimeWrapper = new LastUpdateTimeWrapper();
		long lLastUpdateTime = lastUpdateTimeWrapper
				.getLastUpdateTime("FAVORITE_ROUTE");
		// RoutesDTO writes its parsed routes into the list set here, so the target must be
		// switched before each query.
		mRoutesDTO.setLinkedListRoute(m_myFavoriteRoutesLinkedList);
		mRoutesDTO.routesQuery(LoginNewActivity.m_strUserGuid,
				lLastUpdateTime, false, MySportActivity.m_strSessionId, "");
		lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper, 0L,
				"FAVORITE_ROUTE");
	}

	private void getNeighborRouteData(boolean bWaitcursor) {
		// Stays true only when the GPS check fails. The first switch to the nearby tab then shows
		// the GPS dialog that this silent check held back.
		m_bShowGpsDialog = true;
		if (!ShowGpsDialog(false)) {
			m_bShowGpsDialog = false;

			SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
			String strValue = settingParamsWrapper
					.getSettingParams("distance_range");
			int nRange;
			// An empty distance_range setting means a 5000 search radius. Any other value is
			// parsed as an int, and a non-numeric value throws NumberFormatException.
			if (strValue.equals("")) {
				nRange = 5000;
			} else {
				nRange = Integer.valueOf(strValue);
			}

			m_bSelRoutesDTO = true;
			mRoutesDTO.setLinkedListRoute(m_routeNeighborLinkedList);
			mRoutesDTO.routeNeighborQuery(
					MySportActivity.m_dCurrentLatitude,
					MySportActivity.m_dCurrentLongitude, nRange,
					bWaitcursor, MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
		}
	}

	private void getchallengesRouteData() {
		m_bSelRoutesDTO = false;
		// Asks for challenges 0 to 99 with no wait cursor. The results land in
		// m_challengesRoutesLinkedList, which setInitial attached to mChallengesDTO.
		mChallengesDTO.challengesQueryForRoute(0, 99, false,
				MySportActivity.m_strSessionId, "");
	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	@Override
	public void onResult(String strResult) {
		try {
			if (m_bSelRoutesDTO) {
				mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
				if (mRoutesDTO.getReturnCode().equals("RET_OK")) {
					// mode 0: favorite query, mode 2: neighbor query
					if (mRoutesDTO.getCurrentMode() == 0) {
						mMessageHandler
								.sendEmptyMessage(HANDLER_UPDATE_MY_FAVORITE_LISTVIEW);
					} else if (mRoutesDTO.getCurrentMode() == 2) {
						mMessageHandler
								.sendEmptyMessage(HANDLER_UPDATE_NEIGHBOR_LISTVIEW);
					}
				}
			} else {
				mChallengesDTO.parseJson(strResult,
						LoginNewActivity.m_strUserGuid);
				if (mChallengesDTO.getReturnCode().equals("RET_OK")) {
					mMessageHandler
							.sendEmptyMessage(HANDLER_UPDATE_CHALLENGE_LISTVIEW);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		AppEventsLogger.activateApp(this, "487835287954603");
		super.onResume();

		if ((m_dialog != null) && m_dialog.isShowing()) {
			m_dialog.dismiss();
		}

		// After setInitial or routeNeighborClear, the full load runs through the DB thread.
		// Otherwise the neighbour query is repeated only when that list is still empty and the DB
		// thread did not just load it.
		if (m_bLeaveRoute) {
			m_bLeaveRoute = false;
			MySportActivity.mDBBean.startDBThread(RoutesActivity.this,
					getString(R.string.friend_search_3));				
		} else {
			if ((m_routeNeighborLinkedList.size() == 0) && !m_bDBThreadReady) {
				if (!BaseDTO.isInternetConnected(this, true)) {
					// Leaving here skips the reset below, so m_bDBThreadReady keeps its value when
					// there is no connection.
					return;
				}
				getNeighborRouteData(true);
			}
		}

		m_bDBThreadReady = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Anything but RESULT_OK, including a cancelled detail screen, leaves the lists unchanged.
		if (RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			boolean bChallenge = bundle.getBoolean("challenge");
			if (bChallenge) {
				// A challenge result needs both SportStartActivity and MySportActivity to be
				// alive; if either is missing, nothing happens.
				if ((SportStartActivity.getInstance() != null)
						&& (MySportActivity.getInstance() != null)) {
					// When this screen sits inside MySportActivity's tab 4, it copies the "Target
					// Best Sport" index into the sport-type preference and switches that activity
					// to its map menu on tab 1. Otherwise it returns RESULT_OK to its caller and
					// closes.
					if (MySportActivity.getInstance().getCurrentTab() == 4) {
						int nSportTypeIndex = getSharedPreferences(
								"Target_PREF", Context.MODE_PRIVATE)
								.getInt("Target Best Sport", 0);
						SharedPreferences settings = getSharedPreferences(
								"Sport_Type_PREF",
								Context.MODE_PRIVATE);
						settings
								.edit()
								.putInt("sport type index",
										nSportTypeIndex).commit();
						SportStartActivity.getInstance().setShowSportType();
						MySportActivity.getInstance().startMapMenu();
						MySportActivity.getInstance().setCurrentTab(1);
					} else {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			} else {
				int updateMode = data.getIntExtra("updateMode",
						UPDATE_MODE_NO);
				int nLikeCount = data.getIntExtra("likeCount", 0);
				// requestCode is the tab the route was opened from (ROUTE_*), as set in
				// startRouteOverview.
				uodateMode(updateMode, requestCode, nLikeCount);
			}
		}
	}

	/**
	 * Finds the clicked route's position in its own show list and looks up the same routeId in the
	 * other tab's show list, then applies the change to both. For example, a nearby click at
	 * position 3 whose routeId sits at favourite position 1 updates favourite item 1 and neighbour
	 * item 3. A challenge click leaves both at -1, so nothing changes.
	 */
	private void uodateMode(int updateMode, int clickMode, int nLikeCount) {
		int nFavoritePosition = -1;
		int nNeighborPosition = -1;

		if (clickMode == ROUTE_FAVORITE) {
			// The list may have shrunk since the click, for example through a filter change. An
			// out-of-range position is dropped instead of throwing.
			if (m_showFavoriteLinkedList.size() <= m_nClickPosition) {
				return;
			}

			nFavoritePosition = m_nClickPosition;
			nNeighborPosition = checkNeighborItem(m_showFavoriteLinkedList
					.get(m_nClickPosition));
		} else if (ROUTE_NEIGHBOR == clickMode) {
			if (m_showNeighborLinkedList.size() <= m_nClickPosition) {
				return;
			}

			nFavoritePosition = checkFavoriteItem(m_showNeighborLinkedList
					.get(m_nClickPosition));
			nNeighborPosition = m_nClickPosition;
		}

		updateFavoriteItem(nFavoritePosition, updateMode, nLikeCount);
		updateNeighborItem(nNeighborPosition, updateMode, nLikeCount);
	}

	/**
	 * Returns the first index with an equal routeId, or -1 when the route is not in the favourites
	 * show list.
	 */
	private int checkFavoriteItem(RouteWrapper routeWrapper) {
		int nPosition = -1;
		for (int i = 0; i < m_showFavoriteLinkedList.size(); i++) {
			if (routeWrapper.routeId
					.equals(m_showFavoriteLinkedList.get(i).routeId)) {
				nPosition = i;
				break;
			}
		}

		return nPosition;
	}

	private int checkNeighborItem(RouteWrapper routeWrapper) {
		int nPosition = -1;
		for (int i = 0; i < m_showNeighborLinkedList.size(); i++) {
			if (routeWrapper.routeId
					.equals(m_showNeighborLinkedList.get(i).routeId)) {
				nPosition = i;
				break;
			}
		}

		return nPosition;
	}

	/**
	 * Copies the like count and flag into every favourite shown with the same routeId and
	 * refreshes the tab once per match. The position argument does not affect the result.
	 */
	public void updateFavortiteLike(RouteWrapper routeWrapper, int position) {
		for (int i = 0; i < m_showFavoriteLinkedList.size(); i++) {
			if (routeWrapper.routeId
					.equals(m_showFavoriteLinkedList.get(i).routeId)) {
				m_showFavoriteLinkedList.get(i).likeCount = routeWrapper.likeCount;
				m_showFavoriteLinkedList.get(i).isLike = routeWrapper.isLike;
				updateFavorite();
			}
		}
	}

	public void updateNeighborLike(RouteWrapper routeWrapper, int position) {
		for (int i = 0; i < m_showNeighborLinkedList.size(); i++) {
			if (routeWrapper.routeId
					.equals(m_showNeighborLinkedList.get(i).routeId)) {
				m_showNeighborLinkedList.get(i).likeCount = routeWrapper.likeCount;
				m_showNeighborLinkedList.get(i).isLike = routeWrapper.isLike;
				updateNeighbor();
			}
		}
	}

	/**
	 * Does nothing when the position is -1. On REMOVE, the entry is removed from the full list by
	 * object identity (==) and then from the show list. Any other mode adds nLikeCount to the
	 * count and sets isLike from its sign; for example 10 and -1 give 9 and "N", and 0 leaves
	 * isLike as it was.
	 */
	private void updateFavoriteItem(int nFavoritePosition, int updateMode,
			int nLikeCount) {
		if (nFavoritePosition >= 0) {
			if (updateMode == UPDATE_MODE_REMOVE) {
				for (int i = 0; i < m_myFavoriteRoutesLinkedList.size(); i++) {
					// Compares references rather than routeIds, so only the very object shown is
					// removed from the full list.
					if (m_myFavoriteRoutesLinkedList.get(i) == m_showFavoriteLinkedList
							.get(nFavoritePosition)) {
						m_myFavoriteRoutesLinkedList.remove(i);
					}
				}

				m_showFavoriteLinkedList.remove(nFavoritePosition);
			} else {
				RouteWrapper routeWrapper = m_showFavoriteLinkedList
						.get(nFavoritePosition);
				routeWrapper.likeCount += nLikeCount;
				if (nLikeCount > 0) {
					routeWrapper.isLike = "Y";
				} else if (nLikeCount < 0) {
					routeWrapper.isLike = "N";
				}
			}
			updateFavorite();
		}
	}

	/**
	 * Adjusts likes the same way as updateFavoriteItem. ADD also marks the route as a favourite
	 * and appends it to the full favourites list. It appends it to the shown favourites only if it
	 * matches the current filter or the filter is 999. REMOVE only clears userFavorite and leaves
	 * this list as it is.
	 */
	private void updateNeighborItem(int nNeighborPosition, int updateMode,
			int nLikeCount) {
		if (nNeighborPosition >= 0) {
			RouteWrapper routeWrapper = m_showNeighborLinkedList
					.get(nNeighborPosition);
			routeWrapper.likeCount += nLikeCount;
			if (nLikeCount > 0) {
				routeWrapper.isLike = "Y";
			} else if (nLikeCount < 0) {
				routeWrapper.isLike = "N";
			}
			if (updateMode == UPDATE_MODE_ADD) {
				routeWrapper.userFavorite = "Y";
				m_myFavoriteRoutesLinkedList.add(routeWrapper);

				if ((routeWrapper.sportTypeId == Long.valueOf(sportType))
						|| (Long.valueOf(sportType) == 999)) {
					m_showFavoriteLinkedList.add(routeWrapper);
				}
				updateFavorite();
			} else if (updateMode == UPDATE_MODE_REMOVE) {
				routeWrapper.userFavorite = "N";
			}
			// Only the changed row is refreshed in the nearby tab, not the whole list.
			if (RouteNeighborFragment.getInstance() != null) {
				RouteNeighborFragment.getInstance().updateListViewItem(
						nNeighborPosition);
			}
		}
	}

	/**
	 * Runs on the thread that created the activity, so the fragments are updated from there. Each
	 * branch appends every item of a full list to its show list, without the sport-type filter and
	 * after whatever the show list already holds.
	 */
	private Handler mMessageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == HANDLER_UPDATE_MY_FAVORITE_LISTVIEW) {
				for (int i = 0; i < m_myFavoriteRoutesLinkedList.size(); i++) {
					m_showFavoriteLinkedList.add(m_myFavoriteRoutesLinkedList
							.get(i));
				}
				updateFavorite();
			} else if (msg.what == HANDLER_UPDATE_NEIGHBOR_LISTVIEW) {
				for (int i = 0; i < m_routeNeighborLinkedList.size(); i++) {
					m_showNeighborLinkedList.add(m_routeNeighborLinkedList
							.get(i));
				}

				updateNeighbor();
			} else if (msg.what == HANDLER_UPDATE_CHALLENGE_LISTVIEW) {
				for (int i = 0; i < m_challengesRoutesLinkedList.size(); i++) {
					m_showChallengesLinkedList
							.add(m_challengesRoutesLinkedList.get(i));
				}

				updateChallenge();
			}
		}
	};

	public static RoutesActivity getInstance() {
		return m_instance;
	}

	private void sendEvent(String category, String action, String label,
			Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	private void findView() {

		// Records the favourites event for the first tab, which is the one showing when the screen
		// opens.
		sendEvent("選擇路線", "最愛路線", "", (long) 0);

		if (MySportActivity.getInstance() != null) {
			// Inside MySportActivity's tab 4, the own title bar is hidden. Otherwise the
			// right-hand button becomes a settings button that opens the sport-type filter, and
			// back closes the screen.
			if (MySportActivity.getInstance().getCurrentTab() == 4) {
				findViewById(R.id.relativeLayout_title_bar)
						.setVisibility(View.GONE);
			} else {
				findViewById(R.id.imageButton_del).setVisibility(View.GONE);
				findViewById(R.id.imageButton_add).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.setting));
				findViewById(R.id.imageButton_add).setOnClickListener(
						onsportTypeSearch);
				findViewById(R.id.imageButton_back).setOnClickListener(onBack);

				TextView tvTitle = (TextView) findViewById(R.id.textView_title);
				tvTitle.setText(getString(R.string.sport_mode_4));
			}
		}

		mTabHost = (TouchTabHostBFO) findViewById(android.R.id.tabhost);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * Passes the lock state straight to the custom tab host, which has its own locking behaviour.
	 */
	public void setTouchTabHostLock(boolean bLock) {
		mTabHost.setLocked(bLock);
	}

	private void addTabHost() {
		mTabHost.setup();
		mTabsAdapter = new WorkoutDoneActivity.TabsAdapter(this, mTabHost, mViewPager);
		// Tabs are added in the order 0 favourites, 1 nearby, 2 challenges. This order must match
		// ROUTE_* and the positions checked in onPageSelected.
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("最愛路線").setIndicator(
						"最愛路線"), RouteFavoriteFragment.class,
				null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("鄰近路線").setIndicator(
						"鄰近路線"),
				RouteNeighborFragment.class, null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("我的挑戰").setIndicator(
						"我的挑戰"),
				RouteChallengeFragment.class, null);

		int j;
		TextView tv;
		int totalTabs = mTabHost.getTabWidget().getChildCount();
		// The first title that is not a TextView ends the styling loop, so later tabs keep the
		// default style.
		try {
			for (j = 0; j < totalTabs; j++) {
				tv = (TextView) mTabHost.getTabWidget().getChildAt(j)
						.findViewById(android.R.id.title);
				if (tv != null) {
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(16);
				}
			}
		} catch (ClassCastException e) {
			// tab title is not a TextView; stop styling
		}
		mTabHost.setBackgroundColor(0xFF303030);

		// Gives every tab indicator the same height from the tab_height dimension.
		for (int i = 0; i < totalTabs; i++) {
			mTabHost.getTabWidget()
					.getChildAt(i)
					.getLayoutParams()
					.height = (int) this.getResources().getDimension(
					R.dimen.tab_height);
		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab strip in step with swipes in the pager.
				mTabHost.setCurrentTab(position);

				if (position == 1) {
					sendEvent("選擇路線", "鄰近路線", "", (long) 0);
					// The GPS dialog appears at most once per startFirstShowDialog or new screen,
					// and only if the silent check in getNeighborRouteData failed.
					if (m_bFirstShowDialog) {
						m_bFirstShowDialog = false;
						if (m_bShowGpsDialog) {
							ShowGpsDialog(true);
						}
					}
				} else if (position == 0) {
					sendEvent("選擇路線", "最愛路線", "", (long) 0);
				} else {
					sendEvent("選擇路線", "挑戰路線", "", (long) 0);
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});	
	}

	/**
	 * title and strBtn are not used. The positive button is always the system OK and only closes
	 * the dialog. With bTwoBtn, the second button opens the system location settings. Because the
	 * dialog is not cancelable, the user must press a button.
	 */
	private void openAlertDialog(String title, String message, String strBtn,
			boolean bTwoBtn, String strBtn2) {
		CustomAlertDialog MyAlertDialog = new CustomAlertDialog(this);
		MyAlertDialog.setTitle(title);
		MyAlertDialog.setMessage(message);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int which) {
					}
				});

		if (bTwoBtn) {
			MyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					strBtn2, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
		}
		MyAlertDialog.show();
	}

	// Returns true when GPS is off or no usable position is available yet.
	private boolean ShowGpsDialog(boolean bShowDialog) {
		// With no MySportActivity instance, the result is false, which counts as GPS being usable.
		boolean bOk = false;
		if (MySportActivity.getInstance() != null) {
			if (MySportActivity.getInstance().IsOpenGPS() == false) {
				bOk = true;
				if (bShowDialog) {
					openAlertDialog(null, getString(R.string.gps_stop),
							getString(R.string.dialog_ok), true,
							getString(R.string.setting_loction_2));
				}
			} else if (MySportActivity.m_dCurrentLatitude == 0
					|| MySportActivity.m_dCurrentLongitude == 0
					|| MySportActivity.m_dCurrentLatitude <= -91
					|| MySportActivity.m_dCurrentLatitude >= 90
					|| MySportActivity.m_dCurrentLongitude <= -180
					|| MySportActivity.m_dCurrentLongitude >= 180) {
				if (MySportActivity.getInstance().getSatelliteCount() < 3) {
					bOk = true;
					if (bShowDialog) {
						openAlertDialog(null, getString(R.string.gps_no_signal),
								getString(R.string.dialog_ok), false, null);
					}
				}
			}
		}
		return bOk;
	}


	/**
	 * Re-arms the one-time GPS dialog for the next switch to the nearby tab.
	 */
	public void startFirstShowDialog() {
		m_bFirstShowDialog = true;
	}

	/**
	 * The routes parser starts out pointed at the favourites list. The challenges parser stays
	 * tied to the challenges list for the life of the activity.
	 */
	private void setInitial() {
		m_bLeaveRoute = true;
		m_bFirstShowDialog = true;
		m_myFavoriteRoutesLinkedList.clear();
		m_routeNeighborLinkedList.clear();

		mRoutesDTO = new RoutesDTO();
		mRoutesDTO.setInterface(this);
		mRoutesDTO.setLinkedListRoute(m_myFavoriteRoutesLinkedList);

		mChallengesDTO = new ChallengesDTO();
		mChallengesDTO.setInterface(this);
		mChallengesDTO.setLinkedListRoute(m_challengesRoutesLinkedList);

		// Asks MySportActivity for a first fix when either coordinate is still exactly 0, so the
		// neighbour query has a position to use.
		if ((MySportActivity.m_dCurrentLatitude == 0 || MySportActivity.m_dCurrentLongitude == 0)
				&& MySportActivity.getInstance() != null) {
			MySportActivity.getInstance().getFirstPoint();
		}
	}

	/**
	 * The three getters return the live show lists themselves, so changes made here are seen by
	 * the fragments on their next update.
	 */
	public LinkedList<RouteWrapper> getMyFavoriteRoutesList() {
		return m_showFavoriteLinkedList;
	}

	public LinkedList<RouteWrapper> getNeighborRoutesList() {
		return m_showNeighborLinkedList;
	}

	public LinkedList<RouteWrapper> getChallengesRoutesList() {
		return m_showChallengesLinkedList;
	}

	/**
	 * Each update helper refreshes its fragment only if that fragment's instance currently exists;
	 * otherwise the call does nothing.
	 */
	private void updateFavorite() {
		if (RouteFavoriteFragment.getInstance() != null) {
			RouteFavoriteFragment.getInstance().updateListView();
		}
	}

	private void updateNeighbor() {
		if (RouteNeighborFragment.getInstance() != null) {
			RouteNeighborFragment.getInstance().updateListView();
		}
	}

	private void updateChallenge() {
		if (RouteChallengeFragment.getInstance() != null) {
			RouteChallengeFragment.getInstance().updateListView();
		}
	}

	/**
	 * A URL that does not contain "http" gives null without touching the network. Otherwise the
	 * bitmap comes from mRoutesDTO and, if asked, is saved under fileName.
	 */
	public Bitmap getDownLoadBitMap(String URL, String fileName,
			boolean bSaveImage) {
		Bitmap bitmap;

		if (URL.indexOf("http") < 0) {
			bitmap = null;
		} else {
			bitmap = mRoutesDTO.downLoadBitMap(URL);
			if (bSaveImage) {
				mRoutesDTO.saveBitmap(bitmap, fileName);
			}
		}
		return bitmap;
	}

	public void startRouteOverview(String routeId, int requestCode,
			int position, String icon) {
		// Must be stored before getName and getBestRecordTime, which read the clicked item through
		// it, and it is read again in onActivityResult.
		m_nClickPosition = position;
		Intent intent = new Intent();
		intent.setClass(this, RouteOverviewActivity.class);
		intent.putExtra("routeId", routeId);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("iconURL", icon);
		intent.putExtra("name", getName(requestCode));
		intent.putExtra("bestRecordTime", getBestRecordTime(requestCode));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns "" when the request code is unknown or the position is past the end of its show
	 * list. getBestRecordTime returns 0 in the same cases.
	 */
	private String getName(int requestCode) {
		String strName = "";
		if (requestCode == ROUTE_FAVORITE) {
			if (m_nClickPosition < m_showFavoriteLinkedList.size()) {
				strName = m_showFavoriteLinkedList.get(m_nClickPosition).name;
			}
		} else if (requestCode == ROUTE_NEIGHBOR) {
			if (m_nClickPosition < m_showNeighborLinkedList.size()) {
				strName = m_showNeighborLinkedList.get(m_nClickPosition).name;
			}
		} else if (requestCode == ROUTE_CHALLENGES) {
			if (m_nClickPosition < m_showChallengesLinkedList.size()) {
				strName = m_showChallengesLinkedList.get(m_nClickPosition).name;
			}
		}

		return strName;
	}

	private long getBestRecordTime(int requestCode) {
		long lBestRecordTime = 0;
		if (requestCode == ROUTE_FAVORITE) {
			if (m_nClickPosition < m_showFavoriteLinkedList.size()) {
				lBestRecordTime = m_showFavoriteLinkedList.get(m_nClickPosition).bestRecordTime;
			}
		} else if (requestCode == ROUTE_NEIGHBOR) {
			if (m_nClickPosition < m_showNeighborLinkedList.size()) {
				lBestRecordTime = m_showNeighborLinkedList.get(m_nClickPosition).bestRecordTime;
			}
		} else if (requestCode == ROUTE_CHALLENGES) {
			if (m_nClickPosition < m_showChallengesLinkedList.size()) {
				lBestRecordTime = m_showChallengesLinkedList.get(m_nClickPosition).bestRecordTime;
			}
		}

		return lBestRecordTime;
	}

	/**
	 * True means the next onResume loads everything through the DB thread.
	 */
	private boolean m_bLeaveRoute = false;

	static String sportType = "999";
	Animal[] _animals;

	/**
	 * Works in place: the same list is emptied, refilled from a HashSet and returned. The order
	 * afterwards follows the set, which is why the caller sorts it.
	 */
	public static List<Long> removeDuplicate(List<Long> list) {
		HashSet<Long> h = new HashSet<Long>(list);
		list.clear();
		list.addAll(h);
		return list;
	}

	/**
	 * Builds the filter choices from the sport types found in all three full lists, with no
	 * duplicates and in ascending order, and puts the "all types" entry with value 999 first. For
	 * example, ids [3, 1, 3] become [1, 3], giving three entries.
	 */
	public void sportTypeSearchDialog() {

		List<Long> sportTypeList = new ArrayList<Long>();

		if (m_myFavoriteRoutesLinkedList != null
				&& m_myFavoriteRoutesLinkedList.size() > 0) {
			for (int i = 0; i < m_myFavoriteRoutesLinkedList.size(); i++) {
				sportTypeList.add(m_myFavoriteRoutesLinkedList.get(i).sportTypeId);
			}
		}
		if (m_routeNeighborLinkedList != null
				&& m_routeNeighborLinkedList.size() > 0) {
			for (int i = 0; i < m_routeNeighborLinkedList.size(); i++) {
				sportTypeList.add(m_routeNeighborLinkedList.get(i).sportTypeId);
			}
		}
		if (m_challengesRoutesLinkedList != null
				&& m_challengesRoutesLinkedList.size() > 0) {
			for (int i = 0; i < m_challengesRoutesLinkedList.size(); i++) {
				sportTypeList.add(m_challengesRoutesLinkedList.get(i).sportTypeId);
			}

		}
		sportTypeList = removeDuplicate(sportTypeList);
		Collections.sort(sportTypeList);
		_animals = new Animal[sportTypeList.size() + 1];
		_animals[0] = new Animal("所有類型", null, "999");

		Resources res = getResources();
		String sportTypeArray[] = res.getStringArray(R.array.sport_type_older);
		int sportTypeIdArray[] = res.getIntArray(R.array.sport_id_older);

		for (int i = 1; i < _animals.length; i++) {
			for (int j = 0; j < sportTypeIdArray.length; j++) {
				// Ids are compared as strings against the resource id array, and a match takes its
				// name and icon from the same index in the name array.
				if (String.valueOf(sportTypeList.get(i - 1)).equals(
						String.valueOf(sportTypeIdArray[j]))) {
					_animals[i] = new Animal(sportTypeArray[j], getImg(MySportActivity
							.getInstance().mSportType
							.cls_getSportIcon(sportTypeArray[j])),
							String.valueOf(sportTypeIdArray[j]));
					break;
				}
			}
			// An id missing from the resources is shown by its number, with no icon.
			if (_animals[i] == null) {
				String strId = String.valueOf(sportTypeList.get(i - 1));
				_animals[i] = new Animal(strId, null, strId);
			}
		}

		ListAdapter adapter = new AnimalAdapter(this, _animals);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.sport_type_search);
		ad.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the chosen value in the static filter, which the adapter also reads to
				// mark the checked row, and rebuilds all three show lists.
				sportType = _animals[which].getVal();
				updateSearchResult();
				dialog.dismiss();
			}
		});
		ad.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}

		});

		Dialog dialog = ad.create();
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.show();
	}

	private Drawable getImg(int res) {
		Drawable img = getResources().getDrawable(res);
		// setCompoundDrawables draws only within the bounds already set on the drawable, so each
		// icon is sized to 48 by 48 here.
		img.setBounds(0, 0, 48, 48);
		return img;
	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}

	};

	private View.OnClickListener onsportTypeSearch = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			sportTypeSearchDialog();
		}

	};

	/**
	 * One choice in the sport-type dialog: a display name, an optional icon and the filter value
	 * as a string.
	 */
	class Animal {

		private String _name;
		private Drawable _img;
		private String _val;

		public Animal(String name, Drawable img, String val) {
			_name = name;
			_img = img;
			_val = val;
		}

		public String getName() {
			return _name;
		}

		public Drawable getImg() {
			return _img;
		}

		public String getVal() {
			return _val;
		}
	}

	/**
	 * Renders each sport-type choice as a checked text row, reusing row views through ViewHolder.
	 */
	static class AnimalAdapter extends ArrayAdapter<Animal> {

		private LayoutInflater inflater;
		private static final int RESOURCE = R.layout.dialog_sport_type;

		public AnimalAdapter(Context context, Animal[] objects) {
			super(context, RESOURCE, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE, null);
				holder = new ViewHolder();
				holder.checkedTextView = (CheckedTextView) convertView
						.findViewById(R.id.checkedTextView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Animal sportTypeAnimal = getItem(position);
			// Every row except "all types" gets a leading space after its icon.
			if (position == 0) {
				holder.checkedTextView.setText(sportTypeAnimal.getName());
			} else {
				holder.checkedTextView.setText(" " + sportTypeAnimal.getName());
			}
			holder.checkedTextView.setTextColor(Color.BLACK);
			holder.checkedTextView.setCompoundDrawables(
					sportTypeAnimal.getImg(), null, null, null);

			// The row whose value equals the current static filter is shown as checked.
			if (sportTypeAnimal.getVal().equals(sportType))
				holder.checkedTextView.setChecked(true);
			else
				holder.checkedTextView.setChecked(false);
			return convertView;
		}

		static class ViewHolder {
			CheckedTextView checkedTextView;
		}
	}

	/**
	 * sportType is parsed with Long.valueOf, so it must hold a number; 999 means every type.
	 */
	private void updateSearchResult() {
		checkSportType(m_myFavoriteRoutesLinkedList,
				m_showFavoriteLinkedList, Long.valueOf(sportType));
		checkSportType(m_routeNeighborLinkedList,
				m_showNeighborLinkedList, Long.valueOf(sportType));
		checkSportType(m_challengesRoutesLinkedList,
				m_showChallengesLinkedList, Long.valueOf(sportType));

		updateFavorite();
		updateNeighbor();
		updateChallenge();
	}

	/**
	 * Replaces the whole content of write with the items from read that match lSportType, keeping
	 * their order. 999 matches every item.
	 */
	private void checkSportType(LinkedList<RouteWrapper> read,
			LinkedList<RouteWrapper> write, long lSportType) {
		write.clear();

		for (int i = 0; i < read.size(); i++) {
			RouteWrapper routeWrapper = read.get(i);
			if ((routeWrapper.sportTypeId == lSportType)
					|| (lSportType == 999)) {
				write.add(routeWrapper);
			}
		}
	}

	/**
	 * Empties every list without recycling bitmaps, and sets m_bLeaveRoute so the next onResume
	 * reloads through the DB thread.
	 */
	public void routeNeighborClear() {
		m_myFavoriteRoutesLinkedList.clear();
		m_routeNeighborLinkedList.clear();
		m_challengesRoutesLinkedList.clear();
		m_showFavoriteLinkedList.clear();
		m_showNeighborLinkedList.clear();
		m_showChallengesLinkedList.clear();

		m_bLeaveRoute = true;
	}
	
	public CLS_FeedCommmentAPI getFeedAPI(){
		return m_CFeedCommmentAPI;
	}

	@Override
	public void itf_FeedComment(int type, String result) {
	}
}
