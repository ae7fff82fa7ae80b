/*
 * Hosts the app's main screen: five fragments sit in one container under a bottom navigation bar,
 * and selecting a tab hides the visible fragment and shows the chosen one. onCreate sets up URLs,
 * settings, the fragments and the view model, and logs device analytics. It then restores a saved
 * login and, for a logged-in user, refreshes member data and offers the profile, terms and Health
 * Connect prompts. Key, touch and activity-result events go to the static instance of whichever
 * tab is selected. The companion's instance lets the nested GcmBroadcastReceiver, the terms dialog
 * and other code reach the activity. onDestroy either tears the app down and kills the process or
 * relaunches the main activity, depending on GpsTracker.gpsState.
 */
package com.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.adapter.ChallengeFragment
import app.api.ApiResponse
import app.api.SportTracker
import app.task.SyncTask
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import app.location.SyncResponseHandler
import app.result.RequestPermissionContract
import app.sync.SettingsFetcher
import app.ui.viewmodel.AopViewModel
import app.ui.viewmodel.EmptyViewModel
import app.ui.viewmodel.MemberViewModel
import app.util2.AnalyticsLogger
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.RecordingManager
import app.util2.ServerUrls
import app.util2.WorkoutUtils
import api.MemberLoader
import com.BaseActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.service.TimeService
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.AppTermsData

/**
 * onCreate stores each created activity in the companion's instance, which static callers such as
 * GcmBroadcastReceiver read.
 */
class MainActivity: BaseActivity(){
    /**
     * Set in initViewModel during onCreate, so it is ready before the first onResume;
     * observeBadgeCount uses only its viewModelScope.
     */
    private lateinit var mainViewModel: EmptyViewModel

    private lateinit var navView: BottomNavigationView
    private var stateNoFlagA = "N"
    private var stateNoFlagB = "N"
    /**
     * Each tab fragment is built once with the activity and added once in setupNavigation. After
     * that, tab changes only hide and show them, so their views and state survive switching.
     */
    private val exploreFragment = ChallengeFragment()
    private val dynamicFragment = FeedsFragment()
    /** 首頁 Fragment */
    private val startFragment: Fragment = MainScreen()
    /** 記錄Fragment */
    private val recordFragment = WorkoutHistoryFragment()
    /** 個人檔案Fragment */
    private val personalFragment = PersonFileFragment()
    private val fragmentManager = supportFragmentManager
    /**
     * Holds the fragment hidden by the next tab switch. It starts as startFragment because
     * setupNavigation leaves only that fragment visible.
     */
    private var currentFragment: Fragment = startFragment

    /**
     * Filled by checkTermsUpdate when the server reports a newer version. The terms dialog's
     * buttons read it later, after the coroutine has moved on.
     */
    private var termsVersion = ""

    /**
     * Registered as a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires. A grant reported here creates the notification channel
     * that ensureNotificationPermission held back.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermissionContract()) {
        onPermissionResult(it)
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        instance = this

        // Runs before any request below, so that fetchConfig and the member calls use the
        // production endpoints.
        ServerUrls.instance.applyProductionUrls()

        // AppSettings is initialized at most once per process; getDeviceName is used a few lines
        // below.
        ensureSetup()

        setupNavigation()

        initViewModel()

        /** 紀錄手機機型 */
        AnalyticsLogger.getInstance().logStringEvent(this, "User_Pattern", "phone_model_name", AppSettings.getDeviceName())

        /** 紀錄系統版號 */
        AnalyticsLogger.getInstance().logStringEvent(this, "User_Pattern", "os_version", Build.VERSION.RELEASE)

        /** 紀錄 mySports 版號 */
        AnalyticsLogger.getInstance().logStringEvent(this, "User_Pattern", "mySports_version", "6.2.2a")

        // The same mode handling runs again from onNewIntent when the activity is already open.
        handleIntentMode(intent)

        // Each key is fetched in its own coroutine; their results are saved in whatever order they
        // arrive.
        fetchConfig("tg.cellsite.upload.limit")
        fetchConfig("beacon.event.setting")

        // After this call, flagUnused is true whenever EMAIL_PREF holds a login mode other than
        // -1, so a remembered user gets the block below without signing in again.
        restoreLoginSession()
        if (SportTracker.flagUnused) {
            val userGuid: String = LoginNewActivity.resolveUserGuid()

            // 更新 user 資料
            fetchUserData(userGuid)

            // Each user has their own preferences file, named "mySports" followed by the guid.
            // KEY_FIRST_USER_DATA defaults to true, so the prompt appears until
            // onEditDataConfirmed stores false. Tapping cancel leaves it true, so it returns on
            // the next create.
            val sharedPref: SharedPreferences = getSharedPreferences("mySports$userGuid", MODE_PRIVATE)

            if (sharedPref.getBoolean("KEY_FIRST_USER_DATA", true)) {
                MaterialThemedDialog(this).run {
                    setMessage(resources.getString(R.string.setting_alert_edit_data))
                    setPositiveButton(resources.getString(R.string.btn_go)) { dialog, which ->
                        onEditDataConfirmed(sharedPref, dialog, which)
                    }
                    setNegativeButton(resources.getString(R.string.btn_cancel)) { dialog, which ->
                        dismissDialog(dialog, which)
                    }
                    show()
                }
            }

            // 檢查有無新條款
            checkTermsUpdate()

            // Health Connect: linked, its daily steps are sent; not yet, the first start offers it
            checkGoogleFit()
        }

        // On Android 13 and later without the permission, this returns false after showing a
        // rationale. The channel is then created only if the later request is granted, through
        // permissionLauncher.
        if (ensureNotificationPermission()) {
            createNotificationChannel()
        }

        // A "bluetoothCheck" value of "Y" in "System setting" suppresses the prompt below; a
        // missing value reads as "N", which allows it.
        val sharedPreferences = getSharedPreferences("System setting", Context.MODE_PRIVATE)

        // 檢查藍芽是否開啟
        val bluetoothCheck: String? = sharedPreferences.getString("bluetoothCheck", "N")

        if (BaseActivity.isBluetoothAllowed() && bluetoothCheck != "Y") {
            val bluetoothManger = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManger.adapter

            if (!bluetoothAdapter.isEnabled) {
                val requestBlueToothInfo = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // Request code 1. Its result comes back through onActivityResult, which passes it
                // to the selected tab before calling super.
                startActivityForResult(requestBlueToothInfo, 1)
            }
        }
    }

    /**
     * Each fragment is added in its own transaction with tags "5" down to "1", and every one
     * except startFragment is hidden at once. The commits are asynchronous, so the fragments are
     * attached after this method returns.
     */
    private fun setupNavigation() {
        navView = findViewById<BottomNavigationView>(R.id.nav_view)!!
        navView.setOnItemSelectedListener(navItemListener)

        val transactionE: FragmentTransaction = fragmentManager.beginTransaction()
        transactionE.add(R.id.nav_host_fragment, personalFragment, "5")
        transactionE.hide(personalFragment).commit()

        val transactionD = fragmentManager.beginTransaction()
        transactionD.add(R.id.nav_host_fragment, recordFragment, "4")
        transactionD.hide(recordFragment).commit()

        val transactionC = fragmentManager.beginTransaction()
        transactionC.add(R.id.nav_host_fragment, startFragment, "3")
        transactionC.commit()

        val transactionB = fragmentManager.beginTransaction()
        transactionB.add(R.id.nav_host_fragment, dynamicFragment, "2")
        transactionB.hide(dynamicFragment).commit()

        val transactionA = fragmentManager.beginTransaction()
        transactionA.add(R.id.nav_host_fragment, exploreFragment, "1")
        transactionA.hide(exploreFragment).commit()


        // Marks the start tab as selected so the bar agrees with the one fragment left visible.
        navView.selectedItemId = R.id.navigation_start
    }

    private fun initViewModel() {
        // Scoped to this activity through ViewModelFactory, so the same EmptyViewModel is returned
        // across configuration changes.
        mainViewModel = ViewModelProvider(
            this,
            ViewModelFactory()
        )[EmptyViewModel::class.java]
    }

    /**
     * Built when the activity is constructed. Its return value decides whether the bar highlights
     * the tapped item.
     */
    private val navItemListener = NavigationBarView.OnItemSelectedListener { item ->
        onNavigationItemSelected(item)
    }

    /**
     * Explore, dynamic and personal need ensureLoggedIn. When it returns false, the method falls
     * through to return false, and the bar keeps the old tab highlighted. Start and record always
     * switch. Each switch hides currentFragment and shows the target in one transaction, then
     * updates currentFragment for the next switch.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_explore -> {
                if (ensureLoggedIn()) {
                    fragmentManager.beginTransaction().hide(currentFragment).show(exploreFragment).commit()
                    currentFragment = exploreFragment
                    //挑戰
                    exploreFragment.setNeedsRefresh(true)
                    exploreFragment.onResume()

                    AnalyticsLogger.getInstance().logStringEvent(this@MainActivity, "Menu", "Page_name", "主選單/挑戰")
                    return true
                }
            }
            R.id.navigation_dynamic -> {
                if (ensureLoggedIn()) {
                    fragmentManager.beginTransaction().hide(currentFragment).show(dynamicFragment).commit()
                    currentFragment = dynamicFragment
                    //動態
                    dynamicFragment.refreshFeeds()

                    AnalyticsLogger.getInstance().logStringEvent(this@MainActivity, "Menu", "Page_name", "主選單/動態")
                    return true
                }
            }
            R.id.navigation_start -> {
                fragmentManager.beginTransaction().hide(currentFragment).show(startFragment).commit()
                currentFragment = startFragment
                //開始
                AnalyticsLogger.getInstance().logStringEvent(this@MainActivity, "Menu", "Page_name", "主選單/開始")
                return true
            }
            R.id.navigation_record -> {
                fragmentManager.beginTransaction().hide(currentFragment).show(recordFragment).commit()
                currentFragment = recordFragment
                //記錄
                recordFragment.notifySyncStateChanged()

                AnalyticsLogger.getInstance().logStringEvent(this@MainActivity, "Menu", "Page_name", "主選單/記錄")
                return true
            }
            R.id.navigation_personal -> {
                if (ensureLoggedIn()) {
                    fragmentManager.beginTransaction().hide(currentFragment).show(personalFragment).commit()
                    currentFragment = personalFragment
                    //個人檔案
                    personalFragment.onResume()

                    AnalyticsLogger.getInstance().logStringEvent(this@MainActivity, "Menu", "Page_name", "主選單/個人檔案")
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("CommitPrefEdits")
    private fun onEditDataConfirmed(sharedPref: SharedPreferences, dialog: DialogInterface, which: Int) {
        // 有網路，才可進入「個人」更多設定
        if (AppUtils.checkNetwork(true)) {
            dialog.dismiss()
            val intent = Intent()
            intent.setClass(getActivity(), SettingUserInfoActivity::class.java)
            getActivity().startActivity(intent)

            sharedPref.edit().putBoolean("KEY_FIRST_USER_DATA", false).commit()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Receives the boolean from RequestPermissionContract. A denial leaves the channel uncreated
     * until a later grant.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            createNotificationChannel()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // A tapped push opens this screen with its flags (StartActivity, LoginPresenter); they go
        // on to GcmBroadcastReceiver while the main screen exists, as LoginNewActivity.onResume does.
        val gcmBundle = intent.extras
        if (gcmBundle != null && MainScreen.instance != null) {
            for (gcmKey in arrayOf("gcmToNotify", "gcmToDialog")) {
                if (gcmBundle.getString(gcmKey) == "Y") {
                    sendBroadcast(Intent("gcmBroadCastNotify").putExtra("gcmToBroadcast", gcmKey))
                }
            }
        }
        // The visitor prompt comes first. The session restore then runs on every resume, so a
        // login saved elsewhere is picked up here. Finally the badge is refreshed.
        checkVisitorDialog()
        restoreLoginSession()
        observeBadgeCount()
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        val gpsState = GpsTracker.gpsState

        if (gpsState == 0) {
            if (MySportsApplication.getOrCreate().gcmReceiver != null) {
                MySportsApplication.getOrCreate().unregisterReceiver(MySportsApplication.getOrCreate().gcmReceiver)
            }

            SyncResponseHandler.sharedSession?.dismissDialog()
            MainScreen.getInstance()?.releaseScreen()

            MySportsApplication.getOrCreate().serviceManager?.releaseResources()
            RecordingManager.resumeIfActive()

            // Every row behind getDao7 is deleted, but only while a shared sync session exists.
            // Any exception is printed and the teardown continues.
            if (SyncResponseHandler.sharedSession != null) {
                try {
                    SportsDatabase.getInstance(this).getDao7().deleteAll()
                } catch (e: ArithmeticException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The time service is stopped before the wheel size and sport data are saved.
            stopTimeService()
            WorkoutUtils.saveWheelSize()
            MainScreen.getInstance()?.pauseScreen()
            SyncResponseHandler.sharedSession?.closeDatabase()

            MySportsApplication.getOrCreate().serviceManager?.saveSportData()
            MainScreen.getInstance()?.loadScreen()
            RecordingManager.clearTargetRoute()

            MySportsApplication.getOrCreate().locationManager?.clearListeners()

            val stackTrace = Thread.currentThread().stackTrace[2]
            AppUtils.logTrace(stackTrace, null, 4, false)

            Process.killProcess(Process.myPid())
            AppUtils.dismissProgressDialog()

            val manufacturer = Build.MANUFACTURER.uppercase()
            if (manufacturer == "SONY") {
                System.exit(0)
            }
        } else {
            // The relaunch comes before super.onDestroy, so a replacement activity is already
            // requested while this one finishes.
            MySportsApplication.getOrCreate().launchMainActivity()
        }

        super.onDestroy()
    }

    /**
     * 新增電子通知管道
     */
    private fun createNotificationChannel() {
        val notificationManager = NotificationManagerCompat.from(this)

        // 給予唯一識別碼
        val channelId = "10"
        val channelName = resources.getString(R.string.channel_notification_push_low_sport)

        // 設定級別
        val importance = NotificationManager.IMPORTANCE_LOW

        // 初始化頻道
        val channel = NotificationChannel(channelId, channelName, importance)

        // 向使用者顯示頻道
        val description = "通知"

        // 設定描述（使用者在設定可以看到）
        channel.description = description

        // 閃燈
        channel.enableLights(true)

        // NotificationManager建立該頻道
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The prompt appears at most once per process, guarded by the static
     * MainScreen.visitorDialogShown. It needs a login mode other than -1 and at least one row
     * behind getDao5 stored under member id "0".
     */
    private fun checkVisitorDialog() {
        if (!MainScreen.visitorDialogShown) {
            val loginMode = LoginNewActivity.loginMode

            if (loginMode != -1) {
                val visitorData = SportsDatabase.getInstance(this).getDao5()
                if (visitorData.countByMemberId("0") > 0) {
                    showVisitorDialog()
                    MainScreen.visitorDialogShown = true
                }
            }
        }
    }

    /**
     * The negative button only closes the dialog, and the flag set by checkVisitorDialog stops it
     * from reappearing. The positive button moves the rows.
     */
    private fun showVisitorDialog() {
        MaterialThemedDialog(this).run {
            setMessage(getString(R.string.visitor_dialog))
            setNegativeButton(getString(R.string.visitor_dialog_false)) { dialog, which ->
                ignoreDialog(dialog, which)
            }
            setPositiveButton(getString(R.string.visitor_dialog_true)) { dialog, which ->
                startDownload(dialog, which)
            }
            show()
        }
    }

    private fun ignoreDialog(dialog: DialogInterface, which: Int) {
    }

    /**
     * The work runs as a SyncTask under the shared session's progress message "downloading".
     */
    private fun startDownload(dialog: DialogInterface, which: Int) {
        // The visitor's workouts get the member's privacy and then his guid, as at sign-in; the
        // dialog closes when they are moved.
        SyncResponseHandler.sharedSession.startTask(this, getString(R.string.downloading), SyncTask {
            LoginNewActivity.syncLoginData()
            // The rows are reassigned to whatever guid resolveUserGuid returns after syncLoginData
            // has run, which is why the sync comes first.
            SportsDatabase.getInstance(this).workoutDao().updateMemberId(LoginNewActivity.resolveUserGuid())
            SyncResponseHandler.sharedSession.dismissDialog()
        })
    }

    /**
     * Runs only for a logged-in user. lifecycleScope runs on the main thread, so the dialogs can
     * be shown from inside the coroutine. If the Fit permission is already held, the flag is set
     * and nothing is shown.
     */
    fun checkGoogleFit() {
        if (SportTracker.flagUnused) {
            lifecycleScope.launch {
                var showDialog = true

                if (BaseActivity.hasFitPermission()) {
                    setFitEnabledFlag(false)
                    showDialog = false
                }

                if (showDialog) {
                    // 建立 SharedPreferences，並取得存放帳號資料的 SharedPreferences
                    val sharedPref: SharedPreferences = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)

                    // 是否為第一次授權 health connect？
                    val firstHealthConnect = sharedPref.getBoolean("first_health_connect", true)

                    // first_health_connect is read from EMAIL_PREF and set to false right after
                    // show(), whichever button is pressed. The offer therefore appears once per
                    // install of these preferences. setCancelable(false) forces a choice.
                    if (firstHealthConnect) {
                        MaterialThemedDialog(this@MainActivity).run {
                            setCancelable(false)
                            setMessage(resources.getString(R.string.google_fit_first))
                            setPositiveButton(getString(R.string.btn_go_set)) { dialog, which ->
                                onFitSetupClicked(dialog, which)
                            }
                            setNegativeButton(getString(R.string.btn_know)) { dialog, which ->
                                onFitKnowClicked(dialog, which)
                            }
                            show()
                        }

                        // 已做過 health connect 設置
                        sharedPref.edit().putBoolean("first_health_connect", false).commit()
                    }
                }
            }
        }
    }

    /**
     * If Health Connect is installed, a "please wait" progress dialog runs for 2000 ms while the
     * flag is enabled. If not, a second dialog offers the Play Store. The first dialog is
     * dismissed in both cases.
     */
    private fun onFitSetupClicked(dialog: DialogInterface, which: Int) {
        if (AppUtils.isHealthDataInstalled(this@MainActivity)) {
            AppUtils.showProgressDialog(this@MainActivity, "請稍候")
            // A Handler with no arguments binds to the calling thread's looper, here the main
            // thread, so the dismissal runs on the UI thread after the delay.
            Handler().postDelayed({
                AppUtils.dismissProgressDialog()
            }, 2000)
            setFitEnabledFlag(true)
        } else {
            // 尚未安裝 Health Connect，請先至 Play 商店安裝
            MaterialThemedDialog(this@MainActivity).run {
                setMessage(resources.getString(R.string.google_fit_noninstall))
                setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
                    openPlayStore(dialog, which)
                }
                setNegativeButton(getString(android.R.string.cancel)) { dialog, which ->
                    dismissFitDialog(dialog, which)
                }
                show()
            }
        }

        dialog.dismiss()
    }

    /**
     * The market: link opens the Play Store app. If no activity handles it, the
     * ActivityNotFoundException falls back to the web address of the same listing.
     */
    private fun openPlayStore(dialog: DialogInterface, which: Int) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.apps.healthdata")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")
                )
            )
        }
    }

    private fun dismissFitDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Choosing "know" only explains, in a follow-up dialog, that the connection was not made; no
     * preference is changed.
     */
    private fun onFitKnowClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        MaterialThemedDialog(this@MainActivity).run {
            setMessage(getString(R.string.device_connect_google_fit_fail))
            setPositiveButton(getString(R.string.btn_close)) { dialog, which ->
                closeFitDialog(dialog, which)
            }
            show()
        }
    }

    private fun closeFitDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Only the start and dynamic tabs get results, each through its static instance, which may be
     * null. For other tabs, super is the only handler.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (navView.selectedItemId) {
            R.id.navigation_start -> MainScreen.getInstance()?.onActivityResult(requestCode, resultCode, data)
            R.id.navigation_dynamic -> FeedsFragment.currentFragment?.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The back key is handled on ACTION_DOWN. On the start tab, MainScreen decides the result and
     * must already exist, because of the !!. On any other tab, the press switches to the start tab
     * and the down event is not passed to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 返回鍵被按下時執行
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // 在首頁時交給首頁處理
            return if (navView.selectedItemId == R.id.navigation_start) {
                MainScreen.getInstance()!!.onBackKey(event)
            } else {
                // 執行返回首頁動作
                navView.selectedItemId = R.id.navigation_start

                false
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Touches are copied to the start or record screen before normal dispatch. Their results are
     * ignored, so the view hierarchy still receives every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (navView.selectedItemId) {
            R.id.navigation_start -> MainScreen.getInstance()?.handleTouch(ev)
            R.id.navigation_record -> WorkoutHistoryFragment.instance?.onUserTouch(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Lets a new intent with mode 1 switch an already running activity to the start tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentMode(intent)
    }

    /**
     * MainScreen sees keys only while the start tab is selected, and its result does not replace
     * super's.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (navView.selectedItemId == R.id.navigation_start) {
            MainScreen.getInstance()?.onKey(keyCode, event)
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * On the start tab, every touch that no view consumed goes to MainScreen and is reported as
     * handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (navView.selectedItemId == R.id.navigation_start) {
            MainScreen.getInstance()?.onTouch(event)
            return true
        }

        return super.onTouchEvent(event)
    }

    /**
     * A missing intent, missing extras or missing "mode" all give -1, and only mode 1 does
     * anything. For example, a stored "Target Best Sport" of 3 is passed through idAt(3), saved as
     * "sport type name", and then the start tab is selected and refreshed.
     */
    private fun handleIntentMode(intent: Intent?) {
        val bundle = intent?.extras
        var intentMode = -1

        if (bundle != null) {
            intentMode = bundle.getInt("mode", -1)
        }

        // mode 為 1 時切換到首頁
        if (intentMode == 1) {
            // 目標Code
            val sharedPref1 = getSharedPreferences("Target_PREF", Context.MODE_PRIVATE)

            // 選定目標
            val targetCode = sharedPref1.getInt("Target Best Sport", 0)

            // 將目標運動轉換為對應的運動種類代號
            val sportCodeByType = MySportsApplication.getOrCreate().getDatabaseHelper().idAt(targetCode)
            val sharedPref = getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE)
            //運動種類
            sharedPref.edit()
                    .putInt("sport type name", sportCodeByType)
                    .commit()

            navView.selectedItemId = R.id.navigation_start

            // 將mainscreen顯示刷新一下
            MainScreen.getInstance()?.resumeScreen()
        }
    }

    /**
     * Only the "gcmBroadCastNotify" action is handled, and it always first sets MainScreen's sport
     * state to 8. The "gcmToBroadcast" extra then picks a branch: missing means a sport-state
     * update, "gcmToNotify" opens NotifyActivity, and "gcmToDialog" shows a stored message.
     */
    class GcmBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action != null) {
                if (action == "gcmBroadCastNotify") {
                    //更新sport state
                    MainScreen.getInstance()?.updateSportState(8)

                    if (intent.extras != null) {
                        val GcmMessage = intent.extras!!.getString("gcmToBroadcast")

                        if (GcmMessage == null) {
                            AppUtils.logTrace(Thread.currentThread().stackTrace[2], null, 3, false)
                            // getInt returns 0 when "sportStates" is absent, so no pause happens
                            // in that case.
                            val sportState = intent.extras!!.getInt("sportStates")
                            AppUtils.logTrace(Thread.currentThread().stackTrace[2], "" + sportState, 3, false)

                            // For example, sportStates 2 with an "MM" extra and pendingStart false
                            // clears the paused flag on MainScreen and pauses the workout. With
                            // pendingStart true, the receiver returns without pausing.
                            if (1 == sportState || 2 == sportState) {
                                val pauseMessage = intent.extras!!.get("MM")

                                if (pauseMessage != null) {
                                    MainScreen.getInstance()?.setSportPaused(false)

                                    if (!MySportsApplication.getOrCreate().serviceManager!!.pendingStart) {
                                        WorkoutUtils.pauseWorkout()
                                    } else {
                                        return
                                    }
                                }
                            }
                        } else if (GcmMessage == "gcmToNotify") {
                            // This branch reads preferences through the companion instance, which
                            // must already be set. gcmNotifyFlag is reset to "N" after
                            // NotifyActivity starts, so each flagged push opens it once.
                            val sharedPref = instance!!.getSharedPreferences("gcmNotify", Context.MODE_PRIVATE)
                            val gcmNotifyFlag = sharedPref.getString("gcmNotifyFlag", "N")

                            if (gcmNotifyFlag == "Y") {
                                val intentForNotifyActivity = Intent()
                                intentForNotifyActivity.setClass(getActivity().applicationContext, NotifyActivity::class.java)
                                getActivity().startActivity(intentForNotifyActivity)

                                val sp = sharedPref.edit()
                                sp.putString("gcmNotifyFlag", "N")
                                sp.commit()

                                return
                            }
                        } else if (GcmMessage == "gcmToDialog") {
                            // The title and content that FCMIntentService stored for a type T
                            // push, shown once while the flag is "Y".
                            val sharedPref = instance!!.getSharedPreferences("gcmDialog", Context.MODE_PRIVATE)
                            if (sharedPref.getString("gcmDialogFlag", "N") == "Y") {
                                val title = sharedPref.getString("gcmDialogTitle", "")
                                val content = sharedPref.getString("gcmDialogContent", "")
                                if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
                                    MaterialThemedDialog(getActivity()).run {
                                        setTitle(title)
                                        setMessage(android.text.Html.fromHtml(content))
                                        setPositiveButton(getActivity().getString(R.string.btn_close)) { dialog, _ -> dialog.dismiss() }
                                        setCancelable(false)
                                        show()
                                    }
                                }
                                // The flag is reset even when the title or content is empty, so an
                                // incomplete message is dropped rather than retried.
                                sharedPref.edit().putString("gcmDialogFlag", "N").commit()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: MainActivity? = null

        @JvmField
        var timeServiceIntent: Intent? = null

        @JvmStatic
        fun getInstance(): MainActivity? = instance

        @JvmStatic
        fun getActivity(): MainActivity {
            return instance ?: MainActivity()
        }
    }

    /**
     * Sends the accepted version. Only when checkStatusOrToast accepts the response is
     * KEY_SHOW_TERMS_ALERT_TEXT cleared in the user's own preferences file.
     */
    private fun verifyTerms(termsVersion: String) {
        lifecycleScope.launch {
            val response: ApiResponse = MemberViewModel().saveTermsVersion(termsVersion)

            if (checkStatusOrToast(response)) {
                val sharedPref = getSharedPreferences("mySports${LoginNewActivity.resolveUserGuid()}", MODE_PRIVATE)
                sharedPref.edit().putString("KEY_SHOW_TERMS_ALERT_TEXT", "").commit()
            }
        }
    }

    /**
     * Any returnCode other than RET_OK ends the check silently. The terms text is stored in the
     * shared "mySports" file, not the per-user one. Versions that are not numbers count as 0.
     */
    private fun checkTermsUpdate() {
        lifecycleScope.launch {
            val response: ApiResponse = MemberViewModel().clearMembers()

            if (response.returnCode != "RET_OK") return@launch

            val terms: AppTermsData = response.data as AppTermsData
            val sharedPref = getSharedPreferences("mySports", MODE_PRIVATE)
            sharedPref.edit().putString("KEY_TERMS", terms.data).commit()

            val userVersion: Int = terms.userVersion.toIntOrNull() ?: 0
            val termsVersion: Int = terms.version.toIntOrNull() ?: 0

            // 檢查有無新條款
            if (terms.androidEnabled == "Y" && termsVersion != 0 && userVersion < termsVersion) {
                this@MainActivity.termsVersion = terms.version

                MaterialThemedDialog(this@MainActivity).run {
                    setCancelable(false)
                    setMessage(terms.termsMsg)
                    // Reading the terms needs a network connection; without one the non-cancelable
                    // dialog stays up. TermsOfServiceActivity gets "disable_back" and the pending
                    // version.
                    setNegativeButton(resources.getString(R.string.btn_go_terms)) { dialog, which ->
                        // 檢查網路狀態
                        if (AppUtils.checkNetwork(true)) {
                            dialog.dismiss()
                            val intent = Intent()
                            intent.setClass(getActivity(), TermsOfServiceActivity::class.java)
                            intent.putExtra("type", "disable_back")
                            intent.putExtra("version", this@MainActivity.termsVersion)
                            this@MainActivity.startActivity(intent)
                        }
                    }
                    setPositiveButton(resources.getString(R.string.btn_agree_terms)) { dialog, which ->
                        verifyTerms(this@MainActivity.termsVersion)
                        dialog.dismiss()
                    }
                    show()
                }
            }
        }
    }

    /**
     * The response's dataObject is saved through SettingsFetcher only on RET_OK; any failure keeps
     * the previously saved settings.
     */
    private fun fetchConfig(key: String) {
        lifecycleScope.launch {
            val response: ApiResponse = AopViewModel().saveAop(key)

            if (response.returnCode == "RET_OK") {
                SettingsFetcher.saveSettings(response.dataObject)
            }
        }
    }

    /**
     * Called with the user guid. The returned member object is parsed with true only when the
     * status check passes and the body is present.
     */
    private fun fetchUserData(key: String) {
        lifecycleScope.launch {
            val response: ApiResponse = MemberViewModel().deleteMember(key)
            val body = response.dataObject

            if (checkStatusOrToast(response)) {
                if (body != null) {
                    MemberLoader().parseMember(body, true)
                }
            }
        }
    }

    /**
     * A logged-in user passes at once. Otherwise the login screen opens in mode 1 when gpsState is
     * 0 and no recording timer runs; in any other case a "start sport" toast is shown. The final
     * return rereads the flag, which this method has not changed, so the tab switch does not
     * happen.
     */
    fun ensureLoggedIn(): Boolean {
        if (SportTracker.flagUnused) {
            return true
        }

        val gpsState = GpsTracker.gpsState

        if (gpsState == 0 && !RecordingManager.isTimerRunning) {
            val intent = Intent()
            intent.setClass(this@MainActivity, LoginNewActivity::class.java)
            intent.putExtra("mode", 1)
            startActivity(intent)
        } else if (!isFinishing && !isDestroyed) {
            Toast.makeText(
                MySportsApplication.getOrCreate(),
                getString(R.string.err_please_start_sport),
                Toast.LENGTH_LONG
            ).show()
        }

        return SportTracker.flagUnused
    }

    /**
     * Does nothing when already logged in, or when EMAIL_PREF has no login mode (-1). Otherwise it
     * marks the session as logged in. Stored values are copied back only if SportTracker.enabled
     * is set or the cached record has an empty email. A null record compares unequal to "", so in
     * that case only SportTracker.enabled triggers the copy.
     */
    private fun restoreLoginSession() {
        if (SportTracker.flagUnused) {
            return
        }

        val sharedPref: SharedPreferences = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
        val savedLoginMode = sharedPref.getInt("Login mode", -1)

        if (savedLoginMode == -1) {
            return
        }

        SportTracker.flagUnused = true

        if (SportTracker.enabled ||
            MySportsApplication.getOrCreate().locationManager?.sportsRecord?.email == "") {

            SportTracker.enabled = false
            SportTracker.tag = sharedPref.getString("Session id", "")
            LoginNewActivity.updateUserGuid(sharedPref.getString("User guid", ""))
            LoginNewActivity.updateNickName(sharedPref.getString("Nick name", ""))
            LoginNewActivity.loginMode = sharedPref.getInt("Login mode", -1)
            loadUserInfo()
            LoginNewActivity.updateBodyProfile(MySportsApplication.getOrCreate().locationManager?.sportsRecord)
        }
    }

    private fun ensureSetup() {
        if (!AppSettings.isInitialized()) {
            AppSettings.initialize(this)
        }
    }

    /**
     * Replaces the cached sports record with the member found by the current guid, which may be
     * null. When no member is found, the guid is attached to Crashlytics reports as a custom key.
     */
    fun loadUserInfo() {
        try {
            val instance = MySportsApplication.getOrCreate()
            instance.locationManager?.sportsRecord =
                SportsDatabase.getInstance(this).getDao17().findMember(LoginNewActivity.resolveUserGuid())

            if (instance.locationManager?.sportsRecord != null) {
                onUserGuidLoaded(instance.locationManager?.sportsRecord?.email)
                return
            }

            onUserGuidLoaded("")
            FirebaseCrashlytics.getInstance().setCustomKey("MySportActivity", "getUserGuid= ${LoginNewActivity.resolveUserGuid()}")

            instance.locationManager?.sportsRecord?.email
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()

            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun onUserGuidLoaded(guid: String?) {
    }

    /**
     * The observer is tied to this activity, so LiveData stops delivering to it once the activity
     * is destroyed. Any count above 0 shows the personal badge.
     */
    private fun observeBadgeCount() {
        mainViewModel.viewModelScope.launch {
            MySportsApplication.getOrCreate().locationManager
                ?.latestVersion
                ?.observe(this@MainActivity) { count -> setPersonalBadgeVisible((count as Int) > 0) }
        }
        // The unread count is asked of the server; SyncResponseHandler's tracker branch posts it.
        MySportsApplication.getOrCreate().locationManager?.let { handler ->
            handler.currentState = handler.stateTrackerUpload
            handler.trackerRequest?.requestNotifies(0, true, SportTracker.tag, "")
        }
    }

    /**
     * getOrCreateBadge reuses an existing badge. No number is set, so the badge shows as a dot in
     * the badge colour.
     */
    private fun setPersonalBadgeVisible(visible: Boolean) {
        if (visible) {
            val badge = navView.getOrCreateBadge(R.id.navigation_personal)
            badge.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_navigation_badge))
        } else {
            navView.removeBadge(R.id.navigation_personal)
        }
    }

    /**
     * Below Android 13 the permission does not exist, so this returns true. On newer versions it
     * returns true only when already granted. Otherwise it shows a rationale whose button leads to
     * onNotificationRationaleClick.
     */
    private fun ensureNotificationPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {

            MaterialThemedDialog(this)
                .setMessage(resources.getString(R.string.permission_notifications))
                .setPositiveButton(resources.getString(R.string.btn_turn_on)) { dialog, which ->
                    onNotificationRationaleClick(dialog, which)
                }
                .create()
                .show()

            return false
        }

        return true
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial, and then the system
     * settings screen opens. Otherwise the system prompt is launched, and its answer arrives in
     * onPermissionResult.
     */
    private fun onNotificationRationaleClick(dialog: DialogInterface, which: Int) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            AppUtils.openNotificationSettings(this)
        } else {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * The intent is built once with the application context and reused. A failed foreground start,
     * for example one refused by the system while the app is in the background, is reported to
     * Crashlytics instead of crashing.
     */
    fun startTimeService() {
        if (timeServiceIntent == null) {
            timeServiceIntent = Intent(MySportsApplication.getOrCreate(), TimeService::class.java)
        }

        try {
            startForegroundService(timeServiceIntent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Only a started service is stopped. Clearing the intent makes the next start build a new one.
     */
    fun stopTimeService() {
        if (timeServiceIntent != null) {
            stopService(timeServiceIntent)
            timeServiceIntent = null
        }
    }

    /**
     * Lets other screens make the personal fragment reload on its next display.
     */
    fun refreshPersonal() {
        personalFragment.resetLoadState()
    }

}
