/*
 * Wraps a WebViewPager that shows a swipeable set of articles and relays its events to an
 * ArticleInterface host. setArticleData gives the pager a start position, the article list and a
 * listener. Page swipes then update the tracked position and push the title and like state to the
 * host. When a clicked link carries an articleId, the listener rebuilds the pager from the current
 * article's related-article list, or from just the clicked id, and plays the open animation. Other
 * links open through an ACTION_VIEW intent. Touch, progress and page-start events call the host
 * without a null check, so it must be set before the pager raises them.
 */
package com.ixvinix.mhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.ArticleCategoriesActivity;
import com.ixvinix.mhealth.bfo.ArticleInterface;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;
import com.ixvinix.mhealth.wrapper.ArticleWrapperRelatedData;

import java.util.ArrayList;

/**
 * Inflates article_fragment into itself, so the pager and the progress text are children of this
 * layout; both constructors run init before any other method can reach them.
 */
public class ArticleFragment extends RelativeLayout {

	private Context mContext = null;
	private ArticleInterface mArticleInterface = null;
	final static public int REQ_RELATED_ARTICLE = 0;
	
	private WebViewPager webViewPager = null;
	
	
	private Animation m_aniAnimation = null;
	private Animation m_closeAnimation = null;
	private TextView progressBar1;
	
	protected String strArticleId;
	/**
	 * Index of the page currently shown; setArticleData, page swipes and related-article
	 * navigation set it, and every lookup of the current article reads it.
	 */
	private int mIntPosition = 0;

	/**
	 * setArticleData appends to this list rather than replacing it, so a second call hands the
	 * pager both sets of articles.
	 */
	private ArrayList<ArticleWrapper> mlistArticle = null;
	/**
	 * When true, runCloseAnimation does nothing.
	 */
	private boolean m_ShowRelatedArticleList;
	
	private String m_deviceID;// For GA
	private Tracker m_Tracker;// For GA

	public ArticleFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ArticleFragment(Context context) {
		super(context);
		mContext = context;
		init();
		
		// For GA
        TelephonyManager tm =(TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The device id becomes the label of the analytics event sent when a link is clicked.
		m_deviceID = tm.getDeviceId();
		m_Tracker = Utils.GAEasyTracker((Activity)mContext);
		// A sample rate of 100 percent sends every hit instead of a sampled share.
		m_Tracker.setSampleRate(100.0);
	}

	private void init() {
		
		if (mlistArticle == null) {
			mlistArticle = new ArrayList<ArticleWrapper>();
		}
		m_aniAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.relative_article_webview_animation);
		// Fill-after keeps the pager in the animation's end state rather than snapping back when
		// the animation ends.
		m_aniAnimation.setFillAfter(true);
		m_aniAnimation.setFillEnabled(true);

		m_closeAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.relatvie_article_close_animation);
		m_closeAnimation.setFillAfter(true);
		m_closeAnimation.setFillEnabled(true);

		// Attaching to this layout makes the inflated views its children, which findView needs to
		// look them up by id.
		LayoutInflater.from(mContext).inflate(R.layout.article_fragment, this,
				true);
		findView();
	}

	private void findView() {
		webViewPager = (WebViewPager) findViewById(R.id.webView);
		progressBar1 = (TextView) findViewById(R.id.progressBar1);
		webViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
		
				super.onPageSelected(position);
				// The position is stored first so later lookups, such as
				// getNowArticleWrapperOfViewPager, return this page.
				mIntPosition = position;
				ArticleWrapper bundleArticleWrapper = new ArticleWrapper();
				bundleArticleWrapper = webViewPager.getArticleWrapperOfViewPager(mIntPosition);

				if(bundleArticleWrapper != null && mArticleInterface != null){
					mArticleInterface.changePosition(mIntPosition);
					mArticleInterface.changeTitle(bundleArticleWrapper.getTitle());
					
					// Like state comes from the shared likeArticleIds map keyed by article id; an
					// id absent from the map counts as not liked.
					if(ArticleCategoriesActivity.likeArticleIds.get(bundleArticleWrapper.getId()) != null){
						boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(bundleArticleWrapper.getId()).booleanValue();
						mArticleInterface.setLike(bLike);
					}else{
						mArticleInterface.setLike(false);
					}
				}
			
				
			}

		});
	}

	public void setArticleInterface(ArticleInterface articleInterface) {
		mArticleInterface = articleInterface;
	}

	
	public void setArticleData(int iPosition, ArrayList<ArticleWrapper> listArticle, boolean bShowRelatedArticleList){

		m_ShowRelatedArticleList = bShowRelatedArticleList;
		mIntPosition = iPosition;
		mlistArticle.addAll(listArticle);
		// The listener is attached before setData so events from pages the pager loads reach this
		// fragment and its host.
		webViewPager.setArticleWebViewChangeListener(mArticleWebViewChangeListener);
		webViewPager.setData(mIntPosition,mlistArticle, bShowRelatedArticleList);
	}
	
	/**
	 * The new wrapper is discarded at once; the result is whatever the pager returns for
	 * mIntPosition, possibly null.
	 */
	public ArticleWrapper getNowArticleWrapperOfViewPager(){
		ArticleWrapper articleWrapper = new ArticleWrapper();
		articleWrapper = webViewPager.getArticleWrapperOfViewPager(mIntPosition);
		return articleWrapper;
	}
	
	public void runAnimation() {
		webViewPager.startAnimation(m_aniAnimation);
	}
	
	public void runCloseAnimation(){
		
		if(!m_ShowRelatedArticleList)
			webViewPager.startAnimation(m_closeAnimation);
	}
	
	ArticleWebViewChangeListener mArticleWebViewChangeListener = new ArticleWebViewChangeListener(){

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			if(mArticleInterface != null){
				mArticleInterface.onScrollChangedArticleWebViewPager(l, t, oldl, oldt);
			}
		}

		@Override
		public void onSizeChanged(int w, int h, int ow, int oh) {
			if(mArticleInterface != null){
				mArticleInterface.onSizeChangedArticleWebViewPager(w, h, ow, oh);
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url){

			try{
				// For GA
					m_Tracker.send(new HitBuilders.EventBuilder()
			           .setCategory("相關文章")
			           .setAction("相關文章")
			           .setLabel(m_deviceID)
			           .setValue(0)
			           .build());
				
				// With no connection the user gets a toast, the wait indicator is closed, and the
				// method returns false without navigating.
				if (BaseDTO.isInternetConnected(mContext, false) == false) {
					ShowMessageBFO.showToastMessage(mContext,mContext.getString(R.string.article_no_network));
					ShowMessageBFO.endWait();
					return false;
				} else {
					// The id starts 10 characters after "articleId", the length of "articleId=".
					// For "x?articleId=123&y=1", the id starts just past "articleId=", the text
					// after it begins "123&", so nEndIndex is 3 and the id is "123". Without a
					// following '&', the id runs to the end of the url.
					int nFirstIndex = url.lastIndexOf("articleId");
					// Only urls containing articleId after their first character take the in-app
					// path; all others go to an external viewer.
					if (nFirstIndex > 0) {
						String firstArticleIdIndex = url.substring(nFirstIndex+10);
						int nEndIndex =  firstArticleIdIndex.indexOf("&");
						strArticleId = nEndIndex == -1 ? firstArticleIdIndex : url.substring(nFirstIndex+10,(nFirstIndex+10)+nEndIndex);
						
						ArticleWrapper curArticleWrapper = webViewPager.getArticleWrapperOfViewPager(mIntPosition);
						
						if(curArticleWrapper == null){
							return false;
						}
						
						ArrayList<ArticleWrapper> listArticle = new ArrayList<ArticleWrapper>();
						ArticleWrapperRelatedData articleWrapperRelatedData = new ArticleWrapperRelatedData();
						int iPosition = -1;
						
						 ArrayList<ArticleWrapperRelatedData> listArticleList = new ArrayList<ArticleWrapperRelatedData>();
						 
						 listArticleList.addAll(curArticleWrapper.getRelatedArticleList());
						
						// Builds one bare wrapper per related link holding only photo, id and
						// category. If the clicked id matches, that index becomes the page to
						// open, and the last match wins. Example: related ids "5", "9", "12" with
						// "9" clicked gives iPosition 1, a pager of three opened on its second
						// page.
						for(int i = 0; i < listArticleList.size(); i++) {

							String strrelatedArticle = listArticleList.get(i).articleLink;
							int nFirstIndexOther = strrelatedArticle.lastIndexOf("articleId");
							// A related link without articleId yields an empty id, which never
							// matches a clicked id.
							String firstArticleIdIndexOther = nFirstIndexOther < 0 ? "" : strrelatedArticle.substring(nFirstIndexOther+10);
							int nEndIndexOther =  firstArticleIdIndexOther.indexOf("&");
							String strArticleIdOther = nEndIndexOther == -1 ? firstArticleIdIndexOther : firstArticleIdIndexOther.substring(0, nEndIndexOther);
							if(strArticleId.equals(strArticleIdOther)) {
								iPosition = i;
								mIntPosition = iPosition;
							}
							
							ArticleWrapper otherArticleWrapper = new ArticleWrapper();
							
							otherArticleWrapper.setPhotoLink(listArticleList.get(i).picture);
							otherArticleWrapper.setId(strArticleIdOther);
							otherArticleWrapper.setCategoryId(listArticleList.get(i).targetType);
							
							listArticle.add(otherArticleWrapper);
						}

						if(mArticleInterface != null){
							// The host switches to the related-article level and clears the title
							// before the pager gets its new data.
							mArticleInterface.changeWebViewLevel();
							mArticleInterface.changeTitle("");
						}
						
						// When the clicked id is not among the related articles, the pager is
						// reset to a list holding only the clicked article at position 0.
						if(iPosition == -1){
							mIntPosition = 0;
							listArticle.clear();
							
							ArticleWrapper otherArticleWrapper = new ArticleWrapper();
							otherArticleWrapper.setId(strArticleId);
							listArticle.add(otherArticleWrapper);
							
							webViewPager.setData(0,listArticle, false);
						}else{
							if(listArticleList.size() > 0){
								webViewPager.setData(iPosition,listArticle, false);
							}
						}
						
						// The open animation plays whether the pager got the related list or the
						// single clicked article.
						runAnimation();
					
					}else{
						// Urls without an article id are handed to whatever app handles
						// ACTION_VIEW for them.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url)); 

						mContext.startActivity(intent);
					}
					// True marks the url as handled here, both after in-app navigation and after
					// the external intent.
					return true;
				}
			}catch(Exception e){
				// Any exception is logged and the method falls through to return false.
				Log.e("ArticleFragment", "Failed to handle url: " + url, e);
				
			}
			
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mArticleInterface.onTouch(v, event);
			// Returning false leaves the touch unconsumed so the WebView still scrolls and clicks.
			return false;
		}


		@Override
		public void onArticleSuccess(ArticleWrapper articleWrapper) {
			
			// The host hears of the loaded article first, then the like state is refreshed for the
			// page at mIntPosition.
			mArticleInterface.onArticleSuccess(articleWrapper);
			
			ArticleWrapper bundleArticleWrapper = new ArticleWrapper();
			bundleArticleWrapper = webViewPager.getArticleWrapperOfViewPager(mIntPosition);
			
			if(bundleArticleWrapper != null && mArticleInterface != null){
				if(ArticleCategoriesActivity.likeArticleIds.get(bundleArticleWrapper.getId()) != null){
					boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(bundleArticleWrapper.getId()).booleanValue();
					mArticleInterface.setLike(bLike);
				}else{
					mArticleInterface.setLike(false);
				}
			}
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			mArticleInterface.setProgressChange(view,progress);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mArticleInterface.onPageStarted(view,url,favicon);
			// The progress text stays visible from page start until onPageFinished hides it.
			progressBar1.setVisibility(VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar1.setVisibility(GONE);
		}
		
		
	};
	
	
	public void clearAllWebView(){
		if(webViewPager != null){
			webViewPager.clearAllWebView();
		}
	}
}
