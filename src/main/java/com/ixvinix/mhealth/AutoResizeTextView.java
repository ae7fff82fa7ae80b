/*
 * A text change, a width change or a setTextSize call reruns resizeText, which shrinks the text
 * one pixel at a time from the largest size.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that lowers its text size until the text fits its width; setTextSize sets
 * the largest size it may use.
 */
public class AutoResizeTextView extends TextView {

	private float mMaxTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		mMaxTextSize = getTextSize();
		setSingleLine(true);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// The maximum is kept in pixels, as getTextSize returns them. resizeText calls
		// super.setTextSize, so shrinking never lowers this stored maximum.
		mMaxTextSize = getTextSize();
		resizeText(getWidth());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			resizeText(w);
	}

	private void resizeText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so nothing happens until onSizeChanged supplies a width.
		if (available <= 0 || mMaxTextSize <= 0)
			return;
		String text = getText().toString();
		float size = mMaxTextSize;
		getPaint().setTextSize(size);
		// The loop stops at 1 px, so it always ends, and text still too wide at 1 px keeps that
		// size.
		while (size > 1 && getPaint().measureText(text) > available) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
