/*
 * A circular widget that shows elapsed sport time as hours, minutes and seconds, plus either speed
 * or calories over a ring image whose fill level reflects that value. Every figure is read from
 * the MySportActivity singleton and falls back to 0 when no instance exists. Tapping the data area
 * switches between speed and calorie mode and redraws only the data and the ring. getWorkoutCircle
 * builds a new bitmap from a background and a level overlay on each call. showData recycles the
 * previous one before swapping in the new drawable, so the view owns one composed bitmap at a
 * time.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.Utils;

@SuppressLint("DrawAllocation")
public class InfoCircleView extends RelativeLayout {
	public final int SPEED = 0;
	public final int CALORIE = 1;
	/**
	 * Speed ring overlays, indexed by level 0..13.
	 */
	private int mDrawableInteger[] = { R.drawable.level_0, R.drawable.level_1,
			R.drawable.level_2, R.drawable.level_3, R.drawable.level_4,
			R.drawable.level_5, R.drawable.level_6, R.drawable.level_7,
			R.drawable.level_8, R.drawable.level_9, R.drawable.level_10,
			R.drawable.level_11, R.drawable.level_12, R.drawable.level_13 };

	private Context mContext;
	private LinearLayout mLinearLayout;
	private LinearLayout mWorkoutCircleLayout;
	private AutoResizeTextView m_tvHour;
	private AutoResizeTextView m_tvMinute;
	private AutoResizeTextView m_tvSecond;
	private int m_nMode;
	private TextView m_tvData;
	private TextView m_tvUnit;
	private final int MAX_LEVEL = 14;
	/**
	 * Ascending thresholds that separate levels; index 0 is left at 0, so level i covers values
	 * from Speed_Level[i] up to below Speed_Level[i+1].
	 */
	private int Speed_Level[] = new int[MAX_LEVEL];
	/**
	 * Same scheme applied to the remainder within one 500-calorie layer.
	 */
	private int Calorie_Level[] = new int[MAX_LEVEL];
	private BitmapDrawable m_backgroundBitmapDrawable;
	private Tracker m_Tracker;

	public InfoCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// assign the view from layout
		m_backgroundBitmapDrawable = null;
		Speed_Level[1] = 1;
		Speed_Level[2] = 3;
		Speed_Level[3] = 5;
		Speed_Level[4] = 8;
		Speed_Level[5] = 11;
		Speed_Level[6] = 14;
		Speed_Level[7] = 19;
		Speed_Level[8] = 24;
		Speed_Level[9] = 31;
		Speed_Level[10] = 40;
		Speed_Level[11] = 45;
		Speed_Level[12] = 55;
		Speed_Level[13] = 58;
		Calorie_Level[1] = 1;
		Calorie_Level[2] = 16;
		Calorie_Level[3] = 31;
		Calorie_Level[4] = 57;
		Calorie_Level[5] = 83;
		Calorie_Level[6] = 109;
		Calorie_Level[7] = 151;
		Calorie_Level[8] = 193;
		Calorie_Level[9] = 251;
		Calorie_Level[10] = 318;
		Calorie_Level[11] = 385;
		Calorie_Level[12] = 452;
		Calorie_Level[13] = 478;
		mContext = context;
		m_nMode = 0;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View originalView = layoutInflater.inflate(R.layout.info_view, this);
		mLinearLayout = (LinearLayout) originalView
				.findViewById(R.id.layout_show_data);
		mWorkoutCircleLayout = (LinearLayout) originalView
				.findViewById(R.id.layout_workout_circle);
		m_tvHour = (AutoResizeTextView) originalView
				.findViewById(R.id.textView_hour);
		m_tvMinute = (AutoResizeTextView) originalView
				.findViewById(R.id.textView_minute);
		m_tvSecond = (AutoResizeTextView) originalView
				.findViewById(R.id.textView_secend);
		m_tvData = (TextView) originalView.findViewById(R.id.textView_data);
		m_tvUnit = (TextView) originalView.findViewById(R.id.textView_unit);
		mLinearLayout.setOnClickListener(onClickListener);
		try {
			// If the context is not an Activity, the cast throws and m_Tracker stays null, which
			// the click handler checks for.
			m_Tracker = Utils.GAEasyTracker((Activity) context);
		} catch (Exception e) {
			// analytics is optional
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = windowManager.getDefaultDisplay();
		int height = mDisplay.getHeight();
		int width = mDisplay.getWidth();
		int max = height;
		// max ends up as the larger display dimension, so the test works in either orientation.
		if (height <= width) {
			max = width;
		}

		// On screens 480 px or smaller, the layout params request a fixed 155×155 px and the hour
		// and second text is shrunk.
		if (max <= 480) {
			m_tvHour.setTextSize(10);
			m_tvSecond.setTextSize(10);
			setMeasuredDimension(155, 155);
			setLayoutParams(new LinearLayout.LayoutParams(155, 155));
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void update() {
		setText();
	}

	public void setText() {

		int time_int = 0;
		// getCurrentTime is read with arguments 0, 1 and 2 for the hour, minute and second fields
		// shown below.
		time_int = MySportActivity.getInstance() == null ? 0
				: MySportActivity.getInstance().getCurrentTime(0);
		String time_str_hour = Zeroize(time_int) + String.valueOf(time_int)
				+ ":";
		time_int = MySportActivity.getInstance() == null ? 0
				: MySportActivity.getInstance().getCurrentTime(1);
		String time_str_minute = Zeroize(time_int) + String.valueOf(time_int);
		time_int = MySportActivity.getInstance() == null ? 0
				: MySportActivity.getInstance().getCurrentTime(2);
		String time_str_second = ":" + Zeroize(time_int)
				+ String.valueOf(time_int);

		if (MySportActivity.getInstance() != null) {
			int nSportStatus = MySportActivity.getInstance().m_nSportStatus;
			// status 0: sport not started yet
			if (nSportStatus == 0) {
				time_str_hour = "00:";
				time_str_minute = "00";
				time_str_second = ":00";
			}
		}
		m_tvHour.setText(time_str_hour);
		m_tvMinute.setText(time_str_minute);
		m_tvSecond.setText(time_str_second);
		showData();
	}

	/**
	 * Returns the leading-zero prefix: "0" for any value below 10, so 7 becomes "07" while 12
	 * stays "12".
	 */
	private String Zeroize(int nData) {
		String strZero = "";
		if (nData < 10) {
			strZero = "0";
		}
		return strZero;
	}

	private void showData() {
		int nCalorie = 0;
		float fSpeed = 0;
		String strUnit;
		boolean bSpeedFlag = false;
		if (m_nMode == CALORIE) {
			nCalorie = MySportActivity.getInstance() == null ? 0
					: MySportActivity.getInstance().getCalorie();
			strUnit = mContext.getString(R.string.tv_card);
			bSpeedFlag = false;
		} else {
			fSpeed = MySportActivity.getInstance() == null ? 0
					: MySportActivity.getInstance().getSpeed();
			// The speed is truncated to an int for the ring level, for example 10.8 km/h picks its
			// level as 10.
			nCalorie = (int) fSpeed;
			strUnit = mContext.getString(R.string.tv_kilometer_hour);
			bSpeedFlag = true;
		}
		if (MySportActivity.getInstance() != null) {
			int nSportStatus = MySportActivity.getInstance().m_nSportStatus;
			// This zeroes only the value that drives the ring; the speed text below still uses
			// fSpeed.
			if (nSportStatus == 0) {
				nCalorie = 0;
			}
		}
		if (m_nMode == CALORIE) {
			m_tvData.setText(String.valueOf(nCalorie));
			m_tvData.setTextColor(0xffec7b15);
		} else {
			String strFormat = "%.1f";
			// One decimal below 100 (for example 9.5), none from 100 upward, which keeps the text
			// short.
			if (fSpeed >= 100) {
				strFormat = "%.0f";
			}
			m_tvData.setText(String.format(strFormat, fSpeed));
			m_tvData.setTextColor(0xff0d7abf);
		}
		m_tvUnit.setText(strUnit);
		// The bitmap composed on the previous call is freed before a new one replaces it.
		if (m_backgroundBitmapDrawable != null) {
			if (!m_backgroundBitmapDrawable.getBitmap().isRecycled()) {
				m_backgroundBitmapDrawable.getBitmap().recycle();
			}
		}
		Bitmap bitmap = getWorkoutCircle(nCalorie, bSpeedFlag);
		if (bitmap != null) {
			m_backgroundBitmapDrawable = new BitmapDrawable(
					mContext.getResources(), bitmap);
			if (bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// A null drawable here, before any bitmap exists, clears the background.
		mWorkoutCircleLayout.setBackgroundDrawable(m_backgroundBitmapDrawable);
	}

	public int getInfoId() {
		return m_nMode;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// User Analytics
			if (m_Tracker != null)
				m_Tracker.send(new HitBuilders.EventBuilder()
					.setCategory("開始運動").setAction("動態環").setLabel("")
					.setValue(0).build());
			// Tapping flips between the two modes; the time fields are not refreshed until the
			// next update.
			if (m_nMode == SPEED)
				m_nMode = CALORIE;
			else
				m_nMode = SPEED;
			showData();
		}

	};

	/**
	 * Calorie ring backgrounds, one for each 500-calorie layer 0..4.
	 */
	private int mCalorieLayerBg[] = { R.drawable.workout_circle_calorie_1,
			R.drawable.workout_circle_calorie_2,
			R.drawable.workout_circle_calorie_3,
			R.drawable.workout_circle_calorie_4,
			R.drawable.workout_circle_calorie_5 };

	/**
	 * Calorie overlays indexed [layer][level]; each row pairs with the background at the same
	 * index in mCalorieLayerBg.
	 */
	private int mCalorieLevelImage[][] = {
			{ R.drawable.level_1_0, R.drawable.level_1_1, R.drawable.level_1_2,
					R.drawable.level_1_3, R.drawable.level_1_4,
					R.drawable.level_1_5, R.drawable.level_1_6,
					R.drawable.level_1_7, R.drawable.level_1_8,
					R.drawable.level_1_9, R.drawable.level_1_10,
					R.drawable.level_1_11, R.drawable.level_1_12,
					R.drawable.level_1_13 },
			{ R.drawable.level_2_0, R.drawable.level_2_1, R.drawable.level_2_2,
					R.drawable.level_2_3, R.drawable.level_2_4,
					R.drawable.level_2_5, R.drawable.level_2_6,
					R.drawable.level_2_7, R.drawable.level_2_8,
					R.drawable.level_2_9, R.drawable.level_2_10,
					R.drawable.level_2_11, R.drawable.level_2_12,
					R.drawable.level_2_13 },
			{ R.drawable.level_3_0, R.drawable.level_3_1, R.drawable.level_3_2,
					R.drawable.level_3_3, R.drawable.level_3_4,
					R.drawable.level_3_5, R.drawable.level_3_6,
					R.drawable.level_3_7, R.drawable.level_3_8,
					R.drawable.level_3_9, R.drawable.level_3_10,
					R.drawable.level_3_11, R.drawable.level_3_12,
					R.drawable.level_3_13 },
			{ R.drawable.level_4_0, R.drawable.level_4_1, R.drawable.level_4_2,
					R.drawable.level_4_3, R.drawable.level_4_4,
					R.drawable.level_4_5, R.drawable.level_4_6,
					R.drawable.level_4_7, R.drawable.level_4_8,
					R.drawable.level_4_9, R.drawable.level_4_10,
					R.drawable.level_4_11, R.drawable.level_4_12,
					R.drawable.level_4_13 },
			{ R.drawable.level_5_0, R.drawable.level_5_1, R.drawable.level_5_2,
					R.drawable.level_5_3, R.drawable.level_5_4,
					R.drawable.level_5_5, R.drawable.level_5_6,
					R.drawable.level_5_7, R.drawable.level_5_8,
					R.drawable.level_5_9, R.drawable.level_5_10,
					R.drawable.level_5_11, R.drawable.level_5_12,
					R.drawable.level_5_13 } };

	/**
	 * Composes the ring for a value: it picks a background and an overlay, draws both at the
	 * origin onto a new ARGB_8888 bitmap the size of the background, recycles the decoded sources
	 * and returns the composed bitmap to the caller.
	 */
	private Bitmap getWorkoutCircle(int nCalorie, boolean bSpeedFlag) {
		int nValue = 0;
		int nLayer = 0;
		int nLevel = -1;
		int nBgId;
		int nImage = 0;
		if (bSpeedFlag) {
			nBgId = R.drawable.workout_circle_speed;
			// At 60 or above only the background is drawn, with no level overlay.
			if (nCalorie >= 60) {
				nLevel = -1;
			} else {
				nValue = nCalorie;
				// The level is one below the first threshold that exceeds the value. For example,
				// with 10, Speed_Level[5]=11 is the first above it, so the level is 4. With 0,
				// Speed_Level[1]=1 gives level 0.
				for (int i = 0; i < MAX_LEVEL && nLevel < 0; i++) {
					if (nValue < Speed_Level[i])
						nLevel = (i - 1);
				}
				// No threshold exceeded, as for 58 or 59, means the top level 13.
				if (nLevel < 0)
					nLevel = MAX_LEVEL - 1;
			}
			if (nLevel >= 0)
				nImage = mDrawableInteger[nLevel];
		} else {
			// From 2500 upward, the last layer's background is shown without an overlay.
			if (nCalorie >= 2500) {
				nLayer = 4;
				nLevel = -1;
			} else {
				// Layer and remainder split the total. For example, 1234 gives layer 2 and
				// remainder 234. Calorie_Level[9]=251 is the first threshold above 234, so the
				// level is 8 and the overlay is level_3_8.
				nLayer = nCalorie / 500;
				nValue = nCalorie % 500;
				for (int i = 0; i < MAX_LEVEL && nLevel < 0; i++) {
					if (nValue < Calorie_Level[i])
						nLevel = (i - 1);
				}
				// Remainders from 478 to 499 exceed every threshold and get level 13.
				if (nLevel < 0)
					nLevel = MAX_LEVEL - 1;
			}
			nBgId = mCalorieLayerBg[nLayer];
			if (nLevel >= 0) {
				nImage = mCalorieLevelImage[nLayer][nLevel];
			}
		}
		Bitmap mBackgroundBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), nBgId);
		Bitmap srcBitmap = null;
		Bitmap bitmap = Bitmap.createBitmap(mBackgroundBitmap.getWidth(),
				mBackgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(mBackgroundBitmap, 0, 0, null);
		// A level of -1 leaves the image as the plain background.
		if (nLevel >= 0) {
			srcBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					nImage);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
		}
		if (mBackgroundBitmap != null) {
			if (!mBackgroundBitmap.isRecycled()) {
				mBackgroundBitmap.recycle();
				System.gc();
			}
		}
		if (srcBitmap != null) {
			if (!srcBitmap.isRecycled()) {
				srcBitmap.recycle();
				System.gc();
			}
		}
		return bitmap;
	}

}
