/*
 * Shows a three-column grid of square photo thumbnails for one sport session and opens a full
 * viewer when a cell is tapped. The intent supplies photo locations, and each one is wrapped with
 * a matching file path in a cache folder on external storage. When the grid first lays out, and
 * each time scrolling stops, every visible cell is checked. A cell whose cached file exists is
 * decoded at once. Any other cell is queued in m_DLPosition, and a chain of AsyncTasks downloads
 * the queued photos one after another, saves them, decodes thumbnails and posts each result to a
 * Handler that repaints that cell. Bitmaps far from the current scroll position are recycled, and
 * onDestroy sets a stop flag and empties the list while holding the queue's lock.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.wrapper.AlbumWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * show sport photos
 * 
 */
@SuppressLint({"SimpleDateFormat","HandlerLeak"}) 
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener
{
	private ImageButton m_imageBtn_back;
	private TextView m_textView_title;
	private GridView m_gridView;
	
	private GridViewAdapter mAdapter = null;
	private int m_nPhotoCount = 0;
	// Queue of grid positions waiting for download, in the order they were found. It is also the
	// lock that onDestroy and the download tasks share.
	public ArrayList<Integer> m_DLPosition = new ArrayList<Integer>();
	
	private UpdateItemHandler mUpdateItemHandler = null;
	
	private ViewHolder holder = null;
	// Number of positions kept around the current scroll position before bitmaps are recycled. It
	// stays 30 until setBitmapRange runs on the first layout.
	private int m_nBitmapRange = 30;
	
	// Cache folder where downloaded photos are saved, one file per photo, named after the last
	// path segment of its source.
	private final String ALBUM_PHOTO_PATH 
	= Environment.getExternalStorageDirectory().getAbsolutePath() 
	+ File.separator + "MySport" + File.separator + "Cache";
	private TextView m_textView_noNetwork;
	
	private ArrayList<AlbumWrapper> mPhotoList;
	private boolean m_bDownload;
	// Stop flag set in onDestroy. Running download tasks check it before each step and do not
	// chain further tasks once it is set.
	private boolean m_bDiscontinuityDownload;
	// True until the first onScroll call that sees a laid-out grid with photos, so that the
	// initial screen is loaded only once.
	private boolean m_bFristUpdateIcon;
	// Last-visible position recorded at the previous idle scroll. userPullDirection compares
	// against it to tell which way the user scrolled.
	private int m_nBitmapIndex;
	private FeedsDTO mFeedsDTO;
	private final int GRIDVIEW_COLUMNS_COUNT = 3;
	private final int GRIDVIEW_COLUMNS_INTERVAL = 10; 
	private int m_nDisplayWidth ;
	private int m_nDisplayHeight ;
	// Side length in pixels of one square grid cell, computed from the display width. It is the
	// target size of every thumbnail.
	private int m_nPhotoAspect;
	private String mStrTitle = "";
	private int mIntPhotoCount = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.album);
		
		if(mUpdateItemHandler == null)
		{
			mUpdateItemHandler = new UpdateItemHandler();
		}
		
		// Views must be found before listener() and init() run, because init sets the title text
		// and the grid adapter on them.
		findView();
		
		listener();
		
		init();
	}
	
	 @Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		synchronized(m_DLPosition)
		{
			if(mFeedsDTO != null)
			{
				m_bDiscontinuityDownload = true;
			}
			
			photoListClear();
		}
	}
	
	private void findView()
	{
		m_imageBtn_back = (ImageButton) findViewById(R.id.imageButton_back);
		m_textView_title = (TextView) findViewById(R.id.textView_title);
		m_gridView = (GridView) findViewById(R.id.gridView_album);	
		m_textView_noNetwork = (TextView) findViewById(R.id.textView_no_network);

	}
	
	private void listener()
	{		
		m_bFristUpdateIcon = true;
		
		m_imageBtn_back.setOnClickListener(onBack);
		m_gridView.setOnItemClickListener(this);
		m_gridView.setOnScrollListener(this);
	}

	private void init()
	{
		m_bDownload = false;
		m_bDiscontinuityDownload = false;
		m_nBitmapIndex = 0;
		
		m_textView_title.setText("");
		
		if(mFeedsDTO == null)
		{
			mFeedsDTO = new FeedsDTO();
		}
		
		getIntentData();
			
		buildFolder(ALBUM_PHOTO_PATH);
		
		// Must run before any thumbnail is decoded, because thumbnail returns null while
		// m_nPhotoAspect is 0.
		setPhotoAspect();
		
		if(!BaseDTO.isInternetConnected(AlbumActivity.this,false))
		{
			m_textView_noNetwork.setVisibility(View.VISIBLE);
		}
		else
		{
			// The adapter reports this snapshot as its count, so when there is no network the grid
			// is never filled.
			m_nPhotoCount = getPhotoListCount();
			
			mAdapter = new GridViewAdapter(this);
			m_gridView.setAdapter(mAdapter);
		}
	}
	
	private void getIntentData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				ArrayList<String> photoList = bundle.getStringArrayList("album photo list");	
				long lStartSportTime = bundle.getLong("album start time",0);
				if(photoList != null)
				{
					setAlbumTitle(lStartSportTime,photoList.size());
					setAlbumData(photoList);
				}
				// Clears the extras once read, so the same intent bundle no longer carries the
				// photo list.
				bundle.clear();
			}
		}

	}
	
	private void setAlbumTitle(long lStartSportTime,int nPhotoCount)
	{
		// Example: a start time on the second of March yields "2024/03/02", and with 12 photos the
		// title reads "2024/03/02(12)".
		mStrTitle = getUtcToGmt(lStartSportTime,"yyyy/MM/dd");
		mIntPhotoCount = nPhotoCount;
		m_textView_title.setText( mStrTitle + "("+ String.valueOf(mIntPhotoCount) +")");
	}
		
    public String getUtcToGmt(long utc,String strFormat) 
    {    	
        String strValue = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(strFormat);
        try 
        {
        	Date date = simpleDateFormat.parse(mFeedsDTO.getUtcToISO8601(utc));
        	strValue = simpleDateFormat2.format(date);

        } catch (ParseException e) {
        }	
        return strValue;
    }
    
	private void setAlbumData(ArrayList<String> photoList)
	{
		if(photoList != null)
		{
			AlbumWrapper albumWrapper;
			
			for(int i = 0;i < photoList.size();i++)
			{
				albumWrapper = new AlbumWrapper();	
				albumWrapper.setAlbumPhotoPath(photoList.get(i));				
				setPhotoList(albumWrapper);
			}
			// Empties the caller's list once it has been copied into wrappers.
			photoList.clear();
		}	
	}
    
	private AlbumWrapper getPhotoList(int nIndex)
	{
		return (mPhotoList == null)?null : mPhotoList.get(nIndex);
	}
	
	private void setPhotoList(AlbumWrapper albumWrapper)
	{
		if(mPhotoList == null)
			mPhotoList = new ArrayList<AlbumWrapper>();
		
		// The cache path is fixed when the photo is added. Later, a file existing at this path is
		// what lets checkIsDownloadPhoto skip the download.
		albumWrapper.setPathSource(ALBUM_PHOTO_PATH+File.separator
		+getFileName(albumWrapper.getAlbumPhoyoPath()));
		mPhotoList.add(albumWrapper);
	}
	
	private int getPhotoListCount()
	{
		return (mPhotoList == null)? 0 : mPhotoList.size();
	}
	
	private void photoListClear()
	{
		if(mPhotoList != null)
		{
			mPhotoList.clear();
		}
	}
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		// onScroll also fires before layout. The last-visible position of at least 0 waits for
		// real children, and setBitmapRange then needs the grid's measured height.
		if(m_bFristUpdateIcon 
		&& getPhotoListCount() > 0
		&& view.getLastVisiblePosition() >= 0)
		{
			m_bFristUpdateIcon = false;
			checkIsDownloadPhoto(view);
			setBitmapRange();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if(scrollState == SCROLL_STATE_IDLE
		&& mPhotoList != null)
		{
			checkIsDownloadPhoto(view);
			// Loads what is visible first, then frees bitmaps that lie far from the new position.
			userPullDirection(view.getLastVisiblePosition());	
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{

		if(position  < mPhotoList.size())
		{
			// There is Photo URL.
			Intent intFeedPhotoViewActivity = new Intent();
			intFeedPhotoViewActivity.setClass(this, FeedsPhotoViewerActivity.class);
			
			ArrayList<String> listPhoto = new ArrayList<String>();
			
			for(int i = 0;i < mPhotoList.size();i++)
			{
				// The viewer gets the cache file paths, not the source locations, together with
				// the tapped position.
				listPhoto.add(mPhotoList.get(i).getPathSource());
			}
			intFeedPhotoViewActivity.putStringArrayListExtra("album_photo_path_name",listPhoto);
			intFeedPhotoViewActivity.putExtra("album_photo_path_title", mStrTitle);
			intFeedPhotoViewActivity.putExtra("album_photo_path_count", mIntPhotoCount);
			intFeedPhotoViewActivity.putExtra("album_photo_path_select", position);
			
			startActivity(intFeedPhotoViewActivity);
		}
		else
		{
			Toast.makeText(this, "\uffc5\uffaa\uffa8\ufffa\uffb9\uffcf\uffa4\ufff9\uffa5\uffa2\uffb1\uffd1!!", Toast.LENGTH_LONG).show();
		}
		
	}
	
	private void userPullDirection(int nPosition)
	{
		// Scrolling down frees everything more than one range above. Example: moving from 20 to 50
		// with a range of 24 recycles positions 0 to 25. Scrolling up from 50 to 10 recycles from
		// 34 to the end of the list.
		if(nPosition > m_nBitmapIndex)
		{
			clearBitmap(0 , nPosition - m_nBitmapRange);
		}
		else
		{
			clearBitmap(nPosition + m_nBitmapRange,getPhotoListCount());
		}
		
		m_nBitmapIndex = nPosition;
	}
	
	private void clearBitmap(int nFirst,int nEnd)
	{
		// A negative end means the range reaches back past the top, so there is nothing to free.
		if(nEnd >= 0)
		{
			AlbumWrapper albumWrapper = null;
			
			for(int i = nFirst ; i < nEnd ; i++)
			{
				if(i <  mPhotoList.size())
				{
					albumWrapper = getPhotoList(i);
				}
				
				if(albumWrapper != null)	
				{
					if(albumWrapper.getBitmap() != null 
					&& !albumWrapper.getBitmap().isRecycled())
					{
						// The reference is set to null after recycling, so checkIsDownloadPhoto
						// sees the cell as empty and reloads it when it comes back into view.
						albumWrapper.getBitmap().recycle();
						albumWrapper.setBitmap(null);
					}
				}
				else
				{
					break;
				}
			}
		}
	}
	
	private void checkIsDownloadPhoto(AbsListView view)
	{
		if (mPhotoList != null
		&& m_gridView.getCount() > view.getLastVisiblePosition())
		{	
			AlbumWrapper  albumWrapper = null;
			boolean bDownloadPhoto = false;
			boolean bStartDownloadThread = false;
					
			// Visits only the positions on screen. Cells that already hold a bitmap are skipped.
			for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++)
			{
				if(mPhotoList.size() > i)
				{
					albumWrapper = mPhotoList.get(i);
					
					if (albumWrapper.getBitmap() == null) 
					{
						bDownloadPhoto = false;
							
						if(!albumWrapper.getPathSource()
						.equals(""))
						{
							File file 
							= new File(albumWrapper.getPathSource());
							
							// A cached file from an earlier visit is decoded directly, with no
							// network use. A decode failure falls through to queueing a download.
							if(file.exists())
							{
								try
								{
									Bitmap bitmap 
									= thumbnail(albumWrapper.getPathSource());
									albumWrapper.setBitmap(bitmap);
									bDownloadPhoto = true;
								}
								catch(Exception e)
								{
									
								}
							}	
						}
							
						if(bDownloadPhoto)
						{
							updateGridViewItem(i, albumWrapper);
						}
						else
						{
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("index", i);
							m_DLPosition.add(i);
							bStartDownloadThread = true;
						}
					}
				}

			}
			
			if(bStartDownloadThread)
			{
				// Each scan starts a new chain from the first queued entry. The chain then walks
				// the queue one entry per task through onPostExecute.
				new DownloadImageTask(0).execute("");
			}
		}
		
	}
	
	private class DownloadImageTask extends AsyncTask<String, Void, Boolean> 
	{
		int mIntId = 0;
		
		public DownloadImageTask(int iId)
		{
			mIntId = iId;
		} 

	     @Override
	     protected Boolean doInBackground(String... urls) 
	     {
	    	 Boolean bReturn = false;
	    	 
	    	 // Reads the queued position, then fetches the wrapper under the lock, so that an
	    	 // onDestroy clearing the list cannot race the lookup.
	    	 if(!m_bDiscontinuityDownload && mIntId < m_DLPosition.size())
	    	 {
	    		 int iIndexPhoto = m_DLPosition.get(mIntId);
	    		 AlbumWrapper albumWrapper = null;
	    		 
	    		 synchronized(m_DLPosition)
	    		 {
	    			 if(!m_bDiscontinuityDownload && iIndexPhoto < mPhotoList.size())
	    			 {
	    				 albumWrapper = getPhotoList(iIndexPhoto);
	    			 }
	    		 }
	    		 
	    		 if(albumWrapper != null)
	    		 {
	    			 
	    			 String strPhotoPath = ALBUM_PHOTO_PATH+File.separator+getFileName(albumWrapper.getAlbumPhoyoPath());

	    			 // Runs on the background thread. A null bitmap leaves bReturn false, and the
	    			 // cell keeps its progress bar.
	    			 Bitmap dlBmp = mFeedsDTO.downLoadBitMap(albumWrapper.getAlbumPhoyoPath());
	    			 
	    			 if(dlBmp != null)
	    			 {
	    				 setBitmapToJPEG(ALBUM_PHOTO_PATH+File.separator, 
						 getFileName(albumWrapper.getAlbumPhoyoPath()), dlBmp);
	    				 
	    				 // If the save failed, the file was deleted, so this stops before the
	    				 // wrapper is changed.
	    				 if(!new File(strPhotoPath).exists()) return bReturn;
	    				 
	    				 // From here on, the wrapper's source path points to the local cache file.
	    				 albumWrapper.setAlbumPhotoPath(strPhotoPath);
	    				 
	    				 try
	    				 {
	    					 albumWrapper.setBitmap(thumbnail(strPhotoPath));
	    				 }catch(Exception e)
	    				 {
	    					 
	    				 }
	    				 // Reported as success even if thumbnail decoding threw. In that case the
	    				 // cell stays without a bitmap.
	    				 bReturn = true;
	    			 
	    			 }
	    		 }
	    	 }
	    	 
	         return bReturn;
	     }

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// mIntId indexes the download queue, not the photo list
			if(mIntId < m_DLPosition.size())
			{
				int iIndexPhoto = m_DLPosition.get(mIntId);
				
				if(iIndexPhoto < mPhotoList.size())
				{
					updateGridViewItem(iIndexPhoto, getPhotoList(iIndexPhoto));
				}
			}
			
			// Runs on the UI thread after each download. It repaints the finished cell, advances
			// the queue index and starts the next task, so downloads in one chain run strictly one
			// at a time.
			mIntId = mIntId + 1;
			
			if(!m_bDiscontinuityDownload && mIntId < m_DLPosition.size())
			{
				new DownloadImageTask(mIntId).execute("");
			}
		}

	}
	
	// Creates the directory if needed and writes at JPEG quality 100. A failed write deletes the file.
	private void setBitmapToJPEG(String strPath,String strFileName,Bitmap bmp) 
    {			
    	File dir = new File(strPath);
    	
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		
		File file = new File(strPath,strFileName);
		FileOutputStream fOut = null;
		try
		{
			fOut = new FileOutputStream(file);
			// The finally block closes the stream again when compress or flush threw before the
			// close above.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		}catch(Exception e)
		{
			file.delete();
		}
		finally
		{
			if(fOut != null)
			{
				try
				{
					fOut.close();
				}catch(Exception e)
				{
				}
			}
		}
    }
	
	private void updateGridViewItem(int index,AlbumWrapper albumWrapper)
	{
		Message msg = new Message();
		// Carries the grid position and wrapper to the UI-thread Handler, so views are touched
		// only on the main thread.
		msg.arg1 = index;
		msg.obj = albumWrapper;
		mUpdateItemHandler.sendMessage(msg);
	}
	
	private View.OnClickListener onBack = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};
	
	// Returns true when the folder already exists, otherwise the result of mkdirs.
	public boolean buildFolder(String dataPath)
	{
    	boolean bBuildSuccess = true;
    	File file = null;
    	file = new File(dataPath+"/");
		if(!file.exists())
		{
			bBuildSuccess = file.mkdirs();
		}
        return bBuildSuccess;
    }
	
	// Scales by the larger of the width and height ratios to the display, keeping the aspect.
	// Example: 2160x1920 on a 1080x1920 screen gives a scale of 2.0, so the result is 1080x960.
	public Bitmap bmpResize(Bitmap srcBmp) 
    {

    	int width = srcBmp.getWidth();
    	int height = srcBmp.getHeight();
    	float scale = 1;
    	float scaleWidth = (float)width/m_nDisplayWidth;
    	float scaleHeight = (float)height/m_nDisplayHeight;
    	
    	scale = (scaleWidth < scaleHeight)? scaleHeight : scaleWidth;
    	
    	return Bitmap.createScaledBitmap(srcBmp, (int)(width/scale), (int)(height/scale), true);
    }
	
	// Decodes bounds first to choose a sample size, scales so the shorter side equals the cell
	// size, then crops the centre square. Example: a 4000x3000 photo with a cell size of 346 gives
	// an inSampleSize of 3000/346 = 8, so 500x375. Scaling by 346/375 gives 461x346, and CropImage
	// keeps a 346x346 square starting at x = 57.
	private Bitmap thumbnail(String path)
    {
    	int nZoomSize = 1;
    	int nMinValue = 0;
    	if(m_nPhotoAspect == 0) return null;
    	BitmapFactory.Options pre_options = new BitmapFactory.Options();
    	pre_options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(path, pre_options);
    	nMinValue = (pre_options.outHeight > pre_options.outWidth)? pre_options.outWidth : pre_options.outHeight;
    	nZoomSize = nMinValue/m_nPhotoAspect;

    	// A photo smaller than one cell would give 0, and the sample size must be at least 1.
    	nZoomSize = nZoomSize <= 0 ? 1 : nZoomSize;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inSampleSize = nZoomSize;
    	
    	{
    		Bitmap bitmap = BitmapFactory.decodeFile(path, options);	    	
        	int h  = bitmap.getHeight();
    		int w = bitmap.getWidth();
    		nMinValue = (w > h)? h : w;
    		float fScale = m_nPhotoAspect/(float)nMinValue;
    		Bitmap CropThumbnail = Bitmap.createScaledBitmap(bitmap, (int)(w*fScale), (int)(h*fScale), true);
    		// The intermediate decoded bitmap is recycled at once to limit memory. Only the
    		// cropped result is returned.
    		bitmap.recycle();
    		return CropImage(CropThumbnail);
    	}
    }
	
	private Bitmap CropImage(Bitmap bitmap)
    {
    	if(bitmap == null) return null;
    	int h  = bitmap.getHeight();
    	int w = bitmap.getWidth();
    	// Half the excess on each axis is the offset for centring. A negative value means that
    	// side is shorter than a cell, so that axis is kept whole.
    	int nWidthCount = (w - m_nPhotoAspect)/2;
    	int nHeightCount = (h - m_nPhotoAspect)/2;
    	Bitmap bitmapCrop = null;

    	if(nWidthCount < 0)
		{
    		bitmapCrop = Bitmap.createBitmap(bitmap, 0, nHeightCount, w, m_nPhotoAspect);
		}
    	else if(nHeightCount < 0)
		{
    		bitmapCrop = Bitmap.createBitmap(bitmap, nWidthCount, 0, m_nPhotoAspect, h);
		}
    	else if(m_nPhotoAspect > w)
		{	    	
    		bitmapCrop = Bitmap.createBitmap(bitmap, nWidthCount, nHeightCount, w, m_nPhotoAspect);
		}	
    	else
		{
    		bitmapCrop = Bitmap.createBitmap(bitmap, nWidthCount, nHeightCount, m_nPhotoAspect, m_nPhotoAspect);
		}
    	bitmap.recycle();
    	return bitmapCrop;
    }
	
	// Returns the text after the last slash, for example "c.jpg" from "dir/b/c.jpg". With no
	// slash, or with only a leading slash, it returns an empty string.
	public String getFileName(String path)
    {
    	String strFileName = "";
    	int nStartIndex = path.lastIndexOf("/");
    	if(path.length() > nStartIndex && nStartIndex > 0)
    	{
    		strFileName = path.substring(nStartIndex + 1, path.length());
    	}
    	return strFileName;
    }
	
	private class UpdateItemHandler extends Handler
    {    	
    	@Override
    	public void handleMessage(Message msg) 
    	{   
    		if(m_gridView != null)
    		{
        	   	int visiblePosition = m_gridView.getFirstVisiblePosition();
           		
        		int index = msg.arg1;
            	
            	AlbumWrapper albumWrapper = (AlbumWrapper)msg.obj;
            	
            	// Converts the adapter position to a child index relative to the first visible
            	// cell. Cells scrolled off screen have no child and are skipped.
            	if(index - visiblePosition >= 0)
            	{
	            	View v = m_gridView.getChildAt(index - visiblePosition);
	            	
	            	if(v == null)
	            	{
	            		return;
	            	}
	            	
	            	// Writes the activity's shared holder field, the same one getView uses.
	            	holder = (ViewHolder)v.getTag();
	            	
	            	if(albumWrapper.getBitmap() != null)
	            	{
	            		holder.imageView_albumIcon.setVisibility(View.VISIBLE);
	                	holder.imageView_albumIcon.setImageBitmap(albumWrapper.getBitmap());
	            	}
            	}
        		
            	super.handleMessage(msg);
    		}
    		
    	}
    }
	
	public class GridViewAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;

		public GridViewAdapter(Context context) 
		{
			super();
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns the count fixed in init, not the live list size.
			return m_nPhotoCount;
		}

		@Override
		public Object getItem(int postion) {
			return null;
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		@SuppressLint("InflateParams") 
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
        	{
        		convertView = mInflater.inflate(R.layout.album_item_older, null);
        		
        		holder = new ViewHolder();
        		holder.progressBar_wait_download = (ProgressBar) convertView.findViewById(android.R.id.progress);
        		holder.imageView_albumIcon = (ImageView)convertView.findViewById(R.id.imageView_album_icon);
        		convertView.setTag(holder);
        	}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each bind first resets the cell to the waiting state. This matters because recycled
			// convertViews can still show another photo.
			holder.progressBar_wait_download.setVisibility(View.VISIBLE);
			holder.imageView_albumIcon.setVisibility(View.GONE);
			
			if(mPhotoList.size() > position)
        	{      		
        		AlbumWrapper albumWrapper = mPhotoList.get(position);
        		
        		if(albumWrapper.getBitmap() != null)
            	{
        			holder.imageView_albumIcon.setVisibility(View.VISIBLE);
        			holder.progressBar_wait_download.setVisibility(View.GONE);
        			holder.imageView_albumIcon.setImageBitmap(albumWrapper.getBitmap());
            	}
        	}

			return convertView;
		}

	}
	
	// Caches one cell's progress bar and image view in the cell's tag, so the handler and getView
	// avoid repeated findViewById calls.
	private class ViewHolder 
	{
		private ProgressBar progressBar_wait_download;
        private ImageView imageView_albumIcon;
      
	}
	
	private void setPhotoAspect()
	{
		getDisplaySize();
		// Example: a width of 1080 with 3 columns and 4 gaps of 10 gives (1080 - 40) / 3 = 346
		// pixels.
		m_nPhotoAspect = (m_nDisplayWidth -  GRIDVIEW_COLUMNS_INTERVAL*(GRIDVIEW_COLUMNS_COUNT +1))/GRIDVIEW_COLUMNS_COUNT;
	}
	
	@SuppressLint("NewApi")
	private void getDisplaySize()
	{
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Display.getSize is used from API 13. Older versions fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
		    Point size = new Point();
		    display.getSize(size);
		    m_nDisplayWidth = size.x;
		    m_nDisplayHeight = size.y;
		
		} else {
		    m_nDisplayWidth = display.getWidth();
		    m_nDisplayHeight = display.getHeight();
		}

	}
	
	private void setBitmapRange()
	{
		// Two screens' worth of cells. Example: a grid 1600 high with 346-pixel cells gives 4 rows
		// × 3 columns × 2 = 24. A grid shorter than one cell gives 0, and the whole count is used
		// instead.
		m_nBitmapRange = ((m_gridView.getHeight()/m_nPhotoAspect)*GRIDVIEW_COLUMNS_COUNT)*2;
		
		if(m_nBitmapRange == 0)
		{
			m_nBitmapRange = m_gridView.getCount();
		}
	}
}
