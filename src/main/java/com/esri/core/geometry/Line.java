/*
 * A straight segment reporting Type.LINE; copy calls copy on both end points instead of sharing
 * them.
 */
package com.esri.core.geometry;

/**
 * A straight segment.
 */
public class Line extends Segment {

	private static final long serialVersionUID = 1L;

	public Line() {
	}

	@Override
	public Type getType() {
		return Type.LINE;
	}

	@Override
	public Geometry copy() {
		Line l = new Line();
		l.mStart = (Point) mStart.copy();
		l.mEnd = (Point) mEnd.copy();
		return l;
	}
}
