/*
 * Each scroll or size change is handled by WebView first and then passed on with the same four
 * values to the listener. With no listener the view acts as a plain WebView.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of one article page; it reports its scrolling and size changes to the article
 * screen's ArticleWebViewChangeListener.
 */
public class ArticleWebView extends WebView {

	/**
	 * One listener is held at a time: setting another replaces it, and null stops the reports.
	 */
	private ArticleWebViewChangeListener m_ArticleWebViewChangeListener = null;

	public ArticleWebView(Context context) {
		super(context);
	}

	public void setArticleWebViewChangeListener(ArticleWebViewChangeListener articleWebViewChangeListener) {
		m_ArticleWebViewChangeListener = articleWebViewChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (m_ArticleWebViewChangeListener != null)
			m_ArticleWebViewChangeListener.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (m_ArticleWebViewChangeListener != null)
			m_ArticleWebViewChangeListener.onSizeChanged(w, h, ow, oh);
	}
}
