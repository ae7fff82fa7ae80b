/*
 * The constructor binds to the ANT service and registers two receivers. openChannel configures a
 * channel either at once or, after requestReset, when the reset broadcast arrives. Each received
 * message goes through antDecodeMessage, which updates the channel states, device numbers and the
 * heart rate, speed and cadence fields. These fields are shared by the public methods and both
 * receivers, which change them from their onReceive. shutDown unregisters the receivers, releases
 * a claimed radio and destroys the service connection.
 */
package com.ixvinix.mhealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dsi.ant.AntInterface;
import com.dsi.ant.AntInterfaceIntent;
import com.dsi.ant.exception.AntInterfaceException;

/**
 * The ANT+ sensors of the app over the device's ANT radio: channel 0 receives a heart-rate
 * strap, channel 1 a bike speed and cadence ("combo") sensor. It opens and closes the channels,
 * reads the sensors' broadcasts and tells its Callbacks when the radio, a channel's state or a
 * channel's data changes. A device number of 0 pairs with the first sensor found and keeps its
 * number.
 */
public class AntPlusManager {

	/**
	 * openChannel sets PENDING_OPEN, SEARCHING follows once the channel opened, TRACKING_DATA
	 * follows its first data message, and OFFLINE follows a search timeout. isChannelOpen counts
	 * both CLOSED and OFFLINE as closed.
	 */
	public enum ChannelStates {
		CLOSED, PENDING_OPEN, SEARCHING, TRACKING_STATUS, TRACKING_DATA, OFFLINE
	}

	/**
	 * Each call into a listener goes through a private helper that does nothing while no Callbacks
	 * are set, so events before setCallbacks are dropped.
	 */
	public interface Callbacks {
		void errorCallback();

		void notifyAntStateChanged();

		void notifyChannelStateChanged(byte channel);

		void notifyChannelDataChanged(byte channel);
	}

	public static final byte HRM_CHANNEL = (byte) 0;
	public static final byte SDM_CHANNEL = (byte) 1;

	// ANT+ channel parameters: network, radio frequency (2457 MHz), device types and periods.
	private static final byte ANT_PLUS_NETWORK = (byte) 1;
	private static final byte ANT_PLUS_FREQUENCY = (byte) 57;
	private static final byte CHANNEL_TYPE_RX = (byte) 0x00;
	private static final byte HRM_DEVICE_TYPE = (byte) 120;
	private static final short HRM_PERIOD = (short) 8070;
	private static final byte SPEED_CADENCE_DEVICE_TYPE = (byte) 121;
	private static final short SPEED_CADENCE_PERIOD = (short) 8086;

	// ANT message ids and channel events (message layout: length, id, channel, data).
	private static final byte MESG_BROADCAST_DATA_ID = (byte) 0x4E;
	private static final byte MESG_ACKNOWLEDGED_DATA_ID = (byte) 0x4F;
	private static final byte MESG_RESPONSE_EVENT_ID = (byte) 0x40;
	private static final byte MESG_CHANNEL_ID_ID = (byte) 0x51;
	private static final byte EVENT_RX_SEARCH_TIMEOUT = (byte) 0x01;
	private static final byte EVENT_CHANNEL_CLOSED = (byte) 0x07;

	/**
	 * It is static, so setWheelSize changes the speed of every AntPlusManager at once, and it is
	 * read at each decoded message.
	 */
	private static int mWheelSize = 2096; // wheel circumference in mm

	private final Context mContext;
	private AntInterface mAntReceiver = null;
	private boolean mServiceConnected = false;
	private boolean mClaimedAntInterface = false;
	private Callbacks mCallbacks = null;

	private ChannelStates mHrmState = ChannelStates.CLOSED;
	private ChannelStates mComboState = ChannelStates.CLOSED;
	/**
	 * 0 is the wildcard that pairs with any sensor. antDecodeMessage replaces it with the paired
	 * sensor's number, which the next configureAndOpen then uses.
	 */
	private short mDeviceNumberHRM = 0;
	private short mDeviceNumberSDM = 0;
	private byte mProximityThreshold = 7;
	private short mBufferThreshold = 0;

	private int mBPM = 0;
	private float mSpeed = 0;
	private float mCadence = 0;
	/**
	 * A time of -1 means there is no earlier reading, so the next message only stores its values
	 * and computes nothing.
	 */
	private int mPrevWheelTime = -1, mPrevWheelRevs = 0, mPrevCrankTime = -1, mPrevCrankRevs = 0;

	public AntPlusManager(Context context) {
		mContext = context;
		mAntReceiver = AntInterface.getInstance(context, new AntInterface.ServiceListener() {
			@Override
			public void onServiceConnected() {
				mServiceConnected = true;
				try {
					// The radio is claimed only when this app does not hold it already. A refused
					// or failed claim leaves mClaimedAntInterface false, which checkAntState
					// reports.
					mClaimedAntInterface = mAntReceiver.hasClaimedInterface() || mAntReceiver.claimInterface();
				} catch (AntInterfaceException e) {
					mClaimedAntInterface = false;
				}
				notifyAntStateChanged();
			}

			@Override
			public void onServiceDisconnected() {
				mServiceConnected = false;
				mClaimedAntInterface = false;
				clearChannelStates();
				notifyAntStateChanged();
			}
		});
		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction(AntInterfaceIntent.ANT_ENABLED_ACTION);
		statusFilter.addAction(AntInterfaceIntent.ANT_DISABLED_ACTION);
		statusFilter.addAction(AntInterfaceIntent.ANT_RESET_ACTION);
		statusFilter.addAction(AntInterfaceIntent.ANT_INTERFACE_CLAIMED_ACTION);
		// Both receivers stay registered until shutDown.
		mContext.registerReceiver(mAntStatusReceiver, statusFilter);
		mContext.registerReceiver(mAntMessageReceiver, new IntentFilter(AntInterfaceIntent.ANT_RX_MESSAGE_ACTION));
	}

	/** Stops listening to the radio and gives it back. */
	public void shutDown() {
		try {
			mContext.unregisterReceiver(mAntStatusReceiver);
			mContext.unregisterReceiver(mAntMessageReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			if (mServiceConnected && mClaimedAntInterface)
				mAntReceiver.releaseInterface();
		} catch (AntInterfaceException e) {
		}
		mAntReceiver.destroy();
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public static void setWheelSize(int nWheelSize) {
		mWheelSize = nWheelSize;
	}

	public boolean isEnabled() {
		try {
			return mServiceConnected && mAntReceiver.isEnabled();
		} catch (AntInterfaceException e) {
			return false;
		}
	}

	public void doEnable() {
		try {
			if (mServiceConnected)
				mAntReceiver.enable();
		} catch (AntInterfaceException e) {
			errorCallback();
		}
	}

	/** True when the radio is connected, claimed by the app and switched on. */
	public boolean checkAntState() {
		return mServiceConnected && mClaimedAntInterface && isEnabled();
	}

	public ChannelStates getHrmState() {
		return mHrmState;
	}

	public ChannelStates getComboState() {
		return mComboState;
	}

	public void clearChannelStates() {
		mHrmState = ChannelStates.CLOSED;
		mComboState = ChannelStates.CLOSED;
	}

	public boolean isChannelOpen(byte channel) {
		return getState(channel) != ChannelStates.CLOSED && getState(channel) != ChannelStates.OFFLINE;
	}

	public int getBPM() {
		return mBPM;
	}

	/** Speed from the combo sensor, km/h. */
	public float getSpeed() {
		return mSpeed;
	}

	/** Cadence from the combo sensor, revolutions per minute. */
	public float getCadence() {
		return mCadence;
	}

	public short getDeviceNumberHRM() {
		return mDeviceNumberHRM;
	}

	public void setDeviceNumberHRM(short deviceNumber) {
		mDeviceNumberHRM = deviceNumber;
	}

	public short getDeviceNumberSDM() {
		return mDeviceNumberSDM;
	}

	public void setDeviceNumberSDM(short deviceNumber) {
		mDeviceNumberSDM = deviceNumber;
	}

	public byte getProximityThreshold() {
		return mProximityThreshold;
	}

	public void setProximityThreshold(byte proximityThreshold) {
		mProximityThreshold = proximityThreshold;
	}

	public short getBufferThreshold() {
		return mBufferThreshold;
	}

	public void setBufferThreshold(short bufferThreshold) {
		mBufferThreshold = bufferThreshold;
	}

	/** Resets the radio (closing every channel) before channels are opened again. */
	public void requestReset() {
		try {
			// The reset closes every channel, so both local states drop to CLOSED and both are
			// reported. A channel marked PENDING_OPEN before this call loses that mark and is not
			// opened by the reset broadcast.
			mAntReceiver.ANTResetSystem();
			clearChannelStates();
			notifyChannelStateChanged(HRM_CHANNEL);
			notifyChannelStateChanged(SDM_CHANNEL);
		} catch (AntInterfaceException e) {
			errorCallback();
		}
	}

	/** Configures and opens the channel; with deferToReset it waits for the radio reset. */
	public void openChannel(byte channel, boolean deferToReset) {
		// With deferToReset the channel stays PENDING_OPEN until mAntStatusReceiver gets
		// ANT_RESET_ACTION, so call requestReset first and openChannel(channel, true) after it.
		setState(channel, ChannelStates.PENDING_OPEN);
		notifyChannelStateChanged(channel);
		if (!deferToReset)
			configureAndOpen(channel);
	}

	private void configureAndOpen(byte channel) {
		boolean hrm = channel == HRM_CHANNEL;
		// Reopening the combo channel forgets the earlier crank and wheel readings, so the first
		// new message is never compared with readings from before.
		if (!hrm)
			mPrevCrankTime = mPrevWheelTime = -1;
		try {
			// The channel is assigned first, then given its id, period, frequency, proximity
			// search and optional buffering, and only then opened.
			mAntReceiver.ANTAssignChannel(channel, CHANNEL_TYPE_RX, ANT_PLUS_NETWORK);
			mAntReceiver.ANTSetChannelId(channel, hrm ? mDeviceNumberHRM : mDeviceNumberSDM,
					hrm ? HRM_DEVICE_TYPE : SPEED_CADENCE_DEVICE_TYPE, (byte) 0);
			mAntReceiver.ANTSetChannelPeriod(channel, hrm ? HRM_PERIOD : SPEED_CADENCE_PERIOD);
			mAntReceiver.ANTSetChannelRFFreq(channel, ANT_PLUS_FREQUENCY);
			mAntReceiver.ANTSetProximitySearch(channel, mProximityThreshold);
			if (mBufferThreshold > 0)
				mAntReceiver.ANTConfigEventBuffering((short) 0xFFFF, mBufferThreshold, (short) 0xFFFF, mBufferThreshold);
			mAntReceiver.ANTOpenChannel(channel);
			setState(channel, ChannelStates.SEARCHING);
		} catch (AntInterfaceException e) {
			setState(channel, ChannelStates.CLOSED);
			errorCallback();
		}
		notifyChannelStateChanged(channel);
	}

	public void closeChannel(byte channel) {
		try {
			// The local state becomes CLOSED even when the close command fails. The radio's closed
			// event, handled in antDecodeMessage, later unassigns the channel.
			mAntReceiver.ANTCloseChannel(channel);
		} catch (AntInterfaceException e) {
			errorCallback();
		}
		setState(channel, ChannelStates.CLOSED);
		notifyChannelStateChanged(channel);
	}

	private ChannelStates getState(byte channel) {
		return channel == HRM_CHANNEL ? mHrmState : mComboState;
	}

	private void setState(byte channel, ChannelStates state) {
		if (channel == HRM_CHANNEL)
			mHrmState = state;
		else
			mComboState = state;
	}

	private void errorCallback() {
		if (mCallbacks != null)
			mCallbacks.errorCallback();
	}

	private void notifyAntStateChanged() {
		if (mCallbacks != null)
			mCallbacks.notifyAntStateChanged();
	}

	private void notifyChannelStateChanged(byte channel) {
		if (mCallbacks != null)
			mCallbacks.notifyChannelStateChanged(channel);
	}

	private void notifyChannelDataChanged(byte channel) {
		if (mCallbacks != null)
			mCallbacks.notifyChannelDataChanged(channel);
	}

	private final BroadcastReceiver mAntStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (AntInterfaceIntent.ANT_RESET_ACTION.equals(action)) {
				// Channels waiting for the reset open now.
				if (mHrmState == ChannelStates.PENDING_OPEN)
					configureAndOpen(HRM_CHANNEL);
				if (mComboState == ChannelStates.PENDING_OPEN)
					configureAndOpen(SDM_CHANNEL);
			} else if (AntInterfaceIntent.ANT_DISABLED_ACTION.equals(action)) {
				clearChannelStates();
			} else if (AntInterfaceIntent.ANT_INTERFACE_CLAIMED_ACTION.equals(action)) {
				try {
					mClaimedAntInterface = mAntReceiver.hasClaimedInterface();
				} catch (AntInterfaceException e) {
					mClaimedAntInterface = false;
				}
			}
			// Every status action ends with this one notification, including ANT_ENABLED_ACTION,
			// which has no branch of its own.
			notifyAntStateChanged();
		}
	};

	private final BroadcastReceiver mAntMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte[] message = intent.getByteArrayExtra(AntInterfaceIntent.ANT_MESSAGE);
			if (message != null && message.length > 3)
				antDecodeMessage(message);
		}
	};

	private void antDecodeMessage(byte[] message) {
		byte id = message[1];
		byte channel = message[2];
		if (channel != HRM_CHANNEL && channel != SDM_CHANNEL)
			return;
		if (id == MESG_BROADCAST_DATA_ID || id == MESG_ACKNOWLEDGED_DATA_ID) {
			// A data message needs its 8 data bytes at indices 3 to 10, so anything shorter than
			// 11 bytes is skipped.
			if (message.length < 11)
				return;
			// A wildcard device number pairs with the first sensor that answers.
			if ((channel == HRM_CHANNEL ? mDeviceNumberHRM : mDeviceNumberSDM) == 0) {
				// The channel id is requested on each data message while the number is still 0.
				// The reply, handled below, stores the number, and then the requests stop.
				try {
					mAntReceiver.ANTRequestMessage(channel, MESG_CHANNEL_ID_ID);
				} catch (AntInterfaceException e) {
				}
			}
			if (channel == HRM_CHANNEL)
				decodeHrm(message);
			else
				decodeSpeedCadence(message);
			// The state change and its notification go out only on the first data message after
			// another state, while the data notification goes out for each message.
			if (getState(channel) != ChannelStates.TRACKING_DATA) {
				setState(channel, ChannelStates.TRACKING_DATA);
				notifyChannelStateChanged(channel);
			}
			notifyChannelDataChanged(channel);
		} else if (id == MESG_CHANNEL_ID_ID && message.length > 4) {
			// The device number is little-endian at indices 3 and 4: the bytes 0x34 and 0x12 give
			// 0x1234, which is 4660.
			short deviceNumber = (short) ((message[3] & 0xFF) | ((message[4] & 0xFF) << 8));
			if (channel == HRM_CHANNEL)
				mDeviceNumberHRM = deviceNumber;
			else
				mDeviceNumberSDM = deviceNumber;
		} else if (id == MESG_RESPONSE_EVENT_ID && message.length > 4 && message[3] == (byte) 0x01) {
			byte event = message[4];
			if (event == EVENT_RX_SEARCH_TIMEOUT) {
				// A search that found no sensor leaves the channel OFFLINE, which isChannelOpen
				// treats as closed.
				setState(channel, ChannelStates.OFFLINE);
				notifyChannelStateChanged(channel);
			} else if (event == EVENT_CHANNEL_CLOSED) {
				// OFFLINE is kept, so a timed-out search stays distinct from a plain close. Either
				// way the channel is unassigned before the next ANTAssignChannel in
				// configureAndOpen.
				if (getState(channel) != ChannelStates.OFFLINE)
					setState(channel, ChannelStates.CLOSED);
				try {
					mAntReceiver.ANTUnassignChannel(channel);
				} catch (AntInterfaceException e) {
				}
				notifyChannelStateChanged(channel);
			}
		}
	}

	/** Heart rate: the last byte of the 8 data bytes. */
	private void decodeHrm(byte[] message) {
		// Masking with 0xFF reads the byte unsigned, so a value of 200 stays 200 instead of
		// becoming -56.
		mBPM = message[10] & 0xFF;
	}

	/**
	 * Speed and cadence: crank event time and revolutions, then wheel event time and
	 * revolutions, each two bytes little-endian; times are in 1/1024 s.
	 */
	private void decodeSpeedCadence(byte[] message) {
		int crankTime = (message[3] & 0xFF) | ((message[4] & 0xFF) << 8);
		int crankRevs = (message[5] & 0xFF) | ((message[6] & 0xFF) << 8);
		int wheelTime = (message[7] & 0xFF) | ((message[8] & 0xFF) << 8);
		int wheelRevs = (message[9] & 0xFF) | ((message[10] & 0xFF) << 8);
		if (mPrevCrankTime >= 0) {
			// The counters are 16 bits and wrap, so each difference is masked: a previous time of
			// 65000 and a new one of 500 give (500 - 65000) & 0xFFFF = 1036.
			int timeDiff = (crankTime - mPrevCrankTime) & 0xFFFF;
			int revDiff = (crankRevs - mPrevCrankRevs) & 0xFFFF;
			// One revolution in 683 ticks gives 60 * 1024 / 683, about 90 rpm. When no time has
			// passed the old cadence stays, unless no revolution was counted either, which sets it
			// to 0.
			if (timeDiff > 0)
				mCadence = revDiff * 60f * 1024f / timeDiff;
			else if (revDiff == 0)
				mCadence = 0;
		}
		if (mPrevWheelTime >= 0) {
			int timeDiff = (wheelTime - mPrevWheelTime) & 0xFFFF;
			int revDiff = (wheelRevs - mPrevWheelRevs) & 0xFFFF;
			// The distance in metres is divided by the time in seconds, then multiplied by 3.6 for
			// km/h. For example, 2 revolutions of a 2096 mm wheel in 1024 ticks give 4.192 m in 1
			// s, about 15.1 km/h. Equal times keep the old speed unless the wheel count also stood
			// still.
			if (timeDiff > 0)
				mSpeed = (revDiff * mWheelSize / 1000f) / (timeDiff / 1024f) * 3.6f;
			else if (revDiff == 0)
				mSpeed = 0;
		}
		// The raw values are stored even on the first message, so the next message has something
		// to compare with.
		mPrevCrankTime = crankTime;
		mPrevCrankRevs = crankRevs;
		mPrevWheelTime = wheelTime;
		mPrevWheelRevs = wheelRevs;
	}
}
