// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private int priority;
	private String coorType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
