// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (the two methods the app calls).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/**
	 * The tag is fixed; xUtils' LogUtils builds the tag from the calling class, method and line.
	 */
	private static final String TAG = "xUtils";

	public static void d(String content) {
		Log.d(TAG, content);
	}

	public static void i(String content) {
		Log.i(TAG, content);
	}
}
