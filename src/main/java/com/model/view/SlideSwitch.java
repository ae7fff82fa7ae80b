/*
 * A horizontal drag switch drawn entirely in onDraw: a rounded track with a circular thumb whose
 * diameter is the view height. The thumb moves with the finger, and it stays checked only if it is
 * released near the right end. thumbX is the single shared position, and it is set by setChecked,
 * onSizeChanged and the touch handler. The listener fires only when a drag turns the switch from
 * unchecked to checked. Dragging it back off, or calling setChecked, changes the state silently.
 */
package com.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock switch: the thumb must be dragged to the right end to check it. A tap alone does
 * not change it.
 */
public class SlideSwitch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SlideSwitch obj, boolean isSelect);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener listener;
    private boolean checked = false;
    /** Thumb offset from the left end, in pixels. */
    private float thumbX = 0;
    /**
     * Finger offset from the thumb at ACTION_DOWN, so a drag moves the thumb by the finger's
     * travel instead of jumping it under the finger.
     */
    private float downX = 0;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        thumbX = checked ? maxThumbX() : 0;
        invalidate();
    }

    /**
     * The thumb is height wide, so it can travel width minus height; for example, 200x50 gives
     * 150. A view narrower than it is tall gives 0.
     */
    private float maxThumbX() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A setChecked(true) before layout computed 0 from a zero width, so the position is
        // recomputed once the real size is known.
        thumbX = checked ? maxThumbX() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 48dp and the default width is four times that; the width is only
        // used when the parent leaves the width unspecified.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(height * 4, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0x9E, 0x9E, 0x9E));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX + radius, radius, radius * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() - thumbX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..maxThumbX; for example, with a 150 range, a finger 200px past its
                // start leaves the thumb at 150.
                thumbX = Math.max(0, Math.min(maxThumbX(), event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Checking needs the thumb at 90% of its range or more, so 135 of 150. A plain tap
                // leaves thumbX where it was, so the state is kept; a view with no range can never
                // be checked.
                boolean reached = maxThumbX() > 0 && thumbX >= maxThumbX() * 0.9f;
                boolean wasChecked = checked;
                setChecked(reached);
                if (reached && !wasChecked && listener != null) {
                    listener.onCheckedChanged(this, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
