package com.ixvinix.mhealth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its OnRefreshListener for new data when it is pulled down from its top. A
 * header row shows the last update time; onRefreshComplete ends the refresh.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// How far (in pixels) the list must be pulled down from its top to refresh.
	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener mOnRefreshListener = null;
	private TextView mHeader = null;
	private boolean mRefreshing = false;
	private float mDownY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = new TextView(context);
		mHeader.setVisibility(View.GONE);
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Shows the last update time under the header; an empty text hides it. */
	public void setLastUpdated(CharSequence lastUpdated) {
		mHeader.setText(lastUpdated);
		mHeader.setVisibility(lastUpdated == null || lastUpdated.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void onRefresh() {
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0 && event.getY() - mDownY > PULL_DISTANCE) {
				onRefresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
