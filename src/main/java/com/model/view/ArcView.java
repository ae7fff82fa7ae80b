/*
 * Compound view inflated from R.layout.arc_view that shows the elapsed workout time and either the
 * current speed or the step count, and feeds the same value to an ArcProgress gauge. updateTimer,
 * called through refresh, formats the time and then calls updateDataDisplay. Tapping the data area
 * flips infoId between the two modes and redraws the value. While MainScreen exists and
 * GpsTracker.gpsState is 0, both the time and the value are shown as zero.
 */
package com.model.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.MainScreen;

import app.location.GpsTracker;
import app.util2.WorkoutUtils;

public class ArcView extends RelativeLayout {
    public ArcProgress progressView;

    public ConstraintLayout workoutCircleLayout;
    public LinearLayout dataLayout;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView dataText;
    public TextView unitText;

    public Context context;
    public int infoId;

    /**
     * infoId values: 0 shows speed, 1 shows the step count.
     */
    public final int infoTypeDistance = 0;
    public final int infoTypeCard = 1;

    public OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (infoId == infoTypeDistance) {
                infoId = infoTypeCard;
            } else {
                infoId = infoTypeDistance;
            }

            updateDataDisplay();
        }
    };

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // TODO 注意這裡的infoId在順序改變時要重新指定
        this.infoId = infoTypeDistance;

        // 依照layout建立view
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        View view = li.inflate(R.layout.arc_view, this);

        // 取得主layout裡面的各項view
        progressView = (ArcProgress) view.findViewById(R.id.arc_progress);
        dataLayout = (LinearLayout) view.findViewById(R.id.layout_show_data);
        workoutCircleLayout = (ConstraintLayout) view.findViewById(R.id.layout_workout_circle);

        hourText = (TextView) view.findViewById(R.id.textView_hour);
        minuteText = (TextView) view.findViewById(R.id.textView_minute);
        secondText = (TextView) view.findViewById(R.id.textView_secend);
        dataText = (TextView) view.findViewById(R.id.textView_data);
        unitText = (TextView) view.findViewById(R.id.textView_unit);

        dataLayout.setOnClickListener(this.toggleListener);
    }

    /**
     * Returns only the prefix, which callers put before the number: 7 gives "0" and so "07", while
     * 12 gives "" and so "12".
     */
    public final String padZero(int num) {
        if (num<10) {
            return "0";
        } else {
            return "";
        }
    }

    public void updateTimer() {
        // Parts 0, 1 and 2 are read as hours, minutes and seconds.
        int hour = WorkoutUtils.getElapsedPart(0);
        int minute = WorkoutUtils.getElapsedPart(1);
        int second = WorkoutUtils.getElapsedPart(2);

        // The colons are attached to the hour and second strings because each part goes into its
        // own TextView.
        String hourString = padZero(hour) + String.valueOf(hour) + ":";
        String minuteString = padZero(minute) + String.valueOf(minute);
        String secondString = ":" + padZero(second) + String.valueOf(second);
        if (MainScreen.getInstance() != null && GpsTracker.gpsState==0) {
            hourString = "00:";
            minuteString = "00";
            secondString = ":00";
        }

        hourText.setText(hourString);
        minuteText.setText(minuteString);
        secondText.setText(secondString);

        updateDataDisplay();
    }

    public final void updateDataDisplay() {
        int baseValue;
        float distanceValue = 0.0f;
        String unitValue = "";
        boolean inKm = false;

        if (infoId==infoTypeDistance) {
            distanceValue = MySportsApplication.getAppInstance().serviceManager.getSpeed();
            // Speed is truncated to an int for the gauge, while the text keeps its decimals.
            baseValue = (int)distanceValue;
            unitValue = context.getString(R.string.tv_kilometer_hour);
            inKm = true;
        } else {
            baseValue = WorkoutUtils.getStepCount();
            unitValue = context.getString(R.string.tv_card);
        }

        int value = baseValue;

        // Both value and distanceValue are zeroed. In speed mode the text is formatted from
        // distanceValue, while the arc receives value.
        if (MainScreen.getInstance() != null && GpsTracker.gpsState==0) {
            value = 0;
            distanceValue = 0.0f;
        }

        String dataString;
        if (infoId==infoTypeDistance) {
            float floatValue = distanceValue;
            String formatter = "%.1f";
            // One decimal below 100 and none from 100 up: 12.34 shows "12.3", and 123.4 shows
            // "123".
            if (floatValue>=100.0f) {
                formatter = "%.0f";
            }

            dataString = String.format(formatter, floatValue);
            dataText.setText(dataString);
            dataText.setTextColor(0xFF0D7ABF);
        } else {
            dataText.setText(String.valueOf(value));
            dataText.setTextColor(0xFFEC7B15);
        }

        unitText.setText(unitValue);
        // inKm selects the gauge mode: true for speed, capped at 60, and false for steps, shown in
        // 500-step colour tiers.
        progressView.setProgress(value, inKm);
    }

    public void refresh() {
        this.updateTimer();
    }

    public int getInfoId() {
        return infoId;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* 判斷螢幕尺寸 */
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int winWidth = 0;
        // The longer screen side is used so the check gives the same answer in either orientation.
        if (point.y>point.x) {
            winWidth = point.y;
        } else {
            winWidth = point.x;
        }
        // On screens whose longer side is at most 480 px, the view is fixed at 155 × 155 px with
        // smaller time text.
        if (winWidth<=480) {
            hourText.setTextSize(10);
            secondText.setTextSize(10);

            setMeasuredDimension(155, 155);
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Layout params are only replaced when they differ, because setLayoutParams requests
            // another layout pass.
            if (lp != null && (lp.width != 155 || lp.height != 155)) {
                lp.width = 155;
                lp.height = 155;
                setLayoutParams(lp);
            }
        }

        // super.onMeasure sets the measured size again from the specs, so the 155 px size takes
        // effect through the layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
