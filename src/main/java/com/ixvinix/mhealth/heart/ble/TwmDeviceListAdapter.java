/*
 * Backs a list view with the devices a scan found, shown as a TextView with name and address per
 * row. Devices are added by the caller and never removed one by one, only all at once through
 * clearList.
 */
package com.ixvinix.mhealth.heart.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The Bluetooth LE devices found by a scan, each once, shown by name and address.
 */
@SuppressLint("MissingPermission")
public class TwmDeviceListAdapter extends BaseAdapter {
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private final Activity mParent;

	public TwmDeviceListAdapter(Activity parent) {
		mParent = parent;
	}

	public void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality compares addresses, so a device reported again by the scan is
		// not added twice; null is ignored.
		if (device != null && !mDevices.contains(device))
			mDevices.add(device);
	}

	public BluetoothDevice getDevice(int index) {
		// An out-of-range index yields null instead of throwing, and getItem inherits this.
		return index >= 0 && index < mDevices.size() ? mDevices.get(index) : null;
	}

	public void clearList() {
		// Neither this nor addDevice calls notifyDataSetChanged, so a list view shows changes only
		// after the caller does.
		mDevices.clear();
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across clearList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mParent);
		// Unlike getDevice this index is not checked, so position must be below getCount.
		BluetoothDevice device = mDevices.get(position);
		String name = device.getName();
		view.setPadding(24, 24, 24, 24);
		// A null or empty name shows as "Unknown Device", with the address on a second line.
		view.setText((name == null || name.length() == 0 ? "Unknown Device" : name) + "\n" + device.getAddress());
		return view;
	}
}
