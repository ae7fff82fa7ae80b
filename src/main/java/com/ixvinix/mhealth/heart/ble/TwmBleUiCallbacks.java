/*
 * Defines the simplified reports a sensor wrapper gives a screen: scan hits, connection changes,
 * status text, signal strength, heart rate, wheel and crank readings, and a timestamp. The nested
 * Null implementation lets a reporter always call a listener without checking for null.
 */
package com.ixvinix.mhealth.heart.ble;

import android.bluetooth.BluetoothDevice;

/**
 * What the heart-rate and cycling sensor wrappers report to a screen.
 */
public interface TwmBleUiCallbacks {

	void uiDeviceFound_Twm(BluetoothDevice device, int iRSSI);

	void uiDeviceConnected_Twm();

	void uiDeviceDisconnected_Twm();

	void uiStatus_Twm(String strStatus);

	void uiRISS_Twm(int iRssi);

	void uiHeartRate_Twm(int iHeartRate);

	/**
	 * The wheel-only report takes int revolutions and time, while uiCSC_Crank_Twm carries long
	 * times for both crank and wheel.
	 */
	void uiCSC_WHEEL_Twm(int p_int_WheelRev, int p_int_WheelTime);

	void uiCSC_Crank_Twm(int p_int_CrankRev, long p_int_CrankTime, int p_int_WheelRev, long p_int_WheelTime);

	void uiTimestamp_Twm(String p_str_Timestamp);

	/** Ignores every report. */
	class Null implements TwmBleUiCallbacks {
		/**
		 * Every method is empty, so passing a Null instead of a screen silences all reports.
		 */
		public void uiDeviceFound_Twm(BluetoothDevice device, int iRSSI) {}
		public void uiDeviceConnected_Twm() {}
		public void uiDeviceDisconnected_Twm() {}
		public void uiStatus_Twm(String strStatus) {}
		public void uiRISS_Twm(int iRssi) {}
		public void uiHeartRate_Twm(int iHeartRate) {}
		public void uiCSC_WHEEL_Twm(int p_int_WheelRev, int p_int_WheelTime) {}
		public void uiCSC_Crank_Twm(int p_int_CrankRev, long p_int_CrankTime, int p_int_WheelRev, long p_int_WheelTime) {}
		public void uiTimestamp_Twm(String p_str_Timestamp) {}
	}
}
