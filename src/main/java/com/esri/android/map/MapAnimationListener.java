package com.esri.android.map;

/**
 * Interface definition for a callback that is called when a map animation is
 * finished.
 */
interface MapAnimationListener {
	/**
	 * This method will be invoked when map is animating.
	 * 
	 * @param disallow
	 *            the animation flag passed by the map
	 */
	void onAnimating(boolean disallow);

	/**
	 * This method will be invoked when animation is finished.
	 */
	void onAnimationFinished();
}
