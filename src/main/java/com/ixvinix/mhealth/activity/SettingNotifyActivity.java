/*
 * Shows four notification switches: voice broadcast, ring, shock, and a special voice switch whose
 * row is visible only while voice broadcast is on. Start values come from the shared
 * MySportActivity instance. Each tap saves its value at once through one reused
 * SettingParamsWrapper, copies it into MySportActivity, and, for ring and shock, also writes it to
 * the "Notification" SharedPreferences. The back image then only sends summary analytics events
 * and finishes. A GPS tuning panel, shown only when m_boolean_gpsSetting is true, loads four
 * integers from the "GPS" MySharedPreferences store in findView and writes them back in onPause.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

public class SettingNotifyActivity extends Activity implements
		View.OnClickListener {
	private TextView m_tvTitle;
	private TextView m_tvRing;
	private TextView m_tvShaking;
	private TextView m_tvMediaSpec;

	private Button m_btnOpen1;
	private Button m_btnClose1;
	private Button m_btnOpen2;
	private Button m_btnClose2;
	private Button m_btnOpen3;
	private Button m_btnClose3;
	private Button m_btnOpen4;
	private Button m_btnClose4;
	private ImageButton m_imagebtnBack;
	private LinearLayout m_linearGPS;
	private LinearLayout m_linearLayoutSwitch1;
	private LinearLayout m_linearLayoutSwitch2;
	private LinearLayout m_linearLayoutSwitch3;
	private LinearLayout m_linearLayoutSwitch4;
	private LinearLayout m_linearMediaSpec;

	/**
	 * Reused for every save; setInitial creates it, so setInitial must run before any click is
	 * handled.
	 */
	private SettingParamsWrapper mSettingParamsWrapper = null;
	private boolean m_bVoiceBroadcast = false;
	private boolean m_bNotifyRing = false;
	/**
	 * Starts true and keeps that value when MySportActivity has no instance, because setInitial
	 * then reads nothing.
	 */
	private boolean m_bNotifyShock = true;
	/**
	 * Starts true for the same reason; it is later forced to match m_bVoiceBroadcast whenever
	 * switch 1 is tapped.
	 */
	private boolean m_bVoiceSpecBroadcast = true;
	private Tracker m_Tracker;
	private EditText m_ed_interval, m_ed_fastInterval, m_ed_smallestDist,
			m_ed_accuracy;
	/**
	 * Controls both loading the GPS panel in findView and saving it in onPause, so the store is
	 * initialised before saveGps reads the fields; it starts false.
	 */
	private boolean m_boolean_gpsSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.setting_notify);

		m_Tracker = Utils.GAEasyTracker(this);
		// The entry event is sent only when Utils.isValidDate accepts the fixed range; findView
		// uses the same check to show the media-spec row.
		if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
			sendEvent("Sony Music語音教練Event", "設定>通知設定", "進入「設定>通知設定」", 0L);
		}
		findView();
		listener();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
		// saveGps runs after super.onPause; Integer.valueOf throws NumberFormatException if a
		// field is empty or is not an integer.
		if (m_boolean_gpsSetting)
			saveGps();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void sendEvent(String category, String action, String label,
			Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvRing = (TextView) findViewById(R.id.textView_ring);
		m_tvShaking = (TextView) findViewById(R.id.textView_shaking);
		m_tvMediaSpec = (TextView) findViewById(R.id.tv_media_spec);
		m_btnOpen1 = (Button) findViewById(R.id.button_open);
		m_btnClose1 = (Button) findViewById(R.id.button_close);
		m_btnOpen2 = (Button) findViewById(R.id.button_open_2);
		m_btnClose2 = (Button) findViewById(R.id.button_close_2);
		m_btnOpen3 = (Button) findViewById(R.id.button_open_3);
		m_btnClose3 = (Button) findViewById(R.id.button_close_3);
		m_btnOpen4 = (Button) findViewById(R.id.button_open_4);
		m_btnClose4 = (Button) findViewById(R.id.button_close_4);
		m_imagebtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_linearLayoutSwitch1 = (LinearLayout) findViewById(R.id.layout_notify_1);
		m_linearLayoutSwitch2 = (LinearLayout) findViewById(R.id.layout_notify_2);
		m_linearLayoutSwitch3 = (LinearLayout) findViewById(R.id.layout_notify_3);
		m_linearLayoutSwitch4 = (LinearLayout) findViewById(R.id.layout_notify_4);
		m_linearMediaSpec = (LinearLayout) findViewById(R.id.layout_media_spec);

		if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
			m_linearMediaSpec.setVisibility(View.VISIBLE);
		}
		m_linearGPS = (LinearLayout) findViewById(R.id.linearlayout_gps);
		m_ed_interval = (EditText) findViewById(R.id.editText1);
		m_ed_fastInterval = (EditText) findViewById(R.id.editText2);
		m_ed_smallestDist = (EditText) findViewById(R.id.editText3);
		m_ed_accuracy = (EditText) findViewById(R.id.editText4);
		if (m_boolean_gpsSetting) {
			m_linearGPS.setVisibility(View.VISIBLE);
			// init must come before the getIntData calls; the second argument of each call is the
			// fallback value (5000, 1000, 0, 60) used when the key is absent.
			MySharedPreferences.init(this, "GPS");
			m_ed_interval.setText(""
					+ MySharedPreferences.getIntData("interval", 5000));
			m_ed_fastInterval
					.setText(""
							+ MySharedPreferences
									.getIntData("fastInterval", 1000));
			m_ed_smallestDist.setText(""
					+ MySharedPreferences.getIntData("smallestDist", 0));
			m_ed_accuracy.setText(""
					+ MySharedPreferences.getIntData("accuracy", 60));

		}

	}

	private void saveGps() {
		MySharedPreferences.setIntData("interval", Integer.valueOf(m_ed_interval
				.getText().toString()));
		MySharedPreferences.setIntData("fastInterval", Integer.valueOf(m_ed_fastInterval
				.getText().toString()));
		MySharedPreferences.setIntData("smallestDist", Integer.valueOf(m_ed_smallestDist
				.getText().toString()));
		MySharedPreferences.setIntData("accuracy", Integer.valueOf(m_ed_accuracy
				.getText().toString()));
	}

	private void listener() {
		m_linearLayoutSwitch1.setOnClickListener(this);
		// Ring and shock rows get listeners only when logged in; setInitial also hides them for
		// logged-out users.
		if (MySportActivity.m_bLoginStatus) {
			m_linearLayoutSwitch2.setOnClickListener(this);
			m_linearLayoutSwitch3.setOnClickListener(this);
		}
		m_linearLayoutSwitch4.setOnClickListener(this);
		m_imagebtnBack.setOnClickListener(this);
	}

	private void setInitial() {
		m_tvTitle.setText(getString(R.string.setting_notify));
		if (mSettingParamsWrapper == null) {
			mSettingParamsWrapper = new SettingParamsWrapper();
		}
		// If the instance is null, no switch method runs, so buttons keep their layout visibility
		// and the fields keep their defaults.
		if(MySportActivity.getInstance() != null) {
			m_bVoiceBroadcast = MySportActivity.getInstance().getVoiceBroadcast();

			// Runs before the special voice switch is set, because it also shows or hides that
			// switch's row (switch 4) and recolours its text.
			switchVoiceBroadcast();

			m_bVoiceSpecBroadcast = MySportActivity.getInstance()
					.getVoiceSpecBroadcast();
			switchVoiceSpecBroadcast();
			// Logs the special voice switch state each time the screen opens, in addition to any
			// later toggles.
			if (m_bVoiceSpecBroadcast) {
				sendEvent("Sony Music語音教練Event", "設定>通知設定", "進入時周興哲語音鍵已預設為開",
						0L);
			} else {
				sendEvent("Sony Music語音教練Event", "設定>通知設定", "進入時周興哲語音鍵已預設為關",
						0L);
			}

			m_bNotifyRing = MySportActivity.getInstance().getNotifyRing();
			switchNotifyRing();

			m_bNotifyShock = MySportActivity.getInstance().getNotifyShock();
			switchNotifyShock();
		}

		if (!MySportActivity.m_bLoginStatus) {
			m_linearLayoutSwitch2.setVisibility(View.INVISIBLE);
			m_linearLayoutSwitch3.setVisibility(View.INVISIBLE);
			m_tvRing.setTextColor(Color
					.parseColor(getString(R.drawable.sport_setting_listview_color)));
			m_tvShaking.setTextColor(Color
					.parseColor(getString(R.drawable.sport_setting_listview_color)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == m_linearLayoutSwitch1.getId()) {
			// Switch 1 drives switch 4: e.g. voice on and special on, tap gives both false, row 4
			// hidden, and both keys saved as false. The state of switch 4 before the tap is
			// discarded.
			m_bVoiceBroadcast = !m_bVoiceBroadcast;
			switchVoiceBroadcast();

			m_bVoiceSpecBroadcast = m_bVoiceBroadcast;
			switchVoiceSpecBroadcast();

			if (m_bVoiceBroadcast) {
				sendEvent("通知設定", "語音教練", "異動按鍵(關>開)", 0L);
			} else {
				sendEvent("通知設定", "語音教練", "異動按鍵(開>關)", 0L);
			}

			// 語音教練
			mSettingParamsWrapper
					.setSettingParams(
							mSettingParamsWrapper,
							"voice_broadcast",
							m_bVoiceBroadcast);
			if(MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().setVoiceBroadcast(m_bVoiceBroadcast);
			}
			// 周興哲語音鍵
			mSettingParamsWrapper
					.setSettingParams(
							mSettingParamsWrapper,
							"voice_spec_broadcast",
							m_bVoiceBroadcast);
			
			if(MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().setVoiceSpecBroadcast(m_bVoiceBroadcast);
			}
		} else if (v.getId() == m_linearLayoutSwitch2.getId()) {
			m_bNotifyRing = !m_bNotifyRing;
			switchNotifyRing();
			mSettingParamsWrapper
					.setSettingParams(mSettingParamsWrapper,
							"notify_ring", m_bNotifyRing);
			// Written in addition to the wrapper save; commit writes synchronously before the
			// handler continues.
			SharedPreferences settings = getSharedPreferences("Notification",
					Context.MODE_PRIVATE);
			settings.edit().putBoolean("NOTIFY_RING", m_bNotifyRing).commit();
			
			if(MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().setNotifyRing(m_bNotifyRing);
			}
		} else if (v.getId() == m_linearLayoutSwitch3.getId()) {
			m_bNotifyShock = !m_bNotifyShock;
			switchNotifyShock();
			mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper,
					"notify_shock", m_bNotifyShock);
			SharedPreferences settings = getSharedPreferences("Notification",
					Context.MODE_PRIVATE);
			// Stored under "NOTIFY_SHOOK"; any reader must use this exact spelling.
			settings.edit().putBoolean("NOTIFY_SHOOK", m_bNotifyShock)
					.commit();
			if(MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().setNotifyShock(m_bNotifyShock);
			}
		} else if (v.getId() == m_linearLayoutSwitch4.getId()) {
			// Reached only while row 4 is visible, that is while voice broadcast is on, since
			// invisible views get no clicks.
			m_bVoiceSpecBroadcast = !m_bVoiceSpecBroadcast;
			switchVoiceSpecBroadcast();
			if (m_bVoiceSpecBroadcast) {
				sendEvent("Sony Music語音教練Event", "設定>通知設定", "異動周興哲語音鍵(關>開)",
						0L);
			} else {
				sendEvent("Sony Music語音教練Event", "設定>通知設定", "異動周興哲語音鍵(開>關)",
						0L);
			}

			// 周興哲語音鍵
			mSettingParamsWrapper
					.setSettingParams(
							mSettingParamsWrapper,
							"voice_spec_broadcast",
							m_bVoiceSpecBroadcast);
			if(MySportActivity.getInstance() != null) {
				MySportActivity.getInstance().setVoiceSpecBroadcast(m_bVoiceSpecBroadcast);
			}
		} else if (v.getId() == m_imagebtnBack.getId()) {
			// Nothing is saved here because every toggle was saved at click time; these events
			// report only the final state of three switches, not switch 4.
			if (m_bVoiceBroadcast) {
				sendEvent("通知設定", "語音教練", "開(預設)", 0L);
			} else {
				sendEvent("通知設定", "語音教練", "關", 0L);
			}
			if (m_bNotifyRing) {
				sendEvent("通知設定", "動態鈴聲", "開(預設)", 0L);
			} else {
				sendEvent("通知設定", "動態鈴聲", "關", 0L);
			}
			if (m_bNotifyShock) {
				sendEvent("通知設定", "動態震動", "開(預設)", 0L);
			} else {
				sendEvent("通知設定", "動態震動", "關", 0L);
			}
			finish();
		}
	}

	/**
	 * Besides the button pair, this sets whether row 4 is visible and the colour of its text, so
	 * it must be called whenever m_bVoiceBroadcast changes.
	 */
	private void switchVoiceBroadcast() {
		if (m_bVoiceBroadcast) {
			setButtonView(m_btnOpen1, m_btnClose1, View.VISIBLE, View.GONE);
			m_linearLayoutSwitch4.setVisibility(View.VISIBLE);
			m_tvMediaSpec.setTextColor(Color
					.parseColor(getString(R.drawable.text_color_1)));
		} else {
			setButtonView(m_btnOpen1, m_btnClose1, View.GONE, View.VISIBLE);
			m_linearLayoutSwitch4.setVisibility(View.INVISIBLE);
			m_tvMediaSpec.setTextColor(Color
					.parseColor(getString(R.drawable.sport_setting_listview_color)));
		}
	}

	private void switchNotifyRing() {
		if (m_bNotifyRing) {
			setButtonView(m_btnOpen2, m_btnClose2, View.VISIBLE, View.GONE);
		} else {
			setButtonView(m_btnOpen2, m_btnClose2, View.GONE, View.VISIBLE);
		}
	}

	private void switchNotifyShock() {
		if (m_bNotifyShock) {
			setButtonView(m_btnOpen3, m_btnClose3, View.VISIBLE, View.GONE);
		} else {
			setButtonView(m_btnOpen3, m_btnClose3, View.GONE, View.VISIBLE);
		}
	}

	private void switchVoiceSpecBroadcast() {
		if (m_bVoiceSpecBroadcast) {
			setButtonView(m_btnOpen4, m_btnClose4, View.VISIBLE, View.GONE);
		} else {
			setButtonView(m_btnOpen4, m_btnClose4, View.GONE, View.VISIBLE);
		}
	}

	/**
	 * Callers always pass opposite visibilities, so exactly one of the open or close buttons
	 * shows.
	 */
	private void setButtonView(Button m_btnOpen, Button m_btnClose,
			int nOpenVisibility, int nCloseVisibility) {
		m_btnOpen.setVisibility(nOpenVisibility);
		m_btnClose.setVisibility(nCloseVisibility);
	}
}
