package com.ixvinix.mhealth.heart.ble;

import java.util.HashMap;

/**
 * Names of the standard Bluetooth LE services and characteristics by their UUIDs.
 */
public class BleNamesResolver {
	private static final HashMap<String, String> mServices = new HashMap<String, String>();
	private static final HashMap<String, String> mCharacteristics = new HashMap<String, String>();

	static {
		mServices.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
		mServices.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
		mServices.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
		mServices.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate");
		mServices.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
		mServices.put("00001816-0000-1000-8000-00805f9b34fb", "Cycling Speed and Cadence");

		mCharacteristics.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
		mCharacteristics.put("00002a19-0000-1000-8000-00805f9b34fb", "Battery Level");
		mCharacteristics.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
		mCharacteristics.put("00002a37-0000-1000-8000-00805f9b34fb", "Heart Rate Measurement");
		mCharacteristics.put("00002a38-0000-1000-8000-00805f9b34fb", "Body Sensor Location");
		mCharacteristics.put("00002a5b-0000-1000-8000-00805f9b34fb", "CSC Measurement");
		mCharacteristics.put("00002a5c-0000-1000-8000-00805f9b34fb", "CSC Feature");
	}

	public static String resolveServiceName(final String uuid) {
		String result = mServices.get(uuid);
		return result == null ? "Unknown Service" : result;
	}

	public static String resolveCharacteristicName(final String uuid) {
		String result = mCharacteristics.get(uuid);
		return result == null ? "Unknown Characteristic" : result;
	}
}
