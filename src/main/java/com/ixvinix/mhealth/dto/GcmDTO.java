package com.ixvinix.mhealth.dto;

import android.content.Context;

import com.ixvinix.mhealth.activity.MySportActivity;

/**
 * Sends this device's push token and details to the server (pushNotification!addUserToken).
 */
public class GcmDTO extends BaseDTO {

	public static class clsUserGCM {
		public String memberGuid = "";
		public String osVersion = "";
		public String appVersion = "";
		public String deviceUuid = "";
		public String token = "";
		public String packageName = "";
		public String mobileType = "";
		public String googleServiceVersion = "";
	}

	public GcmDTO(Context context) {
		setInterface(context, null);
	}

	public void addUserToken(clsUserGCM clsgcm) {
		clearParameter();
		addParameter("memberGuid", clsgcm.memberGuid);
		addParameter("osType", "A");
		addParameter("osVersion", clsgcm.osVersion);
		addParameter("appVersion", clsgcm.appVersion);
		addParameter("deviceUuid", clsgcm.deviceUuid);
		addParameter("token", clsgcm.token);
		addParameter("packageName", clsgcm.packageName);
		addParameter("mobileType", clsgcm.mobileType);
		addParameter("googlePlayService", clsgcm.googleServiceVersion);
		sendRequest("pushNotification!addUserToken", false, MySportActivity.m_strSessionId, "");
	}
}
