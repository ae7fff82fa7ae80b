/*
 * Adapts the generic BLE wrapper to one GATT service and relays its events to a TwmBleUiCallbacks
 * listener. The constructor registers this object as its own callback under the "CSC" key, so the
 * base class reports scan, connection, discovery and data events back into these methods. Once
 * services are known, uiAvailableServices picks one service by UUID and requests its
 * characteristics. uiCharacteristicForService then picks one characteristic, reads it and hands it
 * to uiCharacteristicsDetails, which stores it and enables notifications. Values, RSSI and
 * wheel/crank counts are then passed to the listener, which setUICallback has to install before
 * the first event.
 */
package com.ixvinix.mhealth.heart.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.solnonia.datamodel.Util;

import java.util.List;
import java.util.Locale;

public class TwmBleWrapperCSC extends BleWrapper implements BleWrapperUiCallbacks {
	private static final TwmBleUiCallbacks NULL_CALLBACK	= new TwmBleUiCallbacks.Null();
	
	/**
	 * Characteristic chosen in uiCharacteristicsDetails; it stays null until then, and while null
	 * uiNotificationForCharacteristic does nothing.
	 */
	BluetoothGattCharacteristic mGattCharacteristicDetail = null;
	/**
	 * Starts null, and the forwarding handlers call it without a check, so setUICallback must run
	 * before events arrive.
	 */
	private TwmBleUiCallbacks mTwmBleUiCallbacks = null;

	public TwmBleWrapperCSC(Activity parent) {
		super(parent);
		// Attach the UI callback.
		setCallback("CSC",this);
	}

	/**
	 * Passing null installs the shared do-nothing listener instead, so later forwarding calls
	 * still have an object to call.
	 */
	public void setUICallback(TwmBleUiCallbacks uiCallback) {
		mTwmBleUiCallbacks = uiCallback;
		if (mTwmBleUiCallbacks == null) {
			mTwmBleUiCallbacks = NULL_CALLBACK;
		}
	}

	/**
	 * Enables or disables notifications on the stored characteristic; before discovery has stored
	 * one, the call has no effect.
	 */
	public void uiNotificationForCharacteristic(final boolean bNotification) {
		if (mGattCharacteristicDetail != null) {
			setNotificationForCharacteristic(mGattCharacteristicDetail, bNotification);
		}
	}

	/**
	 * New device discovered.
	 */
	@Override
	public void uiDeviceFound(final BluetoothDevice device, final int rssi, final byte[] record) {

		// Only the device and signal strength are passed on; the advertisement record is not used.
		mTwmBleUiCallbacks.uiDeviceFound_Twm(device, rssi);
	}

	/**
	 * BLE Peripheral connected.
	 */
	@Override
	public void uiDeviceConnected(final BluetoothGatt gatt, final BluetoothDevice device) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiDeviceConnected()", Util.LogBlue, false);

		mTwmBleUiCallbacks.uiDeviceConnected_Twm();
	}

	/**
	 * BLE Peripheral disconnected.
	 */
	@Override
	public void uiDeviceDisconnected(final BluetoothGatt gatt, final BluetoothDevice device) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiDeviceDisconnected()", Util.LogBlue, false);

		mTwmBleUiCallbacks.uiDeviceDisconnected_Twm();
	}

	/**
	 * BLE Services discovered.
	 */
	@SuppressLint("NewApi") @Override
	public void uiAvailableServices(final BluetoothGatt gatt, final BluetoothDevice device, final List<BluetoothGattService> services) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiAvailableServices()", Util.LogBlue, false);

		// Walks the base class's cached services rather than the services argument and stops at
		// the first UUID match; if nothing matches, no status is sent and no characteristics are
		// requested.
		for(BluetoothGattService serviceName : getCachedServices())
        {
            // Lowercased because the comparison below is against a lowercase literal.
            String uuid = serviceName.getUuid().toString().toLowerCase(Locale.getDefault());
            String name = BleNamesResolver.resolveServiceName(uuid);
            String type = "";
            // The type text only feeds the log line below.
            if(serviceName.getType() ==BluetoothGattService.SERVICE_TYPE_PRIMARY)
                type = "Primary";
            else
                type = "Secondary";

			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "SERVICES ===>uuid: "+uuid+", name: "+name+", type: "+type, Util.LogBlue, false);
			if (uuid.equals("00001816-0000-1000-8000-00805f9b34fb")) {
				String strStatus = " -> Services-"+name;

				mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
				// The break keeps this to a single characteristics request even if another service
				// with the same UUID follows.
				getCharacteristicsForService(serviceName);
				break;
			}

        }


	}

	/**
	 * BLE Characteristics discovered for given service.
	 */
	@SuppressLint("NewApi") @Override
	public void uiCharacteristicForService(final BluetoothGatt gatt, final BluetoothDevice device, final BluetoothGattService service, final List<BluetoothGattCharacteristic> chars) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiCharacteristicForService()", Util.LogBlue, false);

		String strServiceName = BleNamesResolver.resolveServiceName(service.getUuid().toString().toLowerCase(Locale.getDefault()));
		strServiceName = strServiceName+"'s characteristics:";
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "===>ServiceName: "+strServiceName, Util.LogBlue, false);

        // Only the first characteristic whose UUID matches is used; the rest are logged and
        // skipped.
        for(int i=0; i<chars.size() ;i++)
        {
           
            String uuid = chars.get(i).getUuid().toString().toLowerCase(Locale.getDefault());
            String characteristic_name = BleNamesResolver.resolveCharacteristicName(uuid);
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "CHARACTERISTICS ===>uuid: "+uuid+", name: "+characteristic_name, Util.LogBlue, false);

            if (uuid.equals("00002a5b-0000-1000-8000-00805f9b34fb")) {
            	String strStatus = " -> Characteristics-"+characteristic_name;

				mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
				// A one-off read is requested first, then uiCharacteristicsDetails is called
				// directly with the base class's cached gatt, device and service rather than this
				// method's arguments.
				requestCharacteristicValue(chars.get(i));
				uiCharacteristicsDetails(getGatt(), getDevice(), getCachedService(), chars.get(i));
				break;	
           	}
        }
	}

	/**
	 * Read characteristic's details.
	 */
	@SuppressLint("NewApi") @Override
	public void uiCharacteristicsDetails(final BluetoothGatt gatt, final BluetoothDevice device, final BluetoothGattService service, final BluetoothGattCharacteristic characteristic) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiCharacteristicsDetails()", Util.LogBlue, false);

		String strDetail = BleNamesResolver.resolveCharacteristicName(characteristic.getUuid().toString().toLowerCase(Locale.getDefault()));
		strDetail = strDetail+"'s details:";
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "CHARACTERISTICS_DETAIL ===>strDetail: "+strDetail, Util.LogBlue, false);

		String strStatus = " -> "+strDetail;
		mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
		// Stored before notifications are enabled so that later uiNotificationForCharacteristic
		// calls act on this same characteristic.
		mGattCharacteristicDetail = characteristic;
		setNotificationForCharacteristic(mGattCharacteristicDetail, true);
	}

	/**
	 * New value received; forward it as wheel data.
	 */
	@Override
	public void uiNewValueForCharacteristic(final BluetoothGatt gatt,
			final BluetoothDevice device,
			final BluetoothGattService service,
			final BluetoothGattCharacteristic ch,
			final String strValue,
			final int intValue,
			final byte[] rawValue,
			final String timestamp) {

		// Only intValue is forwarded, with 0 as the second argument; strValue and rawValue are not
		// used, and the timestamp goes in a separate call.
		mTwmBleUiCallbacks.uiCSC_WHEEL_Twm(intValue,0);
		mTwmBleUiCallbacks.uiTimestamp_Twm(timestamp);
	}

	/**
	 * GATT Client has received notification from peripheral and passed them
	 * to us.
	 */
	@Override
	public void uiGotNotification(final BluetoothGatt gatt,
			final BluetoothDevice device,
			final BluetoothGattService service,
			final BluetoothGattCharacteristic characteristic) {
		// Logged only; the data itself arrives through uiNewValueForCharacteristic and
		// uiCSCForCharacteristic.
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiGotNotification()", Util.LogBlue, false);

	}

	@Override
	public void uiSuccessfulWrite(final BluetoothGatt gatt,
			final BluetoothDevice device,
			final BluetoothGattService service,
			final BluetoothGattCharacteristic ch,
			final String description) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiSuccessfulWrite()", Util.LogBlue, false);
	}

	@Override
	public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String description) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiFailedWrite()", Util.LogBlue, false);
	}

	@Override
	public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
		// Signal strength is passed on unchanged.
		mTwmBleUiCallbacks.uiRISS_Twm(rssi); 
	}
	
	@Override
	public void uiCSCForCharacteristic(final int wheelRevolutions,
			final long wheelEventTime, final int crankRevolutions,
			final long crankEventTime) {
	    // The argument order changes: crank count and time come first, then wheel count and time.
	    mTwmBleUiCallbacks.uiCSC_Crank_Twm(crankRevolutions,crankEventTime,wheelRevolutions,wheelEventTime);	    
	}
	
	
}
