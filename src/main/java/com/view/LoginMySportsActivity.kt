/*
 * Shows an email-and-password login screen, checks the two fields and sends the credentials
 * through a shared SyncViewModel whose updateSyncRecord call returns a response code. onCreate
 * wires the click listeners; the login listener runs validateInputs and showInputError, and on a
 * valid form it calls performLogin. performLogin runs in the view model's scope, shows a progress
 * dialog and branches on the code: on success it stores the token and email in secure prefs and
 * finishes with RESULT_OK plus any merge data, and on the error codes it clears the token and
 * shows a toast or a dialog. The companion object holds the live instance and login state, so the
 * coroutine acts on whichever activity is current. onCreate must run before any click, because it
 * sets instance, the view model and the views.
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
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.model2.LoginData
import app.model2.MergeAccountData
import app.model2.OAuthResponse
import app.dialog.MaterialThemedDialog
import app.ui.viewmodel.SyncViewModel
import app.util2.AnalyticsLogger
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import api.ApiClient
import com.BaseActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.ixvinix.mhealth.R
import z3.CalorieFormula
import kotlinx.coroutines.launch

class LoginMySportsActivity : BaseActivity() {

    private lateinit var prefs : SharedPreferences

    /**
     * Static state shared by every instance of this screen; onCreate sets instance and onDestroy
     * clears it only while it still points at the activity being destroyed.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance : LoginMySportsActivity? = null
        var userEmail = ""         // last login email
        var loginLabel = ""
        /**
         * Filled by loadOauthToken from the "Oauth token" key in EMAIL_PREF, which gives an empty
         * string when the key is absent.
         */
        var userOAuthToken : String? = ""    // stored OAuth token
        @SuppressLint("StaticFieldLeak")
        lateinit var loginViewModel : SyncViewModel
        /**
         * Set to true when a login request starts; nothing in this class sets it back.
         */
        var loginInProgress = false
    }
    private lateinit var loginBackLayout : LinearLayout
    private lateinit var innerLayout : LinearLayout
    private lateinit var titleView : TextView
    private lateinit var forgetPasswordView : TextView
    private lateinit var backButton : ImageButton
    private lateinit var nextButton : Button
    private lateinit var etEmail : EditText
    private lateinit var etPassword : EditText
    /**
     * loginState is reset to initialState (0) before each login attempt.
     */
    private var loginState = 0
    private var emailState = 0
    private var initialState = 0
    // input error define
	private val errAccountBlank = -1
	private val errPasswordBlank = -2
    private val errPasswordAgainBlank = -3
    private val errPasswordNotSame = -4
    private val errPasswordInvalid = -6
	private val validState = 1
    private var deviceId = ""

    /**
     * Reacts only to a message whose what is 1, showing the inner layout and making the outer
     * background transparent; any other what is ignored.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                innerLayout.visibility = View.VISIBLE
                loginBackLayout.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private val backClickListener = View.OnClickListener {
        onBackPressed() //turn back to top level
    }

    /**
     * Hides the keyboard, validates the fields and toasts any blank-field error. On a valid form
     * it checks the email format and the network, then calls performLogin with the auth data held
     * by LoginNewActivity.
     */
    private val loginClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            AppUtils.hideKeyboard(instance, window.decorView.windowToken)
            emailState = validateInputs()
            showInputError(emailState)
            if (emailState == validState) {
                userEmail = etEmail.text.toString()
                if(AppUtils.isValidEmail(userEmail)) {
                    // With no network the method returns here, before loginInProgress is set, so
                    // no request state changes.
                    if (!ApiClient.isNetworkAvailable(this@LoginMySportsActivity, false)) {
                        Toast.makeText(MySportsApplication.getAppContext(), "請先開啟網路再登入 , 謝謝!", Toast.LENGTH_LONG).show();
                        return
                    }

                    loginLabel = getString(R.string.tv_login)
                    loginState = initialState
                    loginInProgress = true
                    // The code field of this response must be non-null, because performLogin
                    // unwraps it with !!.
                    val tempOauthResponse = LoginNewActivity.getAuthData()
                    val tempEmail = etEmail.text.toString()
                    val tempPassword = etPassword.text.toString()
                    performLogin(tempOauthResponse, loginType = "mysports", userEmail = tempEmail, userPassword = tempPassword)
                } else {
                    AnalyticsLogger.getInstance().logFlagEvent(this@LoginMySportsActivity, "Login_Fail", "eMail")
                    Toast.makeText(MySportsApplication.getAppContext(), getString(R.string.email_error), Toast.LENGTH_LONG).show()
                }
            } else {
                AnalyticsLogger.getInstance().logFlagEvent(this@LoginMySportsActivity, "Login_Fail", "eMail")
                return
            }
        }
    }

    private val forgetPasswordClickListener = View.OnClickListener {
        openForgetPassword()
    }

    private fun setClickListeners() {
        nextButton.setOnClickListener(loginClickListener)
        backButton.setOnClickListener(backClickListener)
        forgetPasswordView.setOnClickListener(forgetPasswordClickListener)
    }

    /**
     * A back key-down calls onBackPressed and returns false without passing the event on; key-up
     * events and all other keys go to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                    return false
                }
                else -> {
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * guid and memberType default to empty strings, and this screen leaves them that way. If
     * oauthResponse.code is null, the !! throws inside the coroutine before any request is made.
     */
    fun performLogin(oauthResponse: OAuthResponse, guid: String = "", memberType: String = "", loginType: String, userEmail: String = "", userPassword: String = "") {
        loginViewModel.viewModelScope.launch {
            AppUtils.showProgressDialog(LoginMySportsActivity.instance, getString(R.string.dialog_loading_1))
            val apiResponse = loginViewModel.updateSyncRecord(loginType, userEmail, userPassword, guid, memberType, oauthResponse.code!!)
            AppUtils.dismissProgressDialog()
            // If the activity was destroyed while the request ran, instance is null and the result
            // is dropped after the dialog closes; otherwise this refers to the current instance,
            // which may not be the one that started the login.
            with(LoginMySportsActivity.instance ?: return@launch) {
            when (apiResponse.code) {
                "RET_OK" -> {
                    // The cast throws if a RET_OK response carries data of any other type.
                    val loginData = apiResponse.data as LoginData
                    LoginNewActivity.setLoginDataValue(loginData)
                    LoginNewActivity.userId = loginData.loginId
                    LoginNewActivity.lastLoginType = loginData.loginType
                    // pwd_type goes through a plain editor on EMAIL_PREF, while the token and
                    // email go through PrefsHelper secure strings in the same file. The stored
                    // Password key is removed, and commit writes synchronously before the screen
                    // finishes.
                    val settings = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
                    val editor = settings.edit()
                    editor.putString("pwd_type", loginData.pwdType)
                    PrefsHelper.initPrefs(ApiClient.getActiveContext(), "EMAIL_PREF")
                    PrefsHelper.putSecureString("User TK", loginData.tk)
                    PrefsHelper.putSecureString("Email", userEmail)
                    editor.remove("Password")
                    editor.commit()

                    // mergeData may be null; it is put in the result intent either way, and the
                    // caller reads it under "mergeAcctData".
                    val mergeData = apiResponse.mergeData as MergeAccountData?
                    val intent = Intent()
                    intent.putExtra("mergeAcctData", mergeData)
                    LoginMySportsActivity.instance?.setResult(RESULT_OK, intent)
                    LoginMySportsActivity.instance?.finish()
                }
                "RET_PASSWORD_ERROR" ,
                "RET_NON_EXIST" -> {
                    // A wrong password and an unknown account get the same handling: the stored
                    // token is set to an empty string and the same non_exist toast is shown.
                    PrefsHelper.initPrefs(this, "EMAIL_PREF")
                    PrefsHelper.putSecureString("User TK", "")

                    Toast.makeText(this, resources.getString(R.string.non_exist), Toast.LENGTH_SHORT).show()
                }
                "RET_NOPWD_PREDEL" -> {
                    val activityReference = this
                    val msgDialog = MaterialThemedDialog(activityReference)
                    msgDialog.setTitle("")
                    msgDialog.setMessage(apiResponse.message)
                    msgDialog.setCancelable(true)
                    msgDialog.setPositiveButton(resources.getString(R.string.btn_forget_password),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            LoginNewActivity.getActivityInstance()?.openForgetPasswordPage()
                        })

                    var contact = resources.getString(R.string.btn_contact_mySports)
                    msgDialog.setNegativeButton(contact,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/exampleSupport"))
                            if (intent.resolveActivity(activityReference.packageManager) != null) {
                                activityReference.startActivity(intent)
                            }
                        })
                    msgDialog.setNeutralButton(resources.getString(R.string.btn_close),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                    msgDialog.show()
                }
                "RET_PWD_ERR_MAX" -> {
                    PrefsHelper.initPrefs(this, "EMAIL_PREF")
                    PrefsHelper.putSecureString("User TK", "")
                    val msgDialog = MaterialThemedDialog(this)
                    msgDialog.setTitle("")
                    msgDialog.setMessage(apiResponse.message)
                    msgDialog.setNegativeButton("忘記密碼", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        LoginNewActivity.getActivityInstance()?.openForgetPasswordPage()
                    })
                    msgDialog.setPositiveButton("取消", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                    msgDialog.show()
                }
                "RET_PREDEL" -> {
                    val activityReference = this
                    val msgDialog = MaterialThemedDialog(activityReference)
                    msgDialog.setTitle("")
                    msgDialog.setMessage(apiResponse.message)
                    msgDialog.setCancelable(true)
                    var contact = resources.getString(R.string.btn_contact_mySports)
                    msgDialog.setPositiveButton(contact,
                        DialogInterface.OnClickListener { dialog, _ ->
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/exampleSupport"))
                            if (intent.resolveActivity(activityReference.packageManager) != null) {
                                activityReference.startActivity(intent)
                            }
                            dialog.dismiss()
                        })
                    msgDialog.setNeutralButton(resources.getString(R.string.btn_close),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                    msgDialog.show()
                }
                else -> {
                    // Any unlisted code shows the server message as a short toast.
                    Toast.makeText(this, apiResponse.message, Toast.LENGTH_SHORT).show()
                }
            }
            }
        }
    }

    /**
     * Email is checked before password, so when both are blank the result is errAccountBlank (-1).
     * Only an exactly empty string counts as blank, so whitespace passes.
     */
    private fun validateInputs() : Int {
        val state = validState

        // Check if Email is empty
        if (etEmail.text.toString() == "") {
            return errAccountBlank
        }

        if (etPassword.text.toString() == "") {
            return errPasswordBlank
        }

        return state
    }

    /**
     * Must run after setContentView; each !! fails at once if the layout lacks the id.
     */
    private fun findViews() {
        loginBackLayout = findViewById(R.id.login_backlayout)!!
        innerLayout = findViewById(R.id.inner_layout)!!

        titleView = findViewById(R.id.textView_title)!!
        etEmail = findViewById(R.id.editText_userName)!!
        etPassword = findViewById(R.id.editText_pw)!!
        nextButton = findViewById(R.id.button_login_next)!!
        forgetPasswordView = findViewById(R.id.textview_forgetpassword)!!
        backButton = findViewById(R.id.imageButton_back)!!
        backButton.setVisibility(View.VISIBLE)
        titleView.setText(resources.getString(R.string.tv_login_with_email))
    }

    private fun loadOauthToken() {
        userOAuthToken = prefs.getString("Oauth token", "")
    }

    /**
     * Marks the result as cancelled and finishes the current instance, so the caller sees
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        instance?.setResult(RESULT_CANCELED)
        instance?.finish()
    }

    /**
     * The order matters: setContentView comes before findViews, instance and loginViewModel are
     * set before any click, and PrefsHelper is initialised before the saved email is read to
     * prefill the field.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val te = Thread.currentThread().stackTrace[2]
        AppUtils.logTrace(te, null, 1, false)
        setContentView(R.layout.activity_mysports_login)
        overridePendingTransition(R.anim.pull_in_from_bottom, 0)
        prefs = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)

        instance = this
        loginViewModel = ViewModelProvider(this, ViewModelFactory()).get(SyncViewModel::class.java)
        findViews()

        PrefsHelper.initPrefs(this, "EMAIL_PREF")
        etEmail.setText(PrefsHelper.getSecureString("Email", ""))
        setClickListeners()
        loadOauthToken()
        // Passes CalorieFormula's own current weight, height and age back into update together
        // with true.
        CalorieFormula.update(true,
                CalorieFormula.weight,
                CalorieFormula.height,
                CalorieFormula.age)
        deviceId = AppSettings.getBaseDir()
    }

    /**
     * FLAG_SECURE is set while paused, which keeps the screen out of screenshots and the
     * recent-apps thumbnail; onResume clears it again.
     */
    override fun onPause() {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_SECURE)
        try {
            var cBundle = intent.extras
            if (cBundle != null) {
                var gcmToNotify = cBundle.getString("gcmToNotify")
                // Any value other than exactly "Y", including a missing one, becomes "N".
                gcmToNotify = if (gcmToNotify != null && gcmToNotify=="Y") "Y" else "N"
                var gcmToDialog = cBundle.getString("gcmToDialog")
                gcmToDialog = if (gcmToDialog != null && gcmToDialog=="Y") "Y" else "N"
                // Both broadcasts go out only when MainScreen.loginData is set, and both can fire
                // for the same intent.
                if (MainScreen.loginData != null) { // App already logined
                    if (gcmToNotify=="Y") { // Handle this message for notification
                        val intent = Intent("gcmBroadCastNotify")
                        intent.putExtra("gcmToBroadcast", "gcmToNotify")
                        sendBroadcast(intent)
                    }
                    if (gcmToDialog=="Y") { // Handle this message for dialog
                        val intent = Intent("gcmBroadCastNotify")
                        intent.putExtra("gcmToBroadcast", "gcmToDialog")
                        sendBroadcast(intent)
                    }
                }
                cBundle.clear()
            }
        } catch (ae: ArithmeticException) {
            ae.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The identity check stops an older instance that is destroyed late from nulling the
        // reference to a newer one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Codes without a mapping, validState included, leave msg empty, so the length check shows no
     * toast for them.
     */
    private fun showInputError(status : Int) {
        // Error with prompt message
        var msg = ""
        when (status) {
            errAccountBlank -> msg = getString(R.string.err_account_blank)
            errPasswordBlank -> msg = getString(R.string.err_password_blank)
            errPasswordAgainBlank -> msg = getString(R.string.err_password_again_blank)
            errPasswordNotSame -> msg = getString(R.string.err_password_not_same)
            errPasswordInvalid -> msg = getString(R.string.err_password_invalid)
        }
        if (msg.length > 1) {
            Toast.makeText(MySportsApplication.getAppContext(), msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Passes the current email text, which may be empty, to ForgetPswActivity under "email".
     */
    private fun openForgetPassword(){
        val intent = Intent()
        val email = etEmail.getText().toString()
        intent.putExtra("email", email)
        intent.setClass(this@LoginMySportsActivity, ForgetPswActivity::class.java)
        startActivity(intent)
    }
}
