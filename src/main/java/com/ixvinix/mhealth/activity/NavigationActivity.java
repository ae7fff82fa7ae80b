/*
 * Shows a four-page image guide in a swipeable pager placed inside a title-bar layout, with a back
 * text that finishes the screen. Each page change sends a Google Analytics event labelled P1 to
 * P4, and the first page is logged once at creation. When launched with the "NavAutoClose" extra
 * set to true, dragging left by more than 100 px while on the last page closes the guide. The
 * pager and its adapter read the image list and density that the activity passes in at
 * construction.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.Utils;

@SuppressLint("ClickableViewAccessibility")
public class NavigationActivity extends BaseActivity {
  /**
   * Post-increment gives the pager id 0x1000 and leaves the next id for any later view.
   */
  private int mIntBaseResId = 0x1000;
  private RelativeLayout mRlMain = null;
  private TextView mTvBack = null;
  private TextView mTvTitle = null;
  private ImageViewPager mImageViewPager = null;
  private boolean mbClose = false;
  private Tracker m_Tracker = null;
  
  ImageButton mImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.new_feature_guide_title);
    
    mRlMain = (RelativeLayout) findViewById(R.id.RelativeLayout01);
    mTvBack = (TextView) findViewById(R.id.TextView01);
    mTvTitle = (TextView) findViewById(R.id.textView_title);
    mImage = (ImageButton) findViewById(R.id.imageButton_back);
    mTvTitle.setText("新功能導覽");
    mImage.setVisibility(View.GONE);
    mTvBack.setVisibility(View.VISIBLE);
    

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Passed to the pager, which uses it to turn page margins from dp into pixels.
    float fdensity = dm.density; // 螢幕的密度
    
    Bundle bundle = getIntent().getExtras();
    // With no extras the flag stays false, so swiping past the last page never closes the guide.
    if(bundle!=null) mbClose = bundle.getBoolean("NavAutoClose");
    
    mRlMain.setBackgroundResource(R.drawable.cbg);
    
    mTvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    mImageViewPager = new ImageViewPager(this, fdensity);
    mImageViewPager.setId(mIntBaseResId++);
    RelativeLayout.LayoutParams rllpmImageViewPager = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    mRlMain.addView(mImageViewPager, rllpmImageViewPager);
    
    m_Tracker = Utils.GAEasyTracker(NavigationActivity.this);
    // A sample rate of 100 percent sends every hit instead of a sampled share.
    m_Tracker.setSampleRate(100.0);
    // The page listener is attached afterwards and does not report the starting page, so page 0 is
    // logged here.
    sendEvent("推薦教學導覽頁", "P1", "", (long) 0);
    
    mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      
      @Override
      public void onPageSelected(final int arg0) {
        // Positions 0 to 3 map to actions P1 to P4; any other position sends nothing.
        switch(arg0){
        case 0:
          sendEvent("推薦教學導覽頁", "P1", "", (long) 0);break;
        case 1:
          sendEvent("推薦教學導覽頁", "P2", "", (long) 0);break;
        case 2:
          sendEvent("推薦教學導覽頁", "P3", "", (long) 0);break;
        case 3:
          sendEvent("推薦教學導覽頁", "P4", "", (long) 0);break;
        default:break;
        }
      }
      
      @Override
      public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        
      }
      
      @Override
      public void onPageScrollStateChanged(final int arg0) {
        
      }
    });
    
    
  }
  
  /**
   * The Long parameter takes the autoboxed (long) 0 that callers pass as the event value.
   */
  private void sendEvent(String category, String action, String label, Long value){
    m_Tracker.send(new HitBuilders.EventBuilder()
      .setCategory(category)
      .setAction(action)
      .setLabel(label)
      .setValue(value)
      .build());
 }

  private class ImageViewPager extends ViewPager {
    private int[] mIntImageResId = null;
    private Context mContext = null;
    private float mfdensity;

    private ScrollViewAdapter mScrollViewAdapter = null;

    public ImageViewPager(Context context, float fdensity) {
      super(context);
      mContext = context;
      mfdensity = fdensity;
      init();
    }

    /**
     * This constructor never sets mfdensity, so it stays 0 and page margins become 0 px.
     */
    public ImageViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      mContext = context;
      init();
    }

    private void init() {

      // The array length is what getCount returns, so adding an image here adds a page.
      mIntImageResId = new int[4];
      mIntImageResId[0] = R.drawable.navigation_p1;
      mIntImageResId[1] = R.drawable.navigation_p2;
      mIntImageResId[2] = R.drawable.navigation_p3;
      mIntImageResId[3] = R.drawable.navigation_p4;

      mScrollViewAdapter = new ScrollViewAdapter();
      setAdapter(mScrollViewAdapter);
    }
    
    /**
     * X position of the last ACTION_DOWN, compared on each move to measure a leftward drag.
     */
    float mfDown = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mfDown = event.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        float fMove = event.getX();
        // swiping left past the last page closes the guide when auto-close is on
        if(mfDown - fMove > 100){
          if(mbClose){
            if(mImageViewPager.getCurrentItem() == 3){
              finish();
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        break;
      }
      // Every event still reaches the ViewPager, so normal paging keeps working alongside the
      // close check.
      return super.onTouchEvent(event);
    }

    private class ScrollViewAdapter extends PagerAdapter {

      @Override
      public void finishUpdate(View arg0) {

      }

      @Override
      public int getCount() {
        return mIntImageResId.length;
      }

      /**
       * Each page is a new container added straight to the pager and returned as the page key.
       * isViewFromObject then matches it by identity.
       */
      @Override
      public Object instantiateItem(View collection, int position) {
        RelativeLayout rlPager = new RelativeLayout(mContext);

        ImageView ivPager = new ImageView(mContext);
        ivPager.setBackgroundResource(mIntImageResId[position]);
        RelativeLayout.LayoutParams rllpivPager = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image is inset 15 dp on the left and right and 10 dp on the top and bottom.
        rllpivPager.leftMargin = (int) (15 * mfdensity);
        rllpivPager.topMargin = (int) (10 * mfdensity);
        rllpivPager.rightMargin = (int) (15 * mfdensity);
        rllpivPager.bottomMargin = (int) (10 * mfdensity);
        rlPager.addView(ivPager, rllpivPager);

        ((ViewPager) collection).addView(rlPager);

        return rlPager;
      }

      @Override
      public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public void restoreState(Parcelable arg0, ClassLoader arg1) {

      }

      @Override
      public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState ignores whatever it is given.
        return null;
      }

      @Override
      public void startUpdate(View arg0) {

      }

    }

  }




}
