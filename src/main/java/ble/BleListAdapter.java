/*
 * Rows come from devices, which updateDevices fills and getView reads by position. The adapter
 * keeps its own list, so later changes to the list a caller passed in do not show until
 * updateDevices is called again.
 */
package ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model2.ScannedData;

/** The BLE sensors found by a scan: each row shows the device name, its category and its state. */
public class BleListAdapter extends BaseAdapter {
    public final Context context;
    public final List<ScannedData> devices = new ArrayList<>();

    public BleListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows with a copy of the given list and redraws. */
    public void updateDevices(List<ScannedData> list) {
        // Clearing first means the given list replaces the rows, so duplicates or an empty list
        // are not added to old rows. notifyDataSetChanged then makes the list view ask for its
        // rows again.
        devices.clear();
        devices.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever updateDevices changes the order of the
        // rows.
        return position;
    }

    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both of its text fields are overwritten below, so nothing
        // from its earlier position remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ScannedData data = devices.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(data.getDevice().getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(data.getCategory() + " " + data.getDeviceState());
        return row;
    }
}
