/*
 * Holds one person tagged on a workout, filled from a database row, with icon fields for display.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WorkoutTagWrapper {
	public String	guid			= "";
	public String	memberId		= "";
	public String	nickname		= "";
	public String	albumPhotoId	= "";
	public String	updateType		= "I";
	public String	isTransmitted	= "N";
	
	public String	icon 			= "";
	public BitmapDrawable	iconDrawable = null;
	public Bitmap			bitmap							= null;	

	public String	pathIcon 		= "";

	public void setDBWorkoutTagWrapper(Cursor cursor)
	{
		if(cursor == null) return;
		
		int index = 0;
		guid			= cursor.getString(index++);
		memberId		= cursor.getString(index++);
		nickname		= cursor.getString(index++);
		albumPhotoId	= cursor.getString(index++);
		updateType		= cursor.getString(index++);
		isTransmitted	= cursor.getString(index++);
		
		// The icon path and icon are read only when the cursor has more than seven columns, from
		// indexes 6 and 7; with exactly seven, both keep their defaults.
		if(cursor.getColumnCount() > 7)
		{
			pathIcon			= cursor.getString(index++);
			icon				= cursor.getString(index++);
		}

	}
}
