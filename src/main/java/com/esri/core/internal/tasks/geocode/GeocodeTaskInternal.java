/*
 * Sends an address candidate request to the service URL plus "/findAddressCandidates" and parses
 * the JSON reply into a list of LocatorGeocodeResult objects. Results come from the "candidates"
 * array. Each result receives the reply's "spatialReference", whether that field comes before or
 * after the array. Once the request has returned a parser, the parser is closed whether parsing
 * succeeds or fails.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GeocodeTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public GeocodeTaskInternal(GeocodeParametersInternal input, String url,
			UserCredentials credentials) {
		this(input, url, credentials, null);
	}

	public GeocodeTaskInternal(GeocodeParametersInternal input, String url,
			UserCredentials credentials, TaskListener listener) {
		super(input, url, credentials, listener);
	}

	@Override
	public List execute() throws JsonParseException {
		// Declared outside the try so the finally block can close it; it stays null if the request
		// itself throws.
		JsonParser jsonParser = null;
		try {

		jsonParser = JsonHandler.request(getServiceURL()
				+ "/findAddressCandidates", actionInput.generateRequestParams(),
				getServiceCredentials());

		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This response cannot be parsed.");

		List results = new ArrayList();
		SpatialReference sr = null;
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jsonParser.getCurrentName();
			// Steps from the field name onto its value. Unrecognised fields then have their nested
			// content skipped whole by skipChildren.
			jsonParser.nextToken();
			if ("candidates".equals(fieldname)) {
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
				// Results parsed before the spatial reference field get it here; later ones get it
				// as they are created.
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
		} finally {
			if (jsonParser != null) {
				// An IOException from close is ignored, so it cannot replace the returned list or
				// an exception already being thrown.
				try {
					jsonParser.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
