/*
 * Shows a swipeable bulletin screen whose pager, built in code, holds either two pages (a
 * promotion image with a website button, then a points image) or, when the launching intent sets
 * isNewFeature, only the points image. onCreate reads that flag first, because the pager's
 * constructor builds its pages from it. It then attaches the pager and, in bulletin mode only, a
 * page-indicator strip over its bottom edge. Page changes move the indicator and log analytics
 * events, while the back label, the back key and the website button each log an event before
 * leaving. Views built in code take their IDs from the shared counter mIntBaseResId.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.AppSetting;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.LittleCircleForImageView;

public class ActionBulletinActivity extends Activity
{
	ImageButton       mImage;
	private TextView  mTvBack                     = null;
	private TextView  mTvTitle                    = null;
	private ImageViewPager mImageViewPager        = null;
	private LittleCircleForImageView mLittleCircleForImageView = null;
	private Button    m_button_website;
	/**
	 * Each use post-increments this, so call order fixes the IDs. In bulletin mode the pager's
	 * constructor takes 0x2000 and 0x2001 for page one's image and button, then the pager gets
	 * 0x2002 and the indicator tag 0x2003. In new-feature mode the points page takes none, so the
	 * pager gets 0x2000.
	 */
	private int       mIntBaseResId               = 0x2000;
	/**
	 * Gate for the swipe check in ImageViewPager.onTouchEvent; it starts false.
	 */
	private boolean   mbClose                     = false;
	/**
	 * Defaults to false when the intent carries no extras.
	 */
	boolean           isNewFeature                = false;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature_guide_title);

		mRlMain = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		mTvBack = (TextView) findViewById(R.id.TextView01);
		mTvTitle = (TextView) findViewById(R.id.textView_title);
		mImage = (ImageButton) findViewById(R.id.imageButton_back);
		// The image back button is hidden, and the text label acts as the back control instead.
		mImage.setVisibility(View.GONE);

		mTvBack.setVisibility(View.VISIBLE);

		// This must be read before the pager is built below, since ImageViewPager.init picks its
		// page count from isNewFeature.
		Bundle mBundle = getIntent().getExtras();
	    if (mBundle != null) {
	    	isNewFeature = mBundle.getBoolean("isNewFeature");
	    }
	    
		// The main-page view is logged once on entry, and onPageSelected logs it again each time
		// page 0 is reselected.
		Util.cls_gaOpen(this); 
		Util.cls_gaTrack(getString(R.string.GA_event_bulletin), getString(R.string.GA_tag1_bulletin_mainpage), "");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float fdensity = dm.density;
		// The title and the back label each pick one of two fixed strings by mode; the label ends
		// the screen through cls_end either way.
		if (isNewFeature) {
			mTvTitle.setText("新功能導覽");
		} else {
			mTvTitle.setText("活動快報");
		}
		
   		if (isNewFeature) {
   			mTvBack.setText("返回");
   		} else {
   			mTvBack.setText("關閉");
   		}   		
		mTvBack.setOnClickListener(click_back);

		
		mImageViewPager = new ImageViewPager(ActionBulletinActivity.this, fdensity);
		// The ID is set after the constructor has run, so it follows the IDs page one took; the
		// indicator's ALIGN_BOTTOM rule below depends on it.
		mImageViewPager.setId(mIntBaseResId++);
		LayoutParams rllpmImageViewPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mRlMain.addView(mImageViewPager, rllpmImageViewPager);
		
		mLittleCircleForImageView = new LittleCircleForImageView(this, null);
		// The indicator gets its counter value as a tag, not an ID, and is set for two dots with
		// the first one active.
		mLittleCircleForImageView.setTag(Integer.valueOf(mIntBaseResId++));
		mLittleCircleForImageView.cls_setLittleCircleNumber(2);
		mLittleCircleForImageView.cls_setLittleCircleIndex(0);

		// The strip is 23 dp tall and full width, with its bottom aligned to the pager's bottom so
		// it overlays the pages; density 2.0 gives 46 px.
		LayoutParams rllpmCircleImageView = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (23 * AppSetting.getScreenDensity()));
		rllpmCircleImageView.addRule(RelativeLayout.ALIGN_BOTTOM, mImageViewPager.getId());
		rllpmCircleImageView.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		
		// In new-feature mode the indicator is configured but not attached, though the page
		// listener still updates it.
		if (!isNewFeature) {
			mRlMain.addView(mLittleCircleForImageView, rllpmCircleImageView);
		}
		
		mImageViewPager.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int page)
			{

				// Pages 0 and 1 move the indicator dot, and only page 0 also logs a main-page
				// view; other indexes do nothing.
				switch (page)
				{
				case 0:
					mLittleCircleForImageView.cls_setLittleCircleIndex(page);
					mLittleCircleForImageView.cls_refresh();
					Util.cls_gaTrack(getString(R.string.GA_event_bulletin), getString(R.string.GA_tag1_bulletin_mainpage), "");
					break;

				case 1:
					mLittleCircleForImageView.cls_setLittleCircleIndex(page);
					mLittleCircleForImageView.cls_refresh();
					break;

				}
			}

		});
	}

	/**
	 * The button aligns to the image's ID, so this page takes two IDs from the counter.
	 */
	private View getView1()
	{
		RelativeLayout m_View1 = new RelativeLayout(ActionBulletinActivity.this);

		ImageView m_Image = new ImageView(this);
		m_Image.setId(mIntBaseResId++);
		m_Image.setImageResource(R.drawable.fubonrun);
		LayoutParams rllpmImageViewPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		m_View1.addView(m_Image,rllpmImageViewPager);

		m_button_website = new Button(this);
		m_button_website.setId(mIntBaseResId++);
		m_button_website.setBackgroundResource(R.drawable.btn_website);
		m_button_website.setOnClickListener(click_website);

		// Integer sizes from the screen: a 1080 x 1920 screen gives 1080 / 1.8 = 600 px wide and
		// 1920 / 13 = 147 px tall, raised 23 dp above the image's bottom edge.
		LayoutParams rllpmButton = new LayoutParams(
				(int) (AppSetting.getScreenWidth() / 1.8),  AppSetting.getScreenHeight() / 13);

		rllpmButton.addRule(RelativeLayout.ALIGN_BOTTOM, m_Image.getId());
		rllpmButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rllpmButton.bottomMargin = (int)(23 * AppSetting.getScreenDensity());

		m_View1.addView(m_button_website,rllpmButton);

		return m_View1;
	}

	/**
	 * No ID is set here, so building this page leaves the counter unchanged.
	 */
	private View getView2()
	{
		RelativeLayout m_View2 = new RelativeLayout(ActionBulletinActivity.this);

		ImageView m_Image = new ImageView(this);
		m_Image.setImageResource(R.drawable.sports_points);
		LayoutParams rllpmImageViewPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		m_View2.addView(m_Image, rllpmImageViewPager);

		return m_View2;

	}
	
	/**
	 * Logs a detail event, then passes a fixed campaign address to whatever activity handles
	 * ACTION_VIEW; startActivity throws ActivityNotFoundException if none does.
	 */
	private OnClickListener click_website = new OnClickListener()
	{

		public void onClick(View v)
		{
			Util.cls_gaTrack(getString(R.string.GA_event_bulletin), getString(R.string.GA_tag1_bulletin_detail), "");
			final Uri uri = Uri.parse("http://www.promo-portal.example/webportal/Marathon?utm_source=app&utm_medium=APP_Android_OpenPage&utm_content=PromotionPage_M&utm_campaign=Marathon");
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);

		}
	};

	/**
	 * Shared exit path for the back label and the back key.
	 */
	protected void cls_end()
	{
		Util.cls_gaTrack(getString(R.string.GA_event_bulletin), getString(R.string.GA_tag1_bulletin_back), "");
		finish();
	}

	
    private OnClickListener click_back = new OnClickListener()
	{
		public void onClick(View v)
        {	
			cls_end();
       
        }
	};

	/**
	 * On back-key down, cls_end runs and the event still goes on to the default handling; key-up
	 * events pass straight through.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// if keydown and "back" then exit;
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK))
		{
			cls_end();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Its pages are views built once in init and kept in m_ViewPager, and the inner adapter serves
	 * them from that array.
	 */
	private class ImageViewPager extends ViewPager
	{
		private View[] m_ViewPager = null;

		private class ScrollViewAdapter extends PagerAdapter
		{
			public int getCount()
			{
				// 1 in new-feature mode, 2 otherwise.
				return m_ViewPager.length;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView((View) object);
			}

			
			/**
			 * Adds the prebuilt view and returns that same view as the page key, which
			 * isViewFromObject matches by identity; destroyItem removes it so it can be added
			 * again later.
			 */
			@Override
			public Object instantiateItem(View collection, int position)
			{
				((ViewPager) collection).addView(m_ViewPager[position]);

				return m_ViewPager[position];
			}
			

			public void startUpdate(View arg0)
			{
			}
			
			public void finishUpdate(View arg0)
			{

			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1)
			{
			}

			@Override
			public Parcelable saveState()
			{
				// No pager state is saved, and restoreState ignores what it gets.
				return null;
			}

			
		}

		private ScrollViewAdapter mScrollViewAdapter = null;

		public ImageViewPager(Context context, float fdensity)
		{
			super(context);

			init();
		}

		public ImageViewPager(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		private void init()
		{
			if(isNewFeature) {
				m_ViewPager = new View[1];
				m_ViewPager[0] = getView2();
			} else {
				m_ViewPager = new View[2];
				m_ViewPager[0] = getView1();
				m_ViewPager[1] = getView2();
			}		    

			mScrollViewAdapter = new ScrollViewAdapter();
			setAdapter(mScrollViewAdapter);
		}

		/**
		 * X of the latest ACTION_DOWN, the start point for measuring a swipe.
		 */
		float mfDown = 0;

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouchEvent(MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				mfDown = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// a leftward swipe past the last page closes the screen when closing is enabled
				float mfMove = event.getX();
				// The finger must be more than 100 px left of the down point: down at 500 and move
				// at 380 gives 120, which passes.
				if (mfDown - mfMove > 100) {
					if (mbClose) {
						if(mImageViewPager.getCurrentItem() == 3) {
							finish();
						}
					}
				}
				break;
			default:
				break;
			}

			// The event is always passed on so normal paging still works.
			return super.onTouchEvent(event);
		}
	}
	/**
	 * Set in onCreate; the pager and the indicator are added to it.
	 */
	private RelativeLayout mRlMain = null;
}
