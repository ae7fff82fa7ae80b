/*
 * Shows a list of image URLs as swipeable pages, loading each into a new ImageView with Glide and
 * a placeholder drawable. setImages stores the list, sizes the pager, and builds a fresh adapter.
 * In loop mode with more than one image, the adapter reports loopMultiplier times as many pages,
 * and the pager starts in the middle so the user can swipe either way. instantiateItem maps each
 * virtual position back to a real index with modulo. Auto-advance runs through the handler, which
 * re-posts message 0 to itself every autoChangeSeconds until stopAutoChange removes it.
 */
package com.model.view.ScrollImageView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class ScrollImageView extends ViewPager {

	public Context context = null;
	/**
	 * Raw list whose elements are cast to String in instantiateItem, so it must hold only URL
	 * strings.
	 */
	public List imageUrls = new ArrayList();
	public ScrollImageAdapter adapter = null;
	public boolean loop = false;
	public int imageWidth = 0;
	public int imageHeight = 0;
	public OnItemClickListener clickListener = null;

	public ScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list are seen by any adapter
	 * built afterwards.
	 */
	public void setImages(List imageUrls, int imageWidth, int imageHeight,boolean loop) {
		this.imageUrls = imageUrls;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.loop = loop;
		ViewGroup.LayoutParams params = getLayoutParams();
		// Before the view has layout params, new ones are created; otherwise the existing ones are
		// edited. Either way setLayoutParams applies them so the new size takes effect.
		if (params == null) {
			params = new ViewGroup.LayoutParams(this.imageWidth, this.imageHeight);
		} else {
			params.width = this.imageWidth;
			params.height = this.imageHeight;
		}
		setLayoutParams(params);
		// A new adapter on every call makes getCount reflect the current list and loop flag.
		adapter = new ScrollImageAdapter();
		setAdapter(adapter);

		if (loop && imageUrls.size() > 1) {
			// For example, 3 images give 2997 pages and a start at 3 * 499 = 1497. Since 1497 % 3
			// = 0, the first image shows with 1497 pages to its left.
			setCurrentItem(imageUrls.size() * (loopMultiplier / 2));
		}
	}

	public void setScrollImageOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}
	
	public int autoChangeSeconds = 8;

	public final int loopMultiplier = 999;

	public final int defaultIntervalSeconds = 8;
	
	
//	设置自动翻页的方法
	public void setAutoChangeImage(int seconds) {
		// A non-positive value keeps the previous interval, which is 8 seconds unless changed.
		if (seconds > 0) {
			autoChangeSeconds = seconds;
		}
		handler.sendEmptyMessageDelayed(0, autoChangeSeconds * 1000);
	}

	public void stopAutoChange() {
		handler.removeMessages(0);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter != null && imageUrls.size() > 1) {
					// Moves one page forward and wraps with modulo the page count. For example, a
					// non-looping pager with 3 images on page 2 goes to (2 + 1) % 3 = 0.
					int index = (ScrollImageView.this.getCurrentItem() + 1) % adapter.getCount();
					setCurrentItem(index, true);
				}
//				采有handler循环执行
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, autoChangeSeconds * 1000);
				break;
			}
		}
	};
	
	/**
	 * PagerAdapter
	 */
	public class ScrollImageAdapter extends PagerAdapter {

		public ScrollImageAdapter() {
		}

		@Override
		public int getCount() {
			// Loop mode applies only with two or more images; a single image is never multiplied.
			return (loop && imageUrls.size() > 1) ? imageUrls.size() * loopMultiplier : imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			int newPosition = position;
			if (ScrollImageView.this.loop && imageUrls.size() > 1) {
				newPosition = position % imageUrls.size();
			}
			ImageView imageView = new ImageView(context);
			
			Glide.with(imageView)
			.load(((String)imageUrls.get(newPosition)))
			.placeholder(R.drawable.ic_summary_map)
			.into(imageView);
			
			// The real index is captured, so listeners always receive 0..size-1 whatever virtual
			// page was clicked.
			final int clickPosition = newPosition;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onBannerClick(clickPosition);
					}
				}
			});
			// Pages are added here and removed in destroyItem, so only the pages the pager keeps
			// alive exist as views.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}
}
