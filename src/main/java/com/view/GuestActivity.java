/*
 * Entry screen for a user without an account, offering login and register buttons that both open
 * LoginNewActivity with "mode" 1 and request code 0. Both buttons are refused with a toast while
 * MainScreen exists and GPS tracking or the recording timer is active. The "closeActivity" extra
 * decides two things: whether a title bar with a back button is added, and whether the screen
 * closes once a result arrives. A static instance field exposes the live activity between onCreate
 * and onDestroy.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import app.api.SportTracker;
import app.location.GpsTracker;
import app.util2.RecordingManager;

public class GuestActivity extends BaseActivity {

	private View.OnClickListener loginClickListener, registerClickListener, backClickListener;

	private final int layoutMode = 0;

	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees null once this screen is gone.
	 */
	public static GuestActivity instance;
	public static GuestActivity getInstance(){ return instance; }

	private Button loginButton;
	private Button registerButton;
	private TextView titleView;
	private ImageButton backButton;

	/**
	 * Read from the "closeActivity" extra, default false.
	 */
	private boolean closeOnFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		Intent intent = getIntent();
		// Must be read before addTitleBar, which uses it to decide whether to add the title bar.
		closeOnFinish = intent.getBooleanExtra("closeActivity", false);

		loginClickListener = new  View.OnClickListener() {
			public void onClick(View v) {
				// A non-zero GpsTracker.gpsState or a running timer counts as an active session.
				// In that case login is refused so the current recording is not interrupted.
				if(MainScreen.getInstance() != null && (GpsTracker.gpsState != 0 || RecordingManager.INSTANCE.isTimerRunning())) {
					Toast.makeText(MySportsApplication.getAppInstance(), getString(R.string.err_please_start_sport), Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(GuestActivity.this, LoginNewActivity.class);
				intent.putExtra("mode", 1);
				startActivityForResult(intent, 0);
			}
		};

		// Opens the same screen with the same extra and request code as the login listener.
		registerClickListener = new  View.OnClickListener() {
			public void onClick(View v) {
				if(MainScreen.getInstance() != null && (GpsTracker.gpsState != 0 || RecordingManager.INSTANCE.isTimerRunning())) {
					Toast.makeText(MySportsApplication.getAppInstance(), getString(R.string.err_please_start_sport), Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(GuestActivity.this, LoginNewActivity.class);
				intent.putExtra("mode", 1);
				startActivityForResult(intent, 0);
			}
		};

		backClickListener = new  View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		
		// Content must be set before addTitleBar looks up the buttons.
		this.setContentView(R.layout.guest);

		addTitleBar();
		
		if(titleView != null) {
			titleView.setText(getString(R.string.user_data));
		}
		// Must follow addTitleBar, which assigns the buttons this method dereferences.
		bindListeners();
	}

	private void bindListeners() {
		loginButton.setOnClickListener(loginClickListener);
		registerButton.setOnClickListener(registerClickListener);
		
		// The back button exists only when the title bar was added, that is, when closeOnFinish is
		// true.
		if(backButton != null) {
        	backButton.setOnClickListener(backClickListener);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The block also runs whenever SportTracker.flagUnused is set, whatever
		// the result.
		if ((RESULT_OK == resultCode && 0 == requestCode) || SportTracker.flagUnused) {

			if(MainActivity.getInstance() != null){
				// Skipped when no MainActivity instance is alive.
				MainActivity.getInstance().checkGoogleFit();
			}

			// Without the extra this screen stays open after a successful login.
			if(closeOnFinish) this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void addTitleBar() {
		loginButton = (Button) findViewById(R.id.button_login);
		registerButton = (Button) findViewById(R.id.button_register);
		// Without the extra, titleView and backButton remain null; callers guard for that.
		if(closeOnFinish) {
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.guestlayout);
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.title_bar_actionbar, null);
			titleView = (TextView) view.findViewById(R.id.textView_title);
			backButton = (ImageButton) view.findViewById(R.id.imageButton_back);
			backButton.setVisibility(View.VISIBLE);
			// Index 0 places the title bar above the existing children of guestlayout.
			layout.addView(view, 0);
		}
	}
}
