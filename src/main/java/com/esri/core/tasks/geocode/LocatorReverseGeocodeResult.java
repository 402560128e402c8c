/*
 * Holds a reverse-geocode answer: a map of address components plus the inherited point location.
 * It is built either from a JSON response by fromJson or from a native locator by the
 * package-private setters.
 */
package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The LocatorReverseGeocodeResult contains the results from a reverse geocode
 * task. This includes the location of the found address and its address
 * components.
 */
public class LocatorReverseGeocodeResult extends LocatorResult {
	/**
	 * Created empty by the constructor, so a response without an address object yields an empty
	 * map, not null.
	 */
	HashMap<String, String> addressFields;

	/**
	 * Construct a new empty instance of the
	 * <code>LocatorReverseGeocodeResult</code> class.
	 */
	public LocatorReverseGeocodeResult() {
		addressFields = new HashMap<String, String>();
	}

	/**
	 * Returns the set of address components result from a reverse geocode
	 * operation.
	 * 
	 * @return The address fields.
	 */
	public Map getAddressFields() {
		return addressFields;
	}

	public static LocatorReverseGeocodeResult fromJson(JsonParser parser) {
		try {

		LocatorReverseGeocodeResult result = new LocatorReverseGeocodeResult();

		// A parser that is already closed yields an empty result instead of an error.
		if (!parser.isClosed()) {
			if (!JsonUtil.isObjectStart(parser)) {
				throw new EsriServiceException("This response cannot be parsed.");
			}

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = parser.getCurrentName();
				parser.nextToken();

				if ("address".equals(fieldName)) {
					// Each key of the nested address object becomes one map entry, with its value
					// kept as text.
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						fieldName = parser.getCurrentName();
						parser.nextToken();
						result.addressFields.put(fieldName, parser.getText());
					}
				} else if ("location".equals(fieldName)) {
					result.location = (Point) GeometryEngine.jsonToGeometry(
							parser).getGeometry();
				} else {
					// Skips the whole value of an unrecognized key so the loop resumes at the next
					// key.
					parser.skipChildren();
				}
			}
		}

		return result;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LocatorReverseGeocodeResult [addressFields=");
		sb.append(addressFields);
		sb.append(", location=[");
		if (location != null) {
			sb.append(location.getX() + ", " + location.getY());
		}
		sb.append("]");
		sb.append("]");

		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the location-only hash of LocatorResult and then folds in the address map,
		// matching equals, which checks both.
		int result = super.hashCode();
		result = prime * result
				+ ((addressFields == null) ? 0 : addressFields.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null, a different class and a different location, so only
		// the address map remains to compare.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocatorReverseGeocodeResult other = (LocatorReverseGeocodeResult) obj;
		if (addressFields == null) {
			if (other.addressFields != null)
				return false;
		} else if (!addressFields.equals(other.addressFields))
			return false;
		return true;
	}

	void setSpatialReference(String spatialReference) {
		this.spatialreference = SpatialReference.create(spatialReference);
	}

	void setPoint(byte[] pointArray) {
		// The shape bytes are decoded with Type.UNKNOWN and the result is cast to Point.
		this.location = (Point) GeometryEngine.geometryFromEsriShape(pointArray,
				Type.UNKNOWN);
	}

	void setAddressFields(String[] addressFields) {
		// Reads the array as key and value pairs, and an odd trailing key is ignored. Unlike
		// LocatorGeocodeResult.setAttributes there is no null check, so a null array throws
		// NullPointerException.
		for (int i = 0; i < addressFields.length - 1; i += 2) {
			this.addressFields.put(addressFields[i], addressFields[i + 1]);
		}
	}
}
