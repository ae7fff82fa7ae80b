/*
 * Dialog that, once created, makes the volume keys adjust the music stream while it has focus.
 */
package com.ixvinix.mhealth;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

public class AlertDialogUtils extends Dialog{
	public AlertDialogUtils(Context context, int theme) {
		super(context, theme);
	}

	public AlertDialogUtils(Context context) {
		super(context);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
