package com.esri.core.geometry;

/**
 * A plain axis-aligned rectangle of doubles, as QuadTree keeps its node and element extents.
 */
public final class Envelope2D {
	public double xmin;
	public double ymin;
	public double xmax;
	public double ymax;

	public Envelope2D() {
	}

	public Envelope2D(Envelope2D other) {
		setCoords(other);
	}

	public void setCoords(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public void setCoords(Envelope2D other) {
		setCoords(other.xmin, other.ymin, other.xmax, other.ymax);
	}

	public double getWidth() {
		return xmax - xmin;
	}

	public double getHeight() {
		return ymax - ymin;
	}

	public Point2D getCenter() {
		Point2D center = new Point2D();
		queryCenter(center);
		return center;
	}

	public void queryCenter(Point2D center) {
		center.x = (xmin + xmax) / 2;
		center.y = (ymin + ymax) / 2;
	}

	public void inflate(double dx, double dy) {
		setCoords(xmin - dx, ymin - dy, xmax + dx, ymax + dy);
	}

	public boolean contains(Envelope2D other) {
		return other.xmin >= xmin && other.xmax <= xmax && other.ymin >= ymin && other.ymax <= ymax;
	}

	public boolean isIntersecting(Envelope2D other) {
		return other.xmin <= xmax && other.xmax >= xmin && other.ymin <= ymax && other.ymax >= ymin;
	}

	/**
	 * Clips the segment from start to end to this rectangle (Liang-Barsky), moving both points onto
	 * the part inside. Returns 0 when no part of it is inside, else 1.
	 */
	public int clipLine(Point2D start, Point2D end) {
		double dx = end.x - start.x, dy = end.y - start.y;
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { start.x - xmin, xmax - start.x, start.y - ymin, ymax - start.y };
		double t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0)
					return 0;
			} else {
				double t = q[i] / p[i];
				if (p[i] < 0)
					t0 = Math.max(t0, t);
				else
					t1 = Math.min(t1, t);
			}
		}
		if (t0 > t1)
			return 0;
		double x0 = start.x, y0 = start.y;
		start.setCoords(x0 + t0 * dx, y0 + t0 * dy);
		end.setCoords(x0 + t1 * dx, y0 + t1 * dy);
		return 1;
	}
}
