/*
 * Base class for forward and reverse geocode results. It holds the matched point and its spatial
 * reference in package-private fields that subclass parsers and setters write directly, and it
 * defines equality on the location alone.
 */
package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/***
 * LocatorResult serves as the basis for both forward and reverse locator task
 * results. LocatorResult is the superclass for LocatorGeocodeResult and
 * LocatorReverseGeocodeResult.
 */
class LocatorResult {

	Point location;
	SpatialReference spatialreference;

	public SpatialReference getSpatialreference() {
		return spatialreference;
	}

	public void setSpatialreference(SpatialReference spatialreference) {
		this.spatialreference = spatialreference;
	}

	public Point getLocation() {
		return location;
	}

	/**
	 * The hash depends only on location, so it stays consistent with equals, which also ignores
	 * the spatial reference.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocatorResult other = (LocatorResult) obj;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		return true;
	}

}
