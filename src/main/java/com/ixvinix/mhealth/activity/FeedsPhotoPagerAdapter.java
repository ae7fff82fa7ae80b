/*
 * Feeds a ViewPager with one FeedAlbumImageView per URI string in the list supplied by
 * FeedsPhotoViewerActivity. Each page is created on demand, loaded with setImageURI and added to
 * the container, then removed when the pager drops it. The object returned for a page is the view
 * itself, which isViewFromObject matches by identity.
 */
package com.ixvinix.mhealth.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinix.mhealth.FeedAlbumImageView;

import java.util.ArrayList;

public class FeedsPhotoPagerAdapter extends PagerAdapter {
	private FeedsPhotoViewerActivity mActivity;
	private ArrayList<String> mPhotoNameList;

	public FeedsPhotoPagerAdapter(FeedsPhotoViewerActivity activity,
			ArrayList<String> photoList) {
		this.mActivity = activity;
		this.mPhotoNameList = photoList;
	}

	@Override
	public int getCount() {
		return mPhotoNameList.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == ((FeedAlbumImageView) o);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		FeedAlbumImageView photoViewer = new FeedAlbumImageView(mActivity);
		photoViewer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		photoViewer.setParentActivity(mActivity);
		photoViewer.setImageURI(Uri.parse(mPhotoNameList.get(position)));
		container.addView(photoViewer, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// Each page that is created re-enables paging on the activity's CustomViewPager.
		mActivity.setPageEnabled(true);
		return photoViewer;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
