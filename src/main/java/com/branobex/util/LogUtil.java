/*
 * Debug-gated wrappers over android.util.Log whose tag is "disppear" plus the caller's simple
 * class name; setting isDebug false silences all three.
 */
package com.branobex.util;

import android.util.Log;

public class LogUtil {
	
	private static String tag = "disppear";
	public static boolean isDebug = true;
	
	public static void e(Class<?> classTag, String errorString) {
		if (isDebug) {
			Log.e(tag + classTag.getSimpleName(), errorString + "");
		}
	}
	
	public static void i(Class<?> classTag, String errorString) {
		if (isDebug) {
			Log.i(tag + classTag.getSimpleName(), errorString + "");
		}
	}
	
	public static void w(Class<?> classTag, String errorString) {
		if (isDebug) {
			Log.w(tag + classTag.getSimpleName(), errorString + "");
		}
	}
}
