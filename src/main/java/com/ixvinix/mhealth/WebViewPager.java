/*
 * Shows one article per page in an ArticleWebView and fetches each article's content over HTTP
 * before rendering it as HTML. setData fills the article list and installs a fresh adapter. For
 * each page, the adapter's instantiateItem creates a web view, shows a placeholder, and then
 * either renders the article from m_ArticleDataHashMap or has ArticleCallback post a request. When
 * a response arrives, onSuccess fills the shared wrapper, finds the child view whose tag matches
 * the article id and calls loadWeb, which swaps YouTube iframes for thumbnail links. Web view
 * events and touches go to the ArticleWebViewChangeListener; several callbacks call it without a
 * null check, so it must be set before pages load.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.ArticleActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewPager extends ViewPager implements View.OnTouchListener {

	private Context m_Context = null ; 
	private ScrollWebViewAdapter m_ScrollWebViewAdapter = null;
	private ArrayList<ArticleWrapper> m_ArticleWrapperList = new ArrayList<ArticleWrapper>();
	private ArticleWebViewChangeListener m_ArticleWebViewChangeListener = null; 
	private AsyncHttpClient asyncHttpClient = null;
	/**
	 * Keyed by article id. An entry is added when its request is sent, and onSuccess fills that
	 * same wrapper in place. A page created again for the same id renders the wrapper as it
	 * stands, even if the response has not arrived yet.
	 */
	private HashMap<String, ArticleWrapper>  m_ArticleDataHashMap = new HashMap<String, ArticleWrapper>();
	private ArticleCallback m_ArticleCallback = null;
	private boolean m_ShowRelatedArticleList = true;
	/**
	 * Holds the most recently instantiated page. Because ViewPager also creates neighbouring
	 * pages, this is not necessarily the page on screen.
	 */
	private ArticleWebView m_articleWebView;
	public TextView loadingView;
	/**
	 * Pages tracked for clearAllWebView. Pages are added only while the YouTube-clear flag is set
	 * and removed in destroyItem.
	 */
	private ArrayList<ArticleWebView> listWebView = new ArrayList<ArticleWebView>();

 	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		init();
	}

	public WebViewPager(Context context) {
		super(context);
		m_Context = context;
		init();
	}
	
	private void init() {
		asyncHttpClient = new AsyncHttpClient();
		m_ArticleCallback = new ArticleCallback();
	}
	
	public void setArticleWebViewChangeListener(ArticleWebViewChangeListener articleWebViewChangeListener) {
		m_ArticleWebViewChangeListener = articleWebViewChangeListener;
	}
	
	/**
	 * A new adapter makes ViewPager rebuild every page. setCurrentItem comes after setAdapter
	 * because ViewPager clamps the position to the adapter's count.
	 */
	public void setData(int showViewPostion, ArrayList<ArticleWrapper> otherRelatedArticleLink, boolean showRelatedArticleList) {
		m_ArticleWrapperList.clear();
		m_ArticleDataHashMap.clear();
		m_ShowRelatedArticleList = showRelatedArticleList;
		m_ArticleWrapperList.addAll(otherRelatedArticleLink);
		m_ScrollWebViewAdapter = new ScrollWebViewAdapter();
		setAdapter(m_ScrollWebViewAdapter);
		setCurrentItem(showViewPostion);
	}

	/**
	 * Requires at least one instantiated page, since m_articleWebView is null until then.
	 */
	public boolean getArticleWebViewCanGoBack() {
		return m_articleWebView.canGoBack();
	}
	
	public void goBackArticleWebView() {
		m_articleWebView.goBack();
	}

	@SuppressWarnings("deprecation")
	private synchronized void loadWeb(WebView webView, ArticleWrapper articleData) {
		if(articleData != null) {
			// fromHtml(...).toString() decodes entities and drops real tags, so only markup that
			// was entity-escaped in the content survives into strHtml.
			Spanned strFromHtml = Html.fromHtml(articleData.getContent());
			String strHtml = strFromHtml.toString();
			webView.setWebChromeClient(new MyWebChromeClient());
	        webView.getSettings().setAllowFileAccess(true);
	        webView.getSettings().setJavaScriptEnabled(true);
			int iStart = 0;
			int i=0;
			// Replace up to 10 embedded YouTube iframes with a thumbnail link
			try
			{
				// The counter caps the rewrite at 10 embeds and also numbers the CSS ids bk0, bk1
				// and so on, so each thumbnail's style rule is distinct.
				while(i<10)
				{
					int iIndexYoutubeS = strHtml.indexOf("www.youtube.com/embed/", iStart);
					// Requires the match to be past index 0; a match at 0 ends the loop.
					if(iIndexYoutubeS>0)
					{
						int iIndexYoutubeE = strHtml.indexOf("\"", iIndexYoutubeS+6);
						String strYoutubeUrl = strHtml.substring(iIndexYoutubeS, iIndexYoutubeE);
						int iIndexVndS = strYoutubeUrl.indexOf("embed/");
						int iIndexVndEnd = strYoutubeUrl.indexOf("?", iIndexVndS);
						if(iIndexVndEnd < 0)
						{
							iIndexVndEnd = strYoutubeUrl.length();
						}
						String strYoutubeVnd = strYoutubeUrl.substring(iIndexVndS+6, iIndexVndEnd);
						
						int iIndexFrameE = -1;
						// Searches backwards from the URL for the iframe that encloses it.
						int iIndexFrameS = strHtml.lastIndexOf("<iframe", iIndexYoutubeS);
						if(iIndexFrameS>0)
						{
							iIndexFrameE = strHtml.indexOf("</iframe>", iIndexYoutubeS);
							if(iIndexFrameE>0)
							{
								// Adds 9, the length of "</iframe>", so the cut-out includes the
								// closing tag.
								iIndexFrameE += 9;
								String strOldiFrame = strHtml.substring(iIndexFrameS, iIndexFrameE);
								StringBuilder sbNewiFrame = new StringBuilder("<a href=\"https://");
								sbNewiFrame.append(strYoutubeUrl).append("\"><style type=\"text/css\">#bk")
										.append(i).append("{background:url(http://img.youtube.com/vi/")
										.append(strYoutubeVnd).append("/0.jpg) no-repeat; margin: 0px auto; height:150px; width:230px; background-size: 100% 100%;}</style>")
										.append("<div id=\"bk").append(i).append("\"><img style=\"margin: 0px auto; height:150px; width:230px;\" src=\"http://www.assets.example/app/play.png\"></div></a>");
								String strNewiFrame = sbNewiFrame.toString();
								// String.replace swaps every identical copy of this iframe, not
								// only the first.
								strHtml = strHtml.replace(strOldiFrame, strNewiFrame);
							}
						}
						// When no enclosing iframe is found this is -1, which indexOf treats as 0.
						// The counter still ends the loop, and any exception from a missing quote
						// is swallowed below.
						iStart = iIndexFrameE;
						i++;
					}
					else
					{
						break;
					}
				}
			}
			catch(Exception e)
			{
			}

			// The page is loaded without a base URL, so a scheme-relative Vimeo src
			// has no http scheme to take over.
			strHtml = strHtml.replace("src=\"//player.vimeo.com", "src=\"http://player.vimeo.com");
			// The page has no base URL, so relative links in the article resolve against nothing.
			webView.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
			webView.setWebViewClient(new MyWebViewClient());
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Forwards page-load progress; requires the listener to be set.
			m_ArticleWebViewChangeListener.onProgressChanged(view, progress);
		}
	}
	
	private class MyWebViewClient extends WebViewClient
	{
		@SuppressWarnings("deprecation")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			m_ArticleWebViewChangeListener.onPageStarted(view, url, favicon);
		}

		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			super.shouldOverrideUrlLoading(view, url);
			m_ArticleWebViewChangeListener.shouldOverrideUrlLoading(view, url);
			// Returning true stops the WebView from navigating itself; the listener alone decides
			// what a tapped link does.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			m_ArticleWebViewChangeListener.onPageFinished(view, url);
		}

	}
	
	private class ScrollWebViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return m_ArticleWrapperList.size();
		}
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public Object instantiateItem(View container, int position) {
			// Overwrites the shared field on every page creation.
			m_articleWebView = new ArticleWebView(m_Context); 
			m_articleWebView.setOnTouchListener(WebViewPager.this);
			if(m_ArticleWebViewChangeListener != null) {
				m_articleWebView.setArticleWebViewChangeListener(m_ArticleWebViewChangeListener);	
			}
			// Offline pages get only a message. Their tag stays unset, so onSuccess can never
			// match them.
			if(!BaseDTO.isInternetConnected(m_Context,false)) {
				String strNoNetwork = "<table style='width:100%;height:100%;'><tr><td align='center'> 無網路連線 , 請稍後再試...</td></tr></table>";				
				m_articleWebView.loadData(strNoNetwork, "text/html; charset=UTF-8", null);
				((ViewPager)container).addView(m_articleWebView);
			} else {
				String strLoading = "<table style='width:100%;height:100%;'><tr><td align='center'> 資料讀取中 , 請稍後...</td></tr></table>";
				// This placeholder stays until onSuccess or loadWeb replaces it.
				m_articleWebView.loadDataWithBaseURL("file:///android_res/drawable/", strLoading, "text/html", "utf-8",null);			
				ArticleWrapper articleWrapper = m_ArticleWrapperList.get(position);
				// The tag is the id that onSuccess compares against when a response arrives.
				m_articleWebView.setTag(articleWrapper.getId());
				ArticleWrapper articleWrapperCache = m_ArticleDataHashMap.get(articleWrapper.getId());
				// The first time an id is seen, its data is requested; after that the stored
				// wrapper is rendered directly.
				if(articleWrapperCache == null) {
					m_ArticleDataHashMap.put(articleWrapper.getId(), articleWrapper);
					m_ArticleCallback.getArticleData(articleWrapper);
				} else {
					loadWeb(m_articleWebView, articleWrapperCache);
				}
				
				((ViewPager)container).addView(m_articleWebView);
				if(ArticleActivity.DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR)
				{
					listWebView.add(m_articleWebView);
				}
			}

			return m_articleWebView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			try {
				((WebView)view).loadUrl("about:blank");
				listWebView.remove(view);
				((ViewPager)container).removeView((View)view);
			} catch(Exception e) {
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is restored, so pages are always rebuilt from
			// the list.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}
	
	private class ArticleCallback implements AsyncHttpResponseInterface {

		/**
		 * The reply comes back to onSuccess or onFailure on this same object. The session id is
		 * read from MySportActivity at call time.
		 */
		public synchronized void getArticleData(ArticleWrapper articleData) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appSystem", "A");
			params.put("articleId", articleData.getId());
			if(m_ShowRelatedArticleList) {
				params.put("returnRelatedArticleList", "Y");
			} else {
				params.put("returnRelatedArticleList", "N");
			}
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!qryArticleForApp", params, MySportActivity.m_strSessionId , ArticleCallback.this);
		}
		
		@Override
		public synchronized void onSuccess(String response) {
			try {
				// A reply that is not a JSON object fails the cast and lands in the catch below.
				JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();
				if(!jsonObj.has("summary")) {
					loadArticleFailure();
				} else {
					if(jsonObj.has("articleId")) {
						String articleId = jsonObj.getString("articleId");
						// The wrapper must already be in the map. If it is missing, for instance
						// after setData cleared the map, the resulting exception goes to the
						// catch.
						ArticleWrapper responseArticleData = m_ArticleDataHashMap.get(articleId);
						responseArticleData.setArticleData(jsonObj);
						// Scans only pages that are still attached. If the page was already
						// destroyed, the data stays in the wrapper and is rendered from the map
						// when the page is recreated.
						for(int j=0; j<WebViewPager.this.getChildCount(); j++ ) {
							// The cast holds because the adapter adds only ArticleWebView
							// children.
							ArticleWebView articleWebView = (ArticleWebView)WebViewPager.this.getChildAt(j);
							if(responseArticleData.getId().equals(articleWebView.getTag())) {
								loadWeb(articleWebView, responseArticleData);
								//通知監聽者，已取得文章並顯示於WebView中
								m_ArticleWebViewChangeListener.onArticleSuccess(responseArticleData); 
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				loadArticleFailure();
			}
		}
		
		@Override
		public void onFailure(String response) {
			// Failure is reported only while connected, since offline pages already show a
			// message.
			if(BaseDTO.isInternetConnected(m_Context,false)) {
				loadArticleFailure();
			}
		}

		@Override
		public void onComplete() {
		}
		
		private void loadArticleFailure() {
		}
		
	}	
	
	public void clearAllWebView()
	{
	    // Only pages recorded while DEF_ARTICLE_WEBVIEW_YOUTUBE_CLEAR was set are blanked; entries
	    // are never removed here, only when their pages are destroyed.
	    if(listWebView!=null && listWebView.size()>0)
	    {
		for(int i=0; i<listWebView.size(); i++)
		{
	                if(listWebView.get(i)!=null)
	                {
	                	ArticleWebView wv = (ArticleWebView)listWebView.get(i);
						// Blanks the page but leaves it in the pager and in the list.
						wv.loadUrl("about:blank");
	                }
		}
	    }
	}


	/**
	 * Requests again even if the article is stored. The reply can only be applied if the id is in
	 * the map, meaning the page was created since the last setData.
	 */
	public void updatePositionArticleData(int position) {
		ArticleWrapper articleWrapper = m_ArticleWrapperList.get(position);
		m_ArticleCallback.getArticleData(articleWrapper);
	}

	public void updateNowPositionArticleData() {
		ArticleWrapper articleWrapper = m_ArticleWrapperList.get(WebViewPager.this.getCurrentItem());
		m_ArticleCallback.getArticleData(articleWrapper);
	}

	/**
	 * Returns null for a position past the end or for an article whose page has not been created
	 * since setData. A negative position throws.
	 */
	public ArticleWrapper getArticleWrapperOfViewPager(int position) {
		ArticleWrapper wrapper = null;
		if(position < m_ArticleWrapperList.size()) {
			ArticleWrapper articleWrapper = m_ArticleWrapperList.get(position);
			wrapper = m_ArticleDataHashMap.get(articleWrapper.getId());
		}
		return wrapper;
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_ArticleWebViewChangeListener.onTouch(v, event);
		// Returning false leaves the event unconsumed, so the WebView still scrolls and the pager
		// can still be swiped.
		return false;
	}

}
