/*
 * Shows a message as a long-duration Toast in the given context.
 */
package com.branobex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void ToastShowLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
