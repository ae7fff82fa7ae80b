/*
 * Shows a merge prompt, given as HTML inside the MergeAccountData intent extra, in a WebView and
 * lets the user confirm or leave. onCreate copies that object's properties into String fields and
 * gets a SyncViewModel. initViews then picks which buttons show from the buttons property and
 * loads the HTML. Confirming runs submitMerge, which sends the copied values with the current
 * user's guid through saveSyncRecord in a coroutine. A "RET_OK" reply closes the screen, and any
 * other code shows the returned message in a dialog.
 */
package com.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityMergeWebBinding
import app.dialog.MaterialThemedDialog
import app.model2.MergeAccountData
import app.ui.viewmodel.SyncViewModel
import app.util2.AppUtils
import com.BaseActivity
import com.ViewModelFactory
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

class MergeWebActivity : BaseActivity() {
    /**
     * Set to this in onCreate and used as the progress dialog's context in submitMerge, so it must
     * be assigned before any click handler runs.
     */
    lateinit var activityRef: MergeWebActivity
    private val backClickListener = View.OnClickListener { view -> onBackClick(view) }
    private lateinit var binding: ActivityMergeWebBinding
    private var mergeAcctData: MergeAccountData? = null
    private lateinit var loginViewModel: SyncViewModel
    /**
     * Each of these starts as an empty string. submitMerge unwraps the ones it sends with !!, so a
     * property that was null in mergeAcctData throws when Go is pressed.
     */
    private var htmlContent: String? = ""
    private var ownerId: String? = ""
    private var idNumber: String? = ""
    private var phoneNumber: String? = ""
    private var birthday: String? = ""
    private var email: String? = ""
    private var address: String? = ""
    private var mergeMode: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMergeWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activityRef = this

        val arguments = intent.extras
        // The extra must be stored under the key "mergeAcctData".
        mergeAcctData = arguments!!.getSerializable("mergeAcctData") as MergeAccountData
        if (null != mergeAcctData) {
            // The mapping is by position, not by name: birthday takes linkType, email takes
            // linkId, address takes linkMcId and mergeMode takes buttons.
            htmlContent = mergeAcctData!!.promptMsg
            ownerId = mergeAcctData!!.mergeToken
            idNumber = mergeAcctData!!.fromGuid
            phoneNumber = mergeAcctData!!.toGuid
            birthday = mergeAcctData!!.linkType
            email = mergeAcctData!!.linkId
            address = mergeAcctData!!.linkMcId
            mergeMode = mergeAcctData!!.buttons
        }

        val factory = ViewModelFactory()
        // The ViewModel is scoped to this activity and is created through the custom factory.
        loginViewModel = ViewModelProvider(this, factory).get(SyncViewModel::class.java)

        initViews()
    }

    private fun initViews() {
        binding.actionBar.titleText.text = resources.getString(R.string.tv_title_merge)
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        binding.btnGo.setOnClickListener { view -> cMergeGo(view) }
        binding.btnNext.setOnClickListener { view -> cMergeNext(view) }

        // Example: buttons "M" shows only Go (submit) and "N" shows only Next (leave). Anything
        // else, including the initial empty string, shows both.
        if (mergeMode == "M") {
            binding.btnGo.visibility = View.VISIBLE
            binding.btnNext.visibility = View.GONE
        }
        else if (mergeMode == "N") {
            binding.btnGo.visibility = View.GONE
            binding.btnNext.visibility = View.VISIBLE
        }
        else {
            binding.btnGo.visibility = View.VISIBLE
            binding.btnNext.visibility = View.VISIBLE
        }

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Runs after the settings above, so the loaded HTML gets JavaScript and mixed-content
        // compatibility.
        loadTerms(htmlContent)
    }

    fun cMergeGo(view: View) {
        submitMerge()
    }

    fun cMergeNext(view: View) {
        onBackPressed()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Back, Next and a successful submit all end here, and each closes the activity.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        this@MergeWebActivity.finish()
    }

	private fun submitMerge() {
		// The activity's lifecycle scope is cancelled when this activity is destroyed, not when it
		// stops.
		lifecycleScope.launch {
            AppUtils.showProgressDialog(activityRef, this@MergeWebActivity.getString(R.string.dialog_loading_1))
            // The first argument comes from LoginNewActivity.resolveUserGuid; the rest are the
            // fields copied in onCreate.
            val ownerid = LoginNewActivity.resolveUserGuid()
            val result = loginViewModel.saveSyncRecord(ownerid, ownerId!!, idNumber!!, phoneNumber!!, birthday!!, email!!, address!!)

            // Only the exact code string "RET_OK" counts as success. On any other code the user
            // stays on this screen after dismissing the dialog.
            if (result.code == "RET_OK") {
                this@MergeWebActivity.onBackPressed()
            }
            else {
                val dialog = MaterialThemedDialog(this@MergeWebActivity)
                dialog.setTitle("")
                dialog.setCancelable(false)
                dialog.setMessage(result.message)
                dialog.setPositiveButton(resources.getText(R.string.btn_confirm), { dialogInterface: DialogInterface, which: Int -> dismissDialog(dialogInterface, which) })
                dialog.show()
            }
            // Reached on both branches, so the progress dialog closes whether the merge succeeded
            // or the error dialog is showing.
            AppUtils.dismissProgressDialog()
		}
	}

    private fun dismissDialog(dialogInterface: DialogInterface, position: Int) {
        dialogInterface.dismiss()
    }

    /**
     * A null string leaves the WebView as it is. A null base URL loads the HTML without a page
     * origin, and if loading throws, a fixed error line is shown instead.
     */
    private fun loadTerms(terms: String?) {
        if (terms != null) {
            try {
                binding.webView.loadDataWithBaseURL(null, terms, "text/html", "utf-8", null)
            }
            catch (e: Exception) {
                binding.webView.loadDataWithBaseURL(null, "<b>Error: can't show terms of service.</b>", "text/html", "utf-8", null)
            }
        }
    }
}
