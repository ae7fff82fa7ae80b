/*
 * Signs a user in through a WebView login page and returns the user id, subscriber id and return
 * code read from the XML result page. The page at URLLocation.TWM_LOGIN_URL loads first, and every
 * finished load recomputes resultPageLoaded. When the address starts with
 * URLLocation.TWM_LOGIN_RESULT_URL, the client hides the WebView and injects script that
 * serializes the whole document into the bridge. The bridge method clears the flag, parses the
 * tags and always finishes the activity, with RESULT_OK or RESULT_CANCELED.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.URLLocation;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageTWMActivity extends Activity {
	private WebView browserLogin;
	/**
	 * Set on the UI thread by onPageFinished, read and cleared by the bridge on another thread,
	 * hence volatile.
	 */
	private volatile boolean resultPageLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		browserLogin = (WebView) findViewById(R.id.webView_login);
		browserLogin.setWebViewClient(new myWebClient());

		WebSettings webSettings = browserLogin.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// setting password and form data
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		browserLogin.addJavascriptInterface(new JavaScriptInterface(),
				"STRING_HTML");
		browserLogin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				WebPageTWMActivity.this.setProgress(progress * 100);
			}
		});
		browserLogin.loadUrl(URLLocation.TWM_LOGIN_URL);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final class JavaScriptInterface {

		@JavascriptInterface
		public void getHtml(String strhtml) {
			if (!resultPageLoaded) {
				return;
			}
			resultPageLoaded = false;
			// Defaults returned when tags are missing: both ids are "1", and code "-1" becomes
			// ReturnCode -1.
			String strUserId = "1";
			String strCode = "-1";
			// Becomes true if either Uid or SubscrId is found with both of its tags, so a success
			// code with neither still gives RESULT_CANCELED.
			boolean bOK = false;
			String strSubId = "1";
			// the login result page is XML; read the return code, user id and
			// subscriber id from it
			String tagCodeStart = "<ReturnCode>";
			String tagCodeEnd = "</ReturnCode>";
			String tagIdStart = "<Uid>";
			String tagIdEnd = "</Uid>";
			String tagSubIdStart = "<SubscrId>";
			String tagSubIdEnd = "</SubscrId>";
			int nStart = strhtml.indexOf(tagCodeStart);
			if (nStart >= 0) {
				nStart += tagCodeStart.length();
				int nEnd = strhtml.indexOf(tagCodeEnd);
				// Expects </ReturnCode> after the opening tag. The code is compared as text, so
				// only exactly "0" counts as success.
				strCode = strhtml.substring(nStart, nEnd);
				if (strCode.equals("0")) {
					nStart = strhtml.indexOf(tagIdStart);
					if (nStart >= 0) {
						int nEnd2 = strhtml.indexOf(tagIdEnd);
						if (nEnd2 >= 0) {
							nStart += tagIdStart.length();
							bOK = true;
							strUserId = strhtml.substring(nStart, nEnd2);
						}
					}
					nStart = strhtml.indexOf(tagSubIdStart);
					if (nStart >= 0) {
						int nEnd2 = strhtml.indexOf(tagSubIdEnd);
						if (nEnd2 >= 0) {
							nStart += tagSubIdStart.length();
							bOK = true;
							strSubId = strhtml.substring(nStart, nEnd2);
						}
					}
				}
			}

			Intent intent = new Intent();
			intent.putExtra("UserId", strUserId);
			intent.putExtra("SubId", strSubId);
			// A non-numeric ReturnCode text makes Integer.valueOf throw NumberFormatException.
			int nCode = Integer.valueOf(strCode);
			intent.putExtra("ReturnCode", nCode);
			if (bOK)				
				setResult(RESULT_OK, intent);
			else
				setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			String strUrl = URLLocation.TWM_LOGIN_RESULT_URL;
			// The result address must begin the URL (after its scheme), not stand inside another page's address.
			int nAt = url.indexOf(strUrl);
			resultPageLoaded = nAt >= 0 && nAt <= url.indexOf("://") + 3;
			if (resultPageLoaded) {
				browserLogin.setVisibility(View.GONE);
				view.loadUrl("javascript:window.STRING_HTML.getHtml("
						+ "(new XMLSerializer()).serializeToString(document));");
			}
		}
	}
}
