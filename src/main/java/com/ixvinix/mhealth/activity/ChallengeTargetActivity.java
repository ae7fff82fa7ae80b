/*
 * Screen for choosing one challenge target, picked by the integer "mode" extra: 0 sets a distance,
 * 1 a time and 2 calories. getPreferences loads the saved value from the Target_PREF store, splits
 * it into decimal digits across the Custom_pickT wheels and hides the wheels the mode does not
 * use. On OK the chosen digits are recombined and written back under the mode's key together with
 * TARGET_CLICK_ITEM. The activity then finishes with RESULT_OK and an empty Intent, so the caller
 * must read the result from preferences. In distance mode every wheel change comes back through
 * interface_pick, which zeroes the lower digits whenever the hundreds wheel reads 2.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.MySharedPreferences;

public class ChallengeTargetActivity extends BaseActivity implements Interface_pick_Data
{
	private TextView m_tvTitle, m_tvContentTitle, m_tvSign, m_tvSign2, m_tvUnit;
	private ImageButton m_imageBtnBack;
	private Button m_btnOK, m_btnCancel;
	private String m_strTitle, mstrContent;
	public int m_nMode;
	/**
	 * Digit wheels whose roles depend on the mode. In time mode wheel 2 is minutes and wheel 3 is
	 * hours. In distance mode wheels 2, 3 and 4 are ones, tens and hundreds. In calorie mode
	 * wheels 1 to 4 are ones to thousands.
	 */
	public Custom_pickT m_numberOptions1, m_numberOptions2,
					    m_numberOptions3, m_numberOptions4, m_numberOptions5;
	
	/**
	 * Name of the preference store for the keys below; each read and write in this class first
	 * binds MySharedPreferences to it.
	 */
	public static final String PREF = "Target_PREF";
	public static final String TARGET_TIME ="Target Time";
	public static final String TARGET_DISTANCE ="Target Distance";
	public static final String TARGET_CALORIES ="Target Calories";
	public static final String TARGET_ROUTE_ID ="Target Route id";
	public static final String TARGET_CLICK_ITEM ="Target Item Title";
	// Best Event Prefence
	public static final String TARGET_BEST_TIME ="Target Best Time";
	public static final String TARGET_BEST_DISTANCE ="Target Best Distance";
	public static final String TARGET_BEST_SPORT ="Target Best Sport";
	/**
	 * Static, so it outlives each instance: holds the mode last confirmed with OK and stays -1
	 * until one is confirmed in the process.
	 */
	public static int SETTING_TARTGET_HIGHLIGHT_POS = -1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Slides this screen in; onPause supplies the matching slide-out.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		
		setContentView(R.layout.challenge_ui_older);
		
		// Must run first: findView puts m_strTitle and mstrContent into the title views, and
		// setVisibility and getPreferences branch on m_nMode.
		getIntentValue();
		findView();
		listener();
		setVisibility();
		getPreferences();
	}
	
	@Override
	protected void onPause()
	{
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}	
	
	private void findView()
	{
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvTitle.setText(m_strTitle);
		
		m_tvContentTitle = (TextView) findViewById(R.id.textView_Target_Content);
		m_tvContentTitle.setText(mstrContent);
		
		m_tvSign = (TextView) findViewById(R.id.textView_Target_sign);
		m_tvSign2 = (TextView) findViewById(R.id.textView_Target_sign_2);
		
		m_tvUnit = (TextView) findViewById(R.id.textView_Target_Unit);
		
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back); 
		
		m_btnOK = (Button) findViewById(R.id.button_Target_ok);
		m_btnCancel = (Button) findViewById(R.id.button_Target_cancel);
		
		m_numberOptions1 = (Custom_pickT) findViewById(R.id.NumberSpin_1);
		m_numberOptions2 = (Custom_pickT) findViewById(R.id.NumberSpin_2);
		m_numberOptions3 = (Custom_pickT) findViewById(R.id.NumberSpin_3);
		m_numberOptions4 = (Custom_pickT) findViewById(R.id.NumberSpin_4);
		m_numberOptions5 = (Custom_pickT) findViewById(R.id.NumberSpin_5);
		
		// Registers this activity so each wheel's changes reach interface_pick.
		m_numberOptions1.cls_setInterface(this);
		m_numberOptions2.cls_setInterface(this);
		m_numberOptions3.cls_setInterface(this);
		m_numberOptions4.cls_setInterface(this);
		m_numberOptions5.cls_setInterface(this);
		
		m_tvUnit.setTextColor(Color.BLACK);
		m_tvSign2.setTextColor(Color.BLACK);
		m_tvSign.setTextColor(Color.BLACK);
		
		m_tvUnit.setTextSize(18);
		m_tvSign.setTextSize(18);
		m_tvSign2.setTextSize(18);
	}
	
	private void listener()
	{
		m_imageBtnBack.setOnClickListener(onClickBack);
		m_btnOK.setOnClickListener(onClickOk);
		m_btnCancel.setOnClickListener(onClickCancel);
	}	
	
	/**
	 * Back and Cancel both finish without setResult, so the caller gets RESULT_CANCELED and the
	 * stored targets stay unchanged.
	 */
	private View.OnClickListener onClickBack = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};
	
	private View.OnClickListener onClickCancel = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};
	
	private View.OnClickListener onClickOk = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int i_int_a = 0;
			String strTitle = ""; 
			// Binds the static helper to the PREF store before any write. Every wheel value goes
			// through Integer.parseInt, so each wheel must return a decimal digit string.
			MySharedPreferences.init(ChallengeTargetActivity.this, PREF);
			// mode 1: time
			if(m_nMode == 1)
			{
				// Stored in seconds: minutes 30 and hours 1 give 30*60 + 3600 = 5400. Wheel 1 is
				// not read in this mode.
				i_int_a = 0;
				i_int_a += (Integer.parseInt(m_numberOptions2.cls_getSelectData())) * 60; 
				i_int_a += (Integer.parseInt(m_numberOptions3.cls_getSelectData())) * 60 * 60;
				
				MySharedPreferences.setIntData(TARGET_TIME, i_int_a);
				
				strTitle = TARGET_TIME;
			}
			// mode 0: distance
			else if(m_nMode == 0)
			{
				// Built from whole digits only: ones 5, tens 2 and hundreds 1 give 5 + 20 + 100 =
				// 125.0.
				float f_float_a = 0;
				f_float_a += Integer.parseInt(m_numberOptions2.cls_getSelectData());
				f_float_a += (Integer.parseInt(m_numberOptions3.cls_getSelectData())) * 10;
				f_float_a += (Integer.parseInt(m_numberOptions4.cls_getSelectData())) * 100;
				
				MySharedPreferences.setFloatData(TARGET_DISTANCE, f_float_a);
				
				strTitle = TARGET_DISTANCE;
			}
			// mode 2: calories
			else if(m_nMode == 2)
			{
				// Four digits, ones to thousands: 5, 5, 2, 1 give 5 + 50 + 200 + 1000 = 1255.
				i_int_a = Integer.parseInt(m_numberOptions1.cls_getSelectData());
				i_int_a += (Integer.parseInt(m_numberOptions2.cls_getSelectData())) * 10;
				i_int_a += (Integer.parseInt(m_numberOptions3.cls_getSelectData())) * 100;
				i_int_a += (Integer.parseInt(m_numberOptions4.cls_getSelectData())) * 1000;
				
				MySharedPreferences.setIntData(TARGET_CALORIES, i_int_a);
				
				strTitle = TARGET_CALORIES;
			}
			
			// Records which target was set last. A mode outside 0 to 2 stores no target here and
			// writes strTitle with its starting value.
			MySharedPreferences.setStringData(TARGET_CLICK_ITEM, strTitle);
			
			Intent i_intent = new Intent();
			
			// The Intent carries no extras, so the caller learns the new target from the
			// preferences just written.
			ChallengeTargetActivity.this.setResult(Activity.RESULT_OK, i_intent);
			
			SETTING_TARTGET_HIGHLIGHT_POS = m_nMode;
			
			finish();
		}
	};
	
	private void getIntentValue()
	{
		Intent i_intent = getIntent();
		Bundle i_bundle = i_intent.getExtras();
		
		m_strTitle = i_bundle.getString("title");
		mstrContent = i_bundle.getString("content");
		// The launching Intent must carry extras. A missing "mode" reads as 0, which selects
		// distance.
		m_nMode = i_bundle.getInt("mode");
		
		// Runs only after all three extras are read; clearing earlier would make the reads above
		// return defaults.
		i_bundle.clear();
	}
	
	private void setVisibility()
	{
		// Time mode shows minute and hour labels beside its two wheels and hides the unit. The
		// other modes hide both labels and show only a unit text.
		if(m_nMode == 1)
		{
			m_numberOptions1.setClickable(true);
			
			m_tvSign.setVisibility(View.VISIBLE);
			m_tvSign2.setVisibility(View.VISIBLE);
			m_tvUnit.setVisibility(View.GONE);
			
			m_tvSign.setText(getString(R.string.minute));
			m_tvSign2.setText(getString(R.string.hour));
		}
		else if(m_nMode == 0)
		{
			m_tvSign.setVisibility(View.GONE);
			
			m_tvUnit.setText(getString(R.string.tv_kilometer));
			
			m_tvSign2.setVisibility(View.GONE);
			
			m_tvUnit.setText(getString(R.string.tv_kilometer));
		}
		else if(m_nMode == 2)
		{
			m_tvUnit.setText(getString(R.string.tv_card));
			m_tvSign.setVisibility(View.GONE);
			m_tvSign2.setVisibility(View.GONE);
		}
	}
	
	private void getPreferences()
	{
		MySharedPreferences.init(ChallengeTargetActivity.this, PREF);
		
		if(m_nMode == 1)
		{
			// Seconds, defaulting to 1800: minutes are 1800/60 % 60 = 30 and hours 1800/3600 = 0.
			int i_Time = MySharedPreferences.getIntData(TARGET_TIME, 1800);
			
			cls_setMiddle(("" + (i_Time / 60 % 60)), m_numberOptions2);
			cls_setMiddle(("" + (i_Time / 3600)), m_numberOptions3);
			
			m_numberOptions2.cls_setShowTextData(59, 0);
			m_numberOptions3.cls_setShowTextData(23, 0);
			
			m_numberOptions2.cls_setInit();
			m_numberOptions3.cls_setInit();
			
			m_numberOptions1.setVisibility(View.INVISIBLE);
			m_numberOptions4.setVisibility(View.INVISIBLE);
			m_numberOptions5.setVisibility(View.INVISIBLE);
		}
		else if(m_nMode == 0)
		{
			float i_Distance = MySharedPreferences.getFloatData(TARGET_DISTANCE, 10.0f);
			
			// The hundreds wheel runs 0 to 2, while the ones and tens wheels run 0 to 9.
			cls_setShowVaule(2 , 0, m_numberOptions4);
			cls_setShowVaule(9, 0, m_numberOptions2);
			cls_setShowVaule(9, 0, m_numberOptions3);
			
			// Scaled by 100 before splitting. The default 10.0 gives 1000, so ones are 1000/100 %
			// 10 = 0, tens 1000/1000 % 10 = 1 and hundreds 1000/10000 = 0. The cast truncates any
			// fraction.
			int nVal = (int)(i_Distance * 100);    
			
			cls_setMiddle(("" + (nVal / 100 % 10)), m_numberOptions2);
			cls_setMiddle(("" + (nVal / 1000 % 10)), m_numberOptions3);
			cls_setMiddle(("" + (nVal / 10000 )), m_numberOptions4);
			
			m_numberOptions1.setVisibility(View.GONE);
			m_numberOptions5.setVisibility(View.GONE);
		}
		else if(m_nMode == 2)
		{
			int i_Calories = MySharedPreferences.getIntData(TARGET_CALORIES, 50);
			
			cls_setShowVaule(9, 0, m_numberOptions4);
			cls_setShowVaule(9, 0, m_numberOptions3);
			cls_setShowVaule(9, 0, m_numberOptions2);
			cls_setShowVaule(9, 0, m_numberOptions1);
			
			// The ones digit reopens as stored, so a stored 1255 is shown as 1255. The default
			// of 50 shows as tens 5.
			cls_setMiddle(("" + (i_Calories % 10)), m_numberOptions1);
			cls_setMiddle(("" + (i_Calories / 10 % 10)), m_numberOptions2);
			cls_setMiddle(("" + (i_Calories / 100 % 10)), m_numberOptions3);
			cls_setMiddle(("" + (i_Calories / 1000)), m_numberOptions4);
			
			m_numberOptions5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets a wheel's centred value from a digit string, then re-initialises the wheel. Loading and
	 * resetting both go through this.
	 */
	private void cls_setMiddle(String p_string, Custom_pickT p_pPickT)
	{
		p_pPickT.cls_setMiddle(p_string);
		p_pPickT.cls_setInit();
	}
	
	/**
	 * Sets a wheel's range, maximum first and then minimum, and re-initialises it.
	 */
	private void cls_setShowVaule(int p_int_max, int p_int_mini, Custom_pickT p_pPickT)
	{
		p_pPickT.cls_setShowTextData(p_int_max, p_int_mini);
		p_pPickT.cls_setInit();
	}

	/**
	 * Any wheel calls this on change. Only distance mode reacts; time and calorie modes leave the
	 * wheels as they are.
	 */
	@Override
	public void interface_pick(int p_id, String... p_string)
	{
		if(m_nMode == 0)
		{
			if(m_numberOptions4 != null)
			{
				// Reads the hundreds digit on every change. When it is 2 the lower wheels are
				// centred on 0; otherwise they get the 0 to 9 range back. Wheels 1 and 5 are
				// hidden in this mode but are handled too.
				int i_int_a = Integer.parseInt(m_numberOptions4.cls_getSelectData());
				
				// the distance is capped at 200, so the other digits are reset
				if(i_int_a == 2)
				{
					cls_setMiddle("0", m_numberOptions5);
					cls_setMiddle("0", m_numberOptions1);
					cls_setMiddle("0", m_numberOptions2);
					cls_setMiddle("0", m_numberOptions3);
				}
				else
				{
					cls_setShowVaule(9 , 0, m_numberOptions5);
					cls_setShowVaule(9 , 0, m_numberOptions1);
					cls_setShowVaule(9 , 0, m_numberOptions2);
					cls_setShowVaule(9 , 0, m_numberOptions3);
				}
			}
		}
		else if(m_nMode == 2)
		{
		}
	}
}
