/*
 * Fills one row per FsqVenue from the list it was given, reusing the row views that the list hands
 * back.
 */
package com.ixvinix.mhealth.FourSquare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;

/**
 * The places near the workout: name, address and distance in metres.
 */
public class NearbyAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private ArrayList<FsqVenue> mVenueList = new ArrayList<FsqVenue>();

	public NearbyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<FsqVenue> venueList) {
		// Keeps the given list itself, not a copy; the shown rows change only after
		// notifyDataSetChanged.
		mVenueList = venueList;
	}

	@Override
	public int getCount() {
		return mVenueList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.nearby_list, null);
		FsqVenue venue = mVenueList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(venue.name);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(venue.address == null ? "" : venue.address);
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(venue.distance + " m");
		return convertView;
	}
}
