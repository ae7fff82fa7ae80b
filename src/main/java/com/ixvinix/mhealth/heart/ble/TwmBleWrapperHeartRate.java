/*
 * Adapts the generic BLE wrapper to one GATT service and reports its readings as heart-rate values
 * to a TwmBleUiCallbacks listener. The constructor registers this object under the "HEART_RATE"
 * key, so the base class sends its events back into these methods. Discovery runs in a chain:
 * uiAvailableServices selects the service with the matching UUID, uiCharacteristicForService
 * selects the matching characteristic and reads it, and uiCharacteristicsDetails stores that
 * characteristic and turns on notifications. Each new value is logged and forwarded with its
 * timestamp, and a disconnect also resets the listener's heart rate to 0. Wheel and crank events
 * are ignored.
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

public class TwmBleWrapperHeartRate extends BleWrapper implements BleWrapperUiCallbacks {
	/**
	 * Do-nothing listener used in place of null so the forwarding handlers can call it directly.
	 */
	private static final TwmBleUiCallbacks NULL_CALLBACK = new TwmBleUiCallbacks.Null();

	/**
	 * Set by uiCharacteristicsDetails; uiNotificationForCharacteristic checks it for null before
	 * use.
	 */
	BluetoothGattCharacteristic mGattCharacteristicDetail = null;
	/**
	 * Null until setUICallback runs; handlers that forward events call it with no null check, so
	 * that call has to come first.
	 */
	private TwmBleUiCallbacks mTwmBleUiCallbacks = null;

	public TwmBleWrapperHeartRate(Activity parent) {
		super(parent);
		// Attach the UI callback.
		setCallback("HEART_RATE", this);
	}

	/**
	 * A null argument is replaced by NULL_CALLBACK rather than stored.
	 */
	public void setUICallback(TwmBleUiCallbacks uiCallback) {
		mTwmBleUiCallbacks = uiCallback;
		if (mTwmBleUiCallbacks == null) {
			mTwmBleUiCallbacks = NULL_CALLBACK;
		}
	}

	/**
	 * Lets the caller pause or resume notifications once discovery has stored a characteristic;
	 * before that the call does nothing.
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
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiDeviceFound()", Util.LogBlue, false);

		// The scan record is dropped; only device and RSSI reach the listener.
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
		// Sends 0 after the disconnect notice so the listener's shown heart rate does not keep the
		// last reading.
		mTwmBleUiCallbacks.uiHeartRate_Twm(0);
	}

	/**
	 * BLE Services discovered.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void uiAvailableServices(final BluetoothGatt gatt, final BluetoothDevice device, final List<BluetoothGattService> services) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiAvailableServices()", Util.LogBlue, false);

		// Reads the base class's cached list, not the services parameter; the loop ends at the
		// first UUID match, and with no match nothing more happens.
		for(BluetoothGattService serviceName : getCachedServices())
        {
            String uuid = serviceName.getUuid().toString().toLowerCase(Locale.getDefault());
            String name = BleNamesResolver.resolveServiceName(uuid);
            String type = "";
            // The Primary or Secondary label is used only in the log message.
            if(serviceName.getType() ==BluetoothGattService.SERVICE_TYPE_PRIMARY)
                type = "Primary";
            else
                type = "Secondary";

			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "SERVICES ===>uuid: "+uuid+", name: "+name+", type: "+type, Util.LogBlue, false);
			if (uuid.equals("0000180d-0000-1000-8000-00805f9b34fb")) {
                String strStatus = " -> Services-"+name;

				mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
				// Passes the matched service to the base class for characteristic lookup; break
				// stops after this single request.
				getCharacteristicsForService(serviceName);
				break;
            }

        }

	}

	/**
	 * BLE Characteristics discovered for given service.
	 */
	@SuppressLint("NewApi")
	@Override
	public void uiCharacteristicForService(final BluetoothGatt gatt, final BluetoothDevice device, final BluetoothGattService service, final List<BluetoothGattCharacteristic> chars) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiCharacteristicForService()", Util.LogBlue, false);

		String strServiceName = BleNamesResolver.resolveServiceName(service.getUuid().toString().toLowerCase(Locale.getDefault()));
		strServiceName = strServiceName+"'s characteristics:";
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "===>ServiceName: "+strServiceName, Util.LogBlue, false);

        // Every characteristic is logged until the first matching UUID; later ones are not
        // examined.
        for(int i=0; i<chars.size() ;i++)
        {

            String uuid = chars.get(i).getUuid().toString().toLowerCase(Locale.getDefault());
            String characteristic_name = BleNamesResolver.resolveCharacteristicName(uuid);
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "CHARACTERISTICS ===>uuid: "+uuid+", name: "+characteristic_name, Util.LogBlue, false);

            if (uuid.equals("00002a37-0000-1000-8000-00805f9b34fb")) {
            	String strStatus = " -> Characteristics-"+characteristic_name;

				mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
				// Requests an immediate read of the matched characteristic before notifications
				// are set up.
				requestCharacteristicValue(chars.get(i));
				// Called directly rather than waiting for a callback, with the cached gatt, device
				// and service in place of this method's own arguments.
				uiCharacteristicsDetails(getGatt(), getDevice(), getCachedService(), chars.get(i));
            	break;

           	}
        }
	}

	/**
	 * Read characteristic's details.
	 */
	@SuppressLint("NewApi")
	@Override
	public void uiCharacteristicsDetails(final BluetoothGatt gatt, final BluetoothDevice device, final BluetoothGattService service, final BluetoothGattCharacteristic characteristic) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiCharacteristicsDetails()", Util.LogBlue, false);

		String strDetail = BleNamesResolver.resolveCharacteristicName(characteristic.getUuid().toString().toLowerCase(Locale.getDefault()));
		strDetail = strDetail+"'s details:";
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "CHARACTERISTICS_DETAIL ===>strDetail: "+strDetail, Util.LogBlue, false);

		String strStatus = " -> "+strDetail;
		mTwmBleUiCallbacks.uiStatus_Twm(strStatus);
		// Kept so uiNotificationForCharacteristic can later toggle notifications on this
		// characteristic.
		mGattCharacteristicDetail = characteristic;
		setNotificationForCharacteristic(mGattCharacteristicDetail, true);
	}

	/**
	 * New heart rate value received.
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

		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-PeripheralActivity-uiNewValueForCharacteristic(), mIntValue:\u3010"+intValue+"\u3011, mStrValue:\u3010"+strValue+"\u3011, timestamp:\u3010"+timestamp+"\u3011", Util.LogBlue, false);

		// The integer form is taken as the heart rate; strValue appears only in the log and
		// rawValue is not used.
		mTwmBleUiCallbacks.uiHeartRate_Twm(intValue);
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
		// Only logged; readings come in through uiNewValueForCharacteristic.
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiGotNotification()", Util.LogBlue, false);

	}

	@Override
	public void uiSuccessfulWrite(final BluetoothGatt gatt,
			final BluetoothDevice device,
			final BluetoothGattService service,
			final BluetoothGattCharacteristic ch,
			final String description) {
		// Writes produce a log line and nothing else.
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiSuccessfulWrite()", Util.LogBlue, false);

	}

	@Override
	public void uiFailedWrite(final BluetoothGatt gatt,
			final BluetoothDevice device,
			final BluetoothGattService service,
			final BluetoothGattCharacteristic ch,
			final String description) {
		// Failed writes are logged but not reported to the listener.
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "TWM-uiFailedWrite()", Util.LogBlue, false);
	}

	@Override
	public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
		// Forwards the RSSI value unchanged.
		mTwmBleUiCallbacks.uiRISS_Twm(rssi); 
	}

	/**
	 * Required by BleWrapperUiCallbacks; this wrapper has no wheel or crank data, so the body is
	 * empty.
	 */
	@Override
	  public void uiCSCForCharacteristic(int wheelRevolutions,
	      long wheelEventTime, int crankRevolutions, long crankEventTime) {

	   
	  }
}
