/*
 * Holds one recorded track point, filled from a database row, convertible to a map GeoPoint and
 * copyable with clone.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

import com.google.android.maps.GeoPoint;

public class TrackPointsWrapper implements Cloneable {
	public float m_fAccuracy	= 0f;
	public String guid		    = ""; 
	public int duration		    = 0;
	public double lng			= 0;
	public double lat			= 0;
	public double distance      = 0;
	public int speed			= 0;
	public int altitude			= 0;
	public int hrm				= 0;
	public int cad				= 0;
	public int calorie	        = 0;
	public String isTransmitted = "N";
	public long timeStamp       = 0;
	public String flag			= "1";

	public GeoPoint getGeoPoint()
	{
		// Latitude and longitude both exactly zero count as no position and give null; otherwise
		// degrees become integer microdegrees by truncation, so 12.5 becomes 12500000.
		if( Double.valueOf(lat) == 0 && Double.valueOf(lng) == 0 )
			return null;
		else
			return new GeoPoint((int)(Double.valueOf(lat)*1e6),(int)(Double.valueOf(lng)*1e6));
	}

	public void setDBTrackPointsWrapper(Cursor cursor){
		if(cursor == null) return;
		
		int index = 0;
		guid = cursor.getString(index++);						
		duration = cursor.getInt(index++);
		lng = cursor.getDouble(index++);
		lat = cursor.getDouble(index++);
		// Read as an int, so any fraction stored in the column is dropped; m_fAccuracy and
		// timeStamp are not read from the row.
		distance  = cursor.getInt(index++);
		speed = cursor.getInt(index++);
		altitude = cursor.getInt(index++);
		hrm = cursor.getInt(index++);
		cad = cursor.getInt(index++);
		calorie	= cursor.getInt(index++);
		flag = cursor.getString(index++);
		isTransmitted = cursor.getString(index++);
	}
	
	/**
	 * A shallow copy gives an independent point because every field is a primitive or an immutable
	 * String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
