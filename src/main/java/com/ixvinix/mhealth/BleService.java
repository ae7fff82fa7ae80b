package com.ixvinix.mhealth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the app's BleManager while screens are bound to it; unbinding the last screen ends the
 * sensor connections.
 */
public class BleService extends Service {

	public class LocalBinder extends Binder {
		public BleManager getManager() {
			return mManager;
		}
	}

	private final LocalBinder mBinder = new LocalBinder();
	private BleManager mManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = new BleManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mManager.setDisconnect();
		super.onDestroy();
	}
}
