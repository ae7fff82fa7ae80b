/*
 * Declares how a Bluetooth LE layer hands its results to a screen: scan hits, connection changes,
 * the discovered services and characteristics, values read or notified, write outcomes, link
 * signal strength and decoded cycling speed and cadence data. Every call passes the Android GATT
 * objects involved, so an implementer can act on them without keeping its own references.
 */
package com.ixvinix.mhealth.heart.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * What a BleWrapper reports: devices found while scanning, the connection, the services and
 * characteristics of the connected device, and the values it sends.
 */
public interface BleWrapperUiCallbacks {

	/**
	 * rssi is the received signal strength of this scan hit, and record is the raw advertising
	 * data.
	 */
	void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record);

	void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device);

	void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device);

	void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services);

	void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			List<BluetoothGattCharacteristic> chars);

	void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic);

	/**
	 * One value arrives in several forms at once (text, integer, raw bytes) plus a timestamp
	 * string, so an implementer picks whichever fits the characteristic's format.
	 */
	void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp);

	/**
	 * No value is passed here; it must be read from the characteristic itself.
	 */
	void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic);

	void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String description);

	void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String description);

	/**
	 * This is the connected device's signal strength, unlike the scan-time value in uiDeviceFound.
	 */
	void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi);

	/** A cycling speed and cadence measurement: revolutions and their last event times. */
	void uiCSCForCharacteristic(int wheelRevolutions, long wheelEventTime, int crankRevolutions, long crankEventTime);
}
