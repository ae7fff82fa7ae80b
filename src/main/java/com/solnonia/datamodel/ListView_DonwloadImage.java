/*
 * Loads images for list rows or for a single ImageView, using a one-day file cache under
 * MySportActivity.IMAGE_PATH and AsyncTask downloads. cls_setImageView turns each URL into a
 * loadIndex (row index, URL, cache path) and queues it. A runnable on the main looper then takes
 * one entry every 150 ms and either reads a fresh cache file or starts a LazyLoadingTask. Finished
 * images go through cls_imageViewDrawable or cls_imageViewBitmap, which set m_ImageView when no
 * ListView was given and otherwise report the row index to the ITF_ListViewDonwLoadImage callback.
 * m_ArrayList holds URLs in flight, so a repeated URL is answered only from the cache.
 */
package com.solnonia.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvinix.mhealth.activity.MySportActivity;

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

public class ListView_DonwloadImage {
	// donwload image call back 
	private ITF_ListViewDonwLoadImage m_Itf_ListViewDonwLoadImage;
	/**
	 * Pending requests, taken one per tick by the runnable in cls_donwLoad.
	 */
	private Queue<loadIndex> m_Queue = new LinkedList<loadIndex>();
	/**
	 * True while that runnable is scheduled, so that a second call does not post another.
	 */
	private boolean m_boolean = false;
	private ImageView m_ImageView;
	/**
	 * Set each time a new URL is queued; while it is null, results go to m_ImageView.
	 */
	private ListView m_ListView;
	// setting bitmap task
	public void cls_setInterface(ITF_ListViewDonwLoadImage p_Itf_ListViewDonwLoadImage){
		
		m_Itf_ListViewDonwLoadImage = p_Itf_ListViewDonwLoadImage;
	}
	
	/**
	 * URLs requested and not yet finished; an entry leaves when a result is delivered in list mode
	 * or when a download is not saved.
	 */
	private ArrayList<String> m_ArrayList = new ArrayList<String>();
	/**
	 * View id looked up inside each row; every cls_setImageView call overwrites it.
	 */
	private int m_int_imageID;
	public void cls_setImage(ImageView p_ImageView_map){
		m_ImageView = p_ImageView_map;
	}
	

	public void cls_setImageView(int p_int_index,String p_string_ure,ListView p_ListView,Context m_Context,int p_int_imageID){
		m_int_imageID = p_int_imageID;
		if(p_string_ure != null ){
			
			if(m_ArrayList.indexOf(p_string_ure) < 0 ){
				m_ArrayList.add(p_string_ure);
				
				m_ListView = p_ListView;
				m_Queue.offer(cls_getloIndex(p_int_index, p_string_ure));
				cls_donwLoad();
			}else{
				// Same URL already in flight: only a fresh cache file is shown, and no second
				// download starts.
				loadImageRepeat(cls_getloIndex(p_int_index, p_string_ure));
			}
			
			
		}
	}
	

	private loadIndex cls_getloIndex(int p_int_index,String p_string_ure){
		loadIndex i_mIndex= new loadIndex();
		i_mIndex.m_int_index = p_int_index;
		i_mIndex.m_String_url = p_string_ure;
		String cacheFileName = p_string_ure.replaceAll("\\W", "");
		// image file name
		if(cacheFileName.length()>80){
			// Only the last 80 characters are kept, and "jpg" or "png" regains its dot; replaceAll
			// inserts a dot before every occurrence, not only the last.
			cacheFileName = cacheFileName.substring(cacheFileName.length()-80);
			// check file name
			if(cacheFileName.contains("jpg")){
				if(!cacheFileName.contains(".jpg")){
					cacheFileName = cacheFileName.replaceAll("jpg", ".jpg");
				}
			}
			// check file name
			else if(cacheFileName.contains("png")){
				if(!cacheFileName.contains(".png")){
					cacheFileName = cacheFileName.replaceAll("png", ".png");
				}
			}

		}
		i_mIndex.m_String_cacheFilePath = MySportActivity.IMAGE_PATH + File.separator + cacheFileName;
		return i_mIndex;
	}
	
	
	private void loadImageRepeat(loadIndex i_lIndex){
		
		// Unlike loadImage this never downloads: without mounted storage or a cache file younger
		// than one day (86,400,000 ms), nothing is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cacheFile = new File(i_lIndex.m_String_cacheFilePath);
			Date nowDate = new Date();
			if (cacheFile.exists()
					&& (nowDate.getTime() - cacheFile.lastModified()) < 1000 * 60 * 60 * 24) {
				try {
					Drawable cacheDrawable = Drawable
							.createFromPath(i_lIndex.m_String_cacheFilePath);
					cls_imageViewDrawable(cacheDrawable, i_lIndex.m_int_index,i_lIndex.m_String_url);
				} catch (Exception e) {
				}
				
			} 
		} 

	}

	
	private void cls_donwLoad(){
		// 防止重复启动引起的线程安全
		// no run donwload image task
		if ( (m_Queue.size() > 0 ) && (m_boolean == false) ) {
			m_boolean = true;
			Looper i_Looper = Looper.getMainLooper();
			final Handler i_Handler = new Handler(i_Looper); 
			// postAtTime takes an absolute uptime in milliseconds, so 250 has already passed and
			// the first entry runs on the next pass of the main loop.
			i_Handler.postAtTime(new Runnable() {
	          @Override 
	          public void run() { 
	        	  if(m_Queue.size()>0){
	        		  loadIndex i_lIndex = m_Queue.poll();
	        		  loadImage(i_lIndex);
	        		  if(m_Queue.size()>0){
	        			  // Reposting spaces entries 150 ms apart; for example, 10 queued URLs
	        			  // take about 1.35 s from the first to the last.
	        			  i_Handler.postDelayed(this, 150);
	        		  }else{
	        			  // Clearing the flag lets the next cls_setImageView post a new runnable.
	        			  m_boolean = false;
	        		  }
	        	  }else{
	        		  m_boolean = false;
	        		  i_Handler.removeCallbacks(this);
	        	  }
	          } 
	      }, 250); 
			
		}
	}
	
	/**
	 * Load image into bitmap
	 * @param i_lIndex
	 */
	private void loadImage(loadIndex i_lIndex) {
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cacheFile = new File(i_lIndex.m_String_cacheFilePath);
			Date nowDate = new Date();
			// 小于1天
			if (cacheFile.exists() && (nowDate.getTime() - cacheFile.lastModified()) < 1000 * 60 * 60 * 24) {
				try {
					Drawable cacheDrawable = Drawable.createFromPath(i_lIndex.m_String_cacheFilePath);
					cls_imageViewDrawable(cacheDrawable, i_lIndex.m_int_index,i_lIndex.m_String_url);
				} catch (Exception e) {
				}
			} else{
				
				// Stale or missing cache: the image is downloaded again, and the task rewrites the
				// file, which resets its age.
				LazyLoadingTask lazyLoadingTask = new LazyLoadingTask(i_lIndex.m_int_index, i_lIndex.m_String_cacheFilePath,this);
				lazyLoadingTask.execute(i_lIndex.m_String_url);
			}
		} else {
			
			// Without mounted storage the download still runs, but onPostExecute cannot save it,
			// so nothing is shown and the URL is released.
			LazyLoadingTask lazyLoadingTask = new LazyLoadingTask(i_lIndex.m_int_index, i_lIndex.m_String_cacheFilePath,this);
			lazyLoadingTask.execute(i_lIndex.m_String_url);
			
		}
	}
	
	private synchronized void cls_imageViewDrawable(Drawable p_Drawable,int p_int_index,String p_String_url){
		// In single-view mode the URL is not removed from m_ArrayList here, so later requests for
		// it read only the cache.
		if(m_ListView == null){
			if(m_ImageView != null){
				m_ImageView.setImageDrawable(p_Drawable);
			}
		}else{
			int i_int_first = m_ListView.getFirstVisiblePosition();
			int i_int_last = m_ListView.getLastVisiblePosition();
			// Example: first visible 10, last 15 and index 12 give child 2 of the ListView.
			if(i_int_first <= p_int_index && p_int_index <= i_int_last){
		    	int i_int_index = p_int_index -i_int_first;	    	
		    	View v =  m_ListView.getChildAt(i_int_index);
		    	
		    	// data change
		    	if(v == null ){
		    		// Returning here skips both the m_ArrayList removal and the callback, so the
		    		// URL stays marked as in flight.
		    		return;
		    	}
		    	if(v.findViewById(m_int_imageID) instanceof ImageView){
		        	ImageView i_ImageView = (ImageView)v.findViewById(m_int_imageID);
		        	if( i_ImageView.getTag() != null){
		        		i_ImageView.getTag().toString().equals(""+p_int_index);
		        	}  	
		        }
			}
			if(m_ArrayList.indexOf(p_String_url) >= 0 ){
				m_ArrayList.remove(p_String_url);
			}
			// Reached whether or not the row is visible, so m_Itf_ListViewDonwLoadImage must be
			// set in list mode; the Bitmap argument is null here.
			m_Itf_ListViewDonwLoadImage.itf_ListViewDonwLoadImage(p_int_index, p_Drawable,null);
		}
	}

	/**
	 *  Bitmap donwLoad finish call back;
	 * 
	 * */
	private void cls_imageViewBitmap(Bitmap p_Bitmap,int p_int_index,String p_String_url){
		// Mirrors cls_imageViewDrawable for newly downloaded bitmaps, passing the Bitmap and a
		// null Drawable.
		if(m_ListView == null){
			if(m_ImageView != null){
				m_ImageView.setImageBitmap(p_Bitmap);
			}
		}else{
			int i_int_first = m_ListView.getFirstVisiblePosition();
			int i_int_last = m_ListView.getLastVisiblePosition();
			if(i_int_first <= p_int_index && p_int_index <= i_int_last){
		    	int i_int_index = p_int_index -i_int_first;	    	
		    	View v =  m_ListView.getChildAt(i_int_index);
		    	
		    	// data change
		    	if(v == null ){
		    		return;
		    	}
		    	if(v.findViewById(m_int_imageID) instanceof ImageView){
		        	ImageView i_ImageView = (ImageView)v.findViewById(m_int_imageID);
		        	if( i_ImageView.getTag() != null){
		        		i_ImageView.getTag().toString().equals(""+p_int_index);
		        	}  	
		        }
			}
			m_ArrayList.remove(p_String_url);
			m_Itf_ListViewDonwLoadImage.itf_ListViewDonwLoadImage(p_int_index,null,p_Bitmap);
		}
	}

	/**
	 * Lazy loading image
	 * 
	 */
	class LazyLoadingTask extends
			AsyncTask<String, Integer, Bitmap> {

		private int m_int_index;
		private String m_String_url = null;
		private String m_String_cacheFilePath;
		// Control interface class
		private ListView_DonwloadImage m_donwloadImage;
		// constructor
		public LazyLoadingTask(int p_int_index, String p_String_cacheFilePath,ListView_DonwloadImage p_donwloadImage) {
			m_int_index = p_int_index;
			m_String_cacheFilePath = p_String_cacheFilePath;
			m_donwloadImage = p_donwloadImage;
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			// The URL is kept here because the constructor does not receive it; onPostExecute uses
			// it to release the in-flight entry.
			m_String_url = params[0];
			HttpURLConnection httpConnection = null;
			InputStream stream = null;
			Bitmap bitmap = null;
			try {
				URL url = new URL(m_String_url);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setDoInput(true);
				// 30-second limits on connecting and on each read; a timeout throws, is caught,
				// and the task returns null.
				httpConnection.setConnectTimeout(30000);
				httpConnection.setReadTimeout(30000);
				// Only a 200 response is decoded; any other status, or data BitmapFactory cannot
				// decode, leaves the result null.
				httpConnection.connect();
				// check status
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Use HTTP connection as input stream
					stream = httpConnection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// Parse return stream
					bitmap = BitmapFactory.decodeStream(stream, null, options);
					stream.close();
				}
			} catch (Exception e) {
			} finally {
				// This close covers the path where decoding threw before the stream was closed
				// above.
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
			return bitmap;
		}
		
		private boolean getImageType() {
			ArrayList<String> imgTypes = new ArrayList<String>();
			imgTypes.add("jpg");
			imgTypes.add("jpeg");
			imgTypes.add("png");
			boolean i_boolean_isPng = false;
			// Example: a path ending in "photopng" gives "opng" and PNG; "photojpg", or any ending
			// without these types, gives JPEG.
			String ext = m_String_cacheFilePath.substring(m_String_cacheFilePath.length() - 4);

			// Jpg type
			if (ext.indexOf(imgTypes.get(0)) >= 0) {
				i_boolean_isPng = false;
			} else if (ext.indexOf(imgTypes.get(1)) >= 0) {
				i_boolean_isPng = false;
			} else if (ext.indexOf(imgTypes.get(2)) >= 0) {
				i_boolean_isPng = true;
			}
			return i_boolean_isPng;
		}

		/**
		 * Runs on the main thread. The image is delivered only after the cache file is written;
		 * without mounted storage or on a write error it is not shown and its URL is dropped from the list.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			boolean i_boolean_saved = false;

			if (result != null && m_String_cacheFilePath != null) {

				// save image data to sd card
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File cacheFile = new File(m_String_cacheFilePath);
					if (!cacheFile.exists()) {
						try {
							// A createNewFile failure is ignored; the exists check below decides
							// whether writing is attempted.
							cacheFile.createNewFile();
						} catch (Exception e) {
						}
					}
					if (cacheFile.exists()) {
						try {
							// Writing the file also refreshes its modification time, which
							// restarts the one-day cache window for this path.
							OutputStream fOut = new FileOutputStream(cacheFile);
							if (getImageType()) {
								result.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							} else {
								result.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
							}
							fOut.flush();
							fOut.close();
							i_boolean_saved = true;
						    m_donwloadImage.cls_imageViewBitmap(result, m_int_index,m_String_url);
							
						} catch (Exception e) {
						}
					}
				}
			}
			if (!i_boolean_saved) {
				m_donwloadImage.m_ArrayList.remove(m_String_url);
			}
		}
	}
	/**
	 * One queued request: the row position, the URL and the cache file path built by
	 * cls_getloIndex.
	 */
	class loadIndex{
		public int m_int_index;
		public String m_String_cacheFilePath;
		public String m_String_url;
		
		
	}
}
