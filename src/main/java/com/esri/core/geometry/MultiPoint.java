package com.esri.core.geometry;

import java.util.ArrayList;

/**
 * An ordered collection of points.
 */
public class MultiPoint extends Geometry {

	private static final long serialVersionUID = 1L;

	ArrayList<Point> mPoints = new ArrayList<Point>();

	public MultiPoint() {
	}

	public void add(Point p) {
		mPoints.add((Point) p.copy());
	}

	public int getPointCount() {
		return mPoints.size();
	}

	public Point getPoint(int index) {
		return (Point) mPoints.get(index).copy();
	}

	@Override
	public Type getType() {
		return Type.MULTIPOINT;
	}

	@Override
	public boolean isEmpty() {
		return mPoints.isEmpty();
	}

	@Override
	public void queryEnvelope(Envelope env) {
		env.setEmpty();
		for (Point p : mPoints)
			env.merge(p);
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
		return other instanceof MultiPoint && mPoints.equals(((MultiPoint) other).mPoints);
	}

	@Override
	public int hashCode() {
		return mPoints.hashCode();
	}
}
