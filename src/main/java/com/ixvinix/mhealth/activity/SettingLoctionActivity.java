/*
 * Shows a single on/off switch for instant upload of track points, plus a link that opens the
 * system location settings. The starting switch state is read from the shared MySportActivity
 * instance, or is off when that instance is null. Tapping the switch row changes only the local
 * flag, the buttons and an analytics event. updateSettingParamsDB writes "Y" or "N" to the
 * settings database and copies the flag back into MySportActivity, and it runs only when the back
 * key is pressed or the back image is tapped. When the user is logged out, the switch row is
 * hidden.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

public class SettingLoctionActivity extends Activity implements
		View.OnClickListener {
	private TextView m_tvTitle;
	private TextView m_tvGps;
	private TextView m_tvLoction;

	private Button m_btnOpen1;
	private Button m_btnClose1;
	private ImageButton m_imagebtnBack;
	private LinearLayout m_linearLayoutSwitch1;
	/**
	 * Pending switch state, not yet saved; only updateSettingParamsDB writes it to the database
	 * and to MySportActivity.
	 */
	private boolean m_bSwitch1 = false;
	/**
	 * Settings-database key under which the Y/N value is stored.
	 */
	private final String SETTING_LOCTION = "instant_upload_track_point";
	private Tracker m_Tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.setting_loction);
		// Must be set before setInitial, because updateSwitch sends an analytics event at once.
		m_Tracker = Utils.GAEasyTracker(this);
		findView();
		listener();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		m_tvTitle.setText(getString(R.string.setting_loc_title));
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Saving only on ACTION_DOWN runs the save once per press instead of again on
			// ACTION_UP; passing the event to super still lets the normal back handling close the
			// screen.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				updateSettingParamsDB();
			}
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvGps = (TextView) findViewById(R.id.textView_gps_setting);
		m_tvLoction = (TextView) findViewById(R.id.textView_loction_setting);
		m_btnOpen1 = (Button) findViewById(R.id.button_open);
		m_btnClose1 = (Button) findViewById(R.id.button_close);
		m_imagebtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_linearLayoutSwitch1 = (LinearLayout) findViewById(R.id.layout_setting_loction);
	}

	private void listener() {
		m_linearLayoutSwitch1.setOnClickListener(this);
		m_imagebtnBack.setOnClickListener(this);
		m_tvGps.setOnClickListener(this);
	}

	private void setInitial() {
		m_bSwitch1 = false;
		// With no MySportActivity instance, the switch stays false and is drawn off.
		if(MySportActivity.getInstance() != null) {
			m_bSwitch1 = MySportActivity.getInstance().getLoadTrackPoint();
		}
		
		// Also sends an "on" or "off" event, so each opening of the screen logs the current state,
		// not only user toggles.
		updateSwitch();

		if (!MySportActivity.m_bLoginStatus) {
			// INVISIBLE keeps the row's space in the layout, and an invisible view receives no
			// clicks, so a logged-out user cannot toggle the switch.
			m_linearLayoutSwitch1.setVisibility(View.INVISIBLE);
			m_tvLoction.setTextColor(Color
					.parseColor(getString(R.drawable.sport_setting_listview_color)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == m_linearLayoutSwitch1.getId()) {
			// Only the local flag changes here; leaving through the back key or the back image
			// saves it.
			m_bSwitch1 = !m_bSwitch1;
			updateSwitch();
		} else if (v.getId() == m_imagebtnBack.getId()) {
			// Save before finish so the choice is written while the activity is still alive.
			updateSettingParamsDB();
			finish();
		} else if (v.getId() == m_tvGps.getId()) {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}
	}

	private void updateSwitch() {
		if (m_bSwitch1) {
			setButtonView(m_btnOpen1, m_btnClose1, View.VISIBLE, View.GONE);
			sendEvent("位置", "即時", "開", 0L);
		} else {
			setButtonView(m_btnOpen1, m_btnClose1, View.GONE, View.VISIBLE);
			sendEvent("位置", "即時", "關", 0L);
		}
	}

	private void sendEvent(String category, String action, String label,
			Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());

	}

	private void setButtonView(Button m_btnOpen, Button m_btnClose,
			int nOpenVisibility, int nCloseVisibility) {
		m_btnOpen.setVisibility(nOpenVisibility);
		m_btnClose.setVisibility(nCloseVisibility);
	}

	private void updateSettingParamsDB() {
		// Example: m_bSwitch1 true gives "Y", false gives "N"; the record pairs this with the
		// logged-in user's id from LoginNewActivity.
		String strValue = "N";
		if (m_bSwitch1) {
			strValue = "Y";
		}
		SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
		settingParamsWrapper.memberId = LoginNewActivity.m_strUserGuid;
		settingParamsWrapper.key = SETTING_LOCTION;
		settingParamsWrapper.value = strValue;
		MySportActivity.mDBBean.updateSettingParamsDB(settingParamsWrapper);
		// Keeps the running MySportActivity in step with the database so the new value applies
		// without a reload.
		if(MySportActivity.getInstance() != null) {
			MySportActivity.getInstance().setLoadTrackPoint(m_bSwitch1);
		}
	}
}
