/*
 * Stores its endpoints as points that start empty. getStart and getEnd hand out copies, so callers
 * can't change the segment through them, and the XY getters build fresh Point2D values.
 */
package com.esri.core.geometry;

/**
 * A piece of a path between a start and an end point.
 */
public abstract class Segment extends Geometry {

	private static final long serialVersionUID = 1L;

	Point mStart = new Point();
	Point mEnd = new Point();

	public Point getStart() {
		return (Point) mStart.copy();
	}

	public Point getEnd() {
		return (Point) mEnd.copy();
	}

	public Point2D getStartXY() {
		Point2D xy = new Point2D();
		xy.setCoords(mStart.getX(), mStart.getY());
		return xy;
	}

	public Point2D getEndXY() {
		Point2D xy = new Point2D();
		xy.setCoords(mEnd.getX(), mEnd.getY());
		return xy;
	}

	public void queryEnvelope2D(Envelope2D env) {
		env.setCoords(Math.min(mStart.getX(), mEnd.getX()), Math.min(mStart.getY(), mEnd.getY()),
				Math.max(mStart.getX(), mEnd.getX()), Math.max(mStart.getY(), mEnd.getY()));
	}

	@Override
	public boolean isEmpty() {
		return mStart.isEmpty() || mEnd.isEmpty();
	}

	@Override
	public void queryEnvelope(Envelope env) {
		env.setEmpty();
		env.merge(mStart);
		env.merge(mEnd);
	}

	@Override
	public double calculateLength2D() {
		// An empty endpoint gives length 0 rather than NaN; otherwise, e.g., (0,0) to (3,4) gives
		// 5.
		return isEmpty() ? 0 : Math.hypot(mEnd.getX() - mStart.getX(), mEnd.getY() - mStart.getY());
	}
}
