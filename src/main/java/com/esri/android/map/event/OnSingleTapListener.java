package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Listens to the single-tap event — a touch with a single finger.
 */

public interface OnSingleTapListener extends Serializable {
	/**
	 * This is invoked on "tap" of a single finger on the touch surface.
	 * 
	 * @param x
	 *            screen x-coordinate of this event.
	 * @param y
	 *            screen y-coordinate of this event.
	 */
	void onSingleTap(float x, float y);
}
