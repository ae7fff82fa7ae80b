/*
 * Runs the app's login flow. It starts an automatic login from the login mode saved in the
 * "EMAIL_PREF" preferences, sends requests through MemberApi, and handles every reply in
 * onResponse, sorted by return code, request type, pending login mode and loginPhase. Work that
 * touches the screen is sent as numbered messages to MessageHandler, which shows toasts and
 * dialogs and switches activities on the handler's thread. State is shared through static fields
 * of LoginNewActivity, the session id kept in SportTracker.tag and shared preferences, so the
 * order of these assignments decides which branch a later reply takes.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import common.ResponseCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import com.view.GuestActivity;
import com.view.LoginFacebookActivity;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.MainScreen;
import com.view.RaceFragmentActivity;
import com.view.SettingUserInfoActivity;
import com.view.StartActivity;
import com.view.TermsOfServiceActivity;

import app.dialog.MaterialThemedDialog;

import app.model.SettingsStore;
import app.model.StateSlots;
import app.model.UserSettings;

import api.ApiClient;
import api.Callback;
import api.LegacyHttpClient;
import api.MemberApi;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppSettings;
import app.util2.AppUtils;
import app.util2.AnalyticsLogger;
import app.util2.PrefsHelper;
import app.util2.RecordingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.SportsBank;

import app.race.SyncProgressHelper;

import app.location.SyncResponseHandler;


/**
 * MemberApi reports its replies back through onResponse, because the constructor registers this
 * instance as its callback.
 */
public class LoginPresenter implements ResponseCallback {

    /**
     * Static, so every instance shares it. Each new presenter overwrites it with the saved "Oauth
     * token", and verifyFacebookToken sends it as the access_token parameter.
     */
    public static String oauthToken = "";
    /**
     * Selects the branch that handles an email login reply. A first reply in phase 0 moves to 2
     * and one in phase 1 moves to 3. The phase is 4 only while queryPreferences runs. Phase 6
     * saves privacy settings, and phase 5 blocks the delayed retry when there is no usable
     * response.
     */
    public int loginPhase;

    /**
     * Set by FacebookTokenCallback and read by loginWithSavedFacebookToken once message 15
     * arrives.
     */
    public boolean facebookTokenValid;
    /**
     * Used by verifyFacebookToken for the token-info request.
     */
    public LegacyHttpClient httpClient;

    public Handler messageHandler;
    public Context context;
    public SharedPreferences prefs;
    /**
     * Each constant equals the number in its name. They are compared with MemberApi request types
     * and used as MessageHandler message codes.
     */
    public final int stateCode0 = 0;
    public final int stateCode1 = 1;
    public final int stateCode2 = 2;
    public final int stateCode3 = 3;
    public final int stateCode4 = 4;
    public final int stateCode5 = 5;
    public final int stateCode6 = 6;
    public final int stateCode7 = 7;
    public final int stateCode8 = 8;
    public final int stateCode9 = 9;
    public final int stateCode10 = 10;
    public final int stateCode11 = 11;
    public final int stateCode12 = 12;
    public final int stateCode13 = 13;
    public final int stateCode14 = 14;
    public final int stateCode15 = 15;
    public final int stateCode16 = 16;
    public final int stateCode17 = 17;
    public final int stateCode18 = 18;
    public final int stateCode19 = 19;
    public final int stateCode20 = 20;
    /**
     * Compared with LoginNewActivity.loginMode and pendingLoginMode. modeThree and modeUserId both
     * equal 3.
     */
    public final int modeThree = 3;
    public final int modeEmail = 0;
    public final int modeFacebook = 1;
    public final int modeTwm = 2;
    public final int modeUserId = 3;
    public final int modeFour = 4;
    public final int modeFive = 5;
    public final int modeSix = 6;
    /**
     * Set true in handleLoginSuccess just before the main activity is requested.
     */
    public boolean mainLaunchPending;
    /**
     * When true, openMainActivity returns early, a failed Facebook token check does not reopen the
     * login screen, and the delayed retry in onResponse is skipped.
     */
    public boolean suppressNavigation = false;

    /**
     * Holds the presenter through a WeakReference so that queued messages do not keep it alive. A
     * message that arrives after the presenter has been collected is dropped without any action.
     */
    public static class MessageHandler extends Handler {
        public WeakReference presenterRef;

        public MessageHandler(LoginPresenter presenter) {
            this.presenterRef = new WeakReference(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginPresenter localPresenter = (LoginPresenter) this.presenterRef.get();
            if (localPresenter != null) {
                // Code 0 sets the login screen's result and refreshes the main screen.
                if (msg.what == 0) {
                    finishLoginWithResult();
                } else if (msg.what == 1) {
                    // Code 1 shows nothing when the toast text is empty. When the text equals the
                    // fixed label, a suffix is appended before it is shown.
                    if (!LoginNewActivity.toastMessage.equals("")) {
                        if (LoginNewActivity.toastMessage.equals("註冊")) {
                            Toast.makeText(MySportsApplication.getAppInstance(), LoginNewActivity.toastMessage + "成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MySportsApplication.getAppInstance(), LoginNewActivity.toastMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (msg.what == 17) {
                    // Code 17 shows the toast text even when it is empty.
                    Toast.makeText(MySportsApplication.getAppInstance(), LoginNewActivity.toastMessage, Toast.LENGTH_LONG).show();

                } else if (msg.what == 2) {
                    Toast.makeText(MySportsApplication.getAppInstance(), "Service有問題", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 5) {
                    notifyMainRefresh();
                } else if (msg.what == 6) {
                    // Drops any other code-6 messages still queued. The delayed retries sent by
                    // onResponse then lead to a single handleLoginSuccess per burst.
                    this.removeMessages(6);
                    localPresenter.handleLoginSuccess();
                } else if (msg.what == 4) {
                    LoginNewActivity.getInstance().showShareDialog();
                } else if (msg.what == 8) {
                    LoginNewActivity.getInstance().returnToHome();
                } else if (msg.what == 13) {
                    // Code 13 reopens the login screen through openLoginActivity.
                    redirectToLogin(localPresenter);
                } else if (msg.what == 14) {
                    // Code 14 logs out first and then opens the login screen with mode 3, so the
                    // screen starts without a stored session.
                    PrefsHelper.logout(contextOf(localPresenter));
                    Intent gotoNext = new Intent();
                    gotoNext.setClass(contextOf(localPresenter), LoginNewActivity.class);
                    gotoNext.putExtra("mode", 3);
                    contextOf(localPresenter).startActivity(gotoNext);
                } else if (msg.what == 19) {
                    // Builds the dialog in a later pass of the message loop. The message text is
                    // read from loginService at that point, so it reflects the most recently
                    // parsed reply.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            MaterialThemedDialog loginError = new MaterialThemedDialog(contextOf(localPresenter));
                            loginError.setTitle("");
                            loginError.setMessage(
                                    serviceOf(localPresenter).getMessage());
                            loginError.setNegativeButton("忘記密碼", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    LoginNewActivity.getInstance().openForgetPasswordPage();
                                }
                            });
                            loginError.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            loginError.show();
                        }
                    });

                } else if (msg.what == 20) {

                    // Code 20 logs out before showing the dialog. The dialog cannot be cancelled,
                    // and both buttons call redirectToLogin, so the user always ends on the login
                    // screen.
                    PrefsHelper.logout(contextOf(localPresenter));
                    MaterialThemedDialog loginError = new MaterialThemedDialog(contextOf(localPresenter));
                    loginError.setTitle("");
                    loginError.setMessage(serviceOf(localPresenter).getMessage());
                    loginError.setCancelable(false);
                    loginError.setPositiveButton(contextOf(localPresenter).getResources().getString(R.string.btn_contact_mySports), (dialog, which) -> {
                        dialog.dismiss();
                        redirectToLogin(localPresenter);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/examplepage"));
                        // Starts the view intent only when some activity can handle it, which
                        // avoids an ActivityNotFoundException.
                        if (intent.resolveActivity(contextOf(localPresenter).getPackageManager()) != null) {
                            contextOf(localPresenter).startActivity(intent);
                        }
                    });
                    loginError.setNeutralButton(contextOf(localPresenter).getResources().getString(R.string.btn_close), (dialog, which) -> {
                        dialog.dismiss();
                        redirectToLogin(localPresenter);
                    });
                    loginError.show();

                } else if (msg.what == 15) {
                    retryFacebookLogin(localPresenter);
                } else if (msg.what == 18) {

                    // Records the current time under "memberCPW" with a synchronous commit. This
                    // happens even when no main screen exists and no reminder is shown.
                    Calendar calendar = Calendar.getInstance();
                    contextOf(localPresenter).getSharedPreferences("System setting", Context.MODE_PRIVATE).edit()
                            .putLong("memberCPW", calendar.getTimeInMillis()).commit();
                    // The reminder appears only when MainScreen has an instance, and it is shown
                    // 600 ms later on the MainActivity instance.
                    if (MainScreen.getInstance() != null) {
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MaterialThemedDialog loginError = new MaterialThemedDialog(MainActivity.getInstance());
                                loginError.setTitle("密碼變更提醒");
                                loginError
                                        .setMessage("為保障您的帳號使用安全，建議您定期更換您的密碼，謝謝。");
                                loginError.setPositiveButton("前往變更", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both buttons call updateMemberPassword with the current
                                        // session id. The positive button also sets
                                        // RecordingManager.active and opens the user settings
                                        // screen.
                                        serviceOf(localPresenter).updateMemberPassword(true, SportTracker.tag,
                                                MainScreen.getInstance()
                                                        .getString(R.string.dialog_message_1));
                                        RecordingManager.active = true;
                                        Intent intent = new Intent();
                                        intent.setClass(MainActivity.getInstance(), SettingUserInfoActivity.class);
                                        MainActivity.getInstance().startActivity(intent);
                                    }
                                });
                                loginError.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        serviceOf(localPresenter).updateMemberPassword(true, SportTracker.tag,
                                                MainScreen.getInstance()
                                                        .getString(R.string.dialog_message_1));
                                    }
                                });
                                loginError.setCancelable(false);
                                loginError.show();
                            }
                        }, 600);
                    }
                }
            }
        }
    }

    /**
     * Gives callers the MemberApi that this presenter registered as its callback owner.
     */
    public MemberApi getLoginService() {
        return this.loginService;
    }


    /**
     * Replaced in the constructor by a MemberApi bound to this presenter, so it is non-null once
     * construction finishes.
     */
    public MemberApi loginService = null;
    /**
     * Guards the fallback in the non-email failure branch of onResponse. Only the first such
     * failure queries the member and calls handleLoginSuccess. Later failures of that kind do
     * nothing there.
     */
    public boolean firstAttempt = true;
    /**
     * Set true after an email login reply with RET_OK. While it stays false, email failures that
     * reach the end of onResponse show their toast.
     */
    public boolean loginSucceeded = false;
    /**
     * Filled from AppSettings.getBaseDir() in the constructor.
     */
    public String deviceId = "";

    /**
     * Set true once privacy settings are saved in phase 6, and passed to MainActivity as the
     * "MemberPreferenceQuery" extra.
     */
    public boolean memberPreferenceQuery = false;

    /**
     * The handler is created first, so any message produced during setup has somewhere to go. The
     * constructor also reloads the static oauthToken from "EMAIL_PREF", which discards any value
     * set by an earlier instance.
     */
    public LoginPresenter(Context context) {
        this.messageHandler = new MessageHandler(this);
        this.context = context;
        if (httpClient == null) {
            httpClient = new LegacyHttpClient();
        }
        loginService = new MemberApi();
        loginService.setContextAndCallback(context, this);
        this.prefs = this.context
                .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
        oauthToken = this.prefs.getString("Oauth token", "");
        deviceId = AppSettings.getBaseDir();
    }

    // ===== 工具方法 =====
    public static void notifyMainRefresh() {
        refreshMainView();
    }

    /**
     * Calls getInstance() on LoginNewActivity without a null check, so it assumes the login screen
     * is alive when message 0 is handled.
     */
    public static void finishLoginWithResult() {
        Intent intent = new Intent();
        LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
        refreshMainView();
    }

    public static void refreshMainView() {
        // Sets SportTracker.enabled even when no main screen exists to refresh.
        SportTracker.enabled = true;
        if (MainScreen.getInstance() != null) {
            MainScreen.getInstance().refreshView();
        }
    }

    /**
     * These static helpers let MessageHandler and the inner callback reach the presenter's members
     * through an explicit reference.
     */
    public static void redirectToLogin(LoginPresenter presenter) {
        presenter.openLoginActivity();
    }

    public static void retryFacebookLogin(LoginPresenter presenter) {
        presenter.loginWithSavedFacebookToken();
    }

    public static void setFacebookTokenValid(LoginPresenter presenter, boolean value) {
        presenter.facebookTokenValid = value;
    }

    public static Context contextOf(LoginPresenter presenter) {
        return presenter.context;
    }

    public static Handler handlerOf(LoginPresenter presenter) {
        return presenter.messageHandler;
    }

    public static MemberApi serviceOf(LoginPresenter presenter) {
        return presenter.loginService;
    }


    /**
     * Handles each MemberApi reply. First it sorts out special return codes. RET_OK then branches
     * on request type and login mode, and other codes become toasts, dialogs or fallbacks. UI work
     * is deferred to messageHandler.
     */
    @Override
    public void onResponse(String presentRequestCode) {
        try {
            // The && binds tighter than ||. A reply is parsed when it is non-empty and not the
            // fixed network-failure text, or whenever loginMode is -1, even if the text is empty.
            // For example, an empty reply with loginMode 0 goes to the else branch at the bottom.
            if (!(TextUtils.isEmpty(presentRequestCode)) && !presentRequestCode.equals("網路連線失敗，請檢查網路連線設定") || LoginNewActivity.loginMode == -1) {
                loginService.parseResponse(presentRequestCode);
                // With loginMode -1, an invalid-password or same-as-previous-password code becomes
                // a toast after 500 ms. The toast shows the server message, or the existing toast
                // text with a suffix when the server message is empty.
                if (LoginNewActivity.loginMode == -1
                        && (loginService.getReturnCode().equals("RET_INVALID_PASSWORD") || loginService.getReturnCode().equals("RET_PRE_PASSWORD_SAME_ERROR"))) {
                    Message message = new Message();
                    message.what = stateCode1; // Toast
                    if (loginService.getMessage().equals(""))
                        LoginNewActivity.toastMessage = LoginNewActivity.toastMessage + "失敗";
                    else
                        LoginNewActivity.toastMessage = loginService.getMessage();

                    messageHandler.sendMessageDelayed(message, 500);

                } else if (loginService.getReturnCode().equals(
                        "RET_ACCESS_DENY")) {
                    // RET_ACCESS_DENY leads to message 14, which logs out and reopens the login
                    // screen in mode 3.
                    messageHandler
                            .sendEmptyMessage(stateCode14);
                } else if (loginService.getReturnCode().equals("RET_PREDEL")) {
                    messageHandler
                            .sendEmptyMessage(stateCode20);
                }
                else if (loginService.getReturnCode().equals("RET_OK")) {
                    // A RET_OK reply with request type 17 passes through with no handling.
                    if (loginService.getRequestType() != stateCode17) {
                        if (loginService.getRequestType() == stateCode10 || loginService.getRequestType() == stateCode8 || loginService.getRequestType() == stateCode9) {
                            // When a session id is known and loginMode is not -1, success goes
                            // through handleLoginSuccess. Otherwise the user is marked logged in
                            // and the main activity is opened directly.
                            if (!SportTracker.tag.equals("") && LoginNewActivity.loginMode != -1)
                                handleLoginSuccess();
                            else {
                                MainScreen.setLoggedIn(true);
                                openMainActivity(context);
                            }
                            PrefsHelper.initPrefs(context, "mySports");

                            // Reads a JSON list of member ids from the "mySports" preferences,
                            // defaulting to an empty list. Sync is enabled when an entry equals
                            // the saved "Member id" or is "all" in any case. For example,
                            // {"memberId":["all"]} enables it for everyone. An entry must be a
                            // JSON string to match a member id, and a malformed value throws
                            // JSONException, which ends this call.
                            JSONObject object = new JSONObject(PrefsHelper.getString("mockMemberId", "{\"memberId\":[]}"));
                            JSONArray memberIdArray = object.getJSONArray("memberId");
                            for (int i = 0; i < memberIdArray.length(); i++) {
                                SharedPreferences prefs = this.context.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
                                String memberId = prefs.getString("Member id", "");
                                if (memberIdArray.get(i).equals(memberId) || memberIdArray.get(i).toString().equalsIgnoreCase("all")) {
                                    AppSettings.setSyncEnabled(true);
                                }
                            }
                        }

                        // Request type 8 resets the flag stored under LoginNewActivity.serviceName
                        // to -1. The check below then fails and the reply goes through
                        // showLoginDialog instead.
                        if (loginService.getRequestType() == stateCode8) {
                            PrefsHelper.initPrefs(MySportsApplication.getAppInstance(), LoginNewActivity.serviceName);
                            PrefsHelper.putInt(LoginNewActivity.serviceName, -1);
                        }
                        // The value 3 is written by showLoginDialog after it starts a member
                        // query. The reply to that query therefore lands here: it sends device
                        // info, may show the password reminder, and finishes through
                        // completeLoginSetup, which resets the flag to -1.
                        if (PrefsHelper.getInt(LoginNewActivity.serviceName, -1) == 3) {
                            initLibraries();
                            if (LoginNewActivity.loginMode == 0) {
                                UserSettings userSettings = loginService.getProfile();
                                // For email logins, a profile with share flag "Y" triggers message
                                // 18, which stores a timestamp and shows the password-change
                                // reminder.
                                if (userSettings.getShareFlag().equals("Y")) {
                                    messageHandler
                                            .sendEmptyMessage(stateCode18);
                                }
                            }

                            completeLoginSetup();
                        } else {
                            // Request types 12, 0 and 14 skip showLoginDialog. Every other type
                            // marks the user logged in and starts the member query that sets the
                            // flag to 3.
                            if (loginService.getRequestType() != 12 && loginService.getRequestType() != 0 && loginService.getRequestType() != stateCode14)
                                showLoginDialog();
                            // For a pending Facebook or TWM login answered with request type 14
                            // and no share pending, a true resultFlag retries loginWithFacebook.
                            // Otherwise the terms-of-service screen opens with request code 3.
                            // Both paths stop here.
                            if (!LoginNewActivity.sharePending && (LoginNewActivity.pendingLoginMode == modeFacebook || LoginNewActivity.pendingLoginMode == modeTwm) && loginService.getRequestType() == stateCode14) {
                                if (loginService.resultFlag) {
                                    loginService.loginWithFacebook(LoginFacebookActivity.userId, LoginNewActivity.oauthToken, false, "");
                                } else {
                                    Intent gotoNext = new Intent();
                                    gotoNext.setClass(context, TermsOfServiceActivity.class);
                                    gotoNext.putExtra("type", "accountLogin");
                                    LoginNewActivity.getInstance().startActivityForResult(gotoNext, 3);
                                }
                                return;
                            }
                        }
                        if (LoginNewActivity.pendingLoginMode == modeEmail) {
                            if (!loginService.getReturnCode().equals(
                                    "RET_OK")) {
                                LoginNewActivity.toastMessage = "目前網路不穩定，無登入成功，請稍後再試！";
                            }

                            // Phase 2 handles the member reply that follows an email login from
                            // phase 0. The profile's email is set to the resolved guid, the
                            // profile is stored, and preferences are queried with the phase held
                            // at 4 during the call.
                            if (loginPhase == stateCode2) {
                                UserSettings userSettings = loginService.getProfile();
                                if (userSettings != null) {
                                    userSettings.setEmail(LoginNewActivity.resolveUserGuid());
                                    LoginNewActivity.setResolvedNickName(userSettings.getNickname());
                                    SportsDatabase.getInstance(context)
                                            .memberDao().insertAll(userSettings);

                                    loginPhase = stateCode4;
                                    loginService.queryPreferences(false,
                                            SportTracker.tag);
                                    loginPhase = stateCode2;

                                    LoginNewActivity.applyUserProfile(userSettings);
                                    // Both storage values must be integer strings. Otherwise
                                    // Integer.parseInt throws NumberFormatException, which the
                                    // JSONException handler below does not catch. A negative free
                                    // space, such as 100 available minus 120 used, only sets the
                                    // toast text here.
                                    if ((Integer.parseInt(loginService.getStorageAvailable()) - Integer.parseInt(loginService.getStorageUsage())) < 0) {
                                        LoginNewActivity.toastMessage = context
                                                .getString(R.string.photo_space_not_enough);
                                    }
                                    // Account state "U" sets the not-verified text and sends it as
                                    // message 17. State "D" sends the invalid-account text as
                                    // message 1 and stops.
                                    if (loginService.getState().equals("U")) {
                                        LoginNewActivity.toastMessage = context
                                                .getString(R.string.not_verify_mail);
                                        messageHandler
                                                .sendEmptyMessage(stateCode17);
                                    }
                                    if (loginService.getState().equals("D")) {
                                        LoginNewActivity.toastMessage = context
                                                .getString(R.string.err_account_invalid);
                                        messageHandler
                                                .sendEmptyMessage(1);
                                        return;
                                    }
                                } else {
                                    // A phase-2 reply without a profile is ignored.
                                    return;
                                }
                            } else if (loginPhase == stateCode3) {
                                SportsBank.selectedIndex = 0;
                                UserSettings userSettings = loginService.getProfile();
                                if (userSettings != null) {
                                    SportsDatabase.getInstance(context)
                                            .memberDao().insertAll(userSettings);

                                    SportsDatabase
                                            .getInstance(context)
                                            .workoutDao()
                                            .updateMemberId(userSettings.getEmail());
                                    LoginNewActivity.setResolvedUserGuid(userSettings.getEmail());
                                    MainScreen.setLoggedIn(true);
                                    LoginNewActivity.setResolvedNickName(userSettings.getNickname());
                                    loginPhase = stateCode4;
                                    loginService.queryPreferences(false,
                                            SportTracker.tag);

                                    loginPhase = stateCode3;
                                    LoginNewActivity.applyUserProfile(userSettings);
                                }

                                LoginNewActivity.toastMessage = context
                                        .getString(R.string.not_verify_mail);
                                return;

                            } else if (loginPhase == stateCode4) {
                                if (loginService.getProfile() != null) {
                                    loginService
                                            .saveMemberAndPhoto(null);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (loginPhase == stateCode6) {
                                // Phase 6 saves the three privacy slots under their setting keys
                                // and flags memberPreferenceQuery for the main activity. With no
                                // slots, nothing changes.
                                StateSlots stateSlot = loginService.getPrivacy();
                                if (stateSlot != null) {
                                    memberPreferenceQuery = true;
                                    SettingsStore settingChecker = new SettingsStore();
                                    settingChecker.saveSetting(context, settingChecker,
                                            "workout_GPX",
                                            stateSlot.timeState);

                                    settingChecker.saveSetting(context, settingChecker,
                                            "workout_summary_2",
                                            stateSlot.routeState);
                                    settingChecker.saveSetting(context, settingChecker,
                                            "workout_summary_1",
                                            stateSlot.weatherState);
                                }
                            } else {
                                // Handles the first RET_OK to an email login. It records the guid,
                                // sets loginMode 0, removes any saved plain "Password", and stores
                                // the session id in SportTracker.tag. It then advances the phase
                                // (0 to 2, 1 to 3; other values stay) and starts a member query,
                                // whose reply comes back into onResponse under the new phase.
                                AnalyticsLogger.getInstance().logFlagEvent(context, "Login_Success", "eMail");
                                LoginNewActivity.setResolvedUserGuid(loginService.getGuid());
                                LoginNewActivity.loginMode = 0;
                                SharedPreferences.Editor editor = context
                                        .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
                                        .edit();
                                editor.remove("Password");
                                editor.putInt("Login mode", LoginNewActivity.loginMode);
                                editor.commit();
                                MainScreen.setLoggedIn(true);

                                loginSucceeded = true;

                                SportTracker.tag = loginService
                                        .getSessionId();
                                if (loginPhase == 0)
                                    loginPhase = 2;
                                else if (loginPhase == 1)
                                    loginPhase = 3;

                                loginService.queryMember(LoginNewActivity.resolveUserGuid(), false,
                                        SportTracker.tag, context
                                                .getString(R.string.dialog_message_1));
                                return;
                            }

                        } else if (LoginNewActivity.pendingLoginMode == modeFacebook
                                || LoginNewActivity.pendingLoginMode == modeTwm
                                || LoginNewActivity.pendingLoginMode == 3) {

                            // Social logins handle only request type 8. Any other request type
                            // returns below with no effect.
                            if (loginService.getRequestType() == stateCode8) {
                                UserSettings userSettings = loginService.getProfile();
                                if (userSettings != null) {
                                    // With a profile, only the profile and the saved nick name are
                                    // updated.
                                    LoginNewActivity.applyUserProfile(userSettings);
                                    LoginNewActivity.setResolvedNickName(userSettings.getNickname());
                                    prefs.edit().putString("Nick name", LoginNewActivity.resolveNickName()).commit();
                                } else {
                                    // Without a profile, the login is recorded with loginMode set
                                    // to modeFacebook for all three pending modes. A member and
                                    // preferences query follows when no nick name is known yet.
                                    // The final message 0 finishes the login screen.
                                    LoginNewActivity.setResolvedUserGuid(loginService.getGuid());
                                    MainScreen.setLoggedIn(true);
                                    LoginNewActivity.loginMode = modeFacebook;
                                    context
                                            .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
                                            .edit().putInt("Login mode", LoginNewActivity.loginMode)
                                            .commit();
                                    SportTracker.tag = loginService.getSessionId();
                                    if (LoginNewActivity.resolveNickName()
                                            .equals("")) {
                                        loginService.queryMember(LoginNewActivity.resolveUserGuid(), false,
                                                SportTracker.tag, context
                                                        .getString(R.string.dialog_message_1));

                                        loginService.queryPreferences(false,
                                                SportTracker.tag);
                                    }
                                    SportsDatabase
                                            .getInstance(context)
                                            .memberDao()
                                            .insertAll(loginService.getProfile());

                                    LoginNewActivity.applyUserProfile(loginService.getProfile());
                                    messageHandler.sendEmptyMessage(0);
                                }
                            }
                            return;
                        } else if (MemberApi.loginFlag) {
                            // While MemberApi.loginFlag is set, an unverified account shows the
                            // not-verified toast. Clearing the flag makes this happen once per
                            // flagged reply.
                            if (loginService.getState().equals("U")) {
                                LoginNewActivity.toastMessage = context
                                        .getString(R.string.not_verify_mail);
                                messageHandler
                                        .sendEmptyMessage(stateCode17);
                            }
                            MemberApi.loginFlag = false;
                            return;
                        }
                    }
                } else {

                    if (LoginNewActivity.pendingLoginMode != modeEmail) {
                        // For non-email logins, a server error reopens the login screen through
                        // message 13.
                        if (loginService.getReturnCode().equals("RET_SERVER_ERR")) {
                            messageHandler
                                    .sendEmptyMessage(stateCode13);
                            return;
                        } else if (loginService.getReturnCode().equals("RET_AUTH_EXCEPTION")) {
                            // An auth exception picks its text by request type and account state.
                            // Message 17 shows the toast, then message 14 logs out and reopens
                            // login. The toast is queued first.
                            if (loginService.getRequestType() == stateCode8) {
                                LoginNewActivity.toastMessage = context.getString(R.string.login_failed);
                            } else {
                                if (loginService.getState().equals(
                                        "D"))
                                    LoginNewActivity.toastMessage = context
                                            .getString(R.string.err_account_invalid);
                                else
                                    LoginNewActivity.toastMessage = context
                                            .getString(R.string.not_verify_mail);
                            }
                            messageHandler
                                    .sendEmptyMessage(stateCode17);
                            messageHandler
                                    .sendEmptyMessage(14);
                            return;
                        }

                        // The first other failure reuses the session and guid from the reply,
                        // queries the member and falls back to handleLoginSuccess, which restores
                        // the session from preferences.
                        if (firstAttempt) {
                            firstAttempt = false;
                            SportTracker.tag = loginService
                                    .getSessionId();
                            LoginNewActivity.setResolvedUserGuid(loginService.getGuid());
                            loginService.queryMember(LoginNewActivity.resolveUserGuid(), false, SportTracker.tag, context.getString(R.string.dialog_message_1));
                            handleLoginSuccess();
                            return;
                        }
                    } else if (LoginNewActivity.pendingLoginMode == modeEmail) {
                        // Maps each email failure code to a toast text, a dialog or a cleared
                        // token. Clearing "User TK" keeps the next automatic login from reusing a
                        // rejected token.
                        AnalyticsLogger.getInstance().logFlagEvent(context, "Login_Fail", "eMail");
                        if (loginService.getReturnCode().equals("RET_SERVER_ERR")) {
                            // A server error shows its toast at once and then continues to the
                            // phase checks below.
                            messageHandler
                                    .sendEmptyMessage(2);
                        } else if (loginService.getReturnCode().equals("RET_NON_EXIST")) {
                            LoginNewActivity.toastMessage = context
                                    .getString(R.string.non_exist);

                        } else if (loginService.getReturnCode().equals("RET_PASSWORD_ERROR")) {
                            LoginNewActivity.toastMessage = context
                                    .getString(R.string.password_error);
                            PrefsHelper.initPrefs(context, "EMAIL_PREF");
                            PrefsHelper.putString("User TK", "");
                        } else if (loginService.getReturnCode().equals("RET_NO_PASSWORD")) {
                            // RET_NO_PASSWORD stores the account's external login types and shows
                            // the share dialog through message 4.
                            LoginNewActivity.loginTypes = loginService.getExternalAccount();
                            messageHandler
                                    .sendEmptyMessage(4);
                            return;

                        } else if (loginService.getReturnCode().equals("RET_DUPLIATE")) {
                            LoginNewActivity.toastMessage = context
                                    .getString(R.string.err_duplicate_account);
                        } else if (loginService.getReturnCode().equals("RET_AUTH_EXCEPTION")) {
                            if (loginService.getState().equals(
                                    "D")) {
                                LoginNewActivity.toastMessage = context
                                        .getString(R.string.err_account_invalid);
                                PrefsHelper.initPrefs(context, "EMAIL_PREF");
                                PrefsHelper.putString("User TK", "");
                            } else {
                                if (loginService.getProfile() != null) {
                                    LoginNewActivity.toastMessage = context
                                            .getString(R.string.not_verify_mail);
                                }
                            }
                        } else if (loginService.getReturnCode().equals("RET_PWD_ERR_MAX")) {
                            PrefsHelper.initPrefs(context, "EMAIL_PREF");
                            PrefsHelper.putString("User TK", "");
                            messageHandler
                                    .sendEmptyMessage(stateCode19);
                            return;
                        } else {

                            // For an unrecognised code, the stored session is used through
                            // handleLoginSuccess unless launchMode is 2. The toast text then gets
                            // the failure suffix.
                            if (LoginNewActivity.launchMode != 2) {
                                handleLoginSuccess();
                            }
                            LoginNewActivity.toastMessage = LoginNewActivity.toastMessage + "失敗";
                        }

                        // In phases 2 and 3 the login screen always receives RESULT_OK with mode
                        // 0. onLoginResult is called directly with request code 0 and result -1,
                        // the value of Activity.RESULT_OK.
                        if (loginPhase == stateCode2) {

                            Intent intent = new Intent();
                            intent.putExtra("mode", 0);
                            LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
                            LoginNewActivity.getInstance().onLoginResult(0, -1, intent);
                            return;
                        }
                        if (loginPhase == stateCode3) {
                            Intent intent = new Intent();
                            intent.putExtra("mode", 0);
                            LoginNewActivity.getInstance().setResult(Activity.RESULT_OK, intent);
                            LoginNewActivity.getInstance().onLoginResult(0, -1, intent);
                            return;
                        }
                        // Shows the toast only when no email login has succeeded and the text has
                        // more than one character. An empty text shows nothing.
                        if (!loginSucceeded) {
                            if (LoginNewActivity.toastMessage.length() > 1) {
                                messageHandler.sendEmptyMessage(stateCode1);
                                return;
                            }
                        }
                    }
                }
            } else {
                // No usable response: retry the login later or fall back to the stored session.
                if (!suppressNavigation && LoginNewActivity.launchMode != 2 && LoginNewActivity.pendingLoginMode == 0 && loginPhase != 5) {
                    // A pending email login outside launchMode 2 and phase 5 is retried after 500
                    // ms through message 6. The handler drops duplicate retries.
                    Message msg = new Message();
                    msg.what = 6;
                    messageHandler.sendMessageDelayed(msg, 500);
                    return;
                } else if ((loginService.getRequestType() != 14 && loginService.getRequestType() != 16 && loginService.getRequestType() != stateCode12 && ApiClient
                        .isNetworkAvailable(context, false))) {
                    handleLoginSuccess();
                    showLoginDialog();

                    completeLoginSetup();
                    return;
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, which comes from parsing the member-id list.
            // Other exceptions propagate to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String presentRequestCode, List response) {

    }

    /**
     * Turns the token-info reply into facebookTokenValid. A non-null "expires_in" means valid,
     * while an error or a missing field means invalid. A reply that cannot be parsed leaves the
     * previous value.
     */
    public class FacebookTokenCallback implements Callback {
        public FacebookTokenCallback() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (!json.isNull("expires_in")) {
                    facebookTokenValid = true;
                } else {
                    facebookTokenValid = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            facebookTokenValid = false;
        }

        @Override
        public void onComplete() {
            // Message 15 makes the handler call loginWithSavedFacebookToken, which reads the flag
            // set by this callback.
            handlerOf(LoginPresenter.this).sendEmptyMessage(15);
        }
    }

    /**
     * Acts only when loginMode is 1. With a valid token and both a saved token and user id, it
     * logs in, using the 5000 ms timeout variant when launchMode is -1. An invalid token reopens
     * the login screen unless navigation is suppressed. Empty saved values send nothing.
     */
    public final void loginWithSavedFacebookToken() {
        try {
            if (this.context != null) {
                SharedPreferences pref = this.context
                        .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
                if (this.facebookTokenValid && LoginNewActivity.loginMode == 1) {
                    String token = pref.getString("Oauth token", "");

                    String userId = pref.getString("User id", "");
                    if (!token.equals("") && !userId.equals("")) {
                        if (LoginNewActivity.launchMode != -1) {
                            this.loginService
                                    .loginWithFacebook(userId, token, true, "");
                        } else {
                            this.loginService
                                    .loginWithFacebookTimeout(userId, token, true, "", 5000);
                        }
                    }
                } else if (!this.facebookTokenValid
                        && LoginNewActivity.loginMode == 1) {
                    if (!suppressNavigation) {
                        openLoginActivity();
                    }
                }
            }

        } catch (ArithmeticException e1) {
            e1.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device info errors of type UnsupportedOperationException are logged and not rethrown.
     */
    public final void initLibraries() {
        try {
            AppUtils.sendDeviceInfo(this.context);
        } catch (UnsupportedOperationException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * For loginMode 3, the saved user id is passed as both identifiers with a 5000 ms timeout.
     * Nothing is sent when the id is empty or launchMode is -1.
     */
    public final void loginWithStoredUserId() {
        try {
            if (this.context != null) {
                SharedPreferences pref = this.context
                        .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
                if (LoginNewActivity.loginMode == modeThree) {
                    String userId = pref.getString("User id", "");
                    if (!userId.equals("")) {
                        if (LoginNewActivity.launchMode != -1) {
                            this.loginService
                                    .loginWithApple(userId, userId, true, "", 5000);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the credentials are empty, only a saved "User TK" token can start a login.
     */
    public final void loginWithStoredCredentials() {
        loginWithCredentials("", "");
    }

    /**
     * A saved token takes priority over the given email and password, and launchMode -1 selects
     * the 5000 ms timeout variants. With no token and an empty email or password, no request is
     * sent, so no reply reaches onResponse.
     */
    public void loginWithCredentials(String m, String p) {
        String userTK = PrefsHelper.getSecureString("User TK",
                "");
        if (!userTK.equals("")) {
            if (LoginNewActivity.launchMode != -1) {
                this.loginService.fetchMe(userTK, true, "");
            } else {
                this.loginService.fetchMeWithTimeout(userTK, true, "", 5000);
            }

        } else {
            if (!m.equals("") && !p.equals("")) {
                if (LoginNewActivity.launchMode != -1)
                    this.loginService.loginWithEmail(m,
                            p, true, "");
                else
                    this.loginService.loginWithEmailTimeout(m,
                            p, true, "", 5000);
            }
        }
    }

    /**
     * Checks the saved token against the Graph API token-info endpoint. The reply goes to
     * FacebookTokenCallback, and the login continues through message 15.
     */
    public final void verifyFacebookToken() {
        Callback callback = new FacebookTokenCallback();
        Map params = new HashMap();
        params.put("client_id", "APPID");
        params.put("access_token", oauthToken);
        String url = "https://graph.facebook.com/oauth/access_token_info?";
        this.httpClient.get(url, params, callback);
    }

    /**
     * Logs success for modes 0 to 2, then restores the session id, guid and nick name from
     * "EMAIL_PREF". It opens the main activity only when that session id is non-empty and
     * loginMode is not -1. The cast to Activity requires the context to be an activity; if it is
     * not, the exception is caught and logged.
     */
    public void handleLoginSuccess() {
        try {
            if (LoginNewActivity.loginMode != -1) {
                MainScreen.setLoggedIn(true);
                switch (LoginNewActivity.loginMode) {
                    case 0:
                        AnalyticsLogger.getInstance().logFlagEvent(context, "Login_Success", "eMail");

                        break;
                    case 1:
                        AnalyticsLogger.getInstance().logFlagEvent(context, "Login_Success", "Facebook");
                        break;
                    case 2:
                        AnalyticsLogger.getInstance().logFlagEvent(context, "Login_Success", "TWM");
                        break;
                }
            }
            if (context == null) {
                return;
            }
            SharedPreferences pref = context.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
            SportTracker.tag = pref.getString("Session id", "");
            LoginNewActivity.setResolvedUserGuid(pref.getString("User guid", ""));
            LoginNewActivity.setResolvedNickName(pref.getString("Nick name", ""));
            if (!((Activity) context).isFinishing()) {
                try {
                    // Tags crash reports with "UID=" followed by the saved member id, skipped
                    // while the activity is finishing.
                    FirebaseCrashlytics.getInstance().setUserId("UID=" + pref.getString("Member id", ""));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (!SportTracker.tag.equals("")
                    && LoginNewActivity.loginMode != -1) {
                mainLaunchPending = true;
                openMainActivity(context);
            }
        } catch (ArithmeticException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Starts the stored login that matches the saved login mode.
    public void loginByMode(int loginMode) {
        // Dispatches on LoginNewActivity.loginMode. Facebook first verifies the token and
        // continues later through message 15.
        if (LoginNewActivity.loginMode == 0)
            loginWithStoredCredentials();
        else if (LoginNewActivity.loginMode == 1)
            verifyFacebookToken();
        else if (LoginNewActivity.loginMode == 3)
            loginWithStoredUserId();
        else if (LoginNewActivity.loginMode == 2) { // TWM Login
            // A TWM login needs a saved user id; the token may be empty. launchMode 2 also resets
            // SportsBank.selectedIndex to 0.
            String userId = prefs.getString("User id", "");
            String oauthToken = prefs.getString("Oauth token", "");

            if (!userId.equals("")) {
                if (LoginNewActivity.launchMode != -1) {
                    this.loginService.loginWithTwm(userId, oauthToken, true, "");
                } else {
                    this.loginService.loginWithTwmTimeout(userId, oauthToken, true, "", 5000);
                }

                if (LoginNewActivity.launchMode == 2) {
                    SportsBank.selectedIndex = 0;
                }
            }
        }
    }

    /**
     * Starts the automatic login when the app opens, after making sure the shared sync helper
     * exists and reading the saved login mode, -1 when none is saved.
     */
    public void startAutoLogin() {
        getAppVersionName();
        if (SyncResponseHandler.sharedSession == null) {
            SyncResponseHandler.sharedSession = new SyncProgressHelper(context);
        }
        LoginNewActivity.loginMode = prefs.getInt("Login mode",
                -1);

        PrefsHelper.getSecureString("Email",
                "");

        PrefsHelper.initPrefs(context, "EMAIL_PREF");
        // Resets the member-query flag so that the first RET_OK does not take the
        // completeLoginSetup branch.
        PrefsHelper.putInt(LoginNewActivity.serviceName, -1);
        PrefsHelper.SecureValue securedPw = PrefsHelper.readSecureValue("User TK");


        // An email login whose stored token exists but cannot be decrypted is logged out and sent
        // to the login screen.
        if (LoginNewActivity.loginMode == 0
                && (securedPw.exists && !securedPw.decrypted)) {
            PrefsHelper.logout(context);
            openLoginActivity();
            return;
        }

        // A decrypted token is kept in pendingLoginUrl, and the plain "Password" entry is then
        // removed.
        LoginNewActivity.pendingLoginUrl = securedPw.decrypted
                ? securedPw.value
                : null;
        if (LoginNewActivity.pendingLoginUrl != null) {
            PrefsHelper.remove("Password");
        }

        int mode = LoginNewActivity.loginMode;
        // Modes 0 to 3 start the matching stored login. Any other value, including -1, opens the
        // login screen.
        if (mode == 0
                || mode == modeFacebook
                || mode == modeTwm
                || mode == modeThree) {
            loginByMode(mode);
        } else {
            openLoginActivity();
        }
    }

    /**
     * Opens the login screen with mode 1 from the presenter's context.
     */
    public final void openLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this.context, LoginNewActivity.class);
        intent.putExtra("mode", 1);
        context.startActivity(intent);
    }

    public void openMainActivity(Context context) {
        // Clears pendingLoginMode before any early return, so later replies no longer match a
        // pending login branch.
        LoginNewActivity.pendingLoginMode = -1;
        if (suppressNavigation || RaceFragmentActivity.isForeground == 1) {
            return;
        }

        // When a guest screen exists and a login mode is set, the given context is finished
        // instead, which requires it to be an Activity.
        if (GuestActivity.getInstance() != null && LoginNewActivity.loginMode != -1) {
            ((Activity) context).finish();

        } else {
            Intent intent = new Intent();
            if (StartActivity.gcmNotifyFlag.equals("Y"))
                intent.putExtra("gcmToNotify", "Y");
            if (StartActivity.gcmDialogFlag.equals("Y"))
                intent.putExtra("gcmToDialog", "Y");
            intent.setClass(context, MainActivity.class);

            // Passes any notification flags from StartActivity and whether privacy preferences
            // were saved.
            intent.putExtra("MemberPreferenceQuery", memberPreferenceQuery);


            context.startActivity(intent);
        }
    }

    /**
     * Requires loginService.getProfile() to be non-null. The profile's email is replaced with the
     * resolved guid and the nick name is saved. The member-query flag is reset to -1, preferences
     * are queried, and the profile is stored only if the return code is RET_OK at that moment.
     * Message 5 then refreshes the main screen.
     */
    public void completeLoginSetup() {
        UserSettings usersettings = loginService
                .getProfile();
        usersettings.setEmail(LoginNewActivity.resolveUserGuid());
        LoginNewActivity.setResolvedNickName(usersettings.getNickname());

        context
                .getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE).edit()
                .putString("Nick name", LoginNewActivity.resolveNickName()).commit();

        PrefsHelper.putInt(LoginNewActivity.serviceName, -1);


        if (!loginService.getSessionId().equals(""))
            SportTracker.tag = loginService
                    .getSessionId();
        loginService.queryPreferences(false, SportTracker.tag);
        if (loginService.getReturnCode().equals("RET_OK"))
            SportsDatabase.getInstance(context)
                    .memberDao().insertAll(usersettings);
        LoginNewActivity.applyUserProfile(usersettings);


        messageHandler
                .sendEmptyMessage(5);
    }

    /**
     * Marks the user logged in and takes the session and guid from the reply when a session id is
     * present. It sets the flag to 3 and queries the member, so that reply is finished by the
     * completeLoginSetup branch of onResponse.
     */
    public void showLoginDialog() {
        MainScreen.setLoggedIn(true);
        if (!loginService.getSessionId().equals("")) {
            SportTracker.tag = loginService
                    .getSessionId();
            LoginNewActivity.setResolvedUserGuid(loginService.getGuid());
        }
        PrefsHelper.putInt(LoginNewActivity.serviceName, 3);
        loginService.queryMember(LoginNewActivity.resolveUserGuid(), false, SportTracker.tag, context.getString(R.string.dialog_message_1));

    }

    public final String getAppVersionName() {
        // Cleared first, so a NameNotFoundException leaves an empty version string.
        LoginNewActivity.appVersion = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            LoginNewActivity.appVersion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }

        return LoginNewActivity.appVersion;
    }
}
