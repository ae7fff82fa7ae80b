package com.ixvinix.mhealth;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvinix.mhealth.activity.FeedsPhotoViewerActivity;

/**
 * One photo of the feed photo viewer, scaled to fit; a tap shows or hides the viewer's title bar
 * and arrows.
 */
public class FeedAlbumImageView extends ImageView implements View.OnClickListener {

	private FeedsPhotoViewerActivity m_ParentActivity = null;

	public FeedAlbumImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setOnClickListener(this);
	}

	public void setParentActivity(FeedsPhotoViewerActivity activity) {
		m_ParentActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (m_ParentActivity != null)
			m_ParentActivity.onPhotoClick();
	}
}
