package com.ixvinix.mhealth;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: an AlertDialog on the given context, with its title, message, view
 * and buttons set by the caller.
 */
public class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}
}
