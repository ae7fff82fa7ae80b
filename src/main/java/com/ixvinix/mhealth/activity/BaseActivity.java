/*
 * Base activity that makes the hardware volume keys control the music stream while a subclass is
 * shown.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
