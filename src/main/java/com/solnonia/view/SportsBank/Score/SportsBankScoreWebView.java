/*
 * Hosts a login WebView and reports its progress and login success to an ITF_SportsBankScoreView
 * callback. cls_init sets up the WebView and registers three hooks. The progress hook sends code
 * 2. The history hook sends code 4 when the URL names a success page. The JavaScript bridge
 * "STRING_HTML" parses ReturnCode, Uid and SubscrId tags from the HTML a page passes to it, and
 * sends code 4 with an Intent. cls_setInterface must come before cls_setUrl, because the hooks
 * call the callback as soon as loading starts.
 */
package com.solnonia.view.SportsBank.Score;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixvinix.mhealth.R;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankScoreView;

public class SportsBankScoreWebView extends LinearLayout
{
	final class JavaScriptInterface 
	{ 
		/**
		 * The annotation lets page script call getHtml through the bridge object on API 17 and
		 * later.
		 */
		@JavascriptInterface
		public void getHtml(String strhtml)
		{
			// These defaults survive when tags are missing: user "1", sub id "1", and code "-1",
			// which never triggers the callback.
			String strUserId, strSubId, strCode;
			int nStart, nEnd, nCode;
			strUserId = "1";
			strCode = "-1";
			strSubId = "1";
			
			 String tagCodeStart = "<ReturnCode>";
			 String tagCodeEnd = "</ReturnCode>";
			 
			 String tagIdStart = "<Uid>";
			 String tagIdEnd = "</Uid>";
			 
			 String tagSubIdStart = "<SubscrId>";
			 String tagSubIdEnd = "</SubscrId>";
			
			  
			 // The end tag is searched from the start of the string, so a start tag with no end
			 // tag makes substring throw.
			 nStart = strhtml.indexOf(tagCodeStart);
			 if (nStart >= 0) {
			  nStart += tagCodeStart.length();
				
			  nEnd = strhtml.indexOf(tagCodeEnd);
			  strCode = strhtml.substring(nStart, nEnd);
			  // The ids are read only for code "0". For example,
			  // "<ReturnCode>0</ReturnCode><Uid>42</Uid>" gives UserId "42" and leaves SubId at
			  // "1".
			  if (strCode.equals("0")) {
			   nStart = strhtml.indexOf(tagIdStart);
			   if (nStart >= 0) {
			    nEnd = strhtml.indexOf(tagIdEnd);
			    if (nEnd >= 0) {
			     nStart += tagIdStart.length();
			     strUserId = strhtml.substring(nStart, nEnd);
			    }
			   }
			   
			   nStart = strhtml.indexOf(tagSubIdStart);
			   if (nStart >= 0) {
			    nEnd = strhtml.indexOf(tagSubIdEnd);
			    if (nEnd >= 0) {
			     nStart += tagSubIdStart.length();
			     strSubId = strhtml.substring(nStart, nEnd);
			    }
			   }
			   
			  }
			 }
			 
			 
			 // The Intent carries UserId and SubId as strings and ReturnCode as an int.
			 final Intent intent = new Intent();
			 intent.putExtra("UserId", strUserId);
			 intent.putExtra("SubId", strSubId);
			 
			 // A ReturnCode that is not numeric throws NumberFormatException here, before anything
			 // is posted.
			 nCode = Integer.valueOf(strCode).intValue();
			 intent.putExtra("ReturnCode", nCode);
			 // A successful login reaches the screen as code 4 with this intent, on the UI thread.
			 if (nCode == 0) post(new Runnable() {
				 public void run() { m_ITF_SportsBankScoreView.ITF_getData(4, intent); }
			 });
		} 
	}
	
	public class myWebClient extends WebViewClient 
	{
	}
	
	private ITF_SportsBankScoreView m_ITF_SportsBankScoreView = null;
	private LayoutInflater m_LayoutInflater = null;

	private WebView m_browserLogin;

	public SportsBankScoreWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		cls_init();
	}
	
	public void cls_setInterface(ITF_SportsBankScoreView p_ITF_SportsBankScoreView)
	{
		m_ITF_SportsBankScoreView = p_ITF_SportsBankScoreView;
	}
	
	/**
	 * Any exception from loading, including a null WebView, is swallowed, so a failed load reports
	 * nothing.
	 */
	public void cls_setUrl(String p_String)
	{
		try
		{
			m_browserLogin.loadUrl(p_String);
		}
		catch (Exception e) 
		{
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void cls_init()
	{
		m_LayoutInflater = LayoutInflater.from(getContext());
		m_LayoutInflater.inflate(R.layout.webview, this);
		
		WebSettings i_webSettings = null;
		
		m_browserLogin =(WebView) findViewById(R.id.webView_login);
		if(m_browserLogin != null)
		{
			i_webSettings = m_browserLogin.getSettings();

			m_browserLogin.setWebViewClient(new myWebClient());
			m_browserLogin.addJavascriptInterface(new JavaScriptInterface(), "STRING_HTML");
			
			m_browserLogin.setWebChromeClient(new WebChromeClient()
			{
				// Progress is the 0–100 value given by WebChromeClient.
				public void onProgressChanged(WebView view, int progress)
				{
					m_ITF_SportsBankScoreView.ITF_getData(2, progress);
				}
			});
			
			// A WebView holds one WebViewClient, so this client replaces the myWebClient set
			// above.
			m_browserLogin.setWebViewClient(new WebViewClient()
			{
				public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
				{
					// This is a substring match, so any URL containing either page name, with or
					// without a query string, sends code 4 without an Intent.
					if(url.indexOf("LoginSucc.aspx") >= 0 || url.indexOf("RegisterSucc.aspx") >= 0)
					{
						m_ITF_SportsBankScoreView.ITF_getData(4, null, null);
					}
					super.doUpdateVisitedHistory(view, url, isReload);
				}
				
			});
		}

		if(i_webSettings != null)
		{
			// JavaScript is required for the STRING_HTML bridge. Saved passwords and form data are
			// turned off.
			i_webSettings.setJavaScriptEnabled(true);
			i_webSettings.setSavePassword(false);
			i_webSettings.setSaveFormData(false);
			i_webSettings.setSupportZoom(true);
			i_webSettings.setBuiltInZoomControls(true);
		}
	} // private void cls_init()
	
}
