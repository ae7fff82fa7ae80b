/*
 * A plain holder pairing an album photo path and a source path with an optional decoded bitmap.
 */
package com.ixvinix.mhealth.wrapper;

import android.graphics.Bitmap;

public class AlbumWrapper {
	private String albumPhotoPath = "";
	private String pathSource = "";
	private Bitmap bitmap = null;

	public String getPathSource() {
		return pathSource;
	}
	
	public void setPathSource(String pathSource) {
		this.pathSource = pathSource;
	}
	
	/**
	 * Returns the value stored by setAlbumPhotoPath.
	 */
	public String getAlbumPhoyoPath() {
		return albumPhotoPath;
	}
	
	public void setAlbumPhotoPath(String albumPhotoPath) {
		this.albumPhotoPath = albumPhotoPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
