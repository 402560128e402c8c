package com.esri.core.geometry;

import java.util.ArrayList;

/**
 * The base of the geometries made of a list of vertices: MultiPoint and MultiPath.
 */
public abstract class MultiVertexGeometry extends Geometry {

	private static final long serialVersionUID = 1L;

	ArrayList<Point> mPoints = new ArrayList<Point>();

	public int getPointCount() {
		return mPoints.size();
	}

	public Point getPoint(int index) {
		return (Point) mPoints.get(index).copy();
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
	public int hashCode() {
		return mPoints.hashCode();
	}
}
