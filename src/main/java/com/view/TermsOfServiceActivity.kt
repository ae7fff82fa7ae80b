/*
 * Shows the terms of service in a WebView and records the user's agreement. onCreate slides the
 * page in, and initViews reads the "version" and "type" extras, wires the buttons and picks the
 * HTML. A string saved under KEY_TERMS in the "mySports" preferences wins over the bundled raw
 * file, which wins over a fixed error message. Agreeing submits the version in a background
 * coroutine and closes the page at once. A "disable_back" type blocks the back key until the user
 * agrees.
 */
package com.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.BaseActivity
import com.ixvinix.mhealth.R
import app.util2.AppConfig
import app.binding.TermsOfServiceBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import app.ui.viewmodel.MemberViewModel

/**
 * 服務條款頁面
 */
class TermsOfServiceActivity : BaseActivity() {

    lateinit var binding: TermsOfServiceBinding

    /**
     * 頁面類型,例不顯示返回鍵
     */
    private var type: String? = ""

    // 服務條款版本
    private var version = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Entry animation, paired with the exit animation set in onPause.
        overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold)
        binding = TermsOfServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        // 設置標題
        binding.actionBar.title.text = getString(R.string.tv_terms_of_service)
        // 版本資訊
        if (intent.hasExtra("version")) {
            version = intent.getStringExtra("version")!!
        }
        // The back button is only shown and wired when a "type" extra exists and differs from
        // "disable_back". type is assigned only when the extra is present, so onBackPressed sees
        // either the extra's value or the initial empty string.
        if (intent.hasExtra("type") && (intent.getStringExtra("type").also { type = it } ) != "disable_back") {
            // 顯示返回鍵
            binding.actionBar.backButton.visibility = View.VISIBLE
            binding.actionBar.backButton.setOnClickListener(backClickListener)
        }
        // 同意按鈕
        binding.agreeButton.setOnClickListener(agreeClickListener)

        val settings = binding.webView.settings
        // 開啟縮放功能，使 WebView 有 Pinch To Zoom 功能
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // 不顯示縮放控制
        settings.displayZoomControls = false
        //自動等比例縮放
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        var content = "<b>Error: can't show terms of service.</b>"
        // Any failure while opening or reading the raw file is swallowed, and the error HTML
        // remains as the fallback.
        try {
            //內部條款txt
            resources.openRawResource(R.raw.terms).use { mInputStream ->
                val mBuffer = ByteArray(mInputStream.available())
                mInputStream.read(mBuffer)
                content = String(mBuffer, Charsets.UTF_8)
            }
        } catch (e: Exception) {
        }

        //已儲存的服務條款
        val prefs = getSharedPreferences("mySports", MODE_PRIVATE)
        // A stored value, when present, replaces whatever came from the raw file.
        content = prefs.getString("KEY_TERMS", content)!!

        //載入內容
        binding.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }

    /**
     * 返回鍵監聽器
     */
    val backClickListener =
        View.OnClickListener { v ->
            onBackPressed()
        }

    /**
     * 同意鍵監聽器
     */
    val agreeClickListener =
        View.OnClickListener { v ->
            submitTermsVersion(version)
            // finish runs right after the submission is launched, so the coroutine keeps running
            // after the page closes.
            this@TermsOfServiceActivity.finish()
        }

    /**
     * 返回鍵若為disable則不能返回 toast提示
     */
    override fun onBackPressed() {
        if (!type.isNullOrEmpty() && type == "disable_back") {
            Toast.makeText(this, resources.getString(R.string.terms_agree_alert), Toast.LENGTH_SHORT).show()
            return
        }
        super.onBackPressed()
    }

    /**
     * 更新使用者 terms version
     */
    private fun submitTermsVersion(version: String) {
        // GlobalScope ties the call to no activity lifecycle. When AppConfig.apiEnabled is false,
        // nothing is sent and the alert text stays.
        GlobalScope.launch(Dispatchers.Main) {
            // 未開啟 API 時不送出
            if (!AppConfig.apiEnabled) return@launch

            // 呼叫 api
            val viewModel = MemberViewModel()
            val response =
                viewModel.saveTermsVersion(version)
            // 確認 response 是否正常
            if (checkStatusOrToast(response)) {
                // 清空提示
                val prefsKeySuffix = LoginNewActivity.resolveUserGuid()
                val prefs = getSharedPreferences("mySports$prefsKeySuffix", MODE_PRIVATE)
                // The alert text is cleared only after checkStatusOrToast accepts the reply, so a
                // failed call leaves it in place. This file name carries the per-login suffix,
                // unlike the "mySports" file read in initViews.
                prefs.edit().putString("KEY_SHOW_TERMS_ALERT_TEXT", "").commit()
            }
        }
    }

    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom)
        super.onPause()
    }
}
