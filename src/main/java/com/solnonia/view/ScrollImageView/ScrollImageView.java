/*
 * A ViewPager of URL images: setImagePaths sizes the pager and installs an adapter whose pages are
 * new AsyncImageView instances that download their image and report clicks by real image index. In
 * cycle mode with more than one image, the adapter reports CycleTimes copies of the list and the
 * pager starts in the middle, so swiping works in both directions and page positions are reduced
 * modulo the list size. A self-rescheduling Handler message, started by setAutoChangeImage,
 * advances one page every m_sec seconds until closeScrollImageView removes it.
 */
package com.solnonia.view.ScrollImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnonia.view.AsyncImageView.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ScrollImageView extends ViewPager {
	public static final int Msg_ChangeIMG	= 0;
	/**
	 * Number of virtual copies of the image list the adapter reports in cycle mode.
	 */
	private final int CycleTimes = 999;
	/**
	 * Default auto-advance interval, in seconds.
	 */
	private final int AutoChangeDef = 8;
	/*object*/
	private Context m_Context = null;
	private List<String> m_imageList = new ArrayList<String>();
	private ScrollImageAdapter m_scrollImageAdapter 							= null;
	private boolean	m_isCycle 													= false;
	/*image size*/
	private int	m_width 														= 0;
	private int	m_height 														= 0;
	/* 點選監聽物件 */
	private ScrollImageOnItemClickListener m_ScrollImageOnItemClickListener 	= null;
	 /*image change sec*/
    private int m_sec = AutoChangeDef;
    protected Handler m_Handler 												= new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case Msg_ChangeIMG: {
	                // Advances only when an adapter exists and there are at least two images,
	                // wrapping from the last virtual page back to 0; the message is rescheduled
	                // either way, so the timer keeps running until it is removed.
	                if(m_scrollImageAdapter != null && m_imageList.size() > 1){
	                	int position = (ScrollImageView.this.getCurrentItem() + 1)%ScrollImageView.this.m_scrollImageAdapter.getCount();
	                	ScrollImageView.this.setCurrentItem(position, true);
	                }
	                // Clearing pending messages before rescheduling collapses duplicates into one
	                // timer chain if setAutoChangeImage was called more than once.
	                m_Handler.removeMessages(Msg_ChangeIMG);
	                m_Handler.sendEmptyMessageDelayed(Msg_ChangeIMG, m_sec*1000);
	            }
					break;
				default:
					break;
			}
		}
	};
	
	public ScrollImageView(Context context) {
		super(context);
		m_Context = context;
	}
	
	public ScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
	}
	
	/**
	 * set ImagePath
	 * @param paths - image file path
	 * @param width - image width
	 * @param height - image height
	 * @param iscycle - do you need cycle
	 */
	public void setImagePaths(List<String> paths,int width,int height,boolean iscycle){
		this.m_imageList = paths;
		m_width = width;
		m_height = height;
		m_isCycle = iscycle;
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(m_width, m_height);
		}
		else {
		    lp.width = m_width;
            lp.height = m_height;
		}
		this.setLayoutParams(lp);
		
		m_scrollImageAdapter = new ScrollImageAdapter();
		this.setAdapter(m_scrollImageAdapter);

		if(iscycle && m_imageList.size() > 1){
		    // Example: 4 images give 3996 pages and a start of 4 * 499 = 1996, a multiple of 4, so
		    // the first image shows with about 1996 pages available to swipe back.
		    this.setCurrentItem(m_imageList.size() * (CycleTimes/2));	
		}
		
	}
	
	/**
	 * set ScrollImageOnItemClickListener
	 * @param scrollImageOnItemClickListener
	 */
	public void setScrollImageOnItemClickListener(ScrollImageOnItemClickListener scrollImageOnItemClickListener) {
		this.m_ScrollImageOnItemClickListener = scrollImageOnItemClickListener;
	}
	
	/**
	 * Get total Count
	 * @return
	 */
	public int getTotalCount() {
		// Returns the real image count, not the adapter's virtual count in cycle mode.
		return m_imageList != null ? m_imageList.size() : 0;
	}
	
	/**
	 * Set image auto change
	 */
	public void setAutoChangeImage(int sec){
	    // Zero or a negative value keeps the previous interval, 8 seconds by default, yet the
	    // message is still scheduled.
	    if (sec >0){
	        m_sec = sec;
	    }
	    m_Handler.sendEmptyMessageDelayed(Msg_ChangeIMG, m_sec*1000);
	}

	/**
	 * stop image auto change
	 */
	public void closeScrollImageView() {
		m_Handler.removeMessages(Msg_ChangeIMG);
	}
	
	private class ScrollImageAdapter extends PagerAdapter {

		public ScrollImageAdapter() {

		}

		@Override
		public int getCount() {
			return (m_isCycle && m_imageList.size() > 1) ? m_imageList.size() * CycleTimes : m_imageList.size();
		}

		@Override
		public Object instantiateItem(View collection, int positiontemp) {
            
		    int temp = positiontemp;
		    
		    if(m_isCycle && m_imageList.size() > 1){
                // Maps a virtual page to its image index; for example, page 1997 with 4 images is
                // image 1.
                temp = temp % m_imageList.size();
            }
		    
			final int position = temp;

			AsyncImageView asyncImageView = new AsyncImageView(m_Context);
			asyncImageView.setId(Msg_ChangeIMG);
			asyncImageView.setImageSize(m_width, m_height);
			asyncImageView.downloadUrlImage(m_imageList.get(position));
			asyncImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 點選時觸發
					if (m_ScrollImageOnItemClickListener != null) {
						// The listener receives the real image index, 0 to size-1, in both modes.
						m_ScrollImageOnItemClickListener.onScrollImageitemclick(position);
					}
				}
			});
			((ViewPager) collection).addView(asyncImageView);
			return asyncImageView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the AsyncImageView itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so pages are rebuilt from the path list.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
