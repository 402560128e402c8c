package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Listens to the long-press event â€” a long touch event, performed by a single finger.
 * 
 */
public interface OnLongPressListener extends Serializable {
	/**
	 * The long-press event â€” the press and hold behaviour of a tap or touch.
	 * 
	 * @param x
	 *            the x-coordinate of this tap event.
	 * @param y
	 *            the y-coordinate of this tap event.
	 * @return true or false to indicate whether the long-press event has been
	 *         handled
	 */
	boolean onLongPress(float x, float y);
}
