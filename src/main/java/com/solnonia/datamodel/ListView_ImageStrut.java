/*
 * Plain mutable holder for a row index (default -1), a Bitmap, a Drawable and a boolean flag.
 */
package com.solnonia.datamodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ListView_ImageStrut {
	public int m_int_index = -1;
	// bitmap
	public Bitmap m_Bitmap = null;
	public Drawable m_Drawable = null;
	public boolean m_boolean_getPicture = false;
	
}
