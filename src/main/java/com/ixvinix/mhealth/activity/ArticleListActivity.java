/*
 * Shows a paged list of articles for one category, or the user's bookmarked articles, with
 * server-side tag filtering and keyword search. Requests go out through one AsyncHttpClient and
 * come back to inner callback classes, which fill the shared dataSource list that the adapter
 * renders. The page, hasMoreData and isLoading fields coordinate infinite scrolling behind a
 * footer loading view. Row thumbnails download on background threads into m_photoCacheMap, and a
 * Handler repaints the matching visible row when a bitmap arrives. Whether backTvBtn shows text
 * acts as the filter-active flag, and whether the search bar holds text decides search mode.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.view.DottedLineLinearLayout;
import com.ixvinix.mhealth.view.RoundImageView;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Callers must start this activity with the extras article_category_id and article_category_name,
 * because init reads them and compares the name without a null check.
 */
public class ArticleListActivity extends Activity{
	/**
	 * One client is shared by the list, bookmark and search requests, and each request gets its
	 * own fresh callback instance.
	 */
	private AsyncHttpClient      asyncHttpClient;
	private LinearLayout         articleBar;
	private ImageButton          backBtn;
	private TextView             backTvBtn;
	private ImageButton          searchBtn;
	private ArticleListAdapter   articleListAdapter;
	/**
	 * Backing list for the adapter and the list handed to ArticleActivity. On page 1,
	 * setArticleListData may swap in a new list object, so code should always read this field
	 * rather than keep an old reference.
	 */
	private ArrayList<ArticleWrapper> dataSource;
	private ListView             articleListView;
	private TextView             txtTitle;
	private LinearLayout         backLayout;
	private TextView             txtNodata;
	private TextView             txtFilteCount;
	/**
	 * One-based page counter. getArticleList sends offset (page-1)*limit, so page 3 requests
	 * offset 40. setArticleListData increments it after each successful load, and callers reset it
	 * to 1 before a fresh query.
	 */
	int page = 1;
	/**
	 * Cleared when a page returns fewer than limit rows and set again when the server's
	 * articleCount exceeds the rows held. The scroll listener fetches only while it is true.
	 */
	boolean hasMoreData = true;		// 是否仍有更多資料
	/**
	 * Set by getArticleList and cleared by setArticleListData or loadDataFailed. It keeps repeated
	 * scroll callbacks from sending overlapping page requests.
	 */
	boolean isLoading   = false;	// 是否正在loading資料 
	/**
	 * Decided in init from the category name. When true, there is no loading footer, no paging
	 * scroll listener and no large first-row layout.
	 */
	boolean isBookmarkList = false; // 收藏頁面時刪除收藏需更新列表
	final int limit = 20;			// 每次取得的資料筆數
	/**
	 * Holds the first visible row position from the last time scrolling settled, not a pixel
	 * offset. It is compared with the new position to tell scroll direction.
	 */
	private int scrollY = 0;
	/**
	 * When true, the next setArticleListData call empties dataSource first, so a filter change or
	 * a cancelled search does not append to old rows. It is reset after one use.
	 */
	private boolean haveToClearList = false;
	private LinearLayout originalLayout;
	private LinearLayout searchLayout;
	private EditText     searchBar;
	private ImageView    searchBackBtn;
	private Tracker       m_Tracker;
	private String         m_deviceID;
	
	private final int      DEF_LIST_SHOWMODE_NORMAL         = 0;
	private final int      DEF_LIST_SHOWMODE_CATEGORYFILTER = 1;
	/**
	 * CATEGORYFILTER mode is set while at least one filter tag is active. It stops getView from
	 * drawing row 0 with the large first-item layout.
	 */
	private int            mIntShowMode                     = DEF_LIST_SHOWMODE_NORMAL;  
	private LinkedList<HashMap<String, Integer>> m_MessageThread;
	private boolean        m_downloadBitmap                 = false;
	/**
	 * Created in init on the main thread, so the messages it receives from download threads are
	 * handled where views may be touched.
	 */
	private HandlePhotoUpdate m_handlePhotoUpdate           = null;
	/**
	 * Thumbnail cache keyed by article id. An entry is added before its download starts, and that
	 * entry is what prevents duplicate downloads.
	 */
	private HashMap<String, PhotoCache> m_photoCacheMap     = null;
	/**
	 * Footer loading view. It is only inflated and attached outside bookmark mode, and it is
	 * removed once paging ends.
	 */
	private View           m_loadingView                    = null;
	
	
	/**
	 * Length of the search text seen by the previous afterTextChanged call. The value -1 ensures
	 * the first typed character always triggers a search.
	 */
	private int            mIntPreSearchLen                 = -1;

	/**
	 * Thumbnail edge length passed to setroundBitmap. The default of 48 is replaced in onCreate.
	 */
	private int            DEF_PHOTO_WH                     = 48;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list);
		// findView must run before init, which writes to the views. init must run before
		// setListener, which reads isBookmarkList to decide whether to attach the paging scroll
		// listener.
		findView();
		init();
		setListener();
		setSearchListener();
		
		// The thumbnail size becomes a quarter of the shorter screen side stored in
		// MySportActivity. For a 1080 by 1920 screen that is 1080 / 4 = 270.
		if (MySportActivity.mWidth > MySportActivity.mHeight)
		    DEF_PHOTO_WH = MySportActivity.mHeight / 4;
		else
		    DEF_PHOTO_WH = MySportActivity.mWidth  / 4;

		hideKeyboard();
		// This only warns. The request started in init still goes out, and its callback deals with
		// the outcome.
		if(!BaseDTO.isInternetConnected(this, false)){
				Toast.makeText(this, getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
		}
		TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The device id becomes the label of the search-button analytics events sent from
		// setListener.
		m_deviceID = tm.getDeviceId();
		m_Tracker = Utils.GAEasyTracker(this);
		// The sample rate is a percentage, so 100 sends every hit.
		m_Tracker.setSampleRate(100);
	}
	
	@SuppressLint("NewApi")
    @Override
	protected void onDestroy() {
	    /**
	     * 清除tag記錄
	     */
	    Set<String> set = new HashSet<String>();
        // Writing an empty string set under Tag plus the category id clears the tag selection
        // stored for this category in the allSelectedTag preferences. commit writes it
        // synchronously.
        SharedPreferences settings = getSharedPreferences("allSelectedTag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("Tag"+categoryId, set);
        editor.commit();
        
		super.onDestroy();
	}

    /**
     * Wraps one Google Analytics event hit. Every caller in this class passes 0 as the value.
     */
    private void sendEvent(String category, String action, String label, Long value){
    	m_Tracker.send(new HitBuilders.EventBuilder()
    	.setCategory(category)
    	.setAction(action)
    	.setLabel(label)
    	.setValue(value)
    	.build());
    }	
	/**
	 * Caches the view references and sets the starting state: title shown, search layout hidden,
	 * normal layout shown.
	 */
	private void findView(){
		txtFilteCount = (TextView)findViewById(R.id.txt_filter_count);
		backLayout    = (LinearLayout)findViewById(R.id.linearLayout_back);
		backBtn       = (ImageButton)findViewById(R.id.imageButton_back);
		backTvBtn     = (TextView)findViewById(R.id.texView_back);
		txtTitle        = (TextView)findViewById(R.id.textView_title);
		searchBtn       = (ImageButton)findViewById(R.id.button_search);
		articleBar      = (LinearLayout)findViewById(R.id.article_bar);
		articleListView    = (ListView)findViewById(R.id.article_list);
		txtNodata    = (TextView)findViewById(R.id.txt_nodata);
		originalLayout = (LinearLayout)findViewById(R.id.OringinalLinearLayout);
		searchLayout    = (LinearLayout)findViewById(R.id.searchLinearLayout);
		searchBar             = (EditText)findViewById(R.id.search_bar);
		searchBackBtn        = (ImageView)findViewById(R.id.back_btn);
		txtTitle.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		originalLayout.setVisibility(View.VISIBLE);
		// These four header text views are declared as fields further down, next to setListener.
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView3 = (TextView)findViewById(R.id.textView3);
		textView4 = (TextView)findViewById(R.id.textView4);
	}
	
	String categoryId;
	String categoryName;
	String[] filter;
	
	
	@SuppressLint("InflateParams")
	private void init(){
		Intent  intent   = getIntent();
		Bundle  bundle   = intent.getExtras();  
		// getExtras must not return null here, and a missing category name would fail at the
		// equals call a few lines below.
		categoryId       = bundle.getString("article_category_id");
		categoryName     = bundle.getString("article_category_name");
		asyncHttpClient  = new AsyncHttpClient();
		m_MessageThread  = new LinkedList<HashMap<String, Integer>>();
		m_handlePhotoUpdate   = new HandlePhotoUpdate();
		m_photoCacheMap       = new HashMap<String, PhotoCache>();
		mIntShowMode          = DEF_LIST_SHOWMODE_NORMAL;
		mIntPreSearchLen      = -1;
		// Bookmark mode is detected by comparing the displayed name with the bookmark string
		// resource, not by the category id.
		isBookmarkList        = categoryName.equals(getResources().getString(R.string.article_bookmarks));
		if (isBookmarkList) {//從收藏內容進來
			searchBtn.setVisibility(View.VISIBLE);
			
			txtTitle.setText(categoryName);
			articleBar.setVisibility(View.GONE);
			dataSource      = new ArrayList<ArticleWrapper>();
			// Bookmarks arrive in a single request with no offset. That is why no footer or paging
			// listener is set up for them.
			ArticleBookmarksListCallback getBookmarkCallback = new ArticleBookmarksListCallback();
			getBookmarkCallback.getBookmark();
		} else {
			searchBtn.setVisibility(View.VISIBLE);
			
			txtTitle.setText(categoryName);
			dataSource = new ArrayList<ArticleWrapper>();
			// Starts the first page request before the adapter exists. The reply only arrives
			// asynchronously, after init has finished and set the adapter.
			getArticleList();
		}
		
		// Only the B1001 category relabels the first three filter-bar headings.
		if(categoryId.equals("B1001")){
			textView1.setText("類型");
			textView2.setText("特色");
			textView3.setText("城市");
		}
		
		articleListAdapter = new ArticleListAdapter(this);
		if (!isBookmarkList) {
		    // Footers are added before setAdapter, which older ListView versions require. The
		    // footer stays until a short page shows there are no more rows.
		    m_loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		    articleListView.addFooterView(m_loadingView);
		}
		articleListView.setAdapter(articleListAdapter);
	}

	private TextView textView1,textView2,textView3,textView4;
	private void setListener(){
		// A non-clickable button lets taps pass through to backLayout, so one listener serves the
		// whole back area.
		backBtn.setClickable(false);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Non-empty back text means a filter is active. In that case back reopens the
				// filter screen instead of closing the list, and onActivityResult handles the
				// reply.
				if(backTvBtn.getText().toString().length() > 0){
					Intent intent = new Intent();
					intent.setClass(ArticleListActivity.this, ArticleCategoryFilterActivity.class);
					intent.putExtra("article_category_id", categoryId);
					intent.putExtra("article_category_name", categoryName);
					startActivityForResult(intent, ArticleCategoryFilterActivity.REQUEST_CODE);
				}else{
					finish();
				}
			}
		});
		articleBar.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
			    // Sends an analytics event only for the three category ids checked here. The
			    // filter screen then opens in every case.
			    if(categoryId.equals("A1001")){
			    	sendEvent("運動設備列表頁","運動裝備文章列表","篩選列",0L);
			    }
			    if(categoryId.equals("B1001")){
			    	sendEvent("精選路線列表頁","精選路線文章列表","篩選列",0L); 
			    }
			    if(categoryId.equals("C1001")){
			    	sendEvent("運動週邊列表頁","運動週邊文章列表","篩選列",0L);
			    }
				Intent intent = new Intent();
				intent.setClass(ArticleListActivity.this, ArticleCategoryFilterActivity.class);
				intent.putExtra("article_category_id", categoryId);
				intent.putExtra("article_category_name", categoryName);
				startActivityForResult(intent, ArticleCategoryFilterActivity.REQUEST_CODE);
			}
		});
		
		searchBtn.setOnClickListener(new ImageButton.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Switches to search mode. Focus is re-enabled here because hideKeyboard turns it
                // off.
                originalLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchBar.setHint("搜尋"+categoryName);
                searchBar.setSingleLine(true);
    			searchBar.setFocusable(true);
    			searchBar.setFocusableInTouchMode(true);
    			searchBar.requestFocus();
    			backBtn.setVisibility(View.GONE);
    			searchBackBtn.setVisibility(View.VISIBLE);
    			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
    			    .showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
                // Any category id other than the three checked falls through to the bookmark event
                // label.
                if(categoryId.equals("A1001"))
                	sendEvent("搜尋文章","運動設備搜尋鍵",m_deviceID,0L);
                else if(categoryId.equals("B1001"))
                	sendEvent("搜尋文章","精選路線搜尋鍵",m_deviceID,0L);
                else if(categoryId.equals("C1001"))
            		sendEvent("搜尋文章","運動週邊搜尋鍵",m_deviceID,0L);
                else
                	sendEvent("搜尋文章","我的書籤搜尋鍵",m_deviceID,0L);
            }
        });
		
		articleListView.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
				    /**
				     * 更改已讀
				     */
				    ((TextView)view.findViewById(R.id.article_title)).setTextColor(0xFF636363);
                    ArticleWrapper data = dataSource.get(position);
				    data.setInputType(1);
				    
				    // Keeps the query so onActivityResult can rerun the same search when
				    // ArticleActivity returns.
				    m_SearchResult = searchBar.getText().toString();
					
					Intent intent = data.getArticleData();
					intent.putExtra("position", position);
					// The caller type follows this priority: search text first, then an active
					// filter, then the plain list.
					if(!m_SearchResult.equals(""))
						intent.putExtra("article_caller_type", ArticleActivity.DEF_CALLER_TYPE_ARTICLE_SEARCH);
					else if(backTvBtn.getText().toString().length() > 0)
						intent.putExtra("article_caller_type", ArticleActivity.DEF_CALLER_TYPE_ARTICLE_FILTER);
					else
					    intent.putExtra("article_caller_type", ArticleActivity.DEF_CALLER_TYPE_ARTICLE_LIST);
					// The whole dataSource and the tapped position are sent together in the
					// intent.
					intent.putExtra("article_data_source",dataSource);
					intent.setClass(view.getContext(), ArticleActivity.class);
					startActivityForResult(intent, ArticleActivity.REQUEST_CODE);
					
					
					// Row 0 has its own analytics label, but only for the three known ids. Other
					// rows fall back to the bookmark label for any other id.
					if(position == 0){
					  if(data.getCategoryId().equals("A1001")){
					      sendEvent("運動設備列表頁","運動裝備文章列表","置頂文章(大圖)",0L);
					  }
					  if(data.getCategoryId().equals("B1001")){
					      sendEvent("精選路線列表頁","精選路線文章列表","置頂文章(大圖)",0L);
					  }
					  if(data.getCategoryId().equals("C1001")){
					      sendEvent("運動週邊列表頁","運動週邊文章列表","置頂文章(大圖)",0L);
					  }  
					}
					else{
					  if(data.getCategoryId().equals("A1001")){
					      sendEvent("運動設備列表頁","運動裝備文章列表","各文章",0L);
					  }
					  else if(data.getCategoryId().equals("B1001")){
					      sendEvent("精選路線列表頁","精選路線文章列表","各文章",0L);
					  }
					  else if(data.getCategoryId().equals("C1001")){
					      sendEvent("運動週邊列表頁","運動週邊文章列表","各文章",0L);
					  }
					  else{
					      sendEvent("我的書籤列表頁","我的書籤文章列表","各文章",0L);
					  }  
					}    	
				}catch(Exception e){}
				
			}
		});
		
		// 底部滾動時自動抓下一頁的資料, 及滾動時是否要隱藏上方的filter區
		if(!isBookmarkList){
			articleListView.setOnScrollListener(new ListView.OnScrollListener(){
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// 底部滾動時自動抓下一頁的資料
					if(firstVisibleItem > 0 && visibleItemCount > 0){
						// Example: with 20 rows loaded, first visible 12 and 8 visible, 12 + 8 =
						// 20 is at least 20 - 1, so the next page is requested. isLoading then
						// blocks repeats until the reply arrives.
						boolean go = !isLoading && hasMoreData && firstVisibleItem + visibleItemCount >= articleListAdapter.getCount()-1;
						if(go){
						    getArticleList();
						}
					}
				}
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Direction is judged only when a fling starts or scrolling stops. A larger
					// first position than last time hides the filter bar, a smaller one shows it,
					// and an equal one leaves it as is.
					if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						ListView listView = (ListView)view;
						int newPos = listView.getFirstVisiblePosition();
						if(searchBar.getText().toString().length() == 0){//search 狀態不顯示 filter TextView
							if(newPos > ArticleListActivity.this.scrollY) {
								articleBar.setVisibility(View.GONE);
							}else if(newPos < ArticleListActivity.this.scrollY) {
								articleBar.setVisibility(View.VISIBLE);
							}					
							// This is updated only outside search mode, so scrolling through
							// search results does not move the reference position.
							ArticleListActivity.this.scrollY = newPos;
						}
					}
				}
			});
		}
	}
	
	/**
	 * 取得文章清單
	 */
	private void getArticleList(){
		isLoading = true;
		ArticleListResponseCallback articleResponseCallback = new ArticleListResponseCallback();
		// The offset is derived from page alone, so resetting page to 1 restarts at offset 0.
		int offset = (page-1) * limit;
		Map<String, String> params = new HashMap<String, String>();
		params.put("topArticleCategoryTagId", categoryId);
		params.put("offset", String.valueOf(offset));
		// 如果有 filter, 使用 filter 查詢
		if(filter != null && filter.length>0){
			// Tag queries omit the limit parameter, so the server chooses the page size, while
			// setArticleListData still compares the result against 20.
			params.put("type", "tag");
			for(int i=0; i<filter.length; i++){
				String[] tagIdData = filter[i].split(":");
				if(tagIdData.length==2){
					// Each tag key gets i+1 leading spaces. Entries 0 and 1 that both name tag id
					// 5 become one space plus tagMap.5 and two spaces plus tagMap.5, so both
					// survive in the HashMap. Entries that do not split into exactly two parts on
					// a colon are skipped.
					String space = String.format("%"+(i+1)+"s", " "); 
					params.put(space + "tagMap." + tagIdData[0], tagIdData[1]);
				}
			}
		}else{
			params.put("limit", String.valueOf(limit));
		}
		// The reply goes to a fresh ArticleListResponseCallback, which calls setArticleListData on
		// success or loadDataFailed otherwise.
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"articles!qryIndexArticleList", 
				                 params, 
				                 MySportActivity.m_strSessionId, 
				                 articleResponseCallback);
	}
	
	/**
	 * 設定取得後的文章清單資訊
	 * @param data 文章清單
	 */
	private void setArticleListData(ArrayList<ArticleWrapper> data){
		if(haveToClearList){
		    dataSource.clear();
		}
		isLoading = false;
		// A page shorter than limit ends paging and removes the footer. For example, 13 rows
		// against a limit of 20 marks the last page.
		if(data.size()<limit){
			hasMoreData = false;
			if (articleListView.getFooterViewsCount() != 0)
			    articleListView.removeFooterView(m_loadingView);
		}
		// Page 1 replaces the list object outright, discarding anything appended before.
		if(page == 1){
			dataSource = data;
			if(filter != null && filter.length>0)
				txtFilteCount.setText("篩選後共" + dataSource.size() + "篇");
			else
				txtFilteCount.setText("");
		}
		else 
		    dataSource.addAll(data);
		// page only advances here, so a failed request reuses the same offset next time.
		page++;
		articleListAdapter.notifyDataSetChanged();
		haveToClearList = false;
	}
	
	/**
	 * Only releases the loading lock so a later scroll can retry. The data and page are left
	 * unchanged.
	 */
	private void loadDataFailed(){
		isLoading = false;
	}
	
	@Override 
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ArticleActivity.REQUEST_CODE){
			boolean bReflash = true;
			if(data != null){
					try{
						// The reply from ArticleActivity is checked for the filter screen's close
						// key, and a value of Y closes this list as well.
						String strClose = data.getStringExtra(ArticleCategoryFilterActivity.RESULT_KEY_CLOSE);
						if(strClose != null && strClose.equals("Y")) {
							finish();
							return;
						}
						// With no data the list refreshes by default. With data, a missing refresh
						// flag means no refresh.
						bReflash = data.getBooleanExtra(ArticleActivity.RESULT_KEY_CHANGE_REFLASH, false);
					} catch(Exception e){}					
			}
			// The reply is passed up unchanged to whoever started this list.
			setResult(RESULT_OK, data);
			if (!isBookmarkList) {
			    // Paging is turned off if fewer than limit rows are held, before any reload below
			    // resets the list.
			    if(dataSource.size()<limit) {
			        hasMoreData = false;
			        if (articleListView.getFooterViewsCount() != 0)
			            articleListView.removeFooterView(m_loadingView);
                }
    		    // An empty query reloads page 1 only when the refresh flag asks for it. A stored
    		    // query always reruns the search.
    		    if(m_SearchResult.equals("")){
    		        if(bReflash) {
                        page = 1;
                        getArticleList();
                    }
    		    }
                else {
    		        page = 1;
    		        search(m_SearchResult);
    		    }
			} else {
				// Bookmark mode always refetches the full bookmark list.
				ArticleBookmarksListCallback getBookmarkCallback = new ArticleBookmarksListCallback();
				getBookmarkCallback.getBookmark();
			}
			articleListView.setVisibility(View.VISIBLE);
		}
		else if(requestCode == ArticleCategoryFilterActivity.REQUEST_CODE){
			if(data != null){
				// A value of Y from the filter screen clears the filter, empties the back text
				// that marks filter mode, returns to normal mode and reloads page 1.
				if(data.getStringExtra(ArticleCategoryFilterActivity.RESULT_KEY_CLOSE).equals("Y")){
                    filter = null;
					if(backTvBtn!=null)
						backTvBtn.setText("");
                    page = 1;
                    mIntShowMode = DEF_LIST_SHOWMODE_NORMAL;
                    getArticleList();
				}else{
					if(backTvBtn!=null)
						backTvBtn.setText("篩選");
					if(data.hasExtra(ArticleCategoryFilterActivity.RESULT_KEY_FILTER)){
					    page = 1;
						filter = data.getStringArrayExtra(ArticleCategoryFilterActivity.RESULT_KEY_FILTER);
						// dataSource is cleared right away for the screen, and again through
						// haveToClearList when the reply lands.
						haveToClearList = true;
						// An empty filter array returns to normal mode and re-enables paging.
						if(filter.length>0) mIntShowMode = DEF_LIST_SHOWMODE_CATEGORYFILTER;
						else {
						    mIntShowMode = DEF_LIST_SHOWMODE_NORMAL;
						    hasMoreData  = true;
						}
						
						if (null != dataSource)
							dataSource.clear();
						articleListAdapter.notifyDataSetChanged();
						getArticleList();
					}
				}
				
			}
		}
	}
	
	/**
	 * The query text captured when a row is opened. onActivityResult reads it to choose between
	 * reloading and searching again.
	 */
	protected String m_SearchResult;
	private void search(String keyword){// 搜尋
		ArticleSearchCallback callback = new ArticleSearchCallback(); 
		Map<String, String> params = new HashMap<String, String>();
		// Only a category id of bookmark uses the bookmark endpoint with the keyword. Every other
		// id searches within its category from offset 0 without a limit.
		if(categoryId.equals("bookmark")){
			params.put("keyword", keyword);
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"articles!qryBookmarksArticleList", 
	                params,
					MySportActivity.m_strSessionId,
	                callback);
		}else{
			String filterTag = "";
			params.put("topArticleCategoryTagId", categoryId);
			params.put("offset", String.valueOf(0));
			// 如果有 filter, 使用 filter 查詢
			if(filter != null && filter.length>0){
				// Filter values are appended to the keyword. For example, keyword run with entries
				// 1:park and 2:north sends run park north with a trailing space. Each entry must
				// contain a colon, because index 1 is read unchecked.
				for(int i=0; i<filter.length; i++){
					String[] splitStrings = filter[i].split(":");
					filterTag = filterTag + splitStrings[1] + " ";
				}
				params.put("keyword", keyword + " " + filterTag);
			}else{
				params.put("keyword", keyword);
			}
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"articles!searchArticle", 
	                params, 
	                MySportActivity.m_strSessionId, 
	                callback);
		}
	}
	
	private void setSearchListener(){ //返回
		// 取消搜尋
		searchBackBtn.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				backBtn.setVisibility(View.VISIBLE);
				searchBackBtn.setVisibility(View.GONE);
				searchBar.setText("");
				hideKeyboard();
				searchLayout.setVisibility(View.GONE);
				originalLayout.setVisibility(View.VISIBLE);
				// Clearing the text above fires the watcher with length 0, which does not search.
				// The reload below then replaces the search results through haveToClearList and
				// page 1.
				haveToClearList = true;
				page = 1;
				if (!isBookmarkList) {
				    articleBar.setVisibility(View.VISIBLE);
				    getArticleList();
				} else {
				    articleBar.setVisibility(View.GONE);
		            ArticleBookmarksListCallback getBookmarkCallback = new ArticleBookmarksListCallback();
		            getBookmarkCallback.getBookmark();
				}
				// Reset to -1 after the watcher stored 0, so the next typed character always
				// searches.
				mIntPreSearchLen = -1;
			}
		});
		SearchTextWathcer textWatcher = new SearchTextWathcer();
		searchBar.addTextChangedListener(textWatcher);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            // 按下 Enter 鍵
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter only matters in search mode, where originalLayout is hidden. The search
                // itself has already run from the text watcher.
                if(originalLayout.getVisibility() == View.GONE) {
                    hideKeyboard();
                    articleBar.setVisibility(View.GONE);
                }
            }
            // 返回鍵
            else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            	// Back with a filter active reopens the filter screen and consumes the key.
            	if(backTvBtn.getText().toString().length() > 0){
            		Intent intent = new Intent();
        			intent.setClass(this, ArticleCategoryFilterActivity.class);
        			intent.putExtra("article_category_id", categoryId);
        			intent.putExtra("article_category_name", categoryName);
        			startActivityForResult(intent, ArticleCategoryFilterActivity.REQUEST_CODE);
        			return true;
            	}else{
            		if(originalLayout.getVisibility() == View.GONE){
            			// In search mode, back acts as the cancel button and returns false without
            			// calling super.
            			searchBackBtn.performClick();
            			return false;
            		}else{
            			// Otherwise the list finishes, and the key event still reaches super.
            			finish();
            		}
            	}
            } 
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void hideKeyboard(){//隱藏鍵盤
		// Hides the soft keyboard only when the search bar is attached to a window. It then makes
		// the bar unfocusable until the search button restores focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() &&
		    searchBar != null &&
		    searchBar.getWindowToken() != null) {
		    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		}
		searchBar.setFocusable(false);
		searchBar.setFocusableInTouchMode(false);
	}
	/**
	 * 設定搜尋結果列表
	 * @param data 搜尋結果
	 */
	private void setSearchResult(ArrayList<ArticleWrapper> data){
	    // Replaces the list contents in place with a single page of search results. A result
	    // shorter than limit turns paging off.
	    dataSource.clear();
	    if(data.size() == 0 || data.size()<limit){//讓ListView 允許第一頁動作，而不動第二頁
            hasMoreData = false;
        }	    
		// An empty result swaps the list for the search no-data message. Otherwise the message is
		// hidden and the list is shown again.
		if(data.size() == 0){
		    txtNodata.setVisibility(View.VISIBLE);
		    txtNodata.setText(getResources().getString(R.string.article_search_nodata));
		    articleListView.setVisibility(View.GONE);
		}
		else{
            txtNodata.setVisibility(View.GONE);
            articleListView.setVisibility(View.VISIBLE);
            dataSource.addAll(data);
        }
	    if (dataSource.size() < limit) {
            hasMoreData = false;
            articleListView.removeFooterView(m_loadingView);
        }
		articleListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Loads every bookmark in one request and rebuilds dataSource from the reply. Failure
	 * callbacks do nothing, so the current list stays.
	 */
	private class ArticleBookmarksListCallback implements AsyncHttpResponseInterface{
	    @Override
        public void onSuccess(String response) {
            try{
                JSONObject jsonObj = (JSONObject)(new JSONTokener(response).nextValue());
                if(jsonObj.has("resultCode")&&jsonObj.getString("resultCode").equals("RET_OK")){
                    // The list is cleared only after a RET_OK reply, so an error reply keeps the
                    // old rows.
                    dataSource.clear();
                    if(jsonObj.has("articleList")){
                        JSONArray list = jsonObj.getJSONArray("articleList");
                        for(int i=0; i<list.length(); i++){
                            JSONObject item = (JSONObject)(list.get(i));
                            ArticleWrapper articleWrapper = new ArticleWrapper();
                            articleWrapper.setArticleData(item);
                            // Bookmark rows take their category from targetType, so the item-click
                            // analytics use each article's own category.
                            if(item.has("targetType")) {
                                articleWrapper.setCategoryId(item.getString("targetType"));
                            }
                            int iIsLike = articleWrapper.getIsLike();
                            // Each loaded article pushes its like state into
                            // ArticleCategoriesActivity's static store. It also broadcasts the id,
                            // like status and like count under the ArticleBrocastLikeView action
                            // to any registered receiver.
                            ArticleCategoriesActivity.setlikeArticle(articleWrapper.getId(),iIsLike);
                            Intent intentBrocast = new Intent("ArticleBrocastLikeView");
                            intentBrocast.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
                            intentBrocast.putExtra("ArticleBrocastLikeArticleId", articleWrapper.getId());
                            intentBrocast.putExtra("ArticleBrocastLikeStatus", iIsLike);
                            intentBrocast.putExtra("ArticleBrocastLikeCount", articleWrapper.getLikeCount());
                            sendBroadcast(intentBrocast);
                            dataSource.add(articleWrapper);
                        }
                        if(articleListAdapter != null) {
                            articleListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            catch(JSONException e){}
        }
        public void onFailure(String response) {}
        public void onComplete(){}
        /**
         * Sends the bookmark request with no parameters, using this instance as its own callback.
         */
        public void getBookmark() {
            asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"articles!qryBookmarksArticleList", 
                    null,
                    MySportActivity.m_strSessionId,
                    this);
        }
	}
	/**
	 * Turns one page of list JSON into wrappers and hands it to setArticleListData. A missing or
	 * non-OK resultCode only releases the loading lock.
	 */
	private class ArticleListResponseCallback implements AsyncHttpResponseInterface{
		@Override
		public void onSuccess(String response){
			try{
			    JSONObject jsonObj = (JSONObject)(new JSONTokener(response).nextValue());
			    if(!jsonObj.has("resultCode"))
			        loadDataFailed();
			    else{
			        if(!jsonObj.getString("resultCode").equals("RET_OK")){
                        loadDataFailed();
                    }
                    else{
                        ArrayList<ArticleWrapper> articleList = new ArrayList<ArticleWrapper>();
			            if(jsonObj.has("articleList")){
			                JSONArray list = jsonObj.getJSONArray("articleList");
			                for(int i=0; i<list.length(); i++){
			                    JSONObject item = (JSONObject)(list.get(i));
			                    ArticleWrapper articleWrapper = new ArticleWrapper();
			                    // Every row is tagged with this screen's category id, unlike
			                    // bookmark and search rows, which take theirs from targetType.
			                    articleWrapper.setCategoryId(categoryId);
			                    articleWrapper.setArticleData(item);
			                    
			                    int iIsLike = articleWrapper.getIsLike();
		                        ArticleCategoriesActivity.setlikeArticle(articleWrapper.getId(),iIsLike);
		                        Intent intentBrocast = new Intent("ArticleBrocastLikeView");
		                        intentBrocast.putExtra("ArticleBrocastLikeViewType", "ArticleBrocastTypeLike");
		                        intentBrocast.putExtra("ArticleBrocastLikeArticleId", articleWrapper.getId());
		                        intentBrocast.putExtra("ArticleBrocastLikeStatus", iIsLike);
		                        intentBrocast.putExtra("ArticleBrocastLikeCount", articleWrapper.getLikeCount());
		                        sendBroadcast(intentBrocast);
		                        
			                    articleList.add(articleWrapper);
			                }
	                    }
			            // Runs even when articleList is absent. In that case the empty page ends
			            // paging until articleCount says otherwise.
			            setArticleListData(articleList);
			            if(jsonObj.has("articleCount")){
		                    int iArticleCount = jsonObj.getInt("articleCount");
		                    // This runs after setArticleListData. A total above the rows loaded
		                    // so far turns hasMoreData back on.
		                    if(iArticleCount > dataSource.size()) hasMoreData = true;
		                    // With a filter active, the count text is replaced by the server total
		                    // rather than the rows held. For example, a total of 57 with 20 loaded
		                    // shows 57.
		                    if(filter != null && filter.length>0)
		    					txtFilteCount.setText("篩選後共" + iArticleCount + "篇");
		    				else
		    					txtFilteCount.setText("");
		                    // A total of zero replaces the list with the filter no-data message.
		                    if(iArticleCount == 0){
		                        txtNodata.setVisibility(View.VISIBLE);
		                        txtNodata.setText(getResources().getString(R.string.article_filter_nodata));
		                        articleListView.setVisibility(View.GONE);
		                    }
		                    else{
		                        txtNodata.setVisibility(View.GONE);
		                        articleListView.setVisibility(View.VISIBLE);
		                    }
		                }
			        }
			    }
			}catch(JSONException e){}
		}
		@Override
		public void onFailure(String response) {
			// Failure only releases the loading lock. page is unchanged, so the next scroll
			// retries the same offset.
			loadDataFailed();
			if(!BaseDTO.isInternetConnected(ArticleListActivity.this, false)){
			}
		}
		@Override
		public void onComplete() {}
	}
	
	/**
	 * Parses a reply from either search endpoint into wrappers and hands them to setSearchResult.
	 * Rows take their category from targetType.
	 */
	private class ArticleSearchCallback implements AsyncHttpResponseInterface{
		@Override
		public void onSuccess(String response) {
			try{
                JSONObject jsonObj = (JSONObject)(new JSONTokener(response).nextValue());
                if(!jsonObj.has("resultCode"))
                    loadDataFailed();
                else{
                    if(!jsonObj.getString("resultCode").equals("RET_OK")){
                        loadDataFailed();
                    }
                    else{
                        ArrayList<ArticleWrapper> articleList = new ArrayList<ArticleWrapper>();
                        // getJSONArray throws when articleList is absent, and that path ends in
                        // loadDataFailed through the catch below.
                        JSONArray list = jsonObj.getJSONArray("articleList");
                        
                        articleList.clear();
                        if(jsonObj.has("articleList")){
                            
                            for(int i=0; i<list.length(); i++){
                                JSONObject item = (JSONObject)(list.get(i));
                                ArticleWrapper articleWrapper = new ArticleWrapper();
                                articleWrapper.setArticleData(item);
                                if(item.has("targetType")) {
                                    articleWrapper.setCategoryId(item.getString("targetType"));
                                }
                                articleList.add(articleWrapper);
                            }
                        }
                        if((Math.random()*1000) % 2 == 0 )
		                {
		                    articleList = new ArrayList<ArticleWrapper>();
		                }
                        setSearchResult(articleList);
                    }
                }
            }catch(JSONException e){ loadDataFailed(); }
		}
		@Override
		public void onFailure(String response) {
			// Failure releases the loading lock only while the device reports a network
			// connection.
			if(BaseDTO.isInternetConnected(ArticleListActivity.this, false)){
				loadDataFailed();
			}
		}
		@Override
		public void onComplete() {}
	}
	/**
	 * Blocking download called from DownloadRunnable off the main thread. A link without http
	 * returns null, and so does any I/O error or undecodable stream.
	 */
	private Bitmap getDownLoadBitmap(String strPhotoLink) {
	    Bitmap bitmap = null;
	    if (strPhotoLink.indexOf("http") >= 0) {
    	    try {
                URL fileURL         = new URL(strPhotoLink);
                HttpURLConnection conn = (HttpURLConnection)
                                                fileURL.openConnection();
                conn.setDoInput(true);
                // The ten-second connect and read timeouts bound how long one download thread can
                // block.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                InputStream  is = conn.getInputStream();
                try {
                    bitmap      = BitmapFactory.decodeStream(is);
                } finally {
                    // The stream and connection are released even when decoding throws.
                    is.close();
                    conn.disconnect();
                }
    	    } catch (IOException e) {
            } catch(Exception ex) {
            }
	    }
	    return bitmap;
	}
	@SuppressLint("HandlerLeak")
	private class HandlePhotoUpdate extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String     strId           = (String)msg.obj;
            Bitmap     bitmap          = null;
            if (null != strId) {
                PhotoCache photoCache = m_photoCacheMap.get(strId);
                bitmap                = photoCache.photoBitmap;
            }
            if (null != bitmap) {
                // Adapter positions map to child views by subtracting the first visible position.
                // If rows 5 to 9 are showing, row 7 is child 2.
                int visibleFirstPosition = articleListView.getFirstVisiblePosition();
                int visibleLastVisiblePosition = articleListView.getLastVisiblePosition();
                ViewHolder viewHolder;
                
                for (int i = visibleFirstPosition; i <= visibleLastVisiblePosition; i++) {
                    // Stops at positions past dataSource, such as the footer row.
                    if (i >= dataSource.size()) return;
                    ArticleWrapper articleWrapper = dataSource.get(i);
                    if (articleWrapper.getId().equals(strId)) {
                        viewHolder = (ViewHolder)articleListView.getChildAt(i - visibleFirstPosition).getTag();
                        // The large first row has no tag, so it is skipped here and keeps its own
                        // lazily loaded image.
                        if (null != viewHolder) {
                            viewHolder.photo.setroundBitmap(
                                    DEF_PHOTO_WH,
                                    MySportActivity.m_density,
                                    bitmap);
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
	
	/**
	 * Runs on its own thread and fills the PhotoCache entry that getView registered before
	 * starting it. It notifies the handler only when a bitmap was actually decoded.
	 */
	public class DownloadRunnable implements Runnable {
	    private ArticleWrapper     articleWrapper;
	    
	    public DownloadRunnable(ArticleWrapper articleWrapper) {
	        this.articleWrapper = articleWrapper;
	    }
        @Override
        public void run() {
            if (null != articleWrapper) {
                PhotoCache photoCache = m_photoCacheMap.get(articleWrapper.getId());
                photoCache.photoBitmap = getDownLoadBitmap(articleWrapper.getPhotoLink());
                if (null != photoCache.photoBitmap) {
                    Message msg = new Message();
                    msg.obj = articleWrapper.getId();
                    m_handlePhotoUpdate.sendMessage(msg);
                }
            }
        }
	}
	/**
	 * Per-article thumbnail slot. photoBitmap stays null until the download finishes, and the
	 * entry's presence in the map stops getView from starting a second download.
	 */
	public class PhotoCache {
        Bitmap  photoBitmap;
        boolean everDownload = false;
    }
	/**
	 * Renders dataSource rows. In plain list mode, row 0 uses one cached large layout. All other
	 * rows use recycled ViewHolder layouts with downloaded round thumbnails.
	 */
	private class ArticleListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private FirstViewHolder firstViewHolder;
		public ArticleListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The count covers only articles. The footer is added by the ListView and is not
			// counted here.
			return dataSource.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View reUseView, ViewGroup arg2) {
			View   viewResult = null;
			// Positions past the end of the list get a plain category item view with no data
			// bound.
			if(position >= dataSource.size()){
				viewResult = inflater.inflate(R.layout.article_categories_item,null);
			}
			else{
				ArticleWrapper dataItem = dataSource.get(position);
				// The large first layout is used only at position 0, with no search text, outside
				// bookmark mode and with no filter active.
				boolean isFirstView = (searchBar.getText().toString().length()==0&&!isBookmarkList&&position==0&&mIntShowMode==DEF_LIST_SHOWMODE_NORMAL);
				if(isFirstView){
					// The large first view is built once and reused for every position-0 request.
					if (null == firstViewHolder) {
					    firstViewHolder                 = new FirstViewHolder();
					    firstViewHolder.mainView        = inflater.inflate(R.layout.article_list_first_item, null);
                        firstViewHolder.hotImage        = (ImageView)firstViewHolder.mainView.findViewById(R.id.label_hot);
                        firstViewHolder.latestImage     = (ImageView)firstViewHolder.mainView.findViewById(R.id.label_latest);
                        firstViewHolder.editorImage     = (ImageView)firstViewHolder.mainView.findViewById(R.id.label_editor);
                        firstViewHolder.articleTitle    = (TextView)firstViewHolder.mainView.findViewById(R.id.article_title);
                        firstViewHolder.photo           = (LazyLoadingImageView)firstViewHolder.mainView.findViewById(R.id.photo);
					}
					viewResult = firstViewHolder.mainView;
					firstViewHolder.photo.loadFromUrl(dataItem.getLargePhotoLink());
					firstViewHolder.articleTitle.setText(dataItem.getTitle());
				}
				else{
					ViewHolder holder = null;
					// Views without a tag, including the untagged first-row view, are never
					// recycled as normal rows.
					if (null == reUseView || null == reUseView.getTag()) {
					    holder = new ViewHolder();
					    viewResult = inflater.inflate(R.layout.article_list_item,null);
					    holder.likeCount      = (TextView) viewResult.findViewById(R.id.like_count);
		                holder.commentCount = (TextView) viewResult.findViewById(R.id.comment_count);
		                holder.likeIcon       = (ImageView) viewResult.findViewById(R.id.ic_like);
		                holder.commentIcon = (ImageView) viewResult.findViewById(R.id.ic_comment);
		                holder.articleTitle    = (TextView) viewResult.findViewById(R.id.article_title);
		                holder.hotImage        = (ImageView)viewResult.findViewById(R.id.label_hot);
                        holder.latestImage     = (ImageView)viewResult.findViewById(R.id.label_latest);
                        holder.editorImage     = (ImageView)viewResult.findViewById(R.id.label_editor);
					    holder.photo = (RoundImageView)viewResult.findViewById(
					                                        R.id.photo);
					    holder.baseLayout = (DottedLineLinearLayout)viewResult.findViewById(
                                R.id.dottedline);
					    viewResult.setTag(holder);
					} else  {
					    holder    = (ViewHolder)reUseView.getTag();
					    viewResult = reUseView;
					    // Clears the recycled row's old bitmap before the placeholder is drawn.
					    holder.photo.setroundBitmap(null);
					}
					
					Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_no_download);
					holder.photo.setroundBitmap(originalBitmap);//NO_download位圖圖片
					
					
					PhotoCache photoCache = m_photoCacheMap.get(dataItem.getId());
					holder.baseLayout.setBackgroundColor(0xFFEAEAEA);//設定分隔線背景顏色
					holder.baseLayout.setSpacing((int)(15 * MySportActivity.m_density));
					// Three cases follow. With no entry and a link, an empty entry is registered
					// before the download starts, so later calls do not start another. With no
					// entry and no link, the photo is cleared. Otherwise whatever the entry holds
					// is drawn, which is null while a download is still pending.
					if (null == photoCache && !dataItem.getPhotoLink().equals("")) {
					    photoCache = new PhotoCache();
                        photoCache.everDownload = true;
                        holder.photo.setroundBitmap(
                        		DEF_PHOTO_WH,
                                MySportActivity.m_density,
                                photoCache.photoBitmap);
                        m_photoCacheMap.put(dataItem.getId(), photoCache);
                        Thread downloadThread = new Thread(new DownloadRunnable(dataItem));
                        downloadThread.start();
                    } else if (null==photoCache && dataItem.getPhotoLink().equals("")){
                    	holder.photo.setroundBitmap(null);
                    } else {
                        holder.photo.setroundBitmap(
                        		DEF_PHOTO_WH,
                                MySportActivity.m_density,
                                photoCache.photoBitmap);
                    }
					
					if(dataItem.isHot()) holder.hotImage.setVisibility(View.VISIBLE);
					else holder.hotImage.setVisibility(View.GONE);
					if(dataItem.isLatest()) holder.latestImage.setVisibility(View.VISIBLE);
					else holder.latestImage.setVisibility(View.GONE);
					if(dataItem.isEditor()) holder.editorImage.setVisibility(View.VISIBLE);
					else holder.editorImage.setVisibility(View.GONE);
					
                    
					
					// Counts below 10 get an extra x in the same grey as the divider background,
					// so a one-digit value takes two character widths. For example, 7 renders as 7
					// followed by a faint x.
					if(dataItem.getLikeCount() < 10)
					{
						holder.likeCount.setText(Html.fromHtml(
								String.valueOf(dataItem.getLikeCount()) + "<font color='#EAEAEA'>x</font>"));
					}
					else
						holder.likeCount.setText(String.valueOf(dataItem.getLikeCount()));
					
					if(dataItem.getCommentCount() < 10)
						holder.commentCount.setText(Html.fromHtml(
								String.valueOf(dataItem.getCommentCount()) + "<font color='#EAEAEA'>x</font>"));
					else
						holder.commentCount.setText(String.valueOf(dataItem.getCommentCount()));
					
					// The like icon shows its on state only for a logged-in user whose article
					// reports getIsLike() == 1.
					if(!MySportActivity.m_bLoginStatus) {
                        holder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                        
                    }
                    else {
                        if(dataItem.getIsLike() == 1) {
                            holder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_on));
                        }
                        else {
                            holder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                        }
                    }
                    
					holder.articleTitle.setText(dataItem.getTitle());
					if(dataItem.getIsView() == 0)//是否已讀 0：未讀；1：已讀
						holder.articleTitle.setTextColor(0xFF000000);
		             else
		                holder.articleTitle.setTextColor(0xFF636363);
				}
			}	
			return viewResult;
		}
		/**
		 * Views of the single large first-row layout. The adapter keeps them itself rather than
		 * storing them as a view tag.
		 */
		private class FirstViewHolder {
            ImageView              hotImage;
	        ImageView              latestImage;
            ImageView              editorImage;
		    LazyLoadingImageView   photo;
		    TextView               articleTitle;
		    View                   mainView;
		}
	}
	
	/**
	 * Views of one normal row, stored as the row's tag for recycling and for the HandlePhotoUpdate
	 * lookup.
	 */
	private class ViewHolder{
	    TextView		         likeCount;
        TextView              commentCount;
        ImageView             likeIcon;
        ImageView             commentIcon;
        ImageView             hotImage;
        ImageView             latestImage;
        ImageView             editorImage;
        RoundImageView        photo;
        TextView              articleTitle; 
        DottedLineLinearLayout   baseLayout;
	}
	
	/**
	 * Starts a search on every length change to non-empty text. Typing ab and then changing it to
	 * ac does not search again, and deleting down to empty never searches.
	 */
	private class SearchTextWathcer implements TextWatcher {
		@SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            String strSearch     = s.toString();
            int    iSearchLen    = strSearch.length();
            if (mIntPreSearchLen != iSearchLen && iSearchLen > 0) {
                search(strSearch);
                articleBar.setVisibility(View.GONE);
                // Resets the list position to the top so new results start from the first row.
                articleListView.setX(0);
                articleListView.setScrollX(0);
                articleListView.scrollTo(0, 0);
                articleListView.setSelection(0);
            }
            // Updated even when no search ran, so the next comparison uses the current length.
            mIntPreSearchLen = iSearchLen;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, 
                int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
