/*
 * Queued image request: URL to fetch, Handler to notify, and a flag sent as arg1.
 */
package com.solnonia.datamodel;

import android.os.Handler;

public class ImageDownloadData 
{
	String m_imageURL;
	boolean m_isVideo = false;
	Handler m_returnHandler;
	public ImageDownloadData(String imageurl, Handler returnHandler)
	{
		this.m_imageURL = imageurl;
		this.m_returnHandler = returnHandler;
	}
}
