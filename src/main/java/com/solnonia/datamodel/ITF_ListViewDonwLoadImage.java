/*
 * Callback for a loaded list-row image; ListView_DonwloadImage passes either a Drawable or a
 * Bitmap, the other null.
 */
package com.solnonia.datamodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ITF_ListViewDonwLoadImage {
	
	/** 
     * return value
     * @param p_Drawable  
	 *        p_Bitmap  
     * **/
	public void itf_ListViewDonwLoadImage(final int p_int_positon,final Drawable p_Drawable ,final Bitmap p_Bitmap);

}
