/*
 * Sends the find request to the service URL plus "/find" and turns the JSON reply into a list of
 * LocatorGeocodeResult objects. The reply must be a JSON object. Its "locations" array gives the
 * results, and its "spatialReference" field is set on every result, whichever of the two fields
 * comes first.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geocode.LocatorGeocodeResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FindGeocodeTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public FindGeocodeTaskInternal(GeocodeParametersInternal input, String url,
			UserCredentials credentials) {
		this(input, url, credentials, null);
	}

	public FindGeocodeTaskInternal(GeocodeParametersInternal input, String url,
			UserCredentials credentials, TaskListener listener) {
		super(input, url, credentials, listener);
	}

	@Override
	public List execute() throws JsonParseException {
		try {

		JsonParser jsonParser = JsonHandler.request(getServiceURL() + "/find",
				actionInput.generateRequestParams(), getServiceCredentials());

		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This response cannot be parsed.");

		List results = new ArrayList();
		SpatialReference sr = null;
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jsonParser.getCurrentName();
			// Moves from the field name onto its value, so each branch below starts on the value's
			// first token.
			jsonParser.nextToken();
			if ("locations".equals(fieldname)) {
				// Each step lands on the start of one array element. The loop relies on fromJson
				// consuming that whole element, so the next step reaches either the following
				// element or the closing bracket.
				while ((jsonParser.nextToken()) != JsonToken.END_ARRAY) {
					LocatorGeocodeResult gr = LocatorGeocodeResult
							.fromJson(jsonParser);
					if (sr != null) {
						gr.setSpatialreference(sr);
					}
					results.add(gr);
				}

			} else if ("spatialReference".equals(fieldname)) {
				sr = SpatialReference.fromJson(jsonParser);
				// Back-fills results parsed before the spatial reference. For
				// {"locations":[a,b],"spatialReference":s}, a and b get s here; in the reverse
				// order, each result gets it when it is created.
				if (!results.isEmpty()) {
					for (LocatorGeocodeResult result : (ArrayList<LocatorGeocodeResult>) results)
						result.setSpatialreference(sr);
				}
			} else {
				jsonParser.skipChildren();
			}
		}
		return results;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
