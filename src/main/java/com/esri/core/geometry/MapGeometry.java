/*
 * Pairs a geometry with its spatial reference; either may be null, and either can be replaced
 * through the setters.
 */
package com.esri.core.geometry;

import java.io.Serializable;

/**
 * A geometry together with the spatial reference of its coordinates.
 */
public final class MapGeometry implements Serializable {

	private static final long serialVersionUID = 1L;

	private Geometry mGeometry;
	private SpatialReference mSpatialReference;

	public MapGeometry(Geometry geometry, SpatialReference sr) {
		mGeometry = geometry;
		mSpatialReference = sr;
	}

	public Geometry getGeometry() {
		return mGeometry;
	}

	public void setGeometry(Geometry geometry) {
		mGeometry = geometry;
	}

	public SpatialReference getSpatialReference() {
		return mSpatialReference;
	}

	public void setSpatialReference(SpatialReference sr) {
		mSpatialReference = sr;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MapGeometry))
			return false;
		MapGeometry o = (MapGeometry) other;
		// Compared field by field with null allowed: two pairs match only when both geometries and
		// both spatial references are equal or both null.
		return (mGeometry == null ? o.mGeometry == null : mGeometry.equals(o.mGeometry))
				&& (mSpatialReference == null ? o.mSpatialReference == null
						: mSpatialReference.equals(o.mSpatialReference));
	}

	@Override
	public int hashCode() {
		// Hashes the geometry alone, so pairs equal under equals, which needs equal geometries,
		// hash alike; a null geometry hashes to 0.
		return mGeometry == null ? 0 : mGeometry.hashCode();
	}

	@Override
	public String toString() {
		return "MapGeometry [geometry=" + mGeometry + ", sr=" + mSpatialReference + "]";
	}
}
