/*
 * Runs the app's launch sequence: it restores settings from preferences, probes the local sports
 * database, checks the network and app version, then starts auto-login, opens the login screen or
 * forwards to MainActivity. Control goes onCreate → startUp → startFlow. With a network,
 * checkVersion either shows an update dialog or posts msgNext to ActivityHandler, which calls
 * LoginPresenter.startAutoLogin. Without one, navigateAfterStart decides from the stored session.
 * The companion's static instance and GCM flags are shared with the dialogs and other screens, and
 * skipLogin stops navigation while an update dialog is pending.
 */
package com.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.BaseActivity
import com.ViewModelFactory
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.ixvinix.pt.adp.idgraph.IDGraphTracker
import api.ApiClient
import app.api.AppLog
import app.api.DeviceIdTask
import app.api.LoginPresenter
import app.api.SportTracker
import app.util2.AnalyticsLogger
import app.util2.AppExecutors
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.util2.RecordingManager
import app.dialog.MaterialThemedDialog
import kotlinx.coroutines.launch
import app.ui.viewmodel.LogViewModel
import app.ui.viewmodel.MemberViewModel
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.AppTermsData
import unnamed.VersionInfo
import z3.CalorieFormula

class StartActivity : BaseActivity() {

    /**
     * Set to true while an update dialog is shown, so navigateAfterStart does nothing until the
     * user cancels an optional update or setSkipLogin resets it.
     */
    private var skipLogin = false
    /**
     * Holds the "EMAIL_PREF" preferences loaded in startUp; navigateAfterStart reads "User guid"
     * from it with !!, so startUp must run first.
     */
    var prefs: SharedPreferences? = null
    /**
     * When true, showDialog attaches the update dialog to MainActivity.instance instead of this
     * activity.
     */
    var inMainActivity = false
    /**
     * Created in startUp; ActivityHandler and navigateAfterStart dereference it with !!, so no
     * msgNext may be handled before startUp has run.
     */
    private var sessionHelper: LoginPresenter? = null
    private var dialog: AlertDialog? = null
    private lateinit var viewModel: LogViewModel
    /**
     * Message codes for ActivityHandler; msgNext moves on to auto-login, and checkVersion posts it
     * on every path that shows no update dialog.
     */
    private val msgRetry = 11
    private val msgNext = 12
    private val empty = ""
    /**
     * Built when the activity is constructed, so the Handler is bound to the main thread's looper.
     */
    var handler: Handler =
        ActivityHandler(this)

    /**
     * Runs in lifecycleScope and is cancelled with the activity; only a "RET_OK" result is stored,
     * and any other code leaves the saved terms unchanged.
     */
    private fun fetchTerms() {
        lifecycleScope.launch {
            val result = MemberViewModel().clearMembers()
            if (result.code == "RET_OK") {
                val terms = result.data as AppTermsData
                val editor =
                    this@StartActivity.getSharedPreferences("mySports", MODE_PRIVATE).edit()
                // commit() writes synchronously, so "KEY_TERMS" is on disk before the coroutine
                // ends.
                editor.putString("KEY_TERMS", terms.data)
                    .commit()
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(LogViewModel::class.java)
    }

    /**
     * Needs instance to be set and viewModel to be initialized, because the startFlow call inside
     * it can reach checkVersion.
     */
    private fun startUp() {
        // Cutoff for clearOldRecords: with the default of 7, the calendar ends up seven days
        // before now.
        val days = PrefsHelper.getInt("mockClearTrack", 7)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -days)
        AppSettings.setSoundEnabled(
            PrefsHelper.getString(
                "mockControl",
                "true"
            )
        )
        AppSettings.setVibrationEnabled(
            PrefsHelper.getString(
                "autoMockControl",
                "true"
            )
        )
        AppSettings.setUnitsMetric(PrefsHelper.getBoolean("stepCheck", false))
        sessionHelper =
            LoginPresenter(instance)
        prefs =
            instance!!.getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)
        SportTracker.tag =
            prefs!!.getString("Session id", empty)
        LoginNewActivity.loginMode =
            prefs!!.getInt("Login mode", -1)
        // Both flags are reset to "N" only when the launch intent has extras; without extras the
        // static values from an earlier launch remain.
        try {
            val extras = intent.extras
            if (extras != null) {
                val keyValue: String? = extras.getString("gcmToNotify")
                gcmNotifyFlag = "N"
                gcmDialogFlag = "N"
                if (keyValue != null && keyValue == "Y") {
                    gcmNotifyFlag = "Y"
                    val edit = getSharedPreferences("gcmNotify", MODE_PRIVATE)
                        .edit()
                    edit.putString(
                        "gcmNotifyFlag",
                        "Y"
                    )
                    edit.commit()
                }
                val keyValueDialog: String? = extras.getString("gcmToDialog")
                if (keyValueDialog != null && keyValueDialog == "Y") {
                    gcmDialogFlag = "Y"
                    val dialogPrefs =
                        getSharedPreferences("gcmDialog", MODE_PRIVATE)
                    val edit = dialogPrefs.edit()
                    edit.putString(
                        "gcmDialogFlag",
                        "Y"
                    )
                    edit.commit()
                }
                // A notification launch forwards straight to MainActivity when BleState.instance
                // exists; this return skips the database probe, startFlow and the cleanup of old
                // records.
                if (gcmNotifyFlag == "Y" || gcmDialogFlag == "Y") {
                    if (BleState.instance != null) {
                        openMainActivity()
                        return
                    }
                }
            }
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The lookup for member "0" only forces the database to open; its result is not used.
        try {
            SportsDatabase.getInstance(this).getDao17().findMember("0")
        } catch (doe: Exception) {
            // The database cannot be opened: delete the file so it is created again
            val db: File = try {
                File(File(SportsDatabase.getSportsDataDirectory(this) + "mHealth.db").canonicalPath)
            } catch (ioe: IOException) {
                ioe.printStackTrace()
                File(
                    SportsDatabase.getSportsDataDirectory(this) + "mHealth.db"
                )
            }
            if (db.exists()) {
                db.delete()
            }
            SportsDatabase.setInstance(null)
            doe.printStackTrace()
        } finally {
            // As a finally step this runs whether the probe succeeded or the database file was
            // deleted, so the start flow always continues past this point.
            RecordingManager.saveSportMode()
            startFlow()
        }
        // Deleting old records runs on the disk executor, so it can still be going on while the
        // version check and login proceed on the main thread.
        AppExecutors.getInstance().diskIO().execute {
            clearOldRecords(
                this,
                calendar
            )
        }
    }

    /**
     * The request runs in the ViewModel's scope. A failed request (code other than "RET_OK") still
     * posts msgNext, so a version-server error never blocks login.
     */
    fun checkVersion() {
        viewModel.viewModelScope.launch {
            val model: String = AppUtils.getAndroidModel()
            val result = viewModel.loadLog(model)
            if (result.code == "RET_OK") {
                val token = result.data as VersionInfo
                // 0x181 is the same value as 385, so a minimum version above it forces an update;
                // otherwise a newer versionCode above it offers an optional one.
                if (385 < token.minimumVersionCode) {
                    this@StartActivity.skipLogin = true
                    showDialog(
                        this@StartActivity.getString(
                            R.string.forceupdate
                        ),
                        token.updateUrl, true
                    )
                } else if (0x181 < token.versionCode) {
                    this@StartActivity.skipLogin = true
                    this@StartActivity.showDialog(
                        getString(R.string.optionupdate),
                        token.updateUrl,
                        false
                    )
                } else {
                    // No update is needed, so the flag is cleared and auto-login starts through
                    // the handler.
                    this@StartActivity.skipLogin = false
                    this@StartActivity.handler.sendEmptyMessage(this@StartActivity.msgNext)
                }
            } else {
                this@StartActivity.handler.sendEmptyMessage(this@StartActivity.msgNext)
            }
        }
    }

    /**
     * The OK button opens update_url with ACTION_VIEW, and errors from startActivity are only
     * printed. With force_update there is no cancel button and the dialog cannot be dismissed, so
     * skipLogin stays true.
     */
    fun showDialog(s: String?, update_url: String, force_update: Boolean) {
        val builder: MaterialAlertDialogBuilder = if (inMainActivity) {
            MaterialThemedDialog(MainActivity.instance)
        } else {
            MaterialThemedDialog(instance)
        }
        builder.setMessage(s)
        builder.setPositiveButton(
            this@StartActivity.getString(android.R.string.ok)
        ) { _: DialogInterface?, _: Int ->
            try {
                val uri = Uri.parse(update_url)
                val rq1 = Intent(Intent.ACTION_VIEW, uri)
                this@StartActivity.startActivity(rq1)
            } catch (e: ArithmeticException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only an optional update can be declined; cancelling resumes the normal path by posting
        // msgNext.
        if (!force_update) {
            builder.setNegativeButton(
                this@StartActivity.getString(android.R.string.cancel)
            ) { _: DialogInterface?, _: Int ->
                skipLogin = false
                handler.sendEmptyMessage(msgNext)
            }
        }
        builder.setCancelable(false)
        dialog = builder.create()
        val activity = instance
        // Uses the static instance, not this, and skips showing once that activity is finishing.
        if (activity != null && !activity.isFinishing) {
            dialog?.show()
        }
    }

    fun setSkipLogin(skip: Boolean) {
        this.skipLogin = skip
    }

    /**
     * Order matters here: instance is set and the ViewModel created before startUp, which uses
     * instance!! and viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (!AppUtils.isInstalledFromPlayStore()) {
            Toast.makeText(this, "非Google Play安裝！", Toast.LENGTH_SHORT).show()
        }
        // An activity started with an action into a task that already has a root finishes at once,
        // and none of the set-up below runs.
        if (intent.action != null) {
            AppLog.debug("getIntent().getAction() != null")
            if (!this.isTaskRoot) {
                AppLog.debug("isTaskRoot()= $isTaskRoot")
                this.finish()
                return
            }
        }
        if (!AppSettings.isInitialized()) {
            AppSettings.initialize(this)
        }
        AnalyticsLogger.initInstance()
        IDGraphTracker.getInstance().init(
            this, resources.getString(
                R.string.profile_id
            ), false
        )
        IDGraphTracker.getInstance().reportTrackLog()
        // Published before anything reads it. onDestroy clears it only if it still points to this
        // activity.
        instance = this@StartActivity
        PrefsHelper.initPrefs(this.applicationContext, "mySports")
        // With no stored deviceId, DeviceIdTask is started; otherwise the stored id is passed
        // straight to AppSettings.setBaseDir.
        if (PrefsHelper.getString("deviceId", empty) == empty) {
            DeviceIdTask(
                this
            ).execute()
        } else {
            AppSettings.setBaseDir(
                PrefsHelper.getString(
                    "deviceId",
                    empty
                )
            )
        }
        // Every launch wipes all "challenge_search" preferences.
        this.getSharedPreferences("challenge_search", MODE_PRIVATE).edit().clear().commit()
        this.setContentView(R.layout.main_activity)
        this.initViewModel()
        val llTest = this.findViewById<View>(R.id.ll_test) as LinearLayout
        llTest.visibility = View.GONE
        this.startUp()
    }

    /**
     * The dialog is dismissed here so it does not outlive the activity's window.
     */
    override fun onDestroy() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // The identity check keeps a newer StartActivity from losing its reference when an older
        // one is destroyed.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Extras are handled only when "gcmToNotify" is present; a launch carrying only "gcmToDialog"
     * is ignored here.
     */
    override fun onResume() {
        super.onResume()
        try {
            val extras = this.intent.extras
            if (extras != null && extras.getString("gcmToNotify") != null) {
                val keyValue: String? = extras.getString("gcmToNotify")
                val forGcmNotifyFlag = if (keyValue != null && keyValue == "Y") {
                    "Y"
                } else {
                    "N"
                }
                val keyValueDialog: String? = extras.getString("gcmToDialog")
                val forGcmDialogFlag = if (keyValueDialog != null && keyValueDialog == "Y") {
                    "Y"
                } else {
                    "N"
                }
                // When BleState.instance exists, one "gcmBroadCastNotify" broadcast is sent for
                // each flag set to "Y", and gcmToBroadcast tells which flag it was.
                if (BleState.instance != null) {
                    var intent: Intent
                    if (forGcmNotifyFlag == "Y") {
                        intent = Intent("gcmBroadCastNotify")
                        intent.putExtra("gcmToBroadcast", "gcmToNotify")
                        sendBroadcast(intent)
                    }
                    if (forGcmDialogFlag == "Y") {
                        intent = Intent("gcmBroadCastNotify")
                        intent.putExtra("gcmToBroadcast", "gcmToDialog")
                        sendBroadcast(intent)
                    }
                }
                // Emptying the extras stops later onResume calls from broadcasting the same
                // notification again.
                this.intent.replaceExtras(Bundle())
            }
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a network, startFlow does not call navigateAfterStart; login then continues only
     * through msgNext from checkVersion or the update dialog.
     */
    fun startFlow() {
        if (!ApiClient.isNetworkAvailable(instance, false)) {
            // Offline with "don't keep activities" on, the user must press OK on the suggestion
            // dialog before navigation continues.
            if (isAlwaysFinishActivitiesEnabled(instance)) {
                val builder = MaterialThemedDialog(instance)
                builder.setMessage(this@StartActivity.getString(R.string.suggest_message))
                builder.setPositiveButton(
                    this@StartActivity.getString(android.R.string.ok)
                ) { _: DialogInterface?, _: Int -> navigateAfterStart() }
                builder.show()
            } else {
                navigateAfterStart()
            }
        } else {
            checkVersion()
            // The terms request runs at the same time as the version check, and neither waits for
            // the other.
            fetchTerms()
        }
    }

    /**
     * Holds the activity through a WeakReference, so pending messages do not keep it in memory; a
     * message that arrives after it is collected is dropped.
     */
    class ActivityHandler(activity: StartActivity) :
        Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                if (msg.what == activity.msgRetry) {
                    activity.handler.sendEmptyMessage(activity.msgRetry)
                } else if (msg.what == activity.msgNext) {
                    // Ask the user to turn off "don't keep activities" before continuing
                    if (isAlwaysFinishActivitiesEnabled(activity)) {
                        val ad = MaterialThemedDialog(activity)
                        ad.setMessage(activity.getString(R.string.suggest_message))
                        ad.setPositiveButton(
                            activity.getString(android.R.string.ok)
                        ) { _: DialogInterface?, _: Int ->
                            activity.sessionHelper!!.startAutoLogin()
                        }
                        ad.show()
                    } else {
                        // Auto-login goes through the LoginPresenter made in startUp, never
                        // through navigateAfterStart.
                        activity.sessionHelper!!.startAutoLogin()
                    }
                }
            }
        }
    }

    /**
     * Does nothing while RaceFragmentActivity.isForeground is 1 or a GuestActivity instance
     * exists, and then this activity stays open. Otherwise the "Y" GCM flags are copied into the
     * intent and this activity finishes.
     */
    fun openMainActivity() {
        if (RaceFragmentActivity.isForeground != 1 && GuestActivity.getInstance() == null) {
            val intent = Intent()
            if (StartActivity.gcmNotifyFlag == "Y") {
                intent.putExtra(
                    "gcmToNotify",
                    "Y"
                )
            }
            if (StartActivity.gcmDialogFlag == "Y") {
                intent.putExtra(
                    "gcmToDialog",
                    "Y"
                )
            }
            intent.setClass(this@StartActivity, MainActivity::class.java)
            intent.putExtra("MemberPreferenceQuery", false)
            this@StartActivity.startActivity(intent)
            this@StartActivity.finish()
        }
    }

    /**
     * Acts only when skipLogin is false. A stored session (non-empty session id and loginMode
     * other than -1) goes to handleLoginSuccess; anything else opens LoginNewActivity and finishes
     * this one.
     */
    fun navigateAfterStart() {
        if (SportTracker.tag != empty && LoginNewActivity.loginMode != -1) {
            if (!skipLogin) {
                val tmpMember =
                    SportsDatabase.getInstance(this).getDao17()
                        .findMember(prefs!!.getString("User guid", empty))
                // When no local member matches "User guid", CalorieFormula.update is called with
                // true and its current weight, height and age before login continues.
                if (tmpMember == null) {
                    CalorieFormula.update(
                        true,
                        CalorieFormula.weight,
                        CalorieFormula.height,
                        CalorieFormula.age
                    )
                }
                sessionHelper!!.handleLoginSuccess()
            }
        } else if (!skipLogin) {
            val i = Intent()
            i.setClass(this@StartActivity, LoginNewActivity::class.java)
            this@StartActivity.startActivity(i)
            this@StartActivity.finish()
        }
    }

    companion object {
        /**
         * Static pointer to the live StartActivity, read by showDialog, startFlow and other
         * screens through getInstance.
         */
        @JvmField
        var instance: StartActivity? = null
        /**
         * "Y"/"N" strings shared across launches; startUp sets them from the intent and
         * openMainActivity copies them into MainActivity's intent.
         */
        @JvmField
        var gcmNotifyFlag = "N"
        @JvmField
        var gcmDialogFlag = "N"

        @JvmStatic
        fun getInstance(): StartActivity? {
            return instance
        }

        /**
         * Reads the global "always_finish_activities" setting with a default of 0, so it is true
         * only when the value is exactly 1; a null context throws.
         */
        fun isAlwaysFinishActivitiesEnabled(context: Context?): Boolean {
            return Settings.Global.getInt(
                context!!.contentResolver, "always_finish_activities", 0
            ) == 1
        }

        /**
         * Each id returned by getByTime for the cutoff time is cast to String and passed to
         * deleteByMember; an empty result deletes nothing.
         */
        fun clearOldRecords(
            activity: StartActivity,
            calendar: Calendar
        ) {
            val tracks = SportsDatabase.getInstance(activity.applicationContext).getDao16()
                .getByTime(calendar.timeInMillis)
            // getInstance is looked up again on each pass, so a database reset by the probe in
            // startUp is picked up here.
            for (i in tracks.indices) {
                SportsDatabase.getInstance(activity.applicationContext).getDao16()
                    .deleteByMember(tracks[i] as String)
            }
        }
    }
}
