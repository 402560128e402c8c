/*
 * Holds the inputs of an address candidate search and turns them into an ordered map of request
 * parameters. The map starts with every entry of addressFields and then adds outFields. It adds
 * outSR and searchExtent only when their inputs are set, and validate accepts any state.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeocodeParametersInternal extends TaskParameters {

	private static final long serialVersionUID = 1L;
	public Map addressFields;
	public List outFields;
	public SpatialReference outputSR = null;
	public SpatialReference inputSR = null;
	public Envelope searchExtent = null;

	private static final String SCORE_KEY = "Score";
	private static final String WILDCARD_KEY = "*";
	private static final String SEARCH_EXTENT = "searchExtent";
	private static final String OUT_SR = "outSR";
	private static final String OUT_FIELDS = "outFields";
	private static final String OUT_FIELD_DELIM = ",";

	@Override
	public Map generateRequestParams() {

		Map<String, String> params = new LinkedHashMap<>();
		params.putAll(addressFields);

		StringBuilder outFieldsString = new StringBuilder();
		// A null outFields gives "Score", and a list holding "*" gives just "*". Any other list is
		// appended after Score, so [City, Region] gives "Score,City,Region".
		if (outFields == null) {
			outFieldsString.append(SCORE_KEY);
		} else if (outFields.contains(WILDCARD_KEY)) {
			outFieldsString.append(WILDCARD_KEY);
		} else {
			outFieldsString.append(SCORE_KEY);
			for (String field : (List<String>) outFields) {
				outFieldsString.append(OUT_FIELD_DELIM).append(field);
			}
		}

		params.put(OUT_FIELDS, outFieldsString.toString());

		if (outputSR != null) {
			params.put(OUT_SR, String.valueOf(outputSR.getID()));
		}

		// The extent is sent only if it is non-empty and inputSR is set, because it is written as
		// JSON in inputSR.
		if (searchExtent != null && !searchExtent.isEmpty() && (inputSR != null) ) {
				params.put(SEARCH_EXTENT,
						GeometryEngine.geometryToJson(inputSR, searchExtent));
		}
		
		return params;
	}

	@Override
	public boolean validate() {

		return true;
	}

}
