package com.ixvinix.mhealth.bfo;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * The Facebook objects and signed-in user shared by the screens that log in and share.
 */
public class FBUtility {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static String userUID = null;
	public static boolean m_bIsLoginOut = false;
}
