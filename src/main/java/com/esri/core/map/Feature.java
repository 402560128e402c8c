package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.symbol.Symbol;

import java.util.Map;

/**
 * An interface representing a feature.
 * <p>
 * A Feature is any GIS entity, e.g. Graphic.
 * </p>
 * 
 */
public interface Feature {

	/**
	 * Get the value for given attribute name.
	 * <p>
	 * The names are the same those defined in a Field.
	 * 
	 * @param attributeName
	 *            The attribute name.
	 * @return The value of the attribute.
	 */
	Object getAttributeValue(String attributeName);

	/**
	 * Return all attributes name-value pairs.
	 * <p>
	 * The names are the same those defined in a Field.
	 * 
	 * @return A Map containing the name-value pairs for the feature attributes.
	 */
	Map getAttributes();

	/**
	 * Return the feature's geometry.
	 * 
	 * @return The feature's geometry.
	 */
	Geometry getGeometry();

	/**
	 * Get the feature's ID.
	 * 
	 * @return The feature's ID.
	 */
	long getId();

	/**
	 * Return the feature's spatial reference.
	 * 
	 * @return The feature's spatial reference.
	 */
	SpatialReference getSpatialReference();

	/**
	 * Get the symbol used for rendering this feature.
	 * 
	 * @return The symbol used for rendering this feature.
	 */
	Symbol getSymbol();
}
