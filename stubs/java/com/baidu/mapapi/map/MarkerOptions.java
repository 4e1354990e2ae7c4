// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * The icon is dropped, as are zIndex and draggable, so the Marker keeps only its position and
	 * extra info. The SDK draws the marker with this image.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker(position, extraInfo);
	}
}
