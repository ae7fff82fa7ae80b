package com

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.BaseWebBinding

/**
 * A web page inside the app, opened with the extras "title", "type", "url" and "web_guid". The
 * guid, when given, goes to the page as its "guid" query parameter, as the bind page's does.
 */
open class BaseWebActivity : BaseActivity() {
    private lateinit var binding: BaseWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras ?: Bundle()
        binding.actionBar.titleText.text = extras.getString("title", "")
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener { onBackPressed() }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // The bind page ends on an address carrying returnCode and returnMsg: they go back as the result.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                val returnCode = uri.getQueryParameter("returnCode") ?: return false
                setResult(RESULT_OK, Intent().putExtra("returnCode", returnCode).putExtra("returnMsg", uri.getQueryParameter("returnMsg")))
                finish()
                return true
            }
        }
        var url = extras.getString("url", "")
        val guid = extras.getString("web_guid", "")
        if (url.isNotEmpty() && guid.isNotEmpty()) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("guid", guid).build().toString()
        }
        if (url.isNotEmpty()) {
            binding.webView.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the page history first.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
