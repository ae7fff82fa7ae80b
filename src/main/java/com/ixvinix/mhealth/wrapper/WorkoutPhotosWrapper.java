/*
 * Holds one workout photo's guid, time, position and transmit flag, filled from the cursor's
 * current row in that column order.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

public class WorkoutPhotosWrapper {
	public String guid		    = ""; 
	public long timestamp		= 0;
	public double lng			= 0;
	public double lat			= 0;
	public String isTransmitted = "N";
	
	public void setDBWorkoutPhotosWrapper(Cursor cursor) 
	{
		if(cursor == null) return;
		
		int index = 0;
		guid			= cursor.getString(index++); 
		timestamp		= cursor.getLong(index++);
		lng				= cursor.getDouble(index++);
		lat				= cursor.getDouble(index++);
		isTransmitted	= cursor.getString(index++);
	}
}
