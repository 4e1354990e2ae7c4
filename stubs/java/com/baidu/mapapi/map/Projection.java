// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection: a flat projection around the map centre
// (256 * 2^zoom pixels per 360 degrees), the centre at the middle of the MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double pixelsPerDegree() {
		MapStatus s = map.getMapStatus();
		return 256 * Math.pow(2, s == null ? 12.0f : s.zoom) / 360.0;
	}

	private LatLng centre() {
		MapStatus s = map.getMapStatus();
		return s == null || s.target == null ? new LatLng(0, 0) : s.target;
	}

	/**
	 * Latitude maps to pixels linearly here. The SDK uses a Mercator projection, so a point far
	 * from the centre lands on a different pixel there.
	 */
	public Point toScreenLocation(LatLng latLng) {
		double k = pixelsPerDegree();
		LatLng c = centre();
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (latLng.longitude - c.longitude) * k),
				(int) Math.round(map.view.getHeight() / 2.0 - (latLng.latitude - c.latitude) * k));
	}

	public LatLng fromScreenLocation(Point point) {
		double k = pixelsPerDegree();
		LatLng c = centre();
		return new LatLng(c.latitude - (point.y - map.view.getHeight() / 2.0) / k,
				c.longitude + (point.x - map.view.getWidth() / 2.0) / k);
	}
}
