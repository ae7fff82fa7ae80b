/*
 * Shows one article reached from a feed notification. init sends the "parent_id" extra to
 * FeedsCallback. The feed reply gives the article id, which ArticleCallback loads into articleData
 * and mlistArticle before calling loadArticleDataSuccess to build the article, summary and comment
 * views and pick the first tab. The user's bookmarks load in parallel into bookmarkDataSource,
 * which drives the bookmark icon. Like and bookmark taps post through LikeCallback and
 * BookmarkCallback and update lists held in ArticleCategoriesActivity. Sharing goes to Facebook,
 * Twitter, the browser or the clipboard, with Google Analytics events sent along the way.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Silences the lint warning for the anonymous Handler in mMessageHandler, which holds an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ArticleSingleActivity extends FragmentActivity implements HttpRequestInterfaceBFO {
	/**
	 * Starts equal to DEF_CALLER_TYPE_NOTIFY. The close layout and the back key finish the
	 * activity only while the two strings are equal.
	 */
	private String mStrCallerType = DEF_CALLER_TYPE_NOTIFY;
	
	/**
	 * While true, onDestroy asks the article view to clear its web views before the activity
	 * itself is torn down.
	 */
	public static boolean DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR = true;
	public static String DEF_CALLER_TYPE_NOTIFY = "FeedNotify";
	public static int REQUEST_CODE = 1000;
	/**
	 * BookmarkCallback puts this key with the value "Y" into the result intent after any
	 * successful add or remove, so a caller that used startActivityForResult can tell that
	 * bookmarks changed.
	 */
	public static String RESULT_KEY_BOOKMARK_CHANGED = "bokmark_changed";
	public static String RESULT_KEY_CLOSE = "close";
	public static String RESULT_KEY_CHANGE_REFLASH = "change_reflash";

	/**
	 * REQ_SHARE_FB and REQ_SHARE_TWITTER are the request codes that onActivityResult matches to
	 * resume a share after the matching login activity returns.
	 */
	private static final int REQ_SHARE_FB = 1;
	private final int REQ_SHARE_TWITTER = 2;
	/**
	 * Request code used when visitorDialog starts LoginNewActivity.
	 */
	protected static final int REQ_VISITOR_REGISTER = 0;
	/**
	 * Sent as the "visitor_reg" extra to LoginNewActivity so the login screen knows it was opened
	 * from an article.
	 */
	public final static String ARTICLE_VISITOR_REG = "article";

	/**
	 * Recreated by each doTwitterShare call and read in onResult(String) to find out whether the
	 * tweet went out.
	 */
	private ArticleDTO articleDTO;
	private Context mContext;

	private TextView txtTitleBar;
	private LinearLayout backLayout;
	private LinearLayout m_TitleBarLayout;
	private ImageView backBtn;
	private ImageView likeBtn;
	private ImageView shareBtn;
	private ImageView bookmarkBtn;
	private AsyncHttpClient asyncHttpClient;
	/**
	 * The one article on screen. FeedsCallback sets its category, id, photo and like state.
	 * ArticleCallback then fills the rest from the article JSON, and the article view's
	 * onArticleSuccess may later replace it with its current page.
	 */
	private ArticleWrapper articleData = new ArticleWrapper();
	/**
	 * The logged-in user's bookmarks. ArticleBookmarksCallback fills it, BookmarkCallback adds or
	 * removes the current article after the server confirms, and isBookmark searches it by id.
	 */
	private ArrayList<ArticleWrapper> bookmarkDataSource = new ArrayList<ArticleWrapper>();

	/**
	 * Built on the first share tap and reused afterwards, so its four option listeners are bound
	 * only once.
	 */
	private AlertDialogUtils shareDialog = null;
	private Button btnCancelDialog;
	LinearLayout layoutShareFacebook;
	LinearLayout layoutShareTwitter;
	LinearLayout layoutBrowser;
	LinearLayout layoutCopyLink;
	/**
	 * Facebook lifecycle helper. onCreate, onDestroy and onActivityResult are forwarded to it so a
	 * native share dialog's result can be tracked.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Telephony device id, sent as the label of the like and bookmark analytics events.
	 */
	private String m_deviceID;
	private Tracker m_Tracker;
	private LikeCallback likeCallback = new LikeCallback();
	private BookmarkCallback bookmarkCallback = new BookmarkCallback();

	private RelativeLayout mRlTabPager;
	private RelativeLayout mRlTabTitle;
	/**
	 * Tab indices, also used as indices into mTvHostTitle and mHostTitle: 0 is the article, 1 the
	 * summary and 2 the comments.
	 */
	private final int DEF_ARTICLE_WEBVIEW = 0;
	private final int DEF_ARTICLE_SUMMARY = 1;
	private final int DEF_ARTICLE_COMMENT = 2;

	private int mIntCurrentTab = DEF_ARTICLE_WEBVIEW;
	private float mDensity;
	private ArticleFragment mArticleFragment = null;
	private ArticleSummaryFragment mArticleSummaryFragment = null;
	private ArticleCommentRelativeLayout mArticleCommentRelativeLayout = null;
	/**
	 * Filled in init with one TextView per mHostTitle entry. The click listener and onTabChanged
	 * index it by tab number.
	 */
	private TextView[] mTvHostTitle = null;
	private String[] mHostTitle = { "文章", "路線", "留言" };

	/**
	 * First view id for the tab titles. Each title takes the next value (0x1000, 0x1001, 0x1002),
	 * so RIGHT_OF rules and onTabTitleClickListener can tell them apart.
	 */
	private int mBaseResId = 0x1000;
	private int mWidth, mHeight;
	/**
	 * The shorter screen side, so tab widths follow the portrait width even when the activity
	 * starts in landscape. For example, a 1920x1080 landscape screen gives 1080, which is 360 px
	 * per tab when there are three tabs.
	 */
	private int mVerticalWidth;
	protected ArrayList<String> m_TitleList;
	/**
	 * init sets this to false. changeTitle uses it to pick the title bar text, and the article
	 * view receives it through setArticleData.
	 */
	protected boolean m_ShowRelatedArticleList = true;
	private boolean mOrienationLandscape = false;
	/**
	 * Position passed to the article view. It stays 0 because ArticleCallback appends the single
	 * loaded article to an empty mlistArticle.
	 */
	private int mIntArticlePosition = 0;
	private ArrayList<ArticleWrapper> mlistArticle = null;
	/**
	 * Message codes for mMessageHandler, sent by onResult(String) after a Twitter share attempt.
	 */
	protected int TWITTER_SHARE_OK = 0;
	protected int TWITTER_SHARE_FAIL = 1;
	/**
	 * Both are read from intent extras in init: mParentId is the feed id to query, and mActionType
	 * is compared with "FEED_LIKE" to choose the opening tab.
	 */
	private String mParentId = "";
	private String mActionType = "";
	
	public final int DEF_ARTICLE_NOT_LOGIN_LIKE = 0;
	public final int DEF_ARTICLE_NOT_LOGIN_ADD_BOOK = 1;
	public final int DEF_ARTICLE_NOT_LOGIN_COMMENT = 2;
	/**
	 * Records which action (like, bookmark or comment) opened the visitor dialog, so its confirm
	 * button sends the matching analytics event. A value of -1 matches no case, so no event is
	 * sent.
	 */
	public int mIntGANotLogin = -1;

	private FeedsCallback mFeedsCallback = null;
	private ArticleCallback mArticleCallback = null;
	private ArticleBookmarksCallback mArticleBookmarksCallback = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// Lets setProgressChange drive the window progress bar while the article web view loads.
		// Android accepts this request only before the content view is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
		// A wider than tall screen counts as landscape at start-up. loadArticleDataSuccess then
		// hides the title bar and tabs.
		if (mWidth > mHeight) {
			mOrienationLandscape = true;
			mVerticalWidth = mHeight;
		} else {
			mVerticalWidth = mWidth;
		}

		setContentView(R.layout.article);		
		TelephonyManager tm = (TelephonyManager) getBaseContext() .getSystemService(Context.TELEPHONY_SERVICE);
		m_deviceID = tm.getDeviceId();

		m_Tracker = Utils.GAEasyTracker(this);
		// A sample rate of 100 percent means every analytics hit from this tracker is sent.
		m_Tracker.setSampleRate(100.0);
		
		findView();
		init();
		addListener();
		mContext = this;

		// When offline, only a toast is shown. The feed and bookmark requests that init started
		// are still issued.
		if (!BaseDTO.isInternetConnected(mContext, false)) {
			Toast.makeText(mContext, getString(R.string.err_no_network),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds one analytics event hit. Every caller in this class passes 0 as the value.
	 */
	private void sendEvent(String category, String action, String label, Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(category)
		    .setAction(action)		    
		    .setLabel(label)
		    .setValue(value)
		    .build());
	}

	@Override
	protected void onDestroy() {  
		// Web views are cleared before super.onDestroy, while the article view is still attached.
		if (DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR && mArticleFragment != null) {
			mArticleFragment.clearAllWebView();
		}
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void findView() {
		mRlTabPager = (RelativeLayout) findViewById(R.id.pager);
		mRlTabTitle = (RelativeLayout) findViewById(R.id.RelativeLayout_tabs);
		// The tab strip stays invisible until loadArticleDataSuccess has built the tab contents.
		mRlTabTitle.setVisibility(View.INVISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.linearLayout_back);
		txtTitleBar = (TextView) findViewById(R.id.textView_title);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		likeBtn = (ImageView) findViewById(R.id.like_btn);
		shareBtn = (ImageView) findViewById(R.id.share_btn);
		bookmarkBtn = (ImageView) findViewById(R.id.bookmark_btn);
		m_TitleBarLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
	}

	private void init() {
		if (mlistArticle == null) mlistArticle = new ArrayList<ArticleWrapper>();
		if (asyncHttpClient == null) asyncHttpClient = new AsyncHttpClient();
		if (mFeedsCallback == null) mFeedsCallback = new FeedsCallback();
		if (mArticleCallback == null) mArticleCallback = new ArticleCallback();
		if (mArticleBookmarksCallback == null) mArticleBookmarksCallback = new ArticleBookmarksCallback();
		
		if (m_TitleList == null) m_TitleList = new ArrayList<String >();
		if (mTvHostTitle == null) {
			mTvHostTitle = new TextView[3];
		}
		// Each title is a third of mVerticalWidth wide and 45 dp tall, with its text at 15 dp in
		// pixels. For example, density 2 gives 90 px height and 30 px text. Every title after the
		// first sits RIGHT_OF the previous one with a 1 dp gap.
		for (int i = 0; i < mTvHostTitle.length; i++) {
			mTvHostTitle[i] = new TextView(this);
			mTvHostTitle[i].setId(mBaseResId++);
			mTvHostTitle[i].setText(mHostTitle[i]);
			mTvHostTitle[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 15
					* mDensity);
			mTvHostTitle[i].setTextColor(Color.WHITE);
			mTvHostTitle[i].setGravity(Gravity.CENTER);
			mTvHostTitle[i].setBackgroundColor(0xFF303030);
			mTvHostTitle[i].setOnClickListener(onTabTitleClickListener);
			RelativeLayout.LayoutParams rllpHostTitle = new RelativeLayout.LayoutParams(
					mVerticalWidth / 3, (int) (45 * mDensity));
			if (i > 0) {
				rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
						mTvHostTitle[i - 1].getId());
				rllpHostTitle.leftMargin = (int) (1 * mDensity);
			}
			mRlTabTitle.addView(mTvHostTitle[i], rllpHostTitle);
		}
		Intent intent = getIntent();
		
		mParentId = intent.getStringExtra("parent_id");
		mActionType = intent.getStringExtra("article_caller_type");
		
		// The back arrow is hidden, and the title bar text acts as the close control through
		// backLayout.
		backBtn.setVisibility(View.GONE);
		txtTitleBar.setText("關閉");
		m_ShowRelatedArticleList = false;
		// Both requests are asynchronous and may finish in either order. loadArticleDataSuccess
		// checks isBookmark, and ArticleBookmarksCallback also sets the icon when an id matches,
		// so the bookmark icon ends up correct either way. getBookmarks posts nothing when the
		// user is not logged in.
		mFeedsCallback.getFeedData(mParentId);		
		mArticleBookmarksCallback.getBookmarks();		
	}
	
	/**
	 * Linear search by article id. It returns false for an empty list and skips null entries.
	 */
	private boolean isBookmark(String articleId){
		if(bookmarkDataSource==null || bookmarkDataSource.size()==0)return false;
		
		for(int i=0;i<bookmarkDataSource.size();i++){
			ArticleWrapper data= bookmarkDataSource.get(i);
			if(data!=null){
				if(data.getId().equals(articleId)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Runs after ArticleCallback has filled articleData. The three content views are created once
	 * and reused. Each gets its own ArticleInterface so this activity can react to its events.
	 */
	private void loadArticleDataSuccess() {
		if (mArticleFragment == null)
			mArticleFragment = new ArticleFragment(this);
		mArticleFragment.setArticleInterface(mInterfaceArticleFragment);
		mArticleFragment.setArticleData(mIntArticlePosition, mlistArticle,
				m_ShowRelatedArticleList);

		if (mArticleSummaryFragment == null)
			mArticleSummaryFragment = new ArticleSummaryFragment(this);
		mArticleSummaryFragment
				.setArticleInterface(mInterfaceArticleSummaryFragment);

		if (mArticleCommentRelativeLayout == null) {
			mArticleCommentRelativeLayout = new ArticleCommentRelativeLayout(
					this);
		}
		mArticleCommentRelativeLayout
				.setArticleInterface(mInterfaceArticleCommentFragment);
		if(isBookmark(articleData.getId())){
			bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
		}
		// Categories "R" and "B1001" keep all three tabs and open on comments, or on the article
		// when mActionType is "FEED_LIKE". Any other category hides the summary tab and asks for
		// DEF_ARTICLE_SUMMARY, which onTabChanged shows as the comment view for non-route
		// categories.
		if (articleData.getCategoryId().equals("R") || articleData.getCategoryId().equals("B1001")){
			if(mActionType.equals("FEED_LIKE")){
				onTabChanged(DEF_ARTICLE_WEBVIEW);
			}else{
				onTabChanged(DEF_ARTICLE_COMMENT);
			}
		}else {
			articleSummaryShowHide(View.GONE);
			if(mActionType.equals("FEED_LIKE")){
				onTabChanged(DEF_ARTICLE_WEBVIEW);
			}else{
				onTabChanged(DEF_ARTICLE_SUMMARY);
			}
		}
		// Applies the start-up landscape state only now, after the tab strip has content to hide.
		if (mOrienationLandscape == true) {
			hideTopView();
		}
		mRlTabTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * VISIBLE lays out three tabs at a third of mVerticalWidth each. Any other value lays them out
	 * at half width and hides tab 1. RelativeLayout resolves a RIGHT_OF anchor that is GONE
	 * through that view's own anchor, so tab 2 sits next to tab 0. For example, 1080 px gives two
	 * tabs of 540 px.
	 */
	private void articleSummaryShowHide(int iVisible) {
		if (mTvHostTitle != null) {
			if (iVisible == View.VISIBLE) {
				for (int i = 0; i < mTvHostTitle.length; i++) {
					RelativeLayout.LayoutParams rllpHostTitle = new RelativeLayout.LayoutParams(
							mVerticalWidth / 3, (int) (45 * mDensity));
					if (i > 0) {
						rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
								mTvHostTitle[i - 1].getId());
						rllpHostTitle.leftMargin = (int) (1 * mDensity);
					}
					mTvHostTitle[i].setLayoutParams(rllpHostTitle);
				}
			} else {
				for (int i = 0; i < mTvHostTitle.length; i++) {
					RelativeLayout.LayoutParams rllpHostTitle = new RelativeLayout.LayoutParams(
							mVerticalWidth / 2, (int) (45 * mDensity));
					if (i > 0) {
						rllpHostTitle.addRule(RelativeLayout.RIGHT_OF,
								mTvHostTitle[i - 1].getId());
						rllpHostTitle.leftMargin = (int) (1 * mDensity);
					}
					mTvHostTitle[i].setLayoutParams(rllpHostTitle);
				}
			}
			mTvHostTitle[1].setVisibility(iVisible);
		}
	}

	private OnClickListener onTabTitleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int iId = v.getId();
			// Maps the tapped title's view id back to its tab index.
			if (iId == mTvHostTitle[0].getId()) {
				onTabChanged(DEF_ARTICLE_WEBVIEW);
			} else if (iId == mTvHostTitle[1].getId()) {
				onTabChanged(DEF_ARTICLE_SUMMARY);
			} else if (iId == mTvHostTitle[2].getId()) {
				onTabChanged(DEF_ARTICLE_COMMENT);
			}
		}
	};

	/**
	 * Resets every title to the dark colour, highlights the chosen one, and swaps the matching
	 * view into mRlTabPager. Only the article tab allows sensor rotation, and the other tabs lock
	 * orientation. Leaving for the article or comment tab calls setClear on the summary view.
	 */
	private void onTabChanged(int iPosition) {
		for (int i = 0; i < mTvHostTitle.length; i++) {
			mTvHostTitle[i].setBackgroundColor(0xFF303030);
		}
		mIntCurrentTab = iPosition;
		switch (iPosition) {
		case DEF_ARTICLE_WEBVIEW:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			mRlTabPager.removeAllViews();
			mTvHostTitle[0].setBackgroundColor(0xFF32728B);
			mRlTabPager.addView(mArticleFragment);
			if (mArticleSummaryFragment != null) {
				mArticleSummaryFragment.setClear();
			}
			break;
		case DEF_ARTICLE_SUMMARY:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			// Only route categories have a summary view. For any other category this branch shows
			// the comment view and highlights tab 2, because tab 1 is hidden for those articles.
			if (articleData.getCategoryId().equals("B1001") || articleData.getCategoryId().equals("R")){
				mRlTabPager.removeAllViews();
				mTvHostTitle[1].setBackgroundColor(0xFF32728B);				
				if (articleData != null) {					
					// The article's extras bundle carries the fields the summary and comment views
					// render. A null bundle leaves the view's previous data in place.
					Bundle bundle = articleData.getArticleData().getExtras();
					if (bundle != null) {
						mArticleSummaryFragment.setArticleBundle(bundle);
					}
				}
				mRlTabPager.addView(mArticleSummaryFragment);
			}else{
				mRlTabPager.removeAllViews();				
				if (articleData != null) {
					Bundle bundle = articleData.getArticleData().getExtras();
					if (bundle != null) {						
						mArticleCommentRelativeLayout.setArticleData(bundle);
					}
				}
				mTvHostTitle[2].setBackgroundColor(0xFF32728B);
				mRlTabPager.addView(mArticleCommentRelativeLayout);				
			}
			break;
		case DEF_ARTICLE_COMMENT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			mRlTabPager.removeAllViews();				
			if (articleData != null) {
				Bundle bundle = articleData.getArticleData().getExtras();
				if (bundle != null) {					
					mArticleCommentRelativeLayout.setArticleData(bundle);
				}
			}
			mTvHostTitle[2].setBackgroundColor(0xFF32728B);
			mRlTabPager.addView(mArticleCommentRelativeLayout);
			if (mArticleSummaryFragment != null) {
				mArticleSummaryFragment.setClear();
			}
			break;
		}

	}

	private void loadArticleFailure() {

	}

	private void addListener() {
		// backBtn is hidden and not clickable, so closing goes through backLayout, which holds the
		// title text.
		backBtn.setClickable(false);
		backLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (mStrCallerType.equals(DEF_CALLER_TYPE_NOTIFY)) {
					finish();
				}
			}
		});
		shareBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				shareDialog();
			}
		});
		bookmarkBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Three outcomes: offline shows a toast, logged out opens the visitor dialog with
				// the bookmark code, and otherwise the bookmark state is toggled.
				if (!BaseDTO.isInternetConnected(mContext, false)) {
					ShowMessageBFO.showToastMessage(mContext,getString(R.string.article_no_network));
					ShowMessageBFO.endWait();
				} else if (!MySportActivity.m_bLoginStatus) {	
					mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_ADD_BOOK;
					visitorDialog();
				} else {					
					// The visitor dialog's confirm button sets this flag. The first like or
					// bookmark made after logging in sends one conversion event and clears the
					// flag.
					if (AppGlobalVariable.m_NotLoginToLoginFlag)
					{
						AppGlobalVariable.m_NotLoginToLoginFlag = false;
						
						sendEvent("推薦:未登入>登入", "點加入書籤>登入成功", "", (long) 0);
					}					
					// The icon changes at once from the locally known state.
					// BookmarkCallback.processDone sets it again only after the server reports
					// success.
					if(!isBookmark(articleData.getId())){
						bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
						bookmarkCallback.addBookmark();
					}else{
						bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark));
						bookmarkCallback.removeBookmark();
					}
				}
			}
		});

		likeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseDTO.isInternetConnected(mContext, false)) {
					ShowMessageBFO.showToastMessage(mContext, getString(R.string.article_no_network));
					ShowMessageBFO.endWait();
				} else if (!MySportActivity.m_bLoginStatus) {	
					mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_LIKE;
					visitorDialog();
				}else {					
					if (AppGlobalVariable.m_NotLoginToLoginFlag)
					{
						AppGlobalVariable.m_NotLoginToLoginFlag = false;
						
						sendEvent("推薦:未登入>登入", "點讚>登入成功", "", (long) 0);

					}	
					// likeArticleIds maps an article id to its Boolean like state. An id with no
					// entry counts as not liked, so the tap adds a like.
					if (ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()) != null) {
						boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(articleData.getId());
						if (bLike) {
							likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like));
							likeCallback.removeLike(articleData.getId());
						} else {
							likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
							likeCallback.addLike(articleData.getId());
						}
					} else {
						likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
						likeCallback.addLike(articleData.getId());
					}
				}
			}
		});
	}

	/**
	 * When offline, a toast is shown and no dialog opens. Otherwise the dialog is built on first
	 * use and shown.
	 */
	private void shareDialog() {
		if (!BaseDTO.isInternetConnected(this, false)) {
			ShowMessageBFO.showToastMessage(this,getString(R.string.article_no_network));
			ShowMessageBFO.endWait();
		} else {
			if (shareDialog == null) {
				shareDialog = new AlertDialogUtils(this, R.style.dialog);
				shareDialog.setContentView(R.layout.dialog_article_share);
				btnCancelDialog = (Button) shareDialog.findViewById(R.id.button_cancel_dailog);
				layoutShareFacebook = (LinearLayout) shareDialog.findViewById(R.id.layout_facebook);
				layoutShareTwitter = (LinearLayout) shareDialog.findViewById(R.id.layout_twitter);
				layoutBrowser = (LinearLayout) shareDialog.findViewById(R.id.layout_browser);
				layoutCopyLink = (LinearLayout) shareDialog.findViewById(R.id.layout_copylink);

				btnCancelDialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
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


	private OnClickListener onShareFacebook = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The analytics label depends on the category. Categories other than A1001, B1001 and
			// C1001 send no event.
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("分享文章", "分享到Facebook", "運動設備-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("分享文章", "分享到Facebook", "精選路線-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("分享文章", "分享到Facebook", "運動週邊-文章ID:"+articleData.getId(), (long) 0);
			}			
			if (!BaseDTO.isInternetConnected(ArticleSingleActivity.this, true)) {
				
			} else {
				// With an open session the share runs now. Otherwise FacebookLoginActivity starts with
				// REQ_SHARE_FB, and onActivityResult shares after RESULT_OK.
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

	@SuppressWarnings("deprecation")
	private void publishFeedDialog() {

		// The share may go ahead with an open Facebook session or with a non-empty token stored
		// under "Oauth token" in the "EMAIL_PREF" preferences. With neither, the share-failed
		// toast appears.
		SharedPreferences facebookInfo = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
		String fbToken = facebookInfo.getString("Oauth token", "");
		Session session = Session.getActiveSession();

		if ((session != null && session.isOpened()) || !fbToken.equals("")) {
			// Prefers the native share dialog when the Facebook app can present it. Its result
			// returns through onActivityResult, where uiHelper completes the pending call.
			// Otherwise a web feed dialog with the same fields is shown.
			if (FacebookDialog.canPresentShareDialog(this,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						ArticleSingleActivity.this)
						.setName(articleData.getTitle())
						.setLink(articleData.getArticleLink())
						.setDescription("mySports運動社群平台")
						.setPicture(articleData.getPhotoLink())
						.setCaption(articleData.getSummary().trim())
						.build();
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {

				Bundle params = new Bundle();
				params.putString("name", articleData.getTitle());
				params.putString("caption", articleData.getSummary().trim());
				params.putString("description", "mySports運動社群平台");
				params.putString("link", articleData.getArticleLink());
				params.putString("picture", articleData.getPhotoLink());

				WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
						ArticleSingleActivity.this, session, params))
						.setOnCompleteListener(
								new WebDialog.OnCompleteListener() {
									@Override
									public void onComplete(Bundle values,
											FacebookException error) {
										if (error != null) {

											Util.cls_showLog(
													Thread.currentThread()
															.getStackTrace()[2],
													"ArticleActivity : "
															+ error.toString(),
													Util.LogRed, false);

										}

										// A "post_id" in the dialog's result means the post was
										// made. A missing id or a null bundle shows the cancel
										// toast, and an error is also logged first.
										if (values != null) {
											final String postId = values
													.getString("post_id");
											if (postId != null) {
												Toast.makeText(
														ArticleSingleActivity.this,
														getString(R.string.share_ok),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														ArticleSingleActivity.this,
														"取消分享",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													ArticleSingleActivity.this,
													"取消分享",
													Toast.LENGTH_SHORT).show();
										}
									}
								}).build();

				feedDialog.show();
			}
		} else {
			ShowMessageBFO.showToastMessage(this, getString(R.string.share_failed));
		}
	}

	@SuppressWarnings("deprecation")
	private void doFBLogin() {
		Intent intent = new Intent();
		intent.setClass(this, FacebookLoginActivity.class);
		FacebookLoginActivity.mShareLogin = true;
		this.startActivityForResult(intent, REQ_SHARE_FB);
	}


	private OnClickListener onShareTwitter = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("分享文章", "分享到Twitter", "運動設備-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("分享文章", "分享到Twitter", "精選路線-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("分享文章", "分享到Twitter", "運動週邊-文章ID:"+articleData.getId(), (long) 0);
			}
			
			// Twitter sharing always goes through TwitterLoginActivity first. onActivityResult
			// calls doTwitterShare when that activity returns RESULT_OK.
			if (!BaseDTO.isInternetConnected(ArticleSingleActivity.this, true)) {
				
			} else {
				doTwitterLogin();
				shareDialog.dismiss();
			}
		}
	};


	private OnClickListener onOpenBrowser = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			try {
				if (articleData.getCategoryId().equals("A1001")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "運動設備-文章ID:"+articleData.getId(), (long) 0);
				}
				else if (articleData.getCategoryId().equals("B1001")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "精選路線-文章ID:"+articleData.getId(), (long) 0);
				}
				else if (articleData.getCategoryId().equals("C1001")) {
					sendEvent("分享文章", "從瀏覽器中開啟", "運動週邊-文章ID:"+articleData.getId(), (long) 0);
				}
				// Opens the article link in whatever app handles ACTION_VIEW. Any exception, such
				// as no app being able to open the link, is swallowed, so the tap then does
				// nothing.
				String url = articleData.getArticleLink();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception ex) {
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When the activity receives orientation changes, landscape hides the title bar and tabs
		// and portrait shows them again. The flag also stops swipe gestures from showing the bar
		// in landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mOrienationLandscape = true;
			hideTopView();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mOrienationLandscape = false;
			showTopView();
		}
		super.onConfigurationChanged(newConfig);
	};

	private void hideTopView() {
		// Both bars are switched together, keyed only on the title bar's visibility, so repeated
		// calls change nothing.
		if (m_TitleBarLayout.getVisibility() != View.GONE) {
			m_TitleBarLayout.setVisibility(View.GONE);
			mRlTabTitle.setVisibility(View.GONE);
		}
	}

	private void showTopView() {
		if (m_TitleBarLayout.getVisibility() != View.VISIBLE) {
			m_TitleBarLayout.setVisibility(View.VISIBLE);
			mRlTabTitle.setVisibility(View.VISIBLE);
		}
	}


	private OnClickListener onCopyLink = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View arg0) {
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("分享文章", "複製連結", "運動設備-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("分享文章", "複製連結", "精選路線-文章ID:"+articleData.getId(), (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("分享文章", "複製連結", "運動週邊-文章ID:"+articleData.getId(), (long) 0);
			}
			int sdk = android.os.Build.VERSION.SDK_INT;

			String strURL = articleData.getArticleLink();

			// Before Honeycomb only the text ClipboardManager exists. From Honeycomb onward the
			// link is stored as a ClipData whose label and text are both the URL.
			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(mContext.CLIPBOARD_SERVICE);
				clipboard.setText(strURL);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(mContext.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(strURL, strURL);
				clipboard.setPrimaryClip(clip);
			}

			Toast.makeText(mContext, "已複製連結", Toast.LENGTH_SHORT).show();

			shareDialog.dismiss();
		}
	};

	/**
	 * Serializes like requests. While loading is true, further add or remove calls post nothing.
	 * mode records whether the request in flight was an add (1) or a remove (2), so processDone
	 * knows which messages and state changes apply.
	 */
	private class LikeCallback implements AsyncHttpResponseInterface {
		private boolean loading = false;
		private int mode;

		public void addLike(String sArticleId) {
			// The analytics event is sent before the loading check, so it goes out even when a
			// request is already in flight and this call posts nothing.
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("文章點讚", "運動設備-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("文章點讚", "精選路線-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("文章點讚", "運動週邊-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			
			if (!loading) {
				loading = true;
				mode = 1;
				Map<String, String> params = new HashMap<String, String>();
				// Posts the id of articleData.
				params.put("articleId", articleData.getId());
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL+ "articles!addArticleLike", params,
						MySportActivity.m_strSessionId, this);
			}
		}

		public void removeLike(String sArticleId) {
			if (!loading) {
				loading = true;
				mode = 2;
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", sArticleId);
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL
						+ "articles!delArticleLike", params, MySportActivity.m_strSessionId, this);
			}
		}

		/**
		 * On success the like count moves by one, the shared like map and icon are updated, and a
		 * "ArticleBrocastLikeView" broadcast carries the id, status and new count to other
		 * screens. For example, a count of 5 becomes 6 after an add, and the broadcast sends
		 * status 1 with count 6. The comment view is then refreshed from the article bundle.
		 */
		private void processDone(boolean isOK) {
			if (!isOK) {
				if (mode == 1)
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_add_like_failure), Toast.LENGTH_SHORT).show();
				else if (mode == 2) {
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_remove_like_failure), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				if (mode == 1) {
					articleData.setLikeCount(articleData.getLikeCount() + 1);
					articleData.setIsLike(1);
					likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
					ArticleCategoriesActivity.setlikeArticle(articleData.getId(), 1);
					Intent intent = new Intent("ArticleBrocastLikeView");
				  intent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
				  intent.putExtra("ArticleBrocastLikeArticleId", articleData.getId());
				  intent.putExtra("ArticleBrocastLikeStatus", 1);
				  intent.putExtra("ArticleBrocastLikeCount", articleData.getLikeCount());
				  sendBroadcast(intent);	
					Toast.makeText(ArticleSingleActivity.this, getString(R.string.article_add_like_done),Toast.LENGTH_SHORT).show();
				} else if (mode == 2) {
					articleData.setLikeCount(articleData.getLikeCount() - 1);
					articleData.setIsLike(0);
					likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like));
					ArticleCategoriesActivity.setlikeArticle(articleData.getId(), 0);
					Intent intent = new Intent("ArticleBrocastLikeView");
	  			  intent.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
	  			  intent.putExtra("ArticleBrocastLikeArticleId", articleData.getId());
	  			  intent.putExtra("ArticleBrocastLikeStatus", 0);
	  			  intent.putExtra("ArticleBrocastLikeCount", articleData.getLikeCount());
	  			  sendBroadcast(intent);
					Toast.makeText(ArticleSingleActivity.this, getString(R.string.article_remove_like_done),Toast.LENGTH_SHORT).show();
				}
				Bundle bundle = articleData.getArticleData().getExtras();
				if (bundle != null) {					
					mArticleCommentRelativeLayout.setArticleData(bundle);
				}
			}
		}

		/**
		 * Any reply the client reports as successful counts as done. Unlike BookmarkCallback, the
		 * body is not checked.
		 */
		@Override
		public void onSuccess(String response) {
			processDone(true);
		}

		@Override
		public void onFailure(String response) {
			// When the failure coincides with no network, the network toast replaces the add or
			// remove failure toast.
			if (!BaseDTO.isInternetConnected(ArticleSingleActivity.this, false)) {
				ShowMessageBFO.showToastMessage(ArticleSingleActivity.this,
						getString(R.string.article_no_network));
				ShowMessageBFO.endWait();
			} else
				processDone(false);
		}

		@Override
		public void onComplete() {
			// Clearing the flag here, rather than in onSuccess or onFailure, relies on the client
			// calling onComplete after either outcome.
			loading = false;
		}
	}

	/**
	 * Same serialization as LikeCallback: loading blocks new requests until onComplete, and mode 1
	 * means add and 2 means remove. Here, however, success requires the server's resultCode to be
	 * "RET_OK".
	 */
	private class BookmarkCallback implements AsyncHttpResponseInterface {
		private boolean loading = false;
		private int mode;

		public void addBookmark() {
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("加入書籤", "運動設備-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("加入書籤", "精選路線-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("加入書籤", "運動週邊-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			if (!loading) {
				loading = true;
				mode = 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleData.getId());
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL
						+ "articles!addBookmarksArticle", params, MySportActivity.m_strSessionId,
						this);
			}
		}

		public void removeBookmark() {
			if (articleData.getCategoryId().equals("A1001")) {
				sendEvent("移除書籤", "運動設備-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("B1001")) {
				sendEvent("移除書籤", "精選路線-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			else if (articleData.getCategoryId().equals("C1001")) {
				sendEvent("移除書籤", "運動週邊-文章ID:"+articleData.getId(), m_deviceID, (long) 0);
			}
			if (!loading) {
				loading = true;
				mode = 2;
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleData.getId());
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL
						+ "articles!delBookmarksArticle", params, MySportActivity.m_strSessionId,
						this);
			}
		}

		private void processDone(boolean isOK) {
			if (!isOK) {
				if (mode == 1) {
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_add_bookmark_failure), Toast.LENGTH_SHORT)
							.show();
				} else if (mode == 2) {
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_remove_bookmark_failure), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Every successful add or remove marks the activity result as "bookmarks changed",
				// whatever happens next.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT_KEY_BOOKMARK_CHANGED, "Y");
				intent.putExtras(bundle);
				ArticleSingleActivity.this.setResult(RESULT_OK, intent);

				if (mode == 1) {
					bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
					// The new bookmark goes to the front of the local list. A broadcast
					// "ArticleBrocastBookMark" then carries the article extras with Job set to
					// "ArticleAddBookMark" so other screens can add it too.
					bookmarkDataSource.add(0, articleData);
					Bundle sendbundle = articleData.getArticleData().getExtras();
					Intent intent1 = new Intent("ArticleBrocastBookMark");
			  		sendbundle.putString("Job", "ArticleAddBookMark");
			  		intent1.putExtras(sendbundle);
			  		mContext.sendBroadcast(intent1);						
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_add_bookmark_done), Toast.LENGTH_SHORT)
							.show();
				} else if (mode == 2) {
					bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark));
					// Clears the current article from the local list. It also removes the first
					// matching entry from the list held in ArticleCategoriesActivity.
					for (int i = 0; i < bookmarkDataSource.size(); i++) {
						if (bookmarkDataSource.get(i).getId().equals(articleData.getId())) {
							bookmarkDataSource.remove(i);
						}
					}
					for (int i = 0; i < ArticleCategoriesActivity.bookmarkDataSource.size(); i++) {
						ArticleWrapper data= ArticleCategoriesActivity.bookmarkDataSource.get(i);
						if(data.getId().equals(articleData.getId())){
							ArticleCategoriesActivity.bookmarkDataSource.remove(i);
							break;
						}
					}
					Toast.makeText(ArticleSingleActivity.this,
							getString(R.string.article_remove_bookmark_done), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onSuccess(String response) {
			try {
				// Only a JSON object with resultCode "RET_OK" counts as success. A missing code,
				// another code, or unparsable JSON reports failure.
				Object json = new JSONTokener(response).nextValue();
				JSONObject jsonObj = (JSONObject) json;
				if (jsonObj.has("resultCode")) {
					String strResultCode = jsonObj.getString("resultCode");

					if (strResultCode.equals("RET_OK")) {
						processDone(true);
					} else
						processDone(false);
				} else
					processDone(false);
			} catch (JSONException ex) {
				processDone(false);
			}
		}

		@Override
		public void onFailure(String response) {
			if (!BaseDTO.isInternetConnected(ArticleSingleActivity.this, false)) {
				ShowMessageBFO.showToastMessage(ArticleSingleActivity.this,
						getString(R.string.article_no_network));
				ShowMessageBFO.endWait();
			} else
				processDone(false);
		}

		@Override
		public void onComplete() {
			loading = false;
		}
	}

	/**
	 * Listener for Facebook dialog results. A "post_id" in the result means the post was made,
	 * while a missing id or a cancel shows the cancel toast. Dialog errors are logged, and
	 * Facebook errors appear in a toast.
	 */
	public class UpdateStatusListener extends FBBaseDialogListener {
		@Override
		public void onError(DialogError e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"ArticleActivity : " + e.toString(), Util.LogRed, false);
			super.onError(e);
		}

		@Override
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Toast.makeText(ArticleSingleActivity.this, getString(R.string.share_ok),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ArticleSingleActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFacebookError(FacebookError error) {
			Toast.makeText(getApplicationContext(),
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(ArticleSingleActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Receives events from the article view. Its handlers update the icons, title bar,
	 * swipe-driven title visibility, window progress and articleData.
	 */
	ArticleInterface mInterfaceArticleFragment = new ArticleInterface() {
		// Posts the change directly through bookmarkCallback without updating the icon. The icon
		// changes only if processDone reports success.
		public void setBookmark(boolean bAddBookmark) {
			if(bAddBookmark){
				if(bookmarkCallback!=null){
					bookmarkCallback.addBookmark();
				}
			}else{
				if(bookmarkCallback!=null){
					bookmarkCallback.removeBookmark();
				}
			}
		};
		
		public void setLike(boolean bLike) {
			if (bLike) {
				likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
			} else {
				likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like));
			}
			// Whenever the article view reports its like state, the bookmark icon is resynced from
			// bookmarkDataSource too.
			if(isBookmark(articleData.getId())){
				bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
			}else{
				bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark));
			}
		}
		
		public void onButtonLikeChangeListener() {
		};

		public void changeArticleID(String sArticleID) {
		};
		
		public void changePosition(int iPosition) {
		};

		public void changeWebViewLevel() {
			m_ShowRelatedArticleList = false;
			backBtn.setBackgroundResource(R.drawable.titlebar_cancel);
		};

		public void changeTitle(String sTitle) {
			// A title change brings the title bar back in portrait only. The text comes from
			// m_ShowRelatedArticleList, not from sTitle.
			if (mOrienationLandscape == false) {
				showTopView();
			}
			if (txtTitleBar != null) {
				if (m_ShowRelatedArticleList == false) {
					txtTitleBar.setText("相關文章");
				} else {
					txtTitleBar.setText("文章內容");
				}
			}
		};

		@Override
		public void finish() {
			ArticleSingleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_COMMENT;
			ArticleSingleActivity.this.visitorDialog();
		}

		// Swiping up hides the title bar; swiping down shows it again unless in landscape
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				m_OnTouchDown(event.getY());
			} else if (action == MotionEvent.ACTION_UP) {
				m_OnTouchUp(event.getY());
			}
			// Returning false lets the touch continue to the article view, so swipes still scroll
			// it.
			return false;
		}

		private float onTouchDownY = 0;
		private float onTouchUPY = 0;

		private void m_OnTouchDown(float y) {
			onTouchDownY = y;
		}

		private void m_OnTouchUp(float y) {
			onTouchUPY = y;
			// The swipe threshold is 30 px. For example, a press at y=500 released at y=450 gives
			// 50 and hides the bars, while a release at y=560 gives -60 and shows them in
			// portrait. Movements within 30 px change nothing.
			float fDowmUpYDiff=onTouchDownY - onTouchUPY;
			if (fDowmUpYDiff > 30) {
				hideTopView();
			} else if (fDowmUpYDiff < -30) {
				if (mOrienationLandscape == false) {
					showTopView();
				}
			}
		}	
		
		@Override
		public void onScrollChangedArticleWebViewPager(int l, int t, int oldl,int oldt) {		
		}
		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow, int oh) {
		}	
		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {
			// Keeps articleData pointing at the article view's current page, so like, bookmark and
			// share act on what is shown.
			articleData = mArticleFragment.getNowArticleWrapperOfViewPager();
		}
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}
		@Override
		public void setProgressChange(WebView view, int progress) {
			// Window progress runs from 0 to 10000, so a web view progress of 50 becomes 5000.
			ArticleSingleActivity.this.setProgress(progress * 100);
		}
	};
	
	/**
	 * The summary view's events only finish the activity or open the visitor dialog. This
	 * visitorDialog leaves mIntGANotLogin unchanged, so the confirm button reports whichever
	 * action code was stored last.
	 */
	ArticleInterface mInterfaceArticleSummaryFragment = new ArticleInterface() {
		@Override
		public void setBookmark(boolean b) {}
		@Override
		public void setLike(boolean bLike) {}
		@Override
		public void onButtonLikeChangeListener() {	}
		@Override
		public void changeArticleID(String sArticleID) {}
		@Override
		public void changePosition(int iPosition) {}
		@Override
		public void changeWebViewLevel() {}
		@Override
		public void changeTitle(String sTitle) { }

		@Override
		public void finish() {
			ArticleSingleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			ArticleSingleActivity.this.visitorDialog();		
		}		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		@Override
		public void onScrollChangedArticleWebViewPager(int l, int t, int oldl,
				int oldt) {
		}
		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow, int oh) {
		}
		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}
		@Override
		public void setProgressChange(WebView view, int progress) {
		}
	};
	
	ArticleInterface mInterfaceArticleCommentFragment = new ArticleInterface() {
		@Override
		public void setBookmark(boolean b) {}
		@Override
		public void setLike(boolean bLike) {}

		// When the shared like map has an entry, the toggle follows articleData's own isLike
		// value. With no entry, a like is added.
		@Override
		public void onButtonLikeChangeListener() {
			String strArticleId = articleData.getId();
			if (ArticleCategoriesActivity.likeArticleIds.get(strArticleId) != null) {
				if (articleData.getIsLike() > 0) {			
					likeCallback.removeLike(strArticleId);
				} else {
					likeCallback.addLike(strArticleId);
				}
			} else {
				likeCallback.addLike(strArticleId);
			}

		}

		@Override
		public void changeArticleID(String sArticleID) {
			
		}

		@Override
		public void changePosition(int iPosition) {
		}

		@Override
		public void changeWebViewLevel() {
			
		}

		@Override
		public void changeTitle(String sTitle) { }

		@Override
		public void finish() {
			ArticleSingleActivity.this.finish();
		}

		@Override
		public void visitorDialog() {
			mIntGANotLogin = DEF_ARTICLE_NOT_LOGIN_COMMENT;
			ArticleSingleActivity.this.visitorDialog();
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		@Override
		public synchronized void onScrollChangedArticleWebViewPager(int l, int t, int oldl,
				int oldt) {
		}
		@Override
		public void onSizeChangedArticleWebViewPager(int w, int h, int ow, int oh) {
			
		}
		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}
		@Override
		public void setProgressChange(WebView view, int progress) {
		}
	};

	/**
	 * Connects a TabHost to the same view switching as onTabChanged, but it reads article data
	 * from the article view's current page rather than from articleData. The TabHost tabs hold
	 * empty views from ArticleTabFactory, and the real content goes into mRlTabPager.
	 */
	public class TabFragmentPagerAdapter implements TabHost.OnTabChangeListener {
		private final FragmentActivity context;
		private final TabHost tabHost;


		public TabFragmentPagerAdapter(FragmentActivity activity, TabHost tabHost) {
			this.context = activity;
			this.tabHost = tabHost;
			this.tabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec) {
			tabSpec.setContent(new ArticleTabFactory(context));
			tabSpec.getTag();
			tabHost.addTab(tabSpec);
		}
		
		@Override
		public void onTabChanged(String tabId) {
			for (int i = 0; i < mTvHostTitle.length; i++) {
				mTvHostTitle[i].setBackgroundColor(0xFF303030);
			}
			int position = tabHost.getCurrentTab();
			switch (position) {
			case DEF_ARTICLE_WEBVIEW:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				mRlTabPager.removeAllViews();
				mTvHostTitle[0].setBackgroundColor(0xFF32728B);
				mRlTabPager.addView(mArticleFragment);
				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}
				break;
			case DEF_ARTICLE_SUMMARY:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				if (articleData.getCategoryId().equals(
						"B1001") || articleData.getCategoryId().equals("R")) {
					mRlTabPager.removeAllViews();
					mTvHostTitle[1].setBackgroundColor(0xFF32728B);				
					ArticleWrapper bundleArticleWrapper = mArticleFragment
							.getNowArticleWrapperOfViewPager();
					if (bundleArticleWrapper != null) {
						Bundle bundle = bundleArticleWrapper.getArticleData()
								.getExtras();
						mArticleSummaryFragment.setArticleBundle(bundle);
					}
					mRlTabPager.addView(mArticleSummaryFragment);
				} else {
					// For non-route categories the summary position shows the comment view. Here
					// the comment title is highlighted and the view added only when the article
					// view has a current page.
					mRlTabPager.removeAllViews();
					ArticleWrapper bundleArticleWrapper = mArticleFragment
							.getNowArticleWrapperOfViewPager();
					if (bundleArticleWrapper != null) {
						Bundle bundle = bundleArticleWrapper.getArticleData()
								.getExtras();
						if (bundle != null) {						
							mArticleCommentRelativeLayout.setArticleData(bundle);
						}
						mTvHostTitle[2].setBackgroundColor(0xFF32728B);
						mRlTabPager.addView(mArticleCommentRelativeLayout);
					}
				}
				break;
			case DEF_ARTICLE_COMMENT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				mRlTabPager.removeAllViews();
				ArticleWrapper bundleArticleWrapper = mArticleFragment
						.getNowArticleWrapperOfViewPager();
				if (bundleArticleWrapper != null) {
					Bundle bundle = bundleArticleWrapper.getArticleData()
							.getExtras();
					if (bundle != null) {					
						mArticleCommentRelativeLayout.setArticleData(bundle);
					}
				}
				mTvHostTitle[2].setBackgroundColor(0xFF32728B);
				mRlTabPager.addView(mArticleCommentRelativeLayout);
				if (mArticleSummaryFragment != null) {
					mArticleSummaryFragment.setClear();
				}
				break;
			}
		}
		

		class ArticleTabFactory implements TabHost.TabContentFactory {
			private final Context context;

			public ArticleTabFactory(Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}

		}
	}

	/**
	 * Asks a logged-out user to log in. Cancel only closes the dialog. Confirm sets the global
	 * flag so the next logged-in like or bookmark sends a conversion event, sends the event
	 * matching mIntGANotLogin, and starts LoginNewActivity with the "visitor_reg" extra.
	 */
	private void visitorDialog() {
		CustomAlertDialog visitorDialog = new CustomAlertDialog(mContext);
		visitorDialog.setMessage(mContext.getString(R.string.register_dialog));
		visitorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		visitorDialog.setButton(AlertDialog.BUTTON_POSITIVE, "確定",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						Utils.GAEasyTracker(ArticleSingleActivity.this).setSampleRate(100.0);
						
						AppGlobalVariable.m_NotLoginToLoginFlag = true;
						
						switch(mIntGANotLogin){
							case DEF_ARTICLE_NOT_LOGIN_LIKE:
								sendEvent("未登入者使用意願", "未登入者點選", "讚", (long) 0);
								break;
							case DEF_ARTICLE_NOT_LOGIN_ADD_BOOK:
								sendEvent("未登入者使用意願", "未登入者點選", "加入書籤", (long) 0);
								break;
							case DEF_ARTICLE_NOT_LOGIN_COMMENT:
								sendEvent("未登入者使用意願", "未登入者點選", "留言", (long) 0);
								break;
						}
						Intent intent = new Intent();
						intent.putExtra("visitor_reg",ARTICLE_VISITOR_REG);
						intent.setClass(mContext, LoginNewActivity.class);
						startActivityForResult(intent, REQ_VISITOR_REGISTER);
					}
				});
		visitorDialog.show();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the activity while mStrCallerType equals
		// DEF_CALLER_TYPE_NOTIFY. The event is still passed on to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mStrCallerType.equals(DEF_CALLER_TYPE_NOTIFY)) {
					finish();
				} 
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to UiLifecycleHelper so a pending native share dialog completes.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		// mShareLogin is set again whatever the result, and only RESULT_OK goes on to publish the
		// feed dialog.
		if (REQ_SHARE_FB == requestCode) {
			FacebookLoginActivity.mShareLogin = true;
			if (RESULT_OK == resultCode) {
				publishFeedDialog();
			}
		} else if (REQ_SHARE_TWITTER == requestCode) {
			// Twitter login results other than RESULT_OK end the share without a message.
			if (RESULT_OK == resultCode) {
				doTwitterShare();
			}
		}
	}

	@Override
	public void onResult(String strResult) {
		try {
			// Reads the reply of the Twitter share that doTwitterShare started. The finally block
			// closes the wait dialog that doTwitterShare opened in every outcome.
			articleDTO.parseJson(strResult, MySportActivity.m_strSessionId);
			// An empty reply or a JSON error shows the already-posted message. A success toast
			// needs a non-empty twitterShareTitle, and any other outcome shows nothing.
			if(strResult.equals(""))
				mMessageHandler.sendEmptyMessage(TWITTER_SHARE_FAIL);
			else if (articleDTO.twitterShareTitle != null	&& articleDTO.twitterShareTitle.length() > 0) {
				mMessageHandler.sendEmptyMessage(TWITTER_SHARE_OK);
			}
		} catch (JSONException e) {
			mMessageHandler.sendEmptyMessage(TWITTER_SHARE_FAIL);
		} finally {
			ShowMessageBFO.endWait();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its toasts run on the main
	 * thread whichever thread onResult(String) is called on.
	 */
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == TWITTER_SHARE_OK) {
				Toast.makeText(mContext, getString(R.string.share_ok), Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == TWITTER_SHARE_FAIL){
				Toast.makeText(mContext, getString(R.string.err_twitter_already_posted),Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Passed to UiLifecycleHelper in onCreate, so changes to the Facebook session's state arrive
	 * here.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}

		private void onSessionStateChange(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {

			} else if (state.isClosed()) {

			}
		}
	};

	private void doTwitterLogin() {
		Intent intent = new Intent();
		intent.setClass(this, TwitterLoginActivity.class);
		this.startActivityForResult(intent, REQ_SHARE_TWITTER);
	}

	/**
	 * Shows a wait dialog, then sends the title and link separated by a space as the tweet text.
	 * The new ArticleDTO replaces the old one, so onResult reads the DTO of the latest share.
	 */
	private void doTwitterShare() {
		ShowMessageBFO.startWait(this, getString(R.string.sharing), true);
		articleDTO = new ArticleDTO(this);
		articleDTO.shareArticleTwitter(articleData.getTitle() + " " + articleData.getArticleLink() ,getString(R.string.http_sending));
	}
	
	
	/**
	 * Loads the user's bookmarks into bookmarkDataSource. Items are appended without clearing the
	 * list first.
	 */
	private class ArticleBookmarksCallback implements AsyncHttpResponseInterface {
		@Override
		public void onSuccess(String response) {
			// Each entry in "articleList" becomes an ArticleWrapper whose category comes from
			// "targetType" when present. A JSON error stops the loop, keeping the items added so
			// far.
			try {
				Object json = new JSONTokener(response).nextValue();
				JSONObject jsonObj = (JSONObject) json;
				ArrayList<ArticleWrapper> list = new ArrayList<ArticleWrapper>();
				if (jsonObj.has("resultCode")) {
					String strResultCode = jsonObj.getString("resultCode");
					if (strResultCode.equals("RET_OK")) {
						if (jsonObj.has("articleList")) {
							JSONArray articleList = jsonObj.getJSONArray("articleList");
							for (int i = 0; i < articleList.length(); i++) {
								JSONObject item = (JSONObject) articleList.get(i);
								ArticleWrapper articleWrapper = new ArticleWrapper();
								articleWrapper.setArticleData(item);	
								if(item.has("targetType")){	
									articleWrapper.setCategoryId(item.getString("targetType"));
								}
								// Covers the case where the bookmark list arrives after the
								// article has loaded and loadArticleDataSuccess has already
								// checked isBookmark.
								if(articleData.getId()!=null && articleData.getId().equals(articleWrapper.getId())){
									bookmarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_bookmark_on));
								}
								bookmarkDataSource.add(articleWrapper);
							}
						}
					}
				}
			} catch (JSONException ex) {
			}
		}
		@Override
		public void onFailure(String response) {
		}
		@Override
		public void onComplete() {
		}
		private void getBookmarks() {
			// Posts no parameters and sends nothing when the user is not logged in, so logged-out
			// users always start with an empty bookmark list.
			if (MySportActivity.m_bLoginStatus) {
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!qryBookmarksArticleList", null,
						MySportActivity.m_strSessionId, this);
			}
		}
	}
	
	/**
	 * Loads the full article named by the feed and then triggers loadArticleDataSuccess.
	 */
	private class ArticleCallback implements AsyncHttpResponseInterface {		
		@Override
		public synchronized void onSuccess(String response) {
			try {
				Object json = new JSONTokener(response).nextValue();
				JSONObject jsonObj = (JSONObject) json;
				// A reply without "summary" counts as failure. A reply with "summary" but no
				// "articleId" is ignored.
				if (!jsonObj.has("summary")) loadArticleFailure();
				else if (jsonObj.has("articleId")) {
					articleData.setArticleData(jsonObj);
					// The loaded article becomes the only entry in mlistArticle, matching
					// mIntArticlePosition 0.
					mlistArticle.add(articleData);
					String strFromCategory = "";
    				String strArticleID = "";
    				
					// Category "R" is counted with B1001. Only these four categories set both
					// strings, and only then is the second event, marking the view as coming from
					// a notification, sent.
					if (articleData.getCategoryId().equals("A1001")) {
						strFromCategory = "運動設備文章點閱數";
						strArticleID = "運動設備-文章ID:"
								+ articleData.getId();
					}
					else if (articleData.getCategoryId().equals(
							"B1001") || articleData.getCategoryId().equals("R")) {
						strFromCategory = "精選路線文章點閱數";
						strArticleID = "精選路線-文章ID:"
								+ articleData.getId();
					}
					else if (articleData.getCategoryId().equals(
							"C1001")) {
						strFromCategory = "運動週邊文章點閱數";
						strArticleID = "運動週邊-文章ID:"
								+ articleData.getId();
					}
					

					if (articleData.getCategoryId().equals("A1001")) {
						sendEvent("文章點擊數", "運動設備","運動設備-文章ID:"+ articleData.getId(), (long) 0);
					}
					else if ((articleData.getCategoryId()
							.equals("B1001") || articleData.getCategoryId().equals("R"))) {
						sendEvent("文章點擊數", "精選路線","精選路線-文章ID:"+ articleData.getId(), (long) 0);
					}
					else if (articleData.getCategoryId().equals("C1001")) {
						sendEvent("文章點擊數", "運動週邊","運動週邊-文章ID:"+ articleData.getId(), (long) 0);
					}
					
					 if (m_Tracker != null && (strFromCategory.equals("") == false) && (strArticleID.equals("") == false))
					 {
						sendEvent(strFromCategory, "從動態通知", strArticleID, (long) 0);
					 }
					 
					 loadArticleDataSuccess();
				}
			} catch (Exception ex) {
				loadArticleFailure();
			}
		}

		@Override
		public void onFailure(String response) {
		}
		@Override
		public void onComplete() {
			// Closes the loading dialog that getArticleData opened, after success or failure.
			ShowMessageBFO.endWait();
		}
		
		private void loadArticleFailure() {	}	
		
		public synchronized void getArticleData(String articleId) {
			ShowMessageBFO.startWait(ArticleSingleActivity.this, getString(R.string.dialog_loading), false);
			Map<String, String> params = new HashMap<String, String>();
			// Requests the article for the app system "A" without its related-article list.
			params.put("appSystem", "A");
			params.put("articleId", articleId);
			params.put("returnRelatedArticleList", "N");
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!qryArticleForApp", params,
					MySportActivity.m_strSessionId, this);

		}
		
	}

	/**
	 * First step of loading: finds the article behind a feed notification, then hands its id to
	 * ArticleCallback.
	 */
	private class FeedsCallback implements AsyncHttpResponseInterface {	
		@Override
		public synchronized void onSuccess(String response) {
			try {
				FeedsDTO parsermFeedsDTO = new FeedsDTO();
				JSONObject jsonObj = parsermFeedsDTO.getOpenJson(response);
				// Only the first entry of "data" is used. A reply without "data" ends the chain
				// silently, and no article request is made.
				JSONArray data = jsonObj.optJSONArray("data");
				if (data != null) {
					JSONObject feed = data.getJSONObject(0);
					if (feed != null) {
						FeedWrapper mFeedWrapper=new FeedWrapper();
						parsermFeedsDTO.parseFeedWrapper(feed,mFeedWrapper,"");
						// Copies the target type, id and picture from the feed into articleData
						// before the article request, because loadArticleDataSuccess and the share
						// handlers read the category from it.
						articleData.setCategoryId(mFeedWrapper.targetType);
						articleData.setId(mFeedWrapper.articleId);
						articleData.setPhotoLink(mFeedWrapper.articlepicture);
						// A feed marked "Y" starts the like icon on and sets isLike, so the
						// comment view's like toggle removes rather than adds.
						if(mFeedWrapper.isLike.equals("Y")){							
							likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_like_on));
							articleData.setIsLike(1);
						}	
						mArticleCallback.getArticleData(mFeedWrapper.articleId);
					}
				}			
			} catch (Exception ex) {
				loadArticleFailure();
			}

		}

		@Override
		public void onFailure(String response) {
		}
		@Override
		public void onComplete() {
		}
		
		private void loadArticleFailure() {	}	

		/**
		 * Posts the feed id under the key "parameter.feedId" with the user's session id. The reply
		 * goes to onSuccess.
		 */
		public synchronized void getFeedData(String strParentId) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.feedId", strParentId);
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "feeds!queryById", params,
					MySportActivity.m_strSessionId, this);
		}
	}
}
