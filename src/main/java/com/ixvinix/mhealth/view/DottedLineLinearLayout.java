/*
 * A LinearLayout that paints a grey horizontal stroke along its bottom edge, inset at both ends by
 * a spacing value set through setSpacing; both constructors turn drawing on so that onDraw runs.
 */
package com.ixvinix.mhealth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DottedLineLinearLayout extends LinearLayout {
	int mIntSpacingWidth = 0;
	
	public DottedLineLinearLayout(Context context, float fDensity) {
		super(context);
		// LinearLayout skips onDraw by default, so without this call the bottom line would never
		// be painted.
		setWillNotDraw(false);
	}
	public DottedLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	public void setSpacing(int iSpacingWidth){
		this.mIntSpacingWidth = iSpacingWidth;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();  
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(0xffd0d0d0);
		PathEffect effects = new DashPathEffect(new float[]{0,0,0,0}, 1);  
		paint.setPathEffect(effects);
		
		Path path = new Path();
		// The line runs at y = height - 1 from x = spacing to x = width - spacing; for example,
		// width 300 and spacing 20 give a line from 20 to 280, and spacing 0 spans the full width.
		path.moveTo(mIntSpacingWidth, getHeight()-1);
		path.lineTo(getWidth()-mIntSpacingWidth,getHeight()-1);
		path.close();
		
		canvas.drawPath(path, paint);
	}
}
