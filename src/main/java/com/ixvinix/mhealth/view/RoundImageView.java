/*
 * Shows a photo inside a frame by stacking three children in one RelativeLayout: a lazy-loading
 * image view, then a back view and an outside view drawn from resources. Children added later draw
 * on top, so both frame views overlay the photo. init adds them with WRAP_CONTENT, and the
 * three-argument setroundBitmap later gives them their real sizes, so it must run before the frame
 * lines up with the photo. The image can come from a bitmap, a resource id or a URL.
 */
package com.ixvinix.mhealth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;

public class RoundImageView extends RelativeLayout {

	Context mContext = null;
	Bitmap mShowBmp = null;
	LazyLoadingImageView mIvCorner = null;
	View mViewBack = null;
	View mViewBackOutSide = null;
	public RoundImageView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	    mContext = context;
	    init(context);
	}
	
	/**
	 * Sets the bitmap without resizing. A null bitmap hides the outside view and clears the image
	 * background, while a non-null one leaves visibility and background as they were.
	 */
	public void setroundBitmap(Bitmap bmp) {
		mShowBmp = bmp;
		mIvCorner.setImageBitmap(bmp);
		if( bmp == null ){
			mViewBackOutSide.setVisibility(View.INVISIBLE);
			mIvCorner.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setroundResourcId(int iPhotoResId) {
		mIvCorner.setImageResource(iPhotoResId);
	}
	
	public void loadFromUrl(String imageUrl){
		mIvCorner.loadFromUrl(imageUrl);
	}
	
	/**
	 * Call order sets the stacking: the photo goes in first so the back and outside views paint
	 * above it.
	 */
	private void init(Context context) {
		
		mIvCorner = new LazyLoadingImageView(mContext);
		mIvCorner.setScaleType(ImageView.ScaleType.CENTER_CROP );
		// A fixed id, given before the view is added.
		mIvCorner.setId(0x1000);
		RelativeLayout.LayoutParams rllpIv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mIvCorner, rllpIv);
		

		mViewBack = new View(mContext);
		mViewBack.setBackgroundResource(R.layout.article_image_round);
		RelativeLayout.LayoutParams rllpView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mViewBack, rllpView);
		
		mViewBackOutSide = new View(mContext);
		mViewBackOutSide.setBackgroundResource(R.layout.article_image_round_outside);
		RelativeLayout.LayoutParams rllpViewOutSide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mViewBackOutSide, rllpViewOutSide);
	}
	
	/**
	 * Sizes all three children from one outer edge length in pixels. With iPhotoWH 100 and density
	 * 2, the photo is 88 px, the back view 100 px and the outside view 84 px. The int casts
	 * truncate, so at density 1.5 the insets are 9 and 12 px.
	 */
	public void setroundBitmap(int iPhotoWH, float m_density, Bitmap bmpPhoto) {
	
		// A null bitmap skips this block, so the old image, visibility and background stay and
		// only the sizes change.
		if(bmpPhoto != null ){
			mIvCorner.setImageBitmap(bmpPhoto);
			mViewBackOutSide.setVisibility(View.VISIBLE);
			mIvCorner.setBackgroundColor(Color.WHITE);
		}
		RelativeLayout.LayoutParams rllpIv = new RelativeLayout.LayoutParams(iPhotoWH - (int)(6*m_density),iPhotoWH - (int)(6*m_density));
		rllpIv.addRule(RelativeLayout.CENTER_IN_PARENT);
		mIvCorner.setLayoutParams(rllpIv);

		// The back view gets no centring rule, so it sits at the top-left. Being the largest
		// child, it fixes the wrapped size of this layout, and the two centred children then sit
		// inside it.
		RelativeLayout.LayoutParams rllpView = new RelativeLayout.LayoutParams(iPhotoWH,iPhotoWH);
		mViewBack.setLayoutParams(rllpView);
		
		RelativeLayout.LayoutParams rllpViewOutSide = new RelativeLayout.LayoutParams(iPhotoWH- (int)(8*m_density),iPhotoWH- (int)(8*m_density));
		rllpViewOutSide.addRule(RelativeLayout.CENTER_IN_PARENT );
		mViewBackOutSide.setLayoutParams(rllpViewOutSide);
	}
}
