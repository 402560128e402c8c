package com.esri.core.geometry;

/**
 * Number constants of the geometry code.
 */
final class NumberUtils {

	private NumberUtils() {
	}

	/** The value an unset coordinate holds. */
	static double NaN() {
		return Double.NaN;
	}
}
