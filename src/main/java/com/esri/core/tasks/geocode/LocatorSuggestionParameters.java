package com.esri.core.tasks.geocode;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.geocode.GeocodeParametersInternal;

import java.util.LinkedHashMap;

/**
 * Contains input information for requesting locator suggestions.
 */
public class LocatorSuggestionParameters {
	/**
	 * getDistance reports this value when no distance was set, but it is never sent in a request.
	 */
	private static final double DEFAULT_DISTANCE = 2000;
	private static final String TEXT_KEY = "text";
	private static final String LOCATION_KEY = "location";
	private static final String DISTANCE_KEY = "distance";

	private SpatialReference mSpatialReference;
	private Point mLocation;
	/**
	 * Null means not set. It is kept separate from the default so that only an explicit distance
	 * is sent.
	 */
	private Double mDistance = null;
	private String mText;

	/**
	 * Constructs LocatorSuggestionParameters object, initialized with free form
	 * text (single line address)
	 * 
	 * @param text
	 *            The text for which suggestions will be generated.
	 */
	public LocatorSuggestionParameters(String text) {
		mText = text;
	}

	/**
	 * Sets the text for which suggestions will be generated.
	 */
	public void setText(String text) {
		this.mText = text;
	}

	/**
	 * Gets the text for which suggestions will be generated.
	 */
	public String getText() {
		return mText;
	}

	public Point getLocation() {
		return mLocation;
	}

	/**
	 * Sets, optionally, the location around which Suggestions are generated.
	 * 
	 * @param location
	 *            Location around which Suggestions will be generated.
	 * @param locationSpatialReference
	 *            Spatial reference of the location.
	 */
	public void setLocation(Point location,
			SpatialReference locationSpatialReference) {
		mLocation = location;
		mSpatialReference = locationSpatialReference;
	}

	/**
	 * Sets, optionally, a distance around the location.
	 * 
	 * @param distanceInMeters
	 *            A distance around the location around which suggestions will
	 *            be generated, Default is 2000.
	 */
	public void setDistance(double distanceInMeters) {
		mDistance = distanceInMeters;
	}

	/**
	 * Returns a distance around the location. A default is 2000.
	 */
	public double getDistance() {
		return mDistance == null ? DEFAULT_DISTANCE : mDistance;
	}

	/**
	 * Builds the request fields in insertion order: text, then location as JSON in the given
	 * spatial reference, then distance. Distance goes out only with a location and only if it was
	 * set; for example, setDistance(500) sends "500.0".
	 */
	GeocodeParametersInternal getInternalParameters() {
		GeocodeParametersInternal locatorParams = new GeocodeParametersInternal();
		locatorParams.addressFields = new LinkedHashMap<String, String>();

		if (mText != null) {
			locatorParams.addressFields.put(TEXT_KEY, mText);
		}

		if (mLocation != null) {
			locatorParams.addressFields.put(LOCATION_KEY,
					GeometryEngine.geometryToJson(mSpatialReference, mLocation));
			if (mDistance != null) {
				locatorParams.addressFields.put(DISTANCE_KEY,
						String.valueOf(mDistance));
			}
		}

		return locatorParams;
	}
}
