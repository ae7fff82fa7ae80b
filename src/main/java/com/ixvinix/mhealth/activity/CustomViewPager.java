/*
 * ViewPager whose touch paging stays off until setPageEnabled(true), since pageEnabled starts
 * false. While it is off, both touch hooks return false, so swipes neither turn pages nor get
 * intercepted from child views.
 */
package com.ixvinix.mhealth.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{
	private boolean pageEnabled;

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.pageEnabled)
		{
			return super.onTouchEvent(event);
		}

		// Reports the event as unhandled instead of passing it to ViewPager.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (this.pageEnabled)
		{
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	public boolean isPageEnabled()
	{
		return pageEnabled;
	}

	public void setPageEnabled(boolean pageEnabled)
	{
		this.pageEnabled = pageEnabled;
	}
}
