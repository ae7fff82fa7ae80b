/*
 * Collects an email address, checks it, asks the server to reset that account's password and
 * reports the outcome in a dialog. onCreate inflates the binding, sets up the toolbar, wires the
 * send and back buttons and pre-fills the field from the "email" intent extra. The send click runs
 * network, empty and format checks, then calls resetPassword, which does the request in a
 * coroutine between showing and dismissing a progress dialog. Slide animations play on entry and
 * on pause.
 */
package com.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.binding.ForgetPasswordBinding
import app.dialog.MaterialThemedDialog
import app.ui.viewmodel.MemberViewModel
import app.util2.AppUtils
import com.BaseActivity
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

class ForgetPswActivity : BaseActivity() {
    lateinit var binding: ForgetPasswordBinding

    /**
     * The checks run in order and each returns after its alert, so only the first failure is
     * reported; for example, an empty field while offline shows only the network message.
     */
    private val onResetClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!ApiClient.isNetworkAvailable(this@ForgetPswActivity, false)) {
                showAlertFor(getString(R.string.network_check))
                return
            } else if (binding.editUser.text.toString() == "") {
                showAlertFor(getString(R.string.email_empty))
                return
            } else if (!AppUtils.isValidEmail(binding.editUser.text.toString())) {
                showAlertFor(getString(R.string.email_error))
                return
            }
            // The keyboard is hidden before the request starts so the progress dialog and result
            // alert are not covered.
            AppUtils.hideKeyboard(this@ForgetPswActivity, binding.editUser.windowToken)
            AppUtils.logTrace(Thread.currentThread().stackTrace[2], "Nora mail" + binding.editUser.text, 0, false)
            resetPassword(binding.editUser.text.toString())
        }
    }
    private val onBackClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            finish()
        }
    }
    
    private fun setupToolbar() {
        binding.actionBar.titleText.text = getString(R.string.forget_password)
        binding.actionBar.backButton.visibility = View.VISIBLE
    }
    
    private fun showEmailFromIntent() {
        val intent = intent
        // htmlEncode escapes characters such as < and & before the text is placed in the field, so
        // the escaped form is what the user sees and what is sent if left unedited.
        binding.editUser.setText(TextUtils.htmlEncode(intent.getStringExtra("email")))
    }
    
    private fun bindListeners() {
        binding.sendButton.setOnClickListener(onResetClickListener)
        binding.actionBar.backButton.setOnClickListener(onBackClickListener)
    }
    
    fun resetPassword(email: String) {
        // Runs on lifecycleScope, so the request is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@ForgetPswActivity, resources.getString(R.string.friend_search_3))
            val response = MemberViewModel().queryMemberGuid(email)
            // Only RET_OK and RET_NON_EXIST show an alert; RET_INVALID_PARAM and any other code
            // show nothing, but the code is still logged and the progress dialog dismissed.
            when (response.code) {
                "RET_OK" -> showAlertFor(getString(R.string.reset_password_ok))
                "RET_NON_EXIST" -> showAlertFor(getString(R.string.reset_password_nouser))
                "RET_INVALID_PARAM" -> {}
            }
            AppUtils.logTrace(Thread.currentThread().stackTrace[2], "forgetpsw" + response.code, 0, false)
            AppUtils.dismissProgressDialog()
        }
    }
    
    /**
     * Single-button dialog whose confirm action only closes it.
     */
    fun showAlertFor(message: String?) {
        val dialog = MaterialThemedDialog(this)
        dialog.setMessage(message)
        dialog.setPositiveButton(getString(R.string.btn_confirm)) { _, _ -> }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        // The binding must be assigned before setupToolbar, bindListeners and showEmailFromIntent,
        // since all three read the lateinit binding.
        binding = ForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindListeners()
        showEmailFromIntent()
    }


    public override fun onPause() {
        super.onPause()
        // Pairs with the entry animation in onCreate so the screen slides back out to the right.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
    }
}
