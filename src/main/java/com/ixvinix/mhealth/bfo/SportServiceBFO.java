/*
 * An Android service that offers no binding, since onBind returns null.
 */
package com.ixvinix.mhealth.bfo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SportServiceBFO extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
