package com.esri.core.geometry;

/**
 * A geometry of one or more rings. A ring is kept without repeating its first vertex at the end;
 * outer rings run clockwise and holes counterclockwise.
 */
public class Polygon extends MultiPath {

	private static final long serialVersionUID = 1L;

	public Polygon() {
	}

	@Override
	public Type getType() {
		return Type.POLYGON;
	}

	/**
	 * The sum of the rings' areas, clockwise rings counting positive and counterclockwise ones
	 * negative, so holes are taken away.
	 */
	@Override
	public double calculateArea2D() {
		double area = 0;
		for (int i = 0; i < getPathCount(); i++) {
			Point[] p = getPathPoints(i);
			for (int j = 1; j < p.length; j++)
				area += (p[j - 1].getX() - p[j].getX()) * (p[j - 1].getY() + p[j].getY());
		}
		return -area / 2;
	}
}
