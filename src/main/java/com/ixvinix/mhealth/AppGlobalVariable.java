/*
 * Holds app-wide constants and a few mutable static fields that other classes share: preference
 * keys, login package names, the photo cache path, and state such as the current package name and
 * a login flag.
 */
package com.ixvinix.mhealth;

import android.os.Environment;

import com.ixvinix.mhealth.wrapper.FeedWrapper;

import java.io.File;
import java.util.LinkedList;

public class AppGlobalVariable {
	/**
	 * Resolved once, when the class loads, under the external storage root.
	 */
	public static final String DEF_PHOTO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Cache";
	public static final String DEF_LOGIN_PACKAGE_MYSPORTS = "mySports";
	public static final String DEF_LOGIN_PACKAGE_MYBIKE = "myBike";
	public static final String DEF_LOGIN_PACKAGE_MYHIKE = "myHike";
	public static final String DEF_GCM_SHARE_NOTIFY = "gcmNotify";
	public static final String DEF_GCM_SHARE_DIALOG = "gcmDialog";
	public static final String DEF_GCM_SHARE_NOTIFY_FLAG = "gcmNotifyFlag";
	public static final String DEF_GCM_SHARE_DIALOG_FLAG = "gcmDialogFlag";
	public static final String DEF_GCM_SHARE_DIALOG_TITLE = "gcmDialogTitle";
	public static final String DEF_GCM_SHARE_DIALOG_CONTENT = "gcmDialogContent";
	public static final String DEF_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final String DEF_NAVIGATION_APP_VERSION = "navigationAppVersion";
	public static final String DEF_NAVIGATION_CURRENT_VERSION = "navigationCurrentVersion";
	
	public static final String DEF_SPORTSBANK_VISITOR_REG = "SportsBankReg";
	public static final int UPLOAD_TRACK_POINT_RANG = 600;
	/**
	 * Public and non-final, so any class may change it; it starts as the mySports package name.
	 */
	public static String m_PackageName = DEF_LOGIN_PACKAGE_MYSPORTS;
	public static String m_GCMRegistrar_ID = "";
	
	/**
	 * Null until some other class assigns a list.
	 */
	public static LinkedList<FeedWrapper> m_articleFeedWrapperComment = null;
	
	//Login Function
	public static boolean m_NotLoginToLoginFlag = false;
}
