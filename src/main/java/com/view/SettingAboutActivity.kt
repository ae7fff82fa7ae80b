/*
 * Shows the About screen: the app version, plus buttons that open the terms, the privacy policy,
 * the website, the Facebook page, Messenger, the store listing, support mail and account deletion.
 * Update and sync actions go through SettingAboutViewModel. Click handlers start view-model work,
 * often behind the shared AppUtils progress dialog. Two observed LiveData streams report back: a
 * status code goes to handleUpdateState, and a list of entries becomes a pick list whose choice
 * uploads one guid. Handlers use the lateinit viewModel, which is safe only because clicks cannot
 * arrive before onCreate has finished initViewModel.
 */
package com.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.AboutBinding
import app.dialog.MaterialThemedDialog
import app.ui.viewmodel.SettingAboutViewModel
import app.util2.AppSettings
import app.util2.AppUtils
import com.BaseActivity
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

/**
 * 版本資訊頁
 */
class SettingAboutActivity : BaseActivity() {
    companion object {
    }

    /**
     * Inflated in onCreate before setContentView; every init method reads it, so it must be set
     * first.
     */
    private lateinit var binding: AboutBinding
    /**
     * Set in initViewModel. Click handlers and LiveData observers all go through this one
     * instance.
     */
    private lateinit var viewModel: SettingAboutViewModel

    private val backClickListener = View.OnClickListener { v -> onBackClick(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter animation slides this screen in from the right while the previous screen holds
        // still; onPause plays the mirror animation.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initHeader()
        // Listeners are attached before the view model exists. This works because no click can be
        // delivered until onCreate returns.
        initClickListeners()
        initViewModel()
    }

    override fun onPause() {
        // Set in onPause so the push-out runs whenever the screen leaves the foreground, including
        // back navigation and launching another screen.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    /**
     * 標題
     */
    private fun initHeader() {
        binding.header.titleText.text = getString(R.string.setting_about)
        // 顯示返回按鈕
        binding.header.backButton.visibility = View.VISIBLE
        binding.header.backButton.setOnClickListener(backClickListener)
        binding.versionText.text = AppUtils.getAppVersionName(this)
    }

    private fun initViewModel() {
        // The Factory receives this activity, and ViewModelProvider keeps the same instance across
        // configuration changes.
        viewModel = ViewModelProvider(
            this, SettingAboutViewModel.Factory(this)
        ).get(SettingAboutViewModel::class.java)

        // Observers are bound to this activity's lifecycle, so updates arrive only while it is at
        // least started. The casts throw if the LiveData ever carries another type.
        viewModel.workoutGuidLiveData.observe(this) {
            handleUpdateState(it as Int?)
        }

        viewModel.guidLiveData.observe(this) {
            @Suppress("UNCHECKED_CAST")
            showVersionDialog(it as ArrayList<String>)
        }
    }

    /**
     * A null status is ignored, and any value other than 0, 1, 2 or 3 (no network) does nothing.
     * Only status 2 closes the progress dialog here.
     */
    private fun handleUpdateState(status: Int?) {
        if (status == null) {
            return
        }

        if (status == 0) {
            Toast.makeText(this, getString(R.string.setting_about_11), Toast.LENGTH_SHORT).show()
            return
        }

        if (status == 1) {
            val message = getString(R.string.optionupdate)
            showMessageDialog(message)
            return
        }

        if (status == 2) {
            AppUtils.dismissProgressDialog()
            Toast.makeText(this, getString(R.string.setting_about_16), Toast.LENGTH_SHORT).show()
            return
        }

        if (status == 3) {
            Toast.makeText(this, getString(R.string.err_no_network), Toast.LENGTH_SHORT).show()
            return
        }
    }

    private fun showVersionDialog(versionList: ArrayList<String>) {
        val builder = MaterialThemedDialog(this)
        builder.setTitle(null)

        // Copies each entry into a plain array because setItems takes an array of labels.
        val items = Array(versionList.size) { "" }
        for (i in items.indices) {
            items[i] = versionList[i].toString()
        }

        // Keeps the full list in the closure so the tapped index can be mapped back to its entry's
        // text.
        val listener = { dialog: DialogInterface, which: Int ->
            onVersionSelected(versionList, dialog, which)
        }

        builder.setItems(items, listener)
        val dialog: Dialog = builder.create()
        dialog.show()
        // Closes the progress dialog started by checkUpdate or onVersionSelected once the list is
        // on screen; besides status 2, this is the other place here that closes it.
        AppUtils.dismissProgressDialog()
    }

    private fun onVersionSelected(
        versionList: ArrayList<String>,
        dialog: DialogInterface,
        which: Int
    ) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@SettingAboutActivity, getString(R.string.dialog_loading))
            // 每個項目的第二行是要同步的 guid
            val items = versionList[which].split("\n")
            // Needs at least two lines per entry, otherwise indexing fails. Example: "Morning
            // run\nabc123" splits into ["Morning run", "abc123"], so "abc123" is uploaded.
            val winvc = items[1]
            viewModel.uploadWorkout(winvc)
        }
        // Runs right after launch returns, so the list closes without waiting for the upload.
        dialog.dismiss()
    }

    fun initClickListeners() {
        binding.userTermsButton.setOnClickListener { v -> openUserTerms(v) }
        binding.privacyTermsButton.setOnClickListener { v -> openPrivacyTerms(v) }
        binding.websiteButton.setOnClickListener { v -> openWebsite(v) }
        binding.facebookButton.setOnClickListener { v -> openFacebookPage(v) }
        binding.contactButton.setOnClickListener { v -> openHelp(v) }
        binding.messengerButton.setOnClickListener { v -> openMessenger(v) }

        binding.clearSettingsButton.setOnClickListener { v -> onActionClick(v) }
        binding.playStoreButton.setOnClickListener { v -> openPlayStore(v) }
        binding.accountDeletionButton.setOnClickListener { v -> openAccountDeletion(v) }
        binding.resetMockGuidButton.setOnClickListener { v -> resetMockGuid(v) }
        binding.checkUpdateButton.setOnClickListener { v -> checkUpdate(v) }

    }

    private fun openAccountDeletion(v: View) {
        startActivity(Intent(this, AccountDeletionActivity::class.java))
    }

    private fun resetMockGuid(view: View) {
        // Reads the current mock guid before it is cleared on the next line. Reversing the order
        // would pass the cleared value instead.
        viewModel.deleteGuid2(AppSettings.getMockGuid())
        AppSettings.setMockGuid("")
        Toast.makeText(this, getString(R.string.setting_about_17), Toast.LENGTH_SHORT).show()
    }

    private fun checkUpdate(view: View) {
        // Runs in the view model's scope, so the upload is not cancelled if this activity is
        // destroyed. The result comes back through the observers set in initViewModel.
        viewModel.viewModelScope.launch {
            viewModel.uploadAll()
        }
        // Stays up until status 2 or a version list arrives; statuses 0, 1 and 3 leave it showing.
        AppUtils.showProgressDialog(this, getString(R.string.dialog_loading))
    }

    private fun openUserTerms(view: View) {
        val uri = Uri.parse("https://www.fitnessportal.example/webportal/forward.action?actionRedirect=userTerms")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // When no installed app can handle the link, the tap silently does nothing. The other link
        // handlers follow the same pattern.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openPrivacyTerms(view: View) {
        val uri = Uri.parse("https://www.fitnessportal.example/webportal/forward.action?actionRedirect=privacyTerms")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openWebsite(view: View) {
        val uri = Uri.parse("https://www.fitnessportal.example/")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openFacebookPage(view: View) {
        // Tries the Facebook app's own URI scheme first. If nothing handles it, the else branch
        // falls back to the web page.
        var uri = Uri.parse("fb://page/100000000000000")
        var intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            uri = Uri.parse("https://www.facebook.com/fitnessportal")
            intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    private fun openHelp(view: View) {
        AppUtils.sendSupportEmail(this)
    }

    private fun openMessenger(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/fitnessportal"))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun onActionClick(view: View) {
        // The button held in clearSettingsButton is wired to this version check, not to clearing
        // anything.
        viewModel.checkVersionAndNotify()
    }

    private fun openPlayStore(view: View) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.fitnessportal")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    fun showMessageDialog(msg: String) {
        val dialog = MaterialThemedDialog(this)
        dialog.setMessage(msg)
        dialog.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
            try {
                // The link comes from viewModel.getVersion2(). Any exception from parsing it or
                // starting the view intent is swallowed, so OK then just closes the dialog.
                val uri = Uri.parse(viewModel.getVersion2())
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
            }
        }
        dialog.setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
        dialog.show()
    }
}
