package com.view

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityMysportsBinding
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import app.target.TargetController
import app.util2.PrefsHelper
import app.util2.RecordingManager
import app.util2.WorkoutUtils
import bluetooth.BleSensorManager
import com.MySportsApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvinix.mhealth.R
import app.model.LocationSample
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import valrario.util.Calorie
import java.util.concurrent.LinkedBlockingQueue

/**
 * 首頁: the Start tab of MainActivity. Its pager shows the start panel (SportStartFragment) and
 * the map (SportMapFragment); its buttons start, pause, resume and stop the recording of a
 * workout. GpsTracker.gpsState holds the recording state: 0 idle, 1 recording, 2 paused.
 */
class MainScreen : unnamed.BaseFragment() {

    enum class PopupType { SynWorkouts }

    enum class PanelState { StartSports }

    lateinit var binding: ActivityMysportsBinding

    /** The panel that shows the sport status over the pager. */
    val panelView: View get() = binding.layoutSportStatus

    /** Stored points replayed by LocationQueueCoroutine (mock mode). */
    var locationQueue = LinkedBlockingQueue<LocationSample>()

    /** Tabs that show a badge for new notifications and for a goal reached. */
    @JvmField var messageBadge = R.id.navigation_personal
    @JvmField var goalBadge = R.id.navigation_record
    @JvmField var nickname: String = ""

    /** Privacy of the workout being uploaded, as the server returned it. */
    var workoutGpx = "P"
    var workoutSummary1 = "P"
    var workoutSummary2 = "P"

    private var gattCallback: BluetoothGattCallback? = null
    private val targetController = TargetController()
    private val bleSensors = BleSensorManager()
    private var panelMode = 0
    private var panelState = PanelState.StartSports
    private var sportPaused = false
    private var clock: Job? = null
    private val countdownHandler = Handler(Looper.getMainLooper())
    private val pages: List<Fragment> = listOf(SportStartFragment(), SportMapFragment())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        instance = this
        currentScreen.value = this
        binding = ActivityMysportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = arrayOf(getString(R.string.tab_sport_start), getString(R.string.tab_sport_map))
        binding.pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        binding.tabs.setupWithViewPager(binding.pager)
        binding.buttonStartSport.setOnClickListener { startRecording() }
        binding.buttonCountdown.setOnClickListener { startCountdown(MySportsApplication.getOrCreate().serviceManager?.countdownLength ?: 3) }
        binding.buttonPauseSport.setOnClickListener { if (GpsTracker.gpsState == 2) resumeRecording() else pauseRecording() }
        binding.buttonStopSport.setOnClickListener { stopRecording() }
        binding.imageButtonLock.setOnClickListener { setLocked(true) }
        binding.slideSwitch.setOnCheckedChangeListener { _, checked -> if (checked) setLocked(false) }
        binding.adView.visibility = if (adEnabled) View.VISIBLE else View.GONE
        // The mock controls replay the stored points of the mock member (debug builds only).
        val mock = if (LoginNewActivity.DEBUG_MODE) View.VISIBLE else View.GONE
        binding.mockButton.visibility = mock
        binding.mockJumpButton.visibility = mock
        binding.mockJumpEditText.visibility = mock
        binding.mockButton.setOnClickListener { replay(1) }
        binding.mockJumpButton.setOnClickListener { replay(binding.mockJumpEditText.text.toString().toIntOrNull() ?: 1) }
        setLocked(false)
        showSportButtons()
        // The saved heart-rate and cadence sensors are connected while the screen is up.
        bleSensors.setupGattCallback()
        bleSensors.loadSavedDevices()
    }

    override fun onResume() {
        super.onResume()
        // A recording that went on while the screen was gone is shown as recording again.
        if (GpsTracker.gpsState == 1) {
            lifecycleScope.launch { TrackingResumeCoroutine()() }
        }
        if (GpsTracker.gpsState != 0 && clock?.isActive != true) runClock()
        // The position and satellites are followed while the Start tab is up: the map and the route screen read them before a recording.
        if (GpsTracker.gpsState == 0) startLocation()
    }

    /** The location source: the fused fixes and the GPS provider's go to GpsTracker.recordLocation. */
    private fun startLocation() {
        val gps = MySportsApplication.getOrCreate().sportManager
        if (gps != null && gps.checkLocationPermissions()) {
            gps.configureLocationRequest()
            gps.startFusedLocation()
            gps.registerGnssCallback()
        }
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        if (currentScreen.value === this) currentScreen.value = null
        super.onDestroy()
    }

    private fun replay(batchSize: Int) {
        lifecycleScope.launch { LocationQueueCoroutine(batchSize, this@MainScreen).invoke() }
    }

    /** Shows the ready, recording or paused buttons for GpsTracker.gpsState. */
    private fun showSportButtons() {
        if (!this::binding.isInitialized) return
        val state = GpsTracker.gpsState
        val ready = if (state == 0) View.VISIBLE else View.GONE
        val sporting = if (state == 0) View.GONE else View.VISIBLE
        binding.layoutSportReady.visibility = ready
        binding.buttonStartSport.visibility = ready
        binding.buttonCountdown.visibility = ready
        binding.layoutSporting.visibility = sporting
        binding.buttonPauseSport.visibility = sporting
        binding.buttonStopSport.visibility = sporting
        binding.buttonPauseSport.setText(if (state == 2) R.string.btn_sport_resume else R.string.btn_sport_pause)
        binding.imageButtonLock.visibility = if (state == 0) View.GONE else View.VISIBLE
    }

    private fun setLocked(locked: Boolean) {
        binding.slideSwitch.isChecked = false
        binding.slideSwitch.visibility = if (locked) View.VISIBLE else View.GONE
        binding.buttonPauseSport.isEnabled = !locked
        binding.buttonStopSport.isEnabled = !locked
    }

    private fun startCountdown(seconds: Int) {
        countdownHandler.removeCallbacksAndMessages(null)
        binding.numberText.visibility = View.VISIBLE
        binding.numberText.text = seconds.toString()
        if (seconds == 0) {
            binding.numberText.visibility = View.GONE
            startRecording()
            return
        }
        countdownHandler.postDelayed({ if (isAdded) startCountdown(seconds - 1) }, 1000L)
    }

    /** Starts recording: the tracker records the fixes while gpsState is not 0. */
    fun startRecording() {
        countdownHandler.removeCallbacksAndMessages(null)
        val app = MySportsApplication.getOrCreate()
        val gps = app.sportManager
        // With GPS off nothing is recorded: the route screen's message, with its location settings button.
        if (gps != null && !gps.isGpsEnabled()) {
            val dialog = MaterialThemedDialog(requireActivity())
            dialog.setMessage(getString(R.string.gps_stop)).setPositiveButton(getString(R.string.dialog_ok)) { _, _ -> }
            dialog.setNegativeButton(getString(R.string.setting_loction_2)) { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            dialog.show()
            return
        }
        app.serviceManager?.start()
        GpsTracker.gpsState = 1
        sportPaused = false
        startLocation()
        app.trackManager?.startScan()
        MainActivity.instance?.startTimeService()
        runClock()
        showSportButtons()
    }

    /** Each second of recording (not while paused) is counted; the screen (with the heart-rate sensor's reading) is redrawn. */
    private fun runClock() {
        clock?.cancel()
        clock = lifecycleScope.launch {
            while (GpsTracker.gpsState != 0) {
                delay(1000L)
                val tracker = MySportsApplication.getOrCreate().serviceManager ?: break
                if (GpsTracker.gpsState == 1) {
                    tracker.elapsedCounter += 1000
                    tracker.calorie = Calorie.GetCalorie(MySportsApplication.getOrCreate().locationManager!!.settings.sportTypeId, tracker.avgSpeed, tracker.elapsedCounter / 1000f)
                    // In a target mode the box of the target shows what is left, and the target checks run.
                    SportStartFragment.instance?.let { if (it.isModeActive) RecordingManager.setOverTargetText(it.displayValue) }
                }
                RefreshTrackingCoroutine()()
                SportStartFragment.instance?.refreshInfoBoxesOnUi()
            }
        }
    }

    fun pauseRecording() {
        GpsTracker.gpsState = 2
        sportPaused = true
        WorkoutUtils.pauseWorkout()
        showSportButtons()
    }

    fun resumeRecording() {
        GpsTracker.gpsState = 1
        sportPaused = false
        WorkoutUtils.resumeWorkout()
        showSportButtons()
    }

    /** Stops recording and saves the workout. */
    fun stopRecording() {
        MySportsApplication.getOrCreate().serviceManager?.saveSportData()
        MySportsApplication.getOrCreate().serviceManager?.stopService()
        MySportsApplication.getOrCreate().trackManager?.stopScan()
        finishRecording()
        MySportsApplication.getOrCreate().sportManager?.stopLocationUpdates()
        // The sport type and target are loaded again for the next recording (loadTargetSettings re-arms the target once idle).
        loadScreen()
        WorkoutHistoryFragment.instance?.notifySyncStateChanged()
    }

    /** Back to the ready state: nothing is recorded any more. */
    fun finishRecording() {
        GpsTracker.gpsState = 0
        sportPaused = false
        MainActivity.instance?.stopTimeService()
        RecordingManager.updateWakeLock(false)
        if (this::binding.isInitialized) setLocked(false)
        showSportButtons()
    }

    fun setTrackingState(state: Int) {
        GpsTracker.gpsState = state
        showSportButtons()
    }

    fun updateSportState(visibility: Int) {
        binding.layoutSportStatus.visibility = visibility
        showSportButtons()
    }

    fun setSportPaused(paused: Boolean) {
        sportPaused = paused
        showSportButtons()
    }

    fun getTargetController(): TargetController = targetController

    /** Keeps the chosen sport type for the next workout, as the sport settings screen does. */
    fun saveSportType(type: Int) {
        PrefsHelper.initPrefs(MySportsApplication.getOrCreate(), "Sport_Type_PREF")
        PrefsHelper.putInt("sport type name", type)
        val helper = MySportsApplication.getOrCreate().databaseHelper
        helper.setCurrentType(helper.indexOfId(type))
    }

    /** Length of the countdown before recording starts (set in the sport settings). */
    fun setCountdownSeconds(seconds: Int) {
        MySportsApplication.getOrCreate().serviceManager?.countdownLength = seconds
    }

    /** Sound and vibration of the notifications (the push handler reads the same settings). */
    fun getNotifyRing(): Boolean = notifyPrefs().getBoolean("NOTIFY_RING", true)

    fun setNotifyRing(enabled: Boolean) {
        notifyPrefs().edit().putBoolean("NOTIFY_RING", enabled).apply()
    }

    fun getNotifyShock(): Boolean = notifyPrefs().getBoolean("NOTIFY_SHOOK", true)

    fun setNotifyShock(enabled: Boolean) {
        notifyPrefs().edit().putBoolean("NOTIFY_SHOOK", enabled).apply()
    }

    private fun notifyPrefs() = MySportsApplication.getOrCreate().getSharedPreferences("Notification", Context.MODE_PRIVATE)

    fun getCurrentFragment(): Fragment = pages[binding.pager.currentItem]

    fun getSatelliteCount(): Int = MySportsApplication.getOrCreate().serviceManager?.getSatelliteCount() ?: 0

    fun setGattCallback(callback: BluetoothGattCallback) {
        gattCallback = callback
    }

    fun getGattCallback(): BluetoothGattCallback? = gattCallback

    fun setPanelState(state: PanelState) {
        panelState = state
    }

    fun setPanelVisibility(visibility: Int) {
        if (this::binding.isInitialized) binding.layoutSportStatus.visibility = visibility
    }

    fun setInfoPanel(infoId: Int) {
        panelMode = infoId
        setPanelVisibility(View.VISIBLE)
    }

    fun closePanel() = setPanelVisibility(View.GONE)

    fun updatePanelMode(mode: Int) {
        panelMode = mode
    }

    fun currentPanelMode(): Int = panelMode

    fun setPanelBackground(resId: Int) {
        binding.layoutSportStatus.setBackgroundResource(resId)
    }

    /** Redraws the info boxes with the tracker's values; the heart rate is the sensor's last reading (BleSensorManager). */
    fun updateUi() {
        MySportsApplication.getOrCreate().serviceManager?.heartRate = MySportsApplication.sensorHeartRate
        SportStartFragment.instance?.let { SportStartFragment.refreshInfoBoxes(it) }
    }

    fun refreshViews() {
        updateUi()
        SportMapFragment.getSharedInstance()?.refreshMap(false)
    }

    /** Reloads what depends on the member: nickname and sport type. */
    fun refreshView() {
        nickname = LoginNewActivity.resolveNickName() ?: ""
        SportStartFragment.instance?.loadSportType()
    }

    fun refresh() = refreshView()

    /** Shows a badge on the given tab of MainActivity. */
    fun updateBadge(tabId: Int) {
        val navView = MainActivity.instance?.findViewById<BottomNavigationView>(R.id.nav_view) ?: return
        navView.getOrCreateBadge(tabId).isVisible = true
    }

    fun goHome() {
        MainActivity.instance?.findViewById<BottomNavigationView>(R.id.nav_view)?.selectedItemId = R.id.navigation_start
    }

    fun loadScreen() {
        SportStartFragment.instance?.loadSportType()
    }

    fun resumeScreen() {
        loadScreen()
        showSportButtons()
    }

    fun pauseScreen() = closePanel()

    fun releaseScreen() {
        gattCallback = null
    }

    /** The back key closes the panel; otherwise the app goes to the background, and recording goes on. */
    fun onBackKey(event: KeyEvent): Boolean {
        if (this::binding.isInitialized && binding.layoutSportStatus.visibility == View.VISIBLE && GpsTracker.gpsState == 0) {
            closePanel()
        } else {
            activity?.moveTaskToBack(true)
        }
        return true
    }

    fun onKey(keyCode: Int, event: KeyEvent): Boolean = keyCode == KeyEvent.KEYCODE_BACK && onBackKey(event)

    /** A touch outside the panel closes it while nothing is recorded. */
    fun handleTouch(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_UP && GpsTracker.gpsState == 0 && this::binding.isInitialized) {
            val location = IntArray(2)
            binding.layoutSportStatus.getLocationOnScreen(location)
            if (ev.rawY < location[1]) closePanel()
        }
    }

    fun onTouch(event: MotionEvent) = handleTouch(event)

    companion object {
        @JvmField var instance: MainScreen? = null

        @JvmStatic fun getInstance(): MainScreen? = instance

        /** The main screen while its view is up. */
        @JvmStatic fun getActive(): MainScreen? = instance?.takeIf { it.view != null }

        val screen: MainScreen? get() = instance

        @JvmField val currentScreen = MutableLiveData<MainScreen?>()
        @JvmField val sessionFlag = MutableLiveData<Boolean>()
        @JvmField val profileUpdate = MutableLiveData<Boolean>()

        @JvmField var adapter: BluetoothAdapter? = null
        /** Saved heart-rate sensor and its state; the cadence sensor's state is BleState.connectionState. */
        @JvmField var deviceAddress: String? = null
        @JvmField var cscDeviceAddress: String? = null
        @JvmField var state: String? = null

        @JvmStatic fun setDevice(address: String) {
            deviceAddress = address
        }

        @JvmStatic fun setCscDevice(address: String) {
            cscDeviceAddress = address
        }

        @JvmField var loggedIn = false
        @JvmField var syncSucceeded = false
        @JvmField var screenFlag = false
        @JvmField var visitorDialogShown = false
        @JvmField var adEnabled = false
        @JvmField var bannerUser = false
        @JvmField var bannerDevice = false
        @JvmField var bannerMember = false
        @JvmField var bannerTamU02 = false
        @JvmField var bannerTamD01 = false
        @JvmField var bannerTamM02 = false

        val loginData get() = if (loggedIn) LoginNewActivity.getLoginData() else null

        @JvmStatic fun setLoggedIn(value: Boolean) {
            loggedIn = value
            sessionFlag.postValue(value)
        }

        @JvmStatic fun refreshSyncState() {
            WorkoutHistoryFragment.instance?.notifySyncStateChanged()
        }
    }
}
