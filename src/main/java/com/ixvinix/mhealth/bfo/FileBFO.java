/*
 * Checks whether an image file exists under a fixed Photos folder on external storage.
 */
package com.ixvinix.mhealth.bfo;

import android.os.Environment;

import java.io.File;

public class FileBFO {
	/**
	 * Evaluated once when the class loads.
	 */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MySport" + File.separator + "Photos";
	
	public boolean checkSDIcon(String strFileName, String strType) {
		boolean bOk = true;
		// strType is appended directly, so it must include its dot: "a" and ".png" give
		// .../Photos/a.png.
		String strPath = IMAGE_PATH + File.separator + strFileName + strType;

		File file = new File(strPath);
		if (!file.exists()) {
			bOk = false;
		}
		return bOk;
	}
}
