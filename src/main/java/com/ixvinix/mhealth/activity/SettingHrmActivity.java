/*
 * Registers itself as MySportActivity.mSettingHrm, and MySportActivity then calls its draw methods
 * as the radio, channel states, readings and Bluetooth state change. The ANT+ draw methods drop
 * updates for the other channel. Every action here is passed on to MySportActivity, which holds
 * the sensor connections, the chosen heart-rate mode and the paired device list. Without a running
 * MySportActivity the screen closes at once. Changing the mode ends any Bluetooth connection and
 * redraws the matching part.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.R;

/**
 * The ANT+ and Bluetooth sensor screen opened from the equipment settings: with the "hrm" extra
 * the heart-rate strap (ANT+, or a paired Zephyr or Polar Bluetooth strap), otherwise the ANT+
 * speed and cadence sensor. It shows the sensor's state and readings while MySportActivity
 * draws into it, and searches for a new sensor on request.
 */
public class SettingHrmActivity extends Activity implements View.OnClickListener {
	private MySportActivity mMySportActivity = null;
	/**
	 * True for the heart-rate screen and false for speed and cadence; it stays fixed for the
	 * screen's life.
	 */
	private boolean mHrm = true;
	/**
	 * The ANT+ channel this screen follows: 0 for heart rate, 1 for speed and cadence.
	 */
	private byte mChannel = 0;

	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private RadioGroup m_radioGroupMode;
	private LinearLayout m_layoutAnt;
	private LinearLayout m_layoutBluetooth;
	private TextView m_tvDeviceId;
	private TextView m_tvState;
	private TextView m_tvData;
	private Button m_btnSearch;
	private Spinner m_spinnerDevice;
	private TextView m_tvBTState;
	private TextView m_tvBTHeart;
	private Button m_btnConnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_hrm);
		mMySportActivity = MySportActivity.getInstance();
		// Without the extra, the screen opens as the heart-rate one.
		mHrm = getIntent().getBooleanExtra("hrm", true);
		mChannel = mHrm ? (byte) 0 : (byte) 1;

		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_radioGroupMode = (RadioGroup) findViewById(R.id.radioGroup_hrm_mode);
		m_layoutAnt = (LinearLayout) findViewById(R.id.layout_ant);
		m_layoutBluetooth = (LinearLayout) findViewById(R.id.layout_bluetooth);
		m_tvDeviceId = (TextView) findViewById(R.id.textView_device_id);
		m_tvState = (TextView) findViewById(R.id.textView_state);
		m_tvData = (TextView) findViewById(R.id.textView_data);
		m_btnSearch = (Button) findViewById(R.id.button_search);
		m_spinnerDevice = (Spinner) findViewById(R.id.spinner_device);
		m_tvBTState = (TextView) findViewById(R.id.textView_bt_state);
		m_tvBTHeart = (TextView) findViewById(R.id.textView_bt_heart);
		m_btnConnect = (Button) findViewById(R.id.button_connect);

		m_tvTitle.setText(getString(mHrm ? R.string.setting_equip_1_2 : R.string.setting_equip_2_2));
		m_imageBtnBack.setOnClickListener(this);
		m_btnSearch.setOnClickListener(this);
		m_btnConnect.setOnClickListener(this);
		// Only heart rate offers a mode choice; speed and cadence always use ANT+.
		m_radioGroupMode.setVisibility(mHrm ? View.VISIBLE : View.GONE);

		// The return matters, because every later line dereferences mMySportActivity.
		if (mMySportActivity == null) {
			finish();
			return;
		}
		// From here until onDestroy, MySportActivity pushes sensor updates into this screen.
		mMySportActivity.mSettingHrm = this;
		if (mHrm) {
			int nMode = mMySportActivity.getHrmSelMode();
			// Mode 1 is Zephyr, 2 is Polar, and any other value is ANT+.
			m_radioGroupMode.check(nMode == 1 ? R.id.radio_zephyr : nMode == 2 ? R.id.radio_polar : R.id.radio_ant);
			// The listener is set after the initial check, so restoring the saved mode does not
			// end a connection.
			m_radioGroupMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The running Bluetooth connection is ended before the mode changes, so it
					// does not outlive the mode it belonged to.
					mMySportActivity.endBTConnection();
					mMySportActivity.setHrmSelMode(checkedId == R.id.radio_zephyr ? 1 : checkedId == R.id.radio_polar ? 2 : 0);
					showMode();
				}
			});
		}
		showMode();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, so a newer screen that registered in the
		// meantime stays registered.
		if (mMySportActivity != null && mMySportActivity.mSettingHrm == this)
			mMySportActivity.mSettingHrm = null;
		super.onDestroy();
	}

	/** The ANT+ part for ANT+, the Bluetooth part with its paired devices otherwise. */
	private void showMode() {
		// Bluetooth applies only to heart rate in mode 1 or 2; speed and cadence always show the
		// ANT+ part.
		boolean bBluetooth = mHrm && mMySportActivity.getHrmSelMode() > 0;
		m_layoutAnt.setVisibility(bBluetooth ? View.GONE : View.VISIBLE);
		m_layoutBluetooth.setVisibility(bBluetooth ? View.VISIBLE : View.GONE);
		if (bBluetooth) {
			m_spinnerDevice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mMySportActivity.getBTDevice()));
			// Restores the device chosen before, and choosing another stores its position back in
			// MySportActivity.
			m_spinnerDevice.setSelection(mMySportActivity.getDeviceSelection());
			m_spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					mMySportActivity.setDeviceSelection(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			drawBTState();
			drawBTData();
		} else {
			drawDeviceId();
			drawState(mMySportActivity.getChannelState(mChannel));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_imageBtnBack) {
			finish();
		} else if (v == m_btnSearch) {
			// Starts a search for a sensor on this screen's channel only.
			mMySportActivity.scanOpenAntChannel(mChannel);
		} else if (v == m_btnConnect) {
			// A non-empty state text counts as connected, so the button disconnects; an empty text
			// makes it connect.
			if (mMySportActivity.getBTConnectionstate().length() > 0)
				mMySportActivity.endBTConnection();
			else
				mMySportActivity.startBTConnection();
			// Redraws at once, so the label and state follow the click.
			drawBTState();
		}
	}

	private void drawDeviceId() {
		// An id of 0 or below shows as "- -" in the formatted text.
		short id = mMySportActivity.getAntDeviceId(mChannel);
		m_tvDeviceId.setText(String.format(getString(R.string.setting_equip_format), id > 0 ? String.valueOf(id) : "- -"));
	}

	private void drawState(AntPlusManager.ChannelStates state) {
		// Shows the enum constant's name exactly as declared.
		m_tvState.setText(state.name());
	}

	/** The ANT radio changed: the search is offered only while it can be used. */
	public void drawWindow(boolean showChannels) {
		m_btnSearch.setEnabled(showChannels);
	}

	public void drawChannel(AntPlusManager antManager, byte channel) {
		// MySportActivity may report either channel, so updates for the other one are dropped
		// here.
		if (channel != mChannel)
			return;
		// Channel 0 reads the heart-rate state, and channel 1 reads the combined speed and cadence
		// state.
		drawState(channel == 0 ? antManager.getHrmState() : antManager.getComboState());
		drawDeviceId();
	}

	public void drawChannelData(AntPlusManager antManager, byte channel) {
		if (channel != mChannel)
			return;
		// Heart rate shows as, for example, "72 bpm". Speed keeps one decimal and cadence drops
		// its fraction, so 23.46 and 87.9 show as "23.5" and "87", each with its unit.
		if (channel == 0)
			m_tvData.setText(antManager.getBPM() + " bpm");
		else
			m_tvData.setText(String.format("%.1f %s  %d %s", antManager.getSpeed(), getString(R.string.tv_kilometer_hour),
					(int) antManager.getCadence(), getString(R.string.tv_cadence_unit)));
	}

	public void drawBTState() {
		String state = mMySportActivity.getBTConnectionstate();
		m_tvBTState.setText(state);
		// The button offers disconnect while the state text is non-empty, and connect otherwise.
		m_btnConnect.setText(state.length() > 0 ? getString(R.string.btn_disconnect) : getString(R.string.btn_connect));
	}

	public void drawBTData() {
		m_tvBTHeart.setText(mMySportActivity.getBTHeart() + " bpm");
	}
}
