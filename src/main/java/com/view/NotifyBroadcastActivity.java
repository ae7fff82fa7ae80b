/*
 * Forwards a tapped notification to the running app and then closes straight away. When both
 * MainScreen and MainActivity have instances and MainActivity is not finishing, it re-broadcasts
 * the intent extras under "gcmBroadCastNotify". If there are no extras, it broadcasts a
 * "NotifyBack" marker instead.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class NotifyBroadcastActivity extends com.BaseActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	    if (MainScreen.Companion.getInstance() != null) {
			Activity activity = MainActivity.Companion.getInstance();
			if (activity != null && !activity.isFinishing()) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					Intent intent = new Intent("gcmBroadCastNotify");
					intent.putExtras(extras);
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent("gcmBroadCastNotify");
					intent.putExtra("gcmToBroadcast", "NotifyBack");
					sendBroadcast(intent);
				}
			}
		}

		finish();
	}
}
