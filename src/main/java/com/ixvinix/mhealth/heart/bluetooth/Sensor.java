package com.ixvinix.mhealth.heart.bluetooth;

/**
 * The state of a Bluetooth heart-rate sensor and the readings it last sent.
 */
public class Sensor {

	public enum SensorState {
		NONE, CONNECTING, CONNECTED, DISCONNECTED, SENDING
	}

	/** One reading. */
	public static class SensorData {
		private final int value;

		public SensorData(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** The readings of one message, with the time it arrived. */
	public static class SensorDataSet {
		private final long creationTime;
		private final SensorData heartRate;

		public SensorDataSet(long creationTime, SensorData heartRate) {
			this.creationTime = creationTime;
			this.heartRate = heartRate;
		}

		public long getCreationTime() {
			return creationTime;
		}

		public boolean hasHeartRate() {
			return heartRate != null;
		}

		public SensorData getHeartRate() {
			return heartRate;
		}
	}

	/** Cuts a sensor's byte stream into messages and reads them. */
	public interface MessageParser {
		/** The length of one message. */
		int getFrameSize();

		/** True when the buffer starts with a whole, well-formed message. */
		boolean isValid(byte[] buffer);

		/** The readings of the message at the start of the buffer. */
		SensorDataSet parseBuffer(byte[] buffer);

		/** Where the next message may start in the buffer, or -1. */
		int findNextAlignment(byte[] buffer);
	}
}
