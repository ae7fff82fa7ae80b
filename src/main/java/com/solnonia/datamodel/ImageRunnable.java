/*
 * Worker body for DataManager's image thread. It drains DataManager.m_queue, downloading each
 * image into the app image folder if the file is absent and shrinking any image wider than the
 * screen. Then it posts the file path to the request's Handler. DataManager runs it again while
 * queueLeft finds more entries, so requests queued during a run are still served. Each entry ends
 * with a Msg_IMAGE message whatever happened, then a 100 ms pause.
 */
package com.solnonia.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ixvinix.mhealth.util.AppSetting;
import com.solnonia.http.MyHttpUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageRunnable implements Runnable{
	@Override
	public void run() {
		
		while (DataManager.m_queue.peek() != null) 
		{
			ImageDownloadData imagedata = DataManager.m_queue.poll();
			String imageURL = imagedata.m_imageURL;
			String imageName = DataManager.getUrlImageName(imageURL);
			
			File imageFile = new File(AppSetting.getImagePath() + imageName);

			// check  exist ?
			if (imageFile.exists() == false) 
			{
				MyHttpUtility tmp = new MyHttpUtility(imageURL,"GET", true);
				tmp.doDownlaod(AppSetting.getImagePath(),imageName);
			}	

			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();  
				//不去真的解析图片，只是获取图片的头部信息，包含宽高等  
				options.inJustDecodeBounds = true;  
        
				BitmapFactory.decodeFile(AppSetting.getImagePath() + imageName,options);
								
	            int width = options.outWidth;  
	            
	           // Example: width 2160 on a 1080-wide screen gives 2.0, so the image is decoded
	           // again with inSampleSize 2 and rewritten as JPEG; width 1600 gives 1.48, which
	           // rounds to 1, so it is only re-encoded at full size.
	           if(Math.abs(((float)width/AppSetting.getScreenWidth()))>1.001)
	           {	                                		
                    int scale =Math.round((float) width/ AppSetting.getScreenWidth()); 
                    
	            	options.inJustDecodeBounds = false;
	                options.inSampleSize = scale; 
	                Bitmap bitmap1 = BitmapFactory.decodeFile(AppSetting.getImagePath() + imageName,options);
	                
	                // The original is deleted before the smaller version is written to the same
	                // path; if decoding or writing throws, the catch deletes the file as well.
	                imageFile.delete();

	                OutputStream outputStream = new FileOutputStream(imageFile);
	                try
	                {
		            // compress to jpg
	                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		            outputStream.flush();
	                }
	                finally
	                {
		            outputStream.close();
	                }
		        }
		        
			}
			catch(Exception e)
			{
				imageFile.delete();
			}
			finally
			{
				//download finish to replay message , update image view...
				Message msg = new Message();
				msg.what = DataManager.Msg_IMAGE;
				// The path is sent even when no file exists there, for example after a failed
				// download.
				msg.obj = AppSetting.getImagePath() + imageName;
				if(imagedata.m_isVideo == true)
				{
					msg.arg1 = 1;
				}
				else
				{
					msg.arg1 = 0;
				}
				if(imagedata.m_returnHandler != null)
				{
					imagedata.m_returnHandler.sendMessage(msg);
				}
			}
			
			try 
			{
				// pause between image downloads
				Thread.sleep(100);
			} 
			catch (Exception e) 
			{
			}
		}
		
	}
}
