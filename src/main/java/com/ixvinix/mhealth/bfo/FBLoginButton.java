/*
 * Toggles the Facebook session from one button. init stores the activity, request code, Facebook
 * object and permissions, then attaches the click listener, so a click does nothing until init has
 * run. With a valid session, a click announces the logout, then logs out and clears FBSessionStore
 * on a worker thread, and announces the finish on the UI thread. Otherwise it calls authorize, and
 * LoginDialogListener saves the session and reports the dialog's outcome through FBSessionEvents.
 */
package com.ixvinix.mhealth.bfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * The Facebook login button: with no valid session a click starts the authorization (its result
 * comes back to the activity under activityCode); with one it logs out. Results go to
 * FBSessionEvents, and the session is kept in FBSessionStore.
 */
public class FBLoginButton extends Button {
	private Facebook mFb;
	private String[] mPermissions;
	private Activity mActivity;
	private int mActivityCode;

	public FBLoginButton(Context context) {
		super(context);
	}

	public FBLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A second call replaces all four fields and the listener, so later clicks use the latest
	 * values.
	 */
	public void init(final Activity activity, final int activityCode, final Facebook fb, final String[] permissions) {
		mActivity = activity;
		mActivityCode = activityCode;
		mFb = fb;
		mPermissions = permissions;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFb.isSessionValid()) {
					FBSessionEvents.onLogoutBegin();
					// logout runs off the UI thread, and any exception from it is swallowed, so
					// the stored session is still cleared and the finish event still fires.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								mFb.logout(mActivity);
							} catch (Exception e) {
							}
							FBSessionStore.clear(mActivity);
							// The finish event reaches listeners on the UI thread, the same thread
							// that fired onLogoutBegin.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FBSessionEvents.onLogoutFinish();
								}
							});
						}
					}).start();
				} else {
					mFb.authorize(mActivity, mPermissions, mActivityCode, new LoginDialogListener());
				}
			}
		});
	}

	private final class LoginDialogListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			// The token is saved before listeners hear of success, so a listener that calls
			// FBSessionStore.restore finds the new session.
			FBSessionStore.save(mFb, mActivity);
			FBSessionEvents.onLoginSuccess();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			FBSessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			FBSessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onCancel() {
			// A cancel reaches listeners as an auth failure with a fixed message, not as an event
			// of its own.
			FBSessionEvents.onLoginError("Action Canceled");
		}
	}
}
