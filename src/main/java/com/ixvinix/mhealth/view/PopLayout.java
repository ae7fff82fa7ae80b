/*
 * Builds a hint bubble: a TextView with fixed prompt text, a background drawable and
 * density-scaled padding and size, wrapped in an inner RelativeLayout pinned to the top of this
 * layout with small density-scaled margins. The density factor passed to the constructor converts
 * every size to pixels. setClicked only records an index, and nothing in this class reads it.
 */
package com.ixvinix.mhealth.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

public class PopLayout extends RelativeLayout{

	RelativeLayout mRlPopText = null;
	TextView mTvPopText = null;
	int mIntClickIndex = -1; // 是否被點過
	int iBase_ResId = 0x1000;
	
	public PopLayout(Context context, float fDensity) {
		super(context);
		
		if(mRlPopText == null){
			mRlPopText = new RelativeLayout(context);
		}else{
			mRlPopText.removeAllViews();
		}
		
		if(mTvPopText == null){
			mTvPopText = new TextView( context );
			// Pre-increment gives the text view an id one above the starting value of iBase_ResId.
			mTvPopText.setId(++iBase_ResId);
		}
		// Padding is in pixels scaled by density; at density 2 this gives 6 px left and 40 px top,
		// which pushes the text down inside the background.
		mTvPopText.setPadding((int)(3*fDensity),(int)(20*fDensity), 0, 0);
		mTvPopText.setTextColor( 0xff000000 );
		mTvPopText.setGravity(Gravity.CENTER_HORIZONTAL);
		// COMPLEX_UNIT_PX with 16 * density makes the text the pixel equivalent of 16 dp, for
		// example 32 px at density 2.
		mTvPopText.setTextSize( TypedValue.COMPLEX_UNIT_PX,  16*fDensity);
		mTvPopText.setText("輕觸此處以改變運動設定");
		mTvPopText.setBackgroundResource(R.drawable.pop_bk);
		RelativeLayout.LayoutParams rllpmTvPopText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRlPopText.addView(mTvPopText, rllpmTvPopText);
		
		RelativeLayout.LayoutParams rllpmRlPopText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllpmRlPopText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Margins are in pixels too: at density 2 the bubble sits 20 px from the left and 6 px
		// from the top.
		rllpmRlPopText.leftMargin = (int)(fDensity*10);
		rllpmRlPopText.topMargin  = (int)(fDensity*3);
		this.addView(mRlPopText, rllpmRlPopText);
	}
	
	/**
	 * Stores the index as given, replacing the initial -1.
	 */
	public void setClicked(int iIndex){
		mIntClickIndex = iIndex;
	}
}
