/*
 * Starts an asynchronous createReplica job on a feature service and returns the job's identifier.
 * The parameters are checked when the task is built, and execute posts their request map to the
 * service. The identifier is the last path segment of the statusUrl found in the JSON reply.
 */
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/**
 * A task that issues a createReplica request and returns the job id taken
 * from the end of the returned status URL.
 * 
 */
public class RequestGeodatabaseTask extends Task {

	private static final long serialVersionUID = 1L;

	public RequestGeodatabaseTask(GenerateGeodatabaseParameters inputParams, String serviceURL, UserCredentials gc) {
		super(inputParams, serviceURL, gc);
		// Construction fails with EsriServiceException when the parameters do not validate, so no
		// task is created from invalid input.
		if ( !inputParams.validate() ) {
			throw new EsriServiceException("At least one parameter is missing or incorrect. Note that geodatabase extent "
					+ "and layers parameter are required.");
		}
	}

	public RequestGeodatabaseTask(GenerateGeodatabaseParameters inputParams, String serviceURL, UserCredentials gc,
			TaskListener tl) {
		super(inputParams, serviceURL, gc, tl);
		if ( !inputParams.validate() ) {
			throw new EsriServiceException("At least one parameter is missing or incorrect. Note that geodatabase extent "
					+ "and layers parameter are required.");
		}
	}

	@Override
	public String execute() throws IOException, URISyntaxException {
		JsonParser jsonParser = JsonHandler.post(getServiceURL() + "/createReplica", actionInput.generateRequestParams(),
				false, getServiceCredentials());

		try {
		JsonNode rootNode = JsonUtil.getJsonObjectMapper().readTree(jsonParser);
		// findValue searches the whole reply tree, so statusUrl is found even when nested; when it
		// is absent the empty string is used.
		JsonNode node = rootNode.findValue("statusUrl");
		String statusUrl = (node != null) ? node.getTextValue() : "";
		
		// split drops trailing empty strings, so .../jobs/j12/ and .../jobs/j12 both yield j12; an
		// empty statusUrl gives one empty part, and the result is the empty string.
		final String[] parts = new URI(statusUrl).getPath().split("/");
		
		// If the path is only "/", split returns no parts, and the whole statusUrl is returned
		// instead.
		return ((parts != null && parts.length > 0)?parts[parts.length-1]:statusUrl);
		} finally {
			// The parser is closed on success and on failure alike.
			jsonParser.close();
		}
	}

}
