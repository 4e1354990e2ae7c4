// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient: no positioning. start() and
// requestLocation() give the registered listeners one fix on the main thread, read from the system properties
// baidu.location.lat / baidu.location.lng (bd09ll degrees; default 39.915, 116.404) and baidu.location.radius
// (metres, default 30).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is stored but never read, so its GPS and coordinate settings change nothing. The
	 * SDK applies them to the fixes it delivers.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("baidu.location.lat", "39.915")),
						Double.parseDouble(System.getProperty("baidu.location.lng", "116.404")),
						Float.parseFloat(System.getProperty("baidu.location.radius", "30")));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
	}
}
