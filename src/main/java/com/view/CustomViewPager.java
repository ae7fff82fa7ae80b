/*
 * ViewPager whose swipe paging can be switched on and off. While pageEnabled is false, both touch
 * handlers return false, so drags neither take touches from children nor turn pages.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    // 這個 Pager 是否可以滑動
    public boolean pageEnabled;

    //繼承ViewPager
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //控制是否滑動
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // pageEnabled starts false, so the pager ignores swipes until setPageEnabled(true) is
        // called.
        if (pageEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    //控制是否滑動
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * 是否允許滑動
     */
    public void setPageEnabled(boolean pageEnabled) {
        this.pageEnabled = pageEnabled;
    }
}
