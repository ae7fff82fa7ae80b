/*
 * Each sensor gets one wrapper, made on first request and kept for later calls. Each wrapper
 * reports through its own SensorCallbacks, which remembers the found device for its sensor and
 * forwards events to the single Callbacks set with setCallbacks. Chosen addresses are stored in
 * SharedPreferences, apart from the found-device fields, which live only in memory. setDisconnect
 * stops and closes whichever wrappers exist.
 */
package com.ixvinix.mhealth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixvinix.mhealth.heart.ble.TwmBleUiCallbacks;
import com.ixvinix.mhealth.heart.ble.TwmBleWrapperCSC;
import com.ixvinix.mhealth.heart.ble.TwmBleWrapperHeartRate;

/**
 * The Bluetooth LE heart-rate strap and cycling speed and cadence sensor of the app: one
 * connection to each, the address chosen for each (kept in the "BLE" preferences) and the last
 * device a scan found; what the sensors report goes to the Callbacks.
 */
public class BleManager {

	/**
	 * Both sensors report to the same Callbacks, so calls such as uiDeviceConnected or uiStatus
	 * carry no sign of which sensor sent them.
	 */
	public interface Callbacks {
		void errorCallback();

		void notifyBleStateChanged();

		void notifyChannelStateChanged(byte channel);

		void notifyChannelDataChanged(byte channel);

		void handleFoundDevice(BluetoothDevice device, int rssi);

		void uiDeviceConnected();

		void uiDeviceDisconnected();

		void uiStatus(String strStatus);

		void uiRISS(int rssi);

		void uiHeartRate(int iHeartRate);

		void uiTimestamp(String strTimestamp);

		void uiCSC_WHEEL_Twm(int iWheel, int p_int_WheelTime);

		void uiCSC_Crank_Wheel_Twm(int iCrank, long p_long_CrankTime, int iWheel, long p_long_WheelTime);
	}

	private static final String PREF = "BLE";
	private static final String PREF_HRM = "ble_device";
	private static final String PREF_CSC = "bleCSC_device";

	private final Context mContext;
	/**
	 * This is null until setCallbacks is called. While it is null every sensor event is dropped,
	 * though found devices are still recorded.
	 */
	private Callbacks mCallbacks = null;
	private TwmBleWrapperHeartRate mBleWrapperHeartRate = null;
	private TwmBleWrapperCSC mBleWrapperCSC = null;
	private BluetoothDevice mDeviceHRM = null;
	private BluetoothDevice mDeviceCSC = null;

	public BleManager(Context context) {
		mContext = context;
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public TwmBleWrapperHeartRate getBleWrapperHeartRate(Activity activity) {
		// The wrapper is created once: the activity passed to the first call builds it, and
		// activities passed to later calls are ignored.
		if (mBleWrapperHeartRate == null) {
			mBleWrapperHeartRate = new TwmBleWrapperHeartRate(activity);
			// The true flag makes SensorCallbacks store found devices in mDeviceHRM, while
			// getBleWrapperCSC passes false so they go to mDeviceCSC.
			mBleWrapperHeartRate.setUICallback(new SensorCallbacks(true));
			mBleWrapperHeartRate.initialize();
		}
		return mBleWrapperHeartRate;
	}

	public TwmBleWrapperCSC getBleWrapperCSC(Activity activity) {
		if (mBleWrapperCSC == null) {
			mBleWrapperCSC = new TwmBleWrapperCSC(activity);
			mBleWrapperCSC.setUICallback(new SensorCallbacks(false));
			mBleWrapperCSC.initialize();
		}
		return mBleWrapperCSC;
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public String getDeviceNumberHRM_BLE() {
		// Returns an empty string when no address was saved.
		return getPreferences().getString(PREF_HRM, "");
	}

	public void setDeviceNumberHRM_BLE(String strAddress) {
		// commit writes the preference before returning, so a getDeviceNumberHRM_BLE call right
		// after it sees the new address.
		getPreferences().edit().putString(PREF_HRM, strAddress).commit();
	}

	public String getDeviceNumberCSC_BLE() {
		return getPreferences().getString(PREF_CSC, "");
	}

	public void setDeviceNumberCSC_BLE(String strAddress) {
		getPreferences().edit().putString(PREF_CSC, strAddress).commit();
	}

	/** The heart-rate strap the last scan found. */
	public BluetoothDevice getBleWrapperDeviceListHRM() {
		return mDeviceHRM;
	}

	public void setBleWrapperDeviceListHRM(BluetoothDevice device) {
		mDeviceHRM = device;
	}

	/** The cycling sensor the last scan found. */
	public BluetoothDevice getBleWrapperDeviceListCSC() {
		return mDeviceCSC;
	}

	public void setBleWrapperDeviceListCSC(BluetoothDevice device) {
		mDeviceCSC = device;
	}

	/** Ends both connections. */
	public void setDisconnect() {
		// Wrappers that were never requested are skipped. The existing ones stay referenced, so
		// the getBleWrapper methods return these same objects afterwards instead of building new
		// ones.
		if (mBleWrapperHeartRate != null) {
			mBleWrapperHeartRate.stopScanning();
			mBleWrapperHeartRate.diconnect();
			mBleWrapperHeartRate.close();
		}
		if (mBleWrapperCSC != null) {
			mBleWrapperCSC.stopScanning();
			mBleWrapperCSC.diconnect();
			mBleWrapperCSC.close();
		}
	}

	/** Hands what one sensor reports to the Callbacks. */
	private class SensorCallbacks implements TwmBleUiCallbacks {
		private final boolean mHeartRate;

		SensorCallbacks(boolean bHeartRate) {
			mHeartRate = bHeartRate;
		}

		public void uiDeviceFound_Twm(BluetoothDevice device, int iRSSI) {
			// Each found device replaces the one before it for this sensor, so the field holds the
			// latest scan result rather than a chosen device.
			if (mHeartRate)
				mDeviceHRM = device;
			else
				mDeviceCSC = device;
			if (mCallbacks != null)
				mCallbacks.handleFoundDevice(device, iRSSI);
		}

		public void uiDeviceConnected_Twm() {
			if (mCallbacks != null)
				mCallbacks.uiDeviceConnected();
		}

		public void uiDeviceDisconnected_Twm() {
			if (mCallbacks != null)
				mCallbacks.uiDeviceDisconnected();
		}

		public void uiStatus_Twm(String strStatus) {
			if (mCallbacks != null)
				mCallbacks.uiStatus(strStatus);
		}

		public void uiRISS_Twm(int iRssi) {
			if (mCallbacks != null)
				mCallbacks.uiRISS(iRssi);
		}

		public void uiHeartRate_Twm(int iHeartRate) {
			if (mCallbacks != null)
				mCallbacks.uiHeartRate(iHeartRate);
		}

		/**
		 * Wheel-only readings and crank-plus-wheel readings go out under different listener
		 * methods, and the values pass through unchanged.
		 */
		public void uiCSC_WHEEL_Twm(int p_int_WheelRev, int p_int_WheelTime) {
			if (mCallbacks != null)
				mCallbacks.uiCSC_WHEEL_Twm(p_int_WheelRev, p_int_WheelTime);
		}

		public void uiCSC_Crank_Twm(int p_int_CrankRev, long p_int_CrankTime, int p_int_WheelRev, long p_int_WheelTime) {
			if (mCallbacks != null)
				mCallbacks.uiCSC_Crank_Wheel_Twm(p_int_CrankRev, p_int_CrankTime, p_int_WheelRev, p_int_WheelTime);
		}

		public void uiTimestamp_Twm(String p_str_Timestamp) {
			if (mCallbacks != null)
				mCallbacks.uiTimestamp(p_str_Timestamp);
		}
	}
}
