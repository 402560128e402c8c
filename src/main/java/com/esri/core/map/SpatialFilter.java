package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.tasks.SpatialRelationship;

import java.io.Serializable;

/**
 * Represents a spatial filter object.
 * A spatial filter uses both a geometry and a spatial relationship type to find
 * Features that meet the criteria specified.
 * 
 */
public class SpatialFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private Geometry geometry;
	private SpatialRelationship spatialRelationship;

	/**
	 * Initializes a new instance of the <code>SpatialFilter</code> class.
	 * @param geometry The geometry, which represents spatial object characteristics.
	 * @param relationship The spatial relationship type.
	 */
	public SpatialFilter(Geometry geometry,
			SpatialRelationship relationship) {
		// The references are stored as given, so later changes to the geometry show through this
		// filter.
		this.geometry = geometry;
		this.spatialRelationship = relationship;
	}

	/**
	 * Gets the Geometry object to determine the spatial criteria.
	 * @return The geometry object.
	 */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * Gets the spatial relationship.
	 * @return The spatial relationship.
	 */
	public SpatialRelationship getSpatialRelationship() {
		return spatialRelationship;
	}

	/**
	 * Sets the Geometry object.
	 * @param geometry The geometry object.
	 */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Sets the spatial relationship.
	 * @param relationship The spatial relationship.
	 */
	public void setSpatialRelationship(SpatialRelationship relationship) {
		this.spatialRelationship = relationship;
	}

	@Override
	public String toString() {
		// geometry must be set before calling this, or a NullPointerException is thrown. The
		// relationship may be null and prints as "null".
		return "Spatial Filter: [" + "Geometry Type: " + geometry.getType() + ", Spatial Relationship: " + spatialRelationship + "]";
	}
}
