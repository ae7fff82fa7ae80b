/*
 * Receives text lines from other code and shows them as a scrolling list, building its whole view
 * tree in code rather than from a layout resource. onCreate stores the running instance in
 * m_instance and sizes a light frame to four fifths of the screen width and two thirds of its
 * height. Callers reach the instance through getInstance and pass each new line to setGpsMsg,
 * which puts it at the top of the adapter's list and refreshes the view. onDestroy clears
 * MySportActivity.m_GpsMsgFlag and releases the instance.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay activity that shows GPS messages newest first in a list centred on a translucent
 * backdrop. m_instance is set in onCreate and cleared on destroy.
 */
public class GPSMsgActivity extends Activity{
	
	public static GPSMsgActivity m_instance = null;
	private RelativeLayout mRlMain = null;
	private RelativeLayout mRlLv = null;
	private ListView mLvContain = null;
	private DataAdapter mDataAdapter = null;
	private float mfdensity = 1f;
	private int mIntScreenWidth = 480;
	private int mIntScreenHeight = 800;
	private int mIntListHeight = 50;

	/**
	 * Returns the most recently created instance, or null if none is currently alive.
	 */
	public static GPSMsgActivity getInstance(){
		if(m_instance == null)return null;
		return m_instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_instance = this;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mfdensity = getResources().getDisplayMetrics().density;
		mIntScreenWidth = dm.widthPixels;
		mIntScreenHeight = dm.heightPixels;
		// List height is two thirds of the screen height, truncated by integer division; an 800 px
		// tall screen gives 533 px.
		mIntListHeight = ((mIntScreenHeight*2)/3);
		if(mRlMain==null)mRlMain = new RelativeLayout(this);
		// Colours are ARGB: the backdrop has alpha 0x50, so it is mostly see-through, and the list
		// frame has alpha 0xf0, so it is nearly opaque.
		mRlMain.setBackgroundColor(0x5000ff00);
		if(mRlLv==null)mRlLv = new RelativeLayout(this);
		mRlLv.setBackgroundColor(0xf0dcdcdc);
		if(mLvContain==null)mLvContain = new ListView(this);
		if(mDataAdapter==null)mDataAdapter = new DataAdapter(this);
		mLvContain.setAdapter(mDataAdapter);
		
		RelativeLayout.LayoutParams rllpmLvContain = new RelativeLayout.LayoutParams(
				(mIntScreenWidth*4/5), mIntListHeight);
		mRlLv.addView(mLvContain, rllpmLvContain);
		
		// The frame is 10 dp larger than the list in each direction. The list has no placement
		// rule, so it sits at the frame's top-left and the extra shows only on the right and
		// bottom. At 480 px width and density 1.5 the list is 384 px wide and the frame 399 px.
		RelativeLayout.LayoutParams rllpmRlLv = new RelativeLayout.LayoutParams(
				(mIntScreenWidth*4/5)+(int)(10*mfdensity), mIntListHeight+(int)(10*mfdensity));
		rllpmRlLv.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRlMain.addView(mRlLv, rllpmRlLv);
		
		RelativeLayout.LayoutParams rllpmRlMain = 
				new RelativeLayout.LayoutParams(mIntScreenWidth, mIntScreenHeight);
		setContentView(mRlMain, rllpmRlMain);
	}
	
	public void setGpsMsg(String strMsg){
		
		if(mDataAdapter!=null){
			// Adapter changes and notifyDataSetChanged belong on the UI thread, so callers on
			// other threads must post this call there.
			mDataAdapter.setData(strMsg);
			mDataAdapter.notifyDataSetChanged();
		}
	}

	private class DataAdapter extends BaseAdapter {
		private List<String> mListDate = new ArrayList<String>();
		Context mContext;

		public DataAdapter(Context context) {
			mContext = context;
		}

		public void clear() {
			mListDate.clear();
		}

		public void setData(String sDetail) {
			// Inserting at index 0 keeps the newest message at the top of the list.
			mListDate.add(0, sDetail);
		}

		@Override
		public int getCount() {
			return mListDate.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			listLayoutView rlList;
			if (convertView == null) {
				rlList = new listLayoutView(mContext);
			} else {
				// Recycled views are always listLayoutView, because this adapter creates no other
				// row type.
				rlList = (listLayoutView) convertView;
			}
			// Concatenating with "" turns a null message into the text "null" instead of failing.
			rlList.mTvData.setText("" + mListDate.get(position));
			return rlList;
		}

		public class listLayoutView extends RelativeLayout {
			private TextView mTvData = null;
			RelativeLayout rlRight = null;
			/**
			 * The counter is per row instance, so every row container gets id 0x1001.
			 */
			private int mIntBaseResId = 0x1000;

			public listLayoutView(Context context) {
				super(context);
				if (mTvData == null) mTvData = new TextView(context);
				if (rlRight == null){
					rlRight = new RelativeLayout(context);
					rlRight.setId(++mIntBaseResId);
				}

				RelativeLayout.LayoutParams rllpmTvData = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Text size is given in pixels scaled by density, so it equals 15 dp.
				mTvData.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15*mfdensity);
				mTvData.setTextColor(Color.BLACK);
				
				
				rlRight.addView(mTvData, rllpmTvData);
				
				RelativeLayout.LayoutParams rllprlRight = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rllprlRight.leftMargin = (int)(5 * mfdensity);
				
				addView(rlRight, rllprlRight);

			}

		}

	}
	
	@Override
	protected void onDestroy() {
		MySportActivity.m_GpsMsgFlag = false;
		// Cleared only if this is still the registered instance, so a newer instance created
		// before this one is destroyed stays reachable.
		if(m_instance == this)m_instance = null;
		super.onDestroy();
	}
	
	
	

}
