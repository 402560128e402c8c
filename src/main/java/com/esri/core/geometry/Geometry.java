package com.esri.core.geometry;

import java.io.Serializable;

/**
 * The base of all geometries: a point, an envelope, a segment, or a vertex-based geometry
 * (multipoint, polyline, polygon).
 */
public abstract class Geometry implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type {
		UNKNOWN(0), POINT(1), LINE(2), ENVELOPE(3), MULTIPOINT(4), POLYLINE(5), POLYGON(6);

		private final int mValue;

		Type(int value) {
			mValue = value;
		}

		public int value() {
			return mValue;
		}
	}

	public abstract Type getType();

	public abstract boolean isEmpty();

	/**
	 * Sets the given envelope to the bounding box of this geometry; an empty geometry empties it.
	 */
	public abstract void queryEnvelope(Envelope env);

	public abstract Geometry copy();

	/**
	 * A geometry is valid when it is not empty.
	 */
	public boolean isValid() {
		return !isEmpty();
	}

	/**
	 * The area in the units of the geometry's coordinates; zero for all but areas.
	 */
	public double calculateArea2D() {
		return 0;
	}

	/**
	 * The length (the perimeter for areas) in the units of the geometry's coordinates.
	 */
	public double calculateLength2D() {
		return 0;
	}

	public static boolean isPoint(int type) {
		return type == Type.POINT.value();
	}

	public static boolean isArea(int type) {
		return type == Type.POLYGON.value() || type == Type.ENVELOPE.value();
	}
}
