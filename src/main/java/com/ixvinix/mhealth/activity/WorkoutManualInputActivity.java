/*
 * Collects one manually entered workout (sport type, start date and time, duration, distance,
 * calories, check-in place and description) and saves it. A single lazily built dialog of five
 * wheel pickers is reused in three modes chosen by m_nMode. Its OK button turns the picked digits
 * back into m_nTotalTime, m_fDistance or m_nCalorie, and duration, distance and sport-type changes
 * recompute calories through setCalorie. Pressing OK builds a WorkoutWrapper and derives average
 * speed and pace. When logged in, the record is uploaded on a background thread through
 * WorkoutsDTO; otherwise it is written straight to the local database. On both paths the record
 * ends up in the database, and mMessageHandler adds it to WorkoutsActivity if that screen exists
 * and then closes this one.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import valrario.util.Calorie;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.FourSquare.FourSquareActivity;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SportType;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "DefaultLocale" })
public class WorkoutManualInputActivity extends Activity implements OnClickListener, HttpRequestInterfaceBFO, Interface_pick_Data {

	private Button m_btnOk;
	private Button m_btnCancel;
	private Button m_btnOkDialog, m_btnCancelDialog;
	private ImageButton m_imageBtnBack;
	private TextView m_tvSportType, m_tvSportDate, m_tvSportTime, m_tvTotalTime;
	private TextView m_tvTotalDistance, m_tvCalorie, m_tvTitle, m_tvSign, m_tvUnit, m_tvTitleDialog, m_tvSign2;
	private LinearLayout m_viewSportType, m_viewSportDate, m_viewSportTime, m_viewTotalTime;
	private LinearLayout m_viewTotalDistance;
	private EditText m_editTextDescription;
	// Position of the chosen sport in the sport type list; loaded from and saved to preferences,
	// and converted to an id and icon by the sport type helpers.
	private int m_nSportTypeIndex;
	// Id for m_nSportTypeIndex, taken from MySportActivity's sport type list in setSportType and
	// sent as sportTypeId; stays 0 if that instance was never available.
	private int m_nSportId;
	private ImageView m_imageSportType;
	private WorkoutWrapper mWorkoutWrapper;
	private WorkoutsDTO mWorkoutsDTO;
	// Start of the workout, initialised to the moment the screen opens and then edited field by
	// field by the date and time pickers, so the opening moment's seconds and milliseconds are
	// kept.
	private Calendar mCalendarStartTime;
	private TextView m_tvCheckIn;
	private String m_strCheckInPlace;
	private AlertDialogUtils mDialog = null;
	// Wheel pickers inside the shared dialog whose meaning depends on m_nMode, e.g. options1 is
	// seconds in time mode but the tenths digit of distance and the tens digit of calories.
	public Custom_pickT m_numberOptions1,m_numberOptions2,m_numberOptions3,m_numberOptions4,m_numberOptions5;
	// Built as seconds + minutes × 60 + hours × 3600 in the dialog's OK branch, so it is on a
	// seconds scale.
	private int m_nTotalTime = 0;
	// Sum of the five distance digits; multiplied by 1000 and rounded wherever it is stored or
	// split back into digits.
	private float m_fDistance = 0;
	// Preference key rather than a sport type; holds the last submitted sport index between
	// visits.
	private final String SPORT_TYPE_INDEX = "Manual Input";
	private LinearLayout m_ViewCalorie;
	// Dialog mode: 0 distance, 1 total time, 2 calories; set by onClick just before
	// challengeDialog and read again when the dialog's OK is pressed.
	private int m_nMode;
	private SportType m_SportType;
	// Entered by hand in mode 2, but overwritten by setCalorie whenever duration, distance or
	// sport type changes afterwards.
	private int m_nCalorie = 0;
	private final int HANDLER_RET_OK = 0;
	private final int HANDLER_TOAST = 1;
	// Set on the first OK press and never cleared, so one activity instance submits at most one
	// workout, even on double taps.
	private boolean m_bOnClick = false;
	// Request code for the check-in screen; the sport type picker uses 0.
	private final int FINISH_CHECK_IN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_manual_input);
		findView();
		listener();
		initial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created after initial(); only setCalorie uses it, and setCalorie is first reached from a
		// later click or activity result.
		m_SportType = new SportType(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the DTO, so a server reply arriving later no longer calls
		// onResult here.
		if (mWorkoutsDTO != null)
			mWorkoutsDTO.setInterface(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any successful result, whatever its request code, reloads the sport index from the "id"
		// extra (keeping the current index when the extra is absent) and recalculates calories.
		if (resultCode == RESULT_OK){
			m_nSportTypeIndex = data.getIntExtra("id", m_nSportTypeIndex);
			setSportType();
			setCalorie();
		}

		// A returned venue name is shown in blue and kept for the upload. With no data and no
		// earlier place, the place becomes an empty string rather than null, so onClickOk still
		// assigns it.
		if (requestCode == FINISH_CHECK_IN) {
			if (data != null) {
				if (data.getStringExtra("name") != null) {
					this.m_tvCheckIn.setText(data.getStringExtra("name").toString());
					this.m_tvCheckIn.setTextColor(Color.BLUE);
					this.m_tvCheckIn.setTextSize(18);
					m_strCheckInPlace = data.getStringExtra("name").toString();
				}
			} else if (m_strCheckInPlace == null) {
				m_strCheckInPlace = "";
			}
		}
	}

	private void findView() {

		m_btnOk = (Button) findViewById(R.id.button_ok);
		m_btnCancel = (Button) findViewById(R.id.button_cancel);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);

		m_imageSportType = (ImageView) findViewById(R.id.imageView_icon);
		m_tvSportType = (TextView) findViewById(R.id.textView_sport_type);
		m_tvSportDate = (TextView) findViewById(R.id.textView_sport_date);
		m_tvSportTime = (TextView) findViewById(R.id.textView_sport_time);
		m_tvTotalTime = (TextView) findViewById(R.id.textView_total_time);
		m_tvTotalDistance = (TextView) findViewById(R.id.textView_total_distance);
		m_tvCalorie = (TextView) findViewById(R.id.textView_calorie);
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_viewSportType = (LinearLayout) findViewById(R.id.layout_sport_type);
		m_viewSportDate = (LinearLayout) findViewById(R.id.layout_date);
		m_viewSportTime = (LinearLayout) findViewById(R.id.layout_time);
		m_viewTotalTime = (LinearLayout) findViewById(R.id.layout_total_time);
		m_viewTotalDistance = (LinearLayout) findViewById(R.id.layout_total_distance);

		m_editTextDescription = (EditText) findViewById(R.id.editText_description);
		m_tvCheckIn = (TextView) findViewById(R.id.textView_checkin);

		m_ViewCalorie = (LinearLayout) findViewById(R.id.layout_calorie);

	}

	// Every clickable view routes to onClick, which tells them apart by view id; the dialog
	// buttons are registered later, in challengeDialog.
	private void listener() {

		m_btnOk.setOnClickListener(this);
		m_btnCancel.setOnClickListener(this);
		m_imageBtnBack.setOnClickListener(this);
		m_viewSportType.setOnClickListener(this);
		m_viewSportDate.setOnClickListener(this);
		m_viewSportTime.setOnClickListener(this);
		m_viewTotalTime.setOnClickListener(this);
		m_viewTotalDistance.setOnClickListener(this);
		this.m_ViewCalorie.setOnClickListener(this);
		this.m_tvCheckIn.setOnClickListener(this);
	}

	private void initial() {

        // Preferences must be initialised with this file name before the index is read. onClickOk
        // writes the index back under the same key, so the last submitted sport is preselected
        // next time, or index 0 if none was saved.
        MySharedPreferences.init(this, "Sport_Type_PREF");
        m_nSportTypeIndex = MySharedPreferences.getIntData(SPORT_TYPE_INDEX, 0);

        setSportType();

		Calendar c = Calendar.getInstance();

		DateFormat FormatData = new SimpleDateFormat("yyyy/MM/dd");
		// 12-hour clock with AM/PM marker, the same format onTimeSet writes.
		DateFormat FormatTime = new SimpleDateFormat("hh:mmaa");

		String strCurrentDate = FormatData.format(c.getTime());
		String strCurrentTime = FormatTime.format(c.getTime());

		// The Calendar that produced the displayed date and time becomes the editable start time.
		mCalendarStartTime = c;

		m_tvTitle.setText(getString(R.string.tv_manual_input));
		m_tvSportDate.setText(strCurrentDate);
		m_tvSportTime.setText(strCurrentTime);
		m_tvTotalTime.setText("0:00:00");
		m_tvTotalDistance.setText("0");
		m_tvCalorie.setText("0");
	}

	// Only acts while MySportActivity has a live instance; otherwise the icon, name and m_nSportId
	// keep their previous values.
	private void setSportType(){
		if(MySportActivity.getInstance() != null){
			String strSportType = MySportActivity.getInstance().mSportType.getName(m_nSportTypeIndex);
			m_nSportId = MySportActivity.getInstance().mSportType.getId(m_nSportTypeIndex);
			m_imageSportType.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(m_nSportTypeIndex)));
			m_tvSportType.setText(strSportType);
		}
	}

	@Override
	public void onClick(View view) {

		if (m_btnOk.getId() == view.getId()) {
			if(!m_bOnClick){
				m_bOnClick = true;
				onClickOk();
			}
		} else if (m_btnCancel.getId() == view.getId()) {
			finish();
		} else if (m_imageBtnBack.getId() == view.getId()) {
			finish();
		} else if (m_viewSportType.getId() == view.getId()) {
			onClickSportType();
		} else if (m_viewSportDate.getId() == view.getId()) {
			// The pickers open on the current start time, and their listeners below write the
			// choice back into mCalendarStartTime.
			DatePickerDialog dialog = new DatePickerDialog(this,
					mDateDialog, mCalendarStartTime.get(Calendar.YEAR),
					mCalendarStartTime.get(Calendar.MONTH),
					mCalendarStartTime.get(Calendar.DAY_OF_MONTH));
			dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dialog.show();
		} else if (m_viewSportTime.getId() == view.getId()) {
			TimePickerDialog dialog = new TimePickerDialog(this,
					mTimeDialog, mCalendarStartTime.get(Calendar.HOUR_OF_DAY),
					mCalendarStartTime.get(Calendar.MINUTE), false);
			dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dialog.show();
		} else if (this.m_viewTotalTime.getId() == view.getId()) {
			m_nMode = 1;
			challengeDialog();
		} else if (this.m_viewTotalDistance.getId() == view.getId()) {
			m_nMode = 0;
			challengeDialog();
		} else if (this.m_ViewCalorie.getId() == view.getId()) {
			m_nMode = 2;
			challengeDialog();
		} else if (this.m_tvCheckIn.getId() == view.getId()) {
			// Check-in needs a network connection; offline, only a toast is shown. Otherwise the
			// last position stored in MySportActivity is passed as lat and lon to the venue
			// screen.
			if (!BaseDTO.isInternetConnected(this, false)) {

				Toast.makeText(this,"網路訊號不良 , 請確認您的網路狀態", Toast.LENGTH_SHORT).show();

			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putDouble("lat", MySportActivity.m_dCurrentLatitude);
				bundle.putDouble("lon", MySportActivity.m_dCurrentLongitude);
				intent.putExtras(bundle);
				intent.setClass(this, FourSquareActivity.class);
				startActivityForResult(intent, FINISH_CHECK_IN);
			}
		} else if (this.m_btnOkDialog.getId() == view.getId()) {
			if (m_nMode == 1) {
				// Time mode uses options1 for seconds, options2 for minutes and options3 for
				// hours; 5 s, 2 min and 1 h give 5 + 120 + 3600 = 3725, shown as 1:02:05.
				m_nTotalTime = (int)Math.floor(Integer.valueOf(m_numberOptions1.cls_getSelectData()));
				m_nTotalTime += (int)(Math.floor(Integer.valueOf(m_numberOptions2.cls_getSelectData())) * 60);
				m_nTotalTime += (int)(Math.floor(Integer.valueOf(m_numberOptions3.cls_getSelectData())) * 60 * 60);

				String strTime = String.format("%d:%02d:%02d", m_nTotalTime / 3600,(m_nTotalTime % 3600) / 60, (m_nTotalTime % 60));
				this.m_tvTotalTime.setText(strTime);
			} else if (m_nMode == 2) {
				// Calorie digits from options5 upward are ones, tens, hundreds, thousands and
				// ten-thousands; options4=0, options3=1, options2=2, options1=3, options5=4 gives
				// 1234.
				int m_fCalorie = 0;
				m_fCalorie = (int)Math.floor(Integer.valueOf(m_numberOptions5.cls_getSelectData()));
				m_fCalorie += (int)Math.floor(Integer.valueOf(m_numberOptions1.cls_getSelectData())) * 10;
				m_fCalorie += (int)Math.floor(Integer.valueOf(m_numberOptions2.cls_getSelectData())) * 100;
				m_fCalorie += (int)Math.floor(Integer.valueOf(m_numberOptions3.cls_getSelectData())) * 1000;
				m_fCalorie += (int)Math.floor(Integer.valueOf(m_numberOptions4.cls_getSelectData())) * 10000;
				m_tvCalorie.setText(String.valueOf(m_fCalorie));
				m_nCalorie = m_fCalorie;
			} else {
				// Distance digits are options5 hundredths, options1 tenths, options2 ones,
				// options3 tens and options4 hundreds; options4=0, options3=1, options2=2,
				// options1=3, options5=4 gives 12.34.
				m_fDistance = (float) (Math.floor(Integer.valueOf(m_numberOptions5.cls_getSelectData())) * 0.01);
				m_fDistance += Math.floor(Integer.valueOf(m_numberOptions1.cls_getSelectData())) * 0.1;
				m_fDistance += (float) Math.floor(Integer.valueOf(m_numberOptions2.cls_getSelectData()));
				m_fDistance += (float) (Math.floor(Integer.valueOf(m_numberOptions3.cls_getSelectData())) * 10);
				m_fDistance += (float) (Math.floor(Integer.valueOf(m_numberOptions4.cls_getSelectData())) * 100);
				m_tvTotalDistance.setText(String.valueOf(m_fDistance));
			}

			// Only duration and distance feed the calorie estimate, so a hand-entered calorie
			// value survives until the next time or distance change replaces it.
			if (m_nMode == 0 || m_nMode == 1)
				setCalorie();

			mDialog.dismiss();
		} else if (this.m_btnCancelDialog.getId() == view.getId()) {
			mDialog.dismiss();
		}

	}

	// Calendar months are zero-based, hence month + 1 in the label; unlike the initial yyyy/MM/dd
	// text, these parts are not zero-padded.
	DatePickerDialog.OnDateSetListener mDateDialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {
			m_tvSportDate.setText(String.format("%d/%d/%d", year, month + 1, dayOfMonth));

			mCalendarStartTime.set(Calendar.YEAR, year);
			mCalendarStartTime.set(Calendar.MONTH, month);
			mCalendarStartTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	};

	TimePickerDialog.OnTimeSetListener mTimeDialog = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			// A Date for today carries the chosen hour and minute only so the label matches the
			// hh:mmaa format of initial(); the calendar itself is updated separately below.
			Date date = new Date();
			date.setHours(hourOfDay);
			date.setMinutes(minute);

			DateFormat FormatTime = new SimpleDateFormat("hh:mmaa");
			String strCurrentTime = FormatTime.format(date.getTime());
			m_tvSportTime.setText(strCurrentTime);

			mCalendarStartTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendarStartTime.set(Calendar.MINUTE, minute);
		}
	};

	private void onClickOk() {

		TimeZone timeZone = TimeZone.getDefault();
		// Remembers the sport for the next visit before anything is saved.
		MySharedPreferences.setIntData(SPORT_TYPE_INDEX, m_nSportTypeIndex);

		mWorkoutWrapper = new WorkoutWrapper();

		mWorkoutWrapper.memberId = LoginNewActivity.m_strUserGuid;
		mWorkoutWrapper.sportTypeId = m_nSportId;
		mWorkoutWrapper.sportModeId = "-1";
		// Epoch milliseconds of the edited start time; also reused as a provisional guid, which a
		// successful upload replaces with the server's guid.
		mWorkoutWrapper.startTime = mCalendarStartTime.getTime().getTime();
		mWorkoutWrapper.duration = m_nTotalTime;
		// Stored distance is m_fDistance × 1000 rounded, so 12.34 becomes 12340.
		mWorkoutWrapper.distance = Math.round(m_fDistance * 1000);
		mWorkoutWrapper.calorie = m_nCalorie;
		mWorkoutWrapper.description = m_editTextDescription.getText().toString();
		// Raw offset from UTC in minutes, without daylight saving; an 8-hour offset of 28,800,000
		// ms becomes 480.
		mWorkoutWrapper.timezone = (timeZone.getRawOffset() / 1000) / 60;

		mWorkoutWrapper.guid = String.valueOf(mWorkoutWrapper.startTime);

		// Requires a live MySportActivity instance, from which both privacy settings are copied.
		mWorkoutWrapper.workoutPrivacy = MySportActivity.getInstance().getWorkoutPrivacy();
		mWorkoutWrapper.mapPrivacy = MySportActivity.getInstance().getTrackPrivacy();

		// Left unset when no check-in result has come back.
		if (m_strCheckInPlace != null) {
			mWorkoutWrapper.checkinPlace = m_strCheckInPlace;
		}

		// Fills avgSpeed and avgPace from the wrapper's already rounded distance and its duration.
		countSpeed(mWorkoutWrapper.distance, mWorkoutWrapper.duration);

		mWorkoutWrapper.m_importType = "MANUAL";

		// Logged in: both flags start as Y, but onResult(String) overwrites them with the upload
		// outcome before the record is stored. The upload runs off the main thread and reports
		// back through the interface set on the DTO.
		if (MySportActivity.m_bLoginStatus) {

			mWorkoutWrapper.isComplete = "Y";
			mWorkoutWrapper.isTransmitted = "Y";

			mWorkoutsDTO = new WorkoutsDTO();

			Thread threadDB = new Thread(new Runnable() {

				@Override
				public void run() {
					mWorkoutsDTO.setManualInputStatus(true);
					mWorkoutsDTO.setInterface(WorkoutManualInputActivity.this);
					mWorkoutsDTO.addWorkoutForManual(mWorkoutWrapper, null, 0, 0, false, MySportActivity.m_strSessionId, -1);
				}
			});

			threadDB.start();
		} else {
			// Not logged in: isComplete and isTransmitted are not set on this path; the record is
			// stored at once and the handler closes the screen.
			MySportActivity.mDBBean.insertWorkoutDB(mWorkoutWrapper);
			mMessageHandler.sendEmptyMessage(HANDLER_RET_OK);
		}
	}

	// Speed is distance divided by hours and then by 1000, stored × 1000 as an int; 5000 over 1800
	// s gives 5000 / 0.5 / 1000 = 10, stored as 10000, with pace 60 / 10 = 6. A zero duration
	// gives an infinite or NaN speed, which ends as 0 for both fields, and speeds above 200 also
	// end as 0 for both.
	private void countSpeed(float n_Distance, int nDuration) {

		float avgSpeed = (n_Distance / (nDuration / 3600.0f)) / 1000;

		if(nDuration == 0 || avgSpeed > 200.0f)
			mWorkoutWrapper.avgSpeed = 0;
		else
			mWorkoutWrapper.avgSpeed = (int) (avgSpeed * 1000);

		mWorkoutWrapper.avgPace = (int) getAvgPaceSpeed(avgSpeed);
	}

	// Pace is 60 divided by the speed, capped at 60, and speeds under 0.1 give 0; 12 gives 5,
	// while 0.5 gives 120, capped to 60.
	private float getAvgPaceSpeed(float f_avgSpeed) {
		float fAvgPace = 0.0f;

		if (f_avgSpeed < 0.1) {
			fAvgPace = 0.0f;
		} else {
			fAvgPace = (60 / f_avgSpeed);
			if (fAvgPace > 60) {
				fAvgPace = 60;
			}
		}
		return fAvgPace;
	}

	// Uses request code 0; the chosen index comes back as the "id" extra handled in
	// onActivityResult.
	private void onClickSportType() {

		Intent intent = new Intent();
		intent.setClass(this, SportTypeActivity.class);
		intent.putExtra("sport type index", m_nSportTypeIndex);
		startActivityForResult(intent, 0);

	}

	// Calls Calorie.GetCalorie with sport id, speed (m_fDistance per hour of m_nTotalTime) and
	// duration. Ids 30 and 31 become 3 and 8 only when a distance is entered; other ids above 29
	// pass unchanged. For example, id 31 with 5 over 1800 s calls GetCalorie(8, 10, 1800).
	private void setCalorie() {
		if(MySportActivity.getInstance() != null){
			int n_SportType = m_SportType.getId(m_nSportTypeIndex);
			if (n_SportType > 29) {
				if (m_fDistance != 0) {
					if (n_SportType == 30) {
						n_SportType = 3;
					} else if (n_SportType == 31) {
						n_SportType = 8;
					}
				}
			}
			m_nCalorie = (int) Calorie.GetCalorie(n_SportType, m_fDistance / ((float) m_nTotalTime / 60.0f / 60.0f), m_nTotalTime);
			m_tvCalorie.setText(String.valueOf(m_nCalorie));
		}
	}

	// Builds the dialog once and keeps it. Each call then reconfigures labels, visible pickers and
	// window size for m_nMode and loads the pickers from the current field, so m_nMode must be set
	// before calling.
	public void challengeDialog() {
		if (mDialog == null) {
			mDialog = new AlertDialogUtils(this, R.style.dialog);
			mDialog.setContentView(R.layout.dialog_challenge_ui_older);
			m_numberOptions1 = (Custom_pickT) mDialog.findViewById(R.id.custompick1);
			m_numberOptions2 = (Custom_pickT) mDialog.findViewById(R.id.custompick2);
			m_numberOptions3 = (Custom_pickT) mDialog.findViewById(R.id.custompick3);
			m_numberOptions4 = (Custom_pickT) mDialog.findViewById(R.id.custompick4);
			m_numberOptions5 = (Custom_pickT) mDialog.findViewById(R.id.custompick5);
			m_tvSign = (TextView) mDialog.findViewById(R.id.textView_Target_sign);
			m_tvSign2 = (TextView) mDialog.findViewById(R.id.textView_Target_sign_2);
			m_tvUnit = (TextView) mDialog.findViewById(R.id.textView_Target_Unit);
			m_tvTitleDialog = (TextView) mDialog.findViewById(R.id.textView_title);
			m_btnOkDialog = (Button) mDialog.findViewById(R.id.button_ok_dailog);
			m_btnCancelDialog = (Button) mDialog.findViewById(R.id.button_cancel_dailog);
			m_numberOptions1.cls_setInterface(this);
			m_numberOptions2.cls_setInterface(this);
			m_numberOptions3.cls_setInterface(this);
			m_numberOptions4.cls_setInterface(this);
			m_numberOptions5.cls_setInterface(this);
			m_btnOkDialog.setOnClickListener(this);
			m_btnCancelDialog.setOnClickListener(this);
			m_tvUnit.setText(getString(R.string.tv_kilometer));
		}
		// Time mode hides options4 and options5 and loads seconds, minutes and hours from
		// m_nTotalTime; 3725 becomes 5, 2 and 1.
		if (m_nMode == 1) {
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// Width is nine tenths of the screen width kept by MySportActivity, while the other
			// modes use that width minus 40 px.
			lp.width = MySportActivity.mWidth * 9 / 10;
			lp.height = MySportActivity.mHeight * 2 / 3;
			dialogWindow.setAttributes(lp);
			m_tvUnit.setVisibility(View.VISIBLE);
			m_tvSign.setVisibility(View.VISIBLE);
			m_tvSign2.setVisibility(View.VISIBLE);
			m_numberOptions4.setVisibility(View.GONE);
			m_numberOptions5.setVisibility(View.GONE);
			m_tvUnit.setText(getString(R.string.second));
			m_tvSign2.setText(getString(R.string.hour));
			m_tvSign.setText(getString(R.string.minute));
			m_tvTitleDialog.setText(getString(R.string.tv_time));
			m_numberOptions1.cls_setShowTextData(59, 0);
			m_numberOptions2.cls_setShowTextData(59, 0);
			m_numberOptions3.cls_setShowTextData(23, 0);
			m_numberOptions1.cls_setNumber(m_nTotalTime % 60);
			m_numberOptions2.cls_setNumber((m_nTotalTime / 60) % 60);
			m_numberOptions3.cls_setNumber(m_nTotalTime / 3600);
			m_numberOptions1.cls_setInit();
			m_numberOptions2.cls_setInit();
			m_numberOptions3.cls_setInit();
			m_tvSign.setTextSize(18);
			m_tvSign2.setTextSize(18);
			m_tvUnit.setTextSize(18);
		} else if (m_nMode == 0) {
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = MySportActivity.mWidth - 40;
			lp.height = MySportActivity.mHeight * 2 / 3;
			dialogWindow.setAttributes(lp);
			m_tvUnit.setVisibility(View.VISIBLE);
			m_tvSign.setVisibility(View.VISIBLE);
			m_tvSign2.setVisibility(View.GONE);
			m_numberOptions4.setVisibility(View.VISIBLE);
			m_numberOptions5.setVisibility(View.VISIBLE);
			m_tvSign.setText("‧");
			m_tvUnit.setText(getString(R.string.tv_kilometer));
			m_tvTitleDialog.setText(getString(R.string.tv_distance_dialog_title));
			m_tvUnit.setVisibility(View.GONE);
			m_numberOptions4.cls_setShowTextData(2, 0);
			m_numberOptions1.cls_setShowTextData(9, 0);
			m_numberOptions2.cls_setShowTextData(9, 0);
			m_numberOptions3.cls_setShowTextData(9, 0);
			m_numberOptions5.cls_setShowTextData(9, 0);

			// Splits the distance back into the digits the OK branch reads: 12.34 becomes 12340,
			// then options5 4, options1 3, options2 2, options3 1, options4 0; the last digit of
			// the × 1000 value has no picker.
			int nDistance = Math.round(m_fDistance * 1000);
			m_numberOptions5.cls_setNumber((nDistance / 10) % 10);
			m_numberOptions1.cls_setNumber((nDistance / 100) % 10);
			m_numberOptions2.cls_setNumber((nDistance / 1000) % 10);
			m_numberOptions3.cls_setNumber((nDistance / 10000) % 10);
			m_numberOptions4.cls_setNumber((nDistance / 100000));
			m_numberOptions5.cls_setInit();
			m_numberOptions1.cls_setInit();
			m_numberOptions2.cls_setInit();
			m_numberOptions3.cls_setInit();
			m_numberOptions4.cls_setInit();
			m_tvUnit.setTextSize(18);
		} else if (m_nMode == 2) {
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = MySportActivity.mWidth - 40;
			lp.height = MySportActivity.mHeight * 2 / 3;
			dialogWindow.setAttributes(lp);
			m_tvUnit.setVisibility(View.VISIBLE);
			m_tvSign2.setVisibility(View.GONE);
			m_tvSign.setVisibility(View.GONE);
			m_numberOptions4.setVisibility(View.VISIBLE);
			m_numberOptions5.setVisibility(View.VISIBLE);
			m_tvUnit.setText("卡");
			m_tvTitleDialog.setText("卡路里");
			m_numberOptions4.cls_setShowTextData(2, 0);
			m_numberOptions1.cls_setShowTextData(9, 0);
			m_numberOptions2.cls_setShowTextData(9, 0);
			m_numberOptions3.cls_setShowTextData(9, 0);
			m_numberOptions5.cls_setShowTextData(9, 0);
			// Same digit split for calories: 1234 gives options5 4, options1 3, options2 2,
			// options3 1, options4 0.
			m_numberOptions5.cls_setNumber((m_nCalorie) % 10);
			m_numberOptions1.cls_setNumber((m_nCalorie / 10) % 10);
			m_numberOptions2.cls_setNumber((m_nCalorie / 100) % 10);
			m_numberOptions3.cls_setNumber((m_nCalorie / 1000) % 10);
			m_numberOptions4.cls_setNumber((m_nCalorie / 10000) % 10);
			m_numberOptions1.cls_setInit();
			m_numberOptions2.cls_setInit();
			m_numberOptions3.cls_setInit();
			m_numberOptions4.cls_setInit();
			m_numberOptions5.cls_setInit();
			m_tvUnit.setTextSize(18);
		}
		mDialog.show();
	}

	// Required by the callback interface; this overload does nothing here.
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	// Created with the activity on the main thread, so both save paths, including the background
	// upload's callback, reach WorkoutsActivity and finish() from the UI thread.
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_RET_OK) {

				// Adds the saved record to the workout list if that screen is alive, then closes
				// this one.
				if (WorkoutsActivity.getInstance() != null) {
					WorkoutsActivity.getInstance().insertWorkout(mWorkoutWrapper);
				}

				finish();
			} else if (msg.what == HANDLER_TOAST) {

				Toast.makeText(WorkoutManualInputActivity.this, "Service 有問題", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onResult(String strResult) {

		// Starts from N, so any non-OK code or a JSON parse failure stores the workout as not
		// transmitted; only RET_OK marks it Y and takes the server guid, and RET_SERVER_ERR also
		// shows a toast.
		String strIsTransmitted = "N";

		try {

			mWorkoutsDTO.parseJson(strResult);

			if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) {
				mWorkoutWrapper.guid = mWorkoutsDTO.getGuid();
				strIsTransmitted = "Y";
			} else if (mWorkoutsDTO.getReturnCode().equals("RET_SERVER_ERR")) {
				mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome: the record is always stored locally and the screen closed,
			// whether or not the upload succeeded.
			mWorkoutWrapper.isComplete = strIsTransmitted;
			mWorkoutWrapper.isTransmitted = strIsTransmitted;
			MySportActivity.mDBBean.insertWorkoutDB(mWorkoutWrapper);
			mMessageHandler.sendEmptyMessage(HANDLER_RET_OK);
		}
	}

	@Override
	public void interface_pick(int p_id, String... p_string) {
		// In distance mode, a hundreds digit of 2 forces all lower digits to 0
		if (m_nMode == 0) {
			// Ignores picks that arrive before challengeDialog has created the pickers; moving
			// options4 away from 2 reapplies the 9, 0 setting that challengeDialog uses.
			if (this.m_numberOptions4 != null) {
				if (p_id == this.m_numberOptions4.getId()) {
					if (this.m_numberOptions4.cls_getSelectData().equals("2")) {
						m_numberOptions1.cls_setShowTextData(0, 0);
						m_numberOptions2.cls_setShowTextData(0, 0);
						m_numberOptions3.cls_setShowTextData(0, 0);
						m_numberOptions5.cls_setShowTextData(0, 0);
						m_numberOptions1.cls_setInit();
						m_numberOptions2.cls_setInit();
						m_numberOptions3.cls_setInit();
						m_numberOptions5.cls_setInit();
					} else {
						m_numberOptions1.cls_setShowTextData(9, 0);
						m_numberOptions2.cls_setShowTextData(9, 0);
						m_numberOptions3.cls_setShowTextData(9, 0);
						m_numberOptions5.cls_setShowTextData(9, 0);
						m_numberOptions1.cls_setInit();
						m_numberOptions2.cls_setInit();
						m_numberOptions3.cls_setInit();
						m_numberOptions5.cls_setInit();
					}
				}
			}
		}
	}

}
