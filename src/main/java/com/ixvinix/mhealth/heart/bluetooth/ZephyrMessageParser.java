package com.ixvinix.mhealth.heart.bluetooth;

/**
 * Reads the 60-byte messages of a Zephyr heart-rate strap: STX (0x02), message id 0x26, length 55,
 * the data, then a CRC and ETX (0x03). The heart rate is byte 12.
 */
public class ZephyrMessageParser implements Sensor.MessageParser {
	private static final int FRAME_SIZE = 60;
	private static final int HEART_RATE_BYTE = 12;

	@Override
	public int getFrameSize() {
		return FRAME_SIZE;
	}

	@Override
	public boolean isValid(byte[] buffer) {
		return buffer.length >= FRAME_SIZE && buffer[0] == 0x02 && buffer[1] == 0x26 && buffer[FRAME_SIZE - 1] == 0x03;
	}

	@Override
	public Sensor.SensorDataSet parseBuffer(byte[] buffer) {
		int heartRate = buffer[HEART_RATE_BYTE] & 0xFF;
		return new Sensor.SensorDataSet(System.currentTimeMillis(), new Sensor.SensorData(heartRate));
	}

	@Override
	public int findNextAlignment(byte[] buffer) {
		for (int i = 0; i < buffer.length - 1; i++) {
			if (buffer[i] == 0x03 && buffer[i + 1] == 0x02)
				return i + 1;
		}
		return -1;
	}
}
