/*
 * Reads a classic Bluetooth heart-rate sensor over an RFCOMM socket on a worker thread. start
 * checks the address, sets CONNECTING and launches the thread, which connects, reports CONNECTED,
 * then fills fixed-size frames and hands them to the parser, storing each valid reading as
 * SENDING. readThread marks the current run: every write from a thread first checks it is still
 * that run, so a thread left over from stop or a restart cannot overwrite newer state. stop
 * interrupts, closes the socket and resets to NONE with no data.
 */
package com.ixvinix.mhealth.heart.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.InputStream;
import java.util.UUID;

/**
 * Connects to a paired Bluetooth (serial port profile) heart-rate sensor, reads its messages on
 * a thread and keeps the state and the last readings; the MessageParser knows the sensor's
 * message format.
 */
@SuppressLint("MissingPermission")
public class BluetoothSensorManager {
	/**
	 * This is the standard Serial Port Profile UUID.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	protected final Context context;
	private final Sensor.MessageParser parser;
	private String deviceAddress = null;
	/**
	 * Volatile because the worker thread writes these and other threads read them without locking.
	 */
	private volatile Sensor.SensorState sensorState = Sensor.SensorState.NONE;
	private volatile Sensor.SensorDataSet sensorDataSet = null;
	private BluetoothSocket socket = null;
	private Thread readThread = null;

	public BluetoothSensorManager(Context context, Sensor.MessageParser parser) {
		this.context = context;
		this.parser = parser;
	}

	public void setDeviceAddress(String address) {
		deviceAddress = address;
	}

	public Sensor.SensorState getSensorState() {
		return sensorState;
	}

	public Sensor.SensorDataSet getSensorDataSet() {
		return sensorDataSet;
	}

	private synchronized void setState(Sensor.SensorState state) {
		// A stale thread's state change is dropped.
		if (readThread == Thread.currentThread())
			sensorState = state;
	}

	public synchronized void start() {
		stop();
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || deviceAddress == null || !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
			sensorState = Sensor.SensorState.NONE;
			return;
		}
		sensorState = Sensor.SensorState.CONNECTING;
		readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
					BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// Checked under the lock: if stop ran while the socket was being made, it is
					// closed here, otherwise it is published so a later stop can close it.
					synchronized (BluetoothSensorManager.this) {
						if (readThread != Thread.currentThread()) {
							s.close();
							return;
						}
						socket = s;
					}
					// This blocks; a stop that closes the socket makes it throw, which ends the
					// thread.
					s.connect();
					setState(Sensor.SensorState.CONNECTED);
					read(s.getInputStream());
				} catch (Exception e) {
				}
				// Reached after end of stream, any exception or an interrupt, and ignored if this
				// thread is no longer current.
				setState(Sensor.SensorState.DISCONNECTED);
			}
		});
		readThread.start();
	}

	private void read(InputStream in) throws Exception {
		byte[] buffer = new byte[parser.getFrameSize()];
		int offset = 0;
		// The interrupt flag is seen only between reads; a blocked read ends when stop closes the
		// socket.
		while (!Thread.currentThread().isInterrupted()) {
			// Partial reads accumulate at offset until the frame is full.
			int n = in.read(buffer, offset, buffer.length - offset);
			if (n < 0)
				return;
			offset += n;
			if (offset < buffer.length)
				continue;
			if (parser.isValid(buffer)) {
				Sensor.SensorDataSet data = parser.parseBuffer(buffer);
				synchronized (this) {
					if (readThread == Thread.currentThread()) {
						sensorDataSet = data;
						sensorState = Sensor.SensorState.SENDING;
					}
				}
				offset = 0;
			} else {
				// Drop bytes up to the next place a message may start.
				int next = parser.findNextAlignment(buffer);
				// With no alignment the buffer is emptied. Otherwise, for a 16-byte frame with
				// next = 5, 11 bytes shift to the front, offset becomes 11, and 5 more are read.
				if (next <= 0) {
					offset = 0;
				} else {
					System.arraycopy(buffer, next, buffer, 0, buffer.length - next);
					offset = buffer.length - next;
				}
			}
		}
	}

	public synchronized void stop() {
		if (readThread != null) {
			readThread.interrupt();
			readThread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
		// Readers see NONE and null right away, even before the worker thread ends.
		sensorState = Sensor.SensorState.NONE;
		sensorDataSet = null;
	}
}
