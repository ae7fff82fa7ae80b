/*
 * Walks the user through deleting their account. The delete button opens a confirm dialog, but
 * only when no sport recording is active. Confirming checks the network and calls
 * requestAccountDeletion. That loads members through MemberViewModel and, if checkStatusOrToast
 * accepts the response, shows a second, non-cancelable dialog. Confirming that one leads to
 * finishAccountDeletion, which starts the logout coroutine and opens LoginNewActivity.
 */
package com.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.SportTracker
import app.binding.ActivityAccountDeletionBinding
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import app.ui.viewmodel.MemberViewModel
import app.util2.AppUtils
import app.util2.RecordingManager
import common.MessageHelper
import com.BaseActivity
import com.MySportsApplication
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

/**
 * 帳號刪除
 *
 */

class AccountDeletionActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setupViews reads it; touching it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityAccountDeletionBinding
    
    /**
     * Exposed as a plain Java field and shared by the action-bar back button and the think button,
     * both ending in onBackPressed.
     */
    @JvmField
    val backClickListener = View.OnClickListener { onBackClick(it) }
    @JvmField
    val deleteClickListener = View.OnClickListener { onDeleteClick(it) }

    private fun setupViews() {
        binding.actionBar.titleText.text = getString(R.string.setting_about_account_deletion)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        binding.thinkButton.setOnClickListener(backClickListener)
        binding.deleteButton.setOnClickListener(deleteClickListener)
    }

    fun onBackClick(v: View?) {
        onBackPressed()
    }

    fun onDeleteClick(v: View?) {
        // With no MainScreen instance the click does nothing at all, not even the sporting
        // message.
        if (MainScreen.instance != null) {
            // 運動紀錄中不可刪除帳號
            if (GpsTracker.gpsState == 0
                && !RecordingManager.isTimerRunning) {
                val dialog: MaterialThemedDialog = MaterialThemedDialog(this)
                dialog.setMessage(this.resources.getString(R.string.account_deletion_dialog))
                dialog.setPositiveButton(this.resources.getString(R.string.btn_confirm)) { dialog, which ->
                    onDeleteConfirmed(dialog, which) }
                dialog.setNegativeButton(this.resources.getString(R.string.btn_cancel)) { dialog, which ->
                    onDeleteCancelled(dialog, which) }
                dialog.show()
                return
            }
            // Reached only while recording is under way, since the dialog branch returns before
            // this line.
            MessageHelper.showMessage(this, getString(R.string.account_deletion_sporting_dialog))
        }
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // Without network, dismiss is skipped, so the dialog stays open and the user can press
        // confirm again.
        if (!AppUtils.checkNetwork(true)) {
            return
        }
        dialog.dismiss()
        requestAccountDeletion()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun startLogoutCoroutine() {
        lifecycleScope.launch {
            /** 刪除會員資料 */
            val viewModel = MemberViewModel()
            val apiResponse = viewModel.logout()
            RecordingManager.stopTracking()
        }
    }

    /** 申請帳號註銷 */
    fun requestAccountDeletion() {
        lifecycleScope.launch {
            // When this flag is false the coroutine ends silently: no member request and no second
            // dialog.
            if (!SportTracker.flagUnused) {
                return@launch
            }
            val viewModel = MemberViewModel()
            val apiResponse = viewModel.loadMembers()
            if (!checkStatusOrToast(apiResponse)) {
                return@launch
            }
            val dialog = MaterialThemedDialog(this@AccountDeletionActivity)
            // Not cancelable, so the user leaves this dialog only through its confirm button,
            // which does nothing while offline.
            dialog.setCancelable(false)
            dialog.setMessage(resources.getString(R.string.account_deletion_send_dialog))
            dialog.setPositiveButton(resources.getString(R.string.btn_confirm)) { dialog, which ->
                onConfirmed(dialog, which) }
            dialog.show()
        }
    }

    private fun onConfirmed(dialog: DialogInterface, which: Int) {
        if (!AppUtils.checkNetwork(true)) {
            return
        }
        dialog.dismiss()
        finishAccountDeletion()
    }

    fun finishAccountDeletion() {
        // launch returns at once, so the login page opens without waiting for the member
        // request; tracking stops (and the session is cleared) once it has gone out.
        startLogoutCoroutine()

        // Uses the application context, so the toast is not tied to this activity.
        Toast.makeText(MySportsApplication.getAppContext(), getString(R.string.logout_ready), Toast.LENGTH_SHORT).show()
        // 進入登入頁面
        val intent = Intent()
        intent.setClass(this, LoginNewActivity::class.java)
        intent.putExtra("mode", 1)
        // This method does not call finish, so nothing here removes this activity from the back
        // stack.
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViews, which reads binding.
        binding = ActivityAccountDeletionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

}
