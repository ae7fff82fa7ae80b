/*
 * Shows article categories as a vertical list whose rows are horizontal strips of article tiles,
 * and keeps static bookmark, read and like state that other screens can reach. Loading runs as a
 * chain: the category request's callback passes the list to setCategoryData, which fetches one
 * category's articles at a time until every category has a list, then fetches bookmarks (only when
 * logged in) and appends a bookmark category. Only at the end of that chain does dataSource point
 * at the loaded list, so the adapter shows no rows before then. Tapping a tile or a row's amount
 * label opens another screen and stores the row in mlistRowAll, which the like/view broadcast
 * receiver uses to find the articles to update. onDestroy unregisters both receivers and saves the
 * read article ids to shared preferences.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleCategoryWrapper;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
public class ArticleCategoriesActivity extends Activity {
	public static final String PREF = "ArticleSharedPreferences";
	public static final String PREF_LIKE = "LIKE_ARTICLE_IDS";
	public static final String PREF_READED = "READED_ARTICLE_IDS";
	public static final String DEF_ARTICLE_BROCAST_BOOKMARK_EVENT_ACTION = "ArticleBrocastBookMark";
	public static final String DEF_ARTICLE_BROCAST_BOOKMARK_EVENT_JOB_ADD = "ArticleAddBookMark";

	public static final String DEF_ARTICLE_BROCAST_LIKEVIEW_EVENT_ACTION = "ArticleBrocastLikeView";
	public static final String DEF_ARTICLE_BROCAST_LIKEVIEW_TYPE = "ArticleBrocastLikeViewType";

	public static final String DEF_ARTICLE_BROCAST_LIKE_EVENT_TYPE = "ArticleBrocastTypeLike";
	public static final String DEF_ARTICLE_BROCAST_LIKE_EVENT_ARTICLE_ID = "ArticleBrocastLikeArticleId";
	public static final String DEF_ARTICLE_BROCAST_LIKE_EVENT_STATUS = "ArticleBrocastLikeStatus";
	public static final String DEF_ARTICLE_BROCAST_LIKE_EVENT_COUNT = "ArticleBrocastLikeCount";

	public static final String DEF_ARTICLE_BROCAST_VIEW_EVENT_TYPE = "ArticleBrocastTypeView";

	/**
	 * These three collections are static, so they outlive this activity and are shared with any
	 * code that uses the class; init clears the read and like collections on each create, but
	 * bookmarkDataSource is only replaced when setBookmarks runs.
	 */
	public static ArrayList<ArticleWrapper> bookmarkDataSource = new ArrayList<ArticleWrapper>();
	public static ArrayList<String> readedArticleIds = new ArrayList<String>();
	public static Hashtable<String, Boolean> likeArticleIds = new Hashtable<String, Boolean>();
	/**
	 * What the adapter draws; it stays an empty list until the whole load chain finishes and it is
	 * pointed at asyncDataSource.
	 */
	private ArrayList<ArticleCategoryWrapper> dataSource;
	/**
	 * Filled step by step during loading: categories first, then each category's article list,
	 * then the bookmark category appended last.
	 */
	private ArrayList<ArticleCategoryWrapper> asyncDataSource;
	private ListView articleCategoriesListView;
	private ArticleCategoriesAdapter articleCategoriesAdapter;
	private AsyncHttpClient asyncHttpClient;
	public TextView articleAmount;
	private TextView m_Waiting;
	private Tracker m_Tracker;
	private String m_deviceID;   
	/**
	 * Row index of the last tapped row; -1 until a tap, and the like/view receiver ignores
	 * broadcasts while it is out of range.
	 */
	private int mlistRowAll = -1;
	private LikeViewBroadcastEvent mlikeViewBroadcastEvent = null;
	private BookmarkBroadcastEvent mBookmarkBroadcastEvent = null;
	/**
	 * Replaced in onCreate by the real display width; getView derives tile size from it.
	 */
	int screen_width=800;
	protected static final int DISMISS_DIALOG = 0;
	/**
	 * Hides the waiting text; the article list callbacks post DISMISS_DIALOG with a 2000 ms delay
	 * after each reply, success or failure.
	 */
	Handler mMessageHandler = new Handler(){ 
		 @Override
		 public void handleMessage(Message msg) {


		 if(msg.what==DISMISS_DIALOG){
				m_Waiting.setVisibility(View.GONE);
		 }
		 
		 } 
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The width is read before the layout is built so that getView can size tiles as a quarter
		// of the screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width=dm.widthPixels;
		
		setContentView(R.layout.article_categories);
	
		m_Tracker = Utils.GAEasyTracker(this);
		// A sample rate of 100 means every hit is sent to Google Analytics, not a sampled share.
		m_Tracker.setSampleRate(100);
		
		// findView must run before init, because init attaches the adapter to the list view that
		// findView looks up.
		findView();
		init();	
		
		// Both receivers are registered here and unregistered in onDestroy; the null checks keep
		// one instance per activity object.
		IntentFilter filter = new IntentFilter(DEF_ARTICLE_BROCAST_BOOKMARK_EVENT_ACTION);
		if (mBookmarkBroadcastEvent == null ) {
			mBookmarkBroadcastEvent = new BookmarkBroadcastEvent();
		}
		registerReceiver(mBookmarkBroadcastEvent, filter);
		
		IntentFilter filterLike = new IntentFilter(DEF_ARTICLE_BROCAST_LIKEVIEW_EVENT_ACTION);
		if (mlikeViewBroadcastEvent == null ) {
			 mlikeViewBroadcastEvent = new LikeViewBroadcastEvent();
		}
		registerReceiver(mlikeViewBroadcastEvent, filterLike);
		
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);	
		m_deviceID=tm.getDeviceId();
		
		// Records one analytics event per create, labelled by whether the shared login flag is
		// set.
		if(MySportActivity.m_bLoginStatus==true)
		sendEvent("推薦>使用者身份","登入","",0L);
		else
		sendEvent("推薦>使用者身份","未登入","",0L);
	}

	/**
	 * Builds one Google Analytics event hit from the four values and sends it through the tracker
	 * set up in onCreate.
	 */
	private void sendEvent(String categotry,String action,String label,Long value){
		
		m_Tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(categotry)
		    .setAction(action)
		    .setLabel(label)
		    .setValue(value)
		    .build());
		
	}
	
	private void findView() {
		articleCategoriesListView = (ListView) findViewById(R.id.article_categories);
		m_Waiting=(TextView)findViewById(R.id.waiting);
		
		// The waiting text shows a network hint when offline and a loading message otherwise; the
		// load is still started either way by init.
		if(BaseDTO.isInternetConnected(this.getApplicationContext(),false)==false){
			
			m_Waiting.setText(R.string.network_check);

		}
		else{
			m_Waiting.setText("資料載入中,請耐心等候...");
		}

		
	}

	private void init() {
		// Read ids and like states are rebuilt from the server replies, so they are cleared before
		// a new load starts.
		if(readedArticleIds!=null)
			readedArticleIds.clear();
		if(likeArticleIds!=null)
			likeArticleIds.clear();
		asyncHttpClient = new AsyncHttpClient();
		dataSource = new ArrayList<ArticleCategoryWrapper>();
		articleCategoriesAdapter = new ArticleCategoriesAdapter(this);

		articleCategoriesListView.setAdapter(articleCategoriesAdapter);
		articleCategoriesListView.setHorizontalScrollBarEnabled(false);
		articleCategoriesListView.setVerticalScrollBarEnabled(false);
		// Starts the load chain; nothing is shown in the list until getBookmarks or the bookmark
		// callback assigns dataSource.
		loadCategoryData();
	}

	private void loadCategoryData() {
		AsyncHttpResponseInterface articleCategoryListResponseCallback = new ArticleCategoryListResponseCallback();
		Map<String, String> params = new HashMap<String, String>();
		// Asks the service for one level of categories, starting at level 1.
		params.put("limitLevel", "1");
		params.put("offsetLevel", "1");
		
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!qryArticleCategory",
				 params, articleCategoryListResponseCallback);

	}

	/**
	 * Called from the category callback; the list becomes the working copy, and article loading
	 * starts from its first category.
	 */
	public void setCategoryData(ArrayList<ArticleCategoryWrapper> data) {
		asyncDataSource = data;
		loadArticleListData();
	}

	/**
	 * Any value other than 1 stores false, so 0 and unexpected values both mark the article as not
	 * liked.
	 */
	public static void setlikeArticle(String strArticleId, int iIsLike)
	{
		if(likeArticleIds!=null)
		{
			if(iIsLike==1)
				likeArticleIds.put(strArticleId, true);
			else
				likeArticleIds.put(strArticleId, false);
		}
	}
	
	// Loads the next category without articles; when all are loaded, fetches the bookmarks
	private void loadArticleListData() {
		// Only one request is in flight at a time: the loop sends for the first category whose
		// list is still null and returns; the reply's callback stores a list and calls this method
		// again. With categories A, B and C, A is requested, then B after A's reply, then C, and
		// after C's reply no list is null, so the loop falls through to getBookmarks.
		for (int i = 0; i < asyncDataSource.size(); i++) {
			ArticleCategoryWrapper item = asyncDataSource.get(i);
			
			// A category with a list, even an empty one, counts as loaded, which is why failure
			// callbacks store an empty list rather than leaving null.
			if (item.getArticleList() != null) {
					continue;
			}

			AsyncHttpResponseInterface articleResponseCallback = new ArticleListResponseCallback(
					item.getCatgoryId());

			Map<String, String> params = new HashMap<String, String>();
			params.put("topArticleCategoryTagId", item.getCatgoryId());
			params.put("offset", "0");
			// 初始化載入 每筆只查 top 20 筆
			params.put("limit", "20");
			
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!qryIndexArticleList", params, MySportActivity.m_strSessionId, articleResponseCallback);
			
			// Returning here keeps the requests sequential; without it every unloaded category
			// would be requested at once.
			return;
		}

		// Reached only once every category holds a list, including when there are no categories at
		// all.
		getBookmarks();
	}

	/**
	 * Matches by category id and stores the list on the first match, then continues the chain; an
	 * id that matches no category still continues the chain.
	 */
	private void setArticleListData(String categoryId, ArrayList<ArticleWrapper> data) {
		for (int i = 0; i < asyncDataSource.size(); i++) {
			ArticleCategoryWrapper item = asyncDataSource.get(i);

			if (item.getCatgoryId().equals(categoryId)) {
				item.setArticleList(data);
				break;
			}
		}

		loadArticleListData();
	}

	private void getBookmarks() {
		// Logged-out users get an empty bookmark category, and the list is shown right away
		// without a bookmark request.
		if (MySportActivity.m_bLoginStatus == false) {
			ArrayList<ArticleWrapper> articleList = new ArrayList<ArticleWrapper>();
			setBookmarks(articleList);

			dataSource = asyncDataSource;
			articleCategoriesAdapter.notifyDataSetChanged();
		} else {
			AsyncHttpResponseInterface articleBookmarksCallback = new ArticleBookmarksCallback();

			// The bookmark request sends no form parameters, only the session id.
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!qryBookmarksArticleList", null, MySportActivity.m_strSessionId, articleBookmarksCallback);
		}
	}
	
    /**
     * Starts at 2 and counts up until no view in this activity's hierarchy has that id; for
     * example, if ids 2 and 3 are taken it returns 4. getView uses the result so that text can be
     * placed BELOW the image by id.
     */
    public int findUnusedId()
    {
        int new_id = 1;
        do {
            ++new_id;
        } while (findViewById(new_id) != null);

        return new_id;
    }

	/**
	 * Linear scan of the static bookmark list by article id; null entries are skipped, and a null
	 * or empty list gives false.
	 */
	public static boolean isBookmark(String articleId){
		boolean bFlag = false;
		
		if(bookmarkDataSource == null || bookmarkDataSource.size() == 0){
			return false;
		}
		else{
			for(int i=0 ; i<bookmarkDataSource.size() ; i++){

				ArticleWrapper data = bookmarkDataSource.get(i);
				if(data != null){
					if(data.getId().equals(articleId)){
						bFlag  = true;
						break;
					}
				}
			}
		}
		return bFlag;
	}
	
	/**
	 * Replaces the static bookmark list with the new data and attaches it to a bookmark category.
	 */
	private void setBookmarks(ArrayList<ArticleWrapper> data) {
		bookmarkDataSource = data;

		if (dataSource.contains(getString(R.string.article_category_bookmark_id)) == false) {
			ArticleCategoryWrapper articleCategoryWrapper = new ArticleCategoryWrapper();
			articleCategoryWrapper.setCatgoryId(getString(R.string.article_category_bookmark_id));
			articleCategoryWrapper.setCatgoryName(getString(R.string.article_bookmarks));
			articleCategoryWrapper.setArticleList(bookmarkDataSource);
			// The bookmark category is appended after all article categories, so it is always the
			// last row, and dataSource then points at the same list as asyncDataSource.
			asyncDataSource.add(articleCategoryWrapper);
			dataSource = asyncDataSource;
		} else {
			ArticleCategoryWrapper bookmarkList = dataSource.get(dataSource.indexOf(getString(R.string.article_category_bookmark_id)));
			bookmarkList.setArticleList(bookmarkDataSource);
		}

		articleCategoriesAdapter.notifyDataSetChanged();
	}
	
	
	
	 /**
	  * Returns a new ARGB_8888 bitmap of the same size with 12 px rounded corners; for a 100x100
	  * input, the corners outside the 12 px arcs become transparent.
	  */
	 public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
         Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                 .getHeight(), Config.ARGB_8888);
         Canvas canvas = new Canvas(output);

         final int color = 0xff424242;
         final Paint paint = new Paint();
         final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
         final RectF rectF = new RectF(rect);
         final float roundPx = 12;

         paint.setAntiAlias(true);
         // Clears the canvas to fully transparent, then paints an opaque rounded rectangle that
         // serves as the mask.
         canvas.drawARGB(0, 0, 0, 0);
         paint.setColor(color);
         canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

         // With SRC_IN the source bitmap is kept only where the mask was painted, so its pixels
         // survive inside the rounded rectangle and the corners stay transparent.
         paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
         canvas.drawBitmap(bitmap, rect, rect, paint);

         return output;
}
	/**
	 * Draws one row per category in dataSource; getItem and getItemId return fixed values, so rows
	 * are found only by position.
	 */
	private class ArticleCategoriesAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ArticleCategoriesAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "ViewHolder" })
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
		
			// Each call inflates a new row and builds all its tiles again from the data, so every
			// notifyDataSetChanged redraws tiles with the current read and like state.
			view = inflater.inflate(R.layout.article_categories_item, null);
			ArticleCategoryWrapper dataItem = dataSource.get(position);
			// Requires a non-null article list for every row; the load chain sets one on each
			// category before dataSource is assigned.
			ArrayList<ArticleWrapper> articleList = dataItem.getArticleList();
			TextView categoryName = (TextView) view.findViewById(R.id.article_category_title);
			categoryName.setText(dataItem.getCatgoryName());
		
			// Stored in a public field, so it refers to the amount view of whichever row was built
			// last.
			articleAmount = (TextView) view.findViewById(R.id.article_amount);
			// The "show all" click is attached only to rows that have at least one article.
			if(articleList.size()>0)
				articleAmount.setOnClickListener(new CategoryItemClickListener(articleAmount,
			    		dataItem.getCatgoryId(),
				    		dataItem.getCatgoryName(),
				    		position));

			// The bookmark row is detected by its display name, not its id; only this row gets the
			// count text, and the empty-bookmarks layout is shown when the static bookmark list is
			// empty.
			if (dataItem.getCatgoryName().equals(getString(R.string.article_bookmarks))) {
				articleAmount.setText(articleList.size() + "篇");
				LinearLayout bookmarkEmpty = (LinearLayout) view.findViewById(R.id.bookmark_empty_layout);

				if (bookmarkDataSource.size() > 0) {
					bookmarkEmpty.setVisibility(View.GONE);
				} else {
					bookmarkEmpty.setVisibility(View.VISIBLE);
				}
			}
			
			LinearLayout parentLinearLayout = (LinearLayout) view.findViewById(R.id.categoriesLinearLayout);  
			// Each tile is a square a quarter of the screen wide; at 1080 px that is 270 px.
			int image_size=screen_width/4;
			for (int i = 0; i < articleList.size(); i++) {
				// The bookmark row shows at most 20 articles
				 if ((dataItem.getCatgoryName().equals(getString(R.string.article_bookmarks)) && i < 20)||(dataItem.getCatgoryName().equals(getString(R.string.article_bookmarks)) == false))										          
                 {

				ArticleWrapper articleData = articleList.get(i);
				
				RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
                LayoutParams relativeLayoutParamParent = new LayoutParams(
                		LayoutParams.WRAP_CONTENT, 
                		LayoutParams.WRAP_CONTENT);
              
                // Spacing is scaled by the shared density value, so 10 becomes 20 px at density 2.
                relativeLayout.setPadding(0,0,(int) (10 * MySportActivity.m_density),0);
                relativeLayout.setLayoutParams(relativeLayoutParamParent);

                RelativeLayout.LayoutParams relativeLayoutParamImage = new RelativeLayout.LayoutParams(
                		image_size,image_size);
                relativeLayoutParamImage.setMargins((int) (5 * MySportActivity.m_density), 0, 0,0);
                relativeLayoutParamImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeLayoutParamImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                
				LazyLoadingImageView imageView = new LazyLoadingImageView(view.getContext());
				imageView.setLayoutParams(relativeLayoutParamImage);
                imageView.setBackgroundColor(0x50FFFFFF);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				 
				// A unique id is needed because the title is positioned with RelativeLayout.BELOW,
				// which refers to the image by id.
				imageView.setId(findUnusedId());
				imageView.setImageResource(R.drawable.icon_no_download);
				
				// Tiles 0 to 3 call loadFromUrl right away; later tiles only get setImageUrl, and
				// the scroll-stop handler below calls loadImage on lazy image views that are
				// visible after a scroll.
				if(i>3)
				{
				   imageView.setImageUrl(articleData.getPhotoLink());
				} 
				else
				{
				   imageView.loadFromUrl(articleData.getPhotoLink());
				} 

      			 relativeLayout.addView(imageView);
				 relativeLayout.setBackgroundColor(0x00000000);
                
                
	                TextView textView = new TextView(view.getContext());
	                textView.setText(articleData.getTitle());
	                textView.setLines(3);		
					textView.setTextSize(12);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setEllipsize(TextUtils.TruncateAt.END);
					// Unviewed articles get a black title, except in the bookmark row, where every
					// title is grey, as are viewed titles.
					if(articleData.getIsView() == 0) {
						textView.setTextColor(0xFF000000);
						if (dataItem.getCatgoryName().equals(getString(R.string.article_bookmarks))) {
							textView.setTextColor(0xFF636363);
						}
					}else{
						textView.setTextColor(0xFF636363);
					} 
				
	                RelativeLayout.LayoutParams relativeLayoutParamText = new RelativeLayout.LayoutParams(
	                		image_size,LayoutParams.WRAP_CONTENT);
	                relativeLayoutParamText.setMargins((int) (7 * MySportActivity.m_density), 0, 0,0);	                	                
	                relativeLayoutParamText.addRule(RelativeLayout.BELOW,imageView.getId());
	                relativeLayoutParamText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                textView.setLayoutParams(relativeLayoutParamText);
	                relativeLayout.addView(textView);                
	                
	                // One params object is shared by the hot, latest and editor tags, so any that
	                // apply are drawn at the same top-left spot; setMargins overrides the earlier
	                // topMargin of 5 with 3 times the density.
	                RelativeLayout.LayoutParams relativeLayoutParamTag = new RelativeLayout.LayoutParams(
	                		LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	                relativeLayoutParamTag.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                relativeLayoutParamTag.topMargin=5;
	                relativeLayoutParamTag.setMargins((int) (2 * MySportActivity.m_density), (int) (3 * MySportActivity.m_density), 0,0);
					if(articleData.isHot())
					{
						ImageView hotTag = new ImageView(view.getContext());
						hotTag.setImageDrawable(getResources().getDrawable(R.drawable.label_hot));						
						hotTag.setLayoutParams(relativeLayoutParamTag);
						relativeLayout.addView(hotTag);
					}
					if(articleData.isLatest())
					{
						ImageView latestTag = new ImageView(view.getContext());
						latestTag.setImageDrawable(getResources().getDrawable(R.drawable.label_latest));
						latestTag.setLayoutParams(relativeLayoutParamTag);
						relativeLayout.addView(latestTag);
					}
					if(articleData.isEditor())
					{
						ImageView latestTag = new ImageView(view.getContext());
						latestTag.setImageDrawable(getResources().getDrawable(R.drawable.label_editor));
						latestTag.setLayoutParams(relativeLayoutParamTag);
						relativeLayout.addView(latestTag);
					}
  
                // The click listener gets the row position and the tile index, plus the title view
                // so it can grey the title when tapped.
                relativeLayout.setOnClickListener(new DataItemClickListener(textView,position,i));
                parentLinearLayout.addView(relativeLayout);
            }
			}

			HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.categoriesScrollView);

			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setHorizontalScrollBarEnabled(false);
			// Lazy images are loaded once a horizontal scroll comes to rest, and the listener is
			// set again on each getView call.
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				private int lastX = 0;
				private static final int TOUCH_EVENT_ID = 1;
				// 在 action_up 之後 5 毫秒開始檢查捲動是否已停止
                Handler handler = new Handler(){
                  @Override
                  public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    final View scroller = (View) msg.obj;
                    if (msg.what == TOUCH_EVENT_ID) {
                      if (lastX == scroller.getScrollX()) {
                        handleStop(scroller);
                      } else {
                        handler.sendMessageDelayed(handler.obtainMessage(
                            TOUCH_EVENT_ID, scroller), 50);
                        lastX = scroller.getScrollX();
                      }
                    }
                  }
                };
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP)
						handler.sendMessageDelayed(handler.obtainMessage(
		                        TOUCH_EVENT_ID, v), 5);
				return false;// 这里要为false，要让scrollView继承原来的touch功能。因为我们是需要检查停止时的位置所以就必须整合
				}
				// Assumes the layout's structure: the scroll view's first child is a LinearLayout
				// whose children are the RelativeLayout tiles built above.
				private void handleStop(Object view) {
					HorizontalScrollView scrollView = (HorizontalScrollView) view;
					Rect scrollBounds = new Rect();
			        scrollView.getHitRect(scrollBounds);
			        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
			        
			        for (int i = 0; i < linearLayout.getChildCount(); i++) {
						RelativeLayout articleItem = (RelativeLayout)linearLayout.getChildAt(i);
						for (int j = 0; j < articleItem.getChildCount(); j++) {
							if(articleItem.getChildAt(j) instanceof LazyLoadingImageView){
								LazyLoadingImageView lazyLoadingImageView = (LazyLoadingImageView)articleItem.getChildAt(j);
								
								// Only lazy image views whose area overlaps the visible part of
								// the scroll view are loaded.
								if ( lazyLoadingImageView.getLocalVisibleRect(scrollBounds)) {  
									lazyLoadingImageView.loadImage();	
								}	
							}
						}
					}
				}
			});
		
			return view;
		}
	}


	private class ArticleCategoryListResponseCallback implements AsyncHttpResponseInterface {

		@Override
		public void onSuccess(String response) {
			try {
				JSONObject jsonObj = (JSONObject)new JSONTokener(response).nextValue();
				
				// A missing resultCode or any value other than RET_OK ends the chain here, so no
				// rows are shown and the waiting text stays visible.
				if (jsonObj.has("resultCode") == false 
						|| jsonObj.getString("resultCode").equals("RET_OK") == false) {
					return;
				}

				ArrayList<ArticleCategoryWrapper> articleCategoeyList = new ArrayList<ArticleCategoryWrapper>();

				if (jsonObj.has("articleCategoryList")) {
					JSONArray list = jsonObj.getJSONArray("articleCategoryList");
					
					for (int i = 0; i < list.length(); i++) {
						// Each entry must have name and articleCategoryTagId; a missing key throws
						// JSONException, and the empty catch drops the whole reply.
						JSONObject item = (JSONObject)list.get(i);
						ArticleCategoryWrapper articleCategoryWrapper = new ArticleCategoryWrapper();
						articleCategoryWrapper.setCatgoryName(item.getString("name"));
						articleCategoryWrapper.setCatgoryId(item.getString("articleCategoryTagId"));
						articleCategoeyList.add(articleCategoryWrapper);
					}
				}

				// An empty or missing category array still continues the chain, which goes
				// straight to getBookmarks.
				setCategoryData(articleCategoeyList);
			} catch (JSONException e) {
			}
		}

		@Override
		public void onFailure(String response) {
		}

		@Override
		public void onComplete() {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean bookmarkChanged;

		// Only results for the article request code that carry data are checked for the bookmark
		// flag; the adapter is refreshed in every case.
		if (requestCode == ArticleActivity.REQUEST_CODE && data != null) {
			bookmarkChanged = data.hasExtra(ArticleActivity.RESULT_KEY_BOOKMARK_CHANGED);			

			if (bookmarkChanged) {
				articleCategoriesAdapter.notifyDataSetChanged();
			}
		}
		
		// Rebuilding rows here picks up read, like and bookmark changes made while the other
		// screen was open.
		articleCategoriesAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
	 // Logs 'install' and 'app activate' App Events.
	  AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	  
	  super.onResume();
	  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBookmarkBroadcastEvent != null) {
			unregisterReceiver(mBookmarkBroadcastEvent);
		}
		
		if(mlikeViewBroadcastEvent != null) {
			unregisterReceiver(mlikeViewBroadcastEvent);
		}
		// Read ids are saved as one comma-joined string, for example ids 12 and 40 become "12,40",
		// and an empty list saves an empty string; commit writes synchronously.
		SharedPreferences sp = getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor edit =sp.edit();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < readedArticleIds.size();i++){
			if(i > 0){
				sb.append(",");
			}
			sb.append(readedArticleIds.get(i));
        }

		edit.putString(PREF_READED, sb.toString());
		edit.commit();		
		
	}

	private class ArticleListResponseCallback implements AsyncHttpResponseInterface {
		private String categoryId;
		
		public ArticleListResponseCallback(String categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void onSuccess(String response) {
			try {
				JSONObject jsonObj = (JSONObject)new JSONTokener(response).nextValue();
				
				// A non-OK reply still stores an empty list for this category, so the chain moves
				// on to the next one instead of stopping.
				if (jsonObj.has("resultCode") == false 
						|| jsonObj.getString("resultCode").equals("RET_OK") == false) {
					setArticleListData(categoryId, new ArrayList<ArticleWrapper>());
					mMessageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
					return;
				}
				
				ArrayList<ArticleWrapper> articleList = new ArrayList<ArticleWrapper>();
				
				if (jsonObj.has("articleList")) {
					JSONArray list = jsonObj.getJSONArray("articleList");

					for (int i = 0; i < list.length(); i++) {
						JSONObject item = (JSONObject)list.get(i);
						ArticleWrapper articleWrapper = new ArticleWrapper();
						// Each article is tagged with the category that requested it before its
						// JSON fields are copied in.
						articleWrapper.setCategoryId(categoryId);
						articleWrapper.setArticleData(item);
								
						// Only liked articles are recorded here; entries left by earlier loads are
						// cleared by init, not here.
						if (articleWrapper.getIsLike() == 1)
							likeArticleIds.put(articleWrapper.getId(), true);
						

						int iIsView = articleWrapper.getIsView();
						// Any positive view flag counts as read and is added to the ids that
						// onDestroy saves.
						if(iIsView > 0){
							readedArticleIds.add(articleWrapper.getId());
						}
					
						articleList.add(articleWrapper);
					}
				}
				
	            // Storing the list triggers the next category request or, after the last one, the
	            // bookmark step.
	            setArticleListData(categoryId, articleList);
	            
	            Message msg=new Message();
	            msg.what=DISMISS_DIALOG;
	            mMessageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
	           
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String response) {
			// A failed request stores an empty list so the chain still advances and the waiting
			// text is still hidden.
			setArticleListData(categoryId, new ArrayList<ArticleWrapper>());
			mMessageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
		}

		@Override
		public void onComplete() {
		}
	}

	private class ArticleBookmarksCallback implements AsyncHttpResponseInterface {
		
		@Override
		public void onSuccess(String response) {
			try {
				JSONObject jsonObj = (JSONObject)new JSONTokener(response).nextValue();
				ArrayList<ArticleWrapper> articleList = new ArrayList<ArticleWrapper>();

				// Both non-OK branches show the rows with an empty bookmark category; setBookmarks
				// already assigns dataSource and notifies, and the next lines repeat that.
				if(jsonObj.has("resultCode") == false)
				{
					setBookmarks(articleList);
					dataSource = asyncDataSource;
					articleCategoriesAdapter.notifyDataSetChanged();
				}
				else if (jsonObj.getString("resultCode").equals("RET_OK") == false) {
					setBookmarks(articleList);
					dataSource = asyncDataSource;
					articleCategoriesAdapter.notifyDataSetChanged();
				}
				else
				{	
					if (jsonObj.has("articleList")) {
						JSONArray list = jsonObj.getJSONArray("articleList");
						
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = (JSONObject)list.get(i);
							ArticleWrapper articleWrapper = new ArticleWrapper();
							articleWrapper.setArticleData(item);
							
							// Bookmarked articles take their category id from targetType, when
							// present, since they are not loaded under a category.
							if(item.has("targetType")){
								articleWrapper.setCategoryId(item.getString("targetType"));
							}
							// Every bookmarked article is marked as viewed, which greys its title.
							if(articleWrapper.getIsView()<= 0)
								articleWrapper.setIsView(1);
							// Bookmarked articles update the shared like table for both liked and
							// not-liked states.
							setlikeArticle(articleWrapper.getId(),articleWrapper.getIsLike());
							
							articleList.add(articleWrapper);
						}
					}

					setBookmarks(articleList);
				}
			} catch (JSONException e) {
			}
		}

		@Override
		public void onFailure(String response) {
		}

		@Override
		public void onComplete() {
		}
	}

	public class BookmarkBroadcastEvent extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DEF_ARTICLE_BROCAST_BOOKMARK_EVENT_ACTION)) {
				Bundle getBundle;
				
				getBundle = intent.getExtras();
				
				// Expects a Job string in the extras; only the add job is handled, and the new
				// bookmark goes in at index 0 so the newest appears first.
				if (getBundle != null && getBundle.getString("Job").equals(DEF_ARTICLE_BROCAST_BOOKMARK_EVENT_JOB_ADD)) {
					ArticleWrapper addArticleWrapper = new ArticleWrapper();
					addArticleWrapper.setArticleData(getBundle);

					if(addArticleWrapper != null){
						bookmarkDataSource.add(0,addArticleWrapper);
					}
				}

			}
		}

	}
	
	public class LikeViewBroadcastEvent extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DEF_ARTICLE_BROCAST_LIKEVIEW_EVENT_ACTION)) {
				Bundle getBundle;

				getBundle = intent.getExtras();

				if (getBundle != null ) {
					String strType = getBundle.getString(DEF_ARTICLE_BROCAST_LIKEVIEW_TYPE);
					
					// Like and view broadcasts change only the articles of the row last opened
					// through a tap, found through mlistRowAll.
					if(strType.equals(DEF_ARTICLE_BROCAST_LIKE_EVENT_TYPE))
					{
						String strArticleId = getBundle.getString(DEF_ARTICLE_BROCAST_LIKE_EVENT_ARTICLE_ID);
						int iIsLike = getBundle.getInt(DEF_ARTICLE_BROCAST_LIKE_EVENT_STATUS);
						int iLikeCount = getBundle.getInt(DEF_ARTICLE_BROCAST_LIKE_EVENT_COUNT);
						
						// An empty article id, or no row tapped yet, or a row index outside
						// dataSource, makes the broadcast do nothing.
						if(strArticleId == null || strArticleId.equals("") || mlistRowAll < 0 || mlistRowAll >= dataSource.size() )
							return;
							
						// Every article in the row with a matching id is updated, so duplicates of
						// the same article all change together.
						for(int i=0; i<dataSource.get(mlistRowAll).getArticleList().size();i++)
						{
							if(strArticleId.equals(dataSource.get(mlistRowAll).getArticleList().get(i).getId()) )
							{
								dataSource.get(mlistRowAll).getArticleList().get(i).setIsLike(iIsLike);
								dataSource.get(mlistRowAll).getArticleList().get(i).setLikeCount(iLikeCount);								
							}							
						}
					

					}
					else if(strType.equals(DEF_ARTICLE_BROCAST_VIEW_EVENT_TYPE))
					{
						String strArticleId = getBundle.getString(DEF_ARTICLE_BROCAST_LIKE_EVENT_ARTICLE_ID);
						
						if(strArticleId == null || strArticleId.equals("") || mlistRowAll  < 0 || mlistRowAll >= dataSource.size() )
							return;
							
						for(int i=0; i<dataSource.get(mlistRowAll).getArticleList().size();i++)
						{
							if(strArticleId.equals(dataSource.get(mlistRowAll).getArticleList().get(i).getId()) )
							{
								dataSource.get(mlistRowAll).getArticleList().get(i).setIsView(1);								      
							}							
						}
					}				
				}

			}
		}

	}
	
	public class CategoryItemClickListener implements OnClickListener {
		private String categoryId;
		private String categoryName;
		private int  listRow;
		
	    public CategoryItemClickListener(TextView showAll,String categoryId,String categoryName,int iRow) {
	    	this.categoryId = categoryId;
	    	this.categoryName = categoryName;
	    	listRow = iRow;
	    }

		@Override
		public void onClick(View view) {	    	

			// Records the row so later like/view broadcasts update it.
			mlistRowAll  = listRow ;
			ArticleCategoryWrapper dataItem = dataSource.get(listRow);
			ArrayList<ArticleWrapper> clickArticleList = dataItem.getArticleList() ;

			Intent intent = new Intent();
			intent.setClass(ArticleCategoriesActivity.this, ArticleListActivity.class);
			// The category's own list is passed as the extra, with its id and name for the list
			// screen.
			intent.putExtra("article_data_source", clickArticleList);
			intent.putExtra("article_category_id", categoryId);
			intent.putExtra("article_category_name", categoryName);
			startActivityForResult(intent, ArticleActivity.REQUEST_CODE);
			
			// Categories A1001, B1001 and C1001 get their own analytics labels; any other id,
			// including the bookmark row, is reported as bookmarks.
			if (dataItem.getCatgoryId().equals("A1001"))
				sendEvent("推薦首頁>顯示全部","運動設備",m_deviceID,0L);
			else if (dataItem.getCatgoryId().equals("B1001"))
				sendEvent("推薦首頁>顯示全部","精選路線",m_deviceID,0L);
			else if (dataItem.getCatgoryId().equals("C1001"))
				sendEvent("推薦首頁>顯示全部","運動週邊",m_deviceID,0L);
			else
				sendEvent("推薦首頁>顯示全部","我的書籤",m_deviceID,0L);
		}
	}

	private class DataItemClickListener implements OnClickListener {
		int listRow;
		TextView textView;
		int listPosition;
		
	    public DataItemClickListener(TextView textView,int iRow,int iPosition) {
	    	this.textView = textView;
	    	listRow = iRow; 
	    	listPosition = iPosition;
	    }

		@Override
		public void onClick(View view) {
			
			
			// The tap is handled only when the shared menu status is false; otherwise it does
			// nothing.
			if(MySportActivity.getInstance().getMenuStatus()==false){
			 // The title is greyed at once to show the article as read, before the row is rebuilt.
			 textView.setTextColor(0xFF636363);
			
			mlistRowAll = listRow;
			
			ArticleCategoryWrapper dataItem = dataSource.get(listRow);			
			// A copy of the row's list is passed on, so the article screen receives a separate
			// list object rather than the row's own list.
			ArrayList<ArticleWrapper> clickArticleList = new ArrayList<ArticleWrapper>();
			clickArticleList.addAll(dataItem.getArticleList());
			

			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", clickArticleList.get(listPosition).getId());
			params.put("appSystem", "A");
			params.put("viewerIp", "");
			
			// Records the view on the server with no callback, so the reply and any failure are
			// ignored.
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!addArticleViewHistory", 
					params, MySportActivity.m_strSessionId, null);
			
			
			ArticleWrapper wrapper = clickArticleList.get(listPosition);
			ArticleWrapper data = clickArticleList.get(listPosition);
			// The intent starts with the article's own extras, then gets the full list and this
			// tile's index, so the article screen can move between articles in the row.
			Intent intent = data.getArticleData();
			intent.putExtra("article_data_source", clickArticleList);
			intent.putExtra("position", listPosition);
			intent.putExtra("article_caller_type", ArticleActivity.DEF_CALLER_TYPE_ARTICLE_CATEGORY);
			intent.setClass(ArticleCategoriesActivity.this, ArticleActivity.class);
			startActivityForResult(intent, ArticleActivity.REQUEST_CODE);
			if(dataItem.getCatgoryId().equals("A1001"))			
				sendEvent("推薦首頁文章","首頁文章","運動裝備前20篇",0L);
			else if(dataItem.getCatgoryId().equals("B1001"))	
				sendEvent("推薦首頁文章","首頁文章","精選路線前20篇",0L);
			else if(dataItem.getCatgoryId().equals("C1001"))
			  sendEvent("推薦首頁文章","首頁文章","運動週邊前20篇",0L);
			else 
			 sendEvent("推薦首頁文章","首頁文章","我的書籤前20篇",0L);
		}
		}
	}

}
