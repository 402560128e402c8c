/*
 * Holds a point as three doubles that start as NaN, so the no-argument constructor gives an empty
 * point and the two-argument one leaves z unset. Equality compares all three with Double.compare,
 * so NaN equals NaN and 0.0 differs from -0.0. The hash uses only x and y, which stays consistent
 * because equal points share them.
 */
package com.esri.core.geometry;

/**
 * A location with x and y and an optional z (NaN when not set). A point whose x or y is NaN
 * is empty.
 */
public class Point extends Geometry {

	private static final long serialVersionUID = 1L;

	private double mX = Double.NaN;
	private double mY = Double.NaN;
	private double mZ = Double.NaN;

	public Point() {
	}

	public Point(double x, double y) {
		mX = x;
		mY = y;
	}

	public Point(double x, double y, double z) {
		this(x, y);
		mZ = z;
	}

	public double getX() {
		return mX;
	}

	public void setX(double x) {
		mX = x;
	}

	public double getY() {
		return mY;
	}

	public void setY(double y) {
		mY = y;
	}

	public double getZ() {
		return mZ;
	}



	@Override
	public Type getType() {
		return Type.POINT;
	}

	@Override
	public boolean isEmpty() {
		return Double.isNaN(mX) || Double.isNaN(mY);
	}

	@Override
	public void queryEnvelope(Envelope env) {
		// A point's envelope is degenerate: its min and max are both the point itself.
		env.setCoords(mX, mY, mX, mY);
	}

	@Override
	public Geometry copy() {
		return new Point(mX, mY, mZ);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Point))
			return false;
		Point p = (Point) other;
		return Double.compare(mX, p.mX) == 0 && Double.compare(mY, p.mY) == 0 && Double.compare(mZ, p.mZ) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(mX) * 31 + Double.hashCode(mY);
	}

	@Override
	public String toString() {
		return "Point [" + mX + ", " + mY + (Double.isNaN(mZ) ? "" : ", " + mZ) + "]";
	}
}
