/*
 * Ordered points kept as copies: add stores a copy, and copy rebuilds the list through add.
 */
package com.esri.core.geometry;

/**
 * An ordered collection of points.
 */
public class MultiPoint extends MultiVertexGeometry {

	private static final long serialVersionUID = 1L;

	public MultiPoint() {
	}

	public void add(Point p) {
		mPoints.add((Point) p.copy());
	}

	@Override
	public Type getType() {
		return Type.MULTIPOINT;
	}

	@Override
	public Geometry copy() {
		MultiPoint c = new MultiPoint();
		for (Point p : mPoints)
			c.add(p);
		return c;
	}

	@Override
	public boolean equals(Object other) {
		// Order counts: the same points in another order do not match.
		return other instanceof MultiPoint && mPoints.equals(((MultiPoint) other).mPoints);
	}
}
