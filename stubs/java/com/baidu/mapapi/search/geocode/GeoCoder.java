// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder: no address service; reverseGeoCode
// answers later on the main thread with an address made from the coordinates themselves.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng ll = option.location;
		if (ll == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US,
							"纬度%.5f，经度%.5f", ll.latitude, ll.longitude)));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
