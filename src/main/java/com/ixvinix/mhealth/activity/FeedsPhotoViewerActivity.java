/*
 * Full-screen album viewer. init copies the photo paths, title, count and selected index from the
 * launching intent, builds the pager adapter over the copied list and opens at the selected page.
 * setAlbumPager refreshes the "title(n/count)" header and the previous/next arrows on every page
 * change. onPhotoClick toggles the title bar and arrows together. The count comes from an intent
 * extra, not the list size, so the title and arrow limits depend on those matching.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.FeedsDTO;

import java.util.ArrayList;

public class FeedsPhotoViewerActivity extends Activity implements
		View.OnClickListener {
	private CustomViewPager m_viewPager;
	private ArrayList<String> mPhotoNameList;
	private int mIntPhotoNameNo = 0;
	private String mTitle = "";
	/**
	 * Stays 0 if the extra is absent; the next arrow then stays hidden, since no page index is
	 * below -1.
	 */
	private int mIntPhotoCount = 0;
	private ImageButton m_imageBtn_back, feeds_photo_pre, feeds_photo_next;
	private TextView m_textView_title;
	private RelativeLayout m_title_menubar;
	private FeedsDTO mFeedsDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_photoviewer_older);
		findView();
		init();
		listener();

	}

	private void findView() {
		m_viewPager = (CustomViewPager) findViewById(R.id.feeds_photoviewer_pager);
		m_textView_title = (TextView) findViewById(R.id.textView_title);
		m_imageBtn_back = (ImageButton) findViewById(R.id.imageButton_back);
		feeds_photo_pre = (ImageButton) findViewById(R.id.feeds_photo_pre);
		feeds_photo_next = (ImageButton) findViewById(R.id.feeds_photo_next);
		m_title_menubar = (RelativeLayout) findViewById(R.id.include_Title);
	}

	private void init() {
		if (mFeedsDTO == null) {
			mFeedsDTO = new FeedsDTO();
		}

		if (mPhotoNameList == null) {
			mPhotoNameList = new ArrayList<String>();
		} else {
			mPhotoNameList.clear();
		}
		getIntentData();
		m_viewPager.setBackgroundColor(Color.BLACK);
		FeedsPhotoPagerAdapter adapter = new FeedsPhotoPagerAdapter(this,
				mPhotoNameList);
		m_viewPager.setAdapter(adapter);
		// The page change listener is registered only afterwards, so setAlbumPager is called
		// directly for the first page.
		m_viewPager.setCurrentItem(mIntPhotoNameNo);
		setAlbumPager(mIntPhotoNameNo);

		// At start the arrows are set from the page position alone, whether or not the title bar
		// is shown.
		if (m_viewPager.getCurrentItem() > 0) {
			feeds_photo_pre.setVisibility(View.VISIBLE);
		} else {
			feeds_photo_pre.setVisibility(View.GONE);
		}

		if (m_viewPager.getCurrentItem() < mIntPhotoCount - 1)
			feeds_photo_next.setVisibility(View.VISIBLE);
		else
			feeds_photo_next.setVisibility(View.GONE);
		m_viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrolled(int pos, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}

					public void onPageSelected(int pos) {
						setAlbumPager(pos);
					}
				});
	}

	private void listener() {
		m_imageBtn_back.setOnClickListener(this);
		feeds_photo_pre.setOnClickListener(this);
		feeds_photo_next.setOnClickListener(this);
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			ArrayList<String> photoList = bundle
					.getStringArrayList("album_photo_path_name");
			setAlbumData(photoList);
			String strTitle = bundle.getString("album_photo_path_title");
			mTitle = strTitle;
			mIntPhotoCount = bundle.getInt("album_photo_path_count");
			mIntPhotoNameNo = bundle.getInt("album_photo_path_select", 0);
			bundle.clear();
		}

	}

	private void setAlbumTitle(String strTitle) {
		m_textView_title.setText(strTitle);
	}

	private void setAlbumData(ArrayList<String> photoList) {
		if (photoList != null) {
			for (int i = 0; i < photoList.size(); i++) {
				mPhotoNameList.add(photoList.get(i));
			}
			// Empties the list taken from the bundle once its entries are copied.
			photoList.clear();
		}
	}

	private void setAlbumPager(int page) {
		// Example: page 0 of 5 shows "Title(1/5)". The arrows use getCurrentItem, which equals
		// page when this is called from onPageSelected or onClick.
		setAlbumTitle(mTitle + "(" + (page + 1) + "/" + mIntPhotoCount + ")");
		if (m_viewPager.getCurrentItem() == 0) {
			feeds_photo_pre.setVisibility(View.GONE);
		} else {
			// While the title bar is hidden, arrows are not shown again, so they stay hidden along
			// with it.
			if (m_title_menubar.isShown())
				feeds_photo_pre.setVisibility(View.VISIBLE);
		}
		if (m_viewPager.getCurrentItem() == (mIntPhotoCount - 1)) {
			feeds_photo_next.setVisibility(View.GONE);
		} else {
			if (m_title_menubar.isShown())
				feeds_photo_next.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Showing the bar restores each arrow only when a page exists in that direction.
	 */
	public void onPhotoClick() {
		if (m_title_menubar.isShown() == true) {
			m_title_menubar.setVisibility(View.GONE);
			feeds_photo_pre.setVisibility(View.GONE);
			feeds_photo_next.setVisibility(View.GONE);
		} else {
			m_title_menubar.setVisibility(View.VISIBLE);
			if (m_viewPager.getCurrentItem() > 0)
				feeds_photo_pre.setVisibility(View.VISIBLE);
			else
				feeds_photo_pre.setVisibility(View.GONE);

			if (m_viewPager.getCurrentItem() < mIntPhotoCount - 1)
				feeds_photo_next.setVisibility(View.VISIBLE);
			else
				feeds_photo_next.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == m_imageBtn_back.getId()) {
			this.finish();
		} else if (v.getId() == feeds_photo_next.getId()) {
			int page = m_viewPager.getCurrentItem();
			// Example: with a count of 5, page 4 is the last page and next does nothing.
			if (page < mIntPhotoCount - 1) {
				page++;
				m_viewPager.setCurrentItem(page);
				setAlbumPager(page);
			}
		} else if (v.getId() == feeds_photo_pre.getId()) {
			int page = m_viewPager.getCurrentItem();
			if (page > 0) {
				page--;
				m_viewPager.setCurrentItem(page);
				setAlbumPager(page);
			}
		}
	}

	public void setPageEnabled(boolean b) {
		this.m_viewPager.setPageEnabled(b);

	}
}
