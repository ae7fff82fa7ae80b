/*
 * Caches bitmaps as Base64 text files under MySportActivity.IMAGE_PATH. cls_bitmapToBase64
 * compresses the bitmap, encodes it and writes "<name>.txt". cls_base64ToBitmap reads that file
 * back and decodes it. Both derive the file name from the caller's string through cls_pathChange,
 * so the same string always maps to the same file.
 */
package com.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.ixvinix.mhealth.activity.MySportActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CLS_BitmapToBase64
{
	public void cls_bitmapToBase64(Bitmap p_bitmap, String p_String_save)
	{
		String i_String_result = null;
		String i_String_path = cls_pathChange(p_String_save);
		
		ByteArrayOutputStream i_ByteArrayOutputStream_baos = null;

		try
		{
			if (p_bitmap != null) 
			{
				i_ByteArrayOutputStream_baos = new ByteArrayOutputStream();
				// The format follows the cleaned name's last letters. For example, "pic/a.png"
				// becomes "picapng", which ends in "apng" and selects PNG; PNG ignores the quality
				// value of 100.
				if(cls_getImageType(i_String_path))
				{
					p_bitmap.compress(Bitmap.CompressFormat.PNG, 100, i_ByteArrayOutputStream_baos);
				}
				else
				{
					p_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, i_ByteArrayOutputStream_baos);
				}
				 
				i_ByteArrayOutputStream_baos.flush();
				i_ByteArrayOutputStream_baos.close();
	
				i_String_result = Base64.encodeToString(i_ByteArrayOutputStream_baos.toByteArray(), Base64.DEFAULT);
			}
		} 
		catch (IOException e)
		{
			if (i_ByteArrayOutputStream_baos != null) 
			{
				try
	            {
					i_ByteArrayOutputStream_baos.flush();
					i_ByteArrayOutputStream_baos.close();
	            }
	            catch (IOException e2)
	            {
	            }
			}
		} 
		finally
		{
			if (i_ByteArrayOutputStream_baos != null) 
			{
				try 
	            {
					i_ByteArrayOutputStream_baos.flush();
					i_ByteArrayOutputStream_baos.close();	
	            } 
	            catch (IOException e)
	            {    
	            }
			}
		}
		
		// This runs even when the bitmap was null, which writes an empty file for that name.
		cls_saveData(i_String_result, MySportActivity.IMAGE_PATH + File.separator + i_String_path);		
	}
	
	public Bitmap cls_base64ToBitmap(String p_String_path)
	{
		Bitmap i_Bitmap_result = null;
		
		String i_String_path = cls_pathChange(p_String_path);
		
		String i_String_data = cls_getPathData(MySportActivity.IMAGE_PATH + File.separator + i_String_path);
		
		// Returns null for a missing, unmounted or unreadable file. BitmapFactory also returns
		// null when the bytes do not decode.
		if (i_String_data != null && i_String_data.length() > 0)
        {
           byte[] bytes = Base64.decode(i_String_data, Base64.DEFAULT);
           i_Bitmap_result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
		return i_Bitmap_result;
	}
	
	/**
	 * Only the last four characters are checked, so a cleaned name shorter than four characters
	 * makes substring throw. An unknown ending falls back to JPEG.
	 */
	private boolean cls_getImageType(String p_String_cacheFilePath) 
	{
    	boolean i_boolean_Bitmap_pngType = false; 
    	String i_String_ext = p_String_cacheFilePath.substring(p_String_cacheFilePath.length() - 4);
    	if (i_String_ext.indexOf("jpg") >= 0 || i_String_ext.indexOf("jpeg") >= 0)
    	{
    		i_boolean_Bitmap_pngType = false; 
    	}
    	else if (i_String_ext.indexOf("png") >= 0)
    	{
    		i_boolean_Bitmap_pngType = true;
    	}
    	return i_boolean_Bitmap_pngType;
    }
	
	private String cls_pathChange(String p_String_save)
	{	
		// Removes every non-word character (anything but letters, digits and underscore) and keeps
		// the last 80 characters, so long paths that differ only at the start can share one file.
		String cacheFileName = p_String_save.replaceAll("\\W", "");
		
        if (cacheFileName.length() > 80)
        {
        	cacheFileName = cacheFileName.substring(cacheFileName.length() - 80);
        }
       
        return cacheFileName;
	}

	private void cls_saveData(String p_result, String p_string)
	{
		FileWriter vFile = null;
		try
		{
			// FileWriter replaces any existing file with the same name.
			vFile = new FileWriter(p_string + ".txt");
			if (p_result != null)
			{
				vFile.write(p_result);
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (vFile != null)
			{
				try
				{
					vFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	private String cls_getPathData(String p_String_path)
	{
		StringBuilder i_StringBuilder = new StringBuilder();
		// Returns an empty string when external storage is not mounted or the file is missing. It
		// returns null only when reading fails.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File cacheFile = new File(p_String_path + ".txt");
			if (cacheFile.exists())
			{
				try
				{
					BufferedReader i_BufferedReader = new BufferedReader(new FileReader(cacheFile));
					while (true)
					{
						String i_String_line = i_BufferedReader.readLine();
						if (i_String_line == null)
						{
							break;
						}
						// Lines are joined without their breaks. This drops the newlines that
						// Base64.DEFAULT inserts, which the decoder does not need.
						i_StringBuilder.append(i_String_line);
					}
					i_BufferedReader.close();
				}
				catch (Exception e)
				{
					return null;
				}
			}
		}
		return i_StringBuilder.toString();
	}
}
