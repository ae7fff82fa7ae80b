/*
 * Runs at app launch: it sets up crash reporting and analytics, restores the saved session id and
 * login mode, and then sends the user to the sport screen, to the login screen or through a
 * version check. A launch that carries GCM extras while a MySportActivity instance exists goes
 * straight to that screen and skips the rest of onCreate. When online, the version check's
 * callback posts a message to mMessageHandler, which shows a forced or optional update dialog or
 * calls LoginHandler.setInitial. When offline, a saved session logs in with member data from the
 * local database; without one, the login screen opens.
 */
package com.ixvinix.mhealth.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.LoginHandler;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.VersionDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;

public class StartActivity extends BaseActivity {

	/**
	 * Static so that startMySport can read it; onCreate sets it to "Y" from the launch intent and
	 * resets it to "N" only when the intent has extras.
	 */
	public static String m_sGCMNotify = "N";
	public static String m_sGCMDialog = "N";

	private final int HANDLER_MSG_FORCE_UPDATE = 9;
	private final int HANDLER_MSG_OPTION_UPDATE = 10;
	private final int HANDLER_MSG_TOAST = 11;
	private final int HANDLER_MSG_LATEST = 12;

	protected boolean m_forceUpdate = false;
	private boolean isAutoLogin = false;
	private String m_deviceID = "";

	private Tracker m_Tracker = null;

	private VersionDTO m_VersionDTO;
	public static StartActivity m_instance = null;
	SharedPreferences settings;

	private LoginHandler m_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Set first because the internet check, dialog and database setup below fetch this
		// activity through getInstance().
		m_instance = this;
		URLLocation.cls_prod();
		m_handler = new LoginHandler(this);
		settings = getInstance().getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
		// An empty session id or a login mode of -1 means there is no saved login, and the offline
		// path then opens the login screen.
		MySportActivity.m_strSessionId = settings.getString("Session id", "");
		LoginNewActivity.m_nLoginMode = settings.getInt("Login mode", -1);

		// Handle launches coming from a GCM notification
		try {
			Bundle getBundle = this.getIntent().getExtras();
			if (getBundle != null) {
				String sGcmToNotify = getBundle.getString("gcmToNotify");
				m_sGCMNotify = "N";
				m_sGCMDialog = "N";
				if (sGcmToNotify != null && sGcmToNotify.equals("Y")) {
					m_sGCMNotify = "Y";
					// Stored in separate preference files so that the flag outlasts this activity.
					SharedPreferences settings = getSharedPreferences("gcmNotify", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					editor.putString("gcmNotifyFlag", "Y");
					editor.commit();
				}
				String sGcmToDialog = getBundle.getString("gcmToDialog");
				if (sGcmToDialog != null && sGcmToDialog.equals("Y")) {
					m_sGCMDialog = "Y";
					SharedPreferences dialogSettings = getSharedPreferences("gcmDialog", MODE_PRIVATE);
					SharedPreferences.Editor editor = dialogSettings.edit();

					editor.putString("gcmDialogFlag", "Y");
					editor.commit();
				}
				// The launch skips the normal startup below only when MySportActivity is already
				// alive.
				if (m_sGCMNotify.equals("Y") || m_sGCMDialog.equals("Y")) {
					if (MySportActivity.getInstance() != null) {
						startMySport();
						finish();
						return;
					}
				}
			}
		} catch (Exception e) {
		}

		setContentView(R.layout.main_activity);

		m_VersionDTO = new VersionDTO(this);
		m_VersionDTO.setInterface(this, new HttpRequestInterfaceBFO() {

			@Override
			public void onResult(String strResult) {
				try {
					m_VersionDTO.parseJson(strResult);
					// getVersionData()[2] is the installed versionCode, or "0" if it could not be
					// read. Example: installed 5 with minimum 6 gives a forced update; minimum 4
					// with latest 7 gives an optional update; a latest of 5 or less goes on to
					// login setup.
					if (Integer.valueOf(getVersionData()[2]) < m_VersionDTO.m_MiniVersionCode) {
						m_forceUpdate = true;
						mMessageHandler.sendEmptyMessage(HANDLER_MSG_FORCE_UPDATE);
					} else if (Integer.valueOf(getVersionData()[2]) < m_VersionDTO.m_VersionCode) {
						m_forceUpdate = true;
						mMessageHandler.sendEmptyMessage(HANDLER_MSG_OPTION_UPDATE);
					} else {
						m_forceUpdate = false;
						mMessageHandler.sendEmptyMessage(HANDLER_MSG_LATEST);
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is treated as up to date, so startup
					// continues.
					mMessageHandler.sendEmptyMessage(HANDLER_MSG_LATEST);
				}
			}

			@Override
			public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult) {

			}
		});

		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		m_deviceID = tm.getDeviceId();

		m_Tracker = Utils.GAEasyTracker(this);
		m_Tracker.setSampleRate(100.0);
		sendEvent("APPStart", "Android", m_deviceID, (long) 0);

		// check internet
		if (!BaseDTO.isInternetConnected(StartActivity.getInstance(), false)) {
			// Offline with a saved session: this loads the member's BMR data from the local
			// database and hands off to LoginHandler.manualLogin.
			if (!MySportActivity.m_strSessionId.equals("") && LoginNewActivity.m_nLoginMode != -1) {
				if (!m_forceUpdate) {
					MemberWrapper memberWrapper = new MemberWrapper();
					getLocalBMR(memberWrapper);
					LoginNewActivity.setBMR(memberWrapper);
					m_handler.manualLogin();
				}
			} else {
				if (!m_forceUpdate) {
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, LoginNewActivity.class);
					StartActivity.this.startActivity(intent);
					finish();
				}
			}
		} else {
			// Online: the trimmed package name, store label, version name and device maker go with
			// the version request, and the reply arrives in onResult above.
			m_VersionDTO.getVersion_new(getVersionData()[1].trim(), "GOOGLE", Utils.getCurrentVersionName(StartActivity.this), Build.MANUFACTURER);
		}

	}

	private void sendEvent(String category, String action, String label, Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Bundle getBundle = this.getIntent().getExtras();
			if (getBundle != null) {
				String sGcmToNotify = getBundle.getString("gcmToNotify");
				// These locals shadow the static flags, so onResume never changes what
				// startMySport reads.
				String m_sGCMNotify = "N";
				String m_sGCMDialog = "N";
				if (sGcmToNotify != null && sGcmToNotify.equals("Y")) {
					m_sGCMNotify = "Y";
				}
				String sGcmToDialog = getBundle.getString("gcmToDialog");
				if (sGcmToDialog != null && sGcmToDialog.equals("Y")) {
					m_sGCMDialog = "Y";
				}
				// Broadcasts are sent only while a MySportActivity instance exists.
				if (MySportActivity.getInstance() != null) {
					if (m_sGCMNotify.equals("Y")) {
						Intent broadcastIntent = new Intent("gcmBroadCastNotify");
						broadcastIntent.putExtra("gcmToBroadcast", "gcmToNotify");
						sendBroadcast(broadcastIntent);
					}
					if (m_sGCMDialog.equals("Y")) {
						Intent broadcastIntent = new Intent("gcmBroadCastNotify");
						broadcastIntent.putExtra("gcmToBroadcast", "gcmToDialog");
						sendBroadcast(broadcastIntent);
					}
				}
				// Clearing the extras stops a later resume with the same intent from broadcasting
				// again.
				getIntent().replaceExtras(new Bundle());
			}
		} catch (Exception e) {
		}
	}

	private void startMySport() {
		// When the SportsBank summary flag is 1, no screen is started and this activity just
		// finishes.
		if (SportsBankSummary_Activity.SPORTSBANK_SUMMARY_ACTIVITY == 1) {
			finish();
		} else {
			// MySportActivity is not started while a WorkoutDoneActivity or GuestActivity instance
			// exists, but this activity finishes either way.
			if (WorkoutDoneActivity.getInstance() == null && GuestActivity.getInstance() == null) {
				Intent intent = new Intent();
				if (m_sGCMNotify.equals("Y")) {
					intent.putExtra("gcmToNotify", "Y");
				}
				if (m_sGCMDialog.equals("Y")) {
					intent.putExtra("gcmToDialog", "Y");
				}
				// CLEAR_TOP with SINGLE_TOP brings an existing MySportActivity to the front and
				// removes the activities above it, instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(StartActivity.this, MySportActivity.class);
				intent.putExtra("MemberPreferenceQuery", false);
				startActivity(intent);
				Log.d("ss", "startActivity");
			}
			finish();
		}
	}

	private String[] getVersionData() {
		// The slots are versionName, packageName and versionCode; if the lookup fails, the
		// defaults stay, so versionCode reads as 0.
		String returndata[] = { "", "", "0" };
		try {
			ComponentName comp = new ComponentName(this, SettingAboutActivity.class);
			PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			returndata[0] = pinfo.versionName;
			returndata[1] = pinfo.packageName;
			returndata[2] = String.valueOf(pinfo.versionCode);
		} catch (Exception e) {

		}
		return returndata;
	}

	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_FORCE_UPDATE) {
				openAlertDialog(getString(R.string.forceupdate), true);
			} else if (msg.what == HANDLER_MSG_OPTION_UPDATE) {
				openAlertDialog(getString(R.string.optionupdate), false);
			} else if (msg.what == HANDLER_MSG_TOAST) {
				try {
					// Reached from the dialog's OK button; opens the update URL from the version
					// reply, and any failure is logged.
					Uri uri = Uri.parse(m_VersionDTO.m_UpdateURL);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					Log.e("StartActivity", "Unable to open update URL", e);
				}
			} else if (msg.what == HANDLER_MSG_LATEST) {
				// Reached when the app is up to date or the optional update was declined; setup
				// continues with LoginHandler's initial step.
				m_handler.setInitial();
			}
		}
	};

	private void openAlertDialog(String strMessage, boolean forceUpdate) {

		CustomAlertDialog alertDialog;

		// The dialog is attached to MySportActivity when isAutoLogin is set, and to this activity
		// otherwise.
		if (isAutoLogin) {
			alertDialog = new CustomAlertDialog(MySportActivity.getInstance());
		} else {
			alertDialog = new CustomAlertDialog(StartActivity.getInstance());
		}
		alertDialog.setMessage(strMessage);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mMessageHandler.sendEmptyMessage(HANDLER_MSG_TOAST);

			}
		});
		// A forced update has no cancel button and the dialog cannot be cancelled, so OK is the
		// only way out.
		if (!forceUpdate) {
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_forceUpdate = false;
					mMessageHandler.sendEmptyMessage(HANDLER_MSG_LATEST);
				}
			});
		}
		alertDialog.setCancelable(false);
		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	public static StartActivity getInstance() {
		return m_instance;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this object, so destroying an older instance cannot
		// null out a newer one.
		if (m_instance == this) {
			m_instance = null;
		}
		super.onDestroy();
	}

	private void getLocalBMR(MemberWrapper memberWrapper) {

		// Creates the shared database helper if no other screen has created it yet.
		if (MySportActivity.mDBBean == null) {
			MySportActivity.mDBBean = new DBBean(StartActivity.getInstance());
		}

		// Get BMR
		Cursor cursor = MySportActivity.mDBBean.queryMember(settings.getString("User guid", ""));
		// The member is looked up by the saved "User guid", which is empty when none was stored;
		// only the first row, if there is one, fills the wrapper, and the cursor is closed
		// afterwards.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				memberWrapper.setDBMemberWrapper(cursor);
			}
			cursor.close();
		}

	}
}
