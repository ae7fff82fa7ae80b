package com.ixvinix.mhealth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the app's AntPlusManager while screens are bound to it; when the last one unbinds the
 * ANT radio is given back.
 */
public class AntPlusService extends Service {

	public class LocalBinder extends Binder {
		public AntPlusManager getManager() {
			return mManager;
		}
	}

	private final LocalBinder mBinder = new LocalBinder();
	private AntPlusManager mManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = new AntPlusManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mManager.shutDown();
		super.onDestroy();
	}
}
