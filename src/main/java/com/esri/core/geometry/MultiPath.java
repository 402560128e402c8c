package com.esri.core.geometry;

import java.util.ArrayList;

/**
 * A geometry made of paths, each a run of vertices: the base of Polyline and Polygon. Vertices
 * are numbered across all paths, path after path.
 */
public abstract class MultiPath extends MultiVertexGeometry {

	private static final long serialVersionUID = 1L;

	ArrayList<Integer> mPathStarts = new ArrayList<Integer>();

	public void startPath(double x, double y) {
		startPath(new Point(x, y));
	}

	/**
	 * Starts a new path at the point; later lineTo calls add to it.
	 */
	public void startPath(Point p) {
		mPathStarts.add(mPoints.size());
		mPoints.add((Point) p.copy());
	}

	public void lineTo(double x, double y) {
		lineTo(new Point(x, y));
	}

	/**
	 * Adds the point to the last path; with no path yet it starts one.
	 */
	public void lineTo(Point p) {
		if (mPathStarts.isEmpty())
			startPath(p);
		else
			mPoints.add((Point) p.copy());
	}

	/**
	 * Ends each path of a polyline at its first vertex; a polygon's rings are closed already.
	 */
	public void closeAllPaths() {
		if (this instanceof Polygon)
			return;
		for (int i = 0; i < getPathCount(); i++) {
			Point start = mPoints.get(getPathStart(i));
			Point end = mPoints.get(getPathEnd(i) - 1);
			if (getPathSize(i) > 1 && (start.getX() != end.getX() || start.getY() != end.getY())) {
				mPoints.add(getPathEnd(i), (Point) start.copy());
				for (int j = i + 1; j < mPathStarts.size(); j++)
					mPathStarts.set(j, mPathStarts.get(j) + 1);
			}
		}
	}

	public int getPathCount() {
		return mPathStarts.size();
	}

	public int getPathStart(int pathIndex) {
		return mPathStarts.get(pathIndex);
	}

	/**
	 * The index after the path's last vertex.
	 */
	public int getPathEnd(int pathIndex) {
		return pathIndex + 1 < mPathStarts.size() ? mPathStarts.get(pathIndex + 1) : mPoints.size();
	}

	public int getPathSize(int pathIndex) {
		return getPathEnd(pathIndex) - getPathStart(pathIndex);
	}

	/**
	 * The path's vertices, with a polygon's ring closed by its first vertex again.
	 */
	Point[] getPathPoints(int pathIndex) {
		int start = getPathStart(pathIndex), size = getPathSize(pathIndex);
		Point first = mPoints.get(start), last = mPoints.get(start + size - 1);
		boolean close = this instanceof Polygon && size > 1
				&& (first.getX() != last.getX() || first.getY() != last.getY());
		Point[] points = new Point[close ? size + 1 : size];
		for (int i = 0; i < points.length; i++)
			points[i] = mPoints.get(start + i % size);
		return points;
	}

	@Override
	public double calculateLength2D() {
		double length = 0;
		for (int i = 0; i < getPathCount(); i++) {
			Point[] p = getPathPoints(i);
			for (int j = 1; j < p.length; j++)
				length += Math.hypot(p[j].getX() - p[j - 1].getX(), p[j].getY() - p[j - 1].getY());
		}
		return length;
	}

	@Override
	public Geometry copy() {
		MultiPath c = this instanceof Polygon ? new Polygon() : new Polyline();
		for (Point p : mPoints)
			c.mPoints.add((Point) p.copy());
		c.mPathStarts.addAll(mPathStarts);
		return c;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && mPoints.equals(((MultiPath) other).mPoints)
				&& mPathStarts.equals(((MultiPath) other).mPathStarts);
	}
}
