/*
 * Moves the token upload onto the main thread: run() posts a GcmTokenUploadTask to a Handler on
 * the main looper and returns without waiting for the task.
 */
package com.ixvinix.mhealth.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class GcmTokenUploader implements Runnable {
	
	 private final Context m_context;
	 
	 GcmTokenUploader(Context context)
	 {
		 m_context = context;
	 }

	 @Override
	    public void run() {
	        Looper mLooper = Looper.getMainLooper();
	        Handler mHandler = new Handler(mLooper);
	        mHandler.post(new GcmTokenUploadTask(this, m_context));
	 }	 
}
