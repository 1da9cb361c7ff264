package com.dorvalia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtilities {

	private static final String TAG = FileUtilities.class.getSimpleName();

	private FileUtilities() {
		//Empty
	}

	/**
	 * @return the whole text of the file, or null when it is missing or can't be read
	 */
	public static String getFileFromExternalStorage(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			return HttpUtils.convertStreamToString(new FileInputStream(file));
		} catch (IOException e) {
			Logger.Logw(TAG, "Can't read " + path + ": " + e.getMessage(), true);
			return null;
		}
	}

	/**
	 * Replaces the file's text, creating its folder when needed. A failure is logged.
	 */
	public static void saveFileToExternalStorage(String path, String contents) {
		File file = new File(path);
		File folder = file.getParentFile();
		if (folder != null)
			folder.mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(contents.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.Logw(TAG, "Can't write " + path + ": " + e.getMessage(), true);
		}
	}
}
