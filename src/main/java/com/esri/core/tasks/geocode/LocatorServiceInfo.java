/*
 * Describes a locator service: its description, address, single-line and candidate field
 * definitions, locator properties and spatial reference. The object is filled from the service
 * JSON by fromJson or field by field through package setters. The constructor starts every list
 * and the property map empty and the single-line field null, so a response that omits a key leaves
 * an empty collection rather than null. fromJson dispatches on each top-level key, turns each
 * field-definition array into LocatorFieldInfo entries, stores the properties object as string
 * values and skips other keys.
 */
package com.esri.core.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/***
 * Provides properties of a Locator service.
 */
public class LocatorServiceInfo {
	private String serviceDescription;
	/**
	 * Raw list; fromJson fills it with LocatorFieldInfo objects, and the same holds for the two
	 * candidate lists below.
	 */
	private List addressFields;
	private List candidateFields;
	private List intersectionCandidateFields;
	private LocatorFieldInfo singleLineAddressField;
	/**
	 * Raw map; fromJson stores String keys with the text of each value.
	 */
	private Map locatorProperties;
	private SpatialReference spatialReference;

	/**
	 * Returns a short description of this locator service.
	 * 
	 * @return The service description.
	 */
	public String getServiceDescription() {
		return serviceDescription;
	}

	/**
	 * Returns a list of available address fields.
	 * 
	 * @return The available address fields list.
	 */
	public List getAddressFields() {
		return addressFields;
	}

	/**
	 * Returns the field associated with a single line address.
	 * 
	 * @return The single line address field, or null if not present.
	 */
	public LocatorFieldInfo getSingleLineAddressField() {
		return singleLineAddressField;
	}

	/**
	 * Returns a list of candidate output fields.
	 * 
	 * @return The list.
	 */
	public List getCandidateFields() {
		return candidateFields;
	}

	/**
	 * Gets a list of intersection candidate output fields.
	 * 
	 * @return The list.
	 */
	public List getIntersectionCandidateFields() {
		return intersectionCandidateFields;
	}

	/**
	 * Returns the spatial reference of the locator service.
	 * 
	 * @return The spatial reference.
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Returns the locator properties.
	 * 
	 * @return The locator properties.
	 */
	public Map getLocatorProperties() {
		return locatorProperties;
	}

	public LocatorServiceInfo() {
		addressFields = new ArrayList();
		candidateFields = new ArrayList();
		intersectionCandidateFields = new ArrayList();
		locatorProperties = new HashMap();

		singleLineAddressField = null;
	}

	public static LocatorServiceInfo fromJson(JsonParser parser)
			throws JsonParseException {
		try {

		// The parser must already sit on the object's opening brace, or the response is rejected
		// before any key is read.
		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		LocatorServiceInfo result = new LocatorServiceInfo();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();

			if ("addressFields".equals(fieldName)) {
				// Each nextToken steps onto the next array element, and LocatorFieldInfo.fromJson
				// reads that element. The loop stops at the closing bracket, so an empty array
				// adds nothing.
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo fieldInfo = LocatorFieldInfo
							.fromJson(parser);
					result.addressFields.add(fieldInfo);
				}
			} else if ("singleLineAddressField".equals(fieldName)) {
				// Unlike the field lists, this value is a single object and is parsed once.
				LocatorFieldInfo fieldInfo = LocatorFieldInfo.fromJson(parser);
				result.singleLineAddressField = fieldInfo;
			} else if ("candidateFields".equals(fieldName)) {
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo fieldInfo = LocatorFieldInfo
							.fromJson(parser);
					result.candidateFields.add(fieldInfo);
				}
			} else if ("intersectionCandidateFields".equals(fieldName)) {
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo fieldInfo = LocatorFieldInfo
							.fromJson(parser);
					result.intersectionCandidateFields.add(fieldInfo);
				}
			} else if ("serviceDescription".equals(fieldName)) {
				result.serviceDescription = parser.getText();
			} else if ("spatialReference".equals(fieldName)) {
				// SpatialReference.fromJson reads the spatial reference directly from the current
				// value.
				result.spatialReference = SpatialReference.fromJson(parser);
			} else if ("locatorProperties".equals(fieldName)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					fieldName = parser.getCurrentName();
					parser.nextToken();
					// Every property value is stored as text through getText, whatever its JSON
					// type.
					result.locatorProperties.put(fieldName, parser.getText());
				}
			} else {
				// Skips the whole value of an unrecognized key, including nested content, so the
				// loop resumes at the next key.
				parser.skipChildren();
			}
		}

		return result;
		} catch (Throwable ex) {
			// Every failure, including the EsriServiceException above, leaves through
			// JsonUtil.sneakyThrow.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		// singleLineAddressField is not included in this text.
		return "GeocodeServiceInfo [addressFields=" + addressFields
				+ ", candidateFields=" + candidateFields
				+ ", intersectionCandidateFields="
				+ intersectionCandidateFields + ", locatorProperties="
				+ locatorProperties + ", serviceDescription="
				+ serviceDescription + ", spatialReference="
				+ spatialReference + "]";
	}

	void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	/**
	 * Stores the caller's list itself with no copy, so later changes to that list show through
	 * getAddressFields. The other list setters behave the same way.
	 */
	void setAddressFields(List addressFields) {
		this.addressFields = addressFields;
	}

	void setSingleLineAddressField(LocatorFieldInfo singleLineAddressField) {
		this.singleLineAddressField = singleLineAddressField;
	}

	void setCandidateFields(List candidateFields) {
		this.candidateFields = candidateFields;
	}

	void setIntersectionCandidateFields(List intersectionCandidateFields) {
		this.intersectionCandidateFields = intersectionCandidateFields;
	}

	void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}
}
