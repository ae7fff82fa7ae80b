/*
 * Loads the page named by the intent's "action_url" extra into a zoomable, JavaScript-enabled
 * WebView that keeps link navigation inside itself. Each page start shows a progress dialog and
 * arms a 25-second timer. Each page finish clears the shared m_isLoading flag and closes the
 * dialog, so the timer shows a timeout toast only if loading is still under way. The back key
 * walks the WebView history and, once at its start, stops loading, cancels the latest timer and
 * closes the screen.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.solnonia.datamodel.Util;

import java.util.Timer;
import java.util.TimerTask;

public class ActionDetailActivity extends Activity {
	WebView m_WebView;
	String m_String_url;
	Context m_Context;
	/**
	 * Shared by the UI-thread callbacks and the timer thread: set on page start, cleared on page
	 * finish.
	 */
	boolean m_isLoading = true;
	/**
	 * Holds only the latest page's timer; each page start replaces it.
	 */
	Timer m_timer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_detail);
		m_Context = this;
		m_WebView = (WebView) findViewById(R.id.webView1);
		WebSettings websettings = m_WebView.getSettings();
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setJavaScriptEnabled(true);
		m_WebView.setWebViewClient(new webViewClient());
		m_WebView.setWebChromeClient(new WebChromeClient());
		cls_getBundle();
		m_WebView.loadUrl(m_String_url);
	}

	/**
	 * With no extras the URL stays unset.
	 */
	private void cls_getBundle() {
		Bundle i_Bundle = getIntent().getExtras();
		if (i_Bundle != null) {
			m_String_url = i_Bundle.getString("action_url");
		}
	}

	public class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			m_isLoading = true;
			Util.cls_openProgress(m_Context, "Loading...");
			final Timer timer = new Timer();
			m_timer = timer;
			// shows a timeout message if the page is still loading after 25 seconds
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					timer.purge();
					if (m_isLoading) {
						Util.cls_closeProgress();
						// The task runs on the Timer's own thread, so the toast is posted to the
						// UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(m_Context, "加載逾時，請稍候再試", Toast.LENGTH_LONG).show();
							}
						});
					}

				}
			};
			// The first run comes after 25000 ms, and the task cancels its own timer at once, so
			// the 1 ms period never repeats.
			m_timer.schedule(tt, 25000, 1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			m_isLoading = false;
			Util.cls_closeProgress();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any other key returns false without calling super.
		if (m_WebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {

			m_WebView.goBack();
			return true;
		} else if (!m_WebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			m_WebView.stopLoading();
			if (m_timer != null) {
				m_timer.cancel();
			}
			finish();
			return true;
		} else {
			return false;
		}
	}
}
