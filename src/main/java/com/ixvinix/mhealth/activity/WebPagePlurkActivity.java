/*
 * Runs a web authorization page in a WebView and returns the verifier code shown on its final page
 * to the caller. The start address comes from the "URL" extra. Each finished page load sets
 * resultPageLoaded by comparing the address with the fixed authorize-done address. On a match, the
 * client injects script that passes the page's HTML back through the bridge, whose method clears
 * the flag, extracts the verifier and ends the activity with RESULT_OK and a "PIN" extra.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.mhealth.R;

@SuppressLint( { "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebPagePlurkActivity extends Activity {
	private WebView browserLogin;
	// Written on the UI thread by onPageFinished and read and cleared by the bridge method, which
	// the WebView calls on another thread, hence volatile.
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
		// The name must match window.STRING_HTML in the script injected by onPageFinished.
		browserLogin.addJavascriptInterface(new JavaScriptInterface(),
				"STRING_HTML");
		browserLogin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				WebPagePlurkActivity.this.setProgress(progress * 100);
			}
		});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		browserLogin.loadUrl(bundle.getString("URL"));
		bundle.clear();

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
			// The 16 added below is the length of oauth_verifier plus the quote and closing
			// bracket, so the index lands on the span's first content character. For the span
			// shown, cutting at </span> leaves 98233696.
			if (strhtml.indexOf("oauth_verifier") >= 0) {
				// <span id="oauth_verifier">98233696</span>
				int m_nIndex = strhtml.indexOf("oauth_verifier" + "\">")
						+ 16;
				String m_strPin = strhtml.substring(m_nIndex, strhtml.length());
				m_nIndex = m_strPin.indexOf("</span>");
				m_strPin = m_strPin.substring(0, m_nIndex);
				// Unwraps one nested tag: <b>123</b> splits at > into 123</b and then at < into
				// 123.
				if (m_strPin.indexOf(">") > 0) {
					m_strPin = m_strPin.split(">")[1].split("<")[0];
				}
				Intent intent = new Intent();
				intent.putExtra("PIN", m_strPin);
				// return the result to the calling activity
				setResult(RESULT_OK, intent);
				// close this activity
				finish();
			}
		}
	}

	public class myWebClient extends WebViewClient {
		private String AuthorizeUrl = "http://www.plurk.com/OAuth/authorizeDone";

		@Override
		public void onPageFinished(WebView view, String url) {
			resultPageLoaded = url.equals(AuthorizeUrl);
			if (resultPageLoaded) {
				// hand the page HTML to the JavaScript interface
				view.loadUrl("javascript:window.STRING_HTML.getHtml('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML"
						+ "+'</head>');");
			}
		}
	}
}
