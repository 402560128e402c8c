package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.geocode.GeocodeParametersInternal;

import java.util.HashMap;
import java.util.List;

/**
 * Parameter-wrapping class for performing 'find' operations with the
 * <code>Locator</code> class. The search text, search extent, location,
 * distance, source country, maximum number of locations, output fields and
 * output spatial reference can be set.
 */
public class LocatorFindParameters {

	private static final String TEXT_KEY = "text";
	private static final String MAX_LOCATION_KEY = "maxLocations";
	private static final String DISTANCE_KEY = "distance";
	private static final String SOURCE_COUNTRY_KEY = "sourceCountry";
	private static final String BBOX_KEY = "bbox";
	private static final String LOCATION_KEY = "location";
	private static final String MAGIC_KEY_KEY = "magicKey";

	private String text = null;
	private String magicKey = null;
	private int maxLocations = 10;
	private String sourceCountry;
	private Envelope searchExtent;
	/**
	 * Shared by searchExtent and location. Both setSearchExtent and setLocation overwrite it, so
	 * the last call decides the reference used to serialize both geometries.
	 */
	private SpatialReference inSR;

	private Point location;
	private double distance;
	private SpatialReference outSR;
	private List outFields;

	/**
	 * Constructs a find geocode parameters object.
	 * 
	 * @param text
	 *            The address, place, or points of interest to be geocoded by
	 *            the service.
	 */
	public LocatorFindParameters(String text) {
		super();
		this.text = text;
	}

	/**
	 * Gets the country for which the locator will search locations. If none
	 * is set, no country restriction is sent.
	 * 
	 * @return The source country.
	 */
	public String getSourceCountry() {
		return sourceCountry;
	}

	/**
	 * Sets the country for which the locator will search locations. If none
	 * is set, no country restriction is sent.
	 * 
	 * @param sourceCountry
	 *            The source country.
	 */
	public void setSourceCountry(String sourceCountry) {
		this.sourceCountry = sourceCountry;
	}

	/**
	 * Retrieves the input spatial reference of the search extent and the
	 * location.
	 * 
	 * @return The input spatial reference.
	 */
	public SpatialReference getInSR() {
		return inSR;
	}

	/**
	 * Gets the search extent, a rectangle representing the extent where the
	 * search is happening.
	 * 
	 * @return The search extent, a rectangle representing the extent where the
	 *         search is happening.
	 */
	public Envelope getSearchExtent() {
		return searchExtent;
	}

	/**
	 * Sets the search extent, a rectangle representing the extent where the
	 * search is happening.
	 * 
	 * @param searchExtent
	 *            The search extent, a rectangle representing the extent where
	 *            the search is happening.
	 * @param inSR
	 *            The spatial reference of the searchExtent.
	 */
	public void setSearchExtent(Envelope searchExtent, SpatialReference inSR) {
		this.searchExtent = searchExtent;
		this.inSR = inSR;
	}

	/**
	 * Gets the spatial reference to be used for the geometries of found
	 * locations.
	 * 
	 * @return The spatial reference for found locations.
	 */
	public SpatialReference getOutSR() {
		return outSR;
	}

	/**
	 * Sets the spatial reference to be used for the geometries of found
	 * locations.
	 * 
	 * @param outSR
	 *            The spatial reference for found locations.
	 */
	public void setOutSR(SpatialReference outSR) {
		this.outSR = outSR;
	}

	/**
	 * provides a list of fields marked for output.
	 * 
	 * @return The requested output fields.
	 */
	public List getOutFields() {
		return outFields;
	}

	/**
	 * sets the list of requested output fields.
	 * 
	 * @param outFields
	 *            The requested output fields.
	 */
	public void setOutFields(List outFields) {
		this.outFields = outFields;
	}

	/**
	 * provides the text for which this Class will perform a search.
	 * 
	 * @return The text for which this Class will perform a search.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text for which this Class will perform a search
	 * 
	 * @param text the text to perform the search on.
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Gets the maximum number of locations to return.
	 * 
	 * @return The maximum number of locations to return.
	 */
	public int getMaxLocations() {
		return maxLocations;
	}

	/**
	 * Sets the maximum number of locations to return.
	 * 
	 * @param maxLocations
	 *            The maximum number of locations to return.
	 */
	public void setMaxLocations(int maxLocations) {
		this.maxLocations = maxLocations;
	}

	/**
	 * Gets the location to use for distance-based priority.
	 * 
	 * @return The location to use for distance-based priority.
	 */
	public Point getLocation() {
		return location;
	}

	/**
	 * Sets the location to use for distance-based priority.
	 * 
	 * @param location
	 *            The location to use for distance-based priority.
	 * 
	 * @param inSR
	 *            specifies the input spatial reference.
	 */
	public void setLocation(Point location, SpatialReference inSR) {
		this.location = location;
		this.inSR = inSR;
	}

	/**
	 * Gets the "radius" from the location where results will be given
	 * priority.
	 * 
	 * @return The radius from the location where results will be given
	 *         priority.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Sets the "radius" from the location where results will be given
	 * priority.
	 * 
	 * @param distance
	 *            The radius from the location where results will be given
	 *            priority.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Package-private, so only this package sets it. magicKey is sent whenever it is non-null, but
	 * it takes no part in equals, hashCode or toString.
	 */
	void setMagicKey(String magicKey) {
		this.magicKey = magicKey;
	}

	/**
	 * Builds the request map. text is always put, even when null. Each optional key is added only
	 * when it carries a value, so unset options are not sent at all.
	 */
	GeocodeParametersInternal getParams() {
		GeocodeParametersInternal geocodeParams = new GeocodeParametersInternal();
		// Initialize the address fields
		geocodeParams.addressFields = new HashMap<String, String>();
		// Specify the address field text
		geocodeParams.addressFields.put(TEXT_KEY, getText());
		Envelope searchExtent = getSearchExtent();
		// An empty extent or a null inSR drops bbox entirely rather than sending it without a
		// reference.
		if (searchExtent != null && !searchExtent.isEmpty()
				&& getInSR() != null) {
			String bbox = GeometryEngine.geometryToJson(getInSR(),
					searchExtent);
			geocodeParams.addressFields.put(BBOX_KEY, bbox);
		}
		// maxLocations defaults to 10. For example, 5 is sent as "5", while 0 or a negative value
		// omits the key.
		if (maxLocations > 0) {
			geocodeParams.addressFields.put(MAX_LOCATION_KEY,
					String.valueOf(maxLocations));
		}
		// An empty string is treated like null and sends no country.
		if (sourceCountry != null && sourceCountry.length() > 0) {
			geocodeParams.addressFields.put(SOURCE_COUNTRY_KEY,
					getSourceCountry());
		}
		if (location != null) {
			// Serialized with the current inSR, which may be null or may have been set by
			// setSearchExtent.
			geocodeParams.addressFields.put(LOCATION_KEY, GeometryEngine
					.geometryToJson(getInSR(), location));
			// distance is sent only together with a location and only when positive. For example,
			// 1500 is sent as "1500.0", because String.valueOf(double) keeps the decimal.
			if (distance > 0) {
				geocodeParams.addressFields.put(DISTANCE_KEY,
						String.valueOf(distance));
			}
		}
		if (magicKey != null) {
			geocodeParams.addressFields.put(MAGIC_KEY_KEY, magicKey);
		}

		// outFields and outSR are handed over as they are, null included.
		geocodeParams.outFields = getOutFields();
		geocodeParams.outputSR = getOutSR();
		return geocodeParams;
	}

	@Override
	public String toString() {
		return "LocatorFindParameters [text=" + text + ", maxLocations="
				+ maxLocations + ", sourceCountry=" + sourceCountry
				+ ", searchExtent=" + searchExtent + ", inSR=" + inSR
				+ ", location=" + location + ", distance=" + distance
				+ ", outSR=" + outSR + ", outFields=" + outFields + "]";
	}

	@Override
	public int hashCode() {
		// Covers every field that equals compares except distance. Leaving a field out still keeps
		// equal objects hashing equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((inSR == null) ? 0 : inSR.hashCode());
		result = prime * result + maxLocations;
		result = prime * result
				+ ((outFields == null) ? 0 : outFields.hashCode());
		result = prime * result + ((outSR == null) ? 0 : outSR.hashCode());
		result = prime * result
				+ ((searchExtent == null) ? 0 : searchExtent.hashCode());
		result = prime * result
				+ ((sourceCountry == null) ? 0 : sourceCountry.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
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
		LocatorFindParameters other = (LocatorFindParameters) obj;
		if (inSR == null) {
			if (other.inSR != null)
				return false;
		} else if (!inSR.equals(other.inSR))
			return false;
		if (maxLocations != other.maxLocations)
			return false;
		if (outFields == null) {
			if (other.outFields != null)
				return false;
		} else if (!outFields.equals(other.outFields))
			return false;
		if (outSR == null) {
			if (other.outSR != null)
				return false;
		} else if (!outSR.equals(other.outSR))
			return false;
		if (searchExtent == null) {
			if (other.searchExtent != null)
				return false;
		} else if (!searchExtent.equals(other.searchExtent))
			return false;
		if (sourceCountry == null) {
			if (other.sourceCountry != null)
				return false;
		} else if (!sourceCountry.equals(other.sourceCountry))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		// Compared with !=, so 0.0 and -0.0 count as equal.
		if (distance != other.distance)
			return false;
		return true;
	}

}
