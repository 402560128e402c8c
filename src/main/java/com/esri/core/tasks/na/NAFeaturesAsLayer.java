package com.esri.core.tasks.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.SpatialFilter;
import com.esri.core.tasks.SpatialRelationship;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * Implementation to specify a layer (in the map), and other parameters, as the
 * locations parameter of Route and Closest Facility tasks.
 * 
 * 
 */
public class NAFeaturesAsLayer implements NAFeatures {

	private String layerName = null;
	private String where = null;
	private SpatialFilter spatialFilter = null;
	/**
	 * Null means the field is left out of the JSON.
	 */
	private Boolean doNotLocateOnRestrictedElements = null;

	/**
	 * Constructor.
	 */
	public NAFeaturesAsLayer() {
		super();

	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the name of the layer that contains the set of features to be
	 *            used for specifying the stops or barriers parameter. The layer
	 *            name must be the name of the local layer as specified in the
	 *            map and not the layer name of a Map Service.
	 */
	public NAFeaturesAsLayer(String name) {
		super();
		this.layerName = name;
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the name of the layer that contains the set of features to be
	 *            used for specifying the stops or barriers parameter. The layer
	 *            name must be the name of the local layer as specified in the
	 *            map and not the layer name of a Map Service.
	 * @param spatialFilter
	 *            an instance of a SpatialFilter object specifying the geometry
	 *            and spatial relationship used to select features from the
	 *            layer.
	 */
	public NAFeaturesAsLayer(String name, SpatialFilter spatialFilter) {
		super();
		this.layerName = name;
		this.spatialFilter = spatialFilter;
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the name of the layer that contains the set of features to be
	 *            used for specifying the stops or barriers parameter. The layer
	 *            name must be the name of the local layer as specified in the
	 *            map and not the layer name of a Map Service.
	 * @param where
	 *            a String specifying a where clause on the layer indicated in.
	 *            name
	 */
	public NAFeaturesAsLayer(String name, String where) {
		super();
		this.layerName = name;
		this.where = where;
	}

	/**
	 * The name of the layer that contains the set of features to be used for
	 * specifying the stops or barriers parameter. The layer name must be the
	 * name of the local layer as specified in the map and not the layer name of
	 * a Map Service.
	 * 
	 */
	public String getLayerName() {
		return layerName;
	}

	/**
	 * The name of the layer that contains the set of features to be used for
	 * specifying the stops or barriers parameter. The layer name must be the
	 * name of the local layer as specified in the map and not the layer name of
	 * a Map Service.
	 * 
	 */
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	/**
	 * A String specifying a where clause on the layer indicated in name.
	 * 
	 */
	public String getWhere() {
		return where;
	}

	/**
	 * A String specifying a where clause on the layer indicated in name.
	 * 
	 */
	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * The spatial filter for spatially filtering the features returned from
	 * the layer.
	 * 
	 */
	public SpatialFilter getSpatialFilter() {
		return spatialFilter;
	}

	/**
	 * The spatial filter for spatially filtering the features returned from
	 * the layer.
	 * 
	 */
	public void setSpatialFilter(SpatialFilter filter) {
		spatialFilter = filter;
	}

	/**
	 * The doNotLocateOnRestrictedElements property in the <code>NAFeaturesAsLayer</code>
	 * is used to prevent locating stops on restricted elements.
	 * 
	 */
	public Boolean isDoNotLocateOnRestrictedElements() {
		return doNotLocateOnRestrictedElements;
	}

	/**
	 * The doNotLocateOnRestrictedElements property in the <code>NAFeaturesAsLayer</code>
	 * is used to prevent locating stops on restricted elements.
	 * 
	 */
	public void setDoNotLocateOnRestrictedElements(
			Boolean doNotLocateOnRestrictedElements) {
		this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
	}

	/**
	 * Returns the JSON string of this object.
	 * 
	 * @see NAFeatures#toJson()
	 */
	@Override
	public String toJson() {

		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			// Produces
			// {"type":"layer","layerName":...,"where":...,"geometry":...,"spatialRel":...,"doNotLocateOnRestrictedElements":...}.
			// Only type and layerName are always present.
			g.writeStringField("type", "layer");

			// A null name throws IllegalArgumentException, which the IOException handler below
			// does not catch. An empty name is accepted.
			if (layerName != null)
				g.writeStringField("layerName", layerName);
			else
				throw new IllegalArgumentException(
						"Must specify layer name for route features");
			
			// The where clause is passed through as given, without any checking.
			if(where != null)
				g.writeStringField("where", where);

			// Write spatial filter
			if (this.spatialFilter != null) {
				// write geometry
				Geometry geom = spatialFilter.getGeometry();
				// A filter without geometry adds nothing, so its spatial relationship is dropped
				// too.
				if (geom != null) {
					SpatialRelationship spRel = spatialFilter
							.getSpatialRelationship();
					String geomStr;
					try {
						// The geometry JSON is written as an escaped string field, not as a nested
						// object, and no spatial reference is supplied.
						geomStr = GeometryEngine.geometryToJson(null, geom);
						g.writeStringField("geometry", geomStr);
						if (spRel != null)
							g.writeStringField("spatialRel", spRel.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			// Write additional options
			if (this.doNotLocateOnRestrictedElements != null)
				g.writeStringField(
						"doNotLocateOnRestrictedElements",
						this.doNotLocateOnRestrictedElements.toString());

			g.writeEndObject();

			g.close();
			return writer.toString();
		} catch (IOException e1) {
			// A generator failure returns null instead of throwing.
			return null;
		}

	}

	/**
	 * Allows <code>NAFeaturesAsLayer</code> instances to be used in hashing
	 * functions, such as those found on a <code>HashMap</code>.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same four fields that equals compares.
		result = prime * result + ((doNotLocateOnRestrictedElements == null) ? 0 : doNotLocateOnRestrictedElements.hashCode());
		result = prime * result + ((layerName == null) ? 0 : layerName.hashCode());
		result = prime * result + ((spatialFilter == null) ? 0 : spatialFilter.hashCode());
		result = prime * result + ((where == null) ? 0 : where.hashCode());
		return result;
	}

	/**
	 * Allows <code>NAFeaturesAsLayer</code> instances to be compared for
	 * equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NAFeaturesAsLayer other = (NAFeaturesAsLayer) obj;
		if (doNotLocateOnRestrictedElements == null ? other.doNotLocateOnRestrictedElements != null
				: !doNotLocateOnRestrictedElements.equals(other.doNotLocateOnRestrictedElements))
			return false;
		if (layerName == null) {
			if (other.layerName != null)
				return false;
		} else if (!layerName.equals(other.layerName))
			return false;
		if (spatialFilter == null) {
			if (other.spatialFilter != null)
				return false;
		} else if (!spatialFilter.equals(other.spatialFilter))
			return false;
		if (where == null) {
			if (other.where != null)
				return false;
		} else if (!where.equals(other.where))
			return false;
		return true;
	}
}
