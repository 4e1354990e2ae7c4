/*
 * Callback given a WheelView together with its old and new value.
 */
package com.branobex.widget.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
