/*
 * Draws a circular progress gauge: a grey track circle, a green arc from the top for
 * progressFraction and, while the plan is not finished, a pink arc that continues up to ratio. It
 * also centres the rounded percentage with a "%" sign inside the circle and a formatted value
 * below it. Sizes come from dimension resources read once in initPaints. Callers set data with
 * setValue, setProgressRatio, setFormat and setPlanFinish; none of these invalidates the view.
 * setFormat must run before the first draw because formatValue reads type.
 */
package com.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvinix.mhealth.R;

public class SportCircle extends View {

	public Paint progressPaint,overflowPaint;
	public Paint trackPaint;
	public Paint numberPaint;
	public Paint valuePaint,percentPaint;
	
	public float value;
	public boolean finished;
	public int textSize;
	public int radius;
	public int paddingX,paddingY;
	public float progressFraction;
	public float ratio;
	public String unit;
	public String type;
	
	public SportCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	public final void initPaints() {
		
		textSize = (int) getResources().getDimension(R.dimen.plan_circle_textSize);
		radius = (int) getResources().getDimension(R.dimen.plan_circle_radius);
		paddingX = (int) getResources().getDimension(R.dimen.plan_circle_x_padding);
		paddingY = (int) getResources().getDimension(R.dimen.plan_circle_y_padding);
		// Horizontal padding centres the circle inside plan_circle_width. For example, width 200
		// and radius 80 give (200 - 160) / 2 = 20.
		paddingX = ((int) getResources().getDimension(R.dimen.plan_circle_width) - radius * 2)/2;
		
		progressPaint = new Paint();
		progressPaint.setColor(Color.parseColor("#FF78BC27"));
		progressPaint.setStrokeJoin(Paint.Join.ROUND);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		// The progress and overflow arcs use 1.2 times the base stroke; the track uses 1.5 times,
		// so it shows around the arcs' edges.
		progressPaint.setStrokeWidth(getResources().getDimension(R.dimen.plan_circle_stroke_width)*1.2F);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		
		overflowPaint = new Paint();
		overflowPaint.setColor(Color.parseColor("#FFF290B3"));
		overflowPaint.setStrokeJoin(Paint.Join.ROUND);
		overflowPaint.setStrokeCap(Paint.Cap.ROUND);
		overflowPaint.setStrokeWidth(getResources().getDimension(R.dimen.plan_circle_stroke_width)*1.2F);
		overflowPaint.setStyle(Paint.Style.STROKE);
		overflowPaint.setAntiAlias(true);
		
		trackPaint = new Paint();
		trackPaint.setColor(Color.parseColor("#FFD9D9D9"));//灰色表示未完成
		trackPaint.setStrokeJoin(Paint.Join.ROUND);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setStrokeWidth(getResources().getDimension(R.dimen.plan_circle_stroke_width)*1.5F);
		trackPaint.setStyle(Paint.Style.STROKE);//sport circle background color
		trackPaint.setAntiAlias(true);

		numberPaint = new Paint();
		numberPaint.setColor(Color.BLACK);
		numberPaint.setStrokeJoin(Paint.Join.ROUND);
		numberPaint.setStrokeCap(Paint.Cap.ROUND);
		numberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		numberPaint.setAntiAlias(true);
		numberPaint.setTextSize(textSize);
		
		valuePaint = new Paint();
		valuePaint.setColor(Color.BLACK);
		valuePaint.setStrokeJoin(Paint.Join.ROUND);
		valuePaint.setStrokeCap(Paint.Cap.ROUND);
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valuePaint.setAntiAlias(true);
		// Value and percent text are half the size of the percentage number.
		valuePaint.setTextSize(textSize/2);		
		
		
		percentPaint = new Paint();
		percentPaint.setColor(Color.BLACK);
		percentPaint.setStrokeJoin(Paint.Join.ROUND);
		percentPaint.setStrokeCap(Paint.Cap.ROUND);
		percentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		percentPaint.setAntiAlias(true);
		percentPaint.setTextSize(textSize/2);
		
	}

	public void setProgressRatio(float target, float max) {
		// Not clamped; float division by a zero max gives Infinity or NaN. For example, 6000 /
		// 10000 = 0.6 makes the pink arc reach 216 degrees.
		ratio = target / max;
		
	}
	
	
	
	
	public void setFormat(final String type,final String unit) {
		this.type = type;
		this.unit = unit;
		
	}

	public void setValue(float value, float limit) {
		this.value = value;
		// Only the upper bound is clamped. For example, 12000 / 10000 becomes 1, while value keeps
		// 12000 for the text below the circle.
		progressFraction = value / limit;
		if (progressFraction > 1) {
			progressFraction = 1;
		}
	}

	
	public final String formatValue(){
		
		// For type "3", a non-zero value is divided by 1000 and rounded half up to one decimal.
		// For example, 2345 gives (int)(23.45 + 0.5) = 23, then 23 / 10 = 2.3.
		if(type.equals("3")){
			if(value == 0f){
				return (int)value + unit;
			}else{
				double km = Math.floor((int)(value/1000F*10F+0.5))/10.0;
				
				return String.format(String.valueOf(km),"%.1f")+ unit;	
			}
			
			
		}else if(type.equals("2")){
				
			// Type "2" reads value as seconds. For example, 3725 gives hours 1, minutes (3725 -
			// 3600) / 60 = 2 and seconds 3725 % 60 = 5, so "01:02:05".
			return String.format("%02d:%02d:%02d",
					(int) (value/ 3600),
					(int) ((value-(int) (value/ 3600)*3600)/60),
					(int) (value% 60));

		}else{
			// Every other type shows the truncated whole number followed by the unit.
			return (int)value + unit;
		}
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// -90 degrees puts the start of each arc at twelve o'clock.
		float startAngle = -90;
		float sweepAngle = progressFraction * 360;
		float overflowAngle = ratio * 360;
		// A tiny non-zero sweep is raised to 0.02 degrees, so the round cap still shows a dot once
		// any progress exists.
		if(sweepAngle < 0.02F&&sweepAngle>0F)
			sweepAngle = 0.02F;
		
		RectF progressOval = new RectF(paddingX, paddingY,
				paddingX + radius * 2, paddingY + radius * 2);
		
		canvas.drawCircle(paddingX+radius, paddingY+radius, radius, trackPaint);
		
		// The pink arc starts where the green one ends and covers only the difference. For
		// example, fraction 0.25 and ratio 0.6 give green from 0 to 90 degrees and pink for a
		// further 126 degrees.
		if(overflowAngle>sweepAngle&&!finished)
			canvas.drawArc(progressOval, startAngle + sweepAngle, (overflowAngle-sweepAngle), false, overflowPaint);

		// Drawn after the overflow arc so the green arc sits on top where the two meet.
		canvas.drawArc(progressOval, startAngle, sweepAngle, false,
				progressPaint);
		
		String valueText = formatValue();
		// Rounds half up; for example, 0.456 gives 45.6 + 0.5, which truncates to 46. The clamp
		// keeps the result at 100 or below.
		String rateText = String.valueOf((int)(Math.floor((progressFraction*100) + 0.5)));

		// The combined width of the number and "%" is used to centre the pair as one unit.
		float lengthInPixels = numberPaint.measureText(rateText)+percentPaint.measureText("%");
		canvas.drawText(
				rateText,
				(float) (paddingX*1F + radius-lengthInPixels/2),
				(float) (paddingY + radius + numberPaint.getTextSize()/3),
						numberPaint);
		
		canvas.drawText(
				"%",
				(float) (paddingX*1F + radius-lengthInPixels/2+numberPaint.measureText(rateText)+1),
				(float) (paddingY + radius+ percentPaint.getTextSize()/2),
						percentPaint);

		canvas.drawText(
				valueText,
				(float) (paddingX+radius - valuePaint.measureText(valueText)/2),					
				(float) (paddingY + 2 * radius
						+ valuePaint.getTextSize()*1.5F),
						valuePaint);
	}



	public void setPlanFinish(String mode) {
		
		// Only "1" marks the plan finished, which hides the pink arc; mode must not be null.
		if(mode.equals("1"))
			this.finished = true;
		else
			this.finished = false;
		
	}
}
