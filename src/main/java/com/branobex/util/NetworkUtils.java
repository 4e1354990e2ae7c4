/*
 * Reports whether an active network exists and is marked available by ConnectivityManager.
 */
package com.branobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isConnectInternet(Context context) {

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network at all, such as airplane mode, counts as disconnected.
		if (networkInfo != null) { 
			return networkInfo.isAvailable();
		}
		return false;
	}
	
}
