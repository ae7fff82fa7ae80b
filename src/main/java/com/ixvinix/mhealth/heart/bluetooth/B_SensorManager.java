/*
 * Keeps one app-wide controller for a classic Bluetooth heart-rate sensor. The sensor type string
 * and the chosen paired device, stored in SharedPreferences, are read by start, which builds a
 * ZephyrSensorManager or a BluetoothSensorManager with the Polar parser and starts it on the saved
 * address. State and readings are passed through from that manager, and are null while none runs.
 * Changing the type stops the connection, and start must be called again to reconnect.
 */
package com.ixvinix.mhealth.heart.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The Bluetooth heart-rate sensor of the app: its type ("Zephyr" or "Polar"), the paired device
 * chosen for it (kept in the preferences), and the connection to it.
 */
@SuppressLint("MissingPermission")
public class B_SensorManager {
	private static final String PREF = "Bluetooth sensor";
	private static final String PREF_NAME = "device name";
	private static final String PREF_ADDRESS = "device address";

	private static B_SensorManager m_instance = null;

	private final Context m_Context;
	private String m_strSensorType = "";
	private BluetoothSensorManager m_SensorManager = null;

	private B_SensorManager(Context context) {
		// A static singleton keeps the application context so it does not hold an Activity alive;
		// the given context is used only when that is null.
		m_Context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; later calls ignore their context
	 * argument.
	 */
	public static synchronized B_SensorManager getInstance(Context context) {
		if (m_instance == null)
			m_instance = new B_SensorManager(context);
		return m_instance;
	}

	public void setSensorType(String strType) {
		// A null type throws here. Setting the same type keeps a running connection, while a new
		// type stops it without restarting.
		if (!strType.equals(m_strSensorType)) {
			stop();
			m_strSensorType = strType;
		}
	}

	/** The paired devices, each {name, address}. */
	public ArrayList<String[]> getSensorTypeMessage() {
		ArrayList<String[]> list = new ArrayList<String[]>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter the list is empty; getName may return null, so a name entry can be null.
		if (adapter != null && adapter.getBondedDevices() != null) {
			for (BluetoothDevice device : adapter.getBondedDevices())
				list.add(new String[] { device.getName(), device.getAddress() });
		}
		return list;
	}

	/** The chosen device, {name, address}; both null when none is chosen. */
	public String[] getDeviceData() {
		SharedPreferences settings = m_Context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		return new String[] { settings.getString(PREF_NAME, null), settings.getString(PREF_ADDRESS, null) };
	}

	public void setDeviceData(String strName, String strAddress) {
		// commit writes synchronously; a running connection keeps its old address until start is
		// called again.
		m_Context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
				.putString(PREF_NAME, strName).putString(PREF_ADDRESS, strAddress).commit();
	}

	public void start() {
		// Stopping first keeps at most one connection, and an unknown type leaves none, so
		// getSensorState then returns null.
		stop();
		if (m_strSensorType.equals("Zephyr"))
			m_SensorManager = new ZephyrSensorManager(m_Context);
		else if (m_strSensorType.equals("Polar"))
			m_SensorManager = new BluetoothSensorManager(m_Context, new PolarMessageParser());
		else
			return;
		// A null or malformed address makes the manager's start set NONE and start no thread.
		m_SensorManager.setDeviceAddress(getDeviceData()[1]);
		m_SensorManager.start();
	}

	public void stop() {
		if (m_SensorManager != null) {
			m_SensorManager.stop();
			m_SensorManager = null;
		}
	}

	public Sensor.SensorState getSensorState() {
		return m_SensorManager == null ? null : m_SensorManager.getSensorState();
	}

	public Sensor.SensorDataSet getSensorDataSet() {
		return m_SensorManager == null ? null : m_SensorManager.getSensorDataSet();
	}

	/**
	 * The messages of a Polar WearLink strap: 0xFE, the length, 0xFF minus the length, a
	 * sequence number, the status, then the heart rate.
	 */
	private static class PolarMessageParser implements Sensor.MessageParser {
		@Override
		public int getFrameSize() {
			// Each frame read from the stream is 16 bytes.
			return 16;
		}

		@Override
		public boolean isValid(byte[] buffer) {
			// The length check needs byte 2 to complement byte 1: for FE 08 F7, 0xFF - 0x08 =
			// 0xF7, so the frame is valid.
			return (buffer[0] & 0xFF) == 0xFE && ((buffer[2] & 0xFF) == 0xFF - (buffer[1] & 0xFF));
		}

		@Override
		public Sensor.SensorDataSet parseBuffer(byte[] buffer) {
			// Byte 5 is taken unsigned, so 0xB4 reads as 180 bpm. The time is when the frame is
			// parsed, not when it was sent.
			return new Sensor.SensorDataSet(System.currentTimeMillis(), new Sensor.SensorData(buffer[5] & 0xFF));
		}

		@Override
		public int findNextAlignment(byte[] buffer) {
			// Searching from index 1 skips the rejected frame's own leading 0xFE; -1 makes the
			// reader discard the whole buffer.
			for (int i = 1; i < buffer.length; i++) {
				if ((buffer[i] & 0xFF) == 0xFE)
					return i;
			}
			return -1;
		}
	}
}
