package com.esri.core.geometry;

/**
 * A plain x, y pair.
 */
public final class Point2D {
	public double x;
	public double y;
}
