/*
 * Sums the absolute movement on each axis from ACTION_DOWN onward and stops intercepting as soon
 * as the horizontal total exceeds the vertical one.
 */
package com.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that stops intercepting touch events once a gesture has moved more horizontally than
 * vertically, so that horizontally scrolling children keep receiving them.
 */
public class CustomListView extends ListView {
    public float lastX;
    public float lastY;
    public float totalDx;
    public float totalDy;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart with each new gesture.
                totalDx = totalDy = 0.0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Absolute steps are summed, so back-and-forth movement adds up in full instead of
                // cancelling out.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Returning false here skips the superclass call and leaves the event with the
                // child.
                if (totalDx>totalDy)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
