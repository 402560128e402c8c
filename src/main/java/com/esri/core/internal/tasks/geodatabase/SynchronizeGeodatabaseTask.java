/*
 * Posts synchronization parameters to the service's synchronizeReplica operation and returns the
 * job identifier for later status polling. The identifier is read as the last path segment of the
 * statusUrl in the JSON reply.
 */
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/**
 * A task that sends an asynchronous request to synchronize edits to an online
 * feature service.
 * 
 */
public class SynchronizeGeodatabaseTask extends Task {

	private static final long serialVersionUID = 1L;

	public SynchronizeGeodatabaseTask(SyncGeodatabaseParameters syncParams, String serviceUrl, UserCredentials gc) {
		super(syncParams, serviceUrl, gc);
	}

	public SynchronizeGeodatabaseTask(SyncGeodatabaseParameters syncParams, String serviceUrl, UserCredentials gc,
			TaskListener tl) {
		super(syncParams, serviceUrl, gc, tl);
	}

	@Override
	public String execute() throws IOException, URISyntaxException {
		JsonParser jsonParser = JsonHandler.post(getServiceURL() + "/synchronizeReplica",
				actionInput.generateRequestParams(), false, getServiceCredentials());
		try {

		JsonNode rootNode = JsonUtil.getJsonObjectMapper().readTree(jsonParser);
		// The reply tree is searched at any depth; a missing statusUrl becomes the empty string,
		// which yields an empty identifier.
		JsonNode node = rootNode.findValue("statusUrl");
		String statusUrl = (node != null) ? node.getTextValue() : "";
		
		final String[] parts = new URI(statusUrl).getPath().split("/");
		
		// For .../jobs/abc the result is abc; a path with no segments, such as "/", returns the
		// statusUrl unchanged.
		return ((parts != null && parts.length > 0)?parts[parts.length-1]:statusUrl);
		} finally {
			jsonParser.close();
		}
	}
}
