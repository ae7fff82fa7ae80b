package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.mhealth.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageActivity extends Activity {
	private WebView browserLogin;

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
		browserLogin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				WebPageActivity.this.setProgress(progress * 100);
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

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (url.indexOf("access_token=") >= 0) {
				// the token is the first parameter of the URL fragment
				LoginNewActivity.m_strOauthToken = url.split("#")[1].split("&")[0].replace("access_token=", "");

				Intent intent = new Intent();
				// return the result to the calling activity
				setResult(RESULT_OK, intent);
				// close this activity
				finish();
			}
		}
	}
}
