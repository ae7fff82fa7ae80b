/*
 * Shows a swipeable set of articles handed over in the starting intent, under a title bar with
 * back, like, bookmark and share buttons and a three-tab strip. The strip swaps one child of the
 * pager container between the article pager, a summary view (shown only for the B1001/R category
 * pair) and a comment layout. The three views report user events back through three
 * ArticleInterface callbacks. Like and bookmark requests go through two callback objects that
 * allow one request at a time, update static state in ArticleCategoriesActivity and broadcast the
 * change. Sharing to Facebook or Twitter may detour through a login activity and resume in
 * onActivityResult, and analytics events are sent throughout. Startup runs onCreate, then
 * findView, init, loadArticleDataSuccess and finally the article tab.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.ArticleCommentRelativeLayout;
import com.ixvinix.mhealth.ArticleFragment;
import com.ixvinix.mhealth.ArticleSummaryFragment;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.ArticleInterface;
import com.ixvinix.mhealth.bfo.FBBaseDialogListener;
import com.ixvinix.mhealth.bfo.FBUtility;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.ArticleDTO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity behind the article screen. It implements HttpRequestInterfaceBFO so that
 * onResult(String) receives the Twitter share response started in doTwitterShare.
 */
@SuppressLint("HandlerLeak")
public class ArticleActivity extends FragmentActivity implements HttpRequestInterfaceBFO {
	/**
	 * When true, onDestroy asks the article view to clear all of its web views. The field is
	 * public static and not final, so other code can turn the clearing off.
	 */
	public static boolean DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR = true;
	/**
	 * Caller types arrive in the "article_caller_type" intent extra. They decide how back and
	 * close behave, which result extras are set and which analytics label is used.
	 */
	public static String DEF_CALLER_TYPE_ARTICLE_CATEGORY = "Article_Category";
	public static String DEF_CALLER_TYPE_ARTICLE_LIST = "Article_List";
	public static String DEF_CALLER_TYPE_ARTICLE_FILTER = "Article_Filter";
	public static String DEF_CALLER_TYPE_ARTICLE_SEARCH = "Article_Search";
	public static String DEF_CALLER_TYPE_FEED = "FeedFragment";
	public static int REQUEST_CODE = 1000;
	/**
	 * Result extras. BOOKMARK_CHANGED is "Y" after any successful bookmark change, CLOSE is "Y" or
	 * "N", and CHANGE_REFLASH carries mIntChangeReflash.
	 */
	public static String RESULT_KEY_BOOKMARK_CHANGED = "bokmark_changed";
	public static String RESULT_KEY_CLOSE = "close";
	public static String RESULT_KEY_CHANGE_REFLASH = "change_reflash";
	/**
	 * Stays at the category type when the intent carries no caller type, because init only
	 * overwrites it for a non-null extra.
	 */
	private String mStrCallerType = DEF_CALLER_TYPE_ARTICLE_CATEGORY;
	/**
	 * Set to true by the like button and by the comment layout's like callback, even when no
	 * request is sent. It is returned to the caller under RESULT_KEY_CHANGE_REFLASH.
	 */
	private boolean mIntChangeReflash = false;
	private Context mContext;

	private Tracker m_Tracker;
	/**
	 * The device id is sent as the analytics label for like and bookmark events.
	 */
	private String m_deviceID;

	// 未登入使用

	public final int DEF_ARTICLE_NOT_LOGIN_LIKE = 0;
	public final int DEF_ARTICLE_NOT_LOGIN_ADD_BOOK = 1;
	public final int DEF_ARTICLE_NOT_LOGIN_COMMENT = 2;
	/**
	 * -1 matches none of the codes, so the confirm button's switch falls to default and sends no
	 * reason event. The value is never reset after use, so a later prompt without a new code
	 * reports the previous reason.
	 */
	public int mIntGANotLogin = -1;

	private ImageView backBtn,bookmarkBtn, likeBtn, shareBtn;
	private TextView txtTitleBar;
	private LinearLayout backLayout;
	private AlertDialogUtils shareDialog = null;
	/**
	 * articleData is the article currently shown. It is replaced from the pager on every page
	 * change and article load.
	 */
	private ArticleWrapper articleData = new ArticleWrapper();
	/**
	 * Snapshot of articleData taken when a like is triggered. LikeCallback builds its request and
	 * applies the result to this snapshot, so the outcome lands on the tapped article even if the
	 * pager moves on.
	 */
	private ArticleWrapper articlePreData = new ArticleWrapper();
	private ArticleDTO articleDTO;
	// Button
	private Button btnCancelDialog;
	// New Layout
	LinearLayout layoutShareFacebook, layoutShareTwitter, layoutBrowser,
			layoutCopyLink;

	/**
	 * mVerticalWidth is the shorter screen side, so tab widths are computed from the portrait
	 * width in either orientation.
	 */
	private int mWidth, mHeight,mVerticalWidth;
	private float mDensity;
	private RelativeLayout mRlTabPager, mRlTabTitle;
	private UiLifecycleHelper uiHelper;

	/**
	 * Next id handed to a tab TextView. init increments it per tab so that each tab has a distinct
	 * id for the RIGHT_OF layout rules and for lookup in ocl.
	 */
	private int mBaseResId = 4096;

	/**
	 * Tab indices. They match positions in mTvHostTitle and the cases in onTabChanged.
	 */
	private final int DEF_ARTICLE_WEBVIEW = 0;
	private final int DEF_ARTICLE_SUMMARY = 1;
	private final int DEF_ARTICLE_COMMENT = 2;
	/**
	 * Last index passed to onTabChanged. Back handling reads it to decide whether to return to the
	 * article tab.
	 */
	private int mIntCurrentTab = 0;
	private AsyncHttpClient asyncHttpClient;

	private ArticleFragment mArticleFragment = null;
	private ArticleSummaryFragment mArticleSummaryFragment = null;
	private ArticleCommentRelativeLayout mArticleCommentRelativeLayout = null;

	private LikeCallback likeCallback = new LikeCallback();
	private BookmarkCallback bookmarkCallback = new BookmarkCallback();
	// Host title
	private TextView[] mTvHostTitle = null;
	/**
	 * Labels for the three tab views, in tab-index order.
	 */
	private String[] mHostTitle = { "文章", "路線", "留言" };
	private LinearLayout m_TitleBarLayout;
	protected ArrayList<String> m_TitleList;

	/**
	 * True at the top level of the article list. It turns false when the article view opens a
	 * related article, when the activity was opened from the feed, and after the first back press.
	 * Back handling toggles it.
	 */
	protected boolean m_ShowRelatedArticleList = true;
	/**
	 * Set in onCreate from the screen size and later in onConfigurationChanged. While it is true
	 * the title and tab bars stay hidden.
	 */
	private boolean mOrienationLandscape = false;
	/**
	 * Position in mlistArticle passed to the article view. Page changes update it only at the top
	 * level, so returning from a related article restores the list position.
	 */
	private int mIntArticlePosition = 0;
	private ArrayList<ArticleWrapper> mlistArticle = null;

	// Twitter
	private final int REQ_SHARE_TWITTER = 2;

	public static final String ARTICLE_VISITOR_REG = "article";
	protected static final int REQ_VISITOR_REGISTER = 0;
	/**
	 * Message codes for mMessageHandler, used to report the outcome of a Twitter share.
	 */
	protected int TWITTER_SHARE_OK = 0;
	private static final int REQ_SHARE_FB = 1;
	protected int TWITTER_SHARE_FAIL = 1;
	/**
	 * Callbacks from the article view. They keep the title bar, like and bookmark icons, summary
	 * tab and view tracking in step with the page being shown.
	 */
	ArticleInterface mInterfaceArticleFragment = new ArticleInterface() {
		// Y positions saved at touch down and touch up, used to tell a swipe up from a swipe down.
		private float onTouchDownY = 0;
		private float onTouchUPY = 0;

		@Override
		public void changeArticleID(String strArticleID) {

		}

		@Override
		public void changeWebViewLevel() {
			// The article view has moved to a related article, so the back button turns into a
			// cancel icon and the next back returns to the list.
			m_ShowRelatedArticleList = false;
			backBtn.setBackgroundResource(R.drawable.titlebar_cancel);
		}

		@Override
		public void changePosition(int intPosition) {
			// Re-reads the current article from the pager instead of indexing mlistArticle by
			// intPosition. A null result skips all updates.
			articleData = mArticleFragment.getNowArticleWrapperOfViewPager();
			if (articleData != null) {
				// The summary tab is offered only in portrait and only for the B1001/R category
				// pair. Otherwise it is hidden.
				if (!mOrienationLandscape && (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R"))) {
					articleSummaryShowHide(View.VISIBLE);
				} else {
					articleSummaryShowHide(View.GONE);
				}

				// Only top-level positions are remembered, so browsing related articles does not
				// move the saved list position.
				if (m_ShowRelatedArticleList) {
					mIntArticlePosition = intPosition;
				}

				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}

				// Records a view on the server only for articles not yet viewed. The null callback
				// means the response is ignored.
				if (articleData.getIsView() == 0) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("articleId", articleData.getId());
					params.put("appSystem", "A");
					params.put("viewerIp", "");
					asyncHttpClient.httpPost(URLLocation.SERVICE_URL
							+ "articles!addArticleViewHistory", params,
							MySportActivity.m_strSessionId, null);
				 }

				// Tells listeners of "ArticleBrocastLikeView" that this article id was viewed.
				Intent broadCastArticleIntent = new Intent("ArticleBrocastLikeView");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeView");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeArticleId", articleData.getId());
				sendBroadcast(broadCastArticleIntent);
			}
		}

		@Override
		public void onButtonLikeChangeListener() {

		}

		@Override
		public void changeTitle(String strTitle) {
				// The bars are shown again only in portrait. The title text is chosen by the list
				// level, and strTitle does not affect it.
				if (!mOrienationLandscape) {
					showTopView();
				}

				if (txtTitleBar != null) {
					if (!m_ShowRelatedArticleList) {
						txtTitleBar.setText("相關文章");
					} else {
						txtTitleBar.setText("文章內容");
					}
				}
		}

		@Override
		public void finish() {
			ArticleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_COMMENT;
			ArticleActivity.this.visitorDialog();
		}

		@Override
		public void onScrollChangedArticleWebViewPager(int l, int t, int oldl,
				int oldt) {
		}

		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow,
				int oh) {

		}

		@Override
		public void setBookmark(boolean bAddBookmark) {
			// Either request is skipped while an earlier bookmark request is still in flight (see
			// BookmarkCallback.loading).
			if (bAddBookmark) {
				if (bookmarkCallback != null) {
					bookmarkCallback.addBookmark();
				}
			} else {
				if (bookmarkCallback != null) {
					bookmarkCallback.removeBookmark();
				}
			}

		}

		@Override
		public void setLike(boolean bLike) {
			// Sets the like icon from bLike, then refreshes the bookmark icon from the shared
			// bookmark state for the current article.
			if (bLike) {
				likeBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_like_on));
			} else {
				likeBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_like));
			}

			if (ArticleCategoriesActivity.isBookmark(articleData.getId())) {
				bookmarkBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_bookmark_on));
			} else {
				bookmarkBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_bookmark));
			}
		}

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
            // Compares the Y of touch down and touch up. For example, down at 500 and up at 460
            // gives scrollY 40, which is above 30 and hides the bars. Up at 540 gives -40, which
            // shows them again in portrait. Moves within 30 px leave the bars unchanged.
            int iAction = event.getAction();
			if (iAction == MotionEvent.ACTION_DOWN) {
				onTouchDownY = event.getY();
			} else {
				if (iAction == MotionEvent.ACTION_UP) {
					onTouchUPY = event.getY();
					float scrollY = onTouchDownY - onTouchUPY;
					if (scrollY > 30) {
						hideTopView();
					} else {
						if (scrollY < -30) {
							if (!mOrienationLandscape) {
								showTopView();
							}
						}
					}
				}
			}
			// Returning false leaves the touch unconsumed, so the view still scrolls.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {
			// The like icon comes from the shared likeArticleIds map. An article missing from the
			// map, or a null current article, shows the unliked icon.
			articleData = mArticleFragment.getNowArticleWrapperOfViewPager();
			// Like
			if (articleData != null && ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()) != null) {
				boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()).booleanValue();
				if (bLike) {
					likeBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.titlebar_like_on));
				} else {
					likeBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.titlebar_like));
				}
			} else {
				likeBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_like));
			}
			// Bookmark
			if (articleData != null && ArticleCategoriesActivity.isBookmark(articleData.getId())) {
				bookmarkBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_bookmark_on));
			} else {
				bookmarkBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_bookmark));
			}

			// For feed callers the summary tab is re-evaluated here, using the category only and
			// not the orientation.
			if (mStrCallerType.equals(DEF_CALLER_TYPE_FEED) && articleData != null) {
				if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
					articleSummaryShowHide(View.VISIBLE);
				} else {
					articleSummaryShowHide(View.GONE);
				}
			}
		}

		@Override
		public void setProgressChange(WebView view, int progress) {
			// The window progress bar runs from 0 to 10000, so a page progress of 0 to 100 is
			// scaled by 100. For example, 45 becomes 4500.
			ArticleActivity.this.setProgress(progress * 100);
		}
	};
	/**
	 * Callbacks from the summary view. Only finish and visitorDialog act.
	 */
	ArticleInterface mInterfaceArticleSummaryFragment = new ArticleInterface() {

		@Override
		public void changeArticleID(String strArticleID) {

		}

		@Override
		public void changeWebViewLevel() {

		}

		@Override
		public void changePosition(int intPosition) {

		}

		@Override
		public void onButtonLikeChangeListener() {

		}

		@Override
		public void changeTitle(String strTitle) {

		}

		@Override
		public void finish() {
			// For list, filter, search and feed callers, closing from the summary returns CLOSE =
			// "Y". A category caller gets no result set here.
			if (mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_LIST)
					|| mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_FILTER)
					|| mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_SEARCH)
					|| mStrCallerType.equals(DEF_CALLER_TYPE_FEED)) {
				Intent intent = new Intent();
				intent.putExtra(RESULT_KEY_CLOSE, "Y");
				ArticleActivity.this.setResult(RESULT_OK, intent);
			}
			ArticleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			ArticleActivity.this.visitorDialog();
		}

		@Override
		public void onScrollChangedArticleWebViewPager(int l, int t, int oldl,
				int oldt) {

		}

		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow,
				int oh) {

		}

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}

		@Override
		public void setBookmark(boolean b) {

		}

		@Override
		public void setLike(boolean b) {

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {

		}

		@Override
		public void setProgressChange(WebView view, int progress) {

		}
	};
	/**
	 * Callbacks from the comment layout. They let it toggle the like and ask for login.
	 */
	ArticleInterface mInterfaceArticleCommentFragment = new ArticleInterface() {

		@Override
		public void changeArticleID(String strArticleID) {

		}

		@Override
		public void changeWebViewLevel() {

		}

		@Override
		public void changePosition(int intPosition) {

		}
		@Override
		public void onButtonLikeChangeListener() {
			// Marks the result as changed and snapshots the current article before the request,
			// because LikeCallback works on articlePreData.
			mIntChangeReflash = true;
			articlePreData = articleData;
			// An article with a true entry in likeArticleIds is unliked. A false entry or no entry
			// leads to a like. With a null current article nothing happens.
			if (articleData != null && ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()) != null) {
				boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()).booleanValue();
				if (bLike) {
					likeCallback.removeLike(articleData.getId());
				} else {
					likeCallback.addLike(articleData.getId());
				}
			} else if (articleData != null) {
				likeCallback.addLike(articleData.getId());
			}
		}

		@Override
		public void changeTitle(String strTitle) {

		}

		@Override
		public void finish() {
			ArticleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_COMMENT;
			ArticleActivity.this.visitorDialog();
		}

		@Override
		public synchronized void onScrollChangedArticleWebViewPager(int l, int t,
				int oldl, int oldt) {
		}

		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow,
				int oh) {

		}

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}

		@Override
		public void setBookmark(boolean b) {

		}

		@Override
		public void setLike(boolean b) {

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {

		}

		@Override
		public void setProgressChange(WebView view, int progress) {

		}
	};
	/**
	 * requestFeature must come before setContentView, so the progress bar is requested first. The
	 * Facebook helper is created here and receives each later lifecycle call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		// Marks the user as logged in, which requires a non-empty session id and a login mode
		// other than -1. The like and bookmark handlers use this flag once to send a "logged in
		// after prompt" event, then clear it.
		if (!MySportActivity.m_strSessionId.equals("")
				&& LoginNewActivity.m_nLoginMode != -1) {
			AppGlobalVariable.m_NotLoginToLoginFlag = true;
		} else {
			AppGlobalVariable.m_NotLoginToLoginFlag = false;
		}

		// Get screen width and height
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;

		// A wider-than-tall screen starts in landscape. For example, 1920x1080 sets landscape and
		// a vertical width of 1080, while 1080x1920 gives 1080 in portrait.
		if (mWidth > mHeight) {
			mOrienationLandscape = true;
			mVerticalWidth = mHeight;
		} else {
			mVerticalWidth = mWidth;
		}

		setContentView(R.layout.article);
		TelephonyManager tm = (TelephonyManager) this.getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);
		// Device id read from TelephonyManager, used later only as an analytics label.
		m_deviceID = tm.getDeviceId();
		m_Tracker = Utils.GAEasyTracker(this);
		m_Tracker.setSampleRate(100);

		// findView must run before init, because init writes to the tab strip, back button and
		// title views that findView looks up.
		findView();
		init();
		addListener();
		mContext = this;

		// A missing network only shows a toast. The screen still loads from the articles passed in
		// the intent.
		if (!BaseDTO.isInternetConnected(mContext, false)) {
			Toast.makeText(mContext, getString(R.string.err_no_network),
					Toast.LENGTH_SHORT).show();
		}
		// Sends one click event per category pair (A1001/P, B1001/R, C1001/A). Other categories
		// send nothing.
		if (articleData.getCategoryId().equals("A1001")
				|| articleData.getCategoryId().equals("P")) {
			sendEvent("文章點擊數", "運動設備", "運動設備-文章ID:" + articleData.getId(), 0L);
		} else if (articleData.getCategoryId().equals("B1001")
				|| articleData.getCategoryId().equals("R")) {
			sendEvent("文章點擊數", "精選路線", "精選路線-文章ID:" + articleData.getId(), 0L);
		} else if (articleData.getCategoryId().equals("C1001")
				|| articleData.getCategoryId().equals("A")) {
			sendEvent("文章點擊數", "運動週邊", "運動週邊-文章ID:" + articleData.getId(), 0L);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the article web views before the Facebook helper and the activity are torn
		// down.
		if (DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR && this.mArticleFragment != null) {
			this.mArticleFragment.clearAllWebView();
		}

		uiHelper.onDestroy();
		super.onDestroy();
	}

	/**
	 * Builds one analytics event hit from category, action, label and value and sends it through
	 * m_Tracker.
	 */
	private void sendEvent(String strCategory, String strAction,
			String strLabel, Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(strCategory)
				.setAction(strAction).setLabel(strLabel).setValue(value).build());
	}

	/**
	 * Binds the title bar, tab strip and pager container views from R.layout.article.
	 */
	private void findView() {
		mRlTabPager = (RelativeLayout) findViewById(R.id.pager);
		mRlTabTitle = (RelativeLayout) findViewById(R.id.RelativeLayout_tabs);
		backLayout = (LinearLayout) findViewById(R.id.linearLayout_back);
		txtTitleBar = (TextView) findViewById(R.id.textView_title);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		likeBtn = (ImageView) findViewById(R.id.like_btn);
		shareBtn = (ImageView) findViewById(R.id.share_btn);
		bookmarkBtn = (ImageView) findViewById(R.id.bookmark_btn);
		m_TitleBarLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
	}

	/**
	 * Creates helpers lazily, builds the tab strip, reads the intent, picks the starting article,
	 * sends analytics and view tracking, fills the title list and hands off to
	 * loadArticleDataSuccess.
	 */
	private void init() {
		if (mlistArticle == null) {
			this.mlistArticle = new ArrayList<ArticleWrapper>();
		}

		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		if (m_TitleList == null) {
			m_TitleList = new ArrayList<String>();
		}

		
		// Builds three tabs, each a third of mVerticalWidth wide and 45 dp tall, with a 1 dp gap.
		// For example, width 1080 at density 3 gives 360x135 px tabs, 45 px text and a 3 px
		// margin. Each tab after the first is laid out RIGHT_OF the one before it.
		if (mTvHostTitle == null) {
			mTvHostTitle = new TextView[3];
		}
		RelativeLayout.LayoutParams rllpHostTitle;
		for (int i = 0; i < mTvHostTitle.length; i++) {
			mTvHostTitle[i] = new TextView(this);
			mTvHostTitle[i].setId(mBaseResId++);
			mTvHostTitle[i].setText(mHostTitle[i]);
			mTvHostTitle[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					15 * mDensity);
			mTvHostTitle[i].setTextColor(Color.WHITE);
			mTvHostTitle[i].setGravity(Gravity.CENTER);
			mTvHostTitle[i].setBackgroundColor(0xff303030);
			mTvHostTitle[i].setOnClickListener(ocl);

			rllpHostTitle = new RelativeLayout.LayoutParams(
					mVerticalWidth / 3, (int) (45 * mDensity));

			if (i > 0) {
				rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
						mTvHostTitle[i - 1].getId());
				rllpHostTitle.leftMargin = (int) (1 * mDensity);
			}
			mRlTabTitle.addView(mTvHostTitle[i], rllpHostTitle);
		}
		
		Intent intent = getIntent();
		mIntArticlePosition = intent.getIntExtra("position", 0);
        // The intent must carry "article_data_source" with an entry at "position" (default 0).
        // Otherwise the get below fails.
        mlistArticle = (java.util.ArrayList<ArticleWrapper>) intent.getSerializableExtra("article_data_source");
        String strCallerType = intent.getStringExtra("article_caller_type");

		// A feed caller hides the back arrow, shows a different title and starts below the top
		// level, so the first back press restores the list instead of closing.
		if (strCallerType != null && strCallerType.equals(DEF_CALLER_TYPE_FEED)) {
			backBtn.setVisibility(View.GONE);
			txtTitleBar.setText("關閉");
			m_ShowRelatedArticleList = false;
			mStrCallerType = DEF_CALLER_TYPE_FEED;
		} else if (strCallerType != null) {
			backBtn.setVisibility(View.VISIBLE);
			txtTitleBar.setText("文章內容");
			mStrCallerType = strCallerType;
			
		}
		articleData = mlistArticle.get(mIntArticlePosition);

		// Category label and article label for the read-count event. They stay empty for
		// categories outside the three pairs.
		String strFromCategory = "";
		String strArticleID = "";
		if(articleData.getCategoryId().equals("A1001")
				|| articleData.getCategoryId().equals("P")){
			strFromCategory = "運動設備文章點閱數";
			strArticleID = "運動設備"+"-文章ID:"+articleData.getId();
		}else if(articleData.getCategoryId().equals("B1001")
				|| articleData.getCategoryId().equals("R")){
			strFromCategory = "精選路線文章點閱數";
			strArticleID = "精選路線"+"-文章ID:"+articleData.getId();
		}else if(articleData.getCategoryId().equals("C1001")
				|| articleData.getCategoryId().equals("A")){
			strFromCategory = "運動週邊文章點閱數";
			strArticleID = "運動週邊"+"-文章ID:"+articleData.getId();
		}
		
		// Maps the caller type to the source label. The event goes out only when category, source
		// and id labels are all non-empty.
		String strFromType = "";
		if(mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_CATEGORY)){
			strFromType = "從首頁";
		}else if(mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_LIST)){
			strFromType = "從文章列表頁";
		}else if(mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_FILTER)){
			strFromType = "從篩選結果頁";
		}else if(mStrCallerType.equals(DEF_CALLER_TYPE_ARTICLE_SEARCH)){
			strFromType = "從搜尋結果頁";
		}else if(mStrCallerType.equals(DEF_CALLER_TYPE_FEED)){
			strFromType = "從動態消息";
		}
		if(!strFromCategory.equals("") && !strFromType.equals("") && !strArticleID.equals("")){
			sendEvent(strFromCategory, strFromType, strArticleID, 0L);
		}
		
        // Same view-history post and view broadcast as in changePosition, here for the starting
        // article.
        if (this.articleData.getIsView() == 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", this.articleData.getId());
			params.put("appSystem", "A");
			params.put("viewerIp", "");
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!addArticleViewHistory", params,
					MySportActivity.m_strSessionId, null);
		}
		
		Intent broadCastArticleIntent = new Intent("ArticleBrocastLikeView");
		broadCastArticleIntent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeView");
		broadCastArticleIntent.putExtra("ArticleBrocastLikeArticleId", articleData.getId());
		sendBroadcast(broadCastArticleIntent);
		
		// Collects the title of each article, in list order.
		for (int i = 0; i < mlistArticle.size(); i++) {
			m_TitleList.add(mlistArticle.get(i).getTitle());
		}
		
		this.loadArticleDataSuccess();
	}

	/**
	 * Creates the article view, summary view and comment layout once, wires each to its own
	 * callback, then sets the bookmark icon, read marker, summary tab visibility and bars, and
	 * opens the article tab.
	 */
	private void loadArticleDataSuccess() {
		if (mArticleFragment == null) {
			mArticleFragment = new ArticleFragment(ArticleActivity.this);
		}

		mArticleFragment.setArticleInterface(mInterfaceArticleFragment);
		// The article view receives the whole list, the start position and whether it is at the
		// top level.
		mArticleFragment.setArticleData(mIntArticlePosition,
				mlistArticle, m_ShowRelatedArticleList);

		if (mArticleSummaryFragment == null) {
			mArticleSummaryFragment = new ArticleSummaryFragment(
					ArticleActivity.this);
		}

		mArticleSummaryFragment
				.setArticleInterface(mInterfaceArticleSummaryFragment);
		if (mArticleCommentRelativeLayout == null) {
			mArticleCommentRelativeLayout = new ArticleCommentRelativeLayout(ArticleActivity.this);
		}

		mArticleCommentRelativeLayout
				.setArticleInterface(mInterfaceArticleCommentFragment);
		
		// Only switches the icon on. The layout's default icon stands for "not bookmarked".
		if (ArticleCategoriesActivity.isBookmark(articleData.getId())) {
			bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
		}

		// Marks the article as read in the shared list, without duplicates. A null list skips the
		// step.
		if (ArticleCategoriesActivity.readedArticleIds != null && ArticleCategoriesActivity.readedArticleIds.contains(articleData.getId()) == false) {
			ArticleCategoriesActivity.readedArticleIds.add(articleData.getId());
		}
		
		// The summary tab stays visible only for B1001/R. Every other category hides it.
		if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
		} else {
			articleSummaryShowHide(View.GONE);
		}
		
		if (mOrienationLandscape) {
			hideTopView();
		}
		
		onTabChanged(DEF_ARTICLE_WEBVIEW);
	}

	/**
	 * Resizes the tabs for two or three visible columns and shows or hides the middle one. Visible
	 * gives thirds, so 1080 becomes 360 per tab. Any other value gives halves, 540 per tab.
	 */
	private void articleSummaryShowHide(int iVisible) {
		if (mTvHostTitle != null) {
			if (iVisible == View.VISIBLE) {
				RelativeLayout.LayoutParams rllpHostTitle;
				for (int i = 0; i < mTvHostTitle.length; i++) {
					rllpHostTitle = new RelativeLayout.LayoutParams(
							mVerticalWidth / 3,
							(int) (45 * mDensity));

					if (i > 0) {
						rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
								mTvHostTitle[i - 1].getId());
						rllpHostTitle.leftMargin = (int) (1 * mDensity);
					}

					mTvHostTitle[i].setLayoutParams(rllpHostTitle);
				}
			} else {
				RelativeLayout.LayoutParams rllpHostTitle;
				for (int i = 0; i < mTvHostTitle.length; i++) {
					rllpHostTitle = new RelativeLayout.LayoutParams(
							mVerticalWidth / 2,
							(int) (45 * mDensity));

					if (i > 0) {
						rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
								mTvHostTitle[i - 1].getId());
						rllpHostTitle.leftMargin = (int) (1 * mDensity);
					}

					mTvHostTitle[i].setLayoutParams(rllpHostTitle);
				}
			}
			
			// Only the middle (summary) tab is toggled. The first and third tabs are always shown.
			mTvHostTitle[1].setVisibility(iVisible);
		}
	}

	/**
	 * Resets all tab colors, highlights the chosen one and replaces the pager container's single
	 * child with the matching view. The article tab follows the sensor orientation, and the other
	 * tabs lock it.
	 */
	private void onTabChanged(int intPosition) {
		for (int i = 0; i < mTvHostTitle.length; i++) {
			mTvHostTitle[i].setBackgroundColor(0xff303030);
		}
		
        mIntCurrentTab = intPosition;
        switch (intPosition) {
		case DEF_ARTICLE_WEBVIEW: {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			mRlTabPager.removeAllViews();
			mTvHostTitle[0].setBackgroundColor(0xff32728b);
			mRlTabPager.addView(mArticleFragment);
			if (mArticleSummaryFragment != null) {
				mArticleSummaryFragment.setClear();
			}
			}
			break;
		case DEF_ARTICLE_SUMMARY: {
			// When the current category has no summary, the summary index shows the comment layout
			// instead, with the comment tab highlighted.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
				mRlTabPager.removeAllViews();
				mTvHostTitle[1].setBackgroundColor(0xff32728b);
				ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
				if (bundleArticleWrapper != null) {
					// The summary view gets the current page's article extras, so it always
					// follows the page the user is on.
					mArticleSummaryFragment.setArticleBundle(bundleArticleWrapper.getArticleData().getExtras());
				}
				mRlTabPager.addView(mArticleSummaryFragment);
			} else {
				mRlTabPager.removeAllViews();
				ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
				if (bundleArticleWrapper != null) {
					Bundle bundle = bundleArticleWrapper.getArticleData().getExtras();
					if (bundle != null) {
						// A null extras bundle leaves the comment layout with its previous article
						// data.
						mArticleCommentRelativeLayout.setArticleData(bundle);
					}
				}
				mTvHostTitle[2].setBackgroundColor(0xff32728b);
				mRlTabPager.addView(mArticleCommentRelativeLayout);	
			}
			}
			break;
		case DEF_ARTICLE_COMMENT: {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

				mRlTabPager.removeAllViews();
				ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
				if (bundleArticleWrapper != null) {
					Bundle bundle = bundleArticleWrapper.getArticleData().getExtras();
					if (bundle != null) {
						mArticleCommentRelativeLayout.setArticleData(bundle);
					}
				}
				mTvHostTitle[2].setBackgroundColor(0xff32728b);
				mRlTabPager.addView(mArticleCommentRelativeLayout);	
				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}
			}
			break;
		}
	}

	private void loadArticleFailure() {
	}

	/**
	 * Add listener to listen click event and etc.
	 */
	private void addListener() {
		// The arrow image is made non-clickable, so taps fall through to the surrounding layout,
		// which holds the handler.
		backBtn.setClickable(false);
		// At the top level, back returns CLOSE = "N" with the refresh flag and finishes. Below it,
		// back restores the list at mIntArticlePosition, returns to the article tab, shows the
		// bars in portrait and restores the arrow and title.
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mStrCallerType.equals(DEF_CALLER_TYPE_FEED)) {
					ArticleActivity.this.finish();
				}

				if (m_ShowRelatedArticleList) {
					m_ShowRelatedArticleList = false;
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY_CLOSE, "N");
					intent.putExtra(RESULT_KEY_CHANGE_REFLASH, mIntChangeReflash);
					// The refresh flag tells the caller whether a like was tapped here.
					setResult(RESULT_OK, intent);
					ArticleActivity.this.finish();
				} else {
					m_ShowRelatedArticleList = true;
					if (mArticleFragment != null) {
						mArticleFragment.setArticleData(mIntArticlePosition, mlistArticle, m_ShowRelatedArticleList);
					}
					if (mIntCurrentTab != DEF_ARTICLE_WEBVIEW) {
						onTabChanged(DEF_ARTICLE_WEBVIEW);
					}

					if (!mOrienationLandscape) {
						showTopView();
					}
					
					backBtn.setBackgroundResource(R.drawable.back_arrow);
					txtTitleBar.setText("文章內容");
				}
			}
		});

		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareDialog();
			}
		});

		// Checks the network first, then login (otherwise the prompt opens with the bookmark
		// reason). It flips the icon before the request, and a failed request leaves the flipped
		// icon until the next refresh.
		bookmarkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!BaseDTO.isInternetConnected(mContext, false)) {
					ShowMessageBFO.showToastMessage(mContext, getString(R.string.article_no_network));
					ShowMessageBFO.endWait();
				} else {
					if (!MySportActivity.m_bLoginStatus) {
						mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_ADD_BOOK;
						visitorDialog();
					} else {
						if (AppGlobalVariable.m_NotLoginToLoginFlag) { 
							AppGlobalVariable.m_NotLoginToLoginFlag = false;
							sendEvent("推薦:未登入>登入", "點加入書籤>登入成功", "", 0L);
						}

						if (ArticleCategoriesActivity.isBookmark(articleData.getId())) {
							bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark));
							bookmarkCallback.removeBookmark();
						} else {
							bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
							bookmarkCallback.addBookmark();
						}
					}
				}
			}
		});

		// The snapshot and the refresh flag are set before the network and login checks, so a tap
		// that sends nothing still reports the result as changed.
		likeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				articlePreData = articleData;
				mIntChangeReflash = true;
				
				if (!BaseDTO.isInternetConnected(mContext, false)) {
					ShowMessageBFO.showToastMessage(mContext, getString(R.string.article_no_network));
					ShowMessageBFO.endWait();
				} else {
					if (!MySportActivity.m_bLoginStatus) {
						mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_LIKE;
						visitorDialog();
					} else {
						if (AppGlobalVariable.m_NotLoginToLoginFlag) { 
							AppGlobalVariable.m_NotLoginToLoginFlag = false;
							sendEvent("推薦:未登入>登入", "點讚>登入成功", "", 0L);
						}

						// The icon flips at once from the shared like map, with no entry counting
						// as not liked. processDone sets it again when the server answers.
						if (ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()) != null) {
							boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()).booleanValue();
							if (bLike) {
								likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like));
								likeCallback.removeLike(articlePreData.getId());
							} else {
								likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
								likeCallback.addLike(articlePreData.getId());
							}
						} else {
							likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
							likeCallback.addLike(articlePreData.getId());
						}
					}
				}
			}
		});
	}

	/**
	 * Maps a tab view's generated id back to its tab index.
	 */
	private OnClickListener ocl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int iId = v.getId();
			if (iId == mTvHostTitle[0].getId()) {
				onTabChanged(DEF_ARTICLE_WEBVIEW);
			} else if (iId == mTvHostTitle[1].getId()) {
				onTabChanged(DEF_ARTICLE_SUMMARY);
			}  else if (iId == mTvHostTitle[2].getId()) {
				onTabChanged(DEF_ARTICLE_COMMENT);
			}
		}
	};
	
	/**
	 * The share dialog is built and wired once, then reused on later taps. Offline taps only show
	 * a toast.
	 */
	private void shareDialog() {
		if (!BaseDTO.isInternetConnected(this, false)) {
			ShowMessageBFO.showToastMessage(this,	getString(R.string.article_no_network));
			ShowMessageBFO.endWait();
		} else {
			if (shareDialog == null) {
				shareDialog = new AlertDialogUtils(this, R.style.dialog);
				shareDialog.setContentView(R.layout.dialog_article_share);
				btnCancelDialog = (Button) shareDialog
						.findViewById(R.id.button_cancel_dailog);
				layoutShareFacebook = (LinearLayout) shareDialog
						.findViewById(R.id.layout_facebook);
				layoutShareTwitter = (LinearLayout) shareDialog
						.findViewById(R.id.layout_twitter);
				layoutBrowser = (LinearLayout) shareDialog
						.findViewById(R.id.layout_browser);
				layoutCopyLink = (LinearLayout) shareDialog
						.findViewById(R.id.layout_copylink);

				btnCancelDialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						shareDialog.dismiss();
					}
				});

				layoutShareFacebook.setOnClickListener(onShareFacebook);
				layoutShareTwitter.setOnClickListener(onShareTwitter);
				layoutBrowser.setOnClickListener(onOpenBrowser);
				layoutCopyLink.setOnClickListener(onCopyLink);
			}

			shareDialog.show();
		}
	}

	/*
	 * Share Facebook
	 */
	private OnClickListener onShareFacebook = new OnClickListener() {
		public void onClick(View arg0) {
			if (articleData.getCategoryId().equals("A1001")
					|| articleData.getCategoryId().equals("P")) {
				sendEvent("分享文章", "分享到Facebook", "運動設備-文章ID:" + articleData.getId(), 0L);
			} else if (articleData.getCategoryId().equals("B1001")
					|| articleData.getCategoryId().equals("R")) {
				sendEvent("分享文章", "分享到Facebook", "精選路線-文章ID:" + articleData.getId(), 0L);
			} else if (articleData.getCategoryId().equals("C1001")
					|| articleData.getCategoryId().equals("A")) {
				sendEvent("分享文章", "分享到Facebook", "運動週邊-文章ID:" + articleData.getId(), 0L);
			}
			
			if (BaseDTO.isInternetConnected(ArticleActivity.this, true)) {
				Session i_Session = Session.getActiveSession();
				if (i_Session != null && i_Session.isOpened()) {
					FacebookLoginActivity.mShareLogin = true;
					publishFeedDialog();
				} else {
					FBUtility.m_bIsLoginOut = false;
					doFBLogin();
				}
				shareDialog.dismiss();
			}
		}
	};

	/*
	 * Share Twitter
	 */
	private OnClickListener onShareTwitter = new OnClickListener() {
		public void onClick(View arg0) {
			if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
				sendEvent("分享文章", "分享到Twitter", "運動設備-文章ID:" + articleData.getId(), 0L);
			} else if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
				sendEvent("分享文章", "分享到Twitter", "精選路線-文章ID:" + articleData.getId(), 0L);
			} else if (articleData.getCategoryId().equals("C1001") || articleData.getCategoryId().equals("A")) {
				sendEvent("分享文章", "分享到Twitter", "運動週邊-文章ID:" + articleData.getId(), 0L);
			}

			if (BaseDTO.isInternetConnected(ArticleActivity.this, true)) {
				doTwitterLogin();
				shareDialog.dismiss();
			}
		}
	};

	private void doFBLogin() {
		Intent intent = new Intent();
		intent.setClass(ArticleActivity.this, FacebookLoginActivity.class);
		// Raises the static share-login flag before starting FacebookLoginActivity for result code
		// REQ_SHARE_FB.
		FacebookLoginActivity.mShareLogin = true;
		startActivityForResult(intent, REQ_SHARE_FB);
	}

	private void doTwitterLogin() {
		Intent intent = new Intent();
		intent.setClass(ArticleActivity.this, TwitterLoginActivity.class);
		startActivityForResult(intent, REQ_SHARE_TWITTER);
	}

	/**
	 * Shows a wait spinner and posts "title link" through ArticleDTO. onResult(String) gets the
	 * response and closes the spinner.
	 */
	private void doTwitterShare() {
		ShowMessageBFO.startWait(this, getString(R.string.sharing), true);
		articleDTO = new ArticleDTO(this);
		articleDTO.shareArticleTwitter(articleData.getTitle() + " "+ articleData.getArticleLink(), getString(R.string.http_sending));
	}

	/*
	 * Open Browser
	 */
	private OnClickListener onOpenBrowser = new OnClickListener() {
		public void onClick(View arg0) {
			try {
				if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "運動設備-文章ID:" + articleData.getId(), 0L);
				} else if (articleData.getCategoryId().equals("B1001")|| articleData.getCategoryId().equals("R")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "精選路線-文章ID:" + articleData.getId(), 0L);
				} else if (articleData.getCategoryId().equals("C1001")|| articleData.getCategoryId().equals("A")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "運動週邊-文章ID:" + articleData.getId(), 0L);
				}
				String articleLink = articleData.getArticleLink();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(articleLink));
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	};

	/*
	 * Copy Link
	 */
	private OnClickListener onCopyLink = new OnClickListener() {
		@SuppressLint("NewApi")
		public void onClick(View arg0) {
			if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
				sendEvent("分享文章", "複製連結", "運動設備-文章ID:" + articleData.getId(),0L);
			} else if (articleData.getCategoryId().equals("B1001")|| articleData.getCategoryId().equals("R")) {
				sendEvent("分享文章", "複製連結", "精選路線-文章ID:" + articleData.getId(),0L);
			} else if (articleData.getCategoryId().equals("C1001")|| articleData.getCategoryId().equals("A")) {
				sendEvent("分享文章", "複製連結", "運動週邊-文章ID:" + articleData.getId(),0L);
			}

			int sdk = Build.VERSION.SDK_INT;
			String articleLink = articleData.getArticleLink();
			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
				@SuppressWarnings("deprecation")
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(articleLink);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(articleLink, articleLink);
				clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(ArticleActivity.this.mContext, "已複製連結",Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}
	};

	/**
	 * Login prompt for guests. Cancel only dismisses. Confirm raises the
	 * not-logged-in-to-logged-in flag, sends the reason stored in mIntGANotLogin and starts
	 * LoginNewActivity with request code REQ_VISITOR_REGISTER.
	 */
	private void visitorDialog() {
		CustomAlertDialog visitorDialog = new CustomAlertDialog(mContext);
		visitorDialog.setMessage(mContext
				.getString(R.string.register_dialog));
		visitorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		visitorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "確定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Tracker t = Utils.GAEasyTracker(ArticleActivity.this);

						t.setSampleRate((double) 100);
						AppGlobalVariable.m_NotLoginToLoginFlag = true;
						switch (mIntGANotLogin) {
						case DEF_ARTICLE_NOT_LOGIN_LIKE:
							sendEvent("未登入者使用意願", "未登入者點選", "讚", 0L);
							break;
						case DEF_ARTICLE_NOT_LOGIN_ADD_BOOK:
							sendEvent("未登入者使用意願", "未登入者點選", "加入書籤", 0L);
							break;
						case DEF_ARTICLE_NOT_LOGIN_COMMENT:
							sendEvent("未登入者使用意願", "未登入者點選", "留言", 0L);

							break;
						default:
							break;
						}
						
						Intent intent = new Intent();
						intent.putExtra("visitor_reg", ARTICLE_VISITOR_REG);
						intent.setClass(mContext, LoginNewActivity.class);
						startActivityForResult(intent, REQ_VISITOR_REGISTER);
					}
				});

		visitorDialog.show();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same two-level logic as the back layout. At the top level the key goes on to the default
		// handling, which closes the activity with the result just set. Below it the key is
		// consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (mStrCallerType.equals(DEF_CALLER_TYPE_FEED)) {
				ArticleActivity.this.finish();
			}
			
			if (m_ShowRelatedArticleList) {
				m_ShowRelatedArticleList = false;
				Intent intent = new Intent();
				intent.putExtra(RESULT_KEY_CLOSE, "N");
				intent.putExtra(RESULT_KEY_CHANGE_REFLASH, mIntChangeReflash);
				// CLOSE "N" keeps the caller open, and the refresh flag reports whether a like was
				// tapped here.
				setResult(RESULT_OK, intent);
				return super.onKeyDown(keyCode, event);
			} else {
				m_ShowRelatedArticleList = true;
				if (mArticleFragment != null) {
					mArticleFragment.setArticleData(mIntArticlePosition, mlistArticle, m_ShowRelatedArticleList);
				}
				if (mIntCurrentTab != DEF_ARTICLE_WEBVIEW) {
					onTabChanged(DEF_ARTICLE_WEBVIEW);
				}

				if (!mOrienationLandscape) {
					showTopView();
				}

				backBtn.setBackgroundResource(R.drawable.back_arrow);
				txtTitleBar.setText("文章內容");
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The Facebook helper sees every result first, so native share dialog outcomes reach
	 * dialogCallback. No other result code gets handling here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		uiHelper.onActivityResult(requestCode, resultCode, data,
				dialogCallback);
		if (REQ_SHARE_FB == requestCode) {
			FacebookLoginActivity.mShareLogin = true;
			// A cancelled or failed login publishes nothing.
			if (RESULT_OK == resultCode) {
				publishFeedDialog();
			}
		} else if (REQ_SHARE_TWITTER == requestCode) {
			// A Twitter share is posted only after the login activity returns RESULT_OK.
			if (RESULT_OK == resultCode) {
				doTwitterShare();
			}
		}
	}
	
	/**
	 * Handles the outcome of the native Facebook share dialog: it logs and toasts errors and logs
	 * success.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,	Exception error, Bundle data) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], String.format("Error: %s", error.toString()), Util.LogRed, false);
			Toast.makeText(getApplicationContext(),
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle values) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],	"Success", Util.LogRed, false);
		}
	};
 
	/**
	 * Proceeds only with an open session or a stored token. Otherwise it shows the share-failed
	 * toast. The native share dialog is used when it is available, and the web feed dialog after
	 * opening a session when it is not. The summary must not be null, because it is trimmed.
	 */
	private void publishFeedDialog() {
		SharedPreferences pref = ArticleActivity.this.getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
		String fbToken = pref.getString("Oauth token", "");
		Session session = Session.getActiveSession();
		if ((session != null && session.isOpened()) || !fbToken.equals("")) {
			final Bundle params = new Bundle();
			params.putString("name", articleData.getTitle());

			String aString = articleData.getSummary();
			params.putString("caption", aString.trim());
			params.putString("description", "mySports運動社群平台");
			params.putString("link", articleData.getArticleLink());
			params.putString("picture", articleData.getPhotoLink());

			if (FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setName(articleData.getTitle())
						.setLink(articleData.getArticleLink()).setCaption(aString.trim())
						.setDescription("mySports運動社群平台")
						.setPicture(articleData.getPhotoLink()).build();
				// Registering the pending call lets the Facebook helper match the returned result
				// to dialogCallback in onActivityResult.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				// Opens or reuses a session with the login UI allowed. The feed dialog appears
				// only once the session reports open.
				Session.openActiveSession(this, true, new Session.StatusCallback() {
							@Override
							public void call(Session session,
									SessionState state,
									Exception exception) {
								if (session.isOpened()) {
									WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
											ArticleActivity.this,
											Session.getActiveSession(),
											params))
											.setOnCompleteListener(new WebDialog.OnCompleteListener() {
												@Override
												public void onComplete(
														Bundle values,
														FacebookException error) {
													if (error != null) {
														Util.cls_showLog(Thread
																.currentThread()
																.getStackTrace()[2],
																"ArticleActivity : "
																		+ error.toString(),
																Util.LogRed, false);
													}
													// A returned post_id means the post went through. No
													// post_id, or no values at all, shows the cancel
													// toast.
													if (values != null) {
														final String postId = values
																.getString("post_id");
														if (postId != null) {
															Toast.makeText(
																	ArticleActivity.this,
																	getString(R.string.share_ok),
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	ArticleActivity.this,
																	"取消分享",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														Toast.makeText(
																ArticleActivity.this,
																"取消分享",
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											}).build();
									feedDialog.show();
								}

							}
						});
			}
		} else {
			ShowMessageBFO.showToastMessage(this, getString(R.string.share_failed));
		}
	}

	@Override
	public void onResult(int iSender, long loStart, long loEnd, String strMsg,
			String strResult) {

	}

	/**
	 * Handles the Twitter share response. An empty reply or a JSON error posts FAIL, and a
	 * non-empty share title posts OK. Otherwise nothing is shown. The finally block always closes
	 * the wait spinner.
	 */
	@Override
	public void onResult(String strResult) {
		try {
			articleDTO.parseJson(strResult, MySportActivity.m_strSessionId);
			if (strResult.equals("")) {
				mMessageHandler.sendEmptyMessage(TWITTER_SHARE_FAIL);
			} else {
				if (articleDTO.twitterShareTitle != null
						&& articleDTO.twitterShareTitle.length() > 0) {
					mMessageHandler.sendEmptyMessage(TWITTER_SHARE_OK);
				}
			}
		} catch (JSONException e) {
			mMessageHandler.sendEmptyMessage(TWITTER_SHARE_FAIL);
		} finally {
			ShowMessageBFO.endWait();
		}
	}

	/**
	 * Landscape hides the title and tab bars and portrait shows them. The flag is stored for later
	 * checks.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mOrienationLandscape = true;
			hideTopView();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mOrienationLandscape = false;
			showTopView();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hides both bars together. The visibility check skips repeated hides.
	 */
	private void hideTopView() {
		if (m_TitleBarLayout.getVisibility() != View.GONE) {
			m_TitleBarLayout.setVisibility(View.GONE);
			mRlTabTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows both bars together, using the title bar's visibility as the check for both.
	 */
	private void showTopView() {
		if (m_TitleBarLayout.getVisibility() != View.VISIBLE) {
			m_TitleBarLayout.setVisibility(View.VISIBLE);
			mRlTabTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns the Twitter share outcome codes into toasts. Any other message code is ignored.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TWITTER_SHARE_OK) {
				Toast.makeText(ArticleActivity.this.mContext,
						getString(R.string.share_ok), Toast.LENGTH_SHORT).show();
			} else if (msg.what == TWITTER_SHARE_FAIL) {
				Toast.makeText(ArticleActivity.this.mContext,
						getString(R.string.err_twitter_already_posted),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * The Facebook UiLifecycleHelper needs each lifecycle call forwarded to it, here and in
	 * onSaveInstanceState and onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	} 

	/*
	 * Stand Facebook Action
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
		} else if (state.isClosed()) {
		}
	}

	/**
	 * TabHost-based tab switcher that mirrors onTabChanged, keyed by the host's current tab index.
	 * It registers itself as the host's listener when built. Each tab's content is a blank view,
	 * because the real content is swapped into mRlTabPager.
	 */
	public class TabFragmentPagerAdapter implements TabHost.OnTabChangeListener {
		private final FragmentActivity context;
		private final TabHost tabHost;

		public TabFragmentPagerAdapter(FragmentActivity activity1,
				TabHost tabHost) {
			context = activity1;
			this.tabHost = tabHost;
			tabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec) {
			tabSpec.setContent(new ArticleTabFactory(context));
			tabSpec.getTag();
			tabHost.addTab(tabSpec);
		}

		@Override
		public void onTabChanged(String tabId) {
			for (int i = 0; i < mTvHostTitle.length; i++) {
				mTvHostTitle[i].setBackgroundColor(0xff303030);
			}
			
			int position = tabHost.getCurrentTab();

			switch (position) {
			case DEF_ARTICLE_WEBVIEW: {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

				mRlTabPager.removeAllViews();
				mTvHostTitle[0].setBackgroundColor(0xff32728b);
				mRlTabPager.addView(mArticleFragment);
				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}
				}
				break;
			case DEF_ARTICLE_SUMMARY: {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

				if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
					mRlTabPager.removeAllViews();
					mTvHostTitle[1].setBackgroundColor(0xff32728b);
					ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
					if (bundleArticleWrapper != null) {
						mArticleSummaryFragment.setArticleBundle(bundleArticleWrapper.getArticleData().getExtras());
					}
					mRlTabPager.addView(mArticleSummaryFragment);
				} else {
					mRlTabPager.removeAllViews();
					// Unlike the activity's own onTabChanged, this branch adds the comment layout
					// only when a current article exists.
					ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
					if (bundleArticleWrapper != null) {
						Bundle bundle = bundleArticleWrapper.getArticleData().getExtras();
						if (bundle != null) {
							mArticleCommentRelativeLayout.setArticleData(bundle);
						}
						mTvHostTitle[2].setBackgroundColor(0xff32728b);
						mRlTabPager.addView(mArticleCommentRelativeLayout);	
					}
				}
				}
				break;
			case DEF_ARTICLE_COMMENT:
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				
				mRlTabPager.removeAllViews();
				ArticleWrapper bundleArticleWrapper = mArticleFragment.getNowArticleWrapperOfViewPager();
				if (bundleArticleWrapper != null) {
					Bundle bundle = bundleArticleWrapper.getArticleData().getExtras();
					if (bundle != null) {
						mArticleCommentRelativeLayout.setArticleData(bundle);
					}
				}
				mTvHostTitle[2].setBackgroundColor(0xff32728b);
				mRlTabPager.addView(mArticleCommentRelativeLayout);	
				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}
			}
				break;
			default:
				break;
			}
		}

		/**
		 * Returns an empty placeholder View for each tab, since the visible content lives in
		 * mRlTabPager.
		 */
		class ArticleTabFactory implements TabHost.TabContentFactory {
			private final Context context;

			public ArticleTabFactory(Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(String arg0) {
				return new View(context);
			}
		}
	}
	
	/**
	 * Sends like and unlike requests. loading allows one request at a time and is cleared in
	 * onComplete. mode records which request was sent: 1 for add, 2 for remove.
	 */
	private class LikeCallback implements AsyncHttpResponseInterface {
		private int mode;
		private boolean loading = false;

		public void addLike(final String aId) {
			// The analytics event is sent even when an in-flight request causes the new request to
			// be skipped.
			if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
				sendEvent("文章點讚", "運動設備-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
				sendEvent("文章點讚", "精選路線-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("C1001") || articleData.getCategoryId().equals("A")) {
				sendEvent("文章點讚", "運動週邊-文章ID:" + articleData.getId(), m_deviceID, 0L);
			}

			if (!loading) {
				loading = true;
				mode = 1;

				Map<String, String> params = new HashMap<String, String>();
				// The request uses the articlePreData snapshot. The aId argument is not read.
				params.put("articleId", articlePreData.getId());
				asyncHttpClient.httpPost(
						URLLocation.SERVICE_URL + "articles!addArticleLike",
						params, MySportActivity.m_strSessionId, this);
			}
		}

		public void removeLike(final String aId) {
			if (!loading) {
				loading = true;
				mode = 2;

				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articlePreData.getId());
				asyncHttpClient.httpPost(
						URLLocation.SERVICE_URL + "articles!delArticleLike",
						params, MySportActivity.m_strSessionId, this);
			}
		}

		/**
		 * On failure, shows a mode-specific toast. On success, moves the count by one (for example
		 * 5 becomes 6 on add), sets the like flag, icon and shared map, broadcasts the new status
		 * and count, and refreshes the comment layout from the article extras.
		 */
		private void processDone(boolean isOK) {
			if (!isOK) {
				if (mode == 1) {
					Toast.makeText(ArticleActivity.this,
							getString(R.string.article_add_like_failure),
							Toast.LENGTH_SHORT).show();
				} else if (mode == 2) {
					Toast.makeText(ArticleActivity.this,
							getString(R.string.article_remove_like_failure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mode == 1) {
					articlePreData.setLikeCount(articlePreData.getLikeCount() + 1);
					articlePreData.setIsLike(1);
					likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
					ArticleCategoriesActivity.setlikeArticle(articlePreData.getId(), 1);
					
				Intent broadCastArticleIntent = new Intent("ArticleBrocastLikeView");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeArticleId", articlePreData.getId());
				broadCastArticleIntent.putExtra("ArticleBrocastLikeStatus", 1); //0:取消 1:點讚
				broadCastArticleIntent.putExtra("ArticleBrocastLikeCount", articlePreData.getLikeCount());
				sendBroadcast(broadCastArticleIntent);
					
					Toast.makeText(ArticleActivity.this, getString(R.string.article_add_like_done), Toast.LENGTH_SHORT).show();
				} else if (mode == 2) {
					articlePreData.setLikeCount(articlePreData.getLikeCount() - 1);
					articlePreData.setIsLike(0);
					likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like));
					ArticleCategoriesActivity.setlikeArticle(articlePreData.getId(), 0);
					
				Intent broadCastArticleIntent = new Intent("ArticleBrocastLikeView");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
				broadCastArticleIntent.putExtra("ArticleBrocastLikeArticleId", articlePreData.getId());
				broadCastArticleIntent.putExtra("ArticleBrocastLikeStatus", 0);  //0:取消 1:點讚
				broadCastArticleIntent.putExtra("ArticleBrocastLikeCount", articlePreData.getLikeCount());
				sendBroadcast(broadCastArticleIntent);
					
					Toast.makeText(ArticleActivity.this, getString(R.string.article_remove_like_done), Toast.LENGTH_SHORT).show();
				}
				
				Bundle bundle = articlePreData.getArticleData().getExtras();
				if (bundle != null) {
					mArticleCommentRelativeLayout.setArticleData(bundle);
				}
			}
		}

		public void onSuccess(String response) {
			processDone(true);
		}

		/**
		 * When the device is offline, the no-network message replaces the failure toast.
		 */
		public void onFailure(String response) {
			if (!BaseDTO.isInternetConnected(ArticleActivity.this, false)) {
				ShowMessageBFO.showToastMessage(ArticleActivity.this,
						getString(R.string.article_no_network));
				ShowMessageBFO.endWait();
			} else {
				processDone(false);
			}
		}

		/**
		 * Clears the in-flight guard so that the next like or unlike can be sent.
		 */
		public void onComplete() {
			loading = false;
		}
	}
    
	/**
	 * Sends bookmark add and remove requests. One request at a time is allowed, and the target
	 * article is captured when the request is sent, so a page change before the reply does not
	 * redirect the result.
	 */
	private class BookmarkCallback implements AsyncHttpResponseInterface {
		private int mode;
		private boolean loading = false;
		private ArticleWrapper mTargetArticle;

		public void addBookmark() {
			if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
				sendEvent("加入書籤", "運動設備-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
				sendEvent("加入書籤", "精選路線-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("C1001") || articleData.getCategoryId().equals("A")) {
				sendEvent("加入書籤", "運動週邊-文章ID:" + articleData.getId(), m_deviceID, 0L);
			}

			if (!loading) {
				loading = true;
				mode = 1;

				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleData.getId());
				mTargetArticle = articleData;
				asyncHttpClient.httpPost(
						URLLocation.SERVICE_URL
								+ "/articles!addBookmarksArticle", params,
						MySportActivity.m_strSessionId, this);
			}
		}

		public void removeBookmark() {
			if (articleData.getCategoryId().equals("A1001") || articleData.getCategoryId().equals("P")) {
				sendEvent("移除書籤", "運動設備-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")) {
				sendEvent("移除書籤", "精選路線-文章ID:" + articleData.getId(), m_deviceID, 0L);
			} else if (articleData.getCategoryId().equals("C1001") || articleData.getCategoryId().equals("A")) {
				sendEvent("移除書籤", "運動週邊-文章ID:" + articleData.getId(), m_deviceID, 0L);
			}

			if (!loading) {
				loading = true;
				mode = 2;

				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleData.getId());
				mTargetArticle = articleData;
				asyncHttpClient.httpPost(
						URLLocation.SERVICE_URL
								+ "/articles!delBookmarksArticle", params,
						MySportActivity.m_strSessionId, this);
			}
		}

		/**
		 * Any success returns BOOKMARK_CHANGED = "Y". An add broadcasts the article's extras
		 * tagged with a Job key, and a remove deletes the first matching id from the shared
		 * bookmark list.
		 */
		private void processDone(boolean isOK) {
			if (!isOK) {
				if (mode == 1) {
					Toast.makeText(ArticleActivity.this,
							getString(R.string.article_add_bookmark_failure),
							Toast.LENGTH_SHORT).show();
				} else if (mode == 2) {
					Toast.makeText(ArticleActivity.this,
							getString(R.string.article_remove_bookmark_failure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT_KEY_BOOKMARK_CHANGED, "Y");
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				if (mode == 1) {
					Bundle sendbundle = mTargetArticle.getArticleData().getExtras(); 
					Intent broadCastArticleIntent = new Intent("ArticleBrocastBookMark");
					sendbundle.putString("Job", "ArticleAddBookMark");  //add book mark
					broadCastArticleIntent.putExtras(sendbundle);
					mContext.sendBroadcast(broadCastArticleIntent);
					Toast.makeText(ArticleActivity.this, getString(R.string.article_add_bookmark_done), Toast.LENGTH_SHORT).show();;
				} else if (mode == 2) {
					for (int i = 0 ; i< ArticleCategoriesActivity.bookmarkDataSource.size(); i++) {
						ArticleWrapper data = 	ArticleCategoriesActivity.bookmarkDataSource.get(i);		
						if (data.getId().equals(mTargetArticle.getId())) {
							ArticleCategoriesActivity.bookmarkDataSource.remove(i);
							break;
						}
					}
					
					Toast.makeText(ArticleActivity.this, getString(R.string.article_remove_bookmark_done), Toast.LENGTH_SHORT).show();;
				}
			}
		}

		/**
		 * The reply counts as success only when it parses as JSON with resultCode equal to
		 * "RET_OK". A missing code, any other code or a parse error counts as failure.
		 */
		public void onSuccess(String response) {
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();

				if (!jsonObj.has("resultCode")) {
					processDone(false);
				} else {
					String resultCode = jsonObj.getString("resultCode");
					if (!resultCode.equals("RET_OK")) {
						processDone(false);
					} else {
						processDone(true);
					}
				}
			} catch (JSONException err) {
				processDone(false);
			}
		}

		/**
		 * Offline failures show the no-network message instead of the bookmark failure toast.
		 */
		public void onFailure(String response) {
			if (!BaseDTO.isInternetConnected(ArticleActivity.this, false)) {
				ShowMessageBFO.showToastMessage(ArticleActivity.this,
						getString(R.string.article_no_network));
				ShowMessageBFO.endWait();
			} else {
				processDone(false);
			}
		}

		public void onComplete() {
			loading = false;
		}
	}

// UpDate Status
	public class UpdateStatusListener extends FBBaseDialogListener {
		@Override
		public void onError(DialogError e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],	"ArticleActivity : " + e.toString(), Util.LogRed, false);
			super.onError(e);
		}

		@Override
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Toast.makeText(ArticleActivity.this,getString(R.string.share_ok), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ArticleActivity.this, "取消分享",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			Toast.makeText(ArticleActivity.this.getApplicationContext(),
					"Facebook Error: " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(ArticleActivity.this, "取消分享",	Toast.LENGTH_SHORT).show();
		}
	}
}
