/*
 * Sizes and empties cache folders on external storage, counting deleted files in a static counter.
 */
package com.branobex.utils;

import android.content.Context;

import com.branobex.common.FKContants;
import com.branobex.util.SDCardUtils;

import java.io.File;

public class FileUtils {
	public static int cacheFileNum = 0;

	/** XutilsManager.downFile 下载apk的目录 */
	public static File getApkFileDir(Context context) {
		return new File(SDCardUtils.getSDPath() + FKContants.CACHEDIR + "/apk/");
	}

	/** 文件或文件夹大小，单位M */
	public static double getFileSize(File file) {
		// Converts bytes to megabytes: 3,145,728 bytes gives 3.0.
		return getBytes(file) / 1024.0 / 1024.0;
	}

	/**
	 * Sums file lengths recursively. A missing file is 0, and a directory whose listing fails
	 * (listFiles returns null) adds nothing.
	 */
	private static long getBytes(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getBytes(f);
			}
		}
		return size;
	}

	/** 删除文件夹下的所有文件 */
	public static void clearCache(File dir) {
		// Only files are deleted; subfolders are emptied in place and kept. cacheFileNum grows by
		// one per successful delete and is not reset here, so reset it first to count a single
		// run.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearCache(f);
			} else if (f.delete()) {
				cacheFileNum++;
			}
		}
	}
}
