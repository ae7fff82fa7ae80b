/*
 * Routes GCM broadcasts to GCMIntentService by returning that service's fully qualified class
 * name.
 */
package com.ixvinix.mhealth.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver  {
	
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.ixvinix.mhealth.gcm.GCMIntentService";
	}
	
}
