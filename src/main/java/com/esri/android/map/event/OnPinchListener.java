package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Listens to pinch events â€” a double touch event performed by two fingers.
 */
public interface OnPinchListener extends Serializable {
	/**
	 * This is called at the end of a pinch event. The user's fingers have been
	 * lifted from the screen.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void postPointersDown(float x1, float y1, float x2, float y2, double factor);

	/**
	 * This is called multiple times throughout a pinch event. The user has
	 * completed the a pinch, the pointer is no longer down.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void postPointersMove(float x1, float y1, float x2, float y2, double factor);

	/**
	 * This is called at the end of a pinch event. The user's fingers have been
	 * lifted from the screen.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void postPointersUp(float x1, float y1, float x2, float y2, double factor);

	/**
	 * This is called at the start of a pinch event â€” initial event of the pinch
	 * event, simultaneous multiple touches were detected.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void prePointersDown(float x1, float y1, float x2, float y2, double factor);

	/**
	 * This is called multiple times throughout a pinch event. This is where the
	 * two fingers have moved on the touch surface.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void prePointersMove(float x1, float y1, float x2, float y2, double factor);

	/**
	 * This is called at the end of a pinch event. The user's fingers have been
	 * lifted from the screen.
	 * 
	 * @param x1
	 *            screen x-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param y1
	 *            screen y-coordinate of finger 1 (down) at the start of this
	 *            pinch event.
	 * @param x2
	 *            screen x-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param y2
	 *            screen y-coordinate of finger 2 (down) at the start of this
	 *            pinch event.
	 * @param factor
	 *            the span factor
	 */
	void prePointersUp(float x1, float y1, float x2, float y2, double factor);
}
