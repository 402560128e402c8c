package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Listens to map-pan events â€” an event where the user drags a single finger
 * across the surface of the MapView.
 */
public interface OnPanListener extends Serializable {

	/**
	 * This is invoked when a pan event occurs during a touch move.
	 * 
	 * @param x1
	 *            the screen x-coordinate of the origin of this pan event.
	 * @param y1
	 *            the screen y-coordinate of the origin of this pan event.
	 * @param x2
	 *            the screen x-coordinate of the destination of this pan event.
	 * @param y2
	 *            the screen y-coordinate of the destination of this pan event.
	 */
	void postPointerMove(float x1, float y1, float x2, float y2);

	/**
	 * This is invoked when the user completes a pan event (touch up).
	 * 
	 * @param x1
	 *            the screen x-coordinate of the origin of this pan event.
	 * @param y1
	 *            the screen y-coordinate of the origin of this pan event.
	 * @param x2
	 *            the screen x-coordinate of the destination of this pan event.
	 * @param y2
	 *            the screen y-coordinate of the destination of this pan event.
	 */
	void postPointerUp(float x1, float y1, float x2, float y2);

	/**
	 * This is invoked when the user begins a pan event (touch down).
	 * 
	 * @param x1
	 *            the screen x-coordinate of the origin of this pan event.
	 * @param y1
	 *            the screen y-coordinate of the origin of this pan event.
	 * @param x2
	 *            the screen x-coordinate of the destination of this pan event.
	 * @param y2
	 *            the screen y-coordinate of the destination of this pan event.
	 */
	void prePointerMove(float x1, float y1, float x2, float y2);

	/**
	 * This is invoked during a pan event when the user's finger has been lifted
	 * from the screen.
	 * 
	 * @param x1
	 *            the screen x-coordinate of the origin of this pan event.
	 * @param y1
	 *            the screen y-coordinate of the origin of this pan event.
	 * @param x2
	 *            the screen x-coordinate of the destination of this pan event.
	 * @param y2
	 *            the screen y-coordinate of the destination of this pan event.
	 */
	void prePointerUp(float x1, float y1, float x2, float y2);
}
