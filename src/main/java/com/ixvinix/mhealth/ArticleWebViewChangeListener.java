/*
 * Callback contract through which the article pager reports scroll, size, touch, url, page-load
 * and article-load events; ArticleFragment implements it and forwards each event to its
 * ArticleInterface host.
 */
package com.ixvinix.mhealth;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixvinix.mhealth.wrapper.ArticleWrapper;

/**
 * 文章WebView
 */

public interface ArticleWebViewChangeListener {

	public void onScrollChanged(int l, int t, int oldl, int oldt);
	
	public void onSizeChanged(int w, int h, int ow, int oh);
	
	public boolean shouldOverrideUrlLoading(WebView view, String url);
	
	public boolean onTouch(View v, MotionEvent event);
	
	public void onArticleSuccess(ArticleWrapper articleWrapper);

	public void onProgressChanged(WebView view, int progress);
	
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	public void onPageFinished(WebView view, String url);
}
