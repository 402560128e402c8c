/*
 * A mutable x, y pair; distance is the Euclidean length via Math.hypot, e.g. (0,0) to (3,4) gives
 * 5.
 */
package com.esri.core.geometry;

/**
 * A plain x, y pair.
 */
public final class Point2D {
	public double x;
	public double y;

	public void setCoords(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setCoords(Point2D other) {
		setCoords(other.x, other.y);
	}

	public static double distance(Point2D a, Point2D b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}
}
