package com.ixvinix.mhealth.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends debug lines, each after a time stamp, to a log file on external storage. The files are
 * never created here: logging happens only on a device where someone has put the file in place.
 */
public class LogFileUtil {
	public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "MySport" + File.separator + "log.txt";
	public static final String DEFAULT_PATH_new = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "MySport" + File.separator + "log_new.txt";

	public static void writeToFile(String strMessage) {
		append(DEFAULT_PATH, strMessage);
	}

	public static void writeToFile_new(String strMessage) {
		append(DEFAULT_PATH_new, strMessage);
	}

	private static synchronized void append(String strPath, String strMessage) {
		File file = new File(strPath);
		if (!file.exists())
			return;
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + strMessage + "\n");
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
