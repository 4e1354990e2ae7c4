// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer: nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
