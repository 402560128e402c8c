package com.esri.core.geometry;

/**
 * An axis-aligned rectangle. It is empty while its coordinates are NaN.
 */
public class Envelope extends Geometry {

	private static final long serialVersionUID = 1L;

	private double mXMin = Double.NaN;
	private double mYMin = Double.NaN;
	private double mXMax = Double.NaN;
	private double mYMax = Double.NaN;

	public Envelope() {
	}

	public Envelope(double xmin, double ymin, double xmax, double ymax) {
		setCoords(xmin, ymin, xmax, ymax);
	}

	/**
	 * An envelope of the given width and height centred on the point.
	 */
	public Envelope(Point center, double width, double height) {
		setCoords(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2,
				center.getY() + height / 2);
	}

	/**
	 * Sets the corners and swaps them where min is greater than max.
	 */
	public void setCoords(double xmin, double ymin, double xmax, double ymax) {
		mXMin = xmin;
		mYMin = ymin;
		mXMax = xmax;
		mYMax = ymax;
		normalize();
	}

	public void normalize() {
		if (mXMin > mXMax) {
			double t = mXMin;
			mXMin = mXMax;
			mXMax = t;
		}
		if (mYMin > mYMax) {
			double t = mYMin;
			mYMin = mYMax;
			mYMax = t;
		}
	}

	public double getXMin() {
		return mXMin;
	}

	public void setXMin(double x) {
		mXMin = x;
	}

	public double getYMin() {
		return mYMin;
	}

	public void setYMin(double y) {
		mYMin = y;
	}

	public double getXMax() {
		return mXMax;
	}

	public void setXMax(double x) {
		mXMax = x;
	}

	public double getYMax() {
		return mYMax;
	}

	public void setYMax(double y) {
		mYMax = y;
	}

	public double getWidth() {
		return mXMax - mXMin;
	}

	public double getHeight() {
		return mYMax - mYMin;
	}

	public double getCenterX() {
		return (mXMin + mXMax) / 2;
	}

	public double getCenterY() {
		return (mYMin + mYMax) / 2;
	}

	public Point getCenter() {
		return new Point(getCenterX(), getCenterY());
	}

	public Point getUpperLeft() {
		return new Point(mXMin, mYMax);
	}

	public Point getUpperRight() {
		return new Point(mXMax, mYMax);
	}

	public Point getLowerLeft() {
		return new Point(mXMin, mYMin);
	}

	public Point getLowerRight() {
		return new Point(mXMax, mYMin);
	}

	/**
	 * Grows the envelope by dx on the left and on the right and by dy at the top and at the
	 * bottom; negative values shrink it.
	 */
	public void inflate(double dx, double dy) {
		if (isEmpty())
			return;
		if (mXMin - dx > mXMax + dx || mYMin - dy > mYMax + dy) {
			setEmpty();
			return;
		}
		setCoords(mXMin - dx, mYMin - dy, mXMax + dx, mYMax + dy);
	}

	public void offset(double dx, double dy) {
		mXMin += dx;
		mXMax += dx;
		mYMin += dy;
		mYMax += dy;
	}

	/**
	 * Grows this envelope to hold the point.
	 */
	public void merge(Point p) {
		if (p == null || p.isEmpty())
			return;
		if (isEmpty()) {
			setCoords(p.getX(), p.getY(), p.getX(), p.getY());
			return;
		}
		mXMin = Math.min(mXMin, p.getX());
		mYMin = Math.min(mYMin, p.getY());
		mXMax = Math.max(mXMax, p.getX());
		mYMax = Math.max(mYMax, p.getY());
	}

	/**
	 * Grows this envelope to hold the other one.
	 */
	public void merge(Envelope other) {
		if (other == null || other.isEmpty())
			return;
		merge(other.getLowerLeft());
		merge(other.getUpperRight());
	}

	/**
	 * Sets this envelope to its overlap with the other one, or empties it when they do not meet.
	 * Returns true when they meet.
	 */
	public boolean intersect(Envelope other) {
		if (isEmpty() || other == null || other.isEmpty() || !isIntersecting(other)) {
			setEmpty();
			return false;
		}
		setCoords(Math.max(mXMin, other.mXMin), Math.max(mYMin, other.mYMin), Math.min(mXMax, other.mXMax),
				Math.min(mYMax, other.mYMax));
		return true;
	}

	private boolean isIntersecting(Envelope other) {
		return !isEmpty() && !other.isEmpty() && mXMin <= other.mXMax && other.mXMin <= mXMax
				&& mYMin <= other.mYMax && other.mYMin <= mYMax;
	}

	/**
	 * True when the point lies inside or on the boundary.
	 */
	public boolean contains(Point p) {
		return !isEmpty() && !p.isEmpty() && p.getX() >= mXMin && p.getX() <= mXMax && p.getY() >= mYMin
				&& p.getY() <= mYMax;
	}

	public boolean contains(Envelope other) {
		return !other.isEmpty() && contains(other.getLowerLeft()) && contains(other.getUpperRight());
	}

	@Override
	public Type getType() {
		return Type.ENVELOPE;
	}

	@Override
	public boolean isEmpty() {
		return Double.isNaN(mXMin) || Double.isNaN(mYMin) || Double.isNaN(mXMax) || Double.isNaN(mYMax);
	}

	public void setEmpty() {
		mXMin = mYMin = mXMax = mYMax = Double.NaN;
	}

	@Override
	public void queryEnvelope(Envelope env) {
		env.setCoords(mXMin, mYMin, mXMax, mYMax);
	}

	@Override
	public Geometry copy() {
		return new Envelope(mXMin, mYMin, mXMax, mYMax);
	}

	@Override
	public double calculateArea2D() {
		return isEmpty() ? 0 : getWidth() * getHeight();
	}

	@Override
	public double calculateLength2D() {
		return isEmpty() ? 0 : 2 * (getWidth() + getHeight());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Envelope))
			return false;
		Envelope e = (Envelope) other;
		return Double.compare(mXMin, e.mXMin) == 0 && Double.compare(mYMin, e.mYMin) == 0
				&& Double.compare(mXMax, e.mXMax) == 0 && Double.compare(mYMax, e.mYMax) == 0;
	}

	@Override
	public int hashCode() {
		return ((Double.hashCode(mXMin) * 31 + Double.hashCode(mYMin)) * 31 + Double.hashCode(mXMax)) * 31
				+ Double.hashCode(mYMax);
	}

	@Override
	public String toString() {
		return "Envelope [" + mXMin + ", " + mYMin + ", " + mXMax + ", " + mYMax + "]";
	}
}
