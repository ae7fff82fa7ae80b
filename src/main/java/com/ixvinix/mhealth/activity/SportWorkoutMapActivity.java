/*
 * Shows a recorded workout, a route or an article track on a Google map, with start and end pins,
 * smartsign markers and a like/comment bar. The "selMode" extra picks the data source. It can be
 * track data cached in WorkoutDoneActivity, workout or route queries through the DTOs, an HTTP
 * post for article map info, or a single pin. Server replies come back through onResult, which
 * routes each reply on m_bSelWorkout and m_bLikeperson. The parse methods chain further queries
 * and post messages to mMessageHandler, which redraws the track and recentres the camera. The
 * like, comment and count state is returned to the caller through setResult when the screen
 * closes.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixvinix.mhealth.FeedFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.bfo.SmartsignBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Suppresses the lint warning for the anonymous Handler field below, which keeps an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SportWorkoutMapActivity extends FragmentActivity implements
		View.OnClickListener, HttpRequestInterfaceBFO {
	/**
	 * Values sent back to the caller in the "mode" extra by resultIntent; RESULT_FRIEND_DETAILS is
	 * set when the like-person list returns RESULT_OK.
	 */
	public static int RESULT_NO_MODE = 0;
	public static int RESULT_LIKE_ADD = 1;
	public static int RESULT_LIKE_DEL = 2;
	public static int RESULT_FRIEND_DETAILS = 3;

	/**
	 * The same key reads the comment count from FeedContentActivity's result and writes it into
	 * this activity's own result.
	 */
	public static String INTENT_KEY_COMMENT_COUNT = "commentCount";

	// --- Google Analytics --- //
	private Tracker m_Tracker;
	// -------------------------- //

	private final String FEED_TYPE_ROUTE = "ROUTE";
	/**
	 * Matched against the "type" extra in Initial to set m_bSelWorkout, and produced again by
	 * getFeedType for feed queries; any other type leaves m_bSelWorkout at its default of true.
	 */
	private final String FEED_TYPE_WORKOUT = "WORKOUT";

	/**
	 * Message codes for mMessageHandler: DATA redraws the track and recentres the camera, LIKE
	 * only refreshes the like icon and counts.
	 */
	private final int HANDLER_UPDATE_DATA = 0;
	private final int HANDLER_UPDATE_LIKE = 1;

	/**
	 * Request codes for startActivityForResult, told apart again in onActivityResult.
	 */
	private final int REQ_FEED_COMMENT = 0;
	private final int REQ_LIKE_PERSON = 1;

	/**
	 * Read from the "selMode" extra in Initial. It is used in getSelMode, listener, showData and
	 * Initial, so Initial must run before listener.
	 */
	private int m_nSelMode;
	/**
	 * Starting zoom for the camera; the zoom buttons overwrite it with the current camera zoom
	 * before stepping.
	 */
	private int m_nZoom = 17;

	/**
	 * Map from the layout's MapFragment; every drawing method uses it, so they can only run after
	 * findView has set it and Initial has found it non-null.
	 */
	public GoogleMap mMapView;
	/**
	 * Raw track line; MyLoction fits the camera to its points, and it stays null when the track
	 * has fewer than two points.
	 */
	private Polyline mPolyline;
	/**
	 * Red Bezier-densified line and yellow moving-average line, drawn only when m_boolean_Locus is
	 * true.
	 */
	private Polyline mPolylineNew;
	private Polyline mPolylineNewMA;
	/**
	 * False shows the normal map type, true the hybrid type; the switch-map button flips it.
	 */
	private boolean m_bMapMode;

	private LinearLayout m_likeCommentBar;
	/**
	 * Set at the end of onCreate and cleared by the first camera change, so that change triggers
	 * exactly one MyLoction.
	 */
	private boolean m_bCreate;
	/**
	 * Coordinate strings from the intent. In mode 14 they are divided by 1E6, so "12345678"
	 * becomes 12.345678 degrees.
	 */
	private String m_lat;
	private String m_lng;
	/**
	 * Bounding box of the track, rebuilt by showData; zero marks a bound as not yet set.
	 */
	private double m_dMaxLat;
	private double m_dMinLat;
	private double m_dMaxLng;
	private double m_dMinLng;

	/**
	 * Camera target for MyLoction, set by showData from the bounding box or by Initial in mode 14.
	 */
	private double m_dLatCenterPoint = 0;
	private double m_dLngCenterPoint = 0;

	/**
	 * Workout data shown in the like bar. It is created empty for server modes, taken from
	 * WorkoutDoneActivity in mode 3, and filled from the route by setWourkout.
	 */
	private WorkoutWrapper mWorkoutWrapper = null;
	/**
	 * Track points drawn by showData; the same list is handed to the DTOs before the GPX queries
	 * and refilled by the article callback.
	 */
	private LinkedList<TrackPointsWrapper> mReedTrackList = null;
	/**
	 * Densified copy of the track, rebuilt from scratch on each showData call when m_boolean_Locus
	 * is set.
	 */
	private LinkedList<TrackPointsWrapper> mReedTrackListNew = null;
	private TextView m_tvTitle, m_tvLikeInfo;
	private ImageButton m_imageBtnSwitchMap, m_imageBtnMyLoction;
	private ImageButton m_imageBtnBack, m_imageBtnZoomIn, m_imageBtnZoomOut;
	private ImageButton m_imageBtnLike, m_imageBtnComment;
	private ImageButton m_imageBtnSmartsign;
	private ImageView imaegView_photo;
	private TextView textView_photoCount;

	/**
	 * Created in getSelMode before any query, shared with mRoutesDTO and refilled by the article
	 * callback; onDestroy removes the markers kept in its entries.
	 */
	private LinkedList<SmartsignWrapper> mSmartsignList = null;

	private WorkoutsDTO mWorkoutsDTO = null;
	private RoutesDTO mRoutesDTO = null;

	/**
	 * Guid from the intent, used as the workout or route guid in queries and as "articleId" in
	 * mode 9.
	 */
	private String m_strWorkoutGuid = "";

	private RouteWrapper mRouteWrapper = null;
	/**
	 * Chooses which parser onResult uses for non-feed replies: WorkoutsDTO when true, RoutesDTO
	 * when false.
	 */
	private boolean m_bSelWorkout = true;
	private String m_strType = "";

	/**
	 * When true, the next onResult reply is parsed as a feeds reply. It is set just before each
	 * feeds query or like update, and cleared when FeedDTO accepts a mode 3 or mode 1 reply.
	 */
	private boolean m_bLikeperson = false;
	/**
	 * Feed id taken from a mode 3 feeds reply; the like update and the like-person list both send
	 * it.
	 */
	private long m_lFeedId = 0;
	private FeedsDTO mFeedsDTO = null;
	private FeedWrapper mFeedWrapper;
	/**
	 * Result mode put into the "mode" extra; showData resets it to RESULT_NO_MODE.
	 */
	private int m_nResultMode = RESULT_NO_MODE;
	/**
	 * Comment count sent back to the caller; it is seeded from the route and replaced by
	 * FeedContentActivity's returned count.
	 */
	private int m_nCommentCount = 0;

	/**
	 * Visibility that showSmartSign applies to every smartsign marker; the smartsign button flips
	 * it.
	 */
	private boolean m_bShowSmartsign = true;
	private SmartsignBFO mSmartsignBFO = null;

	private LinkedList<FeedWrapper> feedCommentLinkedList = null;

	private ArticleMapInfoCallback mArticleMapInfoCallback = null;
	private AsyncHttpClient asyncHttpClient = null;

	// 是否繪製運動軌跡
	private boolean m_boolean_Locus = false;

	/**
	 * Created without a looper argument during activity construction, so it is bound to the main
	 * thread. Replies that post here have their drawing run on that thread.
	 */
	private Handler mMessageHandler = new Handler() {
		// 覆寫接收message事件
		@Override
		public void handleMessage(Message msg) {
			// Redraws the whole track and then moves the camera, since MyLoction needs the centre
			// and polyline that showData computes.
			if (msg.what == HANDLER_UPDATE_DATA) {
				showData();
				MyLoction();
			} else if (msg.what == HANDLER_UPDATE_LIKE) {
				// Clears m_bLikeperson again, so later replies go back to the workout or route
				// parser.
				updateLikeIcon();
				m_bLikeperson = false;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides this screen in from the right; onPause plays the matching exit animation.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		m_Tracker = Utils.GAEasyTracker(this);
		setContentView(R.layout.sport_workout_map);
		// Order matters: findView supplies the map and views to Initial, and Initial reads
		// m_nSelMode before listener checks it.
		findView();
		Initial();
		listener();
		// Set after Initial. The camera-change listener registered there runs on a later
		// main-thread pass, sees this flag and recentres once.
		m_bCreate = true;
		// Makes the hardware volume keys adjust the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Removes the smartsign markers from the map and drops the list entries.
		super.onDestroy();
		if (mSmartsignList != null) {
			for (int i = 0; i < mSmartsignList.size(); i++) {
				if (mSmartsignList.get(i).marker != null) {
					mSmartsignList.get(i).marker.remove();
				}
			}
			mSmartsignList.clear();
		}

		// Clears the callback each DTO was given in getSelMode, so the DTOs stop holding this
		// activity.
		if (mWorkoutsDTO != null) {
			mWorkoutsDTO.setInterface(null);
		}
		if (mRoutesDTO != null) {
			mRoutesDTO.setInterface(null);
		}
		if (mFeedsDTO != null) {
			mFeedsDTO.setInterface(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. A like-person result closes this screen with
		// RESULT_FRIEND_DETAILS, and a comment result refreshes the counts.
		if (RESULT_OK == resultCode) {
			if (REQ_LIKE_PERSON == requestCode) {
				m_nResultMode = RESULT_FRIEND_DETAILS;
				resultIntent();
				finish();
			} else if (requestCode == REQ_FEED_COMMENT) {
				// Expects data and mWorkoutWrapper to be non-null here.
				updateLikeAndeComment(data);
			}

		}
	}

	/**
	 * Shared by the back button, the back key and the like-person result. When mWorkoutWrapper is
	 * null no result is set, so the caller gets the default result.
	 */
	private void resultIntent() {
		Intent intent = new Intent();
		intent.putExtra("mode", m_nResultMode);
		if (mWorkoutWrapper != null) {
			intent.putExtra("likeCount", mWorkoutWrapper.likeCount);
			intent.putExtra(INTENT_KEY_COMMENT_COUNT, m_nCommentCount);
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * Infers the like state from the change in like count. With a stored count of 3, a returned 4
	 * sets isLike to "Y" and a returned 2 sets it to "N".
	 */
	private void updateLikeAndeComment(Intent data) {
		int nLikeCount = data.getIntExtra("likeCount", 0);
		int nCommentCount = data.getIntExtra(INTENT_KEY_COMMENT_COUNT, 0);

		if (nLikeCount != mWorkoutWrapper.likeCount
				|| nCommentCount != m_nCommentCount) {
			// The stored comment count grows by the returned value, while m_nCommentCount is
			// replaced by it. With 5 stored and 2 returned, the display shows 7 and 2 is sent
			// back.
			mWorkoutWrapper.commentCount += nCommentCount;
			m_nCommentCount = nCommentCount;
			if (nLikeCount > mWorkoutWrapper.likeCount) {
				mWorkoutWrapper.isLike = "Y";
			} else if (nLikeCount < mWorkoutWrapper.likeCount) {
				mWorkoutWrapper.isLike = "N";
			}
			mWorkoutWrapper.likeCount = nLikeCount;
			updateLikeIcon();
		}
	}

	/**
	 * Requires mWorkoutWrapper and its isLike to be non-null. Any value other than "Y" shows the
	 * not-liked icon.
	 */
	public void updateLikeIcon() {
		if (mWorkoutWrapper.isLike.equals("Y")) {
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.map_is_like));
		} else {
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.map_like));
		}
		updateLikeAddComment();
	}

	/**
	 * Fills the like/comment format string with the like count and the comment count in that
	 * order.
	 */
	private void updateLikeAddComment() {
		m_tvLikeInfo.setText(String.format(
				getString(R.string.tv_like_comment_format),
				mWorkoutWrapper.likeCount, mWorkoutWrapper.commentCount));
		// The photo icon and count are hidden when there are no photos, which also leaves the
		// album tap unreachable.
		if (mWorkoutWrapper.photoCount == 0) {
			imaegView_photo.setVisibility(View.GONE);
			textView_photoCount.setVisibility(View.GONE);
		} else {
			imaegView_photo.setVisibility(View.VISIBLE);
			textView_photoCount.setVisibility(View.VISIBLE);
			textView_photoCount.setText(String
					.valueOf(mWorkoutWrapper.photoCount));
		}
	}

	private void findView() {
		// Initial skips all setup, including reading the intent, when this returns null.
		mMapView = ((MapFragment) getFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		m_likeCommentBar = (LinearLayout) findViewById(R.id.like_comment_bar);
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvLikeInfo = (TextView) findViewById(R.id.textView_like_info);
		m_imageBtnSwitchMap = (ImageButton) findViewById(R.id.imageButton_switch_map);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnZoomIn = (ImageButton) findViewById(R.id.imageButton_zoom_in);
		m_imageBtnZoomOut = (ImageButton) findViewById(R.id.imageButton_zoom_out);
		m_imageBtnLike = (ImageButton) findViewById(R.id.imageButton_like);
		m_imageBtnComment = (ImageButton) findViewById(R.id.imageButton_comment);
		m_imageBtnMyLoction = (ImageButton) findViewById(R.id.imageButton_my_location);
		m_imageBtnSmartsign = (ImageButton) findViewById(R.id.ImageButton_smartsign);
		imaegView_photo = (ImageView) findViewById(R.id.imageView_photo_count);
		textView_photoCount = (TextView) findViewById(R.id.textView_photo_count);
	}

	private void listener() {
		m_imageBtnSwitchMap.setOnClickListener(this);
		m_imageBtnBack.setOnClickListener(this);
		m_imageBtnZoomIn.setOnClickListener(this);
		m_imageBtnZoomOut.setOnClickListener(this);
		m_imageBtnMyLoction.setOnClickListener(this);

		// Like, comment and photo taps are wired only for a logged-in user, and the like-count
		// text only in modes 2 and 3. This relies on Initial having set m_nSelMode.
		if (MySportActivity.m_bLoginStatus) {
			m_imageBtnLike.setOnClickListener(this);
			m_imageBtnComment.setOnClickListener(this);
			imaegView_photo.setOnClickListener(this);
			if (m_nSelMode == 2 || m_nSelMode == 3) {
				m_tvLikeInfo.setOnClickListener(this);
			}
		}

		m_imageBtnSmartsign.setOnClickListener(this);
	}

	private void Initial() {
		// Hides the built-in zoom controls because the layout supplies its own zoom buttons.
		if (mMapView != null) {
			mMapView.getUiSettings().setZoomControlsEnabled(false);
			mMapView.moveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
			m_bMapMode = false;
			mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			Intent intent = getIntent();
			// Requires the intent to carry extras and a non-null "type", since the equals call
			// below runs on it.
			m_nSelMode = intent.getExtras().getInt("selMode");
			m_strWorkoutGuid = intent.getExtras().getString("workoutGuid");
			m_strType = intent.getExtras().getString("type");
			m_lat = intent.getExtras().getString("lat");
			m_lng = intent.getExtras().getString("lng");

			if (m_strType.equals(FEED_TYPE_ROUTE)) {
				m_bSelWorkout = false;
			} else if (m_strType.equals(FEED_TYPE_WORKOUT)) {
				m_bSelWorkout = true;
			}

			// getSelMode starts the loading for the mode. Only mode 3 with cached track data can
			// be drawn at once; the other modes draw when mMessageHandler gets
			// HANDLER_UPDATE_DATA.
			getSelMode();
			if (mReedTrackList != null && mWorkoutWrapper != null) {
				showData();
				m_tvTitle.setText(getString(R.string.btn_switch_map));
			}

			if (m_nSelMode == 14) {
				// Mode 14 shows a single end pin at the intent coordinates, scaled from millionths
				// of a degree, and keeps that point as the centre for MyLoction.
				LatLng latLng = new LatLng(Double.valueOf(m_lat) / 1E6,
						Double.valueOf(m_lng) / 1E6);
				m_dLatCenterPoint = latLng.latitude;
				m_dLngCenterPoint = latLng.longitude;
				mMapView.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				mMapView.addMarker(new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory.fromResource(
								R.drawable.map_pin_end)));

				m_imageBtnSmartsign.setVisibility(View.GONE);
				m_tvTitle.setText(getString(R.string.btn_switch_map));
			}

			// Recentres on the first camera change after creation only, which waits until the map
			// has applied the initial camera moves.
			mMapView.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition position) {
					if (m_bCreate) {
						m_bCreate = false;
						MyLoction();
					}
				}
			});

			// Mode 9 uses the "article_title" extra as the title and falls back to the switch-map
			// string when it is null or empty.
			if (m_nSelMode == 9) {
				m_tvTitle.setVisibility(View.VISIBLE);

				String strTitle = intent.getExtras().getString("article_title");
				if (strTitle != null && !strTitle.equals("")) {
					m_tvTitle.setText(strTitle);
				} else {
					m_tvTitle.setText(getString(R.string.btn_switch_map));
				}

			}
		}
	}

	/**
	 * FeedsDTO is created first because every mode's replies may be routed to it. Mode 3 reuses
	 * data held by WorkoutDoneActivity. Modes 2 and 4 query the server, mode 9
	 * loads an article, and mode 14 shows a single pin.
	 */
	private void getSelMode() {

		mFeedsDTO = new FeedsDTO();
		mFeedsDTO.setInterface(this);

		// Created before any DTO receives it, so showData and showSmartSign always find a list,
		// even in modes that load no smartsigns.
		mSmartsignList = new LinkedList<SmartsignWrapper>();
		// If WorkoutDoneActivity has no instance, nothing is loaded in mode 3 but the like bar is
		// still shown.
		if (m_nSelMode == 3) {
			if (WorkoutDoneActivity.getInstance() != null) {
				mWorkoutWrapper = WorkoutDoneActivity.getInstance()
						.getWorkoutWrapper();
				mFeedWrapper = WorkoutDoneActivity.getInstance()
						.getFeedWrapperComment();
				feedCommentLinkedList = WorkoutDoneActivity.getInstance()
						.getfeedCommentLinkedList();
				mReedTrackList = WorkoutDoneActivity.getInstance()
						.cls_getReadTrackList();
				if (MySportActivity.m_bLoginStatus) {
					// The track is already cached, so only the feed id is queried; m_bLikeperson
					// makes onResult send that reply to FeedDTO.
					if (mReedTrackList != null) {
						m_bLikeperson = true;
						mFeedsDTO.feedsQueryByFeedType(getFeedType(),
								m_strWorkoutGuid, true,
								MySportActivity.m_strSessionId,
								getString(R.string.friend_search_3));
					} else {
						// No cached track, so the workout is queried. WorkoutsDTO later requests
						// GPX points into this new list and queries the feed.
						mReedTrackList = new LinkedList<TrackPointsWrapper>();
						mWorkoutsDTO = new WorkoutsDTO();
						mWorkoutsDTO.setInterface(this);
						mWorkoutsDTO.setWorkoutWrapper(mWorkoutWrapper);
						Util.cls_showLog(Thread.currentThread()
								.getStackTrace()[2], "mWorkoutsDTO="
								+ mWorkoutsDTO, Util.LogBlue, false);
						mWorkoutsDTO.workoutsQueryWorkout(m_strWorkoutGuid,
								true, MySportActivity.m_strSessionId,
								getString(R.string.friend_search_3));
					}
				}
			}
			m_likeCommentBar.setVisibility(View.VISIBLE);
		} else if (m_nSelMode == 2) {
			mReedTrackList = new LinkedList<TrackPointsWrapper>();
			mWorkoutWrapper = new WorkoutWrapper();
			if (m_bSelWorkout) {
				mWorkoutsDTO = new WorkoutsDTO();
				mWorkoutsDTO.setInterface(this);
				mWorkoutsDTO.setWorkoutWrapper(mWorkoutWrapper);
				mWorkoutsDTO.workoutsQueryWorkout(m_strWorkoutGuid, true,
						MySportActivity.m_strSessionId,
						getString(R.string.friend_search_3));
			} else {
				mRouteWrapper = new RouteWrapper();
				mRoutesDTO = new RoutesDTO();
				mRoutesDTO.setInterface(this);
				mRoutesDTO.setRouteWrapper(mRouteWrapper);
				mRoutesDTO.setSmartsignList(mSmartsignList);
				mRoutesDTO.routesQueryRoute(m_strWorkoutGuid, true,
						MySportActivity.m_strSessionId,
						getString(R.string.friend_search_3));
			}
			m_likeCommentBar.setVisibility(View.VISIBLE);
		} else if (m_nSelMode == 4) {
			mReedTrackList = new LinkedList<TrackPointsWrapper>();
			mWorkoutWrapper = new WorkoutWrapper();
			mRouteWrapper = new RouteWrapper();
			mRoutesDTO = new RoutesDTO();
			mRoutesDTO.setInterface(this);
			mRoutesDTO.setRouteWrapper(mRouteWrapper);
			mRoutesDTO.setSmartsignList(mSmartsignList);
			mRoutesDTO.routesQueryRoute(m_strWorkoutGuid, true,
					MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
			m_likeCommentBar.setVisibility(View.GONE);
		} else if (m_nSelMode == 9) {
			asyncHttpClient = new AsyncHttpClient();
			mArticleMapInfoCallback = new ArticleMapInfoCallback();
			mArticleMapInfoCallback.getArticleMapInfo();
			mReedTrackList = new LinkedList<TrackPointsWrapper>();
			m_likeCommentBar.setVisibility(View.GONE);
		} else if (m_nSelMode == 14) {
			m_likeCommentBar.setVisibility(View.GONE);
		}
	}

	private void showData() {
		if (MySportActivity.getInstance() != null && mWorkoutWrapper != null) {
			int nIndex = MySportActivity.getInstance().mSportType
					.getIdIndex((int) mWorkoutWrapper.sportTypeId);
			String strTitle = MySportActivity.getInstance().switchDate(
					mFeedsDTO.getUtcToISO8601(mWorkoutWrapper.startTime));
			strTitle = strTitle + " 開始 "
					+ MySportActivity.getInstance().mSportType.getName(nIndex);
		}

		// Mode 9 never creates mWorkoutWrapper, which updateLikeIcon dereferences.
		if (m_nSelMode != 9) {
			updateLikeIcon();
		}

		m_nResultMode = RESULT_NO_MODE;

		PolylineOptions options = new PolylineOptions();
		PolylineOptions i_PolylineOptions = new PolylineOptions();

		// 初始化新加密的軌跡座標資料容器
		mReedTrackListNew = new LinkedList<TrackPointsWrapper>();

		// Zero means unset. On the first point the comparisons are skipped and the i == 0 branch
		// seeds all four bounds. With points (10, 20) then (12, 19), max lat becomes 12 and min
		// lng 19.
		m_dMinLng = 0;
		m_dMaxLng = 0;
		m_dMinLat = 0;
		m_dMaxLat = 0;
		for (int i = 0; i < mReedTrackList.size(); i++) {
			TrackPointsWrapper trackPointsWrapper = mReedTrackList.get(i);

			// 座標加密插點處理，將原本物件插入補點資料後加入新加密的資料容器內
			if (m_boolean_Locus)
				cls_addGPSTrackObj(trackPointsWrapper);

			LatLng latLng = new LatLng(trackPointsWrapper.lat,
					trackPointsWrapper.lng);
			// A bound that is exactly zero keeps every later point out of the comparisons.
			if (m_dMaxLat == 0 || m_dMinLat == 0 || m_dMaxLng == 0
					|| m_dMinLng == 0) {

			} else {
				if (m_dMaxLat < trackPointsWrapper.lat) {
					m_dMaxLat = trackPointsWrapper.lat;
				}
				if (m_dMinLat > trackPointsWrapper.lat) {
					m_dMinLat = trackPointsWrapper.lat;
				}
				if (m_dMaxLng < trackPointsWrapper.lng) {
					m_dMaxLng = trackPointsWrapper.lng;
				}
				if (m_dMinLng > trackPointsWrapper.lng) {
					m_dMinLng = trackPointsWrapper.lng;
				}
			}

			// First point gets the start pin and the first camera move. The last index gets the
			// end pin, so a one-point track shows only the start pin.
			if (i == 0) {
				m_dMaxLat = m_dMinLat = trackPointsWrapper.lat;
				m_dMaxLng = m_dMinLng = trackPointsWrapper.lng;
				mMapView.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				mMapView.addMarker(new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory.fromResource(
								R.drawable.map_pin_start)));
			} else if (i == mReedTrackList.size() - 1) {
				mMapView.addMarker(new MarkerOptions().position(latLng).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.map_pin_end)));
			}
			// Each point extends the route line; width, colour and geodesic are set again on every
			// pass with the same values.
			options.add(latLng).width(12).color(Color.parseColor("#32B4E5"))
					.geodesic(true);
		}

		// The densified points were built during the loop above by cls_addGPSTrackObj; they are
		// drawn red, then a 5-point moving average of them is drawn yellow.
		if (m_boolean_Locus) {
			for (int i = 0; i < mReedTrackListNew.size(); i++) {
				TrackPointsWrapper i_trackPointsWrapper = mReedTrackListNew
						.get(i);
				LatLng latLng_temp = new LatLng(i_trackPointsWrapper.lat,
						i_trackPointsWrapper.lng);
				i_PolylineOptions.add(latLng_temp).width(10)
						.color(Color.RED).geodesic(true);
			}

			// 加上加密後的Line
			mPolylineNew = mMapView.addPolyline(i_PolylineOptions);

			// 加上MA Line
			cls_MALine(5);
		}

		// Centre is the middle of the bounding box on each axis: lat 10..12 gives 11, lng 19..21
		// gives 20.
		if (mReedTrackList.size() > 1) {
			mPolyline = mMapView.addPolyline(options);
			m_dLatCenterPoint = m_dMinLat + (m_dMaxLat - m_dMinLat) / 2;
			m_dLngCenterPoint = m_dMaxLng - (m_dMaxLng - m_dMinLng) / 2;

		} else {
			// With zero or one point there is no mPolyline, so the camera centres on this fixed
			// point and zooms out to level 6.
			m_dLatCenterPoint = 23.843138;
			m_dLngCenterPoint = 120.992002;
			CameraUpdate zero = CameraUpdateFactory.zoomTo(6);
			mMapView.animateCamera(zero);
		}

		// Markers are created hidden and given icons by SmartsignBFO; showSmartSign then applies
		// the current toggle.
		if (mSmartsignList.size() != 0) {
			m_imageBtnSmartsign.setVisibility(View.VISIBLE);
			if (mSmartsignBFO == null) {
				mSmartsignBFO = new SmartsignBFO();
			}
			for (int i = 0; i < mSmartsignList.size(); i++) {
				SmartsignWrapper smartsignWrapper = mSmartsignList.get(i);
				LatLng latLng = new LatLng(smartsignWrapper.lat,
						smartsignWrapper.lng);
				smartsignWrapper.marker = mMapView.addMarker(new MarkerOptions()
						.position(latLng).anchor(0.5f, 0.5f));
				smartsignWrapper.marker.setTitle(smartsignWrapper.stringName);
				mSmartsignBFO.setMarkerIcon(smartsignWrapper.marker,
						smartsignWrapper.smartsignId);
				smartsignWrapper.marker.setVisible(false);
			}
			showSmartSign();
		} else {
			m_imageBtnSmartsign.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the incoming point to mReedTrackListNew. Once the list holds more than three points,
	 * its last three points and the new one form a cubic Bezier window, and the span between them
	 * is rebuilt at steps of one duration unit.
	 */
	private void cls_addGPSTrackObj(TrackPointsWrapper p_TrackPointsWrapper) {

		// 根據資料的線條圖時間間隔的差距，加上加密軌跡後增加時間軸間的點數
		final int TimeCap = 1;

		// Needs at least four points in the list; with fewer the point is appended unchanged.
		if (mReedTrackListNew.size() > 3) {
			int nValue = mReedTrackListNew.size() - 1;
			TrackPointsWrapper p0 = mReedTrackListNew.get(nValue - 2);
			TrackPointsWrapper p1 = mReedTrackListNew.get(nValue - 1);
			TrackPointsWrapper p2 = mReedTrackListNew.get(nValue);
			TrackPointsWrapper p3 = p_TrackPointsWrapper;

			// 刪除所有前四點
			mReedTrackListNew.remove(p0);
			mReedTrackListNew.remove(p1);
			mReedTrackListNew.remove(p2);
			mReedTrackListNew.remove(p3);

			// 補進差分值(Bezier Curve)計算出來的座標值
			double dTimeCap = 0;
			long iLoop = 0;
			int nMaxTime = 0;

			// 取出四點開始的時間點取要計算間格起訖的時間
			int nStartTime = p0.duration;
			// Relies on durations increasing from p0 through p3. The parameter spans p0 to p3, but
			// the loop only walks up to p2's duration.
			int nEndTime = p3.duration;
			int nEndCalcTime = p2.duration;
			int iCalcCount = 0;

			// 計算這四點最短與最長得時間差
			nMaxTime = nEndTime - nStartTime;

			// 順時間比對取出所有要加密資料的時間軸，並且另外計算出不在線上的點之計算結果
			for (iLoop = nStartTime; iLoop <= nEndCalcTime; iLoop++) {
				// Curve parameter for this step. For p0 at 10 and p3 at 14, step 12 gives t = (12
				// - 10) / 4 = 0.5.
				dTimeCap = ((double) iLoop - (double) nStartTime)
						/ (double) nMaxTime;
				if (iLoop == nStartTime) {
					// 加入正確點
					mReedTrackListNew.add(p0);
				} else if (iLoop >= p2.duration) {
					// 加入正確點
					p2.lng = cls_BezierCurve(dTimeCap, p0.lng, p1.lng, p2.lng,
							p3.lng);
					// Reaching p2's duration places p2 on the curve and ends the walk; p3 is
					// appended after the loop.
					p2.lat = cls_BezierCurve(dTimeCap, p0.lat, p1.lat, p2.lat,
							p3.lat);
					mReedTrackListNew.add(p2);
					iCalcCount++;
					break;
				} else if (iLoop % TimeCap <= 0) {

					// 產生新的計算點
					TrackPointsWrapper pGenTrack = new TrackPointsWrapper();
					// Each step assigns p0 (before p1's duration) or p1 (from then on) to
					// pGenTrack and overwrites that object's duration and position before adding
					// it.
					if (iLoop >= p1.duration)
						pGenTrack = p1;
					else if (iLoop < p1.duration)
						pGenTrack = p0;
					pGenTrack.duration = (int) iLoop;

					pGenTrack.lng = cls_BezierCurve(dTimeCap, p0.lng, p1.lng,
							p2.lng, p3.lng);
					pGenTrack.lat = cls_BezierCurve(dTimeCap, p0.lat, p1.lat,
							p2.lat, p3.lat);
					mReedTrackListNew.add(pGenTrack);
					iCalcCount++;
				}
			}
			// 加入正確點
			mReedTrackListNew.add(p3);
			// iCalcCount counts every point added after p0, so size minus iCalcCount is the index
			// just past p0, where the distance recomputation starts.
			iCalcCount++;

			// 重新計算最後幾點距離
			reCalcLastTrack(mReedTrackListNew.size() - iCalcCount);
		} else
			mReedTrackListNew.add(p_TrackPointsWrapper);
	}

	// 重新計算最後幾點距離
	private void reCalcLastTrack(int p_int_LastCount) {
		// Recomputes cumulative distance for every point from the given index to the end of
		// mReedTrackListNew.
		TrackPointsWrapper pTrack;
		TrackPointsWrapper pPreP0;
		TrackPointsWrapper pPreP1;
		// A start index below zero is clamped to zero.
		if (p_int_LastCount < 0)
			p_int_LastCount = 0;
		for (int iLoop = p_int_LastCount; iLoop < mReedTrackListNew.size(); iLoop++) {
			pTrack = mReedTrackListNew.get(iLoop);

			// The first point starts the cumulative distance at 0; each later point adds its
			// distance from the point before it.
			if (iLoop == 0) {
				pTrack.distance = 0;
			} else {
				pPreP0 = mReedTrackListNew.get(iLoop - 1);
				if (iLoop - 2 >= 0)
					pPreP1 = mReedTrackListNew.get(iLoop - 2);
				calcBetweenLocation(pTrack, pPreP0);
			}
		}
	}

	// 畫上MA Line
	private void cls_MALine(int p_double_MA) {
		// Draws a yellow line where each point from index MA-1 onward is the mean of itself and
		// the MA-1 points before it. With MA 5, point 4 averages indices 0 to 4, and points 0 to 3
		// keep their own coordinates.
		PolylineOptions i_PolylineOptions_MA = new PolylineOptions();
		double i_double_lat;
		double i_double_lng;
		for (int i = 0; i < mReedTrackListNew.size(); i++) {
			TrackPointsWrapper i_TrackPointsWrapper = new TrackPointsWrapper();
			// Works on a clone so the averaged coordinates never overwrite the densified points
			// that later averages read.
			try {
				i_TrackPointsWrapper = (TrackPointsWrapper) mReedTrackListNew
						.get(i).clone();
			} catch (CloneNotSupportedException e) {
			}
			i_double_lat = 0;
			i_double_lng = 0;
			if (i >= p_double_MA - 1) {
				for (int j = i; j >= i - (p_double_MA - 1); j--) {
					i_double_lat = i_double_lat
							+ mReedTrackListNew.get(j).lat;
					i_double_lng = i_double_lng
							+ mReedTrackListNew.get(j).lng;
				}
				i_TrackPointsWrapper.lat = (i_double_lat / p_double_MA);
				i_TrackPointsWrapper.lng = (i_double_lng / p_double_MA);
			}
			LatLng latLng_temp = new LatLng(i_TrackPointsWrapper.lat,
					i_TrackPointsWrapper.lng);
			i_PolylineOptions_MA.add(latLng_temp).width(10)
					.color(Color.YELLOW).geodesic(true);
		}
		mPolylineNewMA = mMapView.addPolyline(i_PolylineOptions_MA);
	}

	/**
	 * Sets pTrack's cumulative distance to pPreP0's distance plus the straight distance between
	 * them.
	 */
	private void calcBetweenLocation(TrackPointsWrapper pTrack,
			TrackPointsWrapper pPreP0) {

		// 計算移動距離
		float i_dist[] = new float[1];
		// Location.distanceBetween writes the distance in metres into the first slot of the array.
		Location
				.distanceBetween(pTrack.lat, pTrack.lng, pPreP0.lat,
						pPreP0.lng, i_dist);

		float i_dMoveDistance = i_dist[0];

		pTrack.distance = pPreP0.distance + i_dMoveDistance;
	}

	// 三次貝茲曲線在 p_TimeCap 時的插值
	private double cls_BezierCurve(double p_TimeCap, double p0, double p1,
			double p2, double p3) {
		// Returns p0 at t = 0 and p3 at t = 1. At t = 0.5 it is (p0 + 3p1 + 3p2 + p3) / 8, so
		// control values 0, 0, 8, 8 give 4.
		return Math.pow((1 - p_TimeCap), 3) * p0 + 3 * p1 * p_TimeCap
				* Math.pow((1 - p_TimeCap), 2) + 3 * p2
				* Math.pow(p_TimeCap, 2) * (1 - p_TimeCap) + Math.pow(
				p_TimeCap, 3)
				* p3;
	}

	/**
	 * Maps m_bSelWorkout back to the feed type string the feeds query expects.
	 */
	private String getFeedType() {
		String strType = "";
		if (m_bSelWorkout) {
			strType = FEED_TYPE_WORKOUT;
		} else {
			strType = FEED_TYPE_ROUTE;
		}
		return strType;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// Sets the result before the default back handling closes the screen.
			case KeyEvent.KEYCODE_BACK:
				if (mWorkoutWrapper != null) {
					resultIntent();
				}
				break;
			}

		}
		// Always passes the event on, so back still finishes the activity.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == m_imageBtnBack.getId()) {
			resultIntent();
			finish();
		} else if (view.getId() == m_imageBtnSwitchMap.getId()) {
			// Toggles between the normal and hybrid map types.
			m_bMapMode = (!m_bMapMode) ? true : false;
			System.gc();
			if (!m_bMapMode) {
				mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else {
				mMapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
		} else if (view.getId() == m_imageBtnZoomIn.getId()) {
			// Steps from the current camera zoom, truncated to an integer, so 15.7 becomes 16.
			m_nZoom = (int) mMapView.getCameraPosition().zoom;
			if (m_nZoom <= mMapView.getMaxZoomLevel()) {
				m_nZoom = m_nZoom + 1;
				mMapView.moveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
			}
		} else if (view.getId() == m_imageBtnZoomOut.getId()) {
			m_nZoom = (int) mMapView.getCameraPosition().zoom;
			if (m_nZoom >= mMapView.getMinZoomLevel()) {
				m_nZoom = m_nZoom - 1;
				mMapView.moveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
			}
		} else if (view.getId() == m_imageBtnLike.getId()) {
			// Nothing happens before a workout or route has loaded a wrapper.
			if (mWorkoutWrapper == null) {
				return;
			}
			// The like is applied locally at once. The server reply, routed to FeedDTO by this
			// flag, later refreshes the icon through HANDLER_UPDATE_LIKE.
			m_bLikeperson = true;
			if (mWorkoutWrapper.isLike.equals("Y")) {
				mWorkoutWrapper.isLike = "N";
				mWorkoutWrapper.likeCount--;
			} else {
				mWorkoutWrapper.isLike = "Y";
				mWorkoutWrapper.likeCount++;

			}
			// Copies the new like state into the feed item FeedFragment reports as clicked, so its
			// list shows the same state.
			if (FeedFragment.getInstance() != null) {
				FeedWrapper feedWrapper = FeedFragment.getInstance()
						.getFeedWrapper();
				feedWrapper.likeCount = mWorkoutWrapper.likeCount;
				feedWrapper.isLike = mWorkoutWrapper.isLike;
				FeedFragment.getInstance().setFeedWrapper(
						FeedFragment.getInstance().getClickPosition(),
						feedWrapper);
			}
			if (mWorkoutWrapper != null) {
				// Sends the new "Y"/"N" preference for m_lFeedId, which is 0 until a mode 3 feeds
				// reply has supplied the id.
				mFeedsDTO.feedsUpdatePreference(m_lFeedId,
						mWorkoutWrapper.isLike, true,
						MySportActivity.m_strSessionId,
						getString(R.string.friend_search_3));
			}
		} else if (view.getId() == m_imageBtnComment.getId()) {
			// Opens the feed's comments; its RESULT_OK result is handled by updateLikeAndeComment.
			final Intent intent = new Intent();
			intent.setClass(SportWorkoutMapActivity.this,
					FeedContentActivity.class);
			intent.putExtra("feedType", m_strType);
			intent.putExtra("guid", m_strWorkoutGuid);
			// 查詢留言資訊

			startActivityForResult(intent, REQ_FEED_COMMENT);
		} else if (view.getId() == m_imageBtnMyLoction.getId()) {

			MyLoction();
		} else if (view.getId() == m_tvLikeInfo.getId()) {
			// Opens the like-person list for this feed; a RESULT_OK result closes this screen with
			// RESULT_FRIEND_DETAILS.
			final Intent intent = new Intent();
			intent.setClass(SportWorkoutMapActivity.this,
					FeedsLikeperson.class);
			intent.putExtra("feedId", m_lFeedId);
			startActivityForResult(intent, REQ_LIKE_PERSON);
		} else if (view.getId() == m_imageBtnSmartsign.getId()) {
			// Flips the shared visibility flag and applies it to every smartsign marker.
			m_bShowSmartsign = (!m_bShowSmartsign) ? true : false;
			showSmartSign();
		} else if (view.getId() == imaegView_photo.getId()) {
			// Uses the feed wrapper cached in mode 3 when present; otherwise it takes
			// FeedFragment's wrapper, provided FeedsActivity holds a temporary list.
			if (mFeedWrapper != null) {
				if (mFeedWrapper.getPhotoArrayList() != null) {
					final Intent intent = new Intent();
					intent.setClass(SportWorkoutMapActivity.this,
							AlbumActivity.class);
					intent.putStringArrayListExtra("album photo list",
							mFeedWrapper.getPhotoArrayList());
					intent.putExtra("album start time",
							mFeedWrapper.getStartSportTime());

					startActivity(intent);

				}
			} else {
				if (FeedsActivity.getInstance() != null) {
					if (FeedsActivity.getInstance().getTemporaryList() != null) {
						FeedWrapper feedWrapper = FeedFragment.getInstance()
								.getFeedWrapper();
						final Intent intent = new Intent();
						intent.setClass(SportWorkoutMapActivity.this,
								AlbumActivity.class);
						intent.putStringArrayListExtra("album photo list",
								feedWrapper.getPhotoArrayList());
						intent.putExtra("album start time",
								feedWrapper.getStartSportTime());

						startActivity(intent);
					}
				}
			}
		}
	}

	private void showSmartSign() {
		// Entries without a marker are skipped.
		for (int i = 0; i < mSmartsignList.size(); i++) {
			SmartsignWrapper smartsignWrapper = mSmartsignList.get(i);
			if (smartsignWrapper.marker != null) {
				smartsignWrapper.marker.setVisible(m_bShowSmartsign);
			}
		}
	}

	private void MyLoction() {
		// Moves to the stored centre first, so the camera has a target even when the bounds move
		// below does not happen or throws.
		LatLng latLng = new LatLng(m_dLatCenterPoint, m_dLngCenterPoint);
		mMapView.moveCamera(CameraUpdateFactory.newLatLng(latLng));

		// With a track line of two or more points, the camera fits all points with 50 pixels of
		// padding. Exceptions from that move are caught, leaving the camera on the centre.
		if (mPolyline != null) {
			List<LatLng> points = mPolyline.getPoints();
			LatLngBounds.Builder bc = new LatLngBounds.Builder();

			for (LatLng item : points) {
				bc.include(item);
			}
			try {
				if (points.size() > 1) {
					mMapView.moveCamera(CameraUpdateFactory.newLatLngBounds(
							bc.build(), 50));
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Copies the route's time, sport type and like/comment fields into mWorkoutWrapper, so the
	 * like bar and result code work the same in route mode.
	 */
	private void setWourkout() {
		mWorkoutWrapper.startTime = mRouteWrapper.createTime;
		mWorkoutWrapper.sportTypeId = mRouteWrapper.sportTypeId;
		mWorkoutWrapper.likeCount = mRouteWrapper.likeCount;
		mWorkoutWrapper.commentCount = mRouteWrapper.commentCount;
		mWorkoutWrapper.isLike = mRouteWrapper.isLike;
		m_nCommentCount = mWorkoutWrapper.commentCount;
	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	@Override
	public void onResult(String strResult) {
		// A reply goes to FeedDTO while m_bLikeperson is set; otherwise it goes to the workout or
		// route parser chosen by m_bSelWorkout.
		try {

			if (m_bSelWorkout) {
				if (m_bLikeperson) {
					FeedDTO(strResult);
				} else {
					WorkoutsDTO(strResult);
				}
			} else {
				if (m_bLikeperson) {
					FeedDTO(strResult);
				} else {
					RoutesDTO(strResult);
				}
			}

		} catch (JSONException e) {
			// A malformed reply is only logged; no state changes and no redraw is posted.
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"onResult parse error: " + e.getMessage(), Util.LogBlue, false);
		}
	}

	private void WorkoutsDTO(String strResult) throws JSONException {
		mWorkoutsDTO.parseJson(strResult);
		// Only mode 4 replies are acted on. If the code is not RET_OK the existing wrapper is
		// kept, but the GPX and feeds queries still go out.
		if (mWorkoutsDTO.getCurrentMode() == 4) {
			if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) {
				mWorkoutWrapper = mWorkoutsDTO.getWorkoutWrapper();
			}
			// Hands the shared track list to the DTO before the GPX query, so showData reads the
			// same list.
			mWorkoutsDTO.setTrackPointsLinkedList(mReedTrackList);
			mWorkoutsDTO.workoutsQueryGPX(m_strWorkoutGuid, false,
					MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
			// 查詢有幾喜歡
			m_bLikeperson = true;
			mFeedsDTO.feedsQueryByFeedType(getFeedType(), m_strWorkoutGuid,
					false, MySportActivity.m_strSessionId, "");
			// The redraw is posted right after the queries are issued.
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_DATA);
		}
	}

	private void RoutesDTO(String strResult) throws JSONException {
		mRoutesDTO.parseJson(strResult, "");
		// Only mode 1 route replies are acted on; on RET_OK the route fields are copied into
		// mWorkoutWrapper by setWourkout.
		if (mRoutesDTO.getCurrentMode() == 1) {
			if (mRoutesDTO.getReturnCode().equals("RET_OK")) {
				mRouteWrapper = mRoutesDTO.getRouteWrapper();
				setWourkout();
			}
			// Requests GPX points into the shared track list and the route's smartsigns, then
			// queries the feed and posts a redraw.
			mRoutesDTO.setTrackPointsLinkedList(mReedTrackList);
			mRoutesDTO.routeDataQueryGPX(m_strWorkoutGuid, false,
					MySportActivity.m_strSessionId, "");
			mRoutesDTO.routeDataQuerySmartsign(m_strWorkoutGuid, false,
					MySportActivity.m_strSessionId, "");

			// 查詢有幾喜歡
			m_bLikeperson = true;
			mFeedsDTO.feedsQueryByFeedType(getFeedType(), m_strWorkoutGuid,
					false, MySportActivity.m_strSessionId, "");
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_DATA);
		}
	}

	private void FeedDTO(String strResult) throws JSONException {
		mFeedsDTO.parseJson(strResult, "");
		if (mFeedsDTO.getReturnCode().equals("RET_OK")) {
			// A mode 3 reply supplies the feed id, and a mode 1 reply confirms the like update and
			// refreshes the icon. A reply without RET_OK leaves m_bLikeperson set.
			if (mFeedsDTO.getCurrentMode() == 3) {
				m_lFeedId = mFeedsDTO.getFeedId();
				m_bLikeperson = false;
			} else if (mFeedsDTO.getCurrentMode() == 1) {
				m_bLikeperson = false;
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LIKE);
			}

		}
	}

	/**
	 * Loads the article's track and smartsigns for mode 9, showing a wait dialog while the request
	 * runs.
	 */
	private class ArticleMapInfoCallback implements
			AsyncHttpResponseInterface {

		public ArticleMapInfoCallback() {

		}

		private void getArticleMapInfo() {
			ShowMessageBFO.startWait(SportWorkoutMapActivity.this,
					getString(R.string.dialog_loading), false);
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"ArticleMapInfoCallback-getArticleMapInfo()", Util.LogBlue, false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", m_strWorkoutGuid);
			// Posts the guid as "articleId"; this object receives the success, failure and
			// complete callbacks.
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!qryArticleMapInfo", params, this);
		}

		@Override
		public void onSuccess(String response) {
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(response)
						.nextValue();
				// "ss" holds one array per smartsign: id, latitude, longitude and name, all read
				// as strings and parsed.
				if (jsonObj.has("ss")) {
					JSONArray data = jsonObj.getJSONArray("ss");
					// An empty array keeps the current list; a non-empty one replaces it.
					if (data.length() > 0) {
						mSmartsignList.clear();
						for (int i = 0; i < data.length(); ++i) {
							SmartsignWrapper smartsignWrapper = new SmartsignWrapper();
							JSONArray smartsign = data
									.getJSONArray(i);
							smartsignWrapper.smartsignId = Integer
									.valueOf(smartsign.getString(0));
							smartsignWrapper.lat = Double.valueOf(smartsign
									.getString(1));
							smartsignWrapper.lng = Double.valueOf(smartsign
									.getString(2));
							smartsignWrapper.stringName = smartsign.getString(3);
							mSmartsignList.add(smartsignWrapper);
						}
					}
				}

				// "gpx" holds one [latitude, longitude] pair of numbers per point; a non-empty
				// array replaces the shared track list.
				if (jsonObj.has("gpx")) {
					JSONArray articleList = jsonObj.getJSONArray("gpx");
					if (articleList.length() > 0) {
						mReedTrackList.clear();
						for (int i = 0; i < articleList.length(); ++i) {

							JSONArray trackPoint = articleList
									.getJSONArray(i);
							TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
							trackPointsWrapper.lat = trackPoint.getDouble(0);
							trackPointsWrapper.lng = trackPoint.getDouble(1);
							mReedTrackList.add(trackPointsWrapper);
						}
					}

				}

				// A redraw is posted even when neither key is present.
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_DATA);

			} catch (JSONException ex) {
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
						"ArticleMapInfoCallback parse error: " + ex.getMessage(),
						Util.LogBlue, false);
			}
		}

		@Override
		public void onFailure(String response) {
		}

		@Override
		public void onComplete() {
			// Closes the wait dialog opened in getArticleMapInfo.
			ShowMessageBFO.endWait();
		}

	}
}
