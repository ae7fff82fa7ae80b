/*
 * Shows a settings menu of five fixed labels in a ListView. A tap is dispatched by comparing the
 * tapped label with resource strings; the matching branch fills one Intent, which is started with
 * request code 0. The profile and sign-out paths check shared static state (MainScreen,
 * GpsTracker, RecordingManager, LoginNewActivity.loginMode) to refuse or redirect while a workout
 * is in progress. Any screen opened here that returns RESULT_OK sends the user to the login screen
 * in mode 1. Each resume while RecordingManager.active is set reopens the profile editor after 500
 * ms.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.binding.SettingListViewBinding
import app.ui.viewmodel.MemberViewModel
import app.util2.AnalyticsLogger
import app.util2.RecordingManager
import app.location.GpsTracker
import common.MessageHelper
import com.BaseActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

/**
 * 設定列表
 */
class SettingActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private lateinit var binding: SettingListViewBinding
    private val valueFour = 4
    private val valueFive = 5

    private lateinit var memberViewModel: MemberViewModel
    /**
     * The order of this list decides the row positions that onItemClick reads back by index.
     */
    private var menuItems: ArrayList<String> = arrayListOf()

    private val backClickListener = View.OnClickListener { v -> onBackClick(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingListViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts with valueFive empty strings so that set(0..4) can replace them by index; set on
        // a shorter list would throw.
        menuItems = arrayListOf<String>(
            *Array(valueFive) { "" }
        ).apply {
            set(0, resources.getString(R.string.setting_sport)) // 運動設定
            set(1, resources.getString(R.string.setting_privacy)) // 隱私設定
            set(2, resources.getString(R.string.setting_qustion)) // 常見問題
            set(3, resources.getString(R.string.setting_about)) // 關於
            set(4, resources.getString(R.string.sing_out)) // 登出
        }

        initViewModel()
        initViews()
    }

    private fun logout() {
        // Runs in lifecycleScope, so the work is cancelled if this activity is destroyed before it
        // finishes. stopTracking is called only after memberViewModel.logout returns.
        lifecycleScope.launch {
            memberViewModel.logout()
            RecordingManager.stopTracking()
        }
    }

    private fun initViews() {
        binding.header.titleText.text = resources.getString(R.string.user_settings)
        binding.header.backButton.visibility = View.VISIBLE
        binding.header.backButton.setOnClickListener(backClickListener)

        // This activity is its own item listener; see onItemClick.
        binding.listView.onItemClickListener = this
        val adapter = ArrayAdapter<String>(
            this,
            R.layout.setting_list_view_item,
            menuItems
        )
        binding.listView.adapter = adapter
    }

    private fun initViewModel() {
        memberViewModel = ViewModelProvider(
            this, ViewModelFactory()
        ).get(MemberViewModel::class.java)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 開啟更新個人資料
     */
    private fun openUserInfo() {
        val i = Intent()
        i.setClass(this, SettingUserInfoActivity::class.java)
        startActivity(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every screen opened from onItemClick uses request code 0, so a RESULT_OK from any of
        // them lands here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            val toLogin = Intent()
            toLogin.setClass(this, LoginNewActivity::class.java)
            toLogin.putExtra("mode", 1)
            startActivity(toLogin)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Branches match on the label text, not the position, so each label must equal its
        // resource string exactly.
        val label = menuItems[position]
        val i = Intent()

        if (label == resources.getString(R.string.setting_info)) {
            // Only warns. Execution continues and still picks a target screen.
            if (!ApiClient.isNetworkAvailable(this, false)) {
                Toast.makeText(
                    MySportsApplication.getAppContext(),
                    resources.getString(R.string.err_no_network),
                    Toast.LENGTH_SHORT
                ).show()
            }

            if (MainScreen.loggedIn) {
                i.setClass(this, SettingUserInfoActivity::class.java)
            } else {
                // Same guard as sign-out, but here it shows a long toast instead of a message
                // dialog.
                if(MainScreen.instance != null && (GpsTracker.gpsState != 0 || RecordingManager.isTimerRunning)) {
                    Toast.makeText(MySportsApplication.getAppContext(), getString(R.string.err_please_start_sport), Toast.LENGTH_LONG).show()
                    return
                } else {
                    // A loginMode other than -1 reopens the login screen as the top of a fresh
                    // task stack; otherwise the guest screen opens, flagged to close itself.
                    if (LoginNewActivity.loginMode != -1) {
                        i.setClass(this, LoginNewActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    } else {
                        i.setClass(this, GuestActivity::class.java)
                        i.putExtra("closeActivity", true)
                    }
                    i.putExtra("mode", 1)
                }
            }
        } else if (label == resources.getString(R.string.setting_sport)) {
            i.setClass(this, SettingSportActivity::class.java)
        } else if (label == resources.getString(R.string.setting_privacy)) {
            // Unlike the other network checks, this one passes true and shows no toast of its own.
            // With no network the privacy page is not opened.
            if (!ApiClient.isNetworkAvailable(this, true)) {
                return
            }
            i.setClass(this, SettingPrivacyActivity::class.java)
        } else if (label == resources.getString(R.string.setting_qustion)) {
            if (!ApiClient.isNetworkAvailable(this, false)) {
                Toast.makeText(MySportsApplication.getAppContext(), resources.getString(R.string.err_no_network), Toast.LENGTH_SHORT).show()
            }
            // Opens even without a network, after the warning toast.
            i.setClass(this, SettingQuestionActivity::class.java)
        } else if (label == resources.getString(R.string.setting_about)) {
            i.setClass(this, SettingAboutActivity::class.java)
        } else if (label == resources.getString(R.string.sing_out)) {
            // Sign-out is refused while MainScreen.instance exists and either the GPS state is
            // non-zero or the recording timer is running.
            if (MainScreen.instance != null && (GpsTracker.gpsState != 0 || RecordingManager.isTimerRunning)) {
                MessageHelper.showMessage(this, getString(R.string.err_please_stop_sport))
                return
            }
            // This launches without waiting, so the login screen opens before the logout call
            // returns; tracking stops (and the session is cleared) once it has gone out.
            logout()

            Toast.makeText(MySportsApplication.getAppContext(), getString(R.string.logout_ready), Toast.LENGTH_SHORT).show()

            i.setClass(this, LoginNewActivity::class.java)
            i.putExtra("mode", 1)
        }
        // Branches that return early never reach this line, so nothing is launched for them.
        startActivityForResult(i, 0)
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view each time the screen returns to the foreground.
        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "個人檔案/設定")

        if (RecordingManager.active) {
            // Posted on the list view so it runs after 500 ms on the UI thread. It fires again on
            // every resume while the flag stays set, including after returning from the profile
            // screen.
            binding.listView.postDelayed({ openUserInfo() }, 500)
        }
    }
}
