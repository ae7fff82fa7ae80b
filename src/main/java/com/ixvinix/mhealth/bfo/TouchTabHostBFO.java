package com.ixvinix.mhealth.bfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TabHost;

import com.ixvinix.mhealth.activity.MySportActivity;

public class TouchTabHostBFO extends TabHost {
	
	private boolean m_bLocked = false;
	
	public TouchTabHostBFO(Context context)
	{
		super(context);
	}
	
	public TouchTabHostBFO(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setLocked(boolean lock)
	{
		m_bLocked = lock;
	}

	/**
     * While locked, an up or cancel event closes the open menu and is consumed;
     * otherwise the event is handled as usual.
     */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
				
		boolean intercept = false;
		switch(ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			 if(m_bLocked) {
				 if(MySportActivity.getInstance()!=null&&MySportActivity.getInstance().m_bMenuOut) {
					 MySportActivity.getInstance().Animation();
					 m_bLocked = false;	 
				 }
				 intercept = true;
				 break;
			 }
			 // not locked: fall through to the default handling
		default:
			intercept = super.onInterceptTouchEvent(ev);
		}
		
		return intercept;
	}
}
