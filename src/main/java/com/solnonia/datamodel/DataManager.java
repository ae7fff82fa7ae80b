package com.solnonia.datamodel;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.mhealth.util.AppSetting;

import java.io.File;
import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static image fetcher. One worker thread at a time drains m_queue into files under
 * AppSetting.getImagePath().
 */
public class DataManager {
	//use to download url Image
	public final static int Msg_IMAGE = 8000;
	//image  download Runner
	private static ImageRunnable m_ImageRunner = null;
	// queue of pending image downloads
	public static Queue<ImageDownloadData> m_queue = new LinkedBlockingQueue<ImageDownloadData>();
	// image download thread
	private static Thread m_ImageThread = null;
	public static final String TYPE_GET = "GET";
	public static final String TYPE_POST = "POST";

	// image download run queue
	public synchronized static void downloadImage(ImageDownloadData imagedata) 
	{
		m_queue.offer(imagedata);
		
		// A worker starts only when none is alive. A worker ends only after finding the queue empty
		// under this class's lock, and clears m_ImageThread as it does, so a request queued while it
		// ends starts a new one. Class-level synchronization stops two callers from both starting one.
		if (m_ImageThread == null || m_ImageThread.isAlive() == false) {
			m_ImageRunner = new ImageRunnable();
			// runnable start
			m_ImageThread = new Thread() {
				public void run() {
					do m_ImageRunner.run(); while (queueLeft());
				}
			};
			m_ImageThread.start();
		}
	}

	private synchronized static boolean queueLeft() {
		if (m_queue.peek() != null) return true;
		m_ImageThread = null;
		return false;
	}

	/**
	 * A cached file is reported at once on the caller's thread. A missing one is queued, and
	 * ImageRunnable reports it with the same Msg_IMAGE message and the file path in obj.
	 */
	public synchronized static void getUrlImage(Handler returnHandler,String url,String type) {
		
		String strImageName = getUrlImageName(url);
		File imageFile = new File(AppSetting.getImagePath() + strImageName);

		if (imageFile.exists() == false) {
			ImageDownloadData tmp = new ImageDownloadData(url,returnHandler);
			downloadImage(tmp);
		} else {
			Message msg = new Message();
			msg.what = Msg_IMAGE;
			msg.obj = AppSetting.getImagePath() + strImageName;
			if (returnHandler != null) {
				returnHandler.sendMessage(msg);
			}
		}
	}
	
	// build a local file name from the url
	public synchronized static String getUrlImageName(String url) {
		String s = url.trim();
		String strImageName;
		try {
			strImageName = s.substring(s.lastIndexOf("//") + 2, s.length()).replaceAll("[\\W]", "_");
			strImageName += ".jpg";
		} catch (Exception e) {
			strImageName = "image.jpg";
		}
		return strImageName;
	}
	
	/**
	 * Deletes files whose modified time is more than day days from now, in either direction. For
	 * example, day 7 is 604,800,000 ms.
	 */
	public synchronized static void deleteOutDateImageFile(int day) 
	{
		long datediff = 0;
		Calendar now = Calendar.getInstance();
		File imagepathFile = new File(AppSetting.getImagePath());
		if ( imagepathFile.exists() == false || imagepathFile.isDirectory() == false )
		{
			return ;
		}
		
		File files[] = imagepathFile.listFiles();
		for(int i=0;i<files.length;i++)
		{
			datediff = Math.abs(now.getTimeInMillis() - files[i].lastModified());
			if ( datediff > (1000L*60*60*24*day) )
			{
				files[i].delete();
			}
		}	
	}
}
