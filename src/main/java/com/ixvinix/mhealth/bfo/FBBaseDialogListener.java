package com.ixvinix.mhealth.bfo;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * A Facebook dialog listener that ignores errors and cancelling; subclasses handle the result.
 */
public abstract class FBBaseDialogListener implements DialogListener {

	public void onFacebookError(FacebookError e) {
	}

	public void onError(DialogError e) {
	}

	public void onCancel() {
	}
}
