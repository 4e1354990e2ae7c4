// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng target;

	MapStatusUpdate(MapStatus status, LatLng target) {
		this.status = status;
		this.target = target;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(target, current == null ? 12.0f : current.zoom);
	}
}
