/*
 * Static helpers for external storage: a mount check and two directory paths returned as strings.
 */
package com.branobex.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	/**
	 * True only for the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储根目录，取不到时返回空串 */
	public static String getSDPath() {
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? "" : dir.getAbsolutePath();
	}

	/** 以分隔符结尾，调用处直接拼接文件名 */
	public static String getDownloadCacheDirectory() {
		return Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator;
	}
}
