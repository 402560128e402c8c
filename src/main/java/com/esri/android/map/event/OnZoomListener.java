package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Listens to zoom events.
 */
public interface OnZoomListener extends Serializable {

	/**
	 * This is called after the zoom event completed.
	 * 
	 * @param focalX
	 *            the focal x-coordinate for the zoom event.
	 * @param focalY
	 *            the focal y-coordinate for the zoom event.
	 * @param factor
	 *            the factor used in the zoom event.
	 */
	void postAction(float focalX, float focalY, double factor);

	/**
	 * This is called prior to the zoom event beginning.
	 * 
	 * @param focalX
	 *            the focal x-coordinate for the zoom.
	 * @param focalY
	 *            the focal y-coordinate for the zoom.
	 * @param factor
	 *            the factor used in the zoom.
	 */
	void preAction(float focalX, float focalY, double factor);

}
