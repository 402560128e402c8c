/*
 * Holds one geocoding match: the matched address, score, extent, point location and
 * locator-specific attributes. It is built either from a JSON response by fromJson or from a
 * native locator by the package-private setters. fromJson accepts two JSON shapes: top-level
 * address or name, extent, location, score and attributes keys, or a nested feature object whose
 * geometry gives the location and whose attributes may carry a Score string. Location and spatial
 * reference live in LocatorResult, and the parser and setters write those fields directly.
 */
package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/***
 * LocatorGeocodeResult contains information about a geocoding result, including
 * location, score, and extent.
 */
public class LocatorGeocodeResult extends LocatorResult {
	private String address;
	private Envelope extent;
	private int score;
	/**
	 * Package-private so fromJson and setAttributes fill it in place. The constructor creates it
	 * empty, so a result with no attributes returns an empty map from getAttributes, not null.
	 */
	HashMap<String, String> attributes;

	/**
	 * Construct a new empty instance of the <code>LocatorGeocodeResult</code>
	 * class.
	 */
	public LocatorGeocodeResult() {
		this.attributes = new HashMap<String, String>();
	}

	/**
	 * Get the matched address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * The score that indicates how accurate the match is.
	 */
	public int getScore() {
		return score;
	}

	/**
	 * An extent that defines the geocoded location.
	 */
	public Envelope getExtent() {
		return extent;
	}

	/**
	 * A hash map of the locator specific attributes.
	 */
	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Mixes address, attributes, location and score with the usual 31 multiplier. Extent and
	 * spatial reference are left out, as they are in equals, so two results that differ only in
	 * extent are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result
				+ ((attributes == null) ? 0 : attributes.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result + score;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// LocatorGeocodeResult.
		if (getClass() != obj.getClass())
			return false;
		LocatorGeocodeResult other = (LocatorGeocodeResult) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (score != other.score)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GeocodeResult [address=");
		sb.append(address);
		sb.append(", location=[");
		// A missing location prints as empty brackets, as in location=[], rather than failing.
		if (location != null) {
			sb.append(location.getX() + ", " + location.getY());
		}
		sb.append("], score=");
		sb.append(score);
		sb.append(", attributes=");
		sb.append(attributes);
		sb.append(", spatialReference=");
		sb.append("[");
		// The spatial reference prints as its ID and text separated by a comma, or as [] when
		// unset.
		if (spatialreference != null) {
			sb.append(spatialreference.getID());
			sb.append(",");
			sb.append(spatialreference.getText());
		}
		sb.append("]");
		sb.append("]");

		return sb.toString();
	}

	public static LocatorGeocodeResult fromJson(JsonParser parser)
			throws JsonParseException {
		try {

		// The parser must already sit on the object's opening brace; otherwise the call fails
		// before any field is read.
		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		LocatorGeocodeResult result = new LocatorGeocodeResult();

		while (parser.nextToken() != JsonToken.END_OBJECT) {

			String fieldName = parser.getCurrentName();
			// Steps from the field name onto its value, so every branch below starts on the value
			// token.
			parser.nextToken();

			if ("address".equals(fieldName)) {
				result.address = parser.getText();
			} else if ("name".equals(fieldName)) {
				// A name key fills the same address field, so whichever of address or name comes
				// later in the object wins.
				result.address = parser.getText();
			} else if ("extent".equals(fieldName)) {
				MapGeometry geom = JsonUtil.parseMapGeometry(parser);
				if (geom != null) {
					// A null geometry from the extent JSON leaves extent null instead of failing
					// the cast.
					result.extent = (Envelope) geom.getGeometry();
				}
			} else if ("feature".equals(fieldName)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					fieldName = parser.getCurrentName();
					parser.nextToken();

					if ("geometry".equals(fieldName)) {
						MapGeometry geom = GeometryEngine.jsonToGeometry(parser);
						// A geometry that parses to null leaves the location null rather than
						// failing.
						result.location = (geom != null) ? (Point) geom
								.getGeometry() : null;
					} else if ("attributes".equals(fieldName)) {
						while (parser.nextToken() != JsonToken.END_OBJECT) {
							fieldName = parser.getCurrentName();
							parser.nextToken();
							// Every attribute value is stored as text through getText, whatever
							// its JSON type.
							result.attributes.put(fieldName, parser.getText());
						}

						// parse out score
						String score = result.attributes.get("Score");
						if (score != null) {
							try {
								// Whitespace is trimmed first, so " 87 " gives 87. Text such as
								// "87.5" still fails parseInt, and the score then keeps its
								// previous value, which is 0 unless a top-level score was read
								// earlier.
								result.score = Integer.parseInt(score.trim());
							} catch (Exception e) {

							}
						}
					}
				}
			} else if ("location".equals(fieldName)) {
				result.location = (Point) GeometryEngine
						.jsonToGeometry(parser).getGeometry();
			} else if ("score".equals(fieldName)) {
				// A top-level score is read as a JSON number. Both this key and a feature Score
				// set the same field, so the one later in the object wins.
				result.score = parser.getIntValue();
			} else if ("attributes".equals(fieldName)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					fieldName = parser.getCurrentName();
					parser.nextToken();
					// Top-level attributes are stored as text as well, but no Score string is
					// converted to the score here.
					result.attributes.put(fieldName, parser.getText());
				}
			} else {
				// Skips the whole value of an unrecognized key, including any nested object or
				// array, so the loop resumes at the next key.
				parser.skipChildren();
			}
		}

		// remove score from attributes
		result.attributes.remove("Score");

		return result;
		} catch (Throwable ex) {
			// Every failure, including the EsriServiceException thrown above, leaves through
			// JsonUtil.sneakyThrow rather than being wrapped here.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	void setSpatialReference(String srid) {
		this.spatialreference = SpatialReference.create(srid);
	}

	void setAttributes(String[] attributes) {
		if (attributes != null) {
			// Reads the array as key and value pairs. For example, {"City","Paris","Zip"} stores
			// only City=Paris, because a trailing key with no value is ignored.
			for (int i = 0; i < attributes.length - 1; i += 2) {
				this.attributes.put(attributes[i], attributes[i + 1]);
			}
		}
	}

	void setPoint(byte[] pointArray) {
		// Decodes Esri shape bytes as a point; a null array clears the location.
		this.location = (pointArray == null) ? null : (Point) GeometryEngine
				.geometryFromEsriShape(pointArray, Type.POINT);
	}

	void setScore(int score) {
		this.score = score;
	}

	void setExtent(byte[] envelopeArray) {
		// Decodes Esri shape bytes as an envelope; a null array clears the extent.
		this.extent = (envelopeArray == null) ? null : (Envelope) GeometryEngine
				.geometryFromEsriShape(envelopeArray, Type.ENVELOPE);
	}

	void setAddress(String address) {
		this.address = address;
	}

}
