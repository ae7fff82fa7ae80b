/*
 * Draws a row of page-indicator dots over an ImageView, centred horizontally at mid-height. Each
 * dot has its own Paint in dots: the selected dot is filled and the others are outlined.
 * onSizeChanged derives spacing and radius from the width, and setDotCount and selectDot only
 * change the paints, so callers use refresh to redraw.
 */
package com.model.view.SportsBank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class LittleCircleForImageView extends AppCompatImageView
{
	public int viewWidth,viewHeight;	
	public ArrayList dots = new ArrayList();

	public int dotSpacing = -1;
	public int dotRadiusBase = -1;
	public int dotRadius = -1;
		
	public LittleCircleForImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
	
	}
		
	public void refresh()
	{	
		invalidate();
	}


	/**
	 * A dotNumber outside 0..size-1 leaves every dot outlined.
	 */
	public void selectDot(int dotNumber)
	{
		int size = dots.size();
		
		for(int i = 0; i < size; i++)
		{				
			if(i == dotNumber)
			{
				((Paint)dots.get(i)).setStrokeWidth(5);
				((Paint)dots.get(i)).setStyle(Paint.Style.FILL);
			}
			else
			{
				((Paint)dots.get(i)).setStrokeWidth(3);
				((Paint)dots.get(i)).setStyle(Paint.Style.STROKE);
			}		
		}
	}

	public void setDotCount(int count)
	{	
		// Rebuilding resets all dots to outlined, so selectDot has to run again to mark one.
		dots.clear();
		
		for(int i = 0; i < count; i++)
		{
			Paint dot = new Paint();
			dot.setAntiAlias(true);
			dot.setColor(Color.parseColor("#bababa"));
			dot.setStrokeWidth(3);
			dot.setStyle(Paint.Style.STROKE);	
			dot.setTextAlign(Paint.Align.CENTER); 
			dots.add(dot);
		}		
	}
	
	
	@Override
	public void onDraw(Canvas canvas)
	{
		int count = dots.size();
		// For example, 4 dots, spacing 20 and width 520 give x0 = 260 - 30 = 230.
		int x0 = viewWidth / 2 - (count - 1) * dotSpacing / 2;
		for(int i = 0; i < count; i++)
		{			
			canvas.drawCircle(x0 + i * dotSpacing,viewHeight/2, 
					dotRadius, (Paint)dots.get(i));
		}	
		
	}
	
	@Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.viewWidth = w;
		this.viewHeight = h;
		// Spacing is a 26th of the width. For example, a width of 520 gives spacing 20 and radius
		// 6. Until the first size change both stay at -1.
		this.dotSpacing = w/2/13;
		dotRadiusBase = dotSpacing/3;
		dotRadius = dotRadiusBase;
		invalidate();
	}
	
}
