/*
 * Runs an identify operation against a map service and returns the matched results. The
 * constructor checks and stores the parameters. execute then sends them to the service's identify
 * endpoint and streams through the JSON reply, turning each element of its results array into an
 * IdentifyResult.
 */
package com.esri.core.internal.tasks.identify;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.identify.IdentifyResult;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class IdentifyTaskInternal extends Task {
	private static final long serialVersionUID = 1L;

	public IdentifyTaskInternal(IdentifyTaskParametersInternal inputParams, String serviceUrl, UserCredentials gc,
			TaskListener tl) {
		super(inputParams, serviceUrl, gc, tl);
		// The null check comes after the superclass call, which has already received the
		// parameters; validate then throws when the geometry, extent or image size is missing.
		if (inputParams == null) {
			throw new EsriServiceException("The identify task requires input parameters");
		}
		inputParams.validate();
		setActionInput(inputParams);

	}
	
	public IdentifyTaskInternal(IdentifyTaskParametersInternal inputParams, String serviceUrl, UserCredentials gc) {
		this(inputParams, serviceUrl, gc, null);
	}


	@Override
	public IdentifyResult[] execute() throws JsonParseException {
		try {
		IdentifyResult identifyResult = null;

		final ArrayList<IdentifyResult> resultList = new ArrayList<IdentifyResult>();
		JsonParser jp = JsonHandler.request(serviceURL + "/identify", actionInput.generateRequestParams(),
				getServiceCredentials());
		try {
		// The reply must start with an object; otherwise an EsriServiceException is raised.
		if (JsonUtil.isObjectStart(jp)) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name = jp.getCurrentName();
				// Moves from the field name to its value, so the value is either walked as the
				// results array or skipped whole.
				jp.nextToken();
				if ("results".equals(name)) {
					// Each array element is handed to IdentifyResult.fromJson with the parser on
					// it; an empty array yields an empty result array.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						identifyResult = IdentifyResult.fromJson(jp);
						resultList.add(identifyResult);
					}
				} else {
					jp.skipChildren();
				}
			}
		} else {
			throw new EsriServiceException("Unable to parse the Identify result Response.");
		}
		} finally {
			jp.close();
		}
		IdentifyResult[] resultsArray = resultList.toArray(new IdentifyResult[0]);
		return resultsArray;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
