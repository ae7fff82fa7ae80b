/*
 * Shows a full-screen guide of four images that the user pages through, with a skip label that
 * closes the screen at any time. onCreate fills in the shared title bar, reads the NavAutoClose
 * extra and then adds a NavigationPager to the root layout. The pager's adapter wraps each image
 * in a RelativeLayout with margins scaled by screen density. Its touch handler can also close the
 * activity, on a leftward drag on the last page, but only when autoClose is set.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.BaseActivity;
import com.ixvinix.mhealth.R;

public class NavigationActivity  extends BaseActivity {

	/**
	 * The id given to the next view created in code; the pager takes it and the counter moves on
	 * by one.
	 */
	public int nextViewId = 0x1000;
	public RelativeLayout rootLayout = null;
	public TextView skipText = null;
	public TextView titleView = null;
	public ImageButton backButton;
	public NavigationPager pager = null;
	/**
	 * Stays false unless the launching intent carries NavAutoClose set to true; only then does a
	 * drag on the last page close the screen.
	 */
	public boolean autoClose = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {  	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature_guide_title);
		
		//view
        rootLayout  = (RelativeLayout)findViewById(R.id.RelativeLayout01);
        skipText  = (TextView)findViewById(R.id.TextView01);//略過
        titleView = (TextView) findViewById(R.id.textView_title);
        backButton = (ImageButton) findViewById(R.id.imageButton_back);
        
    	titleView.setText("新功能導覽");
        backButton.setVisibility(View.GONE);
        skipText.setVisibility(View.VISIBLE);
        
        // The density factor converts the adapter's fixed dp margins into pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;        
        
        // With no extras at all, autoClose keeps its default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	autoClose = extras.getBoolean("NavAutoClose", false);
        }

    	rootLayout.setBackgroundResource(R.drawable.cbg);
        
        // Skipping ends the guide from any page, whatever autoClose is.
        skipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
        
        pager = new NavigationPager(this, density);
        pager.setId(nextViewId++);
        RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pager, pl);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int value) {
			}

			@Override
			public void onPageSelected(int value) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
		});
	}
	
	
	
	/* Navigation control
	 * 
	 */
	
	public class NavigationPager extends ViewPager {

		/**
		 * X position of the latest ACTION_DOWN, kept so each following ACTION_MOVE can measure how
		 * far the finger has travelled.
		 */
		public float touchStartX = 0.0f;
		public Context context = null;
		public int[] imageIds = null;
		public float density = 0.0f;
		public NavigationPagerAdapter adapter = null;
		
		public NavigationPager(Context context, float density){
			super(context);
			this.context = context;
			this.density = density;
			initPages();			
		}
		
		public final void initPages(){
			// Array order is page order, and getCount returns its length, so index 3 is the last
			// page that onTouchEvent checks for.
			imageIds = new int[]{
					R.drawable.navigation_p1,
					R.drawable.navigation_p2,		
					R.drawable.navigation_p3,
					R.drawable.navigation_p4};
			adapter = new NavigationPagerAdapter();
			setAdapter(adapter);
		}
		
		public class NavigationPagerAdapter extends PagerAdapter{
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// instantiateItem returns the wrapping layout as the page object, so that same
				// object can be removed from the container directly.
				container.removeView((View)object);			
			}

			@Override
			public int getCount() {
				return imageIds.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				RelativeLayout layout = new RelativeLayout(context);
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(imageIds[position]);
				RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// Margins are 15 dp at the sides and 10 dp at top and bottom; at density 2.0 this
				// gives 30 px left and right and 20 px top and bottom.
				vl.leftMargin = (int)(15 * density);
				vl.topMargin = (int)(10 * density);
				vl.rightMargin = (int)(15 * density);
				vl.bottomMargin = (int)(10 * density);
				layout.addView(imageView, vl);
				container.addView(layout);
				return layout;			
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Matching by identity works because the page object is the view itself.
				return view == object;
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader){}

			/**
			 * Returning null here while restoreState ignores its input means the adapter carries
			 * no state across recreation.
			 */
			@Override
			public Parcelable saveState(){
				return null;
			}
		}	
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float touchEndX;
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				touchEndX = event.getX();
				// Positive when the finger has moved left of where it went down, and measured in
				// raw pixels rather than scaled by density; a down at 500 then a move at 380 gives
				// 120, which passes the 100 threshold.
				float moveLength = touchStartX - touchEndX;
				// a swipe to the left on the last page closes the guide
				if(moveLength > 100 && autoClose && pager.getCurrentItem()== 3)
					finish();
				break;
			}
			// Every event still goes to ViewPager, so normal paging happens even on the move that
			// calls finish.
			return super.onTouchEvent(event);
		}		
	}
}
