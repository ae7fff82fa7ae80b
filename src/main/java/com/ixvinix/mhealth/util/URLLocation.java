/*
 * Holds the app's server addresses in mutable statics that stay null until cls_sit, cls_uat or
 * cls_prod picks an environment. Each of those sets all four mutable addresses and then calls
 * cls_server, so a mhealth.server system property, when present, replaces every one of them.
 * Neither step touches the two constants.
 */
package com.ixvinix.mhealth.util;

public class URLLocation {
	public static String SERVICE_URL = null;
	public static String PORTAL_ROOT_PATH = null;
	
	public static final String SERVICE_URL_Version = "http://api.appservice.example:7180/mHealthService/";
	public static final String FB_DEFAULT_LOGO = "http://www.appportal.example/mHealthWebportal/portal/img/Logo4FB.png";

	// Carrier login
	public static String TWM_LOGIN_URL = null;
	public static String TWM_LOGIN_RESULT_URL = null;
	
	/**
	 * One of cls_sit, cls_uat or cls_prod must run before any mutable address is read, or callers
	 * see null.
	 */
	public static void cls_sit()
	{
		SERVICE_URL = "http://203.0.113.207:7180/mHealthService/";
		PORTAL_ROOT_PATH = "http://www.uat.appservice.example/mHealthWebportal/";
		TWM_LOGIN_URL = "http://login-stage.carrier.example/auth/member_login_m.do?service_id=MC00003";
		TWM_LOGIN_RESULT_URL = "http://login-stage.carrier.example/auth/member_login_result.do?version=MOBILE&redirectUrl=";
		cls_server();
	}
	public static void cls_uat()
	{
		SERVICE_URL = "http://203.0.113.146:7180/mHealthService/";
		PORTAL_ROOT_PATH = "http://www.uat.appservice.example/mHealthWebportal/";
		TWM_LOGIN_URL = "http://login-stage.carrier.example/auth/member_login_m.do?service_id=MC00003";
		TWM_LOGIN_RESULT_URL = "http://login-stage.carrier.example/auth/member_login_result.do?version=MOBILE&redirectUrl=";
		cls_server();
	}
	public static void cls_prod()
	{
		SERVICE_URL = "https://api.appservice.example:6180/mHealthService/";		
		PORTAL_ROOT_PATH = "http://www.appportal.example/mHealthWebportal/";
		TWM_LOGIN_URL = "https://login.carrier.example/auth/member_login_m.do?service_id=MC00003";
		TWM_LOGIN_RESULT_URL = "login.carrier.example/auth/member_login_result.do?version=MOBILE&redirectUrl=";
		cls_server();
	}
	// -Dmhealth.server=http://127.0.0.1:PORT/ points every address at the server stand-in.
	private static void cls_server()
	{
		// With no property set, the environment values assigned just before stay in place.
		String server = System.getProperty("mhealth.server");
		if (server == null)
			return;
		// The property is joined by plain concatenation, so a value "B/" gives SERVICE_URL
		// "B/mHealthService/" and TWM_LOGIN_URL "B/auth/member_login_m.do?service_id=MC00003".
		SERVICE_URL = server + "mHealthService/";
		PORTAL_ROOT_PATH = server + "mHealthWebportal/";
		TWM_LOGIN_URL = server + "auth/member_login_m.do?service_id=MC00003";
		TWM_LOGIN_RESULT_URL = server + "auth/member_login_result.do?version=MOBILE&redirectUrl=";
	}
}
