/*
 * Uploads the push registration for the logged-in member: it builds a GcmDTO.clsUserGCM record
 * from the member GUID, the stored registration id and details of the device and app, then passes
 * it to GcmDTO.addUserToken. GcmTokenUploader posts it to the main thread. It reads shared static
 * state from LoginNewActivity and AppGlobalVariable.
 */
package com.ixvinix.mhealth.util;

import android.content.Context;

import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.dto.GcmDTO;

class GcmTokenUploadTask implements Runnable {
	final GcmTokenUploader owner;  
	 private final Context m_context;
    
	 GcmTokenUploadTask(GcmTokenUploader owner, Context context)
	 {
		 this.owner = owner;
		 this.m_context = context;
	 }	 

	 @Override
	    public void run() {
	    	// Both statics must be non-null for equals to work; if either is empty, nothing is
	    	// sent and no error is raised.
	    	if(!LoginNewActivity.m_strUserGuid.equals("") && !AppGlobalVariable.m_GCMRegistrar_ID.equals(""))  
	    	{
	    		if(m_context != null)
	    		{
		        	GcmDTO.clsUserGCM clsgcm = new GcmDTO.clsUserGCM();
		        	clsgcm.memberGuid = LoginNewActivity.m_strUserGuid;
		        	clsgcm.osVersion = Utils.getAndroidSDKRelease()+"";
		        	clsgcm.appVersion = Utils.getCurrentVersionName(m_context);
		        	clsgcm.deviceUuid = Utils.getIMEIAndroidId(m_context);
		        	clsgcm.token = AppGlobalVariable.m_GCMRegistrar_ID;
		        	clsgcm.packageName = AppGlobalVariable.m_PackageName;
		        	clsgcm.mobileType = Utils.getAndroidModel();
		        	// This is 0 when Play services are unavailable, and that check can also show
		        	// an error dialog or finish the context when the context is an Activity.
		        	clsgcm.googleServiceVersion = Utils.getGoogleServiceVersion(m_context)+"";        	
		        	GcmDTO gcmDto = new GcmDTO(m_context);
		        	gcmDto.addUserToken(clsgcm);
	    		}
	    	}
	    	return;
	    }
}
