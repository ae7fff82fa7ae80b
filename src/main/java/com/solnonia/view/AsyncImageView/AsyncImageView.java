/*
 * An ImageView that asks DataManager to fetch an image by URL, passing its own Handler, and
 * records the local file path it expects the result under. When that Handler receives an image
 * message whose object matches the recorded path, drawImage decodes the file, downsampled toward
 * the view's width, and shows it with a fade-in animation. If no bitmap comes out of decoding, a
 * loading placeholder is shown instead and drawImage returns false. setImageSize supplies the
 * layout width that drawImage reads, so it is meant to run before the image arrives.
 */
package com.solnonia.view.AsyncImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.AppSetting;
import com.solnonia.datamodel.DataManager;

@SuppressLint("HandlerLeak")
public class AsyncImageView extends ImageView {
	private static Bitmap m_bitmapA = null;
	private static Bitmap m_bitmapB = null;
	private int m_width = 100;
	private int m_height = 0;
	private String m_ImageName = "";
	
	private Animation m_fadeInAnimation = null;

	public AsyncImageView(Context context) {
		super(context);
		m_fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_fadein);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_fadein);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_fadein);
	}
	
	/**
	 * set image size
	 * @param width
	 * @param height
	 */
	public void setImageSize(int width, int height) { 
		// Existing layout params are edited in place, otherwise LinearLayout params are created;
		// both paths end in setLayoutParams so the new size is applied on the next layout.
		m_width = width;
		m_height = height;
		ViewGroup.LayoutParams lp1 = this.getLayoutParams();
		if (lp1 == null) {
			lp1 = new LinearLayout.LayoutParams(m_width, m_height);
		} else {
		    lp1.width = m_width;
			lp1.height = m_height;
		}
		this.setLayoutParams(lp1);
	}

	public void downloadUrlImage(String url) {
		String s = url.trim();
		// The expected local path is stored before the request goes out so the Handler can match
		// the reply; a later call replaces it, and replies for the earlier URL are then ignored.
		m_ImageName = AppSetting.getImagePath() + DataManager.getUrlImageName(s);
		DataManager.getUrlImage(m_Handler, s, "GET");
	}

	public boolean drawImage(boolean isVedio) {
		boolean result = true;

		Bitmap m_bitmap = null;
		if (m_bitmapA == null) {
			m_bitmap = m_bitmapA;
		} else if (m_bitmapB == null) {
			m_bitmap = m_bitmapB;
		} else if (m_bitmapA.isRecycled() == false) {
			m_bitmapA.recycle();
			m_bitmap = m_bitmapB;
		} else if (m_bitmapB.isRecycled() == false) {
			m_bitmapB.recycle();
			m_bitmap = m_bitmapA;
		}

		try {
			BitmapFactory.Options preOptions = new BitmapFactory.Options();
			preOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(m_ImageName, preOptions);
			
			int imageWith = preOptions.outWidth;
			
			// A layout width of MATCH_PARENT or WRAP_CONTENT is negative, so the measured width is
			// used instead.
			int viewWith = this.getLayoutParams().width;
			if(viewWith <=0 ){
				viewWith = this.getWidth();
			}
			
			// Halve the image width until it fits the view, counting steps, then subtract one so
			// the decoded width is not smaller than the view's. Example: image 800 and view 200
			// pass through 400 and 200, reaching scale 3, so inSampleSize is 2 and the decoded
			// width is 400. The maxScale check stops the loop at scale 4, so the result is at most
			// 3; a view width of zero or less forces 1, a full-size decode.
			int scale = 1;
			int maxScale = 3;
			while (imageWith > viewWith) {
				if(viewWith <=0){
					scale = 1;
					break;
				}else{
					if(scale> maxScale){
						break;
					}
				}
				imageWith /=2;
				scale++;
			}

			if(scale != 1){
				scale--;
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;

			m_bitmap = BitmapFactory.decodeFile(m_ImageName, options);

		} catch (Exception e) {

		}

		// A null bitmap here, whether from a failed decode or a caught exception, shows the
		// loading drawable and makes the method return false.
		if (m_bitmap != null) {
			this.setImageBitmap(m_bitmap);
			this.startAnimation(m_fadeInAnimation);
		} else {
			this.setImageResource(R.drawable.icon_race_loading);
			result = false;
		}
		return result;
	}

	private Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DataManager.Msg_IMAGE: {
				// Only a message whose object equals the path recorded by downloadUrlImage
				// triggers a draw; replies for other files are dropped.
				if (m_ImageName.equals((String) msg.obj)) {
					drawImage(false);
				}
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	};
	
	public void recycleBitmap(){
		if (m_bitmapA != null) {
			m_bitmapA.recycle();
			m_bitmapA = null;
		} else if (m_bitmapB != null) {
			m_bitmapB.recycle();
			m_bitmapB = null;
		}
	}
}
