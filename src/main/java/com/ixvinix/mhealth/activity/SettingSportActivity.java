/*
 * Settings screen for sport tracking. It offers four on/off switches (auto pause, power saving,
 * GPS stop notification, screen always on) and an auto-countdown length picked in a dialog. At
 * creation it copies current values from the MySportActivity instance when one exists; otherwise
 * the field defaults stand. Each toggle or countdown choice updates the on-screen state, records
 * the value through SettingParamsWrapper and pushes it back to that instance. The countdown dialog
 * is built on first use and reused afterwards. Tapping the back image button sends one analytics
 * event per switch, describing its final state, then closes the screen.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.solnonia.datamodel.Util;

public class SettingSportActivity extends Activity implements View.OnClickListener {
	private TextView m_tvTitle;
	private TextView m_tvSecond;
	private Button m_btnOpen2;
	private Button m_btnClose2;
	private Button m_btnOpen3;
	private Button m_btnClose3;
	private Button m_btnOpen4;
	private Button m_btnClose4;
	private Button m_btnOpen5;
	private Button m_btnClose5;
	private ImageButton m_imagebtnBack;
 	private LinearLayout m_linearLayoutSwitch2;
 	private LinearLayout m_linearLayoutSwitch3;
 	private LinearLayout m_linearLayoutSwitch4;
 	private LinearLayout m_linearLayoutSwitch5;
 	private LinearLayout m_linearLayoutAutoCountdown;
 	private LinearLayout m_linearLayoutAutoPause;
 	private LinearLayout m_linearLayoutPowerSaving;
 	private LinearLayout m_linearLayoutGpsStopNotify;
    private LinearLayout m_linearLayoutScreenOn;
    /**
     * Defaults for the four switches: off, off, on, off. They apply only when no MySportActivity
     * instance exists at creation.
     */
    private boolean m_bAutoPause = false;
 	private boolean m_bPowerSaving = false;
    private boolean m_bGpsStopNotify = true;
    private boolean m_bScreenAlwaysOn = false;

	private Tracker m_Tracker;
	/**
	 * Created lazily in autoCountDownDialog. The radio button, cancel button and row layout fields
	 * below stay null until then, so the two dialog listeners can only run after that first call.
	 */
	private AlertDialogUtils mDialogAutoCountDown = null;
	/**
	 * Countdown in seconds, default 10. The dialog only writes 5, 10, 15, 20, 30 or 60, but the
	 * value read from getCountdown is taken as it is.
	 */
	private int m_nSelAutoCountDown = 10;
	private RadioButton m_radioButton5Second;
	private RadioButton m_radioButton10Second;
	private RadioButton m_radioButton15Second;
	private RadioButton m_radioButton20Second;
	private RadioButton m_radioButton30Second;
	private RadioButton m_radioButton60Second;
	private Button m_btnCancelDialog = null;
	private LinearLayout m_LayoutPrivacy5Second;
	private LinearLayout m_LayoutPrivacy10Second;
	private LinearLayout m_LayoutPrivacy15Second;
	private LinearLayout m_LayoutPrivacy20Second;
	private LinearLayout m_LayoutPrivacy30Second;
	private LinearLayout m_LayoutPrivacy60Second;
	
	/**
	 * Created in setInitial on first use and reused by every later toggle to store values under
	 * string keys.
	 */
	private SettingParamsWrapper mSettingParamsWrapper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enter animation; onPause sets the matching exit animation.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

		setContentView(R.layout.setting_sport_older);

		m_Tracker = Utils.GAEasyTracker(this);

		// Order matters: listener and setInitial dereference the views that findView looks up, so
		// it must run first.
		findView();
		listener();
		setInitial();
		// While this screen is in front, the hardware volume keys adjust the media stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		// Set before super.onPause so the screen slides out to the right when it leaves.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		// Holds the countdown label that updateAutoCountDown writes.
		m_tvSecond = (TextView) findViewById(android.R.id.text2);
 
		m_btnOpen2 = (Button)findViewById(R.id.button_open_2);
        m_btnClose2 = (Button)findViewById(R.id.button_close_2);
		m_btnOpen3 = (Button)findViewById(R.id.button_open_3);
        m_btnClose3 = (Button)findViewById(R.id.button_close_3);
		m_btnOpen4 = (Button)findViewById(R.id.button_open_4);
        m_btnClose4 = (Button)findViewById(R.id.button_close_4);
        m_btnOpen5 = (Button)findViewById(R.id.button_open_5);
        m_btnClose5 = (Button)findViewById(R.id.button_close_5);
        		
		m_imagebtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_linearLayoutSwitch2 = (LinearLayout) findViewById(R.id.layout_setting_sport_2);
		m_linearLayoutSwitch3 = (LinearLayout) findViewById(R.id.layout_setting_sport_3);
		m_linearLayoutSwitch4 = (LinearLayout) findViewById(R.id.layout_setting_sport_4);
		m_linearLayoutSwitch5 = (LinearLayout) findViewById(R.id.layout_setting_sport_5);
		m_linearLayoutAutoCountdown = (LinearLayout) findViewById(R.id.layout_auto_countdown);
		m_linearLayoutAutoPause = (LinearLayout) findViewById(R.id.layout_auto_pause);
		m_linearLayoutPowerSaving = (LinearLayout) findViewById(R.id.layout_power_saving);
		m_linearLayoutGpsStopNotify = (LinearLayout) findViewById(R.id.layout_gps_stop_notify);
		m_linearLayoutScreenOn = (LinearLayout) findViewById(R.id.layout_screen_always_on);        
	}
	 

	/**
	 * Every settings row and the back button share this activity's onClick, which tells them apart
	 * by view id.
	 */
	private void listener() {
		m_linearLayoutSwitch2.setOnClickListener(this);
		m_linearLayoutSwitch3.setOnClickListener(this);
		m_linearLayoutSwitch4.setOnClickListener(this);
    	m_linearLayoutSwitch5.setOnClickListener(this); 
		m_linearLayoutAutoCountdown.setOnClickListener(this);
		m_linearLayoutAutoPause.setOnClickListener(this);
		m_linearLayoutPowerSaving.setOnClickListener(this);
		m_linearLayoutGpsStopNotify.setOnClickListener(this);
		m_linearLayoutScreenOn.setOnClickListener(this); 
		m_imagebtnBack.setOnClickListener(this);
	}

	private void setInitial() {
		if(null == mSettingParamsWrapper){
			mSettingParamsWrapper = new SettingParamsWrapper();
		}
		// With no instance, only the countdown label is refreshed below. The open/close buttons
		// then keep whatever visibility the layout gives them.
		if(null != MySportActivity.getInstance()) 
		{
			m_nSelAutoCountDown = MySportActivity.getInstance().getCountdown();
			m_bAutoPause = MySportActivity.getInstance().getAutoPause();
			switchAutoPause();
			m_bPowerSaving = MySportActivity.getInstance().getPowerSaving();
			switchPowerSaving();
			m_bGpsStopNotify = MySportActivity.getInstance().getGpsStopNotify();
			switchGpsStopNotify();
			m_bScreenAlwaysOn = MySportActivity.getInstance().getScreenAlwaysOn();		    	
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "init : " + m_bScreenAlwaysOn, Util.LogBlue, false);       
			switchScreenAlwaysOn();

	    }
		// Runs with or without an instance, so the label shows at least the default, e.g. "10"
		// followed by the tv_second string.
		updateAutoCountDown();
		m_tvTitle.setText(getString(R.string.setting_sport));
	}
	
	/**
	 * Builds one Google Analytics event hit and sends it through the tracker obtained in onCreate.
	 * Every call in this class passes a value of 0.
	 */
	private void sendEvent(String category, String action, String label,
			Long value) {
		 
			m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).setValue(value).build());
	 
 
	}

	
	/**
	 * Each switch reacts to two rows: the numbered switch layout and the named setting layout.
	 * Both run the same branch.
	 */
	public void onClick(View v) {
		if (v.getId() == m_linearLayoutAutoCountdown.getId()) {
			autoCountDownDialog();
		} else if (v.getId() == m_linearLayoutSwitch2.getId() || v.getId() == m_linearLayoutAutoPause.getId()) { 
			// Flip the flag, then redraw the button pair, then store the value, then push it to
			// the live activity. The stored value and the live value always end up matching the
			// on-screen state.
			m_bAutoPause = (m_bAutoPause)?false:true;
			switchAutoPause();
			// The wrapper passes itself as the first argument. The boolean is stored under the key
			// "auto_pause".
			mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "auto_pause", m_bAutoPause);
			
			// Without an instance the change is still stored through the wrapper; it simply isn't
			// applied live.
			if(null != MySportActivity.getInstance()) 
			{
				MySportActivity.getInstance().setAutoPause(m_bAutoPause);
			}
		} else if (v.getId() == m_linearLayoutSwitch3.getId() || v.getId() == m_linearLayoutPowerSaving.getId()) {
			m_bPowerSaving = (m_bPowerSaving)?false:true;
			switchPowerSaving();
			mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "power_saving", m_bPowerSaving);	
			if(null != MySportActivity.getInstance()) 
			{ 
				MySportActivity.getInstance().setPowerSaving(m_bPowerSaving);
		     }

		} else if (v.getId() == m_linearLayoutSwitch4.getId() || v.getId() == m_linearLayoutGpsStopNotify.getId()) {
			m_bGpsStopNotify = (m_bGpsStopNotify)?false:true;
			switchGpsStopNotify();
			mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "gps_stop_notify", m_bGpsStopNotify);
			if(null != MySportActivity.getInstance()) 
		    {
				MySportActivity.getInstance().setGpsStopNotify(m_bGpsStopNotify);
			}

		} else if (v.getId() == m_linearLayoutSwitch5.getId() || v.getId() == m_linearLayoutScreenOn.getId()) {    
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "mHealthclick : " + m_bScreenAlwaysOn, Util.LogBlue, false);       
			    // Same toggle, redraw, store and push order as the other switches. The log calls
			    // around it record the flag before the flip here and at startup in setInitial.
			    m_bScreenAlwaysOn = (m_bScreenAlwaysOn)?false:true;
			    switchScreenAlwaysOn();
			    mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "screen_always_on", m_bScreenAlwaysOn);
			    if(null != MySportActivity.getInstance()) 
		        {
			    	MySportActivity.getInstance().setScreenAlwaysOn(m_bScreenAlwaysOn);
		 		}
		 
		 } else if (v.getId() == m_imagebtnBack.getId()) {
			// Only the back image button reaches this branch. For each switch it picks one of two
			// event labels according to the flag's current value, so the four events describe the
			// settings as they stand on leaving.
			if (m_bAutoPause) {
				sendEvent("運動", "暫停", "開", 0L);
			} else {
				sendEvent("運動", "暫停", "關(預設)", 0L);
			}

			if (m_bPowerSaving) {
				sendEvent("運動", "省電", "開", 0L);
			} else {
				sendEvent("運動", "省電", "關(預設)", 0L);
			}

			if (m_bGpsStopNotify) {
				sendEvent("運動", "GPS", "開(預設)", 0L);
			} else {
				sendEvent("運動", "GPS", "關", 0L);
			}
			
			if (m_bScreenAlwaysOn) {
				sendEvent("運動", "恆亮", "開", 0L);
			} else {
				sendEvent("運動", "恆亮", "關(預設)", 0L);
			}

			// Closes the screen after the events are queued. onPause then plays the slide-out
			// animation.
			finish();
		}
	}
	
	/**
	 * Closes the dialog and leaves the countdown unchanged.
	 */
	private View.OnClickListener onCancelDialog = new View.OnClickListener() {
		public void onClick(View v) { 
			mDialogAutoCountDown.dismiss();
		}
	};
	
	/**
	 * Each duration's radio button and its surrounding row map to the same value. Example: with
	 * the value at 10, tapping layout_20_second sets 20 and marks a change; the live activity, the
	 * label and the stored string "20" are all updated. Picking the value already set stores
	 * nothing. The dialog is dismissed in either case.
	 */
	private View.OnClickListener onRadioButton = new View.OnClickListener() {
		public void onClick(View v) { 
			boolean bChangeValue = false;
			if((v.getId() == m_radioButton5Second.getId()) || (v.getId() == m_LayoutPrivacy5Second.getId())) { 
				if(m_nSelAutoCountDown !=  5) {
					m_nSelAutoCountDown = 5;
					bChangeValue = true;
				}
		    } else if((v.getId() == m_radioButton10Second.getId()) || (v.getId() == m_LayoutPrivacy10Second.getId())) {
		    	if(m_nSelAutoCountDown !=  10) {
					m_nSelAutoCountDown = 10;
					bChangeValue = true;
				} 
			} else if((v.getId() == m_radioButton15Second.getId()) || (v.getId() == m_LayoutPrivacy15Second.getId())) {
		    	if(m_nSelAutoCountDown !=  15) {
					m_nSelAutoCountDown = 15;
					bChangeValue = true;
				} 
			} else if((v.getId() == m_radioButton20Second.getId()) || (v.getId() == m_LayoutPrivacy20Second.getId())) {
		    	if(m_nSelAutoCountDown !=  20) {
					m_nSelAutoCountDown = 20;
					bChangeValue = true;
				} 
			} else if((v.getId() == m_radioButton30Second.getId()) || (v.getId() == m_LayoutPrivacy30Second.getId())) {
				if(m_nSelAutoCountDown !=  30) {
					m_nSelAutoCountDown = 30;
					bChangeValue = true;
			    } 
			} else if((v.getId() == m_radioButton60Second.getId()) || (v.getId() == m_LayoutPrivacy60Second.getId())) {			
				if(m_nSelAutoCountDown !=  60) {
					m_nSelAutoCountDown = 60;
					bChangeValue = true;
			    } 
			}
			if(bChangeValue) 
			{
				if(null != MySportActivity.getInstance()) 
				{				
					MySportActivity.getInstance().setCountdown(m_nSelAutoCountDown);
				}
				updateAutoCountDown();

				// Stored as a decimal string, unlike the switches, which store booleans.
				mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "auto_countdown_value", String.valueOf(m_nSelAutoCountDown));

			}
			mDialogAutoCountDown.dismiss();
		}
	};

	
	/**
	 * The four switch methods show exactly one button of each open/close pair: open when the flag
	 * is true, close when it is false.
	 */
	private void switchAutoPause() {			
		if (m_bAutoPause) { 
			setButtonView(m_btnOpen2,m_btnClose2,View.VISIBLE,View.GONE);	
		}
		else {
			setButtonView(m_btnOpen2,m_btnClose2,View.GONE,View.VISIBLE);
		}
	}
	
	private void switchPowerSaving() {			
		if (m_bPowerSaving) { 
			setButtonView(m_btnOpen3,m_btnClose3,View.VISIBLE,View.GONE);	
		}
		else {
			setButtonView(m_btnOpen3,m_btnClose3,View.GONE,View.VISIBLE);
		}
	}
	
	private void switchGpsStopNotify() {			
		if (m_bGpsStopNotify) {
			setButtonView(m_btnOpen4,m_btnClose4,View.VISIBLE,View.GONE);				
		}
		else {
			setButtonView(m_btnOpen4,m_btnClose4,View.GONE,View.VISIBLE);		
		}
	}
	
	private void switchScreenAlwaysOn() {			
		if (m_bScreenAlwaysOn) {
			setButtonView(m_btnOpen5,m_btnClose5,View.VISIBLE,View.GONE);				
		}
		else {
			setButtonView(m_btnOpen5,m_btnClose5,View.GONE,View.VISIBLE);		
		}
	} 
 	
 
	/**
	 * Example: 15 gives "15" followed by the tv_second string.
	 */
	private void updateAutoCountDown() {
		m_tvSecond
				.setText(String.valueOf(m_nSelAutoCountDown) + getString(R.string.tv_second));
	}
 
    private void autoCountDownDialog() {
    	
    	// Built once: window gravity, size, view lookups and listeners are set only here. Later
    	// calls reuse the dialog and only refresh which radio is checked.
    	if(null == mDialogAutoCountDown) { 			
			mDialogAutoCountDown = new AlertDialogUtils(this, R.style.dialog);
			mDialogAutoCountDown.setContentView(R.layout.dialog_auto_countdown);
			Window dialogWindow = mDialogAutoCountDown.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// The dimension resources are already in pixels; the cast to int drops any fraction.
			lp.width = (int) getResources().getDimension(R.dimen.dialog_width);
			lp.height = (int) getResources().getDimension(R.dimen.dialog_height);
			dialogWindow.setAttributes(lp);
			
			m_radioButton5Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_5_second);
			m_radioButton10Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_10_second); 
			m_radioButton15Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_15_second);
			m_radioButton20Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_20_second);
			m_radioButton30Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_30_second);
			m_radioButton60Second = (RadioButton) mDialogAutoCountDown.findViewById(R.id.radioButton_60_second);
		    m_btnCancelDialog = (Button) mDialogAutoCountDown.findViewById(R.id.button_cancel_dailog);
			m_LayoutPrivacy5Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_5_second);
			m_LayoutPrivacy10Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_10_second);
			m_LayoutPrivacy15Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_15_second);
			m_LayoutPrivacy20Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_20_second);
			m_LayoutPrivacy30Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_30_second);
			m_LayoutPrivacy60Second = (LinearLayout)mDialogAutoCountDown.findViewById(R.id.layout_60_second);
			m_btnCancelDialog.setOnClickListener(onCancelDialog);
			m_radioButton5Second.setOnClickListener(onRadioButton);
			m_radioButton10Second.setOnClickListener(onRadioButton);
			m_radioButton15Second.setOnClickListener(onRadioButton);
			m_radioButton20Second.setOnClickListener(onRadioButton);
			m_radioButton30Second.setOnClickListener(onRadioButton);
			m_radioButton60Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy5Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy10Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy15Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy20Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy30Second.setOnClickListener(onRadioButton);
			m_LayoutPrivacy60Second.setOnClickListener(onRadioButton);
			
		}
        
			// All six radios are cleared by hand before one is checked, so only the current value
			// shows as selected each time the dialog opens.
			m_radioButton5Second.setChecked(false);
			m_radioButton10Second.setChecked(false);
			m_radioButton15Second.setChecked(false);
			m_radioButton20Second.setChecked(false);
			m_radioButton30Second.setChecked(false);
			m_radioButton60Second.setChecked(false);
        	// Every matching branch sends the same countdown event. A value outside the six
        	// choices leaves every radio unchecked and sends no event.
        	if(m_nSelAutoCountDown == 5) {
        		m_radioButton5Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	} else if(m_nSelAutoCountDown == 10) {
        		m_radioButton10Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	} else if(m_nSelAutoCountDown == 15) {
        		m_radioButton15Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	} else if(m_nSelAutoCountDown == 20) {
        		m_radioButton20Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	} else if(m_nSelAutoCountDown == 30) {
        		m_radioButton30Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	} else if(m_nSelAutoCountDown == 60) {
        		m_radioButton60Second.setChecked(true);
        		sendEvent("運動", "倒數", "", 0L);
        	}
	        
	        
	        
	        // Shown only after the checked state has been set, so it opens with the current value
	        // selected.
	        mDialogAutoCountDown.show();
	        
	   
	 
        
    }

    /**
     * Applies the given visibility constants to the open and close buttons of one switch.
     */
    private void setButtonView(Button btnOpen, Button btnClose,int nOpenVisibility,int nCloseVisibility) {
  		btnOpen.setVisibility(nOpenVisibility);
		btnClose.setVisibility(nCloseVisibility);
    }
}
