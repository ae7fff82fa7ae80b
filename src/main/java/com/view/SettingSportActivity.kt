/*
 * Shows and edits the sport-recording settings: on/off toggles, the auto-countdown length, the
 * wheel diameter, Bluetooth heart-rate setup, battery optimisation and partner links for Garmin,
 * Google Fit, Facebook timeline and other bound apps. onCreate builds the view and reads current
 * values, with loadSettings taking them from RecordingManager when MainScreen.instance exists. It
 * then starts ProfileViewModel and MemberViewModel server calls that are gated by
 * SportTracker.flagUnused. Each toggle tap goes through onClick, which flips a field, shows one of
 * its two open/close buttons, saves the value in SettingsStore and mirrors it into
 * RecordingManager. Screens opened for a result report back through onActivityResult by request
 * code, permission request 34 through onRequestPermissionsResult, and the battery settings screen
 * through batteryLauncher.
 */
package com.view

import unnamed.BindInfoDataList
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.MemberApi
import app.beacon.BeaconScanner
import com.BaseActivity
import com.BaseWebActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import app.sync.ApiEndpoints
import app.api.ApiResponse
import app.api.SportTracker
import app.binding.SettingSportBinding
import app.dialog.CustomStyleDialog
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import kotlinx.coroutines.launch
import app.model.SettingsStore
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import util.PermissionChecker
import app.util2.RecordingManager
import app.util2.ServerUrls
import app.util2.WorkoutUtils
import app.ui.viewmodel.MemberViewModel
import app.ui.viewmodel.ProfileViewModel

class SettingSportActivity : BaseActivity(), View.OnClickListener {

    companion object {
    }

    // ---- Notification toggles ----
    private var ringEnabled = false
    /**
     * shockEnabled starts true and ringEnabled false. loadSettings replaces both with
     * MainScreen.instance's getNotifyShock and getNotifyRing when that instance exists.
     */
    private var shockEnabled = true

    /**
     * Drives the mediaSpec open/close pair. The voice-coach toggle also overwrites it, so the two
     * can differ only after the mediaSpec row is tapped alone.
     */
    private var voiceSpecEnabled = true
    /**
     * Shown by updateDistanceButtons through the autoPause buttons and mirrored by
     * RecordingManager.setMoving.
     */
    private var autoPauseEnabled = false
    /**
     * Shown by updateCalorieButton through the powerSavingSwitch buttons and mirrored by
     * RecordingManager.setAutoPause.
     */
    private var powerSavingEnabled = false
    /**
     * Shown by updateSensorButton and mirrored by RecordingManager.setTrackSaved.
     */
    private var gpsStopNotifyEnabled = true
    /**
     * Shown by updateHealthSyncButton and mirrored by RecordingManager.applyWakeLock.
     */
    private var screenAlwaysOnEnabled = false
    /**
     * Shown by updateTimerButton and mirrored by RecordingManager.setKeepScreenOn.
     */
    private var voiceCoachEnabled = false

    // ---- Countdown config ----
    private var countdownDialog: CustomStyleDialog? = null
    /**
     * These stay null until showAutoCountdownDialog first runs and looks them up in
     * dialog_auto_countdown. onAutoCountdownOptionClick dereferences all of them with !!, so it
     * can only run after the dialog exists.
     */
    private var radio5Second: RadioButton? = null
    private var radio10Second: RadioButton? = null
    private var radio15Second: RadioButton? = null
    private var radio20Second: RadioButton? = null
    private var radio30Second: RadioButton? = null
    private var radio60Second: RadioButton? = null

    /**
     * Each row layout selects the same value as the radio button inside it, so tapping the row or
     * the button gives the same result.
     */
    private var layout5Second: LinearLayout? = null
    private var layout10Second: LinearLayout? = null
    private var layout15Second: LinearLayout? = null
    private var layout20Second: LinearLayout? = null
    private var layout30Second: LinearLayout? = null
    private var layout60Second: LinearLayout? = null

    private var cancelButton: Button? = null
    /**
     * Defaults to 10 and is replaced by RecordingManager.segmentIndex in loadSettings. Only 5, 10,
     * 15, 20, 30 or 60 checks a radio button; any other value leaves all six unchecked, although
     * the label still shows the number.
     */
    private var countdownSeconds = 10

    /**
     * Assigned in onCreate before any method that uses it, so nothing may touch the views before
     * that point.
     */
    private lateinit var binding: SettingSportBinding
    /**
     * Set to this activity in onCreate. onQuestionClick and the dynamically built bind rows read
     * it, so they depend on onCreate having run.
     */
    var context: Context? = null

    /**
     * Created in loadSettings. Every toggle in onClick and the countdown save use it with !!, so
     * loadSettings must run before any tap is handled.
     */
    var settingStore: SettingsStore? = null

    /**
     * Set true when the battery request is launched and cleared by the first result that is not
     * OK. Because of this, the GPS reminder appears at most once per launch from
     * checkBatteryOptimization.
     */
    private var waitingForSettings = false

    // Request code for the partner app binding web pages
    private val webRequestCode = 6

    /**
     * Cleared only when request code 2 comes back with RESULT_CANCELED.
     */
    private var bleRequested = true

    // ---- ViewModels ----
    private lateinit var sportSettingViewModel: ProfileViewModel

    /**
     * Set from the server's "result" flag in fetchFbTimelineStatus, set true on a RESULT_OK for
     * request 5 and set false after disconnectGarmin succeeds. onGarminDisconnectClick uses it to
     * choose between disconnecting and connecting.
     */
    var garminConnected = false
    /**
     * Refreshed from checkConnection on every onResume. It chooses the onGoogleFitClick branch and
     * the status text.
     */
    private var googleFitConnected = false

    /**
     * Set true only when onGoogleFitClick starts the linking path.
     */
    private var googleFitRequested = false


    /**
     * Held as fields so each view keeps one listener instance. Each listener forwards the tapped
     * view to its handler.
     */
    private val backClickListener = View.OnClickListener { v: View -> onBackButtonClick(v) }
    private val questionClickListener = View.OnClickListener { v: View -> onQuestionClick(v) }

    /**
     * Goes through onBackPressed, so the action-bar back button also runs the Facebook timeline
     * save check.
     */
    private fun onBackButtonClick(view: View) {

        onBackPressed()

    }

    /**
     * Passes "from" = 2 in the extras. context!! requires onCreate to have set context.
     */
    private fun onQuestionClick(view: View) {
        val bundle = Bundle()
        bundle.putInt("from", 2)
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(context!!, SettingQuestionActivity::class.java)
        startActivity(intent)

    }

    /**
     * Both action-bar buttons are made visible and wired here; the title comes from setting_sport.
     */
    private fun initActionBar() {
        binding.actionBar.titleText.text = this.getString(R.string.setting_sport)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        binding.actionBar.questionButton.visibility = View.VISIBLE
        binding.actionBar.questionButton.setOnClickListener(questionClickListener)
    }

    // ---- Countdown dialog ----

    private val countdownCancelListener = View.OnClickListener { v: View -> dismissCountdownDialog(v) }

    /**
     * One listener serves all six radio buttons and six rows; onAutoCountdownOptionClick tells
     * them apart only by view id.
     */
    private val countdownOptionListener = View.OnClickListener { v: View -> onAutoCountdownOptionClick(v) }

    /**
     * The !! is sound here because this listener is attached only while the dialog is being built.
     */
    private fun dismissCountdownDialog(view: View) {

        (this.countdownDialog!!).dismiss()

    }

    /**
     * Maps the tapped view's id to a number of seconds and saves it only when it changed. Example:
     * tapping layout_15_second while countdownSeconds is 10 picks 15, pushes it to
     * MainScreen.instance, relabels the row and stores "15" under keyAutoCountdownValue. Tapping
     * the already selected value, or a view matching no id, saves nothing. In every case the
     * dialog is dismissed afterwards.
     */
    private fun onAutoCountdownOptionClick(view: View) {

        val id = view.id

        var selected: Int?

        if (id == radio5Second!!.getId() || id == layout5Second!!.getId()) {
            selected = 5
        } else if (id == radio10Second!!.getId() || id == layout10Second!!.getId()) {
            selected = 10
        } else if (id == radio15Second!!.getId() || id == layout15Second!!.getId()) {
            selected = 15
        } else if (id == radio20Second!!.getId() || id == layout20Second!!.getId()) {
            selected = 20
        } else if (id == radio30Second!!.getId() || id == layout30Second!!.getId()) {
            selected = 30
        } else if (id == radio60Second!!.getId() || id == layout60Second!!.getId()) {
            selected = 60
        } else {
            selected = null
        }

        if (selected != null) {
            // Skipping an unchanged value avoids a redundant store write and MainScreen update.
            if (selected != this.countdownSeconds) {
                this.countdownSeconds = selected!!.toInt()

                // With no MainScreen.instance this call is skipped, but the label and the stored
                // value are still updated.
                MainScreen.instance?.setCountdownSeconds(this.countdownSeconds)

                this.updateSecondsLabel()

                // The value is stored as its decimal string, for example "30".
                settingStore!!.saveSetting(context, settingStore, settingStore!!.keyAutoCountdownValue, countdownSeconds.toString())
            }
        }

        (this.countdownDialog!!).dismiss()

    }

    // ---- Beacon scan + battery ----

    private val batteryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSettingsReturn(result) }

    /**
     * The scan reports into profileLiveData, and the observer set up in initViewModel turns each
     * reported value into one of two dialogs. It needs sportSettingViewModel, which onCreate
     * assigns right after loadSettings wires this button.
     */
    private fun onShareButtonClick(view: View) {
        val scanner = BeaconScanner()
        scanner.startTimedScan(sportSettingViewModel!!.profileLiveData)
    }

    private fun onBatteryButtonClick(view: View) {
        checkBatteryOptimization()
    }

    /**
     * When PermissionChecker.isGranted is true, the system request to ignore battery optimisation
     * opens and waitingForSettings is armed for onSettingsReturn. Otherwise only a short fixed
     * toast is shown.
     */
    private fun checkBatteryOptimization() {
        if (PermissionChecker.isGranted(this)) {
            requestIgnoreBatteryOptimization()
            waitingForSettings = true
        } else {
            Toast.makeText(this, "已完成設定", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs when batteryLauncher's screen returns. Only a result other than RESULT_OK, while a
     * request from checkBatteryOptimization is pending, shows the GPS reminder. The flag is then
     * cleared, so a retry from that reminder does not bring it up again.
     */
    private fun onSettingsReturn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK && waitingForSettings) {
            showGpsPermissionDialog()
            waitingForSettings = false
        }
    }

    // ---- Layout listeners ----

    private fun initListeners() {
        // Each toggle has a switch view and a row layout. onClick checks both ids, so tapping
        // either one flips the same setting.
        binding.autoPauseSwitchLayout.setOnClickListener(this)
        binding.powerSavingSwitchLayout.setOnClickListener(this)
        binding.gpsStopNotifySwitchLayout.setOnClickListener(this)
        binding.screenAlwaysOnSwitchLayout.setOnClickListener(this)
        binding.voiceCoachLinearLayout.setOnClickListener(this)

        // The ring and shake rows, the Facebook row and the Garmin and Google Fit controls get a
        // listener only when SportTracker.flagUnused is true. Otherwise tapping them does nothing.
        if (SportTracker.flagUnused) {
            binding.notifyRingLinearLayout.setOnClickListener(this)
            binding.notifyShakingLinearLayout.setOnClickListener(this)
        }


        binding.mediaSpecLayout.setOnClickListener(this)
        binding.autoCountdownLayout.setOnClickListener(this)
        binding.autoPauseLayout.setOnClickListener(this)
        binding.powerSavingLayout.setOnClickListener(this)
        binding.gpsStopNotifyLayout.setOnClickListener(this)
        binding.screenAlwaysOnLayout.setOnClickListener(this)
        binding.wheelDiameterLayout.setOnClickListener(this)
        binding.bleLayout.setOnClickListener(this)


        if (SportTracker.flagUnused) {
            binding.shareFbLinearLayout.setOnClickListener(this)
        }

        if (SportTracker.flagUnused) {
            binding.garminSwitchLayout.setOnClickListener(this)
            binding.googleFitButton.setOnClickListener(this)
            binding.linkFitButton.setOnClickListener(this)
        }
    }

    // ---- ViewModel ----

    private fun initViewModel() {

        // ViewModelProvider keeps one ProfileViewModel for this activity's lifetime, across
        // configuration changes. It is built through ViewModelFactory.
        this.sportSettingViewModel =
            ViewModelProvider(this, ViewModelFactory()).get<ProfileViewModel>(ProfileViewModel::class.java)

        val settingViewModel = sportSettingViewModel

        // Observed with this activity as lifecycle owner, so dialogs only appear while it is
        // started. A true value gets an information dialog with one confirm button. A false value
        // gets a dialog whose positive button opens this app's settings page through
        // AppUtils.openPackageSettings.
        settingViewModel!!.profileLiveData.observe(this) { active ->
            if (active) {
                val dialog = MaterialThemedDialog(this@SettingSportActivity)
                dialog.setTitle(this.resources.getString(R.string.setting_beacon_1))
                dialog.setMessage(this.resources.getString(R.string.setting_beacon_3))
                dialog.setPositiveButton(getString(R.string.btn_confirm)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    paramAnonymousDialogInterface.dismiss()
                }
                dialog.show()
            } else {
                val dialog2 = MaterialThemedDialog(this@SettingSportActivity)
                dialog2.setTitle(this.resources.getString(R.string.setting_beacon_2))
                dialog2.setMessage(this.resources.getString(R.string.setting_beacon_4))
                dialog2.setPositiveButton(this.resources.getString(R.string.setting_beacon_5)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    AppUtils.openPackageSettings(this@SettingSportActivity)
                    paramAnonymousDialogInterface.dismiss()
                }
                dialog2.setNegativeButton(getString(R.string.btn_cancel)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    paramAnonymousDialogInterface.dismiss()
                }
                dialog2.show()
            }
        }
    }

    // ---- Partner app binding ----

    private fun loadBindInfoList() {

        // The whole bind list is loaded only when SportTracker.flagUnused is true. Otherwise
        // dynamicAddBindLayout keeps whatever the layout file gives it.
        if (SportTracker.flagUnused) {
            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                val memberGuid = LoginNewActivity.resolveUserGuid()
                // The bind list comes from deleteProfile with the member guid. Only "RET_OK" is
                // handled; any other return code leaves the list as it was.
                val response = sportSettingViewModel!!.deleteProfile(memberGuid)
                if (response.returnCode == "RET_OK") {
                    val bindData = response.data as BindInfoDataList
                    try {
                        // Clearing first means a reload after a successful bind, from
                        // onActivityResult, replaces the rows instead of appending duplicates.
                        binding.dynamicAddBindLayout.removeAllViews()

                        val activity = this@SettingSportActivity
                        for (entry in bindData.data) {
                            // Each entry becomes one horizontal row: a 26 dp square icon, the name
                            // taking the remaining width, and for some entries an action button at
                            // the end.
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // The icon, name and optional button sit side by side, vertically
                            // centred.
                            params.gravity = Gravity.CENTER_VERTICAL
                            val container = LinearLayout(this@SettingSportActivity.context)
                            container.gravity = Gravity.CENTER_VERTICAL
                            container.orientation = LinearLayout.HORIZONTAL
                            container.layoutParams = params

                            val iconSize = WorkoutUtils.dpToPx(
                                activity.getResources(),
                                26.0f
                            ).toInt()

                            val iconParams = LinearLayout.LayoutParams(iconSize, iconSize)
                            val iconView = ImageView(this@SettingSportActivity.context)
                            iconView.adjustViewBounds = true
                            iconView.layoutParams = iconParams

                            // A width of 0 with weight 1 gives the name all the space the icon and
                            // button leave, which pushes the button to the right edge.
                            val textParams = LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            textParams.leftMargin = WorkoutUtils.dpToPx(
                                activity.getResources(),
                                6.0f
                            ).toInt()
                            textParams.weight = 1.0f

                            val nameText = TextView(this@SettingSportActivity.context)
                            nameText.gravity = Gravity.CENTER_VERTICAL
                            nameText.text = entry.appDescr
                            // The minimum height comes from listview_item_height, so short names
                            // still give rows the height of a list item.
                            nameText.minHeight = activity.getResources().getDimension(R.dimen.listview_item_height).toInt()
                            nameText.textSize = 18.0f
                            nameText.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.text_color_1
                                )
                            )
                            nameText.layoutParams = textParams

                            container.addView(iconView)
                            container.addView(nameText)

                            // Choosing the button: unBindable "Y" gets no button, and so does any
                            // value other than "X". For "X", bindStatus "Y" gives an open-app
                            // button and bindStatus "X" gives a link button. Any other bindStatus
                            // still adds a button, with no text and no listener. Both listeners
                            // act only when partnerCode contains "Wondercise".
                            if (entry.unBindable != "Y") {
                                if (entry.unBindable == "X") {
                                    val btnParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    val actionButton = Button(this@SettingSportActivity.context)
                                    actionButton.layoutParams = btnParams

                                    if (entry.bindStatus == "Y") {
                                        actionButton.text = activity.getResources().getString(R.string.device_open_app)
                                        actionButton.setOnClickListener { clickedView ->
                                            if (entry.partnerCode.contains("Wondercise")) {
                                                openHelpUrl()
                                            }
                                        }
                                    } else {
                                        if (entry.bindStatus == "X") {
                                            actionButton.text = activity.getResources().getString(R.string.device_link)
                                            actionButton.setOnClickListener { clickedView ->
                                                if (entry.partnerCode.contains("Wondercise")) {
                                                    val webIntent = Intent()
                                                    webIntent.setClass(activity, BaseWebActivity::class.java)
                                                    val extras = Bundle()
                                                    extras.putString("title", entry.appDescr)
                                                    extras.putString("type", "Wondercise")
                                                    // Example URL shape:
                                                    // bindUrl?partnerCode=<code>&bindType=Bind&guid=<member
                                                    // guid>. The guid is resolved again at tap time, not
                                                    // taken from the load.
                                                    extras.putString("url", "${ApiEndpoints.bindUrl}?partnerCode=${entry.partnerCode}&bindType=Bind&guid=${LoginNewActivity.resolveUserGuid()}")
                                                    extras.putString("web_guid", "")
                                                    webIntent.putExtras(extras)
                                                    // The web page's answer comes back in
                                                    // onActivityResult under webRequestCode, which can
                                                    // reload this list.
                                                    activity.startActivityForResult(webIntent, webRequestCode)
                                                }
                                            }
                                        }
                                    }
                                    container.addView(actionButton)
                                }
                            }

                            binding.dynamicAddBindLayout.addView(container)
                            // The logo load starts after the row is attached. Glide ties the
                            // request to iconView, so the image is written into that view when it
                            // arrives.
                            Glide.with(iconView).load(entry.appLogoUri).into(iconView)
                        }
                    } catch (e: Exception) {
                        // Any exception stops building the remaining rows. Rows already added stay
                        // on screen.
                        e.printStackTrace()
                    }
                }
            }

            AppUtils.dismissProgressDialog()
        }


    }


    /**
     * Shows exactly one of the two autoPause buttons: open when enabled, close otherwise.
     */
    private fun updateDistanceButtons() {
        if (autoPauseEnabled) {
            setButtonsVisibility(
                binding.autoPauseOpenButton,
                binding.autoPauseCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.autoPauseOpenButton,
                binding.autoPauseCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * Runs only when PermissionChecker.isGranted is true. "Go to settings" relaunches the battery
     * request without arming waitingForSettings. "Ignore" just dismisses. Any dismissal runs
     * onGpsDialogDismissed.
     */
    private fun showGpsPermissionDialog() {


        if (PermissionChecker.isGranted(this)) {
            val dialog = MaterialThemedDialog(this@SettingSportActivity)
            dialog.setOnDismissListener { dialog -> this.onGpsDialogDismissed(dialog) }

            dialog.setMessage("為完整記錄GPS軌跡及運動紀錄，請將電池最佳化設定關閉後再開始運動。")


            dialog.setNegativeButton("前往設定") { dialog, which ->
                requestIgnoreBatteryOptimization()
            }

            dialog.setPositiveButton("忽略") { dialog, which -> dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * Clears keepScreenOn on the application's serviceManager. When there is no serviceManager,
     * nothing happens.
     */
    private fun onGpsDialogDismissed(paramAnonymousDialogInterface: DialogInterface) {
        val instance = MySportsApplication.getAppInstance().serviceManager
        if (instance == null) {
            return
        }
        instance.keepScreenOn = false
    }

    // ---- Garmin / Google Fit UI ----

    private fun onGarminDisconnectClick() {
        // When connected, a tap asks for confirmation before disconnectGarmin runs. When not
        // connected, it goes straight to connectGarmin without asking.
        if (this.garminConnected) {
            val dialog = MaterialThemedDialog(this@SettingSportActivity)
            dialog.setMessage(this.resources.getString(R.string.device_disconnect))
            dialog.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                disconnectGarmin()
                paramAnonymousDialogInterface.dismiss()
            }
            dialog.setNegativeButton(this.getString(R.string.btn_cancel)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                paramAnonymousDialogInterface.dismiss()
            }

            dialog.show()
        } else {
            connectGarmin()
        }
    }

    /**
     * Open button when Garmin is connected, close button otherwise.
     */
    private fun updateGarminButton() {
        if (this.garminConnected) {
            setButtonsVisibility(
                binding.garminOpenButton,
                binding.garminCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.garminOpenButton,
                binding.garminCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * The pair reflects gpsStopNotifyEnabled.
     */
    private fun updateSensorButton() {
        if (this.gpsStopNotifyEnabled) {
            setButtonsVisibility(
                binding.gpsStopNotifyOpenButton,
                binding.gpsStopNotifyCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.gpsStopNotifyOpenButton,
                binding.gpsStopNotifyCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * The pair reflects ringEnabled.
     */
    private fun updateRingButton() {
        if (this.ringEnabled) {
            setButtonsVisibility(
                binding.notifyRingOpenButton,
                binding.notifyRingCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.notifyRingOpenButton,
                binding.notifyRingCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * The pair reflects shockEnabled.
     */
    private fun updateShookButton() {
        if (this.shockEnabled) {
            setButtonsVisibility(
                binding.notifyShakingOpenButton,
                binding.notifyShakingCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.notifyShakingOpenButton,
                binding.notifyShakingCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * The pair reflects powerSavingEnabled.
     */
    private fun updateCalorieButton() {
        if (this.powerSavingEnabled) {
            setButtonsVisibility(
                binding.powerSavingSwitchOpenButton,
                binding.powerSavingSwitchCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.powerSavingSwitchOpenButton,
                binding.powerSavingSwitchCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * The first call builds the dialog and looks up its views; later calls reuse it. Each call
     * clears all six radios and checks the one matching countdownSeconds. For example, 30 checks
     * radio30Second, while 45 leaves none checked.
     */
    private fun showAutoCountdownDialog() {
        if (this.countdownDialog == null) {

            val dialog = CustomStyleDialog(this@SettingSportActivity)
            this.countdownDialog = dialog

            dialog.setContentView(R.layout.dialog_auto_countdown)

            val window = dialog.getWindow()
            // The window exists once the content view is set, which is why it is read only after
            // setContentView.
            val attrs = window!!.attributes
            // The dialog sits mid-screen at the fixed dialog_width and
            // dialog_height size.
            window!!.setGravity(Gravity.CENTER)
            attrs.width = this.resources.getDimension(R.dimen.dialog_width).toInt()
            attrs.height = this.resources.getDimension(R.dimen.dialog_height).toInt()

            window!!.setAttributes(attrs)

            radio5Second = dialog.findViewById(R.id.radioButton_5_second)
            radio10Second = dialog.findViewById(R.id.radioButton_10_second)
            radio15Second = dialog.findViewById(R.id.radioButton_15_second)
            radio20Second = dialog.findViewById(R.id.radioButton_20_second)
            radio30Second = dialog.findViewById(R.id.radioButton_30_second)
            radio60Second = dialog.findViewById(R.id.radioButton_60_second)
            cancelButton = dialog.findViewById(R.id.button_cancel_dailog)

            layout5Second = dialog.findViewById(R.id.layout_5_second)
            layout10Second = dialog.findViewById(R.id.layout_10_second)
            layout15Second = dialog.findViewById(R.id.layout_15_second)
            layout20Second = dialog.findViewById(R.id.layout_20_second)
            layout30Second = dialog.findViewById(R.id.layout_30_second)
            layout60Second = dialog.findViewById(R.id.layout_60_second)

            // Cancel only dismisses. Every radio and row shares countdownOptionListener, which
            // saves and then dismisses.
            cancelButton?.setOnClickListener(countdownCancelListener)

            radio5Second?.setOnClickListener(countdownOptionListener)
            radio10Second?.setOnClickListener(countdownOptionListener)
            radio15Second?.setOnClickListener(countdownOptionListener)
            radio20Second?.setOnClickListener(countdownOptionListener)
            radio30Second?.setOnClickListener(countdownOptionListener)
            radio60Second?.setOnClickListener(countdownOptionListener)

            layout5Second?.setOnClickListener(countdownOptionListener)
            layout10Second?.setOnClickListener(countdownOptionListener)
            layout15Second?.setOnClickListener(countdownOptionListener)
            layout20Second?.setOnClickListener(countdownOptionListener)
            layout30Second?.setOnClickListener(countdownOptionListener)
            layout60Second?.setOnClickListener(countdownOptionListener)
        }

        // Clearing all six first ensures a previous choice never stays checked next to the current
        // one.
        radio5Second!!.setChecked(false)
        radio10Second!!.setChecked(false)
        radio15Second!!.setChecked(false)
        radio20Second!!.setChecked(false)
        radio30Second!!.setChecked(false)
        radio60Second!!.setChecked(false)

        when (this.countdownSeconds) {
            5 -> radio5Second!!.setChecked(true)
            10 -> radio10Second!!.setChecked(true)
            15 -> radio15Second!!.setChecked(true)
            20 -> radio20Second!!.setChecked(true)
            30 -> radio30Second!!.setChecked(true)
            60 -> radio60Second!!.setChecked(true)
        }
        this.countdownDialog!!.show()


    }

    /**
     * The pair reflects screenAlwaysOnEnabled.
     */
    private fun updateHealthSyncButton() {
        if (this.screenAlwaysOnEnabled) {
            setButtonsVisibility(
                binding.screenAlwaysOnOpenButton,
                binding.screenAlwaysOnCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.screenAlwaysOnOpenButton,
                binding.screenAlwaysOnCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }


    /**
     * The pair reflects voiceCoachEnabled.
     */
    private fun updateTimerButton() {
        if (this.voiceCoachEnabled) {
            setButtonsVisibility(
                binding.voiceCoachOpenButton,
                binding.voiceCoachCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.voiceCoachOpenButton,
                binding.voiceCoachCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * Runs only when SportTracker.flagUnused is true. After saveProfile, and only when
     * checkStatusOrToast accepts the response, Garmin is marked disconnected, the button pair
     * switches and a success dialog is shown.
     */
    private fun disconnectGarmin() {

        if (SportTracker.flagUnused) {
            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                val response = sportSettingViewModel!!.saveProfile()

                if (checkStatusOrToast(response)) {
                    this@SettingSportActivity.garminConnected = false
                    this@SettingSportActivity.updateGarminButton()
                    val dialog = MaterialThemedDialog(this@SettingSportActivity)
                    dialog.setMessage(getString(R.string.device_disconnect_success))
                    dialog.setPositiveButton(getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, i ->
                        paramAnonymousDialogInterface.dismiss()
                    }

                    dialog.show()
                }
            }

            AppUtils.dismissProgressDialog()
        }


    }

    /**
     * Runs only when SportTracker.flagUnused is true. The "data" string of the updateProfile
     * response becomes web_guid for the Garmin OAuth page opened under request code 5.
     * onActivityResult then treats RESULT_OK as connected and 444 as a failure.
     */
    private fun connectGarmin() {


        if (SportTracker.flagUnused) {

            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                val response = sportSettingViewModel!!.updateProfile()

                if (checkStatusOrToast(response)) {
                    val guid = app.sync.ApiResponse().optString(response.dataObject, "data")
                    val intent = Intent()

                    intent.setClass(this@SettingSportActivity, BaseWebActivity::class.java)
                    val extras = Bundle()
                    extras.putString("title", "Garmin Connect")
                    extras.putString("type", "Garmin")
                    extras.putString("url", "${ServerUrls.webUrlSecondary}connectGarminOAuth")
                    extras.putString("web_guid", guid)
                    intent.putExtras(extras)
                    this@SettingSportActivity.startActivityForResult(
                        intent,
                        5
                    )
                }


            }

            AppUtils.dismissProgressDialog()
        }


    }

    // ---- Misc helpers ----

    fun refreshConnectionState() {

        // The label changes only after checkConnection finishes. Connected shows the btn_cancel
        // text; not connected shows device_link.
        this@SettingSportActivity.lifecycleScope.launch {
            googleFitConnected = checkConnection()

            if (googleFitConnected) {
                binding.googleFitStateTextView.text = this@SettingSportActivity.resources.getString(R.string.btn_cancel)
            } else {
                binding.googleFitStateTextView.text = this@SettingSportActivity.resources.getString(R.string.device_link)
            }
        }


    }

    /**
     * When connected and GpsTracker.gpsState is non-zero, the app only shows a toast and cannot
     * disconnect. When gpsState is 0, a confirm dialog runs GoogleFitDisconnectCoroutine. When not
     * connected, linking starts if the health-data app is installed; otherwise the user is sent to
     * its store page.
     */
    private fun onGoogleFitClick() {
        if (this.googleFitConnected) {
            if (GpsTracker.gpsState != 0) {
                Toast.makeText(
                    MySportsApplication.getAppInstance(),
                    this.getString(R.string.device_disconnect_google_fit_alert),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                val dialog = MaterialThemedDialog(this@SettingSportActivity)
                dialog.setMessage(this.resources.getString(R.string.device_google_fit_disconnect))
                dialog.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    this.lifecycleScope.launch {
                        GoogleFitDisconnectCoroutine(
                            paramAnonymousDialogInterface, this@SettingSportActivity
                        )()
                    }
                }
                dialog.setNegativeButton(this.getString(R.string.btn_cancel)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    paramAnonymousDialogInterface.dismiss()
                }
                dialog.show()
            }
        } else {
            googleFitRequested = true

            if (AppUtils.isHealthDataInstalled(this)) {
                AppUtils.showProgressDialog(this, "請稍候")
                // The progress dialog is closed after 3000 ms by a post on linkFitButton, whether
                // or not setFitEnabledFlag has finished.
                binding.linkFitButton.postDelayed({ AppUtils.dismissProgressDialog() }, 3000L)
                setFitEnabledFlag(true)
            } else {
                val dialog = MaterialThemedDialog(this@SettingSportActivity)
                dialog.setMessage(this.resources.getString(R.string.google_fit_noninstall))
                dialog.setPositiveButton(this.getString(android.R.string.ok)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    try {
                        // The store app's market URI is tried first. An ActivityNotFoundException
                        // falls back to the same listing as a web link.
                        this@SettingSportActivity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.google.android.apps.healthdata")
                            )
                        )
                    } catch (paramAnonymousDialogInterface2: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"))
                        this@SettingSportActivity.startActivity(intent)
                    }
                }
                dialog.setNegativeButton(this.getString(android.R.string.cancel)) { paramAnonymousDialogInterface: DialogInterface, paramAnonymousInt: Int ->
                    paramAnonymousDialogInterface.dismiss()
                }
                dialog.show()
            }
        }
    }

    /**
     * Example: 15 seconds gives "15" followed by the tv_second string.
     */
    private fun updateSecondsLabel() {

        this.binding.secondTextView.setText(
            "" + this.countdownSeconds + this.getString(R.string.tv_second)
        )
    }

    /**
     * The mediaSpec pair reflects voiceSpecEnabled.
     */
    private fun updateSmartNotifyButton() {
        if (this.voiceSpecEnabled) {

            setButtonsVisibility(
                binding.mediaSpecOpenButton,
                binding.mediaSpecCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {

            setButtonsVisibility(
                binding.mediaSpecOpenButton,
                binding.mediaSpecCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }

    }

    /**
     * Every caller passes one VISIBLE and one GONE value, so exactly one button of each pair
     * shows.
     */
    private fun setButtonsVisibility(
        openButton: Button,
        closeButton: Button,
        openVisibility: Int,
        closeVisibility: Int
    ) {
        openButton.setVisibility(openVisibility)
        closeButton.setVisibility(closeVisibility)
    }

    /**
     * Fields are read from RecordingManager only when MainScreen.instance exists. Otherwise they
     * keep their declared defaults and the button pairs are not refreshed here.
     */
    private fun loadSettings() {

        // Creates settingStore when it is missing, which the toggle and countdown handlers rely
        // on.
        if (this.settingStore == null) {
            this.settingStore = SettingsStore()
        }

        if (MainScreen.instance != null) {
            // Each value is read and its button pair refreshed right away. Without
            // MainScreen.instance, the fields keep their declared defaults and the pairs keep
            // their layout-file visibility.
            this.countdownSeconds = RecordingManager.segmentIndex

            this.autoPauseEnabled = RecordingManager.isAutoPaused
            this.updateDistanceButtons()
            this.powerSavingEnabled = RecordingManager.isAutoPause
            this.updateCalorieButton()
            this.gpsStopNotifyEnabled = RecordingManager.isTrackSaved
            this.updateSensorButton()
            this.screenAlwaysOnEnabled = RecordingManager.isWakeLockEnabled
            AppUtils.logTrace(
                Thread.currentThread().getStackTrace()[2],
                "init : " + this.screenAlwaysOnEnabled,
                0,
                false
            )
            this.updateHealthSyncButton()
            this.voiceCoachEnabled = RecordingManager.isKeepScreenOn
            this.updateTimerButton()
            this.voiceSpecEnabled = RecordingManager.isPausedValue
            this.updateSmartNotifyButton()
            // instance!! is only reached inside the null check above.
            this.ringEnabled = ((MainScreen.instance!!)).getNotifyRing()
            this.updateRingButton()
            this.shockEnabled = ((MainScreen.instance!!)).getNotifyShock()
            this.updateShookButton()
        }

        // The equipment label is filled from RecordingManager.sportStatus whether or not
        // MainScreen.instance exists, using the same format string as onWheelOkClick.
        var equipmentText = this.getString(R.string.setting_equip_format)

        equipmentText = String.format(
            equipmentText,
            RecordingManager.sportStatus
        )
        binding.wheelDiameterTextView.text = equipmentText
        this.updateSecondsLabel()

        // The beacon and battery buttons are wired here, not in initListeners. A beacon tap needs
        // sportSettingViewModel, which is assigned right after this method returns.
        binding.beaconButton.setOnClickListener { v: View -> this.onShareButtonClick(v) }
        binding.appBatteryButton.setOnClickListener { v -> this.onBatteryButtonClick(v) }
    }

    /**
     * Request 1 (Bluetooth enable) opens BluetoothActivity unless cancelled. Request 2 records a
     * cancellation in bleRequested. Request 5 is the Garmin result and webRequestCode 6 the
     * partner bind result. Request 3 with RESULT_CANCELED returns early. Cancelled 1 and 2 also
     * return early and skip super; every other path, including 999 from the battery fallback,
     * reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }

            val intent = Intent()

            intent.setClass(this@SettingSportActivity, BluetoothActivity::class.java)
            this@SettingSportActivity.startActivity(intent)
        } else if (requestCode != 3) {
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    bleRequested = false
                    return
                }
            } else if (requestCode == 5) {
                if (resultCode == Activity.RESULT_OK) {
                    this.garminConnected = true
                    this.updateGarminButton()

                    AnalyticsLogger.getInstance().logStringEvent(
                        this, "Devices_use", "Behavior_name", "連結Garmin Connect成功"
                    )

                    val dialog2 = MaterialThemedDialog(this@SettingSportActivity)
                    dialog2.setMessage(this.getString(R.string.device_connect_success))
                    dialog2.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                        paramAnonymousDialogInterface.dismiss()
                    }
                    dialog2.show()
                } else if (resultCode == 444) {
                    val dialog1 = MaterialThemedDialog(this@SettingSportActivity)
                    dialog1.setMessage(this.getString(R.string.device_connect_fail))
                    dialog1.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                        paramAnonymousDialogInterface.dismiss()
                    }
                    dialog1.show()
                }
            } else if (requestCode == webRequestCode) {
                // 555 is the bind page's cancel code and gets a fixed cancel dialog.
                if (resultCode == 555) {
                    val dialog = MaterialThemedDialog(this@SettingSportActivity)
                    dialog.setMessage(this.resources.getString(R.string.device_bind_cancel))
                    dialog.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                        paramAnonymousDialogInterface.dismiss()
                    }


                    dialog.show()
                } else {
                    // The message shown is the page's returnMsg, or null when no result Intent
                    // came back.
                    var returnMsg: String? = null
                    val returnCode = data?.getStringExtra("returnCode")

                    if (data != null) {
                        returnMsg = data.getStringExtra("returnMsg")
                    } else {
                        returnMsg = null
                    }
                    val dialog = MaterialThemedDialog(this@SettingSportActivity)
                    dialog.setMessage(returnMsg)

                    // On "RET_OK" the dialog offers Close and a download button that opens the
                    // help URL. Otherwise an empty or missing message is replaced by
                    // device_bind_cancel and only a confirm button is given.
                    if (returnCode == "RET_OK") {
                        dialog.setPositiveButton(this.getString(R.string.btn_close)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                            paramAnonymousDialogInterface.dismiss()
                        }
                        dialog.setNegativeButton(this.getString(R.string.device_download_app)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                            paramAnonymousDialogInterface.dismiss()
                            openHelpUrl()
                        }

                    } else {
                        if (returnMsg.isNullOrEmpty()) {
                            dialog.setMessage(this.resources.getString(R.string.device_bind_cancel))
                        }
                        dialog.setPositiveButton(this.getString(R.string.btn_confirm)) { paramAnonymousDialogInterface, paramAnonymousInt ->
                            paramAnonymousDialogInterface.dismiss()
                        }
                    }

                    dialog.show()

                    // A successful bind reloads the list, so that row changes from a link button
                    // to an open-app button.
                    if (returnCode == "RET_OK") {
                        loadBindInfoList()
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    // ---- Lifecycle ----

    override fun onBackPressed() {
        // When the timeline choice differs from the last known value, the save is sent and that
        // coroutine finishes the activity. Both fields change only on paths gated by
        // SportTracker.flagUnused, so while it is false they stay equal and back behaves normally.
        if (fbTimelineSaved != fbTimelineEnabled) {
            saveFbTimelineToServer()
        } else {
            super.onBackPressed()
            this.finish()
        }
    }

    /**
     * Each toggle flips its field, refreshes its button pair and saves it in settingStore. It is
     * mirrored into RecordingManager only when MainScreen.instance exists.
     */
    override fun onClick(view: View) {

        // Each branch matches a view id against the bound views. An id matching none of them does
        // nothing.
        if (view.id == binding.autoCountdownLayout.id) {
            this.showAutoCountdownDialog()
        } else if (view.id == binding.autoPauseSwitchLayout.id || view.id == binding.autoPauseLayout.id) {
            // Example: a tap while autoPauseEnabled is false sets it true, shows the open button,
            // saves true under keyAutoPause and calls RecordingManager.setMoving(true) when
            // MainScreen.instance exists.
            this.autoPauseEnabled = !this.autoPauseEnabled

            this.updateDistanceButtons()

            this.settingStore!!.saveBooleanSetting(this, settingStore, settingStore!!.keyAutoPause, autoPauseEnabled)


            if (MainScreen.instance != null) {
                RecordingManager.setMoving(this.autoPauseEnabled)
            }
        } else if (view.id == binding.powerSavingSwitchLayout.id || view.id == binding.powerSavingLayout.id) {
            this.powerSavingEnabled = !this.powerSavingEnabled

            this.updateCalorieButton()

            this.settingStore!!.saveBooleanSetting(this, settingStore, settingStore!!.keyPowerSaving, powerSavingEnabled)


            if (MainScreen.instance != null) {
                RecordingManager.setAutoPause(this.powerSavingEnabled)
            }
        } else if (view.id == binding.gpsStopNotifySwitchLayout.id || view.id == binding.gpsStopNotifyLayout.id) {
            this.gpsStopNotifyEnabled = !this.gpsStopNotifyEnabled

            this.updateSensorButton()

            this.settingStore!!.saveBooleanSetting(this, settingStore, settingStore!!.keyGpsStopNotify, gpsStopNotifyEnabled)


            if (MainScreen.instance != null) {
                RecordingManager.setTrackSaved(this.gpsStopNotifyEnabled)
            }
        } else if (view.id == binding.screenAlwaysOnSwitchLayout.id || view.id == binding.screenAlwaysOnLayout.id) {
            // The trace is logged before the flip, so it records the old value.
            AppUtils.logTrace(
                Thread.currentThread().getStackTrace()[2],
                "mHealthclick : " + this.screenAlwaysOnEnabled,
                0,
                false
            )
            this.screenAlwaysOnEnabled = !this.screenAlwaysOnEnabled

            this.updateHealthSyncButton()

            this.settingStore!!.saveBooleanSetting(
                this, settingStore, settingStore!!.keyScreenAlwaysOn, screenAlwaysOnEnabled
            )


            if (MainScreen.instance != null) {
                RecordingManager.applyWakeLock(this.screenAlwaysOnEnabled)
            }
        } else if (view.id == binding.voiceCoachLinearLayout.id) {
            this.voiceCoachEnabled = !this.voiceCoachEnabled

            this.updateTimerButton()

            // Voice coach also drives the voice-spec toggle. Both fields, both stored keys and
            // both RecordingManager flags take the same value.
            this.voiceSpecEnabled = this.voiceCoachEnabled
            // Both stored keys get voiceCoachEnabled, and with MainScreen.instance present so do
            // setKeepScreenOn and setPausedFlag.
            this.updateSmartNotifyButton()

            this.settingStore!!.saveBooleanSetting(
                this, settingStore, settingStore!!.keyVoiceBroadcast, voiceCoachEnabled
            )


            if (MainScreen.instance != null) {
                RecordingManager.setKeepScreenOn(this.voiceCoachEnabled)
            }

            this.settingStore!!.saveBooleanSetting(
                this, settingStore, settingStore!!.keyVoiceSpecBroadcast, voiceCoachEnabled
            )


            if (MainScreen.instance != null) {
                RecordingManager.setPausedFlag(this.voiceCoachEnabled)
            }
        } else if (view.id == binding.notifyRingLinearLayout.id) {
            this.ringEnabled = !this.ringEnabled

            this.updateRingButton()

            this.settingStore!!.saveBooleanSetting(this, settingStore, settingStore!!.keyNotifyRing, ringEnabled)

            // The same value also goes into the "Notification" shared preferences as NOTIFY_RING.
            // commit writes synchronously on this thread.
            this@SettingSportActivity.getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putBoolean(
                "NOTIFY_RING", ringEnabled
            ).commit()

            MainScreen.instance?.setNotifyRing(this.ringEnabled)
        } else if (view.id == binding.notifyShakingLinearLayout.id) {
            this.shockEnabled = !this.shockEnabled

            this.updateShookButton()


            this.settingStore!!.saveBooleanSetting(this, settingStore, settingStore!!.keyNotifyShock, shockEnabled)

            // The shake value is written to the "Notification" shared preferences under
            // NOTIFY_SHOOK.
            this@SettingSportActivity.getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putBoolean(
                "NOTIFY_SHOOK", shockEnabled
            ).commit()

            MainScreen.instance?.setNotifyShock(this.shockEnabled)
        } else if (view.id == binding.mediaSpecLayout.id) {
            // This toggle changes only the voice-spec setting. voiceCoachEnabled and its stored
            // key are left untouched.
            this.voiceSpecEnabled = !this.voiceSpecEnabled
            this.updateSmartNotifyButton()

            this.settingStore!!.saveBooleanSetting(
                this, settingStore, settingStore!!.keyVoiceSpecBroadcast, voiceSpecEnabled
            )


            if (MainScreen.instance != null) {
                RecordingManager.setPausedFlag(this.voiceSpecEnabled)
            }
        } else if (view.id == binding.wheelDiameterLayout.id) {
            this.showWheelDiameterDialog()
        } else if (view.id == binding.garminSwitchLayout.id) {
            AnalyticsLogger.getInstance()
                .logFlagEvent(this, "Devices_click", "Garmin_Connect")
            this.onGarminDisconnectClick()
        } else if (view.id == binding.googleFitButton.id) {
            this.onGoogleFitClick()
        } else if (view.id == binding.linkFitButton.id) {
            // Skips the connected-state and install checks that onGoogleFitClick makes.
            setFitEnabledFlag(true)
        } else if (view.id == binding.shareFbLinearLayout.id) {
            // Only the local field changes here; onBackPressed sends it to the server when it
            // differs from fbTimelineSaved.
            fbTimelineEnabled = !fbTimelineEnabled
            updateFbTimelineButton()
        } else if (view.id == binding.bleLayout.id) {
            AnalyticsLogger.getInstance()
                .logFlagEvent(this, "Devices_click", "BT4_HeartbeatBelt")
            // Without Bluetooth LE a fixed toast is shown. With missing permissions, request 34 is
            // raised and the scan starts from onRequestPermissionsResult instead.
            if (hasBluetoothLe()) {
                if (hasBlePermissions()) {
                    startBleScan()
                }
            } else {
                Toast.makeText(
                    MySportsApplication.getAppInstance(),
                    "您的裝置無法使用藍牙 4.0 \n(需 Android 版本 4.3 (含)以上)!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }


    /**
     * Returns false when the device has no Bluetooth adapter. Otherwise it returns whether the
     * package manager reports the Bluetooth LE feature.
     */
    private fun hasBluetoothLe(): Boolean {
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (manager.getAdapter() == null) {
            return false
        }
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    /**
     * True when scanning is allowed. Otherwise the permission is asked for with request 34, whose
     * grant starts the scan from onRequestPermissionsResult.
     */
    private fun hasBlePermissions(): Boolean {
        if (BaseActivity.isBluetoothAllowed()) {
            return true
        }
        // From Android 12 (API 31) scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Earlier
        // versions need fine location for BLE scans.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        requestPermissions(permissions, 34)
        return false
    }

    /** Asks to turn Bluetooth on (request 1); onActivityResult then opens BluetoothActivity. */
    private fun startBleScan() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
    }

    /** The fit data is linked while Health Connect grants the permissions that the fit sync reads. */
    private suspend fun checkConnection(): Boolean = BaseActivity.hasFitPermission()


    /**
     * The order matters: binding must exist before the action bar and listeners, loadSettings
     * creates settingStore, and initViewModel must assign sportSettingViewModel before
     * fetchFbTimelineStatus and loadBindInfoList use it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        // The screen slides in from the right over a held previous screen; onPause plays the
        // reverse.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)

        this.binding = SettingSportBinding.inflate(layoutInflater)

        val contentView: View = binding.root

        setContentView(contentView)
        this.context = this@SettingSportActivity

        initActionBar()
        initListeners()
        loadSettings()
        initViewModel()
        fetchFbTimelineStatus()
        loadBindInfoList()
        syncFbTimelineFromServer()
    }

    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. On Android 12 and later that is BLUETOOTH_SCAN, so a
        // denied BLUETOOTH_CONNECT alone still starts the scan.
        if (requestCode == 34) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBleScan()
            }
        }
    }

    /**
     * Refreshing here updates the Google Fit label after returning from other screens, such as the
     * health-data app or the store.
     */
    override fun onResume() {

        super.onResume()

        refreshConnectionState()
    }

    // ---- Wheel diameter ----

    private var wheelDialog: CustomStyleDialog? = null
    /**
     * Looked up once when the wheel dialog is built. It keeps its text between openings.
     */
    private var wheelDiameterInput: EditText? = null

    private val wheelCancelListener = View.OnClickListener { v: View -> onWheelCancelClick(v) }


    private val wheelOkListener = View.OnClickListener { v: View -> onWheelOkClick(v) }


    private fun onWheelCancelClick(view: View) {

        (this.wheelDialog!!).dismiss()

    }

    /**
     * Empty input counts as 0. Any value of 0 or less is ignored and the dialog stays open.
     * Example: "26" is written into the equipment label, passed to
     * RecordingManager.setSportStatus(26), and the dialog closes.
     */
    private fun onWheelOkClick(view: View) {

        val inputText = wheelDiameterInput!!.text.toString()

        val value = if (inputText.isNotEmpty()) inputText.toInt() else 0
        if (value > 0) {
            var formattedText = getString(R.string.setting_equip_format)

            formattedText = String.format(formattedText, value)
            binding.wheelDiameterTextView.text = formattedText

            RecordingManager.setSportStatus(value)

            (this.wheelDialog!!).dismiss()
        }

    }

    /**
     * Built once, and the field is prefilled from RecordingManager only then. Later opens show the
     * last typed text rather than the stored value.
     */
    private fun showWheelDiameterDialog() {
        if (this.wheelDialog == null) {

            val dialog = CustomStyleDialog(this@SettingSportActivity)
            this.wheelDialog = dialog
            dialog.setContentView(R.layout.dialog_wheel_diameter)

            wheelDiameterInput = dialog.findViewById<EditText>(R.id.editText_number)

            // The prefill happens only while the dialog is being built, from
            // RecordingManager.sportStatus.
            val diameterText = RecordingManager.sportStatus.toString()

            wheelDiameterInput?.setText(diameterText)

            // Both buttons must exist in dialog_wheel_diameter; the !! throws otherwise.
            val cancelButton = dialog.findViewById<View>(R.id.button_cancel_dailog)!!
            val okButton = dialog.findViewById<View>(R.id.button_ok_dailog)!!

            cancelButton.setOnClickListener(wheelCancelListener)
            okButton.setOnClickListener(wheelOkListener)
        }

        (this.wheelDialog!!).show()
    }

    // ---- Facebook timeline ----

    private var fbTimelineEnabled = false
    /**
     * Last timeline value known from RecordingManager.isRunning or from a failed server read.
     * onBackPressed compares fbTimelineEnabled against it to decide whether to save.
     */
    private var fbTimelineSaved = false

    /**
     * Runs only when SportTracker.flagUnused is true. It sets garminConnected from the "result"
     * flag of the loadProfile response, via getBooleanOrDefault, and refreshes the Garmin buttons
     * only when checkStatusOrToast accepts the response.
     */
    private fun fetchFbTimelineStatus() {

        if (SportTracker.flagUnused) {

            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                val response = sportSettingViewModel!!.loadProfile()
                if (checkStatusOrToast(response)) {
                    val jsonHelper = app.sync.ApiResponse()
                    this@SettingSportActivity.garminConnected = jsonHelper.getBooleanOrDefault(
                        response.dataObject,
                        "result"
                    )
                    this@SettingSportActivity.updateGarminButton()
                }
            }

            AppUtils.dismissProgressDialog()
        }


    }

    /**
     * The pair reflects fbTimelineEnabled.
     */
    private fun updateFbTimelineButton() {
        if (fbTimelineEnabled) {
            setButtonsVisibility(
                binding.shareFbOpenButton,
                binding.shareFbCloseButton,
                View.VISIBLE,
                View.GONE
            )
        } else {
            setButtonsVisibility(
                binding.shareFbOpenButton,
                binding.shareFbCloseButton,
                View.GONE,
                View.VISIBLE
            )
        }
    }

    /**
     * Sends "Y" or "N" under member.preference.fbTimeline. Only on "RET_OK" is the value stored
     * locally through saveFbTimelineSetting. The activity finishes whatever the server answered.
     */
    private fun saveFbTimelineToServer() {

        if (SportTracker.flagUnused) {
            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                val preferenceValue = if (fbTimelineEnabled) "Y" else "N"
                val params: MutableMap<String?, String?> =
                    HashMap<String?, String?>()
                params.put("member.preference.fbTimeline", preferenceValue)

                val response = MemberViewModel().saveMemberMap(params)

                if (response.returnCode == "RET_OK") {
                    saveFbTimelineSetting()
                }

                this@SettingSportActivity.finish()
            }

            AppUtils.dismissProgressDialog()
        }


    }

    /**
     * Runs only when SportTracker.flagUnused is true. fbTimelineSaved is seeded from
     * RecordingManager.isRunning when MainScreen.instance exists. On "RET_OK" the server's answer
     * sets fbTimelineEnabled. On failure fbTimelineEnabled copies fbTimelineSaved, so a back press
     * then triggers no save.
     */
    private fun syncFbTimelineFromServer() {

        if (SportTracker.flagUnused) {

            AppUtils.showProgressDialog(
                this,
                this.resources.getString(R.string.friend_search_3)
            )

            this.lifecycleScope.launch {
                if (MainScreen.instance != null) {
                    fbTimelineSaved = RecordingManager.isRunning
                }

                val viewModel = MemberViewModel()

                val fields = listOf("member.preference.fbTimeline")

                val response = viewModel.saveMemberList(fields)

                fbTimelineEnabled = if (response.returnCode == "RET_OK") {
                    // Only the exact string "Y" from parseFbTimeline counts as enabled.
                    MemberApi().parseFbTimeline(response.dataArray) == "Y"
                } else {
                    fbTimelineSaved
                }

                this@SettingSportActivity.updateFbTimelineButton()
            }

            AppUtils.dismissProgressDialog()
        }


    }

    /**
     * Stored as "Y" or "N" under keyAutoShareFacebook. RecordingManager is updated only when
     * BleState exists.
     */
    private fun saveFbTimelineSetting() {
        // A fresh SettingsStore is used here instead of the settingStore field, so this does not
        // depend on loadSettings having run.
        val preferenceValue = if (fbTimelineEnabled) "Y" else "N"

        val store = SettingsStore()
        store.saveSetting(
            this, store, store.keyAutoShareFacebook, preferenceValue
        )

        if (MainScreen.instance != null) {
            RecordingManager.setRunning(this.fbTimelineEnabled)
        }
    }

    /**
     * Opens ApiEndpoints.helpUrl in whatever app handles it. Any exception, such as no app able to
     * view the URL, is printed and otherwise ignored.
     */
    private fun openHelpUrl() {

        try {
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ApiEndpoints.helpUrl)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the system to exempt this package from battery optimisation. batteryLauncher delivers
     * the result to onSettingsReturn. If building or launching the request throws, the general
     * settings screen opens under request 999, which onActivityResult passes to super.
     */
    private fun requestIgnoreBatteryOptimization() {
        try {
            val intent = Intent()
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.setData(Uri.parse("package:" + getPackageName()))
            batteryLauncher.launch(intent)
        } catch (e: ArithmeticException) {
            val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
            startActivityForResult(fallbackIntent, 999)
        } catch (e: Exception) {
            val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
            startActivityForResult(fallbackIntent, 999)
        }
    }
}
