/*
 * Runs the login screen: it sends the user to an OAuth web page and then, by the member type that
 * page returns, on to a Facebook login, a mysports login or a direct server login, and finally
 * into the main activity. Results of started activities come back through onActivityResult into
 * onLoginResult, keyed by request code: 4 for OAuth, 5 for account linking, 1 for Facebook, 0 for
 * mysports and 6 for merging. Server calls run in launchLogin and verifyLogin inside the view
 * model's scope, and an accepted login passes through processLoginResult, checkMergeRequired and
 * handleMergeAccount. The companion object keeps process-wide login state (session key, nickname,
 * status, login types, last OAuth response) that other screens and syncLoginData read. onCreate
 * must run first, since it sets instance, emailPrefs, the presenter, the member API and the view
 * model that most other methods dereference with !!.
 */
package com.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import bd.LoginCallback
import app.sync.ApiEndpoints
import app.race.SyncProgressHelper
import com.BaseActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.model.PrefStore
import app.model.UserSettings
import api.ApiClient
import api.MemberApi
import app.api.SportTracker
import app.api.AppLog
import app.api.LoginPresenter
import app.api.AppGlobals
import app.util2.AnalyticsLogger
import app.util2.AppConfig
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.dialog.MaterialThemedDialog
import app.dialog.CustomStyleDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.viewmodel.SyncViewModel
import org.json.JSONObject
import app.model2.OAuthResponse
import app.model2.LoginData
import app.model2.MergeAccountData
import app.location.SyncResponseHandler
import z3.CalorieFormula
import java.util.Calendar
import java.util.Objects

/**
 * Implements LoginCallback, so onLoginCompleted is the entry point an external login service uses
 * to report success; every other path is driven by activity results and click listeners.
 */
@Suppress("DEPRECATION")
class LoginNewActivity : BaseActivity(), LoginCallback {
    // 初始化外部實例
    private var memberApi: MemberApi? = null

    /**
     * fields
     */
    private val MSG_RESET_BACKGROUND = 1
    /**
     * Written to loginState only by onLoginCompleted; the negative values are the other states
     * this field can be compared against.
     */
    private val LOGIN_STATE_LOGGED_IN = 6
    private val LOGIN_STATE_IDLE = 1
    private val LOGIN_STATE_ERROR_1 = -1
    private val LOGIN_STATE_ERROR_2 = -2
    private val LOGIN_STATE_ERROR_3 = -3
    private val LOGIN_STATE_ERROR_4 = -4
    private val LOGIN_STATE_ERROR_5 = -5
    private val LOGIN_STATE_ERROR_6 = -6

    /**
     * fields UI
     */
    // 登入基本資訊
    private var m_LoginBackLayout: ConstraintLayout?=null

    // 遊客登入 TXT 按鈕
    private var m_btnForAllTxt: Button?= null

    // 遊客登入 TXT
    private var m_btnForAllButton: TextView?=null

    // 我的同意條款
    private var m_txtTermOfUse: TextView?=null

    // 行動裝置的識別碼
    private var m_deviceId = ""

    // 選擇分享的dialog
    private var m_shareDialog: CustomStyleDialog? = null

    /**
     * Set to true only when onSplashFinished finds a saved session id and login mode and goes
     * straight to the main activity.
     */
    private var m_boolenAutoLogin = false
    /**
     * Created in onCreate with this activity; it opens the main activity, queries privacy settings
     * and starts libraries, and is dereferenced with !!, so nothing may reach those calls before
     * onCreate.
     */
    private var m_GotoSportIntent: LoginPresenter? = null
    /**
     * Handle to the "EMAIL_PREF" preference file that holds the saved session id, login mode,
     * nickname and OAuth token; set in onCreate and set again in checkSession.
     */
    private var emailPrefs: SharedPreferences? = null
    /**
     * This field and the two layouts below it are found only when showShareDialog first builds the
     * dialog, so they stay null until then.
     */
    private var m_btnCancel: Button? = null
    private var m_layoutFace: LinearLayout? = null
    private var m_layoutTw: LinearLayout? = null

    /**
     * fields Value
     */
    // 是否啟動mysport
    private var m_AutoStartMysports = true

    // 是否正在login中
    private var b_m_logining = false

    // 目前的登入狀態
    private var loginState = 0

    // 完成登入的訊息代碼
    private var m_nGotoSport = 0

    private val defaultMessage = ""

    companion object{
        /**
         * fields Value
         */
        @JvmField
        var pendingLoginUrl: String? = null

        @JvmField
        var sharePending = false

        // 可使用的登入方式
        @JvmField
        var loginTypes: String? = null

        // 版本
        @JvmField
        var appVersion: String? = null

        /** 登入狀態  */
        private lateinit var loginViewModel: SyncViewModel

        /**
         * A compile-time false flag; while it stays false the calorie debug log in
         * updateBodyProfile never runs.
         */
        @JvmField
        val DEBUG_MODE = false

        // 啟動時帶入的模式
        @JvmField
        var launchMode = 0

        // 登入模式
        @JvmField
        var loginMode = 0

        // 是否已建立
        @JvmField
        var loginCreated = false

        /**
         * Set in onCreate and cleared in onDestroy; it is passed as the context for loading
         * dialogs, the database and openMainActivity, so those calls see null once the activity is
         * destroyed.
         */
        @JvmField
        var instance: LoginNewActivity? = null

        // warning message
        @JvmField
        var toastMessage: String = ""

        /**
         * Records which login route is in progress: openOauthLogin sets 4, the Facebook click sets
         * 1, and an OAuth success sets 0, 1, 2 or 3 by member type. A linking result (request 5)
         * reads it to choose the account type passed to verifyLogin.
         */
        @JvmField
        var pendingLoginMode = -1

        // 使用者帳號
        @JvmField
        var userId = ""

        //首次使用User account做為userAccount要帶入的值
        @JvmField
        var userAccount = ""

        // OAuth Token
        @JvmField
        var oauthToken: String? = ""

        // 服務
        @JvmField
        var serviceName = "m_service"

        // 登入後的status
        private var loginStatus: Int = 3

        // User nickname
        private var nickName: String? = ""

        // User guid
        private var sessionKey: String? = "0"

        /// 遊客的[loginType] S-遊客加入 C-同CMO會員登入
        private var guestLoginType: String? = "S"

        /// 最後登入類型
        var lastLoginType: String? = "F"

        /// 密碼類型 S-系統密碼, P-預設密碼
        private var passwordType: String? = "S"

        /**
         * Replaced by every OAuth login or link result. The login flows read memberType (the
         * login type) and code (the auth code) from it.
         */
        private var mAuthLoginData: OAuthResponse = OAuthResponse()

        // 資料
        private var loginData: LoginData = LoginData()

        /**
         * The cached nickname is reloaded from the member table only when it equals the empty
         * string, using resolveUserGuid as the key. A null nickname is returned unchanged, and
         * when no member row is found the empty string stays cached.
         */
        @JvmStatic
        fun resolveNickName(): String? {
            if (nickName == "") {
                val profile = SportsDatabase.getInstance(instance).getDao17().findMember(resolveUserGuid())
                if (profile != null) {
                    nickName = profile.nickname
                }
            }
            return nickName
        }

        /**
         * Prefers the in-memory session key, but only when it is neither empty nor "0". Otherwise
         * it falls back to the "User guid" preference, defaulting to "0". For example, after a
         * guest login sets the key to "0", this method returns whatever guid the preference file
         * still holds.
         */
        @JvmStatic
        fun resolveUserGuid(): String {
            if (getSessionKey() != null) {
                val guid: CharSequence = getSessionKey()!!
                if (guid.length != 0 && getSessionKey() != "0") {
                    return getSessionKey()!!
                }
            }
            // Uses the application context, so the fallback works even while no login activity
            // exists.
            val preferences = MySportsApplication.getInstance().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
            return preferences.getString("User guid", "0")!!
        }

        @JvmStatic
        @JvmName("setResolvedNickName")
        fun updateNickName(value: String?) {
            nickName = value
        }

        /**
         * Java callers see this as setResolvedUserGuid. It writes the session key, and the getter
         * call after it has its result discarded.
         */
        @JvmStatic
        @JvmName("setResolvedUserGuid")
        fun updateUserGuid(value: String?) {
            setSessionKeyValue(value)
            getSessionKey()
        }

        fun getAuthData(): OAuthResponse {
            return mAuthLoginData
        }

        @JvmStatic
        @JvmName("getInstance")
        fun getActivityInstance(): LoginNewActivity? {
            return instance
        }

        fun getLoginStatusValue(): Int {
            return loginStatus
        }

        fun getSessionKey(): String? {
            return sessionKey
        }

        fun getLoginData(): LoginData {
            return loginData
        }

        /**
         * Each stored value replaces its built-in default only when the read result is not the
         * empty string, so the defaults "S", "S" and "F" hold until something has been saved. The
         * activity instance is passed as the context.
         */
        fun loadDefaults() {
            val pref = PrefStore()
            var defaultReadStr = pref.read(getActivityInstance(), pref.keyPasswordType)
            if (defaultReadStr != "") passwordType = defaultReadStr!!

            defaultReadStr = pref.read(getActivityInstance(), pref.keyGuestLoginType)
            if (defaultReadStr != "") guestLoginType = defaultReadStr!!

            defaultReadStr = pref.read(getActivityInstance(), pref.keyLastLoginType)
            if (defaultReadStr != "") lastLoginType = defaultReadStr!!
        }

        /**
         * Derives a type from the account type and the stored password type: account "S" gives
         * "S", account "F" with password "P" gives "F", and any other pair gives the stored
         * password type (account "F" with password "S" gives "S"). If either value is null the
         * result is the empty string.
         */
        fun resolveLoginType(): String? {
            val accountType = resolveAccountType()
            val storedPasswordType = passwordType
            if (accountType != null && storedPasswordType != null) {
                if (accountType == "S") {
                    return "S"
                }
                if (accountType == "F" && storedPasswordType == "P") {
                    return "F"
                }
                return storedPasswordType
            }
            return ""
        }

        /**
         * Depends on the shared login status. syncLoginData sets that status per workout, so
         * statuses 7 and 10 pick the guest type and every other value picks the last login type.
         */
        fun resolveAccountType(): String? {
            // 狀態 7、10 使用遊客登入類型
            if (getLoginStatusValue() != 7 && getLoginStatusValue() != 10) {
                return lastLoginType
            }
            return guestLoginType
        }

        /**
         * 儲存個人資料並依性別、體重、身高與年齡重新計算身體數據
         */
        @JvmStatic
        @JvmName("applyUserProfile")
        fun updateBodyProfile(profile: UserSettings?) {
            // A null profile returns at once; nothing is stored and the calorie formula keeps its
            // previous inputs.
            if (profile == null) return

            // Stores the profile on the application's location manager when it exists, so it is
            // shared beyond this screen.
            val appData = MySportsApplication.getInstance().locationManager
            if (appData != null) {
                appData.sportsRecord = profile
            }

            val c = Calendar.getInstance()

            val bIsMale = profile.gender == "M"
            val nWeight = profile.weight.toInt()
            val nHeight = profile.distanceUnit

            // calculate user age
            var nAge = 0
            // Age is the current calendar year minus the numeric field before the first "-" or
            // "/", so month and day are ignored and the result can be one year too high before the
            // birthday. A non-numeric first field makes Integer.valueOf throw
            // NumberFormatException, and a birthday with neither separator leaves the age at 0.
            val birthday: String = profile.birthday
            if (birthday.indexOf("-") >= 0) {
                nAge = c.get(Calendar.YEAR) - Integer.valueOf(
                    Regex("-").split(profile.birthday, 0).toTypedArray()[0]
                )
            } else if (profile.birthday.indexOf("/") >= 0) {
                nAge = c.get(Calendar.YEAR) - Integer.valueOf(
                    Regex("\\/").split(profile.birthday, 0).toTypedArray()[0]
                )
            }

            if (DEBUG_MODE) {
                AppLog.log("卡路里 " + "\t" + "bMale:" + bIsMale + " " + "nWeight:" + nWeight + " " + "nHeight:" + nHeight + " " + "nAge:" + nAge)
            }

            // Pushes gender, weight, the height value read above and the computed age into the
            // shared calorie formula, which later calculations read.
            CalorieFormula.update(
				bIsMale,
				nWeight,
				nHeight,
				nAge
			)
        }

        fun setLoginStatusValue(value: Int) {
            loginStatus = value
        }

        fun setSessionKeyValue(value: String?) {
            sessionKey = value
        }

        fun setLoginDataValue(data: LoginData) {
            loginData = data
        }

        @JvmStatic
        fun syncLoginData() {
            // Loads the stored password, guest and last login types first, so the two resolve
            // calls inside the loop use saved values rather than the built-in defaults.
            loadDefaults()
            val db = SportsDatabase.getInstance(getActivityInstance())
            // Only unsent workouts still under member "0" are touched. Each sport type is
            // pushed into the shared status first, because resolveAccountType and resolveLoginType
            // read that shared value. When the loop ends, the status holds the last record's
            // value.
            val data = ArrayList(db.workoutDao().getUnsyncedWorkouts("0"))
            for (i in data.indices) {
                setLoginStatusValue(data[i].sportTypeId)
                data[i].workoutPrivacy = resolveAccountType()
                data[i].mapPrivacy = resolveLoginType()

                // Each workout gets two separate DAO updates keyed by its guid, one for workout
                // privacy and one for map privacy; they are not grouped into one transaction here.
                db.workoutDao()
                    .updateWorkoutPrivacy(data[i].guid, data[i].workoutPrivacy)
                db.workoutDao()
                    .updateMapPrivacy(data[i].guid, data[i].mapPrivacy)
            }
        }
    }

    /**
     * 登入後的status
     */
    // 等待CMO更新最新登入狀態
    private val MSG_REGISTER_SUCCESS = 1

    // service 有問題
    private val MSG_SERVICE_ERROR = 2

    // 主頁啟動
    private val MSG_AUTO_LOGIN = 6
    /**
     * MSG_LOAD_CONTENT is received but does nothing, while MSG_FINISH_LOGIN routes to
     * returnToHome.
     */
    private val MSG_LOAD_CONTENT = 7
    private val MSG_FINISH_LOGIN = 8

    // 註冊成功-登入
    private val MSG_NOTIFY_LOGIN = 13

    // 自動登入
    private val MSG_RETRY = 16
    private val MSG_LOGIN_ERROR = 17
    private val MSG_CONFIG_COMPLETED = 3
    private val LOGIN_DATA_ENABLED = true

    /**
     * Alert dialog 判斷
     */
    private val DIALOG_OPEN = "N"
    private val OPEN_DIALOG = "N"

    // 背景 Handler
    var handler: Handler? =
        @SuppressLint("HandlerLeak")
        object : Handler() {
            // Handles a single message, which clears the login page background to transparent.
            // onDestroy sets this handler to null, and that null is what stops the delayed
            // background runnable from posting.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // 清除登入頁背景色
                if (msg.what == MSG_RESET_BACKGROUND) {
                    m_LoginBackLayout!!.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        private set

    /**
     * Posts the background reset message only while the handler is still set. It is scheduled 1000
     * ms out by checkSession and onSplashFinished, and 3000 ms out on MSG_NOTIFY_LOGIN.
     */
    private val m_sessionCheckRunnable: Runnable? = Runnable {
        val message = Message()
        message.what = MSG_RESET_BACKGROUND
        if (handler != null) {
            handler!!.sendMessage(message)
        }
    }

    /**
     * Each listener passes this activity explicitly to a private handler method, so those methods
     * act on the activity argument rather than relying on the companion instance.
     */
    private val termsClickListener = View.OnClickListener { view -> onTermsClick(this, view) }
    private val forgetPasswordClickListener = View.OnClickListener { view -> onForgetPasswordClick(this, view) }
    private val facebookClickListener = View.OnClickListener { view -> onFacebookLoginClick(this, view) }
    private val visitorsClickListener = View.OnClickListener { view -> onGuestLoginClick(this, view) }
    private val oauthClickListener = View.OnClickListener { view -> onOauthLoginClick(this, view) }

    /**
     * Handler
     */
    internal val m_MessengerHandler: Handler =
        @SuppressLint("HandlerLeak")
        object : Handler() {
            // m_nGotoSport is checked first and stays 0, so a message whose what is 0 finishes the
            // login. The register-success case shows toastMessage only when it is not empty, and
            // adds a success suffix when it equals the registration word. The login error case
            // shows toastMessage even when it is empty.
            override fun handleMessage(msg: Message) {
                if (msg.what == m_nGotoSport) {
                    finishLogin()
                } else if (msg.what == MSG_REGISTER_SUCCESS) {
                    // 註冊
                    if (toastMessage != "") {
                        // 顯示註冊成功
                        if (toastMessage == "註冊") {
                            Toast.makeText(
                                MySportsApplication.getInstance(),
                                toastMessage + "成功",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        } else {
                            // 顯示登入結果
                            Toast.makeText(MySportsApplication.getInstance(), toastMessage, Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                } else if (msg.what == MSG_LOGIN_ERROR) {
                    // 顯示登入結果
                    Toast.makeText(MySportsApplication.getInstance(), toastMessage, Toast.LENGTH_LONG).show()
                } else if (msg.what == MSG_SERVICE_ERROR) {
                    Toast.makeText(MySportsApplication.getInstance(), "Service有問題", Toast.LENGTH_SHORT).show()
                } else if (msg.what == MSG_AUTO_LOGIN) {
                    // Drops any queued auto-login messages before proceeding, so repeated
                    // checkSession calls lead to a single onSplashFinished run.
                    removeMessages(MSG_AUTO_LOGIN)
                    onSplashFinished()
                } else if (msg.what == MSG_LOAD_CONTENT) {
                    // 可進行登入
                } else if (msg.what == MSG_FINISH_LOGIN) {
                    returnToHome()
                } else if (msg.what == MSG_NOTIFY_LOGIN) {
                    // Resets the background after 3 s; this uses handler!!, so it throws if the
                    // message arrives after onDestroy has cleared the handler.
                    handler!!.postDelayed(m_sessionCheckRunnable!!, 3000)
                }
            }

        }

    private val dismissClickListener = View.OnClickListener { view -> onDialogCloseClick(this, view) }

    /**
     * Sets RESULT_OK with mode 0 and then reuses onLoginResult as if the mysports login had
     * returned (request 0, RESULT_OK). That branch continues only when the shared LoginData has a
     * non-empty guid, and the intent passed here has no merge data.
     */
    fun returnToHome() {
        val data = Intent()
        data.putExtra("mode", 0)
        setResult(RESULT_OK, data)
        onLoginResult(0, RESULT_OK, data)
    }

    /**
     * The casts throw ClassCastException if the layout's views are of other types. The field named
     * like a button is bound to the visitors text, and the TextView field to the visitors button.
     */
    private fun bindViews() {
        // UI
        m_LoginBackLayout = findViewById<View>(R.id.login_backlayout) as ConstraintLayout
        m_btnForAllTxt = findViewById<View>(R.id.visitors_txt) as Button
        m_btnForAllButton = findViewById<View>(R.id.button_visitors) as TextView
        m_txtTermOfUse = findViewById<View>(R.id.terms) as TextView
    }

    /**
     * Must run after bindViews, because every field used here is dereferenced with !!. The
     * visitors text starts a guest login and the visitors button starts OAuth.
     */
    private fun bindListeners() {
        // 加入繫結事件
        // 1 導頁 遊客
        m_btnForAllTxt!!.setOnClickListener(visitorsClickListener)
        // 2 OAuth 登入
        m_btnForAllButton!!.setOnClickListener(oauthClickListener)
        // 3 條款
        m_txtTermOfUse!!.setOnClickListener(termsClickListener)
    }

    /**
     * A missing "mode" extra reads as 0, and "startMysport" defaults to true. Mode 3 opens the
     * OAuth page at once. The extras bundle is cleared after it is read.
     */
    fun readLaunchIntent() {
        val launchIntent = intent
        m_AutoStartMysports = launchIntent.getBooleanExtra("startMysport", true)
        val launchExtras = launchIntent.extras
        if (launchExtras != null) {
            launchMode = launchExtras.getInt("mode")
            launchExtras.clear()
            if (launchMode == 3) {
                openOauthLogin()
            }
        }
    }

    /**
     * Without a network it returns before setting pendingLoginMode or starting anything. The
     * result returns as request code 4, and FLAG_ACTIVITY_SINGLE_TOP reuses the OAuth activity if
     * it is already on top.
     */
    fun openOauthLogin() {
        if (!ApiClient.isNetworkAvailable(this, true)) {
            return
        }
        pendingLoginMode = 4
        val intent = Intent().apply {
            setClass(this@LoginNewActivity, LoginOAuthActivity::class.java)
            putExtra("OAUTH_URL", ApiEndpoints.INSTANCE.startUrl)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivityForResult(intent, 4)
    }

    /**
     * Opens the account-link page for the given account; the result returns as request code 5,
     * where pendingLoginMode chooses the type passed to verifyLogin.
     */
    fun openOauthPage(accountId: String) {
        val intent = Intent().apply {
            setClass(this@LoginNewActivity, LoginOAuthActivity::class.java)
            // memberType must already be set by an earlier OAuth result, or the !! throws.
            putExtra("OAUTH_URL", ApiEndpoints.INSTANCE.getAccountLinkUrl(mAuthLoginData.memberType!!, accountId))
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivityForResult(intent, 5)
    }

    /**
     * 抓登入登出按鈕事件
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    finish()
                    // 回傳值為0
                    this.setResult(RESULT_CANCELED)
                    // 結束activity
                    this.finishAffinity()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 完成登入事件
     */
    override fun onLoginCompleted() {
        // The order matters: privacy settings are queried with the current session tag,
        // syncLoginData stamps the still-anonymous workouts, then ownership is moved to the real
        // guid, and only then is the finish message posted.
        loginState = LOGIN_STATE_LOGGED_IN

        // 監控事件
        m_GotoSportIntent!!.loginService.queryPrivacySettings(false, SportTracker.tag, "")

        // 更新現在最新資料庫的login status
        syncLoginData()
        // syncLoginData selects workouts of member "0", so it runs before the guid is written here.
        SportsDatabase.getInstance(this).workoutDao().updateMemberId(resolveUserGuid())
        // Sent through the handler rather than called directly, so returnToHome runs on the
        // handler's looper after this callback returns.
        m_MessengerHandler.sendEmptyMessage(MSG_FINISH_LOGIN)
    }

    /**
     * 完成登入事件
     */
    fun finishLogin() {
        // Sets RESULT_OK with an empty intent, then completeLogin marks the global login flag and
        // refreshes the main screen if it exists.
        val i = Intent()
        setResult(RESULT_OK, i)
        // 完成登入Alert
        completeLogin()
    }

    fun getHandlerInstance(): Handler? {
        return handler
    }

    /**
     * 登入機制<br></br>
     */
    fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Objects.toString(data)
        when (requestCode) {
            4 -> // OAuth Login, 會回傳 LoginData.
                if (null != data && data.hasExtra("login_result")) {
                    mAuthLoginData = data.getSerializableExtra("login_result") as OAuthResponse
                    if (resultCode == 444) {
                        Toast.makeText(this, mAuthLoginData.error.toString(), Toast.LENGTH_SHORT)
                            .show()
                    } else if (resultCode == 666) {
                        disableLoginButtons()
                        if (ApiClient.isNetworkAvailable(this, true)) {
                            // The member type returned by OAuth picks the route: "Facebook" starts
                            // the Facebook activity (request 1), "mysports" starts the mysports
                            // activity (request 0), "APPLE" logs in directly with the returned
                            // token, and any other value logs in directly as "TWM". Without a
                            // network none of these run.
                            when (mAuthLoginData.memberType) {
                                "Facebook" -> {
                                    loginMode = 1
                                    pendingLoginMode = 1
                                    LoginFacebookActivity.isLinking = false
                                    val target = Intent()
                                    target.setClass(this, LoginFacebookActivity::class.java)
                                    startActivityForResult(target, 1)
                                }

                                "mysports" -> {
                                    loginMode = 0
                                    pendingLoginMode = 0
                                    val target = Intent()
                                    target.setClass(this, LoginMySportsActivity::class.java)
                                    startActivityForResult(target, 0)
                                }

                                "APPLE" -> {
                                    loginMode = 3
                                    pendingLoginMode = 3
                                    disableLoginButtons()
                                    // Reads the same extra again. A null token shows the
                                    // response's error text instead of calling the server.
                                    if (data.hasExtra("login_result")) {
                                        val appleLoginData =
                                            data.getSerializableExtra("login_result") as OAuthResponse
                                        val appleToken = appleLoginData.token
                                        if (appleToken != null) {
                                            launchLogin(
                                                appleLoginData,
                                                socialToken = appleToken,
                                                pwdType = "APPLE",
                                                oAuthToken = appleLoginData.token
                                            )
                                        } else {
                                            Toast.makeText(
                                                this,
                                                appleLoginData.error,
                                                Toast.LENGTH_LONG
                                            )
                                                .show()
                                        }
                                    }
                                }

                                else -> {
                                    loginMode = 2
                                    pendingLoginMode = 2
                                    disableLoginButtons()
                                    // The social id is empty and only the auth code identifies the
                                    // user. The success event is logged as soon as the coroutine
                                    // is launched, before the server has answered.
                                    launchLogin(
                                        mAuthLoginData,
                                        socialId = "",
                                        pwdType = "TWM"
                                    )
                                    AnalyticsLogger.getInstance().logFlagEvent(
                                        this,
                                        "Login_Success",
                                        "TWM"
                                    )
                                }
                            }
                        }
                    }
                }

            5 -> // OAuth Login, 會回傳 LoginData.
                if (null != data && data.hasExtra("login_result")) {
                    mAuthLoginData = data.getSerializableExtra("login_result") as OAuthResponse
                    if (resultCode == 444) {
                        Toast.makeText(this, mAuthLoginData.error.toString(), Toast.LENGTH_SHORT)
                            .show()
                    } else if (resultCode == 666) {
                        disableLoginButtons()
                        // Maps the route saved in pendingLoginMode to the account type sent to
                        // verifyLogin. For example, 1 sends "Facebook", while 2 or the initial 4
                        // from openOauthLogin fall through to "TWM".
                        when (pendingLoginMode) {
                            1 -> verifyLogin(mAuthLoginData, LoginNewActivity.userId, "Facebook")
                            3 -> verifyLogin(mAuthLoginData, LoginNewActivity.userId, "APPLE")
							0 -> verifyLogin(mAuthLoginData, LoginNewActivity.userId, "mysports")
							else ->
                                verifyLogin(mAuthLoginData, LoginNewActivity.userId, "TWM")
                        }
                    }
                }

            // On RESULT_OK the Facebook user id and the stored OAuth token are sent as social id
            // and social token with type "FB"; oauthToken is dereferenced with !!. A cancel shows
            // a toast, logs a failure and returns the user to the OAuth page.
            1 ->                 // Facebook login,
                if (resultCode == RESULT_OK) {
                    disableLoginButtons()
                    AnalyticsLogger.getInstance().logFlagEvent(
                        this,
                        "Login_Success",
                        "Facebook"
                    )
                    launchLogin(
                        mAuthLoginData,
                        LoginFacebookActivity.userId,
                        oauthToken!!,
                        "FB"
                    )
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消登入Facebook", Toast.LENGTH_SHORT).show()
                    AnalyticsLogger.getInstance().logFlagEvent(
                        this,
                        "Login_Fail",
                        "Facebook"
                    )
                    openOauthLogin()
                }

            0 -> {
                // mysport login,
                if (RESULT_OK == resultCode) {
                    // Runs in the view model's scope. A missing or empty guid in the shared
                    // LoginData hides the loading dialog and stops, so a mysports result without a
                    // server login does nothing further.
                    loginViewModel.viewModelScope.launch {
                        AppUtils.showLoading(
                            instance,
                            getString(R.string.dialog_loading_1)
                        )
                        disableLoginButtons()
                        val guid: CharSequence? = getLoginData().guid
                        if (guid == null || guid.length == 0) {
                            AppUtils.hideLoading()
                            return@launch
                        }
                        AppUtils.showLoading(
                            instance,
                            getString(R.string.dialog_loading_1)
                        )
                        disableLoginButtons()
                        // This writes the cached nickname back unchanged, then persists it under
                        // "Nick name" and the login mode before the result is processed.
                        updateNickName(nickName)
                        emailPrefs!!.edit().putString("Nick name", nickName).putInt("Login mode", loginMode).commit()
                        processLoginResult(getLoginData())
                        // Merge data is taken only from the returned intent's "mergeAcctData"
                        // extra, and only when no link prompt or link page took over in
                        // checkMergeRequired.
                        if (!checkMergeRequired(getLoginData())) {
                            if (data != null && data.hasExtra("mergeAcctData")) {
                                val mergeData =
                                    data.getSerializableExtra("mergeAcctData") as MergeAccountData?
                                handleMergeAccount(mergeData)
                            }
                        }
                        AppUtils.hideLoading()
                    }
                } else {
                    openOauthLogin()
                }
            }

            else ->
                if (resultCode != 3) {
                    if (requestCode == 6) {
                        m_GotoSportIntent!!.openMainActivity(instance)
                    } else if (requestCode == 2) {
                        AnalyticsLogger.getInstance().logFlagEvent(
                            this,
                            "Login_Fail",
                            "TWM"
                        )
                    }
                }
        }
    }

    /**
     * Calls updateSyncRecord with the auth code of the given OAuth response, which must be
     * non-null. It then branches on the returned code: two cancelled-account codes show help
     * dialogs, "RET_OK" saves the session and continues, and any other code falls through to a
     * plain error dialog. Each branch hides the loading dialog before it ends.
     */
    private fun launchLogin(
        account: OAuthResponse, socialId: String = "",
        socialToken: String = "", pwdType: String,
        oAuthToken: String? = "", validateCode: String = ""
    ) {
        loginViewModel.viewModelScope.launch {
            AppUtils.showLoading(
                instance,
                getString(R.string.dialog_loading_1)
            )
            // Argument order is password type, OAuth token, validate code, social id, social token
            // and then the auth code; named arguments at the call sites map onto it.
            val loginResult = loginViewModel.updateSyncRecord(
                pwdType,
                oAuthToken,
                validateCode,
                socialId,
                socialToken,
                account.code!!
            )
            when (loginResult.code) {
                //已註銷過的帳號
                "RET_PREDEL" -> {
                    val preMsgDialogBuilder =
                        MaterialThemedDialog(this@LoginNewActivity).apply {
                        setTitle("")
                        setMessage(loginResult.message)
                        setCancelable(true)
                        val btnTxt = this@LoginNewActivity.resources.getString(R.string.btn_contact_mySports)
                        setPositiveButton(btnTxt) { di, _ ->
                            openMessengerLink(this@LoginNewActivity, di)
                        }
                        setNegativeButton(this@LoginNewActivity.resources.getString(R.string.btn_close)
                        ) { di, _ ->
                            dismissDialog(
                                di
                            )
                        }
                    }
                    preMsgDialogBuilder.show()
                    AppUtils.hideLoading()
                    return@launch
                }
                "RET_NOPWD_PREDEL" -> {
                    val builder =
                        MaterialThemedDialog(this@LoginNewActivity).apply {
                        setTitle("")
                        setMessage(loginResult.message)
                        setCancelable(true)
                        val forgetPwdTxt = this@LoginNewActivity.resources.getString(R.string.btn_forget_password)
                        setPositiveButton(forgetPwdTxt) { di, _ ->
                            dismissAndForgetPassword(
                                this@LoginNewActivity,
                                di
                            )
                        }
                        val contactTxt = this@LoginNewActivity.resources.getString(R.string.btn_contact_mySports)
                        setNeutralButton(contactTxt) { di, _ ->
                            dismissAndOpenMessenger(
                                this@LoginNewActivity,
                                di
                            )
                        }
                        setNegativeButton(this@LoginNewActivity.resources.getString(R.string.btn_close)
                        ) { di, _ ->
                            dismissDialogAlt(
                                di
                            )
                        }
                    }
                    builder.show()
                    AppUtils.hideLoading()
                    return@launch
                }
                "RET_OK" -> {
                    // Saves the uid and subscription id into the companion. In the preferences,
                    // Facebook logins store the Facebook token and user id, Apple logins store the
                    // server uid, and all other types store the server login id and token. Every
                    // type stores pwd_type and the login mode, and commit writes them before
                    // processLoginResult runs.
                    val resultData = loginResult.data as LoginData
                    LoginNewActivity.userId = resultData.uid
                    userAccount = resultData.subscrid
                    val mAuthType = account.memberType
                    val editor = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE).edit()
                    editor.putString("pwd_type", resultData.pwdType)
                    if (mAuthType == "Facebook") {
                        editor.putString("Oauth token", oauthToken)
                        editor.putString("User id", LoginFacebookActivity.userId)
                        editor.putInt("Login mode", loginMode)
                    } else {
                        if (mAuthType == "APPLE") {
                            editor.putString("User id", LoginNewActivity.userId)
                            editor.putInt("Login mode", loginMode)
                        } else {
                            editor.putString("User id", resultData.loginId)
                            editor.putString("Oauth token", resultData.tk)
                            editor.putInt("Login mode", loginMode)
                        }
                    }
                    editor.commit()
                    //登入成功後, 需要處理帳號連結與合併
                    processLoginResult(resultData)
                    // The merge step is skipped whenever checkMergeRequired has shown a link
                    // prompt or opened the link page, because those paths continue the flow
                    // themselves.
                    if (!checkMergeRequired(resultData)) {
                        handleMergeAccount(loginResult.mergeData as MergeAccountData?)
                    }
                    AppUtils.hideLoading()
                    return@launch
                }
            }
            //若出現失敗狀況
            val errorDialog =
                MaterialThemedDialog(this@LoginNewActivity).apply {
                setTitle("")
                setMessage(loginResult.message)
                setCancelable(true)
                setPositiveButton(this@LoginNewActivity.resources.getString(R.string.btn_confirm)
                ) { di, _ -> dismissDialogSecond(di) }
            }
            errorDialog.show()
            AppUtils.hideLoading()
        }
    }

    /**
     * Verification needs a non-null auth code. A failure shows a non-cancelable dialog whose
     * confirm button still finishes the login and enters the app.
     */
    fun verifyLogin(mAuthLoginData: OAuthResponse, userToken: String, accountType: String) {
        loginViewModel.viewModelScope.launch {
            AppUtils.showLoading(
                instance,
                getString(R.string.dialog_loading_1)
            )
            // Sends the account type, the user token and the auth code (dereferenced with !!); a
            // "RET_OK" reply moves on to the merge check with the merge data it returned.
            val result = loginViewModel.querySyncRecord(
                accountType,
                userToken,
                mAuthLoginData.code!!
            )
            if (result.code == "RET_OK") {
                handleMergeAccount(result.mergeData as MergeAccountData?)
            } else {
                val dialog = MaterialThemedDialog(this@LoginNewActivity).apply {
                    setTitle("")
                    setCancelable(false)
                    setMessage(result.message)
                    val confirmTxt = this@LoginNewActivity.resources.getText(R.string.btn_confirm)
                    setNeutralButton(confirmTxt) { di, _ ->
                        onRetryConfirm(this@LoginNewActivity, di)
                    }
                }
                dialog.show()
            }
            AppUtils.hideLoading()
        }
    }

    /**
     * Merge data with needMerge "Y" opens MergeWebActivity as request 6, whose result
     * onLoginResult turns into opening the main activity unless the result code is 3. Null data,
     * or any other flag, finishes the login and opens the main activity directly.
     */
    private fun handleMergeAccount(data: MergeAccountData?) {
        if (data != null && data.needMerge == "Y") {
            val mergeIntent = Intent().apply {
                setClass(this@LoginNewActivity, MergeWebActivity::class.java)
            }
            val mergeBundle = Bundle()
            mergeBundle.putSerializable("mergeAcctData", data)
            mergeIntent.putExtras(mergeBundle)
            startActivityForResult(mergeIntent, 6)
            return
        }
        finishLogin()
        m_GotoSportIntent!!.openMainActivity(instance)
    }

    /**
     * Returns true when linkStatus is "N", which tells the caller that a prompt or the link page
     * now owns the flow. With isPrompt "Y", linkType "F" offers only a go button, "N" offers only
     * a next button, and any other type offers both. Without a prompt the link page (request 5)
     * opens at once. Any other linkStatus returns false.
     */
    private fun checkMergeRequired(data: LoginData): Boolean {
        return if (data.linkStatus == "N") {
            if (data.isPrompt == "Y") {
                val dialog = MaterialThemedDialog(this).apply {
                    setTitle("")
                    setMessage(data.promptMsg)
                    setCancelable(false)
                    val loginType = data.linkType
                    when (loginType) {
                        "F" -> {
                            val goBtn = resources.getString(R.string.tv_login_link_go)
                            setNeutralButton(goBtn) { di, _ -> onLinkGoConfirm(this@LoginNewActivity, data, di) }
                        }
                        "N" -> {
                            val nextBtn = resources.getString(R.string.tv_login_link_next)
                            setPositiveButton(nextBtn) { di, _ -> onLinkNextConfirm(this@LoginNewActivity, di) }
                        }
                        else -> {
                            val goBtn = resources.getString(R.string.tv_login_link_go)
                            setNeutralButton(goBtn) { di, _ -> onLinkGoAltConfirm(this@LoginNewActivity, data, di) }
                            val nextBtn = resources.getString(R.string.tv_login_link_next)
                            setPositiveButton(nextBtn) { di, _ -> onLinkNextAltConfirm(this@LoginNewActivity, di) }
                        }
                    }
                }
                dialog.show()
            } else {
                openOauthPage(data.uid)
            }
            true
        } else {
            false
        }
    }

    /**
     * Preference writes, the session id copy and the service start run on the IO dispatcher.
     * Loading is hidden and the login finished back on the caller's context. The sport service
     * starts only with a network. The member that the login returns is saved when there is one.
     */
    private suspend fun processLoginResult(data: LoginData) {
        AppUtils.showLoading(instance, getString(R.string.dialog_loading_1))
        withContext(Dispatchers.IO) {
            // Writes the guid to the "User guid" preference and into the session key, so
            // resolveUserGuid returns it from now on.
            saveGuidFromActivity(data.guid)
            // Copies the member API's session id into the shared tracker tag used by later privacy
            // queries.
            SportTracker.tag = memberApi!!.sessionId
            MainScreen.setLoggedIn(true)
            if (ApiClient.isNetworkAvailable(this@LoginNewActivity, false)) {
                m_GotoSportIntent!!.initLibraries()
            }

            val member = data.member
            if (member != null && !member.isJsonNull) {
                memberApi?.saveMember(JSONObject(member.toString()))
            }
        }
        AppUtils.hideLoading()
        // Finishes the login here; the merge handling that callers run afterwards can call
        // finishLogin again, which sets the same result a second time.
        finishLogin()
    }

    /**
     * Dismisses the login-method dialog; the dialog field must exist, so this runs only from its
     * own cancel button.
     */
    private fun onDialogCloseClick(activity: LoginNewActivity, view: View) {
        activity.m_shareDialog!!.dismiss()
    }

    /**
     * Without a network it does nothing. Unlike the OAuth Facebook branch it sets pendingLoginMode
     * but leaves loginMode unchanged, then starts Facebook login as request 1.
     */
    private fun onFacebookLoginClick(activity: LoginNewActivity, view: View) {
        if (!ApiClient.isNetworkAvailable(activity, true)) return
        pendingLoginMode = 1
        LoginFacebookActivity.isLinking = false
        val intent = Intent().apply {
            setClass(activity, LoginFacebookActivity::class.java)
        }
        activity.startActivityForResult(intent, 1)
    }

    private fun onForgetPasswordClick(activity: LoginNewActivity, view: View) {
        activity.openForgetPasswordPage()
    }

    private fun onOauthLoginClick(activity: LoginNewActivity, view: View) {
        activity.openOauthLogin()
    }

    private fun onTermsClick(activity: LoginNewActivity, view: View) {
        val termsIntent = Intent().apply {
            setClass(activity, TermsOfServiceActivity::class.java)
            putExtra("type", "accountLogin")
        }
        activity.startActivity(termsIntent)
    }

    /**
     * A guest login clears the saved login through PrefsHelper and sets the session key to "0", so
     * resolveUserGuid falls back to the "User guid" preference. It then logs the event and opens
     * the main activity without any server call.
     */
    private fun onGuestLoginClick(activity: LoginNewActivity, view: View) {
        PrefsHelper.logout(activity)
        // 將遊客的 guid 存入
        updateUserGuid("0")
        AnalyticsLogger.getInstance().logFlagEvent(activity, "Login_Success", "Guest")
        activity.m_GotoSportIntent!!.openMainActivity(getActivityInstance())
    }

    /**
     * Even after a failed verification the confirm button finishes the login and opens the main
     * activity.
     */
    private fun onRetryConfirm(activity: LoginNewActivity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.finishLogin()
        activity.m_GotoSportIntent!!.openMainActivity(instance)
    }

    /**
     * Opens the help page only if some installed app can handle the VIEW intent, so a missing
     * browser does not throw; the dialog is dismissed in every case.
     */
    private fun openMessengerLink(activity: LoginNewActivity, dialog: DialogInterface) {
        val messengerUrl = "https://chat.example/helpdesk"
        val messengerIntent = Intent(Intent.ACTION_VIEW)
        val messengerUri = Uri.parse(messengerUrl)
        messengerIntent.data = messengerUri
        if (messengerIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(messengerIntent)
        }
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Dismisses before navigating, so the dialog is not left behind ForgetPswActivity.
     */
    private fun dismissAndForgetPassword(activity: LoginNewActivity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.openForgetPasswordPage()
    }

    /**
     * Same external help page as openMessengerLink, but it dismisses first and only then resolves
     * the intent.
     */
    private fun dismissAndOpenMessenger(activity: LoginNewActivity, dialog: DialogInterface) {
        dialog.dismiss()
        val messengerUrl = "https://chat.example/helpdesk"
        val messengerIntent = Intent(Intent.ACTION_VIEW)
        val messengerUri = Uri.parse(messengerUrl)
        messengerIntent.data = messengerUri
        if (messengerIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(messengerIntent)
        }
    }

    private fun dismissDialogAlt(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun dismissDialogSecond(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * The go button opens the account-link page for the user's uid; its result returns as request
     * code 5.
     */
    private fun onLinkGoConfirm(activity: LoginNewActivity, data: LoginData, dialog: DialogInterface) {
        dialog.dismiss()
        activity.openOauthPage(data.uid)
    }

    /**
     * The next button skips linking and opens the main activity directly.
     */
    private fun onLinkNextConfirm(activity: LoginNewActivity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.m_GotoSportIntent!!.openMainActivity(instance)
    }

    private fun onLinkGoAltConfirm(activity: LoginNewActivity, data: LoginData, dialog: DialogInterface) {
        dialog.dismiss()
        activity.openOauthPage(data.uid)
    }

    private fun onLinkNextAltConfirm(activity: LoginNewActivity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.m_GotoSportIntent!!.openMainActivity(instance)
    }

    /**
     * Starts ForgetPswActivity with an empty "email" extra and does not wait for a result.
     */
    fun openForgetPasswordPage() {
        val forgetPasswordIntent = Intent().apply {
            putExtra("email", "")
            setClass(this@LoginNewActivity, ForgetPswActivity::class.java)
        }
        startActivity(forgetPasswordIntent)
    }

    /**
     * Marks the global login flag and refreshes the main screen only when an instance of it
     * exists.
     */
    fun completeLogin() {
        AppGlobals.loginCompleted = true
        MainScreen.instance?.refreshView()
    }

    /**
     * 暫時停用登入按鈕，兩秒後恢復
     */
    private fun disableLoginButtons() {
        m_btnForAllButton?.isEnabled = false
        m_btnForAllTxt?.isEnabled = false
        Handler().postDelayed({
            m_btnForAllButton?.isEnabled = true
            m_btnForAllTxt?.isEnabled = true
        }, 2000)
    }

    /**
     * Every started-activity result goes to onLoginResult after the base class has handled it.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onLoginResult(requestCode, resultCode, data)
    }

    /**
     * 進行跳頁
     * 啟動
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: instance must be set before checkSession, which dereferences it, and
        // emailPrefs before loadPreferences. bindViews runs before bindListeners, and the view
        // model must exist before any result or click launches a login.
        super.onCreate(savedInstanceState)
        // Passes the stack element two frames up to AppUtils.traceLog.
        val launchStack = Thread.currentThread().stackTrace
        AppUtils.traceLog(launchStack[2], null, 1, false)
        m_GotoSportIntent = LoginPresenter(this)
        memberApi = MemberApi()
        // 繪製圖形UI元件
        setContentView(R.layout.welcome_new)

        // 初始化AlertDialog
        AppUtils.dismissProgressDialog()

        AppConfig.appName = getString(R.string.app_name)
        // 版本
        appVersion = "6.2.2a"
        // Pending Transitions
        overridePendingTransition(R.anim.pull_in_from_bottom, 0)
        // 存放本軟體的sharePreference檔案
        emailPrefs = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)
        // 產生此區間記憶體的實體變數
        instance = this
        loginCreated = true
        // Fire ViewModel
        loginViewModel = ViewModelProvider(this, ViewModelFactory()).get(SyncViewModel::class.java)
        bindViews()
        bindListeners()

        // 載入初始值
        loadPreferences()
        // Resets the calorie formula to male while keeping its current weight, height and age,
        // until updateBodyProfile supplies the saved profile.
        CalorieFormula.update(true,
			CalorieFormula.weight,
			CalorieFormula.height,
			CalorieFormula.age
        )
        // 服務初始化
        if (SyncResponseHandler.sharedSession == null) {
            SyncResponseHandler.sharedSession = SyncProgressHelper(this)
        }

        // 檢查登入狀態
        checkSession()
        PrefsHelper.initPrefs(
			this,
			serviceName
		)
        // 自動登入
        readLaunchIntent()
        // 取得設備 ID
        m_deviceId = AppSettings.getBaseDir()

        //display registered button only no account
        MySportsApplication.getInstance().setShowRegister(true)
    }

    /**
     * 進行跳頁
     * 銷毀
     */
    override fun onDestroy() {
        // The shared sync session is closed and cleared only when no MainScreen exists, so the
        // main screen keeps using it. Clearing handler stops any delayed background runnable that
        // fires later from posting.
        AppUtils.hideLoading()
        super.onDestroy()
        if (MainScreen.instance == null) {
            SyncResponseHandler.sharedSession?.closeDatabase()
            SyncResponseHandler.sharedSession = null
        }
        instance = null
        handler = null
    }

    /**
     * 進行跳頁
     * 離開
     */
    override fun onPause() {
        // FLAG_SECURE is set while the activity is paused and cleared in onResume, so the task
        // snapshot shows no screen content but screenshots work while the screen is in front.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Pending Transitions
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom)
        super.onPause()
    }

    /**
     * 進行跳頁
     * 重返
     */
    override fun onResume() {
        // Re-enables both login buttons in case an earlier disableLoginButtons call is still
        // pending.
        super.onResume()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        m_btnForAllButton?.isEnabled = true
        m_btnForAllTxt?.isEnabled = true
        try {
            val bundle = intent.extras
            if (bundle != null) {
                // Only the literal "Y" counts. Broadcasts are sent only while MainScreen.instance
                // exists.
                val notify = if (bundle.getString("gcmToNotify") == "Y") "Y" else "N"
                val showDialog = if (bundle.getString("gcmToDialog") == "Y") "Y" else "N"
                if (MainScreen.instance != null) {
                    if (notify == "Y") {
                        val notifyIntent = Intent("gcmBroadCastNotify")
                        notifyIntent.putExtra("gcmToBroadcast", "gcmToNotify")
                        sendBroadcast(notifyIntent)
                    }
                    if (showDialog == "Y") {
                        val dialogIntent = Intent("gcmBroadCastNotify")
                        dialogIntent.putExtra("gcmToBroadcast", "gcmToDialog")
                        sendBroadcast(dialogIntent)
                    }
                }
                // Clears the extras after they are read, so the same notification flags are not
                // broadcast again on the next resume.
                bundle.clear()
            }
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 主程式的旗子初始化值
     */
    private fun loadPreferences() {
        // Loads the saved OAuth token, or the empty string, which the Facebook result path later
        // sends as the social token.
        oauthToken = emailPrefs!!.getString("Oauth token", "")
    }

    /**
     * 判斷是否需要登入
     */
    fun checkSession() {
        // Acts only without a network. A saved session id together with a saved login mode
        // schedules auto-login through MSG_AUTO_LOGIN after 1000 ms; otherwise the background
        // reset runs after 1000 ms. With a network, nothing is scheduled and the user picks a
        // login method.
        val context: Context = instance!!
        emailPrefs = context.getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)
        SportTracker.tag = emailPrefs!!.getString("Session id", "")
        loginMode = emailPrefs!!.getInt("Login mode", -1)
        if (!ApiClient.isNetworkAvailable(this, false)) {
            if (SportTracker.tag != "" && loginMode != -1) {
                if (!b_m_logining) {
                    val msg2 = Message()
                    msg2.what = MSG_AUTO_LOGIN
                    m_MessengerHandler.sendMessageDelayed(msg2, 1000)
                    return
                }
            } else if (!b_m_logining) {
                handler!!.postDelayed(m_sessionCheckRunnable!!, 1000)
            }
        }
    }

    /**
     * 讀取已儲存的登入資料，能自動登入則進入主頁
     */
    private fun onSplashFinished() {
        // Restores the session tag, guid and nickname from preferences. A non-empty session tag
        // with a login mode other than -1 opens the main activity; otherwise the background reset
        // runs after 1000 ms. Any exception is printed and ignored.
        try {
            if (loginMode != -1) {
                MainScreen.setLoggedIn(true)
            }
            if (instance != null) {
                SportTracker.tag = emailPrefs!!.getString("Session id", "")
                updateUserGuid(emailPrefs!!.getString("User guid", ""))
                updateNickName(emailPrefs!!.getString("Nick name", ""))
                if (SportTracker.tag != "" && loginMode != -1) {
                    m_boolenAutoLogin = true
                    m_GotoSportIntent!!.openMainActivity(instance)
                    return
                }
                if (handler != null && m_sessionCheckRunnable != null) {
                    handler!!.postDelayed(m_sessionCheckRunnable!!, 1000)
                    return
                }
            }
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 顯示登入方式選擇的dialog
     */
    fun showShareDialog() {
        // Builds the dialog and binds its views only the first time, so the listeners and texts
        // are set once. Visibility is worked out again on every call from loginTypes, which must
        // be non-null.
        if (m_shareDialog == null) {
            m_shareDialog = CustomStyleDialog(this)
            m_shareDialog!!.setContentView(R.layout.dialog_share)
            val shareText = m_shareDialog!!.findViewById<View>(R.id.textView_title) as TextView
            val fbTitle = m_shareDialog!!.findViewById<View>(R.id.textView_first_item) as TextView
            val twmShareTitle = m_shareDialog!!.findViewById<View>(R.id.textView_second_item) as TextView
            val forgetPwdTitle = m_shareDialog!!.findViewById<View>(R.id.textView_third_item) as TextView
            val fbIcon = m_shareDialog!!.findViewById<View>(R.id.fbimage) as ImageView

            // 取消
            m_btnCancel = m_shareDialog!!.findViewById<View>(R.id.button_cancel_dailog) as Button
            // 這一區是Facebook登入
            m_layoutFace = m_shareDialog!!.findViewById<View>(R.id.layout_facebook) as LinearLayout
            // 這一區是TWM登入
            m_layoutTw = m_shareDialog!!.findViewById<View>(R.id.layout_twitter) as LinearLayout
            val twIcon = m_shareDialog!!.findViewById<View>(R.id.twitterimage)
            twIcon?.visibility = View.GONE
            val m_layoutPlurk = m_shareDialog!!.findViewById<View>(R.id.layout_plurk) as LinearLayout
            // 關閉事件
            m_btnCancel!!.setOnClickListener(dismissClickListener)
            // Facebook登入事件
            m_layoutFace!!.setOnClickListener(facebookClickListener)
            // OAuth登入事件
            m_layoutTw!!.setOnClickListener(oauthClickListener)
            // 變更標題字體大小
            shareText.textSize = 14f
            // 變更標題文字
            shareText.text = getString(R.string.forget_password_title)
            fbTitle.text = getString(R.string.use_facebook_login)
            twmShareTitle.text = getString(R.string.use_twm_login)
            twmShareTitle.gravity = Gravity.CENTER
            forgetPwdTitle.text = getString(R.string.forget_password)
            forgetPwdTitle.setOnClickListener(forgetPasswordClickListener)
            fbIcon.visibility = View.GONE
            m_layoutPlurk.visibility = View.VISIBLE
        }
        m_layoutFace!!.visibility = View.GONE
        m_layoutTw!!.visibility = View.GONE
        val loginTypeText = loginTypes!!
        // A loginTypes of "FB,TWM" shows both rows; "FB" alone shows only Facebook. TWM also makes
        // the forget-password item visible.
        if (loginTypeText.indexOf("FB") >= 0) {
            m_layoutFace!!.visibility = View.VISIBLE
        }
        val loginTypeTextB = loginTypes!!
        if (loginTypeTextB.indexOf("TWM") >= 0) {
            m_layoutTw!!.visibility = View.VISIBLE
            val forgetPwdView = m_shareDialog!!.findViewById<View>(R.id.textView_third_item)
            forgetPwdView?.visibility = View.VISIBLE
        }
        m_shareDialog!!.show()
    }

    /**
     * 將登入的guid寫入Preference
     */
    private fun saveGuidFromActivity(guid: String?) {
        // Uses the application context, so it works from the IO dispatcher in processLoginResult.
        // commit writes the guid synchronously before the in-memory session key is updated.
        val context = MySportsApplication.getAppContext()
        val preferences = context.getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("User guid", guid).commit()
        updateUserGuid(guid)
    }

}
