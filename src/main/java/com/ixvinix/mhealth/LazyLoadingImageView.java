/*
 * Shows a remote image and keeps a copy as a file under MySportActivity.IMAGE_PATH. loadImage
 * derives a cache name from the URL and draws the file at once when external storage is mounted
 * and the file is under a day old. Otherwise LazyLoadingTask downloads and decodes the image off
 * the main thread, then shows and saves it in onPostExecute. loadImage runs only while loadStart
 * and loadComplete are both false, and each finished attempt sets loadComplete.
 * loadFromUrl(String, int) queues later URLs, and a runnable on the main looper starts the next
 * one every 250 ms once the current load has finished.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.datamodel.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class LazyLoadingImageView extends ImageView {
	private Context mContext = null;

	/**
	 * Set while a load is in progress and cleared when it ends, whether or not an image was found.
	 */
	private boolean loadStart = false;

	/**
	 * Set after any attempt ends, even a failed download. loadImage does nothing more for this
	 * view until it is cleared, as the queue runner does before each queued URL.
	 */
	private boolean loadComplete = false;

	private String imageUrl = null;

	/**
	 * Cache file for the current URL; onPostExecute writes to it and getImageType reads its
	 * extension.
	 */
	private String cacheFilePath = null;
	
	/**
	 * True while the queue runner is scheduled, so a second one is not started.
	 */
	private boolean m_boolean_isLoad = false;

	class LazyLoadingTask extends AsyncTask<String, Integer, Bitmap> {

		LazyLoadingImageView imageView;

		public LazyLoadingTask(LazyLoadingImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = null;
			HttpURLConnection conn = null;
			InputStream is = null;

			try {
				URL aURL = new URL(url);
				conn = (HttpURLConnection) aURL
						.openConnection();

	            conn.setDoInput(true);
	            // 10 s connect and read limits. Any failure yields null, which leaves the
	            // placeholder in place.
	            conn.setConnectTimeout(10000);
	            conn.setReadTimeout(10000);
	            conn.connect();
	            
				// Only an HTTP 200 reply is decoded; any other code gives null.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				}
			} catch (Exception e) {

			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				imageView.setImageBitmap(result);
				imageView.setBackgroundColor(Color.TRANSPARENT);

				// This runs on the main thread, so the cache write happens there; a file that
				// cannot be created is skipped.
				if (imageView.cacheFilePath != null) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File cacheFile = new File(imageView.cacheFilePath);
						if (!cacheFile.exists()) {
							try {
								cacheFile.createNewFile();
							} catch (Exception e) {

							}
						}

						if (cacheFile.exists()) {

							OutputStream fOut = null;
							try {
								fOut = new FileOutputStream(
										cacheFile);
								
								if (getImageType()) {
									result.compress(
											Bitmap.CompressFormat.PNG, 100,
											fOut);
									// PNG images get a white background, as cached ones do in
									// loadImage.
									imageView.setBackgroundColor(Color.WHITE);
								} else {
									result.compress(
											Bitmap.CompressFormat.JPEG, 100,
											fOut);
								}

								fOut.flush();
								fOut.close();
							} catch (Exception e) {
								// A failed write removes the partial file so it is not later read
								// as a cache hit.
								cacheFile.delete();
							} finally {
								if (fOut != null) {
									try {
										fOut.close();
									} catch (Exception e) {
									}
								}
							}

						}

					}
				}
				
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_categories_in);
				
				 // Start the fade-in animation
	            startAnimation(animation);
	            setLoadStart(false);
				imageView.setLoadComplete(true);
			} else {
				// A failed download still marks the load complete, so a queued URL can go next.
				setLoadStart(false);
				imageView.setLoadComplete(true);
	            
			}
		}
		
		private boolean getImageType() {
			boolean i_boolean_isPng = false;
			// Looks at the last four characters of the path: "png" picks PNG, while "jpg", "jpeg"
			// or anything else falls back to JPEG.
			String i_String_ext = imageView.cacheFilePath.substring(imageView.cacheFilePath.length() - 4);

			if (i_String_ext.indexOf("jpg") >= 0 || i_String_ext.indexOf("jpeg") >= 0) {
				i_boolean_isPng = false;
			} else if (i_String_ext.indexOf("png") >= 0) {
				i_boolean_isPng = true;
			}

			return i_boolean_isPng;
		}

	}

	public LazyLoadingImageView(Context context) {
		super(context);
		mContext = context;
	}

	public LazyLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public LazyLoadingImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

	}

	/**
	 * Shows the placeholder and stores the URL without starting a load.
	 */
	public void setImageUrl(int placeHolderImageResource, String imageUrl) {
		setImageResource(placeHolderImageResource);
		this.imageUrl = imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	
	public void loadFromUrl(int placeHolderImageResource, String imageUrl) {
		setImageResource(placeHolderImageResource);
		loadFromUrl(imageUrl);
	}
	
	public void loadFromUrl(String m_String_image_urlString,int position) {
		// The first URL loads at once and later ones go to the queue; m_ArrayList keeps a URL from
		// being queued twice while it waits.
		if(imageUrl == null){
			imageUrl = m_String_image_urlString;
			loadImage();
		}else{
			if(m_ArrayList.indexOf(m_String_image_urlString) < 0){
				m_ArrayList.add(m_String_image_urlString);
				m_Queue.offer(m_String_image_urlString);
			}
		
		if(m_Queue.size() > 0 && !m_boolean_isLoad){
			m_boolean_isLoad = true;
			final Looper i_Looper = Looper.getMainLooper();
			final Handler i_Handler = new Handler(i_Looper);
			Runnable i_Runnable = new Runnable() {
				public void run() {
					if(m_Queue.size() > 0){
						// Starts the next URL only after the current load has ended and completed;
						// loadComplete is cleared so that loadImage will run.
						if(isLoadComplete() && !isLoadStart()){
							loadComplete = false;
							imageUrl = m_Queue.poll();
							m_ArrayList.remove(imageUrl);
							loadImage();
						}
						
						if(m_Queue.size() > 0){
							// Checks again in 250 ms while URLs remain; an empty queue lets a
							// later call start a new runner.
							i_Handler.postDelayed(this, 250);
						}else{
							m_boolean_isLoad = false;
						}
					}else{
						m_boolean_isLoad = false;
						i_Handler.removeCallbacks(this);
					}
					
				}
			};

			// postAtTime takes an uptime, and an uptime of 250 ms has passed by now, so the first
			// check runs as soon as the main looper reaches it.
			i_Handler.postAtTime(i_Runnable,250);
			}
		}
	}
	/**
	 * URLs waiting to load, in the order they arrived.
	 */
	Queue<String> m_Queue = new LinkedList<String>();
	ArrayList<String> m_ArrayList = new ArrayList<String>();
	public void loadFromUrl(String imageUrl) {
		if(imageUrl != null){
			this.imageUrl = imageUrl;
			loadImage();
		}
	}
	
	public void loadImage(){
		if(imageUrl == null){
			return;
		}
		// cache file name: the url without non-word characters
		String i_String_imageName = imageUrl.replaceAll("\\W", "");
		// Keeps only the last 80 characters, where the file extension sits.
		if(i_String_imageName.length() > 80){
			i_String_imageName = i_String_imageName.substring(i_String_imageName.length()-80);
		}
		
		// Stripping removed the dot, so it goes back before jpg or png, and every occurrence is
		// replaced. Example: "img/cat-1.png" becomes "imgcat1png", then "imgcat1.png".
		if(i_String_imageName.contains("jpg")){
			if(!i_String_imageName.contains(".jpg")){
				i_String_imageName = i_String_imageName.replaceAll("jpg", ".jpg");
			}
		}else if(i_String_imageName.contains("png")){
			if(!i_String_imageName.contains(".png")){
				i_String_imageName = i_String_imageName.replaceAll("png", ".png");
			}
		}
		
		String i_String_cacheFilePath = MySportActivity.IMAGE_PATH+File.separator+i_String_imageName;

		// Skips when a load is running or has already finished.
		if (!loadComplete && !loadStart && imageUrl != null) {
			setLoadStart(true);
			cacheFilePath = i_String_cacheFilePath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File cacheFile = new File(cacheFilePath);
				
				Date now = new Date();
				// A cached copy counts only if it was modified within 86,400,000 ms, which is one
				// day; older files are downloaded again and overwritten.
				if (cacheFile.exists() && (now.getTime() - cacheFile.lastModified()) < 86400000) {

					Drawable d = Drawable.createFromPath(cacheFilePath); 
					setImageDrawable(d);
					if(cacheFilePath.indexOf("png")>=0){
						setBackgroundColor(Color.WHITE);
					}
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_categories_in);
					
					 // Start the fade-in animation
		            startAnimation(animation);
					setLoadStart(false);
					setLoadComplete(true);
					
					Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, false);
					return;
				}
			}

			LazyLoadingTask task = new LazyLoadingTask(this);
			task.execute(imageUrl);
		}
	}

	public boolean isLoadComplete() {
		return loadComplete;
	}

	public void setLoadComplete(boolean loadComplete) {
		this.loadComplete = loadComplete;
	}

	public boolean isLoadStart() {
		return loadStart;
	}

	public void setLoadStart(boolean loadStart) {
		this.loadStart = loadStart;
	}
}
