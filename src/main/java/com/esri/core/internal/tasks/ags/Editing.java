/*
 * Applies adds, deletes and updates in one request. execute posts the EditingParameter's request
 * values to the service's applyEdits URL. It parses the JSON reply into a three-slot array of edit
 * results: slot 0 for addResults, slot 1 for deleteResults and slot 2 for updateResults.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class Editing extends Task {

	private static final long serialVersionUID = 1L;

	public Editing(EditingParameter parameters, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(parameters, serviceURL, credentials, listener);
	}

	public Editing(EditingParameter parameters, String serviceURL,
			UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public FeatureEditResult[][] execute() throws JsonParseException {
		try {
		String uri = serviceURL + "/applyEdits";
		Map<String, String> param = actionInput.generateRequestParams();

		// A slot stays null when its key is absent or its value is not an array, so callers must
		// check each slot. For example, a reply with only addResults gives [adds, null, null].
		FeatureEditResult[][] result = new FeatureEditResult[3][];
		JsonParser jp = JsonHandler.post(uri, param, false, getServiceCredentials());
		try {
		// One list is reused for all three keys. It is cleared before each array and copied out
		// with toArray, so the slots never share entries.
		ArrayList<FeatureEditResult> addResults = new ArrayList<FeatureEditResult>();

		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the editing result response.");
		} else {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("addResults".equals(fieldName)) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						addResults.clear();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							addResults.add(FeatureEditResult.fromJson(jp));
						}
						result[0] = addResults
								.toArray(new FeatureEditResult[0]);
					}
				} else if ("deleteResults".equals(fieldName)) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						addResults.clear();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							addResults.add(FeatureEditResult.fromJson(jp));
						}
						result[1] = addResults
								.toArray(new FeatureEditResult[0]);
					}
				} else if ("updateResults".equals(fieldName)) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						addResults.clear();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							addResults.add(FeatureEditResult.fromJson(jp));
						}
						result[2] = addResults
								.toArray(new FeatureEditResult[0]);
					}
				} else {
					// Other fields, such as nested objects or arrays, are skipped whole.
					jp.skipChildren();
				}
			}
		}

		// Returning inside the inner try still runs the finally, so the parser is closed before
		// the result is handed back.
		return result;
		} finally {
			jp.close();
		}
		} catch (Throwable ex) {
			// Any failure, checked or unchecked, is passed to JsonUtil.sneakyThrow, and its return
			// value is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
