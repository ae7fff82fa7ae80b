/*
 * Declares the callbacks an article screen implements: WebView page start and load progress,
 * scroll, size and touch events from the article pager, a loaded ArticleWrapper result, like and
 * bookmark state, and changes of position, article ID, title and WebView level.
 */
package com.ixvinix.mhealth.bfo;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixvinix.mhealth.wrapper.ArticleWrapper;

public interface ArticleInterface {
	/* op */
	void onPageStarted(WebView view, String url, Bitmap favicon);
	void onScrollChangedArticleWebViewPager(int l, int t, int oldl, int oldt);
	boolean onTouch(View v, MotionEvent event);
	void onArticleSuccess(ArticleWrapper data);
	void onSizeChangedArticleWebViewPager(int w, int h, int oldw, int oldh);
	void visitorDialog();
	void setLike(boolean isLike);

	void setBookmark(boolean isBookmark);

	void setProgressChange(WebView view, int newProgress);

	void finish();

	void changePosition(int position);

	void changeArticleID(String articleID);

	void onButtonLikeChangeListener();
	
	void changeWebViewLevel();

	void changeTitle(String title);
}
