/*
 * Base for Facebook Graph API request listeners. Each of its failure callbacks writes the
 * exception's message to the error log under the tag "Facebook" and does nothing else.
 */
package com.ixvinix.mhealth.bfo;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A Graph API request listener that logs the failures; subclasses handle the answer.
 */
public abstract class FBBaseRequestListener implements RequestListener {

	/**
	 * Subclasses inherit these defaults and need handle only the answer; overriding one changes
	 * how that failure is handled.
	 */
	public void onFacebookError(FacebookError e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onIOException(IOException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}
}
