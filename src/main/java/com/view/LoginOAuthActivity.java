/*
 * Hosts an OAuth sign-in page in a WebView and turns its final redirect into an activity result.
 * onCreate takes the start address from the "OAUTH_URL" extra, and setupWebView wipes cookies,
 * cache and form data before loading it. Navigation is checked against the ApiEndpoints start,
 * redirect and success addresses. A redirect fills loginResult from the code, state, scopes,
 * memberType and error parameters. A success URL fills it from token, email and error. Either path
 * finishes with result code 444 or 666 and the OAuthResponse under "login_result". Back keys step
 * through WebView history before closing.
 */
package com.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.BaseActivity;
import com.ixvinix.mhealth.R;

import api.ApiHelper;
import app.sync.ApiEndpoints;
import app.binding.ActivityOauthLoginBinding;
import app.model2.OAuthResponse;
import app.util2.AppUtils;
import app.util2.RecordingManager;

public final class  LoginOAuthActivity extends BaseActivity {
    private ActivityOauthLoginBinding binding;

    /**
     * Stays empty when the extra is missing, in which case nothing is loaded.
     */
    public String url = "";
    /**
     * One instance is reused, so fields set by a redirect are still present when a success URL is
     * handled.
     */
    private final OAuthResponse loginResult = new OAuthResponse();

    public final OAuthResponse getLoginResult() {
        return this.loginResult;
    }

    @Override
    protected void onPause() {
        // While paused the window is marked secure, so the recents thumbnail and screenshots do
        // not capture the login page; onResume clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private static final void onBackButtonClick(LoginOAuthActivity loginOAuthActivity, View view) {
        loginOAuthActivity.onBackPressed();
    }

    // case-insensitive substring check
    private static boolean containsIgnoreCase(String text, String part) {
        // When part is longer than text the loop never runs and the result is false. An empty part
        // matches at index 0, so the result is true.
        for (int i = 0; i <= text.length() - part.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    // case-insensitive check that the URL begins with the endpoint address
    private static boolean startsWithEndpoint(String text, String endpoint) {
        // An empty endpoint is rejected outright, unlike containsIgnoreCase, so it can never match
        // every URL.
        if (endpoint.isEmpty() || !text.regionMatches(true, 0, endpoint, 0, endpoint.length())) {
            return false;
        }
        // An exact match, ignoring case, counts as a hit.
        if (text.length() == endpoint.length()) {
            return true;
        }
        char last = endpoint.charAt(endpoint.length() - 1);
        char next = text.charAt(endpoint.length());
        // The match must end at a separator, or the endpoint must already end in one. For endpoint
        // "app/cb", "app/cb?code=1" matches through '?', while "app/cbx" does not. A '&' after the
        // endpoint counts only when the endpoint already has a query.
        return last == '/' || last == '?' || last == '&' || next == '/' || next == '?' || next == '#'
                || (next == '&' && endpoint.indexOf('?') >= 0);
    }

    private final void setupWebView() {
        binding.actionBar.textViewTitle.setText(getString(R.string.app_name));
        binding.actionBar.imageButtonBack.setVisibility(View.VISIBLE);
        binding.actionBar.imageButtonBack.setOnClickListener(view -> LoginOAuthActivity.onBackButtonClick(LoginOAuthActivity.this, view));
        binding.webViewLogin.getSettings().setJavaScriptEnabled(true);
        binding.webViewLogin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager instance = CookieManager.getInstance();
        // Removing session and persistent cookies, then clearing cache and form data, makes each
        // visit start without a previous web session.
        instance.removeSessionCookies(null);
        instance.removeAllCookies(null);
        binding.webViewLogin.clearCache(true);
        binding.webViewLogin.clearFormData();
        binding.webViewLogin.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url == null || view == null) {
                    return;
                }
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                if (url != null && view != null) {
                    ApiEndpoints instance = ApiEndpoints.INSTANCE;
                    // The loading dialog appears only for pages on the redirect or success
                    // addresses, not the start page. It is closed by onPageFinished or when the
                    // redirect is captured.
                    if ((containsIgnoreCase(url, instance.getRedirectUrl()) || containsIgnoreCase(url, instance.getSuccessUrl())) && !url.equals(instance.getStartUrl())) {
                        LoginOAuthActivity loginOAuthActivity = LoginOAuthActivity.this;
                        AppUtils.showProgressDialog(loginOAuthActivity, loginOAuthActivity.getResources().getString(R.string.dialog_loading_1));
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || view == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                ApiEndpoints instance = ApiEndpoints.INSTANCE;
                // The start page itself always loads inside the WebView.
                if (url.equals(instance.getStartUrl())) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (startsWithEndpoint(url, instance.getRedirectUrl())) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    String state = uri.getQueryParameter("state");
                    String scopes = uri.getQueryParameter("scopes");
                    String memberType = uri.getQueryParameter("memberType");
                    String error = uri.getQueryParameter("error");
                    getLoginResult().setCode(code);
                    getLoginResult().setState(state);
                    getLoginResult().setScopes(scopes);
                    getLoginResult().setMemberType(memberType);
                    getLoginResult().setError(error);
                    AppUtils.dismissProgressDialog();
                    // A redirect without a code finishes with 444, carrying any error parameter in
                    // loginResult.
                    if (code == null) {
                        Intent intent = new Intent();
                        intent.putExtra("login_result", getLoginResult());
                        setResult(444, intent);
                        finish();
                        return true;
                    }
                    // For an "APPLE" memberType the redirect page loads in the WebView and the
                    // activity stays open; the code is stored only in loginResult.
                    if ("APPLE".equals(memberType)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // The code is stored through ApiHelper before finishing with 666.
                    ApiHelper.INSTANCE.storeCode(code);
                    Intent intent = new Intent();
                    intent.putExtra("login_result", getLoginResult());
                    setResult(666, intent);
                    finish();
                    return true;
                } else if (!startsWithEndpoint(url, instance.getSuccessUrl())) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("token");
                    String email = uri.getQueryParameter("email");
                    String error = uri.getQueryParameter("error");
                    getLoginResult().setToken(token);
                    getLoginResult().setEmail(email);
                    getLoginResult().setError(error);
                    AppUtils.dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("login_result", getLoginResult());
                    setResult(666, intent);
                    finish();
                    return true;
                }
            }
        });
        // Only non-empty addresses that do not use the file scheme are loaded.
        if (url.length() > 0 && !url.startsWith("file://")) {
            binding.webViewLogin.loadUrl(url);
        }
        getSharedPreferences("EMAIL_PREF", MODE_PRIVATE).getBoolean("first_oneid", true);
    }

    @Override
    public void onBackPressed() {
        // Goes back through pages first; the activity closes only when there is no WebView
        // history.
        if (binding.webViewLogin.canGoBack()){
            binding.webViewLogin.goBack();
        }else{
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOauthLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 檢查是否有給 URL
        if (getIntent() != null && getIntent().hasExtra("OAUTH_URL")) {
            url = getIntent().getStringExtra("OAUTH_URL");
        }
        setupWebView();
        // Only the sign-in page starts from a signed-out app; the link page, opened right after a
        // sign-in, keeps its fresh session.
        if (url.equals(ApiEndpoints.INSTANCE.getStartUrl())) {
            RecordingManager.INSTANCE.stopTracking();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears cookies again so the login session does not outlive the screen.
        CookieManager instance = CookieManager.getInstance();
        instance.removeSessionCookies(null);
        instance.removeAllCookies(null);
        if (binding.webViewLogin != null) {
            binding.webViewLogin.clearCache(true);
            binding.webViewLogin.clearFormData();
            // Loads a blank page and detaches child views before destroy, so the WebView stops all
            // page work first.
            binding.webViewLogin.loadUrl("about:blank");
            binding.webViewLogin.removeAllViews();
            binding.webViewLogin.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key to onBackPressed and consumes it, so WebView history is used first.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
